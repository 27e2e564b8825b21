// Stand-in for the Synopsis connection to IBM Content Manager (ws.synopsis.cm.CMObject), and for
// the Content Manager server behind it, which cannot be had here. The "server" is a folder on
// disk: the servidor given to open is its path (it must exist). tipoServidor is not used.
// If the folder holds a file usuarios.properties (user=password), open checks the user and the
// password against it; without that file any user is let in.
// Each item is kept as two files in that folder:
//   <pid>.properties  item.type (item type), item.class ("document" or "folder"),
//                     item.mimeType, item.folders (PIDs of the folders that hold it, comma
//                     separated) and one "attr.<name>" key per attribute (UTF-8);
//   <pid>.data        the content bytes of a document.
// PIDs are "PID" followed by 20 digits, numbered in order of creation. search lists the items of
// one item type, in PID order, whose attributes meet every criterion of the filter that
// ContentManagerClient builds (attribute -> value, attribute + ".operator" -> operator; no
// operator means "="). Operators: = == <> != < <= > >= (numbers when both sides are numbers,
// text otherwise) and LIKE (SQL pattern, % any text, _ one character).
package ws.synopsis.cm;

import com.ibm.mm.beans.CMBItem;
import com.ibm.mm.beans.CMBObject;
import com.ibm.mm.viewer.CMBDocument;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Pattern;

public class CMObject
{
	private static final String DOCUMENTO = "document";
	private static final String CARPETA = "folder";
	private static final String ATRIBUTO = "attr.";
	private static final String OPERADOR = ".operator";
	private static final Pattern FORMATO_PID = Pattern.compile("PID\\d{20}");

	private final File repositorio;
	private boolean abierta = true;

	private CMObject(File repositorio)
	{
		this.repositorio = repositorio;
	}

	public static CMObject open(String servidor, String tipoServidor, String usuario, String password) throws IOException
	{
		if (servidor == null)
			throw new IOException("No Content Manager server (repository folder) given");
		File repositorio = new File(servidor);
		if (!repositorio.isDirectory())
			throw new IOException("Content Manager repository folder not found: " + servidor);
		File usuarios = new File(repositorio, "usuarios.properties");
		if (usuarios.isFile())
		{
			Properties claves = leer(usuarios);
			String clave = (usuario == null ? null : claves.getProperty(usuario));
			if (clave == null || !clave.equals(password))
				throw new IOException("Content Manager logon refused for user " + usuario);
		}
		return new CMObject(repositorio);
	}

	public static void close(CMObject conexion)
	{
		conexion.abierta = false;
	}

	public CMBItem createItem(String clase, String itemType, CMBObject objeto, Hashtable atributos) throws IOException
	{
		verificarAbierta();
		if (!DOCUMENTO.equals(clase) && !CARPETA.equals(clase))
			throw new IllegalArgumentException("Item class must be document or folder: " + clase);
		if (itemType == null || itemType.trim().length() == 0)
			throw new IllegalArgumentException("No item type given");
		String pid = nuevoPid();
		Properties item = new Properties();
		item.setProperty("item.type", itemType);
		item.setProperty("item.class", clase);
		item.setProperty("item.folders", "");
		Map<String, String> valores = new HashMap<String, String>();
		if (atributos != null)
			for (Object nombre : atributos.keySet())
				valores.put(nombre.toString(), String.valueOf(atributos.get(nombre)));
		for (Map.Entry<String, String> e : valores.entrySet())
			item.setProperty(ATRIBUTO + e.getKey(), e.getValue());
		if (objeto != null)
		{
			if (objeto.getMimeType() != null)
				item.setProperty("item.mimeType", objeto.getMimeType());
			if (objeto.getData() != null)
				Files.write(new File(repositorio, pid + ".data").toPath(), objeto.getData());
		}
		guardar(pid, item);
		return new CMBItem(pid, valores);
	}

	public void addItemToFolder(String pid, String folderPid) throws IOException
	{
		verificarAbierta();
		Properties carpeta = cargar(folderPid);
		if (!CARPETA.equals(carpeta.getProperty("item.class")))
			throw new IOException("Item " + folderPid + " is not a folder");
		Properties item = cargar(pid);
		List<String> carpetas = new ArrayList<String>();
		for (String c : item.getProperty("item.folders", "").split(","))
			if (c.length() > 0)
				carpetas.add(c);
		if (!carpetas.contains(folderPid))
			carpetas.add(folderPid);
		item.setProperty("item.folders", String.join(",", carpetas));
		guardar(pid, item);
	}

	/**
	 * filtro may be null: then every item of the type is listed.
	 */
	public List search(String itemType, Hashtable filtro) throws IOException
	{
		verificarAbierta();
		List<CMBItem> resultado = new ArrayList<CMBItem>();
		for (String pid : listarPids())
		{
			Properties item = cargar(pid);
			if (itemType != null && !itemType.equals(item.getProperty("item.type")))
				continue;
			if (filtro != null && !cumple(item, filtro))
				continue;
			resultado.add(new CMBItem(pid, atributos(item)));
		}
		return resultado;
	}

