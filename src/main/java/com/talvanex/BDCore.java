/*
 * Creates the single-table database "BD" holding contatos. Any version change drops that table and
 * rebuilds it empty, so raising VERSAO_BD discards all stored contacts and timestamps.
 */
package com.talvanex;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class BDCore extends SQLiteOpenHelper
{
	public static final int VERSAO_BD = 5;

	public static String NOME_BD = "BD";

	public BDCore(Context c)
	{
		super(c, NOME_BD, null, VERSAO_BD);
	}

	@Override
	public void onCreate(SQLiteDatabase bd)
	{
		try
		{
			Log.i("Criando database");
			// The unique constraint on id is what lets BD.adicionar ignore duplicate inserts.
			bd.execSQL("create table contatos " + "(id integer unique,"
					+ "numero varchar(20),"
					+ "timestamp integer);");
			Log.i("Database criada");
		} catch (Exception e)
		{
			Log.e("CREATE TABLE => " + e.getMessage());
		}

	}

	@Override
	public void onUpgrade(SQLiteDatabase bd, int oldVersion, int newVersion)
	{
		try
		{
			bd.execSQL("drop table if exists contatos;");

			onCreate(bd);
		} catch (Exception e)
		{
			Log.e("UPDATE DATABASE => " + e.getMessage());
		}
	}
}
