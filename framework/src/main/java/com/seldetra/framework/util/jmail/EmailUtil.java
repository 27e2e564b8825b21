package com.seldetra.framework.util.jmail;

import com.seldetra.framework.exception.EmailException;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.List;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.BodyPart;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * Utilidad para el env&iacute;o de correos electr&oacute;nicos con
 * formato HTML.
 *
 */
public class EmailUtil {

  /**
   * Prioridad - Alta.
   *
   */
  public static final int PRIORITY_HI = 1;

  /**
   * Prioridad - Normal.
   *
   */
  public static final int PRIORITY_NORMAL = 3;

  /**
   * Prioridad - Baja.
   *
   */
  public static final int PRIORITY_LOW = 5;

  /**
   * Regresa una instancia para env&iacute;o de correos electr&oacute;nicos.
   *
   * @param jndiMail Cadena con el nombre JNDI para conseguir una conexi&oacute;n
   *      a Java Mail.
   * @return Una instancia de <code>EmailUtil</code>.
   * @throws EmailException Cuando el JNDI especificado no es v&aacute;lido.
   *
   */
  public static EmailUtil getInstance(String jndiMail) throws EmailException {
    // A null name fails fast with NullPointerException rather than EmailException. An unknown name
    // fails later, in the constructor.
    if (jndiMail == null) {
      throw new NullPointerException(
        "No se ha especificado el JNDI del recurso");
    }
    return new EmailUtil(jndiMail);
  }

  /**
   * Guarda la sesi&oacute;n para el env&iacute;o de correo
   * electr&oacute;nico.
   *
   */
  private Session session = null;

  /**
   * Constructor que solicita una conexi&oacute;n a Java Mail.
   *
   * @param jndiMail JNDI para conseguir una conexi&oacute;n a Java Mail.
   * @throws EmailException Cuando el JNDI especificado no es v&aacute;lido.
   *
   */
  private EmailUtil(String jndiMail) throws EmailException {
    // The session is taken from the JNDI registry, so host and credentials are configured there,
    // not in this class. A lookup failure becomes EmailException naming the JNDI entry.
    try {
      InitialContext initContext = new InitialContext();
      session = (Session) initContext.lookup(jndiMail);
    }
    catch (NamingException e) {
      throw new EmailException(
        new StringBuffer("No se ha encontrado el recurso JNDI").
          append(" ").append(jndiMail).toString(), e);
    }
  }

  /**
   * Regresa el mensaje de error que genera una direcci&oacute;n de email
   * incorrecta.
   *
   */
  private String addressError(String address) {
    StringBuffer buffer = new StringBuffer();
    buffer.append("La dirección de email ");
    buffer.append(address);
    buffer.append(" no es válida");
    return buffer.toString();
  }

  /**
   * REgresa el mensaje de error de un archivo que no existe.
   *
   */
  private String fileError(File file) {
    StringBuffer buffer = new StringBuffer();
    buffer.append("El archivo ");
    try {
      // getCanonicalPath can fail with IOException. It is rethrown unchecked with only its
      // message, so the caller gets a RuntimeException instead of the missing-file EmailException.
      buffer.append(file.getCanonicalPath());
    }
    catch (IOException e) {
      throw new RuntimeException(e.getMessage());
    }
    buffer.append(" no existe");
    return buffer.toString();
  }

  /**
   * Env&iacute;a un correo electr&oacute;nico a un grupo de personas.
   *
   * @param from Cadena con la direcci&oacute;n que enviar&aacute; el correo.
   * @param to Lista con las direcciones de los destinatarios. Debe venir una
   *      cadena por cada direcci&oacute;n.
   * @param subject Cadena con el asunto del correo.
   * @param body Cadena con el cuerpo del correo.
   * @throws EmailException Cuando un par&aacute;metro no es v&aacute;lido.
   *
   */
  public void send(String from, List to, String subject, String body) throws
    EmailException {
    // This and the other short overloads pass null for whatever they omit and always use
    // PRIORITY_NORMAL. The list forms go through the converting overload below.
    send(from, null, to, null, null, subject, body, null, PRIORITY_NORMAL);
  }

