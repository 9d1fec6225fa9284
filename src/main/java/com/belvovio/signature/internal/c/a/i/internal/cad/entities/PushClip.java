package com.belvovio.signature.internal.c.a.i.internal.cad.entities;

import com.belvovio.signature.internal.cad.engine.core.internal.math.Matrix;
import com.belvovio.signature.internal.cad.engine.core.system.collections.Generic.List;

/**
 * Clipping region push. Its buffer holds, in order, the start and end points, a boundary vertex
 * list, two matrices, then mode, depth, width, height and index.
 */
public class PushClip extends CadBinaryReader {

    /**
     * Initializes a new instance of the {@link PushClip} class.
     *
     * @param entityData The entity data.
     */
    public PushClip(byte[] entityData) {
        super(entityData);
        setEntityType(EntityType.PUSH_CLIP);
        // The start and end points are created here and read() fills them in place. The clip
        // matrices stay null until read() runs.
        startPoint = Point3D.create(10, 20, 30);
        endPoint = Point3D.create(10, 20, 30);
        vertices = new List<ClipBoundary>();
    }

    /**
     * The start point.
     */
    private Point3D startPoint;
    /**
     * Gets the start point.
     */
    public final Point3D getStartPoint() {
        return startPoint;
    }
    /**
     * Sets the start point.
     */
    public final void setStartPoint(Point3D value) {
        startPoint = value;
    }

    /**
     * The end point.
     */
    private Point3D endPoint;
    /**
     * Gets the end point.
     */
    public final Point3D getEndPoint() {
        return endPoint;
    }
    /**
     * Sets the end point.
     */
    public final void setEndPoint(Point3D value) {
        endPoint = value;
    }

    /**
     * Gets or sets the vertices.
     */
    private List<ClipBoundary> vertices;
    public final List<ClipBoundary> getVertices() {
        return vertices;
    }

    public final void setVertices(List<ClipBoundary> value) {
        vertices = value;
    }

    /**
     * Gets or sets the clip min.
     */
    private Matrix clipMin;
    public final Matrix getClipMin() {
        return clipMin;
    }

    public final void setClipMin(Matrix value) {
        clipMin = value;
    }

    /**
     * Gets or sets the clip max.
     */
    private Matrix clipMax;
    public final Matrix getClipMax() {
        return clipMax;
    }

    public final void setClipMax(Matrix value) {
        clipMax = value;
    }

    /**
     * Gets or sets the mode.
     */
    private int mode;
    public final int getMode() {
        return mode;
    }

    public final void setMode(int value) {
        mode = value;
    }

    /**
     * Gets or sets the depth.
     */
    private int depth;
    public final int getDepth() {
        return depth;
    }

    public final void setDepth(int value) {
        depth = value;
    }

    /**
     * Gets or sets the width.
     */
    private double width;
    public final double getWidth() {
        return width;
    }

    public final void setWidth(double value) {
        width = value;
    }

    /**
     * Gets or sets the height.
     */
    private double height;
    public final double getHeight() {
        return height;
    }

    public final void setHeight(double value) {
        height = value;
    }

    /**
     * Gets or sets the index.
     */
    private int index;
    public final int getIndex() {
        return index;
    }

    public final void setIndex(int value) {
        index = value;
    }

    @Override
    public void read() {
        // The field order is fixed by the buffer layout, and each read advances the position.
        // Moving any line shifts every later value. No base read happens first, so the data starts
        // directly with the start point.
        startPoint.getXParameter().setValue(readDouble());
        startPoint.getYParameter().setValue(readDouble());
        startPoint.getZParameter().setValue(readDouble());
        endPoint.getXParameter().setValue(readDouble());
        endPoint.getYParameter().setValue(readDouble());
        endPoint.getZParameter().setValue(readDouble());

        // Each vertex holds only X and Y doubles. A count of zero or less adds nothing, and
        // vertices are appended to the current list.
        int count = readInt();
        for (int i = 0; i < count; i++) {
            ClipBoundary point = ClipBoundary.create(10, 20);
            point.getX().setValue(readDouble());
            point.getY().setValue(readDouble());
            vertices.addItem(point);
        }

        // The minimum matrix comes before the maximum, and both replace any matrix set earlier.
        clipMin = readMatrix();
        clipMax = readMatrix();

        mode = readInt();
        depth = readInt();
        width = readDouble();
        height = readDouble();
        index = readInt();
    }

}
