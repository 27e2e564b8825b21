/*
 * Checks three helpers on plain beans. ReflectValueObject reads and writes properties by name or
 * dotted path and converts text to the property's type. TypesUtil.convertir turns values between
 * numeric, text, BigDecimal, BigString and Date types, and TypesUtil.compare orders values of
 * mixed types. ComparadorDAO sorts beans by a comma-separated list of attributes, each of which
 * may be marked DESC.
 */
package com.seldetra.framework.extra;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;

/** ReflectValueObject, TypesUtil and ComparadorDAO. */
class ReflectValueObjectTest {

	/**
	 * A nested bean, reached through the path direccion.calle.
	 */
	public static class Direccion {
		private String calle;
		public String getCalle() { return calle; }
		public void setCalle(String calle) { this.calle = calle; }
	}

	/**
	 * Covers each lookup fallback: grupo has no setter, clave has no getter, and nombreCompleto
	 * and agregar are plain methods. direccion starts non-null so that dotted paths resolve.
	 */
	public static class Persona {
		private String nombre;
		private int edad;
		private Integer grupo;
		private Direccion direccion = new Direccion();
		private List lista;
		String clave;
		Persona(String nombre, int edad, Integer grupo) { this.nombre = nombre; this.edad = edad; this.grupo = grupo; }
		public String getNombre() { return nombre; }
		public void setNombre(String nombre) { this.nombre = nombre; }
		public int getEdad() { return edad; }
		public void setEdad(int edad) { this.edad = edad; }
		public Integer getGrupo() { return grupo; }
		public Direccion getDireccion() { return direccion; }
		public void setDireccion(Direccion direccion) { this.direccion = direccion; }
		public List getLista() { return lista; }
		public void setLista(List lista) { this.lista = lista; }
		public void setClave(String clave) { this.clave = clave; }
		public String nombreCompleto() { return "Sr. " + nombre; }
		public void agregar(Object o) { lista.add(o); }
		public String toString() { return nombre; }
	}

	@Test
	void reflectGetSetAndNewAttribute() throws Exception {
		Persona p = new Persona("Ana", 30, 1);
		assertEquals("Ana", ReflectValueObject.getAttribute(p, "nombre"));
		// The text "42" is converted to the int parameter of setEdad.
		ReflectValueObject.setAttribute(p, "edad", "42");
		assertEquals(42, p.getEdad());
		ReflectValueObject.setAttribute(p, "direccion.calle", "Lima 1");
		assertEquals("Lima 1", ReflectValueObject.getAttribute(p, "direccion.calle"));
		// getDataType gives the declared type, so a primitive int stays int.class.
		assertEquals(int.class, ReflectValueObject.getDataType(p, "edad"));
		assertEquals(String.class, ReflectValueObject.getDataType(p, "direccion.calle"));

		Direccion antes = p.getDireccion();
		// newAttribute puts a fresh instance of the property's type into the property. Given a
		// class name, it instantiates that class instead, which the List-typed lista needs.
		ReflectValueObject.newAttribute(p, "direccion");
		assertNotSame(antes, p.getDireccion());
		assertNull(p.getDireccion().getCalle());
		ReflectValueObject.newAttribute(p, "lista", "java.util.ArrayList");
		assertEquals(ArrayList.class, p.getLista().getClass());
		// a value of a subclass of the parameter type is passed as it is
		List nueva = new ArrayList();
		ReflectValueObject.setAttribute(p, "lista", nueva);
		assertSame(nueva, p.getLista());
		// ReflectValueObject.compare gives the same order as TypesUtil.compare(5, "7") below.
		assertTrue(ReflectValueObject.compare(5, "7") < 0);
	}

