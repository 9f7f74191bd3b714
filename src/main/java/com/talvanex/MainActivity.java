package com.talvanex;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.provider.ContactsContract;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists the phone's contacts with a number; the checked ones are stored in BD when the screen is
 * left, and FileWatching then keeps their photos in step with their WhatsApp pictures.
 */
public class MainActivity extends Activity
{
	/**
	 * Set by every change of a checkbox; onPause saves only when it is set.
	 */
	public static boolean alterações = false;
	private ArrayList<Contato> contatos = new ArrayList<Contato>();
	private ItemAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		String whatsapp_dir = Environment.getExternalStorageDirectory() + "/WhatsApp/Profile Pictures";
		BD bd = new BD(this);
		Cursor cur = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				new String[] { "contact_id", "display_name", "data1" }, null, null, "display_name ASC");
		while ((cur != null) && (cur.moveToNext()))
		{
			Contato contato = new Contato();
			contato.ID = cur.getInt(0);
			contato.NOME = cur.getString(1);
			// Digits only, the form of the picture file names.
			contato.NUMERO = cur.getString(2).replaceAll("[^0-9]", "");
			File file = new File(whatsapp_dir, contato.NUMERO + ".jpg");
			if (file.exists())
			{
				contato.FOTO_DIR = file.getAbsolutePath();
				contato.FOTO = BitmapFactory.decodeFile(contato.FOTO_DIR);
			}
			contato.setChecked(bd.isChecked(contato.NUMERO));
			contatos.add(contato);
		}
		if (cur != null)
		{
			cur.close();
		}
		bd.close();

		adapter = new ItemAdapter(this, contatos);
		((ListView)findViewById(R.id.lista)).setAdapter(adapter);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
		case R.id.selecionar_todos:
			adapter.selecionar_todos(true);
			return true;
		case R.id.selecionar_nenhum:
			adapter.selecionar_todos(false);
			return true;
		case R.id.selecionar_com_foto:
			adapter.selecionar_todos_com_foto();
			return true;
		case R.id.forcar_atualizacao:
			// The sweep then rewrites every stored contact's photo and clears the setting.
			Utils.setData(this, "ForceUpdate", true);
			startService(new Intent(this, FileWatching.class));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		if (alterações)
		{
			BD bd = new BD(this);
			for (Contato contato : contatos)
			{
				if (contato.isChecked())
				{
					bd.adicionar(contato.ID, contato.NUMERO);
				} else
				{
					bd.deletar(contato.ID);
				}
			}
			bd.close();
			alterações = false;
			startService(new Intent(this, FileWatching.class));
		}
	}
}
