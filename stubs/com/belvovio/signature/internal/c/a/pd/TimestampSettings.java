// Stand-in for the PDF engine's time-stamp authority settings (RFC 3161), on BouncyCastle and java.net.
package com.belvovio.signature.internal.c.a.pd;

import org.bouncycastle.tsp.TSPAlgorithms;
import org.bouncycastle.tsp.TimeStampRequest;
import org.bouncycastle.tsp.TimeStampRequestGenerator;
import org.bouncycastle.tsp.TimeStampResponse;
import org.bouncycastle.tsp.TimeStampToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;

/**
 * The time-stamp authority a signature asks for a time-stamp token of its signature value.
 */
public final class TimestampSettings {
    private final String serverUrl;
    private final String basicAuthCredentials;

    /**
     * @param serverUrl            the URL of the time-stamp authority.
     * @param basicAuthCredentials "user:password" for HTTP basic authentication; empty for none.
     */
    public TimestampSettings(String serverUrl, String basicAuthCredentials) {
        this.serverUrl = serverUrl;
        this.basicAuthCredentials = basicAuthCredentials;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public String getBasicAuthCredentials() {
        return basicAuthCredentials;
    }

    /**
     * Asks the authority for a time-stamp token over the SHA-256 digest of the data and checks that
     * the response answers the request.
     */
    public TimeStampToken requestToken(byte[] data) throws Exception {
        byte[] imprint = MessageDigest.getInstance("SHA-256").digest(data);
        TimeStampRequestGenerator generator = new TimeStampRequestGenerator();
        generator.setCertReq(true);
        TimeStampRequest request = generator.generate(TSPAlgorithms.SHA256, imprint, new BigInteger(64, new SecureRandom()));
        byte[] body = request.getEncoded();

        HttpURLConnection connection = (HttpURLConnection) new URL(serverUrl).openConnection();
        try {
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(60000);
            connection.setRequestProperty("Content-Type", "application/timestamp-query");
            if (basicAuthCredentials != null && !basicAuthCredentials.isEmpty()) {
                connection.setRequestProperty("Authorization", "Basic "
                        + Base64.getEncoder().encodeToString(basicAuthCredentials.getBytes(StandardCharsets.UTF_8)));
            }
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("The time-stamp authority answered " + connection.getResponseCode());
            }
            byte[] answer;
            try (InputStream in = connection.getInputStream()) {
                answer = in.readAllBytes();
            }
            TimeStampResponse response = new TimeStampResponse(answer);
            response.validate(request);
            TimeStampToken token = response.getTimeStampToken();
            if (token == null) {
                throw new IOException("The time-stamp authority gave no token: " + response.getStatusString());
            }
            return token;
        } finally {
            connection.disconnect();
        }
    }
}
