/*
 * Converts sequences of ImageResourceBlock to and from one byte array. Writing passes each block
 * to writeBlock, which calls ImageResourceIO for the signature, id, name and data in turn. Reading
 * repeats readBlock, which reads the same fields in the same order, until the stream is used up.
 * The field order in writeBlock and readBlock must stay matched for fromBytes to parse what
 * toBytes produces.
 */
package com.belvovio.signature.internal.c.a.i.internal.imageresources;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.array.BaseArray;
import com.belvovio.signature.internal.c.a.i.internal.binaryio.BinaryReader;
import com.belvovio.signature.internal.c.a.i.internal.binaryio.BinaryWriter;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.system.IDisposable;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;

import java.util.Iterator;

public final class ImageResourceBlocks {
    private ImageResourceBlocks() {
    }

    public static byte[] toBytes(final IGenericEnumerable<ImageResourceBlock> blocks) {
        if (blocks == null) {
            throw new ArgumentNullException("blocks");
        }

        byte[] result;
        final MemoryStream stream = new MemoryStream();
        try {
            final BinaryWriter writer = new BinaryWriter(stream);
            try {
                // Blocks are appended in iteration order, so an empty sequence gives an empty
                // array.
                Iterator<ImageResourceBlock> it = blocks.iterator();
                try {
                    while (it.hasNext()) {
                        final ImageResourceBlock block = it.next();
                        writeBlock(writer, block);
                    }
                } finally {
                    // The iterator is disposed when it implements IDisposable, even if writing a
                    // block throws.
                    if (TypeHelper.isInstance(it, IDisposable.class)) {
                        ((IDisposable) it).dispose();
                    }
                }
                // The array is taken while the writer and stream are still open, before the
                // finally blocks dispose them.
                result = stream.toArray();
            } finally {
                writer.dispose();
            }
        } finally {
            stream.dispose();
        }

        return result;
    }

    public static byte[] blockToBytes(final ImageResourceBlock block) {
        if (block == null) {
            throw new ArgumentNullException("block");
        }
        // Wraps the single block in a one-element array so it goes through the same path as
        // toBytes.
        return toBytes(BaseArray.wrapArray(new ImageResourceBlock[]{block}));
    }

    public static List<ImageResourceBlock> fromBytes(final byte[] bytes) {
        if (bytes == null) {
            throw new ArgumentNullException("bytes");
        }

        List<ImageResourceBlock> result;
        final MemoryStream stream = new MemoryStream(bytes);
        try {
            final BinaryReader reader = new BinaryReader(stream);
            try {
                // The stream starts at offset 0 of the given bytes, so the even-offset padding
                // checks line up with the layout toBytes writes.
                result = readBlocks(reader);
            } finally {
                reader.dispose();
            }
        } finally {
            stream.dispose();
        }

        return result;
    }

    private static void writeBlock(final BinaryWriter writer, final ImageResourceBlock block) {
        ImageResourceIO.writeSignature(writer);
        ImageResourceIO.writeShort(writer, block.getId());
        ImageResourceIO.writeName(writer, block.getName());
        ImageResourceIO.writeData(writer, block.getData());
    }

    private static List<ImageResourceBlock> readBlocks(final BinaryReader reader) {
        final List<ImageResourceBlock> result = new List<ImageResourceBlock>();
        // Loops until the position reaches the stream length; an empty array yields an empty list.
        while (reader.getBaseStream().getPosition() < reader.getBaseStream().getLength()) {
            final ImageResourceBlock block = readBlock(reader);
            result.addItem(block);
        }

        return result;
    }

    private static ImageResourceBlock readBlock(final BinaryReader reader) {
        // A wrong signature throws before any field is read, so a stray byte between blocks stops
        // the whole parse.
        ImageResourceIO.checkSignature(reader);

        final short id = ImageResourceIO.readShort(reader);
        final String name = ImageResourceIO.readPascalString(reader);
        final byte[] data = ImageResourceIO.readData(reader);

        // The constructor checks the id again, so a parsed id outside 1000 to 10000 throws here.
        return new ImageResourceBlock(id, name, data);
    }
}
