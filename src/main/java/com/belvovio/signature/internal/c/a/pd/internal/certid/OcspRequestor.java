/*
 * Builds an OCSP request for a client certificate and turns a raw responder reply into a
 * BasicOcspResponse or a checked OcspResult. Every entry point goes through buildRequestBytes,
 * whether it gets two certificates or a PKCS#12 container whose first two certificates serve as
 * client and issuer. buildRequestBytes picks the responder URL, encodes a request keyed by the
 * issuer and the client serial number, and passes it to postOcspRequest. parseResponse accepts
 * only response status 0, and validateResponse also checks that the single returned certificate ID
 * matches one rebuilt from the same two certificates. The only state is the settings object given
 * to the constructor, which is read anew on each request.
 */
package com.belvovio.signature.internal.c.a.pd.internal.certid;

import com.belvovio.signature.internal.c.a.pd.OcspSettings;
import com.belvovio.signature.internal.c.a.pd.System.Security.Cryptography.X509Certificates.X509Certificate;
import com.belvovio.signature.internal.c.a.pd.System.Security.Cryptography.X509Certificates.X509Certificate2;
import com.belvovio.signature.internal.c.a.pd.System.Security.Cryptography.X509Certificates.X509CertificateCollection;
import com.belvovio.signature.internal.c.a.pd.System.Security.Cryptography.X509Certificates.X509Extension;
import com.belvovio.signature.internal.c.a.pd.internal.crypto.Asn1Object;
import com.belvovio.signature.internal.c.a.pd.internal.crypto.Pkcs12Reader;
import com.belvovio.signature.internal.c.a.pd.internal.ocsprequest.OcspRequest;
import com.belvovio.signature.internal.c.a.pd.internal.ocspresponse.BasicOcspResponse;
import com.belvovio.signature.internal.c.a.pd.internal.response.OcspResponse;
import com.belvovio.signature.internal.c.a.pd.internal.ocspresponse.SingleResponse;
import com.belvovio.signature.internal.c.a.pd.internal.request.OcspRequestBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CssException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;

import java.math.BigInteger;

public final class OcspRequestor {

    /**
     * May be null, in which case buildRequestBytes takes the URL from the client certificate
     * instead.
     */
    private OcspSettings settings;

    /**
     * OcspRequestor constructor.
     * @param settings ocsp settings object.
     */
    public OcspRequestor(OcspSettings settings) {
        this.settings = settings;
    }

    /**
     * Fetch the Response instance, for the client and issuer certificates.
     * @param clientCertificate client certificate for OCSP client.
     * @param issuerCertificate issuer certificate for OCSP server.
     * @return BasicOcspResponse instance.
     */
    BasicOcspResponse fetchResponse(X509Certificate2 clientCertificate, X509Certificate2 issuerCertificate) {
        // The two steps run in order with no retry; postOcspRequest throws NotSupportedException3,
        // so that exception leaves here before parseResponse runs.
        byte[] bytes = buildRequestBytes(clientCertificate, issuerCertificate);
        return parseResponse(bytes);
    }

    /**
     * Fetch the Response instance, for the pfx container.
     * @param pfx the pfx container with OCSP client and issuer certificates.
     * @return BasicOcspResponse instance.
     */
    public BasicOcspResponse fetchResponseFromPfx(Pkcs12Reader pfx) {
        if (pfx == null)
            throw new OcspException("Input pfx file is null.");

        // Item 0 is taken as the client and item 1 as the issuer, so the container must hold at
        // least two certificates in that order; no count check is made on this path.
        return fetchResponse(
                new X509Certificate2(pfx.getCertificates().get_Item(0).getRawCertData()),
                new X509Certificate2(pfx.getCertificates().get_Item(1).getRawCertData()));
    }

    /**
     * Fetch the OcspResult instance, for the pfx container.
     * @param pfx the pfx container with OCSP client and issuer certificates.
     * @return OcspResult.
     */
    OcspResult fetchResponseForChain(Pkcs12Reader pfx) {
        if (pfx == null) {
            throw new OcspException("Input pfx file is null.");
        }
        // Uses the same certificate order as fetchResponseFromPfx, but the reply goes through
        // validateResponse, which compares the returned certificate ID with these two
        // certificates.
        return requestAndValidate(
                new X509Certificate2(pfx.getCertificates().get_Item(0).getRawCertData()),
                new X509Certificate2(pfx.getCertificates().get_Item(1).getRawCertData()));
    }

