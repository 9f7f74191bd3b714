/*
 * Checks ItemAdapter's number formatting and its alphabet sections, building contacts from name
 * and number pairs.
 */
package com.talvanex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ItemAdapterTest
{
	private ItemAdapter adapter(String... nomesENumeros)
	{
		ArrayList<Contato> contatos = new ArrayList<Contato>();
		// Arguments alternate name and number; an odd count throws at the last i + 1.
		for (int i = 0; i < nomesENumeros.length; i += 2)
		{
			Contato contato = new Contato();
			contato.NOME = nomesENumeros[i];
			contato.NUMERO = nomesENumeros[i + 1];
			contatos.add(contato);
		}
		return new ItemAdapter(RuntimeEnvironment.getApplication(), contatos);
	}

	private String numero(ItemAdapter adapter, int position)
	{
		View row = adapter.getView(position, null, null);
		return ((TextView)row.findViewById(R.id.numero)).getText().toString();
	}

	@Test
	public void formatsNumbersWithTheCountryCode55Only()
	{
		// Of these, only 551187654321 is formatted: 55 is dropped, the next two digits become the
		// area code and the rest splits 4 and 4. Both 11987654321 and 55123 stay as given.
		ItemAdapter adapter = adapter("A", "551187654321", "B", "11987654321", "C", "55123");
		assertEquals("(11) 8765-4321", numero(adapter, 0));
		assertEquals("11987654321", numero(adapter, 1));
		assertEquals("55123", numero(adapter, 2));
	}

	@Test
	public void sectionsAreTheSortedFirstLettersAtTheirFirstPositions()
	{
		// An empty name gives the section "", first letters are upper-cased so Beto and bruno
		// share B, and a section maps to its first row: B to 2, C to 4.
		ItemAdapter adapter = adapter("", "1", "ana", "2", "Beto", "3", "bruno", "4", "Carla", "5");
		assertArrayEquals(new Object[] { "", "A", "B", "C" }, adapter.getSections());
		assertEquals(2, adapter.getPositionForSection(2));
		assertEquals(4, adapter.getPositionForSection(3));
	}
}
