package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.LookupDictionary;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.drawing8.PointF2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.DoubleUtils;

/**
 * Represents the geometry of a shape, backed by a shape guide object and,
 * for non-custom shape types, by the template of that shape type.
 */
class ShapeGeometry2 {

    /**
     * Internal shape data object.
     */
    private ShapeGeometryGuide shapeData = new ShapeGeometryGuide();

    /**
     * Creates a new geometry and passes its data to the given shape as alternate data.
     * 
     * @param geometryShape  The shape that receives this geometry's data.
     */
    public ShapeGeometry2(GeometryShape geometryShape) {
        // The field initializer has already run, so the shape receives this instance's fresh guide
        // object; its alternate data is set on the result of refreshGroupAncestors(), not on
        // geometryShape itself.
        geometryShape.refreshGroupAncestors().setAlternateData(getShapeData());
    }

    /**
     * Creates a new geometry with the shape type index -1.
     */
    public ShapeGeometry2() {
        // -1 is non-zero, so setShapeType goes through the template lookup for that index rather
        // than ignoring it.
        setShapeType(-1);
    }

    /**
     * Creates a new geometry over the given shape data.
     * 
     * @param fixedType  The shape data.
     */
    public ShapeGeometry2(ShapeGeometryGuide fixedType) {
        // The given object is kept as is, so every setter on this geometry writes into the
        // caller's guide object.
        shapeData = fixedType;
    }

    /**
     * Gets the internal shape data object.
     * 
     * @return Return the internal shape data object.
     */
    final ShapeGeometryGuide getShapeData() {
        return shapeData;
    }

    /**
     * Gets the adjust values of the shape.
     * 
     * @return Return the adjust values.
     */
    final ShapeAdjustValue[] getPathList() {
        return getShapeData().getGuides();
    }

    final void setPathList(ShapeAdjustValue[] value) {
        getShapeData().setGuides(value);
    }

    /**
     * Gets the adjust handles for the shape.
     * 
     * @return Return the adjust handles for the shape.
     */
    final AdjustHandle[] getVertices() {
        return getShapeData().getAdjustHandles();
    }

    final void setVertices(AdjustHandle[] value) {
        getShapeData().setAdjustHandles(value);
    }

    /**
     * Gets the array of shape guide points.
     * 
     * @return Return array of shape guide points.
     */
    final GuidePoint[] getGuides() {
        return getShapeData().getPaths();
    }

    final void setGuides(GuidePoint[] value) {
        getShapeData().setPaths(value);
    }

    /**
     * Gets the guide formulas of the shape.
     * 
     * @return Return the guide formulas of the shape.
     */
    final GeometryGuide[] getAdjustments() {
        return getShapeData().getConnections();
    }

    final void setAdjustments(GeometryGuide[] value) {
        getShapeData().setConnections(value);
    }

    /**
     * Gets the paths of this instance.
     * 
     * @return Return the paths of this instance.
     */
    final ShapePath[] getPaths() {
        return getShapeData().getTextRects();
    }

    final void setPaths(ShapePath[] value) {
        getShapeData().setTextRects(value);
    }

    /**
     * Gets the text rectangles for the shape.
     * 
     * @return Return the text rectangles for the shape.
     */
    final TextRect[] getTextRects() {
        return getShapeData().getChildGuides();
    }

    final void setTextRects(TextRect[] value) {
        getShapeData().setChildGuides(value);
    }

    /**
     * Gets the coordinate bounds for the shape.
     * 
     * @return Return the coordinate bounds for the shape.
     */
    final TextRect[] getCoordinateBounds() {
        return getShapeData().getChildGuideAlternates();
    }

    final void setCoordinateBounds(TextRect[] value) {
        getShapeData().setChildGuideAlternates(value);

    }

    /**
     * Gets the shape template index. 
     * 
     * @return Return the shape template index. 
     */
    final int getShapeTypeCode() {
        return getShapeData().getShapeType();
    }

    final void setShapeTypeCode(int value) {
        getShapeData().setShapeType(value);
    }

    final ShapeGeometryGuide getAlternateData() {
        return getShapeData().getParent();
    }

    final void setAlternateData(ShapeGeometryGuide value) {
        getShapeData().setParent(value);
    }

