/*
 * Parses the binary EPS wrapper. It is a 30-byte header holding a four-byte magic, unsigned 32-bit
 * offset/length pairs for a PostScript, a WMF and a TIFF section, and a 16-bit checksum. The base
 * class's hasSignature checks the magic. parseStream buffers the stream and hands it to
 * parseBytes, which validates the header and copies out each section. It reads the PostScript
 * text's DSC comments through readPostScript and the inherited processComment, then loads the
 * container with PostScript text rebuilt by toPostScript. Inherited Photoshop-block state is
 * cleared by reset at the start of parseBytes and before toPostScript rejects a null image.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.postscript;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ByteReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.Converter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.io.StringReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.encoding.Encoding;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.encoding.TextBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.metadata.MetadataParser;
import com.belvovio.signature.internal.c.a.pd.internal.eps.ImageContainer;
import com.belvovio.signature.internal.c.a.pd.internal.eps.EpsImageBase;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;

/// <summary>
/// Binary EPS format parser.
/// </summary>
public class EpsBinaryParser extends EpsParserBase {

    /// <summary>
    /// Format header size.
    /// </summary>
    private static final long HEADER_SIZE = 30;

    /// <summary>
    /// Format file magic.
    /// </summary>
    public static final byte[] MAGIC = {(byte) 0xC5, (byte) 0xD0, (byte) 0xD3, (byte) 0xC6};

    /// <summary>
    /// Gets the signature.
    /// </summary>
    /// <returns>Format signature.</returns>
    @Override
    public byte[] getSignature() {
        // The base class compares these bytes with the first four bytes of the input, so changing
        // this shared array changes format detection.
        return MAGIC;
    }

    /// <summary>
    /// Reads the PostScript header.
    /// </summary>
    /// <param name="psString">PS string</param>
    /// <param name="image">Image instance</param>
    /// <returns>EPS image instance filled with metadata, or null if no PostScript header was found</returns>
    public ImageContainer readPostScript(final String psString, final ImageContainer image) {
        // Each line goes to processComment, which fills header, title, creator, creation date,
        // page count and bounding box on the image and collects Photoshop hex lines into the
        // parser's buffer; the loop ends when the reader returns null or processComment returns
        // false.
        StringReader reader = new StringReader(psString);
        try {
            String line;
            while ((line = reader.readLine()) != null) {

                if (!processComment(line, image)) {
                    break;
                }
            }

            // Without a %! header line the text is not accepted as an EPS PostScript section, and
            // the null result is passed on by parseBytes.
            return StringUtils.isNullOrEmpty(image.getHeader()) ? null : image;
        } finally {
            // dispose runs even when processComment throws on a malformed bounding box or
            // Photoshop block.
            reader.dispose();
        }
    }

    /// <summary>
    /// Recreates PostScript string from structured image instance
    /// </summary>
    /// <param name="image">Structured image</param>
    /// <returns>Recreated PostScript string</returns>
    public String toPostScript(final ImageContainer image) {
        if (image == null) {
            // Clearing the half-collected Photoshop state lets this parser be reused after the
            // exception.
            reset();
            throw new ArgumentNullException("Can't get PostScript string from null EPS binary object");
        }

        // Only DSC header comments and empty Prolog and Setup sections are rebuilt; no other lines
        // of the source PostScript appear in the output.
        TextBuilder sb = new TextBuilder();
        if (!StringUtils.isNullOrEmpty(image.getHeader())) {
            sb.appendLine(StringUtils.concat(new String[] { POSTSCRIPT_HEADER, image.getHeader() }));
        }
        if (!StringUtils.isNullOrEmpty(image.getTitle())) {
            sb.appendLine(StringUtils.concat(new String[] { TITLE_COMMENT, " ", image.getTitle() }));
        }
        if (!StringUtils.isNullOrEmpty(image.getCreator())) {
            sb.appendLine(StringUtils.concat(new String[] { CREATOR_COMMENT, " ", image.getCreator() }));
        }
        if (!StringUtils.isNullOrEmpty(image.getCreationInfo())) {
            sb.appendLine(StringUtils.concat(new String[] { CREATION_DATE_COMMENT, " ", image.getCreationInfo() }));
        }
        if ((image.getSize() != null) && (image.getOrigin() != null)) {
            // The bounding box text is regenerated from origin and size, overwriting any stored
            // value: origin (0,0) and size (612,792) give "%%BoundingBox: 0 0 612 792". If either
            // is null, no bounding box line is written.
            image.setBoundingBox(StringUtils.format("{0} {1} {2} {3}", new Object[] { image.getOrigin().getX(), image.getOrigin().getY(), image.getSize().getX(), image.getSize().getY() }));
            sb.appendLine(StringUtils.concat(new String[] { BOUNDING_BOX_COMMENT, " ", image.getBoundingBox() }));
        }
        if (image.getPageNumber() != null) {
            sb.appendLine(StringUtils.concat(new Object[] { PAGES_COMMENT, " ", image.getPageNumber() }));
        }
        // These five section markers are written unconditionally, so even an image with no
        // optional fields produces them.
        sb.appendLine(END_COMMENTS);
        sb.appendLine(BEGIN_PROLOG);
        sb.appendLine(END_PROLOG);
        sb.appendLine(BEGIN_SETUP);
        sb.appendLine(END_SETUP);
        // %%Page: is written after the Setup section, unlike %%Pages:, which stays among the
        // header comments.
        if (image.getDefaultPageNumber() != null) {
            sb.appendLine(StringUtils.concat(new Object[] { PAGE_COMMENT, " ", image.getDefaultPageNumber() }));
        }

        return sb.toString();
    }

    /// <summary>
    /// Parses bytes to image instance.
    /// </summary>
    /// <param name="bytes">Image data.</param>
    /// <returns>Parsed image.</returns>
    @Override
    protected EpsImageBase parseBytes(final byte[] bytes) {
        // Clears Photoshop state from an earlier parse; otherwise a BeginPhotoshop line in this
        // file would be rejected as a duplicate.
        reset();

        // Offsets and lengths are masked to unsigned 32-bit values, so every comparison below
        // stays unsigned.
        long psStart = readPsOffset(bytes);
        // A PostScript offset below 30 would overlap the header; for example, offset 20 is
        // rejected.
        if ((psStart & 0xFFFFFFFFL) < HEADER_SIZE) {
            throw new ArgumentException("EPS Binary PostScript offset is less than header size");
        }

        long psLength = readPsLength(bytes);
        // Each section must end inside the array: psStart 30 with psLength 1000 needs at least
        // 1030 bytes. The sums are computed as long values, so two large unsigned values cannot
        // wrap.
        if (bytes.length < ((psStart & 0xFFFFFFFFL) + (psLength & 0xFFFFFFFFL))) {
            throw new ArgumentException("EPS Binary byte array size is less than needed for passed PostScript section size and offset");
        }
        long wmfStart = readWmfOffset(bytes);
        long wmfLength = readWmfLength(bytes);
        if (bytes.length < ((wmfStart & 0xFFFFFFFFL) + (wmfLength & 0xFFFFFFFFL))) {
            throw new ArgumentException("EPS Binary byte array size is less than needed for passed WMF section size and offset");
        }
        long tiffStart = readTiffOffset(bytes);
        long tiffLength = readTiffLength(bytes);
        if (bytes.length < ((tiffStart & 0xFFFFFFFFL) + (tiffLength & 0xFFFFFFFFL))) {
            throw new ArgumentException("EPS Binary byte array size is less than needed for passed TIFF section size and offset");
        }

        // The stored checksum passes if it equals the XOR of the first 28 bytes taken as 16-bit
        // words; a stored value of 0 or 0xFFFF skips the comparison.
        int checksumReaded = computeChecksum(bytes);
        int checksum = readChecksum(bytes);
        if (((checksum & 0xFFFF) != (checksumReaded & 0xFFFF)) && ((checksum & 0xFFFF) != 0xFFFF) && ((checksum & 0xFFFF) != 0)) {
            throw new ArgumentException("EPS Binary header checksum is invalid");
        }

        ImageContainer imageBase = null;
        // Arrays are allocated even for zero lengths, so loadPath receives empty arrays, not null,
        // for absent WMF or TIFF sections.
        byte[] psSection = new byte[(int) (psLength & 0xFFFFFFFFL)];
        byte[] wmfSection = new byte[(int) (wmfLength & 0xFFFFFFFFL)];
        byte[] tiffSection = new byte[(int) (tiffLength & 0xFFFFFFFFL)];
        if (((psLength & 0xFFFFFFFFL) > 0)) {
            // The offset and length fit in an int because the check above keeps their sum within
            // the array length.
            System.arraycopy(bytes, Converter.toInt(psStart), psSection, 0, Converter.toInt(psLength));

            // The section is decoded once, so the comment reader and MetadataParser see the same
            // text.
            String psString = Encoding.getInstance().decode(psSection, 0, psSection.length);
            imageBase = readPostScript(psString, ImageContainer.create(false));
            // A non-empty PostScript section without a %! header makes the whole parse return
            // null, even when WMF or TIFF sections are present.
            if (imageBase == null) {
                return null;
            }
            imageBase.applyDefaults();
            imageBase.setMetadata(MetadataParser.parse(psString));
        }

        if (((wmfLength & 0xFFFFFFFFL) > 0)) {
            System.arraycopy(bytes, Converter.toInt(wmfStart), wmfSection, 0, Converter.toInt(wmfLength));
        }

        if (((tiffLength & 0xFFFFFFFFL) > 0)) {
            System.arraycopy(bytes, Converter.toInt(tiffStart), tiffSection, 0, Converter.toInt(tiffLength));
        }
        if (imageBase == null) {
            // Reached only when psLength is 0, because a non-empty PostScript section either sets
            // imageBase or returns null above.
            imageBase = ImageContainer.create(true);
        }
        // The container gets PostScript text rebuilt from its parsed fields, not the decoded
        // psString, together with the raw WMF and TIFF bytes.
        imageBase.loadPath(toPostScript(imageBase), wmfSection, tiffSection);

        return imageBase;
    }

    /// <summary>
    /// Parses the stream to image instance
    /// </summary>
    /// <param name="stream">Stream with image data</param>
    /// <returns>Parsed image</returns>
    @Override
    protected EpsImageBase parseStream(final BaseStream stream) {
        // The whole stream is buffered, so its length must fit in an int; parseFromStream rewinds
        // to position 0 and hasSignature restores that position, so reading starts at the magic.
        byte[] bytes = new byte[(int) stream.getLength()];
        stream.read(bytes, 0, bytes.length);
        return parseBytes(bytes);
    }

    /// <summary>
    /// Reads the ps file offset.
    /// </summary>
    /// <param name="bytes">Bytes.</param>
    /// <returns>File offset.</returns>
    private static long readPsOffset(final byte[] bytes) {
        // Header layout after the magic at 0: PostScript offset at 4 and length at 8, WMF at 12
        // and 16, TIFF at 20 and 24, and the checksum at 28.
        return ByteReader.readUInt32(bytes, 4);
    }

    /// <summary>
    /// Reads the PS section length.
    /// </summary>
    /// <param name="bytes">Bytes.</param>
    /// <returns>Section length.</returns>
    private static long readPsLength(final byte[] bytes) {
        return ByteReader.readUInt32(bytes, 8);
    }

    /// <summary>
    /// Reads the WMF file offset.
    /// </summary>
    /// <param name="bytes">Bytes.</param>
    /// <returns>File offset.</returns>
    private static long readWmfOffset(final byte[] bytes) {
        return ByteReader.readUInt32(bytes, 12);
    }

    /// <summary>
    /// Reads the WMF section length.
    /// </summary>
    /// <param name="bytes">Bytes.</param>
    /// <returns>Section length.</returns>
    private static long readWmfLength(final byte[] bytes) {
        return ByteReader.readUInt32(bytes, 16);
    }

    /// <summary>
    /// Reads the TIFF file offset.
    /// </summary>
    /// <param name="bytes">Bytes.</param>
    /// <returns>File offset.</returns>
    private static long readTiffOffset(final byte[] bytes) {
        return ByteReader.readUInt32(bytes, 20);
    }

    /// <summary>
    /// Reads the TIFF section length.
    /// </summary>
    /// <param name="bytes">Bytes.</param>
    /// <returns>Section length.</returns>
    private static long readTiffLength(final byte[] bytes) {
        return ByteReader.readUInt32(bytes, 24);
    }

    /// <summary>
    /// Reads the checksum.
    /// </summary>
    /// <param name="bytes">Bytes.</param>
    /// <returns>Checksum.</returns>
    private static int readChecksum(final byte[] bytes) {
        // The checksum is a 16-bit field at 28, so the header ends at byte 30, matching
        // HEADER_SIZE.
        return ByteReader.readUInt16(bytes, 28);
    }

    /// <summary>
    /// Computes the checksum.
    /// </summary>
    /// <param name="bytes">Bytes.</param>
    /// <returns>Checksum.</returns>
    private static int computeChecksum(final byte[] bytes) {
        int checkSum = 0;
        // Stopping before offset 28 keeps the stored checksum out of its own XOR.
        for (int i = 0; i < 28; i += 2) {
            // XOR of the fourteen 16-bit words at offsets 0, 2, ..., 26, kept to 16 bits.
            checkSum = (checkSum & 0x0000FFFF ^ ByteReader.readUInt16(bytes, i) & 0x0000FFFF) & 0x0000FFFF;
        }
        return checkSum;
    }
}
