/*
 * Splits CSS text into tokens one at a time for a parser. advance pulls characters from a
 * CssCharStream and keeps line, column and offset. readToken classifies the first character
 * through CHAR_CLASSES and extends the token by lookahead, and nextToken and peekToken hand tokens
 * out of a linked queue. Comments are skipped and their newlines replayed, a UTF-8 byte order mark
 * at the start switches the stream to a Utf8Reader, and pushBack rewinds the reader to a token's
 * start. All of this is mutable state on the instance, so calls on one instance must come in
 * sequence.
 */
package com.belvovio.signature.internal.c.a.pd.internal.css5;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.FileStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.IOException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;

import java.util.HashMap;
import java.util.Map;

/**
 * The CSS tokenizer implementation.
 */
@SuppressWarnings("UnusedDeclaration")
public class CssTokenizer {
    private static final char NEWLINE_CHAR = (char) 0x0a;
    private static final int INITIAL = 0;
    /**
     * Doubles as the token type given to characters with no class and as the limit in peekToken,
     * which skips any queued token whose type is above it.
     */
    private static final int OTHER_CLASS = 49;
    /**
     * Passed to rewind by every caller except the '-' case; with this value rewind only sets the
     * type and does not move the reader.
     */
    private static final int DEFAULT_CLASS = OTHER_CLASS;

    /**
     * Maps a character code to the class that picks a branch in readToken; codes not present get
     * class 0, and the end-of-input value 0x10000 gets -1. 'U' is left out of the letter ranges so
     * it takes the U-prefixed handling of class 43.
     */
    final static Map<Integer, Integer> CHAR_CLASSES = new HashMap<>(128);

    /**
     * Opens the file at path and then prepares it the same way as the stream constructor; a
     * failure to open is rethrown with a message naming the path.
     */
    public CssTokenizer(String path) {
        {
            try {
                reader = new CssCharStream(new FileStream2(path, 3, 1, 1),
                    false);
                initialize();
            } catch (IOException2 ex) {
                throw new PdfDocument(StringHelper.concat(new String[]{"Cannot open file ", path}));
            }
        }
    }

    /**
     * The token being built by readToken; rewind and pushBack read the start position saved in it.
     */
    private CssToken token;
    /**
     * Head of the queue of read-ahead tokens. It starts as an empty placeholder whose next links
     * peekToken fills in.
     */
    private CssToken firstToken;
    /**
     * Peek cursor into the same queue. peekToken moves it forward, and resetPeek and nextToken
     * move it back to firstToken.
     */
    private CssToken lastToken;
    /**
     * The reader of unicode characters.
     */
    public CssCharStream reader;
    private int column;
    private int line;
    private int offset;
    /**
     * Newline characters that advance must still return after a comment that spanned lines, so the
     * replay does not count those lines twice.
     */
    private int pendingNewlines;
    /**
     * Held as an int so the end-of-input value 0x10000 fits beside every char value.
     */
    private int currentChar;
    /**
     * Character before currentChar as the reader reports it; each token saves it as previousChar
     * so pushBack can return to that token.
     */
    private int lastChar;
    /**
     * Holds the text of the current token; appendToBuffer doubles it when full, and bufferLength
     * counts the chars in use.
     */
    private char[] buffer = new char[128];
    private int bufferLength;

