/*
 * Shared parsing for the EPS variants. create picks a subclass from a file type code, and load
 * checks that subclass's signature at the start of the stream before delegating to readImage.
 * parseHeader walks the PostScript comment lines to fill an EpsImage. It hands preview and
 * Photoshop blocks to EpsInterchangeFormat and EpsPhotoshopReader, which consume lines from the
 * same reader, and parses bounding boxes and coordinates locally. toPhotoshopComment reverses the
 * Photoshop parsing by turning a thumbnail back into hex comment lines.
 */
package com.belvovio.signature.internal.eps;

import com.belvovio.signature.internal.c.a.i.PointF;
import com.belvovio.signature.internal.c.a.i.RectangleF;
import com.belvovio.signature.internal.c.a.i.fileformats.eps.EpsBinaryImage;
import com.belvovio.signature.internal.c.a.i.fileformats.eps.EpsImage;
import com.belvovio.signature.internal.vendor.graphics.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.array.DateTime2;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.DoubleHashes;
import com.belvovio.signature.internal.array.IntParser;
import com.belvovio.signature.internal.array.ByteUtils;
import com.belvovio.signature.internal.array.CharConverter;
import com.belvovio.signature.internal.core.platform.runtime.internal.globalization.CultureInfo2;
import com.belvovio.signature.internal.core.platform.runtime.internal.globalization.DateTimeFormatInfo;
import com.belvovio.signature.internal.c.a.i.internal.collections.IntDictionary2;
import com.belvovio.signature.internal.encoding.Encoding2;
import com.belvovio.signature.internal.encoding.TextBuilder2;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.common.graphics.imaging.internal.thumbnail.PhotoshopThumbnail;
import com.belvovio.signature.internal.c.a.i.internal.imageresources.ImageResourceBlock;
import com.belvovio.signature.internal.c.a.i.internal.imageresources.ImageResourceBlocks;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;
import com.belvovio.signature.internal.c.a.i.system.io.StreamReader;

/**
 * Base abstract class for EPS format specific logic.
 */
public abstract class EpsFormat {
    public abstract byte[] getSignature();

    /**
     * Text encoding by default; the binary subclass overrides this.
     */
    public Encoding2 getEncoding() {
        return Encoding2.getTextEncoding();
    }

    /**
     * Code 0 maps to the binary format and 1 to the interchange format; any other value returns
     * null.
     */
    public static EpsFormat create(short fileType) {
        EpsFormat format = null;
        switch (fileType) {
            case 0:
                format = new EpsBinaryFormat();
                break;
            case 1:
                format = new EpsInterchangeFormat();
                break;
        }
        return format;
    }

    /**
     * Compares the signature with the bytes at the current position and restores that position
     * whether or not they match; a stream too short to hold the signature fails without reading.
     */
    public final boolean matchesSignature(Stream stream) {
        long pos = stream.getPosition();
        byte[] signature = getSignature();
        if (stream.getPosition() + signature.length > stream.getLength()) {
            return false;
        }

        for (byte b : signature) {
            // Masking makes signature bytes above 0x7F compare as values 128 to 255.
            if ((b & 0xff) != stream.readByte()) {
                stream.setPosition(pos);
                return false;
            }
        }

        stream.setPosition(pos);
        return true;
    }

    /**
     * Always checks from position 0, and returns null rather than throwing when the signature does
     * not match.
     */
    public final EpsImage load(Stream stream) {
        stream.setPosition(0);
        EpsImage result = null;
        if (this.matchesSignature(stream)) {
            result = readImage(stream);
        }

        return result;
    }

    protected abstract EpsImage readImage(Stream stream);

