/*
 * Runs MainActivity over the contacts provider stub with two contacts: Bruno, stored in BD, and
 * Ana, with a 20-pixel WhatsApp picture. Tests read the list rows, click checkboxes and menu
 * items, and pause the activity to see what is stored and whether FileWatching is started.
 */
package com.talvanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
	private Application app = RuntimeEnvironment.getApplication();
	private int ana, bruno;
	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	@Before
	public void setUp() throws Exception
	{
		// A static flag, reset so each test starts with no pending changes.
		MainActivity.alterações = false;
		TestData.registerProvider();
		bruno = TestData.addContact("Bruno", "5511912345678");
		// Added after Bruno and written with + and spaces. The activity strips it to 551187654321,
		// which matches the picture's file name, and name order puts Ana in row 0.
		ana = TestData.addContact("Ana", "+55 11 8765-4321");
		TestData.writePicture("551187654321", 20);
		BD bd = new BD(app);
		bd.adicionar(bruno, "5511912345678");
		bd.close();
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
	}

	private View row(int position)
	{
		ListView lista = activity.findViewById(R.id.lista);
		// Builds a new row view on each call, so it shows the contact's current state.
		return lista.getAdapter().getView(position, null, lista);
	}

	private String text(View row, int id)
	{
		return ((TextView)row.findViewById(id)).getText().toString();
	}

	private boolean checked(View row)
	{
		return ((CheckBox)row.findViewById(R.id.check)).isChecked();
	}

	private int photoWidth(View row)
	{
		// The bitmap width tells the pictures apart: 20 for Ana's file, and 100 for what Bruno's
		// row shows without a picture.
		return ((BitmapDrawable)((ImageView)row.findViewById(R.id.foto)).getDrawable()).getBitmap().getWidth();
	}

	@Test
	public void listsContactsByNameWithNumberSelectionAndPicture()
	{
		View first = row(0), second = row(1);
		assertEquals("Ana", text(first, R.id.nome));
		assertEquals("(11) 8765-4321", text(first, R.id.numero));
		assertFalse(checked(first));
		assertEquals(20, photoWidth(first));
		assertEquals("Bruno", text(second, R.id.nome));
		assertTrue(checked(second));
		assertEquals(100, photoWidth(second));

		controller.pause();
		// Nothing was changed, so pausing starts no service.
		assertNull(shadowOf(app).getNextStartedService());
	}

	private void menu(int id, boolean first, boolean second)
	{
		// Cleared first, so the assertion shows that this menu item set the flag.
		MainActivity.alterações = false;
		shadowOf(activity).clickMenuItem(id);
		assertTrue(MainActivity.alterações);
		assertEquals(first, checked(row(0)));
		assertEquals(second, checked(row(1)));
	}

	@Test
	public void checkboxAndMenuSelectContacts()
	{
		row(0).findViewById(R.id.check).performClick();
		assertTrue(MainActivity.alterações);
		assertTrue(checked(row(0)));

		menu(R.id.selecionar_nenhum, false, false);
		// Only Ana has a picture, so only row 0 ends up checked.
		menu(R.id.selecionar_com_foto, true, false);
		menu(R.id.selecionar_todos, true, true);
	}

	@Test
	public void leavingTheScreenStoresTheSelectionAndStartsFileWatching()
	{
		row(0).findViewById(R.id.check).performClick();
		row(1).findViewById(R.id.check).performClick();
		// Ana is now checked and Bruno unchecked, so pausing stores Ana's id and number and
		// deletes Bruno.
		controller.pause();

		BD bd = new BD(app);
		assertEquals(ana, bd.buscar_contato("551187654321").getId());
		assertNull(bd.buscar_contato("5511912345678"));
		bd.close();
		assertFalse(MainActivity.alterações);
		assertEquals(FileWatching.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}
}
