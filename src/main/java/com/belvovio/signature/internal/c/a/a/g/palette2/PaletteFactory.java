/*
 * Turns byte blocks into ShapeStyle settings and builds the color tables attached to them. read
 * parses a six-byte header (color index, ColorMode count, blend mode and three per-component
 * weights), dispatches on the color index to readOffsets, readScale, readTransform or readMatrix
 * to fill the x, y and z ranges, then picks createColorTable or buildTable and sets the table's
 * mode. The other public read methods each parse one separate block into an existing ShapeStyle
 * and return silently when the length is outside what they accept. createGrayscale,
 * createPaletteFor and copyPalette are standalone builders.
 */
package com.belvovio.signature.internal.c.a.a.g.palette2;

import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.libs.imaging.engine.graphics.bitmap.OneBitPalette;
import com.belvovio.signature.internal.c.a.a.g.bitmap.PointPath;
import com.belvovio.signature.internal.engine.core.runtime.drawing.graphics.Color2;
import com.belvovio.signature.internal.engine.core.runtime.drawing.graphics.ColorSpaceType;
import com.belvovio.signature.internal.c.a.a.g.datautil.LittleEndianReader;
import com.belvovio.signature.internal.libs.imaging.engine.graphics.exceptions.PclParseException;
import com.belvovio.signature.internal.vendor.lib.core.system.exceptions.io.IOException2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.libs.imaging.engine.system.ClassNames;
import com.belvovio.signature.internal.io2.MemoryStream2;

public class PaletteFactory {

    /**
     * Code -3 selects ColorPalette8 with color index 1, and code 3 selects PaletteStandard8 with
     * index 0; any other code keeps whatever list the ShapeStyle(true) constructor set up. The
     * blend mode is then taken from that list's point count.
     */
    public static ShapeStyle createByCode(int type) {
        final ShapeStyle result = new ShapeStyle(true);
        if (type == -3) {
            result.setColorList(new ColorPalette8());
            result.setColorIndex(1);
        } else if (type == 3) {
            result.setColorList(new PaletteStandard8());
            result.setColorIndex(0);
        }
        result.setBlendMode(result.getColorList().getPointCount());
        return result;
    }

