/*
 * Plain holder for one user record, filled by DAL.retrieveUser with the lookup e-mail and the
 * item's nome, fone and foto.
 */
package com.ZenneTro.lib;

/**
 * A user of the users table, keyed by his company e-mail.
 */
public class usuario
{
	private String email;
	/**
	 * When retrieveUser fills these, missing attributes become "" rather than null.
	 */
	private String nome;
	private String fone;
	private String foto;

	public String getEmail()
	{
		return email;
	}
	public void setEmail(String email)
	{
		this.email = email;
	}

	public String getNome()
	{
		return nome;
	}
	public void setNome(String nome)
	{
		this.nome = nome;
	}

	public String getFone()
	{
		return fone;
	}
	public void setFone(String fone)
	{
		this.fone = fone;
	}

	public String getFoto()
	{
		return foto;
	}
	public void setFoto(String foto)
	{
		this.foto = foto;
	}
}
