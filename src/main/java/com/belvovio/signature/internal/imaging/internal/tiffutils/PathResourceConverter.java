/*
 * Converts between image resource blocks and path resources in both directions, choosing the
 * format by id. The terminator id 2999 carries only a length-prefixed name. Every other id carries
 * a block name plus vector path records that VectorPathRecordCodec decodes or encodes.
 */
package com.belvovio.signature.internal.imaging.internal.tiffutils;

import com.belvovio.signature.internal.imaging.fileformats.tiff.pathresources.PathResource;
import com.belvovio.signature.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.encoding.Encoding2;
import com.belvovio.signature.internal.c.a.i.internal.imageresources.ImageResourceBlock;
import com.belvovio.signature.internal.c.a.i.internal.tiffrecords.VectorPathRecordCodec;

public final class PathResourceConverter {
    private PathResourceConverter() {
    }

    public static PathResource toPathResource(ImageResourceBlock block) {
        if (block == null) {
            throw new ArgumentNullException("block");
        }
        return PathBlocks.isPathTerminator(block.getId()) ? readNamedResource(block) : readRawResource(block);
    }

    public static ImageResourceBlock toBlock(PathResource pathResource) {
        if (pathResource == null) {
            throw new ArgumentNullException("pathResource");
        }
        return PathBlocks.isPathTerminator(pathResource.getBlockId()) ? writeNamedResource(pathResource) : writeRawResource(pathResource);
    }

    // The terminator block holds a length-prefixed name instead of path records
    private static PathResource readNamedResource(ImageResourceBlock block) {
        // The first byte gives the name length, 0 to 255, so data {3, 'a', 'b', 'c'} yields the
        // name "abc". Empty data throws an index error here.
        int nameLength = block.getData()[0] & 0xff;
        String name = Encoding2.getDefault().getString(block.getData(), 1, nameLength);
        PathResource result = new PathResource();
        result.setBlockId(block.getId());
        result.setName(name);
        return result;
    }

    private static PathResource readRawResource(ImageResourceBlock block) {
        PathResource result = new PathResource();
        result.setBlockId(block.getId());
        result.setName(block.getName());
        result.setRecords(VectorPathRecordCodec.decodeRecords(block.getData()));
        return result;
    }

    private static ImageResourceBlock writeNamedResource(PathResource pathResource) {
        // The length byte keeps only the low eight bits of the encoded name size. A 300-byte name
        // is recorded as 44, and only its first 44 bytes are copied.
        int nameLength = Encoding2.getDefault().getByteCount(pathResource.getName()) & 0xff;
        // The payload is the length byte, then the name bytes, then six zero bytes; a 4-byte name
        // gives an 11-byte payload.
        byte[] payload = new byte[nameLength + 1 + 6];
        payload[0] = (byte) nameLength;
        byte[] nameBytes = new byte[Encoding2.getDefault().getByteCount(pathResource.getName())];
        Encoding2.getDefault().getBytes(pathResource.getName(), 0, pathResource.getName().length(), nameBytes, 0);
        System.arraycopy(nameBytes, 0, payload, 1, nameLength);
        // Terminator blocks are written with an empty block name because the name lives in the
        // payload.
        return new ImageResourceBlock(pathResource.getBlockId(), StringFormatter.EMPTY, payload);
    }

    private static ImageResourceBlock writeRawResource(PathResource pathResource) {
        return new ImageResourceBlock(pathResource.getBlockId(), pathResource.getName(), VectorPathRecordCodec.encodeRecords(pathResource.getRecords()));
    }
}
