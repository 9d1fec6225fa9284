package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.slides.InvalidPasswordException;
import com.belvovio.signature.internal.slides.PptReadException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.s.internal.compoundfile.CompoundFile;
import com.belvovio.signature.internal.c.a.s.internal.compoundfile.DirectoryEntry;
import com.belvovio.signature.internal.c.a.s.internal.compoundfile.StreamEntry;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.ByteUtils2;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.CurrentUser;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.ms.System.Func;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/**
 * Helpers to encrypt and decrypt the binary PowerPoint document.
 *
 */
public final class PptEncryption {

    /**
     * Encrypts the document.
     *
     * @param fileSystem The document file system.
     * @param textRecord The record holding the encryption header.
     * @param chunks     The persist directory.
     * @param password   The password.
     * @return The document.
     */
    public static CompoundFile encrypt(CompoundFile fileSystem, TextRecord textRecord, ChunkTable chunks, String password) {
        EncryptedDocumentHeader encryptedHeader = textRecord.getText();
        EncryptionCipher cipher = encryptedHeader.createKey(password);
        try {
            writeEncryptedSummary(fileSystem, cipher, encryptedHeader);
            encryptDocumentRecords(fileSystem, cipher, textRecord, chunks);
            encryptPictures(fileSystem, cipher);
        } finally {
            if (cipher != null) {
                cipher.dispose();
            }
        }
        return fileSystem;
    }

    private static void writeEncryptedSummary(CompoundFile fileSystem, EncryptionCipher cipher, EncryptedDocumentHeader encryptedHeader) {
        if (!encryptedHeader.keyData.getHeader().isEncrypted()) {
            StreamEntry summaryEntry = (StreamEntry) fileSystem.getRootEntry().findEntry("\u0005SummaryInformation");
            StreamEntry summaryEntry2 = (StreamEntry) fileSystem.getRootEntry().findEntry("\u0005DocumentSummaryInformation");

            PictureStreamRecord picture = new PictureStreamRecord();
            picture.entries = new NameRecord[2];
            picture.count = 2L;

            NameRecord entry;
            entry = new NameRecord();
            entry.offset = 8L;
            entry.size = summaryEntry.getData().length & 0xFFFFFFFFL;
            entry.flags = 0;
            entry.style = (byte) "\u0005SummaryInformation".length();
            entry.weight = 1;
            entry.text = "\u0005SummaryInformation";
            picture.entries[0] = entry;
            byte[] buffer = cipher.createStream(0).encrypt(summaryEntry.getData());

            entry = new NameRecord();
            entry.offset = ((8L + (summaryEntry.getData().length & 0xFFFFFFFFL)) & 0xFFFFFFFFL);
            entry.size = summaryEntry2.getData().length & 0xFFFFFFFFL;
            entry.flags = 1;
            entry.style = (byte) "\u0005DocumentSummaryInformation".length();
            entry.weight = 1;
            entry.text = "\u0005DocumentSummaryInformation";
            picture.entries[1] = entry;
            byte[] buffer1 = cipher.createStream(1).encrypt(summaryEntry2.getData());

            picture.data = new byte[buffer.length + buffer1.length];
            System.arraycopy(buffer, 0, picture.data, 0, buffer.length);
            System.arraycopy(buffer1, 0, picture.data, buffer.length, buffer1.length);
            picture.offset = ((picture.data.length & 0xFFFFFFFFL) + 8L) & 0xFFFFFFFFL;
            picture.size = (((4L + (picture.entries[0].getByteLength() & 0xFFFFFFFFL)) & 0xFFFFFFFFL) + (picture.entries[1].getByteLength() & 0xFFFFFFFFL)) & 0xFFFFFFFFL;

            StreamEntry encryptedSummary = new StreamEntry("EncryptedSummary");
            encryptedSummary.appendBytes(picture.toBytes(cipher));
            fileSystem.getRootEntry().addEntry(encryptedSummary);

            fileSystem.getRootEntry().removeEntry(summaryEntry);
            fileSystem.getRootEntry().removeEntry(summaryEntry2);

            StreamEntry documentSummary = new StreamEntry("\u0005DocumentSummaryInformation");
            documentSummary.appendBytes(CurrentUser.createBytes(CurrentUser.DEFAULT.createDefault()));
            fileSystem.getRootEntry().addEntry(documentSummary);
        }
    }

