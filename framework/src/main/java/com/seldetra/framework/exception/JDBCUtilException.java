package com.seldetra.framework.exception;

/**
 * Cuando queremos emitir una excepci&oacute;n relacionada con un bean de entidad, debemos crear la nueva excepci&oacute;n
 * con el siguiente constructor.<br> Bastar&aacute; especificarle el mensaje y el par&aacute;metro "e" con que se nos
 * notifica del evento, como en el siguiente ejemplo:
 * 
 * <pre>
 * <code>
 * OrdenPagoLocal orden = (OrdenPagoLocal) context.lookup (orden);
 * String numeroCTS = orden.getCuenta().getVal();
 * try {
 *   orden.remove();
 * }
 * catch (RemoveException e) {
 *   throw new JDBCUtilException ("errors.eliminarOrden", e);
 * }
 * 
 * </code>
 * </pre>
 * 
 * El mensaje "errors.eliminarOrden" debe encontrarse definido en el archivo aplicacion.properties . Luego, la pagina
 * jsp que muestra el mensaje asociado a la excepcion debe usar un tag <tt>writeJDBCUtilException</tt> de esta forma:
 * 
 * <pre>
 * <code>
 * 	&lt;custom:writeEntityBeanException showStackTrace=&quot;mostrarStack&quot;/&gt;
 * </code>
 * </pre>
 */

public class JDBCUtilException extends BaseException {
    
  /**
   * Constructor
   * @param mensaje Mensaje de la Excepcion
   */
  public JDBCUtilException(String mensaje) {
    // JdbcUtil builds this exception with the message only, so the original SQL or naming
    // exception is logged there but not chained.
    super(mensaje);

  }

  /**
   * Constructor
   * @param mensaje Mensaje de la Excepcion
   * @param e causa de la Excepcion
   */
  public JDBCUtilException(String mensaje, Exception e) {
    // Keeps the cause, as in the remove example above. The message may be a key from
    // aplicacion.properties.
    super(mensaje, e);

  }

}
