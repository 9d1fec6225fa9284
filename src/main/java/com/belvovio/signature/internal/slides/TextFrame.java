/*
 * Holds the text of a shape or table cell as a paragraph collection plus a frame format, and works
 * out the effective paragraph formats for its nine outline levels. The formats are built in
 * layers: the presentation's default text style, the master's style for the placeholder's group,
 * the shape style's font colour and theme fonts, sibling shapes' text styles, and last the frame's
 * own text style. getParagraphFormats caches that result until the frame format's flags change.
 * The slide and presentation components are resolved lazily from the parent and kept. Highlighting
 * matches a pattern against the plain text, maps each match onto portions by their running
 * offsets, splits portions at match edges and colours the pieces inside.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.NullReferenceException;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.ByteTables;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.FontCache;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.LicenseInfo;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.MapDictionary;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.PptTables;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.SharedContext;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.compat.lib.slides.internal.regex.Match2;
import com.belvovio.signature.internal.compat.lib.slides.internal.regex.PatternCompiler;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.DoubleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.SingleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

import java.awt.Color;
import java.util.Arrays;
import java.util.Iterator;

/**
 * Text container bound for life to one parent element, which is checked in the constructor.
 * Paragraph formats are resolved on demand and cached. Text edits go through the paragraph
 * collection.
 */
