package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.postscript;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.FormatException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ByteFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.DateConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.IntFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.Converter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.encoding.Encoding;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.encoding.TextBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Image;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point;
import com.belvovio.signature.internal.c.a.pd.internal.eps.EpsImageBase;
import com.belvovio.signature.internal.c.a.pd.internal.io.MemoryStream;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.buffers.ByteStream;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.resources.ResourceListParser;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.resources.ResourceEntry;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.thumbnail.ImageResources;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.jpeg.JpegImage;

import java.text.DateFormat;
import java.text.ParseException;

/// <summary>
/// Base EPS parser.
/// </summary>
public abstract class EpsParserBase {

    /// <summary>
    /// Max length of hex string
    /// </summary>
    public static final int MAX_HEX_LENGTH = 0xFF;
    /// <summary>
    /// Comment start string
    /// </summary>
    public static final String COMMENT_PREFIX = "%%";

    /// <summary>
    /// PostScript header comment
    /// </summary>
    public static final String POSTSCRIPT_HEADER = "%!";

    /// <summary>
    /// Title comment
    /// </summary>
    public static final String TITLE_COMMENT = "%%Title:";

    /// <summary>
    /// Creator comment
    /// </summary>
    public static final String CREATOR_COMMENT = "%%Creator:";

    /// <summary>
    /// Creation date comment
    /// </summary>
    public static final String CREATION_DATE_COMMENT = "%%CreationDate:";

    /// <summary>
    /// Bounding box comment
    /// </summary>
    public static final String BOUNDING_BOX_COMMENT = "%%BoundingBox:";

    /// <summary>
    /// Pages comment
    /// </summary>
    public static final String PAGES_COMMENT = "%%Pages:";

    /// <summary>
    /// Default page comment
    /// </summary>
    public static final String PAGE_COMMENT = "%%Page:";

    /// <summary>
    /// Comment start string
    /// </summary>
    public static final String PERCENT_PREFIX = "%"; //EPS comments start with two percent sign, and embedded comments start with one percent sign

    /// <summary>
    /// End of comments section comment
    /// </summary>
    public static final String END_COMMENTS = "%%EndComments";

    /// <summary>
    /// Begining of Prolog section comment
    /// </summary>
    public static final String BEGIN_PROLOG = "%%BeginProlog";

    /// <summary>
    /// End of Prolog section comment
    /// </summary>
    public static final String END_PROLOG = "%%EndProlog";

    /// <summary>
    /// Begining of Setup section comment
    /// </summary>
    public static final String BEGIN_SETUP = "%%BeginSetup";

    /// <summary>
    /// End of Setup section comment
    /// </summary>
    public static final String END_SETUP = "%%EndSetup";

    /// <summary>
    /// End of file comment
    /// </summary>
    public static final String EOF_COMMENT = "%%EOF";

    /// <summary>
    /// Begining of Photoshop metadata comment
    /// </summary>
    public static final String BEGIN_PHOTOSHOP = "%BeginPhotoshop:";

    /// <summary>
    /// End of Photoshop metadata comment
    /// </summary>
    public static final String END_PHOTOSHOP = "%EndPhotoshop";

    /// <summary>
    /// Photoshop metadata buffer
    /// </summary>
    private final ByteStream resourceBuffer = new ByteStream();
    /// <summary>
    /// Identifies wether BeginPhotoshop comment was seen or not
    /// </summary>
    private boolean beginSeen = false;

    /// <summary>
    /// Identifies wether EndPhotoshop comment was seen or not
    /// </summary>
    private boolean endSeen = false;

    /// <summary>
    /// BeginPhotoshop metadata size,
    /// </summary>
    private int expectedSize = 0;

    /// <summary>
    /// Gets the signature.
    /// </summary>
    /// <returns>Format signature.</returns>
    public abstract byte[] getSignature();