	@Test
	void reflectLookupFallbacksAndErrors() throws Exception {
		Persona p = new Persona("Ana", 30, 1);
		p.setLista(new ArrayList());
		// a no-arg method named as given; a setter with no getter; a one-arg method named as given
		assertEquals("Sr. Ana", ReflectValueObject.getAttribute(p, "nombreCompleto"));
		ReflectValueObject.setAttribute(p, "clave", "x");
		assertEquals("x", p.clave);
		ReflectValueObject.setAttribute(p, "agregar", "uno");
		assertEquals(Arrays.asList("uno"), p.getLista());
		// A null value reaches the setter as null.
		ReflectValueObject.setAttribute(p, "nombre", null);
		assertNull(p.getNombre());

		// a NodoXml is read by child tag and typed as String
		DocumentoXml doc = new DocumentoXml();
		doc.openSource("<a><cant>3</cant></a>");
		// For a NodoXml the name is a child tag, and that child's text comes back.
		assertEquals("3", ReflectValueObject.getAttribute(doc.raiz, "cant"));
		assertEquals(String.class, ReflectValueObject.getDataType(doc.raiz, "cant"));

		assertThrows(Exception.class, () -> ReflectValueObject.getAttribute(p, "nada"));
		assertThrows(Exception.class, () -> ReflectValueObject.setAttribute(p, "nada", "x"));
		p.setDireccion(null);
		// A null object partway along a path throws instead of giving null.
		assertThrows(Exception.class, () -> ReflectValueObject.getAttribute(p, "direccion.calle"));
	}

	@Test
	void convertirBetweenTypesAndDateFormats() throws Exception {
		// Surrounding spaces are trimmed before parsing.
		assertEquals(42, TypesUtil.convertir(" 42 ", int.class, null));
		assertEquals(42L, TypesUtil.convertir("42", Long.class, null));
		assertEquals(1.5, TypesUtil.convertir("1.5", double.class, null));
		assertEquals((short) 4, TypesUtil.convertir("4", Short.class, null));
		assertEquals((byte) 4, TypesUtil.convertir("4", byte.class, null));
		assertEquals(new BigDecimal("1.50"), TypesUtil.convertir("1.50", BigDecimal.class, null));
		assertEquals("abc", ((BigString) TypesUtil.convertir("abc", BigString.class, null)).getData());
		assertEquals("12", TypesUtil.convertir(12, String.class, null));
		assertEquals("12.75", TypesUtil.convertir(12.75, String.class, null));
		assertEquals(12L, TypesUtil.convertir(12, long.class, null));
		assertEquals(new BigDecimal("12"), TypesUtil.convertir(12L, BigDecimal.class, null));

		Date d = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2024-03-05 14:30:00");
		// Without a format, text laid out as yyyy-MM-dd HH:mm:ss is parsed. The third argument may
		// be a SimpleDateFormat or a pattern string.
		assertEquals(d, TypesUtil.convertir("2024-03-05 14:30:00", Date.class, null));
		assertEquals(new SimpleDateFormat("dd/MM/yyyy").parse("05/03/2024"),
				TypesUtil.convertir("05/03/2024", Date.class, new SimpleDateFormat("dd/MM/yyyy")));
		assertEquals("05/03/2024 14:30", TypesUtil.convertir(d, String.class, "dd/MM/yyyy HH:mm"));
	}

	@Test
	void convertirRulesAndErrors() {
		String s = "x";
		// A value already of the target type is returned as the same object, and so is any value
		// when the target is Object.
		assertSame(s, TypesUtil.convertir(s, String.class, null));
		Integer i = 5;
		assertSame(i, TypesUtil.convertir(i, Object.class, null));
		// null stays null, even for a primitive target.
		assertNull(TypesUtil.convertir(null, int.class, null));
		// 4294967297 is 2^32 + 1, so narrowing to int keeps the low 32 bits and gives 1. Doubles
		// truncate toward zero, turning 2.9 into 2 and -2.9 into -2.
		assertEquals(1, TypesUtil.convertir(4294967297L, int.class, null));
		assertEquals(2, TypesUtil.convertir(2.9, int.class, null));
		assertEquals(-2, TypesUtil.convertir(-2.9, int.class, null));

		// Boolean is not a supported target, and a number cannot become a Date.
		assertThrows(RuntimeException.class, () -> TypesUtil.convertir("true", Boolean.class, null));
		assertThrows(RuntimeException.class, () -> TypesUtil.convertir(1, Date.class, null));
		assertThrows(NumberFormatException.class, () -> TypesUtil.convertir("4a", int.class, null));
		RuntimeException e = assertThrows(RuntimeException.class,
				() -> TypesUtil.convertir("05/03/2024", Date.class, new SimpleDateFormat("yyyy-MM-dd")));
		// The exception message quotes the text that failed to parse.
		assertTrue(e.getMessage().contains("05/03/2024"));
		// Without a format, date-only text is rejected.
		assertThrows(RuntimeException.class, () -> TypesUtil.convertir("2024-03-05", Date.class, null));
	}

