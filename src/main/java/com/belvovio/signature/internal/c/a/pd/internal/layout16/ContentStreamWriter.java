/*
 * Static helpers that turn resolved border, padding, background, indent, font, decoration and link
 * properties into traits on a BoxNode through setTrait. Each public method reads from a
 * CommonBordersAndPadding, a layout context or a small value object, builds the trait value (a
 * BorderSegment, a Background, a TextPosition, a view wrapper or a boxed int) and stores it under
 * a BoxTrait key. Many of them skip zero, null or empty inputs, so an absent property leaves no
 * trait at all. Border sides are addressed by index 0 top, 1 right, 2 bottom, 3 left, matching the
 * trait each result is stored under. Colours and titles pass through copy() before being stored.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout16;

import com.belvovio.signature.internal.c.a.pd.internal.actions4.BoxTrait;
import com.belvovio.signature.internal.c.a.pd.internal.borders.BorderInfo;
import com.belvovio.signature.internal.c.a.pd.internal.borders.CommonBordersAndPadding;
import com.belvovio.signature.internal.c.a.pd.internal.context.DerivedLayoutContext;
import com.belvovio.signature.internal.c.a.pd.internal.context.LinkAction;
import com.belvovio.signature.internal.c.a.pd.internal.css.model.BorderSegment;
import com.belvovio.signature.internal.c.a.pd.internal.css.model.TextPosition;
import com.belvovio.signature.internal.codec.core.pd.internal.fonts.TextMetrics;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Node;
import com.belvovio.signature.internal.c.a.pd.internal.layout.length.Value;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.transform2.FieldReference;
import com.belvovio.signature.internal.c.a.pd.internal.transform2.FieldView;
import com.belvovio.signature.internal.c.a.pd.internal.transform2.PropertyList;

/**
 * <p>
 * Copies border, padding, background and text properties onto box nodes.
 */
public class ContentStreamWriter {
    private static int counter = 0;
    /**
     * The private constructor keeps this a static-only helper, so no instances are made.
     */
    private ContentStreamWriter() {
    }

    /**
     * Writes padding, then border segments, for a box that may be one piece of a split element.
     * Only the bottom and left sides take the hasNext and hasPrev flags; top and right are always
     * queried with false. A padding trait is stored only when it is greater than zero.
     */
    public static void writeBorderWidths(com.belvovio.signature.internal.c.a.pd.internal.actions4.BoxNode box, com.belvovio.signature.internal.c.a.pd.internal.borders.CommonBordersAndPadding borders, boolean hasNext, boolean hasPrev, com.belvovio.signature.internal.c.a.pd.internal.context.LayoutContext context) {
        int bottomWidth = borders.getPadding(2, hasNext, context);
        if (bottomWidth > 0) {
            box.setTrait(BoxTrait.PADDING_BOTTOM, Integer.valueOf(bottomWidth));
        }

        int leftWidth = borders.getPadding(3, hasPrev, context);
        if (leftWidth > 0) {
            box.setTrait(BoxTrait.PADDING_LEFT, Integer.valueOf(leftWidth));
        }

        int topWidth = borders.getPadding(0, false, context);
        if (topWidth > 0) {
            box.setTrait(BoxTrait.PADDING_TOP, Integer.valueOf(topWidth));
        }

        int rightWidth = borders.getPadding(1, false, context);
        if (rightWidth > 0) {
            box.setTrait(BoxTrait.PADDING_RIGHT, Integer.valueOf(rightWidth));
        }

        // Every border here gets COLLAPSE_NONE, and writeBorderStyle stores nothing for a side
        // whose width is zero or less.
        writeBorderStyle(box, borders, hasNext, 2, BorderSegment.COLLAPSE_NONE, BoxTrait.BORDER_BOTTOM);
        writeBorderStyle(box, borders, hasPrev, 3, BorderSegment.COLLAPSE_NONE, BoxTrait.BORDER_LEFT);
        writeBorderStyle(box, borders, false, 0, BorderSegment.COLLAPSE_NONE, BoxTrait.BORDER_TOP);
        writeBorderStyle(box, borders, false, 1, BorderSegment.COLLAPSE_NONE, BoxTrait.BORDER_RIGHT);
    }

