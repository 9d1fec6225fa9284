/*
 * Stores a shape's geometry in a ShapeGeometry2 path set and converts caller-supplied
 * IGeometryPath objects into PathData entries inside that set. setGeometryPaths turns each path
 * command into PathData: arcs get scaled values, closes get no data, and point commands are offset
 * by the shape position and mapped against the frame bounds. Rendering, connection sites and
 * rotation angles read the shape frame and hand its values to the path set. When the frame holds
 * NaN values, these fall back to null or to the superclass. When this shape's own type is -1,
 * rendering borrows a sibling's path set.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper;
import com.belvovio.signature.internal.slides.internal.drawing8.PointF;
import com.belvovio.signature.internal.drawing7.Geometry;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.slides.ms.System.Enum;
import com.belvovio.signature.internal.slides.ms.System.ObjectUtils;
import com.belvovio.signature.internal.slides.ms.System.SingleUtils;

/**
 * Represents any shape element that contains a set of geometry data which describes its custom shape geometry.
 */
public abstract class GeometryShape extends Shape implements IGeometryShape {
    /**
     * Stays null until initShapeStyle runs and goes back to null in clearShapeStyle, so
     * getShapeStyle can return null.
     */
    ShapeStyle shapeStyle = null;

    /**
     * <p>Returns the geometry paths contained in the shape.</p>
     * * <p>
     * Expanded coordinate space of the shape:<br/><i>left</i> = <i>top</i> = 0<br/>
     * <i>right</i> = <i>{@link Shape#getWidth()}</i><br/><i>bottom</i> = <i>{@link Shape#getHeight()}</i><p>
     * @return A collection of geometry paths.
     */
    @Override
    public final IGeometryPath[] getGeometryPaths() {
        // Paths are produced in a box from (0,0) to the current width and height, so a 100 by 50
        // shape yields coordinates within 0..100 and 0..50.
        return geometryPathSet.getGeometryPaths(0, 0, getWidth(), getHeight());
    }

    /**
     * <p>Adds the specified geometry path to the shape as its new path.</p>
     * * <p><b>Note:</b> the path data should use the same expanded coordinate space as described for
     * <i>{@link IGeometryShape#getGeometryPaths()}</i></p>
     * @param path An object of type {@link IGeometryPath} that defines a geometry path.
     */
    @Override
    public final void setGeometryPath(IGeometryPath path) {
        setGeometryPaths(new IGeometryPath[] { path });
    }

    /**
     * <p>Adds a set of geometry paths to the shape.</p>
     * * <p><b>Note:</b> the paths data should use the same expanded coordinate space as described for
     * <i>{@link IGeometryShape#getGeometryPaths()}</i></p>
     * @param paths Object of type {@link IGeometryPath} array that represents a collection of geometry paths.
     */
    @Override
    public final void setGeometryPaths(IGeometryPath[] paths) {
        // An empty array is rejected before the path set is touched; setGeometryPath reaches this
        // method with a one-element array.
        if (paths.length == 0) {
            throw new ArgumentException("No paths found");
        }
        // The path set's array is replaced with one empty slot per input path, and slot i is
        // filled at the end of each pass of the loop.
        geometryPathSet.setPaths(new PathData[paths.length]);
        float maxWidth = 0;
        float maxHeight = 0;
        for (int i = 0; i < paths.length; i++) {
            PathData pathData = new PathData();
            IGeometryPath path = paths[i];
            // Fill rule and stroke are copied only from GeometryPath instances; other
            // IGeometryPath implementations leave the PathData defaults.
            if (TypeHelper.isInstance(path, GeometryPath.class)) {
                pathData.setFillRule(((GeometryPath) path).getFillMode());
                pathData.setStroke(((GeometryPath) path).getStroke());
            }
            if (path.getPathData().length == 0) {
                throw new ArgumentException("Empty path found");
            }
            for (int j = 0; j < path.getPathData().length; j++) {
                // Command 3 reads four values: the first two are scaled by 12700 and the last two
                // by 60000, then each goes through toFixedPoint with 13. For example, 2.0 becomes
                // 25400 before that conversion. Unlike point commands, these values get no
                // position offset and no frame mapping.
                if (path.getPathData()[j].getPathCommand() == 3) {
                    List<Long> data1 = new List<Long>();
                    float[] coordinates = path.getPathData()[j].getSegmentData();
                    List<Integer> data = new List<Integer>();
                    data.addItem(TypeHelper.toFixedPoint(coordinates[0] * 12700, 13));
                    data.addItem(TypeHelper.toFixedPoint(coordinates[1] * 12700, 13));
                    data.addItem(TypeHelper.toFixedPoint(coordinates[2] * 60000, 13));
                    data.addItem(TypeHelper.toFixedPoint(coordinates[3] * 60000, 13));
                    pathData.append(new byte[]{(byte) path.getPathData()[j].getPathCommand()}, PptHelper.toLongArray(data));
                } else if (path.getPathData()[j].getPathCommand() == 0) {
                    // Command 0 carries no coordinates, so only its verb byte is appended, with
                    // null data.
                    pathData.append(new byte[]{0}, null);
                } else {
                    List<PointF> points = new List<PointF>();
                    float[] temp = path.getPathData()[j].getSegmentData();
                    // Segment data is read as x,y pairs, so its length must be even; {10,20,30,40}
                    // becomes the two points (10,20) and (30,40).
                    for (int k = 0; k < path.getPathData()[j].getSegmentData().length; k = k + 2) {
                        points.addItem(new PointF(temp[k], temp[k + 1]));
                    }
                    addCommandPoints(points.toArray(new PointF[0]), (byte) path.getPathData()[j].getPathCommand(), pathData);
                }
            }
            // Every PathData gets the same size: the shape's current height and width scaled by
            // 12700 and converted with toFixedPoint.
            pathData.setHeight(TypeHelper.toFixedPoint((getHeight() * 12700), 13));
            pathData.setWidth(TypeHelper.toFixedPoint((getWidth() * 12700), 13));
            if (pathData.getWidth() > maxWidth) {
                maxWidth = pathData.getWidth();
            }
            if (pathData.getHeight() > maxHeight) {
                maxHeight = pathData.getWidth();
            }
            geometryPathSet.getPaths()[i] = pathData;
        }
        // Reached only after every path converted without throwing.
        geometryPathSet.setShapeTypeCode(0);
    }

