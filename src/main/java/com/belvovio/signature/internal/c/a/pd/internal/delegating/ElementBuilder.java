/*
 * Builds an element's child list while buffering successive character data into one pending
 * TextNode, which becomes a child only when another child is appended or layout begins. For
 * non-inline elements it also remembers the first of a run of text-like children (a TextNode or
 * kind 10) in pendingNode. That run is finished as a group when a different kind of child arrives,
 * on finish, or through flushPendingNode. onLayout hands pendingNode to the handler's strategy
 * through attachNode.
 */
package com.belvovio.signature.internal.c.a.pd.internal.delegating;

import com.belvovio.signature.internal.c.a.pd.internal.resolvers.PropertyResolver;
import com.belvovio.signature.internal.c.a.pd.internal.layout14.FoBlock;
import com.belvovio.signature.internal.c.a.pd.internal.parsing2.Locator;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public abstract class ElementBuilder extends ContentHandlerBase {
    public StyleValue pendingNode;
    public TextNode currentCursor;
    /**
     * Collects characters from successive appendChars calls until finishCursor turns it into a
     * child and clears it.
     */
    private TextNode pendingCursor = null;

    protected ElementBuilder(StyleValue parent) {
        super(parent);
    }

    public static void attachNode(ElementBuilder root, StyleValue Node) {
        root.getHandler().getStrategy().handle(root, root.pendingNode, Node);
    }

    @Override
    public void appendChars(char[] inputArray, int offset, int count, PropertyResolver style, Locator _loc) {
        // The first chunk after a flush creates the node and records its locator and, for
        // non-inline elements, its style; later chunks only append, passing no style or locator.
        if (pendingCursor == null) {
            pendingCursor = new TextNode(this);
            pendingCursor.setLocator(_loc);
            if (!this.isInline()) {
                pendingCursor.init(style);
            }
        }
        pendingCursor.appendChars(inputArray, offset, count, null, null);
    }

    @Override
    public void finish() {
        super.finish();
        if (!isInline() || getKind() == 44) {
            flushPendingNode();
        }
    }

    public void flushPendingNode() {
        if (pendingNode != null) {
            StyleValue.Walker elementList = this.enumerate(pendingNode);

            while (elementList.hasNext()) {
                StyleValue element = elementList.current();
                if (element.getKind() == 10) {
                    element.reset();
                }
                element.finish();
            }
        }
        pendingNode = null;
    }

    @Override
    public void appendChild(StyleValue elem) {
        // Pending text is appended first so that it stays ahead of elem in child order.
        finishCursor();

        // With no handler on the parent, pendingNode tracking is skipped and the child is appended
        // directly.
        if (parent.getHandler() == null) {
            super.appendChild(elem);
            return;
        }
        if (!this.isInline()) {
            if (TypeConverter.is(elem, TextNode.class) || elem.getKind() == 10) {
                // Only the first text-like child of a run is kept; later ones leave pendingNode
                // pointing at the start of the run.
                if (pendingNode == null) {
                    pendingNode = elem;
                }
            } else {
                flushPendingNode();
            }
        }

        super.appendChild(elem);
    }

    @Override
    public void removeChild(StyleValue elem) {
        super.removeChild(elem);
        if (elem == pendingNode) {
            pendingNode = elem.children != null ? elem.children[1] : null;
        }
    }

    @Override
    public void onLayout() {
        finishCursor();
        if (!this.isInline() || getKind() == 44) {
            // Passes pendingNode with a null new node to the handler's strategy.
            attachNode(this, null);
        }
    }

    @Override
    public CharCursor createIterator() {
        return new CompositeCursor(this);
    }

    private void finishCursor() {
        if (pendingCursor != null) {
            TextNode text = pendingCursor;
            // Cleared before appendChild below, which calls finishCursor again; without this the
            // same text would be appended recursively.
            pendingCursor = null;

            // Kind 3 owns the text directly, kinds 44, 80 and 7 keep it without reparenting, and
            // every other kind searches up its ancestors.
            if (getKind() == 3) {
                text.setParent((FoBlock) this);
                currentCursor = text;
            } else if (getKind() != 44 && getKind() != 80 && getKind() != 7) {
                // Walk up to the nearest ancestor of kind 3, 44, 80, 7 or 53
                StyleValue builder = this.parent;
                int kind = builder.getKind();
                // Precondition: some ancestor has one of these five kinds, since the walk climbs
                // until it finds one.
                while ((kind != 3 && kind != 44 && kind != 80 && kind != 7 && kind != 53)) {
                    builder = builder.getParent();
                    kind = builder.getKind();
                }
                // The text is reparented to the nearest kind-3 ancestor and recorded as its
                // currentCursor, but it is still appended as a child of this element below.
                if (kind == 3) {
                    text.setParent((FoBlock) builder);
                    ((ElementBuilder) builder).currentCursor = text;
                } else if (kind == 53 && text.hasNonWhitespace()) {
                }
            }
            appendChild(text);
        }
    }
}
