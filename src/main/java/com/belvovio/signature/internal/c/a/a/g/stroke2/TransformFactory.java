/*
 * Builds a Canvas holding one bitmap for a PatternFill. applyTransform first sets a render
 * transform on the canvas from the negated spacing as rotation, the fill's offset and its scale.
 * It then wraps the fill's image data in a paletted BMP when its row count calls for one, and
 * otherwise keeps the bytes as they are. When the fill has an origin color, the bitmap may pass
 * through BitmapItem.render with a brush from ShapeConverter.convertFill before being added.
 * createTransform does the same on a new canvas.
 */
package com.belvovio.signature.internal.c.a.a.g.stroke2;

import com.belvovio.signature.internal.drawing.text.InsertMode;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.c.a.a.g.arrayutil.BitPacker;
import com.belvovio.signature.internal.c.a.a.g.arrayutil.DefaultBinaryWriter;
import com.belvovio.signature.internal.c.a.a.g.bitmap.BmpImage2;
import com.belvovio.signature.internal.c.a.a.g.bitmap.PointPath;
import com.belvovio.signature.internal.c.a.a.g.drawing.Brush2;
import com.belvovio.signature.internal.c.a.a.g.drawing.Matrix2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FloatSize;
import com.belvovio.signature.internal.c.a.a.g.nodes.BitmapItem;
import com.belvovio.signature.internal.c.a.a.g.nodes.Canvas;
import com.belvovio.signature.internal.c.a.a.g.nodes.Point2;
import com.belvovio.signature.internal.engine.core.runtime.drawing.graphics.ColorSpaceType;
import com.belvovio.signature.internal.core.engine.lib.graphics.paint.PaintColor;
import com.belvovio.signature.internal.engine.core.runtime.drawing.graphics.PatternFill;
import com.belvovio.signature.internal.c.a.a.g.palette2.ColorTable;
import com.belvovio.signature.internal.core.engine.lib.system.ClassNames;
import com.belvovio.signature.internal.io2.MemoryStream2;

public class TransformFactory {
    static int revision = 0;

    public static Canvas createTransform(PatternFill fill, float width, float height, int hintSize) {
        Canvas canvas = new Canvas();
        applyTransform(fill, canvas, width, height, hintSize);
        return canvas;
    }

