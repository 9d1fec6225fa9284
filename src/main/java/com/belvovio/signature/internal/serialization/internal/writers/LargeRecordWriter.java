/*
 * Serializes a FontMetricsTable record field by field: major and minor versions, a checksum,
 * twenty values from getByteA through getByteT, and three sizes. Nothing is masked or reordered.
 */
package com.belvovio.signature.internal.serialization.internal.writers;

import com.belvovio.signature.internal.c.a.s.internal.emfpen.EmfBrush;
import com.belvovio.signature.internal.c.a.s.internal.emfpen.FontMetricsTable;
import com.belvovio.signature.internal.io4.BinaryWriter;

public class LargeRecordWriter extends ExtensionBase
{
    @Override
    public void write(BinaryWriter writer, EmfBrush record)
    {
        FontMetricsTable item = (FontMetricsTable) record;

        writer.write(item.getMajorVersion());
        writer.write(item.getMinorVersion());
        // The checksum goes through writeInt, while the version fields before it use the plain
        // write overload chosen by their getter types.
        writer.writeInt(item.getChecksum());
        writer.write(item.getByteA());
        writer.write(item.getByteB());
        writer.write(item.getByteC());
        writer.write(item.getByteD());
        writer.write(item.getByteE());
        writer.write(item.getByteF());
        writer.write(item.getByteG());
        writer.write(item.getByteH());
        writer.write(item.getByteI());
        writer.write(item.getByteJ());
        writer.write(item.getByteK());
        writer.write(item.getByteL());
        writer.write(item.getByteM());
        writer.write(item.getByteN());
        writer.write(item.getByteO());
        writer.write(item.getByteP());
        writer.write(item.getByteQ());
        writer.write(item.getByteR());
        writer.write(item.getByteS());
        writer.write(item.getByteT());
        // The three sizes close the record. The output has no length or field markers, so field
        // order alone fixes the layout.
        writer.writeInt(item.getSizeA());
        writer.writeInt(item.getSizeB());
        writer.writeInt(item.getSizeC());
    }
}
