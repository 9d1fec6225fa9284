/*
 * Reads JPEG bytes from an OffsetStream through a reusable 4096-byte window, where position is the
 * next byte and available counts what is left; the read methods refill it through hasMoreBytes
 * when it runs dry. readMarker and findMarker scan past data, 0xFF fill bytes and stuffed FF 00
 * pairs to reach a marker code. A code found ahead of time waits in marker until readMarker or
 * handleRestart consumes it. handleRestart follows the restart marker sequence, with restartCount
 * cycling from 0 to 7.
 */
package com.belvovio.signature.internal.c.a.b.internal.jpeg2;

import com.belvovio.signature.internal.arrayutil.EnumBase;
import com.belvovio.signature.internal.thirdparty.imaging.common.internal.codecbase.MarkerCode;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.thirdparty.imaging.common.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.OffsetStream;

public class JpegEntropyReader {
    private static final int BUFFER_SIZE = 4096;

    private final OffsetStream source;
    private byte[] current;
    private int available;
    private int position;

    private byte savedByte;
    private byte pendingByte;
    private boolean atEnd;
    /**
     * Pending marker code, 0 when none.
     */
    private int marker;
    private int skipped;
    private int restartCount;
    private byte[] buffer;

    public boolean isAtEnd() {
        return atEnd;
    }

    public void setAtEnd(boolean value) {
        atEnd = value;
    }

    public int getMarker() {
        return marker;
    }

    public void setMarker(int value) {
        marker = value;
    }

    public JpegEntropyReader(OffsetStream stream) {
        source = stream;
        pendingByte = 0;
        savedByte = 0;
        buffer = new byte[BUFFER_SIZE];
    }

    public void resetRestartCount() {
        restartCount = 0;
    }

    public void addSkipped(int value) {
        skipped += value;
    }

    /**
     * With available 10, skip(4100) uses up the 10, refills 4096 bytes and ends at position 4090
     * with 6 left; if the stream ends first it returns without moving.
     */
    public void skip(int byteCount) {
        int n = byteCount;
        if (n > 0) {
            while (n > available) {
                n -= available;
                if (!fillBuffer()) {
                    return;
                }
            }
        }

        position += n;
        available -= n;
    }

    public boolean hasMoreBytes() {
        return available != 0 || fillBuffer();
    }

    /**
     * A read of zero or fewer bytes empties the window and reports false.
     */
    public boolean fillBuffer() {
        int bytesRead = source.readInto(buffer, 0, BUFFER_SIZE);
        if (bytesRead <= 0) {
            available = 0;
            return false;
        }

        setBuffer(buffer, bytesRead);
        return true;
    }

    private void setBuffer(byte[] buffer, int length) {
        current = buffer;
        available = length;
        position = 0;
    }

    /**
     * High byte first, so 0x01 0x2C yields 300; returns false if either byte is missing.
     */
    public boolean readUint16(int[] out) {
        if (!hasMoreBytes()) {
            out[0] = 0;
            return false;
        }

        available--;
        out[0] = ((int) current[position] & 0xFF) << 8;
        position++;

        if (!hasMoreBytes()) {
            return false;
        }

        available--;
        out[0] += (int) current[position] & 0xFF;
        position++;
        return true;
    }

    public boolean readByte(int[] out) {
        if (!hasMoreBytes()) {
            out[0] = 0;
            return false;
        }

        available--;
        out[0] = (int) current[position] & 0xFF;
        position++;
        return true;
    }

    /**
     * Copies only from the current window and never refills, so the count returned can be below
     * length.
     */
    public int readBytes(byte[] buffer, int length) {
        int read = length;
        if (read > available) {
            read = available;
        }
        System.arraycopy(current, position, buffer, 0, read);
        position += read;
        available -= read;
        return read;
    }

