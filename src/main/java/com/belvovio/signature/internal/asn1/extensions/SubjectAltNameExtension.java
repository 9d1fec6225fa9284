/*
 * Wraps a subject alternative name extension: readValue checks that the extension value holds a
 * DER SEQUENCE (tag 48) and hands it to GeneralNames, which does the per-name decoding. The
 * getters and toString delegate to that instance, so they reflect the last readValue, or no names
 * at all after the no-arg constructor.
 */
package com.belvovio.signature.internal.asn1.extensions;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.internal.x509.CertificateExtension;
import com.belvovio.signature.internal.c.a.s.internal.asn1.DerNode;
import com.belvovio.signature.internal.util2.TypeHelper;

public class SubjectAltNameExtension extends CertificateExtension
{
    private GeneralNames generalNames;

    public SubjectAltNameExtension() {
        super();
        this.oid = "";
        this.generalNames = new GeneralNames();
    }
    
    public SubjectAltNameExtension(final CertificateExtension ext) {
        super(ext);
    }

    @Override
    protected void readValue() {
        final DerNode node = new DerNode(this.value.getValue());
        if (TypeHelper.castToInt(Byte.valueOf(node.getTag()), 6) != 48) {
            throw new ArgumentException("Invalid SubjectAltName extension");
        }
        // Replaces any names from an earlier read with those of this node.
        this.generalNames = new GeneralNames(node);
    }

    public String[] getDnsNames() {
        return this.generalNames.getDnsNames();
    }

    public String[] getIpAddresses() {
        return this.generalNames.getIpAddresses();
    }

    @Override
    public String toString() {
        return this.generalNames.toString();
    }
}
