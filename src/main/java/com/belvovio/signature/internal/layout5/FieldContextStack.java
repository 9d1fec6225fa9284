/*
 * Keeps a stack of RTF reader states seeded with a root state, so each pushed scope gets a state
 * whose parent is the state on top at that moment. popScope leaves current on the state just
 * removed, and getTopContext falls back to it only once the stack is empty.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.Stack2;

final class FieldContextStack {
	private RtfFieldContext context;
	private RtfReaderState current;
	private Stack2<RtfReaderState> states = new Stack2<RtfReaderState>();

	FieldContextStack(RtfFieldContext rtfFieldContext) {
		this.context = rtfFieldContext;
		this.current = new RtfReaderState(this.context);
		this.states.push(this.current);
	}

	final void pushScope(RtfElement rtfElement) throws Exception {
		RtfReaderState topContext = getTopContext();
		this.current = new RtfReaderState(this.context, topContext, rtfElement);
		this.states.push(this.current);
	}

	final void popScope() {
		this.current = this.states.pop();
	}

	final RtfReaderState getTopContext() {
		return this.states.size() > 0 ? this.states.peek() : this.current;
	}

	final RtfReaderState getCurrentContext() {
		// Parent of the top state, meaning the scope that enclosed it.
		return getTopContext().getParent();
	}

	final int getCount() {
		return this.states.size();
	}
}
