/*
 * Splits a byte stream into typed tokens for a bracket-and-dictionary text syntax. readToken reads
 * one character and dispatches on it to produce list brackets, "<<" and ">>" dictionary markers,
 * parenthesized literal strings as raw bytes, slash-prefixed names as map keys, integers, doubles,
 * true/false, or runs of whitespace. Each PsToken pairs a TokenType constant with a value whose
 * Java type depends on that kind. Callers read one token at a time until readToken returns null at
 * end of input, and problems surface as ObjectParseException carrying the reader.
 */
package com.belvovio.signature.internal.c.a.i.internal.richtext;

import com.belvovio.signature.internal.array.CharConverter;
import com.belvovio.signature.internal.array.DoubleHashes;
import com.belvovio.signature.internal.array.IntParser;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.core.platform.runtime.internal.globalization.NumberFormatInfo;
import com.belvovio.signature.internal.encoding.TextBuilder2;
import com.belvovio.signature.internal.c.a.i.system.Enum;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

class PsToken {
    // region Constants
    private static final int DEFAULT_PRECISION = 231;
    // endregion

    private int type;
    /**
     * As readToken builds it, the value is a byte[] for BINARY, a Character for list brackets, a
     * String for dictionary markers, map keys and whitespace, and an Integer, Double or Boolean
     * for the scalar kinds.
     */
    private Object value;

    public PsToken() {
    }

    public PsToken(byte[] value) {
        type = TokenType.BINARY;
        this.value = value;
    }

    public PsToken(int type, Object value) {
        this.type = type;
        this.value = value;
    }

