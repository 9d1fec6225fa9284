/*
 * Wraps one named zip archive entry together with an optional cipher. Reading returns the stored
 * bytes directly when no cipher is set; otherwise it decrypts with the password and then
 * decompresses. encrypt runs the reverse, compressing first and encrypting second. The cipher can
 * be attached after construction through setCrypto, and encrypt needs it.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.dateformat.util.ByteTransform;
import com.belvovio.signature.internal.thirdparty.office.cells.streams.ZipEntryReader;
import com.belvovio.signature.internal.thirdparty.office.cells.streams.ZipArchive;

class EncryptedEntry {

    private String entryName;
    private EntryCipher crypto;
    private ZipArchive source;


    EncryptedEntry(String entryName, EntryCipher crypto, ZipArchive source) {
        this.entryName = entryName;
        this.crypto = crypto;
        this.source = source;
    }

    void setCrypto(EntryCipher crypto) {
        this.crypto = crypto;
    }

    // Decrypts the stored entry and decompresses the decrypted content.
    byte[] readDecrypted(String password, boolean isCheck) throws Exception {
        byte[] inData = ZipEntryReader.read(source, entryName, false);
        // The cipher check comes before the password check, so an entry without a cipher is
        // returned even when password is null.
        if (crypto == null) {
            return inData;
        }
        if (password == null) {
            throw new CellsException(8, "Please provide password for the Workbook file.");
        }
        return ByteTransform.decompress(crypto.decrypt(inData, password, isCheck));
    }

    byte[] readRaw() throws Exception {
        return ZipEntryReader.read(source, entryName, false);
    }

    // Compresses the entry content and then encrypts it.
    byte[] encrypt(String password) throws Exception {
        // Here the password is checked before the cipher, so a missing password reports code 8
        // even when no cipher is set either.
        if (password == null) {
            throw new CellsException(8, "Need a password to encrypt the file.");
        }
        if (crypto == null) {
            throw new CellsException(7, "Please set crypto first.");
        }
        byte[] raw_data = ZipEntryReader.read(source, entryName, false);
        byte[] xml_data;
        // An empty entry is written as an empty compressed block.
        if ("Configurations2/accelerator/current.xml".equals(entryName) && raw_data.length == 0) {
            xml_data = new byte[] { 0x03, 0x00 };
        } else {
            xml_data = ByteTransform.compress(raw_data);
        }

        byte[] encrypted_data = crypto.encrypt(xml_data, password);
        return encrypted_data;
    }
}
