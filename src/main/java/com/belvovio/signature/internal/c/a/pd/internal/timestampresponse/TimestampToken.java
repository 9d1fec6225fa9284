/*
 * Wraps a parsed two-part timestamp response and checks it against the request it answers. The
 * response comes either from a ready sequence or from a stream. The first part supplies the status
 * code and flags. When the second part is present, it becomes the signer info, and the
 * certificates set built from it yields the token. validateResponse compares that token's nonce,
 * imprint, hash algorithm and policy with the request. getEncoded re-encodes the wrapped sequence.
 */
package com.belvovio.signature.internal.c.a.pd.internal.timestampresponse;

import com.belvovio.signature.internal.c.a.pd.internal.crypto.SignedContent;
import com.belvovio.signature.internal.c.a.pd.internal.timestamp.TimeStampRequest;
import com.belvovio.signature.internal.c.a.pd.internal.timestamp2.EventNameSet;
import com.belvovio.signature.internal.c.a.pd.internal.timestamp2.ShapeContext;
import com.belvovio.signature.internal.c.a.pd.internal.timestamp2.TimeStampToken;
import com.belvovio.signature.internal.c.a.pd.internal.timestamp2.TimestampException;
import com.belvovio.signature.internal.c.a.pd.internal.pkiresponse.TwoElementSequence;
import com.belvovio.signature.internal.c.a.pd.internal.pki.KeyUsage;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

import java.math.BigInteger;

public class TimestampToken {
    /**
     * Returns null when the sequence has no first part; otherwise returns that part's status code.
     */
    public BigInteger getStatus() {
        if (token.getFirst() == null) {
            return null;
        }
        return token.getFirst().getStatusCode();
    }

    private TwoElementSequence token;

    private EventNameSet certificates;

    public EventNameSet getCertificates() {
        return certificates;
    }

    private SignedContent signerInfo;

    public SignedContent getSignerInfo() {
        return signerInfo;
    }

    /**
     * When the second part is absent, signer info and certificates stay null, and validateResponse
     * then treats the response as carrying no token.
     */
    public TimestampToken(TwoElementSequence token) {
        this.token = token;
        if (token.getSecond() != null) {
            signerInfo = token.getSecond();
            certificates = new EventNameSet(token.getSecond());
        }
    }

    public TimestampToken(Stream s) {
        this(parseToken(s));
    }

    /**
     * An ArgumentException3 and a ClassCastException from parsing both become the same
     * TimestampException, with the cause kept, so callers handle one exception type.
     */
    private static TwoElementSequence parseToken(Stream s) {
        try {
            return new TwoElementSequence(s);
        } catch (ArgumentException3 e) {
            throw new TimestampException("Malformed timestamp response.", e);
        } catch (ClassCastException cce) {
            throw new TimestampException("Malformed timestamp response.", cce);
        }
    }

    /**
     * Returns null when the first part has no flags; otherwise wraps them in a new KeyUsage.
     */
    public KeyUsage getCertificate() {
        if (token.getFirst().getFlags() == null) {
            return null;
        }
        return new KeyUsage(token.getFirst().getFlags());
    }

    /**
     * With a token, the checks run in this order and the first mismatch throws: nonce, status,
     * imprint bytes, algorithm OID, then policy. Without a token, it throws only when the status
     * is null, 0 or 1, so a token-less response with any other status returns normally.
     */
    public void validateResponse(TimeStampRequest request) {
        EventNameSet _certs = getCertificates();

        if (_certs != null) {
            TimeStampToken _tok = _certs.getToken();

            // The request nonce is widened with BigInteger.valueOf so it compares by value with
            // the token's nonce; for example, 42 matches BigInteger 42.
            if (!_tok.getNonce().equals(BigInteger.valueOf(request.getNonce()))) {
                throw new TimestampException("Response contains wrong nonce value.");
            }

            // Only statuses 0 and 1 may come with a token; for example, status 2 with a token
            // throws here.
            if (getStatus().intValue() != 0 && getStatus().intValue() != 1) {
                // in fact, there shouldn't be a token at this point.
                throw new TimestampException("Timestamp token found in failed request.");
            }

            if (!ShapeContext.areEqual(request.getImprint(), _tok.getHashedMessageBytes())) {
                throw new TimestampException("Response for different message imprint digest.");
            }

            if (!_tok.getMessageDigestString().equals(request.getHashAlgorithmOid())) {
                throw new TimestampException("Response for different message imprint algorithm.");
            }

            // A null request policy skips this check, so any policy in the token is accepted.
            if ((request.getPolicyId() != null) && !StringHelper.areEqual(request.getPolicyId(), _tok.getPolicyId())) {
                throw new TimestampException("TSA policy wrong for request.");
            }
        } else if (getStatus() == null || getStatus().intValue() == 0 || getStatus().intValue() == 1) {
            throw new TimestampException("No timestamp token found and one expected. Timestamp server must comply RFC3161.");
        }

    }

    public byte[] getEncoded() {
        return token.encode().getEncoded();
    }
}