    static {
        for (int b = 'A'; b <= 'T'; b++)
            CHAR_CLASSES.put(b, 1);
        for (int b = 'V'; b <= 'Z'; b++)
            CHAR_CLASSES.put(b, 1);
        for (int b = '_'; b <= '_'; b++)
            CHAR_CLASSES.put(b, 1);
        for (int b = 'a'; b <= 'z'; b++)
            CHAR_CLASSES.put(b, 1);
        for (int b = 10; b <= 10; b++)
            CHAR_CLASSES.put(b, 2);
        for (int b = 13; b <= 13; b++)
            CHAR_CLASSES.put(b, 2);
        for (int b = '0'; b <= '9'; b++)
            CHAR_CLASSES.put(b, 3);
        for (int b = 9; b <= 9; b++)
            CHAR_CLASSES.put(b, 4);
        for (int b = 11; b <= 12; b++)
            CHAR_CLASSES.put(b, 4);
        for (int b = 32; b <= 32; b++)
            CHAR_CLASSES.put(b, 4);
        CHAR_CLASSES.put((int) '<', 5);
        CHAR_CLASSES.put((int) '-', 40);
        CHAR_CLASSES.put(39, 11);
        CHAR_CLASSES.put((int) '"', 12);
        CHAR_CLASSES.put((int) '(', 13);
        CHAR_CLASSES.put((int) ')', 14);
        CHAR_CLASSES.put((int) '@', 15);
        CHAR_CLASSES.put((int) ',', 16);
        CHAR_CLASSES.put((int) '{', 17);
        CHAR_CLASSES.put((int) ';', 18);
        CHAR_CLASSES.put((int) '}', 19);
        CHAR_CLASSES.put((int) '+', 20);
        CHAR_CLASSES.put((int) '>', 21);
        CHAR_CLASSES.put((int) '~', 41);
        CHAR_CLASSES.put((int) '*', 42);
        CHAR_CLASSES.put((int) '#', 22);
        CHAR_CLASSES.put((int) '.', 23);
        CHAR_CLASSES.put((int) '[', 24);
        CHAR_CLASSES.put((int) '=', 25);
        CHAR_CLASSES.put((int) '|', 27);
        CHAR_CLASSES.put((int) '$', 29);
        CHAR_CLASSES.put((int) '^', 31);
        CHAR_CLASSES.put((int) ']', 34);
        CHAR_CLASSES.put((int) ':', 35);
        CHAR_CLASSES.put((int) '!', 36);
        CHAR_CLASSES.put((int) '/', 37);
        CHAR_CLASSES.put((int) 'U', 43);
        CHAR_CLASSES.put((int) '%', 39);
        CHAR_CLASSES.put(0x10000, -1);
    }

    /**
     * Initializes a new instance of the CssTokenizer class.
     */
    public CssTokenizer(Stream stream) {
        this.reader = new CssCharStream(stream, true);
        initialize();
    }

    private void initialize() {
        this.lastChar = -1;
        this.line = 1;
        this.column = 0;
        this.offset = -1;
        pendingNewlines = 0;
        advance();

        // 239, 187, 191 is the UTF-8 byte order mark. After the next two bytes are checked, the
        // reader is wrapped in a Utf8Reader, and column and offset restart so the first real
        // character lands at offset 0.
        if (this.currentChar == 239) {
            advance();
            int byte1 = this.currentChar;

            advance();
            int byte2 = this.currentChar;

            // Any other pair of bytes after 239 is rejected, with both values shown in hex in the
            // message.
            if (byte1 != 187 || byte2 != 191)
                throw new PdfDocument(StringHelper.format("illegal byte order mark: EF {0,2:X} {1,2:X}", new Object[]{(byte1), (byte2)}));
            reader = new Utf8Reader(reader);
            column = 0;
            offset = -1;

            advance();
        }
        // An empty token heads the queue so that nextToken and peekToken always have a node to
        // link from.
        final CssToken r = new CssToken();
        firstToken = r;
        lastToken = r;
    }

    /**
     * Moves currentChar to the next character and updates line, column and offset. In CR LF the CR
     * stays 13 and is not counted, so the LF counts the line once; a lone CR becomes LF. Pending
     * newlines from a comment are returned first, without counting lines and without reading from
     * the reader.
     */
    private void advance() {
        if (pendingNewlines > 0) {
            currentChar = 10;
            pendingNewlines--;
        } else {
            lastChar = reader.getLastChar();
            currentChar = reader.read();
            column++;
            offset++;
            if (currentChar == 13 && reader.peek() != 10)
                currentChar = 10;
            if (currentChar == 10) {
                line++;
                column = 0;
            }
        }
    }