    /**
     * Gets the shape type index of the shape.
     * 
     * @return Return the shape type index of the shape.
     */
    final int getType() {
        return getShapeTypeCode();
    }

    /**
     * Sets the shape type index of the shape and loads the matching template.
     * 
     * @param value The shape type index; 0 is ignored.
     */
    final void setShapeType(int value) {
        // Setting the current type again, or 0, changes nothing, so a geometry never returns to
        // type 0 through this method.
        if (getShapeTypeCode() != value && value != 0) {
            // Leaving type 0 drops the shape's own geometry; guide points become a shared empty
            // array rather than null.
            if (getShapeTypeCode() == 0) {
                setPathList(null);
                setVertices(null);
                setGuides(EMPTY_ARRAY);
                setAdjustments(null);
                setPaths(null);
                setTextRects(null);
                setCoordinateBounds(null);
            }

            setShapeTypeCode(value);
            // When no template exists, the type code stays set but the adjust values are not
            // reloaded.
            setAlternateData(ShapeTypeRegistry.getOrCreate(getShapeTypeCode()));

            if (getAlternateData() == null) {
                return;
            }

            // Adjust values are copied so that editing them does not alter the registry template
            // shared by other shapes.
            setPathList(copyPathList(getAlternateData().getGuides()));
        }
    }

    /**
     * Gets the geometry paths of the shape.
     * 
     * @param tx  The x offset for the shape.
     * @param ty  The y offset for the shape.
     * @param width  The shape bounding box width.
     * @param height  The shape bounding box height.
     * @return Return the geometry paths of the shape.
     */
    final GeometryPath[] getGeometryPaths(float tx, float ty, float width, float height) {
        ShapeGeometryGuide shapeData = getShapeData();

        // A non-zero type code means the paths come from the registry template; type 0 uses the
        // shape's own data.
        if (getShapeTypeCode() != 0) {
            shapeData = getAlternateData();
        }

        if (shapeData == null) {
            // Unlike toShapeElements and computeBounds, a missing template is an error here.
            throw new NotImplementedException("Shape template not found");
        }

        ShapePath[] shapePaths = shapeData.getTextRects();

        byte[] formulaTypes = null;
        double[] formulaValues = null;

        // compute the guide values (points are converted to EMU)
        byte[][] formulaTypesRef = new byte[][] { formulaTypes };
        double[][] formulaValuesRef = new double[][] { formulaValues };
        // Sizes are in points and guides work in EMU, at 12700 per point; a 100 pt width becomes
        // 1,270,000 EMU.
        computeGuides(width * 12700.0F, height * 12700.0F, formulaTypesRef, formulaValuesRef);
        formulaTypes = formulaTypesRef[0];
        formulaValues = formulaValuesRef[0];
        GeometryPath[] result = new GeometryPath[shapePaths.length];
        for (int i = 0; i < shapePaths.length; i++) {
            // The paths come from the template, but each one is built with this geometry's own
            // data.
            ShapeGeometryGuide data = getShapeData();
            result[i] = shapePaths[i].toGeometryPath(data, formulaValues, formulaTypes, tx * 12700.0F, ty * 12700.0F, width * 12700.0F, height * 12700.0F);
        }

        return result;
    }