    private static void encryptDocumentRecords(CompoundFile fileSystem, EncryptionCipher cipher, TextRecord textRecord, ChunkTable chunks) {
        Stream2 stream = new MemoryStream2(((StreamEntry) fileSystem.getRootEntry().findEntry("PowerPoint Document")).getData());
        for (int i0 = 0; i0 < chunks.getChunks().size(); i0++) {
            long offset = ((ReferenceRecord) chunks.getChunks().get_Item(i0)).getEnd();
            if ((textRecord.getValue() & 0xFFFFFFFFL) != (((ReferenceRecord) chunks.getChunks().get_Item(i0)).getStart() & 0xFFFFFFFFL)) {
                stream.seek(offset & 0xFFFFFFFFL, 0);
                byte[] buffer = ByteUtils2.readBytesFromStream(stream, 8);
                int length = ByteUtils2.readInt32(buffer, 4);
                if (length < 0 || (offset & 0xFFFFFFFFL) + 8L + length > stream.getLength()) {
                    throw new PptReadException("The document record length is invalid.");
                }
                buffer = new byte[length + 8];
                stream.seek(offset & 0xFFFFFFFFL, 0);
                stream.read(buffer, 0, length + 8);
                buffer = cipher.createStream(((ReferenceRecord) chunks.getChunks().get_Item(i0)).getStart()).encrypt(buffer);
                stream.seek(offset & 0xFFFFFFFFL, 0);
                stream.write(buffer, 0, length + 8);
            }
        }
    }

