/*
 * Prints and evaluates an XPath variable reference that delegates to a NodeFunction and always
 * reports kind 5, whatever the context.
 */
package com.belvovio.signature.internal.c.a.i.internal.xsd;

import com.belvovio.signature.internal.array.StringFormatter;

class CurrentNodeExpression extends Expression {
	private NodeFunction function;

	public CurrentNodeExpression(NodeFunction function) {
		this.function = function;
	}

	@Override
	public String toString() {
		return StringFormatter.concat(new String[] { "$", function.getName().toString() });
	}

	@Override
	public int getKind() {
		return 5;
	}

	@Override
	public int getKindFor(NavigatorSource iterator) {
		return 5;
	}

	@Override
	public Object evaluate(NavigatorSource nav) {
		NodeBase node = nav.getNamespaceResolver();
		// The function gets the current resolver only when it is a NamespaceNode, and null
		// otherwise.
		return function.evaluate(node instanceof NamespaceNode ? (NamespaceNode) node : null);
	}
}
