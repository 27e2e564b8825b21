package com.seldetra.framework.util.jmail;

import com.seldetra.framework.exception.CryptoException;
import com.seldetra.framework.exception.EmailException;
import com.seldetra.framework.exception.PropertiesLoadException;
import com.seldetra.framework.parameters.InitParameters;
import com.seldetra.framework.util.commons.Utilities;
import com.seldetra.framework.util.crypto.Crypto;

import java.util.Date;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.activation.FileDataSource;
import javax.mail.BodyPart;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.apache.log4j.Logger;

/**
 * Builds and sends one message through JavaMail from the values set on this object. Server, sender
 * and credentials come from InitParameters at construction, and setters can override them before
 * send.
 */
public class Email {
	private String host;
    private String jndiName;
	private boolean debug;
	private String from;
    private String nameFrom;
	private String [] to;
	private String [] cc;
	private String [] bcc;
	private String subject;
	private String text;
	private boolean html;
    private String htmlFontFace;
    private String htmlFontSize;
	private boolean attachment;
	private String [] attachmentFile;
	private String authUser;
	private String authPassword;
	private String protocol;
	private boolean auth;
    private int priorityLevel;
	private static Logger logger = Logger.getLogger(Email.class.getName());
	/**
	 * Reads MAIL_HOST, MAIL_ADMIN, MAIL_ADMIN_PWD, MAIL_JNDI and MAIL_ADMIN_NAME. MAIL_ADMIN
	 * serves as both the login user and the default sender. A decryption or property-load failure
	 * is rethrown as EmailException, so no half-configured instance is ever returned.
	 */
	public Email() throws EmailException
	{
        try {
            Crypto crypto = Crypto.getInstance();
            host = InitParameters.getValue("MAIL_HOST");
            logger.debug(host);
            authUser = InitParameters.getValue("MAIL_ADMIN");
            logger.debug(authUser);
            // The configured password is stored encrypted, and only the decrypted value is kept in
            // the field.
            authPassword = crypto.doDecrypt(InitParameters.getValue("MAIL_ADMIN_PWD"));
            jndiName = InitParameters.getValue("MAIL_JNDI");
            from = InitParameters.getValue("MAIL_ADMIN");
            logger.debug(from);
            nameFrom = InitParameters.getValue("MAIL_ADMIN_NAME");
            logger.debug(nameFrom);
            protocol = "mail.smtp.host";
        }
        catch(CryptoException e) {
            logger.error(e.getMessage(), e);
            throw new EmailException("Hubo un error en el proceso de desencripatción del password",e);
        }
        catch(PropertiesLoadException e) {
            logger.error(e.getMessage(), e);
            throw new EmailException("No se pudo cargar parámetros inciales de Envio de emails",e);
        }
		// These defaults are applied only after the configuration has loaded: debug off,
		// authentication on, plain text, no attachments, priority 4.
		this.debug = false;
		this.to = null;
		this.cc = null;
		this.bcc = null;
		this.subject = null;
		this.text = null;
		this.html = false;
		this.htmlFontFace = "Arial, Helvetica";
		this.htmlFontSize = "2";
		this.attachment = false;
		this.attachmentFile = null;
		this.auth = true;
        this.priorityLevel = 4;
	}

