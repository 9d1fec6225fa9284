package com.belvovio.signature.internal.c.a.a.g.records3;

/**
 *  <p>Simple prolog record without data.</p>
 *
 */
public final class PrologRecord extends SizedRecord
{
    /**
     * Constructs new prolog record.
     */
    public PrologRecord()
    {
        // Passes 66 to the base constructor. This record carries no fields of its own.
        super(66);
    }
}