    private final ShapeGeometry2 geometryPathSet;

    final ShapeGeometry2 getGeometryPathSet() {
        return geometryPathSet;
    }

    /// <summary>
    /// Constructor of the GeometryShape class.
    /// </summary>
    /// <param name="parentObj">Parent shape</param>
    GeometryShape(IParentElement parentObj, ParentHolder shapeIdHolder, IBaseShapeLock ilock) {
        super(parentObj, shapeIdHolder, ilock);
        // The path set is created here with a back reference to this shape, so geometryPathSet is
        // never null after construction.
        geometryPathSet = new ShapeGeometry2(this);
        this.lineFormat = new LineFormat(this);
    }

    final GeometryShapeRenderer getTypedFrame() {
        // The cast assumes this shape's context is a GeometryShapeRenderer.
        return (GeometryShapeRenderer) super.getShapeContext();
    }

    ParentHolder refreshGroupAncestors() {
        return (ParentHolder) super.getShapeIdHolder();
    }

    @Override
    public final IShapeStyle getShapeStyle() {
        return shapeStyle;
    }

    final void initShapeStyle() {
        shapeStyle = new ShapeStyle(this);
    }

    /**
     * Gets or sets the shape type of autoshape geometry for this shape.
     */
    @Override
    public int getShapeType() {
        return geometryPathSet.getType();
    }

    @Override
    public void setShapeType(int value) {
        geometryPathSet.setShapeType(value);
    }

    private AdjustValueCollection adjustments = AdjustValueCollection.EMPTY;

    /**
     * <p>Returns a list of the shape's adjustment handle values.</p>
     * * <p><b>Note:</b> used only for autoshapes that have adjustment handles.</p>
     * @return An object of type {@link IAdjustValueCollection}.
     */
    @Override
    public final IAdjustValueCollection getAdjustments() {
        // The shared EMPTY sentinel, or null, is replaced on first access by a collection bound to
        // this shape; later calls return that same object.
        if (ObjectUtils.referenceEquals(adjustments, AdjustValueCollection.EMPTY) || adjustments == null) {
            adjustments = new AdjustValueCollection(this);
        }
        return adjustments;
    }

    /// <summary>
    /// Used to build the IShapeElement array needed for the creation of PowerPoint shapes.
    /// </summary>
    /// <returns>IShapeElement array, or null if the frame has NaN coordinates</returns>
    @Override
    public final IShapeElement[] createShapeElements() {
        float x, y;

        ShapeFrame frame = getShapeContext().getShapeFrame();
        x = frame.getX();
        y = frame.getY();
        float width = frame.getWidth();
        float height = frame.getHeight();

        // A NaN in any of x, y, width or height makes this return null without building any
        // elements.
        if (SingleUtils.isNaN(x)
                || SingleUtils.isNaN(y)
                || SingleUtils.isNaN(width)
                || SingleUtils.isNaN(height)) {
            return null;
        }

        return getEffectivePathSet().toShapeElements(this, x, y, width, height);
    }