	public CMBDocument retrieveDocument(String pid) throws IOException
	{
		verificarAbierta();
		Properties item = cargar(pid);
		if (!DOCUMENTO.equals(item.getProperty("item.class")))
			throw new IOException("Item " + pid + " is not a document");
		File datos = new File(repositorio, pid + ".data");
		byte[] contenido = (datos.isFile() ? Files.readAllBytes(datos.toPath()) : new byte[0]);
		return new CMBDocument(pid, item.getProperty("item.mimeType", "application/octet-stream"), contenido);
	}

	/**
	 * Writes the content as it is stored: no format conversion is done, so mimeType must be
	 * null, application/octet-stream or the document's own MIME type.
	 */
	public void documentToFile(CMBDocument documento, String carpeta, String nombre, String mimeType) throws IOException
	{
		verificarAbierta();
		if (mimeType != null && !mimeType.equals("application/octet-stream") && !mimeType.equals(documento.getMimeType()))
			throw new IOException("Cannot convert document " + documento.getPid() + " from " + documento.getMimeType() + " to " + mimeType);
		File destino = new File(carpeta, nombre);
		if (destino.getParentFile() != null)
			destino.getParentFile().mkdirs();
		Files.write(destino.toPath(), documento.getData());
	}

	private void verificarAbierta() throws IOException
	{
		if (!abierta)
			throw new IOException("The Content Manager connection is closed");
	}

	private boolean cumple(Properties item, Hashtable filtro)
	{
		for (Object clave : filtro.keySet())
		{
			String nombre = clave.toString();
			if (nombre.endsWith(OPERADOR))
				continue;
			Object operador = filtro.get(nombre + OPERADOR);
			String valor = item.getProperty(ATRIBUTO + nombre);
			if (valor == null || !compara(valor, operador == null ? "=" : operador.toString().trim(), String.valueOf(filtro.get(clave))))
				return false;
		}
		return true;
	}

	private static boolean compara(String valor, String operador, String criterio)
	{
		if (operador.equalsIgnoreCase("LIKE"))
			return Pattern.compile(patron(criterio), Pattern.DOTALL).matcher(valor).matches();
		int orden;
		try
		{
			orden = new BigDecimal(valor.trim()).compareTo(new BigDecimal(criterio.trim()));
		}
		catch (NumberFormatException e)
		{
			orden = valor.compareTo(criterio);
		}
		switch (operador)
		{
			case "=": case "==": return orden == 0;
			case "<>": case "!=": return orden != 0;
			case "<": return orden < 0;
			case "<=": return orden <= 0;
			case ">": return orden > 0;
			case ">=": return orden >= 0;
			default: throw new IllegalArgumentException("Unknown search operator: " + operador);
		}
	}

	// SQL LIKE pattern to regular expression.
	private static String patron(String like)
	{
		StringBuilder regex = new StringBuilder();
		StringBuilder literal = new StringBuilder();
		for (char c : like.toCharArray())
		{
			if (c == '%' || c == '_')
			{
				if (literal.length() > 0)
					regex.append(Pattern.quote(literal.toString()));
				literal.setLength(0);
				regex.append(c == '%' ? ".*" : ".");
			}
			else
				literal.append(c);
		}
		if (literal.length() > 0)
			regex.append(Pattern.quote(literal.toString()));
		return regex.toString();
	}

	private static Map<String, String> atributos(Properties item)
	{
		Map<String, String> valores = new HashMap<String, String>();
		for (String clave : item.stringPropertyNames())
			if (clave.startsWith(ATRIBUTO))
				valores.put(clave.substring(ATRIBUTO.length()), item.getProperty(clave));
		return valores;
	}

	private List<String> listarPids()
	{
		List<String> pids = new ArrayList<String>();
		String[] nombres = repositorio.list();
		if (nombres != null)
			for (String nombre : nombres)
				if (nombre.endsWith(".properties") && FORMATO_PID.matcher(nombre.substring(0, nombre.length() - 11)).matches())
					pids.add(nombre.substring(0, nombre.length() - 11));
		pids.sort(null);
		return pids;
	}

	// The next number after the highest PID; creating its file claims it.
	private String nuevoPid() throws IOException
	{
		List<String> pids = listarPids();
		long numero = (pids.isEmpty() ? 1 : Long.parseLong(pids.get(pids.size() - 1).substring(3)) + 1);
		while (true)
		{
			String pid = String.format("PID%020d", numero);
			try
			{
				Files.createFile(new File(repositorio, pid + ".properties").toPath());
				return pid;
			}
			catch (FileAlreadyExistsException e)
			{
				numero++;
			}
		}
	}

	private Properties cargar(String pid) throws IOException
	{
		File archivo = (pid == null || !FORMATO_PID.matcher(pid).matches() ? null : new File(repositorio, pid + ".properties"));
		if (archivo == null || !archivo.isFile())
			throw new IOException("Item not found in the Content Manager: " + pid);
		return leer(archivo);
	}

	private void guardar(String pid, Properties item) throws IOException
	{
		try (Writer escritor = Files.newBufferedWriter(new File(repositorio, pid + ".properties").toPath(), StandardCharsets.UTF_8))
		{
			item.store(escritor, "Content Manager item " + pid);
		}
	}

	private static Properties leer(File archivo) throws IOException
	{
		Properties propiedades = new Properties();
		try (Reader lector = Files.newBufferedReader(archivo.toPath(), StandardCharsets.UTF_8))
		{
			propiedades.load(lector);
		}
		return propiedades;
	}
}
