/*
 * Exposes fields of a BasicOcspResponse under timestamp-style accessor names, each delegating
 * directly to one getter of that response or of its signature, and keeps the response's extensions
 * as the token. The constructor reads the extensions once and turns any RuntimeException from that
 * read into a TimestampException after logging it.
 */
package com.belvovio.signature.internal.c.a.pd.internal.timestamp2;

import com.belvovio.signature.internal.c.a.pd.internal.crypto.Asn1Object;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DebugLog;
import com.belvovio.signature.internal.c.a.pd.internal.tsp.BasicOcspResponse;
import com.belvovio.signature.internal.c.a.pd.internal.ocsp.ResponseData;
import com.belvovio.signature.internal.c.a.pd.internal.identifiers.GeneralName;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

import java.math.BigInteger;
import java.util.logging.Level;
import java.util.logging.Logger;

public class TimeStampToken {

    private static final Logger logger = DebugLog.getLogger(TimeStampToken.class.getName());

    // TimeStampInfo
    private BasicOcspResponse request;
    private Asn1Object token;

    public boolean isSuccess(){
        // Only the first content byte of the critical element is read, and success means that byte
        // is 0xff. Empty content throws ArrayIndexOutOfBoundsException.
        return (this.request.getCritical().getContentBytes()[0] & 0xff) == 0xff;

    }

    public ResponseData getSigningCertId(){
        return this.request.getProducedAt();
    }

    public Asn1Object getToken() {
        return this.token;
    }

    public String getPolicyId() {
        return this.request.getResponseData().toString();
    }

    public BigInteger getSerialNumber() {
        return BigInteger.valueOf(this.request.getSignatureAlgorithm().getInteger());
    }

    public BigInteger getNonce() {
        // A missing version yields zero instead of null. Otherwise the integer passes through
        // TypeConverter.convert with the argument 9 before being wrapped.
        if (this.request.getVersion() == null) {
            return BigInteger.ZERO;
        }

        long tmp = TypeConverter.convert(this.request.getVersion().getInteger(), 9);
        return BigInteger.valueOf(tmp);
    }

    public GeneralName getSigningCertificate() {
        return this.request.getResponderId();
    }

    public Asn1Object getMessageDigest() {
        return this.request.getSignature().getResponses();
    }

    public String getMessageDigestString() {
        return this.request.getSignature().getResponses().toString();
    }

    public byte[] getHashedMessageBytes() {
        return this.request.getSignature().getHashedMessage();
    }

    public byte[] getSignatureBytes() {
        // Returns the whole response re-encoded, not just its signature field.
        return this.request.toAsn1().getEncoded();
    }

    public BasicOcspResponse getTimeStampInfo() {
        return this.request;
    }

    public TimeStampToken(BasicOcspResponse info) {
        this.request = info;
        try {
            this.token = request.getExtensions();
        } catch (RuntimeException e) {
            // The exception is logged with its stack trace at INFO level. Only its message is
            // carried into the TimestampException; the cause object is not attached.
            logger.log(Level.INFO, "Exception occur", e);

            throw new TimestampException(StringHelper.concat(new String[] {"Unable to parse genTime field: ", e.getMessage()}));
        }
    }
}