    private static void encryptPictures(CompoundFile fileSystem, EncryptionCipher cipher) {
        StreamEntry picturesEntry = (StreamEntry) fileSystem.getRootEntry().findEntry("Pictures");
        if (picturesEntry != null) {
            Stream2 stream = new MemoryStream2(picturesEntry.getData());
            int offset = 0;
            int recordType;
            int recordLength;
            int recordVersion;
            byte[] buffer;
            byte[] buffer4;
            int offset0;
            while (stream.getLength() >= offset + 8) {
                stream.setPosition(offset);
                buffer = ByteUtils2.readBytesFromStream(stream, 8);
                byte[] buffer0 = cipher.createStream(0).encrypt(buffer);
                recordVersion = ByteUtils2.readInt16(buffer, 0);
                recordType = ByteUtils2.readInt16(buffer, 2);
                recordLength = ByteUtils2.readInt32(buffer, 4);
                if ((recordType & 0xFFFF) == 0xf007 || (recordType & 0xFFFF) >= 0xf018 && (recordType & 0xFFFF) <= 0xf117) {
                    if (recordLength < 0 || stream.getLength() < (long) offset + recordLength + 8) {
                        break;
                    }
                    switch (recordType & 0xFFFF) {
                        case 0xf007: {
                            throw new NotImplementedException();
                        }
                        case 0xf01a:
                        case 0xf01b:
                        case 0xf01c:
                            stream.setPosition(offset + 8);
                            byte[] uid = ByteUtils2.readBytesFromStream(stream, 16);
                            uid = cipher.createStream(0).encrypt(uid);

                            offset0 = 16;
                            buffer4 = new byte[16];
                            if ((recordVersion & 0xFFFF) == 0x3D50
                                    || (recordVersion & 0xFFFF) == 0x03D5
                                    || (recordVersion & 0xFFFF) == 0x2170
                                    || (recordVersion & 0xFFFF) == 0x0217
                                    || (recordVersion & 0xFFFF) == 0x5430
                                    || (recordVersion & 0xFFFF) == 0x0543) {
                                stream.setPosition(offset + 8 + 16);
                                buffer = ByteUtils2.readBytesFromStream(stream, 16);
                                buffer4 = cipher.createStream(0).encrypt(buffer);
                                offset0 += 16;
                            }
                            stream.setPosition(offset + 8 + offset0);
                            byte[] header = ByteUtils2.readBytesFromStream(stream, 0x22);
                            header = cipher.createStream(0).encrypt(header);
                            if (recordLength < offset0 + 0x22) {
                                throw new PptReadException("The picture record length is invalid.");
                            }
                            byte[] payload = new byte[recordLength - offset0 - 0x22];
                            stream.seek(offset + 8 + offset0 + 0x22, 0);
                            stream.read(payload, 0, recordLength - offset0 - 0x22);
                            payload = cipher.createStream(0).encrypt(payload);

                            stream.seek(offset, 0);
                            stream.write(buffer0, 0, 8);
                            stream.seek(offset + 8, 0);
                            stream.write(uid, 0, 16);
                            if (offset0 == 0x20) {
                                stream.seek(offset + 8 + 16, 0);
                                stream.write(buffer4, 0, 16);
                            }
                            stream.seek(offset + 8 + offset0, 0);
                            stream.write(header, 0, 0x22);
                            stream.seek(offset + 8 + offset0 + 0x22, 0);
                            stream.write(payload, 0, recordLength - offset0 - 0x22);
                            break;
                        case 0xf01d:
                        case 0xf01e:
                        case 0xf01f:
                        case 0xf029:
                        case 0xf02a:
                            stream.setPosition(offset + 8);
                            uid = ByteUtils2.readBytesFromStream(stream, 16);
                            uid = cipher.createStream(0).encrypt(uid);

                            offset0 = 16;
                            buffer4 = new byte[16];
                            if ((recordVersion & 0xFFFF) == 0x6E10
                                    || (recordVersion & 0xFFFF) == 0x06E1
                                    || (recordVersion & 0xFFFF) == 0x46B0
                                    || (recordVersion & 0xFFFF) == 0x046B
                                    || (recordVersion & 0xFFFF) == 0x6E30
                                    || (recordVersion & 0xFFFF) == 0x06E3
                                    || (recordVersion & 0xFFFF) == 0x7a90
                                    || (recordVersion & 0xFFFF) == 0x07A9
                                    || (recordVersion & 0xFFFF) == 0x6E50
                                    || (recordVersion & 0xFFFF) == 0x06E5) {
                                stream.setPosition(offset + 8 + 16);
                                buffer = ByteUtils2.readBytesFromStream(stream, 16);
                                buffer4 = cipher.createStream(0).encrypt(buffer);
                                offset0 += 16;
                            }
                            stream.setPosition(offset + 8 + offset0);
                            byte[] marker = ByteUtils2.readBytesFromStream(stream, 1);
                            marker = cipher.createStream(0).encrypt(marker);

                            if (recordLength < offset0 + 1) {
                                throw new PptReadException("The picture record length is invalid.");
                            }
                            byte[] buffer14 = new byte[recordLength - offset0 - 1];
                            stream.seek(offset + 8 + offset0 + 1, 0);
                            stream.read(buffer14, 0, recordLength - offset0 - 1);
                            buffer14 = cipher.createStream(0).encrypt(buffer14);

                            stream.seek(offset, 0);
                            stream.write(buffer0, 0, 8);
                            stream.seek(offset + 8, 0);
                            stream.write(uid, 0, 16);
                            if (offset0 == 0x20) {
                                stream.seek(offset + 8 + 16, 0);
                                stream.write(buffer4, 0, 16);
                            }
                            stream.seek(offset + 8 + offset0, 0);
                            stream.write(marker, 0, 1);
                            stream.seek(offset + 8 + offset0 + 1, 0);
                            stream.write(buffer14, 0, recordLength - offset0 - 1);
                            break;
                        default:
                            throw new NotImplementedException();
                    }

                    offset = offset + recordLength + 8;
                } else {
                    break;
                }
            }
        }
    }

