/*
 * Decodes, re-encodes and plays back a gradient mesh. Its layout is a rectangle, a vertex count, a
 * mesh count and a mode, then 16-byte vertices, then either pairs or triples of vertex indices.
 * writeBytes checks the vertex and mesh counts it uses against the bytes left and each index
 * against the vertex count, so playback lookups stay within the vertex array. Modes 0 and 1 paint
 * each index pair as a rectangle with a two-color linear gradient. Mode 2 paints each triple as a
 * triangle with a path gradient, and any other mode stores no mesh items.
 */
package com.belvovio.signature.internal.drawing.records;

import com.belvovio.signature.internal.c.a.b.internal.render.RecordStream;
import com.belvovio.signature.internal.imaging.core.metafiles.internal.rendering.RenderHandler;
import com.belvovio.signature.internal.imaging.util.ByteCodec;
import com.belvovio.signature.internal.emf.render.Metafile;
import com.belvovio.signature.internal.c.a.b.internal.gradient.AffineMatrix;
import com.belvovio.signature.internal.c.a.b.internal.gradient.GraphicsPath2;
import com.belvovio.signature.internal.c.a.b.internal.gradient.LinearGradientBrush2;
import com.belvovio.signature.internal.c.a.b.internal.gradient.PathGradientBrush2;
import com.belvovio.signature.internal.binary.records2.RecordBase;
import com.belvovio.signature.internal.imaging.core.metafiles.internal.exceptions.FormatException2;
import com.belvovio.signature.internal.drawing4.DrawingColor;
import com.belvovio.signature.internal.drawing4.PointF2;
import com.belvovio.signature.internal.drawing4.Rect2;
import com.belvovio.signature.internal.drawing4.RenderContext2;
import com.belvovio.signature.internal.c.a.b.internal.records4.IntPoint;
import com.belvovio.signature.internal.c.a.b.internal.records4.MixedRecord;
import com.belvovio.signature.internal.c.a.b.internal.records4.Triplet;

import java.awt.Rectangle;
import java.io.IOException;

public class TriangleMeshRecord extends RecordBase {
    private Rectangle bounds;
    /**
     * Number of 16-byte vertices; it also sizes the vertices array.
     */
    private int vertexCount;
    /**
     * Number of mesh items, read as index pairs or triples depending on mode.
     */
    private int meshCount;
    /**
     * Selects the mesh kind and, for rectangles, the gradient direction.
     */
    private int mode;
    /**
     * Each vertex supplies x and y through getFirst and getSecond, and three color channels
     * through getThird to getFifth.
     */
    private MixedRecord[] vertices;
    /**
     * Index pairs into vertices, set only in modes 0 and 1.
     */
    private IntPoint[] rectangles;
    /**
     * Index triples into vertices, set only in mode 2.
     */
    private Triplet[] triangles;

    @Override
    public void writeBytes(byte[] data, int offset, int size) throws FormatException2, IOException {
        this.bounds = ByteCodec.readRectangle(data, offset);
        offset += 16;
        this.vertexCount = ByteCodec.readInt(data, offset);
        offset += 4;
        this.meshCount = ByteCodec.readInt(data, offset);
        offset += 4;
        this.mode = ByteCodec.readInt(data, offset);
        offset += 4;
        // Checked before allocation, so a negative or oversized count taken from the data throws
        // an IOException instead of creating a huge array.
        checkCount(this.vertexCount, data.length - offset, 16);
        this.vertices = new MixedRecord[this.vertexCount];

        int index;
        for (index = 0; index < this.vertexCount; ++index) {
            this.vertices[index] = ByteCodec.readMixedBounds(data, offset);
            offset += 16;
        }

        // The mode has already been read, so the item size of 8 or 12 bytes is known here. With
        // any other mode nothing after the vertices is read, and both mesh arrays stay null.
        if (this.isRectangleMode()) {
            checkCount(this.meshCount, data.length - offset, 8);
            this.rectangles = new IntPoint[this.meshCount];

            for (index = 0; index < this.meshCount; ++index) {
                IntPoint rectangle = ByteCodec.readIntPoint(data, offset);
                // Both indices must lie in 0 to vertexCount - 1; with 4 vertices, an index of 4
                // throws.
                checkIndex(rectangle.getFirst(), this.vertexCount);
                checkIndex(rectangle.getSecond(), this.vertexCount);
                this.rectangles[index] = rectangle;
                offset += 8;
            }
        } else if (this.isTriangleMode()) {
            checkCount(this.meshCount, data.length - offset, 12);
            this.triangles = new Triplet[this.meshCount];

            for (index = 0; index < this.meshCount; ++index) {
                Triplet triangle = ByteCodec.readIntTriple(data, offset);
                checkIndex(triangle.getFirst(), this.vertexCount);
                checkIndex(triangle.getSecond(), this.vertexCount);
                checkIndex(triangle.getThird(), this.vertexCount);
                this.triangles[index] = triangle;
                offset += 12;
            }
        }
    }

