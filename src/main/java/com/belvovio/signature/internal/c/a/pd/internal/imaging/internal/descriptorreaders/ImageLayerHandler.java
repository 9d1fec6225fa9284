/*
 * Reads a block whose tag equals ByteStreamAnnotation.TYPE_TAG into a ByteStreamAnnotation. It
 * reads the checked key and tag first, then a four-byte length, then exactly that many data bytes.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptorreaders;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ByteConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptor.OSTypeStructure;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptors.ByteStreamAnnotation;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.iohelpers.StreamHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.reflection.TypeResolver;
import com.belvovio.signature.internal.c.a.pd.internal.streams.Stream;

public class ImageLayerHandler extends ByteArrayBlock {
    @Override
    public boolean canLoad(Stream stream) {
        // The key must be fully present and followed by this tag. Both checks read from the
        // stream.
        return isBlockComplete(stream) && readInt(stream) == 1952740449;
    }

    @Override
    public OSTypeStructure load(Stream stream) {
        ByteStreamAnnotation annotation = new ByteStreamAnnotation(readNamedHeader(stream, TypeResolver.resolve(ByteStreamAnnotation.class), 1952740449));
        // The inner read gives the length as a four-byte integer, widened to long for readBytes.
        // For example, a length of 12 reads the next 12 bytes as the data.
        annotation.setData(StreamHelper.readBytes(stream, (long) ByteConverter.toInt32(StreamHelper.readBytes(stream, 4), 0)));
        return annotation;
    }
}
