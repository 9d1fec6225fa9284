/*
 * Identifier written as a four-byte length prefix followed by the identifier bytes, and built from
 * bytes, a string or an int. A four-byte identifier is written with a zero prefix, any other
 * length with its actual length, and getLength counts the prefix plus the bytes.
 */
package com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.layerresources;

import com.belvovio.signature.internal.common.graphics.imaging.StreamContainer;
import com.belvovio.signature.internal.common.graphics.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.common.graphics.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.common.graphics.imaging.internal.conversion.ByteConverter;
import com.belvovio.signature.internal.common.graphics.imaging.internal.text.StringEncoding;

/// <summary>
/// Byte array or integer
/// </summary>
public class ClassID {

    private final byte[] classId;
    /**
     * The int constructor leaves this true.
     */
    private boolean fixedLength = true;

    public ClassID(byte[] classId) {
        if (classId == null)
            throw new ArgumentNullException("classID");
        this.classId = classId;
        fixedLength = this.classId.length == 4;
    }

    public ClassID(int signature) {
        this.classId = ByteConverter.int32ToBytes(signature);
    }

    public ClassID(String classId) {
        if (classId == null)
            throw new ArgumentNullException("classID");
        // An empty string is refused, so a zero-length identifier can only come from the
        // byte-array constructor.
        if (classId.length() == 0)
            throw new ArgumentOutOfRangeException("classID",
                    "Must have at least one symbol.");
        this.classId = StringEncoding.getInstance().getBytes(classId);
        fixedLength = this.classId.length == 4;
    }


    public String getClassName() {
        int l = this.classId.length;
		// The name stops at the first zero byte; for example, bytes 'A', 'B', 0, 'C' give "AB".
		for (int i = 0; i < this.classId.length; i++) {
			if ((this.classId[i] & (0xFF)) == 0) {
				l = i;
				break;
			}
		}
        return StringEncoding.getInstance().getString(classId, 0, l);
    }

    public int getLength() {
        // Four prefix bytes plus the identifier, for example 8 for a four-byte identifier.
        return 4 + classId.length;
    }

    public void write(StreamContainer streamContainer) {
        if (fixedLength) {
            streamContainer.write(new byte[4]);
        } else {
            streamContainer.write(ByteConverter.int32ToBytes(classId.length));
        }
        streamContainer.write(classId);
    }
}
