package com.talvanex;

import android.graphics.Bitmap;

/**
 * A phone contact on the main screen's list: contact id, name, number in digits only and its
 * WhatsApp picture, if there is one.
 */
public class Contato
{
	public int ID;
	public String NOME;
	public String NUMERO;
	/**
	 * Null when the contact has no picture.
	 */
	public Bitmap FOTO;
	/**
	 * Path of the picture file, or "" when there is none.
	 */
	public String FOTO_DIR = "";
	private boolean checked;

	public boolean isChecked()
	{
		return this.checked;
	}

	public void setChecked(boolean checked)
	{
		this.checked = checked;
	}
}
