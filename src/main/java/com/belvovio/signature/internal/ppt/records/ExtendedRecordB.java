/*
 * A ByteArrayRecord subclass whose package-private constructor passes the fixed value 4021 to its
 * superclass.
 */
package com.belvovio.signature.internal.ppt.records;

/** 
 PowerPoint-specific record implementation.
*/
public class ExtendedRecordB extends ByteArrayRecord {
    
    ExtendedRecordB()
    {
        super(4021);
    }
}
