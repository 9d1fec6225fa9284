/*
 * Layer resource whose whole payload is one boolean held in four bytes. A subclass builds it from
 * a value or from raw bytes, of which only the first byte is read. read writes the signed header
 * and then the flag byte followed by three zero bytes, and getLength reports those fixed four
 * bytes.
 */
package com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.layerresources;

import com.belvovio.signature.internal.common.graphics.imaging.StreamContainer;
import com.belvovio.signature.internal.common.graphics.imaging.coreexceptions.imageformats.PsdImageArgumentException;
import com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.LayerResource;
import com.belvovio.signature.internal.common.graphics.imaging.internal.runtime.Convert;
import com.belvovio.signature.internal.common.graphics.imaging.internal.runtime.ObjectExtensions;
import com.belvovio.signature.internal.common.graphics.imaging.internal.runtime.Strings;

/// <summary>
/// Represents base class for boolean-valued resources
/// </summary>
public abstract class BooleanResource extends LayerResource {
    private boolean value;

    protected BooleanResource(boolean value) {
        this.value = value;
    }

    protected BooleanResource(byte[] rawData) {
        // Any length other than four is rejected, so a three- or five-byte payload throws before
        // the value is read.
        if (rawData.length != 4)
            throw new PsdImageArgumentException(Strings.concatObjects(new Object[]{"Invalid ",
                    ObjectExtensions.getTypeName(this), " length. Expected 4"}));
        this.value = Convert.toBoolean(Byte.valueOf(rawData[0]));
    }

    @Override
    public int getSignature() {
        return 943868237; // "8BIM"
    }

    @Override
    public int getLength() {
        return 4;
    }

    @Override
    public void read(StreamContainer streamContainer, int i) {
        writeSignedHeader(streamContainer);
        // The flag goes in the first byte and the other three are zero, which matches the four
        // returned by getLength.
        streamContainer.write(new byte[]{
                Convert.toByte(Boolean.valueOf(value)), 0, 0, 0});
    }
}
