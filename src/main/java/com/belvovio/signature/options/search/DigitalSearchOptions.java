package com.belvovio.signature.options.search;

import com.belvovio.signature.domain.enums.SignatureType;
import com.belvovio.signature.utils.common.Public;

import java.util.Date;

/**
 * Represents options for digital signature search. Every property that is set filters the found
 * signatures; unset properties accept any signature.
 */
public class DigitalSearchOptions extends SearchOptions
{
    private String comments;

    /**
     * Gets the comments a signature must carry (compared ignoring case).
     */
    @Public
    public final String getComments()
    {
        return comments;
    }

    @Public
    public final void setComments(String value)
    {
        comments = value;
    }

    private Date signDateTimeFrom;

    /**
     * Gets the earliest sign time accepted; null means no lower bound.
     */
    @Public
    public final Date getSignDateTimeFrom()
    {
        return signDateTimeFrom;
    }

    @Public
    public final void setSignDateTimeFrom(Date value)
    {
        signDateTimeFrom = value;
    }

    private Date signDateTimeTo;

    /**
     * Gets the latest sign time accepted; null means no upper bound.
     */
    @Public
    public final Date getSignDateTimeTo()
    {
        return signDateTimeTo;
    }

    @Public
    public final void setSignDateTimeTo(Date value)
    {
        signDateTimeTo = value;
    }

    private String subjectName;

    /**
     * Gets the certificate subject name a signature must carry (compared ignoring case).
     */
    @Public
    public final String getSubjectName()
    {
        return subjectName;
    }

    @Public
    public final void setSubjectName(String value)
    {
        subjectName = value;
    }

    private String issuerName;

    /**
     * Gets the certificate issuer name a signature must carry (compared ignoring case).
     */
    @Public
    public final String getIssuerName()
    {
        return issuerName;
    }

    @Public
    public final void setIssuerName(String value)
    {
        issuerName = value;
    }

    /**
     * Initializes a new instance of the DigitalSearchOptions class, accepting any digital signature.
     */
    @Public
    public DigitalSearchOptions()
    {
        // digital signature type
        super(SignatureType.Digital);
    }
}
