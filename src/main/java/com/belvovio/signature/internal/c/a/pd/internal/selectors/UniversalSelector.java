/*
 * Implements "*" with the same namespace rules as TypeSelector but no name check. A null or "*"
 * namespace matches every element, an empty one matches only elements without a namespace, and a
 * prefix matches only elements in the URI it resolves to through the rule context. The text is "*"
 * or prefix|*, the specificity is 0 and the priority is 1.
 */
package com.belvovio.signature.internal.c.a.pd.internal.selectors;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/**
 * UniversalSelector.
 */
public class UniversalSelector extends NamespacedSelector {

    /**
     * Initializes a new instance of the UniversalSelector class.
     * @param namespace The namespace
     */
    public UniversalSelector(String namespace) {
        // The local name is null because no name is checked.
        super(namespace, null);
    }

    /**
     * Gets the priority.
     * @return The priority.
     */
    @Override
    public int getPriority() {
        return 1;
    }

    @Override
    public String getSelectorText() {
        return getNamespace() != null ?
                StringHelper.format("{0}|*", new Object[]{getNamespace()}) : "*";
    }

    @Override
    public boolean matches(Element element, String pseudoElement) {
        if (getNamespace() != null) {
            if (getNamespace().length() == 0) {
                return StringHelper.isNullOrEmpty(element.getNamespaceURI());
            } else {
                if (StringHelper.equals(getNamespace(), "*")) {
                    return true;
                } else {
                    if (getContext() != null && getContext().getStyleSheet() != null) {
                        String ns = getContext().getStyleSheet().getNamespaces().getNamespaceUri(getNamespace());
                        if (ns != null) {
                            // Unlike TypeSelector, a null element namespace is not turned into ""
                            // here; the raw values go straight to StringHelper.equals.
                            return StringHelper.equals(ns, element.getNamespaceURI());
                        }
                        else
                            return false;
                    }
                    else
                        return false;
                }
            }
        } else {
            return true;
        }
    }

    @Override
    public int getSpecificity() {
        return 0;
    }
}
