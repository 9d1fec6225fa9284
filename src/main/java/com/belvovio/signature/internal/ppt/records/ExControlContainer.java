/*
 * Record bound to an owning container; its constructor sets header id 4056.
 */
package com.belvovio.signature.internal.ppt.records;

public class ExControlContainer extends IntValueRecord2
{
    public ExControlContainer(RecordContainer owner)
    {
        super(owner);
        getHeader().setId(4056);
    }
}
