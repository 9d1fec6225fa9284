/*
 * Walks a token list one step at a time: each getCurrentState call moves forward and returns that
 * token, or Token.endToken past the end, and advance steps back one.
 */
package com.belvovio.signature.internal.layout5;

import java.util.ArrayList;

final class ArrayCursor extends StepRunnerBase
{
    private ArrayList<Token> items;

    private int position;
        
    ArrayCursor(ArrayList<Token> items)
    {
        this.items = items;
        // Starting before the first item makes the first read return item 0; an empty list returns
        // Token.endToken at once.
        this.position = -1;
    }

    @Override
    final Token getCurrentState()
    {
        if (this.position < this.items.size())
            ++this.position;

        Token token = (this.position < this.items.size()) ? this.items.get(this.position) : Token.endToken;

        return token;
    }

    @Override
    final void advance()
    {
        if (this.position >= 0)
            --this.position;
    }
}