    /// <summary>
    /// Resets parser state.
    /// </summary>
    public void reset() {
        // Clears the resource-block state so one parser instance can be reused across documents.
        // Every error path in this class calls reset before throwing for the same reason.
        resetState();
    }

    /// <summary>
    /// Checks signature.
    /// </summary>
    /// <param name="bytes">Bytes</param>
    /// <returns>True if the byte array starts with proper EPS signature.</returns>
    public boolean hasSignature(final byte[] bytes) {
        byte[] signature = getSignature();
        int sigLength = signature.length;
        // Input shorter than the signature gives false rather than an exception, e.g. a 3-byte
        // array against the 4-byte binary magic.
        if (bytes.length < sigLength) {
            return false;
        }

        for (int i = 0; i < sigLength; i++) {
            // Both sides are masked to 0..255, so signature bytes above 0x7F (negative as Java
            // bytes) compare correctly.
            if ((signature[i] & 0xFF) != (bytes[i] & 0xFF)) {
                return false;
            }
        }

        return true;
    }

    /// <summary>
    /// Checks signature.
    /// </summary>
    /// <param name="stream">Stream</param>
    /// <returns>True if the byte array starts with proper EPS signature.</returns>
    public boolean hasSignature(final BaseStream stream) {
        // The position is restored on every path, so callers see the stream untouched. The length
        // check below returns before any byte is read.
        long pos = stream.getPosition();

        byte[] signature = getSignature();

        int sigLength = signature.length;

        if ((stream.getPosition() + sigLength) > stream.getLength()) {
            return false;
        }

        for (int i = 0; i < sigLength; i++) {
            // readByte is compared against the unsigned value of the signature byte.
            if ((signature[i] & 0xFF) != stream.readByte()) {
                stream.setPosition(pos);
                return false;
            }
        }

        stream.setPosition(pos);

        return true;
    }

    /// <summary>
    /// Parses the specified bytes.
    /// </summary>
    /// <param name="bytes">Format bytes</param>
    /// <returns>Structured image.</returns>
    public EpsImageBase parseFromBytes(final byte[] bytes) {
        // Stale resource-block state from an earlier parse is cleared first. Null is returned when
        // the signature does not match.
        reset();
        EpsImageBase image = null;
        if (hasSignature(bytes)) {
            image = parseBytes(bytes);
        }
        return image;
    }

    /// <summary>
    /// Parses the specified stream.
    /// </summary>
    /// <param name="stream">Format stream</param>
    /// <returns>Structured image.</returns>
    public EpsImageBase parseFromStream(final BaseStream stream) {
        reset();
        // Rewinds so the signature is checked at the start of the data, not wherever the caller
        // left the stream.
        stream.setPosition(0L);
        EpsImageBase image = null;
        if (hasSignature(stream)) {
            image = parseStream(stream);
        }
        return image;
    }

