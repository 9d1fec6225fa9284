/*
 * Holds border info for four edges and a diagonal, plus two diagonal direction flags.
 */
package com.belvovio.signature.internal.shapes4;

class BorderSet
{
    BorderInfo left;
    BorderInfo right;
    BorderInfo top;
    BorderInfo bottom;
    BorderInfo diagonal;
    boolean diagonalUp = false;
    boolean diagonalDown = false;
}
