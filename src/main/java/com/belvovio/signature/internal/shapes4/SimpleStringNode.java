/*
 * Represents a string literal token, type code 23, as a leaf that refuses children. The create
 * factories pick one of the private variants: empty, literal text, or a start and length range
 * into a char array that every later call must pass in. Text and range variants encode on demand
 * into an EncodedStringNode, which does the actual measuring and writing. It uses compressed bytes
 * when context.compressed is set and Unicode bytes otherwise. measure only advances the cursor,
 * reserving 3 header bytes plus the data. encode builds a similar length-prefixed layout as a
 * standalone array.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.dateformat.util.ByteWriter;
import com.belvovio.signature.internal.runtime.StringBuilderUtil;

abstract class SimpleStringNode implements TokenInterface
{
    /**
     * 23 is also the tag byte that each variant's write puts first in the buffer, so the type code
     * and the serialized form stay in step.
     */
    @Override
    public byte getTypeCode()
    {
        return 23;
    }

    @Override
    public boolean isLeaf()
    {
        return true;
    }

    @Override
    public boolean isContainer()
    {
        return false;
    }

    @Override
    public boolean isOptional()
    {
        return false;
    }

    @Override
    public int getSizeHint()
    {
        return 64;
    }

    /**
     * Rejects every child: the problem goes to the context's report, and false tells the caller
     * that nothing was added.
     */
    @Override
    public boolean addChild(TokenInterface child, ParseContext context)
    {
        context.report("Simple string should not have child.");
        return false;
    }

    /**
     * A string leaf has nothing to visit, so the visitor is never called.
     */
    @Override
    public void accept(PdfVisitor visitor)
    {
    }

    /**
     * Already final, so it returns itself and ignores the chars and the context.
     */
    @Override
    public TokenInterface resolve(char[] chars, ParseContext context)
    {
        return this;
    }

    /**
     * Wraps toText in a new StringValue; EmptyStringNode overrides this to hand back the shared
     * StringValue.EMPTY.
     */
    @Override
    public FormulaValue toValue(char[] chars, ParseContext context)
    {
        return new StringValue(this.toText(chars, context));
    }

    /**
     * A zero length picks the empty variant, so a range node made here has a length above zero.
     * For example, create(5, 3) covers chars 5, 6 and 7 of the array passed in later, while
     * create(5, 0) is empty.
     */
    public static SimpleStringNode create(int start, int length)
    {
        return length == 0 ? new SimpleStringNode.EmptyStringNode() : new SimpleStringNode.RangeStringNode(start, length);
    }

    public static SimpleStringNode create(String text)
    {
        return text.length() == 0 ? new SimpleStringNode.EmptyStringNode() : new SimpleStringNode.TextStringNode(text);
    }

    // Writes a 16-bit character count at the offset; compressed strings add a flag byte that is set
    // when the encoded length differs from the character count.
    static byte[] encode(String text, boolean compressed, int offset, int padding)
    {
        byte[] result;
        if (compressed) {
            byte[] encoded = CompressedStringReader.compress(text);
            // Layout is offset bytes left free, a 2-byte count, 1 flag byte, the encoded bytes,
            // then padding bytes. With offset 1, padding 0 and text "abc" compressing to 3 bytes,
            // the array is 1 + 3 + 3 = 7 bytes and the flag at index 3 stays 0.
            result = new byte[offset + 3 + encoded.length + padding];
            if (encoded.length != text.length()) {
                result[offset + 2] = 1;
            }

            System.arraycopy(encoded, 0, result, offset + 3, encoded.length);
        } else {
            // Without compression there is no flag byte, so the Unicode bytes start right after
            // the 2-byte count.
            byte[] encoded = Encoding.getUnicode().getBytes(text);
            result = new byte[offset + 2 + encoded.length + padding];
            System.arraycopy(encoded, 0, result, offset + 2, encoded.length);
        }

        // The count is written last and is the char count, not the byte count; the cast to short
        // keeps only the low 16 bits of a longer length.
        ByteWriter.writeShort(result, offset, (short)text.length());
        return result;
    }

    public abstract int getLength();

    public abstract String toText(char[] chars, ParseContext context);

    /**
     * Holds its text directly and encodes it again on every measure or write call.
     */
    private static class TextStringNode extends SimpleStringNode
    {
        private final String text;

        TextStringNode(String text)
        {
            this.text = text;
        }

        @Override
        public int getLength()
        {
            return this.text.length();
        }

        @Override
        public String toText(char[] chars, ParseContext context)
        {
            return this.text;
        }

        /**
         * Builds a throwaway EncodedStringNode with the same bytes write would use, so the space
         * reserved matches what is written under the same compressed setting.
         */
        @Override
        public TokenInterface measure(char[] chars, ParseContext context, WriteCursor cursor)
        {
            return (new SimpleStringNode.EncodedStringNode(this.text.length(), context.compressed ? CompressedStringReader.compress(this.text) : Encoding.getUnicode().getBytes(this.text))).measure(chars, context, cursor);
        }

        /**
         * Returns the EncodedStringNode made for this call rather than this node, so a caller that
         * keeps the result holds the encoded form.
         */
        @Override
        public TokenInterface write(char[] chars, ParseContext context, WriteCursor cursor)
        {
            return (new SimpleStringNode.EncodedStringNode(this.text.length(), context.compressed ? CompressedStringReader.compress(this.text) : Encoding.getUnicode().getBytes(this.text))).write(chars, context, cursor);
        }

        /**
         * Appends the bare text with no quotes, unlike the range and empty variants.
         */
        @Override
        public void appendTo(char[] chars, ParseContext context, StringBuilder builder)
        {
            builder.append(this.text);
        }

        @Override
        public void appendTo(StringBuilder builder)
        {
            builder.append(this.text);
        }

        @Override
        public String toString()
        {
            return this.text;
        }
    }

    /**
     * Refers to a slice of the char array given to each call and stores no text of its own, so
     * every call must pass the array the range was taken from.
     */
    private static class RangeStringNode extends SimpleStringNode
    {
        private final int start;
        private final int length;

        RangeStringNode(int start, int length)
        {
            this.start = start;
            this.length = length;
        }

        @Override
        public int getLength()
        {
            return this.length;
        }

        @Override
        public String toText(char[] chars, ParseContext context)
        {
            return new String(chars, this.start, this.length);
        }

        @Override
        public TokenInterface measure(char[] chars, ParseContext context, WriteCursor cursor)
        {
            // Mirrors EmptyStringNode: a zero length takes 3 bytes and encodes nothing.
            if (this.length == 0) {
                cursor.position += 3;
                return this;
            } else {
                // The count passed is the char length. In compressed mode the range is compressed
                // directly; otherwise its Unicode bytes are used.
                SimpleStringNode.EncodedStringNode encoded = context.compressed ? new SimpleStringNode.EncodedStringNode(this.length, CompressedStringReader.compressChars(chars, this.start, this.length)) : new SimpleStringNode.EncodedStringNode(this.length, Encoding.getUnicode().getCharBytes(chars, this.start, this.length));
                return encoded.measure(chars, context, cursor);
            }
        }

        @Override
        public TokenInterface write(char[] chars, ParseContext context, WriteCursor cursor)
        {
            if (this.length == 0) {
                // Only the tag is set. The next two bytes are skipped, so they keep what the
                // buffer already held, which is zero in a new array.
                cursor.buffer[cursor.position] = 23;
                cursor.position += 3;
                return this;
            } else {
                SimpleStringNode.EncodedStringNode encoded = context.compressed ? new SimpleStringNode.EncodedStringNode(this.length, CompressedStringReader.compressChars(chars, this.start, this.length)) : new SimpleStringNode.EncodedStringNode(this.length, Encoding.getUnicode().getCharBytes(chars, this.start, this.length));
                return encoded.write(chars, context, cursor);
            }
        }

        @Override
        public void appendTo(char[] chars, ParseContext context, StringBuilder builder)
        {
            builder.append('"');
            builder.append(chars, this.start, this.length);
            builder.append('"');
        }

        /**
         * Without the chars only the bounds can be shown, with the end exclusive: start 4 and
         * length 3 give "...[4-7]...".
         */
        @Override
        public void appendTo(StringBuilder builder)
        {
            builder.append("\"...[");
            builder.append(this.start);
            builder.append('-');
            builder.append(this.start + this.length);
            builder.append("]...\"");
        }

        @Override
        public String toString()
        {
            StringBuilder builder = new StringBuilder();
            this.appendTo(builder);
            return StringBuilderUtil.asString(builder);
        }
    }

    /**
     * Carries the char count and the final bytes; TextStringNode and RangeStringNode create one
     * for each measure or write.
     */
    private static class EncodedStringNode extends SimpleStringNode
    {
        private int length;
        private byte[] data;

        EncodedStringNode(int length, byte[] data)
        {
            this.length = length;
            this.data = data;
        }

        @Override
        public int getLength()
        {
            return this.length;
        }

        @Override
        public String toText(char[] chars, ParseContext context)
        {
            // A byte count equal to the char count is read as ASCII, one byte per char; any other
            // count is read as Unicode, for example 3 chars in 6 bytes.
            return this.data.length != this.length ? Encoding.getUnicode().getString(this.data) : Encoding.getASCII().getString(this.data);
        }

        @Override
        public TokenInterface measure(char[] chars, ParseContext context, WriteCursor cursor)
        {
            // Reserves the tag plus two header bytes before the data, the same 3 bytes that
            // EmptyStringNode takes.
            cursor.position += 3 + this.data.length;
            return this;
        }

        @Override
        public TokenInterface write(char[] chars, ParseContext context, WriteCursor cursor)
        {
            cursor.buffer[cursor.position++] = 23;
            if (context.compressed) {
                // The compressed layout has a 1-byte count, so lengths over 255 keep only their
                // low 8 bits. The next byte is a flag, set to 1 when the bytes are wider than one
                // per char and otherwise left untouched.
                cursor.buffer[cursor.position++] = (byte)this.length;
                if (this.data.length != this.length) {
                    cursor.buffer[cursor.position] = 1;
                }

                ++cursor.position;
            } else {
                // The uncompressed layout has a 2-byte count, and the cursor advances by whatever
                // writeShort returns.
                cursor.position += ByteWriter.writeShort(cursor.buffer, cursor.position, (short)this.length);
            }

            System.arraycopy(this.data, 0, cursor.buffer, cursor.position, this.data.length);
            cursor.position += this.data.length;
            return this;
        }

        /**
         * Both overloads append toString(), which is the decoded text without quotes.
         */
        @Override
        public void appendTo(char[] chars, ParseContext context, StringBuilder builder)
        {
            builder.append(this);
        }

        @Override
        public void appendTo(StringBuilder builder)
        {
            builder.append(this);
        }

        @Override
        public String toString()
        {
            return this.data.length != this.length ? Encoding.getUnicode().getString(this.data) : Encoding.getASCII().getString(this.data);
        }
    }

    private static class EmptyStringNode extends SimpleStringNode
    {
        @Override
        public int getLength()
        {
            return 0;
        }

        @Override
        public String toText(char[] chars, ParseContext context)
        {
            return "";
        }

        @Override
        public FormulaValue toValue(char[] chars, ParseContext context)
        {
            return StringValue.EMPTY;
        }

        @Override
        public TokenInterface measure(char[] chars, ParseContext context, WriteCursor cursor)
        {
            cursor.position += 3;
            return this;
        }

        /**
         * Writes the tag and skips two bytes, matching the 3 bytes that measure reserves; the
         * skipped bytes are not cleared.
         */
        @Override
        public TokenInterface write(char[] chars, ParseContext context, WriteCursor cursor)
        {
            cursor.buffer[cursor.position] = 23;
            cursor.position += 3;
            return this;
        }

        /**
         * Shows the empty string as two double quotes.
         */
        @Override
        public void appendTo(char[] chars, ParseContext context, StringBuilder builder)
        {
            builder.append("\"\"");
        }

        @Override
        public void appendTo(StringBuilder builder)
        {
            builder.append("\"\"");
        }

        @Override
        public String toString()
        {
            return "\"\"";
        }
    }
}
