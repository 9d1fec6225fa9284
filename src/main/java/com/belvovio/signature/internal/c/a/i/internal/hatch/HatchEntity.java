/*
 * Holds the state of a hatch entity and writes it out as DXF group-code/value pairs through
 * writeTo. Scalar properties are plain fields, and four count setters also reserve capacity in the
 * matching list. The counts are stored apart from the lists, and writeTo emits the stored counts,
 * so a caller that fills a list must also set its count. writeTo writes the shared entity header
 * first, then the hatch fields in a fixed order. The pattern block depends on the code 70 value,
 * the gradient header depends on a non-empty gradient name, and extended data comes last.
 */
package com.belvovio.signature.internal.c.a.i.internal.hatch;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.database.DxfWriter;
import com.belvovio.signature.internal.c.a.i.internal.entities.CadObject;
import com.belvovio.signature.internal.c.a.i.internal.cad.entities.ClipBoundary;
import com.belvovio.signature.internal.c.a.i.internal.entities.Point3D;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.system.IDisposable;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

import java.util.Iterator;

public class HatchEntity extends CadObject implements IHatchEntity {

    /**
     * Gets and sets list of HatchData
     */
    @Override
    public final List<HatchData> getBoundaries() {
        return boundaries;
    }

    @Override
    public final void setBoundaries(List<HatchData> value) {
        boundaries = value;
    }

    /**
     * Gets and sets list of GradientData
     */
    @Override
    public final List<HatchValueSet> getGradientData() {
        return gradientData;
    }

    @Override
    public final void setGradientData(List<HatchValueSet> value) {
        gradientData = value;
    }

    /**
     * Gets and sets the associativity flag (code 71).
     */
    @Override
    public final short getAssociativity() {
        return associativity;
    }

    @Override
    public final void setAssociativity(short value) {
        associativity = value;
    }

    /**
     * Gets and sets the elevation point (codes 10, 20, 30).
     */
    @Override
    public final Point3D getElevation() {
        return elevation;
    }

    @Override
    public final void setElevation(Point3D value) {
        elevation = value;
    }

    /**
     * Gets and sets the value written with code 462.
     */
    @Override
    public final double getSeedX() {
        return seedX;
    }

    @Override
    public final void setSeedX(double value) {
        seedX = value;
    }

    /**
     * Specifies the number of gradient color values (word code 453).
     */
    @Override
    public final int getDataCount() {
        return dataCount;
    }

    @Override
    public final void setDataCount(int value) {
        dataCount = value;
        // The count is kept in dataCount and written as code 453; reserving capacity adds or
        // removes no entries, so writeTo still iterates over whatever gradientData holds.
        gradientData.setCapacity(value);
    }

    /**
     * Gets and sets the value written with code 461.
     */
    @Override
    public final double getSeedY() {
        return seedY;
    }

    @Override
    public final void setSeedY(double value) {
        seedY = value;
    }

    /**
     * Gets and sets the gradient rotation (code 460).
     */
    @Override
    public final double getRotation() {
        return rotation;
    }

    @Override
    public final void setRotation(double value) {
        rotation = value;
    }

    /**
     * Gets and sets the value written with code 452.
     */
    @Override
    public final int getHatchStyle() {
        return hatchStyle;
    }

    @Override
    public final void setHatchStyle(int value) {
        hatchStyle = value;
    }

    /**
     * Gets and sets the value written with code 52.
     */
    @Override
    public final double getPatternScale() {
        return patternScale;
    }

    @Override
    public final void setPatternScale(double value) {
        patternScale = value;
    }

    /**
     * Gets and sets the value written with code 77.
     */
    @Override
    public final short getPixelSizeX() {
        return pixelSizeX;
    }

    @Override
    public final void setPixelSizeX(short value) {
        pixelSizeX = value;
    }

    /**
     * Gets and sets the value written with code 76.
     */
    @Override
    public final short getPixelSizeY() {
        return pixelSizeY;
    }

    @Override
    public final void setPixelSizeY(short value) {
        pixelSizeY = value;
    }

