/*
 * Splits a string into consecutive runs of characters that CharUtil.isSymbol classifies the same
 * way, and produces one TextElement per run. hasNext does all the work: it consumes a whole run
 * and stores the element. next and getCurrent only return that stored element, so hasNext must be
 * called before each read. reset rewinds to before the first character, and dispose drops the
 * text.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CharUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IEnumerator2;

public class CharEnumerator implements IEnumerator2
{
    private String text;
    /**
     * Index of the last character consumed; -1 means nothing is consumed yet, so the first hasNext
     * reads index 0.
     */
    private int index = -1;
    private int length;
    private TextElement current;

    public CharEnumerator(String text)
    {
        this.text = text;
        this.length = text.length();
    }

    @Override
    public void dispose()
    {
        // Once text is null, a later hasNext that is not already at the end throws
        // NullPointerException from charAt.
        text = null;
    }

    @Override
    public boolean hasNext()
    {
        // An empty string has length 0, so index -1 equals length - 1 and the first call returns
        // false. Each call consumes a run, so calling it twice in a row skips an element.
        if (index == length - 1)
        {
            return false;
        }

        this.index = this.index + 1;
        char code = text.charAt(this.index);
        this.current = new TextElement(CharUtil.isSymbol(code));
        this.current.setChar(code);

        // Group following characters of the same kind (symbol or not) into the current element
        char[] nextCode = new char[1];
        // Example: for a non-symbol, a non-symbol, then a symbol, the first call builds one
        // element from indices 0 and 1 and leaves index at 1. The second call builds one from
        // index 2, and the third returns false.
        while (peekNext(nextCode))
        {
            boolean nextSymbol = CharUtil.isSymbol(nextCode[0]);
            if ((this.current.isSymbol() && nextSymbol) || (!this.current.isSymbol() && !nextSymbol))
            {
                this.index = this.index + 1;
                this.current.setChar(nextCode[0]);
                continue;
            }
            break;
        }

        return true;
    }

    private boolean peekNext(char[] code)
    {
        // Looks one character ahead without moving index, and passes it back through the
        // one-element array; past the end it writes 0 and returns false.
        int tempIndex = index + 1;
        if (tempIndex < length)
        {
            code[0] = text.charAt(tempIndex);
            return true;
        }

        code[0] = 0;
        return false;
    }

    @Override
    public void reset()
    {
        // Only the position and element are cleared; text and length stay, so enumeration can
        // restart over the same string.
        this.index = -1;
        this.current = null;
    }

    public TextElement getCurrent()
    {
        return current;
    }

    @Override
    public void remove()
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public Object next()
    {
        return getCurrent();
    }
}
