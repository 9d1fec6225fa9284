/*
 * Gathers one element's background, border sides and side lengths from a PropertyResolver and
 * shares instances through a static IdSource pool. fromStyle runs the private constructor, which
 * reads background colour and opacity, background image settings, a box-size pair and the four
 * sides via loadSide. If every length reports relative size info, fromStyle interns the result.
 * When the candidate is kept, it then loads an SVG document or raster image for a plain background
 * URL. Width queries come in two families: one reads each BorderSide's own length, the other
 * resolves sideLengths against a ConditionContext. equals and hashCode cover the fields the pool
 * compares.
 */
package com.belvovio.signature.internal.c.a.pd.internal.borders;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSPrimitiveValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.ICSSStyleDeclaration;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.IViewCSS;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGDocument;
import com.belvovio.signature.internal.c.a.pd.internal.html.drawing.UnitType;
import com.belvovio.signature.internal.html.rendering.ImageResource;
import com.belvovio.signature.internal.html.rendering.ImageSize;
import com.belvovio.signature.internal.html.rendering.RenderingAdapter;
import com.belvovio.signature.internal.c.a.pd.internal.layout.length.CondLength;
import com.belvovio.signature.internal.c.a.pd.internal.layout.length.LengthPair;
import com.belvovio.signature.internal.c.a.pd.internal.layout.length.LengthValue;
import com.belvovio.signature.internal.c.a.pd.internal.layout.length.Value;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Color3;
import com.belvovio.signature.internal.c.a.pd.internal.fop.RenderingContext;
import com.belvovio.signature.internal.c.a.pd.internal.ids.IdSource;
import com.belvovio.signature.internal.c.a.pd.internal.layout.ConditionContext;
import com.belvovio.signature.internal.c.a.pd.internal.layout.FontSizeInfo;
import com.belvovio.signature.internal.c.a.pd.internal.layout.UrlResolver;
import com.belvovio.signature.internal.c.a.pd.internal.resolvers.PropertyResolver;
import com.belvovio.signature.internal.c.a.pd.internal.images.BorderImage;
import com.belvovio.signature.internal.c.a.pd.internal.textutil.Equality;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class CommonBordersAndPadding
{
    /**
     * A CondLength that always reads as a fixed length of zero: both condition accessors return 0,
     * and every operand accessor or setter throws NotSupportedException2. Filler sides built with
     * it therefore never add width.
     */
    private static class DiscardLength extends CondLength
    {
        @Override
        public Value getOperand(int index)
        {
            throw new NotSupportedException2();
        }

        @Override
        public Value getLength()
        {
            throw new NotSupportedException2();
        }

        @Override
        public FontSizeInfo getSizeInfo()
        {
            throw new NotSupportedException2();
        }

        @Override
        public Value getCondition()
        {
            throw new NotSupportedException2();
        }

        @Override
        public int getConditionValue()
        {
            return 0;
        }

        @Override
        public int resolveCondition(ConditionContext context)
        {
            return 0;
        }

        /**
         * Reporting fixed means a width query with ignoreLengths set also takes its zero branch
         * for this length.
         */
        @Override
        public boolean isFixedLength()
        {
            return true;
        }

        @Override
        public void setOperand(int index, Value operand, boolean hasCondition)
        {
            throw new NotSupportedException2();
        }

        @Override
        public String toString()
        {
            return "CondLength[0mpt, discard]";
        }
    }


    /**
     * Slot indexes into sides and sideLengths; loadSide, the width getters and getSide all use
     * this order.
     */
    public static final int BEFORE = 0;
    public static final int AFTER = 1;
    public static final int START = 2;
    public static final int END = 3;

    /**
     * Shared by every instance and used only by fromStyle.
     */
    private static IdSource internPool = new IdSource();
    /**
     * One shared BorderSide that getSide returns for every empty slot, so callers must not change
     * it.
     */
    private static BorderSide emptyBorder =
        BorderSide.create(95, 
                          new DiscardLength(), 
                          Color3.TRANSPARENT.toColor());

    public Color3 backgroundColor;
    public int direction;
    public String backgroundImage;
    public int backgroundRepeat;
    public FontSizeInfo startLength;
    public FontSizeInfo endLength;
    public boolean hasBorderInline;

    /**
     * -1 marks "not yet computed"; hashCode fills it on first use.
     */
    private int hashCache = -1;
    /**
     * keepLength, keepAuto, startSide, endSide and computed are all set once, from the box value
     * read in the constructor.
     */
    private boolean keepLength;
    private boolean keepAuto;
    private FontSizeInfo startSide;
    private FontSizeInfo endSide;
    private boolean computed;

    /**
     * renderedImage and svgDocument are filled only by fromStyle, after pooling; borderImage comes
     * from the constructor.
     */
    private ImageResource renderedImage;
    private SVGDocument svgDocument;
    private BorderImage borderImage;
    /**
     * A slot stays null when loadSide saw style type 95, unless the QuadPoints fill in the
     * constructor supplies a transparent filler side.
     */
    private BorderSide[] sides = new BorderSide[4];
    /**
     * Written for every side by loadSide, whatever the style; fromStyle and the context width
     * getters treat null as absent.
     */
    private CondLength[] sideLengths = new CondLength[4];

    /**
     * Only fromStyle calls this.
     */
    private CommonBordersAndPadding(PropertyResolver resolver)
    {
        this.backgroundColor = new Color3();

        this.direction = resolver.resolveValue(3).getType();

        // A colour whose alpha byte is 0 is replaced by Color3.TRANSPARENT. Either way the result
        // is copied into the Color3 created above rather than kept as origColor.
        Color3 origColor = resolver.resolveValue(4)
                                   .evaluate(resolver.getContext().getServiceProvider())
                                   .toColor();
        ((origColor.getAlpha() & 0xFF) == 0 ? Color3.TRANSPARENT : origColor).copyTo(this.backgroundColor);
        // An opacity other than 1.0 scales only the alpha and keeps origColor's RGB. For example,
        // alpha 200 with opacity 0.5 gives 100.0, converted by TypeConverter before Color3.create.
        LengthValue opacity = TypeConverter.tryCast(resolver.resolveValue(238), LengthValue.class);
        if (opacity != null && opacity.getValue() != 1.0)
        {
            Color3.create(TypeConverter.convert(Double.valueOf((origColor.getAlpha() & 0xFF) * opacity.getValue()),
                                  14),
                          origColor.getRed() & 0xFF,
                          origColor.getGreen() & 0xFF,
                          origColor.getBlue() & 0xFF).copyTo(this.backgroundColor);
        }

        // True only when the resolved type is exactly 149.
        this.hasBorderInline = resolver.resolveValue(231).getType() == 149;

        Value rawImage = resolver.resolveValue(5);
        // tryCast yields null unless the value is a BorderImage; hasBorderImage and fromStyle both
        // depend on this.
        this.borderImage = TypeConverter.tryCast(rawImage, BorderImage.class);

        // Image settings are read only for a present value whose type is not 95, and only when
        // opacity is absent or not exactly 0. Otherwise the else branch stores an empty URL,
        // repeat -1 and null position lengths.
        if (rawImage != null && rawImage.getType() != 95 && 
           (opacity == null || opacity.getValue() != 0.0))
        {
            if (this.borderImage != null)
            {
                // Leaving the URL empty for a BorderImage makes fromStyle skip URL loading, since
                // it tests isNullOrEmpty.
                this.backgroundImage = StringHelper.EMPTY;
            }
            else
            {
                this.backgroundImage = rawImage.asString();
            }

            this.backgroundRepeat = resolver.resolveValue(7).getType();

            // The pair's inline and block lengths become startLength and endLength. These feed the
            // pooling test, equals and hashCode.
            LengthPair pair = resolver.resolveValue(6).asFunction();
            this.startLength = pair.getInlineLength().getSizeInfo();
            this.endLength = pair.getBlockLength().getSizeInfo();
        }
        else
        {
            this.backgroundImage = StringHelper.EMPTY;
            this.backgroundRepeat = -1;
            this.startLength = null;
            this.endLength = null;
        }
        Value rawBox = resolver.resolveValue(237);

        // computed ends up false only when the type is 0 and both pair lengths are auto. Any other
        // type sets the keep flags from codes 222 and 223 and marks computed.
        if (rawBox.getType() == 0)
        {
            LengthPair box = rawBox.asFunction();
            if (!box.getInlineLength().isAuto())
            {
                this.setComputed(true);
            }

            // The side infos are taken from the pair whether or not the lengths are auto.
            this.setStartSide(box.getInlineLength().getSizeInfo());

            if (!box.getBlockLength().isAuto())
            {
                this.setComputed(true);
            }

            this.setEndSide(box.getBlockLength().getSizeInfo());
        }
        else
        {
            this.setKeepAuto(rawBox.getType() == 222);
            this.setKeepLength(rawBox.getType() == 223);
            this.setComputed(true);
        }
        // Each call passes colour, style, width and length property ids for one side, in the
        // BEFORE, AFTER, START, END order of the index constants.
        loadSide(resolver, BEFORE, 15, 16, 17, 138);
        loadSide(resolver, AFTER, 12, 13, 14, 137);
        loadSide(resolver, START, 32, 33, 34, 143);
        loadSide(resolver, END, 22, 23, 24, 140);
        QuadPoints quadPoints = new QuadPoints();
        quadPoints.load(resolver);

        // When the QuadPoints are incomplete, every empty slot gets its own new transparent
        // DiscardLength side. All four sides then share one QuadPoints object. New sides are
        // needed because assigning quadPoints to the shared emptyBorder would reach every
        // instance.
        if (quadPoints.isIncomplete())
        {
            if (this.sides[0] == null)
            {
                this.sides[0] = BorderSide.create(95, new DiscardLength(), Color3.TRANSPARENT.toColor());
            }

            if (this.sides[1] == null)
            {
                this.sides[1] = BorderSide.create(95, new DiscardLength(), Color3.TRANSPARENT.toColor());
            }

            if (this.sides[2] == null)
            {
                this.sides[2] = BorderSide.create(95, new DiscardLength(), Color3.TRANSPARENT.toColor());
            }

            if (this.sides[3] == null)
            {
                this.sides[3] = BorderSide.create(95, new DiscardLength(), Color3.TRANSPARENT.toColor());
            }

            this.sides[0].quadPoints = quadPoints;
            this.sides[1].quadPoints = quadPoints;
            this.sides[2].quadPoints = quadPoints;
            this.sides[3].quadPoints = quadPoints;
        }
    }

    public static BorderSide getEmptyBorder()
    {
        return emptyBorder;
    }

    public static CommonBordersAndPadding fromStyle(PropertyResolver resolver)
    {
        CommonBordersAndPadding key = new CommonBordersAndPadding(resolver);
        CommonBordersAndPadding value = null;
        
        // Only instances whose lengths all pass the size check are shared through the pool
        if ((key.sideLengths[0] == null || key.sideLengths[0].getSizeInfo().isRelative()) && 
            (key.sideLengths[1] == null || key.sideLengths[1].getSizeInfo().isRelative()) &&
            (key.sideLengths[2] == null || key.sideLengths[2].getSizeInfo().isRelative()) &&
            (key.sideLengths[3] == null || key.sideLengths[3].getSizeInfo().isRelative()) && 
            (key.startLength == null || key.startLength.isRelative()) &&
            (key.endLength == null || key.endLength.isRelative()))
        {
            // Whatever intern returns decides below whether the candidate or a pooled instance is
            // used; instances failing the relative check are never pooled.
            value = (CommonBordersAndPadding)internPool.intern(key);
        }
        // Images load only onto the candidate: when pooling was skipped or intern handed back key
        // itself. A different pooled instance is returned as it is, and this candidate is dropped
        // without loading anything.
        if ((value == null || value == key) && key.borderImage ==  null && !StringHelper.isNullOrEmpty(key.backgroundImage))
        {
            String resolvedUrl = UrlResolver.resolve(key.backgroundImage);
            // The resolved URL's suffix alone picks SVG loading over raster loading.
            boolean isSvg = StringHelper.endsWith(resolvedUrl, ".svg", (short)5);
            RenderingContext context = resolver.getContext().getServiceProvider();
            RenderingAdapter adapter = context.getRenderingAdapter();
            if (isSvg)
            {
                SVGDocument doc = context.getFactory().getSvgLoader().load(resolvedUrl, adapter);
                // A null document leaves both renderedImage and svgDocument null, so
                // hasVisibleContent then depends on colour or a BorderImage.
                if (doc != null)
                {
                    ICSSStyleDeclaration styles = ((IViewCSS)doc.getContext().getWindow()).getComputedStyle(doc.getRootElement());
                    // The image size combines the output's horizontal and vertical DPI with the
                    // computed width and height CSS values of the SVG root element.
                    ImageSize imageSize = new ImageSize(context.getOptions().getHorizontalResolution().getValue(UnitType.DPI),
                                                        context.getOptions().getVerticalResolution().getValue(UnitType.DPI),
                                                        adapter.getSizeContext());
                    imageSize.setWidth((CSSPrimitiveValue)styles.getPropertyCSSValue("width"));
                    imageSize.setHeight((CSSPrimitiveValue)styles.getPropertyCSSValue("height"));

                    ImageResource renderedSvg = new ImageResource(resolvedUrl, "svg");
                    renderedSvg.setSize(imageSize);
                    key.renderedImage = renderedSvg;
                    key.svgDocument = doc;
                }
            }
            else
            {
                key.renderedImage = context.getFactory().getImageLoader().load(resolvedUrl, adapter);
            }
        }

        return value == null ? key : value;
    }

    /**
     * Folds values with seed 17 and multiplier 37, counting null as 0; for example hashOf(null)
     * gives 37 * 17 = 629.
     */
    private static int hashOf(Object... values)
    {
        int result = 17;

        for (Object v : values)
        {
            result = 37 * result + (v == null ? 0 : v.hashCode());
        }
        return result;
    }

    public boolean isKeepLength()
    {
        return keepLength;
    }
    private void setKeepLength(boolean value)
    {
        keepLength = value;
    }
    public boolean isKeepAuto()
    {
        return keepAuto;
    }
    private void setKeepAuto(boolean value)
    {
        keepAuto = value;
    }

    public FontSizeInfo getStartSide()
    {
        return startSide;
    }
    private void setStartSide(FontSizeInfo value)
    {
        startSide = value;
    }

    public FontSizeInfo getEndSide()
    {
        return endSide;
    }
    private void setEndSide(FontSizeInfo value)
    {
        endSide = value;
    }

    public boolean isComputed()
    {
        return computed;
    }
    private void setComputed(boolean value)
    {
        computed = value;
    }

    public boolean hasBorderImage()
    {
        return borderImage != null;
    }

    public BorderImage getBorderImage()
    {
        return borderImage;
    }

    /**
     * The length slot is always overwritten, but the side is set only when the style type is not
     * 95. The colour is evaluated with the service provider before BorderSide.create.
     */
    private void loadSide(PropertyResolver resolver, int which, int colorId, int styleId, int widthId, int lengthId) 
    { 
        sideLengths[which] = resolver.resolveValue(lengthId).getLiteral(); 

        int rawStyle = resolver.resolveValue(styleId).getType(); 
        if (rawStyle != 95) 
        { 
            RenderingContext context = resolver.getContext().getServiceProvider(); 

            setSide(BorderSide.create(rawStyle, 
                    resolver.resolveValue(widthId).getLiteral(), 
                    resolver.resolveValue(colorId)  
                            .evaluate(context)  
                            .toColor()), which); 
        } 
    } 

    private void setSide(BorderSide value, int index)
    {
        sides[index] = value;
    }

    /**
     * Never returns null: empty slots fall back to the shared emptyBorder.
     */
    public BorderSide getSide(int index)
    {
        if (sides[index] == null)
        {
            return getEmptyBorder();
        }
        return sides[index];
    }

    public boolean hasSvg()
    {
        return svgDocument != null;
    }

    public SVGDocument getSvgDocument()
    {
        return svgDocument;
    }

    public ImageResource getRenderedImage()
    {
        return renderedImage;
    }

    public int getStartWidth(boolean ignoreLengths)
    {
        return getSideWidth(START, ignoreLengths);
    }

    public int getEndWidth(boolean ignoreLengths)
    {
        return getSideWidth(END, ignoreLengths);
    }

    public int getBeforeWidth(boolean ignoreLengths)
    {
        return getSideWidth(BEFORE, ignoreLengths);
    }

    public int getAfterWidth(boolean ignoreLengths)
    {
        return getSideWidth(AFTER, ignoreLengths);
    }

    public int getStartWidth(boolean ignoreLengths, ConditionContext context)
    {
        return getSideWidth(START, ignoreLengths, context);
    }

    public int getEndWidth(boolean ignoreLengths, ConditionContext context)
    {
        return getSideWidth(END, ignoreLengths, context);
    }

    public int getBeforeWidth(boolean ignoreLengths, ConditionContext context)
    {
        return getSideWidth(BEFORE, ignoreLengths, context);
    }

    public int getAfterWidth(boolean ignoreLengths, ConditionContext context)
    {
        return getSideWidth(AFTER, ignoreLengths, context);
    }

    /**
     * Reads the BorderSide's own length. It yields 0 for an empty slot, style 95 or 57, or a fixed
     * length when ignoreLengths is set; otherwise it takes the length's condition value.
     */
    public int getSideWidth(int index, boolean ignoreLengths)
    {
        if (sides[index] == null || 
            sides[index].style == 95 || 
            (sides[index].style == 57) || 
            (ignoreLengths && sides[index].length.isFixedLength()))
        {
            return 0;
        }
        return sides[index].length.getConditionValue();
    }

    /**
     * Empty slots give TRANSPARENT here, style 95 in getSideStyle and null in getSideImage, rather
     * than emptyBorder's values.
     */
    public Color3 getSideColor(int index)
    {
        if (sides[index] != null)
        {
            return sides[index].getColor();
        }
        return Color3.TRANSPARENT;
    }

    public int getSideStyle(int index)
    {
        if (sides[index] != null)
        {
            return sides[index].style;
        }
        return 95;
    }

    public QuadPoints getSideImage(int index)
    {
        if (sides[index] != null)
        {
            return sides[index].quadPoints;
        }
        return null;
    }

    /**
     * Uses sideLengths instead of the BorderSide, resolving the condition against the given
     * context; toString passes null here.
     */
    public int getSideWidth(int index, boolean ignoreLengths, ConditionContext override)
    {
        if (sideLengths[index] == null ||
            (ignoreLengths && sideLengths[index].isFixedLength()))
        {
            return 0;
        }
        return sideLengths[index].resolveCondition(override);
    }

    public CondLength getSideLength(int index)
    {
        return sideLengths[index];
    }

    /**
     * Adds both families for start and end. For example, side lengths resolving to 4 and 6 plus
     * border widths 1 and 1 give 12. getVerticalPadding does the same for before and after.
     */
    public int getHorizontalPadding(boolean ignoreLengths, ConditionContext context)
    {
        return getStartWidth(ignoreLengths, context) + 
               getEndWidth(ignoreLengths, context) + 
               getStartWidth(ignoreLengths) + 
               getEndWidth(ignoreLengths);
    }

    public int getVerticalPadding(boolean ignoreLengths, ConditionContext context)
    {
        return getBeforeWidth(ignoreLengths, context) + 
               getAfterWidth(ignoreLengths, context) + 
               getBeforeWidth(ignoreLengths) + 
               getAfterWidth(ignoreLengths);
    }

    /**
     * The "Borders" row uses BorderSide widths; the "Padding" row uses sideLengths resolved with a
     * null context.
     */
    @Override
    public String toString()
    {
        return StringHelper.concat(new Object[]   
        {
            "CommonBordersAndPadding (Before, After, Start, End):\n",
            "Borders: (",
            IntParser.toString(getBeforeWidth(false)),
            ", ",
            IntParser.toString(getAfterWidth(false)),
            ", ",
            IntParser.toString(getStartWidth(false)),
            ", ",
            IntParser.toString(getEndWidth(false)),
            ")\n",
            "Border Colors: (",
            getSideColor(0),
            ", ",
            getSideColor(1),
            ", ",
            getSideColor(2),
            ", ",
            getSideColor(3),
            ")\n",
            "Padding: (",
            IntParser.toString(getBeforeWidth(false, null)),
            ", ",
            IntParser.toString(getAfterWidth(false, null)),
            ", ",
            IntParser.toString(getStartWidth(false, null)),
            ", ",
            IntParser.toString(getEndWidth(false, null)),
            ")\n"});
    }

    /**
     * Border sides and their widths are not considered; only background colour, a loaded image, a
     * BorderImage or an SVG count.
     */
    public boolean hasVisibleContent()
    {
        return !backgroundColor.isTransparent() || getRenderedImage() != null || hasBorderImage() || hasSvg();
    }

    /**
     * The overload without a context sums BorderSide widths; the one with a context sums resolved
     * sideLengths.
     */
    public boolean hasWidth()
    {
        return getBeforeWidth(false) + getAfterWidth(false) + getStartWidth(false) + getEndWidth(false) > 0;
    }

    public boolean hasWidth(ConditionContext context)
    {
        return getBeforeWidth(false, context) + getAfterWidth(false, context) + getStartWidth(false, context) + getEndWidth(false, context) > 0;
    }

    /**
     * Also true after the constructor's QuadPoints fill, even when no side had a style.
     */
    public boolean hasAnySide()
    {
        return sides[0] != null || sides[1] != null || sides[2] != null || sides[3] != null;
    }

    public Color3 getBackgroundColor()
    {
        return backgroundColor;
    }

    public int getDirection()
    {
        return direction;
    }

    public String getBackgroundImage()
    {
        return backgroundImage;
    }

    public int getBackgroundRepeat()
    {
        return backgroundRepeat;
    }

    public FontSizeInfo getStartLength()
    {
        return startLength;
    }

    public FontSizeInfo getEndLength()
    {
        return endLength;
    }

    public ImageResource getRenderedImageObject()
    {
        return renderedImage;
    }

    /**
     * Both getters return the internal arrays themselves, so writing to them changes an instance
     * that may be shared through the pool and whose cached hash is already set.
     */
    public BorderSide[] getSides()
    {
        return sides;
    }

    public CondLength[] getSideLengths()
    {
        return sideLengths;
    }

    /**
     * Compares direction, background colour via toColor, image URL, start and end lengths, repeat,
     * and both four-slot arrays through ObjectHelper.arraysEqual.
     */
    @Override
    public boolean equals(Object object)
    {
        if (this == object)
        {
            return true;
        }

        CommonBordersAndPadding instance = TypeConverter.tryCast(object, CommonBordersAndPadding.class);

        if (instance == null)
        {
            return false;
        }

        return this.direction == instance.direction && 
               Equality.objectsEqual(backgroundColor.toColor(), instance.backgroundColor.toColor()) &&
               Equality.objectsEqual(backgroundImage, instance.backgroundImage) && 
               Equality.objectsEqual(startLength, instance.startLength) && 
               Equality.objectsEqual(endLength, instance.endLength) &&
               this.backgroundRepeat == instance.backgroundRepeat && 
               ObjectHelper.arraysEqual(sides, instance.sides) &&
               ObjectHelper.arraysEqual(sideLengths, instance.sideLengths);
    }

    /**
     * Hashes the same fields as equals: twelve values through hashOf, then folds in direction and
     * backgroundRepeat with factor 37. The result is cached in hashCache.
     */
    @Override
    public int hashCode()
    {
        if (hashCache == -1)
        {
            hashCache = 37 * (37 * hashOf(backgroundColor.toColor(), backgroundImage, startLength, endLength, sides[0], sides[1], sides[2], sides[3], sideLengths[0], sideLengths[1], sideLengths[2], sideLengths[3]) + direction) + backgroundRepeat;
        }
        return hashCache;
    }

}
