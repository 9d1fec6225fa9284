/*
 * Holds the display settings for one chart data label and the geometry worked out when it is laid
 * out. Setters from DataLabelOptions store raw values, while several getters derive the effective
 * value. The label position falls back to 9, the separator falls back by chart type, and the text
 * prefers the attached DataLabels over the label's own custom text. Positioning is handed to the
 * SeriesElement built in the constructor, and flush asks it to lay out the label only when there
 * is something to show, then empties the run buffer. dispose releases the layout and each run item
 * once and registers the object with DisposalRegistry.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.vendor.office.shapes4.base.common.DisposalRegistry;
import com.belvovio.signature.internal.vendor.office.shapes4.base.common.StringUtil;
import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.drawing.model.SizeF2;
import com.belvovio.signature.internal.vendor.office.shapes4.base.text.parsing.ElementName;

class DataLabelFormat implements DataLabelOptions {
    private SeriesElement layout;
    private boolean showValue;
    private boolean showSeriesName;
    private boolean showPercent;
    private boolean showLegendKey;
    private boolean showLeaderLines;
    private boolean showLabelRange;
    private int labelPosition;
    private int alignment;
    private int spacing;
    private int scaleX;
    private int scaleY;
    private boolean wrapText;
    private String numberFormat;
    private boolean visible;
    private String customText;
    private TextBuffer runs;
    RectangleF2 labelRect;
    RectangleF2 textRect;
    RectangleF2 plotRect;
    private int styleIndex;
    private String separator;
    private boolean autoSized;
    private boolean overlay;
    private int rotation;
    private boolean useDefaultFormat;
    private int guideIndex;
    private ShapeGuideCollection shapeGuides;
    SizeF2 labelSize;
    PointF2 anchorPoint;
    PointF2 leaderStart;
    PointF2 leaderEnd;
    /**
     * Angle in radians that isLeftSide, isRightSide and getOctant classify; nothing in this class
     * assigns it.
     */
    double angle;
    boolean flipped;
    double arcRadians;
    private boolean disposed;
    private DataLabels dataLabels;
    private boolean deleted;
    /**
     * The position of a value in this list selects the alignment code in setSeparator; a separator
     * not in the list gets code 6.
     */
    private static final ElementName SEPARATORS = new ElementName(", ", ". ", "; ", " ", "\n");

    /**
     * Defaults: wrapping on, default format in use, scales of 1, every show flag off and no custom
     * text, so a new label has no content until a flag or some text is set.
     */
    DataLabelFormat(ShapeLayout4 shapesheetlayout, Object layoutedParent, int index) {
        this.wrapText = true;
        this.numberFormat = "";
        this.runs = new TextBuffer();
        this.styleIndex = 0;
        this.separator = "";
        this.autoSized = false;
        this.overlay = false;
        this.rotation = 0;
        this.useDefaultFormat = true;
        this.labelSize = SizeF2.empty();
        this.anchorPoint = PointF2.empty();
        this.leaderStart = PointF2.empty();
        this.leaderEnd = PointF2.empty();
        this.flipped = false;
        this.arcRadians = 0.0D;
        this.disposed = false;
        this.layout = new SeriesElement(shapesheetlayout, layoutedParent, index);
        this.showValue = false;
        this.showSeriesName = false;
        this.showPercent = false;
        this.showLegendKey = false;
        this.showLeaderLines = false;
        this.showLabelRange = false;
        this.labelPosition = 0;
        this.alignment = 0;
        this.spacing = 0;
        this.scaleX = 1;
        this.scaleY = 1;
        this.customText = null;
        this.runs = new TextBuffer();
    }

    SeriesElement getLayout() {
        return this.layout;
    }

    @Override
    public LayoutElement getLayoutElement() {
        return this.layout;
    }

    /**
     * Non-empty text or any show flag counts as content, except that percent alone does not. flush
     * relies on this to skip layout of empty labels.
     */
    boolean hasContent() {
        if (this.getText() != null && this.getText().length() > 0) {
            return true;
        } else {
            return this.isShowLabelRange() || this.isShowSeriesName() || this.isShowLegendKey() || this.isShowValue() || this.isShowLeaderLines();
        }
    }

    public boolean isShowSeriesName() {
        return this.showSeriesName;
    }

    @Override
    public void setShowSeriesName(boolean value) {
        this.showSeriesName = value;
    }

    public boolean isShowPercent() {
        return this.showPercent;
    }

    @Override
    public void setShowPercent(boolean value) {
        this.showPercent = value;
    }

    public boolean isShowLegendKey() {
        return this.showLegendKey;
    }

    @Override
    public void setShowLegendKey(boolean value) {
        this.showLegendKey = value;
    }

    public boolean isShowLeaderLines() {
        return this.showLeaderLines;
    }

    @Override
    public void setShowLeaderLines(boolean value) {
        this.showLeaderLines = value;
    }

    public boolean isShowValue() {
        return this.showValue;
    }

    @Override
    public void setShowValue(boolean value) {
        this.showValue = value;
    }

    public boolean isShowLabelRange() {
        return this.showLabelRange;
    }

    @Override
    public void setShowLabelRange(boolean value) {
        this.showLabelRange = value;
    }

    @Override
    public int getLabelPosition() {
        // A stored position is honoured only when the layout reports that position both applies
        // and was specified; in every other case 9 is returned, whatever was set.
        if (this.layout.isPositionApplicable() && this.layout.isPositionSpecified()) {
            return this.labelPosition;
        } else {
            return 9;
        }
    }

    @Override
    public void setLabelPosition(int value) {
        this.labelPosition = value;
    }

    @Override
    public void setStyleIndex(int value) {
        this.styleIndex = value;
    }

    public int getAlignment() {
        return this.alignment;
    }

    public void setAlignment(int value) {
        this.alignment = value;
    }

    public String getSeparator() {
        // An explicit separator wins only if alignment is non-zero and the stored text is
        // non-empty. setSeparator with null or empty sets alignment 0, which hides an earlier
        // separator without clearing it. Otherwise chart types 35 and 44 use a line break when
        // series name and legend key are shown without value or leader lines, and every other case
        // gets a comma and space.
        if (this.getAlignment() != 0 && this.separator != null && !"".equals(this.separator)) {
            return this.separator;
        } else {
            switch (this.getLayout().getChartType()) {
                case 35:
                case 44:
                    if (this.isShowSeriesName() && this.isShowLegendKey() && !this.isShowValue() && !this.isShowLeaderLines()) {
                        return "\n";
                    }
                    // falls through to the default separator
                default:
                    return ", ";

            }
        }
    }

    @Override
    public void setSeparator(String value) {
        // Known separators map to codes: comma-space to 2, period-space to 4, semicolon-space to
        // 3, a single space to 1, a line break to 5, and anything else to 6. Example: " | " is not
        // listed, so alignment becomes 6 and the text is kept as given.
        if (value != null && !"".equals(value)) {
            switch (DataLabelFormat.SEPARATORS.indexOf(value)) {
                case 0:
                    this.setAlignment(2);
                    break;
                case 1:
                    this.setAlignment(4);
                    break;
                case 2:
                    this.setAlignment(3);
                    break;
                case 3:
                    this.setAlignment(1);
                    break;
                case 4:
                    this.setAlignment(5);
                    break;
                default:
                    this.setAlignment(6);
            }

            // Stored separators are capped at 255 characters; a 300-character value keeps only its
            // first 255.
            if (value.length() > 255) {
                this.separator = value.substring(0, 255);
            } else {
                this.separator = value;
            }
        } else {
            this.setAlignment(0);
        }

    }

    public int getSpacing() {
        return this.spacing;
    }

    @Override
    public void setSpacing(int value) {
        this.spacing = value;
    }

    public int getScaleX() {
        return this.scaleX;
    }

    @Override
    public void setScaleX(int value) {
        this.scaleX = value;
    }

    public int getScaleY() {
        return this.scaleY;
    }

    @Override
    public void setScaleY(int value) {
        this.scaleY = value;
    }

    @Override
    public void setAutoSized(boolean value) {
        this.autoSized = value;
    }

    @Override
    public void setOverlay(boolean value) {
        this.overlay = value;
    }

    @Override
    public void setRotation(int value) {
        this.rotation = value;
    }

    @Override
    public String getNumberFormat() {
        // Exponent plus signs are removed only when found after the first character, and the
        // upper-case form is checked first. So "0.00E+00" is returned as "0.00E00", while the
        // stored format itself is left unchanged.
        if (this.numberFormat.indexOf("E+") > 0) {
            return StringUtil.replace(this.numberFormat, "E+", "E");
        } else {
            return this.numberFormat.indexOf("e+") > 0 ? StringUtil.replace(this.numberFormat, "e+", "e") : this.numberFormat;
        }
    }

    @Override
    public void setNumberFormat(String value) {
        this.numberFormat = value;
    }

    public boolean isWrapText() {
        return this.wrapText;
    }

    @Override
    public void setWrapText(boolean value) {
        this.wrapText = value;
    }

    public boolean isVisible() {
        return this.visible;
    }

    @Override
    public String getText() {
        // Text from the attached DataLabels takes precedence, so setCustomText has no visible
        // effect while that text is non-null.
        if (this.dataLabels != null && this.dataLabels.getText() != null) {
            return this.dataLabels.getText();
        } else {
            return this.customText;
        }
    }

    @Override
    public void setCustomText(String value) {
        this.customText = value;
    }

    @Override
    public boolean isContentVisible() {
        if (!StringUtil.isNullOrEmpty(this.getText())) {
            return true;
        } else if (this.isShowValue()) {
            return true;
        } else if (this.isShowSeriesName()) {
            return true;
        } else if (this.isShowLeaderLines()) {
            return true;
        } else {
            // The owning series is found from the layout parent: directly for a ChartSeries,
            // through the frame for a DrawingShape, and otherwise left null. With a null series,
            // legend key and label range never make the content visible.
            Object series = null;
            if (this.layout.getParent() instanceof ChartSeries) {
                series = (ChartSeries) this.layout.getParent();
            } else if (this.layout.getParent() instanceof DrawingShape) {
                series = ((DrawingShape) this.layout.getParent()).getFrame().getSeries();
            }

            if (series != null && ((ChartSeries) series).supportsLegendKey() && this.isShowLegendKey()) {
                return true;
            } else if (series != null && ((ChartSeries) series).supportsLabelRange() && this.isShowLabelRange()) {
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    public RunCollection getRuns() {
        return this.runs;
    }

    public boolean hasDisplayText() {
        // When text exists it alone decides; otherwise the first run with a non-empty name
        // decides, and later runs are not looked at.
        if (this.getText() != null) {
            return LabelBuilder.containsText(this.getText());
        } else {
            if (this.hasRuns()) {
                for (int i = 0; i < this.getRuns().getCount(); ++i) {
                    ShapeProperties run = this.getRuns().get(i);
                    if (!StringUtil.isNullOrEmpty(run.getName())) {
                        return LabelBuilder.containsText(run.getName());
                    }
                }
            }

            return false;
        }
    }

    boolean hasRuns() {
        return this.runs.getCount() > 0;
    }

    boolean isLeaderOnly() {
        // True only when the value is shown and nothing else would be: no series name, no leader
        // lines, and no legend key or label range that the owning series supports. A null series
        // counts as supporting neither.
        if (!this.isShowValue()) {
            return false;
        } else if (this.isShowSeriesName()) {
            return false;
        } else if (this.isShowLeaderLines()) {
            return false;
        } else {
            Object series = null;
            if (this.layout.getParent() instanceof ChartSeries) {
                series = (ChartSeries) this.layout.getParent();
            } else if (this.layout.getParent() instanceof DrawingShape) {
                series = ((DrawingShape) this.layout.getParent()).getFrame().getSeries();
            }

            if (series != null && ((ChartSeries) series).supportsLegendKey() && this.isShowLegendKey()) {
                return false;
            } else {
                return series == null || !((ChartSeries) series).supportsLabelRange() || !this.isShowLabelRange();
            }
        }
    }

    int getFontSize() {
        Object obj = null;
        if (this.layout.getParent() instanceof ChartSeries) {
            obj = (ChartSeries) this.layout.getParent();
        } else if (this.layout.getParent() instanceof DrawingShape) {
            obj = ((DrawingShape) this.layout.getParent()).getFrame().getSeries();
        }

        // Labels without a resolvable series, or whose series uses a fixed label size, get 27; the
        // rest are sized from the font.
        return obj == null ? 27 : (((ChartSeries) obj).usesFixedLabelSize() ? 27 : this.computeSize());
    }

    private int computeSize() {
        if (this.getLayout().getFontInfo() == null) {
            return 0;
        }

        float factor;

        // Fonts of size 6 or less use the larger factor. Example: font height 20 at size 10 gives
        // 20 × 0.465 = 9.3, which LabelBuilder.round then rounds. A height of 4 at size 5 gives
        // 2.4, and the floor of 3 lifts the result to 3.
        if (this.getLayout().getFontInfo().getSize() <= 6.0F) {
            factor = 0.6F;
        } else {
            factor = 0.465F;
        }

        int size = LabelBuilder.round((double) (this.getLayout().getFontHeight() * factor));
        return size < 3 ? 3 : size;
    }

    int getWidthUnits() {
        // Zero without font info; otherwise the font height as rounded by LabelBuilder.round.
        return this.getLayout().getFontInfo() != null ? LabelBuilder.round((double) this.getLayout().getFontHeight()) : 0;
    }

    @Override
    public void setUseDefaultFormat(boolean value) {
        this.useDefaultFormat = value;
    }

    @Override
    public void setGuideIndex(int value) {
        this.guideIndex = value;
    }

    @Override
    public ShapeGuideCollection getShapeGuides() {
        // Created on first request, so callers always get a collection and later calls return the
        // same one.
        if (this.shapeGuides == null) {
            this.shapeGuides = new ShapeGuideCollection();
        }

        return this.shapeGuides;
    }

    boolean isLeftSide() {
        // The left side is the open interval from -3π/2 to -π/2 radians.
        return this.angle > -4.71238898038469D && this.angle < -1.5707963267948966D;
    }

    boolean isRightSide() {
        // The right side runs from just above -π up to the tolerance above 0, and also covers any
        // angle below -2π plus the tolerance.
        double tolerance = 0.008697830681563268D;
        return this.angle < tolerance && this.angle > -3.141592653589793D || this.angle < -6.283185307179586D + tolerance;
    }

    int getOctant() {
        // Angles are turned into degrees and split into 45-degree sectors centred on multiples of
        // 45. Sector 2 covers 0 and -360, 3 covers -45, 4 covers -90, and so on to 7 around -225.
        // Sector 1 covers 45 and -315, and 8 covers -292.5 to -247.5 plus anything outside the
        // tested ranges. Example: -π/2 is -90 degrees, giving 4.
        double degrees = this.angle * 180.0D / 3.141592653589793D;
        return degrees < -292.5D && degrees >= -337.5D || degrees < 67.5D && degrees >= 22.5D ? 1
                : (degrees < -337.5D && degrees >= -360.0D || degrees < 22.5D && degrees >= -22.5D ? 2
                : (degrees < -22.5D && degrees >= -67.5D ? 3
                : (degrees < -67.5D && degrees >= -112.5D ? 4
                : (degrees < -112.5D && degrees >= -157.5D ? 5
                : (degrees < -157.5D && degrees >= -202.5D ? 6
                : (degrees < -202.5D && degrees >= -247.5D ? 7 : 8))))));
    }

    void setText(String value) {
        // The text is written into the attached DataLabels, not into this label; without one the
        // call does nothing.
        if (this.dataLabels != null) {
            this.dataLabels.text = value;
        }

    }

    public DataLabels getDataLabels() {
        return this.dataLabels;
    }

    @Override
    public void setDataLabels(DataLabels value) {
        this.dataLabels = value;
    }

    boolean hasNeverOverlap() {
        // False when no DataLabels is attached.
        return this.dataLabels != null ? this.dataLabels.isNeverOverlap() : false;
    }

    @Override
    public void setDeleted(boolean value) {
        this.deleted = value;
    }

    void flush() throws Exception {
        // Layout runs before the reset so it can still see the buffered runs; the reset happens
        // even when layout is skipped.
        if (this.hasContent()) {
            this.getLayout().layoutLabel();
        }

        if (this.runs != null) {
            this.runs.reset();
        }

    }

    @Override
    protected void finalize() throws Exception {
        // Finalization passes false, so only the disposed flag is set and nothing owned is
        // released.
        this.release(false);
    }

    @Override
    public void dispose() {
        this.release(true);
        // Registration follows release, so the registry receives an object already marked
        // disposed.
        DisposalRegistry.register(this);
    }

    protected void release(boolean disposing) {
        // The flag makes repeated calls do nothing; with disposing true, the layout and every
        // non-null run item are disposed.
        if (!this.disposed) {
            if (disposing) {
                if (this.layout != null) {
                    this.layout.dispose();
                }

                if (this.runs != null) {
                    for (int index = 0; index < this.runs.getCount(); ++index) {
                        LayoutItem item = this.runs.getItem(index);
                        if (item != null) {
                            item.dispose();
                        }
                    }
                }
            }

            this.disposed = true;
        }

    }
}
