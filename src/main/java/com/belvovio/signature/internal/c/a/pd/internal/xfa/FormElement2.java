/*
 * Lays out and draws the caption and value of an XFA form field. measureElement lays out the
 * caption text into `layouter`, and measureWithSpacing lays out the field's value into
 * `secondaryLayouter`. renderText and renderAltText then draw whatever those layouters last laid
 * out, so each measure call must come before its matching render call on the same instance.
 * computeLayoutRects splits the field rectangle into a caption area and a value area, based on the
 * caption's placement and reserve. The remaining helpers turn paragraph alignment, validation
 * rules and font settings into rectangle positions, render attributes or text styles.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.ApsPageCollection;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.forms.FieldOptions;
import com.belvovio.signature.internal.core.internal.foundation.drawing.TextStyle;
import com.belvovio.signature.internal.foundation.rendering.Canvas;
import com.belvovio.signature.internal.foundation.rendering.RenderElement;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FloatUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

/**
 * Base class for form elements that lay out a caption and a value.
 */
abstract class FormElement2 extends XfaElement implements IFormRenderer
{
    /**
     * Caption layout state. It is filled by measureElement and drawn by renderText, and it keeps
     * its contents between calls.
     */
    private TextLayouter layouter = new TextLayouter();
    /**
     * Value layout state. It is filled by measureWithSpacing and drawn by renderAltText.
     */
    private TextLayouter secondaryLayouter = new TextLayouter();
    /**
     * Holds the last value text taken by buildTextRuns when disposeObj is false. Caption
     * measurement never overwrites it, and it stays empty until a value has been measured.
     */
    protected String currentText = StringHelper.EMPTY;

    /**
     * {@inheritDoc}
     */
    @Override
    public abstract void render(Canvas parentAnnot, Canvas pageCanvas, ApsPageCollection apsPages, FloatPoint offset, SizeF2 pageSize);

