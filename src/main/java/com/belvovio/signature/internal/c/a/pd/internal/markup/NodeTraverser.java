/*
 * Walks a node tree depth-first and turns each node into calls to four abstract write hooks that a
 * subclass such as MarkupWriter supplies. writeDocument and the public writeNode store the sink in
 * a field before walking, and the hooks reach it through getOutput. Calling the protected
 * writeNode before either of them leaves that sink null. Element nodes (kind 0) get a start call,
 * then their children, then an end call. Text nodes (kind 1) go to writeContent, and any other
 * kind writes nothing. The sink is flushed once the walk returns.
 */
package com.belvovio.signature.internal.c.a.pd.internal.markup;

import com.belvovio.signature.internal.c.a.pd.internal.delegating.TextNode;
import com.belvovio.signature.internal.c.a.pd.internal.delegating.XmlNamespaceElement;
import com.belvovio.signature.internal.c.a.pd.internal.nodes.Node2;
import com.belvovio.signature.internal.c.a.pd.internal.nodes.NodeCursor;
import com.belvovio.signature.internal.c.a.pd.internal.nodes.SourceDocument;
import com.belvovio.signature.internal.c.a.pd.internal.layout14.NodeWrapper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.KeyValuePair2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.OutputSink;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Environment2;
import com.belvovio.signature.internal.pd.internal.xslfo.ChildNodeList;
import com.belvovio.signature.internal.pd.internal.xslfo.SingleChildNode;

import java.util.Iterator;

public abstract class NodeTraverser {
    private String name = Environment2.getNewLine();

    protected NodeTraverser() {
        super();
    }

    /**
     * Returns the MarkupWriter subclass as the concrete traverser.
     */
    public static MarkupWriter createWriter() {
        return new MarkupWriter();
    }

    public String getName() {
        return name;
    }

    /**
     * The traversal and the subclass hooks share this field, and each public write call replaces
     * it, so one instance cannot serve two writes at once.
     */
    private OutputSink output;

    protected OutputSink getOutput() {
        return output;
    }

    public boolean writeDocument(SourceDocument doc, OutputSink output) {
        // The sink has to be set before the walk starts, because the hooks read it during
        // recursion.
        this.output = output;
        return writeNode(doc.getRoot());
    }

    public boolean writeNode(Node2 node, OutputSink output) {
        this.output = output;
        boolean success = visitNode(node);
        // visitNode returns true in every case, so the flush runs whenever the walk finishes
        // without an exception.
        if (success)
            getOutput().flush();

        return success;
    }

    protected boolean writeNode(Node2 node) {
        boolean success = visitNode(node);
        if (success)
            getOutput().flush();
        return success;
    }

    private boolean visitNode(Node2 node) {
        switch (node.getNodeKind()) {
            // element
            case 0:
                writeStartElement(node);

                // The child strategies are tried in order: single child, child list, namespace
                // element, then the fallback. The first match wins.
                if (TypeConverter.is(node, SingleChildNode.class))
                    visitNode(((SingleChildNode) node).getChild());
                else if (TypeConverter.is(node, ChildNodeList.class)) {

                    ChildNodeList children = (ChildNodeList) node;

                    // List entries are KeyValuePair2 pairs whose values are the child nodes.
                    Iterator iterator = children.getChildren().iterator();
                    try {
                        while (iterator.hasNext()) {
                            visitNode((Node2) ((KeyValuePair2) iterator.next()).getValue());
                        }
                    } finally {
                        // Because this runs in finally, a Disposable iterator is disposed even
                        // when a child visit throws.
                        if (TypeConverter.is(iterator, Disposable.class)) {
                            ((Disposable) iterator).dispose();
                        }
                    }
                } else if (TypeConverter.is(node, XmlNamespaceElement.class)) {
                    // The DOM element's outer HTML is written between the start and end tags, and
                    // its children are not visited one by one.
                    writeText(node.getDomElement().getOuterHTML());
                } else {
                    NodeWrapper nodeWrapper = TypeConverter.as(node, NodeWrapper.class);

                    // The wrapped node is visited before the node's own cursor children, so its
                    // output comes first.
                    if (nodeWrapper != null && nodeWrapper.getWrappedNode() != null)
                        visitNode(nodeWrapper.getWrappedNode());

                    visitChildren(node);
                }

                // Writing the end tag after every child produces properly nested markup.
                writeEndElement(node);
                break;
            // text
            case 1:
                writeContent((TextNode) node);
                break;
        }

        return true;
    }

    private void visitChildren(Node2 node) {
        NodeCursor children = node.getChildCursor();
        // A null cursor means no children, and the element still gets its start and end tags.
        if (children == null) {
            return;
        }

        while (children.moveNext()) {
            Node2 child = children.getCurrent();
            visitNode(child);
        }
    }

    protected abstract void writeText(String content);

    protected abstract void writeContent(TextNode node);

    protected abstract void writeStartElement(Node2 node);

    protected abstract void writeEndElement(Node2 node);

}
