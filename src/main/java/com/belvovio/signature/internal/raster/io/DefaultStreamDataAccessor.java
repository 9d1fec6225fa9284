/*
 * Implements StreamDataAccessor with GIF-style sub-block framing through GifHelper. readData
 * collects the sub-blocks of a StreamSlice into one byte array, and writeData writes a byte array
 * out as sub-blocks. Null arguments are rejected with ArgumentNullException2 before GifHelper is
 * called.
 */
package com.belvovio.signature.internal.raster.io;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.io2.ColorSpace2;
import com.belvovio.signature.internal.raster.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.a.g.gif2.GifHelper;

public class DefaultStreamDataAccessor implements StreamDataAccessor {
    @Override
    public byte[] readData(StreamSlice streamContainer) {
        if (streamContainer == null) {
            throw new ArgumentNullException2("streamContainer");
        }
        
        return GifHelper.readSubBlocksFromStream(streamContainer);
    }
    
    @Override
    public void writeData(byte[] data, ColorSpace2 stream) {
        if (data == null) {
            throw new ArgumentNullException2("data");
        }
        
        if (stream == null) {
            throw new ArgumentNullException2("stream");
        }
        
        GifHelper.writeSubBlocks(data, stream);
    }
}
