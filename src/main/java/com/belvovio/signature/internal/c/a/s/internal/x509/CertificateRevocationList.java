/*
 * Parses a DER-encoded certificate revocation list from a private copy of the input bytes and
 * exposes its issuer, update times, extensions and revoked entries. parse walks the tbsCertList
 * children with a running index, because version, nextUpdate, the revoked list and extensions may
 * each be absent. Signature checks hash the tbsCertList once, on demand, through getTbsHash, pick
 * a digest from the signature OID, and dispatch on the key type to an RSA or a DSA deformatter.
 * findRevokedBySerial compares serial numbers byte for byte.
 */
package com.belvovio.signature.internal.c.a.s.internal.x509;

import com.belvovio.signature.internal.slides.Collections.ArrayList;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.CryptographicException;
import com.belvovio.signature.internal.c.a.s.exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.s.internal.asn1.AsymmetricKey;
import com.belvovio.signature.internal.c.a.s.internal.asn1.DsaPrivateKey;
import com.belvovio.signature.internal.c.a.s.internal.asn1.DsaSignatureDeformatter;
import com.belvovio.signature.internal.c.a.s.internal.asn1.HashBase;
import com.belvovio.signature.internal.c.a.s.internal.asn1.RsaPrivateKey;
import com.belvovio.signature.internal.c.a.s.internal.asn1.RsaSignatureDeformatter;
import com.belvovio.signature.internal.c.a.s.internal.asn1.Sha1Digest;
import com.belvovio.signature.internal.c.a.s.internal.asn1.Sha384Digest;
import com.belvovio.signature.internal.c.a.s.internal.der.DerIntegerCodec;
import com.belvovio.signature.internal.c.a.s.internal.der.DerNode;
import com.belvovio.signature.internal.c.a.s.internal.der.Sha256Digest;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.ArrayUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.BlockCopy;
import com.belvovio.signature.internal.c.a.s.ms.System.DateTime2;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class CertificateRevocationList
{

    /**
     * One revoked entry, built from a SEQUENCE of serial number, revocation time and extensions;
     * findRevokedBySerial compares against the serial as stored here.
     */
    public static class RevokedCertificate {
        private byte[] serialNumber;
        private DateTime2 revocationDate = new DateTime2();
        private ExtensionCollection extensions;

        RevokedCertificate(DerNode node) {
            serialNumber = node.getChild(0).getContent();
            // DER integer content is big-endian, so after this reversal the stored serial holds
            // the least significant byte first.
            ArrayUtils.reverse(serialNumber);
            revocationDate = DerIntegerCodec.decodeTime(node.getChild(1));
            extensions = new ExtensionCollection(node.getChild(2));
        }

        public byte[] getSerialNumber() {
            // Returns a clone so callers cannot change the stored serial.
            return (byte[]) serialNumber.clone();
        }

        public DateTime2 getRevocationDate() {
            return revocationDate;
        }

        public ExtensionCollection getExtensions() {
            return extensions;
        }
    }

    private String issuer;
    private byte version;
    private DateTime2 thisUpdate = new DateTime2();

    private DateTime2 nextUpdate = new DateTime2();
    private ArrayList revokedList;
    private String hashAlgorithmOid;
    private byte[] signatureValue;
    private ExtensionCollection extensions;
    private byte[] encoded;
    private byte[] tbsHash;

    /**
     * An OID's position in this table selects the digest in getHashAlgorithmClass; verifyDsa
     * accepts only the first entry.
     */
    private static final KeywordTable signatureOids = new KeywordTable(
            "1.2.840.10040.4.3",
            "1.2.840.113549.1.1.2",
            "1.2.840.113549.1.1.4",
            "1.2.840.113549.1.1.5");

    public CertificateRevocationList(byte[] crl) {
        if (crl == null)
            throw new ArgumentNullException("crl");

        // Cloned so that later changes to the caller's array cannot diverge from the parsed fields
        // or from the bytes that getTbsHash rehashes.
        encoded = (byte[]) crl.clone();
        parse(encoded);
    }

    private void parse(byte[] data) {
        String errMsg = "Input data cannot be coded as a valid CRL.";

        try {
            DerNode node = new DerNode(encoded);
            // CertificateList ::= SEQUENCE { tbsCertList, signatureAlgorithm, signatureValue }
            if (node.getTag() != 48 || node.getChildCount() != 3) {
                throw new CryptographicException(errMsg);
            }

            DerNode tbsCertList = node.getChild(0);
            // At least signature, issuer and thisUpdate must be present; version may come before
            // them.
            if (tbsCertList.getTag() != 48 || tbsCertList.getChildCount() < 3) {
                throw new CryptographicException(errMsg);
            }

            int i = 0;
            // optional INTEGER version
            if (tbsCertList.getChild(i).getTag() == 2) {
                // The wire value is the version minus one, so an INTEGER 1 gives version 2; when
                // the INTEGER is absent, the version is 1.
                version = (byte)(tbsCertList.getChild(i++).getContent()[0] + 1);
            }
            else {
                version = 1;
            }

            // The OID comes from the first child of the inner AlgorithmIdentifier and must later
            // equal the outer signatureAlgorithm.
            hashAlgorithmOid = DerIntegerCodec.decodeOid(tbsCertList.getChild(i++).getChild(0));
            issuer = ElementSizeProvider.decodeName(tbsCertList.getChild(i++));
            thisUpdate = DerIntegerCodec.decodeTime(tbsCertList.getChild(i++));

            // This child could be nextUpdate, the revoked list or the extensions, so it is taken
            // first and classified below.
            DerNode listNode = tbsCertList.getChild(i++);
            // optional nextUpdate as UTCTime or GeneralizedTime
            if (listNode.getTag() == 23 || listNode.getTag() == 24) {
                nextUpdate = DerIntegerCodec.decodeTime(listNode);
                listNode = tbsCertList.getChild(i++);
            }

            revokedList = new ArrayList();
            // With no revoked SEQUENCE here, revokedList stays empty rather than null.
            if (listNode != null && listNode.getTag() == 48) {
                DerNode nodeRevoked = listNode;
                for (int j = 0; j < nodeRevoked.getChildCount(); j++) {
                    revokedList.addItem(new RevokedCertificate(nodeRevoked.getChild(j)));
                }
            }
            else {
                // Steps back so the child just examined is reconsidered as the extensions. Example
                // with no version: the index ends at 4 after reading child 3; child 3 has tag 160,
                // so it becomes 3 again and extNode is child 3.
                --i;
            }

            DerNode extNode = tbsCertList.getChild(i);
            // 160 is 0xA0, the context-specific [0] wrapper; the mask compares only the tag's low
            // byte.
            if (extNode != null && (extNode.getTag() & 0xFF) == 160 && extNode.getChildCount() == 1) {
                extensions = new ExtensionCollection(extNode.getChild(0));
            }
            else {
                // An empty collection is used when no extensions are present, so a successful
                // parse never leaves extensions null.
                extensions = new ExtensionCollection(null);
            }

            String sigOid = DerIntegerCodec.decodeOid(node.getChild(1).getChild(0));
            // A CRL whose inner and outer algorithm identifiers differ is rejected.
            if (!StringHelper.equals(hashAlgorithmOid, sigOid)) {
                throw new CryptographicException(StringHelper.concat(errMsg, " [Non-matching signature algorithms in CRL]"));
            }

            // skip the BIT STRING's unused-bits byte
            byte[] signature = node.getChild(2).getContent();
            signatureValue = new byte[signature.length - 1];
            BlockCopy.copyBytes(signature, 1, signatureValue, 0, signatureValue.length);
        }
        catch (com.belvovio.signature.internal.c.a.s.exceptions.Exception e) {
            // Library exceptions raised while parsing are rethrown as a CryptographicException
            // carrying the generic message.
            throw new CryptographicException(errMsg);
        }
    }

    public ExtensionCollection getExtensions() {
        return extensions;
    }

    public byte[] getTbsHash() {
        // Computed once and cached. It hashes the raw first child of a fresh parse of encoded.
        if (tbsHash == null) {
            byte[] tbs = new DerNode(encoded).getChild(0).getRaw();
            // getHashAlgorithmClass throws for any OID that is not in signatureOids.
            HashBase hash = HashBase.create(getHashAlgorithmClass());
            tbsHash = hash.computeHash(tbs);
        }

        return tbsHash;
    }

    public String getIssuer() {
        return issuer;
    }

    public DateTime2 getNextUpdate() {
        return nextUpdate;
    }

    /**
     * Two nulls count as equal and a single null does not; otherwise the lengths and every byte
     * must match.
     */
    private boolean bytesEqual(byte[] v1, byte[] v2) {
        if (v1 == null && v2 == null) {
            return true;
        }

        if (v1 != null && v2 != null) {
            if (v1.length != v2.length) {
                return false;
            }

            for (int i = 0; i < v1.length; i++) {
                if (v1[i] != v2[i]) {
                    return false;
                }
            }

            return true;
        }

        return false;
    }

    public RevokedCertificate findRevokedCertificate(CertificateInfo x509) {
        if (x509 == null)
            throw new ArgumentNullException("x509");

        return findRevokedBySerial(x509.getSerialNumber());
    }

    public RevokedCertificate findRevokedBySerial(byte[] serialNumber) {
        if (serialNumber == null) {
            throw new ArgumentNullException("serialNumber");
        }

        // A linear scan that returns the first matching entry, or null when none matches. Each
        // comparison clones the stored serial through getSerialNumber.
        for (int i = 0; i < revokedList.size(); i++) {
            RevokedCertificate revoked = (RevokedCertificate) revokedList.get_Item(i);
            if (bytesEqual(serialNumber, revoked.getSerialNumber())) {
                return revoked;
            }
        }
        return null;
    }

    private String getHashAlgorithmClass() {
        // Positions 0 and 3 both give SHA-1, and an OID that is not in the table gives -1 and
        // reaches the default branch.
        switch(signatureOids.indexOf(hashAlgorithmOid)) {
            case 0:
                return Sha1Digest.class.getName();

            case 1:
                return Sha256Digest.class.getName();

            case 2:
                return Sha384Digest.class.getName();

            case 3:
                return Sha1Digest.class.getName();

            default:
                throw new CryptographicException(StringHelper.concat("Unsupported hash algorithm: ", hashAlgorithmOid));
        }
    }

    boolean verifyDsa(DsaPrivateKey key) {
        // Only the first table OID is accepted, and the signature is always checked with SHA-1.
        if (!"1.2.840.10040.4.3".equals(hashAlgorithmOid)) {
            throw new CryptographicException(StringHelper.concat("Unsupported hash algorithm: ", hashAlgorithmOid));
        }

        DsaSignatureDeformatter df = new DsaSignatureDeformatter(key);
        df.setHashAlgorithm(Sha1Digest.class.getName());
        byte[] signature;
        DerNode sigNode = new DerNode(signatureValue);
        if (sigNode != null && sigNode.getChildCount() == 2) {
            // pack r and s right-aligned into two 20-byte halves
            byte[] v1 = sigNode.getChild(0).getContent();
            byte[] v2 = sigNode.getChild(1).getContent();
            signature = new byte[40];
            // When r is 21 bytes, offset is 1 and 20 bytes land at index 0; when r is 19 bytes,
            // offset is 0 and r lands at index 1, which leaves a zero byte in front.
            int offset = MathUtil.max(0, v1.length - 20);
            BlockCopy.copyBytes(v1, offset, signature, MathUtil.max(0, 20 - v1.length), v1.length - offset);
            offset = MathUtil.max(0, v2.length - 20);
            // s is aligned the same way within bytes 20 to 39; a 19-byte s starts at index 21, and
            // a 21-byte s drops its first byte and starts at 20.
            BlockCopy.copyBytes(v2, offset, signature, MathUtil.max(20, 40 - v2.length), v2.length - offset);
            return df.verifySignature(getTbsHash(), signature);
        }
        else {
            // A signature that does not decode to exactly two children fails verification without
            // an exception.
            return false;
        }
    }

    boolean verifyRsa(RsaPrivateKey key) {
        RsaSignatureDeformatter df = new RsaSignatureDeformatter(key);
        // The RSA path uses the table-selected digest and passes the signature bytes unchanged.
        df.setHashAlgorithm(getHashAlgorithmClass());
        return df.verifySignature(getTbsHash(), signatureValue);
    }

    public boolean verifySignature(AsymmetricKey aa) {
        if (aa == null)
            throw new ArgumentNullException("aa");

        // Only these two key classes are handled; any other key type raises NotSupportedException.
        if (aa instanceof RsaPrivateKey) return verifyRsa((RsaPrivateKey) aa);
        else if (aa instanceof DsaPrivateKey) return verifyDsa((DsaPrivateKey) aa);
        else throw new NotSupportedException(StringHelper.concat("Unknown Asymmetric Algorithm ", aa.toString()));
    }
}
