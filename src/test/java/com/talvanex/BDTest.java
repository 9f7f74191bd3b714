/*
 * Checks BD under Robolectric: storing, re-storing and deleting selected contacts, lookups by
 * number, clearing, and an upgrade that recreates the table.
 */
package com.talvanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BDTest
{
	private Context ctx = RuntimeEnvironment.getApplication();

	@Test
	public void storesSelectionAndKeepsTheTimestampOfAStoredId()
	{
		BD bd = new BD(ctx);
		bd.adicionar(1, "551187654321");
		ContentValues cv = new ContentValues();
		cv.put("timestamp", 17000000);
		// Gives id 1 a timestamp, so the second adicionar below can show that re-adding a stored
		// id keeps it and adds no second row.
		bd.update(1, cv);
		bd.adicionar(1, "551187654321");
		bd.adicionar(2, "551112345678");

		assertEquals(2, bd.buscar_contatos().size());
		assertEquals(17000000, bd.buscar_contatos().get(0).getTimestamp());
		assertEquals(1, bd.buscar_contato("551187654321").getId());
		assertNull(bd.buscar_contato("559999999999"));

		bd.deletar(1);
		assertFalse(bd.isChecked("551187654321"));
		assertTrue(bd.isChecked("551112345678"));
		bd.limpar();
		assertTrue(bd.buscar_contatos().isEmpty());
		bd.close();
	}

	@Test
	public void newDatabaseVersionRecreatesTheTable()
	{
		BD bd = new BD(ctx);
		bd.adicionar(1, "551187654321");
		bd.close();
		BDCore core = new BDCore(ctx);
		// Calls onUpgrade directly from version 4 to the current one; afterwards the table is
		// expected to be empty but still to take new rows.
		core.onUpgrade(core.getWritableDatabase(), 4, BDCore.VERSAO_BD);
		core.close();

		bd = new BD(ctx);
		assertTrue(bd.buscar_contatos().isEmpty());
		bd.adicionar(2, "551112345678");
		assertTrue(bd.isChecked("551112345678"));
		bd.close();
	}
}
