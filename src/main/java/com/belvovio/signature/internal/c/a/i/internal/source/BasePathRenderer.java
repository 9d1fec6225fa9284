package com.belvovio.signature.internal.c.a.i.internal.source;

import com.belvovio.signature.internal.c.a.i.system.io.Stream;

/**
 * Base class for source readers providing low level IO abstraction.
 * A pushed buffer reader takes over the reading until it is popped.
 */
public abstract class BasePathRenderer {

    // The next renderer
    protected BasePathRenderer next;

    /**
     * A null next means no buffer is pushed, so this reader answers reads from its own source.
     */
    public BasePathRenderer() {
        this.next = null;
    }

    /**
     * Returns Source name, if it is possible.
     *
     * @return String sourceName
     */
    public String getSourceName() {
        return null;
    }

    /**
     * Returns Expected source file size, if it is possible.
     *
     * @return long file size hint or -1 if size is unknown.
     */
    public long getSizeHint() {
        // The base class always reports an unknown size. Subclasses override this only if they can
        // tell the size in advance.
        return -1;
    }

    /**
     * Read source data to buffer.
     *
     * @param buf       Pointer to buffer array
     * @param blockSize Size of data block
     * @param cnt       Number of blocks
     * @return int Amount of data read.
     */
    public abstract int readBlocks(byte[][] buf, long blockSize, long cnt);

    /**
     * Set reading cursor to position with offset
     *
     * @param cursor Offset of the new read cursor position
     * @param offset Offset mode (0 from begin, 1 from current position, 2 from end)
     * @return int Result of seeking.
     */
    public abstract int seek(long cursor, long offset);

    /**
     * Get position of source read cursor.
     *
     * @return long Position of cursor
     */
    public abstract long getPosition();

    /**
     * Get source length.
     *
     * @return long Source length in bytes.
     */
    public abstract long getLength();

    /**
     * Read one byte from data source.
     *
     * @return int Readed data or -1 on error.
     */
    public abstract int readByte();

    /**
     * Read string from data source.
     *
     * @param buffer Result storage variable.
     * @param size   Maximum size of string data (without null).
     * @param enc    Stream passed on to the pushed buffer reader.
     * @return String The read string, also stored in buffer[0].
     */
    public abstract String readString(String[] buffer, int size, Stream enc);

    /**
     * Check if end of source reached.
     *
     * @return boolean True if all data readed.
     */
    public abstract boolean isEndOfStream();

    /**
     * Flush all readed data if source allows.
     */
    public void flush() {
    }

    /**
     * Put new data on top of the source.
     *
     * @param buf      New data buffer
     * @param bufsize  Length of data
     * @return int 16 if a buffer is already pushed, otherwise 0.
     */
    public int pushBuffer(byte[] buf, long bufsize) {
        // Only one buffer can be pushed at a time. A second push is refused with 0x10 and leaves
        // the first pushed reader in place.
        if (this.next != null) {
            return 0x10;
        }
        // The pushed reader starts at offset 0 and sees bufsize bytes of buf. Subclass reads,
        // seeks and position queries are forwarded to it while it is set.
        this.next = new ByteArrayReader(buf, bufsize);
        return 0;
    }

    /**
     * Drop the pushed buffer.
     */
    public void popBuffer() {
        // Dropping the pushed reader discards its cursor, so a later push starts again at offset
        // 0.
        this.next = null;
    }

    /**
     * Check data availability.
     *
     * @return boolean True if data is available.
     */
    public abstract boolean hasData();
}