	/**
	 * Metodo que me permite enviar el email
	 */
	public void send() throws EmailException {
		// Every failure is wrapped in EmailException by the catch at the end. This includes the
		// MessagingException raised here for a missing host, recipient or sender.
		try
		{
			String mailer = "smtpsend";
			InternetAddress [] toAddrs = null;
			InternetAddress [] ccAddrs = null;
			InternetAddress [] bccAddrs = null;
			Multipart multipart = null;
			BodyPart bodypart = null;
			DataSource datasource = null;
			Session session = null;
			Properties props = new Properties(System.getProperties());
			if(Utilities.isNull(this.getHost()))
				throw new MessagingException("No se ha especificado un \"Host\" ");
			props.put("mail.transport.protocol", this.getProtocol());
			props.put("mail.smtp.host", this.getHost());

			// With authentication on, the session gets an authenticator carrying authUser and
			// authPassword. props are this send's own copy over the JVM's system properties, and
			// mail.smtp.auth follows isAuth() whatever those say.
			props.put("mail.smtp.auth", String.valueOf(isAuth()));
			if(isAuth()) {
                session = Session.getInstance(props, new EmailAuthenticator(this.getAuthUser(),this.getAuthPassword()));
            }
			else
				session = Session.getInstance(props, null);

			session.setDebug(this.getDebug());
			Message msg = new MimeMessage(session);
			// Recipients are required. When to is absent, nothing is built and the else branch
			// throws.
			if(!Utilities.isNull(to))
			{ //Si "to" no es null
				toAddrs = new InternetAddress[to.length];
				for(int i = 0; i < to.length;i++)
					toAddrs[i] = new InternetAddress(to[i]);
				msg.setRecipients(Message.RecipientType.TO, toAddrs);
				//Si "cc" no es null
				if(!Utilities.isNull(this.getCc())) {
					ccAddrs = new InternetAddress[cc.length];
					for(int i = 0; i < cc.length;i++)
						ccAddrs[i] = new InternetAddress(cc[i]);
					msg.setRecipients(Message.RecipientType.CC, ccAddrs);
				}
				//Si "bcc" no es null
				if(!Utilities.isNull(this.getBcc())) {
					bccAddrs = new InternetAddress[bcc.length];
					for(int i = 0; i < bcc.length;i++)
						bccAddrs[i] = new InternetAddress(bcc[i]);
					msg.setRecipients(Message.RecipientType.BCC, bccAddrs);
				}

				if (!Utilities.isNull(this.getSubject()))
					msg.setSubject(this.getSubject());

				// The sender falls back to authUser when from is absent, and send fails only if
				// both are absent. nameFrom is the display name in either case.
				if(Utilities.isNull(this.getFrom()) && Utilities.isNull(this.getAuthUser()))
					throw new MessagingException("\"From\" no se ha especificado");
				if (Utilities.isNull(this.getFrom()))
					msg.setFrom(new InternetAddress(this.getAuthUser(),nameFrom));
				else
					msg.setFrom(new InternetAddress(this.getFrom(),nameFrom));

				//Si modo attachment esta activo
				if(this.getAttachment() && !Utilities.isNull(this.getAttachmentFile()) ) {
					multipart = new MimeMultipart();
					// With no text, the multipart holds only the files.
					if(!Utilities.isNull(getText())) {
						bodypart = new MimeBodyPart();
						if(this.getHtml()) {
							// The HTML wrapper puts the text inside a FONT tag. With size "2",
							// face "Arial, Helvetica" and text "Hi", the body is <HTML><BODY><FONT
							// SIZE="2" FACE="Arial, Helvetica">Hi</FONT></BODY></HTML>.
							StringBuffer text=new StringBuffer();
							text.append("<HTML><BODY><FONT SIZE=\"");text.append(this.getHtmlFontSize());
							text.append("\" FACE=\"");text.append(this.getHtmlFontFace());
							text.append(new StringBuffer("\">").append(this.getText()).toString());
							text.append("</FONT></BODY></HTML>");
							bodypart.setContent(text.toString(),"text/html");
							logger.info("Si email es de formato html.");
						}
						else {
							bodypart.setText(this.getText());
							logger.info("Si email es de formato texto plano.");
						}

						multipart.addBodyPart(bodypart);
					}
					if(!Utilities.isNull(getAttachmentFile())) {
						// j is declared outside the loop so that the log line after it can report
						// how many files were attached.
						int j=0;
						for(j = 0; j< this.getAttachmentFile().length;j++) {
							bodypart = new MimeBodyPart();
							datasource = new FileDataSource(this.getAttachmentFile()[j]);
							bodypart.setDataHandler(new DataHandler(datasource));
							// The file name shown to recipients is the path string exactly as it
							// was set.
							bodypart.setFileName(this.getAttachmentFile()[j]);
							multipart.addBodyPart(bodypart);
						}
						logger.info(new StringBuffer("Se ha atachado ").append(j).append(" archivos el email").toString());
					}

					msg.setContent(multipart);
				}
				else { //Sin attachment
					if(!Utilities.isNull(getText())) {
						if(this.getHtml()) {
							// This is the same wrapper as in the attachment branch, but it is set
							// directly as the message content.
							StringBuffer text=new StringBuffer();
							text.append("<HTML><BODY><FONT SIZE=\"");text.append(this.getHtmlFontSize());
							text.append(new StringBuffer("\" FACE=\"").append(this.getHtmlFontFace()).toString());
							text.append(new StringBuffer("\">").append(this.getText()).toString());
							text.append("</FONT></BODY></HTML>");
							msg.setContent(text.toString(),"text/html");
							logger.info("Se email es de formato html.");
						}
						else {
							msg.setText(this.getText());
							logger.info("Se email es de formato texto plano.");
						}
					}
				}
				msg.setHeader("X-Mailer",mailer);
				msg.setSentDate(new Date());
                // X-Priority carries priorityLevel as a decimal string, which is 4 unless changed.
                msg.addHeader("X-Priority",new StringBuffer("").append(this.priorityLevel).toString());
                Transport.send(msg);
				logger.info("Se envio el email");
			}
			else
				throw new MessagingException("No se ha especificado \"To\" ");
		}
		catch(Exception ex)
		{
			logger.error(ex.getMessage(),ex);
			throw new EmailException(new StringBuffer("Error en el envío de email: ").append(ex.getMessage()).toString(), ex);
		}
	}

