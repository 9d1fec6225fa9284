/*
 * Converts a basic-constraints certificate extension between its DER form and two fields: whether
 * the subject is a CA, and a path length limit. readValue parses the extension's value into the
 * fields, and writeValue rebuilds the value from them as an OCTET STRING wrapping a SEQUENCE.
 * toString renders both fields as two text lines.
 */
package com.belvovio.signature.internal.asn1.extensions;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.internal.asn1.DerIntegerCodec;
import com.belvovio.signature.internal.c.a.s.internal.asn1.DerNode;
import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;
import com.belvovio.signature.internal.c.a.s.internal.x509.CertificateExtension;
import com.belvovio.signature.internal.c.a.s.ms.System.Int32Helper;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemInfo;

public class BasicConstraintsExtension extends CertificateExtension
{
    private boolean certificateAuthority;
    /**
     * -1 means no path length limit; toString prints it as None.
     */
    private int pathLength;
    public BasicConstraintsExtension()
    {
        // Fixes the extension's identifier and starts with no path length limit.
        oid = "2.5.29.19";
        pathLength = -1;
    }
    public BasicConstraintsExtension(CertificateExtension extension)
    {
        super(extension);
    }

    @Override
    protected void readValue()
    {
        // Resetting both fields first keeps values from an earlier parse from surviving when the
        // optional elements are absent.
        certificateAuthority = false;
        pathLength = -1;
        // SEQUENCE { BOOLEAN (optional), INTEGER (optional) }
        DerNode sequence = new DerNode(value.getContent());
        if (sequence.getTag() != 48)
        {
            throw new ArgumentException("Invalid BasicConstraints extension");
        }

        int i = 0;

        // The BOOLEAN comes first when present, so the next child is fetched only after it is
        // consumed; otherwise the same node is tested as the INTEGER.
        DerNode node = sequence.getChild(i++);
        if (node != null && node.getTag() == 1)
        {
            // Only a first content byte of 0xFF (-1 as a signed byte) counts as true; any other
            // byte leaves the subject as an end entity.
            certificateAuthority = node.getContent()[0] == -1;
            node = sequence.getChild(i++);
        }
        if (node != null && node.getTag() == 2)
        {
            pathLength = DerIntegerCodec.decode(node);
        }
    }
    @Override
    protected void writeValue()
    {
        DerNode node = new DerNode((byte)48);
        // A false flag is left out of the sequence rather than written as a BOOLEAN.
        if (certificateAuthority)
        {
            node.addChild(new DerNode((byte)1, new byte[] { (byte)-1 }));
        }
        // The path length is written only for a CA with a non-negative value, so a limit set on an
        // end entity, or -1, is dropped.
        if (certificateAuthority && pathLength >= 0)
        {
            node.addChild(DerIntegerCodec.encode(pathLength));
        }
        // The encoded sequence is wrapped in an OCTET STRING
        value = new DerNode((byte)4);
        value.addChild(node);
    }

    public boolean getCertificateAuthority()
    {
        return certificateAuthority;
    }

    @Override
    public String toString()
    {
        TextBuilder2 sb = new TextBuilder2();

        sb.append("Subject Type=");
        sb.append(certificateAuthority ? "CA" : "End Entity");
        sb.append(SystemInfo.separator);

        sb.append("Path Length Constraint=");
        // For example, pathLength 3 prints "Path Length Constraint=3", formatted with the
        // invariant culture.
        if (pathLength == -1)
        {
            sb.append("None");
        }
        else
        {
            sb.append(Int32Helper.format(pathLength, CultureInfo2.getInvariantCulture()));
        }
        sb.append(SystemInfo.separator);

        return sb.toString();
    }
}
