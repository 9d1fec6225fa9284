/*
 * Resolves the formatting a paragraph actually uses. Each property starts as an unset marker, -1
 * or NaN. It is filled by copying an inherited effective format, and then overlaid with whatever a
 * local ParagraphFormat sets. Constructors run hasThemeChanged, then copyFrom, then applyFormat,
 * so inherited values come first and local values win. Each instance owns a bullet format and a
 * default portion format built from the same sources, and applySlideData and applySlide pass slide
 * context down to them. loadFrom reruns the whole resolution, adding theme or table-cell fonts
 * found by resolveFonts, and isSameAs compares every property, tab stop and sub-format.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.slides.Collections.Generic.SortedList;
import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

final class EffectiveParagraphFormat extends ShapeStyleBase implements IParagraphFormatEffectiveData, IPathSource 
{
    /**
     * Every constructor binds a new bullet format to this instance; createDefault replaces it with
     * the instance returned by EffectiveBulletFormat.hasFontSchemeChanged().
     */
    EffectiveBulletFormat bulletFormat;
    /**
     * -1 means no depth has been set; applyFormat only overwrites it with a value other than -1.
     */
    short depth;
    int alignment;
    float spaceWithin;
    float spaceBefore;
    float spaceAfter;
    /**
     * The byte flags are -1 when unset and 1 when on; their getters test for exactly 1, so an
     * unset flag reads as false.
     */
    byte eastAsianLineBreak;
    byte rightToLeft;
    byte latinLineBreak;
    byte hangingPunctuation;
    /**
     * Float properties hold NaN while unset, as placed by hasThemeChanged.
     */
    float marginLeft;
    float marginRight;
    float indent;
    float defaultTabSize;
    /**
     * Keyed by tab position, so getTabs returns stops in ascending position order; copyFrom and
     * applyFormat both rebuild the keys from each stop's own position.
     */
    SortedList<Double, TabStop> tabs;
    int fontAlignment;
    final EffectivePortionFormat2 defaultPortionFormat;

    /**
     * Built once at class initialisation and returned to every caller by resolveFromParent when a
     * format has no parent, so all such callers share this one instance.
     */
    static final EffectiveParagraphFormat DEFAULT = createDefault(EffectivePortionFormat2.createDefault());

    /**
     * localData may be null, as createDefault and EMPTY pass; a null defaultPortionFormat is
     * replaced by a fresh one bound to this instance.
     */
    EffectiveParagraphFormat(ParagraphFormat localData, EffectivePortionFormat2 defaultPortionFormat) 
    {
        super(localData);

        this.bulletFormat = new EffectiveBulletFormat(this);

        // Must run before any property is read, because it also allocates the tabs list that
        // copyFrom and applyFormat clear and fill.
        hasThemeChanged();

        if (defaultPortionFormat == null)
            defaultPortionFormat = new EffectivePortionFormat2(this);

        this.defaultPortionFormat = defaultPortionFormat;
    }

    /**
     * The int argument only tells this overload apart from the one taking a default portion
     * format. A null copyFrom yields a format with every property unset.
     */
    EffectiveParagraphFormat(ParagraphFormat localParant, EffectiveParagraphFormat copyFrom, int dummy) 
    {
        super(localParant);

        // Allocates tabs before copyFrom calls tabs.clear(); without it that call would fail on a
        // null list.
        hasThemeChanged();

        if (copyFrom != null) 
        {
            this.bulletFormat = new EffectiveBulletFormat(this, copyFrom.bulletFormat);

            copyFrom(copyFrom);

            this.defaultPortionFormat = new EffectivePortionFormat2(this, copyFrom.defaultPortionFormat);
        } 
        else 
        {
            this.defaultPortionFormat = new EffectivePortionFormat2(this);
            this.bulletFormat = new EffectiveBulletFormat(this);
        }
    }

    /**
     * Starts from the parent style with every property unset, then overlays the local paragraph
     * settings. The default portion format is seeded from the local portion format.
     */
    EffectiveParagraphFormat(TextStyleEffectiveData parent, ParagraphFormat localData) 
    {
        super(parent);

        bulletFormat = new EffectiveBulletFormat(this);

        hasThemeChanged();

        defaultPortionFormat = new EffectivePortionFormat2(this, localData.getPortionFormatInternal());

        applyFormat(localData);
    }

    EffectiveParagraphFormat(TextStyleEffectiveData parent, EffectiveParagraphFormat copyFrom, int dummy) 
    {
        super(parent);

        hasThemeChanged();

        this.bulletFormat = new EffectiveBulletFormat(this, copyFrom.bulletFormat);

        copyFrom(copyFrom);

        defaultPortionFormat = new EffectivePortionFormat2(this, copyFrom.defaultPortionFormat);
    }

    /**
     * Copies the inherited values, builds the default portion format from both the inherited and
     * the local portion formats, and then applies the local paragraph settings last so they take
     * precedence.
     */
    EffectiveParagraphFormat(TextStyleEffectiveData parent, EffectiveParagraphFormat copyFrom, ParagraphFormat localData) 
    {
        super(parent);

        hasThemeChanged();

        this.bulletFormat = new EffectiveBulletFormat(this, copyFrom.bulletFormat);

        copyFrom(copyFrom);

        defaultPortionFormat = new EffectivePortionFormat2(this, copyFrom.defaultPortionFormat, localData.getPortionFormatInternal());

        applyFormat(localData);
    }

    /**
     * Resets every scalar property to its unset marker and replaces tabs with a new empty list;
     * the bullet format and default portion format are left untouched.
     */
    final void hasThemeChanged() 
    {
        depth = -1;
        alignment = -1;
        spaceWithin = Float.NaN;
        spaceBefore = Float.NaN;
        spaceAfter = Float.NaN;
        eastAsianLineBreak = -1;
        rightToLeft = -1;
        latinLineBreak = -1;
        hangingPunctuation = -1;
        marginLeft = Float.NaN;
        marginRight = Float.NaN;
        indent = Float.NaN;
        defaultTabSize = Float.NaN;
        tabs = new SortedList<Double, TabStop>();
        fontAlignment = -1;
    }

    @Override
    public final NumberingLevel getPath() 
    {
        return bulletFormat;
    }

    @Override
    public final short getFlags() 
    {
        return depth;
    }

    @Override
    public final IBulletFormatEffectiveData getBullet() 
    {
        return bulletFormat;
    }

    @Override
    public final short getDepth() 
    {
        return depth;
    }

    @Override
    public final int getAlignment() 
    {
        return alignment;
    }

    final float hasFontSchemeChanged() 
    {
        return spaceWithin;
    }

    /**
     * When the paragraph's frame has autofit type 1 and spaceWithin is non-negative, the frame's
     * rotation value times 100 is subtracted and the result clamped at 0. For example, 100 with a
     * rotation value of 0.2 gives 80, and with 1.5 gives 0. NaN and negative values fail the >= 0
     * test and are returned as stored, as they are when there is no local data or the owner is not
     * a Paragraph.
     */
    @Override
    public final float getSpaceWithin() 
    {
        if (getLocalData() == null)
            return spaceWithin;

        Paragraph p = TypeHelper.castTo(((ParagraphFormat)getLocalData()).getParent_ISlideComponent(), Paragraph.class);

        if (p != null && spaceWithin >= 0)
        {
            TextFrameEffectiveFormat frameFormat = p.getParentCollection().getParentTextFrame().getTextFrameFormatImpl().getEffectiveData();

            if (frameFormat.getAutofitType() == 1)
            {
                float rotationValue = frameFormat.getRotationValue();

                return PptHelper.clampFloat(spaceWithin - rotationValue * 100, 0f, Float.POSITIVE_INFINITY);
            }
        }

        return spaceWithin;
    }

    @Override
    public final float getSpaceBefore() 
    {
        return spaceBefore;
    }

    @Override
    public final float getSpaceAfter() 
    {
        return spaceAfter;
    }

    @Override
    public final boolean getEastAsianLineBreak() 
    {
        return eastAsianLineBreak == 1;
    }

    @Override
    public final boolean getRightToLeft() 
    {
        return rightToLeft == 1;
    }

    @Override
    public final boolean getLatinLineBreak() 
    {
        return latinLineBreak == 1;
    }

    @Override
    public final boolean getHangingPunctuation() 
    {
        return hangingPunctuation == 1;
    }

    @Override
    public final float getMarginLeft() 
    {
        return marginLeft;
    }

    @Override
    public final float getMarginRight() 
    {
        return marginRight;
    }

    @Override
    public final float getIndent() 
    {
        return indent;
    }

    @Override
    public final float getDefaultTabSize() 
    {
        return defaultTabSize;
    }

    @Override
    public final ITabEffectiveData[] getTabs() 
    {
        // Builds a new array on each call, copying the stops in key order.
        ITabEffectiveData[] arr = new ITabEffectiveData[tabs.size()];

        for (int i = 0; i < tabs.size(); i++)
            arr[i] = tabs.getValues().get_Item(i);

        return arr;
    }

    @Override
    public final int getFontAlignment() 
    {
        return fontAlignment;
    }

    @Override
    public final IPortionFormatEffectiveData getDefaultPortionFormat() 
    {
        return defaultPortionFormat;
    }

    /**
     * Picks the inherited format by the type of the parent. With no parent it returns DEFAULT. For
     * a Paragraph it uses the frame text style's level, mapping depth 0 or less to level 0 (depth
     * -1 gives level 0, depth 2 gives level 2). A Field uses its portion's paragraph format, and
     * an IFormattedTextContainer uses its text format's paragraph format. Any other parent type
     * throws NotImplementedException.
     */
    static EffectiveParagraphFormat resolveFromParent(ParagraphFormat paragraphFormat) 
    {
        IPresentationComponent parent = paragraphFormat.getParent_IPresentationComponent();

        if (parent == null)
            return DEFAULT;

        if (TypeHelper.isInstanceOf(parent, Paragraph.class)) 
        {
            Paragraph paragraph = (Paragraph) parent;
            return (EffectiveParagraphFormat) ((TextStyle) paragraph.getParentCollection().getParentTextFrame().getTextFrameFormat().getTextStyle()).getEffective().getLevel(paragraph.getParagraphFormat().getDepth() > 0 ? paragraph.getParagraphFormat().getDepth() : 0);
        } 
        else if (TypeHelper.isInstanceOf(parent, Field.class)) 
        {
            Field field = (Field) parent;
            return field.getPortion().getParentParagraph().getParagraphFormatInternal().getEffectiveFormat();

        } 
        else if (TypeHelper.isInstanceOf(parent, IFormattedTextContainer.class)) 
        {
            IFormattedTextContainer container = (IFormattedTextContainer) parent;
            return ((ParagraphFormat) container.getTextFormat().getParagraphFormat()).getEffectiveFormat();
        }

        throw new NotImplementedException();
    }

    /**
     * Constructs with null local data, then overwrites every unset marker with a concrete value:
     * line spacing 100, default tab size 72, everything else 0. The tab list stays empty.
     */
    private static EffectiveParagraphFormat createDefault(EffectivePortionFormat2 fontPortion) 
    {
        EffectiveParagraphFormat returnValue = new EffectiveParagraphFormat(null, fontPortion);

        returnValue.bulletFormat = EffectiveBulletFormat.hasFontSchemeChanged();
        returnValue.depth = 0;
        returnValue.alignment = 0;
        returnValue.spaceWithin = 100;
        returnValue.spaceBefore = 0;
        returnValue.spaceAfter = 0;
        returnValue.eastAsianLineBreak = 0;
        returnValue.rightToLeft = 0;
        returnValue.latinLineBreak = 0;
        returnValue.hangingPunctuation = 0;
        returnValue.marginLeft = 0;
        returnValue.marginRight = 0;
        returnValue.indent = 0;
        returnValue.defaultTabSize = 72;
        returnValue.fontAlignment = 0;

        return returnValue;
    }

    /**
     * Unlike DEFAULT, this keeps every property at its unset marker.
     */
    private static final EffectiveParagraphFormat EMPTY = new EffectiveParagraphFormat((ParagraphFormat) null, null);

    static EffectiveParagraphFormat getEmpty() 
    {
        return EMPTY;
    }

    /**
     * The small and slide variants differ only in the default portion format passed to
     * createDefault.
     */
    static EffectiveParagraphFormat createDefaults() 
    {
        return createDefault(EffectivePortionFormat2.createSmallDefault());
    }

    static EffectiveParagraphFormat createSlideDefaults() 
    {
        return createDefault(EffectivePortionFormat2.createMinorFontDefault());
    }

    /**
     * Copies only the scalar properties and the tab stops. Callers copy the bullet format and
     * default portion format themselves, as the constructors and loadFrom do. Existing tabs are
     * cleared first, so the target ends up with exactly the source's stops, each a new TabStop.
     */
    final void copyFrom(EffectiveParagraphFormat source) 
    {
        this.depth = source.depth;
        this.alignment = source.alignment;
        this.spaceWithin = source.spaceWithin;
        this.spaceBefore = source.spaceBefore;
        this.spaceAfter = source.spaceAfter;
        this.eastAsianLineBreak = source.eastAsianLineBreak;
        this.rightToLeft = source.rightToLeft;
        this.latinLineBreak = source.latinLineBreak;
        this.hangingPunctuation = source.hangingPunctuation;
        this.marginLeft = source.marginLeft;
        this.marginRight = source.marginRight;
        this.indent = source.indent;
        this.defaultTabSize = source.defaultTabSize;

        this.tabs.clear();
        Iterator iterator = source.tabs.iterator();
        try {
            while (iterator.hasNext()) {
                KeyValuePair kvp = (KeyValuePair) iterator.next();
                TabStop tab = new TabStop();
                tab.copyFrom((IMarker) kvp.getValue());
                this.tabs.addItem(Double.valueOf(tab.getPosition()), tab);
            }
        } finally {
            // Disposes the iterator when it implements IDisposable, even if copying throws.
            if (TypeHelper.canCast(iterator, IDisposable.class))
                ((IDisposable) iterator).dispose();
        }

        this.fontAlignment = source.fontAlignment;
    }

    /**
     * Returns true in two cases. The first is when the paragraph's shape has a shape style, the
     * frame's text style has no level for the paragraph's depth, and the style's font collection
     * index is 1 (minor) or 2 (major). The second is when the table cell has an effective style
     * with text run properties. In every other case it returns false.
     */
    static boolean hasEffectiveFont(ParagraphFormat paragraphFormat) 
    {
        Paragraph paragraph = TypeHelper.castTo(paragraphFormat.getParent_IPresentationComponent(), Paragraph.class);
        GeometryShape shp = paragraph == null ? null : TypeHelper.castTo(paragraph.getParentCollection().getParentTextFrame().getParent_Immediate(), GeometryShape.class);
        TextFrame tf = paragraph == null ? null : paragraph.getParentCollection().getParentTextFrame();
        IParagraphFormat lvl = tf == null ? null : tf.getTextFrameFormat().getTextStyle().getLevel(paragraph.getParagraphFormat().getDepth());

        if (shp != null && shp.getShapeStyle() != null && lvl == null) {
            IShapeStyle shapeStyle = shp.getShapeStyle();
            IThemeEffectiveData themeEffective = (paragraphFormat.getSlide()).createThemeEffective();
            IFontsEffectiveData lf = null;
            switch (shapeStyle.getFontCollectionIndex()) {
                case 1:
                    lf = themeEffective.getFontScheme().getMinor();
                    break;
                case 2:
                    lf = themeEffective.getFontScheme().getMajor();
                    break;
            }

            if (lf != null)
                return true;
        }

        if (paragraphFormat.getCell() != null) {
            Cell cell = paragraphFormat.getCell();
            if (cell != null && cell.getStyleEffective() != null && cell.getStyleEffective().getTextRunProperties() != null)
                return true;
        }
        return false;
    }

    /**
     * Returns its two results through single-element arrays. Text run properties from the cell
     * override the shape-style font collection index. Index 1 gives the theme's minor fonts, 2 the
     * major fonts, and any other index leaves minor[0] null. run[0] is null when the cell supplies
     * nothing.
     */
    private void resolveFonts(IFontsEffectiveData[] minor, TextRunProperties[] run) 
    {
        Paragraph paragraph = TypeHelper.castTo(((ParagraphFormat) this.getLocalData()).getParent_IPresentationComponent(), Paragraph.class);
        GeometryShape shp = paragraph == null ? null : TypeHelper.castTo(paragraph.getParentCollection().getParentTextFrame().getParent_Immediate(), GeometryShape.class);
        TextFrame tf = paragraph == null ? null : paragraph.getParentCollection().getParentTextFrame();
        IParagraphFormat lvl = tf == null ? null : tf.getTextFrameFormat().getTextStyle().getLevel(paragraph.getParagraphFormat().getDepth());

        byte fontCollection = 0;

        if (shp != null && shp.getShapeStyle() != null && lvl == null) {
            fontCollection = shp.getShapeStyle().getFontCollectionIndex();
        }

        Cell cell = ((ParagraphFormat) this.getLocalData()).getCell();
        run[0] = null;
        if (cell != null && cell.getStyleEffective() != null) {
            run[0] = cell.getStyleEffective().getTextRunProperties();
            if (run[0] != null)
                fontCollection = run[0].getFontCollectionIndex();
        }

        minor[0] = null;
        if (fontCollection != 0) {
            // The theme is only created when an index was found, so paragraphs without a shape
            // style or cell style never touch the slide theme.
            IThemeEffectiveData themeEffective = ((ParagraphFormat) this.getLocalData()).getSlide().createThemeEffective();

            switch (fontCollection) {
                case 1:
                    minor[0] = themeEffective.getFontScheme().getMinor();
                    break;
                case 2:
                    minor[0] = themeEffective.getFontScheme().getMajor();
                    break;
            }
        }
    }

    /**
     * The steps run in a fixed order: bullet, scalars and default portion copied from the source,
     * then theme or cell fonts, then local portion overrides, then local paragraph overrides, then
     * the bullet fill. Because local values come last, they override theme fonts. The argument
     * must be an EffectiveParagraphFormat.
     */
    void loadFrom(IMarker from, ParagraphFormat localData) 
    {
        EffectiveParagraphFormat source = (EffectiveParagraphFormat) from;

        this.bulletFormat.copyFrom((IMarker) source.bulletFormat);
        this.copyFrom(source);

        this.defaultPortionFormat.copyFrom3(source.defaultPortionFormat);

        IFontsEffectiveData[] tempVar = new IFontsEffectiveData[] { null };
        TextRunProperties[] tempVar2 = new TextRunProperties[] { null };
        resolveFonts(tempVar, tempVar2);
        IFontsEffectiveData minor = tempVar[0];
        TextRunProperties run = tempVar2[0];

        this.defaultPortionFormat.applyFonts(minor, run);

        this.defaultPortionFormat.copyFromFormat(localData.getPortionFormatInternal());

        this.applyFormat(localData);

        this.bulletFormat.applyFill(localData.getBulletFormatInternal());
    }

    /**
     * Overwrites only the properties the local format sets, meaning not -1 and not NaN, so unset
     * local values keep the inherited ones.
     */
    final void applyFormat(ParagraphFormat format) 
    {
        this.bulletFormat.applyFormat(format.getBulletFormatInternal());

        if (format.getLevel() != -1)
            this.depth = format.getLevel();

        if (format.getAlignment() != -1)
            this.alignment = format.getAlignment();

        if (!ObjectUtils.safeEquals(format.getSpaceWithin(), Float.NaN))
            this.spaceWithin = format.getSpaceWithin();

        if (!ObjectUtils.safeEquals(format.getSpaceBefore(), Float.NaN))
            this.spaceBefore = format.getSpaceBefore();

        if (!ObjectUtils.safeEquals(format.getSpaceAfter(), Float.NaN))
            this.spaceAfter = format.getSpaceAfter();

        if (format.getEastAsianLineBreak() != -1)
            this.eastAsianLineBreak = format.getEastAsianLineBreak();

        if (format.getRightToLeft() != -1)
            this.rightToLeft = format.getRightToLeft();

        if (format.getLatinLineBreak() != -1)
            this.latinLineBreak = format.getLatinLineBreak();

        if (format.getHangingPunctuation() != -1)
            this.hangingPunctuation = format.getHangingPunctuation();

        if (!ObjectUtils.safeEquals(format.getMarginLeft(), Float.NaN))
            this.marginLeft = format.getMarginLeft();

        if (!ObjectUtils.safeEquals(format.getMarginRight(), Float.NaN))
            this.marginRight = format.getMarginRight();

        if (!ObjectUtils.safeEquals(format.getIndent(), Float.NaN))
            this.indent = format.getIndent();

        if (!ObjectUtils.safeEquals(format.getDefaultTabSize(), Float.NaN))
            this.defaultTabSize = format.getDefaultTabSize();

        // A non-empty local tab list replaces the inherited stops entirely; an empty one keeps
        // them. For example, inherited stops at 36 and 72 with one local stop at 50 leave only the
        // stop at 50.
        int count = format.getTabCount();

        if (count > 0) 
        {
            this.tabs.clear();

            for (int i = 0; i < format.getTabCount(); i++) 
            {
                TabStop tab = new TabStop((Tab) format.getTabs().get_Item(i));
                this.tabs.addItem(Double.valueOf(tab.getPosition()), tab);
            }
        }

        if (format.getFontAlignment() != -1)
            this.fontAlignment = format.getFontAlignment();
    }

    /**
     * Passes slide data to the bullet format, each tab stop and the default portion format.
     */
    @Override
    void applySlideData(IBaseSlide slide, FillDescriptor spec) 
    {
        this.bulletFormat.applySlideData(slide, spec);

        Iterator iterator = tabs.getValues().iterator();
        try {
            while (iterator.hasNext())
                ((TabStop) iterator.next()).applySlideData(slide, spec);
        } finally {
            if (TypeHelper.canCast(iterator, IDisposable.class))
                ((IDisposable) iterator).dispose();
        }

        this.defaultPortionFormat.applySlideData(slide, spec);
    }

    @Override
    void applySlide(IBaseSlide slide) 
    {
        this.bulletFormat.applySlide(slide);

        this.defaultPortionFormat.applySlide(slide);
    }

    /**
     * Returns false for null and true for the same reference. Otherwise tabs must match key by key
     * in both directions, and then every scalar property, the bullet format and the default
     * portion format must be equal.
     */
    boolean isSameAs(EffectiveParagraphFormat other) 
    {
        if (other == null)
            return false;

        if (ObjectUtils.referenceEquals(this, other))
            return true;

        // Differing tab counts end the comparison before any key lookup.
        if (tabs.size() != other.tabs.size())
            return false;

        Iterator iterator = tabs.getKeys().iterator();
        try {
            while (iterator.hasNext()) 
            {
                double key = TypeHelper.unbox(iterator.next(), double.class).doubleValue();
                if (!other.tabs.containsKey(key) || !tabs.get_Item(key).isEqualTo(other.tabs.get_Item(Double.valueOf(key))))
                    return false;
            }
        } finally {
            if (TypeHelper.canCast(iterator, IDisposable.class))
                ((IDisposable) iterator).dispose();
        }

        Iterator otherIterator = other.tabs.getKeys().iterator();
        try {
            while (otherIterator.hasNext()) 
            {
                double key = TypeHelper.unbox(otherIterator.next(), double.class).doubleValue();
                if (!tabs.containsKey(key) || !other.tabs.get_Item(key).isEqualTo(tabs.get_Item(Double.valueOf(key))))
                    return false;
            }
        } finally {
            if (TypeHelper.canCast(otherIterator, IDisposable.class))
                ((IDisposable) otherIterator).dispose();
        }

        return this.bulletFormat.isSameAs(other.bulletFormat) && this.depth == other.depth && this.alignment == other.alignment && this.spaceWithin == other.spaceWithin && this.spaceBefore == other.spaceBefore && this.spaceAfter == other.spaceAfter && this.eastAsianLineBreak == other.eastAsianLineBreak && this.rightToLeft == other.rightToLeft && this.latinLineBreak == other.latinLineBreak && this.hangingPunctuation == other.hangingPunctuation && this.marginLeft == other.marginLeft && this.marginRight == other.marginRight && this.indent == other.indent && this.defaultTabSize == other.defaultTabSize && this.fontAlignment == other.fontAlignment && this.defaultPortionFormat.equalsFormat(other.defaultPortionFormat);
    }

    /**
     * Passes 0 for the constructor's unused int argument; copyFrom may be null.
     */
    static EffectiveParagraphFormat create(ParagraphFormat localParent, EffectiveParagraphFormat copyFrom) 
    {
        return new EffectiveParagraphFormat(localParent, copyFrom, 0);
    }

    /**
     * other must be an EffectiveParagraphFormat, or the cast throws ClassCastException.
     */
    @Override
    boolean isEqual(FormatBase other) 
    {
        return isSameAs((EffectiveParagraphFormat) other);
    }

    /**
     * localData must be a ParagraphFormat.
     */
    @Override
    void loadFromObject(IMarker other, Object localData) 
    {
        loadFrom(other, (ParagraphFormat) localData);
    }

}
