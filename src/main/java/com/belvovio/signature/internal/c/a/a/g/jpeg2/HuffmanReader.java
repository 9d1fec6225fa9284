package com.belvovio.signature.internal.c.a.a.g.jpeg2;

import com.belvovio.signature.internal.c.a.a.g.imaging.SubStream;
import com.belvovio.signature.internal.core.shared.lib.graphics.jpegcommon.JpegMarker;
import com.belvovio.signature.internal.media.lib.core.system.EnumBase;

/**
 * Buffered byte reader over a SubStream using a 4096-byte window. It keeps one pending marker, a
 * restart index that cycles 0 to 7, and a count of bytes skipped while looking for markers.
 */
public class HuffmanReader {
    public HuffmanReader(SubStream stream) {
        source = stream;
        pendingByte = 0;
        pendingFlag = 0;
        buffer = new byte[4096];
    }

    public int getMarker() {
        return marker;
    }

    public void setMarker(int value) {
        marker = value;
    }

    public void resetRestartIndex() {
        restartIndex = 0;
    }

    public void addSkippedBytes(int value) {
        skippedBytes += value;
    }


    /**
     * If the stream ends partway through a skip, it stops with nothing buffered.
     */
    public void skipBytes(int count) {

        if (count > 0) {
            /* Skip input data to be the new Current */

            while (count > available) {
                count -= available;
                if (!fillBuffer()) {
                    return;
                }
            }
        }

        position += count;
        available -= count;
    }

    public boolean hasData() {
        return (available != 0 || fillBuffer());
    }


    /**
     * Reads up to 4096 bytes into the shared buffer, so earlier window contents are overwritten.
     * An empty or failed read leaves nothing available.
     */
    public boolean fillBuffer() {

        int count = source.read(buffer, 0, 4096);
        if (count <= 0) {
            available = 0;
            return false;
        }

        setBuffer(buffer, count);
        return true;
    }


    private void setBuffer(byte[] data, int count) {
        window = data;
        available = count;
        position = 0;
    }


    /**
     * Big-endian: bytes 0x01 0x2C give 300. If the second byte is missing, false is returned after
     * the high byte is already stored.
     */
    public boolean readUnsignedShort(int[] high) {
        if (!hasData()) {
            high[0] = 0;
            return false;
        }
        available--;
        high[0] = ((window[position] & 0xFF) << 8);
        position++;
        if (!hasData()) {
            return false;
        }
        available--;
        high[0] += (window[position] & 0xFF);
        position++;
        return true;
    }


    public boolean readUnsignedByte(int[] result) {

        if (!hasData()) {
            result[0] = 0;
            return false;
        }
        available--;
        result[0] = window[position] & 0xFF;
        position++;
        return true;
    }


    /**
     * Copies only from the current window and never refills. It returns fewer than count bytes
     * when the window holds less, so callers must loop.
     */
    public int readBytes(byte[] destination, int count) {
        int size = count;
        if (size > available) {
            size = available;
        }
        System.arraycopy(window, position, destination, 0, size);
        position += size;
        available -= size;
        return size;
    }


    /**
     * A saved marker is returned and cleared first. Exhausted input yields a fake EOI. A read
     * failure or an undefined marker code yields 1. Codes above 0x7F come back as negative bytes.
     */
    public byte readMarker() {
        if (marker != 0) {
            byte tmp = (byte) marker;
            marker = 0;
            return tmp;
        }

        if (!hasData()) {
            return (byte) 0xD9;  /* insert a fake EOI marker */
        }

        int[] argsValue = {0};
        boolean readFailed;
        int retCode = 0;

        do {
            argsValue[0] = retCode;
            readFailed = !readUnsignedByte(argsValue);
            retCode = argsValue[0];

            if (readFailed) {
                return 1;
            }

            /* Find 0xFF byte; skip any non-FFs. */
            while (retCode != 0xFF) {
                argsValue[0] = retCode;
                readFailed = !readUnsignedByte(argsValue);
                retCode = argsValue[0];

                if (readFailed) return 1; // Has no data
            }

            /* At this point we have passed an 0xFF byte;
             * skip over any repeated 0xFFs. */
            do {
                argsValue[0] = retCode;
                readFailed = !readUnsignedByte(argsValue);
                retCode = argsValue[0];

                if (readFailed) {
                    return 1;
                }
            } while (retCode == 0xFF);
        } while (retCode == 0); // 0xFF 0x00 is an escaped data byte, keep searching

        if (EnumBase.isDefined(JpegMarker.class, (byte) retCode)) {
            return (byte) retCode;
        }

        return 1;
    }