    /**
     *
     * Builds the shape elements to render.
     * @param ownerShape The Shape object that owns the elements.
     * @param tx     The x offset for the shape.
     * @param ty     The y offset for the shape.
     * @param width  The shape bounding box width.
     * @param height The shape bounding box height.
     * @return Return all paths to render and their associated properties; a crossed rectangle when no template exists.
     */
    final ShapeElement[] toShapeElements(Shape ownerShape, float tx, float ty, float width, float height) {
        ShapeGeometryGuide shapeData = getShapeData();

        if (getShapeTypeCode() != 0) {
            shapeData = getAlternateData();
        }

        if (shapeData == null) {
            // Without a template, a box with both diagonals is drawn; markFigureStart keeps the
            // three figures from joining into one outline.
            GraphicsPath2 defaultPath = new GraphicsPath2();
            defaultPath.addRectangle(new RectangleF2(tx, ty, width, height));
            defaultPath.markFigureStart();
            defaultPath.addLine(tx, ty, tx + width, ty + height);
            defaultPath.markFigureStart();
            defaultPath.addLine(tx, ty + height, tx + width, ty);
            return new ShapeElement[]{new ShapeElement(ownerShape, defaultPath, 0, false, (byte) 1, (byte) 0, null)};
        }

        ShapePath[] shapePaths = shapeData.getTextRects();

        ShapeElement[] result = new ShapeElement[shapePaths.length];

        byte[] formulaTypes = null;
        double[] formulaValues = null;

        // compute the guide values (points are converted to EMU)
        byte[][] formulaTypesRef = new byte[][] { formulaTypes };
        double[][] formulaValuesRef = new double[][] { formulaValues };
        computeGuides(width * 12700.0F, height * 12700.0F, formulaTypesRef, formulaValuesRef);

        formulaTypes = formulaTypesRef[0];
        formulaValues = formulaValuesRef[0];

        for (int i = 0; i < shapePaths.length; i++) {

            ShapeGeometryGuide data = getShapeData();
            result[i] = new ShapeElement(ownerShape, shapePaths[i].toPath(data, formulaValues, formulaTypes, tx * 12700.0F, ty * 12700.0F, width * 12700.0F, height * 12700.0F),
                    0, !shapePaths[i].isVisible(), byteValueMap.get_Item(Byte.valueOf(shapePaths[i].getFillRule())).byteValue(), shapePaths[i].isStroke() ? (byte) 1 : (byte) 0, null);

        }

        return result;
    }

    /**
     *
     * Computes the bounds of the shape.
     * @param topLeft The top left of the shape's containing rectangle
     * @param size    The size of the shape's containing rectangle
     * @return Return the bounding rectangle for this shape geometry.
     */
    final RectangleF2 computeBounds(PointF4 topLeft, PointF4 size) {
        ShapeGeometryGuide shapeData = getShapeData();

        if (getShapeTypeCode() != 0) {
            shapeData = getAlternateData();
        }

        if (shapeData == null) {
            // Without a template the bounds are the given box unchanged.
            return new RectangleF2(topLeft.coordX, topLeft.coordY, size.coordX, size.coordY);
        }

        byte[] formulaTypes = null;
        double[] formulaValues = null;
        double emusPerPoint = 12700.0;

        // compute the guide values
        byte[][] formulaTypesRef = new byte[][] { formulaTypes };
        double[][] formulaValuesRef = new double[][] { formulaValues };
        computeGuides((float) (size.coordX * emusPerPoint), (float) (size.coordY * emusPerPoint), formulaTypesRef, formulaValuesRef);
        formulaTypes = formulaTypesRef[0];
        formulaValues = formulaValuesRef[0];
        // default values
        double left = topLeft.coordX;
        double right = topLeft.coordX + size.coordX;
        double top = topLeft.coordY;
        double bottom = topLeft.coordY + size.coordY;

        if (shapeData.getChildGuides() != null) {
            // Only the first entry is used; the guide result in EMU is shifted by the offset and
            // converted back to points, e.g. 127000 EMU with x 10 gives (127000 + 127000) / 12700
            // = 20.
            left = (shapeData.evaluateFormula(formulaValues, formulaTypes, shapeData.getChildGuides()[0].getFirst()) + topLeft.coordX * emusPerPoint) / emusPerPoint;
            top = (shapeData.evaluateFormula(formulaValues, formulaTypes, shapeData.getChildGuides()[0].getSecond()) + topLeft.coordY * emusPerPoint) / emusPerPoint;
        }
        // Without alternates, the right and bottom edges stay at the box edges.
        if (shapeData.getChildGuideAlternates() != null) {
            right = (shapeData.evaluateFormula(formulaValues, formulaTypes, shapeData.getChildGuideAlternates()[0].getFirst()) + topLeft.coordX * emusPerPoint) / emusPerPoint;
            bottom = (shapeData.evaluateFormula(formulaValues, formulaTypes, shapeData.getChildGuideAlternates()[0].getSecond()) + topLeft.coordY * emusPerPoint) / emusPerPoint;
        }
        return new RectangleF2((float) left, (float) top, (float) (right - left), (float) (bottom - top));
    }

