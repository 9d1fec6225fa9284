/*
 * Abstract encode and decode operations over char ranges and strings; XmlQualifiedName.transform
 * uses decodeString to rewrite both parts of a name.
 */
package com.belvovio.signature.internal.c.a.b.internal.sqltypes;

public abstract class XmlTextEncoder {
    public abstract String encodeChars(char[] text, int index, int count);

    public abstract String encodeString(String str);

    public abstract String decodeChars(char[] array, int index, int count);

    public abstract String decodeString(String str);

}