	@Test
	void compareRules() {
		// null sorts before any value, and two nulls compare equal.
		assertEquals(0, TypesUtil.compare(null, null));
		assertEquals(-1, TypesUtil.compare(null, 1));
		assertEquals(1, TypesUtil.compare(1, null));
		// obj2 goes to obj1's type: Integer 5 < "7", but "10" < Integer 9 as text
		assertTrue(TypesUtil.compare(5, "7") < 0);
		// Here 9 becomes "9", and "10" sorts before "9" because '1' comes before '9'.
		assertTrue(TypesUtil.compare("10", 9) < 0);
		// Here "9" becomes 9L, and 10 is greater than 9.
		assertTrue(TypesUtil.compare(10L, "9") > 0);
		assertTrue(TypesUtil.compare(1.5, "1.25") > 0);
		assertEquals(0, TypesUtil.compare("12.5", 12.5));
		// Integer 5 and Long 5 compare equal, so numbers of different classes compare by value.
		assertEquals(0, TypesUtil.compare(5, 5L));
		assertTrue(TypesUtil.compare(7L, 5) > 0);
		assertTrue(TypesUtil.compare(2.5, 3) < 0);
		assertEquals(-1, TypesUtil.compare(new Date(0), new Date(Long.MAX_VALUE)));
		assertEquals(1, TypesUtil.compare(new Date(5000), new Date(0)));
		assertEquals(0, TypesUtil.compare(new Date(5), new Date(5)));
		// BigDecimal compares by value and ignores scale, so 1.0 equals 1.00.
		assertEquals(0, TypesUtil.compare(new BigDecimal("1.0"), "1.00"));
		assertTrue(TypesUtil.compare(new BigString("b"), "a") > 0);
		// Boolean values are not comparable here and throw.
		assertThrows(RuntimeException.class, () -> TypesUtil.compare(Boolean.TRUE, Boolean.FALSE));
	}

	private static String nombres(List<Persona> lst) {
		StringBuilder sb = new StringBuilder();
		for (Persona p : lst)
			sb.append(p.getNombre());
		return sb.toString();
	}

	@Test
	void comparadorSortsByOneAndSeveralAttributes() {
		List<Persona> lst = new ArrayList<>(Arrays.asList(
				new Persona("B", 30, 2), new Persona("A", 20, 1), new Persona("D", 40, 1), new Persona("C", 25, 2)));
		ComparadorDAO comp = new ComparadorDAO();
		comp.setCriterio("edad");
		lst.sort(comp);
		// Ages 20, 25, 30 and 40 give A, C, B, D.
		assertEquals("ACBD", nombres(lst));
		comp.setCriterio("nombre DESC");
		lst.sort(comp);
		assertEquals("DCBA", nombres(lst));
		comp.setCriterio("grupo, edad desc");
		lst.sort(comp);
		// grupo goes ascending, then edad descending. Group 1 holds D (40) and A (20), and group 2
		// holds B (30) and C (25), which gives DABC.
		assertEquals("DABC", nombres(lst));
	}

	@Test
	void comparadorRules() {
		ComparadorDAO comp = new ComparadorDAO();
		// any word but DESC is ascending; nulls first; nested paths
		comp.setCriterio(" edad  cualquiera ");
		assertTrue(comp.compare(new Persona("A", 20, 1), new Persona("B", 30, 1)) < 0);
		comp.setCriterio("grupo");
		// A null grupo sorts first when ascending and last with DESC.
		assertTrue(comp.compare(new Persona("A", 20, null), new Persona("B", 30, 1)) < 0);
		assertTrue(comp.compare(new Persona("B", 30, 1), new Persona("A", 20, null)) > 0);
		comp.setCriterio("grupo DESC");
		assertTrue(comp.compare(new Persona("A", 20, null), new Persona("B", 30, 1)) > 0);
		Persona x = new Persona("X", 1, 1);
		Persona y = new Persona("Y", 1, 1);
		x.getDireccion().setCalle("b");
		y.getDireccion().setCalle("a");
		comp.setCriterio("direccion.calle");
		assertTrue(comp.compare(x, y) > 0);
		comp.setCriterio("grupo,edad");
		// Beans equal on every listed attribute compare as 0, even though their names differ.
		assertEquals(0, comp.compare(new Persona("A", 20, 1), new Persona("B", 20, 1)));

		comp.setCriterio("nada");
		// An unknown attribute throws when comparing, not when the criterion is set.
		assertThrows(RuntimeException.class, () -> comp.compare(x, y));
	}
}
