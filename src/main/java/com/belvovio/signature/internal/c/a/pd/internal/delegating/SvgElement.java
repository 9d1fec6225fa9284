/*
 * An element in the SVG namespace that creates its backing document when it receives its first
 * child or character data, before handing that content to the base class.
 */
package com.belvovio.signature.internal.c.a.pd.internal.delegating;

import com.belvovio.signature.internal.c.a.pd.internal.resolvers.PropertyResolver;
import com.belvovio.signature.internal.c.a.pd.internal.parsing2.Locator;

public class SvgElement extends XmlNamespaceElement {
    public SvgElement(StyleValue parent) {
        super(parent);
    }

    @Override
    public String getNamespaceUri() {
        return SvgNamespaceDocument.svgNamespaceUri;
    }

    @Override
    public String getTagName() {
        return "svg";
    }

    @Override
    public void appendChild(StyleValue elem) {
        // The document must exist before the base class stores content; the null check skips
        // creation once a document is present.
        if (document == null) {
            createDocument();
        }

        super.appendChild(elem);
    }

    @Override
    public void appendChars(char[] inputArray, int offset, int count, PropertyResolver style, Locator _loc) {
        if (document == null) {
            createDocument();
        }

        super.appendChars(inputArray, offset, count, style, _loc);
    }
}
