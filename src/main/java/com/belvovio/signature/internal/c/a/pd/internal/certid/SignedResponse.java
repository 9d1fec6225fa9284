/*
 * Parses a signed structure from an ASN.1 object whose child 0 is the body sequence, reading a
 * fixed run of positional fields and then scanning optional trailing elements for embedded
 * certificates. An optional leading tag-0 version keeps the positions as written. When the version
 * is absent, a default INTEGER 0 is used and the offset i becomes -1, so the same i+n indexes
 * still land on the right fields. Fields are set only in the constructor, and certs stays null
 * unless a tag-3 element is found.
 */
package com.belvovio.signature.internal.c.a.pd.internal.certid;

import com.belvovio.signature.internal.c.a.pd.System.Security.Cryptography.X509Certificates.X509Certificate;
import com.belvovio.signature.internal.c.a.pd.System.Security.Cryptography.X509Certificates.X509CertificateCollection;
import com.belvovio.signature.internal.c.a.pd.internal.crypto.Asn1Object;
import com.belvovio.signature.internal.c.a.pd.internal.ocspdata.SingleResponse;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.LongHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

final class SignedResponse {
    private Asn1Object sequence;
    private Asn1Object version;
    private SingleResponse signer;
    private Asn1Object signedData;
    private SingleResponse issuer;
    private Asn1Object signingTime;
    private AlgorithmValue signerInfo;
    private Asn1Object signingInfo;
    private X509CertificateCollection certs;

    public int getVersion() {
        return this.version.getInteger();
    }

    public Asn1Object getSignedData() {
        return this.signedData;
    }

    public SingleResponse getIssuer() {
        return this.issuer;
    }

    public AlgorithmValue getSignerInfo() {
        return this.signerInfo;
    }

    public X509CertificateCollection getCertificates() {
        return this.certs;
    }

    public Asn1Object getSigningTime() {
        return this.signingTime;
    }

    public Asn1Object getSigningInfo() {
        return this.signingInfo;
    }

    public SingleResponse getSigner() {
        return this.signer;
    }

    public Asn1Object getSequence() {
        return this.sequence;
    }

    /**
     * Only child 0 of the input is read; any later children of the input are not touched here.
     */
    public SignedResponse(Asn1Object asn1Object) {
        this.sequence = asn1Object.getChild(0);
        int i = 0;
        // Tag number 0 marks an explicit version wrapper whose first child is the INTEGER itself.
        if (this.sequence.getChild(0).readTagNumber() == 0) {
            this.version = this.sequence.getChild(0).getChild(0);
        } else {
            // Without a version, every field sits one slot earlier; for example, signedData moves
            // from child 1 to child 0.
            i = -1;
            this.version = new Asn1Object(2, new byte[]{0});
        }
        // Child i+2 is not read by this constructor.
        this.signedData = this.sequence.getChild(i + 1);
        this.signer = new SingleResponse(this.sequence.getChild(i + 3));
        // Child i+4 is a pair: signingTime first, signingInfo second.
        Asn1Object child = this.sequence.getChild(i + 4);
        this.signingTime = child.getChild(0);
        this.signingInfo = child.getChild(1);
        this.issuer = new SingleResponse(this.sequence.getChild(i + 5));
        // Child i+6 must have exactly two children, or AlgorithmValue throws OcspException.
        this.signerInfo = new AlgorithmValue(this.sequence.getChild(i + 6));
        // walk the optional trailing elements from the last one down
        for (int childCount = (int) (this.sequence.getCount() - (i + 6) - 1); childCount > 0; childCount--) {
            Asn1Object child2 = this.sequence.getChild(i + 6 + childCount);
            // Only tag number 3 is acted on; every other trailing tag is passed over.
            switch (child2.readTagNumber()) {
                case 3:
                    // The collection is created lazily, so getCertificates stays null when no
                    // tag-3 element exists, and repeated tag-3 elements add to one collection.
                    if (this.certs == null) {
                        this.certs = new X509CertificateCollection();
                    }
                    for (int i3 = 0; i3 < child2.getChild(0).getCount(); i3++) {
                        Asn1Object child3 = child2.getChild(0).getChild(i3);
                        // Each entry must hold two or three children; its last child is taken as
                        // the certificate encoding, so the extra child in a three-element entry is
                        // passed over.
                        if (child3.getCount() < 2 || child3.getCount() > 3) {
                            throw new OcspException(StringHelper.concat(new String[]{"Bad sequence size: ", LongHelper.toString(child3.getCount())}));
                        }
                        this.certs.addItem(new X509Certificate(child3.getChild((int) (child3.getCount() - 1)).getEncoded()));
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
