/*
 * Decodes one fill record into a CdrFill and stores it in the document's fill table under the id
 * read at the start of the record. read checks the target type, reads the id and the fill type,
 * then branches on the fill type. The branches read a solid color, a gradient with its stops, or
 * one of several image fills, and each skips bytes by amounts that depend on the file version.
 * Every color read is converted to ARGB through the reader's color profiles before it is stored.
 * All reads go in sequence on one stream, so each skip width must match the version's layout or
 * every later field shifts.
 */
package com.belvovio.signature.internal.c.a.i.internal.cdrobjectreaders;

import com.belvovio.signature.internal.c.a.i.fileformats.cdr.objects.CdrFill;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.objects.CdrObject;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.types.CdrColor;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.types.CdrGradient;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.types.CdrGradientStop;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.types.CdrImageFill;
import com.belvovio.signature.internal.c.a.i.internal.cdr.loader.CdrReader;
import com.belvovio.signature.internal.c.a.i.internal.rgb.CdrColorConverter;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

public class CdrFillReader extends CdrObjectReader {
    @Override
    protected void read(com.belvovio.signature.internal.c.a.i.internal.cdrloader.CdrRecordReader reader, CdrReader cdrReader, CdrObject obj, int objSize) {
        short fillType;
        CdrColor color1;
        CdrColor color2;
        CdrGradient gradient;
        CdrImageFill imageFill;
        // An object that is not a CdrFill returns here before any byte is read, so the stream
        // position is unchanged and nothing is stored.
        CdrFill fill = TypeHelper.as(obj, CdrFill.class);
        if (fill == null) {
            return;
        }
        int fillId = reader.readInt32();
        int subType = 0;
        Stream stream = reader.getStream();
        int version = cdrReader.getVersion();
        // From version 1300 on, 8 extra bytes lie between the id and the fill type.
        if (version >= 1300) {
            stream.seek(8, 1);
        }

        fillType = reader.readInt16();
        // These defaults are kept for any fill type the switch does not fill in, so such a fill
        // still gets two colors, an empty gradient and a null image fill rather than null colors
        // or a null gradient.
        color1 = new CdrColor();
        color2 = new CdrColor();
        imageFill = null;
        gradient = new CdrGradient();
        switch (fillType) {
            case 1:
                // Type 1 is a solid fill: only color1 is read, after a skip of 13 bytes from
                // version 1300 on or 2 bytes before that.
                stream.seek((version >= 1300) ? 13 : 2, 1);
                color1 = reader.readColor(version);
                break;
            case 2: {
                stream.seek((version >= 1300) ? 8 : 2, 1);
                // The gradient type is taken as an unsigned byte, so 0xFF gives 255, not -1.
                gradient.setType(reader.readByte() & 0xFF);
                // The edge offset width depends on the version: 16 bits from 1300, 32 bits for 600
                // to 1299, and 16 bits below 600, each after its own skip.
                if (version >= 1300) {
                    stream.seek(17, 1);
                    gradient.setEdgeOffset(reader.readInt16());
                } else if (version >= 600) {
                    stream.seek(19, 1);
                    gradient.setEdgeOffset(reader.readInt32());
                } else {
                    stream.seek(11, 1);
                    gradient.setEdgeOffset(reader.readInt16());
                }
                gradient.setAngle(reader.readAngle(cdrReader.getIndexSize()));
                gradient.setCenterXOffset(reader.readCoordinate(cdrReader.getIndexSize()));
                gradient.setCenterYOffset(reader.readCoordinate(cdrReader.getIndexSize()));
                if (version >= 600) {
                    stream.seek(2, 1);
                }
                // Only the low byte of the dword is kept as the mode.
                gradient.setMode((byte)(reader.readDword(cdrReader.getIndexSize()) & 0xFF) & 0xFF);
                // The midpoint is stored as a fraction: a byte of 50 gives 0.5.
                gradient.setMidPoint((double)(reader.readByte() & 0xFF) / 100.0D);
                stream.seek(1L, 1);
                // Only the low 16 bits are kept, in a short, so a stored value of 0x8000 or more
                // becomes negative and the loop below reads no stops.
                short stopsCount = (short) (reader.readDword(cdrReader.getIndexSize()) & 0xFFFF);
                if (version >= 1300) {
                    stream.seek(3, 1);
                }
                for (int i = 0; i < stopsCount; i++) {
                    CdrGradientStop stop = new CdrGradientStop();
                    CdrColor color = reader.readColor(version);
                    stop.setColor(color);
                    // Each stop color is converted to ARGB as soon as it is read, in the same way
                    // color1 and color2 are converted after the switch.
                    color.setRgbColorValue(CdrColorConverter.toArgb2(color, cdrReader.getColorProfiles()));
                    // Padding before each stop offset is 26 bytes from version 1400, 5 bytes for
                    // 1300 to 1399, and none before that. From 1300 on, 3 more bytes follow each
                    // offset.
                    if (version >= 1400) {
                        stream.seek(26, 1);
                    } else if (version >= 1300) {
                        stream.seek(5, 1);
                    }
                    // The stop offset is a percentage of the low word: a value of 25 gives 0.25.
                    stop.setOffset((double)(reader.readDword(cdrReader.getIndexSize()) & 0xFFFF) / 100.0D);
                    if (version >= 1300) {
                        stream.seek(3, 1);
                    }
                    gradient.getStops().addItem(stop);
                }
                break;
            }
            // Types 7 and 8 share one layout: image id, size, offsets for old versions, rotation,
            // flags, then two colors.
            case 7:
            case 8: {
                double width, height, xOffset = 0.0D, yOffset = 0.0D;
                if (version >= 1300) {
                    stream.seek(8, 1);
                } else {
                    stream.seek(2, 1);
                }
                int imageId = reader.readInt32();
                int w = reader.readCoordinate(cdrReader.getIndexSize());
                int h = reader.readCoordinate(cdrReader.getIndexSize());
                // Below version 900 the offsets are stored as int16 hundredths, so 150 gives 1.5.
                // From 900 on those 4 bytes are skipped and the offsets stay 0.
                if (version < 900) {
                    xOffset = (double)reader.readInt16() / 100.0D;
                    yOffset = (double)reader.readInt16() / 100.0D;
                } else {
                    stream.seek(4, 1);
                }
                double rotationAngle = (double)reader.readInt16() / 100.0D;
                byte flags = reader.readByte();
                // The divisor is 1000 below version 600 and 254000 from 600 on. For example, w =
                // 254000 at version 600 gives a width of 1.0.
                width = w / ((version < 600) ? 1000.0D : 254000.0D);
                height = h / ((version < 600) ? 1000.0D : 254000.0D);
                boolean tile = false;
                // Below version 900, flag bit 0x4 sets tile and switches the size to hundredths,
                // so w = 250 gives 2.5.
                if ((flags & 0xFF & 0x4) != 0 && version < 900) {
                    tile = true;
                    width = w / 100.0D;
                    height = h / 100.0D;
                }
                // The skip before color1 is 6 bytes from version 1300 on, otherwise 1.
                stream.seek((version >= 1300) ? 6 : 1, 1);
                color1 = reader.readColor(version);
                if (version >= 1300) {
                    if (subType == 148 || (version >= 1600 && subType == 140)) {
                        stream.seek(31, 1);
                    } else {
                        stream.seek(10, 1);
                    }
                }
                color2 = reader.readColor(version);
                imageFill = new CdrImageFill(imageId, width, height, tile, xOffset, yOffset, rotationAngle, flags);
                break;
            }
            case 9: {
                // Below version 600, the fill type is stored as 10 instead of 9.
                if (version < 600) {
                    fillType = 10;
                }
                stream.seek(2, 1);
                int imageId = reader.readDword(cdrReader.getIndexSize());
                if (version >= 1600) {
                    stream.seek(26, 1);
                } else if (version >= 1300) {
                    stream.seek(2, 1);
                }
                int w = reader.readDword(cdrReader.getIndexSize());
                int h = reader.readDword(cdrReader.getIndexSize());
                double xOffset = 0.0D, yOffset = 0.0D;
                if (version < 900) {
                    xOffset = (double)reader.readInt16() / 100.0D;
                    yOffset = (double)reader.readInt16() / 100.0D;
                } else {
                    stream.seek(4, 1);
                }
                double rotationAngle = (double)reader.readInt16() / 100.0D;
                byte flags = reader.readByte();
                double width = w / ((version < 600) ? 1000.0D : 254000.0D);
                double height = h / ((version < 600) ? 1000.0D : 254000.0D);
                boolean flag1 = false;
                if ((flags & 0xFF & 0x4) != 0 && version < 900) {
                    flag1 = true;
                    width = w / 100.0D;
                    height = h / 100.0D;
                }
                // After the common fields, 17 bytes (from version 1300) or 21 bytes are skipped.
                // From version 600 on, the image id read there replaces the one read earlier.
                stream.seek((version >= 1300) ? 17 : 21, 1);
                if (version >= 600) {
                    imageId = reader.readDword(cdrReader.getIndexSize());
                }
                imageFill = new CdrImageFill(imageId, width, height, flag1, xOffset, yOffset, rotationAngle, flags);
                break;
            }
            case 10: {
                if (version >= 1300) {
                    // From version 1300, the chunk skipper stops just after the last chunk it
                    // consumed. The further 4-byte rewind makes the image id read start 4 bytes
                    // before that point.
                    skipPowerClipChunks(cdrReader, reader);
                    stream.seek(-4, 1);
                } else {
                    stream.seek(2, 1);
                }
                int imageId = reader.readDword(cdrReader.getIndexSize());
                int w = reader.readDword(cdrReader.getIndexSize());
                int h = reader.readDword(cdrReader.getIndexSize());
                double xOffset = 0.0D, yOffset = 0.0D;
                if (version < 900) {
                    xOffset = (double)reader.readInt16() / 100.0D;
                    yOffset = (double)reader.readInt16() / 100.0D;
                } else {
                    stream.seek(4, 1);
                }
                double rotationAngle = (double)reader.readInt16() / 100.0D;
                byte flags = reader.readByte();
                double width = w / ((version < 600) ? 1000.0D : 254000.0D);
                double height = h / ((version < 600) ? 1000.0D : 254000.0D);
                boolean flag1 = false;
                if ((flags & 0xFF & 0x4) != 0 && version < 900) {
                    flag1 = true;
                    width = w / 100.0D;
                    height = h / 100.0D;
                }
                stream.seek((version >= 1300) ? 17 : 21, 1);
                if (version >= 600) {
                    imageId = reader.readDword(cdrReader.getIndexSize());
                }
                imageFill = new CdrImageFill(imageId, width, height, flag1, xOffset, yOffset, rotationAngle, flags);
                break;
            }
            // Type 11 starts with width and height 1, zero offsets and rotation, flags 0 and the
            // tile flag set. Below version 600 only the image id is read, so these defaults are
            // kept, and the stored type becomes 10.
            case 11: {
                if (version < 600) {
                    fillType = 10;
                }
                if (version >= 1300) {
                    stream.seek((subType == 398) ? 36 : 1, 1);
                } else {
                    stream.seek(2, 1);
                }
                int imageId = reader.readInt32();
                double width = 1.0D, height = 1.0D, xOffset = 0.0D, yOffset = 0.0D, rotationAngle = 0.0D;
                byte flags = 0;
                boolean flag = true;
                // From version 600 on, the size, rotation and flags are read as in types 9 and 10,
                // the tile flag is cleared unless bit 0x4 applies, and the image id is replaced
                // after the trailing skip.
                if (version >= 600) {
                    int w = reader.readDword(cdrReader.getIndexSize());
                    int h = reader.readDword(cdrReader.getIndexSize());
                    if (version < 900) {
                        xOffset = (double)reader.readInt16() / 100.0D;
                        yOffset = (double)reader.readInt16() / 100.0D;
                    } else {
                        stream.seek(4, 1);
                    }
                    rotationAngle = (double)reader.readInt16() / 100.0D;
                    flags = reader.readByte();
                    width = w / 254000.0D;
                    height = h / 254000.0D;
                    flag = false;
                    if ((flags & 0xFF & 0x4) != 0 && version < 900) {
                        flag = true;
                        width = w / 100.0D;
                        height = h / 100.0D;
                    }
                    stream.seek((version >= 1300) ? 17 : 21, 1);
                    imageId = reader.readDword(cdrReader.getIndexSize());
                }
                imageFill = new CdrImageFill(imageId, width, height, flag, xOffset, yOffset, rotationAngle, flags);
                break;
            }
            default:
                break;
        }
        // Every branch ends up here. Colors are converted only at this point, so the default
        // colors of non-color fill types are converted too.
        fill.setId(fillId);
        fill.setFillType(fillType);

        fill.setColor1(color1);
        fill.getColor1().setRgbColorValue(CdrColorConverter.toArgb2(color1, cdrReader.getColorProfiles()));

        fill.setColor2(color2);
        fill.getColor2().setRgbColorValue(CdrColorConverter.toArgb2(color2, cdrReader.getColorProfiles()));

        fill.setGradient(gradient);
        fill.setImageFill(imageFill);

        cdrReader.getDocument().getFills().add(fillId, fill);
    }

