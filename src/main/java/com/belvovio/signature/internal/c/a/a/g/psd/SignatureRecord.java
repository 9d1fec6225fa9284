/*
 * Base for records identified by a signature code and an id, which writes their header and
 * classifies the id against two fixed tables. The classification is computed lazily from getId on
 * the first query and cached in state. It controls whether a version 2 header size is 16 or 12.
 * Subclasses supply the codes and length and write their body through writeContent, while
 * writeHeader and writeWithId produce the signature, id and length that precede it.
 */
package com.belvovio.signature.internal.c.a.a.g.psd;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.cad.core.api.common.helpers.ValueFactory;
import com.belvovio.signature.internal.imaging.core.base.formats.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;
import com.belvovio.signature.internal.c.a.a.g.psd2.PsdHeader;
import com.belvovio.signature.internal.collections.sorted.Dictionary2;

/**
 * Represents a base PS record.
 */
public abstract class SignatureRecord {

    /**
     * Ids counted as known; only the keys are used, and the byte values are never read.
     */
    private static final Dictionary2<Integer, Byte> knownSignatures;
    /**
     * Ids treated like known ones for the header size but not reported by isKnownSignature or
     * isKnownId.
     */
    private static final Dictionary2<Integer, Byte> alternateSignatures;

    static {
        knownSignatures = new Dictionary2<Integer, Byte>();
        knownSignatures.addItem(1280144235, (byte) 0);
        knownSignatures.addItem(1282552118, (byte) 0);
        knownSignatures.addItem(1282552626, (byte) 0);
        knownSignatures.addItem(1281456498, (byte) 0);
        knownSignatures.addItem(1299460406, (byte) 0);
        knownSignatures.addItem(1299460914, (byte) 0);
        knownSignatures.addItem(1299477102, (byte) 0);
        knownSignatures.addItem(1097625704, (byte) 0);
        knownSignatures.addItem(1179480939, (byte) 0);
        knownSignatures.addItem(1819175730, (byte) 0);
        knownSignatures.addItem(1178954084, (byte) 0);
        knownSignatures.addItem(1180199268, (byte) 0);
        knownSignatures.addItem(1350062916, (byte) 0);
        knownSignatures.addItem(1667853926, (byte) 0);

        alternateSignatures = new Dictionary2<Integer, Byte>();
        alternateSignatures.addItem(1819175749, (byte) 0);
    }

    // region Fields
    private int state = 0;
    private PsdHeader owner;
    // endregion

    // region Constructors
    protected SignatureRecord() {
    }
    // endregion

    // region Public properties
    public abstract int getSignatureCode();

    public abstract int getId();

    public abstract int getLength();
    // endregion

    // region Public Methods
    public final boolean isKnownSignature() {
        if (state == 0) {
            // Classification runs once, so a later change in getId is not reflected unless
            // detectState is called again.
            detectState(getId());
        }

        return state == 2;
    }
    // endregion

    final boolean isKnownOrAlternate() {
        if (state == 0) {
            detectState(getId());
        }

        return state == 2 || state == 3;
    }

    public final PsdHeader getOwner() {
        return owner;
    }

    public final void setOwner(PsdHeader value) {
        owner = value;
    }

    @Override
    public String toString() {
        byte[] signatureBytes = ByteConverter.intToBytes(getSignatureCode());
        byte[] idBytes = ByteConverter.intToBytes(getId());
        // Decodes the raw bytes of each code as US-ASCII for display, next to their hex values.
        String signature = ValueFactory.ofName("us-ascii").decode(signatureBytes, 0, signatureBytes.length);
        String id = ValueFactory.ofName("us-ascii").decode(idBytes, 0, idBytes.length);
        return StringUtils.concat(new String[]{ObjectUtil.getClassInfo(this).getName(), ". Signature: ", signature, " (0x", NumberFormatter.format(getSignatureCode(), "x"), ") ID: ", id, " (0x", NumberFormatter.format(getId(), "x"), ") Length: 0x", NumberFormatter.format(getLength(), "x")});
    }

    public abstract void writeContent(StreamSlice streamContainer, int version);

    // region Methods
    public static boolean isKnownId(int id) {
        return knownSignatures.containsKey(id);
    }

    public final int getHeaderSize(int version) {
        // Version 2 headers of known or alternate ids report 16; every other case reports 12.
        return version == 2 && isKnownOrAlternate() ? 16 : 12;
    }

    public final void detectState(int recordId) {
        // Known takes precedence when an id would be in both tables.
        state = isKnownId(recordId) ? 2 : alternateSignatures.containsKey(recordId) ? 3 : 1;
    }

    public final void writeWithId(StreamSlice streamContainer, int signatureId) {
        // The long length form is chosen only for one particular signature id; every other id gets
        // the int form.
        writeHeader(streamContainer, signatureId, signatureId == 943863348);
    }

    public final void writeHeader(StreamSlice streamContainer, int signatureId, boolean writeLength8) {
        if (streamContainer == null) {
            // Null is rejected before anything is written, so the stream is left untouched.
            throw new ArgumentNullException2("streamContainer");
        }

        byte[] signatureBytes = ByteConverter.intToBytes(signatureId);
        byte[] recordBytes = ByteConverter.intToBytes(getId());
        // Both forms take the length from getLength; the long form only widens the same int value.
        byte[] lengthBytes = writeLength8 ? ByteConverter.longToBytes((long) getLength()) : ByteConverter.intToBytes(getLength());

        streamContainer.write(signatureBytes);
        streamContainer.write(recordBytes);
        streamContainer.write(lengthBytes);
    }

    protected final void writeDefault(StreamSlice streamContainer) {
        // Uses the record's own signature code as the signature, so the length width follows the
        // same rule as writeWithId.
        writeWithId(streamContainer, getSignatureCode());
    }
    // endregion
}
