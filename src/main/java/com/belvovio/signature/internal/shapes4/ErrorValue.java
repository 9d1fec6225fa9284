/*
 * Represents the seven spreadsheet error values as shared singletons. It converts between their
 * one-byte codes, their alphabetical indexes, their literal texts and a two-byte formula token.
 * The static lookups return null for anything unrecognised, while each nested subclass supplies
 * its text, code, number and ordinal. write emits the token and skip steps over the same two
 * bytes, so the two must stay in step.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.dateformat.util.ByteWriter;

abstract class ErrorValue extends PlainValue implements TokenInterface {
    /**
     * Each constant is created once when the class loads; the nested classes are private, and only
     * these seven instances are made.
     */
    static final ErrorValue REF = new RefError();
    static final ErrorValue DIV_ZERO = new DivZeroError();
    static final ErrorValue NA = new NaError();
    static final ErrorValue NULL = new NullError();
    static final ErrorValue NAME = new NameError();
    static final ErrorValue NUM = new NumError();
    static final ErrorValue VALUE = new ValueError();

    /**
     * Any byte other than the seven codes gives null. The mapping agrees with toLiteral and each
     * getCode4: 0x07 gives DIV_ZERO, and toLiteral(0x07) gives "#DIV/0!".
     */
    static ErrorValue fromCode(byte code) {
        switch (code) {
            case (byte) 0x00:
                return NULL;
            case (byte) 0x07:
                return DIV_ZERO;
            case (byte) 0x0F:
                return VALUE;
            case (byte) 0x17:
                return REF;
            case (byte) 0x1D:
                return NAME;
            case (byte) 0x24:
                return NUM;
            case (byte) 0x2A:
                return NA;
        }
        return null;
    }

    /**
     * Index order is alphabetical by literal text and matches getOrdinal, so
     * fromIndex(x.getOrdinal()) returns x; indexes outside 0 to 6 give null.
     */
    static ErrorValue fromIndex(int index) {
        switch (index) {
            case 0:
                return DIV_ZERO;
            case 1:
                return NA;
            case 2:
                return NAME;
            case 3:
                return NULL;
            case 4:
                return NUM;
            case 5:
                return REF;
            case 6:
                return VALUE;
        }
        return null;
    }

    /**
     * Parses count characters starting at offset by the same rules as parse; the caller must keep
     * offset + count within buffer. Length alone picks the candidate literals before any character
     * is tested.
     */
    static ErrorValue parseChars(char[] buffer, int offset, int count) {
        char symbol;
        switch (count) {
            case 0:
                return null;
            // Five characters can only be #NUM! or #REF!. OR-ing a char with 0x20 turns an ASCII
            // capital into lower case, so letters match in any case, while '#' and '!' must match
            // exactly; "#Num!" gives NUM.
            case 5:
                if (buffer[offset] != '#') {
                    return null;
                }

                if (buffer[4 + offset] != '!') {
                    return null;
                }

                if ((buffer[1 + offset] | 0x20) == 'n') {
                    if ((buffer[2 + offset] | 0x20) == 'u' && (buffer[3 + offset] | 0x20) == 'm') {
                        return NUM;
                    }
                    return null;
                }

                if ((buffer[1 + offset] | 0x20) == 'r' && (buffer[2 + offset] | 0x20) == 'e' &&
                        (buffer[3 + offset] | 0x20) == 'f') {
                    return REF;
                }

                return null;
            // Seven characters: a '0' at index 5 selects the #DIV/0! check, and anything else is
            // tested as #VALUE!.
            case 7:
                if (buffer[0 + offset] != '#' || buffer[6 + offset] != '!') {
                    return null;
                }

                symbol = buffer[5 + offset];
                if (symbol == '0') {
                    if (buffer[4 + offset] != '/') {
                        return null;
                    }
                    if ((buffer[1 + offset] | 0x20) == 'd' && (buffer[2 + offset] | 0x20) == 'i'
                            && (buffer[3 + offset] | 0x20) == 'v') {
                        return DIV_ZERO;
                    }
                    return null;
                }

                if ((buffer[1 + offset] | 0x20) == 'v' && (buffer[2 + offset] | 0x20) == 'a'
                        && (buffer[3 + offset] | 0x20) == 'l'
                        && (buffer[4 + offset] | 0x20) == 'u' && (buffer[5 + offset] | 0x20) == 'e') {
                    return VALUE;
                }
                return null;
            // Six characters: a final '?' selects #NAME?, a final '!' selects #NULL!, and any
            // other final character fails.
            case 6:
                if (buffer[offset] != '#') {
                    return null;
                }

                symbol = buffer[5 + offset];
                if (symbol != '!') {
                    if (symbol != '?') {
                        return null;
                    }
                    if ((buffer[1 + offset] | 0x20) == 'n' && (buffer[2 + offset] | 0x20) == 'a'
                            && (buffer[3 + offset] | 0x20) == 'm'
                            && (buffer[4 + offset] | 0x20) == 'e') {
                        return NAME;
                    }
                    return null;
                }

                if ((buffer[1 + offset] | 0x20) == 'n' && (buffer[2 + offset] | 0x20) == 'u'
                        && (buffer[3 + offset] | 0x20) == 'l'
                        && (buffer[4 + offset] | 0x20) == 'l') {
                    return NULL;
                }
                return null;
            // Four characters can only be #N/A, with '#' and '/' exact and both letters case-free.
            case 4:
                if (buffer[offset] != '#' || buffer[2 + offset] != '/' || (buffer[1 + offset]
                        | 0x20) != 'n') {
                    return null;
                }

                if ((buffer[3 + offset] | 0x20) == 'a') {
                    return NA;
                }
                return null;
        }
        return null;
    }

    /**
     * Applies the same matching to a whole String. For example, "#n/a" has length 4, passes the
     * '#', '/', 'n' and 'a' checks and returns NA. Surrounding spaces change the length and give
     * null, and a null text throws.
     */
    static ErrorValue parse(String text) {
        char symbol;

        switch (text.length()) {
            case 0:
                return null;
            case 5:
                if (text.charAt(0) != '#') {
                    return null;
                }
                if (text.charAt(4) != '!') {
                    return null;
                }

                if ((text.charAt(1) | 0x20) == 'n') {
                    if ((text.charAt(2) | 0x20) != 'u' || (text.charAt(3) | 0x20) != 'm') {
                        return null;
                    }
                    return NUM;
                }
                if ((text.charAt(1) | 0x20) != 'r' || (text.charAt(2) | 0x20) != 'e'
                        || (text.charAt(3) | 0x20) != 'f') {
                    return null;
                }
                return REF;
            case 7:
                if (text.charAt(0) != '#') {
                    return null;
                }

                if (text.charAt(6) != '!') {
                    return null;
                }
                symbol = text.charAt(5);
                if (symbol == '0') {
                    if (text.charAt(4) != '/') {
                        return null;
                    }
                    if ((text.charAt(1) | 0x20) != 'd' || (text.charAt(2) | 0x20) != 'i'
                            || (text.charAt(3) | 0x20) != 'v') {
                        return null;
                    }
                    return DIV_ZERO;
                }

                if ((text.charAt(1) | 0x20) != 'v' || (text.charAt(2) | 0x20) != 'a'
                        || (text.charAt(3) | 0x20) != 'l' || (text.charAt(4) | 0x20) != 'u'
                        || (text.charAt(5) | 0x20) != 'e') {
                    return null;
                }
                return VALUE;
            case 6:
                if (text.charAt(0) != '#') {
                    return null;
                }

                symbol = text.charAt(5);
                if (symbol != '!') {
                    if (symbol != '?') {
                        return null;
                    }

                    if ((text.charAt(1) | 0x20) != 'n' || (text.charAt(2) | 0x20) != 'a'
                            || (text.charAt(3) | 0x20) != 'm' || (text.charAt(4) | 0x20) != 'e') {
                        return null;
                    }
                    return NAME;
                }

                if ((text.charAt(1) | 0x20) != 'n' || (text.charAt(2) | 0x20) != 'u'
                        || (text.charAt(3) | 0x20) != 'l' || (text.charAt(4) | 0x20) != 'l') {
                    return null;
                }
                return NULL;
            case 4:
                if (text.charAt(0) != '#') {
                    return null;
                }
                if (text.charAt(2) != '/') {
                    return null;
                }

                if ((text.charAt(1) | 0x20) != 'n') {
                    return null;
                }
                if ((text.charAt(3) | 0x20) != 'a') {
                    return null;
                }
                return NA;
        }
        return null;
    }

    /**
     * Returns the canonical upper-case text for a code, or null for any other byte; each text
     * equals the matching subclass's getText.
     */
    static String toLiteral(byte code) {
        switch (code) {
            case (byte) 0x00:
                return "#NULL!";
            case (byte) 0x07:
                return "#DIV/0!";
            case (byte) 0x0F:
                return "#VALUE!";
            case (byte) 0x17:
                return "#REF!";
            case (byte) 0x1D:
                return "#NAME?";
            case (byte) 0x24:
                return "#NUM!";
            case (byte) 0x2A:
                return "#N/A";
        }

        return null;
    }

    public abstract String getText();

    public abstract byte getCode4();

    public abstract int getOrdinal();

    /**
     * Subclasses map NULL to 1, DIV_ZERO 2, VALUE 3, REF 4, NAME 5, NUM 6 and NA 7. NULL returns
     * the shared NumberCellValue.ONE, while the others build a new value on each call.
     */
    public abstract NumberCellValue toNumber();

    @Override
    public String toString() {
        return getText();
    }

    /**
     * 0b11100 is 0x1C, the same id that write puts in the token's first byte.
     */
    @Override
    public byte getCode() {
        return 0b11100;
    }

    @Override
    public int getSize() {
        return 4;
    }

    @Override
    public boolean isError() {
        return true;
    }

    @Override
    public Object getValue() {
        return ByteWriter.toObject(this.getCode4());
    }

    /**
     * Evaluation yields the literal text itself, while the per-column and boolean forms below
     * return null.
     */
    @Override
    public Object evaluate(EvalContext context) {
        return getText();
    }

    @Override
    public NumberCellValue evaluateAt(EvalContext context, int column) {
        return null;
    }

    @Override
    public BoolOperand toBoolean(EvalContext context) {
        return null;
    }

    /**
     * Identity is enough because every error value is one of the shared singletons.
     */
    @Override
    public boolean equalsValue(CellValue obj) {
        return obj == this;
    }

    /**
     * Without options the literal text is used unchanged; with options it first passes through
     * options.format, and formatValue does the same.
     */
    @Override
    public void appendTo(StringBuilder buf, FormatOptions options) {
        buf.append(options == null ? getText() : options.format(getText()));
    }

    @Override
    public String formatValue(FormatOptions options) {
        return options == null ? getText() : options.format(getText());
    }

    /**
     * Any two errors compare equal regardless of kind. For any other value the result is 4 minus
     * that value's getSize, so an operand smaller than 4 sorts before this error and a larger one
     * after it. obj must be a non-null CellValue, or the cast or call throws.
     */
    @Override
    public int compareTo(Object obj) {
        if (obj == this) {
            return 0;
        }
        CellValue ptg = (CellValue) obj;
        return ptg.isError() ? 0 : 4 - ptg.getSize();
    }

    @Override
    public boolean isArray() {
        return false;
    }

    @Override
    public boolean isScalar() {
        return true;
    }

    @Override
    public boolean isRange() {
        return false;
    }

    /**
     * Subclasses keep 64 except RefError, which returns 32.
     */
    @Override
    public int getLength() {
        return 64;
    }

    /**
     * An error operand has nothing further to read, so parsing returns this same instance and
     * leaves buffer untouched.
     */
    @Override
    public CellValue parseValue(char[] buffer, TextRecordEncoder process) {
        return this;
    }

    /**
     * Errors are leaf operands: any attempt to attach a child is reported through process and
     * rejected.
     */
    @Override
    public boolean addChild(final TokenInterface token, final TextRecordEncoder process) {
        process.addError("ERROR operand should not have child.");
        return false;
    }

    @Override
    public void accept(PdfVisitor visitor) {
    }

    @Override
    public TokenInterface parseToken(char[] buffer, TextRecordEncoder process) {
        return this;
    }

    /**
     * Steps over the two bytes that write produces (id, then code) without reading them.
     */
    @Override
    public TokenInterface skip(char[] buffer, TextRecordEncoder process, TokenBuffer advanced) {
        advanced.position += 2;
        return this;
    }

    /**
     * Writes at advanced.position and moves it forward by two; advanced.bytes must have room for
     * both bytes.
     */
    @Override
    public TokenInterface write(char[] buffer, TextRecordEncoder process, TokenBuffer advanced) {
        advanced.bytes[advanced.position++] = 0x1C; // error token id
        advanced.bytes[advanced.position++] = this.getCode4();
        return this;
    }

    @Override
    public void appendToken(char[] buffer, TextRecordEncoder process, StringBuilder builder) {
        builder.append(getText());
    }

    @Override
    public void append(StringBuilder builder) {
        builder.append(getText());
    }

    /**
     * Each subclass fixes one text, code, number and ordinal. The code must agree with fromCode
     * and toLiteral, and the ordinal with fromIndex, for the lookups to round-trip.
     */
    private static class ValueError extends ErrorValue {
        @Override
        public String getText() {
            return "#VALUE!";
        }

        @Override
        public byte getCode4() {
            return (byte) 0x0F;
        }

        @Override
        public NumberCellValue toNumber() {
            return new NumberCellValue(3D);
        }

        @Override
        public StringValue typeOf(EvalContext context) {
            return StringValue.VALUE;
        }

        @Override
        public int getOrdinal() {
            return 6;
        }
    }

    /**
     * The only subclass that changes getLength, lowering it from 64 to 32.
     */
    private static class RefError extends ErrorValue {
        @Override
        public int getLength() {
            return 32;
        }

        @Override
        public String getText() {
            return "#REF!";
        }

        @Override
        public byte getCode4() {
            return 0x17;
        }

        @Override
        public NumberCellValue toNumber() {
            return new NumberCellValue(4D);
        }

        @Override
        public StringValue typeOf(EvalContext context) {
            return StringValue.REF;
        }

        @Override
        public int getOrdinal() {
            return 5;
        }
    }

    private static class NumError extends ErrorValue {
        @Override
        public String getText() {
            return "#NUM!";
        }

        @Override
        public byte getCode4() {
            return (byte) 0x24;
        }

        @Override
        public NumberCellValue toNumber() {
            return new NumberCellValue(6D);
        }

        @Override
        public StringValue typeOf(EvalContext context) {
            return StringValue.NUM;
        }

        @Override
        public int getOrdinal() {
            return 4;
        }
    }

    private static class NullError extends ErrorValue {
        @Override
        public String getText() {
            return "#NULL!";
        }

        @Override
        public byte getCode4() {
            return (byte) 0x00;
        }

        @Override
        public NumberCellValue toNumber() {
            return NumberCellValue.ONE;
        }

        @Override
        public StringValue typeOf(EvalContext context) {
            return StringValue.NULL;
        }

        @Override
        public int getOrdinal() {
            return 3;
        }
    }

    private static class NameError extends ErrorValue {
        @Override
        public String getText() {
            return "#NAME?";
        }

        @Override
        public byte getCode4() {
            return (byte) 0x1D;
        }

        @Override
        public NumberCellValue toNumber() {
            return new NumberCellValue(5D);
        }

        @Override
        public StringValue typeOf(EvalContext context) {
            return StringValue.NAME;
        }

        @Override
        public int getOrdinal() {
            return 2;
        }
    }

    private static class NaError extends ErrorValue {
        @Override
        public String getText() {
            return "#N/A";
        }

        @Override
        public byte getCode4() {
            return (byte) 0x2A;
        }

        @Override
        public NumberCellValue toNumber() {
            return new NumberCellValue(7D);
        }

        @Override
        public StringValue typeOf(EvalContext context) {
            return StringValue.NA;
        }

        @Override
        public int getOrdinal() {
            return 1;
        }
    }

    private static class DivZeroError extends ErrorValue {
        @Override
        public String getText() {
            return "#DIV/0!";
        }

        @Override
        public byte getCode4() {
            return 7;
        }

        @Override
        public NumberCellValue toNumber() {
            return new NumberCellValue(2D);
        }

        @Override
        public StringValue typeOf(EvalContext context) {
            return StringValue.DIV_ZERO;
        }

        @Override
        public int getOrdinal() {
            return 0;
        }
    }
}
