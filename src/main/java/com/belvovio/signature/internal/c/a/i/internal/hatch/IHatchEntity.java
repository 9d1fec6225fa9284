package com.belvovio.signature.internal.c.a.i.internal.hatch;

import com.belvovio.signature.internal.c.a.i.internal.entities.CadEntityInterface;
import com.belvovio.signature.internal.c.a.i.internal.cad.entities.ClipBoundary;
import com.belvovio.signature.internal.c.a.i.internal.entities.Point3D;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

/**
 * The HATCH entity interface.
 *
 */
public interface IHatchEntity extends CadEntityInterface {

    /**
     * Gets and sets list of HatchData
     */
    List<HatchData> getBoundaries();

    /**
     * In HatchEntity, writeTo writes these boundaries between codes 91 and 75.
     */
    void setBoundaries(List<HatchData> value);

    /**
     * Gets and sets list of GradientData
     */
    List<HatchValueSet> getGradientData();

    /**
     * HatchEntity writes every entry of this list, even when no gradient name is set.
     */
    void setGradientData(List<HatchValueSet> value);

    /**
     * Gets and sets the associativity flag (code 71).
     */
    short getAssociativity();

    void setAssociativity(short value);

    /**
     * Gets and sets the elevation point (codes 10, 20, 30).
     */
    Point3D getElevation();

    void setElevation(Point3D value);

    /**
     * Gets and sets the value written with code 462.
     */
    double getSeedX();

    void setSeedX(double value);

    /**
     * Specifies the number of gradient color values (word code 453).
     */
    int getDataCount();

    /**
     * In HatchEntity, this also presizes the gradient data list.
     */
    void setDataCount(int value);

    /**
     * Gets and sets the value written with code 461.
     */
    double getSeedY();

    void setSeedY(double value);

    /**
     * Gets and sets the gradient rotation (code 460).
     */
    double getRotation();

    void setRotation(double value);

    /**
     * Gets and sets the value written with code 452.
     */
    int getHatchStyle();

    void setHatchStyle(int value);

    /**
     * Gets and sets the value written with code 52.
     */
    double getPatternScale();

    void setPatternScale(double value);

    /**
     * Gets and sets the value written with code 77.
     */
    short getPixelSizeX();

    void setPixelSizeX(short value);

    /**
     * Gets and sets the value written with code 76.
     */
    short getPixelSizeY();

    void setPixelSizeY(short value);

    /**
     * Gets and sets the value written with code 41.
     */
    double getPatternAngle();

    void setPatternAngle(double value);

    /**
     * Gets and sets the value written with code 75.
     */
    short getBoundaryType();

    void setBoundaryType(short value);

    /**
     * Gets and sets the number of boundaries (code 91).
     */
    int getBoundaryFlags();

    /**
     * In HatchEntity, this also presizes the boundary list, and the value is written at code 91 as
     * given.
     */
    void setBoundaryFlags(int value);

    /**
     * Gets and sets the number of pattern lines (code 78).
     */
    short getSolidFill();

    /**
     * In HatchEntity, this also presizes the pattern line list.
     */
    void setSolidFill(short value);

    /**
     * Gets and sets the number of seed points (code 98).
     */
    int getSeedPointCount();

    /**
     * HatchEntity writes this many seed points, so the seed point list must hold at least as many.
     */
    void setSeedPointCount(int value);

    /**
     * Gets and sets the pattern name.
     */
    String getPatternName();

    void setPatternName(String value);

    /**
     * List of ClipBoundary objects.
     */
    List<ClipBoundary> getSeedPoints();

    void setSeedPoints(List<ClipBoundary> value);

    /**
     * Gets and sets the value written with code 70; the pattern values
     * are written only when it is 0.
     */
    short getBoundaryFlagsType();

    void setBoundaryFlagsType(short value);

    /**
     * Gets and sets the value written with code 450 when a gradient name is set.
     */
    int getBoundaryFlagsCount();

    void setBoundaryFlagsCount(int value);

    /**
     * Gets the pixel value (word code 47).
     */
    double getPixelScale();

    void setPixelScale(double value);

    /**
     * List of PatternLine objects.
     */
    List<PatternLineData> getPatternLines();

    void setPatternLines(List<PatternLineData> value);

    /**
     * Gets and sets the gradient name (code 470).
     */
    String getGradientName();

    /**
     * In HatchEntity, a non-empty name also turns on the gradient header codes 450 to 453 and 460
     * to 462.
     */
    void setGradientName(String value);
}
