/*
 * Reads a PKCS#12 container into a list of private keys and a collection of certificates, returned
 * by isIndefiniteLength and init. parseAuthenticatedSafe first stores the password, because
 * sumChildLengths turns it into the bytes used to decrypt encrypted content and key bags. It then
 * walks the authenticated-safe sequence and passes every safe bag to getRoot, which adds RSA keys
 * and X.509 certificates to the two collections. If this parsing throws, the byte-array and Stream
 * constructors fall back to loading the whole input through X509Certificate2; the InputStream and
 * path constructors do not.
 */
package com.belvovio.signature.internal.c.a.pd.internal.crypto;

import com.belvovio.signature.internal.c.a.pd.System.Security.Cryptography.X509Certificates.X509Certificate;
import com.belvovio.signature.internal.c.a.pd.System.Security.Cryptography.X509Certificates.X509Certificate2;
import com.belvovio.signature.internal.c.a.pd.System.Security.Cryptography.X509Certificates.X509CertificateCollection;
import com.belvovio.signature.internal.c.a.pd.exceptions.PdfException;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DebugLog;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CssException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Security.Cryptography.CryptographicException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Security.Cryptography.PrivateKeyEntry;
import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;

import java.io.InputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * PKCS#12 certificate stores contain certificates and private keys.
 */
public class Pkcs12Reader extends Asn1Object {
    private static final Logger LOG = DebugLog.getLogger(Pkcs12Reader.class.getName());
    /**
     * Paths passed to select: the element at /0 supplies the version byte, /1 the authSafe
     * ContentInfo, and /1/0 its content-type OID.
     */
    private static final String ROOT_CONTENTS_PATH = "/0";
    private static final String AUTH_SAFE_PATH = "/1";
    private static final String AUTH_SAFE_TYPE_PATH = "/1/0";

    /**
     * The password given to parseAuthenticatedSafe. sumChildLengths reads it whenever password
     * bytes are needed.
     */
    private String content2;
    /**
     * Filled by getRoot and loadCertificate. Callers receive this same list object, not a copy.
     */
    private GenericList<PrivateKeyEntry> privateKeys = new GenericList<PrivateKeyEntry>();
    private X509CertificateCollection certificates = new X509CertificateCollection();
    private int version;

    /**
     * The OID positions drive two switches. getRoot handles positions 0 to 2 as the PKCS#12 key
     * bag, shrouded key bag and certificate bag. parseAuthenticatedSafe handles positions 3 and 4
     * as PKCS#7 data and encrypted data.
     */
    private static final ElementTagIndex SAFE_BAG_OIDS = new ElementTagIndex(
        "1.2.840.113549.1.12.10.1.1",
        "1.2.840.113549.1.12.10.1.2",
        "1.2.840.113549.1.12.10.1.3",
        "1.2.840.113549.1.7.1",
        "1.2.840.113549.1.7.6");

    /**
     * gets password
     */
    public byte[] sumChildLengths() {
        // A null or empty password yields an empty array, with no terminator.
        if (content2 == null || content2.length() == 0) {
            return new byte[0];
        } else {
            // x becomes 1 when the password lacks a trailing NUL, which reserves room for one more
            // UTF-16 unit. For "ab" the buffer is (2 + 1) << 1 = 6 bytes: the encoder writes the
            // two characters from offset 0, and the last two bytes stay zero as the terminator.
            int x = 0;
            if (content2.charAt(content2.length() - 1) != '\0') {
                ++x;
            }

            int length = (content2.length() + (x & 0xFF)) << 1;
            byte[] buffer = new byte[length];
            EncodingHelper.getUtf16().getBytes(content2, 0, content2.length(), buffer, 0);
            return buffer;
        }
    }

    public GenericList<PrivateKeyEntry> isIndefiniteLength() {
        return privateKeys;
    }

    public X509CertificateCollection init() {
        return certificates;
    }

    /**
     * Gets file version.
     */
    public int getVersion() {
        return version;
    }