    /**
     * The hasNext flag is passed to getBorderWidth for the given side. A segment is built only
     * when that width is greater than zero, taking its style, copied colour and decoration from
     * the same side index.
     */
    private static void writeBorderStyle(com.belvovio.signature.internal.c.a.pd.internal.actions4.BoxNode box, com.belvovio.signature.internal.c.a.pd.internal.borders.CommonBordersAndPadding borders, boolean hasNext, int side, int aside, int property) {
        int width = borders.getBorderWidth(side, hasNext);
        if (width > 0) {
            box.setTrait(property, new BorderSegment(borders.getBorderStyle(side), width, borders.getBorderColor(side).copy(), aside, borders.getBorderDecoration(side)));
        }
    }

    /**
     * Writes all four border segments built by makeBorderAt. A true lock flag for a side
     * suppresses that side even when a segment exists, so the caller can keep a border it has
     * already set. The context parameter is not read here.
     */
    public static void writeBorders(com.belvovio.signature.internal.c.a.pd.internal.actions4.BoxNode box, com.belvovio.signature.internal.c.a.pd.internal.borders.CommonBordersAndPadding borders, boolean topLock, boolean rightLock, boolean bottomLock, boolean leftLock, com.belvovio.signature.internal.c.a.pd.internal.context.LayoutContext context) {
        BorderSegment topBorder = makeBorderAt(borders, 0);
        if ((topBorder != null) && !topLock) {
            box.setTrait(BoxTrait.BORDER_TOP, topBorder);
        }

        BorderSegment rightBorder = makeBorderAt(borders, 1);
        if ((rightBorder != null) && !rightLock) {
            box.setTrait(BoxTrait.BORDER_RIGHT, rightBorder);
        }

        BorderSegment bottomBorder = makeBorderAt(borders, 2);
        if ((bottomBorder != null) && !bottomLock) {
            box.setTrait(BoxTrait.BORDER_BOTTOM, bottomBorder);
        }

        BorderSegment leftBorder = makeBorderAt(borders, 3);
        if ((leftBorder != null) && !leftLock) {
            box.setTrait(BoxTrait.BORDER_LEFT, leftBorder);
        }

    }

    /**
     * A null box is ignored instead of failing, so callers may pass a box that has not been
     * created yet.
     */
    public static void writeFlag(com.belvovio.signature.internal.c.a.pd.internal.actions4.BoxNode box, int flag){
        if (box == null){
            return;
        }
        box.setFlag(flag);
    }

    public static void writeBoundingBox(com.belvovio.signature.internal.c.a.pd.internal.actions4.BoxNode box,
                                        com.belvovio.signature.internal.c.a.pd.internal.borders.OutlineItem outlineItem,
                                        com.belvovio.signature.internal.c.a.pd.internal.context.LayoutContext context) {
        // Pages numbered zero or below produce no bounding-box trait. The level, the page and a
        // copy of the title are packed into a TextPosition.
        if (outlineItem.getPage() > 0) {
            TextPosition position = new TextPosition(outlineItem.getLevel(), outlineItem.getPage(),
                    outlineItem.getTitle().copy());
            box.setTrait(BoxTrait.BOUNDING_BOX, position);
        }
    }

    /**
     * Writes borders from four separately resolved BorderInfo objects, as used when neighbouring
     * borders are collapsed. collapseInfo must hold at least four entries, indexed top, right,
     * bottom, left, and each entry decides whether that side is marked outer or inner.
     */
    public static void writeBorderObjects(com.belvovio.signature.internal.c.a.pd.internal.actions4.BoxNode box, com.belvovio.signature.internal.c.a.pd.internal.borders.BorderInfo top, com.belvovio.signature.internal.c.a.pd.internal.borders.BorderInfo right, com.belvovio.signature.internal.c.a.pd.internal.borders.BorderInfo bottom, com.belvovio.signature.internal.c.a.pd.internal.borders.BorderInfo left, boolean[] collapseInfo) {

        BorderSegment topBorder = makeBorderFrom(top, collapseInfo[0]);
        if (topBorder != null) {
            box.setTrait(BoxTrait.BORDER_TOP, topBorder);
        }

        BorderSegment rightBorder = makeBorderFrom(right, collapseInfo[1]);
        if (rightBorder != null) {
            box.setTrait(BoxTrait.BORDER_RIGHT, rightBorder);
        }

        BorderSegment bottomBorder = makeBorderFrom(bottom, collapseInfo[2]);
        if (bottomBorder != null) {
            box.setTrait(BoxTrait.BORDER_BOTTOM, bottomBorder);
        }

        BorderSegment leftBorder = makeBorderFrom(left, collapseInfo[3]);
        if (leftBorder != null) {
            box.setTrait(BoxTrait.BORDER_LEFT, leftBorder);
        }

    }

