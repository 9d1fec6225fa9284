/*
 * Attribute list of a single element that keeps the owner document informed around inserts and
 * removals and keeps its ID registry in step. appendChild and removeAttribute check read-only
 * state and ownership, raise the document's before and after events, and register or unregister
 * IDs. Removing an attribute whose schema gives a default value adds back a defaulted copy
 * carrying that value.
 */
package com.belvovio.signature.internal.xml.dom;

import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.lib.core.base.runtime.exceptions.ArgumentException2;
import com.belvovio.signature.internal.xml.exceptions.XmlParseException;

/**
 * Represents the collection of attributes that can be accessed by name or index.
 */
public final class XmlAttributeCollection extends NodeCollectionBase implements
		com.belvovio.signature.internal.lib.core.base.runtime.collections.SyncCollection {
	private XmlElement ownerElement;
	private XmlContext document;

	XmlAttributeCollection(XmlNode parent) {
		super(parent);
		// Any parent that is not an element is rejected with XmlParseException.
		ownerElement = parent instanceof XmlElement ? (XmlElement) parent : null;
		document = parent.getOwnerDocument();
		if (ownerElement == null)
			throw new XmlParseException(
					"invalid construction for XmlAttributeCollection.");
	}

	private boolean isReadOnly() {
		return ownerElement.isReadOnly();
	}

	public XmlAttribute2 getNamedItem(String name) {
		return (XmlAttribute2) getNamedNode(name);
	}

	public XmlAttribute2 getItemAt(int index) {
		return (XmlAttribute2) getNodes().get_Item(index);
	}

	@Override
	public Object getSyncRoot() {
		return this;
	}

	@Override
	public void copyTo(SystemArray array, int index) {
		// Copies every node starting at the given slot. For example, three nodes with index 2 fill
		// slots 2, 3 and 4.
		for (int i = 0, j = index, nodeCount = getNodes().size(); i < nodeCount; i++, j++) {
			array.setValueAt(getNodes().get_Item(i), j);
		}
	}

	/**
	 * Remove the specified attribute.
	 * 
	 * @param item
	 *            {@link XmlAttribute2} the attribute to remove.
	 * @return {@link XmlAttribute2}
	 */
	public XmlAttribute2 removeAttribute(XmlAttribute2 item) {
		if (isReadOnly()) {
			throw new ArgumentException2(
					"This attribute collection is read-only.");
		}

		if (item == null) {
			throw new ArgumentException2("Specified node is null.");
		}

		// Both checks compare identity: the attribute must belong to this exact document and this
		// exact element.
		if (item.getOwnerDocument() != document)
			throw new ArgumentException2(
					"Specified node is in a different document.");

		if (item.getOwnerElement() != ownerElement) {
			throw new ArgumentException2(
					"The specified attribute is not contained in the element.");
		}

		XmlAttribute2 removed = null;

		// Searches by reference, so an equal but distinct attribute object is not matched.
		for (int i = 0; i < this.size(); i++) {
			XmlAttribute2 term = (XmlAttribute2) getNodes().get_Item(i);
			if (term == item) {
				removed = term;
				break;
			}
		}

		if (removed != null) {
			// Removal happens between the document's removing and removed notifications. The ID
			// entry is dropped after the node leaves the collection.
			document.onNodeRemoving(item, ownerElement);
			super.removeNamedItem(removed.getLocalName(), removed.getNamespaceUri());
			unregisterId(removed);
			document.onNodeRemoved(item, ownerElement);

		}

		XmlAttributeInfo info = removed.getSchemaDefinition();

		// When the schema supplies a default value, a new attribute with the same name and that
		// value is appended and flagged as defaulted, so it is not written out.
		if(info != null && info.getDefaultValue()!=null){
			XmlAttribute2 defaulteds = document.createAttribute(
					removed.getPrefix(),
					removed.getLocalName(),
					removed.getNamespaceUri(),
					true,
					false);

			defaulteds.setValue(info.getDefaultValue());
			defaulteds.markSpecified();
			appendChild(defaulteds);
		}

		// Clears the type-info link that appendChild set.
		removed.setTypeInfo((XmlElement)null);

		return removed;

	}

	public void clear() {
		int i = 0;
		while (i < this.size()) {
			XmlAttribute2 item = getItemAt(i);
			if (!item.isSpecified()) {
				i++;
			}
			removeAttribute(item);
		}
	}

	/**
	 * Adds an attribute to the collection.
	 * 
	 * @param node
	 *            {@link XmlNode}
	 * @return {@link XmlNode}
	 */
	@Override
	public XmlNode appendChild(XmlNode node) {
		if (isReadOnly()) {
			throw new ArgumentException2(
					"this AttributeCollection is read only.");
		}

		XmlAttribute2 attr = node instanceof XmlAttribute2 ? (XmlAttribute2) node
				: null;

		// Appending an attribute that is already on this element returns it unchanged and raises
		// no events.
		if (attr.getOwnerElement() == ownerElement)
			return node;

		// An attribute owned by a different element is refused.
		if (attr.getOwnerElement() != null)
			throw new ArgumentException2(
					"This attribute is already set to another element.");

		ownerElement.getOwnerDocument().onNodeInserting(node, ownerElement);

		// The owner element is stored as the attribute's type info before the node is added.
		attr.setTypeInfo(ownerElement);
		
		// addNode may return a different node that it replaced; that node is passed on so its ID
		// can be unregistered.
		XmlNode newChild = super.addNode(node, -1, false);

		checkIdAttribute(node instanceof XmlAttribute2 ? (XmlAttribute2) node : null,
				newChild == node ? null : newChild);

		ownerElement.getOwnerDocument().onNodeInserted(node, ownerElement);

		return newChild instanceof XmlAttribute2 ? newChild : null;
	}

	/**
	 * Registers the attribute as an ID in the document when the schema
	 * declares it as one.
	 * 
	 * @param newChild the added attribute
	 * @param oldChild the replaced node, or null
	 */
	private void checkIdAttribute(XmlAttribute2 newChild, XmlNode oldChild) {
		if (ownerElement == null)
			return;
		if (oldChild != null) {
				unregisterId(oldChild);
		}
		DocumentSchemaInfo schemaInfo = newChild.getOwnerDocument()
				.getSchemaInfo();

		if (schemaInfo == null || schemaInfo.getSchemaSet() == null) return;
		XmlAttributeInfoList2 infos = schemaInfo.getSchemaSet()
				.getElementAttributes()
				.getForElement(ownerElement.getName());

		XmlAttributeInfo info = infos == null ? null : infos.findAttribute(newChild
				.getName());
		// Only an attribute type with type code 1 is registered in the document's ID table.
		if (info != null && info.getAttributeType().getTypeCode()
				== 1) {
			document.addId(newChild);

		}
	}

	private XmlNode unregisterId(XmlNode oldChild) {
		if (ownerElement == null) return oldChild;
		if (oldChild != null) {
			// IDs are keyed by node name, and an entry is removed only while the document still
			// resolves that name.
			if (document.getElementById(oldChild.getNodeName()) != null)
				document.removeId(oldChild.getNodeName());
		}
		return oldChild;
	}
}
