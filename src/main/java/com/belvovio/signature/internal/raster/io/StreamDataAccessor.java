/*
 * Contract for reading a byte payload from a stream slice and writing one to a ColorSpace2 stream.
 */
package com.belvovio.signature.internal.raster.io;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.io2.ColorSpace2;

public interface StreamDataAccessor {
    byte[] readData(StreamSlice streamContainer);
    void writeData(byte[] data, ColorSpace2 stream);
}
