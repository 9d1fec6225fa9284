/*
 * Keeps a stack of ListConverter states whose top slot starts as null. pushState overwrites the
 * top slot instead of deepening the stack, while reset adds a new null slot that pop later
 * removes.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.Stack2;

final class ChartContextStack
{
	private Stack2<ListConverter> states = new Stack2<ListConverter>();

	ChartContextStack() {
		reset();
	}

	final void reset() {
		states.push(null);
	}

	final void pop() {
		states.pop();
	}

	final void pushState(DocumentBuilder builder, StyleApplier2 styleRunApplier, ResourceLoader2 stripToPage,
			String startFrom, double horizontalOffset, boolean useRange) {
		peek();
		ListConverter state = new ListConverter(builder, styleRunApplier, stripToPage, startFrom, horizontalOffset, useRange);
		states.pop();
		states.push(state);
	}

	final ListConverter peek() {
		return states.peek();
	}
}
