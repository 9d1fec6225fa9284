/*
 * Adds nothing to PrefixedFlagWriter and only forwards the stream, placeholder record and document
 * to its constructor, so its output matches that class.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.cad.records.PlaceholderRecord;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;

public class ExtendedFlagWriter extends PrefixedFlagWriter 
{
    public ExtendedFlagWriter(BitBuffer stream, PlaceholderRecord header, Document2 document) 
    {
        super(stream, header, document);
    }
}
