/*
 * Abstract base for records that carry a signature, an id and a length supplied by subclasses.
 * writeHeader emits those three fields in that order, and writeEntry does so with the record's own
 * signature. toString shows the signature and id both as US-ASCII text of their bytes and in hex.
 * A static id registry decides, through setWideFromId, whether a record takes the wide form that
 * getSizeFor reports.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ByteConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.encoding.CodePageEncoding;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.IntFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.collections.IdRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.psd.PsdHeader;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DataWriter;

public abstract class SignatureRecord {
    public static final int ENTRY_TYPE_PRIMARY = 943868237;
    public static final int ENTRY_TYPE_SECONDARY = 943863348;
    private static final int SHORT_KEY_SIZE = 2;
    private static final int DEFAULT_VERSION = 1;
    /**
     * Filled once in the static block; ids registered there switch a record to the wide form.
     */
    private static final IdRegistry idRegistry;
    /**
     * False until setWideFromId finds the id in the registry.
     */
    private boolean wideForm = false;
    private PsdHeader owner;

    protected SignatureRecord() {
    }

    public abstract int getSignature();

    public abstract int getId();

    public abstract int getLength();

    public abstract int getPayloadSize();

    public final boolean isWideForm() {
        return wideForm;
    }

    public final PsdHeader getOwner() {
        return owner;
    }

    public final void setOwner(PsdHeader value) {
        owner = value;
    }

    @Override
    public String toString() {
        // Each int is split into bytes and decoded as US-ASCII, then shown next to its hex form.
        byte[] signatureBytes = ByteConverter.intToBytes(getSignature());
        byte[] contextIdBytes = ByteConverter.intToBytes(getId());
        String signatureName =
                CodePageEncoding.getEncoding("us-ascii").getString(signatureBytes, 0, signatureBytes.length);
        String contextIdName =
                CodePageEncoding.getEncoding("us-ascii").getString(contextIdBytes, 0, contextIdBytes.length);
        return StringUtils.concat(new String[]{TypeNameProvider.getType(this).getTypeName(), ". Signature: ", signatureName, " (0x", IntFormatter.format(getSignature(), "x"), ") ID: ", contextIdName, " (0x", IntFormatter.format(getId(), "x"), ") Length: 0x", IntFormatter.format(getLength(), "x")});
    }

    public abstract void writeTo(DataWriter streamContainer, int signature);

    public final int getSizeFor(int size) {
        // Only a size of 2 on a wide-form record gives 16; every other case gives 12. Example:
        // size 2 on a wide record gives 16, size 4 on a wide record gives 12, and size 2 on a
        // narrow record gives 12.
        return size == 2 && wideForm ? 16 : 12;
    }

    public final void setWideFromId(int id) {
        // Recomputed on each call, so a later id that is not registered turns the wide form off
        // again.
        wideForm = idRegistry.contains(id);
    }

    public final void writeHeader(DataWriter streamContainer, int signature) {
        // A null writer is rejected before any bytes are written.
        if (streamContainer == null) {
            throw new ArgumentNullException("streamContainer");
        } else {
            byte[] signatureData = ByteConverter.intToBytes(signature);
            byte[] idData = ByteConverter.intToBytes(getId());
            // The 8B64 signature uses an 8-byte length field.
            byte[] lengthData = signature == 943863348 ? ByteConverter.longToBytes((long) getLength()) : ByteConverter.intToBytes(getLength());
            // The length written is always this record's getLength(), whatever signature is passed
            // in.
            streamContainer.write(signatureData);
            streamContainer.write(idData);
            streamContainer.write(lengthData);
        }
    }

    protected final void writeEntry(DataWriter streamContainer) {
        // Uses the record's own signature, so the 8-byte length applies only when getSignature()
        // returns 943863348.
        writeHeader(streamContainer, getSignature());
    }

    static {
        // Each id is registered with a byte value of 0; setWideFromId checks only whether an id is
        // present.
        idRegistry = new IdRegistry();
        idRegistry.register(1280144235, (byte) 0);
        idRegistry.register(1282552118, (byte) 0);
        idRegistry.register(1282552626, (byte) 0);
        idRegistry.register(1281456498, (byte) 0);
        idRegistry.register(1299460406, (byte) 0);
        idRegistry.register(1299460914, (byte) 0);
        idRegistry.register(1299477102, (byte) 0);
        idRegistry.register(1097625704, (byte) 0);
        idRegistry.register(1179480939, (byte) 0);
        idRegistry.register(1819175730, (byte) 0);
        idRegistry.register(1178954084, (byte) 0);
        idRegistry.register(1180199268, (byte) 0);
        idRegistry.register(1350062916, (byte) 0);
    }
}
