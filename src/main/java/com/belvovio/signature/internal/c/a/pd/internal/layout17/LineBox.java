/*
 * Models vertical alignment for one inline box in a chain of boxes linked through previous. A
 * constructor takes area height as ascent minus cap height, picks an alignment baseline ID and
 * computes a baseline shift against the previous box. It then builds or shares BaselineMetrics and
 * computes the alignment point from the local metrics. Baseline, bottom and remainder values are
 * derived by walking the previous chain back to its root. The metrics object can be shared with
 * earlier boxes, so setAlignment can change what those boxes see.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout17;

import com.belvovio.signature.internal.c.a.pd.internal.css.model.WritingMode;
import com.belvovio.signature.internal.codec.core.pd.internal.fonts.TextMetrics;
import com.belvovio.signature.internal.c.a.pd.internal.lengths.ComputeContext;
import com.belvovio.signature.internal.c.a.pd.internal.lengths.FontSizeInfo;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;

public class LineBox
{
    private int areaHeight;

    private int lineHeight;

    private int alignmentPoint;

    private int offset;

    private int spacing;

    private int padding;

    private int alignmentBaselineID;

    private int extent;

    private int baselineShift;

    /**
     * Same object as the previous box's metrics unless the constructor decided to build new ones;
     * setAlignment writes extents into it.
     */
    private BaselineMetrics metrics;

    /**
     * Always built fresh per box; alignment point and getFontSize read from it.
     */
    private BaselineMetrics localMetrics;

    private LineBox previous;

    /**
     * Delegates with topSemiLeading as ascent, line height and leading, and cap height 0, so
     * areaHeight equals topSemiLeading; x-height and stem width become 0.
     */
    public LineBox(int topSemiLeading, FontSizeInfo lineHeight, int fontSize, FontSizeInfo verticalAlignment, int fontSize2, LineBox previousLineBox)
    {
        this(topSemiLeading, 0, topSemiLeading, topSemiLeading, lineHeight, fontSize, verticalAlignment, fontSize2, previousLineBox, 0, 0);
    }

    /**
     * Pulls ascent, cap height, leading, x-height and stem width from the metrics; fontSize0
     * becomes the line height.
     */
    public LineBox(TextMetrics metrics, int fontSize0, FontSizeInfo lineHeight, int fontSize, FontSizeInfo verticalAlignment, int fontSize2, LineBox previousLineBox)
    {
        this(metrics.getAscent(), metrics.getCapHeight(), fontSize0, metrics.getLeading(), lineHeight, fontSize, verticalAlignment, fontSize2, previousLineBox, metrics.getXHeight(), metrics.getStemWidth());
    }

    /**
     * Parameters are used by position, not by name: fontSize drives the alignment point, fontSize2
     * selects the alignment baseline ID, lineHeight2 is the baseline-shift spec and fontSize3
     * decides whether metrics are rebuilt.
     */
    public LineBox(int ascent, int capHeight, int lineHeight, int leading, FontSizeInfo fontSize, int fontSize2, FontSizeInfo lineHeight2, int fontSize3, LineBox previousLineBox, int xHeightLocus, int stemWidthLocus)
    {
        this.spacing = xHeightLocus;
        this.padding = stemWidthLocus;
        // Example: ascent 800 and cap height 200 give an area height of 600.
        this.areaHeight = ascent - capHeight;
        this.lineHeight = lineHeight;
        this.extent = leading;
        this.previous = previousLineBox;
        // Baseline ID for new metrics: 6 for a root box, else the previous box's local
        // writing-mode value, unless the default branch below uses fontSize3.
        int initialBaseline = 6;

        if (previousLineBox != null)
        {
            // Shares the previous box's metrics object; IDs 9 and 12 then inherit the previous
            // box's value through chooseBaselineID.
            this.metrics = previousLineBox.getMetrics();
            this.chooseBaselineID(fontSize2, previousLineBox.getFontSize());
            initialBaseline = previousLineBox.getFontSize();
        }
        else
        {
            this.metrics = new BaselineMetrics(ascent, capHeight, leading, 6, WritingMode.AUTO);
            this.chooseBaselineID(fontSize2, 6);
        }

        // Shift types 0, 137 and 138 read the previous box, so they require a non-null
        // previousLineBox; type 12 does not.
        this.computeBaselineShift(lineHeight2);
        boolean updateMetrics = false;
        // A nonzero shift means the inherited metrics no longer line up, so fresh metrics are
        // requested.
        if (this.baselineShift != 0)
        {
            updateMetrics = true;
        }

        // Case 9 repeats the shift test, 87 and 157 keep the earlier decision, and 116 forces new
        // metrics. Any other value also forces them and is used as their baseline ID; for example,
        // 50 builds metrics on baseline 50.
        switch (fontSize3)
        {
            case 9:

                updateMetrics = this.baselineShift != 0;
                break;
            case 87:
            case 157:
                break;
            case 116:
                updateMetrics = true;
                break;
            default:
                updateMetrics = true;
                initialBaseline = fontSize3;
                break;
        }

        this.localMetrics = new BaselineMetrics(ascent, capHeight, leading, initialBaseline, this.metrics.getFont());
        // Without an update, metrics stays shared with the previous box, or stays the root box's
        // own metrics built with WritingMode.AUTO.
        if (updateMetrics)
        {
            this.metrics = new BaselineMetrics(ascent, capHeight, leading, initialBaseline, this.metrics.getFont());
        }

        // Runs last because it reads localMetrics and alignmentBaselineID, both set above.
        this.computeAlignmentPoint(fontSize);
    }

    /**
     * Builds a root box with no previous; metrics and localMetrics are the same object, and the
     * alignment point is the ascent.
     */
    public LineBox(TextMetrics metrics, int fontSize0, WritingMode writingMode)
    {
        this.areaHeight = metrics.getAscent() - metrics.getCapHeight();
        this.lineHeight = fontSize0;
        this.extent = metrics.getLeading();
        this.metrics = new BaselineMetrics(metrics.getAscent(), metrics.getCapHeight(), metrics.getLeading(), 6, writingMode);
        this.localMetrics = this.metrics;
        this.alignmentBaselineID = this.getFontSize();
        this.alignmentPoint = metrics.getAscent();
        this.baselineShift = 0;
        this.spacing = metrics.getXHeight();
        this.padding = metrics.getStemWidth();
    }

    public int getAlignmentPoint()
    {
        return this.alignmentPoint;
    }

    public void setAlignmentPoint(int value)
    {
        this.alignmentPoint = value;
    }

    public int getOffset()
    {
        return this.offset;
    }

    public void setOffset(int value)
    {
        this.offset = value;
    }

    public int getBaselineShift()
    {
        return this.baselineShift;
    }

    public int getAlignmentBaselineID()
    {
        return this.alignmentBaselineID;
    }

    /**
     * The ten listed IDs are kept as given, 9 and 12 take the preferred ID, and any other value
     * throws ArgumentException3 carrying the ID as text.
     */
    private void chooseBaselineID(int baselineID, int preferredBaselineID)
    {
        switch (baselineID)
        {
            case 4:
            case 6:
            case 14:
            case 24:
            case 56:
            case 59:
            case 82:
            case 84:
            case 141:
            case 142:
                this.alignmentBaselineID = baselineID;
                break;
            case 9:
            case 12:
                this.alignmentBaselineID = preferredBaselineID;
                break;
            default:
                throw new ArgumentException3(IntParser.toString(baselineID));

        }
    }

    /**
     * Measures the alignment point from localMetrics baseline 14. For a listed ID, it is baseline
     * 14 minus that baseline. For 9 it is half the area height when the alignment ID is 84 (600
     * gives 300). For 12 it is baseline 14 itself. Any other spec is resolved as a length against
     * lineHeight and added.
     */
    private void computeAlignmentPoint(FontSizeInfo alignSpec)
    {
        int baseline = this.localMetrics.getBaseline(14);
        switch (alignSpec.getType())
        {
            case 4:
            case 6:
            case 14:
            case 24:
            case 56:
            case 59:
            case 82:
            case 84:
            case 141:
            case 142:
                this.alignmentPoint = baseline - this.localMetrics.getBaseline(alignSpec.getType());
                break;
            case 9:
                if (this.alignmentBaselineID == 84)
                {
                    this.alignmentPoint = this.areaHeight / 2;
                }
                else
                {
                    this.alignmentPoint = baseline - this.localMetrics.getBaseline(this.alignmentBaselineID);
                }

                break;
            case 12:
                this.alignmentPoint = baseline;
                break;
            default:
                this.alignmentPoint = baseline + alignSpec.resolve(new ComputeContext(null, 12, this.lineHeight));
                break;
        }
    }

    private BaselineMetrics getMetrics()
    {
        return this.metrics;
    }

    /**
     * Returns the local metrics' writing-mode value, which callers use as a baseline ID.
     */
    private int getFontSize()
    {
        return this.localMetrics.getWritingMode();
    }

    private void computeBaselineShift(FontSizeInfo shiftSpec)
    {
        this.baselineShift = 0;

        switch (shiftSpec.getType())
        {
            case 0:
                // A length shift resolves against the previous box's line height.
                this.baselineShift = shiftSpec.resolve(new ComputeContext(null, 0, this.previous.getLineHeight()));
                break;
            case 12:
                this.baselineShift = 0;
                break;
            case 137:
                // Example: previous spacing 400 and previous alignment offset 1000 give a shift of
                // 600.
                this.baselineShift = -this.previous.getSpacing() + this.previous.computeAlignmentOffset(6);
                break;
            case 138:
                this.baselineShift = this.previous.getPadding() + this.previous.computeAlignmentOffset(6);
                break;
            default:
                throw new ArgumentException3(IntParser.toString(shiftSpec.getType()));

        }

    }

    public LineBox getPrevious()
    {
        return this.previous;
    }

    /**
     * Relates this box to its predecessor: predecessor baseline at the alignment ID, minus this
     * box's re-moded baseline at that ID, minus this box's baseline at the predecessor's ID, plus
     * its own shift.
     */
    private int computeOffsetFromPrevious()
    {
        if (this.previous == null)
        {
            return 0;
        }

        BaselineMetrics metrics = this.getMetrics();
        BaselineMetrics previousMetrics = this.previous.getMetrics();
        BaselineMetrics modMetrics = metrics.withWritingMode(this.previous.getFontSize());

        return previousMetrics.getBaseline(this.alignmentBaselineID) - modMetrics.getBaseline(this.alignmentBaselineID) - metrics.getBaseline(this.previous.getFontSize()) + this.baselineShift;
    }

    /**
     * Recurses to the root, adding each box's offset from its predecessor; a root box contributes
     * 0.
     */
    private int computeCumulativeShift()
    {
        int shift = 0;
        if (this.previous != null)
        {
            shift = this.computeOffsetFromPrevious() + this.previous.computeCumulativeShift();
        }

        return shift;
    }

    public int getBaseline()
    {
        return this.computeBaselineAt(this.alignmentBaselineID);
    }

    /**
     * A root box's baseline is its own shift; otherwise the predecessor's cumulative shift and its
     * metrics baseline for the ID are added.
     */
    private int computeBaselineAt(int baselineID)
    {
        int s = this.baselineShift;

        if (this.previous != null)
        {
            s = this.previous.computeCumulativeShift() + this.previous.getMetrics().getBaseline(baselineID) + this.baselineShift;
        }

        return s;
    }

    /**
     * Removes the cumulative shift from the baseline, then adds the requested baseline from local
     * metrics re-moded to the alignment ID.
     */
    private int computeAlignmentOffset(int baselineID)
    {
        int baseline = this.getBaseline() - this.computeCumulativeShift();
        BaselineMetrics metrics = this.localMetrics.withWritingMode(this.alignmentBaselineID);
        return baseline + metrics.getBaseline(baselineID);
    }

    /**
     * Bottom is the baseline plus the alignment point.
     */
    private int getBottom()
    {
        return this.getBaseline() + this.getAnchor();
    }

    public int getAreaHeight()
    {
        return this.areaHeight;
    }

    public int getSpacing()
    {
        return this.spacing;
    }

    public int getPadding()
    {
        return this.padding;
    }

    public int getLineHeight()
    {
        return this.lineHeight;
    }

    public void setLineHeight(int value)
    {
        this.lineHeight = value;
    }

    public int getAnchor()
    {
        return this.alignmentPoint;
    }

    /**
     * Space left below the alignment point within the area height.
     */
    public int getExtraSpace()
    {
        return this.getAreaHeight() - this.alignmentPoint;
    }

    private int getExtent()
    {
        return this.extent;
    }

    /**
     * Assigns areaHeight first, so the second extent uses the new value; for example, height 600
     * and point 450 set extents 450 and -150, visible to every box sharing these metrics.
     */
    public void setAlignment(int areaHeight, int siblingAlignmentPoint)
    {
        this.areaHeight = areaHeight;
        this.alignmentPoint = siblingAlignmentPoint;
        this.metrics.setExtents(siblingAlignmentPoint, siblingAlignmentPoint - this.areaHeight);
    }

    /**
     * Chained boxes compare bottoms with the predecessor; a root box compares its anchor with
     * metrics baseline 142.
     */
    public int getRemainder()
    {
        int deltaBaseline = 0;
        if (this.previous != null)
        {
            deltaBaseline = this.previous.getBottom() - this.getBottom();
        }
        else
        {
            deltaBaseline = this.getAnchor() - this.metrics.getBaseline(142);
        }

        return deltaBaseline;
    }

    /**
     * True when the chain back to the root never built its own metrics, with every box sharing one
     * metrics object.
     */
    public boolean isRoot()
    {
        return this.previous == null || this.metrics == this.previous.getMetrics() && this.previous.isRoot();
    }

    @Override
    public String toString()
    {
        TextBuilder2 sb = new TextBuilder2(64);
        sb.append("areaHeight=").append(this.areaHeight);
        sb.append(" lineHeight=").append(this.lineHeight);
        sb.append(" alignmentPoint=").append(this.alignmentPoint);
        sb.append(" alignmentBaselineID=").append(this.alignmentBaselineID);
        sb.append(" baselineShift=").append(this.baselineShift);
        return sb.toString();
    }
}
