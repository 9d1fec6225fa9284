/*
 * Holds one package part's name and content, which lives either as a loaded blob or as a zip entry
 * read lazily on first use. getBytes and getText pull the entry into the blob once; getStream and
 * getStreamView serve content without keeping it; setBytes replaces the content and drops the
 * entry. The checksum is cached alongside the data and uses Long.MIN_VALUE as its not-yet-known
 * marker.
 */
package com.belvovio.signature.internal.c.a.s.internal.openxml;

import com.belvovio.signature.internal.blob.Blob;
import com.belvovio.signature.internal.blob.BlobFactory;
import com.belvovio.signature.internal.c.a.s.internal.checksum.Crc32;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.buffer3.CompactFormatter;
import com.belvovio.signature.internal.compression2.ZipArchiveHandle;
import com.belvovio.signature.internal.compression2.ZipEntry2;
import com.belvovio.signature.internal.c.a.s.ms.System.StringExtensions;

import java.io.ByteArrayOutputStream;

/**
 * Encapsulates one package part and its data.
 */
public abstract class PackagePart {
    /**
     * Long.MIN_VALUE means not computed; a zip-loaded part starts with the entry's CRC, while a
     * part built from bytes computes it on first request.
     */
    private long checksum = Long.MIN_VALUE;
    private String name;
    private Blob data;
    private ZipEntry2 source = null;
    private OpcDocumentLoader container;
    /**
     * Only stored and returned here; nothing in this class reads it.
     */
    private boolean keepData = false;

    public final long getChecksum() {
        // A cached value, including a CRC taken from the zip entry, is returned without reading
        // the data.
        if (checksum != Long.MIN_VALUE) return checksum;

        if (data != null) {
            // The mask keeps the low 32 bits as a non-negative long, so a CRC with all 32 bits set
            // reads as 4294967295, not -1.
            checksum = Crc32.compute(data.getBytes()) & 0xffffffffL;
        } else {
            // With no loaded blob the marker stays in place, so a later call tries again once data
            // exists.
            checksum = Long.MIN_VALUE;
        }

        return checksum;
    }

    public final String getName() {
        return name;
    }

    /**
     * @return part's name without its leading character
     */
    public final String getFileName() {
        // Relies on name being non-empty and starting with the leading slash that the zip-entry
        // constructor adds.
        return StringExtensions.substring(name, 1, name.length() - 1);
    }

    public final byte[] getBytes() {
        if (data == null) {
            // Loads from the zip entry once and keeps the result; this requires a source, which
            // clear() removes along with the data.
            ensureData();
        }
        return data.getBytes();
    }

    public final void setBytes(byte[] value) {
        data = BlobFactory.createBlob(value);
        // Dropping the source makes the new bytes the only content, and resetting the checksum
        // forces recomputation from them.
        source = null;
        checksum = Long.MIN_VALUE;
    }

    @Override
    public String toString() {
        return name;
    }

    public final String getText() {
        return CompactFormatter.getInstance().getString(getBytes());
    }

    protected PackagePart(OpcDocumentLoader container, String name, byte[] data) {
        this.container = container;
        this.name = name;
        this.data = BlobFactory.createBlob(data);
    }

    PackagePart(OpcDocumentLoader container, ZipEntry2 em) {
        this.container = container;
        // The entry name gets a leading slash, so entry ppt/slides/slide1.xml becomes part
        // /ppt/slides/slide1.xml.
        this.name = StringExtensions.concat(new String[]{"/", em.getName()});
        this.source = em;
        // Data stays unread here; only the CRC recorded in the zip entry is taken up front.
        this.checksum = em.getCrc();
    }

    public final MemoryStream2 getStream() {
        if (data != null) {
            // A new stream over the blob's bytes is made on every call.
            return new MemoryStream2(data.getBytes());
        }

        if (source != null) {
            MemoryStream2 s = new MemoryStream2();
            // The entry is extracted into a fresh stream on every call without caching into data,
            // so repeated calls extract again.
            source.extractTo(s);
            // Rewinds after extraction so the caller reads from the first byte.
            s.seek(0, 0);
            return s;
        }

        return null;
    }

    public final Stream2 getStreamView() {
        if (data != null) {
            // Hands back the blob's own stream rather than a new MemoryStream2 over its bytes.
            return data.getStream();
        }
        if (source != null) {
            MemoryStream2 s = new MemoryStream2();
            source.extractTo(s);
            s.seek(0, 0);
            return s;
        }
        return null;
    }

    public final ZipEntry2 getSource() {
        return source;
    }

    public final boolean isKeepData() {
        return keepData;
    }

    public final void setKeepData(boolean value) {
        this.keepData = value;
    }

    public final OpcDocumentLoader getContainer() {
        return container;
    }

    public final void setData(Blob value) {
        // Replaces only the blob; the source and the cached checksum are left as they were.
        data = value;
    }

    final void setContainer(OpcDocumentLoader container) {
        this.container = container;
    }

    public final void clear() {
        data = null;
        // Afterwards both stream getters return null and getBytes has nothing to load from.
        source = null;
    }

    private void ensureData() {
        if (data != null) return;
        data = readData(source);
    }

    private static Blob readData(ZipEntry2 em) {
        long size = em.getSize();
        // A negative size, or one above Integer.MAX_VALUE, cannot fill a single byte array, so the
        // part is rejected.
        if (size < 0 || size > Integer.MAX_VALUE) {
            throw new PackageException(StringExtensions.concat(new String[]{"Invalid size of the part entry ", em.getName()}));
        }
        // The initial capacity is capped at 8192, so a large declared size does not reserve memory
        // before any bytes arrive.
        ByteArrayOutputStream output = new ByteArrayOutputStream((int) Math.min(size, 8192L));
        byte[] buffer = new byte[8192];
        ZipArchiveHandle ein = em.open();
        try {
            long remaining = size;
            while (remaining > 0) {
                // Reads at most one buffer and never past the declared size: 20000 bytes come in
                // chunks of 8192, 8192 and 3616.
                int length = (int) Math.min((long) buffer.length, remaining);
                int rc = ein.read(buffer, 0, length);
                // A read of zero or fewer ends the loop, so a short entry yields fewer bytes than
                // declared instead of an error.
                if (rc <= 0) {
                    break;
                }

                output.write(buffer, 0, rc);
                remaining -= rc;
            }
        } finally {
            if (ein != null) {
                // Disposed in finally so the entry handle is released even when a read throws.
                ein.dispose();
            }
        }

        return BlobFactory.createBlob(output.toByteArray());
    }
}
