/*
 * Contract for a builder that adds or inserts child nodes under a current ItemCollection4 parent.
 * It also exposes the node factory and the OOXML attribute reader.
 */
package com.belvovio.signature.internal.layout5;

interface FillContext
{
	void addChild(ChildNode node);

	void insertChild(ChildNode child, ItemCollection4 parent);

	void flush() throws Exception;

	ItemCollection4 getCurrentNode();

	void close() throws Exception;

	void setParent(ItemCollection4 parent) throws Exception;

	DocumentBuilderBase getNodeFactory();
	
	OoxmlAttributeReader getContext();
}