    /**
     * Queries getPadding for each side, passing that side's lock flag as getPadding's boolean
     * argument, and stores the results under the PADDING traits. The test here is != 0, unlike
     * writeBorderWidths, so negative results are also stored.
     */
    public static void writeMargins(com.belvovio.signature.internal.c.a.pd.internal.actions4.BoxNode box, com.belvovio.signature.internal.c.a.pd.internal.borders.CommonBordersAndPadding borders, boolean topLock, boolean rightLock, boolean bottomLock, boolean leftLock, com.belvovio.signature.internal.c.a.pd.internal.context.LayoutContext context) {
        int topMargin = borders.getPadding(0, topLock, context);
        if (topMargin != 0) {
            box.setTrait(BoxTrait.PADDING_TOP, Integer.valueOf(topMargin));
        }

        int rightMargin = borders.getPadding(1, rightLock, context);
        if (rightMargin != 0) {
            box.setTrait(BoxTrait.PADDING_RIGHT, Integer.valueOf(rightMargin));
        }

        int bottomMargin = borders.getPadding(2, bottomLock, context);
        if (bottomMargin != 0) {
            box.setTrait(BoxTrait.PADDING_BOTTOM, Integer.valueOf(bottomMargin));
        }

        int leftMargin = borders.getPadding(3, leftLock, context);
        if (leftMargin != 0) {
            box.setTrait(BoxTrait.PADDING_LEFT, Integer.valueOf(leftMargin));
        }
    }

    /**
     * A side yields a segment when its width is nonzero or when it carries a decoration, so a
     * decorated zero-width border still produces a trait. The radii come from the side's
     * BorderInfo, which this call reads twice.
     */
    private static BorderSegment makeBorderAt(CommonBordersAndPadding borders, int index) {
        int borderWidth = borders.getBorderWidth(index, false);
        if (borderWidth != 0 || borders.getBorderDecoration(index) != null) {
            return new BorderSegment(borders.getBorderStyle(index), borderWidth, borders.getBorderColor(index).copy(),
                    BorderSegment.COLLAPSE_NONE, borders.getBorderDecoration(index), borders.getBorderInfo(index).radiusStart, borders.getBorderInfo(index).radiusEnd);
        }
        return null;
    }

    /**
     * A zero width gives null, so no trait is written for that side. An exclusive side becomes
     * COLLAPSE_OUTER, otherwise COLLAPSE_INNER. The BorderInfo must not be null, since getWidth is
     * called on it directly.
     */
    private static BorderSegment makeBorderFrom(BorderInfo border, boolean exclusive) {
        int borderWidth = border.getWidth();
        if (borderWidth == 0) {
            return null;
        }
        return new BorderSegment(border.getStyle(), borderWidth, border.getColor().copy(),
                exclusive ? BorderSegment.COLLAPSE_OUTER : BorderSegment.COLLAPSE_INNER, border.decoration);
    }

