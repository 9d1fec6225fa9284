/*
 * Moves shape geometry between the object model and numbered property records held in a preset
 * container, along with the shape-type fields of shape options. applyPathBounds runs the inherited
 * convertShape and then reads the black-and-white mode back from property 772. writeCustomTags
 * goes the other way: it writes view-box records, vertex and segment arrays for shapes without a
 * preset id, adjust values, a text-box flags record and that same mode. applyShapeTypeInfo picks
 * the stored type id, and it and writeCustomTags share mapShapeType, whose 0 result marks a shape
 * with no preset id. fillAdjustments rebuilds named adjustments from raw adjust values after a
 * ShapePathBuilder has run over the same geometry.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.ppt.records.ExtendedAtomRecord;
import com.belvovio.signature.internal.ppt.records.TextBoxFlags;
import com.belvovio.signature.internal.ppt.records.PresetContainer;
import com.belvovio.signature.internal.ppt.records.RecordArray;
import com.belvovio.signature.internal.ppt.records.PathInfoStructure;
import com.belvovio.signature.internal.ppt.records.ShapeRecordContainer2;
import com.belvovio.signature.internal.ppt.records.ShapeOptions;
import com.belvovio.signature.internal.slides.internal.records.PathPoint;
import com.belvovio.signature.internal.slides.internal.records.PathEscapeInfo;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;
import com.belvovio.signature.internal.slides.ms.System.Int32Helper;
import com.belvovio.signature.internal.slides.ms.System.MathUtil;

/**
 * Holds only static helpers that keep no fields of their own, so all per-shape state arrives
 * through the context or target argument and leaves through its records and options.
 */
class ShapeConverter extends ShapeConverter3 {
    /**
     * Calls convertShape first, then copies property 772 of the shape record's preset container
     * into the owner's black-and-white mode. The stored value is narrowed to a byte, so 3 stays 3
     * but 300 becomes 44. When the record has no container, or the container has no property 772,
     * the mode is not touched here.
     */
    static void applyPathBounds(ShapeContext3 shapeContext3) {
        convertShape(shapeContext3);
        GeometryShape geometryShape = TypeHelper.asType(shapeContext3.getOwner().getShape(), GeometryShape.class);
        PresetContainer presetContainer = shapeContext3.getShapeRecord().getContainer();
        if (presetContainer != null) {
            // asType yields null when the record found under 772 is not an ExtendedAtomRecord, so
            // a record of another kind is skipped just like a missing one.
            ExtendedAtomRecord modeRecord = TypeHelper.asType(presetContainer.getProperties().find(772), ExtendedAtomRecord.class);
            if (modeRecord != null) {
                geometryShape.setBlackWhiteMode((byte) (int) modeRecord.getValue());
            }
        }
    }

    /**
     * Fills the geometry's adjustment slots from the auto shape's adjust values, naming each "adj"
     * followed by its index: adj0, adj1 and so on. Each raw value is scaled by 1000/216 before
     * conversion to a 64-bit integer, so 21600 becomes 100000 and 10800 becomes 50000. The
     * adjustments array must already have at least as many slots as there are adjust values. With
     * a null value array the loop does not run.
     */
    static void fillAdjustments(ShapeGeometry2 shapeGeometry2, AutoShapeImp autoShapeImp, ShapeRecordContainer2 shapeRecordContainer2) {
        // constructed only for its effect on the geometry
        new ShapePathBuilder(shapeGeometry2, autoShapeImp, shapeRecordContainer2.getOptionsContainer());
        if (autoShapeImp.getAdjustValues() != null) {
            for (int i = 0; i < autoShapeImp.getAdjustValues().length; i++) {
                shapeGeometry2.getAdjustments()[i] = new ShapeAdjustment(StringHelper.concat(new String[]{"adj", Int32Helper.toString(i)}), TypeHelper.toInt64(Double.valueOf((autoShapeImp.getAdjustValues()[i] * 1000) / 216.0d), 14));
            }
        }
    }

