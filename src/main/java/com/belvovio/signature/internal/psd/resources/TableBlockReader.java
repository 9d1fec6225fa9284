/*
 * Parses a swatch table block into a ColorSwatchResource. matches accepts the shared signature
 * with any of three options values. read takes a version int and a block length from fixed
 * offsets, then reads length-prefixed entries until the position reaches the block end. Each entry
 * is decoded by parseEntry into a ColorSwatch, and its start position is passed to
 * PsdAlignment.writePadding before the next entry. The version and the swatches, in stream order,
 * form the result.
 */
package com.belvovio.signature.internal.psd.resources;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.internal.curves.ColorSwatch;
import com.belvovio.signature.internal.c.a.i.internal.curves.ColorSwatchResource;
import com.belvovio.signature.internal.c.a.i.internal.curves.PsdAlignment;
import com.belvovio.signature.internal.c.a.i.internal.curves.ThumbnailResource;
import com.belvovio.signature.internal.c.a.i.internal.imaging.PsdHeader;
import com.belvovio.signature.internal.core.api.images.internal.imaging.PsdResourceReader;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BitConverter2;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.core.api.images.system.collections.Generic.List;
import com.belvovio.signature.internal.psd.PsdStreamUtils;

public class TableBlockReader implements PsdResourceReader
{
    @Override
    public final boolean matches(StreamContainer client, int resourceId)
    {
        boolean result = false;
        byte[] sigBytes = new byte[8];
        if (client.read(sigBytes) == 8)
        {
            int sig = BitConverter2.readInt(sigBytes, 0);
            int options = BitConverter2.readInt(sigBytes, 4);

            // Unlike the other readers, three options values are accepted here.
            result = (sig == 943868237) &&
                     ((1348564084 == options) || (1348564018 == options) || (1348564019 == options));
        }
            
        return result;
    }
    @Override
    public final PsdHeader read(StreamContainer client, int resourceId)
    {
        // Starts at offset 4, skipping the signature, so the version comes from the same bytes
        // that matches read as the options value.
        client.seek(4, 0);
        byte[] versionBytes = PsdStreamUtils.readBytes(client, 4L);
        int version = BitConverter2.readInt(versionBytes, 0);
             
        byte[] sizeBytes = PsdStreamUtils.readBytes(client, 4L);
        int blockLen = BitConverter2.readInt(sizeBytes, 0);

        // After the two ints the position is 12, so a block length of 40 stops the loop once the
        // position reaches 52.
        long endingPos = client.getPosition() + blockLen;
        List<ColorSwatch> swatches = new List<ColorSwatch>();
        while (client.getPosition() < endingPos)
        {
            long startPos = client.getPosition();

            byte[] lengthBytes = PsdStreamUtils.readBytes(client, 4L);
            // Each entry length is checked against the bytes left in the stream, not against the
            // block end.
            int entryLen = checkLength(client, BitConverter2.readInt(lengthBytes, 0));
            byte[] entryBytes = PsdStreamUtils.readBytes(client, (long) entryLen);
            swatches.addItem(parseEntry(entryBytes));

            // The loop condition reads the position after this call, so any movement it makes
            // counts toward the block end.
            PsdAlignment.writePadding(client, startPos);
        }

        //swatch resource
        ColorSwatchResource irb = new ColorSwatchResource(version, swatches.toArray(new ColorSwatch[]{}));
        return irb;
    }

    private static int checkLength(StreamContainer client, int length)
    {
        // Uses the same bound check as the other readers: it seeks to origin 2 as the end,
        // measures the bytes left, and restores the position.
        long position = client.getPosition();
        client.seek(0L, 2);
        long available = client.getPosition() - position;
        client.seek(position, 0);
        if (length < 0 || length > available)
        {
            throw new IllegalArgumentException("Invalid block length: " + length);
        }
        return length;
    }

    private static ColorSwatch parseEntry(byte[] entry) {
        // Twelve bytes hold the fixed fields: the index at 0, a flags int at 4, and the height and
        // width shorts at 8 and 10.
        if (entry == null || entry.length < 12) {
            throw new IllegalArgumentException("Invalid swatch entry length");
        }
        int index = BitConverter2.readInt(entry, 0);
        // The cast keeps only the low 16 bits of the int read at offset 4.
        short flags = (short)BitConverter2.readInt(entry, 4);
        short unit16Height = BitConverter2.readShort(entry, 8);
        short unit16Width = BitConverter2.readShort(entry, 10);

        int offset = 12;
        // The name starts right after the fixed fields, and trailing NUL characters are trimmed
        // from it.
        String name = StringFormatter.trim(PsdStreamUtils.readSwappedUnicodeAt(entry, offset), new char[] { '\0' });
        // Advances past the name by its measured size, taken after trimming, plus one byte.
        offset = offset + (PsdStreamUtils.unicodeStringSize(name) + 1);
        // The second name is read as Latin-1, with its length taken from the byte at offset + 1
        // and its text starting at offset + 2. The & 0xFF makes that length unsigned, so a byte of
        // 200 means 200 rather than -56.
        String unicodeName = StringFormatter.trim(PsdStreamUtils.decodeLatin1(entry, offset + 2, entry[offset + 1] & 0xFF), new char[] { '\0' });
        int usLength = PsdStreamUtils.pascalStringLength(unicodeName);
        // Rounds the consumed length up to an even number: 5 becomes 6, and 6 stays 6.
        offset += usLength + usLength % 2;
        // An offset outside the entry throws before the copy. An offset equal to the entry length
        // gives an empty thumbnail.
        if (offset < 0 || offset > entry.length) {
            throw new IllegalArgumentException("Invalid swatch entry length");
        }

        byte[] bstr = new byte[(int) (entry.length - offset)];
        System.arraycopy(entry, offset, bstr, 0, bstr.length);
        // All bytes after the names become the thumbnail data, built with the same flags that are
        // set on the swatch.
        ThumbnailResource thumbnail = new ThumbnailResource(bstr, flags);

        ColorSwatch swatch = new ColorSwatch();
        swatch.setIndex(index);
        swatch.setFlags(flags);
        swatch.setHeight(unit16Height);
        swatch.setWidth(unit16Width);
        swatch.setName(name);
        swatch.setUnicodeName(unicodeName);
        swatch.setData(thumbnail);

        return swatch;
    }

}
