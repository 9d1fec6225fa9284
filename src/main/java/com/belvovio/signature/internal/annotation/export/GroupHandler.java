/*
 * Maps a TaggedElement to a "Group" element that carries only what the base class writes, namely
 * the Id and the property map. newElement always returns a new TaggedElement, so reading this
 * element never yields null.
 */
package com.belvovio.signature.internal.annotation.export;

import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.nodes.PathElement;
import com.belvovio.signature.internal.c.a.a.g.nodes.TaggedElement;

@SuppressWarnings({"unchecked"})
class GroupHandler extends ElementHandler {
    @Override
    protected String getElementName() {
        return "Group";
    }

    @Override
    public boolean canHandle(PathElement item) {
        return TypeUtils.isInstance(item, TaggedElement.class);
    }

    // Left empty on purpose: groups have no properties of their own beyond what writeElement
    // already writes.
    @Override
    protected void writeProperties(PathElement item, ExportContext context)
    {
    }

    @Override
    protected PathElement newElement(ShapeAttributeReader reader)
    {
        return new TaggedElement();
    }
}
