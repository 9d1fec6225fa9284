package com.belvovio.signature.internal.dwg.objects.hatch;

import com.belvovio.signature.internal.cad.entities.ExtrudedEntity;
import com.belvovio.signature.internal.cad.entities.Point2D2;
import com.belvovio.signature.internal.cad.entities.Point3D;
import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.DoubleChecks;
import com.belvovio.signature.internal.c.a.a.g.arrays2.EntityLabel;

/**
 * Provides methods and properties for dwg hatch entity type
 */
public class HatchEntity extends ExtrudedEntity {
    /**
     * The elevation
     */
    private double elevation;
    /**
     * The associative flag
     */
    private short associativeFlag;
    /**
     * The hatch pattern type
     */
    private short hatchPatternType;
    /**
     * The hatch style
     */
    private short hatchStyle;
    /**
     * The pattern name
     */
    private String patternName;
    /**
     * The start point
     */
    private Point2D2 startPoint;
    /**
     * The end point
     */
    private Point2D2 endPoint;
    /**
     * The solid fill flag
     */
    private short solidFillFlag;
    /**
     * The number of boundaries
     */
    private int numberOfBoundaries;
    /**
     * The container for hatch gradient color objects
     */
    private ItemList2<HatchGradientColor> boundaryPaths;
    /**
     * The container for nullable values objects
     */
    private ItemList2<NullableValues> boundaryObjects;
    /**
     * The number of seed points
     */
    private int numberOfSeedPoints;
    /**
     * The container for boundary points
     */
    private ItemList2<Point2D2> boundaryPoints;
    /**
     * The container for seed points
     */
    private ItemList2<Point2D2> seedPoints;
    /**
     * The gradient color tint
     */
    public double gradientColorTint = Double.NaN;
    /**
     * The gradient colors type
     */
    public int gradientColorsType = Integer.MIN_VALUE;
    /**
     * The gradient extra value
     */
    public int gradientExtraValue = Integer.MIN_VALUE;
    /**
     * The gradient definition
     */
    public double gradientDefinition = Double.NaN;
    /**
     * The gradient rotation angle
     */
    public double gradientRotationAngle = Double.NaN;
    /**
     * The gradient type
     */
    public int gradientType = Integer.MIN_VALUE;
    /**
     * The solid or gradient
     */
    public int solidOrGradient = Integer.MIN_VALUE;
    /**
     * The hatch angle
     */
    public double hatchAngle = Double.NaN;
    /**
     * The hatch pattern double flag
     */
    public short hatchPatternDoubleFlag = Short.MIN_VALUE;
    /**
     * The hatch scale or spacing
     */
    public double hatchScaleOrSpacing = Double.NaN;
    /**
     * The pixel size
     */
    public double pixelSize = Double.NaN;
    /**
     * The container for hatch pattern lines
     */
    private ItemList2<HatchSeedPoint> hatchPatternLines;
    /**
     * Gets the extrusion direction
     *
     * @return the extrusion direction
     */
    @Override
    @EntityLabel(name = "getExtrusionDirection")
    public Point3D getExtrusionDirection() {
        // Overridden only to carry the EntityLabel annotation; the value is whatever
        // ExtrudedEntity returns.
        return super.getExtrusionDirection();
    }
    
    /**
     * Gets the container for nullable values objects
     *
     * @return the boundary objects
     */
    public final ItemList2<NullableValues> getBoundaryObjects() {
        // Created on first call, so this never returns null and later calls return the same list.
        if (boundaryObjects == null) {
            boundaryObjects = new ItemList2<NullableValues>();
        }
        return boundaryObjects;
    }
    
    /**
     * Gets the associative flag
     *
     * @return the associative flag
     */
    @EntityLabel(name = "getAssociativeFlag")
    public final short getAssociativeFlag() {
        return associativeFlag;
    }
    
    /**
     * Gets the container for hatch gradient color objects
     *
     * @return the boundary paths
     */
    public final ItemList2<HatchGradientColor> getBoundaryPaths() {
        // Holds HatchGradientColor items and is created lazily, like the other lists in this
        // class.
        if (boundaryPaths == null) {
            boundaryPaths = new ItemList2<HatchGradientColor>();
        }
        return boundaryPaths;
    }
    
    /**
     * Gets the elevation
     *
     * @return the elevation
     */
    @EntityLabel(name = "getElevation")
    public final double getElevation() {
        // Plain double with no NaN marker, so unset reads as 0.0.
        return elevation;
    }
    
    /**
     * Gets the gradient color tint
     *
     * @return the gradient color tint
     */
    @EntityLabel(name = "getGradientColorTint")
    public final double getGradientColorTint() {
        // The gradient fields are public and start as NaN or Integer.MIN_VALUE. This getter turns
        // the NaN marker into 0.0, so callers cannot tell unset from an explicit zero tint.
        if (DoubleChecks.isNaN(gradientColorTint)) {
            return 0.0;
        }
        return this.gradientColorTint;
    }
    
    /**
     * Gets the gradient colors type
     *
     * @return the gradient colors type
     */
    @EntityLabel(name = "getGradientColorsType")
    public final int getGradientColorsType() {
        // Same rule for ints: Integer.MIN_VALUE reads as 0 and any other value passes through, for
        // example 2 returns 2.
        if (this.gradientColorsType == Integer.MIN_VALUE) {
            return 0;
        }
        return this.gradientColorsType;
    }
    
    /**
     * Gets the gradient definition
     *
     * @return the gradient definition
     */
    @EntityLabel(name = "getGradientDefinition")
    public final double getGradientDefinition() {
        // The NaN marker reads as 0.0.
        if (DoubleChecks.isNaN(gradientDefinition)) {
            return 0.0;
        }
        return this.gradientDefinition;
    }
    
