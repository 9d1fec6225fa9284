/*
 * Element node, also a SurfacePair, with a tag name and attribute reads, writes and presence
 * checks keyed either by plain name or by namespace plus name.
 */
package com.belvovio.signature.internal.c.a.s.internal.nodes;

import com.belvovio.signature.internal.imaging.pixel.SurfacePair;

public interface Element2 extends SurfacePair, Node2 {
    String getTagName();

    String getAttribute(String name);

    void setAttribute(String name, String value);

    String getAttributeNs(String namespace, String name);

    boolean hasAttribute(String name);

    boolean hasAttributeNs(String namespace, String name);
}
