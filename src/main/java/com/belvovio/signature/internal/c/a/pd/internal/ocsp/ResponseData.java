/*
 * Reads response data by position from a parsed sequence. The fields are an optional tag-0
 * version, the responder id, one skipped element, the produced-at time, and an optional element
 * turned into a one-certificate collection. hasVersion records whether the version was explicit;
 * otherwise DEFAULT_VERSION, an INTEGER 0, is used.
 */
package com.belvovio.signature.internal.c.a.pd.internal.ocsp;

import com.belvovio.signature.internal.c.a.pd.System.Security.Cryptography.X509Certificates.X509Certificate;
import com.belvovio.signature.internal.c.a.pd.System.Security.Cryptography.X509Certificates.X509CertificateCollection;
import com.belvovio.signature.internal.c.a.pd.internal.crypto.Asn1Object;

public final class ResponseData {
    /**
     * One static instance is shared by every ResponseData without an explicit version.
     */
    private static final Asn1Object DEFAULT_VERSION = new Asn1Object(2, new byte[]{0});
    private boolean hasVersion;
    private Asn1Object version;
    private ResponderId responderId;
    private Asn1Object producedAt;
    private X509CertificateCollection certificates;

    public boolean getHasVersion() {
        return this.hasVersion;
    }

    public Asn1Object getVersion() {
        return this.version;
    }

    public ResponderId getResponderId() {
        return this.responderId;
    }

    public Asn1Object getProducedAt() {
        return this.producedAt;
    }

    public X509CertificateCollection getCertificates() {
        return this.certificates;
    }

    public ResponseData(Asn1Object asn1Object) {
        int i = 0;
        // An explicit version shifts the later fields by one; for example, responderId is child 1
        // with a version and child 0 without.
        if (asn1Object.getChild(0).readTagNumber() == 0) {
            this.hasVersion = true;
            this.version = asn1Object.getChild(0);
            i = 0 + 1;
        } else {
            this.version = DEFAULT_VERSION;
        }
        this.responderId = new ResponderId(asn1Object.getChild(i));
        // the element right after the responder id is skipped
        int i2 = i + 2;
        this.producedAt = asn1Object.getChild(i2);
        int i3 = i2 + 1;
        // Only the single element after producedAt is read, and its whole encoding becomes one
        // certificate; if it is absent, certificates stays null.
        if (asn1Object.getCount() > i3) {
            this.certificates = new X509CertificateCollection();
            this.certificates.addItem(new X509Certificate(asn1Object.getChild(i3).getEncoded()));
        }
    }
}