    /**
     * Fetch the OcspResult instance, for the pfx stream.
     * @param streamPfx the pfx stream container with OCSP client and issuer certificates.
     * @param password the pxf container password.
     * @return OcspResult.
     */
    OcspResult fetchResponseFromStream(Stream streamPfx, String password) {
        Pkcs12Reader store = new Pkcs12Reader(streamPfx, password);
        // Rejects containers with fewer than two certificates before fetchResponseForChain reads
        // items 0 and 1; an empty container and a one-certificate container get the same message.
        if (store.getCertificates().size() < 2)
            throw new OcspException("No certificates were found in pfx container.");
        return fetchResponseForChain(store);
    }

    private OcspResult requestAndValidate(X509Certificate2 clientCertificate, X509Certificate2 issuerCertificate) {
        byte[] bytes = buildRequestBytes(clientCertificate, issuerCertificate);
        return validateResponse(clientCertificate, issuerCertificate, bytes);
    }

    // Sending the request is not supported.
    private byte[] postOcspRequest(String url, byte[] encodedRequest, String requestMime, String responseMime) {
        throw new NotSupportedException3();
    }

    /**
     * Copies the stream into memory in 32768-byte chunks until read returns zero or less, then
     * returns the collected bytes; the buffer is disposed in the finally block whether reading
     * succeeds or throws.
     */
    private byte[] readFully(Stream input) {
        MemoryStream2 buffer = new MemoryStream2();
        try {
            byte[] data = new byte[32768];
            int read;
            while ((read = input.read(data, 0, ArrayHelper.wrap(data).length())) > 0) {
                buffer.write(data, 0, read);
            }
            return buffer.toArray();
        } finally {
            if (buffer != null) {
                buffer.dispose();
            }
        }
    }

    private static String getOcspUrl(X509Certificate2 cert) {
        try {
            /*
			 * Authority Information Access
			 */
            Asn1Object aiaExt = findExtension(cert, "1.3.6.1.5.5.7.1.1");
            // An absent extension and an extension with no usable entry both give the empty
            // string, which buildRequestBytes treats as having no URL.
            if (aiaExt == null) {
                return StringHelper.EMPTY;
            }
            // Only an outer object with tag 16 and at least one child is searched.
            if (aiaExt.getTagClassAndNumber() != 16 || aiaExt.getCount() == 0) {
                return StringHelper.EMPTY;
            }
            // Each child of the extension is scanned as a description, and the first child with
            // tag 6 and object identifier 1.3.6.1.5.5.7.48.1 that has a following sibling yields
            // the URL from that sibling's content bytes; a match in last position has no sibling,
            // so the search goes on.
            for (int j = 0; j < aiaExt.getCount(); ++j) {
            Asn1Object descriptions = aiaExt.getChild(j);
            for (int i = 0; i < descriptions.getCount(); ++i) {
                if (descriptions.getChild(i).getTagClassAndNumber() == 6
                        && "1.3.6.1.5.5.7.48.1".equals(descriptions.getChild(i).getObjectIdentifier())) {
                    if (descriptions.getCount() > i + 1) {
                        return decodeAsciiString(descriptions.getChild(i + 1).getContentBytes());
                    }
                }
            }
            }
            return StringHelper.EMPTY;
        } catch (RuntimeException ex) {
            throw new OcspException("Error parsing AIA.", ex);
        }
    }

    private static String decodeAsciiString(byte[] raw) {
        // Decodes the whole array with the helper's default encoding.
        return EncodingHelper.getDefault().getString(raw, 0, ArrayHelper.wrap(raw).length());
    }

    /**
     * Returns the first extension whose OID string equals the given one, parsed from its raw data,
     * or null when none matches; later duplicates are never reached.
     */
    private static Asn1Object findExtension(X509Certificate2 cert, String oid) {
        for (X509Extension ext : (Iterable<X509Extension>) cert.getExtensions()) {
            if (StringHelper.equalStrings(ext.getOid().getValue(), oid)) {
                Asn1Object obj = new Asn1Object(ext.getRawData());
                return obj;
            }
        }
        return null;
    }

