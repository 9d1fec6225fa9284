package com.belvovio.signature.internal.cad.entities;

import com.belvovio.signature.internal.c.a.a.g.arrays2.EntityLabel;
import com.belvovio.signature.internal.cad.dwg.DwgObjectType;
import com.belvovio.signature.internal.cad.dwg.DwgPlotQuality;
import com.belvovio.signature.internal.cad.dwg.DwgPlotRotation;
import com.belvovio.signature.internal.cad.dwg.DwgPlotScale;
import com.belvovio.signature.internal.cad.dwg.DwgPlotType;
import com.belvovio.signature.internal.cad.dwg.DwgPlotUnit;
import com.belvovio.signature.internal.cad.dwg.DwgVisualStyleMode;

/**
 * Defines plot settings
 */
public class PlotSettings extends OwnedObjectEntity {
    /**
     * The internal* shorts hold raw stored values. Each enum accessor below uses one as an index
     * into that enum's getValues() array, so the two views always share one field.
     */
    private Point2D2 paperImageOrigin;
    /**
     * Stored apart from internalStandardScaleType; setting the scale type never updates this
     * factor, nor the reverse.
     */
    private double standardScaleTypeFactor;
    private short shadePlotCustomDpi;
    private short internalShadePlotResolutionLevel;
    private short internalShadePlotMode;
    private short internalStandardScaleType;
    private String currentStyleSheet;
    private short internalPlotType;
    private short internalPlotRotation;
    private short internalPlotPaperUnits;
    private short internalPlotLayoutFlag;
    /**
     * Numerator and denominator are kept as given, with no check for zero.
     */
    private double customPrintScaleDenominator;
    private double customPrintScaleNumerator;
    private Point2D2 plotWindowArea2;
    private Point2D2 plotWindowArea1;
    private Point2D2 plotOrigin;
    private Size2D plotPaperSize;
    /**
     * Margins default to 0.0 and the name strings to null until set.
     */
    private double topSize;
    private double rightSideSize;
    private double bottomSize;
    private double leftSideSize;
    private String plotViewName;
    private String paperSize;

    private String printerOrConfigurationFileName;
    private String pageSetupName;

    /**
     * Initializes a new instance of the
     * {@link PlotSettings}
     * class
     */
    public PlotSettings() {
        // Every public instance is created with the PLOTSETTINGS object type.
        this(DwgObjectType.PLOTSETTINGS);
    }

    /**
     * Initializes a new instance of the
     * {@link PlotSettings}
     * class with the given owner type
     */
    private PlotSettings(DwgObjectType objectType) {
        // The owner is set before the point and size fields are created.
        this.setOwner(objectType);

        // Points and paper size start as fresh objects, so their getters never return null unless
        // a setter is passed null. A new Point2D2 reads 0 for both coordinates.
        this.setPlotOrigin(new Point2D2());
        this.setPlotWindowArea1(new Point2D2());
        this.setPlotWindowArea2(new Point2D2());
        this.setPaperImageOrigin(new Point2D2());
        this.setPlotPaperSize(new Size2D());
    }

    /**
     * Gets the lower-left of the printable area of the paper
     */
    @EntityLabel(name = "getPaperImageOrigin")
    public final Point2D2 getPaperImageOrigin() {
        return this.paperImageOrigin;
    }

    /**
     * Sets the lower-left of the printable area of the paper
     */

    @EntityLabel(name = "setPaperImageOrigin")
    public final void setPaperImageOrigin(Point2D2 value) {
        this.paperImageOrigin = value;
    }

    /**
     * Gets the standard scale type factor
     */
    @EntityLabel(name = "getStandardScaleTypeFactor")
    public final double getStandardScaleTypeFactor() {
        return this.standardScaleTypeFactor;
    }

    /**
     * Sets the standard scale type factor
     */

    @EntityLabel(name = "setStandardScaleTypeFactor")
    public final void setStandardScaleTypeFactor(double value) {
        this.standardScaleTypeFactor = value;
    }

    /**
     * Gets the custom dpi value for shaded plots.
     */
    @EntityLabel(name = "getShadePlotCustomDpi")
    public final short getShadePlotCustomDpi() {
        return this.shadePlotCustomDpi;
    }

    /**
     * Sets the custom dpi value for shaded plots.
     */

