package com.seldetra.example;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import org.apache.activemq.broker.BrokerService;

/**
 * The example's ActiveMQ broker "seldetra", started with the web app and stopped with it (a broker
 * that vm:// creates on its own stops when its last connection closes, and the queue is lost).
 * The web app reaches it in the same JVM (jetty-env.xml); other programs at
 * tcp://127.0.0.1:PORT, PORT from the system property seldetra.jms.port (61616 by default).
 */
public class JmsBroker implements ServletContextListener {

	private BrokerService broker;

	public void contextInitialized(ServletContextEvent evento) {
		try {
			broker = new BrokerService();
			broker.setBrokerName("seldetra");
			broker.setPersistent(false);
			broker.setUseJmx(false);
			broker.addConnector("tcp://127.0.0.1:" + System.getProperty("seldetra.jms.port", "61616"));
			broker.start();
		} catch (Exception e) {
			throw new IllegalStateException("The JMS broker did not start", e);
		}
	}

	public void contextDestroyed(ServletContextEvent evento) {
		try {
			broker.stop();
			broker.waitUntilStopped();
		} catch (Exception e) {
			evento.getServletContext().log("The JMS broker did not stop", e);
		}
	}
}
