/*
 * Maps an integer code to a one-byte value held in a raw table of one of two formats. Format 0
 * indexes the data directly by code. Format 3 walks a list of ranges and caches the last matching
 * range in the public range fields, so repeated lookups in that range skip the scan. The data and
 * format must be filled in first, as SubtableReader does, before lookup is called.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

class CmapSubtable2 {
    
    private byte[] data;
    
    private byte format;

    public long rangeStart;
    public long rangeLength;
    public byte rangeValue;

    private FontState owner;

    public CmapSubtable2() {
    }
    
    CmapSubtable2(FontState owner) {
        this.owner = owner;
    }
    
    public byte[] getData() {
        return this.data;
    }
    
    public void setData(byte[] toVal) {
        this.data = toVal;
    }
    
    public byte getFormat() {
        return this.format;
    }
    
    public void setFormat(byte toVal) {
        this.format = toVal;
    }
    
    FontState getOwner() {
        return this.owner;
    }
    
    public byte lookup(int code) {

        byte result;
        int i;
        long code32;
        long s;
        long e;
        int segCount;
        byte b;

        result = 0;
        i = 0;
        code32 = (long) code;
        switch (this.format) {
        case 0: {
            // The code must lie within the data length, or the array access throws.
            result = this.data[code];
            break;
        }
        case 3: {
            // The unsigned subtraction tests rangeStart <= code < rangeStart + rangeLength in one
            // comparison, because a code below the start wraps to a large value. With fresh fields
            // (length 0) nothing matches and the scan runs.
            if (((code32 - (this.rangeStart & 0xFFFFFFFFL)) & 0xFFFFFFFFL) < (this.rangeLength & 0xFFFFFFFFL)) {
                result = this.rangeValue;
                break;
            }
            segCount = this.data.length;
            s = 0L;
            e = 0L;
            // The first two data bytes are skipped. After them come 3-byte records: a value byte,
            // then a 16-bit big-endian end bound. Each range runs from the previous end (0 for the
            // first) up to its own end, excluding the end. Example: records (5, 0x0010) and (7,
            // 0x0020) with code 0x18 give 7 and cache start 0x10, length 0x10.
            i = 2;
            do {
                if (code32 < (s & 0xFFFFFFFFL)) {
                    break;
                }
                b = this.data[i];
                i += 1;
                e = ((((this.data[i] & 0xFF)) << 8) & 0xFFFF)
                        | (this.data[i + 1] & 0xFF & 0xFFFF);
                i += 2;
                if (code32 < (e & 0xFFFFFFFFL)) {
                    result = b;
                    this.rangeStart = s;
                    this.rangeLength = (e & 0xFFFFFFFFL) - (s & 0xFFFFFFFFL);
                    this.rangeValue = b;
                    break;
                }
                s = e;
            } while (i < segCount);
            break;
        }
        }
        return result;
    }
    
}
