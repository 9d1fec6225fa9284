/*
 * Serialises a record with id 677 that holds two password-verifier entries and three option flags.
 * The constructor sizes the buffer with measureBlob, writes a 10-byte header of two spin counts
 * and a flag word, then appends each entry with writeBlob, which returns the next write offset.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.dateformat.util.ByteWriter;
import com.belvovio.signature.internal.shapes4.runtime.core.ArrayHelper;

class PairedBlobRecord extends BiffRecord2
{
    /**
     * A complete entry is written as an int32 verifier length, the verifier bytes, an int32 salt
     * length, the salt bytes, and then the password through UnicodeStringWriter. Any other entry
     * takes 12 bytes: −1 is written at offset + 8, and the first 8 bytes keep the zeros of the
     * freshly allocated array.
     */
    static int writeBlob(PasswordVerifier entry, byte[] buffer, int offset) throws Exception
    {
        if (entry != null && entry.password != null && entry.verifier != null)
        {
            ByteWriter.writeInt32(buffer, offset, entry.verifier.length);
            offset += 4;
            ArrayHelper.copy(entry.verifier, 0, buffer, offset, entry.verifier.length);
            offset += entry.verifier.length;
            ByteWriter.writeInt32(buffer, offset, entry.salt.length);
            offset += 4;
            ArrayHelper.copy(entry.salt, 0, buffer, offset, entry.salt.length);
            offset += entry.salt.length;
            offset = UnicodeStringWriter.writeString(buffer, offset, entry.password);
        }
        else
        {
            ByteWriter.writeInt32(buffer, offset + 8, -1);
            offset += 12;
        }

        return offset;
    }

    static int measureBlob(PasswordVerifier entry)
    {
        // The size is 12 fixed bytes plus the verifier and salt lengths plus two bytes per
        // password character; for example, a 16-byte verifier, a 16-byte salt and "abc" give 12 +
        // 16 + 16 + 6 = 50.
        int size = 12;
        if (entry != null && entry.password != null)
        {
            if (entry.verifier != null)
            {
                size += entry.verifier.length;
            }

            if (entry.salt != null)
            {
                size += entry.salt.length;
            }

            if (entry.password != null)
            {
                size += entry.password.length() * 2;
            }
        }

        return size;
    }

    PairedBlobRecord(ShapeRecordSource source) throws Exception
    {
        this.recordId = 677;
        int headerSize = 10;
        PasswordVerifier primary = source.primaryVerifier;
        PasswordVerifier secondary = source.secondaryVerifier;
        this.data = new byte[headerSize + measureBlob(primary) + measureBlob(secondary)];
        int offset = 0;
        ByteWriter.writeInt32(this.data, offset, primary.spinCount);
        offset += 4;
        // A missing secondary leaves its spin-count slot as zeros, but the offset still advances
        // past it.
        if (secondary != null)
        {
            ByteWriter.writeInt32(this.data, offset, secondary.spinCount);
        }

        offset += 4;
        if (source.locked)
        {
            // The flags go into the low byte of the 2-byte word: 1 for locked, 2 for hidden and 4
            // for shared.
            this.data[offset] |= 1;
        }

        if (source.hidden)
        {
            this.data[offset] |= 2;
        }

        if (source.shared)
        {
            this.data[offset] |= 4;
        }

        offset += 2;
        offset = writeBlob(primary, this.data, offset);
        writeBlob(secondary, this.data, offset);
    }
}
