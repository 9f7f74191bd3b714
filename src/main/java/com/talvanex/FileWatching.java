/*
 * Keeps device contact photos in step with picture files under the external-storage WhatsApp
 * profile folder, each named by phone number plus ".jpg". Starting the service installs a
 * FileObserver on that folder. Unless the intent says otherwise, it also runs one full background
 * pass over the contacts stored in BD. Both paths end in atualizaFoto, which writes the picture
 * into the Contacts provider and records the file time in BD, so later passes skip unchanged
 * files. hasPhoto decides whether atualizaFoto updates an existing photo row or inserts a new one.
 */
package com.talvanex;

import android.app.Service;
import android.content.ContentProviderOperation;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.FileObserver;
import android.os.IBinder;
import android.provider.ContactsContract;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;

public class FileWatching extends Service
{
	/**
	 * Kept in a static field so the observer stays referenced, because a FileObserver that is
	 * garbage collected stops delivering events. Each onStart replaces it with a new one.
	 */
	public static FileObserver observer;
	public static final String TAG = "PhotoSync";

	@Override
	public void onStart(final Intent intent, int startid)
	{
		final String pathToWatch = Environment.getExternalStorageDirectory().toString() + "/WhatsApp/Profile Pictures/";
		observer = new FileObserver(pathToWatch)
		{
			@Override
			public void onEvent(int event, String file)
			{
				// The file name minus ".jpg" is looked up as a stored number: "5511987654321.jpg"
				// maps to number "5511987654321". Files whose number is not stored are ignored.
				if ((event == FileObserver.DELETE) || (event == FileObserver.MODIFY))
				{
					BD bd = new BD(getApplicationContext());
					ContatoBD contato = bd.buscar_contato(file.replace(".jpg", ""));
					bd.close();
					if (contato != null)
					{
						FileWatching.atualizaFoto(getApplicationContext(), contato.getId(), new File(pathToWatch, file));
					}
				}
			}
		};
		observer.startWatching();
		start(intent);
	}

	private void start(final Intent intent)
	{
		new AsyncTask<Void, Void, Void>()
		{
			@Override
			protected Void doInBackground(Void... params)
			{
				// A null intent, or one carrying the "somente_watcher" extra, only watches. Any
				// other intent also scans all contacts off the main thread.
				if ((intent != null) &&
						(!intent.hasExtra("somente_watcher")))
				{
					atualizarFotosDosContatos(FileWatching.this.getApplicationContext());
				}
				return null;
			}
		}.execute();
	}

	public static void atualizarFotosDosContatos(Context ctx)
	{
		BD bd = new BD(ctx);

		ArrayList<ContatoBD> contatos = bd.buscar_contatos();

		String whatsapp_dir = Environment.getExternalStorageDirectory() + "/WhatsApp/Profile Pictures";

		for (int i = 0; i < contatos.size(); i++)
		{
			File file = new File(whatsapp_dir, contatos.get(i).getNumero() + ".jpg");
			Log.d(TAG, "Chamada: " + contatos.get(i).getId() + ", " + file);
			// A photo is written when the file exists and at least one holds: the contact has no
			// photo, the ForceUpdate flag is set, or the file is newer. For example, lastModified
			// 1,700,000,000,000 ms / 100000 gives 17,000,000, which beats the 0 stored by
			// BD.adicionar.
			if ((file.exists()) && ((!hasPhoto(ctx, contatos.get(i).getId())) ||
					(Utils.getData(ctx, "ForceUpdate", false)) ||
					(Math.round(file.lastModified() / 100000L) > contatos.get(i).getTimestamp())))
			{
				atualizaFoto(ctx, contatos.get(i).getId(), file);
			}
		}
		// ForceUpdate acts once: it is cleared after a full pass.
		Utils.setData(ctx, "ForceUpdate", false);
		bd.close();
	}

	/**
	 * Reads the photo blob (data15) through the contact's photo sub-URI. A null cursor, no row or
	 * a null blob all count as no photo.
	 */
	public static boolean hasPhoto(Context ctx, long contactId)
	{
		Uri uri = Uri.withAppendedPath(
				ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId),
				"photo");

		Cursor cursor = ctx.getContentResolver().query(
				uri,
				new String[] { "data15" },
				null, null, null);

		if (cursor == null)
		{
			return false;
		}
		try
		{
			if (cursor.moveToFirst())
			{
				byte[] data = cursor.getBlob(0);
				if (data != null) {
					return true;
				}
			}
		} finally
		{
			cursor.close();
		}
		return false;
	}

	/**
	 * Lists every raw contact id belonging to the aggregate contact. The list is empty when none
	 * match or the query returns null.
	 */
	private static ArrayList<Integer> getRawContactIdsForContact(Context context, long contactId)
	{
		ArrayList<Integer> rawContactIdList = new ArrayList<Integer>();

		Cursor cursor = context.getContentResolver().query(
				ContactsContract.RawContacts.CONTENT_URI,
				new String[] { "_id" },
				"contact_id=?",
				new String[] { String.valueOf(contactId) },
				null);
		if ((cursor != null) && (cursor.moveToFirst()))
		{
			do
			{
				rawContactIdList.add(cursor.getInt(0));
			} while (cursor.moveToNext());
		}
		if (cursor != null)
		{
			cursor.close();
		}
		return rawContactIdList;
	}

	public static void atualizaFoto(Context ctx, int id, File file)
	{
		try
		{
			if (file.exists())
			{
				Log.d("Atualizando foto do contato " + id + ": " + file.getName());

				// Decoding and recompressing at JPEG quality 90 turns the file into the JPEG bytes
				// that go into the provider.
				Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
				ByteArrayOutputStream image = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, image);
				byte[] bytes = image.toByteArray();

				int rawContactId = getRawContactIdsForContact(ctx, id).get(0);


				ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
				ContentProviderOperation.Builder builder = null;
				// An existing photo is overwritten in every photo data row of the contact.
				// Otherwise a new row goes to the first raw contact and is marked as the
				// super-primary photo.
				if (hasPhoto(ctx, id))
				{
					Log.d(TAG, id + " ATUALIZANDO EXISTENTE");
					builder = ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI);

					builder.withSelection(
							"contact_id=? AND "
									+ "mimetype=?",
							new String[] { String.valueOf(id),
							"vnd.android.cursor.item/photo" });

					builder.withValue("data15", bytes);
				} else
				{
					Log.d(TAG, id + " ADICIONANDO FOTO");
					builder = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI);
					builder.withValue("raw_contact_id", rawContactId);
					builder.withValue("is_super_primary", 1);
					builder.withValue("mimetype", "vnd.android.cursor.item/photo");
					builder.withValue("data15", bytes);
				}
				ops.add(builder.build());
				ctx.getContentResolver().applyBatch("com.android.contacts", ops);

				BD bd = new BD(ctx);
				ContentValues cv = new ContentValues();
				// Stored in the same 100-second units that atualizarFotosDosContatos compares
				// against.
				cv.put("timestamp", Math.round(file.lastModified() / 100000L));
				bd.update(id, cv);
				bd.close();
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}
}
