/*
 * Holds the style of one table cell as a set of typed parameters, each built with a fixed number,
 * and fills them from a token stream. The first eight parameters are created in their declarations
 * and the other nineteen in the constructor, so all of them exist before any accessor or
 * applyProperties runs. applyProperties is the only method here that reads tokens. It takes the
 * current token and a reader, consumes the tokens whose number matches a parameter in one fixed
 * sequence, and hands back the first token it did not use so the caller can keep parsing. The
 * getters and setters work on the parameter objects themselves rather than on their values.
 */
package com.belvovio.signature.internal.c.a.i.internal.tables;

import com.belvovio.signature.internal.c.a.i.internal.database.DxfTokenReader2;
import com.belvovio.signature.internal.c.a.i.internal.database.TypedValue;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.DoubleParameter;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.IntParameter;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.ShortParameter;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.StringParameter;

public class TableCellStyle {
    /**
     * The number given to each parameter constructor is the same one applyProperties tests for
     * that field. applyProperties uses its own literals rather than asking the parameter, so both
     * places must be changed together to keep them matching.
     */
    private StringParameter textStyle = new StringParameter(7);
    private DoubleParameter textHeight = new DoubleParameter(140);
    private ShortParameter cellAlignment = new ShortParameter(170);
    private ShortParameter backgroundColor = new ShortParameter(62);
    private ShortParameter gridColor = new ShortParameter(63);
    private ShortParameter gridLineweight = new ShortParameter(283);
    private IntParameter dataType = new IntParameter(90);
    private IntParameter unitType = new IntParameter(91);
    /**
     * The border fields come in six groups of three: top, left, bottom, right, inside horizontal
     * and inside vertical. They are declared here and created in the constructor.
     */
    private ShortParameter topLineweight;
    private ShortParameter topVisibility;
    private ShortParameter topColor;
    private ShortParameter leftLineweight;
    private ShortParameter leftVisibility;
    private ShortParameter leftColor;
    private ShortParameter bottomLineweight;
    private ShortParameter bottomVisibility;
    private ShortParameter bottomColor;
    private ShortParameter rightLineweight;
    private ShortParameter rightVisibility;
    private ShortParameter rightColor;
    private ShortParameter insideHorizontalLineweight;
    private ShortParameter insideHorizontalVisibility;
    private ShortParameter insideHorizontalColor;
    private ShortParameter insideVerticalLineweight;
    private ShortParameter insideVerticalVisibility;
    private ShortParameter insideVerticalColor;
    private StringParameter textValue;

    public TableCellStyle() {
        // Border numbers step by one per side. With k counting sides from 0 for top to 5 for
        // inside vertical, lineweight uses 274 + k, visibility 284 + k and color 64 + k, so bottom
        // (k = 2) gets 276, 286 and 66.
        ShortParameter shortParameter = new ShortParameter(274);
        this.topLineweight = shortParameter;
        this.topVisibility = new ShortParameter(284);
        this.topColor = new ShortParameter(64);
        this.leftLineweight = new ShortParameter(275);
        this.leftVisibility = new ShortParameter(285);
        this.leftColor = new ShortParameter(65);
        this.bottomLineweight = new ShortParameter(276);
        this.bottomVisibility = new ShortParameter(286);
        this.bottomColor = new ShortParameter(66);
        this.rightLineweight = new ShortParameter(277);
        this.rightVisibility = new ShortParameter(287);
        this.rightColor = new ShortParameter(67);
        this.insideHorizontalLineweight = new ShortParameter(278);
        this.insideHorizontalVisibility = new ShortParameter(288);
        this.insideHorizontalColor = new ShortParameter(68);
        this.insideVerticalLineweight = new ShortParameter(279);
        this.insideVerticalVisibility = new ShortParameter(289);
        this.insideVerticalColor = new ShortParameter(69);
        // Number 1 matches the test applyProperties makes just before the border groups.
        this.textValue = new StringParameter(1);
    }

    /**
     * Returns the stored parameter object itself, the same one applyProperties calls readFrom on.
     */
    public final StringParameter getTextValue() {
        return this.textValue;
    }

    /**
     * This and every other setter store the given object without checks. A null field makes
     * applyProperties throw when a token with that field's number arrives. A replacement built
     * with a different number is still filled by the literal test in applyProperties.
     */
    public final void setTextValue(StringParameter value) {
        this.textValue = value;
    }

    public final StringParameter getTextStyle() {
        return this.textStyle;
    }

    public final void setTextStyle(StringParameter value) {
        this.textStyle = value;
    }

