/*
 * Static helpers that copy border, padding, background, outline, font, text and metric values onto
 * a Node2 as numbered traits through addTrait. Each helper reads a source such as
 * CommonBordersAndPadding and mostly adds a trait only when the value is nonzero, non-null or
 * non-empty. Side indices and trait codes pair up the same way across methods: 0 with 21 and 17, 1
 * with 22 and 18, 2 with 19 and 15, and 3 with 20 and 16. In each pair the first code holds a
 * width and the second a BorderSegment. The helpers keep no state, so they can be called in any
 * order.
 */
package com.belvovio.signature.internal.c.a.s.internal.layout;

import com.belvovio.signature.internal.c.a.s.internal.resources2.Node2;
import com.belvovio.signature.internal.c.a.s.internal.resources2.BorderDrawing;
import com.belvovio.signature.internal.borders.CommonBordersAndPadding;
import com.belvovio.signature.internal.borders.OutlineItem;
import com.belvovio.signature.internal.borders.BorderProperties;
import com.belvovio.signature.internal.borders.LengthValue;
import com.belvovio.signature.internal.c.a.s.internal.borders.PaddingInfo;
import com.belvovio.signature.internal.c.a.s.internal.contracts.OverflowMarker;
import com.belvovio.signature.internal.font.metrics.FontMetrics2;
import com.belvovio.signature.internal.c.a.s.internal.lengths.LengthRequest;
import com.belvovio.signature.internal.c.a.s.internal.lengths.LineSpacing;
import com.belvovio.signature.internal.c.a.s.internal.lengths.LengthQuery;
import com.belvovio.signature.internal.c.a.s.internal.traits.BorderSegment;
import com.belvovio.signature.internal.c.a.s.internal.traits.OutlineSegment;
import com.belvovio.signature.internal.c.a.s.internal.traits.IntValue;
import com.belvovio.signature.internal.c.a.s.internal.traits.CssCallback;
import com.belvovio.signature.internal.util2.TypeHelper;

public class PropertyWriter {
    /**
     * Writes the top and bottom widths from getBorderWidth using the two padding flags, and the
     * left and right widths using false, each only when positive; it then adds a BorderSegment for
     * every side whose getWidth is positive.
     */
    public static void writeIndents(Node2 layoutProps, CommonBordersAndPadding sizes, boolean withPadding1, boolean withPadding2, LengthRequest request) {
        int borderTop = sizes.getBorderWidth(2, withPadding1, request);
        if (borderTop > 0) {
            layoutProps.addTrait(19, borderTop);
        }

        int borderBottom = sizes.getBorderWidth(3, withPadding2, request);
        if (borderBottom > 0) {
            layoutProps.addTrait(20, borderBottom);
        }

        int borderLeft = sizes.getBorderWidth(0, false, request);
        if (borderLeft > 0) {
            layoutProps.addTrait(21, borderLeft);
        }

        int borderRight = sizes.getBorderWidth(1, false, request);
        if (borderRight > 0) {
            layoutProps.addTrait(22, borderRight);
        }

        // Segments here use offset 0 and the same padding flags as the widths above; left and
        // right never include padding.
        writeBorderSide(layoutProps, sizes, withPadding1, 2, 0, 15);
        writeBorderSide(layoutProps, sizes, withPadding2, 3, 0, 16);
        writeBorderSide(layoutProps, sizes, false, 0, 0, 17);
        writeBorderSide(layoutProps, sizes, false, 1, 0, 18);
    }

    /**
     * Uses getWidth rather than getBorderWidth and emits nothing for a width of 0 or below; the
     * color is copied for each segment.
     */
    private static void writeBorderSide(Node2 layoutProps, CommonBordersAndPadding sizes, boolean withPadding, int side, int offset, int code) {
        int width = sizes.getWidth(side, withPadding);
        if (width > 0) {
            layoutProps.addTrait(code, new BorderSegment(sizes.getBorderStyle(side), width, sizes.getBorderColor(side).copy(), offset, sizes.getBorderData(side)));
        }
    }

    /**
     * Unlike writeIndents, a true flag here suppresses that side. withPadding1 to 4 cover left,
     * right, top and bottom, so withPadding3 set to true leaves out the top segment even when one
     * exists.
     */
    public static void writeBorders(Node2 layoutProps,
                                    CommonBordersAndPadding sizes, boolean withPadding1,
                                    boolean withPadding2, boolean withPadding3,
                                    boolean withPadding4, LengthRequest request) {
        // createBorderSide can return a segment of width 0 when the side has border data.
        BorderSegment borderLeft = createBorderSide(sizes, 0);
        if (borderLeft != null && !withPadding1) {
            layoutProps.addTrait(17, borderLeft);
        }

        BorderSegment borderRight = createBorderSide(sizes, 1);
        if (borderRight != null && !withPadding2) {
            layoutProps.addTrait(18, borderRight);
        }

        BorderSegment borderTop = createBorderSide(sizes, 2);
        if (borderTop != null && !withPadding3) {
            layoutProps.addTrait(15, borderTop);
        }

        BorderSegment borderBottom = createBorderSide(sizes, 3);
        if (borderBottom != null && !withPadding4) {
            layoutProps.addTrait(16, borderBottom);
        }
    }

