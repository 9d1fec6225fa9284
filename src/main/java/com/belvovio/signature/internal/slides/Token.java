/*
 * Plain record of one lexer token, with a link to the next token.
 */
package com.belvovio.signature.internal.slides;

class Token {
    int type;
    int startIndex;
    int endIndex;
    int line;
    int column;
    String text;
    Token next;
}
