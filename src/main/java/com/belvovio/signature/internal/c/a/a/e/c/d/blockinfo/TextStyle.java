/*
 * Plain property holder for a text style record: font names, fixed and last heights, oblique
 * angle, width factor, two short flag values and a style name, each read and written directly
 * through a getter and setter pair, with getTypeCode reporting a fixed code of 53.
 */
package com.belvovio.signature.internal.c.a.a.e.c.d.blockinfo;

import com.belvovio.signature.internal.cad.entities.OwnedObject;
import com.belvovio.signature.internal.c.a.a.g.arrays2.EntityLabel;

public class TextStyle extends OwnedObject {
    /**
     * The four double fields start at 0.0 until a setter is called; no range or unit check is
     * applied on write.
     */
    private double fixedHeight;
    private double lastHeight;
    private double obliqueAngle;
    private double widthFactor;
    /**
     * The three String fields start null; their setters store null and empty strings unchanged.
     */
    private String bigFontName;
    private String primaryFontName;
    /**
     * Both short flag fields are stored as whole values; this class reads or sets no individual
     * bits.
     */
    private short styleFlag;
    private String styleName;
    private short textGenerationFlag;

    @EntityLabel(name = "getBigFontName")
    public final String getBigFontName() {
        return this.bigFontName;
    }

    @EntityLabel(name = "setBigFontName")
    public final void setBigFontName(String value) {
        this.bigFontName = value;
    }

    @EntityLabel(name = "getFixedHeight")
    public final double getFixedHeight() {
        return this.fixedHeight;
    }

    @EntityLabel(name = "setFixedHeight")
    public final void setFixedHeight(double value) {
        this.fixedHeight = value;
    }

    @EntityLabel(name = "getLastHeight")
    public final double getLastHeight() {
        return this.lastHeight;
    }

    @EntityLabel(name = "setLastHeight")
    public final void setLastHeight(double value) {
        this.lastHeight = value;
    }

    @EntityLabel(name = "getObliqueAngle")
    public final double getObliqueAngle() {
        return this.obliqueAngle;
    }

    @EntityLabel(name = "setObliqueAngle")
    public final void setObliqueAngle(double value) {
        this.obliqueAngle = value;
    }

    @EntityLabel(name = "getPrimaryFontName")
    public final String getPrimaryFontName() {
        return this.primaryFontName;
    }

    @EntityLabel(name = "setPrimaryFontName")
    public final void setPrimaryFontName(String value) {
        this.primaryFontName = value;
    }

    @EntityLabel(name = "getStyleFlag")
    public final short getStyleFlag() {
        return this.styleFlag;
    }

    @EntityLabel(name = "setStyleFlag")
    public final void setStyleFlag(short value) {
        this.styleFlag = value;
    }

    @EntityLabel(name = "getStyleName")
    public final String getStyleName() {
        return this.styleName;
    }

    @EntityLabel(name = "setStyleName")
    public final void setStyleName(String value) {
        this.styleName = value;
    }

    @EntityLabel(name = "getTextGenerationFlag")
    public final short getTextGenerationFlag() {
        return this.textGenerationFlag;
    }

    @EntityLabel(name = "setTextGenerationFlag")
    public final void setTextGenerationFlag(short value) {
        this.textGenerationFlag = value;
    }

    @EntityLabel(name = "getWidthFactor")
    public final double getWidthFactor() {
        return this.widthFactor;
    }

    @EntityLabel(name = "setWidthFactor")
    public final void setWidthFactor(double value) {
        this.widthFactor = value;
    }

    // region Overrides

    @Override
    public int getTypeCode() {
        // Constant per class and independent of field values; UcsRecord returns 63 and ViewRecord
        // 61, so each of these record kinds reports its own code.
        return 53;
    }

    // endregion
}