    /**
     * Adds an outline segment only for a page number above 0, carrying the level, the page number
     * and a copied title.
     */
    public static void writeDecoration(Node2 layoutProps, OutlineItem props, LengthRequest request) {
        if (props.getPageNumber() > 0) {
            layoutProps.addTrait(44, new OutlineSegment(props.getLevel(), props.getPageNumber(), props.getTitle().copy()));
        }
    }

    /**
     * collapse must hold at least four entries, read in the order left, right, top, bottom to
     * match border1 to border4; a true entry gives the segment offset 2, and false gives 1.
     */
    public static void writeBorderSides(Node2 layoutProps,
                                        CommonBordersAndPadding.BorderInfo2 border1,
                                        CommonBordersAndPadding.BorderInfo2 border2,
                                        CommonBordersAndPadding.BorderInfo2 border3,
                                        CommonBordersAndPadding.BorderInfo2 border4,
                                        boolean[] collapse) {
        BorderSegment borderLeft = createBorder(border1, collapse[0]);
        if (borderLeft != null) {
            layoutProps.addTrait(17, borderLeft);
        }

        BorderSegment borderRight = createBorder(border2, collapse[1]);
        if (borderRight != null) {
            layoutProps.addTrait(18, borderRight);
        }

        BorderSegment borderTop = createBorder(border3, collapse[2]);
        if (borderTop != null) {
            layoutProps.addTrait(15, borderTop);
        }

        BorderSegment borderBottom = createBorder(border4, collapse[3]);
        if (borderBottom != null) {
            layoutProps.addTrait(16, borderBottom);
        }
    }

    /**
     * Works like writeIndents, except that every side takes its own flag and the test is nonzero,
     * so a width of -3 is written here while writeIndents would skip it.
     */
    public static void writeMarginValues(Node2 layoutProps,
                                         CommonBordersAndPadding sizes,
                                         boolean hasBox, boolean hasBox2, boolean hasBox3,
                                         boolean hasBox4, LengthRequest request) {
        int left = sizes.getBorderWidth(0, hasBox, request);
        if (left != 0) {
            layoutProps.addTrait(21, left);
        }

        int right = sizes.getBorderWidth(1, hasBox2, request);
        if (right != 0) {
            layoutProps.addTrait(22, right);
        }

        int top = sizes.getBorderWidth(2, hasBox3, request);
        if (top != 0) {
            layoutProps.addTrait(19, top);
        }

        int bottom = sizes.getBorderWidth(3, hasBox4, request);
        if (bottom != 0) {
            layoutProps.addTrait(20, bottom);
        }
    }

    /**
     * Writes a background frame under code 9, only for renderable borders. Image offsets are
     * computed only when shadow settings are present: repeat 96 allows both, 114 allows only the
     * horizontal offset and 113 only the vertical.
     */
    public static void writeFrame(Node2 layoutProps,
                                  CommonBordersAndPadding borders, LengthRequest request, int imageWidth, int imageHeight, int imageTop, int imageBottom) {
        if (!borders.isRenderable()) {
            return;
        }

        BorderDrawing.Builder frame = new BorderDrawing.Builder();
        frame.setBackgroundColor(borders.backgroundColor.copy());

        frame.absolute = borders.isAbsolute;

        frame.setGradient(borders.getGradient());

        if (borders.getShadowSettings() != null) {
            frame.setGradientSpec(borders.gradientSpec);
            frame.setShadowSettings(borders.getShadowSettings());
            frame.setGradientAngle(borders.gradientAngle);

            if (borders.imageTop != null && (frame.getRepeat() == 96
                    || frame.getRepeat() == 114)) {
                // The horizontal offset needs a positive node width. The length resolves against
                // imageTop minus the image width, and imageWidth is then added, so a resolved 30
                // with an imageWidth of 10 gives 40.
                if (layoutProps.getWidth() > 0) {
                    LengthQuery query = new LengthQuery(request, 9, imageTop - frame.getImageInfo().getSize().getWidth());
                    frame.setHorizontalOffset(imageWidth + borders.imageTop.getValue(query));
                }
            }

            if (borders.imageBottom != null && (frame.getRepeat() == 96
                    || frame.getRepeat() == 113)) {
                if (layoutProps.getHeight() > 0) {
                    // The vertical counterpart needs a positive node height; it resolves against
                    // imageBottom minus the image height and then adds imageHeight.
                    LengthQuery query = new LengthQuery(request, 10, imageBottom - frame.getImageInfo().getSize().getHeight());
                    frame.setVerticalOffset(imageHeight + borders.imageBottom.getValue(query));
                }
            }
        }

        // The frame is added even without shadow settings, carrying only the color, the absolute
        // flag and the gradient.
        layoutProps.addTrait(9, frame);
    }

