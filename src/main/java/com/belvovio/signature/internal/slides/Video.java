/*
 * Holds one video's data as a Blob inside a presentation. The content type and file extension are
 * kept as the key and value of a NameValueEntry. When either is empty, they are detected lazily
 * from the stream header. The stored length is computed from the raw bytes on first use and then
 * cached.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.blob.Blob;
import com.belvovio.signature.internal.blob.StreamUtils;
import com.belvovio.signature.internal.slides.internal.id.LengthCalculator;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.slides.internal.media.ContainerInfo;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;

import java.io.InputStream;

/// Represents a video source.
public class Video implements IVideo, IParentElement {
    private final IParentElement parentCollection;
    private final Presentation presentation;
    private final Blob dataSource;
    private final NameValueEntry info = new NameValueEntry();
    private long cachedLength;

    /**
     * The given content type and extension are stored as-is; if either is empty, the first query
     * still runs detection.
     */
    Video(VideoCollection parentCollection, Blob dataSource, String contentType, String extension) {
        this.parentCollection = parentCollection;
        this.presentation = parentCollection.getPresentation();
        this.dataSource = dataSource;
        this.getInfo().setKey(contentType);
        this.getInfo().setValue(extension);
    }

    /**
     * Leaves the type and extension empty, so the first getContentType or getExtension call reads
     * the header.
     */
    Video(VideoCollection parentCollection, Blob dataSource) {
        this.parentCollection = parentCollection;
        this.presentation = parentCollection.getPresentation();
        this.dataSource = dataSource;
    }

    private NameValueEntry getInfo() {
        return info;
    }

    final long getLength() {
        // Zero in the low 32 bits means "not yet computed". A length whose low 32 bits are zero is
        // therefore recalculated on every call.
        if ((cachedLength & 0xFFFFFFFFL) == 0) {
            cachedLength = LengthCalculator.calculate(getRawBytes());
        }
        return cachedLength;
    }

    final byte[] getRawBytes() {
        return dataSource.getBytes();
    }

    final IPresentation getPresentation() {
        return presentation;
    }

    @Override
    public final String getContentType() {
        if (!hasInfo()) {
            loadInfo();
        }
        return getInfo().getKey();
    }

    final String getExtension() {
        if (!hasInfo()) {
            loadInfo();
        }
        return getInfo().getValue();
    }

    final Blob getDataSource() {
        return dataSource;
    }

    @Override
    public final byte[] getBinaryData() {
        // Copies the blob stream into memory and returns the bytes. The source stream is disposed
        // even if the copy fails.
        MemoryStream2 stream = new MemoryStream2();
        Stream2 outputStream = dataSource.getStream();
        try {
            StreamUtils.copyTo(outputStream, stream, StreamUtils.DEFAULT_BUFFER_SIZE);
        } finally {
            if (outputStream != null) {
                outputStream.dispose();
            }
        }

        return stream.toArray();
    }

    @Override
    public final InputStream getStream() {
        return Stream2.toJava(getReadableStream());
    }

    Stream2 getReadableStream() {
        return dataSource.getStream();
    }

    /**
     * Both parts must be non-empty; if one is missing, detection runs again for both.
     */
    private boolean hasInfo() {
        return !StringHelper.isNullOrEmpty(getInfo().getKey())
                && !StringHelper.isNullOrEmpty(getInfo().getValue());
    }

    private void loadInfo() {
        Stream2 stream = dataSource.getStream();
        ContainerInfo info;
        try {
            // Up to one default buffer of header bytes is read, and the buffer is zero-filled past
            // whatever the stream returns. The stream is disposed before the detection result is
            // used.
            byte[] headerBytes = new byte[(int) StreamUtils.DEFAULT_BUFFER_SIZE];
            stream.read(headerBytes, 0, headerBytes.length);
            info = new ContainerInfo(headerBytes);
        } finally {
            if (stream != null) {
                stream.dispose();
            }
        }

        // The detected MIME type is used only when the type is empty and the header is recognised.
        // Otherwise an empty type becomes "video/unknown".
        if (StringHelper.isNullOrEmpty(getInfo().getKey()) && info.isValid()) {
            getInfo().setKey(info.getMimeType());
        } else if (StringHelper.isNullOrEmpty(getInfo().getKey())) {
            getInfo().setKey("video/unknown");
        }

        // The extension follows the same rule as the type, falling back to "video" when the header
        // is not recognised.
        if (StringHelper.isNullOrEmpty(getInfo().getValue()) && info.isValid()) {
            getInfo().setValue(info.getExtension());
        } else if (StringHelper.isNullOrEmpty(getInfo().getValue())) {
            getInfo().setValue("video");
        }
    }

    @Override
    public final IParentElement getParent_Immediate() {
        return parentCollection;
    }
}