  /**
   * Env&iacute;a un correo electr&oacute;nico a un grupo de personas.
   *
   * @param from Cadena con la direcci&oacute;n que enviar&aacute; el correo.
   * @param to Arreglo con las direcciones de los destinatarios.
   * @param subject Cadena con el asunto del correo.
   * @param body Cadena con el cuerpo del correo.
   * @throws EmailException Cuando un par&aacute;metro no es v&aacute;lido.
   *
   */
  public void send(String from, String[] to, String subject, String body) throws
    EmailException {
    send(from, null, to, null, null, subject, body, null, PRIORITY_NORMAL);
  }

  /**
   * Env&iacute;a un correo electr&oacute;nico a un grupo de personas.
   *
   * @param from Cadena con la direcci&oacute;n que enviar&aacute; el correo.
   * @param to Lista con las direcciones de los destinatarios. Debe venir una
   *      cadena por cada direcci&oacute;n.
   * @param subject Cadena con el asunto del correo.
   * @param body Cadena con el cuerpo del correo.
   * @param attach Lista con los archivos para anexar al correo. Debe venir un
   *      objeto <code>File</code> por cada uno de los archivos a anexar.
   * @throws EmailException Cuando un par&aacute;metro no es v&aacute;lido.
   *
   */
  public void send(String from, List to, String subject, String body,
    List attach) throws EmailException {
    send(from, null, to, null, null, subject, body, attach, PRIORITY_NORMAL);
  }

  /**
   * Env&iacute;a un correo electr&oacute;nico a un grupo de personas.
   *
   * @param from Cadena con la direcci&oacute;n que enviar&aacute; el correo.
   * @param to Arreglo con las direcciones de los destinatarios.
   * @param subject Cadena con el asunto del correo.
   * @param body Cadena con el cuerpo del correo.
   * @param attach Arreglo con los archivos para anexar al correo.
   * @throws EmailException Cuando un par&aacute;metro no es v&aacute;lido.
   *
   */
  public void send(String from, String[] to, String subject, String body,
    File[] attach) throws EmailException {
    send(from, null, to, null, null, subject, body, attach, PRIORITY_NORMAL);
  }

  /**
   * Env&iacute;a un correo electr&oacute;nico a un grupo de personas.
   *
   * @param from Cadena con la direcci&oacute;n que enviar&aacute; el correo.
   * @param reply Lista con las direcciones <i>reply to</i>. Debe venir una
   *      cadena por cada direcci&oacute;n.
   * @param to Lista con las direcciones de los destinatarios. Debe venir una
   *      cadena por cada direcci&oacute;n.
   * @param cc Lista con las direcciones con copia. Debe venir una cadena por
   *      cada direcci&oacute;n.
   * @param bcc Lista con las direcciones de los destinatarios con copia.
   *      Ning&uacute;n otro usuario de los que aparecen en las direcciones
   *      <i>TO</i> y <i>CC</i> sabe que esta persona est&aacute; recibiendo un
   *      duplicado. Debe venir una cadena por cada direcci&oacute;n.
   * @param subject Cadena con el asunto del correo.
   * @param body Cadena con el cuerpo del correo.
   * @throws EmailException Cuando un par&aacute;metro no es v&aacute;lido.
   *
   */
  public void send(String from, List reply, List to, List cc, List bcc,
    String subject, String body) throws EmailException {
    send(from, reply, to, cc, bcc, subject, body, null, PRIORITY_NORMAL);
  }

  /**
   * Env&iacute;a un correo electr&oacute;nico a un grupo de personas.
   *
   * @param from Cadena con la direcci&oacute;n que enviar&aacute; el correo.
   * @param reply Arreglo con las direcciones <i>reply to</i>
   * @param to Arreglo con las direcciones de los destinatarios.
   * @param cc Arreglo con las direcciones con copia.
   * @param bcc Arreglo con las direcciones de los destinatarios con copia.
   *      Ning&uacute;n otro usuario de los que aparecen en las direcciones
   *      <i>to</i> y <i>cc</i> sabe que esta persona est&aacute; recibiendo un
   *      duplicado.
   * @param subject Cadena con el asunto del correo.
   * @param body Cadena con el cuerpo del correo.
   * @throws EmailException Cuando un par&aacute;metro no es v&aacute;lido.
   *
   */
  public void send(String from, String[] reply, String[] to, String[] cc,
    String[] bcc, String subject, String body) throws EmailException {
    send(from, reply, to, cc, bcc, subject, body, null, PRIORITY_NORMAL);
  }