    /// <summary>
    /// Processes the comment.
    /// </summary>
    /// <param name="line">Comment line</param>
    /// <param name="image">Image</param>
    /// <returns>Is line processed.</returns>
    public boolean processComment(final String line, final EpsImageBase image) {
        // Resource-block lines are handled before any header field, so hex and marker lines never
        // reach the field checks below.
        if (parseDscComment(line, image)) {
            return true;
        }

        String tmpStr;
        // Each field is taken only while it is still empty, so the first occurrence wins. An
        // "(atend)" value leaves the field empty, so a later line with the real value can still
        // fill it.
        if (StringUtils.isNullOrEmpty(image.getHeader()) && StringUtils.startsWith(line, POSTSCRIPT_HEADER)) {
            tmpStr = StringUtils.trim(StringUtils.removeFirst(line, POSTSCRIPT_HEADER, StringUtils.ORDINAL));
            if (!isAtEnd(tmpStr)) {
                image.setHeader(tmpStr);
            }
        } else if (StringUtils.isNullOrEmpty(image.getCreationInfo()) && StringUtils.startsWith(line, CREATION_DATE_COMMENT)) {
            tmpStr = StringUtils.trim(StringUtils.removeFirst(line, CREATION_DATE_COMMENT, StringUtils.ORDINAL));
            if (!isAtEnd(tmpStr)) {
                image.setCreationInfo(tmpStr);
                // The parenthesised form is unwrapped, then parsed with the default-locale date
                // format. On failure, both the date and the info text fall back to the unknown
                // marker.
                String dateStr = StringUtils.removeFirst(tmpStr, "(", StringUtils.ORDINAL);
                dateStr = StringUtils.removeFirst(dateStr, ")", StringUtils.ORDINAL);
                DateConverter dt = DateConverter.createUnknown();
                try {
                    image.setCreationDate(DateConverter.fromDate(DateFormat.getDateInstance().parse(dateStr)));
                } catch (final FormatException | ParseException e) {
                    image.setCreationDate(dt);
                    image.setCreationInfo(dt.toString());
                }
            }
        } else if (StringUtils.isNullOrEmpty(image.getTitle()) && StringUtils.startsWith(line, TITLE_COMMENT)) {
            tmpStr = StringUtils.trim(StringUtils.removeFirst(line, TITLE_COMMENT, StringUtils.ORDINAL));
            if (!isAtEnd(tmpStr)) {
                image.setTitle(tmpStr);
            }
        } else if (StringUtils.isNullOrEmpty(image.getCreator()) && StringUtils.startsWith(line, CREATOR_COMMENT)) {
            tmpStr = StringUtils.trim(StringUtils.removeFirst(line, CREATOR_COMMENT, StringUtils.ORDINAL));
            if (!isAtEnd(tmpStr)) {
                image.setCreator(tmpStr);
            }
        } else if ((image.getPageNumber() == null) && StringUtils.startsWith(line, PAGES_COMMENT)) {
            tmpStr = StringUtils.trim(StringUtils.removeFirst(line, PAGES_COMMENT, StringUtils.ORDINAL));
            if (!isAtEnd(tmpStr)) {
                image.setPageNumber(IntFormatter.parseInt(tmpStr));
            }
        } else if (image.getOrigin().isEmpty() && image.getSize().isEmpty() && StringUtils.startsWith(line, BOUNDING_BOX_COMMENT)) {
            parseBoundingBox(line, image);
        }

        // Every line counts as processed, including lines no branch recognised.
        return true;
    }

    /// <summary>
    /// Parses bytes to image instance
    /// </summary>
    /// <param name="bytes">Image data</param>
    /// <returns>Parsed image.</returns>
    protected abstract EpsImageBase parseBytes(byte[] bytes);

    /// <summary>
    /// Parses the stream to image instance
    /// </summary>
    /// <param name="stream">Stream with image data</param>
    /// <returns>Parsed image</returns>
    protected abstract EpsImageBase parseStream(final BaseStream stream);

    /// <summary>
    /// Converts EPS structured image to byte array
    /// </summary>
    /// <param name="image">EPS image</param>
    /// <returns>Byte array</returns>
    protected byte[] buildDocumentBytes(final EpsImageBase image) {
        // The output holds only the resource comments built below; no other image field is
        // serialised here.
        TextBuilder sb = new TextBuilder();
        String[] commentsArray = buildPhotoshopComments(image);
        for (String str : commentsArray) {
            sb.appendLine(str);
        }
        return Encoding.getInstance().encode(sb.toString());
    }