    /**
     * Gets the positions of the adjust handles defined on the shape. 
     * 
     * @param tx  The x offset for the shape.
     * @param ty  The y offset for the shape.
     * @param width  The shape bounding box width.
     * @param height  The shape bounding box height.
     * @return Return the handle positions, or null when there are none.
     */
    final PointF2[] getVertexPoints(float tx, float ty, float width, float height) {
        ShapeGeometryGuide shapeData = getShapeData();

        if (getShapeTypeCode() != 0) {
            shapeData = getAlternateData();
        }

        if (shapeData != null) {
            byte[] formulaTypes = null;
            double[] formulaValues = null;

            // compute the guide values
            byte[][] formulaTypesRef = new byte[][] { formulaTypes };
            double[][] formulaValuesRef = new double[][] { formulaValues };
            computeGuides(width * 12700.0F, height * 12700.0F, formulaTypesRef, formulaValuesRef);
            formulaTypes = formulaTypesRef[0];
            formulaValues = formulaValuesRef[0];
            AdjustHandle[] adjustValues = shapeData.getAdjustHandles();
            if (adjustValues != null) {
                PointF2[] result = (PointF2[]) SystemArray.wrap(SystemArray.createInstance(TypeHelper.getType(PointF2.class), adjustValues.length));

                for (int i = 0; i < result.length; i++) {
                    AdjustHandle adjustValue = adjustValues[i];
                    // The offset is added after conversion, so tx and ty are in points, while
                    // width and height are converted to EMU for the guides.
                    float x = (shapeData.evaluateFormula(formulaValues, formulaTypes, adjustValue.getBounds().getFirst()) / 12700.0F) + tx;
                    float y = (shapeData.evaluateFormula(formulaValues, formulaTypes, adjustValue.getBounds().getSecond()) / 12700.0F) + ty;

                    result[i] = new PointF2(x, y);
                }

                return result;
            }
        }

        return null;
    }

    /**
     * Gets the current adjustment value of each handle. 
     * 
     * @param width  The shape bounding box width.
     * @param height  The shape bounding box height.
     * @return Return the current adjustment value of each handle, or null when there are none.
     */
    final float[] getVertexCoordinates(float width, float height) {
        ShapeGeometryGuide shapeData = getShapeData();

        if (getShapeTypeCode() != 0) {
            shapeData = getAlternateData();
        }

        if (shapeData != null) {
            byte[] formulaTypes = null;
            double[] formulaValues = null;

            // compute the guide values
            byte[][] formulaTypesRef = new byte[][] { formulaTypes };
            double[][] formulaValuesRef = new double[][] { formulaValues };
            computeGuides(width * 12700.0F, height * 12700.0F, formulaTypesRef, formulaValuesRef);
            formulaTypes = formulaTypesRef[0];
            formulaValues = formulaValuesRef[0];
            AdjustHandle[] adjustValues = shapeData.getAdjustHandles();
            if (adjustValues != null) {
                float[] result = new float[adjustValues.length];

                for (int i = 0; i < result.length; i++) {
                    // Adjustment values are returned in formula units, without any point
                    // conversion.
                    result[i] = shapeData.evaluateFormulaFloat(formulaValues, formulaTypes, adjustValues[i].getAdjustment());
                }

                return result;
            }
        }

        return null;
    }

    /**
     * Evaluates the guides of the shape or of its template. 
     * 
     * @param width  The shape bounding box width.
     * @param height  The shape bounding box height.
     * @param formulaTypes  Receives the flags of the evaluated values.
     * @param formulaValues  Receives the evaluated values.
     */
    final void computeGuides(float width, float height, byte[][] formulaTypes, double[][] formulaValues) {
        ShapeGeometryGuide shapeData = getShapeData();

        if (getShapeTypeCode() != 0) {
            // When the type code is non-zero, the template must exist, because its connections are
            // read without a null check.
            shapeData = getAlternateData();
        }

        evaluateGuides(width, height, shapeData.getConnections(), formulaTypes, formulaValues);
    }

