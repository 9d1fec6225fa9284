/*
 * Reads a string one character at a time into a growing char buffer so that subclasses can scan
 * tokens and copy their text back out. The constructor reads the first character, so `current`
 * always holds the character just read and already stored. nextToken marks the token start at that
 * character, lets scanToken read on, and then sets the end from the buffer length minus
 * getLookahead. When space skipping is on, runs of spaces never reach the buffer.
 */
package com.belvovio.signature.internal.css.parser;

import com.belvovio.signature.internal.io.StringTextReader;
import com.belvovio.signature.internal.css.lexer.TokenNode;
import com.belvovio.signature.internal.css.tokenizer.CssTokenizerImpl;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;

import java.util.Arrays;

public abstract class CssTokenizer implements Disposable {
    private String source;
    private StringTextReader reader;
    private char[] buffer;
    private int bufferLength;
    private boolean skipSpaces;
    protected int current;
    protected int tokenType;
    private int tokenStart;
    private int tokenEnd;

    protected CssTokenizer(String source, boolean skipWhiteSpaces) {
        this.buffer = new char[128];
        this.source = source;
        this.skipSpaces = skipWhiteSpaces;
        this.reader = new StringTextReader(this.source);
        this.current = this.readChar();
    }

    protected CssTokenizer(TokenNode base) {
        this(base.getText(), false);
    }

    public String getSource() {
        return this.source;
    }

    public static CssTokenizer create(TokenNode token) {
        return new CssTokenizerImpl(token);
    }

    public String getTokenText() {
        return StringUtils.fromChars(this.buffer, this.tokenStart, this.tokenEnd - this.tokenStart);
    }

    public int nextToken() {
        // The current character is already the last one in the buffer, so the token starts at
        // bufferLength - 1; for example, after reading "ab" the start index is 1.
        this.tokenStart = this.bufferLength - 1;
        this.scanToken();
        this.tokenEnd = this.bufferLength - this.getLookahead();
        return tokenType;
    }

    protected abstract void scanToken();

    /**
     * Subclasses return how many buffered characters at the end lie past the token; zero keeps
     * every character that scanToken read.
     */
    protected int getLookahead() {
        return 0;
    }

    @Override
    public void dispose() {
        if (this.reader != null) {
            this.reader.dispose();
            this.reader = null;
        }
    }

    protected int readChar() {
        this.current = this.reader.read();
        if (this.skipSpaces && this.current == 32) {
            do {
                this.current = this.reader.read();
            } while (this.current == 32);
        }

        // End of input is not stored, so the buffer holds only characters from the source.
        if (this.current == -1)
            return this.current;
        // A full buffer doubles in size: 128, then 256, then 512 characters.
        if (this.bufferLength == this.buffer.length)
            this.buffer = Arrays.copyOf(this.buffer, this.buffer.length + this.buffer.length);
        this.buffer[this.bufferLength++] = (char) this.current;
        return this.current;
    }

    protected void readToEnd() {
        do {
            this.readChar();
        } while (this.current != -1);
    }
}
