/*
 * Saves a locked font view by first making sure the NOTDEF glyph name is in its handlers. It then
 * reads the header and cmap subtable bytes from the first font table, runs TableWriter and
 * FontSerializer over them, and writes the whole stream of that table to the output.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.util2.TypeHelper;

public class SignatureBytesReader extends FontSaver
{
    @Override
    public void save()
    {
        // When the cast yields null, save writes nothing at all.
        LockedFontView lockedFont = TypeHelper.tryCast(font, LockedFontView.class);

        if (lockedFont != null)
        {
            // Passing false means disposing this writer leaves the output stream open for the
            // caller.
            BinaryWriter writer = new BinaryWriter(stream, false);
            try
            {

                LockedFontView namedFont = (LockedFontView)font;
                GlyphMapFont unlockedNamedFont = (GlyphMapFont)lockedFont.getInner();

                // Checking first keeps NOTDEF from being added to the handlers twice.
                if (!namedFont.getHandlers().contains(GlyphName.NOTDEF)) {
                    namedFont.getHandlers().add(GlyphName.NOTDEF);
                }


                MemoryStream2 memoryStream = new MemoryStream2();
                try
                {

                    CffStreamReader cffStreamReader = new CffStreamReader(font.getFontSource().getTables()[0].getData(), 0L);
                    try
                    {
                        BoundingBox boundingBox = new BoundingBox();

                        // The reader advances in order: the header comes first, then the subtable,
                        // whose inclusive range means a start of 10 and an end of 19 reads 10
                        // bytes.
                        byte[] fontMainHeader = cffStreamReader.readBytes(unlockedNamedFont.getCmapTable().getHeader().getLength());

                        memoryStream.write(fontMainHeader, 0, fontMainHeader.length);

                        byte[] subtableBytes = cffStreamReader.readBytes((int)(unlockedNamedFont.getCmapTable().getRange().getEnd() - unlockedNamedFont.getCmapTable().getRange().getStart() + 1));

                        memoryStream.write(subtableBytes, 0, subtableBytes.length);

                        TableWriter tb = new TableWriter(cffStreamReader);
                        GlyphData writer2 = new GlyphData();
                        tb.writeHeader(writer2);

                        FontSerializer serializer = new FontSerializer();
                        serializer.Serialize(boundingBox, writer2);

                    }
                    finally
                    {
                        // Disposing in finally releases the reader even when a read or the
                        // serializer throws.
                        if (cffStreamReader != null)
                            cffStreamReader.dispose();
                    }


                }
                finally
                {
                    if (memoryStream != null)
                    memoryStream.dispose();
                }

                BinaryReader binaryReader = new BinaryReader(font.getFontSource().getTables()[0].getData().getStream());
                byte[] array;
                try {
                    // The stream length is cast to int and read in one call, so the whole table
                    // must fit in a single array.
                    array = binaryReader.readBytes((int)font.getFontSource().getTables()[0].getData().getStream().getLength());
                }
                finally{
                    if (binaryReader != null)
                        binaryReader.dispose();
                }

                // Only these bytes reach the output stream; the earlier memory stream is disposed
                // without being copied.
                writer.writeBytes(array);

            }
            finally
            {
                if (writer != null)
                writer.dispose();
            }



        }
    }
}