    /// <summary>
    /// Creates Photoshop metadata
    /// </summary>
    protected String[] buildPhotoshopComments(final EpsImageBase image) {
        ObjectList<String> commentsList = new ObjectList<String>();
        // Without a cached image the result is an empty array.
        if (image.getCachedImage() != null) {
            ImageResources nativeResources = new ImageResources(image.getCachedImage());
            // Stored as a single entry with id 1036, one of the two ids parsePhotoshopBlock
            // accepts, so the output can be read back by this parser.
            byte[] nativeBytes = ResourceListParser.serialize(new ResourceEntry((short) 1036,
                                                                            nativeResources.getResourceBytes()));
            int bytesLength = nativeBytes.length;
            // The count in the begin line must equal the decoded byte count, or
            // parsePhotoshopBlock rejects the block.
            commentsList.addItem(StringUtils.concat(new String[] { BEGIN_PHOTOSHOP, " ", IntFormatter.toString(bytesLength) }));
            int commentIndex = 0;
            for (int i = 0; i < bytesLength; i++) {
                String hex = ByteFormatter.formatByte(nativeBytes[i], "X2");
                // Each line holds 32 bytes, which is 64 hex characters and below MAX_HEX_LENGTH.
                // For example, 70 bytes give lines of 32, 32 and 6 bytes. commentIndex is the list
                // index of the current hex line; index 0 is the begin line.
                if ((i % 32) == 0) {
                    commentIndex++;
                    commentsList.addItem(StringUtils.concat(new String[] { "% ", hex }));
                } else {
                    commentsList.set_Item(commentIndex, commentsList.get_Item(commentIndex) + hex);
                }
            }
            commentsList.addItem(END_PHOTOSHOP);
        }
        return commentsList.toArray(new String[0]);
    }

    /// <summary>
    /// Parses BoundingBox.
    /// </summary>
    /// <param name="line">BoundingBox line</param>
    /// <param name="image">EPS image instance</param>
    private void parseBoundingBox(final String line, final EpsImageBase image) {

        String tmpStr = StringUtils.trim(StringUtils.removeFirst(line, BOUNDING_BOX_COMMENT, StringUtils.ORDINAL));

        // Like the other fields, "(atend)" is deferred, leaving origin and size empty for a later line.
        if (isAtEnd(tmpStr)) {
            return;
        }
        image.setBoundingBox(tmpStr);

        // Runs of spaces yield empty pieces, which are skipped, so "0  0 100 50" still gives four
        // values.
        String[] split = StringUtils.split(tmpStr, ' ');
        String[] values = new String[4];
        int tmpNumber = 0;
        for (String value : split) {
            if (StringUtils.isNullOrEmpty(value)) {
                continue;
            }
            values[tmpNumber++] = value;
        }

        if (tmpNumber < 4) {
            reset();
            throw new ArgumentException(StringUtils.concat(new String[] { "BoundingBox arguments are not valid. BoundingBox line: ", line }));
        }

        // Values are stored as given. "10 20 110 70" gives origin (10,20) and size (110,70);
        // nothing is subtracted.
        image.setOrigin(new Point(IntFormatter.parseInt(values[0]), IntFormatter.parseInt(values[1])));
        image.setSize(new Point(IntFormatter.parseInt(values[2]), IntFormatter.parseInt(values[3])));
    }

    /// <summary>
    /// Checks whether property value has "at end" value
    /// </summary>
    private boolean isAtEnd(final String tmpStr) {
        // Exact, case-sensitive match. Callers trim the value first.
        return "(atend)".equals(tmpStr);
    }

    /// <summary>
    /// Parses a DSC comment.
    /// </summary>
    /// <param name="line">Comment line.</param>
    /// <param name="image">Image.</param>
    private boolean parseDscComment(final String line, final EpsImageBase image) {
        // Both markers start with a single "%", so they must be matched here before the
        // single-percent test below would take them as hex data.
        if (StringUtils.startsWith(line, BEGIN_PHOTOSHOP)) {
            return beginPhotoshop(line);
        }
        if (StringUtils.startsWith(line, END_PHOTOSHOP)) {
            // A valid block has exactly one begin marker, then one end marker, with at least one
            // decoded byte between them.
            if (!beginSeen) {
                reset();
                throw new ArgumentException("EndPhotoshop DSC comment appeared, but BeginPhotoshop hadn't");
            }

            if (endSeen) {
                reset();
                throw new ArgumentException("EndPhotoshop DSC comment appears more than once");
            }

            endSeen = true;
            if (resourceBuffer.getSize() == 0) {
                reset();
                throw new ArgumentException("Begin(End)Photoshop DSC comments appeared, but Image resource block is invalid");
            }

            parsePhotoshopBlock(image);
            return true;
        }

        // Only single-percent lines between the begin and end markers are hex data. "%%" and "%!"
        // lines fall through to field handling.
        if (!beginSeen || endSeen || !StringUtils.startsWith(line, PERCENT_PREFIX)
            || StringUtils.startsWith(line, POSTSCRIPT_HEADER) || StringUtils.startsWith(line, COMMENT_PREFIX)) {
            return false;

        }

        return parseHexData(line, image);
    }