    public static ShapeStyle read(byte[] data) {
        final ShapeStyle shadeStyle = new ShapeStyle(false);
        // A null input yields null, not an empty style, so callers must check the result.
        if (data == null) {
            return null;
        }
        final LittleEndianReader reader = new LittleEndianReader(
                new MemoryStream2(data));
        // Each header byte is masked to 0..255, so a stored 0xFF reads as 255 rather than -1.
        shadeStyle.setColorIndex(reader.readSByte() & 0xff & 0xff);
        shadeStyle.setCount(reader.readSByte() & 0xff & 0xff);
        final int blendMode = reader.readSByte() & 0xff & 0xff;
        shadeStyle.setBlendMode(blendMode);
        final int weight = reader.readSByte() & 0xff & 0xff;
        shadeStyle.setWeight(weight);
        final int weightG = reader.readSByte() & 0xff & 0xff;
        final int weightB = reader.readSByte() & 0xff & 0xff;
        // All three component weights must be equal: 8, 8, 8 passes, while 8, 8, 5 throws
        // PclParseException before any range data is read.
        if ((weight != weightG)||(weight != weightB)) {
        	throw new PclParseException("Bits per components are different!!!");
        }
        // The color index is compared against ColorSpaceType constants 0 through 4; values 0 and 1
        // share the offset reader, and an index matching none of them reads no range data, leaving
        // the style's existing minimum and maximum values for buildTable.
        boolean isMonocrome = ClassNames.equals(ColorSpaceType.class,
                shadeStyle.getColorIndex(), ColorSpaceType.class,
                0L);
        boolean isMonocrome2 = ClassNames.equals(ColorSpaceType.class,
                shadeStyle.getColorIndex(), ColorSpaceType.class,
                1L);
        boolean isIndexed = ClassNames.equals(ColorSpaceType.class,
                shadeStyle.getColorIndex(), ColorSpaceType.class,
                3L);
        boolean isTransform = ClassNames.equals(ColorSpaceType.class,
                shadeStyle.getColorIndex(), ColorSpaceType.class,
                2L);
        boolean isMatrics = ClassNames.equals(ColorSpaceType.class,
                shadeStyle.getColorIndex(), ColorSpaceType.class,
                4L);

        if (isMonocrome || isMonocrome2) {
            // Offset
            readOffsets(shadeStyle, reader);
        } else if (isIndexed) {
            // Scale
            readScale(shadeStyle, reader);
        } else if (isTransform) {
            // Transforms
            readTransform(shadeStyle, reader);
        } else if (isMatrics) {
            // Matrics
            readMatrix(shadeStyle, reader);
        }
        boolean isMono = ClassNames.equals(ColorSpaceType.class,
                shadeStyle.getColorIndex(), ColorSpaceType.class,
                0L);
        boolean isMono2 = ClassNames.equals(ColorSpaceType.class,
                shadeStyle.getColorIndex(), ColorSpaceType.class,
                1L);
        ColorTable result = null;
        // Color index 0 or 1 with a blend mode of at most 8 takes a predefined palette; everything
        // else, including index 0 or 1 with blend mode 9 or more, is generated from the ranges
        // read above.
        if ((isMono || isMono2) && blendMode <= 8) {
            result = createColorTable(blendMode, shadeStyle.getColorIndex());
        } else {
            result = PaletteFactory.buildTable(
                    blendMode,
                    shadeStyle.getMinX(),
                    shadeStyle.getMaxX(),
                    shadeStyle.getMinY(),
                    shadeStyle.getMaxY(),
                    shadeStyle.getMinZ(),
                    shadeStyle.getMaxZ());
        }
        // ColorMode values 0 and 1, the two INDEXED_ constants, give the table the blend mode as
        // its mode; any other count gives three times the weight, so a weight of 8 yields 24.
        if (ClassNames.equals(ColorMode.class, shadeStyle.getCount(),
                ColorMode.class, 1L)
                || ClassNames.equals(ColorMode.class, shadeStyle.getCount(),
                ColorMode.class, 0L)) {
            result.setMode(shadeStyle.getBlendMode());
        } else {
            result.setMode(3 * shadeStyle.getWeight());
        }
        shadeStyle.setColorList(result);
        return shadeStyle;
    }

    /**
     * Accepts 7 to 32768 bytes: one skipped byte, a block count, then for each block a 16-bit
     * width and height followed by width*height raster bytes. The array is stored on the style
     * only when every block reads without error.
     */
    public static void readBlocks(byte[] data, ShapeStyle shadeStyle) {
        if (data == null || data.length < 7 || data.length > 32768) {
            return;
        }
        final LittleEndianReader reader = new LittleEndianReader(
                new MemoryStream2(data));
        reader.readSByte();
        // The count is 0..255 after masking; a count of 0 stores an empty array.
        final int count = reader.readSByte() & 0xff & 0xff;
        final RasterBlock[] blocks = new RasterBlock[count];
        try {
            for (int i = 0; i < count; i++) {
                final int width = reader.readUInt16() & 0xffff;
                final int height = reader.readUInt16() & 0xffff;
                // The product is taken in long so two large 16-bit sides cannot overflow int; for
                // example 200 by 200 gives 40000, above the 32768-byte maximum, and throws.
                if ((long) width * height > data.length) {
                    throw new PclParseException("Raster block size exceeds data length");
                }
                byte[] raster = new byte[width * height];
                reader.read(raster, 0, raster.length);
                blocks[i] = new RasterBlock(width, height, raster);
            }
        } catch (IOException2 e) {
            throw new PclParseException(e.getMessage(), e);
        }
        shadeStyle.setStops(blocks);
    }

    /**
     * Only a block of exactly 8 bytes is parsed, as two floats: the lower limit first, then the
     * upper limit.
     */
    public static void readLimits(byte[] data, ShapeStyle shadeStyle) {
        if (data == null || data.length != 8) {
            return;
        }
        final LittleEndianReader reader = new LittleEndianReader(
                new MemoryStream2(data));
        shadeStyle.setLowerLimit(reader.readSingle());
        shadeStyle.setUpperLimit(reader.readSingle());
    }

