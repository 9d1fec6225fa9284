/*
 * A record whose constructor only sets its record type to 0xa1.
 */
package com.belvovio.signature.internal.shapes4;

class DefaultPalette extends RecordBase
{
    DefaultPalette()
    {
        setRecordType(0xa1);
    }
}