    @EntityLabel(name = "setShadePlotCustomDpi")
    public final void setShadePlotCustomDpi(short value) {
        this.shadePlotCustomDpi = value;
    }

    /**
     * Gets the raw plot quality value
     */
    @EntityLabel(name = "getInternalShadePlotResolutionLevel")
    public final short getInternalShadePlotResolutionLevel() {
        return this.internalShadePlotResolutionLevel;
    }

    /**
     * Sets the raw plot quality value
     */

    @EntityLabel(name = "setInternalShadePlotResolutionLevel")
    public final void setInternalShadePlotResolutionLevel(short value) {
        this.internalShadePlotResolutionLevel = value;
    }

    /**
     * Gets the plot quality enum
     */
    public final DwgPlotQuality getPlotQuality() {
        // The raw value is used as an array index. A value below 0 or past the last constant
        // throws ArrayIndexOutOfBoundsException instead of mapping to a default.
        return DwgPlotQuality.getValues()[this.getInternalShadePlotResolutionLevel()];
    }

    /**
     * Sets the plot quality enum
     */

    public final void setPlotQuality(DwgPlotQuality value) {
        // Stores the constant's ordinal. The value reads back as the same constant only if
        // getValues() lists constants in ordinal order. A null argument throws
        // NullPointerException.
        this.setInternalShadePlotResolutionLevel((short) value.ordinal());
    }

    /**
     * Gets the shaded viewport options
     */
    @EntityLabel(name = "getInternalShadePlotMode")
    public final short getInternalShadePlotMode() {
        return this.internalShadePlotMode;
    }

    /**
     * Sets the shaded viewport options
     */

    @EntityLabel(name = "setInternalShadePlotMode")
    public final void setInternalShadePlotMode(short value) {
        this.internalShadePlotMode = value;
    }

    /**
     * Gets the shaded viewport options
     */
    public final DwgVisualStyleMode getVisualStyleMode() {
        // Same index rule as getPlotQuality: an out-of-range raw mode throws instead of returning
        // a default.
        return DwgVisualStyleMode.getValues()[this.getInternalShadePlotMode()];
    }

    /**
     * Sets the shaded viewport options
     */

    public final void setVisualStyleMode(DwgVisualStyleMode value) {
        // Stores the ordinal; a null argument throws NullPointerException.
        this.setInternalShadePlotMode((short) value.ordinal());
    }

    /**
     * Gets the standard scale type
     */
    @EntityLabel(name = "getInternalStandardScaleType")
    public final short getInternalStandardScaleType() {
        return this.internalStandardScaleType;
    }

    /**
     * Sets the standard scale type
     */

    @EntityLabel(name = "setInternalStandardScaleType")
    public final void setInternalStandardScaleType(short value) {
        this.internalStandardScaleType = value;
    }

    /**
     * Gets the standard scale type
     */
    public final DwgPlotScale getPlotScale() {
        // Same index rule: an out-of-range raw scale type throws.
        return DwgPlotScale.getValues()[this.getInternalStandardScaleType()];
    }

    /**
     * Sets the standard scale type
     */

    public final void setPlotScale(DwgPlotScale value) {
        // Stores the ordinal only; standardScaleTypeFactor is left unchanged.
        this.setInternalStandardScaleType((short) value.ordinal());
    }

    /**
     * Gets the name of the current style sheet
     */
    @EntityLabel(name = "getCurrentStyleSheet")
    public final String getCurrentStyleSheet() {
        return this.currentStyleSheet;
    }

    /**
     * Sets the name of the current style sheet
     */

    @EntityLabel(name = "setCurrentStyleSheet")
    public final void setCurrentStyleSheet(String value) {
        this.currentStyleSheet = value;
    }

    /**
     * Gets the plot type
     */
    @EntityLabel(name = "getInternalPlotType")
    public final short getInternalPlotType() {
        return this.internalPlotType;
    }

    /**
     * Sets the plot type
     */

    @EntityLabel(name = "setInternalPlotType")
    public final void setInternalPlotType(short value) {
        this.internalPlotType = value;
    }

    /**
     * Gets the plot type
     */
    public final DwgPlotType getPlotType() {
        // Same index rule: an out-of-range raw plot type throws.
        return DwgPlotType.getValues()[this.getInternalPlotType()];
    }

    /**
     * Sets the plot type
     */

