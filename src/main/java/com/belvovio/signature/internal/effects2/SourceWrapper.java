/*
 * Holds one SignatureRecord, set at construction, inside a Sentinel subtype and returns it through
 * getSource.
 */
package com.belvovio.signature.internal.effects2;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Sentinel;
import com.belvovio.signature.internal.c.a.a.g.psd.SignatureRecord;

public class SourceWrapper extends Sentinel
{
    private SignatureRecord source;

    public SourceWrapper(SignatureRecord source)
    {
        this.source = source;
    }

    public final SignatureRecord getSource()
    {
        return this.source;
    }
}
