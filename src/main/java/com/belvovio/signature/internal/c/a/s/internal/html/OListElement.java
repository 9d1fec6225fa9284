package com.belvovio.signature.internal.c.a.s.internal.html;

import com.belvovio.signature.internal.dom2.QualifiedName;
import com.belvovio.signature.internal.dom2.XmlDocument2;
import com.belvovio.signature.internal.dom2.XmlNode;
import com.belvovio.signature.internal.c.a.s.internal.htmldom.HtmlElement;
import com.belvovio.signature.internal.c.a.s.internal.htmldom.NodeVisitor;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/**
 * Ordered list. It maps the type attribute to a CSS list style and chooses root or nested visitor
 * callbacks.
 */
public class OListElement extends HtmlElement {
    /**
     * Entry order is significant because getListStyle switches on the index: 0 is "1", 1 is "a", 2
     * is "A", 3 is "i" and 4 is "I". Reordering or inserting entries changes the mapping.
     */
    private final static KeywordTable typeMap = new KeywordTable(
            "1",
            "a",
            "A",
            "i",
            "I");

    public OListElement(QualifiedName qualifiedName, XmlDocument2 owner) {
        super(qualifiedName, owner);
    }

    /**
     * Gets or sets a value indicating that the list should be compacted.
     */
    public final boolean isCompact() {
        return getBooleanAttribute("compact");
    }


    public final void setCompact(boolean value) {
        setStyleClass("compact", value);
    }

    /**
     * Gets or sets a value indicating where to begin in an ordered list; 1 when not set.
     */
    public final int getStart() {
        // An explicit start of 1 reads back the same as an absent attribute.
        return getAttributeValue("start", 1, Integer.class);
    }


    public final void setStart(int value) {
        setIntAttribute("start", value);
    }

    /**
     * Gets or sets a value indicating the bullet style for the list.
     */
    public final String getType() {
        return getStringAttribute("type", StringHelper.Empty);
    }


    public final void setType(String value) {
        setStringAttribute("type", value);
    }

    /**
     * Maps the type attribute to a CSS list style name.
     */
    public final String getListStyle() {
        // The raw attribute is looked up in typeMap. For example, type "i" gives index 3, which
        // maps to "lower-roman".
        switch (typeMap.indexOf(getAttribute("type"))) {
            case 0:
                return "decimal";
            case 1:
                return "lower-alpha";
            case 2:
                return "upper-alpha";
            case 3:
                return "lower-roman";
            case 4:
                return "upper-roman";
            // Any index outside 0 to 4 renders as decimal, the same as type "1".
            default:
                return "decimal";
        }
    }

    @Override
    public void accept(NodeVisitor visitor) {
        // Nested callbacks are used only when the display is not 0 and a qualifying child exists.
        // Unlike ListElement2, there is no position or offset skip here.
        if (getStyleContext().getBoxStyle().getDisplay() != 0 && hasListAncestor()) {
            visitor.visitStart(this);
            visitChildren(visitor);
            visitor.visitEnd(this);
        } else {
            visitor.visitRootStart(this);
            visitChildren(visitor);
            visitor.visitRootEnd(this);
        }
    }

    // Checks the child elements for one with display type 2 and list style type 2.
    private boolean hasListAncestor() {
        XmlNode node = getFirstChild();
        while (node != null) {
            HtmlElement e = TypeHelper.as(node, HtmlElement.class);
            if (e != null && e.getStyleContext().getBoxStyle().getDisplay() == 2) {
                if (e.getStyleContext().getListStyleType() == 2)
                    return true;
            }
            // Only direct children are checked; deeper descendants are not searched.
            node = node.getNextSibling();
        }
        return false;
    }
}