    public final DoubleParameter getTextHeight() {
        return this.textHeight;
    }

    public final void setTextHeight(DoubleParameter value) {
        this.textHeight = value;
    }

    public final ShortParameter getCellAlignment() {
        return this.cellAlignment;
    }

    public final void setCellAlignment(ShortParameter value) {
        this.cellAlignment = value;
    }

    public final ShortParameter getBackgroundColor() {
        return this.backgroundColor;
    }

    public final void setBackgroundColor(ShortParameter value) {
        this.backgroundColor = value;
    }

    public final ShortParameter getGridColor() {
        return this.gridColor;
    }

    public final void setGridColor(ShortParameter value) {
        this.gridColor = value;
    }

    public final ShortParameter getGridLineweight() {
        return this.gridLineweight;
    }

    public final void setGridLineweight(ShortParameter value) {
        this.gridLineweight = value;
    }

    public final IntParameter getDataType() {
        return this.dataType;
    }

    public final void setDataType(IntParameter value) {
        this.dataType = value;
    }

    public final IntParameter getUnitType() {
        return this.unitType;
    }

    public final void setUnitType(IntParameter value) {
        this.unitType = value;
    }

    public final ShortParameter getTopLineweight() {
        return this.topLineweight;
    }

    public final void setTopLineweight(ShortParameter value) {
        this.topLineweight = value;
    }

    public final ShortParameter getTopVisibility() {
        return this.topVisibility;
    }

    public final void setTopVisibility(ShortParameter value) {
        this.topVisibility = value;
    }

    public final ShortParameter getTopColor() {
        return this.topColor;
    }

    public final void setTopColor(ShortParameter value) {
        this.topColor = value;
    }

    public final ShortParameter getLeftLineweight() {
        return this.leftLineweight;
    }

    public final void setLeftLineweight(ShortParameter value) {
        this.leftLineweight = value;
    }

    public final ShortParameter getLeftVisibility() {
        return this.leftVisibility;
    }

    public final void setLeftVisibility(ShortParameter value) {
        this.leftVisibility = value;
    }

    public final ShortParameter getLeftColor() {
        return this.leftColor;
    }

    public final void setLeftColor(ShortParameter value) {
        this.leftColor = value;
    }

    public final ShortParameter getBottomLineweight() {
        return this.bottomLineweight;
    }

    public final void setBottomLineweight(ShortParameter value) {
        this.bottomLineweight = value;
    }

    public final ShortParameter getBottomVisibility() {
        return this.bottomVisibility;
    }

    public final void setBottomVisibility(ShortParameter value) {
        this.bottomVisibility = value;
    }

    public final ShortParameter getBottomColor() {
        return this.bottomColor;
    }

    public final void setBottomColor(ShortParameter value) {
        this.bottomColor = value;
    }

    public final ShortParameter getRightLineweight() {
        return this.rightLineweight;
    }

    public final void setRightLineweight(ShortParameter value) {
        this.rightLineweight = value;
    }

    public final ShortParameter getRightVisibility() {
        return this.rightVisibility;
    }

    public final void setRightVisibility(ShortParameter value) {
        this.rightVisibility = value;
    }

    public final ShortParameter getRightColor() {
        return this.rightColor;
    }

    public final void setRightColor(ShortParameter value) {
        this.rightColor = value;
    }

    public final ShortParameter getInsideHorizontalLineweight() {
        return this.insideHorizontalLineweight;
    }

    public final void setInsideHorizontalLineweight(ShortParameter value) {
        this.insideHorizontalLineweight = value;
    }

    public final ShortParameter getInsideHorizontalVisibility() {
        return this.insideHorizontalVisibility;
    }

    public final void setInsideHorizontalVisibility(ShortParameter value) {
        this.insideHorizontalVisibility = value;
    }

    public final ShortParameter getInsideHorizontalColor() {
        return this.insideHorizontalColor;
    }

    public final void setInsideHorizontalColor(ShortParameter value) {
        this.insideHorizontalColor = value;
    }

    public final ShortParameter getInsideVerticalLineweight() {
        return this.insideVerticalLineweight;
    }

    public final void setInsideVerticalLineweight(ShortParameter value) {
        this.insideVerticalLineweight = value;
    }

    public final ShortParameter getInsideVerticalVisibility() {
        return this.insideVerticalVisibility;
    }

    public final void setInsideVerticalVisibility(ShortParameter value) {
        this.insideVerticalVisibility = value;
    }

    public final ShortParameter getInsideVerticalColor() {
        return this.insideVerticalColor;
    }

    public final void setInsideVerticalColor(ShortParameter value) {
        this.insideVerticalColor = value;
    }

