/*
 * Walks a TGA image in file order: the 18-byte header, image ID, color map and image data, then,
 * only when getPaletteData() is non-null, the developer area, the extension area with its
 * scan-line table, postage stamp and color correction table, and the footer. Each part is checked
 * and its start recorded. A one-element long array carries the running offset through every
 * private method. Each method reads that offset as the start of its part and advances it by the
 * part's length, modulo 2^32. The bytes-per-pixel value found by writeImageData feeds the
 * postage-stamp check, so the call order in write must be kept. Results go into the image's own
 * objects (offsets, ID length, extension size, pruned developer entries) rather than to a stream.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tgawriter;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.FormatException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.developer.DeveloperArea;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.developer.DeveloperEntry;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.extension.EntityData;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.extension.ExtensionArea;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.header.PngHeaderWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.header.TgaHeader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.imagedata.ImageOrColorMapData;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.BitmapTypeNames;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.DateConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.MathUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.Nullable;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.PointComparer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.imaging.pdf.internal.png.PngImage2;

/**
 * Checks the parts of a TGA image and computes their offsets in the saved file.
 * Offsets are kept as unsigned 32-bit values.
 */
public class TgaWriter {

    public final void write(PngImage2 image) {
        if (image.getHeaderChunk() == null)
            throw new FormatException("Header is null.");
        if (image.getMetadata() == null)
            throw new FormatException("Image or Color Map Data is null.");
        // The first part starts after the TGA header, which is 18 bytes long.
        final long[] imageOffset = new long[]{18};
        writeImageId(image, imageOffset);
        writeColorMap(image, imageOffset);
        // Stays 0 when the compression method is 0, because writeImageData then skips everything.
        final int[] bpp = new int[]{0};
        writeImageData(image, imageOffset, bpp);
        int imageBytesPerPixel = bpp[0];
        // This object receives the developer and extension offsets and holds the footer bytes, so
        // without it those three parts are skipped.
        if (image.getPaletteData() != null) {
            writeDeveloperArea(image, imageOffset);
            writeExtensionArea(image, imageOffset, imageBytesPerPixel);
            writeFooter(image, imageOffset);
        }
    }

    private static void writeColorCorrectionTable(PngImage2 image, long[] offset) {
        ExtensionArea area = image.getChunkData();
        if (area.getColorCorrectionTable() == null) {
            area.setColorCorrectionOffset(0);
        } else {
            // The table must hold exactly 1024 entries.
            if (area.getColorCorrectionTable().length != 256 * 4) {
                throw new FormatException(
                        "ExtensionArea.ColorCorrectionTable.Length should be 256 * 4 (bytes).");
            }
            area.setColorCorrectionOffset(offset[0]);
            // Advances by twice the length, 2048 for the required table; the masks keep the sum
            // unsigned 32-bit, so 0xFFFFFFF0 plus 0x20 wraps to 0x10.
            offset[0] = (offset[0] & 0xffffffffL)
                    + (area.getColorCorrectionTable().length * 2 & 0xffffffffL) & 0xffffffffL;
        }
    }

    private static void writeColorMap(PngImage2 image, long[] offset) {
        if (image.getHeaderChunk().hasColorMap()) {
            if (image.getHeaderChunk().getColorMapSpec() == null) {
                throw new FormatException("Header.ColorMapSpecification is null");
            }

            // The length is read as unsigned 16-bit, so only a true zero is rejected.
            if ((image.getHeaderChunk().getColorMapSpec().getColorMapLength() & 0xffff) == 0) {
                throw new FormatException("Header.ColorMapSpecification.ColorMapLength is 0");
            }
            if (image.getMetadata().getColorMapData() == null) {
                throw new FormatException("ImageOrColorMapData.ColorMapData is null");
            }
            // Entry bytes are ceil(entry bits / 8) before normalizeSize; for example, 15 bits
            // gives 2.
            int cmesb = TypeHelper.normalizeSize(MathUtils.ceil(
                    (image.getHeaderChunk().getColorMapSpec().getEntrySize() & 0xff) / 8.0));
            // The entry count times the entry bytes must equal the stored color-map data length
            // exactly.
            if ((image.getHeaderChunk().getColorMapSpec().getColorMapLength() & 0xffff) * cmesb
                    != image.getMetadata().getColorMapData().length) {
                throw new FormatException("ImageOrColorMapData.ColorMapData.Length has wrong size!");
            }
            offset[0] = (offset[0] & 0xffffffffL)
                    + (image.getMetadata().getColorMapData().length & 0xffffffffL) & 0xffffffffL;
        }
    }

