/*
 * Wraps one connection to a content repository. The caller sets server, server type, user and
 * password, calls open(), then searches, downloads, reads or creates items, and calls close().
 * Criteria gathered by addCriterio stay in lstCondiciones until clear(), and the last search
 * result stays in lstResultados for readArray(clas, config) and getListaResultado(). read and
 * getAtributos map between item attributes and Java objects through config text of name=name pairs
 * separated by commas or newlines.
 */
package com.seldetra.framework.extra.io;

import com.ibm.mm.beans.CMBItem;
import com.ibm.mm.beans.CMBObject;
import com.ibm.mm.viewer.CMBDocument;
import com.seldetra.framework.extra.ClaseBaseFramework;
import com.seldetra.framework.extra.NodoXml;
import com.seldetra.framework.extra.ReflectValueObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.StringTokenizer;

import ws.synopsis.cm.CMObject;

//clase que permite trabajar con el contentmanager
public class ContentManagerClient extends ClaseBaseFramework
{
	//formato especial de las fechas dentro del content manager
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	//conexion con el content manager
	private CMObject conexion;
	private String   servidor;
	private String   tipoServidor;
  private String   usuario;
  private String   password;
  
  /**
   * Null until the first three-argument addCriterio call.
   */
  private Hashtable lstCondiciones = null;
  private List      lstResultados;
  
  public void open() throws Exception
  {
  	// Reads the four connection fields at call time, so they must be set first; later setter calls
  	// don't affect a connection already open.
  	conexion  = CMObject.open(servidor, tipoServidor, usuario, password);
  }
  
  public void close() throws Exception
  {
  	if (conexion!=null)
  		CMObject.close(conexion);
  	conexion=null;
  }
  
  public String getDocumento(String pid, String carpeta, String nombre) throws Exception
  {
  	if (conexion==null)
  		throw new Exception("No se ha abierto una conexión con el content manager");
  	
  	String documento;
  	
    nombre = nombre.trim();
    logger.debug("PID Descarga :"+pid);
    CMBDocument doc = conexion.retrieveDocument(pid);
    logger.debug("Referencia al documento obtenida :"+nombre);
    
    // Builds a file-system-safe name: ASCII letters and digits stay, the last '.' stays as the
    // extension separator, and everything else, including earlier dots and accented letters,
    // becomes '_', so 'mi doc.v2.pdf' becomes 'mi_doc_v2.pdf'.
    int pos = nombre.lastIndexOf('.');
    char letra;
    documento="";
    int n = nombre.length();
    for (int i=0; i<n; i++)
    {
      letra = nombre.charAt(i);
      if (i==pos)
        documento += ".";
      else if (letra >= 'A' && letra <= 'Z')
        documento += letra;
      else if (letra >= 'a' && letra <= 'z')
        documento += letra;
      else if (letra >= '0' && letra <= '9')
        documento += letra;
      else
        documento += "_";
    }
    
    logger.debug("Descargando el documento...:"+nombre+" en la carpeta "+carpeta+" con el nombre "+documento);
    conexion.documentToFile(doc, carpeta, documento,"application/octet-stream");
    
    // The sanitized name, under which the file was written in carpeta.
    return documento;
  }

  /**
   * Stores the value under the attribute name and the operator under name + '.operator'; repeating
   * an attribute replaces both, and a null value or operator throws NullPointerException, since
   * Hashtable rejects nulls.
   */
  public void addCriterio(String atributo, String operador, String valor, Hashtable filtro)
  {
  	filtro.put(atributo, valor);
  	filtro.put(atributo+".operator",operador);
  }

  public void addCriterio(String atributo, String operador, String valor)
  {
  	if (lstCondiciones==null) 
  		lstCondiciones = new Hashtable();
  	addCriterio(atributo, operador, valor, lstCondiciones);
  }
  
  public List buscar(String itemType) throws Exception
  {
  	return this.buscar(itemType, lstCondiciones);
  }
  
  public void clear()
  {
  	if (lstCondiciones!=null)
  		lstCondiciones.clear();
  }
  
  public List buscar(String itemType, Hashtable filtro) throws Exception
  {
  	if (conexion==null)
  		throw new Exception("No se ha abierto una conexión con el content manager");
    // Each search replaces the kept result used by readArray(clas, config) and
    // getListaResultado().
    lstResultados = conexion.search(itemType, filtro);
  	return lstResultados;
  }
  
  /**
   * Pairs read objectField=itemAttribute; the item name $PID copies the item's PID instead. A pair
   * without '=' throws, and the element at index must be a CMBItem.
   */
  public void read(List lstItems, int index, Object objeto, String config) throws Exception
  {
  	CMBItem  item = (CMBItem) lstItems.get(index);
  	//llenamos los valores del objeto
    StringTokenizer token = new StringTokenizer(config,",\n");
    String equiv;
    int pos;
    String attrObj, attrItem;
    String valor;
    while(token.hasMoreTokens())
    {
    	equiv = token.nextToken();
    	//pasamos al verdadero valor
    	pos = equiv.indexOf('=');
    	if (pos<0)
    		throw new Exception("No se ha encontrado un caractere = : "+equiv);
    	attrObj  = equiv.substring(0,pos).trim();
    	attrItem = equiv.substring(pos+1).trim();
    	if (attrItem.equals("$PID"))
      	valor    = item.getPidString();
    	else
      	valor    = item.getAttrValue(attrItem);
    	ReflectValueObject.setAttribute(objeto,attrObj,valor);
    }  	
  }
  
