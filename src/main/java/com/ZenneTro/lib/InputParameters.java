/*
 * Holds the search or offer details for a ride: origin, destination, their cities and
 * neighbourhoods, date, time and number of seats. Every value is set once by the constructor into
 * a public field, and callers may read or overwrite any field directly.
 */
package com.ZenneTro.lib;

public class InputParameters
{
	public String origem = null;
	public String destino = null;
	public String cidade_origem = null;
	public String cidade_destino = null;
	public String bairro_origem = null;
	public String bairro_destino = null;
	public String data = null;
	public String hora = null;
	/**
	 * Unlike the String fields, this int can never be null, so a missing count reads as zero.
	 */
	public int num_vagas;
	
	public InputParameters(	String Origem, String Destino, String Cidade_Origem, String Cidade_Destino,
			String Bairro_Origem, String Bairro_Destino, String Data, String Hora, int NumVagas)
	{
		this.origem   	    = Origem;
		this.destino		= Destino;
		this.cidade_origem	= Cidade_Origem;
		this.cidade_destino	= Cidade_Destino;
		this.bairro_origem	= Bairro_Origem;
		this.bairro_destino	= Bairro_Destino;
		this.data			= Data;
		this.hora			= Hora;
		this.num_vagas		= NumVagas;
	}
}
