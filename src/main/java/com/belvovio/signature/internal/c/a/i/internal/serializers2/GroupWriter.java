package com.belvovio.signature.internal.c.a.i.internal.serializers2;

import com.belvovio.signature.internal.wmf.internal.io.BinaryWriter;
import com.belvovio.signature.internal.c.a.i.internal.model.Element;
import com.belvovio.signature.internal.c.a.i.internal.model.Group;
import com.belvovio.signature.internal.c.a.i.internal.emfplus.model.PackedIndex;

/**
 * Object group serializer.
 *
 */
public class GroupWriter
{
    /**
     * Writes the object.
     *
     * @param value the object group.
     * @param writer the binary writer
     */
    public static void writeGroup(Group value, BinaryWriter writer)
    {
        GroupWriter.writeHandle(value.getHandle(), writer);
        writer.write((long) value.getFlags());
        // Children are written in iteration order, each as its depth followed by its body.
        for (Element entry : value.getChildren()) {
            EntryWriter.writeEntry(entry, writer);
        }
    }

    /**
     * Writes the handle.
     *
     * @param value  the packed index.
     * @param writer the writer
     */
    static void writeHandle(PackedIndex value, BinaryWriter writer)
    {
        // The tag fills only the low 12 bits when it is below 4096; for example, magic 3 and tag 5
        // give 12293.
        writer.writeInt((value.getMagic() << 12) | value.getTag());
    }
}