    /**
     * Decrypts the binary document.
     *
     * @param fileSystem         The document file system.
     * @param userEdit           The current user edit atom.
     * @param chunks             The persist directory.
     * @param password           The password.
     * @param skipVerification   When false, the password is checked against the encryption header.
     * @param isNotEncrypt       Receives the negated encryption flag of the key data header.
     */
    public static void decryptDocument(CompoundFile fileSystem, UserEditAtom2 userEdit, ChunkTable chunks, String password, boolean skipVerification, boolean[] isNotEncrypt) {
        decryptStream(fileSystem, ((StreamEntry) fileSystem.getRootEntry().findEntry("PowerPoint Document")).getData(), userEdit, chunks, password, skipVerification, isNotEncrypt);
    }

    /**
     * Decrypts the binary document.
     *
     * @param fileSystem         The document file system.
     * @param stream             The bytes of the PowerPoint Document stream.
     * @param userEdit           The current user edit atom.
     * @param chunks             The persist directory.
     * @param password           The password.
     * @param skipVerification   When false, the password is checked against the encryption header.
     * @param isNotEncrypt       Receives the negated encryption flag of the key data header.
     */
    public static void decryptStream(CompoundFile fileSystem, byte[] stream, UserEditAtom2 userEdit, ChunkTable chunks, String password, boolean skipVerification, boolean[] isNotEncrypt) {
        MemoryStream2 ms = new MemoryStream2(stream);

        // Default password if null
        String userPassword = password != null ? password : "/01Martin Example/01";

        // Read the text record containing the encrypted header
        ms.seek(getPersistOffset(userEdit.getMaxPersistWritten(), chunks), 0);
        TextRecord textRecord = TextRecord.read(ms);
        EncryptedDocumentHeader encryptedHeader = textRecord.getText();

        // Try to decrypt with the user password
        boolean validPass = false;
        boolean[] valid = new boolean[]{false};
        EncryptionCipher decryptor0 = tryPassword(encryptedHeader, textRecord, userPassword, skipVerification, isNotEncrypt, valid);
        validPass = valid[0];

        try {
            if (!validPass) {
                // If failed, try default password
                valid[0] = validPass;
                String password0 = password != null ? "/01Martin Example/01" : userPassword;
                EncryptionCipher decryptor1 = tryPassword(encryptedHeader, textRecord, password0, skipVerification, isNotEncrypt, valid);
                validPass = valid[0];
                try {
                    // If failed, give up
                    if (!validPass) {
                        throw new InvalidPasswordException("Invalid password.");
                    }
                    applyDecryption(fileSystem, encryptedHeader, decryptor1, userEdit, chunks, ms);
                } finally {
                    if (decryptor1 != null) {
                        decryptor1.dispose();
                    }
                }
            } else {
                // All good, decrypt streams
                applyDecryption(fileSystem, encryptedHeader, decryptor0, userEdit, chunks, ms);
            }
        } finally {
            if (decryptor0 != null) {
                decryptor0.dispose();
            }
        }
    }

    /**
     * Checks if the document uses the specified password.
     *
     * @param fileSystem The document file system.
     * @param password   The password.
     * @return The document contains the specified password.
     * @throws com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException             <c>fileSystem</c> parameter value is a null reference.
     */
    public static boolean checkPassword(CompoundFile fileSystem, String password) {
        if (fileSystem == null) {
            throw new ArgumentNullException("fileSystem");
        }

        EncryptedDocumentHeader[] encryptedHeader = new EncryptedDocumentHeader[1];
        EncryptionCipher encryptor = deriveKey(fileSystem, password, encryptedHeader);

        try {
            return encryptedHeader[0].verifyPassword(encryptor);
        } finally {
            if (encryptor != null) {
                encryptor.dispose();
            }
        }
    }

    /**
     * Checks if the document is encrypted.
     *
     * @param fileSystem The document file system.
     * @return The document is encrypted.
     * @throws com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException           <c>fileSystem</c> parameter value is a null reference.
     * @throws PptReadException                The <c>PowerPoint Document</c>, <c>CurrentUserAtom</c>, <c>UserEditAtom</c>,
     *                                           <c>PersistDirectoryAtom</c>, or <c>DocumentContainer</c> record in the document file
     *                                           system is not found.
     */
    public static boolean isEncrypted(CompoundFile fileSystem) {
        if (fileSystem == null) {
            throw new ArgumentNullException("fileSystem");
        }
        return getPasswordHash(fileSystem) != null;
    }