    /**
     * Writes a geometry shape into its preset container in a fixed order. It ensures a text-box
     * flags record exists, writes the custom path when the type has no preset id, then writes the
     * adjust values. It then drops the flags record again if its flags are zero and finally writes
     * the black-and-white mode. Shapes that are not geometry shapes leave the container untouched.
     */
    static void writeCustomTags(FillTarget fillTarget) {
        GeometryShape geometryShape = TypeHelper.asType(fillTarget.getShape(), GeometryShape.class);
        if (geometryShape != null) {
            PresetContainer presetContainer = fillTarget.getPresetContainer();
            // The cast expects whatever is stored under 383 to be a TextBoxFlags. When nothing is
            // there, a fresh record is added so the flag check near the end always has a record to
            // read.
            TextBoxFlags textBoxFlags = (TextBoxFlags) presetContainer.getProperties().find(383);
            if (textBoxFlags == null) {
                TextBoxFlags newFlags = new TextBoxFlags();
                textBoxFlags = newFlags;
                presetContainer.getProperties().add(newFlags);
            }
            // Only types without a preset id get an explicit path. Records 320 to 323 start as a
            // 0, 0, 21600, 21600 view box and 324 is set to 4. Records 322 and 323 may be
            // overwritten further down from the measured extents.
            if (mapShapeType(geometryShape.getShapeType()) == 0) {
                ExtendedAtomRecord geoLeft = new ExtendedAtomRecord(320, 0L);
                presetContainer.getProperties().set(geoLeft);
                ExtendedAtomRecord geoTop = new ExtendedAtomRecord(321, 0L);
                presetContainer.getProperties().set(geoTop);
                ExtendedAtomRecord geoRight = new ExtendedAtomRecord(322, 21600L);
                presetContainer.getProperties().set(geoRight);
                ExtendedAtomRecord geoBottom = new ExtendedAtomRecord(323, 21600L);
                presetContainer.getProperties().set(geoBottom);
                ExtendedAtomRecord shapePath = new ExtendedAtomRecord(324, 4L);
                presetContainer.getProperties().set(shapePath);
                byte[] guideTypes = null;
                double[] guideValues = null;
                byte[][] guideTypesOut = {guideTypes};
                double[][] guideValuesOut = {guideValues};
                // evaluateGuides returns the guide types and values through the single-element
                // arrays. The frame size is scaled by 21600 first, so a frame 2 wide and 1 high is
                // evaluated as 43200 by 21600.
                geometryShape.getGeometry().evaluateGuides(geometryShape.getFrame().getWidth() * 21600.0f, geometryShape.getFrame().getHeight() * 21600.0f, guideTypesOut, guideValuesOut);
                byte[] resolvedTypes = guideTypesOut[0];
                double[] resolvedValues = guideValuesOut[0];
                ShapeGeometryGuide geometryGuide = geometryShape.getGeometry().getGuide();
                // A guide in a nonzero path format is converted before its paths are read, so the
                // command loop only meets the format-0 layout. The extent choice further down
                // still reads the format of the unconverted guide.
                if (geometryGuide.getPathFormat() != 0) {
                    geometryGuide = geometryGuide.convertPaths();
                }
                PathData[] paths = geometryGuide.getPaths();
                // maxX and maxY grow from both the path sizes and each command's end point, while
                // maxPathWidth and maxPathHeight track path sizes alone and are used only for a
                // nonzero format.
                int maxX = 0;
                int maxY = 0;
                int maxPathWidth = 0;
                int maxPathHeight = 0;
                // vertices and segment infos collected from the geometry paths
                List vertices = new List();
                List segments = new List();
                if (paths != null) {
                    // lastPoint carries over from one path to the next, and the arc case needs it
                    // because an arc starts at the current point.
                    PathPoint lastPoint = new PathPoint(0, 0);
                    for (int pathIndex = 0; pathIndex < paths.length; pathIndex++) {
                        PathData pathData = paths[pathIndex];
                        if (pathData.getWidth() > maxX) {
                            maxX = (int) pathData.getWidth();
                        }
                        if (pathData.getHeight() > maxY) {
                            maxY = (int) pathData.getHeight();
                        }
                        long[] arguments = pathData.getArguments();
                        // These flags reset for each path, so each escape below is written at most
                        // once per path.
                        boolean fillEscapeAdded = false;
                        boolean lineEscapeAdded = false;
                        int argumentIndex = 0;
                        for (int commandIndex = 0; commandIndex < pathData.getCommands().length; commandIndex++) {
                            byte command = pathData.getCommands()[commandIndex];
                            // At the first command that is neither 0 nor 1, a path with fill mode
                            // 0 gets one escape 10 and an unstroked path gets one escape 11. Both
                            // land before that command's own segment. A path made only of commands
                            // 0 and 1 gets neither escape.
                            if (!fillEscapeAdded && pathData.getFillMode() == 0 && command != 1 && command != 0) {
                                segments.addItem(new PathEscapeInfo(5, 10, (byte) 0));
                                fillEscapeAdded = true;
                            }
                            if (!lineEscapeAdded && !pathData.isStroked() && command != 1 && command != 0) {
                                segments.addItem(new PathEscapeInfo(5, 11, (byte) 0));
                                lineEscapeAdded = true;
                            }
                            // All commands of a path read from one shared argument array: none for
                            // 0, two for 1 and 2, four for 3 and 4, six for 5. argumentIndex
                            // therefore stays aligned only while each command takes its own count.
                            // A value outside 0 to 5 adds nothing and consumes no argument.
                            switch (command) {
                                case 0:
                                    // Command 0 adds a type-3 segment with count 1 and no vertex.
                                    segments.addItem(new PathInfoStructure(3, (byte) 1));
                                    break;
                                case 1:
                                    // A move adds a type-2 segment with count 0, and its point
                                    // becomes both a vertex and the new current point.
                                    int moveX = TypeHelper.toInt32(Float.valueOf(geometryGuide.evaluate(resolvedValues, resolvedTypes, arguments[argumentIndex])), 13);
                                    int moveY = TypeHelper.toInt32(Float.valueOf(geometryGuide.evaluate(resolvedValues, resolvedTypes, arguments[argumentIndex + 1])), 13);
                                    argumentIndex += 2;
                                    segments.addItem(new PathInfoStructure(2, (byte) 0));
                                    lastPoint = new PathPoint(moveX, moveY);
                                    vertices.addItem(lastPoint);
                                    if (lastPoint.getX() > maxX) {
                                        maxX = lastPoint.getX();
                                    }
                                    if (lastPoint.getY() > maxY) {
                                        maxY = lastPoint.getY();
                                        break;
                                    } else {
                                        break;
                                    }
                                case 2:
                                    // A line adds a type-0 segment with count 1 and one vertex,
                                    // which becomes the current point.
                                    int lineX = TypeHelper.toInt32(Float.valueOf(geometryGuide.evaluate(resolvedValues, resolvedTypes, arguments[argumentIndex])), 13);
                                    int lineY = TypeHelper.toInt32(Float.valueOf(geometryGuide.evaluate(resolvedValues, resolvedTypes, arguments[argumentIndex + 1])), 13);
                                    argumentIndex += 2;
                                    segments.addItem(new PathInfoStructure(0, (byte) 1));
                                    lastPoint = new PathPoint(lineX, lineY);
                                    vertices.addItem(lastPoint);
                                    if (lastPoint.getX() > maxX) {
                                        maxX = lastPoint.getX();
                                    }
                                    if (lastPoint.getY() > maxY) {
                                        maxY = lastPoint.getY();
                                        break;
                                    } else {
                                        break;
                                    }
                                case 3:
                                    // The four arc arguments are the x radius, the y radius, the
                                    // start angle and the sweep angle, in that order.
                                    float radiusX = geometryGuide.evaluate(resolvedValues, resolvedTypes, arguments[argumentIndex]);
                                    float radiusY = geometryGuide.evaluate(resolvedValues, resolvedTypes, arguments[argumentIndex + 1]);
                                    // angles are stored in 60000ths of a degree
                                    float startAngle = geometryGuide.evaluate(resolvedValues, resolvedTypes, arguments[argumentIndex + 2]) / 60000.0f;
                                    float sweepAngle = geometryGuide.evaluate(resolvedValues, resolvedTypes, arguments[argumentIndex + 3]) / 60000.0f;
                                    float endAngle = startAngle + sweepAngle;
                                    argumentIndex += 4;
                                    // A zero radius is replaced by 1e-5 because the distance
                                    // formula below divides by the squared radii, and a zero would
                                    // divide by zero.
                                    if (radiusX == 0.0f) {
                                        radiusX = 1.0E-5f;
                                    }
                                    if (radiusY == 0.0f) {
                                        radiusY = 1.0E-5f;
                                    }
                                    double cosStart = MathUtil.cos((startAngle * 3.141592653589793d) / 180.0d);
                                    double sinStart = MathUtil.sin((startAngle * 3.141592653589793d) / 180.0d);
                                    // distance is the ellipse's radius in the direction of the
                                    // start angle, 1/sqrt(cos²/rx² + sin²/ry²). For rx = ry = 100
                                    // it is 100 at any angle. For rx = 200 and ry = 100 at 90
                                    // degrees it is also 100.
                                    double distance = MathUtil.sqrt(1.0d / ((((cosStart * cosStart) / radiusX) / radiusX) + (((sinStart * sinStart) / radiusY) / radiusY)));
                                    // bounding box of the ellipse whose start point is the current point
                                    float arcLeft = (float) ((lastPoint.getX() - (cosStart * distance)) - radiusX);
                                    float arcTop = (float) ((lastPoint.getY() - (sinStart * distance)) - radiusY);
                                    // A zero sweep adds no segment or vertex and leaves lastPoint
                                    // and the maxima as they were. Its four arguments have already
                                    // been consumed.
                                    if (sweepAngle != 0.0f) {
                                        GraphicsPath2 arcPath = new GraphicsPath2();
                                        arcPath.addArc(arcLeft, arcTop, radiusX * 2.0f, radiusY * 2.0f, startAngle, sweepAngle);
                                        PointF2[] arcPoints = arcPath.getPathPoints();
                                        // The arc's point list is its start followed by three
                                        // points per cubic curve. The start is skipped because it
                                        // sits at the current point, so 7 points give 2 curves.
                                        // Each curve becomes a type-1 segment with three vertices
                                        // rounded to integers.
                                        int curveCount = (arcPoints.length - 1) / 3;
                                        for (int pointIndex = 0; pointIndex < curveCount * 3; pointIndex += 3) {
                                            segments.addItem(new PathInfoStructure(1, (byte) 1));
                                            vertices.addItem(new PathPoint(TypeHelper.toInt32(Double.valueOf(MathUtil.round(arcPoints[1 + pointIndex].getX())), 14), TypeHelper.toInt32(Double.valueOf(MathUtil.round(arcPoints[1 + pointIndex].getY())), 14)));
                                            vertices.addItem(new PathPoint(TypeHelper.toInt32(Double.valueOf(MathUtil.round(arcPoints[2 + pointIndex].getX())), 14), TypeHelper.toInt32(Double.valueOf(MathUtil.round(arcPoints[2 + pointIndex].getY())), 14)));
                                            lastPoint = new PathPoint(TypeHelper.toInt32(Double.valueOf(MathUtil.round(arcPoints[3 + pointIndex].getX())), 14), TypeHelper.toInt32(Double.valueOf(MathUtil.round(arcPoints[3 + pointIndex].getY())), 14));
                                            vertices.addItem(lastPoint);
                                        }
                                        // Only the arc's final end point feeds the maxima;
                                        // intermediate curve ends and control points do not.
                                        if (lastPoint.getX() > maxX) {
                                            maxX = lastPoint.getX();
                                        }
                                        if (lastPoint.getY() > maxY) {
                                            maxY = lastPoint.getY();
                                            break;
                                        } else {
                                            break;
                                        }
                                    } else {
                                        break;
                                    }
                                case 4:
                                    // Command 4 carries two points. The first is written under
                                    // escape 9 with count 1, and the second follows as a type-0
                                    // segment. Only the second becomes lastPoint and counts toward
                                    // the maxima.
                                    int x1 = TypeHelper.toInt32(Float.valueOf(geometryGuide.evaluate(resolvedValues, resolvedTypes, arguments[argumentIndex])), 13);
                                    int y1 = TypeHelper.toInt32(Float.valueOf(geometryGuide.evaluate(resolvedValues, resolvedTypes, arguments[argumentIndex + 1])), 13);
                                    int x2 = TypeHelper.toInt32(Float.valueOf(geometryGuide.evaluate(resolvedValues, resolvedTypes, arguments[argumentIndex + 2])), 13);
                                    int y2 = TypeHelper.toInt32(Float.valueOf(geometryGuide.evaluate(resolvedValues, resolvedTypes, arguments[argumentIndex + 3])), 13);
                                    argumentIndex += 4;
                                    segments.addItem(new PathEscapeInfo(5, 9, (byte) 1));
                                    vertices.addItem(new PathPoint(x1, y1));
                                    segments.addItem(new PathInfoStructure(0, (byte) 1));
                                    lastPoint = new PathPoint(x2, y2);
                                    vertices.addItem(lastPoint);
                                    if (lastPoint.getX() > maxX) {
                                        maxX = lastPoint.getX();
                                    }
                                    if (lastPoint.getY() > maxY) {
                                        maxY = lastPoint.getY();
                                        break;
                                    } else {
                                        break;
                                    }
                                case 5:
                                    // A cubic curve adds one type-1 segment with three vertices.
                                    // The last vertex is the end point, and only it counts toward
                                    // the maxima.
                                    int bezierX1 = TypeHelper.toInt32(Float.valueOf(geometryGuide.evaluate(resolvedValues, resolvedTypes, arguments[argumentIndex])), 13);
                                    int bezierY1 = TypeHelper.toInt32(Float.valueOf(geometryGuide.evaluate(resolvedValues, resolvedTypes, arguments[argumentIndex + 1])), 13);
                                    int bezierX2 = TypeHelper.toInt32(Float.valueOf(geometryGuide.evaluate(resolvedValues, resolvedTypes, arguments[argumentIndex + 2])), 13);
                                    int bezierY2 = TypeHelper.toInt32(Float.valueOf(geometryGuide.evaluate(resolvedValues, resolvedTypes, arguments[argumentIndex + 3])), 13);
                                    int bezierX3 = TypeHelper.toInt32(Float.valueOf(geometryGuide.evaluate(resolvedValues, resolvedTypes, arguments[argumentIndex + 4])), 13);
                                    int bezierY3 = TypeHelper.toInt32(Float.valueOf(geometryGuide.evaluate(resolvedValues, resolvedTypes, arguments[argumentIndex + 5])), 13);
                                    argumentIndex += 6;
                                    segments.addItem(new PathInfoStructure(1, (byte) 1));
                                    vertices.addItem(new PathPoint(bezierX1, bezierY1));
                                    vertices.addItem(new PathPoint(bezierX2, bezierY2));
                                    lastPoint = new PathPoint(bezierX3, bezierY3);
                                    vertices.addItem(lastPoint);
                                    if (lastPoint.getX() > maxX) {
                                        maxX = lastPoint.getX();
                                    }
                                    if (lastPoint.getY() > maxY) {
                                        maxY = lastPoint.getY();
                                        break;
                                    } else {
                                        break;
                                    }
                            }
                        }
                        // Every path is closed with a type-4 segment, even a path with no
                        // commands.
                        segments.addItem(new PathInfoStructure(4, (byte) 0));
                        if (pathData.getWidth() > maxPathWidth) {
                            maxPathWidth = (int) pathData.getWidth();
                        }
                        if (pathData.getHeight() > maxPathHeight) {
                            maxPathHeight = (int) pathData.getHeight();
                        }
                    }
                }
                // For a nonzero path format, the width and height come from the largest path size,
                // or from the shape size times 21600 when no path has a positive size. For format
                // 0 they come from the largest coordinate or path size, and the 21600 defaults
                // stay when that largest value is 0.
                if (geometryShape.getGeometry().getGuide().getPathFormat() != 0) {
                    if (maxPathWidth > 0) {
                        // Masking with 4294967295L stores the int as an unsigned 32-bit value.
                        presetContainer.getProperties().set(new ExtendedAtomRecord(322, false, maxPathWidth & 4294967295L));
                    } else {
                        presetContainer.getProperties().set(new ExtendedAtomRecord(322, false, TypeHelper.toUInt32(Float.valueOf(geometryShape.getWidth() * 21600.0f), 13)));
                    }
                    if (maxPathHeight > 0) {
                        presetContainer.getProperties().set(new ExtendedAtomRecord(323, false, maxPathHeight & 4294967295L));
                    } else {
                        presetContainer.getProperties().set(new ExtendedAtomRecord(323, false, TypeHelper.toUInt32(Float.valueOf(geometryShape.getHeight() * 21600.0f), 13)));
                    }
                } else {
                    if (maxX != 0) {
                        presetContainer.getProperties().set(new ExtendedAtomRecord(322, false, maxX & 4294967295L));
                    }
                    if (maxY != 0) {
                        // Type 89 has no preset id, so it reaches this branch, and its height is
                        // doubled: a maxY of 10800 is written as 21600.
                        if (geometryShape.getShapeType() == 89) {
                            maxY *= 2;
                        }
                        presetContainer.getProperties().set(new ExtendedAtomRecord(323, false, maxY & 4294967295L));
                    }
                }
                if (vertices.size() > 0) {
                    // Vertex array 325 holds 8-byte elements, each filled from PathPoint.pack. Its
                    // count is masked to 16 bits.
                    RecordArray vertexArray = new RecordArray(325, vertices.size() & 65535, 8);
                    presetContainer.getProperties().set(vertexArray);
                    for (int index = 0; index < vertices.size(); index++) {
                        PathPoint vertex = (PathPoint) vertices.get_Item(index);
                        vertexArray.setElement(index, vertex.pack());
                    }
                }
                if (segments.size() > 0) {
                    // Makes sure the segment array ends with a type-4 entry.
                    if (((PathInfoStructure) segments.get_Item(segments.size() - 1)).getType() != 4) {
                        segments.addItem(new PathInfoStructure(4, (byte) 0));
                    }
                    // Segment array 326 holds 2-byte elements, and each encoded segment is
                    // narrowed to 16 bits.
                    RecordArray segmentArray = new RecordArray(326, segments.size() & 65535, 2);
                    presetContainer.getProperties().set(segmentArray);
                    for (int index = 0; index < segments.size(); index++) {
                        PathInfoStructure segment = (PathInfoStructure) segments.get_Item(index);
                        segmentArray.setElement(index, TypeHelper.toInt16(segment.encode(), 8));
                    }
                }
            }
            // Adjust values are computed for every geometry shape, not only for custom paths. They
            // use the transform's scale and are written to ids 327, 328 and so on, one per value.
            PointD3 scale = geometryShape.getTransform().getScale();
            int[] adjustValues = PlaceholderTypes.computeAdjustValues(geometryShape.getGeometry().getAdjustments(), geometryShape.getGeometry().getGuideList(), (float) scale.x, (float) scale.y);
            for (int index = 0; index < adjustValues.length; index++) {
                ExtendedAtomRecord adjustRecord = new ExtendedAtomRecord(327 + index, adjustValues[index] & 4294967295L);
                presetContainer.getProperties().set(adjustRecord);
            }
            // A flags record whose flags are all zero is removed, whether it was added above or
            // already present.
            if ((textBoxFlags.getFlags() & 4294967295L) == 0) {
                presetContainer.getProperties().remove(383);
            }
            byte blackWhiteMode = geometryShape.getBlackWhiteMode();
            // -1 means no mode is set. Any other byte is sign-extended before the mask, so 3 is
            // written as 3 and -2 as 4294967294.
            if (blackWhiteMode != -1) {
                ExtendedAtomRecord modeRecord = new ExtendedAtomRecord(772, blackWhiteMode & 4294967295L);
                presetContainer.getProperties().set(modeRecord);
            }
        }
    }