final public class TextFrame
    implements
        ITextFrame,
        IParentElement
{
    /**
     * Never null and never reassigned; its runtime type picks the branch getParagraphFormats uses
     * to resolve formats.
     */
    private final IParentElement parent;
    /**
     * Null until getPresentationComponent first resolves it; it is then kept for the life of the
     * frame.
     */
    private IPresentationComponent presentationComponent;
    private ISlideComponent slideComponent;
    /**
     * Owned by this frame; its getFlags value also serves as the version stamp for the cached
     * paragraph formats.
     */
    final TextFrameFormat frameFormat;
    private final ParagraphCollection paragraphs;

    /**
     * Nine-level cache filled by getParagraphFormats; it is valid only while formatsVersion equals
     * frameFormat.getFlags().
     */
    private IParagraphFormat[] paragraphFormats;
    /**
     * Starts at -1 with paragraphFormats null, so the first getParagraphFormats call always
     * computes.
     */
    private int formatsVersion = -1;

    /**
     * Font colour found during the last format computation; each computing branch resets it to
     * null before filling it again.
     */
    FloatColor fontColorCache;

    private HyperlinkQueries hyperlinkQueries;

    /**
     * Built last in the constructor, because it receives this frame after the format and
     * paragraphs exist.
     */
    final ShapeTextLayout2 internalFrame;

    private boolean inherited;

    private boolean autoFitted;

    // Maps a placeholder type to its text style group: 1 - title, 2 - body, 0 - none.
    static final MapDictionary<Byte, Integer> placeholderTypes = new MapDictionary<Byte, Integer>();

    /**
     * Types 0 and 2 map to group 1; types 1, 3 and 8 to 15 map to group 2; types 4 to 7 map to
     * group 0, which computeParagraphFormats's switch leaves on the presentation default style.
     */
    static
    {
        placeholderTypes.addItem(Byte.valueOf((byte) 0), Integer.valueOf(1));
        placeholderTypes.addItem(Byte.valueOf((byte) 2), Integer.valueOf(1));

        placeholderTypes.addItem(Byte.valueOf((byte) 1), Integer.valueOf(2));
        placeholderTypes.addItem(Byte.valueOf((byte) 3), Integer.valueOf(2));
        placeholderTypes.addItem(Byte.valueOf((byte) 8), Integer.valueOf(2));
        placeholderTypes.addItem(Byte.valueOf((byte) 9), Integer.valueOf(2));
        placeholderTypes.addItem(Byte.valueOf((byte) 10), Integer.valueOf(2));
        placeholderTypes.addItem(Byte.valueOf((byte) 11), Integer.valueOf(2));
        placeholderTypes.addItem(Byte.valueOf((byte) 12), Integer.valueOf(2));
        placeholderTypes.addItem(Byte.valueOf((byte) 13), Integer.valueOf(2));
        placeholderTypes.addItem(Byte.valueOf((byte) 14), Integer.valueOf(2));
        placeholderTypes.addItem(Byte.valueOf((byte) 15), Integer.valueOf(2));

        placeholderTypes.addItem(Byte.valueOf((byte) 4), Integer.valueOf(0));
        placeholderTypes.addItem(Byte.valueOf((byte) 5), Integer.valueOf(0));
        placeholderTypes.addItem(Byte.valueOf((byte) 6), Integer.valueOf(0));
        placeholderTypes.addItem(Byte.valueOf((byte) 7), Integer.valueOf(0));
    }

    TextFrame(IParentElement parent)
    {
        // A null parent fails here, before the type check below can call getType on it.
        if (parent == null)
        {
            throw new ArgumentNullException();
        }

        // Only AutoShape, Cell, IOverridableText and SmartArtShape parents are accepted; any other
        // type raises ArgumentException naming the rejected class.
        if (!(TypeHelper.isInstance(parent, AutoShape.class) ||
                TypeHelper.isInstance(parent, Cell.class) || TypeHelper.isInstance(parent, IOverridableText.class)
            || TypeHelper.isInstance(parent, SmartArtShape.class)))
        {
            throw new ArgumentException(StringHelper.concat(new String[]{ "Incorrect type of parent ISlideComponent: ", ObjectUtils.getType(parent).getName() }));
        }

        this.parent = parent;
        this.frameFormat = new TextFrameFormat(this);
        this.paragraphs = new ParagraphCollection(this);

        // New frames start auto-fitted.
        setAutoFitted(true);

        this.internalFrame = new AutofitTextFrame(this);
    }

    /**
     * Scans every portion with no early exit and returns true only when the frame holds at least
     * one MathPortion and at least one other portion; an empty frame, or one with only math or
     * only text, gives false.
     */
    static boolean containsMathAndText(TextFrame frame)
    {
        boolean hasMathPortions = false;
        boolean hasNonMathPortions = false;

        Iterator paragraphIterator = frame.getParagraphs().iterator();
        try
        {
            while (paragraphIterator.hasNext())
            {
                Iterator portionIterator = ((IParagraph) paragraphIterator.next()).getPortions().iterator();
                try
                {
                    while (portionIterator.hasNext())
                    {
                        if (TypeHelper.tryCast((IPortion) portionIterator.next(), MathPortion.class) != null)
                        {
                            hasMathPortions = true;
                        }
                        else
                        {
                            hasNonMathPortions = true;
                        }
                    }
                }
                finally
                {
                    // Iterators that implement IDisposable are disposed even when the loop body
                    // throws; the same pattern is used for every iteration in this class.
                    if (TypeHelper.implementsInterface(portionIterator, IDisposable.class))
                    {
                        ((IDisposable) portionIterator).dispose();
                    }
                }
            }
        }
        finally
        {
            if (TypeHelper.implementsInterface(paragraphIterator, IDisposable.class))
            {
                ((IDisposable) paragraphIterator).dispose();
            }
        }

        if (hasMathPortions && hasNonMathPortions)
        {
            return true;
        }

        return false;
    }

    /**
     * Copies nothing unless the argument is a TextFrame; otherwise the format is applied first,
     * then the paragraphs are replaced.
     */
    final void copyFrom2(ITextFrame tf)
    {
        TextFrame tfr = TypeHelper.tryCast(tf, TextFrame.class);

        if (tfr == null) { return; }

        this.copyFormat(tfr);
        this.copyParagraphs(tfr);
    }

    final boolean isInherited()
    {
        return inherited;
    }

    final void setInherited(boolean value)
    {
        this.inherited = value;
    }

    final void copyFormat(TextFrame frame)
    {
        this.frameFormat.applyFormat((ITextFrameFormat) frame.frameFormat);
    }

    /**
     * Replaces all current paragraphs with new Paragraph copies built from the source's, in the
     * same order. The cast expects the source collection to hold Paragraph instances.
     */
    final void copyParagraphs(TextFrame frame)
    {
        this.paragraphs.clear();

        Iterator iterator = frame.paragraphs.iterator();
        try
        {
            while (iterator.hasNext())
            {
                Paragraph paragraph = (Paragraph) iterator.next();
                this.paragraphs.add(new Paragraph(paragraph));
            }
        }
        finally
        {
            if (TypeHelper.implementsInterface(iterator, IDisposable.class))
            {
                ((IDisposable) iterator).dispose();
            }
        }
    }

    @Override
    public final IParentElement getParent_Immediate()
    {
        return parent;
    }

    final IPresentationComponent getPresentationComponent()
    {
        if (presentationComponent == null)
        {
            // One-element array used as an out parameter for ComponentFactory.resolve. If it stays
            // null, the next call tries to resolve again.
            IPresentationComponent[] holder = { this.presentationComponent };
            ComponentFactory.resolve(IPresentationComponent.class, parent, holder);
            this.presentationComponent = holder[0];
        }
        return presentationComponent;
    }

    final ISlideComponent getSlideComponent()
    {
        if (slideComponent == null)
        {
            ISlideComponent[] holder = { this.slideComponent };
            ComponentFactory.resolve(ISlideComponent.class, parent, holder);
            this.slideComponent = holder[0];
        }
        return slideComponent;
    }

    final FloatRect getMargins()
    {
        // Requires the parent to be a GeometryShape, since the cast is unconditional.
        return computeMargins((GeometryShape)getParent_Immediate());
    }

    /**
     * Starts from the effective margins and returns them at once if they are valid. Otherwise it
     * merges in each sibling AutoShape or SmartArtShape frame's effective margin bounds, in
     * sibling order, until the result is valid. Failing that, it merges in the fixed 7.2/3.6
     * rectangle.
     */
    final FloatRect computeMargins(Shape sp)
    {
        ITextFrameFormatEffectiveData effectiveFormat = this.frameFormat.getEffective();
        FloatRect margins = new FloatRect();
        margins.left = (float)effectiveFormat.getMarginLeft();
        margins.top = (float)effectiveFormat.getMarginTop();
        margins.right = (float)effectiveFormat.getMarginRight();
        margins.bottom = (float)effectiveFormat.getMarginBottom();

        if (margins.isValid()) { return margins; }

        Shape[] siblings = sp.getSiblingShapes();
        for (int i = 0; i < siblings.length; i++)
        {
            Shape sibling = siblings[i];

            TextFrame siblingFrame = null;

            if (TypeHelper.isInstance(sibling, (AutoShape.class)))
            {
                siblingFrame = ((AutoShape)sibling).getTextFrameInternal();
            }
            else if (TypeHelper.isInstance(sibling, (SmartArtShape.class)))
            {
                siblingFrame = ((SmartArtShape)sibling).getTextFrameInternal();
            }

            if (siblingFrame != null)
            {
                // mergeWith returns a rectangle that is copied back into margins, so each sibling
                // builds on the earlier merges.
                margins.mergeWith(siblingFrame.frameFormat.getMarginsData().getEffectiveBounds().getRect()).copyTo(margins);

                if (margins.isValid()) { return margins; }
            }
        }

        return margins.mergeWith(new FloatRect(7.2F, 3.6F, 7.2F, 3.6F));
    }

    /**
     * Shape and cell path of format resolution. It returns null when the parent yields no slide,
     * and throws NullReferenceException when there is no presentation. Each later layer in this
     * method is applied over the earlier ones, so the frame's own text style is applied last.
     */
    final IParagraphFormat[] computeParagraphFormats(FloatColor[] fontColorHolder)
    {
        fontColorHolder[0] = null;

        BaseSlide slide = null;

        IPlaceholder placeholder = null;
        IShapeStyle shapeStyle = null;
        Shape[] siblingShapes = new Shape[0];
        if (TypeHelper.isInstance(this.parent, GeometryShape.class))
        {
            GeometryShape shape = (GeometryShape)this.parent;
            slide = (BaseSlide)((GeometryShape)this.parent).getSlide();
            placeholder = shape.getPlaceholder();
            shapeStyle = shape.getShapeStyle();
            siblingShapes = shape.getSiblingShapes();

        }
        // A Cell parent supplies only the slide, through its table; placeholder, shape style and
        // siblings stay empty, so only the master default and the frame's own style apply.
        if (TypeHelper.isInstance(this.parent, Cell.class))
        {
            slide = (BaseSlide)((Cell)this.parent).getCellContext().getTable().getSlide();
        }
        if (slide == null)
        {
            return null;
        }

        IParagraphFormat[] result = new ParagraphFormat[9];
        Presentation presentation = (Presentation)getPresentation();
        IMasterSlide master = getMasterSlide(slide);

        if (presentation == null)
        {
            throw new NullReferenceException("Presentation couldn't be empty.");
        }
        // default text style
        ITextStyle textStyle = presentation.defaultTextStyle;

        // The master's style replaces the presentation default only when both a master and a
        // placeholder exist. Group 0 from placeholderTypes matches no case and keeps the default.
        if (master != null && placeholder != null)
        {
            switch (placeholderTypes.get_Item(Byte.valueOf(placeholder.getType())).intValue())
            {
                case 1:
                    textStyle = master.getTitleStyle();
                    break;
                case 2:
                    textStyle = master.getBodyStyle();
                    break;
                case 3:
                    textStyle = master.getOtherStyle();
                    break;
            }
        }

        for (int i = 0; i < result.length; ++i)
        {
            result[i] = textStyle.getLevel(i);
        }
        // The default level is wrapped in a new ParagraphFormat owned by this frame before any
        // shape style writes a fill or fonts into it.
        IParagraphFormat defaultTextStyleLevel = textStyle.getDefaultParagraphFormat();
        defaultTextStyleLevel = new ParagraphFormat(defaultTextStyleLevel, this);

        if (shapeStyle != null)
        {
            applyShapeStyle(shapeStyle, slide, defaultTextStyleLevel, textStyle, result, fontColorHolder);
        }

        // master and layout shapes
        for (int i = siblingShapes.length - 1; i >= 0; --i)
        {
            // Siblings are visited from last to first; each one with an AutoShape or SmartArtShape
            // frame applies its shape style, then layers its text style data onto every level and
            // onto the default.
            GeometryShape siblingGeometryShape = TypeHelper.tryCast(siblingShapes[i], GeometryShape.class);
            if (siblingGeometryShape != null)
            {
                TextFrame siblingFrame = null;
                if (TypeHelper.isInstance(siblingGeometryShape, AutoShape.class))
                {
                    siblingFrame = ((AutoShape)siblingGeometryShape).getTextFrameInternal();
                }
                else if (TypeHelper.isInstance(siblingGeometryShape, SmartArtShape.class))
                {
                    siblingFrame = ((SmartArtShape)siblingGeometryShape).getTextFrameInternal();
                }

                if (siblingFrame != null)
                {
                    if (siblingGeometryShape.getShapeStyle() != null)
                    {
                        applyShapeStyle(siblingGeometryShape.getShapeStyle(), slide, defaultTextStyleLevel, textStyle, result, fontColorHolder);
                    }

                    for (int j = 0; j < result.length; ++j)
                    {
                        result[j] = siblingFrame.frameFormat.getTextStyleData().setLevelFormat(j, result[j]);
                    }
                    defaultTextStyleLevel = (IParagraphFormat)siblingFrame.frameFormat.getTextStyleData().setDefaultFormat(defaultTextStyleLevel);
                }
            }
        }

        // current shape container text style
        for (int i = 0; i < result.length; ++i)
        {
            // The frame's own text style data is layered onto each level after all siblings, so it
            // takes precedence over them.
            result[i] = this.frameFormat.getTextStyleData().setLevelFormat(i, result[i]);
        }
        defaultTextStyleLevel = (IParagraphFormat)frameFormat.getTextStyleData().setDefaultFormat(defaultTextStyleLevel);

        ParagraphFormat defaultParagraphFormat = (ParagraphFormat)defaultTextStyleLevel;
        // Every level that is still null gets this one deep copy. For example, if levels 5 to 8
        // are null, all four entries refer to the same object, while non-null levels get their own
        // deep copies.
        defaultParagraphFormat = defaultParagraphFormat.deepCopy(Presentation.EMPTY_PARAGRAPH_FORMAT);

        for (int i = 0; i < result.length; ++i)
        {
            result[i] = result[i] == null ? defaultParagraphFormat : ((ParagraphFormat)result[i]).deepCopy(Presentation.EMPTY_PARAGRAPH_FORMAT);
        }

        return result;
    }

    /**
     * Writes the shape style's font colour and theme fonts into the default level and into every
     * non-null level of result. Null levels are skipped and later take the default format.
     */
    private void applyShapeStyle(IShapeStyle shapeStyle, BaseSlide slide,
                                 IParagraphFormat defaultTextStyleLevel, ITextStyle textStyle,
                                 IParagraphFormat[] result, FloatColor[] fontColorHolder)
    {
        // A colour type of -1 means no font colour, so fills are left alone. Otherwise the
        // colour's transform data goes out through fontColorHolder and a solid fill of that colour
        // is set.
        if (shapeStyle.getFontColor().getColorType() != -1)
        {
            IFillFormat fillFormat = defaultTextStyleLevel.getDefaultPortionFormat().getFillFormat();
            fontColorHolder[0] = ((ColorFormat)shapeStyle.getFontColor()).getColorTransformData();
            fillFormat.setFillType((byte)1);
            fillFormat.getSolidFillColor().copyFrom(shapeStyle.getFontColor());

            for (int i = 0; i < result.length; ++i)
            {
                if (result[i] == null) { continue; }

                // Each non-null level is rebuilt from the text style's own level i before its fill
                // is set. Layers applied to result[i] before this call are therefore replaced.
                result[i] = new ParagraphFormat(textStyle.getLevel(i), this);
                fillFormat = result[i].getDefaultPortionFormat().getFillFormat();
                fillFormat.setFillType((byte)1);
                fillFormat.getSolidFillColor().copyFrom(shapeStyle.getFontColor());
            }
        }

        IFontsEffectiveData lineFonts = null;

        // Index 1 takes the minor fonts from the theme holder's effective theme; index 2 takes the
        // major fonts from the slide's effective theme. Any other index leaves the fonts
        // unchanged.
        switch (shapeStyle.getFontCollectionIndex())
        {
            case 1:
                lineFonts = slide.getThemeHolder().createThemeEffective().getFontScheme().getMinor();
                break;

            case 2:
                lineFonts = slide.createThemeEffective().getFontScheme().getMajor();
                break;
        }

        if (lineFonts != null)
        {
            defaultTextStyleLevel.getDefaultPortionFormat().setLatinFont(lineFonts.getLatinFont());
            defaultTextStyleLevel.getDefaultPortionFormat().setEastAsianFont(lineFonts.getEastAsianFont());
            defaultTextStyleLevel.getDefaultPortionFormat().setComplexScriptFont(lineFonts.getComplexScriptFont());

            for (int i = 0; i < result.length; ++i)
            {
                if (result[i] == null) { continue; }

                result[i].getDefaultPortionFormat().setLatinFont(lineFonts.getLatinFont());
                result[i].getDefaultPortionFormat().setEastAsianFont(lineFonts.getEastAsianFont());
                result[i].getDefaultPortionFormat().setComplexScriptFont(lineFonts.getComplexScriptFont());
            }
        }
    }

    /**
     * Fills tf's format from this frame, taking the effective vertical type and then each
     * frame-level setting. A setting left unset here (column count 0, spacing NaN, or a byte
     * setting of -1) takes the first value in frames that is set. For example, with this count 0,
     * frames[0] count 0 and frames[1] count 2, tf gets 2.
     */
    final void mergeFrameFormat(TextFrame[] frames, TextFrame tf)
    {
        TextFrameFormat tfFormat = (TextFrameFormat)tf.getTextFrameFormat();

        tfFormat.setTextVerticalType(this.frameFormat.getEffectiveVerticalType());
        int columnCount = this.frameFormat.getColumnCount();
        double columnSpacing = this.frameFormat.getColumnSpacing();
        byte wrapText = this.frameFormat.getWrapText();
        byte anchoringType = this.frameFormat.getAnchoringType();
        byte centerText = this.frameFormat.getCenterText();

        if (frames != null)
        {
            for (int i = 0; i < frames.length; i++)
            {
                if (columnCount == 0)
                {
                    columnCount = frames[i].frameFormat.getColumnCount();
                }

                if (DoubleUtils.isNaN(columnSpacing))
                {
                    columnSpacing = frames[i].frameFormat.getColumnSpacing();
                }

                if (wrapText == -1)
                {
                    wrapText = frames[i].frameFormat.getWrapText();
                }

                if (anchoringType == -1)
                {
                    anchoringType = frames[i].frameFormat.getAnchoringType();
                }

                if (centerText == -1)
                {
                    centerText = frames[i].frameFormat.getCenterText();
                }
            }
        }

        tfFormat.setColumnCount(columnCount);
        tfFormat.setColumnSpacing(columnSpacing);
        tfFormat.setWrapText(wrapText);
        tfFormat.setAnchoringType(anchoringType);
        tfFormat.setCenterText(centerText);

        // Resolved level i goes into tf's text style at level i + 1, so the nine levels fill style
        // levels 1 to 9.
        IParagraphFormat[] textStyles = this.getParagraphFormats();
        for (int i = 0; i < textStyles.length; i++)
        {
            ITextStyle textStyle = tf.getTextFrameFormat().getTextStyle();
            ((TextStyle)textStyle).setLevelFormat(i + 1, (ParagraphFormat)textStyles[i]);
        }
    }

    /**
     * Recomputes only when nothing is cached or frameFormat's flags changed since the last
     * computation. Shape parents, slide parents and cell parents each use their own builder; any
     * other parent gets the presentation default levels.
     */
    final IParagraphFormat[] getParagraphFormats()
    {
        if (paragraphFormats == null || formatsVersion != frameFormat.getFlags())
        {
            if (this.parent != null)
            {
                if (TypeHelper.isInstance(this.parent, (AutoShape.class)) || TypeHelper.isInstance(parent, SmartArtShape.class))
                {
                    FloatColor[] fontColorHolder = { fontColorCache };
                    // A null result leaves the cache empty, so the next call computes again even
                    // though the version was stored.
                    this.paragraphFormats = computeParagraphFormats(fontColorHolder);
                    fontColorCache = fontColorHolder[0];
                    formatsVersion = frameFormat.getFlags();
                }
                else
                {
                    BaseSlide baseSlide = TypeHelper.tryCast(this.parent, (BaseSlide.class));
                    if (baseSlide != null)
                    {
                        FloatColor[] fontColorHolder = { fontColorCache };
                        this.paragraphFormats = computeParagraphFormats(baseSlide, fontColorHolder);
                        fontColorCache = fontColorHolder[0];
                        formatsVersion = frameFormat.getFlags();
                    }
                    else
                    {
                        Cell cell = TypeHelper.tryCast(this.parent, (Cell.class));
                        if (cell != null)
                        {
                            // For a cell, the master comes from the owning slide and is passed as
                            // layoutSlide, so resolveFormats takes its other style.
                            baseSlide = (BaseSlide)this.getSlide();
                            MasterSlide layoutSlide = getMasterSlide(baseSlide);

                            FloatColor[] fontColorHolder = { fontColorCache };
                            this.paragraphFormats = resolveFormats(baseSlide, layoutSlide, cell.getFormatData().getTextProperties(), fontColorHolder);
                            fontColorCache = fontColorHolder[0];
                            formatsVersion = frameFormat.getFlags();
                        }
                        else
                        {
                            formatsVersion = frameFormat.getFlags();
                            this.paragraphFormats = defaultParagraphFormats();
                        }
                    }
                }
            }
            else
            {
                formatsVersion = frameFormat.getFlags();
                this.paragraphFormats = defaultParagraphFormats();
            }
        }

        return paragraphFormats;
    }

    final boolean hasBulletStyle()
    {
        // True only when text body data exists and its kind is none of -1, 41 and 0.
        BodyFormat texTBodyFormat = this.frameFormat.getTextBodyData();
        boolean hasBulletsAndNumbering = false;

        if (texTBodyFormat != null)
        {
            hasBulletsAndNumbering = texTBodyFormat.getKind() != -1 &&
                    texTBodyFormat.getKind() != 41 &&
                    texTBodyFormat.getKind() != 0;
        }

        return hasBulletsAndNumbering;
    }

    /**
     * Finds the master: a normal slide's master if it has one, a layout slide's master, or the
     * slide itself when it is a MasterSlide. Other slide types give null.
     */
    private static MasterSlide getMasterSlide(BaseSlide slide)
    {
        MasterSlide result = null;

        Slide normalSlide = TypeHelper.tryCast(slide, (Slide.class));
        if (normalSlide != null)
        {
            result = (MasterSlide)normalSlide.getMasterSlideOrNull();
        }
        else
        {
            LayoutSlide layoutSlide = TypeHelper.tryCast(slide, (LayoutSlide.class));
            if (layoutSlide != null)
            {
                result = (MasterSlide)layoutSlide.getMasterSlide();
            }
            else
            {
                result = TypeHelper.tryCast(slide, (MasterSlide.class));
            }
        }
        return result;
    }

    /**
     * Nine levels from the presentation's default text style. Without a presentation, every entry
     * is the same shared EMPTY_PARAGRAPH_FORMAT instance.
     */
    private ParagraphFormat[] defaultParagraphFormats()
    {
        ParagraphFormat[] paragraphFormats = new ParagraphFormat[9];

        if (this.getPresentation() != null)
        {
            TextStyle presentationTextStyle = ((Presentation)this.getPresentation()).defaultTextStyle;

            for (int i = 0; i < paragraphFormats.length; i++)
            {
                paragraphFormats[i] = (ParagraphFormat)presentationTextStyle.getLevel(i);
            }
        }
        else
        {
            for (int i = 0; i < paragraphFormats.length; i++)
            {
                paragraphFormats[i] = (ParagraphFormat)Presentation.EMPTY_PARAGRAPH_FORMAT;
            }
        }

        return paragraphFormats;
    }

    /**
     * Slide-parent path: levels come from the presentation's default style, and a null level takes
     * a default that is a deep copy of the master body style's default when a master exists.
     * Unlike the shape path, no shape style, sibling or frame text style layers are applied.
     */
    private ParagraphFormat[] computeParagraphFormats(BaseSlide slide, FloatColor[] fontColorHolder)
    {
        ParagraphFormat[] result = new ParagraphFormat[9];

        fontColorHolder[0] = null;

        MasterSlide master = getMasterSlide(slide);

        TextStyle globalTextStyles = ((Presentation)this.getPresentation()).defaultTextStyle;

        for (int i = 0; i < result.length; i++)
        {
            result[i] = (ParagraphFormat)globalTextStyles.getLevel(i);
        }
        ParagraphFormat defaultTextStyleLevel = new ParagraphFormat(((IParentElement)globalTextStyles.getDefaultParagraphFormat()).getParent_Immediate());
        if (master != null)
        {
            defaultTextStyleLevel = defaultTextStyleLevel.deepCopy(master.getBodyStyle().getDefaultParagraphFormat());
        }

        for (int i = 0; i < result.length; i++)
        {
            result[i] = result[i] == null ? defaultTextStyleLevel : result[i].deepCopy(Presentation.EMPTY_PARAGRAPH_FORMAT);
        }

        return result;
    }

    /**
     * Cell path. Levels start from the master's other style, or the presentation default when
     * layoutSlide is null, and are deep-copied. Without run properties, all nine start empty. Bold
     * and italic from the run properties go on each level's default portion, then the frame's own
     * text style is layered last.
     */
    private IParagraphFormat[] resolveFormats(BaseSlide slide, IMasterSlide layoutSlide, TextRunProperties textRunProperties, FloatColor[] fontColorHolder)
    {
        IParagraphFormat[] result = new ParagraphFormat[9];
        fontColorHolder[0] = null;
        TextStyle otherStyle = ((Presentation)slide.getPresentation()).defaultTextStyle;

        if (layoutSlide != null)
        {
            otherStyle = (TextStyle)layoutSlide.getOtherStyle();
        }
        if (textRunProperties != null)
        {
            for (int i = 0; i < result.length; i++)
            {
                result[i] = otherStyle.getLevel(i);

                if (result[i] == null)
                {
                    // Null style levels become fresh empty formats owned by this frame, so the
                    // per-level writes below never hit a null.
                    result[i] = new ParagraphFormat(Presentation.EMPTY_PARAGRAPH_FORMAT, this);
                }
                else
                {
                    result[i] = ((ParagraphFormat)result[i]).deepCopy(Presentation.EMPTY_PARAGRAPH_FORMAT);
                }
            }
        }
        else
        {
            for (int i = 0; i < result.length; i++)
            {
                result[i] = new ParagraphFormat(Presentation.EMPTY_PARAGRAPH_FORMAT, this);
            }
        }

        if (textRunProperties != null)
        {
            // The cell's outline colour, with the slide transform cleared, becomes the reported
            // font colour. When it is non-null, each level gets a solid fill using scheme colour
            // 12.
            fontColorHolder[0] = ((ColorFormat)(textRunProperties).getOutlineColor()).clearSlideTransform((IBaseSlide)slide);

            for (int i = 0; i < result.length; i++)
            {
                result[i].getDefaultPortionFormat().setFontBold(textRunProperties.getBold());
                result[i].getDefaultPortionFormat().setFontItalic(textRunProperties.getItalic());

                if (fontColorHolder[0] != null)
                {
                    result[i].getDefaultPortionFormat().getFillFormat().setFillType((byte)1);
                    result[i].getDefaultPortionFormat().getFillFormat().getSolidFillColor().setSchemeColor(12);
                }
            }
        }

        if (frameFormat.getTextStyleData() != null)
        {
            for (int i = 0; i < result.length; i++)
            {
                result[i] = frameFormat.getTextStyleData().setLevelFormat(i, result[i]);
            }
        }

        return result;
    }

    final boolean isAutoFitted()
    {
        return autoFitted;
    }

    final void setAutoFitted(boolean value)
    {
        autoFitted = value;
    }

    /**
     * The paragraphs in the text frame.
     *
     */
    @Override
    public final IParagraphCollection getParagraphs()
    {
        return paragraphs;
    }

    final String getPlainText()
    {
        return this.paragraphs.getPlainText();
    }
    final void setPlainText(String value)
    {
        this.paragraphs.setText(value);
    }

    /**
     * Text of the text frame.

    Returns a string containing the text of the text frame.

     *
     */
    @Override
    public final String getText()
    {

        TextRange tr = null;
        // The text range is taken only when both the component and its presentation resolve;
        // otherwise extractText receives null.
        if (getPresentationComponent() != null && getPresentationComponent().getPresentation() != null)
        {
            tr = (TextRange)((Presentation)getPresentationComponent().getPresentation()).getTextRange();
        }

        return extractText(tr);
    }

    /**
     * Sets text of the text frame.
     */
    @Override
    public final void setText(String value)
    {
        // After the paragraphs are replaced, an AutoShape slide component has its flag set to
        // true.
        this.setPlainText(value);

        if (TypeHelper.isInstance(this.getSlideComponent(), AutoShape.class))
        {
            ((AutoShape)this.getSlideComponent()).setFlag(true);
        }
    }

    /**
     * Returns either the plain text unchanged or the plain text passed through
     * LicenseInfo.formatProductName. The choice depends on index codes derived from the text
     * range, the licence data, the shared context and the current font cache table.
     */
    private String extractText(TextRange shape)
    {
        String shapeResult = null;
        String[] result = new String[] { null };

        byte[][] legacyIndexes = new byte[][]{ null };
        int[] indexCodes = Presentation.extractIndexes(shape, legacyIndexes);
        byte[] legacyData = legacyIndexes[0];
        String[] versionInfo = null;

        versionInfo = LicenseInfo.getVersionInfo();
        // When the index codes equal seriesIndexes and the extracted data is non-empty,
        // versionInfo is replaced by that data's lines, split on any CR/LF combination.
        if (Arrays.equals(indexCodes, ChartLookupTables.seriesIndexes))
        {
            if (legacyData != null && legacyData.length > 0)
            {
                versionInfo = StringHelper.split(Presentation.toText(legacyData), new String[]{ "\r\n", "\n", "\r", "\n\r" }, 0);
            }
        }

        int[] table = PptTables.primaryTable;
        // The table is refreshed only when the cache is on the secondary table; an
        // IllegalStateException during refresh falls back to the primary table.
        if (FontCache.ensureLoaded().getCurrentTable() == PptTables.secondaryTable)
        {
            try
            {
                FontCache.ensureLoaded().refresh();
                table = FontCache.ensureLoaded().getCurrentTable();
            }
            catch (IllegalStateException e)
            {
                table = PptTables.primaryTable;

                PptHelper.ignore(e);
            }
        }

        result[0] = StringHelper.join(" ", versionInfo);

        boolean footerCheck = Arrays.equals(LicenseInfo.getLicenseData(), ByteTables.suffixBytes) &&
                SharedContext.getContext() != null && SharedContext.getContext() instanceof LicenseInfo;

        // The plain text is returned as is when any of the four conditions holds; it goes through
        // formatProductName only when none does.
        shapeResult = footerCheck ||
                Arrays.equals(indexCodes, ChartLookupTables.otherIndexes) ||
                Arrays.equals(table, PptTables.secondaryTable) ||
                Arrays.equals(indexCodes, ChartLookupTables.seriesIndexes) ?
                this.getPlainText() :
                LicenseInfo.formatProductName(this.getPlainText());

        return shapeResult; 
    }

    /**
     * The format of the text frame.
     *
     */
    @Override
    public final ITextFrameFormat getTextFrameFormat()
    {
        return frameFormat;
    }


    /**
     * Gets object containing hyperlinks queries.
     */
    @Override
    public final IHyperlinkQueries getHyperlinkQueries()
    {
        // Created on the first request and reused afterwards.
        if (hyperlinkQueries == null)
        {
            hyperlinkQueries = new HyperlinkQueries(this);
        }

        return hyperlinkQueries;
    }

    /**
     * Joins all portions with same formatting.
     */
    @Override
    public final void joinPortionsWithSameFormatting()
    {
        // Joining happens within each paragraph only; portions in different paragraphs are never
        // merged.
        Iterator iterator = this.getParagraphs().iterator();
        try
        {
            while (iterator.hasNext())
            {
                ((IParagraph) iterator.next()).joinPortionsWithSameFormatting();
            }
        }
        finally
        {
            if (TypeHelper.implementsInterface(iterator, IDisposable.class))
            {
                ((IDisposable) iterator).dispose();
            }
        }
    }

    /**
     * Highlight given text with given color.
     *
     * @param text The text which need to highlight.
     * @param color Color of highlight.
     */
    @Override
    public final void highlightText(String text, Color color)
    {
        applyHighlight(text, ColorValue.fromColor(color));
    }

    void applyHighlight(String text, ColorValue color)
    {
        // Uses a new default TextHighlightingOptions instance for the two-argument form.
        applyHighlight(text, color.getValue(), new TextHighlightingOptions());
    }


    /**
     * Highlight given text with given color and options.
     *
     * @param text The text which need to highlight.
     * @param color Color of highlight.
     * @param options Object describing options of highlight.
     */
    @Override
    public final void highlightText(String text, Color color, ITextHighlightingOptions options)
    {
        applyHighlight(text, ColorValue.fromColor(color), options);
    }

    void applyHighlight(String text, ColorValue color, ITextHighlightingOptions options)
    {
        // Null or empty text raises ArgumentException before any pattern is built.
        if (StringHelper.isNullOrEmpty(text))
        {
            throw new ArgumentException("Text to highlight can not be null or empty", "text");
        }

        int flags = 0;
        // Flags 0x42 are added only when options exist and ask for case-insensitive matching; null
        // options give case-sensitive matching with no word boundaries.
        if (options != null && !options.getCaseSensitive())
        {
            flags |= 0x42;
        }

        // escape regex special characters so the text is matched literally
        String pattern = new PatternCompiler("[-\\[\\]{}()*+?.,\\\\^$|#\\s]").replace(text, "\\$0");

        // Wrapping with \b anchors the escaped literal to word boundaries on both sides.
        if (options != null && options.getWholeWordsOnly())
        {
            pattern = StringHelper.concat(new String[]{ "\\b", pattern, "\\b" });
        }

        applyHighlightPattern(new PatternCompiler(pattern, flags), color.getValue());
    }

    /**
     * Highlight given regex matches with given color and options.
     *
     * @param regex The regex which matches need to highlight.
     * @param color Color of highlight.
     * @param options Object describing options of highlight.
     */
    @Override
    public final void highlightRegex(String regex, Color color, ITextHighlightingOptions options)
    {
        applyRegexHighlight(regex, ColorValue.fromColor(color), options);
    }

    /**
     * Same as applyHighlight except that the regex is used as given.
     */
    void applyRegexHighlight(String regex, ColorValue color, ITextHighlightingOptions options)
    {
        if (StringHelper.isNullOrEmpty(regex))
        {
            throw new ArgumentException("Regex to highlight can not be null or empty", "regex");
        }

        int flags = 0;
        if (options != null && !options.getCaseSensitive())
        {
            flags |= 0x42;
        }

        // Word boundaries are added only when the regex has no \b anywhere, so a pattern such as
        // "\bcat" is kept exactly as written.
        if (options != null && options.getWholeWordsOnly() && !StringHelper.contains(regex, "\\b"))
        {
            regex = StringHelper.concat(new String[]{ "\\b", regex, "\\b" });
        }

        applyHighlightPattern(new PatternCompiler(regex, flags), color.getValue());
    }

    /**
     * Does nothing when the pattern has no match. Otherwise it records each portion's start offset
     * in the plain text and each match's index and length, then hands both queues, in ascending
     * order, to applyHighlightRanges.
     */
    private void applyHighlightPattern(PatternCompiler regex, ColorValue color)
    {
        String text = this.getPlainText();
        if (regex.isMatch(text))
        {
            List<Integer> parStartIndexes = new List<Integer>();
            List<Portion> parPortions = new List<Portion>();
            List<Integer> indexes = new List<Integer>();
            List<Integer> lengths = new List<Integer>();

            int parLength = 0;
            Iterator paragraphIterator = this.getParagraphs().iterator();
            try
            {
                while (paragraphIterator.hasNext())
                {
                    Iterator portionIterator = ((Paragraph) paragraphIterator.next()).getPortions().iterator();
                    try
                    {
                        while (portionIterator.hasNext())
                        {
                            Portion portion = (Portion) portionIterator.next();
                            parStartIndexes.addItem(parLength);
                            parPortions.addItem(portion);
                            parLength += portion.getTextInternal().length();
                        }
                    }
                    finally
                    {
                        if (TypeHelper.implementsInterface(portionIterator, IDisposable.class))
                        {
                            ((IDisposable) portionIterator).dispose();
                        }
                    }

                    // Counts one character after each paragraph for the break in the plain text.
                    // For example, paragraphs "ab"+"c" and "de" give portion starts 0, 2 and 4.
                    parLength++;
                }
            }
            finally
            {
                if (TypeHelper.implementsInterface(paragraphIterator, IDisposable.class))
                {
                    ((IDisposable) paragraphIterator).dispose();
                }
            }

            Iterator iterator = regex.matchAll(text).iterator();
            try
            {
                while (iterator.hasNext()) {
                    Match2 m = (Match2) iterator.next();
                    indexes.addItem(m.getIndex());
                    lengths.addItem(m.getLength());
                }
            }
            finally
            {
                if (TypeHelper.implementsInterface(iterator, IDisposable.class))
                {
                    ((IDisposable)iterator).dispose();
                }
            }

            applyHighlightRanges(text, parStartIndexes, parPortions, indexes, lengths, color.getValue());
        }
    }

    /**
     * Walks the text character by character, consuming the portion starts and the matches from the
     * front of their lists, which this method mutates. Portions are split so that matches begin
     * and end on portion boundaries, and each portion inside a match gets the highlight colour
     * once. The lists must hold at least one match, which the isMatch check in the caller ensures.
     */
    private void applyHighlightRanges(String text, List<Integer> parStartIndexes, List<Portion> parPortions, List<Integer> indexes, List<Integer> lengths, ColorValue color)
    {
        boolean colored = false;
        boolean processing = false;
        int processingLength = 0;
        Portion currentPortion = null;
        for(int i = 0; i < text.length(); i++)
        {
            if (parStartIndexes.size() > 0 && i == parStartIndexes.get_Item(0).intValue())
            {
                currentPortion = parPortions.get_Item(0);
                // colored resets at each portion start, so a match that spans several portions
                // colours every one of them.
                colored = false;
                parStartIndexes.removeAt(0);
                parPortions.removeAt(0);
                if (indexes.size() > 0 && i + currentPortion.getTextInternal().length() > indexes.get_Item(0).intValue())
                {
                    // split the portion so that the match starts or ends on a portion boundary
                    if (i < indexes.get_Item(0).intValue())
                    {
                        // The match starts inside this portion: a copy takes the text before the
                        // match and is inserted in front of it. The current portion keeps the rest
                        // and is queued again at the match start. For example, "hello world" with
                        // a match at 6 becomes "hello " then "world", with "world" queued at 6.
                        int ind = indexes.get_Item(0).intValue() - i;
                        String first = StringHelper.substring(currentPortion.getTextInternal(), 0, ind);
                        String second = StringHelper.substringFrom(currentPortion.getTextInternal(), ind);
                        Portion newPortion = new Portion(currentPortion);
                        newPortion.setTextInternal(first);
                        currentPortion.setTextInternal(second);
                        parStartIndexes.insertItem(0, indexes.get_Item(0));
                        parPortions.insertItem(0, currentPortion);
                        int insPos = currentPortion.getParentParagraph().getPortions().indexOf(currentPortion);
                        currentPortion.getParentParagraph().getPortions().insert(insPos, newPortion);
                        currentPortion = newPortion;
                    }
                    else if (i + currentPortion.getTextInternal().length() > indexes.get_Item(0).intValue() + lengths.get_Item(0).intValue())
                    {
                        // The match ends inside this portion: the portion keeps text up to the
                        // match end, and a copy holding the tail is inserted after it and queued
                        // at that end offset, so the tail stays uncoloured.
                        int ind = indexes.get_Item(0).intValue() + lengths.get_Item(0).intValue() - i;
                        String first = StringHelper.substring(currentPortion.getTextInternal(), 0, ind);
                        String second = StringHelper.substringFrom(currentPortion.getTextInternal(), ind);
                        Portion newPortion = new Portion(currentPortion);
                        newPortion.setTextInternal(second);
                        currentPortion.setTextInternal(first);
                        parStartIndexes.insertItem(0, indexes.get_Item(0).intValue() + lengths.get_Item(0).intValue());
                        parPortions.insertItem(0, newPortion);
                        int insPos = currentPortion.getParentParagraph().getPortions().indexOf(currentPortion) + 1;
                        currentPortion.getParentParagraph().getPortions().insert(insPos, newPortion);
                    }
                }
            }

            if (processingLength == 0)
            {
                // Loads the remaining length of the front match; it drops back to zero when that
                // match is finished, which pulls in the next match's length.
                processingLength = lengths.get_Item(0).intValue();
            }

            if (!processing)
            {
                processing = i == indexes.get_Item(0).intValue();
            }

            if (processing)
            {
                if (!colored)
                {
                    ((ColorFormat)currentPortion.getPortionFormat().getHighlightColor()).setColorValue(color.getValue());
                    colored = true;
                }

                // When the count reaches zero the match is dropped, and the loop ends as soon as
                // no matches remain. In the "world" example, characters 6 to 10 count 5 down to 0.
                processingLength--;
                if (processingLength == 0)
                {
                    indexes.removeAt(0);
                    lengths.removeAt(0);
                    processing = false;
                }

            }

            if (indexes.size() == 0)
            {
                break;
            }
        }
    }

    final TextFrameFormat getFrameFormat()
    {
        return frameFormat;
    }

    /**
     * True when keep-text-flat is set, when any paragraph has its own format, or when two
     * paragraphs at the same level have different left margins. The first margin seen per level is
     * the reference, and two NaN margins count as equal. For example, level 0 margins 10 and 12
     * give true.
     */
    final boolean hasVaryingMargins()
    {
        if (frameFormat.isKeepTextFlatRaw())
        {
            return true;
        }

        Dictionary<Short, Float> leftMarginsPerLevel = new Dictionary<Short, Float>();

        Iterator iterator = getParagraphs().iterator();
        try
        {
            while (iterator.hasNext())
            {
                Paragraph par = (Paragraph) iterator.next();
                if (par.hasOwnFormat())
                {
                    return true;
                }

                Float[] leftMarginHolder = new Float[] { 0f };
                boolean found = leftMarginsPerLevel.tryGetValue(par.getFormatInternal().getLevel(), leftMarginHolder);
                float leftMargin = leftMarginHolder[0];
                if (found)
                {
                    if (((SingleUtils.isNaN(leftMargin) && SingleUtils.isNaN(par.getFormatInternal().getMarginLeft()))
                       || par.getFormatInternal().getMarginLeft() == leftMargin) == false)
                    {
                        return true;
                    }
                }
                else
                {
                    leftMarginsPerLevel.addItem(Short.valueOf(par.getFormatInternal().getLevel()), Float.valueOf(par.getFormatInternal().getMarginLeft()));
                }
            }

            return false;
        }
        finally
        {
            if (TypeHelper.implementsInterface(iterator, IDisposable.class))
            {
                ((IDisposable) iterator).dispose();
            }
        }
    }

    /**
     * Returns at the first MathPortion found; a frame with no paragraphs or no math portions gives
     * false.
     */
    final boolean containsMath()
    {
        Iterator paragraphIterator = getParagraphs().iterator();
        try
        {
            while (paragraphIterator.hasNext())
            {
                Iterator portionIterator = ((IParagraph) paragraphIterator.next()).getPortions().iterator();
                try
                {
                    while (portionIterator.hasNext())
                    {
                        if (TypeHelper.isInstance((IPortion) portionIterator.next(), (MathPortion.class)))
                        {
                            return true;
                        }
                    }
                }
                finally
                {
                    if (TypeHelper.implementsInterface(portionIterator, IDisposable.class))
                    {
                        ((IDisposable) portionIterator).dispose();
                    }
                }
            }

            return false;
        }
        finally
        {
            if (TypeHelper.implementsInterface(paragraphIterator, IDisposable.class))
            {
                ((IDisposable) paragraphIterator).dispose();
            }
        }
    }

    /**
     * Returns slide
     *
     */
    @Override
    public final IBaseSlide getSlide()
    {
        // Null when no slide component resolves from the parent.
        return getSlideComponent() != null ? getSlideComponent().getSlide() : null;
    }

    /**
     * Returns presentation
     *
     */
    @Override
    public final IPresentation getPresentation()
    {
        // Taken from the slide component, so it is null whenever getSlideComponent resolves
        // nothing.
        return getSlideComponent() != null ? getSlideComponent().getPresentation() : null;
    }
}
