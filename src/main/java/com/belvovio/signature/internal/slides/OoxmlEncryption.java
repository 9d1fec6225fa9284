package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.s.internal.compound.CompoundFile;
import com.belvovio.signature.internal.slides.internal.storage.StreamStorage;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.c.a.s.internal.io.Stream;
import com.belvovio.signature.internal.buffer3.Encoding2;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlDocument;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlElement;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlNode;

class OoxmlEncryption {

    /**
     * Writes the Microsoft Cryptography stream to the specified <see cref="!:Stream"/> object.
     *
     * @param input Provides the stream to write.
     * @param password Provides the password to encrypt the stream.
     * @param output Provides the target stream to save the encrypted stream.
     * @param documentProperties Document properties.
     */
    static void writeEncryptedPackage(Stream input, String password, Stream output,
                                      PresentationProperties documentProperties) {

        // Create compound document to contain encrypted data
        StreamStorage streamStorage = new StreamStorage();

        StandardEncryptionHandler encryptionHandler = new StandardEncryptionHandler(password, 128);
        try {
            streamStorage.addStream("EncryptionInfo", encryptionHandler.createVerifier());
            streamStorage.addStream("EncryptedPackage", encryptionHandler.encryptStream(input));
        } finally {
            if (encryptionHandler != null) {
                encryptionHandler.dispose();
            }
        }

        // Save document summary information
        if (documentProperties != null) {
            streamStorage.addStream("\u0005SummaryInformation", new MemoryStream2(documentProperties.getSummaryStream().toArray()));
            streamStorage.addStream("\u0005DocumentSummaryInformation", new MemoryStream2(documentProperties.getDocumentSummaryStream().toArray()));
        }

        new CompoundFile(streamStorage).save(output);
    }

    /**
     * Reads an encrypted stream from the specified <see cref="!:Stream"/> object.
     *
     * @param source Provides the stream to read.
     * @param password Provides the password to decrypt the stream.
     * @return A <see cref="!:Stream"/> that decrypted.
     */
    static MemoryStream2 readEncryptedStream(Stream source, String password) {
        CompoundFile compoundFile;
        MemoryStream2 encryptionInfo;
        MemoryStream2 encryptedPackage;

        try {
            compoundFile = new CompoundFile(source);
            if (!(compoundFile.getStorage().containsKey("EncryptedPackage") && compoundFile.getStorage()
                    .containsKey("EncryptionInfo"))) {
                throw new PptxUnsupportedFormatException("Unknown file format.");
            }
            encryptionInfo = compoundFile.getStorage().getStream("EncryptionInfo");
            encryptedPackage = compoundFile.getStorage().getStream("EncryptedPackage");
        } catch (InvalidOperationException ex) {
            throw new OOXMLCorruptFileException("This file is not correctly encrypted or malformed");
        }

        return decryptStream(encryptedPackage, encryptionInfo, password);
    }

    static boolean isPasswordValid(Stream packageStream, String password) {
        if (packageStream == null) {
            throw new ArgumentNullException("packageStream");
        }

        CompoundFile compoundFile;
        MemoryStream2 encryptionInfo;

        try {
            compoundFile = new CompoundFile(packageStream);
            if (!(compoundFile.getStorage().containsKey("EncryptedPackage") && compoundFile.getStorage()
                    .containsKey("EncryptionInfo"))) {
                throw new PptxUnsupportedFormatException("An unknown file format is encountered.");
            }
            encryptionInfo = compoundFile.getStorage().getStream("EncryptionInfo");
        } catch (InvalidOperationException ex) {
            throw new OOXMLCorruptFileException("This file is not correctly encrypted or malformed.");
        }

        byte[] infoBuffer = new byte[(int) encryptionInfo.getLength()];
        encryptionInfo.read(infoBuffer, 0, infoBuffer.length);

        if ((infoBuffer[0] & 0xFF) == 0x4 && (infoBuffer[2] & 0xFF) == 0x4) {
            XmlNode documentElement = parseEncryptionXml(infoBuffer);
            XmlElement keyData = documentElement.get_Item("keyData");
            if (keyData != null) {
                String hashAlgorithm = keyData.getAttributes().getNamedItem("hashAlgorithm").getValue();
                if ("SHA512".equals(hashAlgorithm)) {
                    AgileEncryptionReader agileReader = new AgileEncryptionReader(hashAlgorithm, documentElement,
                            Encoding2.getUnicode().getBytes(password));
                    return agileReader.isPasswordValid();
                }
            }

            XmlEncryptionReader reader = new XmlEncryptionReader(documentElement, Encoding2.getUnicode().getBytes(password));
            return reader.isPasswordValid();
        } else {
            StandardEncryptionHandler encryptionHandler = new StandardEncryptionHandler(infoBuffer, password);
            try {
                return encryptionHandler.verifyPassword();
            } finally {
                if (encryptionHandler != null) {
                    encryptionHandler.dispose();
                }
            }
        }
    }

    private static MemoryStream2 decryptStream(MemoryStream2 inputStream, MemoryStream2 encryptionInfo,
                                               String password) {
        byte[] infoBuffer = new byte[(int) encryptionInfo.getLength()];
        encryptionInfo.read(infoBuffer, 0, infoBuffer.length);

        if ((infoBuffer[0] & 0xFF) == 0x4 && (infoBuffer[2] & 0xFF) == 0x4) {
            // Version 4.4 encryption info carries an XML descriptor
            XmlNode documentElement = parseEncryptionXml(infoBuffer);

            XmlElement keyData = documentElement.get_Item("keyData");
            if (keyData != null) {
                String hashAlgorithm = keyData.getAttributes().getNamedItem("hashAlgorithm").getValue();
                if ("SHA512".equals(hashAlgorithm)) {
                    AgileEncryptionReader agileReader = new AgileEncryptionReader(hashAlgorithm, documentElement,
                            Encoding2.getUnicode().getBytes(password));
                    if (agileReader.isPasswordValid()) {
                        return agileReader.decryptStream(inputStream);
                    } else {
                        throw new InvalidPasswordException("Invalid password.");
                    }
                }
            }

            // Other hash algorithms
            XmlEncryptionReader reader =
                    new XmlEncryptionReader(documentElement, Encoding2.getUnicode().getBytes(password));
            if (reader.isPasswordValid()) {
                return reader.decryptStream(inputStream);
            } else {
                throw new InvalidPasswordException("Invalid password.");
            }
        } else {
            // Binary encryption info; an empty password falls back to the default one
            if (StringHelper.isNullOrEmpty(password)) {
                password = "VelvetSweatshop";
            }

            StandardEncryptionHandler encryptionHandler = new StandardEncryptionHandler(infoBuffer, password);
            try {
                if (encryptionHandler.verifyPassword()) {
                    return encryptionHandler.decryptStream(inputStream);
                } else {
                    throw new InvalidPasswordException("Invalid password.");
                }
            } finally {
                if (encryptionHandler != null) {
                    encryptionHandler.dispose();
                }
            }
        }
    }

    private static XmlNode parseEncryptionXml(byte[] binaryData) {
        XmlDocument xmlDocument = new XmlDocument();
        xmlDocument.setXmlResolver(null);
        MemoryStream2 memoryStream = new MemoryStream2(binaryData);
        memoryStream.setPosition(8L);
        xmlDocument.load(memoryStream);
        return xmlDocument.getDocumentElement();
    }
}
