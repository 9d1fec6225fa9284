/*
 * Typed node that reports node type 53 and evaluates a string by normalizing it and converting it
 * through ValueConverter. The name table and transform arguments are not used, and evaluate simply
 * delegates to evaluateNode.
 */
package com.belvovio.signature.internal.xml.dom;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Copyable;

class DecimalTypeNode extends TypedNodeBase {

	@Override
	public int getNodeType() {
		return 53;
	}

	@Override
	public Object evaluate(String s, NameTable table, StringTransform transform) {
		return evaluateNode(s, table, transform);
	}

	@Override
	Copyable evaluateNode(String s, NameTable table, StringTransform transform) {
		return ValueConverter.convert(normalize(s));
	}
}
