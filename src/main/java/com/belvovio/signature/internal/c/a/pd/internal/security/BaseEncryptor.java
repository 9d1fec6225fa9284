package com.belvovio.signature.internal.c.a.pd.internal.security;

import com.belvovio.signature.internal.c.a.pd.CryptoAlgorithm;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDocument;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfOperationException;
import com.belvovio.signature.internal.c.a.pd.internal.crypto.EncryptionHandler;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DebugLog;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DocumentUtils;
import com.belvovio.signature.internal.c.a.pd.internal.fdf.CharClassifier;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DateHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FrameworkException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Security.Cryptography.SHA512;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Manages access to encrypted document.
 */
class BaseEncryptor implements Encryptor {

    /**
     * logger.
     */
    private static final Logger logger = DebugLog.getLogger(BaseEncryptor.class.getName());

    /**
     * Document associated with this encryptor.
     */
    private PdfDocument document;
    /**
     * Trailer associated with the document.
     */
    private PdfDictionary2 trailer;
    /**
     * Document permissions.
     */
    private EventNameSet permissions;
    /**
     * Encryption handler used for encrypting.
     */
    private EncryptionHandler encryptor;
    /**
     * Encryption handler. Not a null value means that document is encrypted.
     */
    private EncryptionHandler decryptor;
    /**
     * Document ID.
     */
    private String documentId;

    /**
     * Gets document associated with this encryptor.
     *
     * @return Document associated with this encryptor.
     */
    public PdfDocument getDocument() {
        return document;
    }

    /**
     * Sets Document associated with this encryptor.
     *
     * @param value Document associated with this encryptor.
     */
    public void setDocument(PdfDocument value)
    {
        document = value;
    }
    /**
     * Gets Trailer associated with the document.
     *
     * @return Trailer associated with the document.
     */
    public PdfDictionary2 getTrailer() {
        return trailer;
    }
    /**
     * Sets Trailer associated with the document.
     *
     * @param value Trailer associated with the document.
     */
    public void setTrailer(PdfDictionary2 value) {
        trailer = value;
    }

    /**
     * Gets Encryption handler used for encrypting.
     */
    public EncryptionHandler getEncryptor() {
        return encryptor;
    }

    /**
     * Sets Encryption handler used for encrypting.
     */
    public void setEncryptor(EncryptionHandler value) {
        encryptor = value;
    }

    /**
     * Gets Encryption handler. Not a null value means that document is encrypted.
     *
     * @return Encryption handler. Not a null value means that document is encrypted.
     */
    public EncryptionHandler getDecryptor() {
        return decryptor;
    }

    /**
     * Sets Encryption handler. Not a null value means that document is encrypted.
     *
     * @param value Encryption handler. Not a null value means that document is encrypted.
     */
    public void setDecryptor(EncryptionHandler value) {
        decryptor = value;
    }

    /**
     * Gets Document ID.
     *
     * @return Document ID.
     */
    @Override
    public String getDocumentId() {
        // The ID is read from the document once and then cached. A value set earlier takes
        // precedence.
        if (documentId == null) {
            documentId = document.getDocumentId();
        }
        return documentId;
    }

    /**
     * Sets document ID.
     *
     * @param value Document ID.
     */
    @Override
    public void setDocumentId(String value) {
        documentId = value;
    }

    /**
     * Checks whether owner password is correct.
     * @param password Password to check.
     * @return True if password is correct.
     */
    @Override
    public boolean checkOwnerPassword(String password) {
        // Password checks need the handler built from the encryption dictionary, so an unencrypted
        // document throws here.
        if (encryptor == null) {
            throw new PdfOperationException("Encryptor doesn't have sufficient data to check the password.");
        }
        return encryptor.checkOwnerPassword(password);
    }

    /**
     * checks whether user password is correct.
     * @param password Password to check.
     * @return True if password is correct.
     */
    @Override
    public boolean checkUserPassword(String password) {
        if (encryptor == null) {
            throw new PdfOperationException("Encryptor doesn't have sufficient data to check the password.");
        }
        return encryptor.checkUserPassword(password);
    }

    /**
     * Gets document permissions.
     *
     * @return Document permissions.
     */
    @Override
    public EventNameSet getPermissions() {
        return permissions;
    }

    /**
     * Sets document permissions.
     *
     * @param value Document permissions.
     */
    public void setPermissions(EventNameSet value) {
        permissions = value;
    }

    /**
     * Gets algorithm used for document encryption.
     * @return Algorithm used for document encryption.
     */
    @Override
    public CryptoAlgorithm getAlgorithm() {
        if (encryptor == null) {
            throw new PdfOperationException("Security properties aren't present.");
        }
        return encryptor.getAlgorithm();
    }

    /**
     * Determines whether document is encrypted, or not.
     *
     * @return true if document is encrypted; otherwise, false.
     */
    @Override
    public boolean isEncrypted() {
        // This depends only on the decryptor, which setEnabled(false) clears even when an
        // encryptor exists.
        return decryptor != null;
    }

    /**
     * Enables or disables encryption.
     *
     * @param value true to enable encryption; otherwise, false.
     */
    @Override
    public void setEnabled(boolean value) {
    }

    /**
     * Generates original ID of the document.
     *
     * @return Original ID of the document.
     */
    static byte[] generateId() {
        // milliseconds since the Unix epoch
        long timestamp = (DateHelper.now().copy().getTicks() - 621355968000000000l) / 10000;
        // SHA-512 of "ms+random+ms" text, so the ID is always 64 bytes long.
        byte[] hash = SHA512.create().computeHash(CharClassifier.stringToBytes(StringHelper.concat(new Object[] {
                (DateHelper.now().copy().getTicks() - 621355968000000000l) / 10000,
                "+",
                (long) DocumentUtils.randomInRange(0, Integer.MAX_VALUE),
                "+",
                timestamp
        })));
        return hash;
    }

