/*
 * Declares paired start and end callbacks for an element, each receiving the DocumentBuilderBase.
 */
package com.belvovio.signature.internal.layout5;

abstract class ElementHandler
{
	abstract void onStartElement(DocumentBuilderBase builder) throws Exception;

	abstract void onEndElement(DocumentBuilderBase builder) throws Exception;
}
