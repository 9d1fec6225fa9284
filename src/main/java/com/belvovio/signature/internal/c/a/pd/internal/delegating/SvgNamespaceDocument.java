/*
 * Registers the SVG namespace URI as this lookup's name and maps element names to node factories:
 * the "svg" name yields an SvgSizeResolver, and the DEFAULT_NAME entry yields an SvgElement.
 */
package com.belvovio.signature.internal.c.a.pd.internal.delegating;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;

public class SvgNamespaceDocument extends LookupBase {
    public static String svgNamespaceUri = "http://www.w3.org/2000/svg";

    public SvgNamespaceDocument() {
        this.name = svgNamespaceUri;
    }

    @Override
    protected void load() {
        // The table is filled on the first load call only; later calls keep the existing entries.
        if (this.entries == null) {
            this.entries = new Dictionary2<>();
            this.entries.addItem("svg", new SvgTextFactory());
            this.entries.addItem(DEFAULT_NAME, new SvgElementFactory());
        }
    }

    @Override
    public String getBaseUri() {
        return "svg";
    }

    private static class SvgTextFactory extends LookupBase.NodeFactory {
        @Override
        public StyleValue resolveNode(StyleValue parent) {
            return new SvgSizeResolver(parent);
        }
    }

    private static class SvgElementFactory extends LookupBase.NodeFactory {

        @Override
        public StyleValue resolveNode(StyleValue parent) {
            return new SvgElement(parent);
        }
    }
}