    /**
     * Evaluates the guide elements.
     * @param width The width.
     * @param height The height.
     * @param guides The guide elements.
     * @param formulaTypes The formula types.
     * @param formulaValues The formula values.
     */
    final void evaluateGuides(float width, float height, GeometryGuide[] guides, byte[][] formulaTypes, double[][] formulaValues) {
        // 11 built-in values precede the guides
        int guideCount = guides == null ? 0 : guides.length + 11;
        // With null guides, both arrays are empty and no built-in values exist; an empty guide
        // array still gets the 11 built-in slots.
        formulaValues[0] = new double[guideCount];
        formulaTypes[0] = new byte[guideCount];

        if (guideCount == 0) {
            return;
        }

        // Slots 7 to 10 carry flags that are ORed into every guide depending on them, so a guide
        // built from slot 9 carries flag 2.
        formulaTypes[0][7] = 1;
        formulaTypes[0][8] = 4;
        formulaTypes[0][9] = 2;
        formulaTypes[0][10] = 8;
        int lastunresolved = 0;
        int lastIndex = -1;

        // mark the built-in values as evaluated
        for (int i = 0; i < 11; i++) {
            formulaTypes[0][i] |= 0x10;
        }

        // a full circle in 60000ths of a degree
        formulaValues[0][0] = 2.16E07;
        // Slots: 1 width, 2 height, 3 shorter side, 4 longer side, 5 and 6 half sizes, 7 to 10 the
        // left, top, right and bottom box edges.
        formulaValues[0][1] = width;
        formulaValues[0][2] = height;
        formulaValues[0][3] = width > height ? (double) height : width;
        formulaValues[0][4] = width > height ? (double) width : height;
        formulaValues[0][5] = width / 2.0F;
        formulaValues[0][6] = height / 2.0F;

        // the shape box coordinates
        formulaValues[0][7] = 0.0;
        formulaValues[0][8] = 0.0;
        formulaValues[0][9] = width;
        formulaValues[0][10] = height;

        // Starting at a non-zero value only makes the first pass run.
        int currIndex = 10;
        int xlIndex = -1;
        int xtIndex = -1;
        int xrIndex = -1;
        int xbIndex = -1;

        // repeat while guides are still being resolved
        while ((currIndex > 0) && (lastunresolved < formulaValues[0].length)) {
            int firstUnresolved = lastunresolved;
            // Lowered below the array length whenever a guide in this pass still has an unresolved
            // argument.
            lastunresolved = formulaValues[0].length;

            currIndex = 0;
            for (int i = MathUtil.max(firstUnresolved, 11); i < formulaValues[0].length; i++) {
                // if we already have a resolved value don't bother
                if ((formulaTypes[0][i] & 0x10) == 16) {
                    continue;
                }

                GeometryGuide curGuide = guides[i - 11];

                int currentFormula = 0;
                int currentFormula2 = 0;
                int currentFormula3 = 0;

                byte[] currentFormulaType = new byte[] { 0 };
                double arg1 = evaluateFormula(formulaValues[0], formulaTypes[0], curGuide.getArg1(), currentFormulaType);
                byte currentFormulaType1 = currentFormulaType[0];
                byte[] refParam = new byte[] { 0 };

                double arg2 = evaluateFormula(formulaValues[0], formulaTypes[0], curGuide.getArg2(), refParam);
                byte currentFormulaType2 = refParam[0];
                byte[] refParam1 = new byte[] { 0 };
                double arg3 = evaluateFormula(formulaValues[0], formulaTypes[0], curGuide.getArg3(), refParam1);
                byte currentFormulaType3 = refParam1[0];
                // An unresolved argument comes back as NaN; the guide stays unmarked, keeps the
                // default 0, and is retried on the next pass; guides in a cycle never resolve.
                if (DoubleUtils.isNaN(arg1) || DoubleUtils.isNaN(arg2) || DoubleUtils.isNaN(arg3)) {
                    if (i < lastunresolved) {
                        lastunresolved = i;
                    }
                } else {
                    // angles are given in 60000ths of a degree
                    switch (curGuide.getOperation()) {
                        case 0:
                            // A zero divisor yields infinity or NaN as a double, and that result
                            // is still marked as evaluated.
                            formulaValues[0][i] = arg1 * arg2 / arg3;
                            break;
                        case 1:
                            formulaValues[0][i] = arg1 + arg2 - arg3;
                            break;
                        case 2:
                            formulaValues[0][i] = (arg1 + arg2) / arg3;
                            break;
                        case 3:
                            formulaValues[0][i] = (arg1 > 0.0) ? arg2 : arg3;
                            break;
                        case 4:
                            formulaValues[0][i] = MathUtil.abs(arg1);
                            break;
                        case 5:
                            // The factor converts radians to 60000ths of a degree: 5,400,000 units
                            // times the factor gives pi/2.
                            formulaValues[0][i] = MathUtil.atan2(arg2, arg1) / 2.9088820866572157e-07;
                            break;
                        case 6:
                            formulaValues[0][i] = arg1 * MathUtil.cos(MathUtil.atan2(arg3, arg2));
                            break;
                        case 7:
                            formulaValues[0][i] = arg1 * MathUtil.cos(arg2 * 2.9088820866572157e-07);
                            break;
                        case 8:
                            formulaValues[0][i] = MathUtil.max(arg1, arg2);
                            break;
                        case 9:
                            formulaValues[0][i] = MathUtil.min(arg1, arg2);
                            break;
                        case 10:
                            formulaValues[0][i] = MathUtil.sqrt(arg1 * arg1 + arg2 * arg2 + arg3 * arg3);
                            break;
                        case 11:
                            // Clamps arg2 between arg1 and arg3.
                            formulaValues[0][i] = (arg1 > arg2) ? arg1 : ((arg2 > arg3) ? arg3 : arg2);
                            break;
                        case 12:
                            formulaValues[0][i] = arg1 * MathUtil.sin(MathUtil.atan2(arg3, arg2));
                            break;
                        case 13:
                            formulaValues[0][i] = arg1 * MathUtil.sin(arg2 * 2.9088820866572157e-07);
                            break;
                        case 14:
                            formulaValues[0][i] = MathUtil.sqrt(arg1);
                            break;
                        case 15:
                            formulaValues[0][i] = arg1 * MathUtil.tan(arg2 * 2.9088820866572157e-07);
                            break;
                        case 16:
                            formulaValues[0][i] = arg1;
                            break;
                        default:
                            // An unknown operation leaves the value at 0 but still marks it as
                            // evaluated.
                            break;
                    }

                    // guides with one of the listed names adjust values inside the shape box
                    switch (guideNames.indexOf(curGuide.getName())) {
                        case 0:
                            // The x guides are recorded only while strictly between slots 7 and 9,
                            // the left and right box edges.
                            if ((formulaValues[0][i] > formulaValues[0][7]) && (formulaValues[0][i] < formulaValues[0][9])) {
                                xlIndex = i;
                            }
                            break;
                        case 1:
                            if ((formulaValues[0][i] > formulaValues[0][7]) && (formulaValues[0][i] < formulaValues[0][9])) {
                                xtIndex = i;
                            }
                            break;
                        case 2:
                            if ((formulaValues[0][i] > formulaValues[0][7]) && (formulaValues[0][i] < formulaValues[0][9])) {
                                xrIndex = i;
                            }
                            break;
                        case 3:
                            if ((formulaValues[0][i] > formulaValues[0][7]) && (formulaValues[0][i] < formulaValues[0][9])) {
                                xbIndex = i;
                            }
                            break;
                        case 4:
                            if ((xlIndex > -1) && (formulaValues[0][i] > formulaValues[0][8]) && (formulaValues[0][i] < formulaValues[0][10])) {
                                // A later yl inside the vertical range moves the recorded xl to
                                // the left edge; yr does the same for xr with the right edge.
                                formulaValues[0][xlIndex] = formulaValues[0][7];
                            }
                            break;
                        case 5:
                            if ((xtIndex > -1) && (formulaValues[0][i] > formulaValues[0][8]) && (formulaValues[0][i] < formulaValues[0][10])) {
                                // For yt and yb, the current guide itself is moved to the top or
                                // bottom edge, not the recorded x guide.
                                formulaValues[0][i] = formulaValues[0][8];
                            }
                            break;
                        case 6:
                            if ((xrIndex > -1) && (formulaValues[0][i] > formulaValues[0][8]) && (formulaValues[0][i] < formulaValues[0][10])) {
                                formulaValues[0][xrIndex] = formulaValues[0][9];
                            }
                            break;
                        case 7:
                            if ((xbIndex > -1) && (formulaValues[0][i] > formulaValues[0][8]) && (formulaValues[0][i] < formulaValues[0][10])) {
                                formulaValues[0][i] = formulaValues[0][10];
                            }

                            break;
                        default:
                            break;
                    }

                    // mark the value as evaluated
                    formulaTypes[0][i] = (byte) (currentFormulaType1 | currentFormulaType2 | currentFormulaType3 | 0x10);

                    // increment the guide resolved counts
                    currIndex++;
                }
            }
        }
    }
    /**
     * Maps each fill rule from 0 to 5 to the same value.
     */
    private static final LookupDictionary<Byte, Byte> byteValueMap;

