package com.seldetra.framework.extra.io;

import static org.junit.jupiter.api.Assertions.*;

import com.seldetra.framework.extra.ClaseBaseFramework;
import com.seldetra.framework.extra.web.taglibs.TagSupportBase;

import javax.jms.JMSException;
import javax.naming.Context;

import org.apache.activemq.broker.BrokerService;
import org.apache.activemq.jndi.ActiveMQInitialContextFactory;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * An ActiveMQ broker of the test's own (one that vm:// creates stops with its last connection and
 * loses the queue). JmsQueueClient's new InitialContext() reaches it through ActiveMQ's JNDI
 * factory, named here by system properties (they outrank src/test/resources/jndi.properties, which
 * names MemoryNaming for the other tests; this class runs in a JVM of its own and clears them).
 * Its default factory name and a dynamic queue serve as JNDI names. Prefetch 0 makes a read
 * without waiting ask the broker instead of answering from what has been pushed so far.
 */
@Timeout(60)
class JmsQueueClientTest {

	static final String FACTORIA = "QueueConnectionFactory", COLA = "dynamicQueues/seldetra.pruebas";
	static BrokerService broker;

	@BeforeAll
	static void broker() throws Exception {
		broker = new BrokerService();
		broker.setPersistent(false);
		broker.setUseJmx(false);
		broker.addConnector("tcp://127.0.0.1:18172");
		broker.start();
		System.setProperty(Context.INITIAL_CONTEXT_FACTORY, ActiveMQInitialContextFactory.class.getName());
		System.setProperty(Context.PROVIDER_URL, "tcp://127.0.0.1:18172?jms.prefetchPolicy.queuePrefetch=0");
	}

	@AfterAll
	static void stop() throws Exception {
		System.clearProperty(Context.INITIAL_CONTEXT_FACTORY);
		System.clearProperty(Context.PROVIDER_URL);
		broker.stop();
	}

	@Test
	void messagesAreReadInOrderThenTheQueueIsEmpty() throws Exception {
		new ClaseBaseFramework().sendJmsMessage(FACTORIA, COLA, "uno");
		new TagSupportBase().sendJmsMessage(FACTORIA, COLA, "dos");
		JmsQueueClient cola = new JmsQueueClient(FACTORIA, COLA);
		cola.open();
		cola.sendTextMessage("tres");
		assertEquals("uno", cola.readTextMessage(true));
		assertEquals("dos", cola.readTextMessage(true));
		assertEquals("tres", cola.readTextMessage(true));
		assertNull(cola.readTextMessage(false));
		cola.close();
	}

	@Test
	void readAllEmptiesTheQueueAndAClosedClientOpensAgain() throws Exception {
		JmsQueueClient cola = new JmsQueueClient(FACTORIA, COLA);
		cola.open();
		cola.sendTextMessage("a");
		cola.sendTextMessage("b");
		cola.readAll();
		assertNull(cola.readTextMessage(false));
		cola.sendTextMessage("c");
		cola.stopRead(); // a read starts reading again
		assertEquals("c", cola.readTextMessage(false));
		cola.sendTextMessage("d");
		cola.close();
		// opened again, reading starts again; a message read does not come back
		cola.open();
		assertEquals("d", cola.readTextMessage(false));
		cola.close();
		cola.open();
		assertNull(cola.readTextMessage(false));
		cola.close();
		assertThrows(JMSException.class, new JmsQueueClient(FACTORIA, "jms/NoExiste")::open);
	}
}