    /**
     * Builds a Background trait when the borders report visible content, positioning the image
     * against an explicit area given by x, y, startX and endY.
     */
    public static void writeTextBlockBounds(com.belvovio.signature.internal.c.a.pd.internal.actions4.BoxNode box, com.belvovio.signature.internal.c.a.pd.internal.borders.CommonBordersAndPadding borders,
                                            com.belvovio.signature.internal.c.a.pd.internal.context.LayoutContext context, int x, int y, int startX, int endY) {
        if (!borders.hasVisibleContent()) {
            return;
        }

        BoxTrait.Background textBlock = new BoxTrait.Background();
        textBlock.setColor(borders.backgroundColor.copy());
        textBlock.attachment = borders.backgroundAttachment;
        textBlock.setBorderImage(borders.getBorderImage());

        if (borders.getRenderedImage() != null) {
            textBlock.setImageUrl(borders.backgroundImageUrl);
            textBlock.setRenderedImage(borders.getRenderedImage());
            textBlock.setRepeat(borders.backgroundRepeat);
            // the horizontal position is only applied for repeat modes 96 and 114
            if (borders.backgroundPositionHorizontal != null && (textBlock.getRepeat() == 96 || textBlock.getRepeat() == 114) && box.getWidth() > 0) {
                // The derived context is given the free horizontal room, startX minus the image
                // width scaled to the box width, and the position value is resolved in that
                // context. For example, with startX 50000 and an image 10000 wide, the room is
                // 40000, and the resolved position is then shifted by x.
                DerivedLayoutContext containerContext = new DerivedLayoutContext(context, 9, startX - textBlock.getRenderedImage().getSize().getWidth((float) box.getWidth()));
                textBlock.setHorizontalPosition(x + borders.backgroundPositionHorizontal.getValue(containerContext));
            }

            // the vertical position is only applied for repeat modes 96 and 113
            if (borders.backgroundPositionVertical != null && (textBlock.getRepeat() == 96 || textBlock.getRepeat() == 113) && box.getHeight() > 0) {
                // The vertical case mirrors the horizontal one, using endY minus the scaled image
                // height as the room and y as the shift.
                DerivedLayoutContext containerContext = new DerivedLayoutContext(context, 10,
                        endY - textBlock.getRenderedImage().getSize().getHeight((float) box.getHeight()));
                textBlock.setVerticalPosition(y + borders.backgroundPositionVertical.getValue(containerContext));
            }
        }

        box.setTrait(BoxTrait.BACKGROUND, textBlock);
    }

    /**
     * Same as writeTextBlockWithOffset with a zero horizontal offset.
     */
    public static void writeTextBlock(com.belvovio.signature.internal.c.a.pd.internal.actions4.BoxNode box, com.belvovio.signature.internal.c.a.pd.internal.borders.CommonBordersAndPadding borders, com.belvovio.signature.internal.c.a.pd.internal.context.LayoutContext context){
        writeTextBlockWithOffset(box, borders, context, 0);
    }

    /**
     * Builds the Background trait from the box's own size and padding rather than from explicit
     * coordinates, and also carries origin, clip and size settings plus an optional SVG document.
     */
    public static void writeTextBlockWithOffset(com.belvovio.signature.internal.c.a.pd.internal.actions4.BoxNode box, com.belvovio.signature.internal.c.a.pd.internal.borders.CommonBordersAndPadding borders, com.belvovio.signature.internal.c.a.pd.internal.context.LayoutContext context, int offsetX) {
        if (!borders.hasVisibleContent()) {
            return;
        }

        BoxTrait.Background textBlock = new BoxTrait.Background();
        textBlock.setColor(borders.backgroundColor.copy());
        textBlock.attachment = borders.backgroundAttachment;
        textBlock.setBorderImage(borders.getBorderImage());

        textBlock.setSizing(borders.getBackgroundOrigin(), borders.getBackgroundClip(), borders.getBackgroundSize(), borders.getBackgroundSizeWidth(), borders.getBackgroundSizeHeight());

        // The offset is divided by 1000, so an offsetX of 2500 is stored as 2.5.
        textBlock.setOffset(offsetX / 1000f);

        if (borders.getRenderedImage() != null) {
            textBlock.setImageUrl(borders.backgroundImageUrl);

            if (borders.hasSvg()){
                textBlock.setSvgDocument(borders.getSvgDocument());
            }

            textBlock.setRenderedImage(borders.getRenderedImage());
            textBlock.setRepeat(borders.backgroundRepeat);
            // Positions and the area size are set only when both dimensions are positive. An image
            // on a box with no width or no height keeps its default placement.
            if(box.getWidth()>0 && box.getHeight()>0) {
                textBlock.setAreaSize(box.getWidth(), box.getHeight());
                if (borders.backgroundPositionHorizontal!=null) {
                    // The room is the box width plus start and end padding, minus the image width.
                    // With width 100000, paddings of 5000 each and an image 20000 wide, the room
                    // is 90000, and the horizontal position is resolved against it.
                    int startX =
                            box.getWidth() + borders.getPaddingStart(false, context) + borders.getPaddingEnd(false, context) -
                                    textBlock.getImageWidth();

                    DerivedLayoutContext containerContext = new DerivedLayoutContext(context, 9, startX);
                    textBlock.setHorizontalPosition(borders.backgroundPositionHorizontal.getValue(containerContext));
                }

                if (borders.backgroundPositionVertical!=null) {
                    // The same calculation applies vertically, using the before and after padding
                    // and the image height.
                    int startY =
                            box.getHeight() + borders.getPaddingBefore(false, context) + borders.getPaddingAfter(false, context) -
                                    textBlock.getImageHeight();
                    DerivedLayoutContext containerContext = new DerivedLayoutContext(context, 10, startY);
                    textBlock.setVerticalPosition(borders.backgroundPositionVertical.getValue(containerContext));
                }
            }
        }

        box.setTrait(BoxTrait.BACKGROUND, textBlock);

    }