    public final void setPlotType(DwgPlotType value) {
        // Stores the ordinal; a null argument throws NullPointerException.
        this.setInternalPlotType((short) value.ordinal());
    }

    /**
     * Gets the plot rotation
     */
    @EntityLabel(name = "getInternalPlotRotation")
    public final short getInternalPlotRotation() {
        return this.internalPlotRotation;
    }

    /**
     * Sets the plot rotation
     */

    @EntityLabel(name = "setInternalPlotRotation")
    public final void setInternalPlotRotation(short value) {
        this.internalPlotRotation = value;
    }

    /**
     * Gets the plot rotation
     */
    public final DwgPlotRotation getPlotRotation() {
        // Same index rule: an out-of-range raw rotation throws.
        return DwgPlotRotation.getValues()[this.getInternalPlotRotation()];
    }

    /**
     * Sets the plot rotation
     */

    public final void setPlotRotation(DwgPlotRotation value) {
        // Stores the ordinal; a null argument throws NullPointerException.
        this.setInternalPlotRotation((short) value.ordinal());
    }

    /**
     * Gets the plot paper units
     */
    @EntityLabel(name = "getInternalPlotPaperUnits")
    public final short getInternalPlotPaperUnits() {
        return this.internalPlotPaperUnits;
    }

    /**
     * Sets the plot paper units
     */

    @EntityLabel(name = "setInternalPlotPaperUnits")
    public final void setInternalPlotPaperUnits(short value) {
        this.internalPlotPaperUnits = value;
    }

    /**
     * Gets the plot paper units
     */
    public final DwgPlotUnit getPlotPaperUnits() {
        // Same index rule: an out-of-range raw unit value throws.
        return DwgPlotUnit.getValues()[this.getInternalPlotPaperUnits()];
    }

    /**
     * Sets the plot paper units
     */

    public final void setPlotPaperUnits(DwgPlotUnit value) {
        // Stores the ordinal; a null argument throws NullPointerException.
        this.setInternalPlotPaperUnits((short) value.ordinal());
    }

    /**
     * Gets the plot layout flags
     */
    @EntityLabel(name = "getInternalPlotLayoutFlag")
    public final short getInternalPlotLayoutFlag() {
        return this.internalPlotLayoutFlag;
    }

    /**
     * Sets the plot layout flags
     */

    @EntityLabel(name = "setInternalPlotLayoutFlag")
    public final void setInternalPlotLayoutFlag(short value) {
        this.internalPlotLayoutFlag = value;
    }

    /**
     * Gets the plot layout flags
     */
    public final short getPlotLayoutFlag() {
        // The layout flags have no enum view. This returns the raw bits unchanged, the same as
        // getInternalPlotLayoutFlag.
        return this.getInternalPlotLayoutFlag();
    }

    /**
     * Sets the plot layout flags
     */

    public final void setPlotLayoutFlag(short value) {
        // Writes the same field as setInternalPlotLayoutFlag, with no masking or validation.
        this.setInternalPlotLayoutFlag(value);
    }

    /**
     * Gets the denominator of custom print scale
     */
    @EntityLabel(name = "getCustomPrintScaleDenominator")
    public final double getCustomPrintScaleDenominator() {
        return this.customPrintScaleDenominator;
    }

    /**
     * Sets the denominator of custom print scale
     */

    @EntityLabel(name = "setCustomPrintScaleDenominator")
    public final void setCustomPrintScaleDenominator(double value) {
        this.customPrintScaleDenominator = value;
    }

    /**
     * Gets the numerator of custom print scale
     */
    @EntityLabel(name = "getCustomPrintScaleNumerator")
    public final double getCustomPrintScaleNumerator() {
        return this.customPrintScaleNumerator;
    }

    /**
     * Sets the numerator of custom print scale
     */

    @EntityLabel(name = "setCustomPrintScaleNumerator")
    public final void setCustomPrintScaleNumerator(double value) {
        this.customPrintScaleNumerator = value;
    }

    /**
     * Gets the upper-right corner of the plot area on the paper
     */
    @EntityLabel(name = "getPlotWindowArea2")
    public final Point2D2 getPlotWindowArea2() {
        return this.plotWindowArea2;
    }

    /**
     * Sets the upper-right corner of the plot area on the paper
     */

    @EntityLabel(name = "setPlotWindowArea2")
    public final void setPlotWindowArea2(Point2D2 value) {
        this.plotWindowArea2 = value;
    }

