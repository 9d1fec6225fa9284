/*
 * Holds the fields that describe how a document is encrypted and converts them to and from bytes.
 * The constructor fills in defaults for a 40-bit key. readFrom parses eight 32-bit fields and then
 * a terminated name of two bytes per character, whose length comes from the declared size passed
 * as pptVersion. writeHeader emits the same fields in the same order, and getHeaderSize reports
 * how many bytes that takes. hasValidAlgorithm accepts only headers without the wrap flag and with
 * hash id 0 or 0x8004.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.buffer3.CharEncoder2;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.ByteUtils2;
import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.io4.Stream2;

/**
 * Specifies the cryptographic algorithms used for encrypting the data in an encrypted document.
 */
public class EncryptionHeader {
    //region Fields

    private ParagraphFlags flags;
    /**
     * The unsigned 32-bit fields are stored as long so values read from the stream keep their full
     * range.
     */
    private long sizeExtra;
    private int algorithmId;
    private int hashAlgorithmId;
    private long keySize;
    private long providerType;
    private long reserved1;
    private long reserved2;
    private String cspName;
    private long cspVersion;

    //endregion

    //region Properties

    public final ParagraphFlags getFlags() {
        return flags;
    }

    public final void setFlags(ParagraphFlags value) {
        flags = value;
    }

    public final long getSizeExtra() {
        return sizeExtra;
    }

    public final void setSizeExtra(long value) {
        sizeExtra = value;
    }

    public final int getAlgorithmId() {
        return algorithmId;
    }

    public final void setAlgorithmId(int value) {
        algorithmId = value;
    }

    public final int getHashAlgorithmId() {
        return hashAlgorithmId;
    }

    public final void setHashAlgorithmId(int value) {
        hashAlgorithmId = value;
    }

    public final long getKeySize() {
        return keySize;
    }

    public final void setKeySize(long value) {
        keySize = value;
    }

    public final long getProviderType() {
        return providerType;
    }

    public final void setProviderType(long value) {
        providerType = value;
    }

    public final long getReserved1() {
        return reserved1;
    }

    public final void setReserved1(long value) {
        reserved1 = value;
    }

    public final long getReserved2() {
        return reserved2;
    }

    public final void setReserved2(long value) {
        reserved2 = value;
    }

    public final String getCspName() {
        return cspName;
    }

    public final void setCspName(String value) {
        cspName = value;
    }

    public final long getCspVersion() {
        return cspVersion;
    }

    public final void setCspVersion(long value) {
        cspVersion = value;
    }

    //endregion

    /**
     * Creates a new encryption header.
     */
    public EncryptionHeader() {
        // Defaults start from a fresh flags object with the bullet flag set.
        setFlags(new ParagraphFlags());
        getFlags().setBulletFlag(true);

        setSizeExtra(0L);
        setAlgorithmId(0x6801);
        setHashAlgorithmId(0x8004);
        setKeySize(0x28);               // key size 40 bits
        setProviderType(0x01);
        setReserved1(0x00);
        setReserved2(0x00);
        setCspName("Microsoft Base Cryptographic Provider v1.0");
        setCspVersion(118);
    }

    //region Write

    /**
     * Gets the byte size the header will consume
     */
    final int getHeaderSize() {
        // Eight 4-byte fields plus the encoded name and a 2-byte zero terminator. If the encoder
        // yields 2 bytes per character, as readFrom assumes, a 9-character name gives 32 + 18 + 2
        // = 52.
        return 8 * 4 + (new CharEncoder2().getBytes(StringHelper.toCharArray(getCspName())).length + 2);
    }

    /**
     * Writing the Encryption header to a stream
     */
    public final void writeHeader(BinaryWriter writer) {
        // The order must match readFrom: flags, size extra, algorithm, hash, key size, provider
        // type, the two reserved fields, the name bytes, then a 2-byte zero.
        writer.write(getFlags().getFlags() & 0xffffffffL);
        writer.write(getSizeExtra() & 0xffffffffL);
        writer.writeInt32(getAlgorithmId());
        writer.writeInt32(getHashAlgorithmId());
        writer.write(getKeySize() & 0xffffffffL);
        writer.write(getProviderType() & 0xffffffffL);
        writer.write(getReserved1() & 0xffffffffL);
        writer.write(getReserved2() & 0xffffffffL);
        writer.write(new CharEncoder2().getBytes(StringHelper.toCharArray(getCspName())));
        writer.write((short) (0));
    }

    /**
     * Reads the Encryption header from a stream
     */
    public static EncryptionHeader readFrom(Stream2 stream, long pptVersion) {
        // This is the fixed part read before the name: eight 4-byte fields.
        long headerSize = 8 * 4;
        EncryptionHeader header = new EncryptionHeader();
        header.setFlags(ParagraphFlags.read(stream));
        header.setSizeExtra(ByteUtils2.readInt32FromStream(stream) & 0xffffffffL);
        header.setAlgorithmId(ByteUtils2.readInt32FromStream(stream));
        header.setHashAlgorithmId(ByteUtils2.readInt32FromStream(stream));
        header.setKeySize(ByteUtils2.readInt32FromStream(stream) & 0xffffffffL);

        // A key size of 0 is treated as 40 bits, the same default the constructor uses.
        if (header.getKeySize() == 0) {
            header.setKeySize(0x28);
        }

        header.setProviderType(ByteUtils2.readInt32FromStream(stream) & 0xffffffffL);
        header.setReserved1(ByteUtils2.readInt32FromStream(stream) & 0xffffffffL);
        header.setReserved2(ByteUtils2.readInt32FromStream(stream) & 0xffffffffL);

        long declaredSize = pptVersion & 0xffffffffL;
        // The declared size must leave room for at least the 2-byte terminator after the fixed 32
        // bytes, and the rest must fit in what remains of the stream. Otherwise an
        // IllegalArgumentException is thrown.
        if (declaredSize < headerSize + 2L
                || declaredSize - headerSize > stream.getLength() - stream.getPosition()) {
            throw new IllegalArgumentException("Invalid encryption header size");
        }

        // The name length in characters is (size - 32) / 2 - 1, which leaves out the terminator. A
        // size of 52 gives 20 / 2 - 1 = 9 characters, read as 18 bytes, and an odd remainder is
        // dropped by the division.
        int nameLength = (int) (((((pptVersion & 0xffffffffL) - headerSize & 0xffffffffL) / 2L & 0xffffffffL) - 1L));
        char[] charArray = new CharEncoder2().getChars(ByteUtils2.readBytesFromStream(stream, nameLength * 2), 0, nameLength * 2);

        // Consumes the 2-byte terminator so the stream ends just past the header.
        ByteUtils2.readBytesFromStream(stream, 2);
        String name = StringHelper.fromChars(charArray);
        header.setCspName(name);

        return header;
    }

    /**
     * Checks to see if the document has a valid algorithm for
     * supporting document protection
     */
    public final boolean hasValidAlgorithm() {
        // WRAP algorithm not supported
        if (getFlags().hasWrapFlag()) {
            return false;
        }
        // Hash id 0 is accepted alongside 0x8004, and any other id returns false.
        switch (getHashAlgorithmId()) {
            case 0:
            case 0x8004:
                return true;
        }
        return false;
    }

    //endregion
}