    /**
     * Gets and sets the value written with code 41.
     */
    @Override
    public final double getPatternAngle() {
        return patternAngle;
    }

    @Override
    public final void setPatternAngle(double value) {
        patternAngle = value;
    }

    /**
     * Gets and sets the value written with code 75.
     */
    @Override
    public final short getBoundaryType() {
        return boundaryType;
    }

    @Override
    public final void setBoundaryType(short value) {
        boundaryType = value;
    }

    /**
     * Gets and sets the number of boundaries (code 91).
     */
    @Override
    public final int getBoundaryFlags() {
        return boundaryCount;
    }

    @Override
    public final void setBoundaryFlags(int value) {
        boundaryCount = value;
        // Despite the method name, this stores the boundary count written with code 91 and sizes
        // the boundaries list; writeBoundaries receives the list itself, so the written count
        // matches the written boundaries only if the caller keeps them in step.
        boundaries.setCapacity(value);
    }

    /**
     * Gets and sets the number of pattern lines (code 78).
     */
    @Override
    public final short getSolidFill() {
        return patternLineCount;
    }

    @Override
    public final void setSolidFill(short value) {
        // This pair reads and writes patternLineCount, which is emitted with code 78 only when the
        // code 70 value is 0, while the patternLines list is written regardless; the capacity call
        // only reserves room.
        patternLineCount = value;
        patternLines.setCapacity(value);
    }

    /**
     * Gets and sets the number of seed points (code 98).
     */
    @Override
    public final int getSeedPointCount() {
        return seedPointCount;
    }

    @Override
    public final void setSeedPointCount(int value) {
        seedPointCount = value;
        // seedPointCount bounds the indexed seed point loop in writeTo, so it must not exceed the
        // number of entries in seedPoints; reserving capacity here adds none.
        seedPoints.setCapacity(value);
    }

    /**
     * Gets and sets the pattern name.
     */
    @Override
    public final String getPatternName() {
        return patternName;
    }

    @Override
    public final void setPatternName(String value) {
        patternName = value;
    }

    /**
     * List of ClipBoundary objects.
     */
    @Override
    public final List<ClipBoundary> getSeedPoints() {
        return seedPoints;
    }

    @Override
    public final void setSeedPoints(List<ClipBoundary> value) {
        seedPoints = value;
    }

    /**
     * Gets and sets the value written with code 70; the pattern values
     * are written only when it is 0.
     */
    @Override
    public final short getBoundaryFlagsType() {
        return solidFill;
    }

    @Override
    public final void setBoundaryFlagsType(short value) {
        solidFill = value;
    }

    /**
     * Gets and sets the value written with code 450 when a gradient name is set.
     */
    @Override
    public final int getBoundaryFlagsCount() {
        return boundaryFlags;
    }

    @Override
    public final void setBoundaryFlagsCount(int value) {
        boundaryFlags = value;
    }

    /**
     * List of PatternLine objects.
     */
    @Override
    public final List<PatternLineData> getPatternLines() {
        return patternLines;
    }

    @Override
    public final void setPatternLines(List<PatternLineData> value) {
        patternLines = value;
    }

    /**
     * Gets the pixel value (word code 47).
     */
    @Override
    public final double getPixelScale() {
        return this.pixelScale;
    }

    @Override
    public final void setPixelScale(double value) {
        this.pixelScale = value;
    }

    /**
     * None of these count fields is derived from the size of its list; writeTo serialises each one
     * as stored.
     */
    private short patternLineCount;
    private int boundaryCount;
    private int boundaryFlags;
    private int dataCount;
    private int hatchStyle;
    private int seedPointCount;

    private double patternAngle;
    private double patternScale;
    private double pixelScale;
    private double rotation;
    private double seedX;
    private double seedY;

    private Point3D elevation;

    private short associativity;
    private short boundaryType;
    private short pixelSizeX;
    private short pixelSizeY;
    private short solidFill;
    /**
     * Both names start as null; a null or empty gradientName suppresses codes 450 to 453 and 460
     * to 462 in writeTo.
     */
    private String gradientName;
    private String patternName;