    /*
     * Convert image photoshop data into %Photoshop comment lines.
     * The thumbnail is stored as an image resource block and written out as hex comment lines.
     */
    public static String toPhotoshopComment(EpsImage image) {
        // Returns an empty string when the image has no thumbnail.
        TextBuilder2 sb = new TextBuilder2();
        if (image.getPhotoshopThumbnail() != null) {
            PhotoshopThumbnail photoshopThumbnail = new PhotoshopThumbnail(image.getPhotoshopThumbnail());
            // The thumbnail is always written under resource id 0x40c, whatever id it was read
            // from.
            ImageResourceBlock block = new ImageResourceBlock((short) 0x40c, photoshopThumbnail.toByteArray());
            byte[] photoshopData = ImageResourceBlocks.blockToBytes(block);
            final int len = photoshopData.length;
            final int charsPerLine = 64;
            // Each line holds 64 hex characters, which carry 32 bytes.
            final int bytesPerLine = charsPerLine / 2;
            int counter = 0;
            StringBuilder lineBuf = new StringBuilder();
            // The header line carries the byte count, for example "%BeginPhotoshop: 70".
            sb.appendLine(StringFormatter.concat(new String[]{"%BeginPhotoshop:", " ", IntParser.format(len)}));
            for (int i = 0; i < len; i += 1) {
                String hex = ByteUtils.toByteString(photoshopData[i], "X2");
                // A new "% " line starts every 32 bytes, and the previous full line is flushed
                // first; 70 bytes give lines of 32, 32 and 6 bytes.
                if (counter++ % bytesPerLine == 0) {
                    if (lineBuf.length() > 0) {
                        sb.appendLine(lineBuf.toString());
                    }
                    lineBuf.setLength(0);
                    lineBuf.append("% ");
                }
                lineBuf.append(hex);
            }
            // Flushes the last, possibly partial, line.
            if (lineBuf.length() > 0) {
                sb.appendLine(lineBuf.toString());
            }

            sb.appendLine("%EndPhotoshop");
        }

        return sb.toString();
    }

    private static void parseBoundingBox(String line, EpsImage image) {
        String bboxLine = StringFormatter.trim(StringFormatter.replace(line, "%%BoundingBox:", StringFormatter.EMPTY));
        // A value of "(atend)" defers the box to a later comment, so nothing is set and a later
        // %%BoundingBox line can still fill it.
        if (isAtEndMarker(bboxLine)) {
            return;
        }

        String[] lineSplit = StringFormatter.split(bboxLine, new char[]{' '}, (short) 1);
        float[] numbers = new float[lineSplit.length];
        for (int i = 0; i < lineSplit.length; i++) {
            numbers[i] = parseCoordinate(lineSplit[i]);
        }

        // Exactly four numbers are required; all tokens are parsed before this count is checked.
        if (numbers.length != 4) {
            throw new ArgumentException(StringFormatter.concat(new String[]{"BoundingBox arguments are invalid. BoundingBox: ", line}));
        }

        // Width and height are the differences between the corners, so "0 0 612 792" becomes x 0,
        // y 0, width 612, height 792.
        PointF leftTopCorner = new PointF(numbers[0], numbers[1]);
        PointF rightBottomCorner = new PointF(numbers[2], numbers[3]);
        image.setBoundingBox(new RectangleF(leftTopCorner.getX(),
                leftTopCorner.getY(),
                rightBottomCorner.getX() - leftTopCorner.getX(),
                rightBottomCorner.getY() - leftTopCorner.getY()));
    }

    private static boolean isAtEndMarker(String s) {
        return "(atend)".equals(s);
    }

    //Parse coordinate string with both "," and "." separators
    //@return Returns floating point number
    private static float parseCoordinate(String value) {
        String originalValue = value;
        IntDictionary2<String, Integer> separators = new IntDictionary2<>();
        int valueLength = value.length();
        for (int i = 0; i < valueLength; i++) {
            String s = CharConverter.toString(value.charAt(i));
            if (",".equals(s) || ".".equals(s)) {
                if (separators.containsKey(s)) {
                    separators.put(s, (separators.getValue(s) + 1));
                } else {
                    separators.add(s, 1);
                }
            }
        }

        // Holds the last single-occurrence separator the loop meets. If both occur once, the other
        // one stays in the string, parseFloat throws, and the fallback below is used.
        String firstSingleMatch = null;
        for (IntDictionary2.Entry<String, Integer> item : separators) {
            if (item.getValue() == 1) {
                firstSingleMatch = (String) item.getKey();
                continue;
            }
            value = StringFormatter.replace(value, (String) item.getKey(), "");
        }

        if (firstSingleMatch != null) {
            value = StringFormatter.replace(value, firstSingleMatch, ".");
        }

        float result;
        try {
            result = (float) Float.parseFloat(value);
        } catch (RuntimeException e) {
            result = (float) DoubleHashes.parse(originalValue, CultureInfo2.getInvariantCulture());
        }

        return result;
    }

