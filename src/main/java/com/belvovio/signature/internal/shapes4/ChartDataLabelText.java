/*
 * Holds the settings of one chart data label: which parts are shown (series, value, category,
 * percentage, bubble size, legend key), the separator, alignment, rotation, text and custom text,
 * plus geometry fields filled during layout. A ShapePath created in the constructor is its layout
 * owner and supplies font index, position, text size, formatting and the label's source. When that
 * source is chart options or a data point, it decides whether percentage and legend key count. An
 * attached DataLabels object supplies fallback custom text, the overlap setting and margins.
 * applyLayout() lays out the owner only when there is content, and dispose() releases the owner
 * and run items once.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.engine.core.cells.platform.compat.strings.ElementName;
import com.belvovio.signature.internal.engine.core.cells.platform.lang.FormulaCasting;
import com.belvovio.signature.internal.engine.core.cells.platform.lang.GarbageCollector;
import com.belvovio.signature.internal.engine.core.cells.platform.lang.StringUtil;
import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.drawing.model.SizeF2;

class ChartDataLabelText implements ChartLabelFormat {
    RectangleF2 bounds;
    RectangleF2 clipBounds;
    private ShapePath owner;
    private boolean showName;
    private boolean showSeries;
    private boolean showValue;
    private boolean showCategory;
    private boolean showPercentage;
    private boolean showBubbleSize;
    private int labelIndex;
    private boolean showLegendKey;
    /**
     * 0 means no explicit separator; values 1 to 6 are set by setSeparator from the matched text.
     */
    private int separatorKind;
    private int alignment;
    private int rotation;
    private int padding;
    private boolean autoSize;
    private String text = "";
    private boolean visible;
    private int formatIndex = 0;
    private String separator = "";
    private boolean showValueLabel = false;
    private boolean showCategoryLabel = false;
    private int textAngle = 0;
    private String customText;
    private boolean leaderLines = true;
    private int position;
    private ShapeGuideCollection guides;
    private TextBuffer runs;
    SizeF2 size = SizeF2.empty();
    PointF2 origin = PointF2.empty();
    PointF2 anchor = PointF2.empty();
    PointF2 offset = PointF2.empty();
    /**
     * Label angle in radians, read by the alignment and sector helpers.
     */
    double angle;
    boolean hasLeader = false;
    double startAngle = 0.0d;
    PointF2 center = PointF2.empty();
    private boolean disposed = false;
    /**
     * Optional. When null, custom text has no fallback, all margins are 0 and overlap avoidance is
     * off.
     */
    private DataLabels dataLabels;
    /**
     * Recognised separator strings; the position of a match picks the separator kind in
     * setSeparator.
     */
    private static final ElementName SEPARATORS = new ElementName(", ", ". ", "; ", " ", "\n");

    ChartDataLabelText(Chart chart, Object obj, int i) {
        this.owner = new ShapePath(chart, obj, i, 14);
        this.showSeries = false;
        this.showValue = false;
        this.showCategory = false;
        this.showPercentage = false;
        this.showBubbleSize = false;
        this.showLegendKey = false;
        this.labelIndex = 0;
        this.separatorKind = 0;
        this.alignment = 0;
        // Rotation and padding start at 1 and auto-size starts on; the owner ShapePath is created
        // with the constant 14.
        this.rotation = 1;
        this.padding = 1;
        this.customText = null;
        this.autoSize = true;
        this.runs = new TextBuffer();
    }

    ShapePath getOwner() {
        return this.owner;
    }

    @Override
    public ShapeLayout4 getLayout() {
        return this.owner;
    }

    /**
     * True for non-empty custom text or any of legend key, value, percentage, series or bubble
     * size. Unlike needsLayout it does not ask the chart options whether percentage or legend key
     * apply, and the category or name flags alone do not count.
     */
    boolean hasContent() {
        if (getCustomText() != null && getCustomText().length() > 0) {
            return true;
        }
        if (isShowLegendKey() || isShowValue() || isShowPercentage() || isShowSeries() || isShowBubbleSize()) {
            return true;
        }
        return false;
    }

    public boolean isShowName() {
        return this.showName;
    }

    @Override
    public void setShowName(boolean z) {
        this.showName = z;
    }

    public boolean isShowValue() {
        return this.showValue;
    }

    @Override
    public void setShowValue(boolean z) {
        this.showValue = z;
    }

    public boolean isShowCategory() {
        return this.showCategory;
    }

    @Override
    public void setShowCategory(boolean z) {
        this.showCategory = z;
    }

    public boolean isShowPercentage() {
        return this.showPercentage;
    }

    @Override
    public void setShowPercentage(boolean z) {
        this.showPercentage = z;
    }

    public boolean isShowBubbleSize() {
        return this.showBubbleSize;
    }

    @Override
    public void setShowBubbleSize(boolean z) {
        this.showBubbleSize = z;
    }

    public boolean isShowSeries() {
        return this.showSeries;
    }

    @Override
    public void setShowSeries(boolean z) {
        this.showSeries = z;
    }

    public boolean isShowLegendKey() {
        return this.showLegendKey;
    }

    @Override
    public void setShowLegendKey(boolean z) {
        this.showLegendKey = z;
    }

    /**
     * Returns the stored index only when the owner has a position and that position is enabled;
     * otherwise returns 9.
     */
    @Override
    public int getLabelIndex() {
        if (getOwner().hasPosition() && getOwner().isPositionEnabled()) {
            return this.labelIndex;
        }
        return 9;
    }

    @Override
    public void setLabelIndex(int i) {
        this.labelIndex = i;
    }

    public int getFormatIndex() {
        return this.formatIndex;
    }

    @Override
    public void setFormatIndex(int i) {
        this.formatIndex = i;
    }

    public int getSeparatorKind() {
        return this.separatorKind;
    }

    public void setSeparatorKind(int i) {
        this.separatorKind = i;
    }

    public String getSeparator() {
        // Falls back to a default when the kind is 0 or no separator is stored. Font index 35 or
        // 44, with value and percentage shown and neither series nor bubble size, gets a newline.
        // Every other case gets the owner's list separator plus a space, so "," gives ", ".
        if (getSeparatorKind() == 0 || this.separator == null || "".equals(this.separator)) {
            int fontIndex = getOwner().getFontIndex();
            if ((fontIndex != 35 && fontIndex != 44) || !isShowValue() || !isShowPercentage() || isShowSeries() || isShowBubbleSize()) {
                return this.owner.getOwner3().getListSeparator() + " ";
            }
            return "\n";
        }
        return this.separator;
    }

    @Override
    public void setSeparator(String str) {
        // Null or empty only resets the kind to 0; the old string stays stored but getSeparator
        // ignores it. Otherwise the kind comes from the position in SEPARATORS: ", " gives 2, ". "
        // gives 4, "; " gives 3, " " gives 1, newline gives 5 and anything else gives 6. Strings
        // longer than 255 characters are cut to 255.
        if (str != null && !"".equals(str)) {
            switch (SEPARATORS.indexOf(str)) {
                case 0:
                    setSeparatorKind(2);
                    break;
                case 1:
                    setSeparatorKind(4);
                    break;
                case 2:
                    setSeparatorKind(3);
                    break;
                case 3:
                    setSeparatorKind(1);
                    break;
                case 4:
                    setSeparatorKind(5);
                    break;
                default:
                    setSeparatorKind(6);
                    break;
            }
            if (str.length() > 255) {
                this.separator = str.substring(0, 255);
            } else {
                this.separator = str;
            }
        } else {
            setSeparatorKind(0);
        }
    }

    public int getAlignment() {
        return this.alignment;
    }

    @Override
    public void setAlignment(int i) {
        this.alignment = i;
    }

    public int getRotation() {
        return this.rotation;
    }

    @Override
    public void setRotation(int i) {
        this.rotation = i;
    }

    public int getPadding() {
        return this.padding;
    }

    @Override
    public void setPadding(int i) {
        this.padding = i;
    }

    public boolean isShowValueLabel() {
        return this.showValueLabel;
    }

    @Override
    public void setShowValueLabel(boolean z) {
        this.showValueLabel = z;
    }

    public boolean isShowCategoryLabel() {
        return this.showCategoryLabel;
    }

    @Override
    public void setShowCategoryLabel(boolean z) {
        this.showCategoryLabel = z;
    }

    /**
     * A value label wins over a category label: 1, then 2, else 0.
     */
    int getStyleKind() {
        if (isShowValueLabel()) {
            return 1;
        }
        if (isShowCategoryLabel()) {
            return 2;
        }
        return 0;
    }

    public int getTextAngle() {
        return this.textAngle;
    }

    @Override
    public void setTextAngle(int i) {
        this.textAngle = i;
    }

    @Override
    public String getFormattedText() {
        // Drops the plus sign from exponent notation, so "1.2E+05" becomes "1.2E05". Uppercase is
        // checked first, and a match at index 0 is left alone.
        if (this.text.indexOf("E+") > 0) {
            return StringUtil.replace(this.text, "E+", "E");
        }
        if (this.text.indexOf("e+") > 0) {
            return StringUtil.replace(this.text, "e+", "e");
        }
        return this.text;
    }

    @Override
    public void setText(String str) {
        this.text = str;
    }

    public boolean isAutoSize() {
        return this.autoSize;
    }

    @Override
    public void setAutoSize(boolean z) {
        this.autoSize = z;
    }

    public boolean isVisible() {
        return this.visible;
    }

    @Override
    public String getCustomText() {
        // The label's own custom text wins; when it is null, the DataLabels text is used if
        // present.
        if (this.customText == null && this.dataLabels != null && this.dataLabels.getText() != null) {
            return this.dataLabels.getText();
        }
        return this.customText;
    }

    @Override
    public void setCustomText(String str) {
        this.customText = str;
    }

    boolean isNeverOverlap() {
        if (this.dataLabels != null) {
            return this.dataLabels.isNeverOverlap();
        }
        return false;
    }

    public TextOptions getTextOptions() {
        return FormulaCasting.tryCast(this.owner.getFormatting(), TextOptions.class);
    }

    @Override
    public boolean needsLayout() {
        if (!StringUtil.isNullOrEmpty(getCustomText())) {
            return true;
        }
        if (isShowSeries()) {
            return true;
        }
        if (isShowValue()) {
            return true;
        }
        if (isShowBubbleSize()) {
            return true;
        }
        // Options come from the source itself or, for a data point, from its series. Any other
        // source gives null, so percentage and legend key then never trigger layout.
        ChartOptions options = this.owner.getSource() instanceof ChartOptions ? (ChartOptions) this.owner.getSource() : this.owner.getSource() instanceof DataPoint ? ((DataPoint) this.owner.getSource()).getSeries().getOptions() : null;
        if (options != null && options.supportsPercentage() && isShowPercentage()) {
            return true;
        }
        if (options != null && options.supportsLegendKey() && isShowLegendKey()) {
            return true;
        }
        return false;
    }

    @Override
    public RunCollection getRuns() {
        return this.runs;
    }

    /**
     * Custom text, even when empty, decides alone. Otherwise the first run with a non-empty name
     * decides whether visible characters exist.
     */
    public boolean hasAnyText() {
        if (getCustomText() != null) {
            return LabelBuilder.hasVisibleChars(getCustomText());
        }
        if (hasShapes()) {
            for (int i = 0; i < getRuns().getCount(); i++) {
                ShapeProperties shapeProperties = getRuns().get(i);
                if (!StringUtil.isNullOrEmpty(shapeProperties.getName())) {
                    return LabelBuilder.hasVisibleChars(shapeProperties.getName());
                }
            }
        }
        return false;
    }

    boolean hasShapes() {
        return this.runs.getCount() > 0;
    }

    /**
     * True only when series is shown and none of these are: value, bubble size, or percentage and
     * legend key where the options support them. These are the same checks needsLayout makes.
     */
    boolean isPlainLabel() {
        if (!isShowSeries()) {
            return false;
        }
        if (isShowValue()) {
            return false;
        }
        if (isShowBubbleSize()) {
            return false;
        }
        ChartOptions options = this.owner.getSource() instanceof ChartOptions ? (ChartOptions) this.owner.getSource() : this.owner.getSource() instanceof DataPoint ? ((DataPoint) this.owner.getSource()).getSeries().getOptions() : null;
        if (options != null && options.supportsPercentage() && isShowPercentage()) {
            return false;
        }
        if (options != null && options.supportsLegendKey() && isShowLegendKey()) {
            return false;
        }
        return true;
    }

    /**
     * Returns 27 when no options are found or the options use the default size; otherwise the size
     * is computed from the owner's text size.
     */
    int getFontSize() {
        int i;
        ChartOptions options = this.owner.getSource() instanceof ChartOptions ? (ChartOptions) this.owner.getSource() : this.owner.getSource() instanceof DataPoint ? ((DataPoint) this.owner.getSource()).getSeries().getOptions() : null;
        if (options == null) {
            i = 27;
        } else if (options.usesDefaultFontSize()) {
            i = 27;
        } else {
            i = computeFontSize();
        }
        return i;
    }

    int computeFontSize() {
        float f;
        // Low positions, with a height of at most 6, use the larger factor. Example: text size 20
        // at height 10 gives round(20 × 0.465) = round(9.3) = 9. Text size 4 gives about 1.9,
        // which is raised to the minimum of 3. Without a position the result is 0.
        if (this.owner.getPosition() != null && this.owner.getPosition().getHeight() <= 6.0f) {
            f = 0.6f;
        } else {
            f = 0.465f;
        }
        if (this.owner.getPosition() != null) {
            int size = LabelBuilder.roundToInt((double) (this.owner.getTextSize() * f));
            if (size < 3) {
                return 3;
            }
            return size;
        }
        return 0;
    }

    int computeMaxFontSize() {
        if (this.owner.getPosition() != null) {
            return LabelBuilder.roundToInt((double) this.owner.getTextSize());
        }
        return 0;
    }

    public boolean isLeaderLines() {
        return this.leaderLines;
    }

    @Override
    public void setLeaderLines(boolean z) {
        this.leaderLines = z;
    }

    public int getPosition() {
        return this.position;
    }

    @Override
    public void setPosition(int i) {
        this.position = i;
    }

    @Override
    public ShapeGuideCollection getGuides() {
        // Created on first request and kept afterwards.
        if (this.guides == null) {
            this.guides = new ShapeGuideCollection();
        }
        return this.guides;
    }

    boolean isLeftAligned() {
        // True for angles strictly between -3π/2 and -π/2, that is between -270° and -90°.
        if (this.angle > -4.71238898038469d && this.angle < -1.5707963267948966d) {
            return true;
        }
        return false;
    }

    boolean isRightAligned() {
        double tolerance = 0.008697830681563268d;
        // True for angles in the open range from -π to the tolerance, and for any angle below -2π
        // plus the tolerance.
        if (this.angle < tolerance && this.angle > -3.141592653589793d || this.angle < -6.283185307179586d + tolerance) {
            return true;
        }
        return false;
    }

    int getAngleSector() {
        // Converts radians to degrees and splits the circle into 45° sectors. Sector 1 covers
        // [22.5, 67.5) or [-337.5, -292.5), and sector 2 covers [-22.5, 22.5) or [-360, -337.5).
        // Sectors 3 to 7 step down by 45°, from [-67.5, -22.5) to [-247.5, -202.5), and everything
        // else is 8. Example: -π/2 is -90°, which is sector 4.
        double d = (this.angle * 180.0d) / 3.141592653589793d;
        if ((d >= -292.5d || d < -337.5d) && (d >= 67.5d || d < 22.5d)) {
            if ((d >= -337.5d || d < -360.0d) && (d >= 22.5d || d < -22.5d)) {
                if (d >= -22.5d || d < -67.5d) {
                    if (d >= -67.5d || d < -112.5d) {
                        if (d >= -112.5d || d < -157.5d) {
                            if (d >= -157.5d || d < -202.5d) {
                                if (d >= -202.5d || d < -247.5d) {
                                    return 8;
                                }
                                return 7;
                            }
                            return 6;
                        }
                        return 5;
                    }
                    return 4;
                }
                return 3;
            }
            return 2;
        }
        return 1;
    }

    void setLabelText(String str) {
        // Without DataLabels the text is dropped.
        if (this.dataLabels != null) {
            this.dataLabels.linkedText = str;
        }
    }

    public DataLabels getDataLabels() {
        return this.dataLabels;
    }

    @Override
    public void setDataLabels(DataLabels dataLabels) {
        this.dataLabels = dataLabels;
    }

    float getLeftMargin() {
        if (getDataLabels() != null) {
            // Margins are stored in EMUs and converted to CSS pixels; each margin is 0 without
            // DataLabels.
            return (float) UnitConverter.emuToCssPixels(getDataLabels().marginLeft);
        }
        return 0.0f;
    }

    float getTopMargin() {
        if (getDataLabels() != null) {
            return (float) UnitConverter.emuToCssPixels(getDataLabels().marginTop);
        }
        return 0.0f;
    }

    float getRightMargin() {
        if (getDataLabels() != null) {
            return (float) UnitConverter.emuToCssPixels(getDataLabels().marginRight);
        }
        return 0.0f;
    }

    float getBottomMargin() {
        if (getDataLabels() != null) {
            return (float) UnitConverter.emuToCssPixels(getDataLabels().marginBottom);
        }
        return 0.0f;
    }

    /**
     * The owner is laid out only when hasContent() is true; runs are updated whenever present.
     */
    void applyLayout() throws Exception {
        if (hasContent()) {
            getOwner().layout();
        }
        if (this.runs != null) {
            this.runs.update();
        }
    }

    /**
     * The finalizer path passes false, so only the disposed flag is set and nothing owned is
     * released.
     */
    @Override
    protected void finalize() throws Exception {
        disposeResources(false);
    }

    @Override
    public void dispose() {
        disposeResources(true);
        GarbageCollector.suppressFinalize(this);
    }

    /**
     * Runs once because of the disposed flag. With true it disposes the owner ShapePath and every
     * non-null run item.
     */
    protected void disposeResources(boolean z) {
        if (!this.disposed) {
            if (z) {
                if (this.owner != null) {
                    this.owner.dispose();
                }
                if (this.runs != null) {
                    for (int i = 0; i < this.runs.getCount(); i++) {
                        LayoutItem item = this.runs.getItem(i);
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