	public boolean isAttachment() {
		return this.attachment;
	}

	public String getAuthPassword() {
		return this.authPassword;
	}

	public String getAuthUser() {
		return this.authUser;
	}

	public boolean isDebug() {
		return this.debug;
	}

	public boolean isHtml() {
		return this.html;
	}

	public String getProtocol() {
		return this.protocol;
	}

	public void setProtocol(String protocol) {
		this.protocol = protocol;
	}

	public boolean isAuth() {
		return this.auth;
	}

	/**
	 * Setea si el email requiere autenticación
	 */
	public void setAuth(boolean auth) {
		this.auth = auth;
	}

	/**
	 * Regresa los path de los attachment
	 */
	public String[] getAttachmentFile()
	{
		return this.attachmentFile;
	}

	/**
	 * Regresa la lista de cuentas de email bcc
	 */
	public String[] getBcc()
	{
		return this.bcc;
	}

	/**
	 * Regresa la lista de cuentas de email cc
	 */
	public String[] getCc()
	{
		return this.cc;
	}

	/**
	 * Regresa la cuenta de email from
	 */
	public String getFrom()
	{
		return this.from;
	}

	/**
	 * Regresa el servidor encargada de hacer el circuito de envío
	 */
	public String getHost()
	{
		return this.host;
	}

	public String getHtmlFontFace()
	{
		return this.htmlFontFace;
	}

	public String getHtmlFontSize()
	{
		return this.htmlFontSize;
	}

	/**
	 * Regresa el subject del email
	 */
	public String getSubject ()
	{
		return this.subject;
	}

	/**
	 * Regresa el mensaje del email
	 */
	public String getText()
	{
		return this.text;
	}

	/**
	 * Regresa la lista de cuentas de email para entrega
	 */
	public String[] getTo()
	{
		return this.to;
	}

	/**
	 * Setea si los email llevan attachment activado
	 */
	public void setAttachment(boolean attachment)
	{
		this.attachment = attachment;
	}

	/**
	 * Setea las path de los attachment.
	 */

	public void setAttachmentFile(String path)
	{
		// Replaces any earlier list with a one-element array. The single-address setTo, setCc and
		// setBcc behave the same way.
		this.attachmentFile = new String[1];
		this.attachmentFile[0] = path;
	}

	/**
	 * Setea las path de los attachment.
	 */
	public void setAttachmentFile(String[] attachmentFile)
	{
		this.attachmentFile = attachmentFile;
	}

