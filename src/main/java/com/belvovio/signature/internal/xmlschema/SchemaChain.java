/*
 * Captures three things for one schema node: the node itself, the topmost ancestor reached through
 * parent links, and two flags computed once by SchemaNodeHelper. None of these change after
 * construction.
 */
package com.belvovio.signature.internal.xmlschema;

public class SchemaChain {
    private SchemaNode startNode;
    private SchemaNode rootNode;
    private boolean inheritsBase;
    private boolean strict;
    private boolean hasDefault;

    public final SchemaNode getRootNode() {
        return rootNode;
    }

    public final SchemaNode getStartNode() {
        return startNode;
    }

    public final boolean isInherited() {
        return inheritsBase;
    }

    public final boolean isStrict() {
        return strict;
    }

    public final boolean hasDefaultValue() {
        return hasDefault;
    }

    public SchemaChain(SchemaNode node, boolean strict) {
        this.strict = strict;
        inheritsBase = SchemaNodeHelper.inheritsBase(node);
        startNode = node;
        rootNode = node;
        // walk up to the topmost node
        while (rootNode.getParent() != null) {
            rootNode = (SchemaNode) rootNode.getParent();
        }

        hasDefault = SchemaNodeHelper.hasDefault(startNode);
    }
}
