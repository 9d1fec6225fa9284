/*
 * Base tokenizer that reads characters from a StringReader over the source. Every character read,
 * other than EOF and skipped spaces, is kept in a growing buffer. A subclass's scanToken advances
 * with readChar; scan records where the token starts and ends in that buffer, and getToken copies
 * the span out. The constructor reads the first character, so it is buffered before the first
 * scan.
 */
package com.belvovio.signature.internal.c.a.pd.internal.parser;

import com.belvovio.signature.internal.c.a.pd.internal.source.SourceLocation;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.StringReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public abstract class Lexer implements Disposable
{
    protected static final int EOF = -1;
    private StringReader reader;
    private String source;
    /**
     * Starts at 128 characters and doubles when full, for example to 256 on the 129th character;
     * old characters stay at their indexes.
     */
    private char[] buffer = new char[128];
    private int bufferLength;
    private int tokenStart;
    private int tokenEnd;
    private boolean skipSpaces;
    protected int currentChar;
    protected int tokenType;

    protected Lexer(String source, boolean skipSpaces)
    {
        this.source = source;
        this.skipSpaces = skipSpaces;
        reader = new StringReader(getSource());
        currentChar = readChar();
    }

    protected Lexer(SourceLocation sourceLocation)
    {
        this(sourceLocation.getText(), false);
    }

    public static Lexer create(SourceLocation sourceLocation)
    {
        return new DefaultLexer(sourceLocation);
    }

    public String getSource()
    {
        return source;
    }

    /**
     * Returns the live array. After the buffer grows, an earlier reference still points at the
     * old, smaller copy.
     */
    public char[] getBuffer()
    {
        return buffer;
    }

    // Reads the next character and appends it to the buffer, growing the buffer when full.
    protected int readChar()
    {
        currentChar = reader.read();
        // Only the space character is skipped, not tabs or line breaks, and only when skipSpaces
        // is set; skipped spaces never reach the buffer.
        if (skipSpaces && currentChar == ' ')
        {
            do
            {
                currentChar = reader.read();
            }
            while (currentChar == ' ');
        }

        if (currentChar == EOF)
        {
            return currentChar;
        }

        if (bufferLength == buffer.length)
        {
            char[] newBuffer = new char[buffer.length + buffer.length];
            System.arraycopy(buffer, 0, newBuffer, 0, buffer.length);
            buffer = newBuffer;
        }

        buffer[bufferLength++] = (char)currentChar;
        return currentChar;
    }

    public String getToken()
    {
        return StringHelper.newString(buffer, tokenStart, tokenEnd - tokenStart);
    }

    public int scan()
    {
        // The current character was the last one buffered, so the token begins at bufferLength -
        // 1.
        tokenStart = bufferLength - 1;
        scanToken();
        tokenEnd = bufferLength - getTrailingLength();
        return tokenType;
    }

    protected abstract void scanToken();

    // Number of buffered characters at the end that do not belong to the current token.
    protected int getTrailingLength()
    {
        // A subclass whose scanToken stops after reading one character past its token returns 1
        // here. For "ab+", the token starts at 0, scanToken reads up to '+' so bufferLength is 3,
        // and the trailing length of 1 gives the token "ab"; the next scan then starts at index 2,
        // on '+'.
        return 0;
    }


    protected void skipToEnd()
    {
        do
        {
            readChar();
        }
        while (currentChar != EOF);
    }

    public void dispose()
    {
        if (reader != null)
        {
            reader.dispose();
            reader = null;
        }
    }
}
