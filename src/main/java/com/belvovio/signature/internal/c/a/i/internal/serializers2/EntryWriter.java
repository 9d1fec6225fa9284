/*
 * Writes one group child as its depth value followed by a body chosen by that depth. Depths 1 to 5
 * go to OneBppIndexedSource, 268435456 to ShapePathRenderer and 268435457 to PathExecutor, each
 * receiving the element's owner.
 */
package com.belvovio.signature.internal.c.a.i.internal.serializers2;

import com.belvovio.signature.internal.wmf.internal.io.BinaryWriter;
import com.belvovio.signature.internal.c.a.i.internal.model.Composite;
import com.belvovio.signature.internal.c.a.i.internal.model.Element;
import com.belvovio.signature.internal.c.a.i.internal.emfplus.model.ValueNode;

/**
 * Object group entry serializer.
 *
 */
public class EntryWriter
{
    /**
     * Writes the entry.
     *
     * @param value  the object record entry.
     * @param writer the binary writer
     */
    public static void writeEntry(Element value, BinaryWriter writer)
    {
        // The depth is written before the switch, so it is emitted even for depths that match no
        // case and get no body.
        writer.write((long) value.getDepth());
        switch (value.getDepth())
        {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                // The owner must be a Composite here, or the cast throws ClassCastException.
                OneBppIndexedSource.write((Composite) value.getOwner(), writer);
                break;

            case 268435456:
                ShapePathRenderer.write(value.getOwner(), writer);
                break;

            case 268435457:
                // The owner must be a ValueNode for this depth.
                PathExecutor.write((ValueNode) value.getOwner(), writer);
                break;
        }
    }
}