    /**
     * Continues only for null, empty or exactly 770-byte data; 770 is the two header bytes read
     * below plus the 3*256 curve bytes.
     */
    public static void readCurve(byte[] data, ShapeStyle shadeStyle) {
        if (data == null || data.length == 0 || data.length == 770) {
        } else {
            return;
        }

        // Null or empty data installs a default DataBlock; otherwise the first byte becomes the
        // curve count, the second is skipped and the remaining 768 bytes form the curve table.
        if (data == null || data.length == 0) {
            shadeStyle.setPattern(new DataBlock());
        } else {
            final LittleEndianReader reader = new LittleEndianReader(
                    new MemoryStream2(data));
            int ccount = reader.readSByte() & 0xFF & 0xff;
            reader.readSByte();
            byte[] curve = new byte[3 * 256];
            try {
                reader.read(curve, 0, curve.length);
            } catch (IOException2 e) {
                throw new PclParseException(e.getMessage(), e);
            }
            shadeStyle.setPattern(new DataBlock(ccount, curve));
        }
    }

    /**
     * Needs at least 3 bytes: the first is skipped, the second selects the target and the third is
     * the value, 0..255. Codes 0, 1, 3 and 4 set the lower limit, Z, the upper limit and the
     * group; code 2 and any other code change nothing.
     */
    public static void readMode(byte[] data, ShapeStyle shadeStyle) {
        if (data == null || data.length < 3) {
            return;
        }
        final LittleEndianReader reader = new LittleEndianReader(
                new MemoryStream2(data));
        reader.readSByte();
        final int code = reader.readSByte()&0xff & 0xff;
        final int value = reader.readSByte()&0xff;
        switch (code) {
            case 1:
                // Z
                shadeStyle.setValueZ(value);
                break;
            case 0:
                // lowerLimit
                shadeStyle.setLowerLimit(value);
                break;
            case 3:
                // upperLimit

                shadeStyle.setUpperLimit(value);
                break;
            case 4:
                // setGroup
                shadeStyle.setGroup(value);
                break;
            default:
                break;
        }
    }

    /**
     * Runs only when the stream is longer than the six header bytes, then reads six signed 16-bit
     * values, with the maxima for x, y and z before the minima.
     */
    static void readOffsets(ShapeStyle ss, LittleEndianReader reader) {
        if (reader.getStream().getLength() > 6L) {
            ss.setMaxX((float) reader.readInt16());
            ss.setMaxY((float) reader.readInt16());
            ss.setMaxZ((float) reader.readInt16());

            ss.setMinX((float) reader.readInt16());
            ss.setMinY((float) reader.readInt16());
            ss.setMinZ((float) reader.readInt16());
        }
    }

    /**
     * A header-only stream of exactly 6 bytes gets default ranges of x 0..100 and y, z -100..100;
     * otherwise six floats follow as min/max pairs for x, y and z.
     */
    static void readScale(ShapeStyle ss, LittleEndianReader reader) {
        if (reader.getStream().getLength() == 6) {
            ss.setMinX(0);
            ss.setMaxX(100);
            ss.setMinY(-100);
            ss.setMaxY(+100);
            ss.setMinZ(-100);
            ss.setMaxZ(+100);
        } else {
            ss.setMinX(reader.readSingle());
            ss.setMaxX(reader.readSingle());
            ss.setMinY(reader.readSingle());
            ss.setMaxY(reader.readSingle());
            ss.setMinZ(reader.readSingle());
            ss.setMaxZ(reader.readSingle());
        }

    }

    /**
     * A header-only stream gets unit ranges 0..1 on all axes. Otherwise 20 floats (80 bytes)
     * follow: four x/y factor pairs interleaved, three x/y offset pairs interleaved, then min/max
     * pairs for x, y and z.
     */
    static void readTransform(ShapeStyle ss, LittleEndianReader reader) {
        if (reader.getStream().getLength() == 6) {
            ss.setMinX(0);
            ss.setMaxX(1);
            ss.setMinY(0);
            ss.setMaxY(1);
            ss.setMinZ(0);
            ss.setMaxZ(1);
        } else {
            float[] factorsx = new float[4];
            float[] factorsy = new float[4];
            float[] offsetsx = new float[3];
            float[] offsetsy = new float[3];
            for (int i = 0; i < 4; i++) {
                factorsx[i] = reader.readSingle();
                factorsy[i] = reader.readSingle();
            }
            ss.setFactorsX(factorsx);
            ss.setFactorsY(factorsy);
            for (int i = 0; i < 3; i++) {
                offsetsx[i] = reader.readSingle();
                offsetsy[i] = reader.readSingle();
            }

            ss.setOffsetsX(offsetsx);
            ss.setOffsetsY(offsetsy);
            ss.setMinX(reader.readSingle());
            ss.setMaxX(reader.readSingle());
            ss.setMinY(reader.readSingle());
            ss.setMaxY(reader.readSingle());
            ss.setMinZ(reader.readSingle());
            ss.setMaxZ(reader.readSingle());
        }
    }