    private static void writePostageStamp(PngImage2 image, long[] offset, int imageBytesPerPixel) {
        ExtensionArea area = image.getChunkData();
        EntityData psi = area.getPostageStampImage();

        if (psi == null) {
            area.setPostageStampOffset(0);
        } else {
            // Width and height are unsigned bytes, so a stamp of at most 255×255 is possible.
            if ((psi.getWidth() & 0xff) == 0 || (psi.getHeight() & 0xff) == 0) {
                throw new FormatException("ExtensionArea.PostageStampImage Width or Height is equal 0.");
            }
            byte[] data = psi.getData();
            if (data == null) {
                throw new FormatException("ExtensionArea.PostageStampImage.Data is null.");
            }
            int expectedLength = (psi.getWidth() & 0xff) * (psi.getHeight() & 0xff) * imageBytesPerPixel;
            // The length is checked only for non-zero compression methods; otherwise bytes per
            // pixel is 0 and any length passes. A 64×64 stamp at 3 bytes per pixel must be 12288
            // bytes.
            if (image.getCompressionMethod() != 0 && data.length != expectedLength) {
                throw new FormatException("ExtensionArea.PostageStampImage.Data.Length is wrong.");
            }
            area.setPostageStampOffset(offset[0]);
            offset[0] = (offset[0] & 0xffffffffL) + (data.length & 0xffffffffL) & 0xffffffffL;
        }
    }

    private static void writeDeveloperArea(PngImage2 image, long[] offset) {
        DeveloperArea area = image.getColorProfile();
        if (area != null) {
            int num_entries = area.getCount();
            // Clear invalid entries if there are any.
            for (int index = 0; index < num_entries; ++index) {
                DeveloperEntry entry = area.getEntry(index);

                if (entry == null || entry.getSize() <= 0) {
                    area.getEntries().removeAt(index);
                    --num_entries;
                    --index;
                }
            }

            // Any valid entries left?
            if (area.getCount() <= 0) {
                // With no valid entries left, offset 0 marks the developer area as absent.
                image.getPaletteData().setDeveloperOffset(0);
                return;
            }
            if (area.getCount() > 1) {
                area.getEntries().sort(new PointComparer<DeveloperEntry>() {
                    @Override
                    public int compare(DeveloperEntry lhs, DeveloperEntry rhs) {
                        return BitmapTypeNames.compare(lhs.getTag(), rhs.getTag());
                    }
                });
                // Sorting by tag puts equal tags next to each other, so comparing neighbours finds
                // every duplicate.
                for (int i = 0; i < area.getCount() - 1; i++) {
                    if (area.getEntry(i).getTag() == area.getEntry(i + 1).getTag()) {
                        throw new FormatException("DeveloperArea has duplicate entry tags.");
                    }
                }
            }
            // Entry data blocks are laid out back to back in sorted tag order.
            for (int index = 0; index < area.getCount(); index++) {
                DeveloperEntry entry = area.getEntry(index);
                entry.setOffset(offset[0]);
                offset[0] = (offset[0] & 0xffffffffL) + (entry.getSize() & 0xffffffffL) & 0xffffffffL;
            }
            // The directory follows the data. It takes 2 bytes for the count plus 10 per entry
            // (tag, offset, size), so 3 entries take 32 bytes.
            image.getPaletteData().setDeveloperOffset(offset[0]);
            offset[0] = (offset[0] & 0xffffffffL) + (area.getCount() * 10 + 2 & 0xffffffffL) & 0xffffffffL;
        } else
            image.getPaletteData().setDeveloperOffset(0);
    }

    private static void writeExtensionArea(PngImage2 image, long[] offset, int imageBytesPerPixel) {
        ExtensionArea area = image.getChunkData();
        if (area != null) {
            // The fixed extension area is 495 bytes, grown by any author data, with the total
            // wrapped to 16 bits.
            area.setSize(495);
            byte[] authorData = area.getAuthorData();
            if (authorData != null) {
                area.setSize((area.getSize() & 0xffff) + (authorData.length & 0xffff) & 0xffff);
            }
            // A missing metadata entry is filled with a default DateConverter.
            if (!area.getMetadataEntry().hasValue()) {
                area.setMetadataEntry(new Nullable<DateConverter>(DateConverter.createDefault()));
            }
            // The extension offset is taken before advancing, so the scan-line table, postage
            // stamp and color correction table are placed after the area in that order.
            image.getPaletteData().setExtensionOffset(offset[0]);
            offset[0] = (offset[0] & 0xffffffffL) + (area.getSize() & 0xffff) & 0xffffffffL;
            writeScanLineTable(image, offset);
            writePostageStamp(image, offset, imageBytesPerPixel);
            writeColorCorrectionTable(image, offset);
        } else {
            image.getPaletteData().setExtensionOffset(0);
        }
    }

