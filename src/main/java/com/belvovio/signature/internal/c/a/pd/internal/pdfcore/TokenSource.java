/*
 * Declares the reading operations of a PDF tokenizer: raw byte and char reads, text between
 * boundaries, string and raw tokens, and lookahead through matchString. It also covers skipping
 * whitespace, delimiters and line ends, and parsing objects and keywords. PdfTokenReader
 * implements it, and ObjectReader reads values through it.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pdfcore;

import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;

public interface TokenSource extends ReaderBase, Disposable {
    char readChar();

    int readChars(char[] buffer, int index, int count);

    int readBytes(byte[] buffer, int index, int count);

    byte readByte();

    String readBetweenStrings(String start, String end, boolean includeNodes);

    String readBetweenAlternatives(String[] startMatches, String[] endMatches, boolean includeNodes);

    String readBetweenChars(char start, char end, boolean includeNodes);

    String readStringToken();

    TextBuilder2 readRawToken();

    String readString(int count);

    byte[] readPadded(int count);

    char tryReadChar();

    byte tryReadByte();

    /**
     * In PdfTokenReader this tests the upcoming bytes and restores the position afterwards.
     */
    boolean matchString(String s);

    void skipWhitespace();

    void skipDelimiters();

    void skipRegularChars();

    void skipEndOfLine();

    Stream getBaseStream();

    PdfObject readObject();

    String readKeyword();

    /**
     * In PdfTokenReader this pair only reads and stores a field; its seeking uses getPosition12
     * instead.
     */
    long getPosition();

    void setPosition(long value);

    void releaseObjectReader();

}