    /*
     * Parse EPS postscript header comments
     * %! - comment is converted to PostScriptVersion property
     * %%BeginPreview
     * %BeginPhotoshop - comment is parsed as photoshop source data.
     * %%BeginDefaults - [ViewingOrientation] can be placed in this part of defaults
     * %%CreationDate
     * %%Title
     * %%Creator
     * %%Pages - this comment is read only while the page count is not set yet
     * %%BoundingBox
     */
    public static EpsImage parseHeader(Stream stream, EpsImage image) {
        // The reader's encoding follows the image type: binary for an EpsBinaryImage, text
        // otherwise.
        Encoding2 encoding = TypeHelper.isInstanceOf(image, EpsBinaryImage.class) ? Encoding2.getBinaryEncoding() : Encoding2.getTextEncoding();
        StreamReader reader = new StreamReader(stream, encoding);
        String line;
        while ((line = reader.readLine()) != null) {
            // Lines that are not comments, including the PostScript program itself, are skipped.
            if (!StringFormatter.startsWith(line, "%")) {
                continue;
            }
            //Parse postscript version
            if (StringFormatter.startsWith(line, "%!")) {
                // A later %! line overwrites the version read earlier.
                String postscriptVersion = StringFormatter.trim(StringFormatter.replace(line, "%!", StringFormatter.EMPTY));
                if (!isAtEndMarker(postscriptVersion)) {
                    image.setPostScriptVersion(postscriptVersion);
                }
            }

            //Parse EPS preview
            else if (StringFormatter.startsWith(line, "%%BeginPreview:")) {
                // parsePreview and parsePhotoshop read further lines from the same reader, so the
                // bodies of those blocks are consumed there and never reach this loop.
                EpsInterchangeFormat.parsePreview(line, reader, image);
            }

            //Parse EPS photoshop data
            else if (StringFormatter.startsWith(line, "%BeginPhotoshop:")) {
                EpsPhotoshopReader.parsePhotoshop(line, reader, image);
            }

            // parse creation date
            else if (StringFormatter.startsWith(line, "%%CreationDate:")) {
                String creationDate = StringFormatter.trim(StringFormatter.replace(line, "%%CreationDate:", StringFormatter.EMPTY));
                if (!isAtEndMarker(creationDate)) {
                    creationDate = StringFormatter.replace(creationDate, "(", StringFormatter.EMPTY);
                    creationDate = StringFormatter.replace(creationDate, ")", StringFormatter.EMPTY);
                    try {
                        // An unparsable date is ignored and leaves the creation date unset.
                        image.setCreationDate(DateTime2.parse(creationDate, DateTimeFormatInfo.getInvariantInfo()));
                    } catch (RuntimeException e) {
                        //ignored
                    }
                }
            }

            //Parse 'Title' comment
            else if (StringFormatter.startsWith(line, "%%Title:")) {
                String title = StringFormatter.trim(StringFormatter.replace(line, "%%Title:", StringFormatter.EMPTY));
                if (!isAtEndMarker(title)) {
                    image.setTitle(title);
                }
            }

            //Parse 'Creator' comment
            else if (StringFormatter.startsWith(line, "%%Creator:")) {
                String creator = StringFormatter.trim(StringFormatter.replace(line, "%%Creator:", StringFormatter.EMPTY));
                if (!isAtEndMarker(creator)) {
                    image.setCreator(creator);
                }
            }

            //Parse number of pages
            else if (StringFormatter.startsWith(line, "%%Pages:") && image.getPagesCount() == null) {
                String pagesCount = StringFormatter.trim(StringFormatter.replace(line, "%%Pages:", StringFormatter.EMPTY));
                if (!isAtEndMarker(pagesCount)) {
                    image.setPagesCount(IntParser.parse(pagesCount));
                }

            }

            //Parse EPS bounding box
            else if (StringFormatter.startsWith(line, "%%BoundingBox:") && image.getBoundingBox().isEmpty()) {
                EpsFormat.parseBoundingBox(line, image);
            }

            //Parse EPS defaults
            else if (StringFormatter.startsWith(line, "%BeginDefaults:")) {
                boolean viewingOrientation = false;
                // Consumes every line up to %EndDefaults or the end of the stream; the flag is
                // true if any of those lines mentions ViewingOrientation.
                while ((line = reader.readLine()) != null && !"%EndDefaults".equals(line)) {
                    if (StringFormatter.contains(line, "ViewingOrientation")) {
                        viewingOrientation = true;
                    }
                }

                image.setViewingOrientation(viewingOrientation);
            }
        }

        // A header without a non-empty %! line is rejected.
        if (StringFormatter.isNullOrEmpty(image.getPostScriptVersion())) {
            throw new ArgumentException("PostScript version");
        }

        return image;
    }
}