    /**
     * Processes a single safe bag.
     */
    private void getRoot(Asn1Object safeBag) {
        // The bag's second child holds its value. The OID in the first child selects how that
        // value is read.
        Asn1Object value = safeBag.getChild(1);
        switch (SAFE_BAG_OIDS.indexOf(safeBag.getChild(0).getObjectIdentifier())) {
            case 1: // key bag
                {
                    // The value's content is decrypted with the password bytes and parsed as a
                    // PrivateKeyInfo. The local content2 shadows the password field.
                    PrivateKeyCipher pki = new PrivateKeyCipher(value.getContentBytes());
                    byte[] content2 = pki.decrypt(sumChildLengths());
                    PrivateKeyInfo pka = new PrivateKeyInfo(content2);
                    // The first byte of the key data is its outer ASN.1 tag. A SEQUENCE tag is
                    // read as an RSA key, an INTEGER tag is rejected, and any other byte throws
                    // CryptographicException.
                    switch (pka.getKeyData()[0]) {
                        case (byte) 0x30: // RSA
                            privateKeys.addItem(pka.toRsaPrivateKey());
                            break;
                        case (byte) 0x02: // DSA
                            throw new CssException("DSA is not supported");
                        default:
                            throw new CryptographicException("Unknown format of the private key");
                    }
                }
                break;
            // Plain key bags are passed over, so no key is added for them.
            case 0: // key
                break;
            case 2: // cert bag
                {
                    // Certificate bags must carry the x509Certificate type OID. The certificate
                    // DER is the content of the first child of the bag value, and any other
                    // certificate type throws.
                    ContentInfo certificate = new ContentInfo(safeBag.getChild(1).getChild(0));
                    if ("1.2.840.113549.1.9.22.1".equals(certificate.getType())) {
                        X509Certificate cert = new X509Certificate(certificate.getValue().getChild(0).getContentBytes());
                        this.certificates.addItem(cert);
                    } else {
                        throw new UnsupportedOperationException("unknown type of certificate");
                    }
                }
                break;
            // Any other position, including the data and encrypted-data OIDs at positions 3 and 4,
            // throws ArgumentException3.
            default:
                throw new ArgumentException3("unknown safeBag oid");
        }
    }

    /**
     * Loads certificate and it's key.
     */
    private void loadCertificate(byte[] data, String p) {

        X509Certificate2 _x509 = null;
        // A CryptographicException is logged and then wrapped in PdfException. Any other
        // RuntimeException is wrapped without logging.
        try {
            _x509 = new X509Certificate2(data, p, 2);
        } catch (CryptographicException e) {
            LOG.log(Level.INFO, "Exception occur", e);
            throw new PdfException(e.getMessage(), e);
        } catch (RuntimeException e) {
            throw new PdfException(e.getMessage(), e);
        }
        // The certificate is always added; its private key is added only when one is present.
        this.certificates.add(_x509);
        if (_x509.hasPrivateKey()) {
            this.privateKeys.addItem(_x509.getPrivateKey());
        }
    }

    /**
     * Loads certificate and it's key.
     */
    private void loadCertificateFromStream(Stream stream, String p) {
        // The stream length is cast to int and read with one read call into a buffer of that size,
        // starting at the current position. The Stream constructor seeks to the start first when
        // it can.
        int size = (int) stream.getLength();
        byte[] data = new byte[size];
        stream.read(data, 0, size);
        loadCertificate(data, p);
    }

