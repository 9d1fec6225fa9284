/*
 * Abstract string-interning contract: atomize a whole string or a character range, or look up an
 * existing atom with findAtom, whose null result callers treat as absent.
 */
package com.belvovio.signature.internal.xml.dom;

@SuppressWarnings("unused")
public abstract class NameTable {
   
    public abstract String atomize(String s);
    public abstract String atomizeRange(char[] array, int start, int end);
    public abstract String findAtom(String s);
}
