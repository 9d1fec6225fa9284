package com.belvovio.signature.internal.c.a.pd.internal.timestamp;

import com.belvovio.signature.internal.c.a.pd.System.Security.Cryptography.X509Certificates.X509CertificateCollection;
import com.belvovio.signature.internal.c.a.pd.System.Security.Cryptography.X509Certificates.X509Extension;
import com.belvovio.signature.internal.c.a.pd.internal.signing.SignerInfo;
import com.belvovio.signature.internal.c.a.pd.internal.timestamp2.TimestampException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;

/**
 * Read-only view over a parsed or generated SignerInfo.
 */
public class TimeStampRequest {

    private final SignerInfo request;

    /**
     * Returns the version of the request.
     *
     * @return The version of the request.
     */
    public int getVersion() {
        return request.getVersion().getIntValue();
    }

    /**
     * Returns the object identifier of the digest algorithm.
     *
     * @return The object identifier.
     */
    public String getHashAlgorithmOid() {
        return request.getIssuer().getHashAlgorithm().toString();
    }

    /**
     * Returns the imprint for the message to timestamp.
     *
     * @return The imprint bytes for the data.
     */
    public byte[] getImprint() {
        return request.getIssuer().getHashedMessage();
    }

    /**
     * Return the policyId for the timestamp request.
     * Expect the oid string as null for no policyId
     *
     * @return The policy OID as a string.
     */
    public String getPolicyId() {
        // Null when the request carries no policy.
        return request.getDigestAlgorithm() == null ? null : request.getDigestAlgorithm().toString();
    }

    /**
     * Returns the nonce for the request.
     *
     * @return The Nonce generated for this request, or -1 if there is none.
     */
    public int getNonce() {
        // -1 when no nonce is present.
        return request.getAuthenticatedAttributes() == null ? -1 : request.getAuthenticatedAttributes().getIntValue();
    }

    /**
     * Returns whether we want the certificate or not.
     *
     * @return true if we are requesting the certificate false others
     */
    public boolean getCertReq() {
        // True only when this attribute is present, tagged 1 (BOOLEAN) and non-zero.
        // TimeStampRequestGenerator.setCertReq writes 0xFF for true and 0 for false, and an absent
        // flag reads as false.
        if (request.getUnauthenticatedAttributes() != null && request.getUnauthenticatedAttributes().getTag() == 1) {

            return request.getUnauthenticatedAttributes().getIntValue() != 0;
        }

        return false;
    }

    /**
     * Returns any extension present as a collection
     *
     * @return The collection of extensions.
     */
    public X509CertificateCollection getCertificates() {
        return request.getCertificates();
    }

    public TimeStampRequest(SignerInfo asn1TimeStampReqInfo) {
        this.request = asn1TimeStampReqInfo;
    }

    /**
     * Only ClassCastException and ArgumentException from parsing are wrapped as
     * TimestampException; any other failure propagates unchanged.
     */
    public TimeStampRequest(Stream input) {
        try {
            this.request = new SignerInfo(input);
        } catch (ClassCastException e) {
            throw new TimestampException("Malformed request", e);
        } catch (ArgumentException e) {
            throw new TimestampException("Malformed request", e);
        }
    }

    /**
     * Validate the timestamp request, checking the digest to see if it is of an
     * accepted type, whether the policy and the extensions are accepted, and
     * whether the imprint has the expected length.
     *
     * @param algorithms a set of string OIDS giving accepted algorithms.
     * @param policies   if non-null a set of policies we are willing to sign under.
     * @param extensions if non-null a set of extensions we are willing to accept.
     * @throws TimestampException if the request is not valid.
     */
    public void validate(GenericList<String> algorithms,
                         GenericList<String> policies,
                         GenericList<X509Extension> extensions) {

        // The hash OID must be in algorithms, which must be non-null; policies and extensions may
        // be null to skip their checks.
        if (!algorithms.containsItem(getHashAlgorithmOid())) {
            throw new TimestampException(StringHelper.concat(new String[]{"Request contains unknown algorithm. ", IntParser.toString(128)}));
        }

        // A request without a policy passes even when a policy list is given.
        if (policies != null && getPolicyId() != null &&
                !policies.containsItem(getPolicyId())) {
            throw new TimestampException(StringHelper.concat(new String[]{"Request contains unknown policy. ", IntParser.toString(256)}));
        }

        // Every item of the request's collection must appear in extensions; the check is skipped
        // when either side is null.
        if (getCertificates() != null && extensions != null) {
            Iterator iterator = getCertificates().iterator();
            while (iterator.hasNext()) {
                if (!extensions.containsItem((X509Extension) iterator.next())) {
                    throw new TimestampException(StringHelper.concat(new String[]{"Request contains unknown extension. ", IntParser.toString(8388608)}));
                }
            }
        }

        // The imprint must match the digest length of the declared hash OID (20 bytes when the
        // platform does not know the OID).
        if (getDigestLength(getHashAlgorithmOid()) != ArrayHelper.wrap(getImprint()).getLength()) {
            throw new TimestampException(StringHelper.concat(new String[]{"Imprint digest the wrong length. ", IntParser.toString(4)}));
        }
    }

    private static int getDigestLength(String oid) {
        try {
            return MessageDigest.getInstance(oid).getDigestLength();
        } catch (NoSuchAlgorithmException e) {
            return 20;
        }
    }

    /**
     * Returns the encoded ASN.1 structure.
     *
     * @return The encoded ASN.1 structure.
     */
    public byte[] getSignature() {
        return request.encode().getEncoded();
    }
}