    /**
     * Checks if the document is protected using the specified password.
     *
     * @param fileSystem The document file system.
     * @param password   The password.
     * @return The document is protected using the specified password.
     * @throws com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException           <c>fileSystem</c> or <c>password</c> parameter value is a null reference.
     * @throws com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException               The value of the <c>password</c> parameter is an empty string.
     * @throws PptReadException                The <c>PowerPoint Document</c>, <c>CurrentUserAtom</c>, <c>UserEditAtom</c>,
     *                                           <c>PersistDirectoryAtom</c>, or <c>DocumentContainer</c> record in the document file
     *                                           system is not found.
     */
    public static boolean verifyPassword(CompoundFile fileSystem, String password) {
        if (fileSystem == null) {
            throw new ArgumentNullException("fileSystem");
        } else if (password == null) {
            throw new ArgumentNullException("password");
        } else if (StringHelper.equals(password, StringHelper.EMPTY)) {
            throw new ArgumentException("The " + "password" + " argument value is empty.");
        }
        NamedStringAtom hash = getPasswordHash(fileSystem);
        if (hash == null) {
            return false;
        } else {
            return StringHelper.equals(hash.getName(), password);
        }
    }

    // Derives the key from the document and provides the header
    private static EncryptionCipher deriveKey(CompoundFile fileSystem, String password, EncryptedDocumentHeader[] header) {
        MemoryStream2 stream = new MemoryStream2(((StreamEntry) fileSystem.getRootEntry().findEntry("PowerPoint Document")).getData());
        try {

            CurrentUserAtom currentUserAtom = CurrentUserAtom.read(fileSystem);
            UserEditAtom2 userEditAtom = (UserEditAtom2) PptDocument.readRecord((MemoryStream2) stream, currentUserAtom.getCurrentEditOffset() & 0xFFFFFFFFL, null);

            ChunkTable persistDirectoryAtom = (ChunkTable) PptDocument.readRecord((MemoryStream2) stream, userEditAtom.getLastUserRef(), null);
            stream.seek(getPersistOffset(userEditAtom.getMaxPersistWritten(), persistDirectoryAtom), 0);
            header[0] = TextRecord.read(stream).getText();
            return header[0].createKey(password);
        } finally {
            if (stream != null) {
                stream.dispose();
            }
        }
    }

    private static void applyDecryption(CompoundFile fileSystem, EncryptedDocumentHeader header, EncryptionCipher decryptor, UserEditAtom2 userEdit, ChunkTable chunks, Stream2 stream) {
        // Replace the encrypted summary
        decryptSummary(fileSystem, header, decryptor);
        // Decrypt document records
        decryptDocumentRecords(userEdit, chunks, stream, decryptor);
        // Decrypt pictures
        decryptPictures(fileSystem, decryptor);
    }

    private static void decryptSummary(CompoundFile fileSystem, EncryptedDocumentHeader encryptedHeader, EncryptionCipher decryptor) {
        if (!encryptedHeader.keyData.getHeader().isEncrypted()) {
            DirectoryEntry encryptedSummary = fileSystem.getRootEntry().findEntry("EncryptedSummary");
            PictureStreamRecord picture = PictureStreamRecord.read(new MemoryStream2(((StreamEntry) encryptedSummary).getData()), decryptor);
            byte[] summaryInfo = picture.readBlock(decryptor, ((picture.count & 0xFFFFFFFFL) - 2) & 0xFFFFFFFFL);
            byte[] documentSummaryInformation = picture.readBlock(decryptor, ((picture.count & 0xFFFFFFFFL) - 1) & 0xFFFFFFFFL);

            fileSystem.getRootEntry().removeEntry(encryptedSummary);

            StreamEntry entry = new StreamEntry("\u0005SummaryInformation");
            entry.appendBytes(summaryInfo);
            fileSystem.getRootEntry().addEntry(entry);

            fileSystem.getRootEntry().deleteEntry("\u0005DocumentSummaryInformation");
            StreamEntry entry2 = new StreamEntry("\u0005DocumentSummaryInformation");
            entry2.appendBytes(documentSummaryInformation);
            fileSystem.getRootEntry().addEntry(entry2);
        }
    }

