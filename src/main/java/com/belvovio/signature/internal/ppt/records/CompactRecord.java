/*
 * Container record that changes only its base header type, to 1040.
 */
package com.belvovio.signature.internal.ppt.records;

public class CompactRecord extends ContainerRecord4
{
    public CompactRecord()
    {
        getHeader().setType(1040);
    }
}