    /**
     * Align horizontal rectangle 2.
     *
     * @param rect      the rect
     * @param paragraph the paragraph
     * @param wrapRect  the wrap rect
     * @return the rectangle 2
     */
    protected Rectangle2 alignHorizontal(Rectangle2 rect, ParaElement paragraph, Rectangle2 wrapRect)
    {
        // Without a paragraph there is no alignment to apply, so the rectangle comes back
        // unchanged.
        if (paragraph == null)
            return rect;

        // Only X changes; Y, width and height are kept. Codes other than 0, 5 and 1, such as the
        // justify variants handled in applyHorizontalAlign, match no case and leave rect as given.
        switch (paragraph.getHAlign().getValue())
        {
            case 0: // left
                rect = new Rectangle2(wrapRect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
                break;

            case 5: // right
                // Puts rect's right edge on the wrap's right edge. Example: wrap X 10 and width
                // 100 give a right edge of 110; with a rect width of 30 the new X is 110 - 30 =
                // 80.
                rect = new Rectangle2(wrapRect.getRight() - rect.getWidth(), rect.getY(), rect.getWidth(), rect.getHeight());
                break;

            case 1: // center
                // Adds half the free space to rect's current X rather than to the wrap's X, so the
                // result is centred in the wrap only when rect starts at the wrap's left edge.
                // Example: X 10, wrap width 100, rect width 30 gives 10 + 50 - 15 = 45.
                rect = new Rectangle2(rect.getX() + wrapRect.getWidth() / 2 - rect.getWidth() / 2, rect.getY(), rect.getWidth(),
                        rect.getHeight());
                break;
        }

        return rect;
    }

    /**
     * Returns the text as given, unless it is null or empty; then the shared empty string is
     * returned, so callers never store a null text.
     */
    String orEmpty(String type, PictureElement picture)
    {
        if (StringHelper.isNullOrEmpty(type))
            return StringHelper.EMPTY;

        else
        {
            return type;
        }
    }

    /**
     * Build text runs generic list.
     *
     * @param properties the properties
     * @param valueNode  the value node
     * @param disposeObj when true, the text is normalized and not kept as the current text
     * @return the generic list
     */
    GenericList<AttributeStore> buildTextRuns(AttributeStore properties, ValueNode valueNode, boolean disposeObj)
    {
        // In the HTML branch the parser may append any number of runs. In the plain branch exactly
        // one run is appended, and that run is the caller's own properties object.
        GenericList<AttributeStore> runs = new GenericList<AttributeStore>();
        // An exData child whose content type is exactly "text/html" takes precedence over any
        // plain text child.
        XfaElement child = valueNode.getChildren().getByName("exData");
        ExDataElement exData = TypeConverter.cast(child, ExDataElement.class);

        if (exData != null && "text/html".equals(exData.getContentType()))
        {
            // Markup is parsed with properties as the base style. currentText is not updated on
            // this path.
            XfaHtmlConverter.parseMarkup(exData.getData(), properties, runs);
        }

        else
        {
            XfaElement grandparent = getGrandparent();
            // The picture clause is resolved relative to the grandparent field and handed to
            // orEmpty.
            PictureElement picture = TypeConverter.cast(grandparent.resolveFirst("..#picture[0]"), PictureElement.class);
            String text;
            // A child named "text" supplies the text only if it is a TextField; otherwise the
            // value node's own text is used.
            XfaElement textChild = valueNode.getChildren().getByName("text");
            TextField textField = (TextField) ((textChild instanceof TextField) ? textChild : null);
            if (textField != null)
                text = textField.getText();
            else
                text = valueNode.getText();

            // Normalization runs only on non-empty text, so a null text stays null until orEmpty
            // turns it into the empty string.
            if (disposeObj && !StringHelper.isNullOrEmpty(text))
                text = StringHelper.normalize(text);
            text = orEmpty(text, picture);
            // Only the value path (disposeObj false) stores the text, so measuring a caption
            // leaves the field's current text intact.
            if (!disposeObj) this.currentText = text;

            // The text is written into the caller's properties object under key 16, so that same
            // store is both modified and returned as the single run.
            properties.put(16, PropertyValue.of(text));
            runs.addItem(properties);
        }

        return runs;
    }

    /**
     * Create line style 2 sized element.
     *
     * @param fontStyle      the font style
     * @param captionElement the caption element
     * @return the 2 sized element
     */
    protected SizedElement createLineStyle(XfaElement fontStyle, CaptionElement2 captionElement)
    {
        // These flags record which dimension the caption reserve fixed. measureElement reads them
        // to override the laid-out size.
        boolean vert = false;
        boolean horz = false;
        // Starts from the field's full width and height. fontStyle must be a SizedElement, or the
        // cast throws ClassCastException.
        SizeF2 lineSize = new SizeF2(((SizedElement) fontStyle).getWidth(), ((SizedElement) fontStyle).getHeight());

        switch (captionElement.getPlacement().getValue())
        {
            case 0: // left
            case 3: // right
                // A reserve of -1 is treated as unset: the full size is kept and neither flag is
                // set.
                if (!FloatUtil.isEqual(captionElement.getReserve(), -1.0F))
                {
                    // A reserve of zero or below -1 derives the width from the field width minus
                    // 10 and minus the caption paragraph's left margin. Example: width 200 and
                    // margin 5 give 185.
                    if (FloatUtil.isEqual(captionElement.getReserve(), 0.0F)
                            || captionElement.getReserve() < -1.0F)
                    {
                        float caption_margin_left = 0;
                        ParaElement captionParagraph = TypeConverter.cast(captionElement.findChild(ParaElement.tagName()), ParaElement.class);
                        if (captionParagraph != null)
                            caption_margin_left = captionParagraph.getMarginLeft();

                        lineSize = new SizeF2((lineSize.getWidth() - 10 - caption_margin_left), lineSize.getHeight());
                    }
                    else
                    {
                        // Any other reserve value is used directly as the caption width.
                        lineSize = new SizeF2(captionElement.getReserve(), lineSize.getHeight());
                    }

                    horz = true;
                }
                break;

            case 1: // bottom
            case 4: // top
                // For top and bottom placement, any reserve other than -1 becomes the height as it
                // is. Inline placement and unknown codes match no case, so the full size is kept
                // with no flags.
                if (!FloatUtil.isEqual(captionElement.getReserve(), -1.0F))
                {
                    lineSize = new SizeF2(lineSize.getWidth(), captionElement.getReserve());
                    vert = true;
                }
                break;
        }

        // The result is always a LineStyle, which measureElement relies on when it reads the
        // horizontal and vertical flags.
        LineStyle ls = new LineStyle(lineSize.duplicate());
        ls.setVertical(vert);
        ls.setHorizontal(horz);

        return ls;
    }

    /**
     * Is hyphenated boolean.
     *
     * @return the boolean
     */
    protected boolean isHyphenated()
    {
        // Caption measurement feeds this into the paragraph settings; subclasses can override it
        // to change hyphenation of captions.
        return true;
    }

    /**
     * Measure element size 2.
     *
     * @param fontStyle      the form object
     * @param captionElement receives the line style of the caption
     * @return the size 2
     */
    SizeF2 measureElement(XfaElement fontStyle, SizedElement[] captionElement)
    {
        // Cleared first, so every early return leaves the out slot null and callers can tell that
        // no caption line style was produced.
        captionElement[0] = null;
        XfaElement element = fontStyle.findChild(CaptionElement2.tagName());
        CaptionElement2 caption = TypeConverter.cast(element, CaptionElement2.class);
        // With no caption, or no value node in it, there is nothing to lay out. The empty size is
        // returned and layouter keeps its previous state.
        if (caption == null)
            return SizeF2.EMPTY;

        element = caption.findChild(ValueNode.valueTag());
        ValueNode valueNode = (ValueNode) ((element instanceof ValueNode) ? element : null);
        if (valueNode == null)
            return SizeF2.EMPTY;

        // Paragraph settings start from the field, then take the caption's margin and paragraph.
        // Missing children are passed on as null.
        ParagraphSettings para = new ParagraphSettings(fontStyle);
        element = caption.findChild(MarginElement.tagName());
        MarginElement marginElement = TypeConverter.cast(element, MarginElement.class);
        para.setMargin(marginElement);
        element = caption.findChild(ParaElement.tagName());
        ParaElement paraElement = TypeConverter.cast(element, ParaElement.class);
        para.setFont(paraElement);
        element = caption.findChild(FontStyle2.tagName());
        FontStyle2 captionFontStyle = TypeConverter.cast(element, FontStyle2.class);

        // The caption's own font wins; the field's font is the fallback.
        if (captionFontStyle == null)
        {
            element = fontStyle.findChild(FontStyle2.tagName());
            captionFontStyle = TypeConverter.cast(element, FontStyle2.class);
        }

        AttributeStore properties = new AttributeStore(captionFontStyle);

        if (para.getFont() != null)
        {
            // Key 18 receives the vertical alignment of the caption paragraph, when one exists.
            properties.put(18, PropertyValue.of(para.getFont().getVAlign()));
        }

        // The colour is looked up through the caption's font, fill and colour children; without a
        // colour value the paragraph keeps its default.
        element = caption.resolveFirst("#font.#fill.#color");
        ColorValue colorValue = ((element instanceof ColorValue) ? (ColorValue) element : null);

        if (colorValue != null)
        {
            para.setColor(colorValue.parseColor());
        }

        // The line style is computed before spacing is set, so the paragraph spacing reflects the
        // reserved caption size.
        captionElement[0] = createLineStyle(fontStyle, caption);
        para.setSpacing(captionElement[0]);

        // The reserve is stored only for left or right placement, and only when it is not the
        // unset value -1.
        if ((caption.getPlacement().equals(XfaEnums.Placement.LEFT) || caption.getPlacement()
                .equals(XfaEnums.Placement.RIGHT))
                && caption.getReserve() != -1.0F)
        {
            properties.put(24, PropertyValue.of(caption.getReserve()));
        }

        para.setHyphenated(isHyphenated());
        para.setKeepTogether(false);
        // disposeObj true normalizes the caption text and keeps currentText untouched.
        GenericList<AttributeStore> runs = buildTextRuns(properties, valueNode, true);
        // Lays out into layouter, which renderText draws later.
        SizeF2 contentSize = this.layouter.layoutText(runs, para).duplicate();

        // A fixed reserve replaces the measured dimension. Example: a left caption with reserve 50
        // reports width 50 whatever the text length, while the height stays as measured.
        if (captionElement[0] instanceof LineStyle)
        {
            LineStyle ls = (LineStyle) ((captionElement[0] instanceof LineStyle) ? captionElement[0] : null);
            if (ls.isHorizontal())
                contentSize.setWidth(ls.getWidth());

            if (ls.isVertical())
                contentSize.setHeight(ls.getHeight());
        }

        return contentSize;
    }

    /**
     * Measure with spacing size 2.
     *
     * @param fontStyle the form object
     * @param spacing   spacing
     * @return the size 2
     */
    SizeF2 measureWithSpacing(XfaElement fontStyle, SizedElement spacing)
    {
        // Takes the value node of the field itself, not of its caption.
        XfaElement element = fontStyle.findChild(ValueNode.valueTag());
        ValueNode valueNode = (ValueNode) ((element instanceof ValueNode) ? element : null);
        if (valueNode == null)
            return SizeF2.EMPTY;

        ParagraphSettings para = new ParagraphSettings(fontStyle);
        // The given spacing element is applied as the paragraph's right indent.
        para.setIndentRight(spacing);
        element = fontStyle.resolveFirst("#font.#fill.#color");
        ColorValue cv = ((element instanceof ColorValue) ? (ColorValue) element : null);

        if (cv != null)
        {
            para.setColor(cv.parseColor());
        }

        element = fontStyle.findChild(FontStyle2.tagName());
        FontStyle2 captionFontStyle = TypeConverter.cast(element, FontStyle2.class);
        AttributeStore properties = new AttributeStore(captionFontStyle);
        // Values, unlike captions, are laid out without hyphenation and kept together.
        para.setHyphenated(false);
        para.setKeepTogether(true);
        // The style element is looked up on this element, not on fontStyle.
        StyleElement fontElement = TypeConverter.cast(this.findChild(StyleElement.tagName()), StyleElement.class);

        if (fontElement != null)
            para.setFont(fontElement.getParagraph());

        DrawElement draw = TypeConverter.cast(fontStyle, DrawElement.class);
        SizeF2 valueSize = new SizeF2();

        // A DrawElement with its required children wraps to its box width; otherwise the text is
        // laid out at its natural width.
        if (draw != null && draw.hasRequiredChildren())
        {
            // disposeObj false, so this call also records the value text in currentText.
            this.secondaryLayouter.layoutText(buildTextRuns(properties, valueNode, false), para, draw.getBoxWidth()).copyTo(valueSize);
        }

        else
        {
            this.secondaryLayouter.layoutText(buildTextRuns(properties, valueNode, false), para).copyTo(valueSize);
        }

        return valueSize;
    }

    /**
     * Render text canvas.
     *
     * @param parent       the parent
     * @param paddingRatio the padding ratio
     * @return the canvas
     */
    Canvas renderText(Rectangle2 parent, float paddingRatio)
    {
        Canvas canvas = new Canvas();
        // Draws the caption layout from the last measureElement call at the rectangle's location
        // and size. If that call returned early, whatever layout the layouter held before is
        // drawn.
        layouter.render(canvas, parent.getLocation().copy(), parent.getSize().duplicate(), paddingRatio);
        return canvas;
    }

    /**
     * Render alt text canvas.
     *
     * @param parent       the parent
     * @param paddingRatio the padding ratio
     * @return the canvas
     */
    Canvas renderAltText(Rectangle2 parent, float paddingRatio)
    {
        Canvas canvas = new Canvas();
        // Draws the value layout from the last measureWithSpacing call in the same way as
        // renderText.
        secondaryLayouter.render(canvas, parent.getLocation().copy(), parent.getSize().duplicate(), paddingRatio);
        return canvas;
    }

    /**
     * Apply mandatory.
     *
     * @param rules   the rules
     * @param targets the targets
     */
    protected void applyMandatory(ValidationRules rules, RenderElement targets)
    {
        // Without rules or a target there is nothing to mark.
        if (rules == null || targets == null)
            return;

        FieldOptions options = TypeConverter.cast(rules.getParent(), FieldOptions.class);
        // Defaults to true when the rules' parent is not a FieldOptions, so the null test alone
        // decides. When it is a FieldOptions, its value must equal "enable".
        boolean hasOnValue = true;

        if (options != null)
        {
            hasOnValue = "enable".equals(options.getValue());
        }

        if (rules.getNullTest().equals(XfaEnums.NullTest.MANDATORY) && hasOnValue)
        {
            // A mandatory null test on an enabled field sets the "Mandatory" attribute to "1".
            targets.getAttributes().put("Mandatory", "1");
        }
    }

    /**
     * Apply horizontal align.
     *
     * @param paragraph the paragraph
     * @param target    the target
     */
    protected void applyHorizontalAlign(ParaElement paragraph, RenderElement target)
    {
        if (paragraph == null)
            return;

        // Maps the six alignment codes 0 to 5 to strings under the key "HAllign", spelled as
        // shown. Any other code adds no attribute.
        switch (paragraph.getHAlign().getValue())
        {
            case 0:
                target.getAttributes().put("HAllign", "left");
                break;

            case 5:
                target.getAttributes().put("HAllign", "right");
                break;

            case 1:
                target.getAttributes().put("HAllign", "center");
                break;

            case 2:
                target.getAttributes().put("HAllign", "justify");
                break;

            case 3:
                target.getAttributes().put("HAllign", "justifyall");
                break;

            case 4:
                target.getAttributes().put("HAllign", "radix");
                break;
        }
    }

    /**
     * Apply vertical align.
     *
     * @param paragraph the paragraph
     * @param target    the target
     */
    protected void applyVerticalAlign(ParaElement paragraph, RenderElement target)
    {
        if (paragraph == null)
            return;

        // Code 1 means bottom and code 2 means middle. Any other code adds no attribute.
        switch (paragraph.getVAlign().getValue())
        {
            case 0:
                target.getAttributes().put("VAllign", "top");
                break;

            case 2:
                target.getAttributes().put("VAllign", "middle");
                break;

            case 1:
                target.getAttributes().put("VAllign", "bottom");
                break;
        }
    }

    /**
     * Gets the grandparent.
     *
     * @return the grandparent
     */
    protected XfaElement getGrandparent()
    {
        // Returns the node two levels up. A parentless element makes getParent() return nothing to
        // call on, which fails.
        return TypeConverter.cast(this.getParent().getParent(), XfaElement.class);
    }

    /**
     * Create box rectangle 2.
     *
     * @param apsPages    the aps pages
     * @param wrapRect    the location of the box
     * @param wrapSize    the wrap size
     * @param paddingSize the padding size
     * @param hasBorder   the has border
     * @return the rectangle 2
     */
    protected Rectangle2 createBox(ApsPageCollection apsPages, FloatPoint wrapRect, SizeF2 wrapSize, float paddingSize,
            boolean hasBorder)
    {
        FloatPoint refRect = wrapRect.copy();
        SizeF2 skinRect = wrapSize.duplicate();
        // A border is drawn only when the grandparent is a FieldOptions; otherwise a plain
        // rectangle from the given point and size is returned.
        FieldOptions exclGroup = TypeConverter.cast(getGrandparent(), FieldOptions.class);

        if (exclGroup != null)
        {
            Rectangle2 paddingBox = new Rectangle2(refRect, skinRect);
            BorderElement boxBorder = TypeConverter.cast(findChild(BorderElement.tagName()), BorderElement.class);

            if (boxBorder != null)
            {
                Canvas background = new Canvas();
                // The border is drawn on a fresh canvas, which is added to the page collection as
                // a side effect of building the box.
                boxBorder.renderBorder(background, paddingBox.getLocation().copy(), paddingBox.getSize().duplicate(), paddingSize, 3,
                        false);

                apsPages.addElement(background);

                // With a border, the box moves half a unit up and left while its size stays the
                // same. Example: location (10, 20) becomes (9.5, 19.5).
                if (hasBorder)
                    paddingBox.offset(-0.5f, -0.5f);
            }

            return paddingBox;
        }

        return new Rectangle2(refRect, skinRect);
    }

    /**
     * Create text style from the font of the grandparent element.
     *
     * @param fontColor the font color
     * @return the text style
     */
    TextStyle createTextStyle(String fontColor)
    {
        XfaElement grandparent = getGrandparent();
        FontStyle2 font = TypeConverter.cast(grandparent.findChild(FontStyle2.tagName()), FontStyle2.class);

        if (font != null)
        {
            // Style bits: bold 1, italic 2, underline 4, line-through 8. Example: bold italic
            // underlined gives 1 | 2 | 4 = 7.
            int style = 0;
            if (font.getPosture().equals(XfaEnums.Posture.ITALIC))
                style |= 2;

            if (font.getWeight().equals(XfaEnums.Weight.BOLD))
                style |= 1;

            if (font.getUnderline() == 1)
                style |= 4;

            if (font.getLineThrough() == 1)
                style |= 8;

            return TextStyleFactory.create(grandparent.getOwnerDocument().getFonts(), font.getTypeface(), font.getSize(), style,
                    fontColor);
        }

        // Without a font element, the style falls back to Arial at size 10, plain, in the
        // requested colour.
        return TextStyleFactory.create(grandparent.getOwnerDocument().getFonts(), "Arial", 10.0F, 0, fontColor);
    }

    /**
     * Is access restricted boolean.
     *
     * @return the boolean
     */
    protected boolean isAccessRestricted()
    {
        XfaElement grandParent = this.getGrandparent();
        // The grandparent must have an "access" attribute, and its value must be an Access;
        // otherwise this throws.
        Object accessValue = grandParent.findAttribute("access").getValue();

        XfaEnums.Access accessEnum = (XfaEnums.Access) accessValue;

        // Read-only, protected and non-interactive count as restricted. Every other access value
        // returns false.
        return accessEnum.equals(XfaEnums.Access.READ_ONLY) || accessEnum.equals(XfaEnums.Access.PROTECTED) || accessEnum
                .equals(XfaEnums.Access.NON_INTERACTIVE);
    }

    /**
     * Align vertical rectangle 2.
     *
     * @param rect      the rect
     * @param paragraph the paragraph
     * @param wrapRect  the wrap rect
     * @return the rectangle 2
     */
    protected Rectangle2 alignVertical(Rectangle2 rect, ParaElement paragraph, Rectangle2 wrapRect)
    {
        if (paragraph == null)
            return rect;

        // Only Y changes. Unknown codes leave rect as given.
        switch (paragraph.getVAlign().getValue())
        {
            case 0: // top
                rect = new Rectangle2(rect.getX(), wrapRect.getY(), rect.getWidth(), rect.getHeight());
                break;

            case 2: // middle
                // Adds half the free height to rect's current Y. Example: Y 20, wrap height 100,
                // rect height 40 gives 20 + 50 - 20 = 50.
                rect = new Rectangle2(rect.getX(), rect.getY() + wrapRect.getHeight() / 2 - rect.getHeight() / 2, rect.getWidth(),
                        rect.getHeight());
                break;

            case 1: // bottom
                // Puts rect's bottom on the wrap's bottom. Example: wrap bottom 120 and rect
                // height 40 give Y 80.
                rect = new Rectangle2(rect.getX(), wrapRect.getBottom() - rect.getHeight(), rect.getWidth(), rect.getHeight());

                break;
        }

        return rect;
    }

    /**
     * Compute layout rects rectangle 2 [ ].
     *
     * @param layoutRect the layout rect
     * @param layoutSize the layout size
     * @return the caption rectangle and the value rectangle
     */
    Rectangle2[] computeLayoutRects(Rectangle2 layoutRect, SizeF2 layoutSize)
    {
        // The caption is found by type on the grandparent field, not on this element.
        CaptionElement2 caption =
                TypeConverter.cast(getParent().getParent().findChildByType(CaptionElement2.tagName()),
                        CaptionElement2.class);

        ParaElement paraElement = null;
        if (caption != null)
        {
            paraElement =
                    (ParaElement) TypeConverter.cast(caption.findChildByType(ParaElement.tagName()), ParaElement.class);
        }

        // The field margin shrinks the layout rectangle on all four sides. Example: (0, 0, 200,
        // 100) with insets of 5 becomes (5, 5, 190, 90).
        MarginElement margin = TypeConverter.cast(getParent().getParent().findChildByType(MarginElement.tagName()),
                MarginElement.class);

        if (margin != null)
            layoutRect = new Rectangle2(layoutRect.getX() + margin.getLeftInset(),
                    layoutRect.getY() + margin.getTopInset(),
                    layoutRect.getWidth() - margin.getLeftInset() - margin.getRightInset(),
                    layoutRect.getHeight() - margin.getTopInset() - margin.getBottomInset());

        // Both start empty and stay empty for placement codes that match no case.
        Rectangle2 labelRect = Rectangle2.EMPTY.copy();
        Rectangle2 valueRect = Rectangle2.EMPTY.copy();
        if (caption != null)
        {
            // layoutSize is the measured caption size. A set, non-zero reserve overrides its
            // height for top and bottom, or its width for left, inline and right, and this
            // modifies the caller's object.
            switch (caption.getPlacement().getValue())
            {
                case 4: // top

                    if (!FloatUtil.isEqual(caption.getReserve(), -1.0F)
                            && !FloatUtil
                            .isEqual(caption.getReserve(), 0.0F))
                        layoutSize.setHeight(caption.getReserve());

                    // The caption sits at the top with its own width, and the value fills the rest
                    // below. Example: layout height 90 and caption height 20 put the value at Y +
                    // 20 with height 70.
                    labelRect = new Rectangle2(layoutRect.getX(), layoutRect.getY(), layoutSize.getWidth(),
                            layoutSize.getHeight());
                    valueRect = new Rectangle2(layoutRect.getX(), layoutRect.getY() + layoutSize.getHeight(),
                            layoutRect.getWidth(),
                            layoutRect.getHeight() - layoutSize.getHeight());
                    this.alignHorizontal(labelRect.copy(), paraElement, layoutRect.copy()).copyFrom(labelRect);

                    break;

                case 1: // bottom
                {
                    if (!FloatUtil.isEqual(caption.getReserve(), -1.0F)
                            && !FloatUtil
                            .isEqual(caption.getReserve(), 0.0F))
                        layoutSize.setHeight(caption.getReserve());

                    // The caption sits against the bottom edge, and the value keeps the full width
                    // above it.
                    labelRect = new Rectangle2(layoutRect.getX(), layoutRect.getBottom() - layoutSize.getHeight(),
                            layoutSize.getWidth(), layoutSize.getHeight());
                    valueRect = new Rectangle2(layoutRect.getX(), layoutRect.getY(), layoutRect.getWidth(),
                            layoutRect.getHeight() - layoutSize.getHeight());
                    this.alignHorizontal(labelRect.copy(), paraElement, layoutRect.copy()).copyFrom(labelRect);
                    break;
                }

                case 0: // left
                case 2: // inline
                {
                    if (!FloatUtil.isEqual(caption.getReserve(), -1.0F)
                            && !FloatUtil
                            .isEqual(caption.getReserve(), 0.0F))
                        layoutSize.setWidth(caption.getReserve());

                    // Left and inline share this layout: the caption is on the left, and the value
                    // gets the remaining width. Example: width 190 and caption width 50 put the
                    // value at X + 50 with width 140.
                    labelRect = new Rectangle2(layoutRect.getX(), layoutRect.getY(), layoutSize.getWidth(), layoutSize.getHeight());
                    valueRect = new Rectangle2(layoutRect.getX() + layoutSize.getWidth(), layoutRect.getY(),
                            layoutRect.getWidth() - layoutSize.getWidth(), layoutRect.getHeight());
                    this.alignVertical(labelRect.copy(), paraElement, layoutRect.copy()).copyFrom(labelRect);
                    break;
                }

                case 3: // right
                    if (!FloatUtil.isEqual(caption.getReserve(), -1.0F)
                            && !FloatUtil
                            .isEqual(caption.getReserve(), 0.0F))
                        layoutSize.setWidth(caption.getReserve());

                    // The caption is flush with the right edge, and the value takes the left part,
                    // reduced by the caption width.
                    labelRect = new Rectangle2(layoutRect.getRight() - layoutSize.getWidth(), layoutRect.getY(),
                            layoutSize.getWidth(), layoutSize.getHeight());

                    valueRect =
                            new Rectangle2(layoutRect.getX(), layoutRect.getY(), layoutRect.getWidth() - layoutSize.getWidth(),
                                    layoutRect.getHeight());
                    this.alignVertical(labelRect.copy(), paraElement, layoutRect.copy()).copyFrom(labelRect);
                    break;
            }
        }

        else
            layoutRect.copyFrom(valueRect);

        return new Rectangle2[]{labelRect, valueRect};
    }
}
