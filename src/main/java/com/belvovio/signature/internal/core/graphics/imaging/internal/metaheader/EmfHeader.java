/*
 * Holds the fields of a metafile header and keeps its frame geometry in a ScaledFrame, which
 * converts between stored units and device pixels. Width and height live only in that frame: the
 * setters unscale a device value into the frame's size and bounds, and the getters scale it back.
 * validate checks the header fields and, when asked, the frame's checksum.
 */
package com.belvovio.signature.internal.core.graphics.imaging.internal.metaheader;

import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.Size;
import com.belvovio.signature.internal.core.graphics.imaging.coreexceptions.ImageLoadException;
import com.belvovio.signature.internal.core.graphics.imaging.fileformats.emf.MetaObject;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.IntParser;
import com.belvovio.signature.internal.core.graphics.imaging.internal.rounding.RoundingHelper;

public class EmfHeader extends MetaObject {
    private short version;
    private short bitCount;
    private short compression;
    private long dataSize;
    private int flags;
    private long checksum;
    private short reserved;
    private ScaledFrame device;
    private boolean valid;

    /**
     * sourceScale stays 0 here, so every ScaledFrame conversion returns its input unscaled until a
     * source scale is set.
     */
    public EmfHeader() {
        this.device = new ScaledFrame();
        this.device.setTargetScale(RoundingHelper.roundFloat(96f));
    }

    public EmfHeader(int width, int height) {
        valid = true;
        device = new ScaledFrame();
        // The scales must be set before setWidth and setHeight run, because those methods convert
        // through them. Equal source and target scales make stored and device sizes match.
        device.setSourceScale(96);
        device.setTargetScale(RoundingHelper.roundFloat(96f));
        setWidth(width);
        setHeight(height);
        // dataSize is left at 0, so validate returns false for this header until setDataSize gives
        // it a positive value.
        version = 1;
        checksum = 0;
        flags = 0;
        bitCount = 9;
        compression = 768;
    }

    public short getVersion() {
        return version;
    }

    public void setVersion(short value) {
        version = value;
    }

    public short getBitCount() {
        return bitCount;
    }

    public void setBitCount(short value) {
        bitCount = value;
    }

    public short getCompression() {
        return compression;
    }

    public void setCompression(short value) {
        compression = value;
    }

    public long getDataSize() {
        return dataSize;
    }

    public void setDataSize(long value) {
        dataSize = value;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int value) {
        flags = value;
    }

    public long getChecksum() {
        return checksum;
    }

    public void setChecksum(long value) {
        checksum = value;
    }

    public short getReserved() {
        return reserved;
    }

    public void setReserved(short value) {
        reserved = value;
    }

    public ScaledFrame getDevice() {
        return device;
    }

    public void setDevice(ScaledFrame value) {
        device = value;
    }

    public boolean getValid() {
        return valid;
    }

    public void setValid(boolean value) {
        valid = value;
    }

    public int getWidth() {
        return device.getDeviceSize().getWidth();
    }

    public void setWidth(int value) {
        // Stores the width in source units in both size and bounds, leaving the height and the
        // bounds origin as they were. With source scale 72 and target 96, setWidth(100) stores 75
        // and getWidth returns 75 * 96 / 72 = 100. A width of 101 stores 76 and reads back as 101
        // after rounding.
        device.setSize(new Size(device.unscaleInt(value), device.getSize().getHeight()));
        Rectangle b = device.getBounds();
        device.setBounds(new Rectangle(b.getLeft(), b.getTop(), device.unscaleInt(value), b.getHeight()));
    }

    public int getHeight() {
        return device.getDeviceSize().getHeight();
    }

    public void setHeight(int value) {
        device.setSize(new Size(device.getSize().getWidth(), device.unscaleInt(value)));
        Rectangle b = device.getBounds();
        device.setBounds(new Rectangle(b.getLeft(), b.getTop(), b.getWidth(), device.unscaleInt(value)));
    }

    public final boolean validate(boolean checkChecksum) {
        boolean validVersion = (version == 1 | version == 2);
        // Version 0 defers to the valid flag alone. Any other version must be 1 or 2, with
        // bitCount 9, reserved 0 and a positive dataSize. The non-short-circuit & and | evaluate
        // every operand.
        boolean result = version == 0 ? valid : validVersion & bitCount == 9 & reserved == 0 & dataSize > 0;
        // The checksum is checked only when the field test passed, a check was requested and the
        // header is marked valid. A mismatch throws ImageLoadException naming the expected value
        // instead of returning false.
        if (result & checkChecksum & valid) {
            result = device.verifyChecksum();
            if (!result)
                throw new ImageLoadException(StringFormatter.concat(new String[]{"Invalid checksum - ", IntParser.toString(device.getExpectedChecksum())}));
        }

        return result;
    }
}
