/*
 * Drives the FileWatching service under Robolectric against the contacts provider stub and
 * pictures written to the WhatsApp folder. Setup stores one contact, Ana, with a 20-pixel picture.
 * Tests start the service as a sweep, as watcher only, or after the menu's forced update, then
 * read the stored photo bytes to see whether a picture was written.
 */
package com.talvanex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.provider.ContactsContract;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FileWatchingTest
{
	/**
	 * A one-byte marker that a rewritten photo cannot equal.
	 */
	private static final byte[] MARCA = { 1 };
	private Application app = RuntimeEnvironment.getApplication();
	private PausedExecutorService executor = new PausedExecutorService();
	private int ana;
	private File picture;

	@Before
	public void setUp() throws Exception
	{
		// AsyncTask work is queued on this executor and runs only when runAll is called, so each
		// test decides when a sweep runs.
		ShadowPausedAsyncTask.overrideExecutor(executor);
		TestData.registerProvider();
		ana = TestData.addContact("Ana", "551187654321");
		picture = TestData.writePicture("551187654321", 20);
		BD bd = new BD(app);
		bd.adicionar(ana, "551187654321");
		bd.close();
	}

	@After
	public void tearDown()
	{
		if (FileWatching.observer != null)
		{
			FileWatching.observer.stopWatching();
		}
		ShadowPausedAsyncTask.overrideExecutor(null);
	}

	/** Starts the service as Android does and runs its sweep, with the watcher stopped. */
	private void start(Intent intent)
	{
		Robolectric.buildService(FileWatching.class, intent).create().startCommand(0, 1);
		// Stopped before the sweep, so files written later in a test reach the service only
		// through the next start.
		FileWatching.observer.stopWatching();
		executor.runAll();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Replaces the stored photo with MARCA, so that a rewrite shows. */
	private void markPhoto()
	{
		ContentValues cv = new ContentValues();
		cv.put("data15", MARCA);
		TestData.resolver().update(ContactsContract.Data.CONTENT_URI, cv, "contact_id=? AND mimetype=?",
				new String[] { String.valueOf(ana), "vnd.android.cursor.item/photo" });
	}

	@Test
	public void bootStartsFileWatchingWithoutExtras()
	{
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(FileWatching.class.getName(), started.getComponent().getClassName());
		assertNull(started.getExtras());
	}

	@Test
	public void sweepSetsNewAndNewerPicturesAndSkipsUnchangedOnes()
	{
		int bruno = TestData.addContact("Bruno", "551112345678");
		BD bd = new BD(app);
		bd.adicionar(bruno, "551112345678");
		// With somente_watcher the start must not set Ana's photo, even though her picture exists.
		start(new Intent(app, FileWatching.class).putExtra("somente_watcher", true));
		assertNull(TestData.photo(ana));

		start(new Intent(app, FileWatching.class));
		assertTrue(FileWatching.hasPhoto(app, ana));
		assertNull(TestData.photo(bruno));
		// The stored timestamp is lastModified in units of 100000 ms, within 1: 1,700,000,000,000
		// ms is stored as 17000000.
		assertEquals(picture.lastModified() / 100000L, bd.buscar_contatos().get(0).getTimestamp(), 1);
		bd.close();

		markPhoto();
		// The picture is unchanged, so the sweep is expected to leave the marker in place.
		start(new Intent(app, FileWatching.class));
		assertArrayEquals(MARCA, TestData.photo(ana));

		// Adding 1,000,000 ms raises the stored timestamp by 10, so the sweep treats the picture
		// as newer and rewrites it.
		assertTrue(picture.setLastModified(picture.lastModified() + 1000000L));
		start(new Intent(app, FileWatching.class));
		assertFalse(Arrays.equals(MARCA, TestData.photo(ana)));
	}

	@Test
	public void watcherUpdatesThePhotoOfAModifiedPictureOfAStoredNumberOnly() throws Exception
	{
		int bruno = TestData.addContact("Bruno", "551112345678");
		Robolectric.buildService(FileWatching.class, new Intent(app, FileWatching.class).putExtra("somente_watcher", true))
				.create().startCommand(0, 1);
		// Bruno's picture is written first; he is not stored, so it must never give him a photo,
		// while Ana's picture, written after, does.
		TestData.writePicture("551112345678", 30);
		TestData.writePicture("551187654321", 20);
		// Polls up to 100 times 50 ms, five seconds in all, as the watcher runs outside the test's
		// thread.
		for (int i = 0; i < 100 && TestData.photo(ana) == null; i++)
		{
			Thread.sleep(50);
		}
		assertNotNull(TestData.photo(ana));
		assertNull(TestData.photo(bruno));
	}

	@Test
	public void forceUpdateFromTheMenuRewritesAnUnchangedPictureAndIsCleared()
	{
		start(new Intent(app, FileWatching.class));
		markPhoto();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(activity).clickMenuItem(R.id.forcar_atualizacao);
		assertTrue(Utils.getData(app, "ForceUpdate", false));

		// Restarts with the intent the menu sent; the forced sweep must rewrite the unchanged
		// picture and clear the flag.
		start(shadowOf(app).getNextStartedService());
		assertFalse(Arrays.equals(MARCA, TestData.photo(ana)));
		assertFalse(Utils.getData(app, "ForceUpdate", false));
	}
}
