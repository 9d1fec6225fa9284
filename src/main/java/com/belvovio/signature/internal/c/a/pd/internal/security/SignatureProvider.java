/*
 * Declares the operations a signing back end offers: an init step, a settable SignHash, extraction
 * of certificate byte lists from an input stream, verification of signature bytes, and several
 * signing entry points that return String results.
 */
package com.belvovio.signature.internal.c.a.pd.internal.security;

import com.belvovio.signature.internal.c.a.pd.OcspSettings;
import com.belvovio.signature.internal.c.a.pd.SignHash;
import com.belvovio.signature.internal.c.a.pd.System.Security.Cryptography.X509Certificates.X509Certificate2;
import com.belvovio.signature.internal.c.a.pd.TimestampSettings;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;

import java.util.List;

public interface SignatureProvider
{
	String sumChildLengths();

    String isIndefiniteLength();

    boolean init();
    
    SignHash getHash();
    
    void setHash(SignHash value);

    IGenericList<List<byte[]>> getSignatureCertificates(Stream input, String subfilter, OcspSettings ocspSettings);
    
    boolean verifySignature(byte[] signBytes);

    /**
     * The hash-based variants take hash bytes, the input stream and a subfilter name; each further
     * variant adds OcspSettings, then TimestampSettings, then a boolean flag.
     */
    String signHash(byte[] hashByteArray, Stream input, String subfilter);

    String signHashWithTimestamp(byte[] hashByteArray, Stream input, String subfilter, OcspSettings ocspSettings, TimestampSettings timestampSettings);

    String signHashWithTimestampOptions(byte[] hashByteArray, Stream input, String subfilter, OcspSettings ocspSettings, TimestampSettings timestampSettings, boolean chainBuilder);

    /**
     * The data-based variants take raw bytes and one X509Certificate2 instead of a stream and
     * subfilter, and grow their parameters in the same order.
     */
    String signDataWithCertificate(byte[] subjectList, X509Certificate2 X509Certificate2Arr);

    String signDataWithOcsp(byte[] byteRangeSignature, X509Certificate2 X509Certificate2Arr, OcspSettings ocspSettings);


    String signDataWithOcspAndTimestamp(byte[] byteRangeSignature, X509Certificate2 X509Certificate2Arr, OcspSettings ocspSettings, TimestampSettings timestampSettings);

    String signDataWithOcspTimestampOptions(byte[] byteRangeSignature, X509Certificate2 signingCertificate, OcspSettings ocspSettings, TimestampSettings timestampSettings, boolean chainBuilding);
}
