/*
 * Immutable holder for one contatos row: contact id, phone number and the stored picture timestamp
 * in 100-second units.
 */
package com.talvanex;

public class ContatoBD
{
	private int id;
	private String numero;
	private int timestamp;

	public int getId()
	{
		return this.id;
	}

	public String getNumero()
	{
		return this.numero;
	}

	public int getTimestamp()
	{
		Log.d("PhotoSync", "getTimeStamp() = " + this.timestamp);
		return this.timestamp;
	}

	public ContatoBD(int id, String numero, int timestamp)
	{
		this.id = id;
		this.numero = numero;
		this.timestamp = timestamp;
	}
}