    // Skips the 1300/1600 chunks and leaves the stream at the first other id.
    private static void skipPowerClipChunks(CdrReader cdrReader,
            com.belvovio.signature.internal.c.a.i.internal.cdrloader.CdrRecordReader reader) {
        boolean powerClipChunkFound = false;
        if (cdrReader.getVersion() < 1300) {
            return;
        }
        Stream stream = reader.getStream();
        // Each pass reads a 4-byte id. Id 1600 is followed by a length and that many bytes, and id
        // 1300 by 4 bytes. Any other id ends the loop after seeking back over that id.
        while (!powerClipChunkFound) {
            int currentId = reader.readInt32();
            switch (currentId) {
                case 1600:
                    int chunkIdLength = reader.readInt32();
                    // A negative length, or one beyond the bytes remaining, ends the loop without
                    // seeking back, so the stream is left just after the length field.
                    if (chunkIdLength < 0 || chunkIdLength > stream.getLength() - stream.getPosition()) {
                        powerClipChunkFound = true;
                        break;
                    }
                    stream.seek(chunkIdLength, 1);
                    break;
                case 1300:
                    stream.seek(4, 1);
                    break;
                default:
                    powerClipChunkFound = true;
                    stream.seek(-4, 1);
                    break;
            }
        }
    }
}