    /**
     * Stores the start and end indents and derives the space traits from them by removing border
     * width and padding. Zero results are not stored.
     */
    public static void writeTextSpacing(com.belvovio.signature.internal.c.a.pd.internal.actions4.BoxNode box, com.belvovio.signature.internal.c.a.pd.internal.borders.CommonBordersAndPadding borders, int startWidth, int endWidth, com.belvovio.signature.internal.c.a.pd.internal.context.LayoutContext context) {
        if (startWidth != 0) {
            box.setTrait(BoxTrait.START_INDENT, Integer.valueOf(startWidth));
        }

        // With startWidth 12000, a start border of 1000 and start padding of 2000, SPACE_START is
        // 9000. A zero indent with a nonzero border gives a negative value, and that value is
        // stored.
        int leadingWidth = (startWidth - borders.getStartWidth(false)) - borders.getPaddingStart(false, context);
        if (leadingWidth != 0) {
            box.setTrait(BoxTrait.SPACE_START, Integer.valueOf(leadingWidth));
        }

        if (endWidth != 0) {
            box.setTrait(BoxTrait.END_INDENT, Integer.valueOf(endWidth));
        }

        int endSpacing = (endWidth - borders.getEndWidth(false)) - borders.getPaddingEnd(false, context);
        if (endSpacing != 0) {
            box.setTrait(BoxTrait.SPACE_END, Integer.valueOf(endSpacing));
        }

    }

    /**
     * Resolves the start and end indents from the given Background2 in the layout context, then
     * delegates to writeTextSpacing.
     */
    public static void writeTextPosition(com.belvovio.signature.internal.c.a.pd.internal.actions4.BoxNode box, com.belvovio.signature.internal.c.a.pd.internal.borders.CommonBordersAndPadding borders, com.belvovio.signature.internal.c.a.pd.internal.borders.Background2 background,
                                         com.belvovio.signature.internal.c.a.pd.internal.context.LayoutContext context) {
        writeTextSpacing(box, borders, background.startIndent.getValue(context), background.endIndent.getValue(context),
                context);
    }

    /**
     * Adjusts a flexible length's optimum by the scale. A null length gives 0.
     */
    public static int computeScaledValue(double scale, com.belvovio.signature.internal.c.a.pd.internal.css.model.Length2 length) {
        if (length == null) {
            return 0;
        }

        int baseValue = length.getOptimum();
        int scaleValue;
        // positive scales use the stretch, others the shrink
        if (scale > 0) {
            scaleValue = baseValue + com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter.roundToInt(scale * length.getStretch(),
                    14);
        } else {
            scaleValue = baseValue + com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter.roundToInt(scale * length.getShrink(),
                    14);
        }
        return scaleValue;
    }