    /**
     * Gets the lower-left corner of the plot area on the paper
     */
    @EntityLabel(name = "getPlotWindowArea1")
    public final Point2D2 getPlotWindowArea1() {
        return this.plotWindowArea1;
    }

    /**
     * Sets the lower-left corner of the plot area on the paper
     */

    @EntityLabel(name = "setPlotWindowArea1")
    public final void setPlotWindowArea1(Point2D2 value) {
        this.plotWindowArea1 = value;
    }

    /**
     * Gets the plot origin
     */
    @EntityLabel(name = "getPlotOrigin")
    public final Point2D2 getPlotOrigin() {
        return this.plotOrigin;
    }

    /**
     * Sets the plot origin
     */

    @EntityLabel(name = "setPlotOrigin")
    public final void setPlotOrigin(Point2D2 value) {
        this.plotOrigin = value;
    }

    /**
     * Gets the size of the plot paper
     */
    @EntityLabel(name = "getPlotPaperSize")
    public final Size2D getPlotPaperSize() {
        return this.plotPaperSize;
    }

    /**
     * Sets the size of the plot paper
     */

    @EntityLabel(name = "setPlotPaperSize")
    public final void setPlotPaperSize(Size2D value) {
        this.plotPaperSize = value;
    }

    /**
     * Gets the top plot margin size
     */
    @EntityLabel(name = "getTopSize")
    public final double getTopSize() {
        return this.topSize;
    }

    /**
     * Sets the top plot margin size
     */

    @EntityLabel(name = "setTopSize")
    public final void setTopSize(double value) {
        this.topSize = value;
    }

    /**
     * Gets the right plot margin size
     */
    @EntityLabel(name = "getRightSideSize")
    public final double getRightSideSize() {
        return this.rightSideSize;
    }

    /**
     * Sets the right plot margin size
     */

    @EntityLabel(name = "setRightSideSize")
    public final void setRightSideSize(double value) {
        this.rightSideSize = value;
    }

    /**
     * Gets the bottom plot margin size
     */
    @EntityLabel(name = "getBottomSize")
    public final double getBottomSize() {
        return this.bottomSize;
    }

    /**
     * Sets the bottom plot margin size
     */

    @EntityLabel(name = "setBottomSize")
    public final void setBottomSize(double value) {
        this.bottomSize = value;
    }

    /**
     * Gets the left plot margin size
     */
    @EntityLabel(name = "getLeftSideSize")
    public final double getLeftSideSize() {
        return this.leftSideSize;
    }

    /**
     * Sets the left plot margin size
     */

    @EntityLabel(name = "setLeftSideSize")
    public final void setLeftSideSize(double value) {
        this.leftSideSize = value;
    }

    /**
     * Gets the name of the plot view to be plotted
     */
    @EntityLabel(name = "getPlotViewName")
    public final String getPlotViewName() {
        return this.plotViewName;
    }

    /**
     * Sets the name of the plot view to be plotted
     */

    @EntityLabel(name = "setPlotViewName")
    public final void setPlotViewName(String value) {
        this.plotViewName = value;
    }

    /**
     * Gets the paper size name
     */
    @EntityLabel(name = "getPaperSize")
    public final String getPaperSize() {
        return this.paperSize;
    }

    /**
     * Sets the paper size name
     */

    @EntityLabel(name = "setPaperSize")
    public final void setPaperSize(String value) {
        this.paperSize = value;
    }

    /**
     * Gets the printer or plotter configuration file name
     */
    @EntityLabel(name = "getPrinterOrConfigurationFileName")
    public final String getPrinterOrConfigurationFileName() {
        return this.printerOrConfigurationFileName;
    }

    /**
     * Sets the printer or plotter configuration file name
     */

    @EntityLabel(name = "setPrinterOrConfigurationFileName")
    public final void setPrinterOrConfigurationFileName(String value) {
        this.printerOrConfigurationFileName = value;
    }

    /**
     * Gets the page setup name
     */
    @EntityLabel(name = "getPageSetupName")
    public final String getPageSetupName() {
        return this.pageSetupName;
    }

    /**
     * Sets the page setup name
     */

    @EntityLabel(name = "setPageSetupName")
    public final void setPageSetupName(String value) {
        this.pageSetupName = value;
    }
}
