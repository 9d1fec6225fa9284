/*
 * Decodes a one-byte-per-pixel indexed bitmap into either a raster of palette indices or an image
 * of packed colors. The two overridden fill methods share decodeRows, which walks the raw bytes
 * from getRawBytes row by row and skips each row's padding. It uses the inherited region fields
 * left, top, width, height and rowPadding. Only fillImage maps indices through
 * ColorPalette2.DEFAULT_256_COLORS; fillRaster stores the index itself, so the two paths differ
 * only in that lookup and in where the result is written.
 */
package com.belvovio.signature.internal.imaging.internal.palette;

import com.belvovio.signature.internal.metafile.ppt.ColorPalette2;
import com.belvovio.signature.internal.metafile.ppt.RasterTarget;
import com.belvovio.signature.internal.codec.core.imaging.internal.locking.BitmapLockInfo;
import com.belvovio.signature.internal.drawing4.RasterImage2;
import com.belvovio.signature.internal.drawing4.DrawingColor;

/**
 * Reader for indexed pixel data that plugs into the ImageDataReader base class and overrides its
 * raster and image fill hooks. All region geometry and the byte source come from the base class,
 * and this class adds no state of its own beyond the static table.
 */
@Deprecated
public class IndexedImageDecoder extends ImageDataReader {
    private static final DrawingColor[] defaultPalette = new DrawingColor[]{
            DrawingColor.fromArgbInt(0xff000000), DrawingColor.fromArgbInt(0xff800000),
            DrawingColor.fromArgbInt(0xff008000), DrawingColor.fromArgbInt(0xff808000),
            DrawingColor.fromArgbInt(0xff000080), DrawingColor.fromArgbInt(0xff800080),
            DrawingColor.fromArgbInt(0xff008080), DrawingColor.fromArgbInt(0xff808080),
            DrawingColor.fromArgbInt(0xffc0c0c0), DrawingColor.fromArgbInt(0xffff0000),
            DrawingColor.fromArgbInt(0xff00ff00), DrawingColor.fromArgbInt(0xffffff00),
            DrawingColor.fromArgbInt(0xff0000ff), DrawingColor.fromArgbInt(0xffff00ff),
            DrawingColor.fromArgbInt(0xff00ffff), DrawingColor.fromArgbInt(0xffffffff),
            DrawingColor.fromArgbInt(0x00000000), DrawingColor.fromArgbInt(0x00000000),
            DrawingColor.fromArgbInt(0x00000000), DrawingColor.fromArgbInt(0x00000000),
            DrawingColor.fromArgbInt(0x00000000), DrawingColor.fromArgbInt(0x00000000),
            DrawingColor.fromArgbInt(0x00000000), DrawingColor.fromArgbInt(0x00000000),
            DrawingColor.fromArgbInt(0x00000000), DrawingColor.fromArgbInt(0x00000000),
            DrawingColor.fromArgbInt(0x00000000), DrawingColor.fromArgbInt(0x00000000),
            DrawingColor.fromArgbInt(0x00000000), DrawingColor.fromArgbInt(0x00000000),
            DrawingColor.fromArgbInt(0x00000000), DrawingColor.fromArgbInt(0x00000000),
            DrawingColor.fromArgbInt(0x00000000), DrawingColor.fromArgbInt(0x00000000),
            DrawingColor.fromArgbInt(0x00000000), DrawingColor.fromArgbInt(0x00000000),
            DrawingColor.fromArgbInt(0x00000000), DrawingColor.fromArgbInt(0x00000000),
            DrawingColor.fromArgbInt(0x00000000), DrawingColor.fromArgbInt(0x00000000),
            DrawingColor.fromArgbInt(0xff000000), DrawingColor.fromArgbInt(0xff000033),
            DrawingColor.fromArgbInt(0xff000066), DrawingColor.fromArgbInt(0xff000099),
            DrawingColor.fromArgbInt(0xff0000cc), DrawingColor.fromArgbInt(0xff0000ff),
            DrawingColor.fromArgbInt(0xff003300), DrawingColor.fromArgbInt(0xff003333),
            DrawingColor.fromArgbInt(0xff003366), DrawingColor.fromArgbInt(0xff003399),
            DrawingColor.fromArgbInt(0xff0033cc), DrawingColor.fromArgbInt(0xff0033ff),
            DrawingColor.fromArgbInt(0xff006600), DrawingColor.fromArgbInt(0xff006633),
            DrawingColor.fromArgbInt(0xff006666), DrawingColor.fromArgbInt(0xff006699),
            DrawingColor.fromArgbInt(0xff0066cc), DrawingColor.fromArgbInt(0xff0066ff),
            DrawingColor.fromArgbInt(0xff009900), DrawingColor.fromArgbInt(0xff009933),
            DrawingColor.fromArgbInt(0xff009966), DrawingColor.fromArgbInt(0xff009999),
            DrawingColor.fromArgbInt(0xff0099cc), DrawingColor.fromArgbInt(0xff0099ff),
            DrawingColor.fromArgbInt(0xff00cc00), DrawingColor.fromArgbInt(0xff00cc33),
            DrawingColor.fromArgbInt(0xff00cc66), DrawingColor.fromArgbInt(0xff00cc99),
            DrawingColor.fromArgbInt(0xff00cccc), DrawingColor.fromArgbInt(0xff00ccff),
            DrawingColor.fromArgbInt(0xff00ff00), DrawingColor.fromArgbInt(0xff00ff33),
            DrawingColor.fromArgbInt(0xff00ff66), DrawingColor.fromArgbInt(0xff00ff99),
            DrawingColor.fromArgbInt(0xff00ffcc), DrawingColor.fromArgbInt(0xff00ffff),
            DrawingColor.fromArgbInt(0xff330000), DrawingColor.fromArgbInt(0xff330033),
            DrawingColor.fromArgbInt(0xff330066), DrawingColor.fromArgbInt(0xff330099),
            DrawingColor.fromArgbInt(0xff3300cc), DrawingColor.fromArgbInt(0xff3300ff),
            DrawingColor.fromArgbInt(0xff333300), DrawingColor.fromArgbInt(0xff333333),
            DrawingColor.fromArgbInt(0xff333366), DrawingColor.fromArgbInt(0xff333399),
            DrawingColor.fromArgbInt(0xff3333cc), DrawingColor.fromArgbInt(0xff3333ff),
            DrawingColor.fromArgbInt(0xff336600), DrawingColor.fromArgbInt(0xff336633),
            DrawingColor.fromArgbInt(0xff336666), DrawingColor.fromArgbInt(0xff336699),
            DrawingColor.fromArgbInt(0xff3366cc), DrawingColor.fromArgbInt(0xff3366ff),
            DrawingColor.fromArgbInt(0xff339900), DrawingColor.fromArgbInt(0xff339933),
            DrawingColor.fromArgbInt(0xff339966), DrawingColor.fromArgbInt(0xff339999),
            DrawingColor.fromArgbInt(0xff3399cc), DrawingColor.fromArgbInt(0xff3399ff),
            DrawingColor.fromArgbInt(0xff33cc00), DrawingColor.fromArgbInt(0xff33cc33),
            DrawingColor.fromArgbInt(0xff33cc66), DrawingColor.fromArgbInt(0xff33cc99),
            DrawingColor.fromArgbInt(0xff33cccc), DrawingColor.fromArgbInt(0xff33ccff),
            DrawingColor.fromArgbInt(0xff33ff00), DrawingColor.fromArgbInt(0xff33ff33),
            DrawingColor.fromArgbInt(0xff33ff66), DrawingColor.fromArgbInt(0xff33ff99),
            DrawingColor.fromArgbInt(0xff33ffcc), DrawingColor.fromArgbInt(0xff33ffff),
            DrawingColor.fromArgbInt(0xff660000), DrawingColor.fromArgbInt(0xff660033),
            DrawingColor.fromArgbInt(0xff660066), DrawingColor.fromArgbInt(0xff660099),
            DrawingColor.fromArgbInt(0xff6600cc), DrawingColor.fromArgbInt(0xff6600ff),
            DrawingColor.fromArgbInt(0xff663300), DrawingColor.fromArgbInt(0xff663333),
            DrawingColor.fromArgbInt(0xff663366), DrawingColor.fromArgbInt(0xff663399),
            DrawingColor.fromArgbInt(0xff6633cc), DrawingColor.fromArgbInt(0xff6633ff),
            DrawingColor.fromArgbInt(0xff666600), DrawingColor.fromArgbInt(0xff666633),
            DrawingColor.fromArgbInt(0xff666666), DrawingColor.fromArgbInt(0xff666699),
            DrawingColor.fromArgbInt(0xff6666cc), DrawingColor.fromArgbInt(0xff6666ff),
            DrawingColor.fromArgbInt(0xff669900), DrawingColor.fromArgbInt(0xff669933),
            DrawingColor.fromArgbInt(0xff669966), DrawingColor.fromArgbInt(0xff669999),
            DrawingColor.fromArgbInt(0xff6699cc), DrawingColor.fromArgbInt(0xff6699ff),
            DrawingColor.fromArgbInt(0xff66cc00), DrawingColor.fromArgbInt(0xff66cc33),
            DrawingColor.fromArgbInt(0xff66cc66), DrawingColor.fromArgbInt(0xff66cc99),
            DrawingColor.fromArgbInt(0xff66cccc), DrawingColor.fromArgbInt(0xff66ccff),
            DrawingColor.fromArgbInt(0xff66ff00), DrawingColor.fromArgbInt(0xff66ff33),
            DrawingColor.fromArgbInt(0xff66ff66), DrawingColor.fromArgbInt(0xff66ff99),
            DrawingColor.fromArgbInt(0xff66ffcc), DrawingColor.fromArgbInt(0xff66ffff),
            DrawingColor.fromArgbInt(0xff990000), DrawingColor.fromArgbInt(0xff990033),
            DrawingColor.fromArgbInt(0xff990066), DrawingColor.fromArgbInt(0xff990099),
            DrawingColor.fromArgbInt(0xff9900cc), DrawingColor.fromArgbInt(0xff9900ff),
            DrawingColor.fromArgbInt(0xff993300), DrawingColor.fromArgbInt(0xff993333),
            DrawingColor.fromArgbInt(0xff993366), DrawingColor.fromArgbInt(0xff993399),
            DrawingColor.fromArgbInt(0xff9933cc), DrawingColor.fromArgbInt(0xff9933ff),
            DrawingColor.fromArgbInt(0xff996600), DrawingColor.fromArgbInt(0xff996633),
            DrawingColor.fromArgbInt(0xff996666), DrawingColor.fromArgbInt(0xff996699),
            DrawingColor.fromArgbInt(0xff9966cc), DrawingColor.fromArgbInt(0xff9966ff),
            DrawingColor.fromArgbInt(0xff999900), DrawingColor.fromArgbInt(0xff999933),
            DrawingColor.fromArgbInt(0xff999966), DrawingColor.fromArgbInt(0xff999999),
            DrawingColor.fromArgbInt(0xff9999cc), DrawingColor.fromArgbInt(0xff9999ff),
            DrawingColor.fromArgbInt(0xff99cc00), DrawingColor.fromArgbInt(0xff99cc33),
            DrawingColor.fromArgbInt(0xff99cc66), DrawingColor.fromArgbInt(0xff99cc99),
            DrawingColor.fromArgbInt(0xff99cccc), DrawingColor.fromArgbInt(0xff99ccff),
            DrawingColor.fromArgbInt(0xff99ff00), DrawingColor.fromArgbInt(0xff99ff33),
            DrawingColor.fromArgbInt(0xff99ff66), DrawingColor.fromArgbInt(0xff99ff99),
            DrawingColor.fromArgbInt(0xff99ffcc), DrawingColor.fromArgbInt(0xff99ffff),
            DrawingColor.fromArgbInt(0xffcc0000), DrawingColor.fromArgbInt(0xffcc0033),
            DrawingColor.fromArgbInt(0xffcc0066), DrawingColor.fromArgbInt(0xffcc0099),
            DrawingColor.fromArgbInt(0xffcc00cc), DrawingColor.fromArgbInt(0xffcc00ff),
            DrawingColor.fromArgbInt(0xffcc3300), DrawingColor.fromArgbInt(0xffcc3333),
            DrawingColor.fromArgbInt(0xffcc3366), DrawingColor.fromArgbInt(0xffcc3399),
            DrawingColor.fromArgbInt(0xffcc33cc), DrawingColor.fromArgbInt(0xffcc33ff),
            DrawingColor.fromArgbInt(0xffcc6600), DrawingColor.fromArgbInt(0xffcc6633),
            DrawingColor.fromArgbInt(0xffcc6666), DrawingColor.fromArgbInt(0xffcc6699),
            DrawingColor.fromArgbInt(0xffcc66cc), DrawingColor.fromArgbInt(0xffcc66ff),
            DrawingColor.fromArgbInt(0xffcc9900), DrawingColor.fromArgbInt(0xffcc9933),
            DrawingColor.fromArgbInt(0xffcc9966), DrawingColor.fromArgbInt(0xffcc9999),
            DrawingColor.fromArgbInt(0xffcc99cc), DrawingColor.fromArgbInt(0xffcc99ff),
            DrawingColor.fromArgbInt(0xffcccc00), DrawingColor.fromArgbInt(0xffcccc33),
            DrawingColor.fromArgbInt(0xffcccc66), DrawingColor.fromArgbInt(0xffcccc99),
            DrawingColor.fromArgbInt(0xffcccccc), DrawingColor.fromArgbInt(0xffccccff),
            DrawingColor.fromArgbInt(0xffccff00), DrawingColor.fromArgbInt(0xffccff33),
            DrawingColor.fromArgbInt(0xffccff66), DrawingColor.fromArgbInt(0xffccff99),
            DrawingColor.fromArgbInt(0xffccffcc), DrawingColor.fromArgbInt(0xffccffff),
            DrawingColor.fromArgbInt(0xffff0000), DrawingColor.fromArgbInt(0xffff0033),
            DrawingColor.fromArgbInt(0xffff0066), DrawingColor.fromArgbInt(0xffff0099),
            DrawingColor.fromArgbInt(0xffff00cc), DrawingColor.fromArgbInt(0xffff00ff),
            DrawingColor.fromArgbInt(0xffff3300), DrawingColor.fromArgbInt(0xffff3333),
            DrawingColor.fromArgbInt(0xffff3366), DrawingColor.fromArgbInt(0xffff3399),
            DrawingColor.fromArgbInt(0xffff33cc), DrawingColor.fromArgbInt(0xffff33ff),
            DrawingColor.fromArgbInt(0xffff6600), DrawingColor.fromArgbInt(0xffff6633),
            DrawingColor.fromArgbInt(0xffff6666), DrawingColor.fromArgbInt(0xffff6699),
            DrawingColor.fromArgbInt(0xffff66cc), DrawingColor.fromArgbInt(0xffff66ff),
            DrawingColor.fromArgbInt(0xffff9900), DrawingColor.fromArgbInt(0xffff9933),
            DrawingColor.fromArgbInt(0xffff9966), DrawingColor.fromArgbInt(0xffff9999),
            DrawingColor.fromArgbInt(0xffff99cc), DrawingColor.fromArgbInt(0xffff99ff),
            DrawingColor.fromArgbInt(0xffffcc00), DrawingColor.fromArgbInt(0xffffcc33),
            DrawingColor.fromArgbInt(0xffffcc66), DrawingColor.fromArgbInt(0xffffcc99),
            DrawingColor.fromArgbInt(0xffffcccc), DrawingColor.fromArgbInt(0xffffccff),
            DrawingColor.fromArgbInt(0xffffff00), DrawingColor.fromArgbInt(0xffffff33),
            DrawingColor.fromArgbInt(0xffffff66), DrawingColor.fromArgbInt(0xffffff99),
            DrawingColor.fromArgbInt(0xffffffcc), DrawingColor.fromArgbInt(0xffffffff),
    };

