package com.belvovio.signature.internal.xmldsig.transforms;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.internal.asn1.HashBase;
import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlNode;

import java.util.Iterator;

/**
 * Walks a DOM tree and passes a callback handler on to each visited node.
 */
public class XmlNodeWalker {
    /**
     * Walks a node: a walkable node walks itself, for any other node its children are walked.
     *
     * @param node    The element.
     * @param output  The output.
     * @param level   The hierarchal node level.
     * @param handler The callback handler.
     */
    public static void walkNodes(XmlNode node, TextBuilder2 output, int level, NodeVisitor handler) {
        // A WalkableNode drives its own traversal. Any other node adds nothing itself, and only
        // its children are visited. The level is passed on unchanged, so any change of depth is up
        // to the walkable node.
        if (TypeHelper.isInstance(node, WalkableNode.class))
            ((WalkableNode) node).walk(output, level, handler);
        else
            walkChildren(node, output, level, handler);
    }

    /**
     * Walks each child of an element.
     *
     * @param node    The element.
     * @param output  The output.
     * @param level   The hierarchal node level.
     * @param handler The callback handler.
     */
    public static void walkChildren(XmlNode node, TextBuilder2 output, int level, NodeVisitor handler) {
        // walkNodes reaches this check for every node that is not walkable.
        if (node == null)
            throw new ArgumentNullException("node");
        Iterator iterator = node.getChildNodes().iterator();
        try {
            while (iterator.hasNext()) {
                XmlNode child = (XmlNode) iterator.next();
                walkNodes(child, output, level, handler);
            }
        } finally {
            // The iterator is disposed even when the handler or a nested walk throws.
            if (TypeHelper.isAssignable(iterator, IDisposable.class))
                ((IDisposable) iterator).dispose();
        }
    }

    /**
     * Walks a node: a walkable node walks itself, for any other node its children are walked.
     *
     * @param node    The element.
     * @param output  The output.
     * @param level   The hierarchal node level.
     * @param handler The callback handler.
     */
    public static void walkNodes(XmlNode node, HashBase output, int level, NodeVisitor handler) {
        // Same traversal as the text overload. The HashBase output is passed down instead of text.
        if (TypeHelper.isInstance(node, WalkableNode.class))
            ((WalkableNode) node).walk(output, level, handler);
        else
            walkChildren(node, output, level, handler);
    }

    /**
     * Walks each child of an element.
     *
     * @param node    The element.
     * @param output  The output.
     * @param level   The hierarchal node level.
     * @param handler The callback handler.
     */
    public static void walkChildren(XmlNode node, HashBase output, int level, NodeVisitor handler) {
        if (node == null)
            throw new ArgumentNullException("node");
        Iterator iterator = node.getChildNodes().iterator();
        try {
            while (iterator.hasNext()) {
                XmlNode child = (XmlNode) iterator.next();
                walkNodes(child, output, level, handler);
            }
        } finally {
            if (TypeHelper.isAssignable(iterator, IDisposable.class))
                ((IDisposable) iterator).dispose();
        }
    }
}
