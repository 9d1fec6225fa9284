/*
 * Parses one entry of a Type 1 Private dictionary into an EntryRecord. An entry starts at "/" and
 * ends at a def-style or end terminator. The first WordToken accepted supplies the key. Each other
 * child recognizes one form of value, and accept stores that value with a kind code: 0 for text, 2
 * for a number, 3 for a nested dictionary, 4 for a parsed array, 5 for a brace block or array
 * token, and 8 for a charstring. Numbers are also pushed on the operand stack, and a "lenIV"
 * number updates the font source.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Stack2;
import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

/**
 * Type 1 Private Dict Parser parses the Private dictionary block, and typically
 * subtokens for local subroutines and glyph definitions.
 */
class Type1PrivateParser extends BaseParser implements OperandStack
{
    private EntryRecord record;
    private Stack2<Double> operands;

    public Type1PrivateParser(FontStream stream, BaseParser parent, boolean parseCharstrings, boolean parseCharstringState) {
        super(stream, parent);
        this.startMarkers = new byte[][]
                {
                        EncodingHelper.getInstance().getBytes("/")
                };
        // Besides plain "def" and "end", the access-qualified defs and the "ND" and "|-"
        // abbreviations also end an entry. The abbreviations count only when a line break follows
        // them.
        this.endMarkers = new byte[][]
                {
                        EncodingHelper.getInstance().getBytes("end"),
                        EncodingHelper.getInstance().getBytes("def"),
                        EncodingHelper.getInstance().getBytes("readonly def"),
                        EncodingHelper.getInstance().getBytes("executeonly def"),
                        EncodingHelper.getInstance().getBytes("noaccess def"),
                        EncodingHelper.getInstance().getBytes("ND\r"),
                        EncodingHelper.getInstance().getBytes("ND\n"),
                        EncodingHelper.getInstance().getBytes("|-\r"),
                        EncodingHelper.getInstance().getBytes("|-\n")
                };
        // Children are listed in a fixed order. The nested Type1DictParser is added only when
        // parseCharstrings is true, and it receives parseCharstringState. LetterToken is always
        // the last child.
        GenericList<Object> items = new GenericList<Object>();
        items.addItem(new WordToken(this, stream.getData()));
        items.addItem(new Type1CharStringParser(stream, this));
        items.addItem(new BlockToken(this, stream.getData()));
        items.addItem(new ArrayToken(this, stream.getData()));
        items.addItem(new StringToken(this, stream.getData()));
        items.addItem(new ArrayParser(stream, this));
        items.addItem(new SvgTextTokenizer(this, stream.getData()));
        items.addItem(new NumberToken(this, stream.getData()));
        if (parseCharstrings) {
            items.addItem(new Type1DictParser(stream, this, parseCharstringState));
        }
        items.addItem(new LetterToken(this, stream.getData()));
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
        // Re-enabling the first child, the WordToken, lets the next entry take a new key, because
        // WordToken disables itself in finish.
        this.record = new EntryRecord();
        this.operands = new Stack2<Double>();
        ((WordToken) super.getChildren()[0]).setEnabled(true);
        super.reset();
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
        // The key comes from the word that follows "/". Once that word finishes, the WordToken is
        // disabled, so later words in the same entry cannot replace the key.
        if ((tmp = TypeConverter.cast(obj, WordToken.class)) != null) {
            WordToken token = (WordToken) tmp;
            this.record.setKey(token.getText());
        } else if ((tmp = TypeConverter.cast(obj, SvgTextTokenizer.class)) != null) {
            SvgTextTokenizer tokenizer = (SvgTextTokenizer) tmp;
            // Text from the tokenizer, the string token and the letter token is all stored as kind
            // 0.
            this.record.setValue((Object) tokenizer.attachChildren());
            this.record.setKind(0);
        } else if ((tmp = TypeConverter.cast(obj, StringToken.class)) != null) {
            StringToken token = (StringToken) tmp;
            this.record.setValue((Object) token.attachChildren());
            this.record.setKind(0);
        } else if ((tmp = TypeConverter.cast(obj, LetterToken.class)) != null) {
            LetterToken token = (LetterToken) tmp;
            this.record.setValue((Object) token.getText());
            this.record.setKind(0);
        } else if ((tmp = TypeConverter.cast(obj, BlockToken.class)) != null) {
            BlockToken token = (BlockToken) tmp;
            // A brace block is kept as its raw text, with nested braces included, because
            // BlockToken tracks depth.
            this.record.setValue((Object) token.getText());
            this.record.setKind(5);
        } else if ((tmp = TypeConverter.cast(obj, ArrayToken.class)) != null) {
            ArrayToken token = (ArrayToken) tmp;
            this.record.setValue((Object) token.attachChildren());
            this.record.setKind(5);
        } else if ((tmp = TypeConverter.cast(obj, NumberToken.class)) != null) {
            NumberToken token = (NumberToken) tmp;
            // The number is boxed as the value and also pushed on the operand stack, so later
            // tokens in the entry can use it.
            this.record.setValue(Double.valueOf(token.getValue()));
            // a literal number token
            this.record.setKind(2);
            // keep track of operands
            this.getOperands().push(token.getValue());
            // This only works when the key has already been set, which means the word must be
            // accepted before the number. For "/lenIV 4 def", the source gets lenIV 4, and the int
            // cast drops any fraction.
            if ("lenIV".equals(this.record.getKey())) {
                this.getSource().setLenIV((int) token.getValue());
            }
        } else if ((tmp = TypeConverter.cast(obj, ArrayParser.class)) != null) {
            ArrayParser token = (ArrayParser) tmp;
            // A parsed array is stored as kind 4, which keeps it apart from the raw ArrayToken
            // form (kind 5).
            this.record.setValue(token.attachChildren());
            this.record.setKind(4);
        } else if ((tmp = TypeConverter.cast(obj, Type1DictParser.class)) != null) {
            Type1DictParser token = (Type1DictParser) tmp;
            this.record.setValue(token.attachChildren());
            this.record.setKind(3);
        } else if ((tmp = TypeConverter.cast(obj, Type1CharStringParser.class)) != null) {
            Type1CharStringParser token = (Type1CharStringParser) tmp;
            // A charstring is stored as the parser's decoded bytes, with kind 8.
            this.record.setValue(token.getDecodedBytes());
            this.record.setKind(8);
        }
        super.accept(obj);
    }
}