    private static void writeFooter(PngImage2 image, long[] offset) {
        // The footer must be exactly 26 bytes.
        if (image.getPaletteData().getBytes().length != 26) {
            throw new FormatException("Footer.Length is wrong.");
        }
        offset[0] = (offset[0] & 0xffffffffL) + 26L & 0xffffffffL;
    }

    private static void writeImageId(PngImage2 image, long[] offset) {
        ImageOrColorMapData metadata = image.getMetadata();
        String imageId = metadata.getImageId();
        if (imageId != null) {
            int maxLength = 255;
            // One byte is reserved for the terminator, so a 300-character ID is cut to 254 instead
            // of 255.
            if (metadata.isNullTerminated()) {
                maxLength--;
            }
            TgaHeader header = image.getHeaderChunk();
            header.setIdLength((byte) MathUtils.min(imageId.length(), maxLength));
            // The stored length is a signed byte, so it is read back unsigned before being added.
            offset[0] = (offset[0] & 0xffffffffL) + (header.getIdLength() & 0xff) & 0xffffffffL;
        } else image.getHeaderChunk().setIdLength((byte) 0);
    }

    private static void writeImageData(PngImage2 image, long[] offset, int[] imageBitsPerPixels) {
        byte codingType = image.getCompressionMethod();
        // Coding type 0 leaves both the offset and the bytes per pixel untouched.
        if (codingType != 0) {
            PngHeaderWriter imageSpec;
            if ((imageSpec = image.getHeaderChunk().getImageSpec()) == null) {
                throw new FormatException("Header.ImageSpec is null.");
            }
            if ((imageSpec.getWidth() & 0xffff) == 0 || (imageSpec.getHeight() & 0xffff) == 0) {
                throw new FormatException("Header.ImageSpec.ImageWidth or Header.ImageSpec.ImageHeight is 0.");
            }
            byte[] imageData;
            if ((imageData = image.getMetadata().getImageData()) == null) {
                throw new FormatException("ImageOrColorMapData.ImageData is null.");
            }
            imageBitsPerPixels[0] = (TypeHelper.normalizeSize(MathUtils.ceil((imageSpec.getPixelDepth() & 0xff) / 8.0)));
            // The byte count must match width × height × bytes per pixel; 100×50 at 3 bytes needs
            // 15000.
            if (image.getWidth() * image.getHeight() * imageBitsPerPixels[0] != imageData.length) {
                throw new FormatException("ImageOrColorMapData.ImageData.Length has wrong size.");
            }
            // Coding types 9 to 11 are stored run-length encoded.
            if (codingType >= 9 && codingType <= 11) {
                // The data is encoded only to learn its encoded length, and the result is then
                // discarded.
                byte[] d = RunLengthEncoder.encode(imageData, image.getWidth(), image.getHeight());
                if (d == null) {
                    throw new FormatException("RLE Compression error. Check Image Data size.");
                }
                offset[0] = (offset[0] & 0xffffffffL) + (d.length & 0xffffffffL) & 0xffffffffL;
            } else {
                offset[0] = (offset[0] & 0xffffffffL) + (imageData.length & 0xffffffffL) & 0xffffffffL;
            }
        }
    }

    private static void writeScanLineTable(PngImage2 image, long[] offset) {
        ExtensionArea area = image.getChunkData();
        long[] table = area.getScanLineTable();
        if (table == null) {
            area.setScanLineOffset(0);
        } else {
            // Each entry takes 4 bytes, so a 480-row image adds 1920 bytes.
            if (table.length != image.getHeight()) {
                throw new FormatException("ExtensionArea.ScanLineTable.Length does not equals Height.");
            }
            area.setScanLineOffset(offset[0]);
            offset[0] = (offset[0] & 0xffffffffL) + (table.length * 4 & 0xffffffffL) & 0xffffffffL;
        }
    }
}