    public static void applyTransform(PatternFill fill, Canvas canvas, float width, float height, int hintSize) {
        // A tiled single-row fill with no origin hands the second of its pattern's points to
        // setPattern, so the pattern must have at least two points.
        if (fill.getRowCount() == 1 && fill.isTiled() && fill.getOrigin() == null) {
            fill.setPattern(fill.getPattern().getPoints()[1]);
        }

        Matrix2 transform = new Matrix2();
        transform.rotate(-fill.getSpacing());
        Matrix2 move = new Matrix2();
        move.translate(fill.getOffsetX(), fill.getOffsetY());
        // The translation is appended after the rotation; the scale is then combined using
        // multiply's default order.
        transform.multiply(move, InsertMode.Append);
        Matrix2 scale = new Matrix2();
        float scaleX = fill.getScale();
        float scaleY = scaleX;
        // scaleY equals scaleX unless getAngle is non-zero: scale 2 with angle 0 gives (2,2), with
        // angle 3 gives (2,3).
        if (fill.getAngle() != 0.0F) {
            scaleY = fill.getAngle();
        }

        scale.scale(scaleX, scaleY);
        transform.multiply(scale);
        canvas.setRenderTransform(transform);
        byte[] bytes = fill.getImageData();
        MemoryStream2 stream;
        BmpImage2 bmp;
        // Row count 2 gives a 4-bit BMP with an 8-entry palette; more than 8 pattern points would
        // not fit the destination array, while fewer leave null entries.
        if (fill.getRowCount() == 2) {
            bmp = new BmpImage2();
            bmp.setWidth(TypeUtils.toInt(width));
            bmp.setHeight(TypeUtils.toInt(height));
            bmp.setBitCount(4);
            bmp.setColorsUsed(8);
            bmp.setColorsImportant(4);
            PaintColor[] destinationArray = new PaintColor[8];
            SystemArray.copyRaw(fill.getPattern().getPoints(), 0, destinationArray, 0, fill.getPattern().getPoints().length);
            PointPath colorTable = new ColorTable(destinationArray);
            colorTable.setReversed(true);
            bmp.setPalette(colorTable);
            bmp.computeLayout();
            stream = new MemoryStream2(bmp.getFileSize());

            try {
                DefaultBinaryWriter writer = new DefaultBinaryWriter(stream);
                bmp.write(writer);
                // The nibble rows are built from the raw bytes using the cell height and the
                // integer width, matching the 4-bit header.
                byte[] value = BitPacker.toNibbleRows(bytes, fill.getCellHeight(), TypeUtils.toInt(width));
                writer.writeBytes(value, 0, value.length);
                bytes = ((MemoryStream2) writer.getBaseStream()).toArray();
            } finally {
                if (stream != null) {
                    stream.dispose();
                }

            }
        } else if (fill.getRowCount() == 3 || fill.getRowCount() > 4 && fill.getRowCount() < 8) {
            bmp = new BmpImage2();
            bmp.setWidth(TypeUtils.toInt(width));
            bmp.setHeight(TypeUtils.toInt(height));
            // Depth is raised to a BMP bit count: 3 becomes 4 and 5 to 7 become 8, giving palettes
            // of 16 or 256 entries.
            int depth = fill.getRowCount();
            if (depth < 4) {
                depth = 4;
            } else if (depth > 4 && depth < 8) {
                depth = 8;
            }

            bmp.setBitCount(depth);
            // Without a pattern, no palette or color counts are set.
            if (fill.getPattern() != null) {
                int colors = TypeUtils.toInt(MathHelper.pow(2.0, depth));
                bmp.setColorsUsed(colors);
                bmp.setColorsImportant(fill.getPattern().getPoints().length);
                PaintColor[] destinationArray = new PaintColor[colors];
                SystemArray.copyRaw(fill.getPattern().getPoints(), 0, destinationArray, 0, fill.getPattern().getPoints().length);
                bmp.setPalette(new ColorTable(destinationArray));
            }

            bmp.computeLayout();
            stream = new MemoryStream2(bmp.getFileSize());

            try {
                DefaultBinaryWriter writer = new DefaultBinaryWriter(stream);
                bmp.write(writer);
                byte[] value = null;
                if (fill.getRowCount() == 3) {
                    value = BitPacker.to24BitRows(bytes, fill.getCellHeight(), TypeUtils.toInt(width));
                } else {
                    // Each 5- to 7-bit value becomes one byte of the 8-bit rows.
                    byte[] bits = BitPacker.toBitArrayFrom(bytes, fill.getCellHeight());
                    value = new byte[bits.length / fill.getRowCount()];
                    for (int i = 0; i < value.length; i++) {
                        for (int k = 0; k < fill.getRowCount(); k++) {
                            // Bits are packed most significant first: with row count 5 the bits
                            // 1,0,1,1,0 give 22. Integer division drops trailing bits that do not
                            // fill a whole value.
                            value[i] = (byte) (value[i] << 1 | bits[i * fill.getRowCount() + k]);
                        }
                    }
                }

                writer.writeBytes(value, 0, value.length);
                bytes = ((MemoryStream2) writer.getBaseStream()).toArray();
            } finally {
                if (stream != null) {
                    stream.dispose();
                }

            }
        }

        // Any other row count, such as 1, 4 or 8 and above, skips the BMP step and uses the image
        // data as is.
        FloatSize size = new FloatSize(width, height);
        BitmapItem item = new BitmapItem(new Point2(0.0, 0.0), size, bytes);
        // An origin color only changes the item when the fill is tiled or the origin uses model 0;
        // the render flag is true for the tiled case and false otherwise.
        if (fill.getOrigin() != null) {
            Brush2 brush = ShapeConverter.convertFill(fill.getOrigin());
            if (fill.isTiled()) {
                item = BitmapItem.render(item, brush, true);
            } else if (ClassNames.equals(ColorSpaceType.class, fill.getOrigin().getModel(), ColorSpaceType.class, 0L)) {
                item = BitmapItem.render(item, brush, false);
            }
        }

        canvas.addItem(item);
    }
}
