/*
 * Schema type that reports node kind 34 and value kind 6.
 */
package com.belvovio.signature.internal.xmlschema;

public class SchemaTypeInfo extends SchemaTypeBase {

	@Override
	public int getNodeKind() {
		return 34;
	}

	@Override
	public int getValueKind() {
		return 6;
	}
}