    /**
     * Height is written before width. Each uses the same scale and is skipped when its scaled
     * value is zero.
     */
    public static void writeScaledPair(com.belvovio.signature.internal.c.a.pd.internal.actions4.BoxNode box, double scale, com.belvovio.signature.internal.c.a.pd.internal.css.model.Length2 scalableHeight,
                                       com.belvovio.signature.internal.c.a.pd.internal.css.model.Length2 scalableWidth) {
        writeScaledValue(box, BoxTrait.SCALED_HEIGHT, scalableHeight, scale);
        writeScaledValue(box, BoxTrait.SCALED_WIDTH,
                scalableWidth, scale);
    }

    /**
     * A zero scaled value, including the result for a null length, leaves the trait unset.
     */
    private static void writeScaledValue(com.belvovio.signature.internal.c.a.pd.internal.actions4.BoxNode box, int property, com.belvovio.signature.internal.c.a.pd.internal.css.model.Length2 length, double scale) {
        int value = computeScaledValue(scale, length);
        if (value != 0) {
            box.setTrait(property, Integer.valueOf(value));
        }
    }

    public static void writeReserved(com.belvovio.signature.internal.c.a.pd.internal.actions4.BoxNode box, int reservedBlockFlags, int code) {
        // does nothing
    }

    /**
     * metrics must not be null, because getFontSize is called on it after the FONT trait is
     * stored.
     */
    public static void writeFontReference(com.belvovio.signature.internal.c.a.pd.internal.actions4.BoxNode box, TextMetrics metrics){
        box.setTrait(BoxTrait.FONT, metrics);
        box.setTrait(BoxTrait.FONT_SIZE, metrics.getFontSize());
    }
    /**
     * Each decoration sets a boolean trait and, except blink, a copied colour trait of its own. A
     * null decorations object writes nothing.
     */
    public static void writeTextDecorations(com.belvovio.signature.internal.c.a.pd.internal.actions4.BoxNode box, com.belvovio.signature.internal.c.a.pd.internal.borders.TextDecoration decorations){
        if (decorations != null) {
            if (decorations.hasUnderline()) {
                box.setTrait(BoxTrait.UNDERLINE, true);
                box.setTrait(BoxTrait.UNDERLINE_COLOR, decorations.getUnderlineColor().copy());
            }
            if (decorations.hasOverline()) {
                box.setTrait(BoxTrait.OVERLINE, true);
                box.setTrait(BoxTrait.OVERLINE_COLOR, decorations.getOverlineColor().copy());
            }
            if (decorations.hasLineThrough()) {
                box.setTrait(BoxTrait.LINE_THROUGH, true);
                box.setTrait(BoxTrait.LINE_THROUGH_COLOR, decorations.getLineThroughColor().copy());
            }
            if (decorations.isBlinking()) {
                box.setTrait(BoxTrait.BLINK, true);
            }
        }
    }

    /**
     * A null element reference is skipped.
     */
    public static void writeElementRef(com.belvovio.signature.internal.c.a.pd.internal.actions4.BoxNode contentBox,
                                       com.belvovio.signature.internal.c.a.pd.internal.elements.ElementRef elementRef){
        if (elementRef != null) {
            contentBox.setTrait(BoxTrait.ELEMENT_REF, elementRef);
        }

    }
    /**
     * Null or empty titles leave the TITLE trait unset.
     */
    public static void writeUnlessBlank(com.belvovio.signature.internal.c.a.pd.internal.actions4.BoxNode box, String title) {
        if (StringHelper.isNullOrEmpty(title)) {
            return;
        }

        box.setTrait(BoxTrait.TITLE, title);
    }

        /**
         * Null or zero-length values are skipped; anything else, whitespace included, is stored.
         */
        public static void writeTextValue(com.belvovio.signature.internal.c.a.pd.internal.actions4.BoxNode box, String value) {
        if ((value != null) && (value.length() > 0)) {
            box.setTrait(BoxTrait.TEXT_VALUE, value);
        }

     }
    /**
     * No null check is made; the node is passed to setTrait as given.
     */
    public static void writeContentNode(com.belvovio.signature.internal.c.a.pd.internal.actions4.BoxNode box, Node node) {
        box.setTrait(BoxTrait.CONTENT_NODE, node);
    }

