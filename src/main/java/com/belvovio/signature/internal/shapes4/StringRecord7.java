/*
 * Builds record 2116 with a buffer of 8 bytes plus two per character of conn.text, and writes the
 * text starting at offset 4.
 */
package com.belvovio.signature.internal.shapes4;

class StringRecord7 extends BiffRecord2
{
    StringRecord7(OlapConnectionSource conn)
        throws Exception
    {
        recordId = 2116;
        data = new byte[8 + conn.text.length() * 2];
        UnicodeStringWriter.writeNullableString(data, 4, conn.text);
    }
}