    /**
     * Header-only data gets defaults of x 0..1, y ±0.89 and z ±0.7. Otherwise it reads 29 floats
     * in this order: nine matrix entries, min/max pairs for x, y and z, four factor pairs and
     * three offset pairs.
     */
    static void readMatrix(ShapeStyle ss, LittleEndianReader reader) {
        if (reader.getStream().getLength() == 6) {
            ss.setMinX(0);
            ss.setMaxX(1);
            ss.setMinY(-0.89f);
            ss.setMaxY(+0.89f);
            ss.setMinZ(-0.7f);
            ss.setMaxZ(+0.7f);
        } else {
            float[] matrix = new float[9];
            // The factor arrays have five slots but the loop below fills only four, so index 4
            // stays 0.
            float[] factorsx = new float[5];
            float[] factorsy = new float[5];
            float[] offsetsx = new float[3];
            float[] offsetsy = new float[3];
            for (int i = 0; i < 9; i++) {
                matrix[i] = reader.readSingle();
            }
            ss.setMatrix(matrix);
            ss.setMinX(reader.readSingle());
            ss.setMaxX(reader.readSingle());
            ss.setMinY(reader.readSingle());
            ss.setMaxY(reader.readSingle());
            ss.setMinZ(reader.readSingle());
            ss.setMaxZ(reader.readSingle());
            for (int i = 0; i < 4; i++) {
                factorsx[i] = reader.readSingle();
                factorsy[i] = reader.readSingle();
            }
            ss.setFactorsX(factorsx);
            ss.setFactorsY(factorsy);
            for (int i = 0; i < 3; i++) {
                offsetsx[i] = reader.readSingle();
                offsetsy[i] = reader.readSingle();
            }
            ss.setOffsetsX(offsetsx);
            ss.offsetsY = offsetsy;
        }

    }

    /**
     * Color space 0 maps blend modes 1, 2 and 8 to OneBitPalette, PalettePlain4 and
     * IndexedPalette256, with PaletteStandard8 for any other mode; color space 1 maps 1 and 2 to
     * OneBitPalette and ColorPalette2, and anything else to ColorPalette8. read calls this only
     * for those two color spaces. The returned table holds the array from getPoints and has mode
     * 0.
     */
    public static ColorTable createColorTable(int blendMode, int colorSpace) {
        PointPath colorList = null;
        if (ClassNames.equals(ColorSpaceType.class, colorSpace,
                ColorSpaceType.class, 0L)) {
            if (blendMode == 1) {
                colorList = new OneBitPalette();
            } else if (blendMode == 2) {
                colorList = new PalettePlain4();
            } else if (blendMode == 8) {
                colorList = new IndexedPalette256();
            } else {
                colorList = new PaletteStandard8();
            }
        } else if (ClassNames.equals(ColorSpaceType.class, colorSpace,
                ColorSpaceType.class, 1L)) {
            if (blendMode == 1)
            {
                colorList = new OneBitPalette();
            }
            else if (blendMode == 2)
            {
                colorList = new ColorPalette2();
            }
            else
            {
                colorList = new ColorPalette8();
            }
        }
        return new ColorTable(colorList.getPoints());
    }

