/*
 * Reads a record into a FormatRecord that wraps destination[0]. It reads a 16-bit mode, a color
 * read through WmfBrushDataReader, then two 16-bit values stored as priority and mask. The mode
 * must be a defined FloodFillMode value. Otherwise a debug message is written and false is
 * returned, with destination[0] unchanged and only the two mode bytes consumed.
 */
package com.belvovio.signature.internal.c.a.s.internal.wmf2;

import com.belvovio.signature.internal.bitmap3.ArgbColor;
import com.belvovio.signature.internal.c.a.s.internal.core.Debug2;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.readers.RecordReader;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.wmfenums.FloodFillMode;
import com.belvovio.signature.internal.wmfrecords.WmfBrushDataReader;
import com.belvovio.signature.internal.c.a.s.ms.System.Enum;

public class WmfExtFloodFillRecord extends RecordReader
{
    @Override
    public boolean readRecord(RecordBase[] destination, Stream2 reader)
    {
        int UInt16Data;

        com.belvovio.signature.internal.core.api.slides.internal.records.FormatRecord result = new com.belvovio.signature.internal.core.api.slides.internal.records.FormatRecord(destination[0]);
        BinaryReader br = new BinaryReader(reader);

        // readUInt16 yields a value from 0 to 65535, so the later & 0xffff leaves it unchanged.
        UInt16Data = br.readUInt16();
        if (Enum.isDefined(TypeHelper.getType(FloodFillMode.class), UInt16Data))
        {
            result.setCode(UInt16Data & 0xffff);
            
            WmfBrushDataReader wmfBrush = new WmfBrushDataReader();
            // The color is read before the two 16-bit fields because that is their order in the
            // stream. Reordering these reads would shift every following value.
            result.setFormat((ArgbColor)wmfBrush.readRecord(br));
            
            result.setPriority(br.readInt16());
            result.setMask(br.readInt16());
        }
        else
        {
            Debug2.write("Invalid Mode value for WmfExtFloodFill");
            return false;
        }

        destination[0] = result;
        return true;
    }
}