  /**
   * Env&iacute;a un correo electr&oacute;nico a un grupo de personas.
   *
   * @param from Cadena con la direcci&oacute;n que enviar&aacute; el correo.
   * @param reply Lista con las direcciones <i>reply to</i>. Debe venir una
   *      cadena por cada direcci&oacute;n.
   * @param to Lista con las direcciones de los destinatarios. Debe venir una
   *      cadena por cada direcci&oacute;n.
   * @param cc Lista con las direcciones con copia. Debe venir una cadena por
   *      cada direcci&oacute;n.
   * @param bcc Lista con las direcciones de los destinatarios con copia.
   *      Ning&uacute;n otro usuario de los que aparecen en las direcciones
   *      <i>TO</i> y <i>CC</i> sabe que esta persona est&aacute; recibiendo un
   *      duplicado. Debe venir una cadena por cada direcci&oacute;n.
   * @param subject Cadena con el asunto del correo.
   * @param body Cadena con el cuerpo del correo.
   * @param attach Lista con los archivos para anexar al correo. Debe venir un
   *      objeto <code>File</code> por cada uno de los archivos a anexar.
   * @throws EmailException Cuando un par&aacute;metro no es v&aacute;lido.
   *
   */
  public void send(String from, List reply, List to, List cc, List bcc,
    String subject, String body, List attach) throws EmailException {
    send(from, reply, to, cc, bcc, subject, body, attach, PRIORITY_NORMAL);
  }

  /**
   * Env&iacute;a un correo electr&oacute;nico a un grupo de personas.
   *
   * @param from Cadena con la direcci&oacute;n que enviar&aacute; el correo.
   * @param reply Lista con las direcciones <i>reply to</i>. Debe venir una
   *      cadena por cada direcci&oacute;n.
   * @param to Lista con las direcciones de los destinatarios. Debe venir una
   *      cadena por cada direcci&oacute;n.
   * @param cc Lista con las direcciones con copia. Debe venir una cadena por
   *      cada direcci&oacute;n.
   * @param bcc Lista con las direcciones de los destinatarios con copia.
   *      Ning&uacute;n otro usuario de los que aparecen en las direcciones
   *      <i>TO</i> y <i>CC</i> sabe que esta persona est&aacute; recibiendo un
   *      duplicado. Debe venir una cadena por cada direcci&oacute;n.
   * @param subject Cadena con el asunto del correo.
   * @param body Cadena con el cuerpo del correo.
   * @param attach Lista con los archivos para anexar al correo. Debe venir un
   *      objeto <code>File</code> por cada uno de los archivos a anexar.
   * @param priority N&uacute;mero entero que indique la prioridad del correo.<br/>
   *      <br/>
   *      La prioridad indica la puntualidad con la cual el correo se enviar&aacute;
   *      al buz&oacute;n del destinatario, m&aacute;s alta la prioridad, el correo
   *      llegar&aacute; con mayor prioridad. Cada proveedor de correo decide si
   *      se fija o no a esta opci&oacute;n, para tales casos se sugiere utilizar
   *      en su lugar el valor de la prioridad. Los valores de prioridad que se
   *      pueden utilizar son: <code>PRIORITY_HI</code>, <code>PRIORITY_NORMAL</code>
   *      and <code>PRIORITY_LOW</code>
   * @throws EmailException Cuando un par&aacute;metro no es v&aacute;lido.
   *
   */
  public void send(String from, List reply, List to, List cc, List bcc,
    String subject, String body, List attach, int priority) throws
    EmailException {
    // La lista para las respuestas del correo.
    String[] respuesta = new String[reply == null ? 0 : reply.size()];
    // Se convierte la lista en un arreglo para respuestas del correo.
    for (int i =0; i < respuesta.length; i++) {
      // Each reply element must be a String; any other type fails with ClassCastException.
      respuesta[i] = (String) reply.get(i);
    }
    // La lista para los destinatarios del correo.
    String[] para = new String[to.size()];
    // Se convierte la lista en un arreglo para destinatarios del correo.
    for (int i = 0; i < para.length; i++) {
      // to is sized without a null check, so a null list throws NullPointerException. Null reply,
      // cc, bcc and attach lists become empty arrays instead.
      para[i] = (String) to.get(i);
    }
    // La lista de personas con copia del correo.
    String[] copia = new String[cc == null ? 0 : cc.size()];
    //Se convierte la lista en un arreglo para destinatarios con copia del correo.
    for (int i =0; i < copia.length; i++) {
      copia[i] = (String) cc.get(i);
    }
    // La lista de personas invisibles del correo.
    String[] oculto = new String[bcc == null ? 0 : bcc.size()];
    // Se convierte la lista en un arreglo para destinatarios invisibles del correo.
    for (int i =0; i < oculto.length; i++) {
      oculto[i] = (String) bcc.get(i);
    }
    // La lista de anexos del correo.
    File[] adjunto = new File[attach == null ? 0 : attach.size()];
    // Se convierte la lista en un arreglo para archivos anexos del correo.
    for (int i =0; i < adjunto.length; i++) {
      // Attachment elements must be File objects, not path strings.
      adjunto[i] = (File) attach.get(i);
    }
    // Se realiza el envío del correo.
    send(from, respuesta, para, copia, oculto, subject, body, adjunto, priority);
  }

