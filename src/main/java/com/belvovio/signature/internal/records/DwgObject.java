package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.c.a.a.g.serialization.RecordBase;
import com.belvovio.signature.internal.c.a.a.g.factory.DwgReaderFactory;
import com.belvovio.signature.internal.c.a.a.g.codec3.TextRecordWriter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.BitConverter2;

public class DwgObject extends RecordBase {

    /**
     * Gets the associated record identifier value.
     */
    private long handle = 0L;

    public final long getHandle() {
        return this.handle;
    }

    /**
     * This is the only setter for the handle that getHandle returns and that DwgObjectCollection
     * uses as its key.
     */
    public final void setPosition(long value) {
        this.handle = value;
    }

    private long owner2 = 0;

    public final long getOwner2() {
        return this.owner2;
    }

    public final void setOwner(long value) {
        this.owner2 = value;
    }
    /**
     * Gets the version of the DWG file.
     */
    private final int version;

    public final int getVersion() {
        return this.version;
    }

    private final PrimitiveWriter reactors;

    public final PrimitiveWriter getReactors() {
        return this.reactors;
    }

    /**
     * Initializes a new instance
     *
     * @param version
     * @param objectBuffer
     */
    public DwgObject(int version, Document2 objectBuffer) {
        super(objectBuffer);
        this.version = version;
        // The primitive writer is chosen from the document title, not from the version argument.
        this.reactors = DwgReaderFactory.forVersion(objectBuffer.getTitle()).createPrimitiveWriter(this);
    }

    /**
     * Fills associated data if setup.
     *
     * @param objects The object collection in original DWG file.
     */
    public void processReferences(DwgObjectCollection objects) {
    }

    /**
     * Called when read object is finished.
     */
    public void finishRead() {
    }

    /**
     * Counts the significant bytes of the value.
     *
     * @param value Long value.
     * @return Number of significant bytes.
     */
    protected final int countSignificantBytes(long value) {
        // Returns the 1-based index of the highest non-zero byte, or 0 for value 0. With
        // little-endian bytes, 0x1F4 gives 2. Any negative value gives 8.
        int result = 0;
        byte[] bytes = BitConverter2.int64ToBytes(value);
        for (int i = bytes.length - 1; i >= 0; i--) {
            if ((bytes[i] & 0xFF) > 0) {
                result = i + 1;
                break;
            }
        }

        return result;
    }


    @Override
    protected void advance() {
        // Flush necessary context after the write.
        flushContext();

        // Flush first so the position includes everything written. For example, position 40 gives
        // owner 41.
        setOwner(getStream().getPosition() + 1L);
    }

    protected final void writeStringValue(String value) {
        writeTextFor(value, getOwner());
    }

    protected final void writeStringTo(String value) {
        getContext().writeString(value);
    }


    protected void writeHeader() {
        // Each call replaces the context with a new TextRecordWriter, so text written earlier
        // stays in the previous context.
        setContext(new TextRecordWriter());
    }
}
