/*
 * Sends and receives text messages on one JMS queue, finding the connection factory and queue by
 * JNDI name. open() creates the connection and session; the sender and receiver are made on first
 * use and reused until close() releases everything. Consumers get messages only once the
 * connection is started, which readTextMessage does once per open through startRead, tracked by
 * lecturaIniciada.
 */
package com.seldetra.framework.extra.io;

import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.Queue;
import javax.jms.QueueConnection;
import javax.jms.QueueConnectionFactory;
import javax.jms.QueueReceiver;
import javax.jms.QueueSender;
import javax.jms.QueueSession;
import javax.jms.Session;
import javax.jms.TextMessage;
import javax.naming.InitialContext;

//clase que permite trabajar con Colas JMS
public class JmsQueueClient
{
	
	String                 jndiFactory;
	String                 jndiQueue;
	/**
	 * Kept after the first lookup, so a reopen reuses it; the queue is looked up again on every
	 * open.
	 */
	QueueConnectionFactory fact;
  
  Queue                  cola;
  QueueConnection        con;
  Destination            dest;
  QueueSession           session;
  
  QueueSender            sender;
  QueueReceiver          receiver;

  boolean                lecturaIniciada;

  public JmsQueueClient(String factoria, String cola)
  {
  	jndiFactory     = factoria;
  	jndiQueue       = cola;
  	fact            = null;
  	lecturaIniciada = false;
  }
  
  public void open() throws JMSException
  {
  	try
  	{
    	InitialContext context   = new InitialContext();
    	if (fact==null)
        fact        = (QueueConnectionFactory) context.lookup(jndiFactory);
  	  con         = fact.createQueueConnection();
  	  // Non-transacted session with automatic acknowledgement: a message read is gone from the queue.
  	  session     = con.createQueueSession(false,Session.AUTO_ACKNOWLEDGE);
  	  cola        = (Queue) context.lookup(jndiQueue);
  	}
  	catch (Exception e)
  	{
  		// Releases whatever the failed open created, ignoring errors there, before reporting the
  		// original failure.
  		try{close();}catch(Exception ex){}
  		throw new JMSException("Error al iniciar el cliente JMS :"+e);
  	}
  }
 
  public void close() throws JMSException
  {
  	try
  	{
    	if (sender!=null)
    		sender.close();
    	if (receiver!=null)
    		receiver.close();
    	if (session!=null)
    		session.close();
    	if (con!=null)
    		con.close();
  	}
  	catch (Exception e)
  	{
  		throw new JMSException("Error al cerrar cliente JMS :"+e);
  	}
  	sender   = null;
  	receiver = null;
  	session  = null;
  	con      = null;
  	lecturaIniciada = false;
  }

  //enviamos un texto
  public void sendTextMessage(String mensaje) throws JMSException
  {
    // Needs open() first; sending works without starting the connection.
    TextMessage msg = session.createTextMessage();
    msg.setText(mensaje);
    if (sender==null)
	  	sender      = session.createSender(cola);
    sender.send(msg);
  }
	
  //recibimos un TextMessage
  public String readTextMessage(boolean espera) throws JMSException
  {
  	if (receiver==null)
    	receiver    = session.createReceiver(cola);
  	if (!lecturaIniciada)
  		startRead();
  	TextMessage msg;
  	// true blocks until a message arrives; false returns null at once when none is available; a
  	// non-text message makes the cast throw ClassCastException.
  	if (espera)
  	    msg         = (TextMessage) receiver.receive();
  	else
    	msg         = (TextMessage) receiver.receiveNoWait();
  	if (msg==null)
  		return null;
  	String texto 	  = msg.getText();
  	return texto;
  }
  
  //limpiamos la lista de invocaciones
	public void readAll() throws JMSException
	{
		if (receiver==null)
		  receiver    = session.createReceiver(cola);
		// Starts delivery and discards every message available now; lecturaIniciada stays false,
		// so the next readTextMessage calls start again, which has no effect on a started
		// connection.
		con.start();
		Message msg;
		do
		{
		  msg = receiver.receiveNoWait();
		}while (msg!=null);
	}
	
  //activamos la lectura
	public void startRead() throws JMSException
	{
		con.start();
		lecturaIniciada=true;
	}

  //detenemos la lectura
	public void stopRead() throws JMSException
	{
		// Pauses delivery; the next readTextMessage starts it again.
		con.stop();
		lecturaIniciada=false;
	}
}
