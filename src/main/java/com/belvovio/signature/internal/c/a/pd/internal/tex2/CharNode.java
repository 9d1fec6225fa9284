/*
 * A math node of type 100 holding a character and an integer code. write passes the whole node to
 * the writer, copy builds a new node from both values, and isSimple and isPlainKind throw
 * NotSupportedException3.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tex2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException3;

class CharNode extends MathNode
{
    final int code;
    char character;

    CharNode(int code, char ch)
    {
        super(100);
        this.code = code;
        this.character = ch;
    }

    @Override
    boolean isSimple()
    {
        throw new NotSupportedException3();
    }

    @Override
    boolean isPlainKind()
    {
        throw new NotSupportedException3();
    }

    @Override
    void write(ContentWriter writer)
    {
        writer.write(this);
    }

    @Override
    MathNode copy()
    {
        return new CharNode(this.code, this.character);
    }
}
