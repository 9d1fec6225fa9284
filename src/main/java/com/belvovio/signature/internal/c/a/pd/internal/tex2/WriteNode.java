/*
 * A node that holds a channel and a token list, built with 1 as its second super argument. write
 * prints the header, then the tokens. dispose clears the list and drops it. copy builds a new node
 * over the same list object, so disposing either node clears the tokens the other one holds.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tex2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

class WriteNode extends ShapeContext {
    private GenericList<Token> tokens;

    WriteNode(byte channel, GenericList<Token> tokens) {
        super(channel, 1);
        this.tokens = tokens;
    }

    GenericList<Token> getTokens() {
        return tokens;
    }

    @Override
    void write(ContentWriter writer) {
        writeHeader(writer, "write");
        writer.printTokens(tokens);
    }

    @Override
    public void dispose() {
        tokens.clear();
        tokens = null;
    }

    @Override
    MathNode copy() {
        return new WriteNode(getType(), tokens);
    }
}
