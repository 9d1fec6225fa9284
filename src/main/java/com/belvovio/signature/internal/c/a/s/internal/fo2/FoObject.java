/*
 * Copies the content of an InsertionMode beneath this element by cloning each node, and resolves a
 * style for each cloned formatting object from the style inherited down the copy. render is the
 * entry point: it clears leftover node state, walks the mode's content through processNodes and
 * processNode recursively, and then flushes buffered text into this element. bindProperties must
 * run first, because it supplies the class name and the parent property list used as the starting
 * style.
 */
package com.belvovio.signature.internal.c.a.s.internal.fo2;

import com.belvovio.signature.internal.c.a.s.internal.elements.CompoundElement;
import com.belvovio.signature.internal.c.a.s.internal.drawing4.AbstractFoNode;
import com.belvovio.signature.internal.c.a.s.internal.fotree.FoContext;
import com.belvovio.signature.internal.c.a.s.internal.drawing4.FoPropertyList;
import com.belvovio.signature.internal.c.a.s.internal.fotree.TextContent;
import com.belvovio.signature.internal.c.a.s.internal.drawing4.TextNode;
import com.belvovio.signature.internal.c.a.s.internal.drawing4.TextNodeBuilder;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.context.LocatedException;
import com.belvovio.signature.internal.rendering7.ListCursor;
import com.belvovio.signature.internal.rendering7.ListEnumerator;
import com.belvovio.signature.internal.c.a.s.internal.xmlload.ILineInfo;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/**
 Base for elements that copy the content of an insertion mode into themselves as clones.

 */
public abstract class FoObject extends TextNodeBuilder {
    private String className;
    private FoPropertyList ownerStyle;

    public FoObject(FoContext parent) {
        super(parent);
    }

    @Override
    public void processNamespaceAttribute(
            ILineInfo location,
            String namespaceUri,
            String localName) {
        if (StringHelper.areEqual("http://www.w3.org/1999/XSL/Format",namespaceUri)) {
            reportInvalidChild(location, namespaceUri, localName);
        }
    }

    @Override
    public void bindProperties(FoPropertyList styles) {
        super.bindProperties(styles);
        className = styles.getSpecified(207).getString();
        // A null or empty value is reported under the property name retrieve-class-name.
        if (StringHelper.isNullOrEmpty(className)) reportMissingProperty("retrieve-class-name");
        // The parent's property list becomes the style that the top-level copied nodes inherit.
        ownerStyle = styles.getParent();
    }

    private FoPropertyList resolveStyle(AbstractFoNode node, FoPropertyList style) {
        return getOwnerDocument().getStyleResolver().resolve(node, style);
    }

    private void processNode(FoContext source, FoContext parent, InsertionMode mode,
                             FoPropertyList properties) {
        // A null source is skipped entirely. Otherwise every clone gets endOfNode after its
        // children, whether or not it was appended.
        if (source != null) {
            FoContext node = source.cloneNode(parent, true);
            if (TypeHelper.isInstanceOf(source, AbstractFoNode.class)) {
                // The clone's style is resolved from the inherited properties, and that resolved
                // style is what its children inherit in turn.
                FoPropertyList foStyle = resolveStyle((AbstractFoNode) node, properties);
                InsertionMode.Rule rule = mode.getRule(source);
                // The clone takes the source's name, this element's location, and the rule the
                // mode assigns to the source.
                node.initialize(source.getName(), getLocation(), rule,
                        foStyle);
                appendNode(node, parent);
                switch (node.getElementType()) {
                    // Type 41 copies only the first and second of the pair. Type 71 copies its
                    // items, then first and second, then its ordinary children. Every other type
                    // copies only its ordinary children.
                    case 41:
                    {
                        DualChildElement pair = (DualChildElement) source;
                        processNode(pair.getFirst(), node, mode, foStyle);
                        processNode(pair.getSecond(), node, mode, foStyle);
                    }
                    break;
                    case 71:
                    {
                        CompoundElement pair = (CompoundElement) source;
                        ListEnumerator enumerator = new ListEnumerator(pair.getItems());
                        processNodes(enumerator, node, mode, foStyle);
                        processNode(pair.getFirst(), node, mode, foStyle);
                        processNode(pair.getSecond(), node, mode, foStyle);
                        processNodes(source.getChildren(), node, mode,
                                foStyle);
                    }
                    break;
                    default:
                        processNodes(source.getChildren(), node, mode,
                                foStyle);
                        break;
                }
            } else if (TypeHelper.isInstanceOf(source, TextNode.class)) {
                ((TextNode)node).loadFromReader(properties);
                appendNode(node, parent);
            } else if (TypeHelper.isInstanceOf(source, TextContent.class)) {
                appendNode(node, parent);
            }
            // This also runs for clones of other types, which are never appended.
            node.endOfNode();
        }
    }

    private <T> void processNodes(ListCursor<T> childs, FoContext parent,
                                  InsertionMode mode, FoPropertyList properties) {
        // A null cursor copies nothing.
        if (childs != null) {
            while (childs.moveNext()) {
                FoContext node = TypeHelper.castTo(childs.getCurrent(),
                        FoContext.class);
                processNode(node, parent, mode, properties);
            }
        }
    }

    private void renderChildren(InsertionMode mode) {
        processNodes(mode.getContent(), this, mode, ownerStyle);
        // Flushes text buffered during the copy into this element once all nodes are placed.
        flushText(this, null);
    }

    public final void render(InsertionMode mode) {
        // The last and pending nodes left by an earlier render are dropped, so the new copy does
        // not continue from them.
        if (lastNode != null) {
            pendingNode = null;
            lastNode = null;
        }
        // A mode with no content leaves this element untouched apart from that reset.
        if (mode.getContent() != null) {
            try {
                renderChildren(mode);
            } catch (LocatedException ex) {
                // Located errors are reported with the mode's origin and this element's location
                // instead of being propagated.
                getErrorHandler().report(this, mode.getOrigin(), ex, getLocation());
            }
        }
    }

    public final String getClassName() {
        return className;
    }
}
