/*
 * Builds a chain of three listeners with InputFieldEventMulticaster, then checks call order and
 * removal one at a time, down to an empty chain. It also checks that adding to a null chain
 * returns the bare listener and that removing an unknown listener returns the chain unchanged.
 */
package de.h17p.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import de.h17p.gui.event.InputFieldEventMulticaster;
import de.h17p.gui.event.InputFieldListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The listener chains every multicaster of the framework is built on.
 */
class EventMulticasterTest {

	@Test
	void chainsCallEveryListenerInOrderAndRemoveOneAtATime() {
		List<String> calls = new ArrayList<String>();
		InputFieldListener first = e -> calls.add("first");
		InputFieldListener second = e -> calls.add("second");
		InputFieldListener third = e -> calls.add("third");
		InputFieldListener chain = InputFieldEventMulticaster.addListener(null, first);
		// With a null chain, addListener returns the listener itself and not a wrapper around it.
		assertSame(first, chain);
		chain = InputFieldEventMulticaster.addListener(chain, second);
		chain = InputFieldEventMulticaster.addListener(chain, third);
		chain.inputFieldChanged(null);
		assertEquals(List.of("first", "second", "third"), calls);

		calls.clear();
		chain = InputFieldEventMulticaster.removeListener(chain, second);
		chain.inputFieldChanged(null);
		assertEquals(List.of("first", "third"), calls);
		// The new lambda is not in the chain, so removeListener returns the identical chain
		// object.
		assertSame(chain, InputFieldEventMulticaster.removeListener(chain, e -> { }));

		chain = InputFieldEventMulticaster.removeListener(chain, first);
		assertSame(third, chain);
		// Removing the only remaining listener leaves a null chain.
		assertNull(InputFieldEventMulticaster.removeListener(chain, third));
	}
}
