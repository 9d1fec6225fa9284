/*
 * Moves an ICC profile between a stream and JPEG marker segments that each carry at most 65515
 * profile bytes. writeProfile splits the profile into numbered chunks, each behind a fixed 12-byte
 * header. readProfile reads one segment and, if it starts with the ICC_PROFILE signature, writes
 * its payload into buffer, which getBuffer exposes.
 */
package com.belvovio.signature.internal.c.a.a.g.jpeg2;

import com.belvovio.signature.internal.vendor.libs.core.graphics.exceptions.LzwException;
import com.belvovio.signature.internal.vendor.libs.core.graphics.exceptions.LzwTableException;
import com.belvovio.signature.internal.core.shared.lib.graphics.jpegcommon.IntMath;
import com.belvovio.signature.internal.c.a.a.g.x.AsciiEncoding;
import com.belvovio.signature.internal.io2.ColorSpace2;
import com.belvovio.signature.internal.io2.MemoryStream2;

public class IccProfile {

    private final MemoryStream2 buffer = new MemoryStream2();

    public MemoryStream2 getBuffer() {
        return buffer;
    }

    public static void writeProfile(ColorSpace2 profile, ColorSpace2 w) {
        profile.seek(0L, 0);

        // A 100000-byte profile gives 2 chunks, of 65515 and 34485 bytes; the chunk index and the
        // count are each written as a single byte.
        long count = IntMath.ceilDiv((int) profile.getLength(), 65515);
        for (int i = 1; i <= count; i++) {
            w.writeByte(((byte) 0xFF));
            w.writeByte(((byte) 0xE2));

            MemoryStream2 ms = new MemoryStream2();
            try {
                byte[] temp = new byte[65515];
                int count2 = profile.read(temp, 0, temp.length);
                byte[] header = new byte[]{0x49, 0x43, 0x43, 0x5F, 0x50, 0x52, 0x4F, 0x46, 0x49, 0x4C, 0x45, 0x00};
                ms.write(header, 0, header.length);
                // chunk sequence number and total chunk count
                ms.writeByte((byte) i);
                ms.writeByte((byte) (int) count);

                ms.write(temp, 0, count2);

                // The length covers the header, the two counter bytes, the data and the two length
                // bytes: 12+2+65515+2 = 65531 for a full chunk, which fits in 16 bits.
                int val = (int) ms.getLength() + 2;

                w.writeByte(((byte) ((val >> 8) & 0xFF)));
                w.writeByte(((byte) (val & 0xFF)));
                w.write(ms.getBuffer(), 0, (int) ms.getLength());
            } finally {
                ms.dispose();
            }
        }
    }

    public void readProfile(HuffmanReader r) {
        int[] lengthOut = {0};
        r.readWord(lengthOut);
        int leng = lengthOut[0];
        // The length word includes its own two bytes, which have already been read.
        leng -= 2;

        byte[] header = new byte[12];
        MemoryStream2 ms = new MemoryStream2();
        int total = leng;
        int readed;
        for (int remaining = total; remaining > 0; remaining -= readed) {
            byte[] temp = new byte[total];

            if (!r.hasData()) {
                throw new LzwException("Cannot parse file.", new LzwTableException("Not enough data in stream."));
            }

            readed = r.readBytes(temp, remaining);
            ms.write(temp, 0, readed);
        }

        ms.seek(0L, 0);
        ms.read(header, 0, header.length);
        if (AsciiEncoding.getInstance().getString(header, 0, header.length).startsWith("ICC_PROFILE")) {
            // Skips the chunk sequence number and the total count, so only profile data is kept.
            ms.readByte();
            ms.readByte();

            buffer.write(ms.getBuffer(), (int) ms.getPosition(), (int) (ms.getLength() - ms.getPosition()));
        }
    }
}
