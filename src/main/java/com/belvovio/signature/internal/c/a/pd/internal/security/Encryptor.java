/*
 * Contract through which the document model decrypts data on read and encrypts it on write, keyed
 * by the owning indirect object, and queries passwords, permissions and the algorithm.
 */
package com.belvovio.signature.internal.c.a.pd.internal.security;

import com.belvovio.signature.internal.c.a.pd.CryptoAlgorithm;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;

public interface Encryptor {
    String getDocumentId();

    void setDocumentId(String value);

    boolean checkOwnerPassword(String password);

    boolean checkUserPassword(String password);

    EventNameSet getPermissions();

    CryptoAlgorithm getAlgorithm();

    boolean isEncrypted();

    /**
     * In DocumentTrailer, true rebuilds the decryptor and false clears it, which flips
     * isEncrypted.
     */
    void setEnabled(boolean value);

    byte[] decryptBytes(byte[] data, PdfObject owner);

    byte[] encryptBytes(byte[] data, PdfObject owner);

    String decryptString(String data, PdfObject owner);

    String encryptString(String data, PdfObject owner);

    Stream decryptStream(Stream inputStream, PdfObject owner);

    Stream encryptStream(Stream outputStream, PdfObject owner);
}
