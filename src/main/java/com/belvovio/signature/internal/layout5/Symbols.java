/*
 * Shared one-character text constants, declared static but not final.
 */
package com.belvovio.signature.internal.layout5;

final class Symbols
{
    static String BULLET = "∙";
    static String DEGREE = "°";
    static String ENCLOSING_CIRCLE = "⃞";
    static String BLACK_SQUARE = "▣";
}