    private static void decryptDocumentRecords(UserEditAtom2 userAtom, ChunkTable persistAtom, Stream2 stream, EncryptionCipher dec) {
        int persistOffset = getPersistOffset(userAtom.getMaxPersistWritten(), persistAtom);

        for (int i0 = 0; i0 < persistAtom.getChunks().size(); i0++) {
            long offset = ((ReferenceRecord) persistAtom.getChunks().get_Item(i0)).getEnd();
            // Don't decrypt the record used as the encryption header
            if ((offset & 0xFFFFFFFFL) != persistOffset) {
                stream.seek(offset & 0xFFFFFFFFL, 0);
                byte[] buffer = ByteUtils2.readBytesFromStream(stream, 8);
                int length = ByteUtils2.readInt32(dec.createStream(((ReferenceRecord) persistAtom.getChunks().get_Item(i0)).getStart()).decrypt(buffer), 4);
                if (length < 0 || (offset & 0xFFFFFFFFL) + 8L + length > stream.getLength()) {
                    throw new PptReadException("The document record length is invalid.");
                }
                buffer = new byte[length + 8];

                stream.seek(offset & 0xFFFFFFFFL, 0);
                stream.read(buffer, 0, length + 8);
                buffer = dec.createStream(((ReferenceRecord) persistAtom.getChunks().get_Item(i0)).getStart()).decrypt(buffer);

                stream.seek(offset & 0xFFFFFFFFL, 0);
                stream.write(buffer, 0, length + 8);
            }
        }
        persistAtom.removeChunk(userAtom.getMaxPersistWritten());
    }

