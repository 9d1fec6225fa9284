/*
 * Holds a document node together with its CSS style and a border set built once from that style,
 * and reports whether the node's name is "thead".
 */
package com.belvovio.signature.internal.layout5;

final class LayoutFactory2
{
    private Document2 node;
    private BorderSet2 cellFormat;
    private CssStyle style;

    LayoutFactory2(Document2 node, CssStyle style)
    {
        this.node = node;
        this.cellFormat = BorderSet2.create(style, false);
        this.style = style;
    }

    final Document2 getNode()
    {
        return node;
    }

    final BorderSet2 getCellFormat()
    {
        return cellFormat;
    }

    final boolean isTableHeader()
    {
        return "thead".equals(node.getName());
    }
    
    public final CssStyle getStyle()
    {
    	return this.style;
    }
}