    private List<ClipBoundary> seedPoints;
    private List<HatchValueSet> gradientData;
    private List<HatchData> boundaries;
    private List<PatternLineData> patternLines;

    @Override
    public int getDxfType() {
        return 11;
    }

    @Override
    public final String getGradientName() {
        return this.gradientName;
    }

    @Override
    public final void setGradientName(String value) {
        this.gradientName = value;
    }

    /**
     * All four lists and the elevation point are allocated here, so the list getters and the count
     * setters, which call setCapacity, meet no null unless a setter later stores one.
     */
    public HatchEntity() {
        boundaries = new List<HatchData>();
        gradientData = new List<HatchValueSet>();

        elevation = new Point3D();

        seedPoints = new List<ClipBoundary>();
        patternLines = new List<PatternLineData>();
    }

    @Override
    public void writeTo(DxfWriter writer, StreamContainer container) {
        // writeCommon emits the shared entity header before the subclass marker; readers in this
        // package, such as HatchPathReader, consume tokens in a fixed sequence, so reordering the
        // pairs below changes what they read.
        writeCommon(writer, container);

        writer.write(container, "100", "AcDbHatch");
        writer.write(container, 10, elevation.getX());
        writer.write(container, 20, elevation.getY());
        writer.write(container, 30, elevation.getZ());
        // The normal comes from the inherited getNormal rather than from a field of this class.
        Point3D normal = getNormal();
        writer.write(container, 210, normal.getX());
        writer.write(container, 220, normal.getY());
        writer.write(container, 230, normal.getZ());
        writer.writeString(container, 2, patternName);
        writer.write(container, 70, solidFill);
        writer.write(container, 71, associativity);
        writer.write(container, 91, boundaryCount);
        // The count written just before comes from boundaryCount, not from boundaries.size().
        writer.writeBoundaries(boundaries, container);
        writer.write(container, 75, boundaryType);
        writer.write(container, 76, pixelSizeY);
        // Example: solidFill = 1 skips codes 52, 41, 77 and 78, but the pattern lines in the next
        // step are still written.
        if (solidFill == 0) {
            writer.write(container, 52, patternScale);
            writer.write(container, 41, patternAngle);
            writer.write(container, 77, pixelSizeX);
            writer.write(container, 78, patternLineCount);
        }

        // Pattern lines, code 47 and the seed point count are written unconditionally.
        writer.write(patternLines, container);
        writer.write(container, 47, pixelScale);
        writer.write(container, 98, seedPointCount);
        // The loop runs seedPointCount times and reads seedPoints by index, writing only X and Y
        // of each point with codes 10 and 20.
        for (int i = 0; i < seedPointCount; i++) {
            writer.write(container, 10, seedPoints.get_Item(i).getX());
            writer.write(container, 20, seedPoints.get_Item(i).getY());
        }

        // Code 451 is always the constant 0.0, and the pairs go out in the order 450, 451, 460,
        // 461, 452, 462, 453, so seedY precedes seedX.
        if (!StringFormatter.isNullOrEmpty(gradientName)) {
            writer.write(container, 450, boundaryFlags);
            writer.write(container, 451, 0.0);
            writer.write(container, 460, rotation);
            writer.write(container, 461, seedY);
            writer.write(container, 452, hatchStyle);
            writer.write(container, 462, seedX);
            writer.write(container, 453, dataCount);
        }

        // Gradient values are written for every entry whether or not the header above was written;
        // the double and short values go through the nullable writer methods.
        Iterator<HatchValueSet> iterator = gradientData.iterator();
        try {
            while (iterator.hasNext()) {
                HatchValueSet tv = iterator.next();
                writer.writeNullableDouble(container, 463, tv.getDoubles());
                writer.writeNullableShort(container, 63, tv.getShorts());
                writer.write(container, 421, tv.getIntegers());
            }
        } finally {
            // Disposal sits in finally, so it runs even if a write throws, and only when the
            // iterator implements IDisposable.
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }

        // Code 470 is written even when the gradient name is null or empty.
        writer.write(container, 470, gradientName);

        writer.write(container, getExtendedData());
    }
}
