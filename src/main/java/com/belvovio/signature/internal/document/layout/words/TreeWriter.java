/*
 * Builds an Element2 tree through a cursor, current. Element methods add a child and move the
 * cursor into it, closeElement moves it back to the owner, and node methods add leaves without
 * moving it. The first element added decides the root: a RootNode or ContainerNode becomes the
 * root itself, and any other element is placed under a new ContainerNode. Attribute and style
 * nodes are cached, so equal values share one instance across the tree.
 */
package com.belvovio.signature.internal.document.layout.words;

import com.belvovio.signature.internal.document.layout.internal.NumberParser;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringComparison;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;

import java.util.HashMap;

final class TreeWriter {
    private Element2 root;
    /**
     * The element that receives children and attributes next; toString marks it with "*".
     */
    private Element2 current;
    private HashMap<CssStyle, StyleNode> styleNodes = new HashMap<CssStyle, StyleNode>();
    /**
     * Cache of attribute nodes, keyed by the text "name=value".
     */
    private HashMap<String, StringConstant> attributes = new HashMap<String, StringConstant>();

    TreeWriter() {
        this(null);
    }

    TreeWriter(Element2 root) {
        this.root = root;
        this.current = root;
    }

    final void addRoot() {
        if (root != null)
            throw new IllegalStateException();

        // With no root and current null, the RootNode goes in at index 0 and becomes the root
        // itself.
        appendChild(new RootNode());
    }

    final void addElement(String name, int spanLength) {
        appendChild(new Element2(name, spanLength));
    }

    final void closeElement() {
        // The root can't be closed, so closes must match earlier element adds.
        if (current == root)
            throw new IllegalStateException();

        current.clear();
        current = current.getOwner();
    }

    final void closeElementNamed(String name) {
        StringUtil.equals(current.getName(), name);

        closeElement();
    }

    private void appendChild(Element2 element) {
        // Appends after any existing children; the index is 0 before a root exists.
        int index = current != null ? current.getChildren12().getCount() : 0;
        insertChild(index, element);
    }

    final void insertChild(int index, Element2 node) {
        boolean rootSet = false;

        if (root == null) {
            if (node instanceof RootNode || node instanceof ContainerNode) {
                root = node;
                rootSet = true;
            } else {
                // A first node that is not a root type is placed under a new ContainerNode, which
                // becomes the root.
                root = new ContainerNode();
            }

            current = root;
        }

        if (!rootSet) {
            if (index >= 0)
                current.getChildren12().getCount();

            current.getChildren12().insert(index, node);
            // The inserted element becomes the cursor, so later additions nest inside it.
            current = node;
        }
    }

    final void addFlag(String name, boolean active) {
        addNode(new FlagNode(name, active));
    }

    final void addTextRun(String text) {
        addNode(new TextRun4(text));
    }

    /**
     * Leaves go under current without moving the cursor.
     */
    private void addNode(LinkedTreeNode element) {
        current.getChildren12().add(element);
    }

    final void addAttribute(String name, String attrValue) {
        StringUtil.equals(name, "style", StringComparison.ORDINAL_IGNORE_CASE);

        StringConstant attribute;
        String key = name + "=" + attrValue;
        if ((attribute = ObjectUtil.get(attributes, key)) == null) {
            attribute = new StringConstant(name, attrValue);
            ObjectUtil.put(attributes, key, attribute);
        }

        current.getAttributes().add(attribute);
    }

    final void addIntAttribute(String name, int value) {
        addAttribute(name, NumberParser.toString(value));
    }

    final void addStyle(CssStyle style) {
        // The earlier style attribute is removed first, so an element holds at most one style
        // node.
        current.getAttributes().removeAttribute("style");

        StyleNode styleNode;
        if ((styleNode = ObjectUtil.get(styleNodes, style)) == null) {
            styleNode = new StyleNode(style);
            styleNodes.put(style, styleNode);
        }

        current.getAttributes().add(styleNode);
    }

    final void addText(String text) {
        addNode(new ConstantTextRun(text));
    }

    final void addChartCommand() {
        addNode(new ChartCommandHandler());
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder();
        writeNode(root, 0, builder);
        return builder.toString();
    }

    private void writeNode(Element2 node, int depth, StringBuilder builder) {
        // Indents two spaces per depth; only Element2 children are walked, so leaves don't appear.
        ObjectUtil.append(builder, StringUtil.repeat(' ', depth << 1) + node.getName() + (node == current ? "*" : ""));

        LinkedTreeNode element;
        for (LinkedTreeNode child : node.getChildren12()) {
            if ((element = child) instanceof Element2) {
                writeNode((Element2) element, depth + 1, builder);
            }
        }
    }

    final Element2 getCurrent() {
        return current;
    }

    final Element2 getRoot() {
        return root;
    }
}
