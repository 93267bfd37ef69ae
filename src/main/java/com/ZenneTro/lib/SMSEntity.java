/*
 * Groups device and carrier details, such as IMEI, model and area code, with a mode string and a
 * data payload. The two constructors fill different subsets, and any field left out stays null.
 */
package com.ZenneTro.lib;

public class SMSEntity
{
	public String IMEI         = null;
	public String Model        = null;
	public String WSMode       = null;
	public String Data         = null;
	public String CountryCode  = null;
	public String DDD          = null;
	public String Operadora    = null;
	public String Country      = null;
	
	public SMSEntity(String IMEI, String Data, String CountryCode, String DDD, String WSMode, String Operadora, String Country)
	{
		this.IMEI   	 = IMEI;
		this.Data   	 = Data;
		this.CountryCode = CountryCode;
		this.DDD    	 = DDD;
		this.WSMode 	 = WSMode;
		this.Operadora   = Operadora;
		this.Country     = Country;
	}

	/**
	 * Sets only the IMEI, model and mode; data, country code, area code, carrier and country stay
	 * null.
	 */
	public SMSEntity(String IMEI, String Model, String WSMode)
	{
		this.IMEI   = IMEI;
		this.Model  = Model;
		this.WSMode = WSMode;
	}
}
