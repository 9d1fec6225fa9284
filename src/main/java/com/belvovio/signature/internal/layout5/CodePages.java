package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.TextEncoding;

/*
 * Static helpers for TextEncoding instances: picks the Unicode or the
 * ANSI (code page 1252) encoding and computes terminated string lengths.
 */
final class CodePages
{
    // ── Select the encoding for a given content type ──────────────────────
 
    static TextEncoding select(boolean isUnicode) {
        return isUnicode ? unicodeEncoding : ansiEncoding;
    }
 
    // ── Lengths including one terminator character ────────────────────────
    // doubledLengthPlusOne: byte count in UTF-16
    // lengthPlusOne: char count
 
    static int doubledLengthPlusOne(String s)
    {
        return (s.length() + 1) << 1;
    }
    
    static int lengthPlusOne(String s) 
    { 
        return s.length() + 1; 
    }
 
 
    // ── Code pages ────────────────────────────────────────────────────────
     
    private static TextEncoding ansiEncoding = TextEncoding.ofCodePage(1252);
    private static TextEncoding unicodeEncoding =
        TextEncoding.create(1200, new UnknownText(), new TextPlaceholder("\u0001"));
 
    
}
