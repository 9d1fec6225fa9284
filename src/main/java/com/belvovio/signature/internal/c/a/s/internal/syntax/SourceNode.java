package com.belvovio.signature.internal.c.a.s.internal.syntax;

/// <summary>
/// <c>SourceNode</c> identifies a node by its name, key, prefix, namespace, related nodes
/// and source position. Instances are interned by <c>NodeTable</c>.
/// </summary>

public final class SourceNode {
    /**
     * Hash value
     */


    private int hashValue;
    /**
     * Hash of the name alone, set by init; hashCode builds on it.
     */
    private int hashSeed;

    public final int getHashSeed() {
        return hashSeed;
    }

    /**
     * Nodes are chained to form a linked list, either within a hash bucket
     * or in the list of nodes kept for reuse.
     */


    private SourceNode next;

    public final SourceNode getNext() {
        return next;
    }

    public final void setNext(SourceNode value) {
        next = value;
    }

    /**
     * The name of the node
     */


    private String name;

    public final String getName() {
        return name;
    }

    /**
     * The key of the node
     */


    private String key;

    public final String getKey() {
        return key;
    }

    /**
     * The name's prefix string
     */


    private String prefix;

    public final String getPrefix() {
        return prefix;
    }

    /**
     * The node's namespace
     */


    private String namespace;

    public final String getNamespace() {
        return namespace;
    }

    /**
     * Sibling nodes
     */


    private XmlNode[] siblings;

    public final XmlNode[] getSiblings() {
        return siblings;
    }

    /**
     * The document that owns the node
     */


    private XmlDocument2 owner;

    public final XmlDocument2 getOwner() {
        return owner;
    }

    /**
     * Similar nodes
     */


    private XmlNode[] similar;

    public final XmlNode[] getSimilar() {
        return similar;
    }

    /**
     * Parent nodes
     */


    private XmlNode[] parents;

    public final XmlNode[] getParents() {
        return parents;
    }

    /**
     * The source location of the node.
     */


    private com.belvovio.signature.internal.c.a.s.internal.format.FormattingElementList location;

    public final com.belvovio.signature.internal.c.a.s.internal.format.FormattingElementList getLocation() {
        return location;
    }

    /**
     * The source line number of the node.
     */


    private int lineNum;

    public final int getLineNum() {
        return lineNum;
    }

    /**
     * The source line position of the node.
     */


    private int linePos;

    public final int getLinePos() {
        return linePos;
    }

    /**
     * <summary>
     * Create a new <c>SourceNode</c> object
     * </summary>
     * <param name="owner">
     * the document that owns the node</param>
     */


    public SourceNode(XmlDocument2 owner) {
        // Sets only owner; the other fields keep their defaults until init runs.
        this.owner = owner;
    }


    public SourceNode(String name, String key, String prefix, String ns, XmlNode[] parents, XmlNode[] siblings, XmlNode[] similar, com.belvovio.signature.internal.c.a.s.internal.format.FormattingElementList location, int lineNum, int linePos) {
        init(name, key, prefix, ns, parents, siblings, similar, location, lineNum, linePos);
    }

    /**
     * <summary>
     * Initialize the node's fields and reset its hash and links
     * </summary>
     * <param name="name">
     * the string for the node's name</param>
     * <param name="key">
     * the node's key</param>
     * <param name="prefix">
     * the name's prefix</param>
     * <param name="ns">
     * the string for the node's namespace</param>
     * <param name="parents">
     * parent nodes</param>
     * <param name="siblings">
     * sibling nodes</param>
     * <param name="similar">
     * similar nodes</param>
     * <param name="location">
     * source location of the node</param>
     * <param name="lineNum">
     * source line number</param>
     * <param name="linePos">
     * source line position</param>
     */