    /**
     * Parse PFX container and load certificates.
     * 
     * @param p password
     */
    private void parseAuthenticatedSafe(String p) {
        // The password must be stored before anything below calls sumChildLengths.
        this.content2 = p;
        // The version is the first content byte of the element at /0, read unsigned.
        this.version = select(ROOT_CONTENTS_PATH).getContentBytes()[0] & 0xff;
        if (!"1.2.840.113549.1.7.1".equals(select(AUTH_SAFE_TYPE_PATH).getObjectIdentifier())) {
            throw new CssException("authSafe type must be data");
        }

        ContentInfo authSafe = new ContentInfo(select(AUTH_SAFE_PATH));
        // The first child of the authSafe value holds the DER of the inner sequence, which is
        // parsed again. Each of that sequence's children is a ContentInfo.
        Asn1Object sequence = new Asn1Object(authSafe.getValue().getChild(0).getContentBytes());
        // An authenticated safe with no ContentInfo entries throws CssException.
        if (sequence.getCount() == 0) {
            throw new CssException("The authenticatedSafe sequence is empty");
        }

        for (int i = 0; i < sequence.getCount(); i++) {
            ContentInfo next = new ContentInfo(sequence.getChild(i));
            switch (SAFE_BAG_OIDS.indexOf(next.getType())) {
                case 3: // Data
                    {
                        // Unencrypted data: its content is a sequence of safe bags, handed one by
                        // one to getRoot.
                        Asn1Object _sequence = new Asn1Object(next.getValue().getChild(0).getContentBytes());
                        for (int j = 0; j < _sequence.getCount(); j++) {
                            getRoot(_sequence.getChild(j));
                        }
                    }

                    break;
                case 4: // EncryptedData
                    {
                        EncryptedData ed = new EncryptedData(next.getValue().getChild(0));
                        // Decrypted with the password bytes, the salt, the first parameter's
                        // bytes, the second parameter's integer and the iteration count. The
                        // result is then parsed and walked like the data case.
                        ContentDecryptor _cd = new ContentDecryptor(
                            this.sumChildLengths(),
                            ed.getContentInfo().getSalt(),
                            ed.getContentInfo().getParams().getChild(0).getContentBytes(),
                            ed.getContentInfo().getParams().getChild(1).getInteger(),
                            ed.getIterations());

                        Asn1Object _sequence = new Asn1Object(_cd.decrypt());
                        for (int j = 0; j < _sequence.getCount(); j++) {
                            getRoot(_sequence.getChild(j));
                        }
                    }

                    break;
                default:
                    throw new ArgumentException3("unknown authenticatedSafe");
            }
        }
    }

    /**
     * Initializing constructor.
     * 
     * @param data PKCS#12 container bytes.
     * @param p password
     */
    public Pkcs12Reader(byte[] data, String p) {
        // super parses the bytes. If reading the container structure throws any Exception, the
        // same bytes go to X509Certificate2, and a failure there surfaces as PdfException.
        super(data);
        try
        {
            parseAuthenticatedSafe(p);
        } catch (Exception e) {
            LOG.log(Level.INFO, "Exception occur", e);
            loadCertificate(data, p);
        }
    }

    /**
     * Initializing constructor.
     * 
     * @param stream PKCS#12 container stream.
     * @param p password
     */
    public Pkcs12Reader(Stream stream, String p) {
        super(stream);
        // Rewinding lets loadCertificateFromStream read the input from its start if parsing fails.
        // A stream that cannot seek is read from wherever super left it.
        if (stream.canSeek())
            stream.seek(0L, 0);
        try
        {
            parseAuthenticatedSafe(p);
        } catch (Exception e) {
            LOG.log(Level.INFO, "Exception occur", e);
            loadCertificateFromStream(stream, p);
        }
    }

    /**
     * Initializing constructor.
     * 
     * @param stream PKCS#12 container stream.
     * @param p password
     */
    public Pkcs12Reader(InputStream stream, String p) {
        super(Stream.fromJava(stream));
        // No fallback here: any exception from parsing reaches the caller, and the same holds for
        // the path constructor.
        parseAuthenticatedSafe(p);
    }

    /**
     * Initializing constructor.
     * 
     * @param pfx PKCS#12 container location.
     * @param p password
     */
    public Pkcs12Reader(String pfx, String p) {
        super(pfx);
        parseAuthenticatedSafe(p);
    }

}