    /**
     * Guards an item count against the bytes remaining: with 100 bytes left and 16-byte items at
     * most 6 are allowed, and 7 throws. A negative remaining length allows only zero items.
     */
    private static void checkCount(int count, int available, int itemSize) throws IOException {
        if (count < 0 || count > Math.max(available, 0) / itemSize) {
            throw new IOException("Invalid item count: " + count);
        }
    }

    private static void checkIndex(int index, int count) throws IOException {
        if (index < 0 || index >= count) {
            throw new IOException("Vertex index out of range: " + index);
        }
    }

    @Override
    public int getRecordType() {
        return 118;
    }

    @Override
    public int getRecordSize() {
        // 28 covers the rectangle and three ints. Four vertices in mode 2 with 2 triangles give 28
        // + 64 + 24 = 116; in a mode other than 0 to 2, only the header and the vertices count.
        int size = 28 + 16 * this.vertexCount;
        if (this.isRectangleMode()) {
            size += 8 * this.meshCount;
        } else if (this.isTriangleMode()) {
            size += 12 * this.meshCount;
        }

        return size;
    }

    /**
     * Writes the same sequence that writeBytes reads and returns the offset after the last item,
     * which equals the starting offset plus getRecordSize for the same mode.
     */
    @Override
    public int writeRecordSize(byte[] data, int offset) {
        ByteCodec.writeRectangle(data, offset, this.bounds);
        offset += 16;
        ByteCodec.writeInt(data, offset, this.vertexCount);
        offset += 4;
        ByteCodec.writeInt(data, offset, this.meshCount);
        offset += 4;
        ByteCodec.writeInt(data, offset, this.mode);
        offset += 4;

        int index;
        for (index = 0; index < this.vertexCount; ++index) {
            ByteCodec.writeMixedBounds(data, offset, this.vertices[index]);
            offset += 16;
        }

        if (this.isRectangleMode()) {
            for (index = 0; index < this.meshCount; ++index) {
                ByteCodec.writeIntPoint(data, offset, this.rectangles[index]);
                offset += 8;
            }
        } else if (this.isTriangleMode()) {
            for (index = 0; index < this.meshCount; ++index) {
                ByteCodec.writeIntTriple(data, offset, this.triangles[index]);
                offset += 12;
            }
        }

        return offset;
    }

    /**
     * Runs the fill with transform3 set to identity. The finally block then assigns transform3 and
     * transform2 from the values read at the start, and it does so even when a fill throws. In a
     * mode outside 0 to 2, nothing is painted.
     */
    @Override
    protected void handle(RecordStream handler, Metafile file, int viewId) throws FormatException2 {
        RenderContext2 context = handler.getRenderContext();
        AffineMatrix transform = context.getTransform2();
        AffineMatrix outerTransform = context.getTransform5();

        try {
            context.setTransform2(transform);
            context.setTransform3(AffineMatrix.identity);
            if (this.isRectangleMode()) {
                this.fillRectangles(handler);
            } else if (this.isTriangleMode()) {
                this.fillTriangles(handler);
            }
        } finally {
            context.setTransform3(transform);
            context.setTransform2(outerTransform);
        }

    }

