/*
 * Holds the version, encoding and standalone values of an XML declaration and presents itself as a
 * DOM Node, so it can be passed wherever a Node is expected. The values are set only at
 * construction. The no-argument form leaves version and encoding null and standalone as "yes".
 * Every Node method is inert: queries return null, false or 0, mutators ignore their arguments and
 * return null, and setters discard the value they are given.
 */
package com.belvovio.signature.internal.document.layout.internal;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.UserDataHandler;

public final class XmlDeclaration implements org.w3c.dom.Node 
{
	private String version;
	private String encoding;
	/**
	 * This default survives only with the no-argument constructor; the three-argument constructor
	 * overwrites it, even with null.
	 */
	private String standalone = "yes";
	
	public final String getVersion() {
		return version;
	}

	/**
	 * utf-8, iso-8859-1, etc
	 * @return Encoding
	 */
	public final String getEncoding() {
		return encoding;
	}

	/**
	 * yes, no
	 * @return Standalone
	 */
	public final String getStandalone() {
		return standalone;
	}


	public XmlDeclaration() { }
	
	/**
	 * The values are stored as given, without any check against allowed versions or encodings.
	 */
	public XmlDeclaration(String version, String encoding, String standalone) {
		this.version = version;
		this.encoding = encoding;
		this.standalone = standalone;
	}
					 
	
	//region -- Node implementation --
	
	@Override
	public final String getNodeName() {
		// The node has no name, so code that walks a tree by node name finds nothing here.
		return null;
	}

	@Override
	public final String getNodeValue() throws DOMException {
		return null;
	}

	@Override
	public final void setNodeValue(String nodeValue) throws DOMException {
	}

	@Override
	public final short getNodeType() {
		// 0 matches none of the standard DOM node-type constants, which start at 1, so dispatch on
		// the type falls through to any default branch.
		return 0;
	}

	@Override
	public final Node getParentNode() {
		return null;
	}

	@Override
	public final NodeList getChildNodes() {
		// The result is null rather than an empty NodeList, so callers that iterate children must
		// check for null first.
		return null;
	}

	@Override
	public final Node getFirstChild() {
		return null;
	}

	@Override
	public final Node getLastChild() {
		return null;
	}

	@Override
	public final Node getPreviousSibling() {
		return null;
	}

	@Override
	public final Node getNextSibling() {
		return null;
	}

	@Override
	public final NamedNodeMap getAttributes() {
		return null;
	}

	@Override
	public final Document getOwnerDocument() {
		// The node belongs to no document, so it cannot be imported or adopted through an owner.
		return null;
	}

	/**
	 * Nothing is inserted, and the null return differs from the DOM convention of returning the
	 * inserted child.
	 */
	@Override
	public final Node insertBefore(Node newChild, Node refChild) throws DOMException {
		return null;
	}

	@Override
	public final Node replaceChild(Node newChild, Node oldChild) throws DOMException {
		return null;
	}

	@Override
	public final Node removeChild(Node oldChild) throws DOMException {
		return null;
	}

	/**
	 * Nothing is appended, so the declaration can never have children.
	 */
	@Override
	public final Node appendChild(Node newChild) throws DOMException {
		return null;
	}

	@Override
	public final boolean hasChildNodes() {
		return false;
	}

	@Override
	public final Node cloneNode(boolean deep) {
		// Cloning yields null, so any copy of a tree that clones nodes loses the declaration.
		return null;
	}

	@Override
	public final void normalize() {
	}

	@Override
	public final boolean isSupported(String feature, String version) {
		return false;
	}

	@Override
	public final String getNamespaceURI() {
		return null;
	}

	@Override
	public final String getPrefix() {
		return null;
	}

	@Override
	public final void setPrefix(String prefix) throws DOMException {
	}

	@Override
	public final String getLocalName() {
		return null;
	}

	@Override
	public final boolean hasAttributes() {
		return false;
	}

	@Override
	public final String getBaseURI() {
		return null;
	}

	@Override
	public final short compareDocumentPosition(Node other) throws DOMException {
		// No position bits are set, so the result gives no relation to the other node.
		return 0;
	}

	@Override
	public final String getTextContent() throws DOMException {
		return null;
	}

	@Override
	public final void setTextContent(String textContent) throws DOMException {
	}

	@Override
	public final boolean isSameNode(Node other) {
		// This returns false even when other is this same object.
		return false;
	}

	@Override
	public final String lookupPrefix(String namespaceURI) {
		return null;
	}

	@Override
	public final boolean isDefaultNamespace(String namespaceURI) {
		return false;
	}

	@Override
	public final String lookupNamespaceURI(String prefix) {
		return null;
	}

	@Override
	public final boolean isEqualNode(Node arg) {
		// This returns false even for another declaration with identical values.
		return false;
	}

	@Override
	public final Object getFeature(String feature, String version) {
		return null;
	}

	@Override
	public final Object setUserData(String key, Object data, UserDataHandler handler) {
		return null;
	}

	@Override
	public final Object getUserData(String key) {
		return null;
	}
	
	//endregion
}
