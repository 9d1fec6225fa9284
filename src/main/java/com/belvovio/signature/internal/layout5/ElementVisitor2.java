/*
 * Visitor contract taking a flag in both methods: an order value and a visit into a ByteSink; it
 * also redeclares hashCode.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ByteSink;

abstract interface ElementVisitor2 {

	public abstract int getOrder(boolean flag);

	public abstract void visit(ByteSink sink, boolean flag) throws Exception;

	@Override
	public abstract int hashCode();
}