    final ShapeGeometry2 getEffectivePathSet() {
        // Own geometry is used when its type is not -1. Otherwise the first sibling GeometryShape
        // whose type is not -1 supplies it, in sibling order. If no sibling qualifies, the own set
        // is returned anyway.
        if (this.geometryPathSet.getType() != -1) {
            return this.geometryPathSet;
        }

        Shape[] sibilings = getSiblingShapes();
        ShapeGeometry2 pathSet = this.geometryPathSet;
        for (int i = 0; i < sibilings.length; i++) {
            GeometryShape sibilingShape = TypeHelper.tryCast(sibilings[i], GeometryShape.class);
            if (sibilingShape != null) {
                if (sibilingShape.getGeometryPathSet().getType() != -1) {
                    pathSet = sibilingShape.getGeometryPathSet();
                    break;
                }
            }
        }
        return pathSet;
    }

    static Dictionary<Integer, Integer> toDictionary(int... values) {
        Dictionary<Integer, Integer> dict = new Dictionary<Integer, Integer>(values.length);
        for (int i = 0; i < values.length; i++) {
            // Each value maps to itself, so toDictionary(1, 5) gives {1→1, 5→5}.
            dict.addItem(values[i], values[i]);
        }
        return dict;
    }

    @Override
    ILineFormatEffectiveData getEffectiveLineFormat() {
        return getLineFormatForThis().getEffective();
    }

    @Override
    IFillFormatEffectiveData getEffectiveFillFormat() {
        return fillFormat.getEffective();
    }

    static Dictionary<Integer, Integer> toFilteredDictionary(boolean filter, int... values) {
        if (!filter) {
            return toDictionary(values);
        }
        // With filter set, the result starts from every ShapeType value and the listed values are
        // removed, giving the complement. Without filter, only the listed values are kept.
        Dictionary<Integer, Integer> dict = toDictionary(PptHelper.toIntArray(Enum.getValues(TypeHelper.typeOf(ShapeType.class))));
        for (int i = 0; i < values.length; i++) {
            dict.removeItemByKey(values[i]);
        }
        return dict;
    }

    @Override
    PointF[] getConnectionSitesArray() {
        ShapeFrame frame = getShapeContext().getShapeFrame();
        float x = frame.getX();
        float y = frame.getY();
        float width = frame.getWidth();
        float height = frame.getHeight();

        PointF[] pts;

        if (SingleUtils.isNaN(x)
                || SingleUtils.isNaN(y)
                || SingleUtils.isNaN(width)
                || SingleUtils.isNaN(height)) {
            pts = null;
        } else {
            pts = geometryPathSet.getVertexPoints(x, y, width, height);
        }

        // Falls back to the superclass when the frame has NaN or when the path set returns no
        // vertex points.
        return pts != null ? pts : super.getConnectionSitesArray();
    }

    @Override
    float[] getRotationAngles() {
        ShapeFrame frame = getShapeContext().getShapeFrame();
        float width = frame.getWidth();
        float height = frame.getHeight();

        float[] angles;

        // Only width and height feed the vertex coordinates, so a NaN position does not force the
        // fallback here.
        if (SingleUtils.isNaN(width) || SingleUtils.isNaN(height)) {
            angles = null;
        } else {
            angles = geometryPathSet.getVertexCoordinates(width, height);
        }

        return angles != null ? angles : super.getRotationAngles();
    }

    final void clearShapeStyle() {
        shapeStyle = null;
    }

    private void addCommandPoints(PointF[] points, byte command, PathData pathData) {
        List<Byte> pathCommand = new List<Byte>();
        List<PointF> propCoordinates = new List<PointF>();
        List<Long> l;
        pathCommand.addItem(command);
        for (int i = 0; i < points.length; i++) {
            // Each point is offset by the shape's X and Y before conversion; toEmuList then maps
            // the points with the frame bounds in EMU and an identity Matrix2.
            propCoordinates.addItem(new PointF(this.getX() + points[i].getX(), this.getY() + points[i].getY()).copy());
        }
        l = Geometry.toEmuList(propCoordinates.toArray(new PointF[0]), ((ShapeFrame) getFrame()).toBounds().toEmu(), new Matrix2());
        PathData pathdata = new PathData(pathCommand, l);
        // A temporary single-verb PathData holds the converted points; its verbs and points are
        // appended to the caller's pathData.
        pathData.append(pathdata.getVerbs(), pathdata.getPoints());
    }

    @Override
    ShapeAnimationState getShapeIdHolder() {
        // Returns the shape id holder cast to ParentHolder by refreshGroupAncestors.
        return refreshGroupAncestors();
    }
}
