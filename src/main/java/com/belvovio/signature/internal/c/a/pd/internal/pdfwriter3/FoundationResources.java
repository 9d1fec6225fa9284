/*
 * Lazily loads three bundled binary resources through FontEnvironment.openResource and caches each
 * in its own static byte array, which later calls return directly. Each getter checks its field,
 * takes its own lock object and checks again, so loading one resource never waits on another.
 * Viewer.swf is rebuilt before it is cached: its first 8 bytes are copied, the rest is inflated
 * with CompressionUtils.decompress, and a slice of the result is kept. The two ABC data files are
 * cached exactly as read.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pdfwriter3;

import com.belvovio.signature.internal.c.a.pd.internal.encoding2.BitTest;
import com.belvovio.signature.internal.c.a.pd.internal.fonts2.CompressionUtils;
import com.belvovio.signature.internal.c.a.pd.internal.fonts2.FontEnvironment;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;

public class FoundationResources {
    private FoundationResources() {
    }

    /**
     * Cached result of getViewerSwf; it stays null until the first load finishes, and viewerLock
     * guards only this field's initialisation.
     */
    private static byte[] viewerBytes;
    private static Object viewerLock = new Object();

    public static byte[] getViewerSwf() {
        if (viewerBytes == null) {
            synchronized (viewerLock) {
                if (viewerBytes == null) {
                    Stream stream = FontEnvironment.openResource("/com/belvovio/signature/internal/c/a/pd/internal/foundation/Viewer.swf");
                    try {
                        MemoryStream uncompressed = new MemoryStream();
                        try {
                            BinaryWriter writer = new BinaryWriter(uncompressed);
                            try {
                                // Copy the 8-byte header and inflate the compressed body after it
                                byte[] header = new byte[8];
                                // The header is copied unchanged, so every offset into the rebuilt
                                // stream below counts these 8 bytes first.
                                stream.read(header, 0, 8);
                                writer.writeBytes(header);

                                // The compressed body is the whole remaining input, the stream
                                // length minus the 8 header bytes, so the resource stream must
                                // report its length.
                                byte[] compressed = BitTest.readBytes(stream, (int) (stream.getLength() - 8));
                                writer.writeBytes(CompressionUtils.decompress(compressed, 0, 1));
                                // The writer's base stream is uncompressed, and after the writes
                                // its position sits at the end; moving it to 38 makes the next
                                // read start past the header and 30 further bytes. For 1000
                                // inflated bytes the read takes 1000 - 42 = 958 bytes, covering
                                // offsets 38 to 995.
                                writer.getBaseStream().setPosition(8 + 30);

                                // Keep everything between the first 38 bytes and the last 4 bytes
                                viewerBytes = BitTest.readBytes(uncompressed, (int) (uncompressed.getLength() - 8 - 30 - 4));
                            } finally {
                                if (writer != null)
                                    writer.dispose();
                            }
                        } finally {
                            if (uncompressed != null)
                                uncompressed.dispose();
                        }
                    } finally {
                        if (stream != null)
                            stream.dispose();
                    }
                }
            }
        }
        return viewerBytes;
    }

    private static byte[] pageAbcBytes;
    private static Object pageAbcLock = new Object();

    /**
     * Returns PageAbcData.bin in full, loaded on the first call under pageAbcLock and reused
     * afterwards; unlike the viewer, nothing is inflated or trimmed.
     */
    public static byte[] getPageAbcData() {
        if (pageAbcBytes == null) {
            synchronized (pageAbcLock) {
                if (pageAbcBytes == null) {
                    Stream stream = FontEnvironment.openResource("/com/belvovio/signature/internal/c/a/pd/internal/foundation/PageAbcData.bin");
                    try {
                            pageAbcBytes = BitTest.readAll(stream);
                    } finally {
                        if(stream != null)
                            stream.dispose();
                    }
                }
            }
        }
        return pageAbcBytes;
    }

    private static byte[] docDescriptorBytes;
    private static Object docDescriptorLock = new Object();

    /**
     * Uses the same lazy pattern as getPageAbcData for DocumentDescriptorAbcData.bin, with its own
     * field and lock so the two loads never block each other.
     */
    public static byte[] getDocumentDescriptorAbcData() {
        if (docDescriptorBytes == null) {
            synchronized (docDescriptorLock) {
                if (docDescriptorBytes == null) {
                    Stream stream = FontEnvironment.openResource("/com/belvovio/signature/internal/c/a/pd/internal/foundation/DocumentDescriptorAbcData.bin");
                    try {
                            docDescriptorBytes = BitTest.readAll(stream);
                    } finally {
                        if(stream != null)
                            stream.dispose();
                    }
                }
            }
        }
        return docDescriptorBytes;
    }
}
