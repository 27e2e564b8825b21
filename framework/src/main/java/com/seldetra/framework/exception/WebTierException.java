package com.seldetra.framework.exception;

import org.apache.log4j.Logger;

/**
 * Ejemplo de utilizaci&oacute;n de esta clase: <br>
 * 
 * <pre>
 *    &lt;html:form action=&quot;ordenPagoAction.do&quot;&gt;
 *       Nro orden: &lt;html:textarea property=&quot;nroOrden&quot; /&gt;
 *       &lt;html:submit /&gt;
 *    &lt;/html:form&gt;
 *    
 *    public class OrdenPagoAction extends BaseAction {
 *         protected String processException(
 *             ActionMapping mapping,
 *             ActionForm form,
 *             HttpServletRequest request,
 *             Exception exception) {
 *             if (exception instanceof CreateException || exception instanceof FinderException) {
 *               return topError(new WebTierException(&quot;errors.ordenPago.nopuedocrear&quot;, exception));
 *             }
 *             else if (exception instanceof NumberFormatException) {
 *               return topError(new WebTierException(&quot;errors.ordenPago.noesnumerico&quot;, exception));
 *             }
 *             else {
 *                return topError(new WebTierException(exception));
 *             }
 *         }
 *         
 *         public ActionForward execute(
 *               ActionMapping mapping,
 *               ActionForm form,
 *               HttpServletRequest request,
 *               HttpServletResponse response) {
 *               OrdenPagoForm ordenForm = (OrdenPagoForm) form;
 *               Context ictx = getInitialContext();
 *               Context ejbCtx = (Context) ictx.lookup("java:comp/env/ejb");
 *               OrdenPagoHome ordenPagoHome = (OrdenPagoHome) ejbCtx.lookup("OrdenPago");
 *               int nroOrden = Integer.parseInt(ordenForm.getNroOrden());// lanza un NumberFormatException
 *               OrdenPagoLocal local = null;
 *               try {
 *                  local = ordenPagoHome.create(nroOrden); // lanza un CreateException
 *                 if (local.getId() == 1234) {
 *                     return topSuccess(new WebTierException("el ID es 1234!!!!!"));
 *                 }
 *                 else if (local.getId() == 4567) {
 *                     return topWarning(new WebTierException("el ID es 4567!!!!!"));
 *                 }
 *                 else {
 *                     return topInfo(new WebTierException("mundo comun y corriente"));
 *                 }
 *               }
 *               catch (CreateException e) {
 *                  return processException (mapping, form, request,e);
 *               }
 *               catch (NumberFormatException e) {
 *                  return processException (mapping, form, request,e);
 *               }
 *               catch (Exception e) {
 *                  return processException (mapping, form, request,e);
 *               }
 *           }
 *        }
 *        
 *             
 *        Las llaves de los mensajes se definen en &quot;errors.&quot; + titulo + &quot;.title&quot; y &quot;errors.&quot; +
 *        titulo. El mensaje obtenido de la excepcion se agrega al mensaje en la posicion {0}. 
 *        <custom:writeHandledMessage maxStack="10"/>
 *        <custom:writeHandledMessage/>    
 *        Si queremos indicar el contenido del mensaje en {0}, lo podemos indicar como parametro
 *        <custom:writeHandledMessage messageParameters="parametroPropiedad" %> 
 * </pre>
 */
public class WebTierException extends BaseException
{
  /**
   * Class logger; the constructors do not use it.
   */
  private static Logger logger = Logger.getLogger(WebTierException.class.getName());

  /**
   * Message key or text plus the triggering exception, as in the processException example above,
   * where a CreateException or FinderException is wrapped under one key.
   */
  public WebTierException(String message, Exception exception) {
    super(message, exception);
  }

  /**
   * Key with parameters and a cause. The parameters fill {0}, {1} and so on in the key's text.
   */
  public WebTierException(String idMessage, String[] messageParameters, Exception exception) {
    super(idMessage, messageParameters, exception);
  }

  /**
   * Key with parameters but no cause, for messages that do not come from a caught exception.
   */
  public WebTierException(String idMessage, String[] messageParameters) {
    super(idMessage, messageParameters);
  }
  
  /**
   * Only the caught exception. This is the fallback branch in the example, used when no specific
   * key applies.
   */
  public WebTierException(Exception exception) {
    super(exception);
  }
  
  /**
   * Forwards the source class, a properties file name and the cause unchanged to BaseException.
   */
  public WebTierException(Class source, String propertiesFileName, Throwable cause)
  {
      super(source, propertiesFileName, cause);
  }

  /**
   * Key or plain text alone. The example passes literal text this way to topSuccess, topWarning
   * and topInfo.
   */
  public WebTierException(String idMensaje) {  
    super(idMensaje);
  }
  
  
}
