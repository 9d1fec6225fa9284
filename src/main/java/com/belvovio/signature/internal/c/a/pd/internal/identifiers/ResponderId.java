package com.belvovio.signature.internal.c.a.pd.internal.identifiers;

import com.belvovio.signature.internal.c.a.pd.internal.crypto.Asn1Object;
import com.belvovio.signature.internal.c.a.pd.internal.x509.X509Name;

/// <summary>
/// Responder identifier:
/// <pre>
/// ResponderID::=     CHOICE {
///                      byName      [1] Name,
///                      byKey       [2] KeyHash }
/// </pre>
/// </summary>
public final class ResponderId
{
    private int tagNo;
    private Asn1Object value;

    public final int getTagNo()
    {
        return this.tagNo;
    }

    public final Asn1Object getValue()
    {
        return this.value;
    }

    public ResponderId(Asn1Object tagged)
    {
        // tagNo comes from readTagNumber while the switch uses getTag; any tag other than 0, 1 or
        // 2 leaves value null.
        this.tagNo = tagged.readTagNumber();

        switch (tagged.getTag())
        {
            case 0:
            case 2:
                // Not decoded; a NULL value is stored instead.
                this.value = new Asn1Object(0x05, new byte[] { (byte) 0 });
                break;
            case 1:
                // Name.
                this.value = new X509Name(tagged);
                break;
        }
    }

}
