/*
 * Turns a byte array of consecutive image resource records into a list of ImageResource objects.
 * parse wraps the bytes in a memory stream and DataReader, parseAll loops while unread bytes
 * remain, and parseResource reads each record's signature, id, name and data through
 * ImageResourceReader, in the order they sit in the stream.
 */
package com.belvovio.signature.internal.thirdparty.lib.shared.imaging.imageresources;

import com.belvovio.signature.internal.thirdparty.lib.shared.imaging.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.io2.MemoryStream2;

/**
 * Parser image resource content.
 */
public final class ImageResourceParser {
    public static ItemList2<ImageResource> parse(byte[] bytes) {
        if (bytes == null) {
            throw new ArgumentNullException2("bytes");
        }
        MemoryStream2 stream = new MemoryStream2(bytes);
        ItemList2<ImageResource> resources;
        try {
            DataReader reader = new DataReader(stream);
            try {
                resources = parseAll(reader);
            } finally {
                reader.dispose();
            }
        } finally {
            stream.dispose();
        }
        return resources;
    }

    private static ItemList2<ImageResource> parseAll(DataReader reader) {
        ItemList2<ImageResource> resources = new ItemList2<ImageResource>();
        while (reader.getStream().getPosition() < reader.getStream().getLength()) {
            resources.addItem(parseResource(reader));
        }
        return resources;
    }

    private static ImageResource parseResource(DataReader reader) {
        ImageResourceReader.checkSignature(reader);
        // Java evaluates the arguments left to right, which keeps the id, name and data reads in
        // stream order.
        return new ImageResource(ImageResourceReader.readId(reader), ImageResourceReader.readName(reader), ImageResourceReader.readData(reader));
    }
}
