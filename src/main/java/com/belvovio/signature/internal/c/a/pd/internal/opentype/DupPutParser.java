/*
 * Matches one entry that opens with "dup" and closes with a "put", "NP" or "|" terminator, and
 * fills a PutRecord from it. Child tokens report matches through accept: numbers set the record's
 * index and go onto the operand stack, and a Type1Encryptor or SvgTextTokenizer supplies the
 * record's data. When findEnd finds the terminator, it sets the record's kind from it. The record,
 * operand stack and byte list are created in reset, not in the constructor, so reset has to run
 * before advance or accept touch them.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Stack2;
import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

/**
 * Dup/Put parser matches a "dup ... put" entry and stores its index and data
 * in a put record.
 */
class DupPutParser extends BaseParser implements OperandStack
{
    private PutRecord record;
    private GenericList<Byte> bytes;
    private Stack2<Double> operands;

    public DupPutParser(FontStream stream, BaseParser parent) {
        super(stream, parent);
        this.startMarkers = new byte[][]
                {
                        EncodingHelper.getInstance().getBytes("dup")
                };
        // The "|" and "NP" forms, each followed by a line break, lead findEnd to kind 3. The three
        // "put" forms lead it to kind 2.
        this.endMarkers = new byte[][]
                {
                        EncodingHelper.getInstance().getBytes("|\r"),
                        EncodingHelper.getInstance().getBytes("|\n"),
                        EncodingHelper.getInstance().getBytes("NP\r"),
                        EncodingHelper.getInstance().getBytes("NP\n"),
                        EncodingHelper.getInstance().getBytes("put\r"),
                        EncodingHelper.getInstance().getBytes("put\n"),
                        EncodingHelper.getInstance().getBytes("put")
                };
        // These three children produce the tokens that accept handles: the index number, plain
        // text data and binary data.
        super.setChildren(new ContentToken[]
                {
                        new NumberToken(this, stream.getData()),
                        new SvgTextTokenizer(this, stream.getData()),
                        new Type1Encryptor(stream, this)
                });
    }

    /**
     * Gets the local operands.
     */
    @Override
    public Stack2<Double> getOperands() {
        return this.operands;
    }

    /**
     * Sets the local operands.
     */
    @Override
    public void setOperands(Stack2<Double> value) {
        this.operands = value;
    }

    /**
     * Gets the record.
     */
    public PutRecord getRecord() {
        return this.record;
    }

    /**
     * Sets the record.
     */
    public void setRecord(PutRecord value) {
        this.record = value;
    }

    /**
     * Reset to empty state.
     */
    @Override
    public void reset() {
        // Fresh objects are created before super.reset, so nothing from the previous entry carries
        // over into the next one.
        this.operands = new Stack2<Double>();
        this.record = new PutRecord();
        this.bytes = new GenericList<Byte>();
        super.reset();
    }

    /**
     * Finds the end offset.
     *
     * @return An array with markers if found, or null if not found.
     */
    @Override
    protected byte[] findEnd(int start, int[] end) {
        // A null from the inherited search means there is no end at this offset, and the record's
        // kind stays as it was.
        byte[] marker = super.findEnd(start, end);
        if (marker == null) {
            return null;
        }
        // The returned marker is compared with each of the four short terminators. For example,
        // "NP\n" gives kind 3, while "put\r" or a bare "put" falls through to kind 2.
        if (ByteArrayUtil.equalsAtAnyOffset(marker, EncodingHelper.getInstance().getBytes("|\r")) ||
                ByteArrayUtil.equalsAtAnyOffset(marker, EncodingHelper.getInstance().getBytes("|\n")) ||
                ByteArrayUtil.equalsAtAnyOffset(marker, EncodingHelper.getInstance().getBytes("NP\r")) ||
                ByteArrayUtil.equalsAtAnyOffset(marker, EncodingHelper.getInstance().getBytes("NP\n"))) {
            this.record.setKind(3);
        } else {
            this.record.setKind(2);
        }
        return marker;
    }

    /**
     * Advance one character.
     */
    @Override
    protected void advance(int idx) {
        // Every byte that is advanced over is recorded before the base class moves on.
        this.bytes.addItem(this.data[idx]);
        super.advance(idx);
    }

    /**
     * Accept a matched token.
     *
     * @param obj Accepted token to process.
     */
    @Override
    public void accept(Object obj) {
        Object tmp;
        if ((tmp = TypeConverter.cast(obj, NumberToken.class)) != null) {
            NumberToken token = (NumberToken) tmp;
            // Integer.MIN_VALUE serves as "index not yet set", so only the first number becomes
            // the index. For "dup 5 12 ...", the index is 5, and both 5 and 12 are pushed as
            // operands.
            if (this.record.getIndex() == Integer.MIN_VALUE) {
                this.record.setIndex((int) token.getValue());
            }
            this.getOperands().push(token.getValue());
        } else if ((tmp = TypeConverter.cast(obj, Type1Encryptor.class)) != null) {
            Type1Encryptor token = (Type1Encryptor) tmp;
            // Binary data comes straight from the encryptor's buffer. If both kinds of data token
            // are accepted, the later one overwrites the record's data.
            this.record.setData(token.getBuffer());
        } else if ((tmp = TypeConverter.cast(obj, SvgTextTokenizer.class)) != null) {
            SvgTextTokenizer token = (SvgTextTokenizer) tmp;
            // Text data is turned back into bytes with the shared EncodingHelper, so the record
            // always holds data as a byte array.
            byte[] encoded = EncodingHelper.getInstance().getBytes(token.attachChildren());
            this.record.setData(encoded);
        }
        // Local handling runs first, then the base class gets the token.
        super.accept(obj);
    }
}
