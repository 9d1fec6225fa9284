/*
 * Extended atom with id 133 and the flag cleared whose value is the given text id.
 */
package com.belvovio.signature.internal.ppt.records;

public class TextAtomRecord extends ExtendedAtomRecord
{
    public TextAtomRecord(long textId)
    {
        super(133, false, textId);
    }
}
