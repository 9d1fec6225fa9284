package com.belvovio.signature.internal.c.a.i.internal.codesource;

import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.vendor.shared.imaging.internal.bytes.ByteArrays;

import java.net.URL;
import java.security.CodeSource;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.util.Arrays;

/**
 * Decides once, at construction, whether a class shares its code source with this class: the same
 * location file, or else the same leaf certificate bytes.
 */
public class CodeSourceVerifier {
    private final boolean sameSource;

    private CodeSourceVerifier(Class<?> targetClass) {
        boolean tempSameSource = false;
        // A null target class leaves sameSource false.
        if (targetClass != null) {
            Object[] classInfo = readSourceInfo(targetClass);
            Object[] verifierInfo = readSourceInfo(CodeSourceVerifier.class);

            // Location paths are compared first, and equal paths are enough. Certificates are
            // compared only when the paths differ.
            tempSameSource = ((String) classInfo[0]).equals((String) verifierInfo[0]);
            if (!tempSameSource) {
                tempSameSource = Arrays.equals((byte[]) classInfo[1], (byte[]) verifierInfo[1]);
            }
        }
        this.sameSource = tempSameSource;
    }

    /**
     * Read code source information from the specified class.
     *
     * @param type Target type.
     *
     * @return Two element object array: <list>
     * <item>
     * First element is the string value of file location.
     * {@link StringFormatter#EMPTY} if the code source can't be recognized.
     * </item>
     * <item>
     * Second element is byte array of leaf certificate.
     * {@link ByteArrays#EMPTY} if code source hasn't a certificate.
     * </item>
     * </list>
     */
    public static Object[] readSourceInfo(Class<?> type) {
        // These defaults are returned whenever the code source, its location or its certificates
        // are absent, or reading them throws. Element 0 is therefore always a String and element 1
        // always a byte array, so callers can cast without null checks.
        Object[] result = new Object[]{
                StringFormatter.EMPTY, ByteArrays.EMPTY
        };
        try {
            CodeSource codeSource = type.getProtectionDomain().getCodeSource();
            if (codeSource != null) {
                URL location = codeSource.getLocation();
                if (location != null) {
                    // getFile keeps only the file part of the URL, so the protocol and host take
                    // no part in the comparison.
                    result[0] = location.getFile();
                }
                // Only the first certificate, the leaf, is used. The rest of the chain is ignored.
                Certificate[] certs = codeSource.getCertificates();
                if (certs != null && certs.length > 0)
                    result[1] = certs[0].getEncoded();
            }
        } catch (SecurityException | CertificateEncodingException ex) {
            //Nothing to do
        }
        return result;
    }

    /**
     * Determines if specified certificate matches to certificate of code
     * source of specified class.
     *
     * @param type Target type.
     * @param certificateBytes bytes of certificate.
     *
     * @return true if the certificates match.
     */
    public static boolean certificateMatches(Class<?> type, byte[] certificateBytes) {
        Object[] codeSourceInfo = readSourceInfo(type);
        // A null certificateBytes never matches, since readSourceInfo never returns a null array.
        return Arrays.equals((byte[]) codeSourceInfo[1], certificateBytes);
    }

    public boolean isSameSource() {
        return this.sameSource;
    }

    private static CodeSourceVerifier instance = null;

    /**
     * The first call fixes the instance. Later calls return it and ignore their baseClass
     * argument. Synchronization ensures only one instance is built.
     */
    public static synchronized CodeSourceVerifier getInstance(Class<?> baseClass) {
        if (instance != null) {
            return instance;
        }
        instance = new CodeSourceVerifier(baseClass);
        return instance;

    }
}
