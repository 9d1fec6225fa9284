/*
 * Decodes Code 93 extended symbols by first running the parent's checksum decode and then
 * expanding escape sequences in its text. decode turns the inner width values into a string, and
 * decodeExtended checks and decodes that string as CODE_93_EXTENDED. expandEscapes then replaces
 * each four-character group that starts with '(' by a character looked up in the shared
 * CHARSET_TABLE. The table is built once when the class loads and is read by every instance. A
 * failure at any step returns null rather than a partial result.
 */
package com.belvovio.signature.internal.barcode.decoders;

import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.BaseDecodeType;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.DecodeType;
import com.belvovio.signature.internal.collections2.Dictionary2;
import com.belvovio.signature.internal.lib.barcode.core.internal.ms.System.Text.StringBuilderHelper;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.arrayutil.TypeConverter;

class Code93ExtendedDecoder extends Code93StandardDecoder2 {

    /**
     * Static and shared by every instance, including those made by createCopy; it is filled once
     * in the ExtendedCharTable constructor and only read by expandEscapes.
     */
    protected static Code93ExtendedDecoder.ExtendedCharTable CHARSET_TABLE = new Code93ExtendedDecoder.ExtendedCharTable();


    @Override
    public DecodeResult2 createCopy() {
        // There is no per-instance state to carry over, since the table is static.
        return new Code93ExtendedDecoder();
    }

    @Override
    public DecodeResult2.DecodeResult decode(Integer[] widths, BaseDecodeType hint, DetectionOptions options) {
        // The result keeps the raw widths; its text and checksum fields are filled only when
        // decoding succeeds.
        DecodeResult2.DecodeResult result = new DecodeResult2.DecodeResult(DecodeType.CODE_93_EXTENDED, widths);
        // Only the inner part of widths is converted: the call starts at index 1 and is given
        // widths.length - 2, which leaves out the edge entries.
        String data = IntegerArrayUtils.rangeToString(widths, 1, widths.length - 2);
        if (StringHelper.isNullOrEmpty(data)) {
            return null;
        }
        // Fewer than two characters are rejected before any checksum work.
        if (data.length() < 2) {
            return null;
        }
        ChecksumResult extValue = this.decodeExtended(data, hint, options);
        if (null == extValue) {
            return null;
        }
        // The checksum, its status and the expanded text are copied from the ChecksumResult.
        result.checksum = extValue.checksum;
        result.text = extValue.text;
        result.checksumStatus = extValue.checksumStatus;
        return result;
    }

    /**
     * Runs the parent checksum decode for the extended type and then expands escapes in the
     * decoded text. It returns null when the decode fails, when expansion leaves nothing, or when
     * the text does not change and the hint also allows CODE_93_STANDARD. On success it overwrites
     * dec.text in place and returns the same object.
     */
    protected ChecksumResult decodeExtended(String value, BaseDecodeType it, DetectionOptions ctx) {
        ChecksumResult dec = this.decodeWithChecksum(value, DecodeType.CODE_93_EXTENDED, ctx);
        if (null == dec) {
            return null;
        }
        String dv = this.expandEscapes(dec.text);
        if (StringHelper.isNullOrEmpty(dv)) {
            return null;
        }
        // If no escape changed the text, it reads the same as standard Code 93, so when the
        // standard type is also requested this decoder yields no result.
        if (StringHelper.isEqual(dv, dec.text) && it.containsAny(DecodeType.CODE_93_STANDARD)) {
            return null;
        }
        dec.text = dv;
        return dec;
    }

    /**
     * Walks src once. Plain characters are copied, and each '(' starts a four-character key that
     * is replaced by its table value, or dropped when the key is unknown.
     */
    protected String expandEscapes(String src) {
        StringBuilderHelper ret = new StringBuilderHelper();
        int i = 0;
        while (i < src.length()) {
            if (src.charAt(i) != '(') {
                ret.append(src.charAt(i));
                i++;
                continue;
            }
            // A '(' with fewer than three characters after it ends the scan and drops that tail:
            // for "AB(c" (length 4), at i=2 the test 4 <= 5 holds, so the result is "AB".
            if (src.length() <= i + 3) {
                break;
            }
            String key = StringHelper.substring(src, i, 4);
            // One-slot out holder for tryGetValue, starting as '\0'. cv is appended only when the
            // lookup reports success, so the slot's content after a miss is never used.
            Object[] val = new Object[]{'\0'};
            boolean res = CHARSET_TABLE.table.tryGetValue(key, val);
            char cv = TypeConverter.toChar(val[0]);
            if (res) {
                ret.append(cv);
            }
            // Skips the whole key whether or not it was found, so the three chars after '(' are
            // never copied; e.g. "A(xyzB" with unknown "(xyz" gives "AB".
            i += 4;
        }
        return ret.toString();
    }

    /**
     * Lookup table that expandEscapes queries with four-character keys; it is used only through
     * its table field.
     */
    protected static class ExtendedCharTable {
        public Dictionary2<String, Character> table = null;

