/*
 * Font metrics contract: a matrix, token widths and pair kerning, and value scaling.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

public interface TableCollection
{
    AffineMatrix getMatrix();

    long getLength();

    double getKerning(Token first, Token second);

    double getWidth(Token token);

    double scale(double value);
}