    private static void decryptPictures(CompoundFile fileSystem, EncryptionCipher dec) {
        // Find the pictures entry
        StreamEntry picturesEntry = (StreamEntry) fileSystem.getRootEntry().findEntry("Pictures");
        if (picturesEntry != null) {
            Stream2 stream = new MemoryStream2(picturesEntry.getData());

            int offset = 0;
            int recordType;
            int recordLength;
            int recordVersion;
            byte[] buffer;
            byte[] buffer4;
            int offset0;
            while (stream.getLength() >= offset + 8) {
                stream.setPosition(offset);
                buffer = ByteUtils2.readBytesFromStream(stream, 8);
                byte[] buffer0 = dec.createStream(0).decrypt(buffer);
                recordVersion = ByteUtils2.readInt16(buffer0, 0);
                recordType = ByteUtils2.readInt16(buffer0, 2);
                recordLength = ByteUtils2.readInt32(buffer0, 4);

                if ((recordType & 0xFFFF) == 0xf007 || (recordType & 0xFFFF) >= 0xf018 && (recordType & 0xFFFF) <= 0xf117) {
                    if (recordLength < 0 || stream.getLength() < (long) offset + recordLength + 8) {
                        break;
                    }
                    switch (recordType & 0xFFFF) {
                        case 0xf007:
                            throw new NotImplementedException();
                        case 0xf01a:
                        case 0xf01b:
                        case 0xf01c:
                            stream.setPosition(offset + 8);
                            byte[] uid = ByteUtils2.readBytesFromStream(stream, 16);
                            uid = dec.createStream(0).decrypt(uid);
                            offset0 = 16;
                            buffer4 = new byte[16];
                            if ((recordVersion & 0xFFFF) == 0x3D50
                                    || (recordVersion & 0xFFFF) == 0x03D5
                                    || (recordVersion & 0xFFFF) == 0x2170
                                    || (recordVersion & 0xFFFF) == 0x0217
                                    || (recordVersion & 0xFFFF) == 0x5430
                                    || (recordVersion & 0xFFFF) == 0x0543) {
                                stream.setPosition(offset + 8 + 16);
                                buffer = ByteUtils2.readBytesFromStream(stream, 16);
                                buffer4 = dec.createStream(0).decrypt(buffer);
                                offset0 += 16;
                            }
                            stream.setPosition(offset + 8 + offset0);
                            byte[] header = ByteUtils2.readBytesFromStream(stream, 0x22);
                            header = dec.createStream(0).decrypt(header);
                            if (recordLength < offset0 + 0x22) {
                                throw new PptReadException("The picture record length is invalid.");
                            }
                            byte[] payload = new byte[recordLength - offset0 - 0x22];
                            stream.seek(offset + 8 + offset0 + 0x22, 0);
                            stream.read(payload, 0, recordLength - offset0 - 0x22);
                            payload = dec.createStream(0).decrypt(payload);
                            stream.seek(offset, 0);
                            stream.write(buffer0, 0, 8);
                            stream.seek(offset + 8, 0);
                            stream.write(uid, 0, 16);
                            if (offset0 == 0x20) {
                                stream.seek(offset + 8 + 16, 0);
                                stream.write(buffer4, 0, 16);
                            }
                            stream.seek(offset + 8 + offset0, 0);
                            stream.write(header, 0, 0x22);
                            stream.seek(offset + 8 + offset0 + 0x22, 0);
                            stream.write(payload, 0, recordLength - offset0 - 0x22);
                            break;
                        case 0xf01d:
                        case 0xf01e:
                        case 0xf01f:
                        case 0xf029:
                        case 0xf02a:
                            stream.setPosition(offset + 8);
                            uid = ByteUtils2.readBytesFromStream(stream, 16);
                            uid = dec.createStream(0).decrypt(uid);
                            offset0 = 16;
                            buffer4 = new byte[16];
                            if ((recordVersion & 0xFFFF) == 0x6E10
                                    || (recordVersion & 0xFFFF) == 0x06E1
                                    || (recordVersion & 0xFFFF) == 0x46B0
                                    || (recordVersion & 0xFFFF) == 0x046B
                                    || (recordVersion & 0xFFFF) == 0x6E30
                                    || (recordVersion & 0xFFFF) == 0x06E3
                                    || (recordVersion & 0xFFFF) == 0x7a90
                                    || (recordVersion & 0xFFFF) == 0x07A9
                                    || (recordVersion & 0xFFFF) == 0x6E50
                                    || (recordVersion & 0xFFFF) == 0x06E5) {
                                stream.setPosition(offset + 8 + 16);
                                buffer = ByteUtils2.readBytesFromStream(stream, 16);
                                buffer4 = dec.createStream(0).decrypt(buffer);
                                offset0 += 16;
                            }
                            stream.setPosition(offset + 8 + offset0);
                            byte[] marker = ByteUtils2.readBytesFromStream(stream, 1);
                            marker = dec.createStream(0).decrypt(marker);
                            if (recordLength < offset0 + 1) {
                                throw new PptReadException("The picture record length is invalid.");
                            }
                            byte[] buffer14 = new byte[recordLength - offset0 - 1];
                            stream.seek(offset + 8 + offset0 + 1, 0);
                            stream.read(buffer14, 0, recordLength - offset0 - 1);
                            buffer14 = dec.createStream(0).decrypt(buffer14);

                            stream.seek(offset, 0);
                            stream.write(buffer0, 0, 8);
                            stream.seek(offset + 8, 0);
                            stream.write(uid, 0, 16);
                            if (offset0 == 0x20) {
                                stream.seek(offset + 8 + 16, 0);
                                stream.write(buffer4, 0, 16);
                            }
                            stream.seek(offset + 8 + offset0, 0);
                            stream.write(marker, 0, 1);
                            stream.seek(offset + 8 + offset0 + 1, 0);
                            stream.write(buffer14, 0, recordLength - offset0 - 1);
                            break;
                        default:
                            throw new NotImplementedException();
                    }
                    offset = offset + recordLength + 8;
                } else {
                    break;
                }
            }
        }
    }

    private static int getPersistOffset(long value, ChunkTable atom) {
        if (atom.findChunk(value) != null) {
            return (int) atom.findChunk(value).getEnd();
        }
        return -1;
    }

