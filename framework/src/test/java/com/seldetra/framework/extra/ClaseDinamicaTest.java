/*
 * Checks ClaseDinamica, which declares named, optionally typed attributes and creates
 * ObjetoDinamico instances that each hold their own values. Once endConfig runs, the names are
 * sorted, positions follow that alphabetical order and no more attributes can be added. A lookup
 * by name uses a binary search that returns -1 for an absent name.
 */
package com.seldetra.framework.extra;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class ClaseDinamicaTest {

	@Test
	void dynamicClassObjectsAndValues() {
		ClaseDinamica clase = new ClaseDinamica();
		clase.addAtributo("nombre", String.class);
		clase.addAtributo("edad", Integer.class);
		// An attribute declared without a type reports Object as its type.
		clase.addAtributo("extra");
		ObjetoDinamico obj = clase.creaObjeto();
		obj.set("nombre", "Ana");
		obj.set("edad", 30);
		assertEquals("Ana", obj.get("nombre"));
		assertEquals(30, obj.get("edad"));
		assertNull(obj.get("extra"));
		assertEquals(Integer.class, clase.getTypoAtributo("edad"));
		assertEquals(Object.class, clase.getTypoAtributo("extra"));
		// each object keeps its own values
		assertNull(clase.creaObjeto().get("nombre"));
	}

	@Test
	void sortedAttributesAndLookupRules() {
		ClaseDinamica clase = new ClaseDinamica();
		clase.addAtributo("c");
		clase.addAtributo("a");
		clase.addAtributo("b");
		assertEquals(3, clase.getNumAtributos());
		clase.endConfig();
		assertEquals(3, clase.getNumAtributos());
		assertEquals("a", clase.getNombreAttributo(0));
		assertEquals("c", clase.getNombreAttributo(2));
		// Once endConfig has run, adding an attribute throws NullPointerException.
		assertThrows(NullPointerException.class, () -> clase.addAtributo("d"));

		// positions follow the sorted names
		ObjetoDinamico obj = clase.creaObjeto();
		obj.set(1, "valor b");
		assertEquals("valor b", obj.get("b"));
		assertThrows(RuntimeException.class, () -> obj.set("z", 1));
		assertThrows(RuntimeException.class, () -> obj.get("z"));
		assertThrows(ArrayIndexOutOfBoundsException.class, () -> obj.get(3));
		assertNull(clase.getTypoAtributo("z"));

		// the binary search finds every name and rejects names before, between and after them
		ClaseDinamica vacia = new ClaseDinamica();
		vacia.endConfig();
		assertEquals(-1, vacia.getIndexAtributo("a"));
		// Sizes 1 to 7 give both odd and even lengths. Names are added in reverse so that
		// endConfig has to sort them. "k0" and "k0n" sort just before and just after "k0m", which
		// probes every gap between names.
		for (int n = 1; n <= 7; n++) {
			ClaseDinamica cd = new ClaseDinamica();
			for (int i = n - 1; i >= 0; i--)
				cd.addAtributo("k" + i + "m");
			cd.endConfig();
			for (int i = 0; i < n; i++) {
				assertEquals(i, cd.getIndexAtributo("k" + i + "m"));
				assertEquals(-1, cd.getIndexAtributo("k" + i));
				assertEquals(-1, cd.getIndexAtributo("k" + i + "n"));
			}
		}
	}
}