    static {
        byteValueMap = new LookupDictionary<Byte, Byte>();
        byteValueMap.set_Item(Byte.valueOf((byte) 0), Byte.valueOf((byte) 0));
        byteValueMap.set_Item(Byte.valueOf((byte) 1), Byte.valueOf((byte) 1));
        byteValueMap.set_Item(Byte.valueOf((byte) 2), Byte.valueOf((byte) 2));
        byteValueMap.set_Item(Byte.valueOf((byte) 3), Byte.valueOf((byte) 3));
        byteValueMap.set_Item(Byte.valueOf((byte) 4), Byte.valueOf((byte) 4));
        byteValueMap.set_Item(Byte.valueOf((byte) 5), Byte.valueOf((byte) 5));

    }

    /**
     * Decodes a formula argument: values above the upper base refer to adjust values, values below
     * the lower base refer to evaluated slots, and any value in between is a literal.
     */
    private double evaluateFormula(double[] formulaValues, byte[] formulaTypes, long formula, byte[] resultFormula) {
        resultFormula[0] = 0;

        // codes above this base refer to adjust values, codes below the other base to guide values
        if (formula > 27273042316900L) {
            // Base plus 1 reads adjust value 0, taken from this geometry's own list even when the
            // guides come from a template.
            ShapeAdjustValue path = (getPathList())[(int) (formula - 27273042316900L - 1L)];
            return path.getTicks();
        } else if (formula < -27273042329600L) {
            // Lower base minus 1 refers to slot 0, the full circle, and slot 11 is the first
            // guide.
            int i = (int) (-27273042329600L - formula - 1L);
            if ((formulaTypes[i] & 0x10) == 16)					// value of the formula is evaluated
            {
                resultFormula[0] = formulaTypes[i];

                return formulaValues[i];
            }
        } else {
            return formula;
        }

        // A referenced slot that has not been evaluated yields NaN and a result flag of 0.
        return Double.NaN;
    }
    /**
     * Zero length, so sharing one instance carries no mutable state.
     */
    public static final GuidePoint[] EMPTY_ARRAY = new GuidePoint[0];

