/*
 * Reads a LinkContainer and the geometry payload it points to, choosing the payload reader by the
 * container's index. With no container supplied, the id and index header is parsed from the
 * stream. Otherwise the given container and its existing link are reused.
 */
package com.belvovio.signature.internal.c.a.s.internal.bitmapio;

import com.belvovio.signature.internal.c.a.s.internal.records3.AbstractGeometry;
import com.belvovio.signature.internal.c.a.s.internal.records3.LinkContainer;
import com.belvovio.signature.internal.c.a.s.internal.records3.LinkRecord;
import com.belvovio.signature.internal.c.a.s.internal.records3.PropertyDescriptor2;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.c.a.s.internal.emf.ImageDataType;
import com.belvovio.signature.internal.c.a.s.internal.errors2.ThrowableWrapper;
import com.belvovio.signature.internal.c.a.s.ms.System.Enum;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class ImageDataReader {
    /**
     * Optional container whose header has already been read; null means the header is read from
     * the stream.
     */
    private final LinkContainer imageData;
    private final int startOffset;
    private final int endOffset;

    public ImageDataReader(LinkContainer imageData, int startOffset, int endOffset) {
        this.imageData = imageData;
        this.startOffset = startOffset;
        this.endOffset = endOffset;
    }

    /**
     * The result is the container with its link replaced by the payload read here, or by null for
     * index 0.
     */
    public final LinkContainer readImage(BinaryReader binaryReader) {
        int start;
        int end;
        LinkContainer linkContainer;
        AbstractGeometry link;
        if (imageData == null) {
            linkContainer = new LinkContainer();
            linkContainer.setObjectId(ObjectIdReader.read(binaryReader));
            linkContainer.setIndex(binaryReader.readInt32());
            // No prior link exists in this branch, so the readers below are given null.
            link = null;
            // When the header is read here, both offsets are reduced by 8. For example,
            // startOffset 20 becomes 12, while a supplied container keeps 20.
            start = startOffset - 8;
            end = endOffset - 8;
        } else {
            // The supplied container is updated in place and returned, not copied.
            linkContainer = imageData;
            link = imageData.getLink();
            end = endOffset;
            start = startOffset;
        }
        AbstractGeometry read;
        switch (linkContainer.getIndex()) {
            case 0:
                read = null;
                // Skip the payload without reading it
                binaryReader.getBaseStream().seek(start, 1);
                break;
            case 1:
                // The existing link is cast to the type this branch expects; a supplied container
                // whose link has another type fails here with a ClassCastException.
                read = new BitmapReader((PropertyDescriptor2) link, start, end).read(binaryReader);
                break;
            case 2:
                read = new ShadingReader((LinkRecord) link, start, end).read(binaryReader);
                break;
            default:
                // Any index other than 0, 1 or 2 ends parsing, and the message uses the
                // ImageDataType name for that index.
                throw new ThrowableWrapper(StringHelper.concat(new String[] { "Unknown image data type: ", Enum.getName(ImageDataType.class, linkContainer.getIndex()) }));
        }
        linkContainer.setLink(read);
        return linkContainer;
    }
}
