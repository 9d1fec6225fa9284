/*
 * One-character strings for an opening parenthesis and a backspace, built once at class load.
 */
package com.belvovio.signature.internal.layout5;

final class SpecialCharacters {
    static String openParenthesis;
    static String backspaceChar;

    static {
        openParenthesis = Character.toString('(');
        backspaceChar = Character.toString('\b');
    }
}
