package com.belvovio.signature.internal.c.a.a.g.records3;

/**
 *  <p>Simple end marker record without data.</p>
 *
 */
public final class EndMarkerRecord extends SizedRecord
{
    /**
     * Constructs new EndMarker record.
     */
    public EndMarkerRecord()
    {
        // Passes 65 to the base constructor. This record carries no fields of its own.
        super(65);
    }
}
