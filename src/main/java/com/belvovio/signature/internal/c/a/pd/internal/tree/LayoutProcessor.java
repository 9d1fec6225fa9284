/*
 * Walks a formatting-object tree built by FoTreeBuilder depth first, lays it out, and returns the
 * page list kept on the tree's rendering context. layout stores that context and the root's
 * visitor in fields, processes the root recursively, and finishes the visitor before it reads the
 * pages. During the walk currentLayout works like a stack: an element that resolves a new
 * PropertyResolver makes it current for its descendants, and after finishing it steps back to that
 * resolver's parent. Text nodes are given to their parent box as pending nodes. Other nodes
 * resolve styles, attach themselves to their parent container, and recurse into their children.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tree;

import com.belvovio.signature.internal.c.a.pd.internal.delegating.AbstractMappingVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.delegating.ElementBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.delegating.StyleValue;
import com.belvovio.signature.internal.c.a.pd.internal.delegating.TextNode;
import com.belvovio.signature.internal.c.a.pd.internal.document.Node2;
import com.belvovio.signature.internal.c.a.pd.internal.document.NodeCursor;
import com.belvovio.signature.internal.c.a.pd.internal.fop.RenderingContext;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.Vertex;
import com.belvovio.signature.internal.c.a.pd.internal.layout13.BlockItem;
import com.belvovio.signature.internal.c.a.pd.internal.layout13.BoxLayout;
import com.belvovio.signature.internal.c.a.pd.internal.layout13.Container;
import com.belvovio.signature.internal.c.a.pd.internal.layout13.DefaultLayoutBox;
import com.belvovio.signature.internal.c.a.pd.internal.layout13.InlineItem;
import com.belvovio.signature.internal.c.a.pd.internal.layout13.Item;
import com.belvovio.signature.internal.c.a.pd.internal.layout13.LineItem;
import com.belvovio.signature.internal.c.a.pd.internal.layout13.Paragraph;
import com.belvovio.signature.internal.c.a.pd.internal.layout13.Wrapper;
import com.belvovio.signature.internal.c.a.pd.internal.layout14.FoBlock;
import com.belvovio.signature.internal.c.a.pd.internal.layout14.NodeWrapper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.KeyValuePair2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.parsing2.Position2;
import com.belvovio.signature.internal.c.a.pd.internal.resolvers.PropertyResolver;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.pd.internal.xslfo.ChildNodeList;
import com.belvovio.signature.internal.c.a.pd.internal.xslfo.RootElement;
import com.belvovio.signature.internal.pd.internal.xslfo.SingleChildNode;

import java.util.Iterator;

/**
 * LayoutProcessor class.
 *
 */
public class LayoutProcessor {
    /**
     * Resolver in effect for the node being visited; it is null until some element resolves one.
     */
    private PropertyResolver currentLayout = null;

    /**
     * Set from the builder's owner in layout; its pages list is the result, and its layout field
     * tracks the current single-child node.
     */
    private RenderingContext rootContext;

    /**
     * Taken from the root element, passed to resolveProperties for every element, and finished
     * once after the walk.
     */
    private AbstractMappingVisitor layoutManager;

    /**
     * Process Fo tree layout.
     *
     * @param documentBuilder Fo tree source.
     * @return Pages list with layout results info.
     */
    public GenericList<Vertex> layout(FoTreeBuilder documentBuilder) {
        this.rootContext = documentBuilder.getOwner();

        this.layoutManager = ((RootElement) documentBuilder.getRoot()).getVisitor();
        this.layoutNode(documentBuilder.getRoot());

        // The visitor is finished only after the whole tree has been walked and before the pages
        // are read.
        this.layoutManager.finish();

        return (GenericList<Vertex>) TypeConverter.<GenericList>as(this.rootContext.pages, GenericList.class);
    }