    /**
     * Gets the gradient rotation angle
     *
     * @return the gradient rotation angle
     */
    @EntityLabel(name = "getGradientRotationAngle")
    public final double getGradientRotationAngle() {
        // An unset angle reads as 0.0, the same as an explicit zero rotation.
        if (DoubleChecks.isNaN(this.gradientRotationAngle)) {
            return 0.0;
        }
        return this.gradientRotationAngle;
    }
    
    /**
     * Gets the gradient type
     *
     * @return the gradient type
     */
    @EntityLabel(name = "getGradientType")
    public final int getGradientType() {
        // Integer.MIN_VALUE reads as 0.
        if (this.gradientType == Integer.MIN_VALUE) {
            return 0;
        }
        return this.gradientType;
    }
    
    /**
     * Gets the hatch angle
     *
     * @return the hatch angle
     */
    @EntityLabel(name = "getHatchAngle")
    public final double getHatchAngle() {
        // Unlike the gradient getters, no default is applied. An unset angle comes back as NaN,
        // and any arithmetic on it yields NaN.
        return this.hatchAngle;
    }
    
    /**
     * Gets the hatch pattern double flag
     *
     * @return the hatch pattern double flag
     */
    
    @EntityLabel(
        name = "getHatchPatternDoubleFlag")
    public final short getHatchPatternDoubleFlag() {
        // Returns Short.MIN_VALUE when the public field was never written; it is not mapped to 0.
        return this.hatchPatternDoubleFlag;
    }
    
    /**
     * Gets the hatch pattern type
     *
     * @return the hatch pattern type
     */
    @EntityLabel(name = "getHatchPatternType")
    public final short getHatchPatternType() {
        return this.hatchPatternType;
    }
    
    /**
     * Gets the hatch scale or spacing
     *
     * @return the hatch scale or spacing
     */
    @EntityLabel(name = "getHatchScaleOrSpacing")
    public final double getHatchScaleOrSpacing() {
        // Returned raw, so this is NaN when never written.
        return this.hatchScaleOrSpacing;
    }
    
    /**
     * Gets the hatch style
     *
     * @return the hatch style
     */
    @EntityLabel(name = "getHatchStyle")
    public final short getHatchStyle() {
        return this.hatchStyle;
    }
    
    /**
     * Gets the number of boundaries
     *
     * @return the number of boundaries
     */
    @EntityLabel(name = "getNumberOfBoundaries")
    public final int getNumberOfBoundaries() {
        // A stored count, not derived from getBoundaryPaths or getBoundaryObjects, so the two can
        // differ.
        return this.numberOfBoundaries;
    }
    
    /**
     * Gets the number of seed points
     *
     * @return the number of seed points
     */
    @EntityLabel(name = "getNumberOfSeedPoints")
    public final int getNumberOfSeedPoints() {
        // Likewise independent of the size of getSeedPoints.
        return this.numberOfSeedPoints;
    }
    
    /**
     * Gets the pattern name
     *
     * @return the pattern name
     */
    @EntityLabel(name = "getPatternName")
    public final String getPatternName() {
        return this.patternName;
    }
    
    /**
     * Gets the pixel size
     *
     * @return the pixel size
     */
    @EntityLabel(name = "getPixelSize")
    public final double getPixelSize() {
        // NaN when never written, as with the hatch angle.
        return this.pixelSize;
    }
    
    /**
     * Gets the container for boundary points
     *
     * @return the boundary points
     */
    public final ItemList2<Point2D2> getBoundaryPoints() {
        // Created on first call, then the same list is returned each time.
        if (boundaryPoints == null) {
            boundaryPoints = new ItemList2<Point2D2>();
        }
        return boundaryPoints;
    }
    
    /**
     * Gets the container for seed points
     *
     * @return the seed points
     */
    public final ItemList2<Point2D2> getSeedPoints() {
        // Same lazy creation as getBoundaryPoints.
        if (seedPoints == null) {
            seedPoints = new ItemList2<Point2D2>();
        }
        return seedPoints;
    }
    
    /**
     * Gets the start point
     *
     * @return the start point
     */
    public final Point2D2 getStartPoint() {
        // Not initialized, so this is null until assigned; the lazy lists do not cover these
        // points.
        return this.startPoint;
    }
    
    /**
     * Gets the end point
     *
     * @return the end point
     */
    public final Point2D2 getEndPoint() {
        return this.endPoint;
    }
    
    /**
     * Gets the solid fill flag
     *
     * @return the solid fill flag
     */
    @EntityLabel(name = "getSolidFillFlag")
    public final short getSolidFillFlag() {
        return this.solidFillFlag;
    }
    
    /**
     * Gets the solid or gradient
     *
     * @return the solid or gradient
     */
    @EntityLabel(name = "getSolidOrGradient")
    public final int getSolidOrGradient() {
        // Integer.MIN_VALUE reads as 0, so unset and an explicit 0 look the same.
        if (this.solidOrGradient == Integer.MIN_VALUE) {
            return 0;
        }
        return this.solidOrGradient;
    }
    
    /**
     * Gets the container for hatch pattern lines
     *
     * @return the hatch pattern lines
     */
    public final ItemList2<HatchSeedPoint> getHatchPatternLines() {
        // Holds HatchSeedPoint items and is created on first call.
        if (hatchPatternLines == null) {
            hatchPatternLines = new ItemList2<HatchSeedPoint>();
        }
        return hatchPatternLines;
    }
    
    /**
     * Gets the type code
     *
     * @return the type code
     */
    @Override
    public int getTypeCode() {
        // Constant for every hatch entity.
        return 78;
    }
}
