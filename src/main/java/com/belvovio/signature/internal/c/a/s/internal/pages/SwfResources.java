/*
 * Lazily loads three embedded binary resources and caches each one in a static field, so later
 * calls return the same array. Each getter has its own lock, with a null check both before and
 * inside it, so only one thread loads a given resource while the others wait and then reuse the
 * result. The viewer data is rebuilt from a copied header plus a decompressed body and then
 * trimmed; the other two are returned as read.
 */
package com.belvovio.signature.internal.c.a.s.internal.pages;

import com.belvovio.signature.internal.graphics.support.ResourceLoader;
import com.belvovio.signature.internal.graphics.support.StreamHelper;
import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.paths.GeometryConverter;

/// <summary>
/// Provides access to the embedded SWF resources.
/// </summary>
public class SwfResources {
    /**
     * Stays null until a load completes, so a load that throws is retried on the next call.
     */
    private static byte[] viewerSwf;
    private static final Object viewerSwfLock = new Object();

    /// <summary>
    /// Loads the viewer SWF, decompresses its body and returns the data after the header.
    /// </summary>
    public static byte[] getViewerSwf() {
        // The outer check avoids locking once the data is loaded; the inner one stops a thread
        // that waited on the lock from loading again.
        if (viewerSwf == null) {
            synchronized (viewerSwfLock) {
                if (viewerSwf == null) {
                    Stream2 viewerStream = ResourceLoader.loadResource("/Aspose/Foundation/Resources/Viewer.swf");
                    try {
                        MemoryStream2 stream = new MemoryStream2();
                        try {
                            BinaryWriter writer = new BinaryWriter(stream);
                            try {
                                // The first 8 bytes are copied unchanged; bodyOffset is an offset
                                // into the rebuilt stream, not into the resource.
                                int headerLength = 8;
                                int bodyOffset = 38;
                                byte[] header = new byte[headerLength];

                                viewerStream.read(header, 0, headerLength);
                                writer.writeBytes(header);

                                // Everything after the header is read and decompressed, then
                                // appended after the copied header.
                                int len = (int) (viewerStream.getLength() - headerLength);
                                byte[] temp = GeometryConverter.readBytes(viewerStream, len);
                                temp = StreamHelper.decompressBytes(temp, 0, 1);
                                writer.writeBytes(temp);

                                // Moves the memory stream, the writer's base stream, to bodyOffset
                                // so readBytes starts there, and stops 4 bytes short of the end: a
                                // 1000-byte decompressed body makes 1008 bytes, of which 966 are
                                // returned.
                                writer.getBaseStream().setPosition(bodyOffset);
                                viewerSwf = GeometryConverter.readBytes((Stream2) stream, (int) (stream.getLength() - bodyOffset - 4));
                            } finally {
                                // The writer, memory stream and resource stream are disposed in
                                // reverse order of creation.
                                if (writer != null) {
                                    writer.dispose();
                                }
                            }
                        } finally {
                            if (stream != null) {
                                stream.dispose();
                            }
                        }
                    } finally {
                        if (viewerStream != null) {
                            viewerStream.dispose();
                        }
                    }
                }
            }
        }

        return viewerSwf;
    }

    private static byte[] pageAbcData;
    private static final Object pageAbcLock = new Object();

    /// <summary>
    /// Loads the page ABC data.
    /// </summary>
    public static byte[] getPageAbcData() {
        if (pageAbcData == null) {
            synchronized (pageAbcLock) {
                if (pageAbcData == null) {
                    Stream2 stream = ResourceLoader.loadResource("/Aspose/Foundation/Resources/PageAbcData.bin");
                    try {
                        // The whole resource is returned as read, with no header handling.
                        pageAbcData = GeometryConverter.readAllBytes(stream);
                    } finally {
                        if (stream != null) {
                            stream.dispose();
                        }
                    }
                }
            }
        }

        return pageAbcData;
    }

    private static byte[] documentDescriptorAbcData;
    private static final Object documentDescriptorLock = new Object();

    /// <summary>
    /// Loads the document descriptor ABC data.
    /// </summary>
    public static byte[] getDocumentDescriptorAbcData() {
        // Same pattern as getPageAbcData, with a separate lock so the two loads do not block each
        // other.
        if (documentDescriptorAbcData == null) {
            synchronized (documentDescriptorLock) {
                if (documentDescriptorAbcData == null) {
                    Stream2 stream = ResourceLoader.loadResource("/Aspose/Foundation/Resources/DocumentDescriptorAbcData.bin");
                    try {
                        documentDescriptorAbcData = GeometryConverter.readAllBytes(stream);
                    } finally {
                        if (stream != null) {
                            stream.dispose();
                        }
                    }
                }
            }
        }

        return documentDescriptorAbcData;
    }
}