    private void layoutNode(Node2 node) {
        StyleValue styleValue = (StyleValue) (node);
        // Every visited node gets a fresh Position2 before any other work.
        styleValue.setPosition(new Position2());

        // Nodes that report type 1 are treated as text and cast to TextNode.
        if (node.getNodeType() == 1) {
            StyleValue nodeParent = (StyleValue) (node.getParentNode());

            // Process text node
            TextNode textNode = (TextNode) (styleValue);
            // The text is initialized with the resolver of its nearest ancestor that set one.
            textNode.init(this.currentLayout);

            // Set text node parent
            if (nodeParent.getNodeKind() == 3) {
                // Only a parent of kind 3 is recorded as the text's FoBlock parent.
                textNode.setParent((FoBlock) (nodeParent));
            }

            // Attach text node to parent layout box
            ElementBuilder parentBox = (ElementBuilder) (nodeParent);
            // The text is parked as the parent's pending node; if the text node has a child, that
            // child is attached to the parent at once and the pending slot is cleared.
            parentBox.pendingNode = textNode;
            if (node.getFirstChild() != null) {
                ElementBuilder.attachNode(parentBox, (StyleValue) (node.getFirstChild()));
                parentBox.pendingNode = null;
            }

            textNode.finish();
        } else {
            /* Attach pending text node to parent layout box */
            ElementBuilder parentBox =
                    (ElementBuilder) (TypeConverter.<ElementBuilder>as(node, ElementBuilder.class));
            if (parentBox != null) {
                // For a box whose last child is not text, that child is attached using the current
                // resolver. The pending text is cleared during the attach and restored afterwards,
                // so attachNode runs with no pending node and the saved one is kept.
                if (!TypeConverter.isInstance(node.getLastChild(), TextNode.class)) {
                    parentBox.setPropertyResolver(this.currentLayout);
                    StyleValue pending = parentBox.pendingNode;
                    parentBox.pendingNode = null;
                    ElementBuilder.attachNode(parentBox, (StyleValue) (node.getLastChild()));
                    parentBox.pendingNode = pending;
                }
            }
            PropertyResolver newLayout = null;
            // A null result means the element keeps the inherited resolver.
            newLayout = styleValue.resolveProperties(this.currentLayout, this.layoutManager);
            // Every element except the root reports an event with its namespace and local name.
            if (!TypeConverter.isInstance(styleValue, RootElement.class)) {
                styleValue
                        .getEventHandler()
                        .reportEvent(new Position2(), styleValue.getNamespaceUri(), styleValue.getLocalName());
            }
            // Styles are applied with the new resolver, which becomes current only after
            // postProcess, for the children.
            styleValue.applyStyle(node.getNodeName(), null, newLayout);
            styleValue.postProcess();
            if (newLayout != null) {
                this.currentLayout = newLayout;
            }

            // Attach current node to parent layout box
            if (TypeConverter.isInstance(node, Item.class)) {
                // Type checks run in this order and the first match wins: items attach to a
                // Container parent, containers to a Wrapper, and line items to a BoxLayout. A node
                // that is both an Item and a Container therefore attaches only to its Container
                // parent.
                Container box = (Container) (node.getParentNode());
                box.attach((StyleValue) (node));
            } else if (TypeConverter.isInstance(node, Container.class)) {
                Wrapper wrapper = (Wrapper) (node.getParentNode());
                wrapper.attach((StyleValue) (node));
            } else if (TypeConverter.isInstance(node, LineItem.class)) {
                BoxLayout layoutBox = (BoxLayout) (node.getParentNode());
                layoutBox.addLineItem((LineItem) (node));
            } else if (TypeConverter.isInstance(node, InlineItem.class)
                    || TypeConverter.isInstance(node, BlockItem.class)
                    || TypeConverter.isInstance(node, Paragraph.class)) {
                BoxLayout layoutBox = TypeConverter.<BoxLayout>as(node.getParentNode(), BoxLayout.class);
                // A boxed parent that has no layout box yet gets a DefaultLayoutBox, so it is
                // created at most once per parent.
                if (layoutBox.isBoxed()) {
                    if (layoutBox.getLayoutBox() == null) {
                        layoutBox.setStrategy(new DefaultLayoutBox(layoutBox));
                    }
                }
            }

            // Process child node or nodes
            if (TypeConverter.isInstance(node, SingleChildNode.class)) {
                // A single-child node becomes the context's current layout, its container's layout
                // info is applied, and only its one child is visited.
                this.rootContext.layout = (SingleChildNode) (node);
                this.rootContext.layout.getContainer().getLayoutInfo().apply();
                this.layoutNode(this.rootContext.layout.getChildNode());
            } else if (TypeConverter.isInstance(node, ChildNodeList.class)) {
                // Children of a list node are the values of its entries, visited in iterator
                // order; the iterator is disposed when it supports disposal, even if a child
                // throws.
                Iterator iterator = ((ChildNodeList) (node)).getChildEntries().iterator();
                try {
                    while (iterator.hasNext()) {
                        this.layoutNode((Node2) ((KeyValuePair2) iterator.next()).getValue());
                    }
                } finally {
                    if (TypeConverter.isInstance(iterator, Disposable.class)) {
                        ((Disposable) iterator).dispose();
                    }
                }
            } else {
                // Any other node has its wrapped node visited first, if there is one, then every
                // node its cursor yields.
                NodeWrapper nodeWrapper = TypeConverter.<NodeWrapper>as(node, NodeWrapper.class);
                if (nodeWrapper != null && nodeWrapper.getWrappedNode() != null) {
                    this.layoutNode(nodeWrapper.getWrappedNode());
                }
                NodeCursor cursor = node.getCursor();
                if (cursor != null) {
                    while (cursor.hasNext()) {
                        this.layoutNode(cursor.next());
                    }
                }
            }

            // After the subtree the element finishes, and if it resolved a resolver the current
            // one steps back to that resolver's parent, which is what the following siblings see.
            styleValue.finish();
            if (newLayout != null) {
                this.currentLayout = this.currentLayout.getParent();
            }
        }
    }
}
