package com.seldetra.framework.extra;

/**
 * Name and type of one ClaseDinamica attribute. The name is the key used for sorting and lookup.
 */
public class AtributoDinamico
{

	public String nombre;
	public Class  tipo;

	public AtributoDinamico(String nombre, Class tipo)
	{
		this.nombre = nombre;
		this.tipo = tipo;
	}

  	static Class objectClass;

	/**
	 * With no type given, the attribute's type defaults to Object. The class is looked up once and
	 * kept in objectClass.
	 */
	public AtributoDinamico(String nombre)
	{
		this.nombre = nombre;
		Class c = objectClass;
		if(c == null)
			try {
				c = objectClass = Class.forName("java.lang.Object");
			}
			catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		this.tipo = c;
	}

	public String getNombre()
	{
		return nombre;
	}

	public Class getTipo()
	{
		return tipo;
	}

	public void setNombre(String nombre)
	{
		this.nombre = nombre;
	}

	public void setTipo(Class tipo)
	{
		this.tipo = tipo;
	}


}
