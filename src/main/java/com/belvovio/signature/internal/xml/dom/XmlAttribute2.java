/*
 * Attribute node whose name is a QualifiedName shared through the document's cache and whose value
 * is held as child text nodes. The constructor validates and atomizes the name parts. setValue
 * replaces the children through the owner document, and writeTo emits the attribute unless it is
 * flagged as defaulted. It reports no parent node; owner element, base URI, language and depth all
 * come from the parent element.
 */
package com.belvovio.signature.internal.xml.dom;

import com.belvovio.signature.internal.lib.core.base.runtime.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;

public class XmlAttribute2 extends XmlNode implements XmlParentable {
	private QualifiedName qualifiedName;
	/**
	 * When true, writeTo skips this attribute and isSpecified returns false.
	 */
	boolean defaulted;
	private XmlContainerNode typeInfo;
	
	private XmlDocumentType ownerLink;
	XmlAttribute2(String prefix, String localName, String namespaceURI,
			XmlContext doc, boolean readOnly, boolean checkNamespace) {
		super(doc);
		// A null prefix or namespace becomes empty only for writable attributes; read-only ones
		// keep what was passed in.
		if (!readOnly) {
			if (prefix == null)
				prefix = StringUtils.EMPTY;
			if (namespaceURI == null)
				namespaceURI = StringUtils.EMPTY;
		}

		if (checkNamespace) {
			// A prefix of xmlns, or an unprefixed local name of xmlns, requires the xmlns
			// namespace URI.
			if ("xmlns".equals(prefix)
					|| ("".equals(prefix) && "xmlns".equals(localName))) {
				if (!"http://www.w3.org/2000/xmlns/".equals(namespaceURI))
					throw new ArgumentException2(
									"Invalid attribute namespace for namespace declaration.");
				if ("xml".equals(prefix)
						&& !"http://www.w3.org/XML/1998/namespace"
								.equals(namespaceURI)) {
					throw new ArgumentException2(
							"Invalid attribute namespace for namespace declaration.");
				}
			}
		}

		if (!readOnly) {
			if (!"".equals(prefix) && !NameValidator.isValidName(prefix)) {
				throw new ArgumentException2("Invalid attribute prefix.");
			}

			if (!NameValidator.isValidName(localName)) {
				throw new ArgumentException2(
						"Invalid attribute local name.");
			}

			// Atomizing here lets the cache lookup below pass atomized=true.
			prefix = doc.getNameTable().atomize(prefix);
			localName = doc.getNameTable().atomize(localName);
			namespaceURI = doc.getNameTable().atomize(namespaceURI);
		}

		// Attributes with the same prefix, local name and namespace share one QualifiedName
		// instance.
		qualifiedName = doc.getQualifiedNameCache().getOrAddName(prefix, localName,
				namespaceURI, true);
	}

	@Override
	public XmlContainerNode getTypeInfo() {
		return typeInfo;
	}

	@Override
	public void setTypeInfo(XmlContainerNode _typeInfo) {
		typeInfo = _typeInfo;
	}

	@Override
	public String getBaseUri() {
		return getOwnerElement() != null ? getOwnerElement().getBaseUri()
				: StringUtils.EMPTY;
	}

	@Override
	public void setNodeValue(String value) {
		setValue(value);

	}

	@Override
	public String getLocalName() {
		return qualifiedName.localName;
	}

	@Override
	public void setValue(String value) {
		if (isReadOnly()) {
			throw new ArgumentException2(
					"Attempt to modify a read-only node.");
		}
		// The document is notified before anything changes, and receives both the old text and the
		// new value.
		getOwnerDocument().onAttributeChanging(this, getText(), value);

		XmlNode firstChild = getFirstChild();

		XmlNode tempData = firstChild instanceof XmlCharacterData ? firstChild
				: null;

		// A single character-data child is updated in place. No children, a first child that is
		// not character data, or several children are all replaced by one new text node.
		if (tempData == null) {
			removeAll();
			appendNode(getOwnerDocument().createTextNode(value),
					false);
		} else {
			if (getFirstChild().getNextSibling() != null) {
				removeAll();
				appendNode(
						getOwnerDocument().createTextNode(value),
						false);
			} else {
				tempData.setValue(value);
			}
		}

		// Assigning any value makes the attribute count as specified again.
		defaulted = false;
	}