  /**
   * Env&iacute;a un correo electr&oacute;nico a un grupo de personas.
   *
   * @param from Cadena con la direcci&oacute;n que enviar&aacute; el correo.
   * @param reply Arreglo con las direcciones <i>reply to</i>
   * @param to Arreglo con las direcciones de los destinatarios.
   * @param cc Arreglo con las direcciones con copia.
   * @param bcc Arreglo con las direcciones de los destinatarios con copia.
   *      Ning&uacute;n otro usuario de los que aparecen en las direcciones
   *      <i>to</i> y <i>cc</i> sabe que esta persona est&aacute; recibiendo un
   *      duplicado.
   * @param subject Cadena con el asunto del correo.
   * @param body Cadena con el cuerpo del correo.
   * @param attach Arreglo con los archivos para anexar al correo.
   * @throws EmailException Cuando un par&aacute;metro no es v&aacute;lido.
   *
   */
  public void send(String from, String[] reply, String[] to, String[] cc,
    String[] bcc, String subject, String body, File[] attach) throws
      EmailException {
    send(from, reply, to, cc, bcc, subject, body, attach, PRIORITY_NORMAL);
  }

  /**
   * Env&iacute;a un correo electr&oacute;nico a un grupo de personas.
   *
   * @param from Cadena con la direcci&oacute;n que enviar&aacute; el correo.
   * @param reply Arreglo con las direcciones <i>reply to</i>
   * @param to Arreglo con las direcciones de los destinatarios.
   * @param cc Arreglo con las direcciones con copia.
   * @param bcc Arreglo con las direcciones de los destinatarios con copia.
   *      Ning&uacute;n otro usuario de los que aparecen en las direcciones
   *      <i>to</i> y <i>cc</i> sabe que esta persona est&aacute; recibiendo un
   *      duplicado.
   * @param subject Cadena con el asunto del correo.
   * @param body Cadena con el cuerpo del correo.
   * @param attach Arreglo con los archivos para anexar al correo.
   * @param priority N&uacute;mero entero que indique la prioridad del correo.<br/>
   *      <br/>
   *      La prioridad indica la puntualidad con la cual el correo se enviar&aacute;
   *      al buz&oacute;n del destinatario, m&aacute;s alta la prioridad, el correo
   *      llegar&aacute; con mayor prioridad. Cada proveedor de correo decide si
   *      se fija o no a esta opci&oacute;n, para tales casos se sugiere utilizar
   *      en su lugar el valor de la prioridad. Los valores de prioridad que se
   *      pueden utilizar son: <code>PRIORITY_HI</code>, <code>PRIORITY_NORMAL</code>
   *      and <code>PRIORITY_LOW</code>
   * @throws EmailException Cuando un par&aacute;metro no es v&aacute;lido.
   *
   */
  public void send(String from, String[] reply, String[] to, String[] cc,
    String[] bcc, String subject, String body, File[] attach, int priority)
      throws EmailException {
    // All build steps run in one try that turns any MessagingException into a RuntimeException
    // carrying only its message. Only the transport step at the end reports failure as
    // EmailException with the cause kept.
    Message message = null;
    try {
      message = new MimeMessage(session);
      // The sent date is the time the message is built, not the time transport completes.
      message.setSentDate(new Date());
      // Cuenta que envía el email.
      try {
        // Catching AddressException here, a MessagingException subtype, reports the bad address as
        // EmailException. Otherwise the outer catch would turn it into a RuntimeException. Each
        // address loop below relies on the same pattern.
        message.setFrom(new InternetAddress(from));
      }
      catch (AddressException e) {
        // La dirección de email no es válida.
        throw new EmailException(addressError(from), e);
      }
      // Se setean las direcciones que recibirán el correo si éste es respondido.
      if (reply != null && reply.length != 0) {
        // Reply-To is set only for a non-empty array; otherwise no Reply-To header is added.
        InternetAddress[] addresses = new InternetAddress[reply.length];
        for (int i = 0; i < reply.length; i++) {
          String address = reply[i];
          try {
            addresses[i] = new InternetAddress(address);
          }
          catch (AddressException e) {
            // La dirección de email no es válida.
            throw new EmailException(addressError(address), e);
          }
        }
        message.setReplyTo(addresses);
      }
      // Se setea la dirección de destino del email.
      InternetAddress[] addresses = new InternetAddress[to.length];
      // A null to array throws NullPointerException on the line above. The first invalid address
      // stops the whole send before anything is transmitted.
      for (int i = 0; i < to.length; i++) {
        String address = to[i];
        try {
          addresses[i] = new InternetAddress(address);
        }
        catch (AddressException e) {
          // La dirección de email no es válida.
          throw new EmailException(addressError(address), e);
        }
      }
      message.setRecipients(MimeMessage.RecipientType.TO, addresses);
      // Se setea la dirección con copia del email.
      if (cc != null && cc.length != 0) {
        // addresses is reused for CC and BCC. This works only because each array is handed to
        // setRecipients before it is replaced.
        addresses = new InternetAddress[cc.length];
        for (int i = 0; i < cc.length; i++) {
          String address = cc[i];
          try {
            addresses[i] = new InternetAddress(address);
          }
          catch (AddressException e) {
            // La dirección de email no es válida.
            throw new EmailException(addressError(address), e);
          }
        }
        message.setRecipients(MimeMessage.RecipientType.CC, addresses);
      }
      // Se setea la dirección con copia oculta del email.
      if (bcc != null && bcc.length != 0) {
        addresses = new InternetAddress[bcc.length];
        for (int i = 0; i < bcc.length; i++) {
          String address = bcc[i];
          try {
            addresses[i] = new InternetAddress(address);
          }
          catch (AddressException e) {
            // La dirección de email no es válida.
            throw new EmailException(addressError(address), e);
          }
        }
        message.setRecipients(MimeMessage.RecipientType.BCC, addresses);
      }
      //Se setea el asunto.
      message.setSubject(subject);

      //Se setea la prioridad.
      if (priority == PRIORITY_HI ||
          priority == PRIORITY_NORMAL ||
          priority == PRIORITY_LOW) {
        // Only 1, 3 and 5 produce an X-Priority header. Any other value sends the message without
        // one rather than failing.
        message.addHeader("X-Priority", String.valueOf(priority));
      }

      Multipart content = new MimeMultipart();
      BodyPart bodyPart = null;
      // El cuerpo del email.
      bodyPart = new MimeBodyPart();
      // The body is always a text/html part inside a multipart, even with no attachments. Plain
      // text passed here is therefore labelled as HTML.
      bodyPart.setContent(body,"text/html");
      content.addBodyPart(bodyPart);
      // Si se tienen attachments.
      if (attach != null && attach.length != 0) {
        FileDataSource fds = null;
        for (int i =0; i < attach.length; i++) {
          File file = attach[i];
          // Every file must exist and be a regular file. A directory or missing path aborts the
          // whole send, so a partial attachment set is never sent.
          if (!file.exists() || !file.isFile()) {
            // El archivo no existe.
            throw new EmailException(fileError(file));
          }
          bodyPart = new MimeBodyPart();
          fds = new FileDataSource(file);
          bodyPart.setDataHandler(new DataHandler(fds));
          // Only the last path component is used as the attachment name; for example,
          // /tmp/report.pdf appears as report.pdf.
          bodyPart.setFileName(file.getName());
          content.addBodyPart(bodyPart);
        }
      }
      message.setContent(content);
    }
    catch (MessagingException e) {
      throw new RuntimeException(e.getLocalizedMessage());
    }
    try {
      // Delivery failures are the only errors reported as EmailException with the original
      // MessagingException kept as cause.
      Transport.send(message);
    }
    catch (MessagingException e) {
      throw new EmailException("No se ha podido entregar el mensaje a las cuentas de correo electrónico indicadas", e);
    }
  }

  /**
   * Invoca la depuraci&oacute;n del objeto.
   *
   */
  protected void finalize() throws Throwable {
    // Drops this object's reference to the JNDI session.
    session = null;
  }
}
