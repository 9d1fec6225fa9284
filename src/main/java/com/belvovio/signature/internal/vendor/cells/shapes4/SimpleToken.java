/*
 * Represents a leaf token as a slice of a shared byte array that never accepts children. It
 * reports a rank chosen from its first byte and either advances a cursor past its slice or copies
 * the slice into the cursor's buffer. It evaluates or formats the slice through a per-call
 * EvalContext or FormatOptions. PairToken carries a second slice, copied to the cursor's pair
 * position and passed to the session as an offset. The byte array is stored as given, not copied,
 * so later changes to it show through.
 */
package com.belvovio.signature.internal.vendor.cells.shapes4;

class SimpleToken implements TokenInterface {
    protected final byte[] data;
    protected final int start;
    protected final int length;

    public static SimpleToken create(byte[] data, int start, int length) {
        return new SimpleToken(data, start, length);
    }

    /**
     * pairStart becomes PairToken's countToken, which is used both as the source of the second
     * copy and as the session offset.
     */
    public static SimpleToken createPair(byte[] data, int start, int length, int pairStart, int pairLength) {
        return new PairToken(data, start, length, pairStart, pairLength);
    }

    private SimpleToken(byte[] data, int start, int length) {
        this.data = data;
        this.start = start;
        this.length = length;
    }

    @Override
    public byte getByte() {
        return data[start];
    }

    @Override
    public boolean hasChildren() {
        return false;
    }

    @Override
    public boolean isSimple() {
        return true;
    }

    @Override
    public boolean isLeaf() {
        return true;
    }

    @Override
    public boolean addChild(TokenInterface child, ParseContext context) {
        // Refuses every child and reports the error through the context.
        context.reportError("Simple node should not have child.");
        return false;
    }

    @Override
    public int getRank() {
        // The first byte picks one of three ranks: the listed values give 96 or 32, and every
        // other byte gives 64. The byte is sign-extended, so any value above 127 falls to the
        // default.
        switch ((int) data[start]) {
            case 1:
            case 2:
            case 96:
            case 97:
            case 98:
            case 99:
            case 100:
            case 101:
            case 102:
            case 103:
            case 104:
            case 105:
            case 106:
            case 107:
            case 108:
            case 109:
            case 110:
            case 111:
            case 121:
            case 122:
            case 123:
            case 124:
            case 125:
                return 96;
            case 15:
            case 17:
            case 24:
            case 25:
            case 32:
            case 33:
            case 34:
            case 35:
            case 36:
            case 37:
            case 38:
            case 39:
            case 40:
            case 41:
            case 42:
            case 43:
            case 44:
            case 45:
            case 46:
            case 47:
            case 57:
            case 58:
            case 59:
            case 60:
            case 61:
                return 32;
            default:
                return 64;
        }
    }

    @Override
    public TokenInterface resolve(char[] text, ParseContext context) {
        return this;
    }

    @Override
    public void accept(PdfVisitor visitor) {
        // Leaf node, no children to visit
    }

    @Override
    public TokenInterface advance(char[] text, ParseContext context, CursorState cursor) {
        // Moves the cursor by the slice length without copying. write makes the same move after
        // copying, so both keep positions in step.
        cursor.position += length;
        return this;
    }

    @Override
    public TokenInterface write(char[] text, ParseContext context, CursorState cursor) {
        // The cursor buffer must have length bytes free at position, or arraycopy throws.
        System.arraycopy(data, start, cursor.buffer, cursor.position, length);
        cursor.position += length;
        return this;
    }

    protected void prepare(CalcSession session) {
        // To be overridden by subclasses
    }

    @Override
    public CellValue evaluate(char[] text, ParseContext context) {
        // Caching is turned off for this one-off evaluation.
        CalculationOptions options = new CalculationOptions();
        options.useCache = false;
        EvalContext evalContext;

        // The workbook is used when present; otherwise the context's settings are used.
        if (context.workbook != null)
            evalContext = new EvalContext(context.workbook, 3, options);
        else
            evalContext = new EvalContext(context.settings, 3, options);

        CalcSession session = evalContext.createSession();
        // The session reads bytes from start up to start + length; start 10 and length 3 covers
        // bytes 10 to 12.
        session.setRange(data, start, start + length);
        // prepare runs after the range is set and before evaluation, so subclasses can adjust the
        // session; PairToken sets its offset here.
        prepare(session);
        CellValue result = FormulaEvaluator.evaluate(evalContext, session, false);
        // The evaluation context is created per call and disposed before the result is returned.
        evalContext.dispose();
        return result;
    }

    @Override
    public void format(char[] text, ParseContext context, StringBuilder builder) {
        FormatOptions options;
        if (context.workbook != null)
            options = new FormatOptions(context.workbook, 0);
        else
            options = new FormatOptions(context.settings, 0);

        // Parses the same byte range as evaluate and applies prepare before writing the formatted
        // text into builder.
        CalcSession session = options.parseRange(data, start, start + length);
        prepare(session);
        options.writeTo(builder);
    }

    @Override
    public void appendTo(StringBuilder builder) {
        // Writes a debug form such as B|10-13| for start 10 and length 3.
        builder.append("B|");
        builder.append(start);
        builder.append('-');
        builder.append(start + length);
        builder.append('|');
    }

    /**
     * Adds a second slice, from countToken to countToken + pairLength, that moves with the
     * cursor's pairPosition alongside the main slice.
     */
    private static class PairToken extends SimpleToken {
        private final int countToken;
        private final int pairLength;

        PairToken(byte[] data, int start, int length, int count, int pairLength) {
            super(data, start, length);
            this.countToken = count;
            this.pairLength = pairLength;
        }

        @Override
        public TokenInterface advance(char[] text, ParseContext context, CursorState cursor) {
            cursor.position += length;
            // Both positions advance together, so advance and write stay interchangeable when
            // measuring.
            cursor.pairPosition += pairLength;
            return this;
        }

        @Override
        public TokenInterface write(char[] text, ParseContext context, CursorState cursor) {
            System.arraycopy(data, start, cursor.buffer, cursor.position, length);
            // The second slice is written at pairPosition, a separate write position in the same
            // cursor buffer.
            System.arraycopy(data, countToken, cursor.buffer, cursor.pairPosition, pairLength);
            cursor.position += length;
            cursor.pairPosition += pairLength;
            return this;
        }

        @Override
        protected void prepare(CalcSession session) {
            // The session offset points at the start of the pair slice in the byte array.
            session.setOffset(countToken);
        }

        @Override
        public void appendTo(StringBuilder builder) {
            // Extends the debug form with the pair range; start 10, length 3, pairStart 20 and
            // pairLength 4 give B|10-13,20-24|.
            builder.append("B|");
            builder.append(start);
            builder.append('-');
            builder.append(start + length);
            builder.append(',');
            builder.append(countToken);
            builder.append('-');
            builder.append(countToken + pairLength);
            builder.append('|');
        }
    }
}
