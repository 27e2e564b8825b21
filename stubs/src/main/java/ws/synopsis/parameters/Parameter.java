// Stand-in for a parameter of the Synopsis framework's parameter store (ws.synopsis.parameters),
// which cannot be had here: one named value, handed out by ParameterManager.getParameter.
package ws.synopsis.parameters;

public class Parameter
{
	private final String nombre;
	private final String valor;

	Parameter(String nombre, String valor)
	{
		this.nombre = nombre;
		this.valor = valor;
	}

	public String getString()
	{
		return valor;
	}

	public String toString()
	{
		return nombre + "=" + valor;
	}
}
