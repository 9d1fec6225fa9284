/*
 * Node type that adds nothing to NodeTypeBase except reporting node type 10.
 */
package com.belvovio.signature.internal.xml.dom;

@SuppressWarnings("rawtypes")
class DocumentTypeNode extends NodeTypeBase {

	@Override
	public int getNodeType() {
		return 10;
	}

}