  /**
   * Makes one instance of the named class per item through its no-argument constructor and fills
   * it with read, keeping list order; any failure becomes an Exception naming the class and
   * config.
   */
  public ArrayList readArray(List lstItems, String clase, String config) throws Exception
  {
  	ArrayList lst = new ArrayList();
  	int n = lstItems.size();
  	try
  	{
      //obtenemos la clase de java.
    	Class claseFila = Class.forName(clase);
    	Object obj;
    	for(int i=0;i<n;i++)
    	{
      	obj = claseFila.newInstance();
      	read(lstItems, i, obj, config);
      	lst.add(obj);
    	}
  	}
  	catch (Exception e)
  	{
  		throw new Exception("Error al leer un arreglo de items para la clase "+clase+" con la configuracion :"+config+" ->"+e);
  	}
  	return lst;
  }

  public ArrayList readArray(String clas, String config) throws Exception
  {
  	return this.readArray(lstResultados, clas, config);
  }

  public List getListaResultado()
  {
  	return lstResultados;
  }

  
  //creamos un item en el content manager con los datos xml de clase de java
  public String addItem(Object obj, String path, String itemType, String folderId, String config) throws Exception
  {
  	// The whole file at path is loaded into memory as the content and sent as a generic binary
  	// type.
  	CMBObject objeto = new CMBObject();
  	byte []   buffer = FileUtil.getBytes(path);
  	logger.debug("Datos a subir :"+buffer.length+" bytes");
  	objeto.setData(buffer);
  	objeto.setMimeType("application/octet-stream");
  	
  	//obtenemos los atributos para el item creado
  	Hashtable atributos = getAtributos(obj, config);
  	
  	//creamos el item
  	CMBItem cmbItem    = conexion.createItem("document",itemType, objeto, atributos);
  	logger.debug("Item subido");
  	// Returns the new item's PID; when folderId is non-null the item is also filed into that
  	// folder first.
  	String id = cmbItem.getPidString();

  	if (folderId!=null)
    {
  		conexion.addItemToFolder(id,folderId);
    }
  	return id;
  }
  
  /**
   * Pairs here read itemAttribute=source, the reverse of read: a source starting with '$' is the
   * literal text after it; otherwise a NodoXml object supplies a child's value and other objects a
   * field by reflection, with Date fields formatted as yyyy-MM-dd HH:mm:ss.
   */
  private Hashtable getAtributos(Object obj, String config) throws Exception
  {
  	NodoXml nodo;
  	if (obj instanceof NodoXml)
  		nodo = (NodoXml) obj;
  	else
  		nodo=null;
  	Hashtable atributos = new Hashtable();
  	StringTokenizer token = new StringTokenizer(config,",\n");
  	String fila;
  	int pos;
  	String attrObj, attrItem;
  	String valor;
  	while(token.hasMoreTokens())
  	{
  		fila = token.nextToken();
    	//pasamos al verdadero valor
    	pos = fila.indexOf('=');
    	if (pos<0)
    		throw new Exception("No se ha encontrado un = : "+fila);
    	attrItem = fila.substring(0,pos).trim();
    	attrObj  = fila.substring(pos+1).trim();
    	if (attrObj.charAt(0)=='$')
    		valor = attrObj.substring(1);
    	else if (nodo!=null)
    		valor = nodo.getValorHijo(attrObj);
    	else
    	{
    		Class tipoAttr = ReflectValueObject.getDataType(obj, attrObj);
    		//validamos si es una fecha para hacer el fomateo adecuado
    		if (tipoAttr==java.util.Date.class)
    		{
    			Object fecha = ReflectValueObject.getAttribute(obj, attrObj);
    			valor = (fecha==null ? null : format.format(fecha));
    		}
    		else
    			valor = java.util.Objects.toString(ReflectValueObject.getAttribute(obj, attrObj), null);
    	}
    	// Null becomes an empty string, since Hashtable cannot hold null.
    	if (valor==null)
    		valor="";
    	atributos.put(attrItem,valor);
  	}
  	
  	return atributos;
  }
  
	/**
	 * Returns the conexion.
	 * @return CMObject
	 */
	public CMObject getConexion() {
		return conexion;
	}

	/**
	 * Returns the password.
	 * @return String
	 */
	public String getPassword() {
		return password;
	}

	/**
	 * Returns the servidor.
	 * @return String
	 */
	public String getServidor() {
		return servidor;
	}

	/**
	 * Returns the tipoServidor.
	 * @return String
	 */
	public String getTipoServidor() {
		return tipoServidor;
	}

	/**
	 * Returns the usuario.
	 * @return String
	 */
	public String getUsuario() {
		return usuario;
	}

	/**
	 * Sets the password.
	 * @param password The password to set
	 */
	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * Sets the servidor.
	 * @param servidor The servidor to set
	 */
	public void setServidor(String servidor) {
		this.servidor = servidor;
	}

	/**
	 * Sets the tipoServidor.
	 * @param tipoServidor The tipoServidor to set
	 */
	public void setTipoServidor(String tipoServidor) {
		this.tipoServidor = tipoServidor;
	}

	/**
	 * Sets the usuario.
	 * @param usuario The usuario to set
	 */
	public void setUsuario(String usuario) {
		this.usuario = usuario;
	}

}
