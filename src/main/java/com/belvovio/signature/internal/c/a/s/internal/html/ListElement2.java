/*
 * Visits a list element either as a root block or as a nested item, chosen from its style context
 * and its direct children. Its compact and type attributes are read and written here as well.
 */
package com.belvovio.signature.internal.c.a.s.internal.html;

import com.belvovio.signature.internal.dom2.QualifiedName;
import com.belvovio.signature.internal.dom2.XmlDocument2;
import com.belvovio.signature.internal.dom2.XmlNode;
import com.belvovio.signature.internal.c.a.s.internal.htmldom.HtmlElement;
import com.belvovio.signature.internal.c.a.s.internal.htmldom.NodeVisitor;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class ListElement2 extends HtmlElement {
    public ListElement2(QualifiedName qualifiedName, XmlDocument2 owner) {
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
     * Gets or sets a value indicating the bullet style for the list.
     */
    public final String getType() {
        return getStringAttribute("type", StringHelper.Empty);
    }


    public final void setType(String value) {
        setStringAttribute("type", value);
    }

    @Override
    public void accept(NodeVisitor visitor) {
        // Leaves the whole subtree unvisited, with no callbacks, when the position is 2 and the
        // left offset is exactly -9999.0.
        if (getStyleContext().getPosition() == 2 && getStyleContext().getOffsets().getLeft().getValue() == -9999.0f)
            return;

        // Takes the root path when display is 0 or no qualifying child exists. For example,
        // display 1 with a child of display 2 and list style type 2 takes the nested path.
        if (getStyleContext().getBoxStyle().getDisplay() == 0 || !hasListAncestor()) {
            visitor.visitRootStart(this);
            visitChildren(visitor);
            visitor.visitRootEnd(this);
        } else {
            // Nested path: it is reached only when display is not 0 and a qualifying child was
            // found.
            visitor.visitStart(this);
            visitChildren(visitor);
            visitor.visitEnd(this);
        }
    }

    // Checks the child elements for one with display type 2 and list style type 2.
    private boolean hasListAncestor() {
        // Looks only at direct children, not at deeper descendants or parents, and returns false
        // when there are none.
        XmlNode node = getFirstChild();
        while (node != null) {
            // Nodes that are not HtmlElement, such as text, are skipped instead of failing the
            // cast.
            HtmlElement e = TypeHelper.as(node, HtmlElement.class);
            if (e != null && e.getStyleContext().getBoxStyle().getDisplay() == 2) {
                if (e.getStyleContext().getListStyleType() == 2)
                    return true;
            }
            // Stops at the first match, so the children after it are never inspected.
            node = node.getNextSibling();
        }

        return false;
    }
}