    /**
     * Sets the shape type and its has-type flag in the shape options. Pictures, OLE frames,
     * SmartArt and ink all get type 75. A geometry shape gets its imported custom type or its
     * mapped id. Any other shape leaves the options unchanged.
     */
    static void applyShapeTypeInfo(FillTarget fillTarget) {
        Shape shape = fillTarget.getShape();
        ShapeOptions shapeOptions = fillTarget.getShapeOptions();
        // The non-short-circuit | evaluates all four type checks. Any match sets type 75 with the
        // flag on and returns before the geometry checks.
        if ((TypeHelper.asType(shape, PictureFrame.class) != null) | (TypeHelper.asType(shape, OleObjectFrame.class) != null) | (TypeHelper.asType(shape, SmartArt.class) != null) | (TypeHelper.asType(shape, Ink.class) != null)) {
            shapeOptions.setShapeType(75);
            shapeOptions.setHasShapeType(true);
            return;
        }
        GeometryShape geometryShape = TypeHelper.asType(shape, GeometryShape.class);
        if (geometryShape != null) {
            // A geometry shape of type -1 that carries imported custom shape info keeps the
            // imported type and flag as they were read.
            if (geometryShape.getShapeType() == -1 && shape.getImportInfo().getCustomShapeInfo() != null) {
                shapeOptions.setShapeType(shape.getImportInfo().getCustomShapeInfo().getShapeType());
                shapeOptions.setHasShapeType(shape.getImportInfo().getCustomShapeInfo().hasShapeType());
                return;
            }
            int mapShapeType = mapShapeType(geometryShape.getShapeType());
            if (mapShapeType != 0) {
                shapeOptions.setShapeType(mapShapeType);
                // Type -1 without imported info maps to 1 but leaves the flag off, while type 5
                // also maps to 1 with the flag on.
                shapeOptions.setHasShapeType(!(geometryShape.getShapeType() == -1));
                return;
            }
            // An unmapped type clears the flag and leaves any type already in the options.
            shapeOptions.setHasShapeType(false);
        }
    }

