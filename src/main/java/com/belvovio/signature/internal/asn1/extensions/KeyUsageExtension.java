/*
 * Holds a key usage certificate extension as an int of flag bits. readValue decodes the BIT STRING
 * inside the extension value into usageBits, writeValue encodes usageBits back into a BIT STRING
 * wrapped in an OCTET STRING, and hasUsage tests flags against it. toString names each set flag,
 * checking 128 down to 1 and then 2048, and appends the raw number.
 */
package com.belvovio.signature.internal.asn1.extensions;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.internal.x509.CertificateExtension;
import com.belvovio.signature.internal.c.a.s.internal.asn1.DerNode;
import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.c.a.s.ms.System.ConvertHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Int32Helper;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemInfo;
import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;

public class KeyUsageExtension extends CertificateExtension
{
    /**
     * Content bytes of the BIT STRING after the unused-bits byte, first byte in the low 8 bits;
     * bit 128 of the first byte is shown as Digital Signature.
     */
    private int usageBits;

    public KeyUsageExtension(final CertificateExtension ext) {
        super(ext);
    }

    public KeyUsageExtension() {
        super();
        this.oid = "";
    }

    @Override
    protected void readValue() {
        // Parses the bytes inside the inherited value node; tag 3 is the DER BIT STRING tag.
        final DerNode node = new DerNode(this.value.getValue());
        if (node.getTag() == 3) {
            // skip the leading unused-bits byte of the BIT STRING
            for (int i = 1; i < node.getValue().length; ++i) {
                // Byte i lands at bit 8*(i-1) and is added to usageBits, which starts at 0.
                // Example: content {07, A0} adds 0xA0 = 160, which toString shows as Digital
                // Signature and Key Encipherment.
                this.usageBits += (node.getValue()[i] & 0xFF) << (8 * (i - 1));
            }
            return;
        }
        throw new ArgumentException("Invalid KeyUsage extension");
    }

    @Override
    protected void writeValue() {
        this.value = new DerNode((byte)4);
        // When flags spill past the first byte, the trailing-bit count is taken from the second
        // byte (usageBits >> 8), because that byte is written last.
        int bits = this.usageBits > 255 ? this.usageBits >> 8 : this.usageBits;
        byte unusedBits = 16;
        // For non-zero flags, unusedBits becomes the number of trailing zero bits in the last
        // byte, capped at 7. Example: usageBits 160 (0xA0) has five trailing zeros, so the content
        // is {5, 0xA0}.
        if ((bits & 0xFFFF) > 0) {
            // count the trailing bits of the last byte that carry no usage flag
            for (unusedBits = 0; unusedBits < 7 && (bits & 1) == 0; bits >>= 1, ++unusedBits){}
            if (this.usageBits > 255) {
                // low byte first, the order readValue reads back
                this.value.add(new DerNode((byte)3, new byte[] { unusedBits, (byte)this.usageBits, (byte)(this.usageBits >> 8) }));
            }
            else {
                this.value.add(new DerNode((byte)3, new byte[] { unusedBits, (byte)this.usageBits }));
            }
        }
        else {
            // With no flags set, the BIT STRING gets no content bytes at all.
            this.value.add(new DerNode((byte)3, new byte[0]));
        }
    }

    /**
     * True only when every bit of usage is also set in usageBits, so usage 0 always matches.
     * Example: with usageBits 160, 128, 32 and 160 give true and 64 gives false.
     */
    public boolean hasUsage(final int usage) {
        final int b = ConvertHelper.toInt32(Integer.valueOf(usage), CultureInfo2.getDefault());
        return (b & this.usageBits) == b;
    }

    @Override
    public String toString() {
        // A separator is added only once the builder holds text, so the list never starts with
        // one.
        final String separator = " , ";
        final TextBuilder2 builder = new TextBuilder2();
        if (this.hasUsage(128)) {
            builder.append("Digital Signature");
        }
        if (this.hasUsage(64)) {
            if (builder.getLength() > 0) {
                builder.append(separator);
            }
            builder.append("Non-Repudiation");
        }
        if (this.hasUsage(32)) {
            if (builder.getLength() > 0) {
                builder.append(separator);
            }
            builder.append("Key Encipherment");
        }
        if (this.hasUsage(16)) {
            if (builder.getLength() > 0) {
                builder.append(separator);
            }
            builder.append("Data Encipherment");
        }
        if (this.hasUsage(8)) {
            if (builder.getLength() > 0) {
                builder.append(separator);
            }
            builder.append("Key Agreement");
        }
        if (this.hasUsage(4)) {
            if (builder.getLength() > 0) {
                builder.append(separator);
            }
            builder.append("Certificate Signing");
        }
        if (this.hasUsage(2)) {
            if (builder.getLength() > 0) {
                builder.append(separator);
            }
            builder.append("CRL Signing");
        }
        if (this.hasUsage(1)) {
            if (builder.getLength() > 0) {
                builder.append(separator);
            }
            builder.append("Encipher Only ");
        }
        if (this.hasUsage(2048)) {
            if (builder.getLength() > 0) {
                builder.append(separator);
            }
            builder.append("Decipher Only");
        }
        // The raw flags value follows in parentheses, formatted by Int32Helper, then a line break.
        builder.append("(");
        builder.append(Int32Helper.format(this.usageBits, "", CultureInfo2.getDefault()));
        builder.append(")");
        builder.append(SystemInfo.LINE_BREAK);
        return builder.toString();
    }
}
