/*
 * Builds on IntValueRecord2 for the given collection and then sets the header type to 4088. The
 * type is set after super returns.
 */
package com.belvovio.signature.internal.ppt.records;

/** 
 PowerPoint-specific record implementation.
*/
public class ExtendedTextRecord extends IntValueRecord2
{
    public ExtendedTextRecord(RecordCollection2 coll)
   {
       super(coll);
        getHeader().setType(4088);
    }
}