    /**
     * Builds the same frame as writeFrame, but the resolving base comes from the node's own size,
     * and the offset is the resolved value alone.
     */
    public static void writeFrameOffsets(Node2 layoutProps,
                                         CommonBordersAndPadding borders, LengthRequest request) {
        if (!borders.isRenderable()) {
            return;
        }

        BorderDrawing.Builder frame = new BorderDrawing.Builder();
        frame.setBackgroundColor(borders.backgroundColor.copy());

        frame.absolute = borders.isAbsolute;

        frame.setGradient(borders.getGradient());

        if (borders.getShadowSettings() != null) {
            frame.setGradientSpec(borders.gradientSpec);
            frame.setShadowSettings(borders.getShadowSettings());
            frame.setGradientAngle(borders.gradientAngle);

            if (borders.imageTop != null && (frame.getRepeat() == 96
                    || frame.getRepeat() == 114)) {
                if (layoutProps.getWidth() > 0) {
                    // The base width is the node width plus the start and end widths minus the
                    // image width: 100 + 5 + 5 - 40 gives 70.
                    int imageWidth = layoutProps.getWidth() + borders.getStartWidth(false, request) + borders.getEndWidth(false, request) - frame.getImageInfo().getSize().getWidth();
                    LengthQuery query = new LengthQuery(request, 9, imageWidth);
                    frame.setHorizontalOffset(borders.imageTop.getValue(query));
                }
            }

            if (borders.imageBottom != null && (frame.getRepeat() == 96
                    || frame.getRepeat() == 113)) {
                if (layoutProps.getHeight() > 0) {
                    // Height counterpart of the base above, using the before and after widths.
                    int imageHeight = layoutProps.getHeight() + borders.getBeforeWidth(false, request) + borders.getAfterWidth(false, request) - frame.getImageInfo().getSize().getHeight();
                    LengthQuery query = new LengthQuery(request, 10, imageHeight);
                    frame.setVerticalOffset(borders.imageBottom.getValue(query));
                }
            }
        }

        layoutProps.addTrait(9, frame);
    }

    /**
     * Writes the raw left and right boxes under 27 and 28 when nonzero, and the derived values
     * under 23 and 24.
     */
    public static void writeSpacingValues(Node2 layoutProps, CommonBordersAndPadding sizes, int leftBox, int rightBox, LengthRequest request) {
        if (leftBox != 0) {
            layoutProps.addTrait(27, leftBox);
        }

        // Subtracts both getStartWidth overloads from leftBox: 20 - 2 - 3 gives 15 under code 23;
        // a negative result is written too.
        int leftPadding = leftBox - sizes.getStartWidth(false) - sizes.getStartWidth(false, request);
        if (leftPadding != 0) {
            layoutProps.addTrait(23, leftPadding);
        }

        if (rightBox != 0) {
            layoutProps.addTrait(28, rightBox);
        }

        // Same derivation on the end side, written under code 24.
        int rightPadding = rightBox - sizes.getEndWidth(false) - sizes.getEndWidth(false, request);
        if (rightPadding != 0) {
            layoutProps.addTrait(24, rightPadding);
        }
    }

    public static void writePadding(Node2 layoutProps, CommonBordersAndPadding sizes,
                                    PaddingInfo props, LengthRequest request) {
        // The horizontal value is passed as leftBox and the vertical value as rightBox.
        writeSpacingValues(layoutProps, sizes,
                props.horizontal.getValue(request),
                props.vertical.getValue(request), request);
    }

    /**
     * Both traits are written unconditionally, so font must be non-null.
     */
    public static void writeFont(Node2 layoutProps, FontMetrics2 font) {
        layoutProps.addTrait(3, font.getDescriptor());
        layoutProps.addTrait(4, font.getSize());
    }

    public static void writeEmptyPair(Node2 layoutProps, int key, int flag) {
    }