    /**
     * Creates a deep copy of an adjust value array.
     * 
     * @param pathList  The array to copy.
     * @return  Return a copy of the specified array.
     */
    static ShapeAdjustValue[] copyPathList(ShapeAdjustValue[] pathList) {
        // pathList must not be null.
        ShapeAdjustValue[] result = new ShapeAdjustValue[pathList.length];

        for (int i = 0; i < pathList.length; i++) {
            result[i] = new ShapeAdjustValue(pathList[i]);
        }

        return result;
    }

    /**
     * Creates a copy of a shape geometry.
     * 
     * @param shapeGeometryData  The geometry to copy.
     * @return  Return a new instance of the shape geometry.
     */
    static ShapeGeometry2 copyShapeGeometry(ShapeGeometry2 shapeGeometryData) {
        // Only the first text rectangle and the first coordinate bound are passed on.
        ShapeGeometryGuide originalData = new ShapeGeometryGuide(shapeGeometryData.getPathList(), shapeGeometryData.getAdjustments(), shapeGeometryData.getVertices(), shapeGeometryData.getGuides(), shapeGeometryData.getPaths(), shapeGeometryData.getTextRects() == null ? null : shapeGeometryData.getTextRects()[0], shapeGeometryData.getCoordinateBounds() == null ?
                null : shapeGeometryData.getCoordinateBounds()[0]);

        ShapeGeometry2 result = new ShapeGeometry2(originalData);
        // The type is set on the data directly, bypassing setShapeType, so nothing is cleared and
        // the adjust values are not copied again from the template.
        result.getShapeData().setShapeType(shapeGeometryData.getShapeTypeCode());

        result.getShapeData().setParent(ShapeTypeRegistry.getOrCreate(shapeGeometryData.getShapeTypeCode()));

        return result;
    }
    /**
     * The order matters because evaluateGuides switches on each name's index.
     */
    private static final KeywordTable guideNames = new KeywordTable("xl", "xt", "xr", "xb", "yl", "yt", "yr", "yb");
}
