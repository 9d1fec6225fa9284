/*
 * Reads a fixed-layout header from the stream into destination[0], one field at a time in stream
 * order: a 32-bit magic value, a 16-bit version, a rectangle read by WmfRectReader, a 16-bit
 * counter, a 32-bit reserved value and a 16-bit tag. It returns false when the magic does not
 * match and throws when the reserved value is nonzero.
 */
package com.belvovio.signature.internal.c.a.s.internal.wmf2;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.bitmap3.ShortRectangle;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.core.api.slides.internal.records.MagicRecord;
import com.belvovio.signature.internal.wmfrecords.WmfRectReader;

public class MetafileHeaderCopier
{
    public final boolean copyPlaceableHeader(MagicRecord[] destination, Stream2 source)
    {
        long magic;
        short out_short;
        final BinaryReader br = new BinaryReader(source);

        // The magic is read first. On a mismatch the method returns before any setter runs, so
        // destination[0] is left unchanged, although these four bytes stay consumed.
        magic = br.readUInt32();

        // check if the file has a placeable header
        if ((magic & 0xFFFFFFFFL) != 0x9AC6CDD7L)
            return false;
        destination[0].setMagic(magic);

        out_short = br.readInt16();
        destination[0].setVersion(out_short);
        
        WmfRectReader rectReader = new WmfRectReader();
        ShortRectangle out_rect = (ShortRectangle)rectReader.readRecord(br);
    	destination[0].setHeader(out_rect);
    	
        int out_unsigned_int16 = br.readUInt16();
        destination[0].setCounter(out_unsigned_int16);
        
        // A nonzero value throws after the earlier fields have already been stored in
        // destination[0], so the caller must not rely on that record afterwards.
        int out_int = br.readInt32();
        if (out_int != 0)
            throw new ArgumentException("MUST be 0x00000000");
        destination[0].setReserved(out_int);

        out_short = br.readInt16();
        destination[0].setTag(out_short);
            
        return true;
    }
}
