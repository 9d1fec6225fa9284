/*
 * Subclass of DocumentTypeNode that changes only the reported node type, to 11.
 */
package com.belvovio.signature.internal.xml.dom;

class DocumentFragmentNode extends DocumentTypeNode {

	@Override
	public int getNodeType() {
		return 11;
	}

}