    /**
     * Each triangle becomes a three-corner path with a path gradient centered on its first corner.
     * The gradient starts from the first vertex's color and takes each corner's own color around
     * the edge.
     */
    private void fillTriangles(RenderHandler target) {
        Triplet[] items;
        int count = (items = this.triangles).length;

        for (int i = 0; i < count; ++i) {
            Triplet triangle = items[i];
            MixedRecord first = this.vertices[triangle.getFirst()];
            MixedRecord second = this.vertices[triangle.getSecond()];
            MixedRecord third = this.vertices[triangle.getThird()];
            PointF2[] corners = new PointF2[]{new PointF2(first.getFirst(), first.getSecond()), new PointF2(second.getFirst(), second.getSecond()), new PointF2(third.getFirst(), third.getSecond())};
            DrawingColor[] colors = new DrawingColor[]{this.toColor(first), this.toColor(second), this.toColor(third)};
            GraphicsPath2 path = new GraphicsPath2();
            path.addPolygon(corners);
            // Triangles whose path bounds report empty are skipped, so no brush is built for them.
            if (!path.getBounds().isEmpty()) {
                PathGradientBrush2 brush = new PathGradientBrush2(path);
                brush.copyStartColorTo(colors[0]);
                brush.copyCenterTo(corners[0]);
                brush.setSurroundColors(colors);
                target.getRenderContext().fillPath(brush, path);
            }
        }

    }

    /**
     * Each index pair names two vertices: the first gives the position, and its difference to the
     * second gives width and height. For example, vertices at (0,0) and (10,20) give a 10 by 20
     * area.
     */
    private void fillRectangles(RenderHandler target) {
        IntPoint[] items;
        int count = (items = this.rectangles).length;

        for (int i = 0; i < count; ++i) {
            IntPoint rectangle = items[i];
            MixedRecord first = this.vertices[rectangle.getFirst()];
            MixedRecord second = this.vertices[rectangle.getSecond()];
            Rect2 area = new Rect2(first.getFirst(), first.getSecond(), second.getFirst() - first.getFirst(), second.getSecond() - first.getSecond());
            LinearGradientBrush2 brush = null;
            // Mode 0 runs the gradient along x at the vertical middle, from (0,10) to (10,10) in
            // the example above. Mode 1 runs it along y at the horizontal middle, from (5,0) to
            // (5,20). Either way, the colors go from the first vertex to the second.
            if (this.mode == 0) {
                float middle = (first.getSecond() + second.getSecond()) / 2.0F;
                PointF2 from = new PointF2(first.getFirst(), middle);
                PointF2 to = new PointF2(second.getFirst(), middle);
                DrawingColor fromColor = this.toColor(first);
                DrawingColor toColor = this.toColor(second);
                brush = new LinearGradientBrush2(from, to, fromColor, toColor);
            } else {
                float middle = (first.getFirst() + second.getFirst()) / 2.0F;
                PointF2 from = new PointF2(middle, first.getSecond());
                PointF2 to = new PointF2(middle, second.getSecond());
                DrawingColor fromColor = this.toColor(first);
                DrawingColor toColor = this.toColor(second);
                brush = new LinearGradientBrush2(from, to, fromColor, toColor);
            }

            target.getRenderContext().fillRectangle(brush, area);
        }

    }

    // 16-bit color channels are reduced to their high byte
    private DrawingColor toColor(MixedRecord vertex) {
        // A channel value of 65535 gives 255 and 32768 gives 128, since the shift drops the low
        // byte and & 255 keeps the next one.
        return DrawingColor.fromRgb(vertex.getThird() >> 8 & 255, vertex.getFourth() >> 8 & 255, vertex.getFifth() >> 8 & 255);
    }

    // modes 0 and 1 fill rectangles, mode 2 fills triangles
    private boolean isRectangleMode() {
        // isRectangleMode and isTriangleMode are never both true, so the mesh is handled as pairs
        // or as triples, never both.
        return this.mode == 0 || this.mode == 1;
    }

    private boolean isTriangleMode() {
        return this.mode == 2;
    }
}
