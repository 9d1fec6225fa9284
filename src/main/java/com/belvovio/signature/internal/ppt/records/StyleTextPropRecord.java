/*
 * A ByteArrayRecord subclass whose package-private constructor passes the fixed value 6021 to its
 * superclass.
 */
package com.belvovio.signature.internal.ppt.records;

public class StyleTextPropRecord extends ByteArrayRecord
{
    StyleTextPropRecord()
    {
        super(6021);
    }
}