	/**
	 * Setea el password de la autorización
	 */
	public void setAuthPassword(String authPassword)
	{
		this.authPassword = authPassword;
	}

	/**
	 * Setea el usuario de la autorización
	 */
	public void setAuthUser(String authUser)
	{
		this.authUser = authUser;
	}

	/**
	 * Setea la dirección de bcc.
	 */
	public void setBcc(String email)
	{
		this.bcc = new String[1];
		this.bcc[0] = email;
	}

	/**
	 * Setea la lista de direcciones de bcc.
	 */
	public void setBcc(String[] bcc)
	{
		this.bcc = bcc;
	}

	/**
	 * Setea la dirección de cc.
	 */
	public void setCc(String email)
	{
		this.cc = new String[1];
		this.cc[0] = email;
	}

	/**
	 * Setea la lista de direcciones de cc.
	 */
	public void setCc(String[] cc)
	{
		this.cc = cc;
	}

	/**
	 * Setea el flag de debug.
	 */
	public void setDebug(boolean debug)
	{
		this.debug = debug;
	}

	/**
	 * Setea la dirección de from.
	 */
	public void setFrom(String from)
	{
		this.from = from;
	}

	/**
	 * Setea el servidor encargada de hacer el circuito de envío
	 */
	public void setHost(String host)
	{
		this.host = host;
	}

	/**
	 * Setea el flag de html
	 * @param html true si el texto es formato html
	 */
	public void setHtml(boolean html)
	{
		this.html = html;
	}

	/**
	 * Setea la cara del font usado
	 */
	public void setHtmlFontFace(String htmlFontFace)
	{
		this.htmlFontFace = htmlFontFace;
	}

	/**
	 * Setea el tamaño del font usado.
	 */
	public void setHtmlFontSize(String htmlFontSize)
	{
		this.htmlFontSize = htmlFontSize;
	}

	/**
	 * Setea el subject del email.
	 */
	public void setSubject(String subject)
	{
		this.subject = subject;
	}

	/**
	 * Setea el mensaje del email.
	 */
	public void setText(String text)
	{
		this.text = text;
	}

	/**
	 * Setea la lista de cuentas a las que se enviará.
	 */
	public void setTo(String[] to)
	{
		this.to = to;
	}

	/**
	 * Setea la dirección a la que se enviara por unica ves.
	 */
	public void setTo(String email)
	{
		this.to = new String[1];
		this.to[0] = email;
	}

	public boolean getAttachment ()
	{
		return this.attachment;
	}

	public boolean getDebug() {
		return this.debug;
	}

	public boolean getHtml() {
		return this.html;
	}

	/**
	 * Sample send using the configured account, one recipient, HTML text and the top priority 9.
	 * Errors are only printed.
	 */
	public static void prueba()	{
		try {
			Email mail = new Email();
			mail.setAuth(true);
            mail.setNameFrom("Carlos Ruiz M.");
			String [] to = new String[1];
			to[0] = "usuario@correo.example";
			mail.setTo(to);
			mail.setSubject("Prueba de email");
			mail.setHtml(true);
            mail.setPriorityLevel(9);
			mail.setText("<b>Prueba de envio de email</b><br><h2>Prueba</h2><marquee>Litle test</marquee>");
			mail.send();
		}
		catch (EmailException e) {
			e.printStackTrace();
		}
	}

    /**
     * Regresa el nombre del from
     * */
    public String getNameFrom() {
        return nameFrom;
    }

    /**
     * Setea el nombre del from
     * */
    public void setNameFrom(String nameFrom) {
        this.nameFrom = nameFrom;
    }

    /**
     * Regresa el nivel de prioridad
     * */
    public int getPriorityLevel() {
        return priorityLevel;
    }

    /**
     * Setea el nivel de prioridad
     * */
    public void setPriorityLevel(int priorityLevel) {
        // Only the upper bound is enforced. Values above 9 become 9, while smaller ones, including
        // zero and negatives, are stored as given.
        if(priorityLevel > 9) //Si excedemos el limite superior
            priorityLevel = 9;
        this.priorityLevel = priorityLevel;
    }
}