    // Maps a shape type to its stored type id; 0 when there is no mapping.
    private static int mapShapeType(int i) {
        // The mapping is not one-to-one: -1 and 5 both give 1.
        // writeCustomTags treats 0 as custom geometry.
        switch (i) {
            case -1:
                return 1;
            case 1:
                return 20;
            case 3:
                return 5;
            case 4:
                return 6;
            case 5:
                return 1;
            case 6:
                return 4;
            case 7:
                return 7;
            case 10:
                return 56;
            case 11:
                return 9;
            case 13:
                return 10;
            case 16:
                return 187;
            case 17:
                return 12;
            case 20:
                return 58;
            case 23:
                return 59;
            case 24:
                return 92;
            case 25:
                return 60;
            case 26:
                return 2;
            case 34:
                return 21;
            case 35:
                return 3;
            case 37:
                return 15;
            case 38:
                return 55;
            case 44:
                return 13;
            case 45:
                return 66;
            case 46:
                return 68;
            case 47:
                return 67;
            case 49:
                return 94;
            case 51:
                return 69;
            case 52:
                return 70;
            case 56:
                return 77;
            case 57:
                return 78;
            case 58:
                return 79;
            case 59:
                return 80;
            case 60:
                return 81;
            case 61:
                return 82;
            case 68:
                return 102;
            case 69:
                return 103;
            case 70:
                return 104;
            case 71:
                return 105;
            case 73:
                return 16;
            case 74:
                return 22;
            case 75:
                return 73;
            case 77:
                return 183;
            case 78:
                return 184;
            case 79:
                return 96;
            case 80:
                return 71;
            case 81:
                return 72;
            case 82:
                return 65;
            case 83:
                return 84;
            case 90:
                return 85;
            case 91:
                return 86;
            case 92:
                return 87;
            case 93:
                return 88;
            case 94:
                return 185;
            case 95:
                return 186;
            case 96:
                return 32;
            case 97:
                return 33;
            case 98:
                return 34;
            case 99:
                return 35;
            case 100:
                return 36;
            case 101:
                return 37;
            case 102:
                return 38;
            case 103:
                return 39;
            case 104:
                return 40;
            case 105:
                return 41;
            case 106:
                return 42;
            case 107:
                return 43;
            case 108:
                return 44;
            case 109:
                return 45;
            case 110:
                return 46;
            case 111:
                return 47;
            case 112:
                return 48;
            case 113:
                return 49;
            case 114:
                return 50;
            case 115:
                return 51;
            case 116:
                return 52;
            case 117:
                return 61;
            case 118:
                return 62;
            case 119:
                return 63;
            case 120:
                return 106;
            case 122:
                return 53;
            case 123:
                return 54;
            case 124:
                return 107;
            case 125:
                return 108;
            case 127:
                return 97;
            case 128:
                return 98;
            case 129:
                return 64;
            case 130:
                return 188;
            case 131:
                return 11;
            case 132:
                return 109;
            case 133:
                return 110;
            case 134:
                return 111;
            case 135:
                return 112;
            case 136:
                return 113;
            case 137:
                return 114;
            case 138:
                return 115;
            case 139:
                return 116;
            case 140:
                return 117;
            case 141:
                return 118;
            case 142:
                return 119;
            case 144:
                return 121;
            case 145:
                return 122;
            case 146:
                return 123;
            case 147:
                return 124;
            case 149:
                return 126;
            case 150:
                return 127;
            case 151:
                return 128;
            case 152:
                return 129;
            case 153:
                return 130;
            case 154:
                return 131;
            case 155:
                return 132;
            case 156:
                return 133;
            case 157:
                return 134;
            case 158:
                return 135;
            case 159:
                return 176;
            case 160:
                return 177;
            case 161:
                return 189;
            case 162:
                return 190;
            case 163:
                return 191;
            case 164:
                return 192;
            case 165:
                return 193;
            case 166:
                return 194;
            case 167:
                return 195;
            case 168:
                return 196;
            case 169:
                return 197;
            case 170:
                return 198;
            case 171:
                return 199;
            case 172:
                return 200;
            // Every id not listed, 89 among them, lands here, and applyShapeTypeInfo then clears
            // the has-type flag.
            default:
                return 0;
        }
    }
}
