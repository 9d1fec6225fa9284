/*
 * Matches elements by local name, without regard to case, under optional namespace rules, and
 * renders as name or prefix|name. A null namespace puts no limit on the namespace, and an empty
 * one requires the element to have none. "*" accepts any namespace, and any other value is a
 * prefix resolved through the rule's stylesheet. The specificity is 1 and the priority is 4.
 */
package com.belvovio.signature.internal.c.a.pd.internal.selectors;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/**
 * TypeSelector.
 */
public class TypeSelector extends NamespacedSelector {
    /**
     * Initializes a new instance of the TypeSelector class.
     * @param namespace The namespace
     * @param localName Name of the local.
     */
    public TypeSelector(String namespace, String localName) {
        super(namespace, localName);
    }

    @Override
    public int getPriority() {
        return 4;
    }

    @Override
    public String getSelectorText() {
        return getNamespace() != null ?
                StringHelper.format("{0}|{1}", new Object[]{getNamespace(), getLocalName2()}) :
                getLocalName2();
    }

    @Override
    public boolean matches(Element element, String pseudoElement) {
        if (element == null) return false;
        if (getNamespace() != null) {
            if (getNamespace().length() == 0) {
                return StringHelper.isNullOrEmpty(element.getNamespaceURI())
                        && StringHelper.equalsIgnoreCase(element.getLocalName(), getLocalName2(), (short) 5);
            } else {
                if (StringHelper.equals(getNamespace(), "*")) {
                    return StringHelper.equalsIgnoreCase(element.getLocalName(), getLocalName2(), (short) 5);
                } else {
                    // A prefix can only be resolved through the context set by setContext; with no
                    // context or stylesheet, the selector matches nothing.
                    if (getContext() != null && getContext().getStyleSheet() != null) {
                        String ns = getContext().getStyleSheet().getNamespaces().getNamespaceUri(getNamespace());
                        // An undeclared prefix also fails. An element with no namespace is
                        // compared as "", so it matches only if the prefix maps to an empty URI.
                        if (ns == null) return false;
                        String namespaceUri = (element.getNamespaceURI() == null ? "" : element.getNamespaceURI());
                        if (StringHelper.equals(ns, namespaceUri)) {
                            return StringHelper.equalsIgnoreCase(element.getLocalName(), getLocalName2(), (short) 5);
                        } else {
                            return false;
                        }
                    } else {
                        return false;
                    }
                }
            }
        } else {
            return StringHelper.equalsIgnoreCase(element.getLocalName(), getLocalName2(), (short) 5);
        }
    }

    @Override
    public int getSpecificity() {
        return 1;
    }
}
