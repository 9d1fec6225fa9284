/*
 * Font contract: getTokens splits text into tokens, whose shapes, metrics (through
 * TableCollection) and char map it supplies, and it can write itself to an output target.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.c.a.s.internal.output.OutputTarget;

public interface TransformContext
{
    int getCount();

    String getName();

    TableCollection getMatrix();

    GlyphMap getCharMap();

    ShapeObject getShape(Token token);

    void write(OutputTarget target);

    Token[] getTokens(String text);
}
