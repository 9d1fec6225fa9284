/*
 * Splits one line into an EntryRecord key and value. A WordToken takes the first word as the key,
 * and a LineToken takes the rest of the line as the value with kind 0. Line breaks are listed as
 * end markers, but matchEnd reports an end at any offset with an empty marker. reset creates a new
 * record and stack and re-enables the WordToken, because WordToken disables itself once it
 * finishes, so each line yields a single key.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Stack2;
import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

/**
 * Parses a single line into a key word and its text value.
 */
class EventNameSet extends BaseParser implements OperandStack
{
    private EntryRecord record;
    private Stack2<Double> operands;

    public EventNameSet(FontStream stream, BaseParser parent) {
        super(stream, parent);
        // With no start markers, the parser does not need any prefix before it can begin.
        this.startMarkers = new byte[][]
                {
                };
        this.endMarkers = new byte[][]
                {
                        EncodingHelper.getInstance().getBytes("\r\n"),
                        EncodingHelper.getInstance().getBytes("\r"),
                        EncodingHelper.getInstance().getBytes("\n")
                };
        // There is one word child for the key and two line children. A value from a later
        // LineToken replaces the earlier one in accept.
        GenericList<Object> items = new GenericList<Object>();
        items.addItem(new WordToken(this, stream.getData()));
        items.addItem(new LineToken(stream, this));
        items.addItem(new LineToken(stream, this));
        super.setChildren(items.toArray(new ContentToken[0]));
    }

    /**
     * Gets the record.
     */
    public EntryRecord getRecord() {
        return this.record;
    }

    /**
     * Sets the record.
     */
    public void setRecord(EntryRecord value) {
        this.record = value;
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
     * Reset to empty state.
     */
    @Override
    public void reset() {
        // A new record is created for every line, so the previous line's key and value are never
        // mixed into it.
        this.record = new EntryRecord();
        this.operands = new Stack2<Double>();
        ((WordToken) super.getChildren()[0]).setEnabled(true);
        super.reset();
    }

    /**
     * Do special end matching.
     *
     * @return True if matched.
     */
    @Override
    protected boolean matchEnd(int start, byte[][] match, int[] end) {
        // The end is reported at the given offset with a zero-length marker, without looking at
        // the data.
        end[0] = start;
        match[0] = new byte[]{};
        return true;
    }

    /**
     * Advance one character.
     */
    @Override
    protected void advance(int idx) {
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
        if ((tmp = TypeConverter.cast(obj, WordToken.class)) != null) {
            WordToken token = (WordToken) tmp;
            // The word's text, already stripped of spaces by WordToken, becomes the key.
            this.record.setKey(token.getText());
        } else if ((tmp = TypeConverter.cast(obj, LineToken.class)) != null) {
            LineToken token = (LineToken) tmp;
            // Kind 0 marks a value stored as text.
            this.record.setValue((Object) token.getText());
            this.record.setKind(0);
        }
        super.accept(obj);
    }
}
