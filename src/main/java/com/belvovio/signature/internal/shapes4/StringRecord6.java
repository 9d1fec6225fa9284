/*
 * Serialises a string as a record of type 519 with a 7-byte header. Bodies over the size limit are
 * split into extra records with 5-byte headers.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.components.spreadsheet.core.platform.system.ByteConverter;

class StringRecord6 extends RecordBase {
    /**
     * True when the encoded length equals the character count. It also stays true when encoding
     * returns null.
     */
    private boolean compressed = true;
    private int charCount = 0;

    StringRecord6(String stringConstant) {
        this.setRecordType(519);
        this.data = string6.encode(stringConstant);
        this.charCount = stringConstant.length();
        if(this.data != null) {
            this.compressed = this.data.length == stringConstant.length();
        }

    }

    @Override
    void write(DataWriter world) throws Exception {
        // A null encoding writes a fixed 7-byte record with a length of 3 and a zero character
        // count.
        if(this.data == null) {
            this.data = new byte[7];
            this.data[0] = 7;
            this.data[1] = 2;
            this.data[2] = 3;
            world.write(this.data);
        } else {
            int continueLength = 3 + this.data.length;
            int offset = 7;
            byte[] header = new byte[offset];
            header[0] = 7;
            header[1] = 2;
            System.arraycopy(ByteConverter.getBytes(this.charCount), 0, header, 4, 2);
            if(!this.compressed) {
                header[6] = 1;
            }

            // The three header bytes after the length field, plus the data, must come to under
            // 8224 for the string to fit in one record.
            if(continueLength < 8224) {
                System.arraycopy(ByteConverter.getBytes(3 + this.data.length), 0, header, 2, 2);
                world.write(header);
                world.write(this.data);
            } else {
                // The first chunk is 8221 bytes compressed or 8220 otherwise, so its body is at
                // most 8224. With 10000 compressed bytes, 8221 go here and the remaining 1779
                // follow in one continuation whose length field is 1780.
                int i = this.compressed?8221:8220;
                System.arraycopy(ByteConverter.getBytes(3 + i), 0, header, 2, 2);
                world.write(header);
                world.write(this.data, 0, i);
                int offset71 = i;
                int MaxDataLength = this.compressed?8223:8222;
                offset = 5;
                header = new byte[offset];
                header[0] = 60;
                if(!this.compressed) {
                    header[4] = 1;
                }

                // Each continuation has a flag byte after the length, set to 1 when the data is
                // uncompressed. It carries at most 8223 or 8222 data bytes.
                while(offset71 < this.data.length) {
                    if(MaxDataLength > this.data.length - offset71) {
                        MaxDataLength = this.data.length - offset71;
                    }

                    System.arraycopy(ByteConverter.getBytes(1 + MaxDataLength), 0, header, 2, 2);
                    world.write(header);
                    world.write(this.data, offset71, MaxDataLength);
                    offset71 += MaxDataLength;
                }
            }
        }

    }
}
