/*
 * Splits a text of transform keywords, numbers and punctuation into typed tokens, one per
 * nextToken call. The constructor encodes the string as UTF-8, checks for a byte order mark and
 * loads the first character. readToken skips blanks and ';' comments, then picks a start state
 * from the first character. A chain of small methods follows from there: each checks one more
 * character, stores it with appendChar and calls the next. All of them share the current
 * character, reader position, line, column and token buffer, so each step depends on the state the
 * previous one left.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.internal.buffer.Encoding;
import com.belvovio.signature.internal.slides.internal.io.MemoryStream;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;
import com.belvovio.signature.internal.slides.ms.System.SystemArray;

class FormulaLexer {
    /**
     * Source of input; replaced by a Utf8Reader wrapper when a byte order mark is found, and
     * seeked back by rewindToToken.
     */
    BufferedSeekableStream reader;
    /**
     * Token being built by readToken; rewindToToken reads its saved start position, line, column
     * and index.
     */
    private Token currentToken;
    /**
     * Current character code, or 65536, which appendChar never stores and which skipComment and
     * the start table treat as end of input.
     */
    private int currentChar;
    /**
     * Reader position just before currentChar was read, so it is the start offset of a token
     * beginning at currentChar; it is not updated when readChar hands out a pending newline.
     */
    private int tokenStartPos;
    /**
     * Index of currentChar, starting at -1 so the first read gives 0.
     */
    private int charIndex;
    /**
     * Reset to 0 at each newline and raised before each character is counted, so the first
     * character on a line is column 1.
     */
    private int columnNumber;
    /**
     * 1-based; raised on every line feed, or lone carriage return, read from the stream.
     */
    private int lineNumber;
    /**
     * Line feeds owed after a comment; readChar returns '\n' for each without touching the stream
     * or the line count, which already includes them.
     */
    private int pendingNewlines;
    // Start state of the scanner for the first character of a token.
    private static final Dictionary<Integer, Integer> keywordStates;
    /**
     * Head of the token queue that nextToken checks before scanning; head and tail start as the
     * same empty Token.
     */
    private Token firstToken;
    private Token lastToken;
    /**
     * Text of the current token; tokenLength counts the characters used, and appendChar doubles
     * the array when it is full.
     */
    private char[] tokenBuffer = new char[128];
    private int tokenLength;
    private static final KeywordTable emptyToken;

    static {
        keywordStates = new Dictionary<Integer, Integer>(128);
        // Each digit '0' to '9' starts state 5 (a number), '-' starts state 2, and 'r', 's' and
        // 't' start the chains for rotate, scale or skew, and translate.
        for (int i = 48; i <= 57; i++) {
            keywordStates.set_Item(Integer.valueOf(i), Integer.valueOf(5));
        }
        for (int i = 45; i <= 45; i++) {
            keywordStates.set_Item(Integer.valueOf(i), Integer.valueOf(2));
        }
        keywordStates.set_Item(Integer.valueOf(114), Integer.valueOf(7));
        keywordStates.set_Item(Integer.valueOf(115), Integer.valueOf(31));
        keywordStates.set_Item(Integer.valueOf(116), Integer.valueOf(19));
        // '(', ')' and ',' go straight to their one-character types.
        keywordStates.set_Item(Integer.valueOf(40), Integer.valueOf(28));
        keywordStates.set_Item(Integer.valueOf(41), Integer.valueOf(29));
        keywordStates.set_Item(Integer.valueOf(44), Integer.valueOf(30));
        // The end marker maps to state -1, which readToken turns into type 0; characters not in
        // the table use state 0.
        keywordStates.set_Item(Integer.valueOf(65536), Integer.valueOf(-1));
        emptyToken = new KeywordTable("");
    }

    public FormulaLexer(String value) {
        // The whole string is encoded up front and read through the seekable reader, which
        // rewindToToken relies on to seek back.
        MemoryStream stream = new MemoryStream(Encoding.getUtf8().getBytes(value));
        this.reader = new BufferedSeekableStream(stream, false);
        // Must run before any token is read: it sets the line, column and index counters and loads
        // the first character.
        skipByteOrderMark();
    }

    /**
     * Resets the counters and reads the first character. If that is 0xEF, the next two must be
     * 0xBB 0xBF, the UTF-8 byte order mark, or a SlideException shows both bytes in hex. Any input
     * whose first byte is 0xEF without those two following is therefore rejected.
     */
    private void skipByteOrderMark() {
        this.tokenStartPos = -1;
        this.lineNumber = 1;
        this.columnNumber = 0;
        this.charIndex = -1;
        this.pendingNewlines = 0;
        readChar();
        if (this.currentChar == 239) {
            readChar();
            int secondByte = this.currentChar;
            readChar();
            int thirdByte = this.currentChar;
            if (secondByte != 187 || thirdByte != 191) {
                throw new SlideException(StringHelper.format("illegal byte order mark: EF {0,2:X} {1,2:X}", new Object[]{Integer.valueOf(secondByte), Integer.valueOf(thirdByte)}));
            }
            this.reader = new Utf8Reader(this.reader);
            // The mark's three bytes are not counted: column and index restart, so the first real
            // character gets column 1 and index 0.
            this.columnNumber = 0;
            this.charIndex = -1;
            readChar();
        }
        // The empty head token makes the queue in nextToken start empty.
        Token token = new Token();
        this.firstToken = token;
        this.lastToken = token;
    }

    private void readChar() {
        if (this.pendingNewlines > 0) {
            this.currentChar = 10;
            this.pendingNewlines--;
            return;
        }
        // Recorded before the read, so it points at the character about to become currentChar.
        this.tokenStartPos = this.reader.getPosition();
        this.currentChar = this.reader.readByte();
        this.columnNumber++;
        this.charIndex++;
        if (this.currentChar == 13 && this.reader.peekByte() != 10) {
            this.currentChar = 10;
        }
        if (this.currentChar == 10) {
            this.lineNumber++;
            this.columnNumber = 0;
        }
    }

    /**
     * Stores currentChar in the token text and moves on. The buffer grows first, doubling from 128
     * to 256 and so on and copying the used part, so the write never overflows. At the end marker
     * nothing is stored and the reader is not advanced, so chains stop there and the marker never
     * appears in token text.
     */
    private void appendChar() {
        if (this.tokenLength >= this.tokenBuffer.length) {
            char[] enlarged = new char[this.tokenBuffer.length * 2];
            SystemArray.copyFastPath(SystemArray.wrap(this.tokenBuffer), 0, SystemArray.wrap(enlarged), 0, this.tokenBuffer.length);
            this.tokenBuffer = enlarged;
        }
        if (this.currentChar != 65536) {
            char[] buffer = this.tokenBuffer;
            int index = this.tokenLength;
            this.tokenLength = index + 1;
            buffer[index] = (char) this.currentChar;
            readChar();
        }
    }

    // Skips a ';' comment up to the end of the line.
    private boolean skipComment() {
        int depth = 1;
        int savedPosition = this.tokenStartPos;
        int savedLine = this.lineNumber;
        int savedColumn = this.columnNumber;
        int savedIndex = this.charIndex;
        // Steps past the ';' itself, then reads everything up to the first line feed.
        readChar();
        while (true) {
            if (this.currentChar == 10) {
                depth--;
                if (depth == 0) {
                    // lineNumber was already raised by the newline just read, so this is 1. The
                    // readChar below at once uses up that owed '\n' without touching the stream.
                    // currentChar is left as a line feed, which readToken skips as blank. Example:
                    // "; x\ny" ends here with currentChar 10, and the next read gives 'y'.
                    this.pendingNewlines = this.lineNumber - savedLine;
                    readChar();
                    return true;
                }
                readChar();
            } else if (this.currentChar == 65536) {
                // A comment that runs to the end of input returns false. readToken then builds a
                // token from the end marker now in currentChar, giving type 0 with empty text.
                return false;
            } else {
                readChar();
            }
        }
    }

    /**
     * Scans one token. Spaces, tabs, line feeds, carriage returns and comments are skipped in a
     * loop. Then the token's start offset, line, column and index are saved, and its first
     * character is appended. The start state then picks the method that reads the rest.
     */
    private Token readToken() {
        while (true) {
            if (!(this.currentChar == 32 || (this.currentChar >= 9 && this.currentChar <= 10) || this.currentChar == 13)) {
                if (this.currentChar != 59 || !skipComment()) {
                    // Type for characters with no rule, and for a keyword prefix that stops
                    // matching. Example: "r(" gives "r" as type 10, then '(' as type 7.
                    int defaultType = 10;
                    // Captured before appendChar moves the field on to the second character; the
                    // local hides the field of the same name.
                    int tokenStartPos = this.tokenStartPos;
                    this.currentToken = new Token();
                    this.currentToken.startIndex = tokenStartPos;
                    this.currentToken.column = this.columnNumber;
                    this.currentToken.line = this.lineNumber;
                    this.currentToken.charIndex = this.charIndex;
                    int state;
                    if (FormulaLexer.keywordStates.containsKey(Integer.valueOf(this.currentChar))) {
                        state = FormulaLexer.keywordStates.get_Item(Integer.valueOf(this.currentChar)).intValue();
                    } else {
                        state = 0;
                    }
                    // Clears the previous token's text; the buffer array itself is reused.
                    this.tokenLength = 0;
                    appendChar();
                    switch (state) {
                        case -1:
                            this.currentToken.type = 0;
                            break;
                        case 0:
                            // No rule for this character, so it becomes a one-character token of
                            // type 10. In "abc" each letter is its own token, so letters other
                            // than r, s and t are never grouped.
                            emitToken(defaultType, tokenStartPos, this.currentToken);
                            break;
                        case 1:
                            readIdentifier(defaultType, tokenStartPos, this.currentToken);
                            break;
                        case 2:
                            readNumberStart(defaultType, tokenStartPos, this.currentToken);
                            break;
                        case 3:
                            readDigits(defaultType, tokenStartPos, this.currentToken);
                            break;
                        case 4:
                            readAfterDecimalPoint(defaultType, tokenStartPos, this.currentToken);
                            break;
                        case 5:
                            readAlphanumericOrDot(defaultType, tokenStartPos, this.currentToken);
                            break;
                        case 6:
                            readAlphanumericTail(defaultType, tokenStartPos, this.currentToken);
                            break;
                        case 7:
                            matchRo(defaultType, tokenStartPos, this.currentToken);
                            break;
                        case 8:
                            matchRot(defaultType, tokenStartPos, this.currentToken);
                            break;
                        case 9:
                            matchRota(defaultType, tokenStartPos, this.currentToken);
                            break;
                        case 10:
                            matchRotat(defaultType, tokenStartPos, this.currentToken);
                            break;
                        case 11:
                            matchRotate(defaultType, tokenStartPos, this.currentToken);
                            break;
                        case 12:
                            setRotateType(defaultType, tokenStartPos, this.currentToken);
                            break;
                        case 13:
                            matchSca(defaultType, tokenStartPos, this.currentToken);
                            break;
                        case 14:
                            matchScal(defaultType, tokenStartPos, this.currentToken);
                            break;
                        case 15:
                            matchScale(defaultType, tokenStartPos, this.currentToken);
                            break;
                        case 16:
                            setScaleType(defaultType, tokenStartPos, this.currentToken);
                            break;
                        case 17:
                            setSkewXType(defaultType, tokenStartPos, this.currentToken);
                            break;
                        case 18:
                            setSkewYType(defaultType, tokenStartPos, this.currentToken);
                            break;
                        case 19:
                            matchTr(defaultType, tokenStartPos, this.currentToken);
                            break;
                        case 20:
                            matchTra(defaultType, tokenStartPos, this.currentToken);
                            break;
                        case 21:
                            matchTran(defaultType, tokenStartPos, this.currentToken);
                            break;
                        case 22:
                            matchTrans(defaultType, tokenStartPos, this.currentToken);
                            break;
                        case 23:
                            matchTransl(defaultType, tokenStartPos, this.currentToken);
                            break;
                        case 24:
                            matchTransla(defaultType, tokenStartPos, this.currentToken);
                            break;
                        case 25:
                            matchTranslat(defaultType, tokenStartPos, this.currentToken);
                            break;
                        case 26:
                            matchTranslate(defaultType, tokenStartPos, this.currentToken);
                            break;
                        case 27:
                            setTranslateType(defaultType, tokenStartPos, this.currentToken);
                            break;
                        case 28:
                            setOpenParenType(defaultType, tokenStartPos, this.currentToken);
                            break;
                        case 29:
                            setCloseParenType(defaultType, tokenStartPos, this.currentToken);
                            break;
                        case 30:
                            setCommaType(defaultType, tokenStartPos, this.currentToken);
                            break;
                        case 31:
                            matchScOrSk(defaultType, tokenStartPos, this.currentToken);
                            break;
                        case 32:
                            matchSke(defaultType, tokenStartPos, this.currentToken);
                            break;
                        case 33:
                            matchSkew(defaultType, tokenStartPos, this.currentToken);
                            break;
                        case 34:
                            matchSkewAxis(defaultType, tokenStartPos, this.currentToken);
                            break;
                        default:
                            break;
                    }
                    // Built after the chain ends, so it holds exactly the characters appendChar
                    // stored, up to tokenLength.
                    this.currentToken.text = StringHelper.newString(this.tokenBuffer, 0, this.tokenLength);
                    return this.currentToken;
                }
            } else {
                readChar();
            }
        }
    }

    /**
     * Sets the final type. Each caller here passes readToken's default 10, so the text keeps every
     * character appended so far. Example: "skew(" yields "skew" with type 10.
     */
    private void emitToken(int tokenType, int startPos, Token token) {
        if (tokenType != 10) {
            this.tokenLength = startPos - token.startIndex;
            rewindToToken();
        }
        token.type = tokenType;
    }

    /**
     * Takes letters, digits and '-' one at a time, recursing once per character, then sets type 1.
     * From the start table it is reached only when a letter follows digits or a decimal point, so
     * "2cm" and "1.5e-3" each stay one token.
     */
    private void readIdentifier(int tokenType, int startPos, Token token) {
        int position = this.tokenStartPos;
        int nextType = 1;
        if (this.currentChar >= 48 && this.currentChar <= 57 || this.currentChar >= 65 && this.currentChar <= 90
                || this.currentChar >= 97 && this.currentChar <= 122 || this.currentChar == 45) {
            appendChar();
            readIdentifier(nextType, position, token);
            return;
        }
        token.type = 1;
    }

    /**
     * State after a leading '-'. More '-' signs are absorbed, so "--5" is one token, and a digit
     * moves on to readDigits. Anything else ends the token as type 10, so a bare "-" and the "-"
     * of "-.5" are one-character type-10 tokens.
     */
    private void readNumberStart(int tokenType, int startPos, Token token) {
        int currentChar = this.currentChar;
        if (currentChar >= 48 && currentChar <= 57) {
            appendChar();
            readDigits(tokenType, startPos, token);
        } else if (this.currentChar == 45) {
            appendChar();
            readNumberStart(tokenType, startPos, token);
        } else {
            emitToken(tokenType, startPos, token);
        }
    }

    /**
     * Digits after a '-' sign. A '.' moves on to the fraction and a letter to readIdentifier. Any
     * other character ends the token as type 1, so "-5", "-5.5" and "-2cm" all end as type 1.
     */
    private void readDigits(int tokenType, int startPos, Token token) {
        int currentChar = this.currentChar;
        if (currentChar >= 48 && currentChar <= 57) {
            appendChar();
            readDigits(tokenType, startPos, token);
        } else if (this.currentChar == 46) {
            appendChar();
            readAfterDecimalPoint(tokenType, startPos, token);
        } else if (this.currentChar >= 65 && this.currentChar <= 90 || this.currentChar >= 97 && this.currentChar <= 122) {
            appendChar();
            readIdentifier(1, startPos, token);
        } else {
            token.type = 1;
        }
    }

    /**
     * Runs just after a '.'. A digit goes on in readAlphanumericTail and a letter switches to
     * readIdentifier. Anything else ends the number as type 1 with the dot kept, so "5." gives the
     * text "5.".
     */
    private void readAfterDecimalPoint(int tokenType, int startPos, Token token) {
        int position = this.tokenStartPos;
        int nextType = 1;
        if (this.currentChar >= 65 && this.currentChar <= 90 || this.currentChar >= 97 && this.currentChar <= 122) {
            appendChar();
            readIdentifier(nextType, position, token);
        } else {
            if (this.currentChar < 48 || this.currentChar > 57) {
                token.type = 1;
                return;
            }
            appendChar();
            readAlphanumericTail(nextType, position, token);
        }
    }

    /**
     * State for a token that starts with a digit. Example "12.5,": '1' and '2' loop here, '.' goes
     * to readAfterDecimalPoint, '5' goes to readAlphanumericTail, and ',' ends "12.5" as type 1.
     */
    private void readAlphanumericOrDot(int tokenType, int startPos, Token token) {
        int position = this.tokenStartPos;
        int nextType = 1;
        if (this.currentChar >= 65 && this.currentChar <= 90 || this.currentChar >= 97 && this.currentChar <= 122) {
            appendChar();
            readIdentifier(nextType, position, token);
        } else if (this.currentChar >= 48 && this.currentChar <= 57) {
            appendChar();
            readAlphanumericOrDot(nextType, position, token);
        } else {
            if (this.currentChar != 46) {
                token.type = 1;
                return;
            }
            appendChar();
            readAfterDecimalPoint(nextType, position, token);
        }
    }

    /**
     * Fraction digits: takes digits and then letters, but never a second '.'. So "1.2.3" becomes
     * "1.2" (type 1), "." (type 10) and "3" (type 1).
     */
    private void readAlphanumericTail(int tokenType, int startPos, Token token) {
        int position = this.tokenStartPos;
        int nextType = 1;
        if (this.currentChar >= 65 && this.currentChar <= 90 || this.currentChar >= 97 && this.currentChar <= 122) {
            appendChar();
            readIdentifier(nextType, position, token);
        } else {
            if (this.currentChar < 48 || this.currentChar > 57) {
                token.type = 1;
                return;
            }
            appendChar();
            readAlphanumericTail(nextType, position, token);
        }
    }

    /**
     * Rotate chain: each step takes one expected letter and calls the next, and a mismatch keeps
     * the letters read so far as a type-10 token. Nothing checks what follows the last letter, so
     * "rotatex" splits into "rotate" (type 2) and "x".
     */
    private void matchRo(int tokenType, int startPos, Token token) {
        if (this.currentChar == 111) {
            appendChar();
            matchRot(tokenType, startPos, token);
            return;
        }
        emitToken(tokenType, startPos, token);
    }

    private void matchRot(int tokenType, int startPos, Token token) {
        if (this.currentChar == 116) {
            appendChar();
            matchRota(tokenType, startPos, token);
            return;
        }
        emitToken(tokenType, startPos, token);
    }

    private void matchRota(int tokenType, int startPos, Token token) {
        if (this.currentChar == 97) {
            appendChar();
            matchRotat(tokenType, startPos, token);
            return;
        }
        emitToken(tokenType, startPos, token);
    }

    private void matchRotat(int tokenType, int startPos, Token token) {
        if (this.currentChar == 116) {
            appendChar();
            matchRotate(tokenType, startPos, token);
            return;
        }
        emitToken(tokenType, startPos, token);
    }

    private void matchRotate(int tokenType, int startPos, Token token) {
        if (this.currentChar == 101) {
            appendChar();
            setRotateType(tokenType, startPos, token);
            return;
        }
        emitToken(tokenType, startPos, token);
    }

    private void setRotateType(int tokenType, int startPos, Token token) {
        token.type = 2;
    }

    /**
     * Reached after "sc" through matchScOrSk; the letters 'a', 'l' and 'e' in turn lead to type 3.
     */
    private void matchSca(int tokenType, int startPos, Token token) {
        if (this.currentChar == 97) {
            appendChar();
            matchScal(tokenType, startPos, token);
            return;
        }
        emitToken(tokenType, startPos, token);
    }

    private void matchScal(int tokenType, int startPos, Token token) {
        if (this.currentChar == 108) {
            appendChar();
            matchScale(tokenType, startPos, token);
            return;
        }
        emitToken(tokenType, startPos, token);
    }

    private void matchScale(int tokenType, int startPos, Token token) {
        if (this.currentChar == 101) {
            appendChar();
            setScaleType(tokenType, startPos, token);
            return;
        }
        emitToken(tokenType, startPos, token);
    }

    private void setScaleType(int tokenType, int startPos, Token token) {
        token.type = 3;
    }

    private void setSkewXType(int tokenType, int startPos, Token token) {
        token.type = 4;
    }

    private void setSkewYType(int tokenType, int startPos, Token token) {
        token.type = 5;
    }

    /**
     * Translate chain after 't': expects r, a, n, s, l, a, t, e in turn to reach type 6. A shorter
     * run such as "trans" ends as a type-10 token.
     */
    private void matchTr(int tokenType, int startPos, Token token) {
        if (this.currentChar == 114) {
            appendChar();
            matchTra(tokenType, startPos, token);
            return;
        }
        emitToken(tokenType, startPos, token);
    }

    private void matchTra(int tokenType, int startPos, Token token) {
        if (this.currentChar == 97) {
            appendChar();
            matchTran(tokenType, startPos, token);
            return;
        }
        emitToken(tokenType, startPos, token);
    }

    private void matchTran(int tokenType, int startPos, Token token) {
        if (this.currentChar == 110) {
            appendChar();
            matchTrans(tokenType, startPos, token);
            return;
        }
        emitToken(tokenType, startPos, token);
    }

    private void matchTrans(int tokenType, int startPos, Token token) {
        if (this.currentChar == 115) {
            appendChar();
            matchTransl(tokenType, startPos, token);
            return;
        }
        emitToken(tokenType, startPos, token);
    }

    private void matchTransl(int tokenType, int startPos, Token token) {
        if (this.currentChar == 108) {
            appendChar();
            matchTransla(tokenType, startPos, token);
            return;
        }
        emitToken(tokenType, startPos, token);
    }

    private void matchTransla(int tokenType, int startPos, Token token) {
        if (this.currentChar == 97) {
            appendChar();
            matchTranslat(tokenType, startPos, token);
            return;
        }
        emitToken(tokenType, startPos, token);
    }

    private void matchTranslat(int tokenType, int startPos, Token token) {
        if (this.currentChar == 116) {
            appendChar();
            matchTranslate(tokenType, startPos, token);
            return;
        }
        emitToken(tokenType, startPos, token);
    }

    private void matchTranslate(int tokenType, int startPos, Token token) {
        if (this.currentChar == 101) {
            appendChar();
            setTranslateType(tokenType, startPos, token);
            return;
        }
        emitToken(tokenType, startPos, token);
    }

    private void setTranslateType(int tokenType, int startPos, Token token) {
        token.type = 6;
    }

    private void setOpenParenType(int tokenType, int startPos, Token token) {
        token.type = 7;
    }

    private void setCloseParenType(int tokenType, int startPos, Token token) {
        token.type = 8;
    }

    private void setCommaType(int tokenType, int startPos, Token token) {
        token.type = 9;
    }

    /**
     * Both keywords share the start state for 's': 'c' goes on to the scale chain and 'k' to the
     * skew chain.
     */
    private void matchScOrSk(int tokenType, int startPos, Token token) {
        if (this.currentChar == 99) {
            appendChar();
            matchSca(tokenType, startPos, token);
        } else if (this.currentChar == 107) {
            appendChar();
            matchSke(tokenType, startPos, token);
        } else {
            emitToken(tokenType, startPos, token);
        }
    }

    private void matchSke(int tokenType, int startPos, Token token) {
        if (this.currentChar == 101) {
            appendChar();
            matchSkew(tokenType, startPos, token);
            return;
        }
        emitToken(tokenType, startPos, token);
    }

    private void matchSkew(int tokenType, int startPos, Token token) {
        if (this.currentChar == 119) {
            appendChar();
            matchSkewAxis(tokenType, startPos, token);
            return;
        }
        emitToken(tokenType, startPos, token);
    }

    /**
     * Only an upper-case 'X' or 'Y' completes skewX (type 4) or skewY (type 5). "skewx" ends as
     * "skew" with type 10, followed by "x".
     */
    private void matchSkewAxis(int tokenType, int startPos, Token token) {
        if (this.currentChar == 88) {
            appendChar();
            setSkewXType(tokenType, startPos, token);
        } else if (this.currentChar == 89) {
            appendChar();
            setSkewYType(tokenType, startPos, token);
        } else {
            emitToken(tokenType, startPos, token);
        }
    }

    /**
     * Moves the scan back to the current token's start, then re-reads tokenLength characters past
     * its first one. The line, column and index saved in the token are restored after the first
     * read, so re-read characters are not counted twice. Afterwards currentChar is the character
     * tokenLength places after the token start.
     */
    private void rewindToToken() {
        this.reader.seek(this.currentToken.startIndex);
        readChar();
        this.lineNumber = this.currentToken.line;
        this.columnNumber = this.currentToken.column;
        this.charIndex = this.currentToken.charIndex;
        for (int i = 0; i < this.tokenLength; i++) {
            readChar();
        }
    }

    /**
     * Public entry point. If the head has a successor, that queued token is returned and becomes
     * both head and tail; otherwise a fresh token is scanned. At end of input every further call
     * returns another type-0 token, since the end marker is never consumed.
     */
    public final Token nextToken() {
        if (this.firstToken.next == null) {
            return readToken();
        }
        Token next = this.firstToken.next;
        this.firstToken = next;
        this.lastToken = next;
        return this.firstToken;
    }
}
