/*
 * Maps numeric keys to strings and converts the map to and from a packed byte layout. The
 * byte-array constructor reads a count, then a key, a length and character data for each entry,
 * decoding the text by code page. getKeyBytes writes the same shape back: the count, then for each
 * entry its key, length and zero-padded encoded text, with the whole output padded at the end.
 * Code page 1200 is handled as two bytes per character, with lengths rounded up to even; other
 * code pages use one byte per character.
 */
package com.belvovio.signature.internal.c.a.s.internal.cssparse;

import com.belvovio.signature.internal.core.api.shared.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.core.api.shared.Collections.Generic.SortedList;
import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.paths.Charsets;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.core.api.shared.ms.System.IDisposable;
import com.belvovio.signature.internal.core.api.shared.ms.System.SystemArray;

import java.util.Iterator;

public class ElementSizeProvider implements KeyProvider
{
    /**
     * Only the low 16 bits of codePage select the encoding, both when reading and when writing.
     */
    private int codePage = 1252;
    private SortedList<Long, String> entries = new SortedList<Long, String>();

    public final SortedList<Long, String> getEntries()
    {
        return this.entries;
    }

    ElementSizeProvider()
    {
        // The parameterless form overrides the 1252 default with 1200, so new tables write
        // two-byte characters.
        codePage = 1200;
    }

    ElementSizeProvider(byte[] ms, int codePage)
    {
        this.codePage = codePage;
        int count = (int)ByteUtils2.readInt64(ms, 0);
        // Entry headers start at offset 4, after the count; key and length are each masked to
        // their low 32 bits.
        int offset = 4, i;
        long key, len;
        for (i = 0; i < count; i++)
        {
            key = ByteUtils2.readInt64(ms, offset) & 0xFFFFFFFFL;
            len = ByteUtils2.readInt64(ms, offset + 4) & 0xFFFFFFFFL;
            offset += 8;
            // An entry whose length is not below the input size is not stored.
            if ((len & 0xFFFFFFFFL) < ms.length)
            {
                final TextBuilder2 builder = new TextBuilder2((int)len);
                for (int j = 0; j < (len & 0xFFFFFFFFL); j++)
                {
                    // Code page 1200 stores each character in two bytes
                    if ((codePage & 65535) == 1200)
                    {
                        builder.append((char)ByteUtils2.readUInt16(ms, offset + j * 2));
                    }
                    else
                    {
                        builder.append(Charsets.getEncoding(codePage & 65535).decode(new byte[] { ms[offset + j] }));
                    }
                }
                // Trailing NUL characters left from padding are trimmed, so the stored string
                // carries no terminator.
                while (builder.length() > 0 && builder.charAt(builder.length() - 1) == '\0')
                {
                    builder.setLength(builder.length() - 1);
                }
                if ((codePage & 65535) == 1200)
                {
                    // The length is rounded up to even and then doubled, so a length of 5 moves
                    // offset by 12 bytes.
                    if ((len & 0xFFFFFFFFL) % 2L == 1)
                    {
                        ++len;
                    }
                    offset += (int)((len & 0xFFFFFFFFL) + (len & 0xFFFFFFFFL));
                }
                else
                {
                    offset += (int)len;
                }
                entries.set_Item(key, builder.toString());
            }
        }
    }

    @Override
    public final byte[] getKeyBytes()
    {
        final MemoryStream2 memoryStream = new MemoryStream2();
        final BinaryWriter writer = new BinaryWriter(memoryStream);
        writer.write(entries.size() & 0xFFFFFFFFL);
        final Iterator iterator = entries.iterator();
        try
        {
            while (iterator.hasNext())
            {
                final KeyValuePair keyValuePair = (KeyValuePair)iterator.next();
                writer.write(((Long)keyValuePair.getKey()).longValue());
                final String value = (String)keyValuePair.getValue();
                // One extra unit leaves room for a terminating zero: "abcd" gives n = 5, and under
                // code page 1200 this becomes 6 and then 12 bytes.
                int n = value.length() + 1;
                writer.write(n & 0xFFFFFFFFL);
                if ((codePage & 65535) == 1200)
                {
                    if (n % 2 == 1)
                    {
                        ++n;
                    }
                    n += n;
                }
                // The array starts zero-filled, so the bytes past the encoded text stay zero as
                // terminator and padding.
                final byte[] array = new byte[n];
                final byte[] array2 = Charsets.getEncoding(codePage & 65535).encode(value);
                SystemArray.copy(SystemArray.wrap(array2), SystemArray.wrap(array), array2.length);
                writer.write(array);
            }
        }
        finally
        {
            // Iterators that need disposal are released even if a write fails.
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
            {
                ((IDisposable)iterator).dispose();
            }
        }
        // The output is extended by its length mod 4 in zero bytes; for example, a 10-byte stream
        // gains 2 bytes and ends at 12.
        final int n2 = (int)(memoryStream.getLength()) % 4;
        if (n2 > 0)
        {
            writer.write(new byte[n2]);
        }
        writer.flush();
        return memoryStream.toArray();
    }
}