	@Override
	public String getName() {
		return qualifiedName.getQualifiedName(getOwnerDocument().getQualifiedNameCache());
	}

	@Override
	public String getNamespaceUri() {
		return qualifiedName.namespaceUri;
	}

	@Override
	public int getNodeType() {
		return 2;
	}

	@Override
	public XmlContext getOwnerDocument() {
		return super.getOwnerDocument();
	}

	public XmlElement getOwnerElement() {
		return getParentElement();
	}

	@Override
	public XmlNode getParentNode() {
		// Always returns null, even when the attribute is owned; use getOwnerElement to reach the
		// element.
		return null;
	}

	@Override
	public String getPrefix() {
		return qualifiedName.prefix;
	}

	@Override
	void setOwnerLink(XmlDocumentType value) {
		this.ownerLink = value;
	}

	public boolean isSpecified() {
		return !defaulted;
	}

	@Override
	public String getNodeName() {
		return getText();
	}

	@Override
	String getXmlLang() {
		return getOwnerElement() != null ? getOwnerElement().getXmlLang(): StringUtils.EMPTY;
	}

	@Override
	int getDepth() {
		return getOwnerElement() != null ? getOwnerElement().getDepth(): 0;
	}

	@Override
	public XmlNode appendChild(XmlNode newChild){
		return super.appendChild(newChild);
	}
	
	@Override
	public XmlNode insertBefore(XmlNode newChild, XmlNode refChild){
		return super.insertBefore(newChild, refChild);
	}
	
	@Override
	public XmlNode removeChild(XmlNode oldChild){
		return super.removeChild(oldChild);
	}
	
	
	
	@Override
	public XmlNode cloneNode(boolean deep) {
		// The clone gets the same name parts. A deep clone copies every child recursively; a
		// shallow clone has no children.
		XmlNode clone = getOwnerDocument().createAttribute(qualifiedName.prefix, 
				qualifiedName.localName,
				qualifiedName.namespaceUri,
				true,
				false);

		if (deep) {
			for (XmlNode child = getFirstChild(); child != null; child = child
					.getNextSibling()) {
				clone.appendNode(child.cloneNode(deep),
						false);
			}
		}

		return clone;
	}

	/**
	 * Marks this attribute as a default value, so it is not written out.
	 */
	void markSpecified() {
		defaulted = true;
	}

	@Override
	public void writeChildren(XmlWriter writer) {
		for (XmlNode child = getFirstChild(); child != null; child = child.getNextSibling()) {
			child.writeTo(writer);
		}
	}

	@Override
	public void writeTo(XmlWriter writer) {

		// Defaulted attributes are left out of the output.
		if (defaulted)
			return;

		writer.writeStartAttribute(qualifiedName.prefix.length() > 0 ?
					qualifiedName.prefix :
					StringUtils.EMPTY,
				qualifiedName.localName,
				qualifiedName.namespaceUri);

		writeChildren(writer);

		writer.writeEndAttribute();
	}
	
	XmlAttributeInfo getSchemaDefinition(){
		// Returns null when the attribute has no owner, the document has no schema info, or the
		// element's attribute list has no entry for this name. Lookup goes by the owner element's
		// name, then by this attribute's qualified name.
		if (getOwnerElement() == null) return null;
		XmlAttributeInfoList2 infos = getOwnerDocument().getSchemaInfo() != null? 
				getOwnerDocument().getSchemaInfo().getSchemaSet().getElementAttributes().getForElement(getOwnerElement().getName()): null;
		return infos!=null?infos.getAttribute(getName()):null;
	}
	
}