    /**
     * Builds a colour table spread evenly over the given ranges.
     * Below 8 bits only an empty table of the matching size is returned.
     */
    public static ColorTable buildTable(int blendMode, float minX, float maxX, float minY, float maxY, float minZ, float maxZ) {
        // For example, blendMode 4 gives 2^4 = 16 null entries and returns early, while blendMode
        // 9 gives 512, is capped to 256 and continues.
        int count = TypeUtils.toInt(MathHelper.pow(2.0, blendMode));
        if (count > 256)
            count = 256;
        else if (count < 256) {
            Color2[] colors = new Color2[count];
            return new ColorTable(colors);
        }

        Color2[] colors = new Color2[count];
        float stepx = ((maxX - minX) / (count - 1));
        float stepy = ((maxY - minY) / (count - 1));
        float stepz = ((maxZ - minZ) / (count - 1));
        // Each axis is split into roughly cube-root-of-count values: for 256 the cube root (about
        // 6.35) rounds to 6, so unit is 5 and each div is 51. With a step of (max-min)/255, every
        // pass advances 51/255, a fifth of the range, giving at most six values per axis and at
        // most 216 colors.
        int unit = TypeUtils.toInt(MathHelper.roundHalfEven(MathHelper.pow(count, 1.0 / 3.0))) - 1;
        int divx = count / unit;
        int divy = count / unit;
        int divz = count / unit;
        int position = 0;
        // Each loop also stops once position reaches count, so writes stay inside the colors
        // array.
        for (float x = minX; x <= maxX && position < count; x += divx * stepx) {
            for (float y = minY; y <= maxY && position < count; y += divy * stepy) {
                for (float z = minZ; z <= maxZ && position < count; z += divz * stepz) {
                    colors[position++] = new Color2(x, y, z);
                }

            }
        }

        // cut massive
        if (position < 255) {
            // With at most 216 slots filled, the array is trimmed to the used length so no null
            // tail remains.
            Color2[] tail = new Color2[position];
            SystemArray.copy(colors, tail, position);
            colors = tail;
        }
        return new ColorTable(colors);
    }

    /**
     * Builds equal-RGB grays at evenly spaced levels from 2^blendMode entries capped at 256; fewer
     * than 32 entries returns that many null slots. For blendMode 5 the step is 256/32 = 8 and
     * levels run 0, 8, ..., 248, filling all 32 slots; for 8 the step is 1, giving levels 0..255.
     */
    public static ColorTable createGrayscale(int blendMode) {
        int count = TypeUtils.toInt(MathHelper.pow(2.0, blendMode));
        if (count > 256)
            count = 256;
        else if (count < 32) {
            Color2[] colors = new Color2[count];
            return new ColorTable(colors);
        }

        Color2[] colors = new Color2[count];
        int step = 256 / count;
        int position = 0;
        for (int z = 0; z < 256; z += step) {
            colors[position++] = new Color2(z, z, z);
        }
        // The copy keeps only the filled slots; when position equals count it reproduces the same
        // length.
        if (position < 255) {
            Color2[] tail = new Color2[position];
            SystemArray.copy(colors, tail, position);
            colors = tail;
        }
        return new ColorTable(colors);
    }

    /**
     * Here blendMode is a color count: 2, 4 and 8 return the fixed Monochrome, Four and Eight
     * palettes. Other counts become a bit count, rounded up, for buildTable: 20 gives 4 from the
     * halving loop, raised to 5 because 16 < 20, so a 32-slot table of nulls, while 256 gives 8
     * and a generated gradient.
     */
    public static PointPath createPaletteFor(int blendMode, float minX, float maxX, float minY, float maxY, float minZ, float maxZ) {
        if (blendMode == 2) {
            return new MonochromePalette();
        } else if (blendMode == 4) {
            return new FourColorPalette();
        } else if (blendMode == 8) {
            return new EightColorPalette();
        } else {
            int size = 1;
            int node = blendMode;
            node /= 2;
            while (node >= 2) {
                size++;
                node /= 2;
            }
            if (MathHelper.pow(2.0, size) < blendMode) {
                size++;
            }
            return PaletteFactory.buildTable(size, minX, maxX, minY,
                    maxY, minZ, maxZ);
        }
    }

    /**
     * Starts from the default eight-color palette and overwrites its entries in place with the
     * source's first colors, stopping at eight; a shorter source keeps the remaining defaults, so
     * two source colors replace only white and black.
     */
    public static PointPath copyPalette(ShapeStyle source) {
        PointPath result = new EightColorPalette();
        PointPath current = source.getColorList();
        for (int i = 0; i < current.getPoints().length;
             i++) {
            if (i >= result.getPoints().length) {
                break;
            }
            result.getPoints()[i] = current.getPoints()[i];
        }
        return result;
    }
}
