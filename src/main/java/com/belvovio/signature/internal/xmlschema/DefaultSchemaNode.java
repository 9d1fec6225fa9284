/*
 * Schema node whose constructor fixes its node kind at 9.
 */
package com.belvovio.signature.internal.xmlschema;

public class DefaultSchemaNode extends ElementSchemaBase {
	public DefaultSchemaNode() {
		this.setNodeKind(9);
	}

}