    /**
     * A null argument writes nothing. Each present side adds a true flag plus a copied border
     * (left 10 and 34, right 11 and 35, top 12 and 36), and a corner adds only flag 33.
     */
    public static void writeEdgeFlags(Node2 layoutProps, BorderProperties borders) {
        if (borders != null) {
            if (borders.hasLeft()) {
                layoutProps.addTrait(10, true);
                layoutProps.addTrait(34, borders.getLeftBorder().copy());
            }

            if (borders.hasRight()) {
                layoutProps.addTrait(11, true);
                layoutProps.addTrait(35, borders.getRightBorder().copy());
            }

            if (borders.hasTop()) {
                layoutProps.addTrait(12, true);
                layoutProps.addTrait(36, borders.getTopBorder().copy());
            }

            if (borders.hasCorner()) {
                layoutProps.addTrait(33, true);
            }
        }
    }

    public static void writeObject(Node2 layoutProps, OverflowMarker overflow) {
        if (overflow != null) {
            layoutProps.addTrait(37, overflow);
        }
    }

    /**
     * Null and empty strings are skipped.
     */
    public static void writeText(Node2 layoutProps, String text) {
        if (text != null && text.length() > 0) {
            layoutProps.addTrait(8, text);
        }
    }

    public static void writeExtra(Node2 layoutProps, LineSpacing info) {
        if (info != null) {
            layoutProps.addTrait(43, info);
        }
    }

    /**
     * Writes the kind itself under 46, skipping null values and kind 95.
     */
    public static void writeValue46(Node2 layoutProps, LengthValue value) {
        if (value != null && value.getKind() != 95) {
            layoutProps.addTrait(46, value.getKind());
        }
    }

    /**
     * Codes 48 and 49 are written unconditionally, even for 0.
     */
    public static void writeCode48(Node2 layoutProps, int code) {
        layoutProps.addTrait(48, code);
    }
    public static void writeCode49(Node2 layoutProps, int code) {
        layoutProps.addTrait(49, code);
    }
    /**
     * Codes 50 and 51 only ever store 149, and only when the value's kind is 149.
     */
    public static void writeCode50(Node2 layoutProps, LengthValue value) {
        if (value != null && value.getKind() == 149) {
            layoutProps.addTrait(50, 149);
        }
    }
    public static void writeCode51(Node2 layoutProps, LengthValue value) {
        if (value != null && value.getKind() == 149) {
            layoutProps.addTrait(51, 149);
        }
    }
    /**
     * A zero code is skipped; any other code is wrapped in IntValue.
     */
    public static void writeCode45(Node2 layoutProps, int code) {
        if (code != 0) {
            layoutProps.addTrait(45, new IntValue(code));
        }
    }

    /**
     * Returns null only when the width is 0 and there is no border data; a zero-width side with
     * data still yields a segment with offset 0.
     */
    private static BorderSegment createBorderSide(CommonBordersAndPadding sizes, int index) {
        int width = sizes.getWidth(index, false);
        if (width == 0 && sizes.getBorderData(index) == null) {
            return null;
        }

        return new BorderSegment(sizes.getBorderStyle(index), width, sizes.getBorderColor(index).copy(), 0, sizes.getBorderData(index));
    }

    /**
     * A zero width always yields null, even when a border image is set.
     */
    private static BorderSegment createBorder(CommonBordersAndPadding.BorderInfo2 border, boolean isBackside) {
        int width = border.getWidth();
        if (width != 0) {
            return new BorderSegment(border.getType(), width, border.getColor().copy(),
                    (isBackside ? 2 : 1), border.borderImage);
        }

        return null;
    }

    /**
     * Code 29 gets the em length and code 30 the ex length, both scaled by the same baseline; zero
     * results are not written.
     */
    public static void writeLineMetrics(Node2 layoutProps, double baseline, CssCallback emSize, CssCallback exSize) {
        writeScaledLength(layoutProps, 29, emSize, baseline);
        writeScaledLength(layoutProps, 30, exSize, baseline);
    }

    private static void writeScaledLength(Node2 layoutProps, int code, CssCallback initialCsslenght, double baseline) {
        int emLen = measureLength(baseline, initialCsslenght);
        if (emLen != 0)
            layoutProps.addTrait(code, emLen);
    }

    // Positive values scale by the positive factor, others by the negative factor
    public static int measureLength(double baseline, CssCallback initialCsslenght) {
        // A null callback measures as 0, which writeScaledLength then omits.
        if (initialCsslenght == null) {
            return 0;
        }

        int emLen = initialCsslenght.getBaseLength();

        // A baseline of exactly 0 takes the negative branch, where the product is 0 and the base
        // length comes back unchanged. For example, a base of 10, a baseline of 2.0 and a positive
        // scale of 3.0 give 10 + 6 = 16.
        if (baseline > 0.0) {
            emLen += TypeHelper.castToInt(Double.valueOf(baseline * initialCsslenght.getPositiveScale()), 14);
        } else {
            emLen += TypeHelper.castToInt(Double.valueOf(baseline * initialCsslenght.getNegativeScale()), 14);
        }
        return emLen;
    }
}
