/*
 * Wraps a RevocationRecord as a RevocationStatus, giving its time as a Date and its optional
 * integer reason code.
 */
package com.belvovio.signature.internal.c.a.pd.internal.signatures;

import com.belvovio.signature.internal.c.a.pd.internal.primitives.DateValue;
import com.belvovio.signature.internal.c.a.pd.internal.structures.RevocationRecord;
import com.belvovio.signature.internal.c.a.pd.internal.entries.ReasonCode;

import java.util.Date;

public class RevocationEntry
    implements RevocationStatus
{
    RevocationRecord record;

    public RevocationEntry(RevocationRecord record)
    {
        this.record = record;
    }

    public RevocationEntry(Date date, int reasonCode)
    {
        // The date and integer reason are converted into the record's own DateValue and ReasonCode
        // forms before the record is built.
        record = new RevocationRecord(new DateValue(date), ReasonCode.fromValue(reasonCode));
    }

    public Date getDate()
    {
        return CertificateUtils.toDate(record.getTime());
    }

    public boolean hasReason()
    {
        return record.getReason() != null;
    }

    /**
     * Throws IllegalStateException when the record has no reason, so callers check hasReason
     * first.
     */
    public int getReason()
    {
        if (record.getReason() == null)
        {
            throw new IllegalStateException("attempt to get a reason where none is available");
        }

        return record.getReason().getValue().intValue();
    }
}