    /**
     * Decrypts given bytes.
     *
     * @param inputBytes The bytes to decrypt.
     * @param owner      Indirect object owning the given bytes.
     * @return Decrypted bytes.
     */
    @Override
    public byte[] decryptBytes(byte[] inputBytes, PdfObject owner) {
        // Without a decryptor, the input array itself is returned unchanged.
        if (decryptor == null) {
            return inputBytes;
        }
        // The object and generation numbers of the owning indirect object select the per-object
        // key.
        return decryptor.decrypt(inputBytes, owner.getIndirectObject().getObjectNumber(), owner.getIndirectObject().getGenerationNumber());
    }

    /**
     * Decrypts given string.
     *
     * @param string Encrypted string.
     * @param owner  Indirect object owning the given string.
     * @return Decrypted string.
     */
    @Override
    public String decryptString(String string, PdfObject owner) {
        // In a dictionary that has ByteRange, this exact value is passed through without
        // decryption.
        if (("UnknownVal".equals(string))
                && (owner.getIndirectObject() != null)
                && (owner.getIndirectObject().toDictionary().containsKey("ByteRange"))) {
            return string;
        }
        // Strings that do not belong to an indirect object have no object number for the key, so
        // they are left as they are.
        if (decryptor == null || owner.getIndirectObject() == null) {
            return string;
        }
        // The PDF Identity crypt filter means strings are stored without encryption.
        if ("Identity".equals(getDecryptor().getStringFilter())) {
            return string;
        }

        // Strings are converted to bytes and back by CharClassifier, one char per byte in both
        // directions.
        return CharClassifier.bytesToString(decryptor.decrypt(
                CharClassifier.stringToBytes(string),
                owner.getIndirectObject().getObjectNumber(),
                owner.getIndirectObject().getGenerationNumber()));
    }
    /**
     * Decrypts given stream to read.
     *
     * @param inputStream The stream to decrypt.
     * @param owner       Indirect object owning the stream.
     * @return New stream with decrypted content.
     */
    @Override
    public Stream decryptStream(Stream inputStream, PdfObject owner) {
        if (decryptor == null) {
            return inputStream;
        }
        if ("Identity".equals(getDecryptor().getStreamFilter())) {
            return inputStream;
        }

        try {
            // The whole stream is read from position 0 into memory. The input is left positioned
            // at its end.
            inputStream.seek(0l, 0);
            // The length is cast to int, so the stream must fit in a single array.
            byte[] buffer = new byte[(int) inputStream.getLength()];
            inputStream.read(buffer, 0, buffer.length);
            Stream decryptedInput = new MemoryStream2(decryptBytes(buffer, owner));
            // The returned stream is new and is rewound so callers read from the start.
            decryptedInput.seek(0l, 0);
            return decryptedInput;
        } catch (FrameworkException2 e) {
            logger.log(Level.INFO, "Exception occur", e);
        }
        // This is reached only when a FrameworkException2 was caught and logged.
        throw new NotSupportedException3("Encryption of huge streams is not implemented.");
    }
/**
 * Encrypts given bytes to write.
 *
 * @param outputBytes The bytes to encrypt.
 * @param owner       Indirect object owning the given bytes.
 * @return Encrypted bytes.
 */
    @Override
    public byte[] encryptBytes(byte[] outputBytes, PdfObject owner) {
        // Without a handler or an owning indirect object, the same array is returned without
        // encryption.
        if (encryptor == null || owner.getIndirectObject() == null) {
            return outputBytes;
        }
        return encryptor.encrypt(outputBytes, owner.getIndirectObject().getObjectNumber(), owner.getIndirectObject().getGenerationNumber());
    }

    /**
     * Encrypts given string to write.
     *
     * @param string The string to encrypt.
     * @param owner  Indirect object owning the given string.
     * @return Encrypted string.
     */
    @Override
    public String encryptString(String string, PdfObject owner) {
        if (encryptor == null) {
            return string;
        }
        if ("Identity".equals(getEncryptor().getStringFilter())) {
            return string;
        }
        // This goes through encryptBytes, so a string without an indirect owner is returned
        // unchanged.
        return CharClassifier.bytesToString(encryptBytes(CharClassifier.stringToBytes(string), owner));
    }

    /**
     * Encrypts given stream to write.
     *
     * @param outputStream The stream to encrypt.
     * @param owner        Indirect object owning the stream.
     * @return New stream with encrypted content.
     */
    @Override
    public Stream encryptStream(Stream outputStream, PdfObject owner) {
        if (encryptor == null) {
            return outputStream;
        }
        if ("Identity".equals(getEncryptor().getStreamFilter())) {
            return outputStream;
        }

        try {
            // As with decryption, the whole content is buffered in memory and a new stream
            // positioned at 0 is returned.
            outputStream.seek(0l, 0);
            byte[] buffer = new byte[(int) outputStream.getLength()];
            outputStream.read(buffer, 0, buffer.length);
            Stream encryptedOutput = new MemoryStream2(encryptBytes(buffer, owner));
            encryptedOutput.seek(0l, 0);
            return encryptedOutput;
        } catch (FrameworkException2 e) {
            logger.log(Level.INFO, "Exception occur", e);
        }
        throw new NotSupportedException3("Decryption of huge streams is not implemented.");
    }
}
