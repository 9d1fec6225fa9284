package com.belvovio.signature.internal.shapes4;

/**
 * A named node that links to its parent node and carries a visited flag.
 */
class NamedNode {
    NamedNode parent;
    boolean visited;
    String name;

    NamedNode(String n, NamedNode par) {
        this.name = n;
        this.parent = par;
    }
}
