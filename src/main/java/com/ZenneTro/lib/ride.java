/*
 * Holds one ride offer, with its route, schedule, status, driver details, seat count and lists of
 * rider names and emails. Each field has one getter and one setter, and none of them checks or
 * converts its value. Every field starts as null, except id, which starts at zero.
 */
package com.ZenneTro.lib;

import java.util.List;

public class ride
{
	/**
	 * A primitive long, so an unset id reads as 0 rather than null.
	 */
	private long   id         	   	  ;	
	private String origem;
	private String destino;
	private String cidade_origem;
	private String cidade_destino;
	private String bairro_origem;
	private String bairro_destino;
	private String data;
	private String hora;
	private String status;
	private String driverid;
	private String drivernome;
	private String driverfoto;
	private String driverfone;
	/**
	 * Stored as text, so callers must parse it to do arithmetic on seats.
	 */
	private String vagas;
	/**
	 * Email and name lists are separate, so any pairing between them rests on callers keeping both
	 * lists in the same order.
	 */
	private List<String> emailriders;
	private List<String> nomeriders;

	public long getId()
	{
		return id;
	}
	public void setId(long id)
	{
		this.id = id;
	}
	
	
	/**
	 * The getter and setter are named DriverId, while the field is driverid.
	 */
	public String getDriverId()
	{
		return this.driverid;
	}
	public void setDriverId(String driverId)
	{
		this.driverid = driverId;
	}
	
	public void setDriverNome(String driverNome)
	{
		this.drivernome = driverNome;
	}
	public String getDriverNome()
	{
		return this.drivernome;
	}

	public void setDriverFoto(String driverFoto)
	{
		this.driverfoto = driverFoto;
	}
	public String getDriverFoto()
	{
		return this.driverfoto;
	}
	
	public void setDriverFone(String driverFone)
	{
		this.driverfone = driverFone;
	}
	public String getDriverFone()
	{
		return this.driverfone;
	}

	public String getOrigem()
	{
		return origem;
	}
	public void setOrigem(String origem)
	{
		this.origem = origem;
	}
	
	public String getDestino()
	{
		return destino;
	}
	public void setDestino(String Destino)
	{
		this.destino = Destino;
	}
	
	public String getCidadeOrigem()
	{
		return this.cidade_origem;
	}
	public void setCidadeOrigem(String Cidade_Origem)
	{
		this.cidade_origem = Cidade_Origem;
	}
	
	public String getCidadeDestino()
	{
		return this.cidade_destino;
	}
	public void setCidadeDestino(String Cidade_Destino)
	{
		this.cidade_destino = Cidade_Destino;
	}
	
	public String getBairroOrigem()
	{
		return this.bairro_origem;
	}
	public void setBairroOrigem(String Bairro_Origem)
	{
		this.bairro_origem = Bairro_Origem;
	}
	
	public String getBairroDestino()
	{
		return this.bairro_destino;
	}
	public void setBairroDestino(String Bairro_Destino)
	{
		this.bairro_destino = Bairro_Destino;
	}
	
	public String getData()
	{
		return data;
	}
	public void setData(String Data)
	{
		this.data = Data;
	}
	
	public String getHora()
	{
		return hora;
	}
	public void setHora(String Hora)
	{
		this.hora = Hora;
	}
	
	public String getStatus()
	{
		return status;
	}
	public void setStatus(String Status)
	{
		this.status = Status;
	}
	
	public String getVagas()
	{
		return vagas;
	}
	public void setVagas(String Vagas)
	{
		this.vagas = Vagas;
	}
	
	public List<String> getEmailRiders()
	{
		return emailriders;
	}
	/**
	 * Keeps the list passed in, not a copy, so later changes to that list show up here.
	 */
	public void setEmailRiders(List<String> emailriders)
	{
		this.emailriders = emailriders;
	}
	
	public List<String> getNomeRiders()
	{
		return nomeriders;
	}
	/**
	 * As with the emails, the list is kept by reference and the getter returns that same object.
	 */
	public void setNomeRiders(List<String> nomeriders)
	{
		this.nomeriders = nomeriders;
	}
}
