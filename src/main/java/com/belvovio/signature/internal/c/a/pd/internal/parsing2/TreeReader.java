/*
 * Rebuilds a document tree from parse callbacks and writes it to a stream when the document ends.
 * startDocument creates the XmlReader tree and makes it the current node. Each startElement
 * appends a new element under the current node and steps into it, and endElement climbs back to
 * the parent. Text, whitespace and processing instructions are appended at the current position.
 * Calls must therefore begin with startDocument, and element starts and ends must stay balanced.
 * Parse problems of every level are logged rather than thrown.
 */
package com.belvovio.signature.internal.c.a.pd.internal.parsing2;

import com.belvovio.signature.internal.c.a.pd.internal.diagnostics.Debug2;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlAttribute2;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlElement;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNode;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlProcessingInstruction;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlReader;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlText;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class TreeReader extends NullHandler {

	private XmlReader treeBuilder;
	private XmlNode currentNode;
	private Stream stream;

	public TreeReader(Stream stream) {
		this.stream = stream;
	}

	@Override
	public void startDocument() {
		// Any other callback that comes before this one finds treeBuilder null and fails.
		this.treeBuilder = new XmlReader();
		this.currentNode = this.treeBuilder;
	}

	// Writes the built tree to the target stream.
	@Override
	public void endDocument() {
		this.treeBuilder.save(this.stream);
	}

	@Override
	public void startElement(String namespace, String name, String qname, AttributeTable2 attr) {
		XmlElement newNode = this.treeBuilder.createElement(qname, namespace);

		for (int i = 0; i < attr.count(); i++) {
			String aName = attr.getName(i);
			String aValue = attr.getValue(i);

			// Each attribute takes its name and value by index, and takes the namespace that was
			// passed for the element.
			XmlAttribute2 newAttr = this.treeBuilder.createAttribute(aName, namespace);
			newAttr.setValue(aValue);

			newNode.setAttributeNode(newAttr);
		}

		this.currentNode.appendChild(newNode);
		// The new element stays the insertion point until its matching endElement.
		this.currentNode = newNode;
	}

	@Override
	public void endElement(String namespace, String name, String qName) {
		this.currentNode = this.currentNode.getParentNode();
	}

	@Override
	public void characters(char[] buf, int offset, int len) {
		String value = StringHelper.fromChars(buf, offset, len);
		XmlText newNode = this.treeBuilder.createTextNode(value);
		this.currentNode.appendChild(newNode);
	}

	@Override
	public void ignorableWhitespace(char[] buf, int offset, int len) {
		// Ignorable whitespace becomes a text node just like characters, so it is kept in the
		// saved output.
		String value = StringHelper.fromChars(buf, offset, len);
		XmlText newNode = this.treeBuilder.createTextNode(value);
		this.currentNode.appendChild(newNode);
	}

	@Override
	public void processingInstruction(String name, String value) {
		XmlProcessingInstruction newNode = this.treeBuilder.createProcessingInstruction(name, value);
		this.currentNode.appendChild(newNode);
	}

	@Override
	public void error(ParseException2 e) {
		Debug2.logMessage(StringHelper.concat(new String[] { "Erreur non fatale  (ligne ", String.valueOf(e.getLine()), ") : ",
				e.getMessage() }));
	}

	@Override
	public void fatalError(ParseException2 e) {
		// Unlike in NullHandler, fatal errors are only logged here, so they do not propagate out
		// of this handler.
		Debug2.logMessage(StringHelper.concat(new String[] { "Erreur fatale : ", e.getMessage() }));
	}

	@Override
	public void warning(ParseException2 e) {
		Debug2.logMessage(StringHelper.concat(new String[] { "Warning : ", e.getMessage() }));
	}
}
