/*
 * Wraps the "contatos" SQLite table, which maps a contact id to a phone number and a timestamp.
 * The constructor opens it writable through BDCore. Callers create a BD, run their queries or
 * writes, then call close. Every method uses the one handle opened at construction, so nothing
 * works after close. Rows come back as ContatoBD objects.
 */
package com.talvanex;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class BD
{
	private SQLiteDatabase bd;

	public void close()
	{
		this.bd.close();
	}

	public BD(Context c)
	{
		bd = new BDCore(c).getWritableDatabase();
	}

	/**
	 * Removes every row, since no row filter is given.
	 */
	public void limpar()
	{
		this.bd.delete("contatos", null, null);
	}

	public void deletar(int id)
	{
		int deletados = this.bd.delete("contatos", "id = ?", new String[] { String.valueOf(id) });
		if (deletados > 0)
		{
			Log.d("Deletando: " + id);
		}
	}

	/**
	 * New rows start with timestamp 0, so the first sync treats any existing picture file as
	 * newer. Insert errors are logged and swallowed, and the caller sees no failure.
	 */
	public void adicionar(int id, String numero)
	{
		try
		{
			Log.d("Inserindo: " + id + " - " + numero);
			ContentValues valores = new ContentValues();
			valores.put("id", id);
			valores.put("numero", numero);
			valores.put("timestamp", 0);
			// Because id is unique, re-adding a stored id keeps the existing row and its timestamp.
			this.bd.insertWithOnConflict("contatos", null, valores, SQLiteDatabase.CONFLICT_IGNORE);
		} catch (Exception e)
		{
			Log.e("ERRO AO INSERIR: " + e.getMessage());
		}
	}

	/**
	 * Returns the first row whose number matches exactly, or null if none does. The returned
	 * object always carries timestamp 0, not the stored value.
	 */
	public ContatoBD buscar_contato(String numero)
	{
		ContatoBD contato = null;
		Cursor cur = this.bd.query("contatos", new String[] { "id" },
				"numero = ?", new String[] { numero }, null, null, null);
		if (cur.getCount() > 0)
		{
			cur.moveToFirst();
			contato = new ContatoBD(cur.getInt(0), numero, 0);
		}
		cur.close();

		return contato;
	}

	/**
	 * True when at least one row holds this exact number.
	 */
	public boolean isChecked(String numero)
	{
		Cursor cur = bd.query("contatos", new String[] { "id" },
				"numero = ?", new String[] { numero }, null, null, null);
		int count = cur.getCount();
		cur.close();
		return count > 0;
	}

	/**
	 * Loads every row in table order. If an exception occurs, it is logged and the list built so
	 * far is returned, which is empty if the query itself failed.
	 */
	public ArrayList<ContatoBD> buscar_contatos()
	{
		ArrayList<ContatoBD> contatos = new ArrayList<ContatoBD>();
		String[] colunas = new String[] { "id", "numero", "timestamp" };
		try
		{
			Cursor cur = this.bd.query("contatos", colunas, null, null, null, null, null);
			if (cur.getCount() > 0)
			{
				cur.moveToFirst();
				do
				{
					contatos.add(new ContatoBD(cur.getInt(0), cur.getString(1), cur.getInt(2)));
				} while (cur.moveToNext());
			}
			cur.close();
		} catch (Exception e)
		{
			Log.e("Erro na busca => ", e);
		}

		return contatos;
	}

	/**
	 * Writes the given columns to the row with this id. Nothing changes when no row has that id.
	 */
	public void update(int id, ContentValues cv)
	{
		bd.update("contatos", cv, "id = ?", new String[] { "" + id });
	}
}
