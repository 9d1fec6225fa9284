/*
 * Supplies BinaryWriter constructors with a fixed ColorSpaceNames(false, false) encoding, writing
 * either to a new in-memory MemoryStream2 or to a caller-supplied stream.
 */
package com.belvovio.signature.internal.c.a.a.g.arrayutil;

import com.belvovio.signature.internal.core.lib.base.render.encoding.ColorSpaceNames;
import com.belvovio.signature.internal.io2.ColorSpace2;
import com.belvovio.signature.internal.io2.MemoryStream2;

public class DefaultBinaryWriter extends BinaryWriter {
    public DefaultBinaryWriter() {
        super(new MemoryStream2(), new ColorSpaceNames(false, false));
    }

    public DefaultBinaryWriter(ColorSpace2 outputStream) {
        super(outputStream, new ColorSpaceNames(false, false));
    }
}