    public final void init(String name, String key, String prefix, String ns, XmlNode[] parents, XmlNode[] siblings, XmlNode[] similar, com.belvovio.signature.internal.c.a.s.internal.format.FormattingElementList location, int lineNum, int linePos) {
        // Clears next, owner and the cached hash so a reused node keeps nothing from its last use.
        this.name = name;
        this.key = key;
        this.prefix = prefix;
        this.namespace = ns;
        this.parents = parents;
        this.siblings = siblings;
        this.similar = similar;
        this.location = location;
        this.lineNum = lineNum;
        this.linePos = linePos;
        this.next = null;
        owner = null;
        this.hashValue = 0;

        this.hashSeed = 0;
        // name must not be null. Each char does hash += (hash << 7) ^ c, wrapping on overflow; for
        // "ab": 97, then 97 + (12416 ^ 98) = 12611.
        for (int i = 0; i < this.name.length(); i++) {
            hashSeed += hashSeed << 7 ^ this.name.charAt(i);
        }
    }

    /**
     * <summary>
     * Hash value of a name
     * </summary>
     * <returns>
     * node's hash value</returns>
     */

    @Override
    public int hashCode() {
        // Computed lazily and cached; 0 marks a value not yet computed.
        if (hashValue == 0) {
            int hash = hashSeed;

            // Only the first element's document id counts, so each non-null array must have at
            // least one element.
            if (siblings != null)
                hash += hash << 7 ^ siblings[0].getDocument().getId();

            if (parents != null)
                hash += hash << 7 ^ parents[0].getDocument().getId();

            if (similar != null)
                hash += hash << 7 ^ similar[0].getDocument().getId();

            // Maps 0 to 1 so a computed hash is never taken for the unset marker and recomputed.
            if (hash == 0)
                hash = 1;

            this.hashValue = hash;
        }

        return this.hashValue;
    }

    /**
     * <summary>
     * Compares the hash, the strings and node arrays by reference, and the source position
     * </summary>
     * <returns>
     * true if all of them match</returns>
     */

    @Override
    public boolean equals(Object obj) {
        SourceNode obj1 = com.belvovio.signature.internal.util2.TypeHelper.safeCast(obj, SourceNode.class);

        // Cheap rejection first: nodes with different hashes cannot match.
        if (hashCode() != obj1.hashCode())
            return false;

        // Strings and arrays are compared by reference, so equal text held in distinct String
        // objects does not match; location and owner are not compared.
        if (name != obj1.name)
            return false;

        if (siblings != obj1.siblings)
            return false;

        if (key != obj1.key)
            return false;

        if (parents != obj1.parents)
            return false;

        if (similar != obj1.similar)
            return false;

        if (prefix != obj1.prefix)
            return false;

        if (namespace != obj1.namespace)
            return false;

        if (lineNum != obj1.lineNum)
            return false;

        if (linePos != obj1.linePos)
            return false;

        return true;
    }

    @Override
    public String toString() {
        // Example output for name "ab", key "k", prefix "p" and no arrays: hash=12611, {k}p:ab,
        // lineNum=3, linePos=5.
        com.belvovio.signature.internal.buffer3.TextBuilder2 sb = new com.belvovio.signature.internal.buffer3.TextBuilder2();
        sb.append("hash=");
        sb.appendInt(hashCode());
        sb.append(", ");

        // An empty name skips key and prefix; a non-empty name needs a non-null prefix.
        if (name.length() != 0) {
            sb.append('{');
            sb.append(key);
            sb.append('}');

            if (prefix.length() != 0) {
                sb.append(prefix);
                sb.append(':');
            }

            sb.append(name);
            sb.append(", ");
        }

        if (parents != null) {
            sb.append("parent=");
            sb.appendInt(parents[0].getDocument().getId());
            sb.append(", ");
        }

        if (siblings != null) {
            sb.append("sibling=");
            sb.appendInt(siblings[0].getDocument().getId());
            sb.append(", ");
        }

        if (similar != null) {
            sb.append("similar=");
            sb.appendInt(similar[0].getDocument().getId());
            sb.append(", ");
        }

        sb.append("lineNum=");
        sb.appendInt(lineNum);
        sb.append(", ");

        sb.append("linePos=");
        sb.appendInt(linePos);

        return sb.toString();
    }
}
