/*
 * Computes where a box sits inside a container from its height and width ranges, width and height
 * specs, aspect ratio setting and alignment, all resolved against a StyleRef anchor. The
 * constructor runs calculate right away, so bounds, resultSize and wrapped are filled before
 * construction returns and the getters only read them. calculate resolves target lengths, takes
 * its size from fitSize or from the copied size, fills missing sides through clampToLength and
 * clamps the outer size with clampToRange. It then offsets the inner rectangle with offsetX and
 * offsetY.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout17;

import com.belvovio.signature.internal.c.a.pd.internal.delegating.ContentHandlerBase;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Size2;
import com.belvovio.signature.internal.c.a.pd.internal.styles.LengthStateInfo;
import com.belvovio.signature.internal.c.a.pd.internal.styles.StyleRef;
import com.belvovio.signature.internal.c.a.pd.internal.layout.length.LengthRange;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;

public class PositionCalculator {
    private ContentHandlerBase container;

    private StyleRef paragraph;

    private Size2 sizeRange;

    private Rectangle2 bounds;

    private Size2 resultSize;

    private boolean wrapped;

    /**
     * The fields must exist before calculate runs, because calculate reads sizeRange and writes
     * into bounds.
     */
    public PositionCalculator(ContentHandlerBase container, StyleRef anchor, Size2 sizeRange) {
        this.sizeRange = new Size2();
        this.bounds = new Rectangle2();
        this.resultSize = new Size2(-1, -1);
        this.container = container;
        this.paragraph = anchor;
        sizeRange.copyTo(this.sizeRange);
        calculate();
    }

    protected void calculate() {
        // Both start at -1, meaning unresolved. px takes height values and py takes width values
        // throughout.
        int px = -1, py = -1;
        boolean layoutCoord = false;
        // A resolved height takes priority, and the min height fills px only when it has type 9.
        // layoutCoord records that some length was resolved and later selects the fitSize path.
        LengthStateInfo heightValue = this.container.getHeightRange().resolve(this.paragraph).get();
        if (heightValue.getType() != 9) {
            px = heightValue.valueAt(this.paragraph);
            layoutCoord = true;
        }

        // heightMax is not used to set px; it only goes to fitSize further down.
        LengthStateInfo heightMax = this.container.getHeightRange().resolveMax(this.paragraph).get();

        LengthStateInfo heightMin = this.container.getHeightRange().resolveMin(this.paragraph).get();
        if (px == -1 && heightMin.getType() != 9) {
            px = heightMin.valueAt(this.paragraph);
            layoutCoord = true;
        }

        LengthStateInfo widthValue = this.container.getWidthRange().resolve(this.paragraph).get();
        if (widthValue.getType() != 9) {
            py = widthValue.valueAt(this.paragraph);
            layoutCoord = true;
        }

        LengthStateInfo widthMax = this.container.getWidthRange().resolveMax(this.paragraph).get();

        LengthStateInfo widthMin = this.container.getWidthRange().resolveMin(this.paragraph).get();
        if (py == -1 && widthMin.getType() != 9) {
            py = widthMin.valueAt(this.paragraph);
            layoutCoord = true;
        }

        int pw = -1;

        int ph = -1;

        // The container's own width spec is used only when it is not type 9 and the min height has
        // type 9; otherwise the content width spec is used.
        LengthStateInfo widthSpec = (this.container.getWidthSpec().getType() != 9 && heightMin.getType() == 9) ? this.container.getWidthSpec() : this.container.getContentWidthSpec();

        // Types 125, 187 and 188 take pw from py: 125 whenever py is set, 187 only when the
        // sizeRange width exceeds py, and 188 only when it is below py. E.g. width 300 and py 200
        // give pw 200 under 187, while under 188 pw stays -1. Any other type reads pw from the
        // spec and clears layoutCoord.
        if (widthSpec.getType() != 9)
            switch (widthSpec.getType()) {
                case 125:
                    if (py != -1)
                        pw = py;
                    layoutCoord = true;
                    break;
                case 187:
                    if (py != -1 && this.sizeRange.getWidth() > py)
                        pw = py;
                    layoutCoord = true;
                    break;
                case 188:
                    if (py != -1 && this.sizeRange.getWidth() < py)
                        pw = py;
                    layoutCoord = true;
                    break;
                default:
                    pw = widthSpec.valueAt(this.paragraph);
                    layoutCoord = false;
                    break;
            }
        // Mirrors the width logic: the height spec is used only when the min width has type 9, and
        // ph is derived from px under the same three types.
        LengthStateInfo heightSpec = (this.container.getHeightSpec().getType() != 9 && widthMin.getType() == 9) ? this.container.getHeightSpec() : this.container.getContentHeightSpec();

        if (heightSpec.getType() != 9) {
            switch (heightSpec.getType()) {
                case 125:
                    if (px != -1)
                        ph = px;
                    layoutCoord = true;
                    break;
                case 187:
                    if (px != -1 && this.sizeRange.getHeight() > px)
                        ph = px;
                    layoutCoord = true;
                    break;
                case 188:
                    if (px != -1 && this.sizeRange.getHeight() < px)
                        ph = px;
                    layoutCoord = true;
                    break;
                default:
                    ph = heightSpec.valueAt(this.paragraph);
                    layoutCoord = false;
                    break;
            }
        }

        Size2 size = new Size2();
        // With layoutCoord set, the size comes from fitSize on a duplicate of sizeRange. Otherwise
        // sizeRange is used directly, and pw is replaced by the max width when the size is wider
        // than that max.
        if (layoutCoord) {
            Size2 result = fitSize(this.sizeRange.duplicate(), heightMax, heightValue, heightMin, widthMax, widthValue, widthMin);

            result.copyTo(size);
        } else {
            this.sizeRange.copyTo(size);
            if (widthMax.getType() != 9 && this.sizeRange.getWidth() > widthMax.valueAt(this.paragraph))
                pw = widthMax.valueAt(this.paragraph);
        }
        // clampToLength fills whichever of pw and ph is still -1 from this size, keeping its
        // proportions.
        Size2 cs = clampToLength(pw, ph, size.duplicate());

        cs = cs.duplicate();
        int w = cs.getWidth();

        int h = cs.getHeight();

        // When no outer width or height was resolved, it falls back to the inner w or h clamped by
        // the matching range.
        if (py == -1)
            py = clampToRange(w, this.container.getWidthRange(), this.container.getContentWidthSpec());
        if (px == -1)
            px = clampToRange(h, this.container.getHeightRange(), this.container.getContentHeightSpec());
        this.wrapped = false;
        // An overflow value of 57 on either axis sets wrapped.
        int leftOverflow = this.container.getOverflowX();
        int topOverflow = this.container.getOverflowY();
        if (leftOverflow == 57 || topOverflow == 57)
            this.wrapped = true;
        // offsetX gets the outer width py and the inner width w, and offsetY gets the outer height
        // px and the inner h. resultSize keeps the outer (py, px), while bounds holds the inner
        // rectangle at the offset.
        int x = offsetX(py, w);
        int y = offsetY(px, h);
        this.resultSize = new Size2(py, px);
        Rectangle2.fromRectangle3(new Rectangle3(x, y, w, h))
                .copyTo(this.bounds);
    }

    /**
     * Applies the max and then the min, skipping lengths of -1. A base ref of type 187 blocks
     * growing to the min and 188 blocks shrinking to the max. E.g. base 500 with max 400 and min
     * 100 gives 400, but gives 500 under 188. Because the min comes second, base 500 with max 100
     * and min 200 gives 200.
     */
    private int clampToRange(int baseSize, LengthRange range, LengthStateInfo baseRef) {
        int len;
        boolean canGrow = (baseRef.getType() != 187);
        boolean canShrink = (baseRef.getType() != 188);
        LengthStateInfo maxSpec = range.resolveMax(this.paragraph).get();

        if (maxSpec.getType() != 9) {
            len = maxSpec.valueAt(this.paragraph);
            if (len != -1 && canShrink)
                baseSize = MathHelper.min(baseSize, len);
        }

        LengthStateInfo minSpec = range.resolveMin(this.paragraph).get();

        if (minSpec.getType() != 9) {
            len = minSpec.valueAt(this.paragraph);

            if (len != -1 && canGrow)
                baseSize = MathHelper.max(baseSize, len);
        }
        return baseSize;
    }


    /**
     * Starts from the size clamped by both ranges. When any of the six specs has type 9 and the
     * aspect ratio is 154, the smaller scale is applied to both sides. E.g. 200x100 with maxW 100
     * and maxH 80 gives rw 0.5 and rh 0.8, so the result is 100x50. Explicit min and then max
     * bounds are applied last, so a max overrides a min.
     */
    private Size2 fitSize(Size2 size, LengthStateInfo maxHeight, LengthStateInfo heightSpec, LengthStateInfo minHeight, LengthStateInfo maxWidth, LengthStateInfo widthSpec, LengthStateInfo minWidth) {
        Size2 fixedSize = new Size2(size.getHeight(), size.getWidth());
        int maxW = clampToRange(size.getWidth(), this.container.getWidthRange(), this.container.getContentWidthSpec());
        int maxH = clampToRange(size.getHeight(), this.container.getHeightRange(), this.container.getContentHeightSpec());
        int aspectRatioValue = this.container.getAspectRatio();
        boolean anyUnspecified = (maxHeight.getType() == 9 || heightSpec.getType() == 9 || minHeight.getType() == 9 || maxWidth.getType() == 9 || widthSpec.getType() == 9 || minWidth.getType() == 9);

        if (anyUnspecified && aspectRatioValue == 154) {
            double rw = (double) maxW / size.getWidth();
            double rh = (double) maxH / size.getHeight();

            if (rw < rh) {
                fixedSize.setWidth(maxW);
                fixedSize.setHeight(TypeConverter.round(Double.valueOf(rw * size.getHeight()), 14));
            } else if (rw > rh) {
                fixedSize.setWidth(TypeConverter.round(Double.valueOf(rh * size.getWidth()), 14));
                fixedSize.setHeight(maxH);
            } else {
                fixedSize.setWidth(maxW);
                fixedSize.setHeight(maxH);
            }
        } else {
            fixedSize.setWidth(maxW);
            fixedSize.setHeight(maxH);
        }
        if (minWidth.getType() != 9 && fixedSize.getWidth() < minWidth.valueAt(this.paragraph))
            fixedSize.setWidth(minWidth.valueAt(this.paragraph));
        if (maxWidth.getType() != 9 && fixedSize.getWidth() > maxWidth.valueAt(this.paragraph))
            fixedSize.setWidth(maxWidth.valueAt(this.paragraph));
        if (minHeight.getType() != 9 && fixedSize.getHeight() < minHeight.valueAt(this.paragraph))
            fixedSize.setHeight(minHeight.valueAt(this.paragraph));
        if (maxHeight.getType() != 9 && fixedSize.getHeight() > maxHeight.valueAt(this.paragraph))
            fixedSize.setHeight(maxHeight.valueAt(this.paragraph));
        return fixedSize;
    }



    /**
     * Returns the pair unchanged when both sides are set and the range size when neither is.
     * Otherwise the missing side is derived from the range's proportions, or set to 0 when the
     * dividing range side is 0. E.g. width -1, height 50 and range 200x100 give width 200*50/100 =
     * 100.
     */
    private Size2 clampToLength(int width, int height, Size2 range) {
        Size2 result = new Size2(width, height);
        if (width != -1 && height != -1)
            return result;
        if (width == -1 && height == -1) {
            result.setWidth(range.getWidth());
            result.setHeight(range.getHeight());
        } else if (width == -1) {
            if (range.getHeight() == 0) {
                result.setWidth(0);
            } else {
                result.setWidth(TypeConverter.round(
                        Double.valueOf((double) range.getWidth() * height / range.getHeight()), 14));
            }
        } else if (height == -1) {
            if (range.getWidth() == 0) {
                result.setHeight(0);
            } else {
                result.setHeight(TypeConverter.round(
                        Double.valueOf((double) range.getHeight() * width / range.getWidth()), 14));
            }
        } else if (range.getWidth() == 0 || range.getHeight() == 0) {
            result.setWidth(0);
            result.setHeight(0);
        } else {
            double rw = (double) width / range.getWidth();
            double rh = (double) height / range.getHeight();
            if (rw < rh) {
                result.setHeight(TypeConverter.round(
                        Double.valueOf(rw * range.getHeight()), 14));
            } else if (rw > rh) {
                result.setWidth(TypeConverter.round(Double.valueOf(rh * range.getWidth()), 14));
            }
        }
        return result;
    }

    /**
     * Alignments 23 and 251 center with truncating integer division, 120 pushes to the far edge,
     * and any other value leaves 0. E.g. outer 300 and inner 101 centered give 99.
     */
    public int offsetX(int px, int w) {
        int x = 0;
        switch (this.container.getTextAlign()) {
            case 23:
            case 251:
                x = (px - w) / 2;
                break;
            case 120:
                x = px - w;
                break;
        }

        return x;
    }

    /**
     * Alignment 3 places the box at the far end and 23 centers it. A negative result, when the
     * inner size exceeds the outer, is kept as is.
     */
    public int offsetY(int py, int h) {
        int y = 0;
        switch (this.container.getVerticalAlign()) {
            case 3:
                y = py - h;
                break;
            case 23:
                y = (py - h) / 2;
                break;
        }

        return y;
    }


    /**
     * bounds and resultSize come from calculate; a subclass that calls the protected calculate
     * again replaces both.
     */
    public Rectangle2 getBounds() {
        return this.bounds;
    }

    public Size2 getResultSize() {
        return this.resultSize;
    }

    public Size2 getSizeRange() {
        return this.sizeRange;
    }

    public boolean isWrapped() {
        return this.wrapped;
    }

}