    /**
     * Appends currentChar to the token buffer and advances. At end of input it adds nothing and
     * stays put, so repeated calls cannot run past the end.
     */
    private void appendToBuffer() {
        // Capacity doubles, for example from 128 to 256, and the chars already in use are copied
        // over.
        if (bufferLength >= buffer.length) {
            char[] newBuffer = new char[buffer.length * 2];
            ArrayHelper.copy(ArrayHelper.asArray(buffer), 0, ArrayHelper.asArray(newBuffer),
                0, buffer.length);
            buffer = newBuffer;
        }


        if (currentChar != 0x10000) {
            buffer[bufferLength++] = TypeConverter.toChar(currentChar, 9);
            advance();
        }
    }

    private boolean skipComment() {
        int nestingLevel = 1;
        final int oldLastChar = lastChar;
        final int oldLine = line;
        final int oldColumn = column;
        final int oldOffset = offset;

        advance();

        // Not a comment: the reader is pushed back to the char before '/', and line, column and
        // offset are restored, so the caller tokenizes the '/' itself.
        if (currentChar != '*') {
            reader.pushBack(oldLastChar);
            advance();
            line = oldLine;
            column = oldColumn;
            offset = oldOffset;
            return false;
        }
        advance();

        for (; ; ) {
            if (currentChar == 0x10000)
                return false;
            if (currentChar == '*') {
                advance();
                if (currentChar == '/') {
                    nestingLevel--;
                    if (nestingLevel == 0) {
                        // The lines crossed inside the comment were already counted; they are
                        // queued as newline characters for advance to hand out.
                        pendingNewlines = line - oldLine;
                        advance();
                        return true;
                    }
                    advance();
                }
            } else
                advance();
        }
    }

    // Identifiers that map to their own token types.
    private static final ElementTagIndex MEDIA_TYPES = new ElementTagIndex(
        "url",
        "all",
        "aural",
        "braille",
        "embossed",
        "handheld",
        "print",
        "projection",
        "screen",
        "tty",
        "tv",
        "n",
        "important");

    /**
     * Gives the keywords in MEDIA_TYPES their own token types by position in the list; for
     * example, 'print' at index 6 becomes type 17. Any other result keeps type 1, since the switch
     * has no default branch.
     */
    private void mapIdentifierKind() {
        switch (MEDIA_TYPES.indexOf(token.text)) {
            case 0:
                token.type = 9;
                break;
            case 1:
                token.type = 12;
                break;
            case 2:
                token.type = 13;
                break;
            case 3:
                token.type = 14;
                break;
            case 4:
                token.type = 15;
                break;
            case 5:
                token.type = 16;
                break;
            case 6:
                token.type = 17;
                break;
            case 7:
                token.type = 18;
                break;
            case 8:
                token.type = 19;
                break;
            case 9:
                token.type = 20;
                break;
            case 10:
                token.type = 21;
                break;
            case 11:
                token.type = 22;
                break;
            case 12:
                token.type = 45;
                break;
        }
    }

    /**
     * Ends a token whose longer form failed to match. With DEFAULT_CLASS it only sets the type.
     * With any other state it first sets bufferLength to startChar minus the token's previousChar
     * and calls pushBack to reposition the reader.
     */
    private void rewind(int nextState, int startChar) {
        if (nextState != DEFAULT_CLASS) {
            bufferLength = startChar - token.previousChar;
            pushBack();
        }
        token.type = nextState;
    }

    /**
     * Adds letters, digits, '-' and '_' to the buffer after what is already there, then sets type
     * 1 and lets mapIdentifierKind pick a keyword type.
     */
    private CssToken readIdentifier() {
        while (currentChar == '-' ||
            currentChar >= '0' && currentChar <= '9' ||
            currentChar >= 'A' && currentChar <= 'Z' ||
            currentChar == '_' ||
            currentChar >= 'a' && currentChar <= 'z')
            appendToBuffer();
        token.type = 1;
        token.text = StringHelper.newString(buffer, 0, bufferLength);
        mapIdentifierKind();
        return token;
    }