        /**
         * Fills the dictionary with one addEntry call per listed character code, going up from
         * code 0.
         */
        public ExtendedCharTable() {
            this.table = new Dictionary2<String, Character>();
            this.addEntry(this.table, ((char) 0), "");
            this.addEntry(this.table, ((char) 1), "");
            this.addEntry(this.table, ((char) 2), "");
            this.addEntry(this.table, ((char) 3), "");
            this.addEntry(this.table, ((char) 4), "");
            this.addEntry(this.table, ((char) 5), "");
            this.addEntry(this.table, ((char) 6), "");
            this.addEntry(this.table, ((char) 7), "");
            this.addEntry(this.table, ((char) 8), "");
            this.addEntry(this.table, ((char) 9), "");
            this.addEntry(this.table, ((char) 10), "");
            this.addEntry(this.table, ((char) 11), "");
            this.addEntry(this.table, ((char) 12), "");
            this.addEntry(this.table, ((char) 13), "");
            this.addEntry(this.table, ((char) 14), "");
            this.addEntry(this.table, ((char) 15), "");
            this.addEntry(this.table, ((char) 16), "");
            this.addEntry(this.table, ((char) 17), "");
            this.addEntry(this.table, ((char) 18), "");
            this.addEntry(this.table, ((char) 19), "");
            this.addEntry(this.table, ((char) 20), "");
            this.addEntry(this.table, ((char) 21), "");
            this.addEntry(this.table, ((char) 22), "");
            this.addEntry(this.table, ((char) 23), "");
            this.addEntry(this.table, ((char) 24), "");
            this.addEntry(this.table, ((char) 25), "");
            this.addEntry(this.table, ((char) 26), "");
            this.addEntry(this.table, ((char) 27), "");
            this.addEntry(this.table, ((char) 28), "");
            this.addEntry(this.table, ((char) 29), "");
            this.addEntry(this.table, ((char) 30), "");
            this.addEntry(this.table, ((char) 31), "");
            this.addEntry(this.table, ((char) 33), "");
            this.addEntry(this.table, ((char) 34), "");
            this.addEntry(this.table, ((char) 35), "");
            this.addEntry(this.table, ((char) 36), "");
            this.addEntry(this.table, ((char) 37), "");
            this.addEntry(this.table, ((char) 38), "");
            this.addEntry(this.table, ((char) 39), "");
            this.addEntry(this.table, ((char) 40), "");
            this.addEntry(this.table, ((char) 41), "");
            this.addEntry(this.table, ((char) 42), "");
            this.addEntry(this.table, ((char) 43), "");
            this.addEntry(this.table, ((char) 44), "");
            this.addEntry(this.table, ((char) 47), "");
            this.addEntry(this.table, ((char) 58), "");
            this.addEntry(this.table, ((char) 59), "");
            this.addEntry(this.table, ((char) 60), "");
            this.addEntry(this.table, ((char) 61), "");
            this.addEntry(this.table, ((char) 62), "");
            this.addEntry(this.table, ((char) 63), "");
            this.addEntry(this.table, ((char) 64), "");
            this.addEntry(this.table, ((char) 91), "");
            this.addEntry(this.table, ((char) 92), "");
            this.addEntry(this.table, ((char) 93), "");
            this.addEntry(this.table, ((char) 94), "");
            this.addEntry(this.table, ((char) 95), "");
            this.addEntry(this.table, ((char) 96), "");
            this.addEntry(this.table, ((char) 97), "");
            this.addEntry(this.table, ((char) 98), "");
            this.addEntry(this.table, ((char) 99), "");
            this.addEntry(this.table, ((char) 100), "");
            this.addEntry(this.table, ((char) 101), "");
            this.addEntry(this.table, ((char) 102), "");
            this.addEntry(this.table, ((char) 103), "");
            this.addEntry(this.table, ((char) 104), "");
            this.addEntry(this.table, ((char) 105), "");
            this.addEntry(this.table, ((char) 106), "");
            this.addEntry(this.table, ((char) 107), "");
            this.addEntry(this.table, ((char) 108), "");
            this.addEntry(this.table, ((char) 109), "");
            this.addEntry(this.table, ((char) 110), "");
            this.addEntry(this.table, ((char) 111), "");
            this.addEntry(this.table, ((char) 112), "");
            this.addEntry(this.table, ((char) 113), "");
            this.addEntry(this.table, ((char) 114), "");
            this.addEntry(this.table, ((char) 115), "");
            this.addEntry(this.table, ((char) 116), "");
            this.addEntry(this.table, ((char) 117), "");
            this.addEntry(this.table, ((char) 118), "");
            this.addEntry(this.table, ((char) 119), "");
            this.addEntry(this.table, ((char) 120), "");
            this.addEntry(this.table, ((char) 121), "");
            this.addEntry(this.table, ((char) 122), "");
            this.addEntry(this.table, ((char) 123), "");
            this.addEntry(this.table, ((char) 124), "");
            this.addEntry(this.table, ((char) 125), "");
            this.addEntry(this.table, ((char) 126), "");
            this.addEntry(this.table, ((char) 127), "");
            this.addEntry(this.table, ((char) 127), "");
            this.addEntry(this.table, ((char) 127), "");
            this.addEntry(this.table, ((char) 127), "");
        }

        /**
         * Boxes val and stores it under key, so the table maps key strings to Character values.
         */
        protected void addEntry(Dictionary2<String, Character> ret, char val, String key) {
            ret.add(key, Character.valueOf(val));
        }
    }
}