    /**
     * Drops buffered data and rewinds. The saved marker and restart index are kept.
     */
    public void reset() {
        source.rewind();
        available = 0;
        position = 0;
        setBuffer(null, 0);
    }

    /**
     * Expects RSTn where n is restartIndex. The index wraps with & 7, so after RST7 it expects
     * RST0.
     */
    public boolean readRestartMarker() {
        if (marker == 0) {
            if (!findMarker()) {
                return false;
            }
        }

        if (marker == 0xD0 + restartIndex) {
            marker = 0;  /* Consume the marker. */
        } else {
            if (!handleRestart(restartIndex)) return false;
        }

        restartIndex = (restartIndex + 1) & 7;

        return true;
    }

    ///<summary>
    /// Find the next JPEG marker and save it in <c>marker</c>.
    /// Returns false if the input runs out of data.
    ///</summary>
    ///
    private boolean findMarker() {
        int[] argsValue = {0};
        boolean readFailed;
        int retCode = 0;

        for (; ; ) {
            argsValue[0] = retCode;
            readFailed = !readUnsignedByte(argsValue);
            retCode = argsValue[0];

            if (readFailed) {
                return false;
            }

            /* Find 0xFF byte; count and skip any non-FFs. */
            while (retCode != 0xFF) {
                skippedBytes++;

                argsValue[0] = retCode;
                readFailed = !readUnsignedByte(argsValue);
                retCode = argsValue[0];

                if (readFailed) // Has No data
                {
                    return false;
                }
            }

            /* Get marker code byte, swallowing any duplicate FF bytes.  Extra FFs
             * are legal as pad bytes, so don't count them in skippedBytes.
             */
            do {
                argsValue[0] = retCode;
                readFailed = !readUnsignedByte(argsValue);
                retCode = argsValue[0];

                if (readFailed) return false;   // Has no data
            } while (retCode == 0xFF);

            if (retCode != 0) {
                // The skip count only covers the search for the current marker.
                if (skippedBytes != 0) {
                    skippedBytes = 0;
                }

                break;  /* found a valid marker, exit loop */
            }

            /* Repeated FFs followed by a 0 really is an escaped 0xFF data byte,
             * so just ignore it.  Re-establish our sync with marker detection.
             */
            skippedBytes += 2;
        }

        marker = retCode;
        return true;
    }

    ///<summary>
    /// Resynchronize after a restart interval mismatch.
    ///</summary>
    ///
    private boolean handleRestart(int restartNumber) {

        int skips = marker;
        boolean exitLoop = false;

        int action = 1;
        do {
            if (skips < 0xC0) {
                action = 2;
            } else if (skips < 0xD0 || skips > 0xD7) {
                action = 3;
            } else if (skips == 0xD0 + (restartNumber + 1 & 7)
                    || skips == 0xD0 + (restartNumber + 2 & 7)) {
                action = 3;
            } else if (skips == 0xD0 + (restartNumber - 1 & 7)
                    || skips == 0xD0 + (restartNumber - 2 & 7)) {
                action = 2;
            } else {
                action = 1;
            }

            switch (action) {
                case 1: // discard the unexpected restart marker
                    marker = 0;
                    exitLoop = true;
                    break;

                case 2: // scan forward to the next marker
                    if (!findMarker()) return false;

                    skips = marker;
                    break;


                case 3: // keep the marker for the caller
                    exitLoop = true;
                    break;
            }
        } while (!exitLoop);

        return true;
    }


    private byte pendingByte;
    private byte pendingFlag;
    private byte[] buffer;
    private byte[] window;
    private int position;
    private int available;
    private int marker;
    private int restartIndex;
    private int skippedBytes;
    private final SubStream source;
}
