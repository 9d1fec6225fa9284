/*
 * Calls the base write between beginScope and endScope.
 */
package com.belvovio.signature.internal.document.layout.internal;

public final class ScopedVisitor extends VisitorBase {
	@Override
	public final void write(ScopeWriter writer) {
		writer.beginScope();
		super.write(writer);
		writer.endScope();
	}
}