    private static EncryptionCipher tryPassword(EncryptedDocumentHeader encryptedHeader,
                                                TextRecord textRecord,
                                                String password, boolean skipVerification, boolean[] isNotEncrypted, boolean[] valid) {
        EncryptionCipher decryptor = encryptedHeader.createKey(password);
        isNotEncrypted[0] = !textRecord.getText().keyData.getHeader().isEncrypted();
        valid[0] = true;
        // verify password
        if (skipVerification || encryptedHeader.verifyPassword(decryptor)) {
            return decryptor;
        } else {
            valid[0] = false;
            return decryptor;
        }
    }

    private static NamedStringAtom getPasswordHash(CompoundFile fileSystem) {
        // Get document stream
        DirectoryEntry documentEntry = fileSystem.getRootEntry().findEntry("PowerPoint Document");
        if (documentEntry == null) {
            throw new PptReadException("The PowerPoint Document file entry is not found.");
        }
        // Load the stream into memory
        MemoryStream2 stream = new MemoryStream2(((StreamEntry) documentEntry).getData().clone());

        CurrentUserAtom currentUserAtom = CurrentUserAtom.read(fileSystem);
        if (currentUserAtom == null) {
            throw new PptReadException("The CurrentUserAtom record in the document file system is not found.");
        }

        UserEditAtom2[] userEditAtom = new UserEditAtom2[]{(UserEditAtom2) PptDocument.readRecord(stream, currentUserAtom.getCurrentEditOffset() & 0xFFFFFFFFL, null)};
        if (userEditAtom[0] == null) {
            throw new PptReadException("The UserEditAtom record in the document file system is not found.");
        }

        ChunkTable persistDirectoryAtom = (ChunkTable) PptDocument.readRecord(stream, userEditAtom[0].getLastUserRef(), null);
        if (persistDirectoryAtom == null) {
            throw new PptReadException("The PersistDirectoryAtom record in the document file system is not found.");
        }

        // If encrypted, decrypt
        if ((userEditAtom[0].getMaxPersistWritten() & 0xFFFFFFFFL) != 0
                && persistDirectoryAtom.findChunk(userEditAtom[0].getMaxPersistWritten()) != null) {
            boolean[] isNotEncrypt = new boolean[]{false};
            stream.seek(getPersistOffset(userEditAtom[0].getMaxPersistWritten(), persistDirectoryAtom), 0);
            TextRecord textRecord = TextRecord.read(stream);
            boolean[] valid = new boolean[]{false};
            EncryptionCipher decryptor = tryPassword(textRecord.getText(), textRecord, "/01Martin Example/01", false, isNotEncrypt, valid);
            try {
                if (!valid[0]) {
                    throw new InvalidPasswordException("Invalid password.");
                }
                decryptDocumentRecords(userEditAtom[0], persistDirectoryAtom, stream, decryptor);
            } finally {
                if (decryptor != null) {
                    decryptor.dispose();
                }
            }
            boolean notEncrypted = isNotEncrypt[0];
        }

        int index = persistDirectoryAtom.getChunks().findIndex(new Func() {
            public boolean matches(ReferenceRecord chunk) {
                return chunk.getStart() == userEditAtom[0].getPersistDirRef();
            }

            @Override
            public boolean invoke(Object o) {
                return matches((ReferenceRecord) o);
            }
        });

        if (index == -1 || ((ReferenceRecord) persistDirectoryAtom.getChunks().get_Item(index)).getEnd() == 0xFFFFFFFFL) {
            throw new PptReadException("The DocumentContainer record in the document file system is not found.");
        }
        DocumentContainer5 documentAtom = (DocumentContainer5) PptDocument.readRecord(stream, ((ReferenceRecord) persistDirectoryAtom.getChunks().get_Item(index)).getEnd() & 0xFFFFFFFFL, null);
        if (documentAtom == null) {
            throw new PptReadException("The DocumentContainer record in the document file system is not found.");
        }
        if (documentAtom.getColorScheme() != null
                && documentAtom.getColorScheme().getEnvironment() != null
                && documentAtom.getColorScheme().getEnvironment().getMasterPersist() != null) {
            return documentAtom.getColorScheme().getEnvironment().getMasterPersist().getSlidePersist();
        }
        return null;
    }
}
