package com.seldetra.framework.extra;

import com.seldetra.framework.exception.DAOException;

import java.sql.CallableStatement;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * Runs procedures configured in XML and returns rows, XML or single values. Every SQLException is
 * logged with the last procedure parameters and rethrown as DAOException.
 */
@SuppressWarnings("unchecked")
public class DaoFactoryClient extends DaoBase {
	/**
	 * Constructor de la clase DaoFactoryClient e internamente establece que se leen los datos desde un XML
	 */
	public DaoFactoryClient() {
		super();
		usarParameterXml=true;
	}
	/**
	 * Se realiza un "select", devuelve un ArrayList
	 * @param config	Configuracion del procedimiento 
	 * @param objIn		Objeto de entrada, opcional
	 * @param objOut	Objeto de salida, valor que se devuelve al usuario
	 * @param objCode	Objeto que contiene los campos codigo, secuencia, relativo con que se hara la navegacion, opcional, sera null si no se requiere este proceso
	 * @param len       numero maximo de objetos a devolver
	 * @return Devuelve un Array de objetos, cada objeto sera de la clase SO
	 * @throws DAOException
	 */
	public ArrayList getArrayDao(String config,Object objIn,Object objOut,Object objCode,int len) throws DAOException {
		// Read before the try so the catch block can name the PROCEDURE in its message.
		Hashtable params=getHashParamter(config);
		try {

			ArrayList lst = null;
			// Verifica si se necesita hacer un loop
			String loop = (String)params.get("LOOP");
			// LOOP is split on ")", and each chunk is one iteration. Results are appended in LOOP
			// order. Each iteration is limited to len on its own, so three iterations with len 10
			// can return up to 30 objects.
			if (loop!=null) {
				lst=new ArrayList();
				StringTokenizer token=new StringTokenizer(loop,")");
				while (token.hasMoreElements()) {
					String iteracion=token.nextToken().trim();
					lst.addAll(procesaIteracion(iteracion,config,objIn,objOut, objCode, len));
				}
			} else {
				lst = getArray(null,config,objIn,objOut, objCode, true,len);
			}
			// FILTER runs after all iterations and before SORT, so SORT only orders the objects
			// that were kept.
			loop = (String)params.get("FILTER");
			if (loop!=null) {
				procesaFiltros(loop, lst, objIn);
			}
			loop = (String)params.get("SORT");
			if (loop!=null) {
				procesaSort(loop, lst);
			}
			
			return lst;
		} catch (SQLException e) {
			String msg="Error al invocar a la funcion "+params.get("PROCEDURE");
			e.printStackTrace();
			ClaseBaseFramework.logger.error(msg+"\n"+getLastProcedureParameters()+" -> "+e);
			throw new DAOException(msg+" : "+e.getMessage());
		}
		
	}
	/**
	 * Se realiza un "select", devuelve un Objeto (El primer elemento que se lee) de tipo SO
	 * @param config	Configuracion del procedimiento 
	 * @param objIn		Objeto de entrada, opcional
	 * @param objOut	Objeto de salida, valor que se devuelve al usuario
	 * @param objCode	Objeto que contiene los campos codigo, secuencia, relativo con que se hara la navegacion
	 * @return Devuelve el primer objeto leido, o null si no se leyo ninguno
	 * @throws DAOException
	 */
	Object getFirstElement(String config,Object objIn,Object objOut,Object objCode) throws DAOException {
		// With LOOP, len 1 still allows one object per iteration. The result is the first object
		// after FILTER and SORT.
		ArrayList lst=getArrayDao(config,objIn,objOut,objCode,1);
		if (lst.size()>0) {
			return lst.get(0);
		} else {
			return null;
		}
	}
	/**
	 * Procesa filtros personalizado para cada Objeto leido
	 * @param filtro cadena con los datos para el filtro separados por coma
	 * @param lst	Listas de los Objetos
	 * @param objIn	Objeto de entrada del cual se obtienen los valores de las condiciones $OBJIN
	 * @throws SQLException
	 */
	private void procesaFiltros(String filtro,ArrayList lst, Object objIn) throws SQLException {
		// Format is "attr=$OBJIN(name)" or "attr=$VALUE(literal)", separated by commas. A row is
		// kept only if every condition matches. A literal cannot contain a comma, because the
		// string is split on commas.
		StringTokenizer token = new StringTokenizer(filtro, ",");
		int n=token.countTokens();
		if (n==0) return;
		int pos;
		String txt;
		String atributo[]=new String[n];
		int tipoCondicion[]=new int[n];
		String valor[]=new String[n];
		for (int i=0;token.hasMoreTokens();i++) {
		 txt=token.nextToken().trim();
		 pos = txt.indexOf('=');
		 // pos 0 is rejected too, so the attribute name cannot be empty.
		 if (pos<=0) throw new SQLException("No se encontro el caracter = en la condicion "+txt+" del SORT :"+filtro);
		 atributo[i]=txt.substring(0,pos).trim();
    
		 String condicion=txt.substring(pos+1);
		 pos = condicion.indexOf('(');
		 // '(' at position 0 is rejected, so the condition type cannot be empty.
		 if (pos<=0) throw new SQLException("No se encontro el caracter ( en la condicion "+txt+" del SORT "+filtro);
		  
		 int pos1=condicion.indexOf(')');
		 if (pos1<0) throw new SQLException("Tipo de condicion FILTER no reconocida :"+txt +" en la condicion :"+filtro);
		 
		 // The type is uppercased first, so "$objin(...)" is accepted as well.
		 String tipo=condicion.substring(0,pos).trim().toUpperCase();
		 valor[i]=condicion.substring(pos+1,pos1).trim();
		 if (tipo.equals("$OBJIN")) {
		 	tipoCondicion[i]=0;
		 } else if (tipo.equals("$VALUE")) {
		 	tipoCondicion[i]=1;
		 } else throw new SQLException("Tipo de condicion FILTER no reconocida :"+tipo +" en la condicion :"+filtro);		 		  
		}
		// Comienza el filtrado
		// La lista se recorre al reves de modo que se pueda quitar elementos con k=i
		Object fila;
		Object valorAttr;
		Class tipoDato;
		Object valorCmp; // El valor con el cual se compra
		// Walking backwards means lst.remove(i) only shifts elements that have already been
		// checked.
		n=lst.size()-1;
		for (int i=n;i>=0;i--) {
			fila=lst.get(i);
			// Procesamiento de cada atributo <> condicion
			for (int j=0;j<atributo.length;j++) {
				try {
					valorAttr=ReflectValueObject.getAttribute(fila, atributo[j]);
					if (valorAttr!=null) {
						tipoDato=valorAttr.getClass();
					} else tipoDato=null;
				} catch (Exception e) {
					throw new SQLException("Error al procesar el FILTRO :"+filtro+" , no se puede obtener el atributo "+atributo[j]+" -> "+e);
				}
				
				// $OBJIN reads the attribute named valor[j] from objIn. $VALUE converts the
				// literal to the class of the row's attribute.
				if (tipoCondicion[j]==0) {
					try {
						valorCmp=ReflectValueObject.getAttribute(objIn, valor[j]);
					} catch (Exception e) {
						throw new SQLException("Error al procesar el FILTRO "+filtro+", con el condicional No "+(j+1));
					}
				} else {
					if (tipoDato!=null) {
						// Se intenta convertir al valor referido al mismo tipo de dato
						valorCmp=TypesUtil.convertir(valor[j], tipoDato, null);
					} else valorCmp=valor[j]; // En caso null se compra con valor[] String tal cual 
				}
				// A null attribute matches only a null comparison value. With $VALUE and a null
				// attribute, the literal stays a non-null String, so the row is removed.
				if (valorAttr==null) {
					if (valorCmp!=null) {
						// valroAttr es null y valorCmp no lo es, se quita
						lst.remove(i);
						// The break is required after each removal. Otherwise a later condition
						// could call remove(i) again and delete a different row.
						break;
					}
				} else {
					if (valorCmp==null) {
						// valroAttr tiene valor  y valorCmp es null, se quita
						lst.remove(i);
						break;
					} else {
						// Any non-zero result counts as a mismatch.
						pos=TypesUtil.compare(valorAttr, valorCmp);
						if (pos!=0) { // No son iguales, no lo podemos incluir en la lista
							   lst.remove(i);
							   break;
						}
					}
				}
				
			}
		}
	}
	/**
	 * Realiza el sort de los atributos por los cuales se encuentran separados en el string con delimitador las comas ","
	 * @param sort cadena por ordenar
	 * @param lst Lista de Objetos que se ordenaran
	 */
	private void procesaSort(String sort, ArrayList lst){
		// Collections.sort is stable, so rows that compare equal keep their query and iteration
		// order.
		ComparadorDAO comp = new ComparadorDAO();
		comp.setCriterio(sort);
		Collections.sort(lst, comp);
	}
	/**
	 * Ejecuta la iteracion por cada grupo de datos enviado en el iterador
	 * @param iteracion	datos de la iteracion, con los atributos que se asignaran al objeto de entrada
	 * @param config	Configuracion del procedimiento guardado en el XML
	 * @param objIn		Objeto de entrada
	 * @param objOut	Objeto de salida
	 * @return ArrayList Lista de Objetos que se llenara
	 * @throws SQLException Generalmente estos errores seran de reflectValueObjects relacionados a setAttribute, no existe el atributo, etc.
	 */
	private ArrayList procesaIteracion(String iteracion,String config,Object objIn,Object objOut, Object objCode, int len) throws SQLException {
		// Each pair is set on objIn and never reset. Later iterations and the caller see the
		// values from the last iteration.
		StringTokenizer token=new StringTokenizer(iteracion,",");
		while (token.hasMoreElements()) {
			String datos=token.nextToken();
			int pos=datos.indexOf('=');
			if (pos<=0) throw new SQLException("Error al procesa la iteracion, no se encuentra el caracter '=' en "+datos+" para la iteracion : "+iteracion );
			// The first character of each pair is not part of the attribute name.
			String atributo=datos.substring(1,pos).trim();
			String valor=datos.substring(pos+1).trim();
			try {
				ReflectValueObject.setAttribute(objIn,atributo, valor);
			} catch (Exception e) {
				e.printStackTrace();
				throw new SQLException("Error al procesar la iteracion "+atributo+"="+valor+" : "+e);
			}
		}
		// The query runs with objIn as modified by this iteration's pairs.
		ArrayList lst = getArray(null,config,objIn, objOut, objCode, true, len);
		return lst;

	}
	/**
	 * Invoca un proceso, procedimeinto o function al mismo tiempo
	 * @param config	Configuracion del procedimiento guardado en el XML
	 * @param objIn		Objeto de entrada
	 * @param objOut	Objeto de salida
	 * @throws DAOException
	 */
	public void execProcedureDao(String config,Object objIn,Object objOut) throws DAOException {
		ClaseBaseFramework.getInitParam(config);
		try {
			execRefProcedure(null, config,objIn,objOut);
		} catch (SQLException e) {
			// params is only looked up when the call fails.
			Hashtable params = getHashParamter(config);
			String msg="Error al invocar el procedimiento "+params.get("PROCEDURE");
			e.printStackTrace();
			ClaseBaseFramework.logger.error(msg+"\n"+getLastProcedureParameters()+" -> "+e);
			throw new DAOException(msg+" : "+e.getMessage());			
		}
	}
	/**
	 * Ejecuta una funcion con un entero de salida
	 * @param config	Configuracion del procedimiento guardado en el XML
	 * @param objIn		Objeto de entrada
	 * @return Valor entero devuelto por la funcion
	 * @throws DAOException
	 */
	public int getIntDao(String config,Object objIn) throws DAOException {
		ClaseBaseFramework.getInitParam(config);
		try {
			// Parameter 1 is the function's return value. Any exception, not only SQLException,
			// becomes a DAOException.
			CallableStatement sta=getRefFunctionStatement(null, config, Types.INTEGER,objIn,null);
			// JDBC getInt returns 0 for SQL NULL, so NULL and 0 look the same here.
			try { return sta.getInt(1); } finally { close(sta.getConnection(), sta, null); }
		}catch (Exception e) {
			Hashtable params = getHashParamter(config);
			String msg="Error al invocar a la funcion "+params.get("PROCEDURE");
			e.printStackTrace();
			ClaseBaseFramework.logger.error(msg+"\n"+getLastProcedureParameters()+" -> "+e);
			throw new DAOException(msg+" : "+e.getMessage());			
		}
	}
	/**
	 * Ejecuta una funcion con una cadena de salida
	 * @param config	Configuracion del procedimiento guardado en el XML
	 * @param objIn		Objeto de entrada
	 * @return Cadena devuelta por la funcion
	 * @throws DAOException
	 */
	public String getStringDao(String config,Object objIn) throws DAOException {
		ClaseBaseFramework.getInitParam(config);
		try {
			CallableStatement sta=getRefFunctionStatement(null,config, Types.VARCHAR,objIn,null);
			// Returns null when the function returns SQL NULL.
			try { return sta.getString(1); } finally { close(sta.getConnection(), sta, null); }
		}catch (Exception e) {
			Hashtable params = getHashParamter(config);
			String msg="Error al invocar a la funcion "+params.get("PROCEDURE");
			e.printStackTrace();
			ClaseBaseFramework.logger.error(msg+"\n"+getLastProcedureParameters()+" -> "+e);
			throw new DAOException(msg+" : "+e.getMessage());			

		}
	}
	/**
	 * Ejecuta una funcion con un numero decimal de salida
	 * @param config	Configuracion del procedimiento guardado en el XML
	 * @param objIn		Objeto de entrada
	 * @return Valor decimal devuelto por la funcion
	 * @throws DAOException
	 */
	public double getDoubleDao(String config,Object objIn) throws DAOException {
		ClaseBaseFramework.getInitParam(config);
		try {
			CallableStatement sta=getRefFunctionStatement(null,config, Types.DOUBLE,objIn,null);
			// JDBC getDouble returns 0 for SQL NULL.
			try { return sta.getDouble(1); } finally { close(sta.getConnection(), sta, null); }
		}catch (Exception e) {
			Hashtable params = getHashParamter(config);
			String msg="Error al invocar a la funcion "+params.get("PROCEDURE");
			e.printStackTrace();
			ClaseBaseFramework.logger.error(msg+"\n"+getLastProcedureParameters()+" -> "+e);
			throw new DAOException(msg+" : "+e.getMessage());			

		}
	}
	/**
	 * Se realiza un "select", devuelve un ResultSetXml que contiene el procedimiento convertido en una lista en formato de XML
	 * @param config	Configuracion del procedimiento 
	 * @param objIn		Objeto de entrada, opcional
	 * @param objOut	Objeto de salida, valor que se devuelve al usuario
	 * @param objCode	Objeto que contiene los campos codigo, secuencia, relativo con que se hara la navegacion
	 * @param len       numero maximo de objetos a devolver
	 * @return Devuelve un ResultSetXml
	 * @throws DAOException
	 */
	public ResultSetXml getArrayXmlDao(String config,Object objIn,Object objOut,Object objCode, int len) throws DAOException {
		return getArrayXmlDao(config,objIn,objOut,objCode,len,false);
	}
	/**
	 * Se realiza un "select", devuelve un ResultSetXml que contiene el procedimiento convertido en una lista en formato de XML
	 * @param config	Configuracion del procedimiento 
	 * @param objIn		Objeto de entrada, opcional
	 * @param objOut	Objeto de salida, valor que se devuelve al usuario
	 * @param objCode	Objeto que contiene los campos codigo, secuencia, relativo con que se hara la navegacion
	 * @param len       numero maximo de objetos a devolver
	 * @param bdMessage Valor verdadero o falso, si es verdadero los errores de base de datos se reportaran con toda la informacion y sin modificaciones de texto
	 * @return Devuelve un ResultSetXml
	 * @throws DAOException
	 */
	public ResultSetXml getArrayXmlDao(String config,Object objIn,Object objOut,Object objCode, int len, boolean bdMessage) throws DAOException {
		Hashtable params = getHashParamter(config);
		try {
			ResultSetXml resultSetXml	= getArrayXml(null, config, objIn, objOut, objCode, true, len, bdMessage);

			return resultSetXml;
		}catch (SQLException e) {
			String msg="Error al invocar a la funcion "+params.get("PROCEDURE");
			ClaseBaseFramework.logger.error(msg+"\n"+getLastProcedureParameters()+" -> "+e);
			// When bdMessage is true, the database message and the cause are passed on unchanged.
			// Otherwise only the prefixed message text is kept.
			if (bdMessage)
				throw new DAOException(e.getMessage(), e);
			else
				throw new DAOException(msg+" : "+e.getMessage());
		}		
	}

}