    /**
     * Builds one token. It skips newline characters and comments, records the start position and
     * stores the first character. It then picks the type by that character's class, sometimes
     * consuming the characters that follow; the token text is whatever ends up in the buffer.
     */
    private CssToken readToken() {
        while (currentChar == 10 || currentChar == 13)
            advance();

        // The recursion covers comments that follow one another or follow newlines. An unclosed
        // comment returns false, and the end-of-input character is then read as a type 0 token.
        if (currentChar == '/' && skipComment())
            return readToken();

        int nextState = DEFAULT_CLASS;
        int startChar = lastChar;
        token = new CssToken();
        // Saving the start position here lets pushBack return the reader to this point.
        token.previousChar = lastChar;
        token.column = column;
        token.line = line;
        token.offset = offset;

        int charClass;
        if (CHAR_CLASSES.containsKey(currentChar))
            charClass = CHAR_CLASSES.get(currentChar);
        else
            charClass = 0;

        // The first character always goes into the buffer before the switch, so each branch tests
        // the character after it.
        bufferLength = 0;
        appendToBuffer();

        switch (charClass) {
            // End of input gives type 0.
            case -1:
                token.type = 0;
                break;

            // A character with no class becomes type OTHER_CLASS through rewind.
            case 0:
                rewind(nextState, startChar);
                break;

            case 1:
                return readIdentifier();

            case 2:
                token.type = 2;
                break;

            case 3:
                token.type = 3;
                break;

            case 4:
                token.type = 4;
                break;

            // '<' tries to match '<!--' one character at a time and falls through each step even
            // on a mismatch. The token is always type 5 and holds as much of '<!--' as matched;
            // '<a' gives the text '<'.
            case 5:
                if (currentChar == '!')
                    appendToBuffer();
                else
                    rewind(nextState, startChar);
                // fall through
            case 6:
                if (currentChar == '-')
                    appendToBuffer();
                else
                    rewind(nextState, startChar);
                // fall through
            case 7:
                if (currentChar == '-')
                    appendToBuffer();
                else
                    rewind(nextState, startChar);
                // fall through
            case 8:
                token.type = 5;
                break;

            case 9:
                if (currentChar == '>') {
                    appendToBuffer();
                    token.type = 6;
                } else {
                    rewind(nextState, startChar);
                    token.type = 6;
                }
                break;

            case 10:
                token.type = 6;
                break;

            // Quote characters give one-character tokens, type 7 for an apostrophe and 8 for a
            // double quote; the quoted text is not read here.
            case 11:
                token.type = 7;
                break;

            case 12:
                token.type = 8;
                break;

            case 13:
                token.type = 10;
                break;

            case 14:
                token.type = 11;
                break;

            case 15:
                token.type = 23;
                break;

            case 16:
                token.type = 25;
                break;

            case 17:
                token.type = 26;
                break;

            case 18:
                token.type = 27;
                break;

            case 19:
                token.type = 28;
                break;

            case 20:
                token.type = 29;
                break;

            case 21:
                token.type = 30;
                break;

            case 22:
                token.type = 33;
                break;

            case 23:
                token.type = 34;
                break;

            case 24:
                token.type = 35;
                break;

            case 25:
                token.type = 36;
                break;

            case 26:
                token.type = 37;
                break;

            // '|' and '|=' both give type 38; in the same way '$' and '$=' give 39, and '^' and
            // '^=' give 40 below.
            case 27:
                if (currentChar == '=') {
                    appendToBuffer();
                    token.type = 38;
                } else {
                    rewind(nextState, startChar);
                    token.type = 38;
                }
                break;

            case 28:
                token.type = 38;
                break;

            case 29:
                if (currentChar == '=') {
                    appendToBuffer();
                    token.type = 39;
                } else {
                    rewind(nextState, startChar);
                    token.type = 39;
                }
                break;

            case 30:
                token.type = 39;
                break;

            case 31:
                if (currentChar == '=') {
                    appendToBuffer();
                    token.type = 40;
                } else {
                    rewind(nextState, startChar);
                    token.type = 40;
                }
                break;

            case 32:
                token.type = 40;
                break;

            case 33:
                token.type = 41;
                break;

            case 34:
                token.type = 42;

                break;
            case 35:
                token.type = 43;
                break;

            case 36:
                token.type = 44;
                break;

            case 37:
                token.type = 46;
                break;
            case 38:
                token.type = 47;
                break;
            case 39:
                token.type = 48;
                break;
            // A lone '-' gives type 24 and '-->' gives type 6. For '--' not followed by '>',
            // rewind is called with 24, which puts the reader back before setting type 24.
            case 40:
                startChar = lastChar;
                if (currentChar == '-') {
                    appendToBuffer();
                    if (currentChar == '>') {
                        appendToBuffer();
                        token.type = 6;
                    } else
                        rewind(24, startChar);
                } else
                    token.type = 24;
                break;

            // '~=' gives 37 and '~' gives 31; '*=' and '*' below give 41 and 32.
            case 41:
                if (currentChar == '=') {
                    appendToBuffer();
                    token.type = 37;
                } else {
                    token.type = 31;
                }
                break;

            case 42:
                if (currentChar == '=') {
                    appendToBuffer();
                    token.type = 41;
                } else {
                    token.type = 32;
                }
                break;

            // 'U' followed by an identifier character continues as an identifier, and 'U\' gives
            // type 47. A lone 'U' becomes the identifier 'U' and goes through keyword mapping.
            case 43:
                if (currentChar == '-' ||
                    currentChar >= '0' && currentChar <= '9' ||
                    currentChar >= 'A' && currentChar <= 'Z' ||
                    currentChar == '_' ||
                    currentChar >= 'a' && currentChar <= 'z') {
                    appendToBuffer();
                    return readIdentifier();
                } else if (currentChar == '\\') {
                    appendToBuffer();
                    token.type = 47;
                } else {
                    token.type = 1;
                    token.text = StringHelper.newString(buffer, 0, bufferLength);
                    mapIdentifierKind();
                    return token;
                }
                break;
        }

        // Every branch that breaks out of the switch takes its text from the buffer here.
        token.text = StringHelper.newString(buffer, 0, bufferLength);
        return token;
    }

