/*
 * Requests a timestamp over HTTP: builds a timestamp query for a digest, POSTs it to the
 * configured server, buffers the whole reply and returns it as a TimestampToken after checking it
 * against the request. The settings supply the digest algorithm, the server URL and optional
 * basic-auth credentials.
 */
package com.belvovio.signature.internal.c.a.pd.internal.timestamp2;

import com.belvovio.signature.internal.c.a.pd.TimestampSettings;
import com.belvovio.signature.internal.c.a.pd.exceptions.PdfException;
import com.belvovio.signature.internal.c.a.pd.internal.timestampresponse.TimestampToken;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Net.HttpWebRequest;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Net.HttpWebResponse;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Net.WebRequestFactory;
import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;
import com.belvovio.signature.internal.c.a.pd.internal.timestamp.TimeStampRequest;
import com.belvovio.signature.internal.c.a.pd.internal.timestamp.TimeStampRequestGenerator;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;

import java.math.BigInteger;
import java.security.SecureRandom;

public class TimestampClient {

    /**
     * Read afresh on every requestTimestamp call rather than copied at construction.
     */
    private final TimestampSettings settings;

    public TimestampClient(TimestampSettings settings) {
        this.settings = settings;
    }

    /**
     * Requests a timestamp token for the given digest from the configured server.
     * @param messageDigest - Digest to be timestamped.
     * @return the validated TimestampToken instance.
     */
    public TimestampToken requestTimestamp(final byte[] messageDigest) {
        // A null digest fails fast, before any request is built or any connection is made.
        if (messageDigest == null) {
            throw new TimestampException("The messageDigest parameter in null.");
        }

        final TimeStampRequestGenerator generator = new TimeStampRequestGenerator();
        // Asks the server to include its signing certificate in the reply.
        generator.setCertReq(true);

        String hashAlgorithm;
        // Maps the configured algorithm to the OID string the generator expects. Any other value
        // throws NotSupportedException2 before any network work starts.
        switch(settings.getDigestHashAlgorithm()) {
            case Sha1:
                hashAlgorithm = "1.3.14.3.2.26";
                break;
            case Sha256:
                hashAlgorithm = "2.16.840.1.101.3.4.2.1";
                break;
            case Sha512:
                hashAlgorithm = "2.16.840.1.101.3.4.2.3";
                break;
            default:
                throw new NotSupportedException2("Not supported digest hash algorithm.");
        }

        // The third argument is a fresh random nonce on every call. validateResponse later checks the
        // reply against this same request object.
        final TimeStampRequest timestampRequest = generator.generate(hashAlgorithm,
                messageDigest, new BigInteger(31, new SecureRandom()));
        // These bytes are set as the request body and are also written to the request stream
        // below.
        final byte[] requestBytes = timestampRequest.getSignature();

        try {
            final HttpWebRequest req = (HttpWebRequest) WebRequestFactory.create(settings.getServerUrl());
            req.setMethod("POST");
            req.setContentType("application/timestamp-query");

            // The header is added only when the credentials are non-null and non-empty. The
            // setting string is encoded as-is with the default encoding, Base64-encoded and sent
            // as "Basic <value>"; no user and password are joined here.
            if (settings.getBasicAuthCredentials() != null && !StringHelper.isEqual(settings.getBasicAuthCredentials(), StringHelper.EMPTY)) {
                req.getHeaders().add("Authorization", StringHelper.concat(new String[] {"Basic ", ValueConverter.toBase64String(EncodingHelper.getDefaultEncoding().getBytes(settings.getBasicAuthCredentials()))}));
            }
            req.setRequestBody(ArrayHelper.wrap(requestBytes).toStream());

            // The stream is closed right after writing, so the body is complete before getResponse
            // is called. dispose in the finally block still runs afterwards.
            final Stream requestStream = req.getRequestStream();
            try {
                requestStream.write(requestBytes, 0, ArrayHelper.wrap(requestBytes).getLength());
                requestStream.close();

                final HttpWebResponse resp = (HttpWebResponse) req.getResponse();
                try {
                    final Stream responseStream = resp.getResponseStream();
                    try {
                        final MemoryStream2 memStream = new MemoryStream2();
                        try {
                            // Copies the reply in 16 KiB chunks until read returns 0 or less, so a
                            // reply of any length is held fully in memory before it is parsed.
                            byte[] array = new byte[16 * 1024];
                            int read = 0;
                            while ((read = responseStream.read(array, 0, array.length)) > 0) {
                                memStream.write(array, 0, read);
                            }

                            final TimestampToken token = new TimestampToken(memStream);
                            token.validateResponse(timestampRequest);
                            return token;
                        } finally {
                            memStream.dispose();
                        }
                    } finally {
                        responseStream.dispose();
                    }
                } finally {
                    if (resp != null) {
                        resp.dispose();
                    }
                }
            } finally {
                if (requestStream != null) {
                    requestStream.dispose();
                }
            }

        } catch (SecurityException e) {
            // Only SecurityException is translated here, and its cause is dropped.
            // TimestampException and any other runtime exception propagate unchanged.
            throw new PdfException("Unable to run method in the partial trust environment");
        }
    }

}