    /// <summary>
    /// Resets the state.
    /// </summary>
    private void resetState() {
        expectedSize = 0;
        beginSeen = false;
        endSeen = false;
        resourceBuffer.clear();
    }

    /// <summary>
    /// Begins Photoshop metadata block
    /// </summary>
    private boolean beginPhotoshop(final String line) {
        if (beginSeen) {
            reset();
            throw new ArgumentException("BeginPhotoshop DSC comment appears more than once");
        }

        // This is the declared byte count; it is checked against the decoded size when the end
        // marker arrives.
        expectedSize = IntFormatter.parseInt(StringUtils.trim(
                StringUtils.removeFirst(line, BEGIN_PHOTOSHOP, StringUtils.ORDINAL)));

        // A fresh block starts with an empty buffer.
        resourceBuffer.clear();
        beginSeen = true;
        return true;
    }

    /// <summary>
    /// Parses hex data.
    /// </summary>
    /// <param name="line">The line.</param>
    private boolean parseHexData(final String line, final EpsImageBase image) {
        // "% 0A1B" becomes "0A1B", which adds two bytes to the buffer.
        final String alignedHexChunk = StringUtils.trim(StringUtils.removeFirst(line, PERCENT_PREFIX, StringUtils.ORDINAL));

        final int length = alignedHexChunk.length();

        // The limit applies to the trimmed hex text, not to the decoded bytes.
        if (length > MAX_HEX_LENGTH) {
            reset();
            throw new ArgumentOutOfRangeException(StringUtils.concat(new String[] { "Hex string length max value is 255, actual is ", IntFormatter.toString(length) }));
        }

        // Two hex characters form one byte.
        for (int i = 0; i < length; i += 2) {
            resourceBuffer.writeByte(Converter.parseRadix(StringUtils.substring(alignedHexChunk, i, 2), 16));
        }
        return true;
    }

    /// <summary>
    /// Parses the metadata block.
    /// </summary>
    /// <param name="image">Image.</param>
    private void parsePhotoshopBlock(final EpsImageBase image) {
        // The sizes must match exactly. For example, a begin line of 70 followed by 69 decoded
        // bytes throws.
        if (resourceBuffer.getSize() != expectedSize) {
            reset();
            throw new ArgumentException(StringUtils.format("BeginPhotoshop metadata size argument was {0}, but actual size is {1}", new Object[] { expectedSize, resourceBuffer.getSize() }));
        }

        ObjectList<ResourceEntry> resources = ResourceListParser.parse(resourceBuffer.toByteArray());
        for (int i = 0, s = resources.size(); i < s; i++) {
            ResourceEntry entry = resources.get_Item(i);
            // Only the first entry with id 1033 or 1036 is used; later entries are ignored.
            if ((entry.getId() == 1033) || (entry.getId() == 1036)) {
                ImageResources imageResources = ImageResources.fromBytes(entry.getData());
                image.setImageSource(imageResources);
                // The cached image must be set before buildDocumentBytes, which reads it to
                // rebuild the comments stored as image data.
                image.setCachedImage(TypeHelper.cast(Image.fromStream(new MemoryStream(imageResources.getStreamData())), JpegImage.class));
                image.setImageData(buildDocumentBytes(image));
                break;
            }
        }
    }
}