    private byte[] buildRequestBytes(X509Certificate2 clientCert, X509Certificate2 issuerCert) {
        String ocspUrl;
        // A server URL in the settings takes precedence when it is non-null and non-empty;
        // otherwise the URL comes from the client certificate.
        if (this.settings != null && this.settings.getServerUrl() != null && !StringHelper.equalStrings(this.settings.getServerUrl(), StringHelper.EMPTY)) {
            ocspUrl = this.settings.getServerUrl();
        } else {
            ocspUrl = OcspRequestor.getOcspUrl(clientCert);
        }
        if (ocspUrl == null || StringHelper.equalStrings(ocspUrl, StringHelper.EMPTY))
            throw new OcspException("No OCSP url found in client certificate.");

        // The client serial number keys the request, and verifyResponseId rebuilds the same value
        // to check the reply.
        BigInteger serialNumber = new BigInteger(clientCert.getSerialNumber());
        // postOcspRequest throws NotSupportedException3, so once a URL is found this call returns
        // no bytes and the method ends with that exception.
        return postOcspRequest(ocspUrl,
                buildOcspRequest(issuerCert, serialNumber).getEncoded(),
                "application/ocsp-request",
                "application/ocsp-response");

    }

    private BasicOcspResponse parseResponse(byte[] data) {
        OcspResponse response = new OcspResponse(data);
        // Only status 0 yields a response object; any other status raises CssException carrying
        // the number, so status 6 gives the message "Unknow status '6'".
        switch (response.getResponseStatus()) {
            case 0:
                return TypeConverter.<BasicOcspResponse>convert(response.getResponseObject(), BasicOcspResponse.class);
            default:
                throw new CssException(StringHelper.concat(new String[]{"Unknow status '", IntParser.toString(response.getResponseStatus()), "'"}));
        }
    }

    private OcspResult validateResponse(X509Certificate2 clientCertificate, X509Certificate2 issuerCertificate, byte[] data) {
        BasicOcspResponse basicResp = parseResponse(data);
        OcspResult result = null;
        // A reply with no single response, or with two or more, returns null without any
        // certificate ID check; only a reply with exactly one is checked and its result returned.
        if (ArrayHelper.wrap((Object) basicResp.getSingleResponses()).length() == 1) {
            SingleResponse resp = basicResp.getSingleResponses()[0];
            verifyResponseId(clientCertificate, issuerCertificate, resp.getCertId());
            result = resp.getResult();
        }
        return result;
    }

    private void verifyResponseId(X509Certificate2 clientCertificate, X509Certificate2 issuerCertificate, CertificateId idFromResponse) {
        // Rebuilt with the same algorithm identifier string and inputs as buildOcspRequest, so the
        // two encodings can be compared byte for byte.
        CertificateId certId = new CertificateId("1.3.14.3.2.26",
                issuerCertificate, new BigInteger(clientCertificate.getSerialNumber()));
        // The whole encoded IDs are compared first, then the serial numbers with
        // BigInteger.equals; each mismatch throws OcspException with its own message.
        if (!equalBytes(certId.getEncoded(), idFromResponse.getEncoded())) {
            throw new OcspException("Invalid certificate Issuer in response.");
        }
        if (!certId.getSerialNumber().equals(idFromResponse.getSerialNumber())) {
            throw new OcspException("Invalid certificate ID in response.");
        }
    }

    private OcspRequest buildOcspRequest(X509Certificate2 issuerCert, BigInteger serialNumber) {
        return encodeRequest(new CertificateId("1.3.14.3.2.26", issuerCert, serialNumber));
    }

    private OcspRequest encodeRequest(CertificateId certId) {
        // Holds one request entry for the given certificate ID, plus a certificate collection with
        // a single X509Certificate built from a fixed tag-4 object; generate produces the final
        // request.
        OcspRequestBuilder builder = new OcspRequestBuilder();
        builder.addRequest(certId);
        X509CertificateCollection certificates = new X509CertificateCollection();
        Asn1Object singleCer =  new Asn1Object(4, new byte[]{1, 3, 6, 1, 5, 5, 7, 48, 1, 1});
        certificates.addItem(new X509Certificate(singleCer.getEncoded()));
        builder.setCertificates(certificates);
        return builder.generate();
    }

    /**
     * Same reference, including both null, counts as equal; a single null or differing lengths
     * count as unequal; otherwise the bytes are compared one by one.
     */
    private static boolean equalBytes(byte[] obj1, byte[] obj2) {
        if (obj1 == obj2) {
            return true;
        }
        if (obj1 == null || obj2 == null) {
            return false;
        }
        if (ArrayHelper.wrap(obj1).length() != ArrayHelper.wrap(obj2).length()) {
            return false;
        }
        for (int i = 0; i < ArrayHelper.wrap(obj1).length(); i++) {
            if (obj1[i] != obj2[i]) {
                return false;
            }
        }
        return true;
    }

    private static final int bufferSize = 32768;
}