    /**
     * A parked marker is returned first. Otherwise bytes 12 FF FF D8 give (byte) 0xD8, while FF 00
     * counts as data and the scan goes on; a code not defined in MarkerCode, or input ending
     * mid-scan, gives 1.
     */
    public byte readMarker() {
        if (marker != 0) {
            byte m = (byte) marker;
            marker = 0;
            return m;
        }

        if (!hasMoreBytes()) {
            // end-of-image marker
            return -39;
        }

        byte eoi = 0;
        while (true) {
            int[] out = new int[] { eoi };
            if (!readByte(out)) {
                return 1;
            }
            eoi = (byte) out[0];

            while (eoi != (byte) 255) {
                eoi = 0;
                out[0] = eoi;
                if (!readByte(out)) {
                    return 1;
                }
                eoi = (byte) out[0];
            }

            do {
                eoi = 0;
                out[0] = eoi;
                if (!readByte(out)) {
                    return 1;
                }
                eoi = (byte) out[0];
            } while (eoi == (byte) 255);
            if (eoi != (byte) 0) {
                break;
            }
        }

        if (EnumBase.isDefined(TypeHelper.typeOf(MarkerCode.class), TypeHelper.box((byte) eoi))) {
            return (byte) eoi;
        }

        // The marker is either unsupported or a sign of a corrupted stream.
        return 1;
    }

    /**
     * Drops the window as well, so the next read refills from the rewound source.
     */
    public void reset() {
        source.rewind();
        available = 0;
        position = 0;
        setBuffer(null, 0);
    }

    /**
     * With restartCount 7 the expected code is 215, and the count then wraps to 0; any other
     * marker goes to checkRestart, and the count still advances when that returns true.
     */
    public boolean handleRestart() {
        if ((marker == 0) && !findMarker()) {
            return false;
        }

        // 208 is the RST0 marker code
        if (marker == 208 + restartCount) {
            marker = 0;
        } else {
            if (!checkRestart(restartCount)) {
                return false;
            }
        }

        restartCount = (restartCount + 1) & 0x07;
        return true;
    }

    /**
     * Same scan as readMarker but without validation: each non-0xFF byte before a marker adds 1 to
     * skipped, each stuffed FF 00 pair adds 2, and the code found is parked in marker.
     */
    private boolean findMarker() {
        int b = 0;
        while (true) {
            int[] out = new int[] { b };
            if (!readByte(out)) {
                return false;
            }
            b = out[0];

            while (b != 0xFF) {
                skipped++;
                out[0] = b;
                if (!readByte(out)) {
                    return false;
                }
                b = out[0];
            }
            do {
                out[0] = b;
                if (!readByte(out)) {
                    return false;
                }
                b = out[0];
            } while (b == 0xFF);

            if (b != 0) {
                break;
            }
            skipped += 2;
        }

        if (skipped != 0) {
            skipped = 0;
        }

        marker = b;
        return true;
    }

    /**
     * A restart code one or two ahead of the expected one is left pending, one or two behind is
     * scanned past, and any other restart code is dropped; codes below 192 are scanned past and
     * other codes are left pending. With restartCount 0: 209 is kept, 215 is skipped, 212 is
     * dropped.
     */
    private boolean checkRestart(int restartCount) {
        int marker = this.marker;
        while (true) {
            CheckResult stepResult;
            if (marker < 192) {
                // not a usable marker, look for the next one
                stepResult = CheckResult.ReadMarker;
            } else if (marker >= 208 && marker <= 215) {
                // a restart marker (RST0..RST7)
                if (marker == 208 + (restartCount + 1 & 0x07)
                        || marker == 208 + (restartCount + 2 & 0x07)) {
                    stepResult = CheckResult.Ok;
                } else if (marker == 208 + (restartCount - 1 & 0x07)
                        || marker == 208 + (restartCount - 2 & 0x07)) {
                    stepResult = CheckResult.ReadMarker;
                } else {
                    stepResult = CheckResult.Discard;
                }
            } else {
                stepResult = CheckResult.Ok;
            }

            switch (stepResult) {
                case Discard:
                    this.marker = 0;
                    return true;
                case ReadMarker:
                    if (!findMarker()) {
                        return false;
                    }
                    marker = this.marker;
                    continue;
                case Ok:
                    return true;
                default:
                    continue;
            }
        }
    }

    private enum CheckResult {
        Discard, ReadMarker, Ok
    }

}