    // Reads the optional group codes in their fixed order and returns the first value not consumed.
    public final TypedValue applyProperties(TypedValue tv, DxfTokenReader2 reader) {
        // tv must not be null, because its getSize is called at once. A matching branch reads the
        // token into its field and then pulls the next token from the reader. A branch that does
        // not match leaves tv unchanged for the next test, so reader.next is called exactly once
        // per consumed token.
        if (tv.getSize() == 7) {
            this.textStyle.readFrom(tv);
            tv = reader.next();
        }
        // Example: tokens arrive as 140 and then 7. The 7 test fails, 140 fills textHeight, and tv
        // becomes the 7 token. No later test looks for 7, so that token is returned unconsumed.
        // Any token whose test lies above the current position ends the run.
        if (tv.getSize() == 140) {
            this.textHeight.readFrom(tv);
            tv = reader.next();
        }
        if (tv.getSize() == 170) {
            this.cellAlignment.readFrom(tv);
            tv = reader.next();
        }
        // A repeated number is not consumed twice. With two 62 tokens in a row, backgroundColor is
        // filled from the first, and the second is handed back because 62 is not tested again.
        if (tv.getSize() == 62) {
            this.backgroundColor.readFrom(tv);
            tv = reader.next();
        }
        if (tv.getSize() == 63) {
            this.gridColor.readFrom(tv);
            tv = reader.next();
        }
        if (tv.getSize() == 283) {
            this.gridLineweight.readFrom(tv);
            tv = reader.next();
        }
        if (tv.getSize() == 90) {
            this.dataType.readFrom(tv);
            tv = reader.next();
        }
        if (tv.getSize() == 91) {
            this.unitType.readFrom(tv);
            tv = reader.next();
        }
        // textValue is tested here, between unitType and the border groups, even though it is
        // declared and created last.
        if (tv.getSize() == 1) {
            this.textValue.readFrom(tv);
            tv = reader.next();
        }
        // Border tokens are tested side by side, lineweight then visibility then color for each
        // side, following the 274 + k, 284 + k, 64 + k layout set up in the constructor.
        if (tv.getSize() == 274) {
            this.topLineweight.readFrom(tv);
            tv = reader.next();
        }
        if (tv.getSize() == 284) {
            this.topVisibility.readFrom(tv);
            tv = reader.next();
        }
        if (tv.getSize() == 64) {
            this.topColor.readFrom(tv);
            tv = reader.next();
        }
        if (tv.getSize() == 275) {
            this.leftLineweight.readFrom(tv);
            tv = reader.next();
        }
        if (tv.getSize() == 285) {
            this.leftVisibility.readFrom(tv);
            tv = reader.next();
        }
        if (tv.getSize() == 65) {
            this.leftColor.readFrom(tv);
            tv = reader.next();
        }
        if (tv.getSize() == 276) {
            this.bottomLineweight.readFrom(tv);
            tv = reader.next();
        }
        if (tv.getSize() == 286) {
            this.bottomVisibility.readFrom(tv);
            tv = reader.next();
        }
        if (tv.getSize() == 66) {
            this.bottomColor.readFrom(tv);
            tv = reader.next();
        }
        if (tv.getSize() == 277) {
            this.rightLineweight.readFrom(tv);
            tv = reader.next();
        }
        if (tv.getSize() == 287) {
            this.rightVisibility.readFrom(tv);
            tv = reader.next();
        }
        if (tv.getSize() == 67) {
            this.rightColor.readFrom(tv);
            tv = reader.next();
        }
        if (tv.getSize() == 278) {
            this.insideHorizontalLineweight.readFrom(tv);
            tv = reader.next();
        }
        if (tv.getSize() == 288) {
            this.insideHorizontalVisibility.readFrom(tv);
            tv = reader.next();
        }
        if (tv.getSize() == 68) {
            this.insideHorizontalColor.readFrom(tv);
            tv = reader.next();
        }
        if (tv.getSize() == 279) {
            this.insideVerticalLineweight.readFrom(tv);
            tv = reader.next();
        }
        if (tv.getSize() == 289) {
            this.insideVerticalVisibility.readFrom(tv);
            tv = reader.next();
        }
        // The final match returns the next token directly instead of reassigning tv, which has the
        // same effect as the pattern used above.
        if (tv.getSize() == 69) {
            this.insideVerticalColor.readFrom(tv);
            return reader.next();
        }
        // Reached when the last test fails. If the very first token matched nothing, reader.next
        // was never called and the caller gets back the same tv it passed in.
        return tv;
    }
}
