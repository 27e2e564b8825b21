package com.seldetra.framework.extra;

/**
 * Values are stored by position, using the attribute count and indexes given by clase.
 */
public class ObjetoDinamico{
	
	private ClaseDinamica clase;
	//objetos que almanecena los datos de los atributos, de acuerdo a las indicaciones de las clases de losa tributos
	private Object [] datos;
	
	public ObjetoDinamico(ClaseDinamica clase)
	{
		this.clase = clase;
		this.datos = new Object[clase.getNumAtributos()];
	}
	
	/**
	 * The index is not checked. An index outside 0..count-1 throws ArrayIndexOutOfBoundsException.
	 */
	public void set(int index,Object valor){
		datos[index] = valor;
	}
	
	public void set(String nombre,Object valor){
		// A negative position means clase does not know the name.
		int pos = clase.getIndexAtributo(nombre);
		if (pos>=0) 
			datos[pos] = valor;
		else
			throw new RuntimeException("No existe el atributo : "+nombre);
	}
	
	public Object get(int index){
		return datos[index];
	}

	public Object get(String nombre){
		int pos = clase.getIndexAtributo(nombre);
		if (pos>=0) 
			return datos[pos];
		else
			throw new RuntimeException("No existe el atributo : "+nombre);
	}
	
	public ClaseDinamica getClase() {
		return clase;
	}
}
