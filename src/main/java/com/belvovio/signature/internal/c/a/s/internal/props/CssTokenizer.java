/*
 * Base lexer that reads a string one character at a time and keeps every character read in a
 * growable buffer, so a token's text can be cut from it afterwards. A subclass implements
 * scanToken, advancing with readChar and setting tokenType, and nextToken records where the token
 * starts and ends around that call. The constructor reads the first character, so current holds
 * one character of lookahead.
 */
package com.belvovio.signature.internal.c.a.s.internal.props;

import com.belvovio.signature.internal.io4.StringReader2;
import com.belvovio.signature.internal.render.lexing.NumberWithUnitLexer;
import com.belvovio.signature.internal.c.a.s.internal.tokens.CharReader;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public abstract class CssTokenizer implements IDisposable
{

    private StringReader2 reader;
    private String name;

    /**
     * Starts at 128 chars and doubles when full, copying the old contents, so recorded token
     * offsets stay valid.
     */
    private char[] buffer = new char[128];
    private int bufferLength;
    protected int tokenType;
    private int tokenStart;
    private int tokenEnd;
    private boolean keepSpaces;

    protected CssTokenizer(String name, boolean keepSpaces)
    {
        this.name = name;
        this.keepSpaces = keepSpaces;
        reader = new StringReader2(getName());
        current = readChar();
    }

    protected CssTokenizer(CharReader reader)
    {
        this(reader.getText(), false);
    }

    public final String getName()
    {
        return name;
    }

    public static CssTokenizer create(CharReader reader)
    {
        return new NumberWithUnitLexer(reader);
    }

    protected final int readChar()
    {
        current = reader.read();
        // When the flag is set, runs of spaces are skipped here and never enter the buffer; the
        // CharReader constructor passes false.
        if (keepSpaces && current == 32)
        {
            do
            {
                current = reader.read();
            }
            while (current == 32);
        }
        // End of input (-1) is returned but not buffered.
        if (current == -1)
        {
            return current;
        }
        if (bufferLength == buffer.length)
        {
            char[] tmp = new char[buffer.length + buffer.length];
            System.arraycopy(buffer, 0, tmp, 0, buffer.length);
            buffer = tmp;
        }
        buffer[bufferLength++] = (char) current;
        return current;
    }

    protected int current;

    public final String getTokenText()
    {
        return StringHelper.newString(buffer, tokenStart, tokenEnd - tokenStart);
    }

    public final int nextToken()
    {
        // The lookahead char in current is already the last buffered char and is the first char of
        // the token, hence the minus one.
        tokenStart = bufferLength - 1;
        scanToken();
        // getExtraLength lets a subclass leave off characters it read past the end of the token;
        // by default none are left off.
        tokenEnd = bufferLength - getExtraLength();
        return tokenType;
    }

    protected abstract void scanToken();

    protected int getExtraLength()
    {
        return 0;
    }

    protected final void consumeAll()
    {
        do
        {
            readChar();
        }
        while (current != -1);
    }

    @Override
    public final void dispose()
    {
        if (reader != null)
        {
            reader.dispose();
            reader = null;
        }
    }
}