    /**
     * Puts the reader back on the token's previousChar and restores line, column and offset to the
     * token start. It then advances bufferLength times, so reading resumes after the part of the
     * token that is kept.
     */
    private void pushBack() {
        reader.pushBack(token.previousChar);
        advance();
        line = token.line;
        column = token.column;
        offset = token.offset;
        for (int i = 0; i < bufferLength; i++)
            advance();
    }

    /**
     * Returns the next token from the Css input stream.
     */
    public CssToken nextToken() {
        // Tokens already peeked are linked after firstToken and are consumed first; when none are
        // queued, a new token is read without being queued.
        if (firstToken.next == null)
            return readToken();
        final CssToken r = firstToken.next;
        // The consumed token becomes the new head and the peek cursor resets to it, so a later
        // peek starts after it.
        firstToken = r;
        lastToken = r;
        return firstToken;
    }

    /**
     * Returns the next token without removing it from the reader.
     */
    public CssToken peekToken() {
        // Reads and links tokens until it reaches one whose type is not above OTHER_CLASS;
        // repeated calls look further ahead without consuming anything.
        do {
            if (lastToken.next == null)
                lastToken.next = readToken();
            lastToken = lastToken.next;
        } while (lastToken.type > OTHER_CLASS);
        return lastToken;
    }

    /**
     * Moves the peek cursor back to the head, so the next peekToken returns the first queued token
     * again.
     */
    public void resetPeek() {
        lastToken = firstToken;
    }
}
