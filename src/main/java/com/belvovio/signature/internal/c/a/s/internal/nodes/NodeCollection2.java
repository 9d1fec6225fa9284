/*
 * NodeList2 with attribute-typed lookup, insertion and presence checks by name.
 */
package com.belvovio.signature.internal.c.a.s.internal.nodes;

public interface NodeCollection2 extends NodeList2 {
    Attribute2 getNamedItem(String name);

    Attribute2 setNamedItem(Attribute2 attr);

    boolean hasNamedItem(String name);
}