    public static void writeLinkAction(com.belvovio.signature.internal.c.a.pd.internal.actions4.BoxNode box, LinkAction linkAction) {
        if (linkAction != null) {
            box.setTrait(BoxTrait.LINK_ACTION, linkAction);
        }
    }
    /**
     * Each call wraps the property list in a new FieldView.
     */
    public static void writeFormField(com.belvovio.signature.internal.c.a.pd.internal.actions4.BoxNode box, PropertyList propertyList) {
        FieldView fieldView = new FieldView(propertyList);
        box.setTrait(BoxTrait.FORM_FIELD, fieldView);
    }
    /**
     * A null reference is skipped; otherwise it is wrapped in a FieldReferenceView before being
     * stored.
     */
    public static void writeFormFieldRef(com.belvovio.signature.internal.c.a.pd.internal.actions4.BoxNode box, FieldReference formFieldRef) {
        if (formFieldRef == null) {
            return;
        }
        com.belvovio.signature.internal.c.a.pd.internal.transform2.FieldReferenceView
            linkActionRef = new com.belvovio.signature.internal.c.a.pd.internal.transform2.FieldReferenceView(formFieldRef);

        box.setTrait(BoxTrait.FORM_FIELD_REF, linkActionRef);
    }
    /**
     * Every other value, zero included, is stored.
     */
    public static void writeLeading(com.belvovio.signature.internal.c.a.pd.internal.actions4.BoxNode box, int type){
        // the value 95 is not stored
        if (type != 95) {
            box.setTrait(BoxTrait.LEADING, Integer.valueOf(type));
        }

    }
    /**
     * Writes the type of the given Value into the same LEADING trait that writeLeading uses, with
     * the same skip of type 95. A null value writes nothing.
     */
    public static void writeGlyphCodeFrom(com.belvovio.signature.internal.c.a.pd.internal.actions4.BoxNode box, Value value){
        if (value != null) {
            if (value.getType() != 95) {
                box.setTrait(BoxTrait.LEADING, Integer.valueOf(value.getType()));
            }
        }

    }
    /**
     * Stored unconditionally, zero included, unlike the indent and scaled writers.
     */
    public static void writeCharSpacing(com.belvovio.signature.internal.c.a.pd.internal.actions4.BoxNode box, int charSpacing){
        box.setTrait(BoxTrait.CHAR_SPACING, Integer.valueOf(charSpacing));
    }
    /**
     * Stored unconditionally, zero included.
     */
    public static void writeTabStop(com.belvovio.signature.internal.c.a.pd.internal.actions4.BoxNode box, int value){
        box.setTrait(BoxTrait.TAB_STOP, Integer.valueOf(value));
    }
    /**
     * Only a Value whose type is 149 sets the trait, and the stored number is that constant rather
     * than anything else from the value.
     */
    public static void writeBulletFlag(com.belvovio.signature.internal.c.a.pd.internal.actions4.BoxNode box,
                                       Value bulletValue) {
        if (bulletValue != null) {
            if (bulletValue.getType() == 149) {
                box.setTrait(BoxTrait.BULLET_FLAG, Integer.valueOf(149));
            }
        }
    }
    /**
     * Follows the same rule as writeBulletFlag but writes LIST_FLAG.
     */
    public static void writeListFlag(com.belvovio.signature.internal.c.a.pd.internal.actions4.BoxNode box, Value listValue) {
        if (listValue != null) {
            if (listValue.getType() == 149) {
                box.setTrait(BoxTrait.LIST_FLAG, Integer.valueOf(149));
            }
        }
    }
    /**
     * A zero code is skipped; any other code is wrapped in a Visibility before being stored.
     */
    public static void writeGlyphCode(com.belvovio.signature.internal.c.a.pd.internal.actions4.BoxNode box, int code) {
        if (code != 0) {
            box.setTrait(BoxTrait.GLYPH_CODE,
                new com.belvovio.signature.internal.c.a.pd.internal.css.model.Visibility(code));
        }
    }
}
