/*
 * A ByteArrayRecord subclass whose package-private constructor passes the fixed value 4019 to its
 * superclass.
 */
package com.belvovio.signature.internal.ppt.records;

/** 
 PowerPoint-specific record implementation.
*/
public class ExtendedRecordA extends ByteArrayRecord {
    
    ExtendedRecordA()
    {
        super(4019);
    }
}
