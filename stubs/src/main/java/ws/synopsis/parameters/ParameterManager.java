// Stand-in for the Synopsis framework's parameter source (ws.synopsis.parameters.ParameterManager),
// which cannot be had here. The framework uses it in SINOPSYS mode instead of InitParameters.
// Parameters are read from a java.util.Properties file (UTF-8) whose path is given by the system
// property "synopsis.parameters"; the file is read again when it changes on disk.
// getInstance fails when the property is not set or the file cannot be read; getParameter throws
// java.util.MissingResourceException for a name that is not in the file. The callers
// (ClaseBaseFramework, ActionBase, ServletBase, TagSupportBase) catch any exception and answer
// null (or -1 for numbers), which is what a missing parameter means to them.
package ws.synopsis.parameters;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.MissingResourceException;
import java.util.Properties;

public class ParameterManager
{
	public static final String PROPIEDAD_ARCHIVO = "synopsis.parameters";

	private static ParameterManager instancia;

	private final File archivo;
	private Properties parametros;
	private long modificado;

	private ParameterManager(File archivo)
	{
		this.archivo = archivo;
	}

	public static synchronized ParameterManager getInstance() throws IOException
	{
		String ruta = System.getProperty(PROPIEDAD_ARCHIVO);
		if (ruta == null || ruta.trim().length() == 0)
			throw new IllegalStateException("System property " + PROPIEDAD_ARCHIVO + " is not set");
		File archivo = new File(ruta.trim());
		if (instancia == null || !instancia.archivo.equals(archivo))
			instancia = new ParameterManager(archivo);
		instancia.cargar();
		return instancia;
	}

	public synchronized Parameter getParameter(String nombre)
	{
		String valor = (nombre == null ? null : parametros.getProperty(nombre));
		if (valor == null)
			throw new MissingResourceException("Parameter " + nombre + " not found in " + archivo,
					ParameterManager.class.getName(), nombre);
		return new Parameter(nombre, valor);
	}

	private synchronized void cargar() throws IOException
	{
		long fecha = archivo.lastModified();
		if (parametros != null && fecha == modificado)
			return;
		Properties nuevos = new Properties();
		try (Reader lector = new InputStreamReader(Files.newInputStream(archivo.toPath()), StandardCharsets.UTF_8))
		{
			nuevos.load(lector);
		}
		parametros = nuevos;
		modificado = fecha;
	}
}
