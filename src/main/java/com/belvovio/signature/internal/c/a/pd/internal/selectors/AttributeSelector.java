/*
 * Matches elements by one attribute: by presence when the expected value is null, otherwise by
 * exact value equality. It also gives subclasses helpers that read or test the attribute with
 * namespace handling. A null namespace uses the plain attribute name, "*" scans every attribute
 * for the local name in any namespace, and any other prefix is resolved to a URI through the
 * owning rule's stylesheet.
 */
package com.belvovio.signature.internal.c.a.pd.internal.selectors;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Attr;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

import java.util.Iterator;

public abstract class AttributeSelector extends AbstractSelectorCondition implements AttributeInfo {
	/**
	 * Namespace prefix: null, "*", or a prefix that the stylesheet's namespace table resolves.
	 */
	private String namespace;
	private String localName;
	/**
	 * Expected attribute value; null means only the attribute's presence is tested.
	 */
	private String value;

	protected AttributeSelector(String namespace, String localName, String value) {
		this.namespace = namespace;
		this.localName = localName;
		this.value = value;
	}

	@Override
	public String getNamespace() {
		return namespace;
	}
	
	@Override
	public String getLocalName2() {
		return localName;
	}
	
	@Override
	public String getValue() {
		return value;
	}
	
	@Override
	public boolean matches(Element element, String pseudoElement) {
		if (value == null) {
			return element.hasAttribute(localName);
		}
		return StringHelper.equals(element.getAttribute(localName), value);
	}

	@Override
	public int getSpecificity() {
		// Fixed weight of 10 per attribute condition; CompoundSelector2 adds these weights
		// together.
		return 10;
	}

	@Override
	public short getType() {
		return AbstractSelector.ATTRIBUTE;
	}

	/**
	 * In the "*" case it returns the value of the first attribute whose local name matches, or
	 * null when none does.
	 */
	protected String getAttributeValue(Element element) {
		if (namespace == null) {
			return element.getAttribute(getLocalName2());
		}
		if (StringHelper.equals(namespace, "*")) {
			Iterator iterator = element.getAttributes().iterator();
			try {
				while (iterator.hasNext()) {
					Attr attr = (Attr) iterator.next();
					if (StringHelper.equals(attr.getLocalName(), localName)) {
						return attr.getValue();
					}
				}
				return null;
			} finally {
				// Runs on every exit from the loop, early return included, so a Disposable
				// iterator is always released.
				if (TypeConverter.isInstanceOf(iterator, Disposable.class)) {
					((Disposable) iterator).dispose();
				}
			}
		}
		// This branch goes through getContext(), so the context must have been set before a
		// prefixed attribute is read.
		return element.getAttributeNS(getContext().getParentStyleSheet().getNamespaces().getNamespaceUri(namespace),
				getLocalName2());
	}

	protected boolean hasMatchingAttribute(Element element) {
		if (namespace == null) {
			return element.hasAttribute(getLocalName2());
		}
		if (StringHelper.equals(namespace, "*")) {
			Iterator iterator = element.getAttributes().iterator();
			try {
				while (iterator.hasNext()) {
					Attr attr = (Attr) iterator.next();
					if (StringHelper.equals(attr.getLocalName(), localName)) {
						return true;
					}
				}
				return false;
			} finally {
				if (TypeConverter.isInstanceOf(iterator, Disposable.class)) {
					((Disposable) iterator).dispose();
				}
			}
		}

        String namespaceUri = getContext().getParentStyleSheet().getNamespaces().getNamespaceUri(getNamespace());
		return element.hasAttributeNS(namespaceUri, getLocalName2());
	}

	@Override
	public String getSelectorText() {
		// For example, localName "title" gives [title] when the value is null and [title="a"] when
		// the value is "a".
		if (value == null) {
			return StringHelper.concat(new Object[]{((Character) ('[')), localName, ((Character) (']'))});
		}
		return StringHelper.concat(((Character) ('[')), localName, "=\"", value, "\"]");
	}
}
