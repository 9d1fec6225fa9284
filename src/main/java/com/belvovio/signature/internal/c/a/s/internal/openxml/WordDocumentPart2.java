/*
 * An OleObjectType that only changes its content type to application/msword.
 */
package com.belvovio.signature.internal.c.a.s.internal.openxml;

public class WordDocumentPart2 extends OleObjectType
{
    @Override
    public String getContentType()
    {
        return "application/msword";
    }
}
