/*
 * Holds a Netscape certificate type extension as an int of flag bits read from a BIT STRING.
 * readValue decodes the content bytes after the unused-bits byte, hasCertType tests flags against
 * the result, and toString names each set flag and appends the raw number. The class only reads
 * and renders; it defines no encoding step of its own.
 */
package com.belvovio.signature.internal.asn1.extensions;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.internal.x509.CertificateExtension;
import com.belvovio.signature.internal.c.a.s.internal.asn1.DerNode;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.c.a.s.ms.System.ConvertHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Int32Helper;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemInfo;
import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;

public class NetscapeCertTypeExtension extends CertificateExtension
{
    /**
     * Content bytes after the unused-bits byte, first byte highest; with a single content byte,
     * bit 128 is shown as SSL Client Authentication.
     */
    private int certTypeBits;
    
    public NetscapeCertTypeExtension() {
        super();
        this.oid = "";
    }
    
    public NetscapeCertTypeExtension(final CertificateExtension ext) {
        super(ext);
    }

    @Override
    protected void readValue() {
        final DerNode node = new DerNode(this.value.getValue());
        // Tag 3 is the DER BIT STRING tag; any other tag throws.
        if (TypeHelper.castToInt(Byte.valueOf(node.getTag()), 6) == 3) {
            for (int i = 1; i < node.getValue().length; ++i) {
                // Unlike KeyUsageExtension, bytes are combined big-endian: each new byte shifts
                // the earlier ones up by 8. Example: content {07, C0} gives 0xC0 = 192, shown as
                // SSL Client Authentication and SSL Server Authentication.
                this.certTypeBits = (this.certTypeBits << 8) + TypeHelper.castToInt(Byte.valueOf(node.getValue()[i]), 6);
            }
            return;
        }
        throw new ArgumentException("Invalid NetscapeCertType extension");
    }

    /**
     * True only when every bit of type is set in certTypeBits, so 0 always matches.
     */
    public boolean hasCertType(final int type) {
        final int b = ConvertHelper.toInt32(TypeHelper.box(type), CultureInfo2.getDefault());
        return (b & this.certTypeBits) == b;
    }

    @Override
    public String toString() {
        // Flags are checked from 128 down to 1, and " , " goes between names only once the builder
        // holds text.
        final String separator = " , ";
        final TextBuilder2 builder = new TextBuilder2();
        if (this.hasCertType(128)) {
            builder.append("SSL Client Authentication");
        }
        if (this.hasCertType(64)) {
            if (builder.getLength() > 0) {
                builder.append(" , ");
            }
            builder.append("SSL Server Authentication");
        }
        if (this.hasCertType(32)) {
            if (builder.getLength() > 0) {
                builder.append(" , ");
            }
            builder.append("SMIME");
        }
        if (this.hasCertType(16)) {
            if (builder.getLength() > 0) {
                builder.append(" , ");
            }
            builder.append("Object Signing");
        }
        if (this.hasCertType(4)) {
            if (builder.getLength() > 0) {
                builder.append(" , ");
            }
            builder.append("SSL CA");
        }
        if (this.hasCertType(2)) {
            if (builder.getLength() > 0) {
                builder.append(" , ");
            }
            builder.append("SMIME CA");
        }
        if (this.hasCertType(1)) {
            if (builder.getLength() > 0) {
                builder.append(" , ");
            }
            builder.append("Object Signing CA");
        }
        // The raw value follows in parentheses, then the system separator.
        builder.append("(");
        builder.append(Int32Helper.format(this.certTypeBits, "", CultureInfo2.getDefault()));
        builder.append(")");
        builder.append(SystemInfo.getSeparator());
        return builder.toString();
    }
}
