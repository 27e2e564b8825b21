package com.seldetra.framework.extra.io;

import static org.junit.jupiter.api.Assertions.*;

import com.seldetra.framework.extra.ClaseBaseFramework;
import com.seldetra.framework.extra.web.taglibs.TagSupportBase;
import com.seldetra.framework.test.MemoryNaming;

import javax.jms.JMSException;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.broker.BrokerService;
import org.apache.activemq.command.ActiveMQQueue;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * An ActiveMQ broker of the test's own (one that vm:// creates stops with its last connection and
 * loses the queue); its factory and queue are bound in the tests' naming. Prefetch 0 makes a read
 * without waiting ask the broker instead of answering from what has been pushed so far.
 */
@Timeout(60)
class JmsQueueClientTest {

	static BrokerService broker;

	@BeforeAll
	static void broker() throws Exception {
		broker = new BrokerService();
		broker.setPersistent(false);
		broker.setUseJmx(false);
		broker.addConnector("tcp://127.0.0.1:18172");
		broker.start();
		MemoryNaming.bind("jms/Factoria", new ActiveMQConnectionFactory("tcp://127.0.0.1:18172?jms.prefetchPolicy.queuePrefetch=0"));
		MemoryNaming.bind("jms/Cola", new ActiveMQQueue("seldetra.pruebas"));
	}

	@AfterAll
	static void stop() throws Exception {
		broker.stop();
	}

	@Test
	void messagesAreReadInOrderThenTheQueueIsEmpty() throws Exception {
		new ClaseBaseFramework().sendJmsMessage("jms/Factoria", "jms/Cola", "uno");
		new TagSupportBase().sendJmsMessage("jms/Factoria", "jms/Cola", "dos");
		JmsQueueClient cola = new JmsQueueClient("jms/Factoria", "jms/Cola");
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
		JmsQueueClient cola = new JmsQueueClient("jms/Factoria", "jms/Cola");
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
		assertThrows(JMSException.class, new JmsQueueClient("jms/Factoria", "jms/NoExiste")::open);
	}
}
