package com.talvanex;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.ContactsContract;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Puts contacts into the contacts provider stand-in and pictures into the WhatsApp folder.
 */
class TestData
{
	static ContentResolver resolver()
	{
		return RuntimeEnvironment.getApplication().getContentResolver();
	}

	static void registerProvider()
	{
		Robolectric.setupContentProvider(ContatosProviderStub.class, "com.android.contacts");
	}

	/** Returns the new contact's id. */
	static int addContact(String name, String number)
	{
		long raw = ContentUris.parseId(resolver().insert(ContactsContract.RawContacts.CONTENT_URI, new ContentValues()));
		addData(raw, "vnd.android.cursor.item/name", name);
		addData(raw, "vnd.android.cursor.item/phone_v2", number);
		return (int)raw;
	}

	private static void addData(long raw, String mimetype, String data1)
	{
		ContentValues values = new ContentValues();
		values.put("raw_contact_id", raw);
		values.put("mimetype", mimetype);
		values.put("data1", data1);
		resolver().insert(ContactsContract.Data.CONTENT_URI, values);
	}

	/** Writes a real JPEG of the given width as the number's WhatsApp picture. */
	static File writePicture(String number, int width) throws Exception
	{
		File dir = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Profile Pictures");
		dir.mkdirs();
		File file = new File(dir, number + ".jpg");
		try (FileOutputStream out = new FileOutputStream(file))
		{
			Bitmap.createBitmap(width, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return file;
	}

	/** The contact's photo bytes, or null when it has no photo. */
	static byte[] photo(int id)
	{
		Uri uri = Uri.withAppendedPath(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, id), "photo");
		try (Cursor cur = resolver().query(uri, new String[] { "data15" }, null, null, null))
		{
			return cur.moveToFirst() ? cur.getBlob(0) : null;
		}
	}
}
