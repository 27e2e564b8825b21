package com.seldetra.example;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** jms.jsp sends three messages to the example's broker and reads them back. */
class JmsIT {

	@Test
	void messagesComeBackInOrderThenTheQueueIsEmpty() throws Exception {
		String page = StartupIT.get("jms.jsp");
		assertTrue(page.contains("<span id=\"leidos\">uno,dos,tres</span>"), page);
		assertTrue(page.contains("<span id=\"vacia\">null</span>"), page);
	}
}
