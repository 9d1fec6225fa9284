package com.belvovio.signature.internal.vendor.shaded.pd.internal.imaging.internal.emf;

import com.belvovio.signature.internal.vendor.shaded.pd.internal.imaging.internal.items.WriteContext;
import com.belvovio.signature.internal.vendor.shaded.pd.internal.imaging.internal.items.WriteItem;
import com.belvovio.signature.internal.vendor.shaded.pd.internal.imaging.internal.binary.DataWriter;
import com.belvovio.signature.internal.vendor.shaded.pd.internal.imaging.internal.writers.StreamWriter2;
import com.belvovio.signature.internal.vendor.shaded.pd.internal.imaging.internal.diagnostics.Logger2;
import com.belvovio.signature.internal.vendor.shaded.pd.internal.errors.V4Header;
import com.belvovio.signature.internal.vendor.shaded.pd.internal.system.DataStream;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;
import com.belvovio.signature.internal.pd.internal.io.MemoryStream2;

/**
 * Writes an Emf or EmfPlus image.
 */

public abstract class RecordWriter<T extends WriteItem> {
    //#region Fields

    /**
     * The stream
     */
    protected DataStream stream;
    /**
     * The output
     */
    private final BaseStream output;
    /**
     * The buffer
     */
    private final MemoryStream2 buffer;
    /**
     * The writer over the buffer
     */
    private final DataWriter bufferWriter;
    /**
     * Holds state information that may be returned from write functions.
     */
    protected WriteContext stateWriter;
    /**
     * The streamWriter
     */
    protected DataWriter streamWriter;
    //#endregion

    //#region Properties

    /**
     * Gets the header size added to each record
     *
     * @return The header size.
     */
    public abstract int getHeaderSize();

    //#endregion

    //#region Constructors.

    /**
     * Initializes a new instance of the {@link RecordWriter} class.
     *
     * @param stream The stream.
     */
    public RecordWriter(DataStream stream) {
        this.stream = stream;
        this.output = stream.getBaseStream();
        // Header fields and record bodies both go to the stream's base stream, so fields written
        // here precede the body copied from the buffer.
        this.streamWriter = new DataWriter(this.output);
        this.buffer = new MemoryStream2();
        this.bufferWriter = new DataWriter(this.buffer);
        this.stateWriter = new WriteContext();
    }

    /**
     * Initializes a new instance of the {@link RecordWriter} class.
     *
     * @param writer         The writer.
     * @param writeMetaState State of the write meta.
     */
    public RecordWriter(DataWriter writer, WriteContext writeMetaState) {
        this.streamWriter = writer;
        this.output = writer.getBaseStream();
        // No DataStream here, so code that seeks or reads the position of stream needs the other
        // constructor.
        this.stream = null;
        this.buffer = new MemoryStream2();
        this.bufferWriter = new DataWriter(this.buffer);
        this.stateWriter = writeMetaState;
    }

    /**
     * Method to write record fields.
     *
     * @param writer The binary writer.
     * @param item   The item.
     */
    protected abstract void writeFields(DataWriter writer, T item);

    /**
     * Sets the size of the record.
     *
     * @param item    The item.
     * @param newSize The new size.
     */
    protected abstract void setRecordSize(T item, int newSize);

    //#endregion

    //#region Methods

    /**
     * Writes a record.
     *
     * @param writer The record handler.
     * @param item   The item.
     * @return true if the record was handled.
     */
    protected boolean writeRecord(StreamWriter2<T> writer, T item) {
        // The buffer is reused for every record; clearing it keeps bytes of the previous record
        // out of this one.
        this.buffer.setLength(0);
        writer.write(item, this.bufferWriter, this.stateWriter);

        boolean result = false;
        // State 1 throws, state 2 skips the record and resets the state, and any other non-zero
        // value still writes the record but reports false so callers do not count it.
        switch (this.stateWriter.state) {
            // Record was handled.
            case 0:
                result = true;
                break;
            case 1:
                throw new V4Header("Internal writer error.");
            case 2:
                this.stateWriter.state = 0;
                return false;
            default:
                break;
        }

        int recordSize = (int) this.buffer.getPosition();

        int paddedSize = recordSize;
        // Bodies are padded to a multiple of 4 bytes: 13 bytes leaves remainder 1 and is padded to
        // 16 with 3 zero bytes.
        int remainder = (int) (recordSize % 4);
        if (remainder != 0) {
            paddedSize += (4 - remainder);
        }

        this.setRecordSize(item, paddedSize);

        // The stored size must exceed the padded body by exactly the header size.
        Logger2.check(item.getSize() - paddedSize == this.getHeaderSize());

        this.writeFields(this.streamWriter, item);

        byte[] streamBytes = this.buffer.toArray();
        // Only the bytes actually written to the buffer are copied; the padding follows as zeros.
        this.output.write(streamBytes, 0, recordSize);

        if (remainder != 0) {
            for (int i = 0; i < (4 - remainder); i++) {
                this.output.writeByte((byte) 0);
            }
        }

        return result;
    }

    //#endregion
}
