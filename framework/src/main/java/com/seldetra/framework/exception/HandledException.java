package com.seldetra.framework.exception;

/**
 * Excepci&oacute;n que puede ser lanzada por cualquier capa (componentes).
 * <p>
 * La forma de usar esta clase se indica en los siguientes ejemplos.</br> Supongamos que se desea emitir una excepcion
 * porque una orden de pago se encuentra cancelada. El e-mail con el que se debe notificar de este evento debe tener el
 * siguiente asunto: "Orden de Pago CANCELADA".<br> La clase se usar&aacute; de la siguiente manera:
 * 
 * <pre><code>
 *   throw new HandledException("errors.ordenPago.cancelada", new String[]{valor1, valor2});
 *   
 * </code></pre>
 * 
 * De esta manera, se obtiene el nombre de la orden de pago y el usuario que ejecuta la transaccion. Estos datos los
 * obtenemos desde un objeto de tipo MessageContext usado en nuestro session facade:
 * 
 * 
 * <pre><code>
 * OrdenPagoLocal orden = (ordenPagoLocalHome)context.lookup(orden);
 * String usuario = orden.getCliente().getUserId();
 * String nombre = orden.getNombre();
 * throw new HandledException("errors.ordenPago.cancelada", new String[]{nombre, usuario}, opcional);
 *  
 * </code></pre>
 * 
 * El mensaje "errors.ordenPago.cancelada" debe encontrarse definido en el archivo
 * com.seldetra.productoM.ordenPago.properties . El texto asociado al mensaje debe contener los valores de nombre y usuario
 * al proporcionarlos como parametros, de tal manera que dicho texto debe ser:
 * errors.ordenPago.cancelada= Orden de Pago {0} del usuario {1} ha sido CANCELADA. Luego, la pagina .jsp que muestra el
 * mensaje asociado a la excepcion debe usar un tag <tt>writeHandledException</tt> de esta forma:
 * 
 * <pre>
 * <code>
 * 	&lt;custom:writeHandledMessage showStackTrace=&quot;mostrarStack&quot;/&gt;
 * </code>
 * </pre>
 */
public class HandledException extends BaseException {

  

  /**
   * Free message text plus the exception that caused it.
   */
  public HandledException(String message, Exception exception) {
    super(message, exception);   
  }

  /**
   * idMessage is a properties key, and args fill its placeholders in order. For example, with
   * {nombre, usuario}, nombre replaces {0} and usuario replaces {1}.
   */
  public HandledException(String idMessage, String[] args) {
    super(idMessage, args);
  }
  
  /**
   * Same key-and-arguments form, and also keeps the cause.
   */
  public HandledException(String idMensaje,String[] args,Exception cause) {
      super(idMensaje,args,cause);     
  }
  

  public HandledException(Exception exception) {
    super(exception);
  }
  
  /**
   * Forwards the source class, a properties file name and the cause to BaseException.
   */
  public HandledException(Class source, String propertiesFileName, Throwable cause)
  {
      super(source, propertiesFileName, cause);
  }

  /**
   * Message text or key with no arguments and no cause.
   */
  public HandledException(String message) {
    super(message);
  }

}
