/*
 * Parses an ASN.1 sequence into fixed-position fields plus optional trailing parts, and rebuilds a
 * sequence of the optional parts in toAsn1. The parsing constructor reads children 1 to 4 by
 * position and turns child 2 into a DigestInfo, then classifies each later child by its tag; the
 * second constructor takes every field directly. toAsn1 writes only the extensions, a non-zero
 * critical flag, the version, the responder ID and the certificates, not the four fixed-position
 * fields.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tsp;

import com.belvovio.signature.internal.c.a.pd.System.Security.Cryptography.X509Certificates.X509Certificate;
import com.belvovio.signature.internal.c.a.pd.System.Security.Cryptography.X509Certificates.X509CertificateCollection;
import com.belvovio.signature.internal.c.a.pd.internal.crypto.Asn1Object;
import com.belvovio.signature.internal.c.a.pd.internal.identifiers.GeneralName;
import com.belvovio.signature.internal.c.a.pd.internal.timestamp2.TimestampException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class TimestampInfo {
    private DigestInfo signature;

    public DigestInfo getSignature() {
        return signature;
    }

    private Asn1Object responseData;

    public Asn1Object getResponseData() {
        return responseData;
    }

    private Asn1Object signatureAlgorithm;

    public Asn1Object getSignatureAlgorithm() {
        return signatureAlgorithm;
    }

    private ResponseSequence extensions;

    public ResponseSequence getProducedAt() {
        return extensions;
    }

    private Asn1Object producedAt;

    public Asn1Object getExtensions() {
        return producedAt;
    }

    private Asn1Object critical;

    public Asn1Object getCritical() {
        return critical;
    }

    private GeneralName responderId;

    public GeneralName getResponderId() {
        return responderId;
    }

    private Asn1Object version;

    public Asn1Object getVersion() {
        return version;
    }

    private X509CertificateCollection certificates;

    public X509CertificateCollection getCertificates() {
        return certificates;
    }

    public TimestampInfo(Asn1Object sequence) {
        // Child 0 is skipped and children 1 to 4 must exist; child 2 must hold one or two
        // elements, or DigestInfo throws TimestampException.
        responseData = sequence.getChild(1);
        signature = new DigestInfo(sequence.getChild(2));
        signatureAlgorithm = sequence.getChild(3);
        producedAt = sequence.getChild(4);
        // The default critical value holds integer 0, which toAsn1 leaves out, so only a parsed or
        // given non-zero flag is written.
        critical = new Asn1Object(1, new byte[]{0});
        // Each child after position 4 is run through every check below rather than only the first
        // that matches, and a later child of the same kind overwrites an earlier one.
        for (int i = 5; i < sequence.getCount(); ++i) {
            Asn1Object child = sequence.getChild(i);
            // A child with bit 0x80 of its tag set is read by tag number: 0 gives the responder
            // ID, 1 gives a collection holding one certificate built from the child's whole
            // encoding, and any other number throws TimestampException.
            if ((child.getTagClassAndNumber() & 0x80) != 0) {
                int tag = child.readTagNumber();
                switch (tag) {
                    case 0:
                        responderId = new GeneralName(tag, child);
                        break;
                    case 1:
                        certificates = new X509CertificateCollection();
                        certificates.addItem(new X509Certificate(child.getEncoded()));
                        break;
                    default:
                        throw new TimestampException(StringHelper.concat(new String[]{"Unknown tag value ", IntParser.toString(tag)}));
                }
            }
            // Plain tags are matched independently: 16 sets extensions, 1 replaces the default
            // critical and 2 sets version. For example, a child with tag 16 gives 16 & 0x80 == 0,
            // so only this branch handles it.
            if (child.getTagClassAndNumber() == 16) {
                extensions = new ResponseSequence(child);
            }
            if (child.getTagClassAndNumber() == 1) {
                critical = child;
            }
            if (child.getTagClassAndNumber() == 2) {
                version = child;
            }
        }
    }

    public TimestampInfo(Asn1Object responseData, DigestInfo signature,
                      Asn1Object signatureAlgorithm, Asn1Object produceAt,
                      ResponseSequence extensions, Asn1Object critical,
                      Asn1Object version, GeneralName responderId, X509CertificateCollection certificates) {
        this.responseData = responseData;
        this.signature = signature;
        this.signatureAlgorithm = signatureAlgorithm;
        this.producedAt = produceAt;
        this.extensions = extensions;
        this.critical = critical;
        this.version = version;
        this.responderId = responderId;
        this.certificates = certificates;
    }

    public Asn1Object toAsn1() {
        Asn1Object sequence = new Asn1Object(48);

        if (extensions != null)
            sequence.addChild(extensions.getSequence());
        // Written only when critical has tag 1 and a non-zero integer, so the default from the
        // parsing constructor is dropped.
        if (critical != null && critical.getTagClassAndNumber() == 1 && (critical.getInteger() != 0))
            sequence.addChild(critical);
        if (version != null)
            sequence.addChild(version);
        if (responderId != null)
            sequence.addChild(new Asn1Object(0xa0, responderId.getEncoded()));

        // Each certificate's raw data gets its own 0xa0 wrapper inside one tag-48 object; a null
        // collection adds nothing, while an empty one adds an empty tag-48 object.
        if (certificates != null) {
            Asn1Object certsObj = new Asn1Object(48);
            for (X509Certificate cert : (Iterable<X509Certificate>) certificates)
                certsObj.addChild(new Asn1Object(0xa0, cert.getRawCertData()));
            sequence.addChild(certsObj);
        }

        return sequence;
    }
}