    // region Internals
    public boolean isSimple() {
        // True for the kinds that carry a single scalar or byte value, false for brackets,
        // dictionary markers, map keys and whitespace.
        return (type == TokenType.BOOLEAN) || (type == TokenType.BINARY) || (type == TokenType.DOUBLE) || (type == TokenType.INTEGER);
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public int getType() {
        return type;
    }

    public void setType(int value) {
        type = value;
    }

    /**
     * Reads after an opening parenthesis up to the first unescaped ")", holding each byte back one
     * step in previous so that a backslash before ")" can be dropped. Trace for a\)b): 'a' is
     * held, '\' writes 'a', the next ")" sees the held backslash, clears it and becomes the held
     * byte, 'b' writes ')', and the final ")" writes 'b', giving a)b.
     */
    public static byte[] readLiteralString(ByteReader reader) {
        MemoryStream result = new MemoryStream(128);

        boolean isPreviousHit = false;
        byte previous = 0;

        while (reader.hasRemaining()) {
            byte current = reader.readByte();
            if ((char) (current & 0xFF) == ')') // Hit end
            {
                // an escaped parenthesis does not end the string
                if (!isPreviousHit || (char) (previous & 0xFF) != '\\') // Check if not escaped
                {
                    // Flushes the byte still held back; the closing parenthesis itself is not
                    // added.
                    if (isPreviousHit) {
                        result.writeByte(previous);
                    }

                    return result.toArray();
                } else {
                    // Reset loop state.
                    previous = 0;
                    // With the held backslash discarded, the code below keeps this ")" as an
                    // ordinary held byte.
                    isPreviousHit = false;
                }
            }

            if (isPreviousHit) {
                result.writeByte(previous);
            }
            previous = current;
            isPreviousHit = true;
        }

        // Input that ends before a closing parenthesis is an error rather than a truncated string.
        throw new ObjectParseException("Hit end of stream without finding closing parenthesis!");
    }

    // region Public static
    public static PsToken readToken(ByteReader reader) {
        // Null marks end of input for callers looping over tokens.
        if (!reader.hasRemaining()) {
            return null;
        }

        char currentChar = reader.readChar();
        PsToken result = null;

        try {
            switch (currentChar) {
                case '[':
                    result = new PsToken(TokenType.START_LIST, currentChar);
                    break;
                case ']':
                    result = new PsToken(TokenType.END_LIST, currentChar);
                    break;
                case '<':
                case '>': {
                    // Only a doubled "<<" or ">>" is valid; a single angle bracket followed by
                    // anything else throws.
                    char nextChar = reader.readChar();
                    if (nextChar != currentChar) {
                        throw new ObjectParseException(StringFormatter.concat(new Object[]{"Unrecognized token: ", currentChar, nextChar}), reader);
                    }

                    if (currentChar == '<') {
                        result = new PsToken(TokenType.START_DICT, "<<");
                    } else {
                        result = new PsToken(TokenType.END_DICT, ">>");
                    }
                    break;
                }
                case '(':
                    result = new PsToken(readLiteralString(reader));
                    break;
                default: {
                    // The slash is consumed but not kept. The name runs until whitespace, newline,
                    // a bracket, an angle bracket or another slash, which is left unread for the
                    // next call, so /Key<< yields key "Key" and then a dictionary start. If input
                    // ends first, control falls through to the checks below.
                    if (currentChar == '/') {
                        TextBuilder2 buffer = new TextBuilder2(40);

                        while (reader.hasRemaining()) {
                            char peek = (char) reader.peekByte();
                            if (CharConverter.isWhitespace(peek) || (peek == '\n') || (peek == '[') || (peek == ']')
                                    || (peek == '<') || (peek == '>') || (peek == '/')) {
                                return new PsToken(TokenType.MAP_KEY, buffer.toString());
                            }

                            buffer.append(reader.readChar());
                        }
                    }

                    // A number ends at whitespace, newline, ']' or '>', which stays unread. A '.'
                    // anywhere makes it a DOUBLE, otherwise an INTEGER, so "12" gives 12 and
                    // "-0.5" gives -0.5.
                    if (CharConverter.isDigit(currentChar) || (currentChar == '-') || (currentChar == '.')) {
                        TextBuilder2 buffer = new TextBuilder2(40);
                        buffer.append(currentChar);

                        while (reader.hasRemaining()) {
                            char peek = (char) reader.peekByte();
                            if (CharConverter.isWhitespace(peek) || (peek == '\n') || (peek == ']') || (peek == '>')) {
                                String numStr = buffer.toString();
                                if (StringFormatter.contains(numStr, ".")) {
                                    // Need to remove an ending .0 if scientific notation is present.
                                    if (StringFormatter.contains(StringFormatter.toLowerCase(numStr), "e") && StringFormatter.endsWith(numStr, ".0")) {
                                        // For example, "1.5e3.0" becomes "1.5e3" before parsing.
                                        numStr = StringFormatter.substring(numStr, 0, numStr.length() - 2);
                                    }
                                    return new PsToken(TokenType.DOUBLE, DoubleHashes.parseDouble(numStr, DEFAULT_PRECISION, NumberFormatInfo.getInvariantInfo()));
                                } else {
                                    return new PsToken(TokenType.INTEGER, IntParser.parseInt(numStr, 7, NumberFormatInfo.getInvariantInfo()));
                                }
                            }

                            if (CharConverter.isDigit(currentChar) || (currentChar == '-') || (currentChar == '.')) {
                                buffer.append(reader.readChar());
                            } else {
                                throw new ObjectParseException(StringFormatter.concat(new Object[]{
                                        "Unrecognized character in numeric sequence: ",
                                        buffer.toString(),
                                        peek
                                }), reader);
                            }
                        }
                    }

                    // Reads three more characters and lowercases them. A match with "true" returns
                    // at once, "fals" also needs the peeked fifth character to be 'e' or 'E',
                    // which is then consumed, and anything else throws.
                    if (((currentChar == 't') || (currentChar == 'T')) || ((currentChar == 'f') || (currentChar == 'F'))) {
                        char nextChar2 = CharConverter.toLowerCase(reader.readChar());
                        char nextChar3 = CharConverter.toLowerCase(reader.readChar());
                        char nextChar4 = CharConverter.toLowerCase(reader.readChar());

                        String testStr = StringFormatter.concat(
                                currentChar,
                                nextChar2,
                                nextChar3,
                                nextChar4);

                        char lastChar = (char) reader.peekByte();
                        if (StringFormatter.regionMatches(testStr, "true", (short) 5)) {
                            return new PsToken(TokenType.BOOLEAN, true);
                        }

                        if (StringFormatter.regionMatches(testStr, "fals", (short) 5) && ((lastChar == 'e') || (lastChar == 'E'))) {
                            // Consume the final 'e'.
                            reader.readChar();
                            return new PsToken(TokenType.BOOLEAN, false);
                        }

                        throw new ObjectParseException(StringFormatter.concat(new Object[]{"Unrecognized boolean value: ", testStr, lastChar}), reader);
                    }

                    // Any remaining character that is not whitespace, newline or NUL is an unknown
                    // token.
                    if (!CharConverter.isWhitespace(currentChar) && (currentChar != '\n') && currentChar != 0) {
                        throw new ObjectParseException(StringFormatter.concat(new Object[]{"Unrecognized token: ", currentChar}), reader);
                    }

                    {
                        // A whitespace character starts one WHITESPACE token that absorbs all
                        // directly following whitespace, so two spaces and a newline arrive as a
                        // single token.
                        TextBuilder2 buffer = new TextBuilder2(40);
                        buffer.append(currentChar);

                        while (reader.hasRemaining()) {
                            char peek = (char) reader.peekByte();
                            if (CharConverter.isWhitespace(peek) || (peek == '\n')) {
                                buffer.append(reader.readChar());
                            } else {
                                break;
                            }
                        }
                        result = new PsToken(TokenType.WHITESPACE, buffer.toString());
                    }

                    break;
                }
            }
        } catch (ObjectParseException pex) {
            // Parse errors pass through unchanged, while any other runtime failure is wrapped
            // together with the current character and the reader.
            throw pex;
        } catch (RuntimeException actualEx) {
            throw new ObjectParseException(StringFormatter.concat(new Object[]{"Error occurred when recognizing token", currentChar}), reader, actualEx);
        }

        return result;
    }
    // endregion

    @Override
    public String toString() {
        // Integer and Double values are formatted with invariant number settings, so the output
        // does not vary with locale. Other values use default string conversion, for example
        // "(MapKey):Font".
        if (TypeHelper.isInstance(value, Integer.class)) {
            return StringFormatter.concat(new String[]{"(", Enum.getName(TokenType.class, type), "):", IntParser.format(TypeHelper.<Integer>cast(value, Integer.TYPE).intValue(), NumberFormatInfo.getInvariantInfo())});
        } else if (TypeHelper.isInstance(value, Double.class)) {
            return StringFormatter.concat(new String[]{"(", Enum.getName(TokenType.class, type), "):", DoubleHashes.format(TypeHelper.<Double>cast(value, Double.TYPE).doubleValue(), NumberFormatInfo.getInvariantInfo())});
        }
        return StringFormatter.concat(new Object[]{"(", Enum.getName(TokenType.class, type), "):", value});
    }
    // endregion
}
