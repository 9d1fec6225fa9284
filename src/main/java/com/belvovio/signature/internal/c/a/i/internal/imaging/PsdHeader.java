/*
 * Describes a record header made of a signature, a key and a length, and writes them out in that
 * order; subclasses supply the values. The key is classified lazily against two fixed key tables.
 * The cached result decides whether getHeaderSize reports the larger size. Separately,
 * writeWithSignature writes the length as a long only for the secondary signature. toString shows
 * signature and key as ASCII text next to their hex values.
 */
package com.belvovio.signature.internal.c.a.i.internal.imaging;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.array.IntParser;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.c.a.i.internal.collections.KeyTable;
import com.belvovio.signature.internal.c.a.i.internal.handlers.StreamHandler;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BitConverter2;
import com.belvovio.signature.internal.c.a.i.internal.text.CodePageEncodings;

public abstract class PsdHeader {
    /**
     * Unknown means not yet classified; the first call to isPsbSpecific or isPsbOrSignature
     * replaces it.
     */
    private enum HeaderKind {
        Unknown,
        Regular,
        PsbSpecific,
        PsbSignature
    }

    public static final int SIGNATURE_PRIMARY = 943868237;
    public static final int SIGNATURE_SECONDARY = 943863348;
    public static final int VERSION_PSD = 1;
    public static final int VERSION_PSB = 2;

    /**
     * Only the keys matter here, because every entry maps to 0 and lookups use containsKey.
     */
    private static final KeyTable PSD_SPECIFIC_KEYS = new KeyTable();

    static {
        PSD_SPECIFIC_KEYS.add(1280144235, (byte) 0x00);
        PSD_SPECIFIC_KEYS.add(1282552118, (byte) 0x00);
        PSD_SPECIFIC_KEYS.add(1282552626, (byte) 0x00);
        PSD_SPECIFIC_KEYS.add(1281456498, (byte) 0x00);
        PSD_SPECIFIC_KEYS.add(1299460406, (byte) 0x00);
        PSD_SPECIFIC_KEYS.add(1299460914, (byte) 0x00);
        PSD_SPECIFIC_KEYS.add(1299477102, (byte) 0x00);
        PSD_SPECIFIC_KEYS.add(1097625704, (byte) 0x00);
        PSD_SPECIFIC_KEYS.add(1179480939, (byte) 0x00);
        PSD_SPECIFIC_KEYS.add(1819175730, (byte) 0x00);
        PSD_SPECIFIC_KEYS.add(1178954084, (byte) 0x00);
        PSD_SPECIFIC_KEYS.add(1180199268, (byte) 0x00);
        PSD_SPECIFIC_KEYS.add(1350062916, (byte) 0x00);
        PSD_SPECIFIC_KEYS.add(1667853926, (byte) 0x00);
    }

    /**
     * Keys in this table classify as PsbSignature, which counts for isPsbOrSignature but not for
     * isPsbSpecific.
     */
    private static final KeyTable PSB_SIGNATURE_KEYS = new KeyTable();

    static {
        PSB_SIGNATURE_KEYS.add(1819175749, (byte) 0x00);
    }

    protected PsdHeader() {
    }

    public abstract int getSignature();

    public abstract int getId();

    public abstract int getLength();

    public abstract int getVersion2();

    public final boolean isPsbSpecific() {
        // Once a kind is stored it is never Unknown again, so later calls reuse the cached kind.
        if (kind == HeaderKind.Unknown) {
            classifyKind(getId());
        }

        return kind == HeaderKind.PsbSpecific;
    }

    public final boolean isPsbOrSignature() {
        if (kind == HeaderKind.Unknown) {
            classifyKind(getId());
        }

        return kind == HeaderKind.PsbSpecific
                || kind == HeaderKind.PsbSignature;
    }

    private HeaderKind kind = HeaderKind.Unknown;
    private StreamHandler streamHandler;

    public final StreamHandler getStreamHandler() {
        return streamHandler;
    }

    public final void setStreamHandler(StreamHandler value) {
        streamHandler = value;
    }

    @Override
    public String toString() {
        byte[] sig = BitConverter2.intToBytes(getSignature());
        byte[] id = BitConverter2.intToBytes(getId());
        // The bytes of each value are decoded as US-ASCII so that a key shows as text beside its
        // hex form.
        String signature = CodePageEncodings.getEncoding("us-ascii").getString(sig, 0, sig.length);
        String key = CodePageEncodings.getEncoding("us-ascii").getString(id, 0, id.length);
        return StringFormatter.concat(new String[]{
                TypeUtils.getType(this).getName(),
                ". Signature: ", signature, " (0x", IntParser.format(getSignature(), "x"),
                ") ID: ", key, " (0x", IntParser.format(getId(), "x"),
                ") Length: 0x", IntParser.format(getLength(), "x")
        });
    }

    public abstract void writeRecord(StreamContainer streamContainer, int signature);

    /**
     * Tests membership in PSD_SPECIFIC_KEYS only, so keys found only in the other table return
     * false.
     */
    public static boolean isPsbSpecificKey(int value) {
        return PSD_SPECIFIC_KEYS.containsKey(value);
    }

    public final int getHeaderSize(int version) {
        // Size 16 needs both version 2 and a key in either table. Version 1, or any key outside
        // the tables, gives 12.
        if (version == VERSION_PSB && isPsbOrSignature()) {
            return 16;
        }

        return 12;
    }

    public final void classifyKind(int value) {
        // The first table is checked before the second, so a key in both would classify as
        // PsbSpecific. The result replaces any earlier kind, including one set lazily.
        kind = isPsbSpecificKey(value)
                ? HeaderKind.PsbSpecific
                : PSB_SIGNATURE_KEYS.containsKey(value)
                ? HeaderKind.PsbSignature : HeaderKind.Regular;
    }

    public final void writeWithSignature(StreamContainer s, int signature) {
        // Only SIGNATURE_SECONDARY selects the long length form; any other signature writes the
        // length as an int.
        writeFields(s, signature, signature == SIGNATURE_SECONDARY);
    }

    public final void writeFields(StreamContainer s, int signature, boolean useUnderlyingStream) {
        if (s == null) {
            throw new ArgumentNullException("streamContainer");
        }

        byte[] sig = BitConverter2.intToBytes(signature);
        byte[] id = BitConverter2.intToBytes(getId());
        byte[] len;
        if (useUnderlyingStream) {
            // The int length is widened to long before conversion, so a negative length stays
            // negative in the long form.
            len = BitConverter2.longToBytesCopy((long) getLength());
        } else {
            len = BitConverter2.intToBytes(getLength());
        }
        // The output order is signature, key, then length, with nothing written between them.
        s.write(sig);
        s.write(id);
        s.write(len);
    }

    protected final void writeHeader(StreamContainer s) {
        // Uses the subclass's own signature, so the length form depends on whether that signature
        // equals SIGNATURE_SECONDARY.
        writeWithSignature(s, getSignature());
    }
}
