/*
 * Stand-in for the phone's contacts provider (com.android.contacts), a system app that
 * Robolectric lacks. An in-memory SQLite database with only what the app calls, plus the inserts
 * that tests use to add contacts: one raw contact per contact, and data rows (name, phone, photo).
 */
package com.talvanex;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class ContatosProviderStub extends ContentProvider
{
	private static final int RAW_CONTACTS = 1, DATA = 2, PHONES = 3, PHOTO = 4;
	private static final UriMatcher URIS = new UriMatcher(UriMatcher.NO_MATCH);
	static
	{
		URIS.addURI("com.android.contacts", "raw_contacts", RAW_CONTACTS);
		URIS.addURI("com.android.contacts", "data", DATA);
		URIS.addURI("com.android.contacts", "data/phones", PHONES);
		URIS.addURI("com.android.contacts", "contacts/#/photo", PHOTO);
	}
	private SQLiteDatabase db;

	@Override
	public boolean onCreate()
	{
		db = SQLiteDatabase.create(null);
		db.execSQL("create table raw_contacts (_id integer primary key autoincrement, contact_id integer)");
		db.execSQL("create table data (_id integer primary key autoincrement, raw_contact_id integer,"
				+ " contact_id integer, mimetype text, is_super_primary integer, data1 text, data15 blob)");
		db.execSQL("create view phones as select p.contact_id as contact_id, n.data1 as display_name,"
				+ " p.data1 as data1 from data p left join data n on n.contact_id = p.contact_id"
				+ " and n.mimetype = 'vnd.android.cursor.item/name'"
				+ " where p.mimetype = 'vnd.android.cursor.item/phone_v2'");
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder)
	{
		switch (URIS.match(uri))
		{
		case RAW_CONTACTS:
			return db.query("raw_contacts", projection, selection, args, null, null, sortOrder);
		case PHONES:
			return db.query("phones", projection, selection, args, null, null, sortOrder);
		case PHOTO:
			return db.query("data", projection, "contact_id = ? and mimetype = ?", new String[] {
					uri.getPathSegments().get(1), "vnd.android.cursor.item/photo" }, null, null, null);
		}
		throw new IllegalArgumentException("Unknown uri: " + uri);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values)
	{
		switch (URIS.match(uri))
		{
		case RAW_CONTACTS:
			// Each raw contact becomes a contact with the same id; the real provider aggregates
			// raw contacts into contacts, whose ids need not match.
			long raw = db.insert("raw_contacts", "contact_id", values);
			ContentValues contato = new ContentValues();
			contato.put("contact_id", raw);
			db.update("raw_contacts", contato, "_id = ?", new String[] { String.valueOf(raw) });
			return ContentUris.withAppendedId(uri, raw);
		case DATA:
			ContentValues linha = new ContentValues(values);
			linha.put("contact_id", DatabaseUtils.longForQuery(db,
					"select contact_id from raw_contacts where _id = ?",
					new String[] { values.getAsString("raw_contact_id") }));
			return ContentUris.withAppendedId(uri, db.insert("data", null, linha));
		}
		throw new IllegalArgumentException("Unknown uri: " + uri);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args)
	{
		if (URIS.match(uri) != DATA)
		{
			throw new IllegalArgumentException("Unknown uri: " + uri);
		}
		return db.update("data", values, selection, args);
	}

	@Override
	public int delete(Uri uri, String selection, String[] args)
	{
		// Deletes always throw here; the real provider supports them.
		throw new UnsupportedOperationException();
	}

	@Override
	public String getType(Uri uri)
	{
		// Always null here; the real provider returns a MIME type for its URIs.
		return null;
	}
}