    /**
     * Passes the source image, lock description and target straight to the base class. Nothing is
     * decoded here; the work happens when the base calls one of the fill methods.
     */
    public IndexedImageDecoder(RasterImage2 ras, BitmapLockInfo spec, RasterTarget target) {
        super(ras, spec, target);
    }

    @Override
    protected void fillRaster() {
        // False keeps the raw byte values 0 to 255 instead of colors, because a raster sample
        // holds the index itself rather than a packed color.
        int[] data = decodeRows(false);
        // Writes the indices into band 0 of the width by height rectangle at left, top. The array
        // has exactly width * height entries in row order, which is the layout setSamples consumes
        // for a single band.
        getRaster().setSamples(left, top, width, height, 0, data);
    }

    @Override
    protected void fillImage() {
        // True turns every index into a packed color, since setRGB expects colors rather than
        // palette positions.
        int[] data = decodeRows(true);
        // Offset 0 and scansize width match decodeRows' output, which packs rows back to back with
        // the padding already removed. A scansize larger than width would misplace every row after
        // the first.
        getImage().setRGB(left, top, width, height, data, 0, width);
    }

    /**
     * Reads one source byte per output pixel and returns a dense width * height array in row
     * order, either as raw indices or as mapped colors. The source holds each row as width bytes
     * followed by rowPadding bytes, so it must have at least height * (width + rowPadding) -
     * rowPadding bytes; fewer raises ArrayIndexOutOfBoundsException partway through. If width or
     * height is 0, the array is empty and the loop never runs, so the modulo by width below is
     * never evaluated with a zero width.
     */
    private int[] decodeRows(boolean useColorMap) {
        byte[] data = getRawBytes();
        // Read position in the source bytes, kept separate from the output index because the
        // source includes padding that the output leaves out.
        int dataOffs = 0;

        // Output index id covers only real pixels, so its row is id / width and its column is id %
        // width.
        int[] rowData = new int[width * height];
        for (int id = 0; id < rowData.length; id++) {
            // The mask reads the byte as unsigned, so an index such as 0xC8 becomes 200 rather
            // than -56. This keeps every value in the range 0 to 255, both for the raster and for
            // the table lookup.
            int val = data[dataOffs] & 0xFF;
            // The same loop serves both paths; the flag only decides whether the index is stored
            // as is or replaced by its table color.
            rowData[id] = useColorMap ? mapColor(val) : val;

            // at the end of each row, skip the row padding bytes
            if ((id + 1) % width == 0) {
                // After the last pixel of a row, the step moves past that pixel and the whole
                // padding. With width 3 and rowPadding 1, ids 0, 1 and 2 read offsets 0, 1 and 2.
                // At id 2, (2 + 1) % 3 is 0, so the offset jumps by 2 to 4 and id 3 reads the
                // first byte of the next row. With rowPadding 0 this step is the same as the plain
                // step of 1.
                dataOffs += rowPadding + 1;
            } else dataOffs += 1;
        }
        // The array is freshly allocated on every call, so the raster and image paths never share
        // one buffer.
        return rowData;
    }

    /**
     * Looks up the color stored at the given index in ColorPalette2.DEFAULT_256_COLORS. The
     * argument is the masked index from decodeRows, not a color, despite its name. It depends on
     * the table having an entry for every value from 0 to 255, the full range decodeRows can
     * produce. No palette carried with the image is consulted, so every image is colored by this
     * one shared table.
     */
    private int mapColor(int argb) {
        return ColorPalette2.DEFAULT_256_COLORS[argb];
    }
}
