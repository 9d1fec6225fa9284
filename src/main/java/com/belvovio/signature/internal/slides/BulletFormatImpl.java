/*
 * Holds the bullet settings of one paragraph format: bullet type, character and bullet-font
 * string, font-table index, height, color, picture, hard-font and hard-color flags, and numbering
 * start and style. Scalar settings use -1 (NaN for height) to mean unset, and the merge, apply and
 * default-filling methods test that marker to decide which values to carry between two bullet
 * formats. Setters bump a private counter when they change a value, and getVersion adds it,
 * wrapped to 32 unsigned bits, to the versions of the color, the picture, the first portion's
 * format and the owning paragraph list, so a change in any of them shows. Objects reached through
 * the parent chain are looked up once and cached: the presentation component, its font manager,
 * the owning paragraph and its first portion. applyDefaultParagraphIndentsShifts measures the
 * bullet from font-size tables and writes indent and left margin back into the paragraph format.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.shaded.office.slides.ms.System.EnumFormatter;
import com.belvovio.signature.internal.shaded.office.slides.ms.System.Nullable;
import com.belvovio.signature.internal.shaded.office.slides.ms.System.SingleUtils;
import com.belvovio.signature.internal.shaded.office.slides.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper;
import com.belvovio.signature.internal.c.a.s.internal.core.Debug2;
import com.belvovio.signature.internal.util2.TypeHelper;

final class BulletFormatImpl implements IBulletFormat, NumberingLevel, VersionedPresentationComponent
{

    /**
     * Holds the bullet character as a short (-1 when none) and the bullet-font string; every char
     * and bullet-text accessor reaches it through getText().
     */
    private final BulletCharFormat text;
    /**
     * Supplies the flags that equals compares; nothing else here reads it beyond getFontStore.
     */
    private final BulletStyleHolder fontStore;
    /**
     * Bullet color; its own version feeds getVersion, and getColorType() == -1 marks it as unset
     * in applyTo and fillDefaultsFrom.
     */
    private final ColorFormat color;
    /**
     * Picture bullet image; other pictures are copied into it through setFrom, and getImage() ==
     * null marks it as unset.
     */
    private Picture picture;
    /**
     * Owning paragraph found by getPortion; compared with the cached portion's paragraph to notice
     * when that portion has moved.
     */
    private Paragraph paragraph;
    /**
     * Cached first portion of the owning paragraph, whose format version is folded into
     * getVersion.
     */
    private Portion portion;
    /**
     * Set after getPortion's first search; from then on a new search happens only for a non-null
     * portion whose paragraph changed.
     */
    private boolean portionLoaded;
    /**
     * Local change counter bumped by markModified; only its low 32 bits count in getVersion.
     */
    private long version;

    /**
     * Element this format belongs to and the starting point of every ancestor lookup.
     */
    private IParentElement parent;
    /**
     * Lazily resolved presentation component; see getParent_IPresentationComponent.
     */
    private IPresentationComponent parentComponent;
    /**
     * Font manager of the owning presentation; fontIndex selects one of its entries.
     */
    private FontCache fontTable;
    /**
     * The parent cast to ParagraphFormat; applyDefaultParagraphIndentsShifts reads its owner and
     * writes indent and margin into it.
     */
    private ParagraphFormat paragraphFormat;

    /**
     type of bullet that is applied to a paragraph.
     */
    private byte bulletType;
    /**
     Paragraph hard font property.
     */
    private byte bulletHardFont;
    /**
     Paragraph hard color property.
     */
    private byte bulletHardColor;
    /**
     * Index of the bullet font in fontTable; while it holds no value, getFont returns null.
     */
    private Nullable<Integer> fontIndex = new Nullable<Integer>();
    /**
     Height of the bullet.
     */
    private float height;
    /**
     The value with which a numbered bullet list begins.
     */
    private short numberedBulletStartWith;
    /**
     Style of the numbered bullet.
     */
    private byte numberedBulletStyle;

    /**
     Initializes a new instance of the BulletFormatImpl class.

     @param parent         The parent object.
     @param color          The color.
     @param picture        The picture.
     @param fontStore      The font store.
     @param text           The text.
     */
    BulletFormatImpl(final IParentElement parent, final ColorFormat color, final Picture picture, final BulletStyleHolder fontStore,
                     final BulletCharFormat text)
    {
        // Assigned first because the font-manager lookup at the end of the constructor walks up
        // from the parent.
        this.parent = parent;
        this.color = color;
        this.paragraphFormat = TypeHelper.cast(parent, ParagraphFormat.class);
        this.picture = picture;
        this.fontStore = fontStore;
        this.text = text;

        // In these byte and short fields -1 means not set, and height uses NaN for the same
        // purpose; merge, apply and default filling skip or fill exactly those values.
        this.bulletHardFont = -1;
        this.bulletHardColor = -1;

        this.height = Float.NaN;
        this.bulletType = -1;
        this.numberedBulletStartWith = -1;
        this.numberedBulletStyle = -1;

        // This call goes through getParent_IPresentationComponent, so building the format also
        // fills the parentComponent cache.
        this.fontTable = FontsManagerProvider.getFontsManager(this.getParent_IPresentationComponent());
    }

    /**
     Gets the type of bullet that is applied to a paragraph.

     @return the type of bullet that is applied to a paragraph.
     */
    @Override
    public final byte getType()
    {
        return this.bulletType;
    }

    /**
     Sets the type of bullet that is applied to a paragraph.

     @param value the type of bullet that is applied to a paragraph.
     */
    @Override
    public final void setType(final byte value)
    {
        // Setters compare before writing, so the version counter moves only on a real change;
        // setting the current value leaves getVersion as it was.
        if (this.bulletType != value)
        {
            this.bulletType = value;
            this.markModified();
        }
    }

    /**
     Gets the char for bullet.

     @return the char for bullet.
     */
    @Override
    public final char getChar()
    {
        return (char) getText().getBulletChar();
    }

    /**
     Sets the char for bullet.

     @param value character.
     */
    @Override
    public final void setChar(final char value)
    {
        // The char is narrowed to short for storage and comparison; characters above 0x7FFF are
        // kept as negative shorts and return intact through getChar's cast.
        if (getText().getBulletChar() != (short) value)
        {
            getText().setBulletChar((short) value);
            this.markModified();
        }
    }

    /**
     Gets the bullet text.

     @return the bullet text.
     */
    @Override
    public final String getBulletText()
    {
        // Reads the bullet-font string held by text; setBulletText writes the same field.
        return getText().getBulletFont();
    }

    /**
     * Stores the string in the bullet-font field of text and counts a change only when
     * StringHelper.equals reports a difference.
     */
    public final void setBulletText(String value)
    {
        if (!StringHelper.equals(getText().getBulletFont(), value))
        {
            getText().setBulletFont(value);
            this.markModified();
        }
    }

    /**
     Gets the bullet font.

     @return the bullet font.
     */
    @Override
    public final IFontData getFont()
    {
        if (!this.fontIndex.hasValue())
        {
            return null;
        }

        // Only the low 16 bits of the stored index select the font-table entry.
        return this.fontTable.getEntry(fontIndex.getValue() & 0xffff).getFontData();
    }

    /**
     Sets the bullet font.

     @param value the bullet font.
     */
    @Override
    public final void setFont(final IFontData value)
    {
        if (value != null)
        {
            // addEntry gets a key built from the font name together with the font data, and the
            // index it returns is what getFont later reads.
            this.fontIndex = new Nullable<Integer>(this.fontTable.addEntry(FontCache.getKey(value.getFontName()), value));
        }
        else
        {
            // A null font empties the index, so getFont returns null afterwards.
            this.fontIndex = new Nullable<Integer>();
        }

        // Unlike the other setters this counts a change even when the same font is set again.
        this.markModified();
    }

    /**
     Gets the height of bullet.

     @return the height of bullet.
     */
    @Override
    public final float getHeight()
    {
        return this.height;
    }

    /**
     Sets the height of bullet.

     @param value bullet height.
     */
    @Override
    public final void setHeight(final float value)
    {
        if (this.height != value)
        {
            this.height = value;
            this.markModified();
        }
    }

    /**
     Gets the color of bullet.

     @return The color of bullet.
     */
    @Override
    public final IColorFormat getColor()
    {
        // Returns the color object itself, so callers edit this format's color in place and the
        // edit shows through the color's version in getVersion.
        return color;
    }

    /**
     Gets the value with which a numbered bullet list begins(1 = one, 2 = two, and so on).

     @return the value with which a numbered bullet list begins(1 = one, 2 = two, and so on).
     */
    @Override
    public final short getNumberedBulletStartWith()
    {
        return this.numberedBulletStartWith;
    }

    /**
     Sets the value with which a numbered bullet list begins(1 = one, 2 = two, and so on).

     @param value number.
     */
    @Override
    public final void setNumberedBulletStartWith(final short value)
    {
        // -1 here means the start value is unset; mergeWith and applyTo skip it.
        if (this.numberedBulletStartWith != value)
        {
            this.numberedBulletStartWith = value;
            this.markModified();
        }
    }

    /**
     Gets a constant that represents the style of the numbered bullet.

     @return constant that represents the style of the numbered bullet.
     */
    @Override
    public final byte getNumberedBulletStyle()
    {
        return this.numberedBulletStyle;
    }

    /**
     Sets a constant that represents the style of the numbered bullet.

     @param value constant that represents the style of the numbered bullet.
     */
    @Override
    public final void setNumberedBulletStyle(final byte value)
    {
        if (this.numberedBulletStyle != value)
        {
            this.numberedBulletStyle = value;
            this.markModified();
        }
    }

    /**
     Indicates which color to use for the bullet. 0 (use parent), 1 (custom).

     @return color to use for the bullet. 0 (use parent), 1 (custom).
     */
    @Override
    public final byte isBulletHardColor()
    {
        // -1 means unset, alongside the 0 and 1 values described above.
        return this.bulletHardColor;
    }

    /**
     Sets which color to use for the bullet. 0 (use parent), 1 (custom).

     @param value an color to use for the bullet. 0 (use parent), 1 (custom).
     */
    @Override
    public final void setBulletHardColor(final byte value)
    {
        if (this.bulletHardColor != value)
        {
            this.bulletHardColor = value;
            this.markModified();
        }
    }

    /**
     Indicates which font to use for the bullet. 0 (use parent), 1 (custom).

     @return font to use for the bullet. 0 (use parent), 1 (custom).
     */
    @Override
    public final byte isBulletHardFont()
    {
        return this.bulletHardFont;
    }

    /**
     Sets which font to use for the bullet. 0 (hartFont = false) (use parent), 1 (custom).

     @param value a font to use for the bullet. 0 (use parent), 1 (custom).
     */
    @Override
    public final void setBulletHardFont(final byte value)
    {
        if (this.bulletHardFont != value)
        {
            this.bulletHardFont = value;
            this.markModified();
        }
    }

    /**
     Gets the picture bullet image.

     @return the picture bullet image.
     */
    @Override
    public final ISlidesPicture getPicture()
    {
        // Returns the held picture object, whose content replaceWith, mergeWith and
        // fillDefaultsFrom overwrite through setFrom.
        return this.picture;
    }

    /**
     Calculates bullet size and sets default indent values for paragraph format.
     */
    @Override
    public final void applyDefaultParagraphIndentsShifts()
    {
        // The owner of the paragraph format must be a Paragraph already inside a text frame; each
        // check throws InvalidOperationException otherwise.
        final Paragraph paragraph = TypeHelper.cast(this.paragraphFormat.getParent_Immediate(), Paragraph.class);
        if (paragraph == null)
        {
            throw new InvalidOperationException("Parent formatted object is not a paragraph.");
        }

        if (paragraph.getTextFrame() == null)
        {
            throw new InvalidOperationException("Paragraph wasn't added to any ITextFrame.Paragraphs collection (add it first).");
        }

        // A zero result comes from type 0 or -1, an unset numbering style, or a type other than 1,
        // 2 and 3.
        final float bulletSize = this.measureBulletSize(paragraph);

        // With no measurable bullet, indent and margin go back to NaN, the unset value for floats
        // here.
        if (bulletSize == 0)
        {
            this.paragraphFormat.setIndent(Float.NaN);
            this.paragraphFormat.setMarginLeft(Float.NaN);
        }
        else
        {
            // The reference format is the paragraph at the index equal to this paragraph's depth
            // minus one in the text frame, or the first paragraph when the depth is zero or negative.
            final IParagraphFormat previousParagraphFormat = paragraph.getTextFrame().getParagraphs().toArray()[paragraph.getParagraphFormat().getDepth() > 0
                ? paragraph.getParagraphFormat().getDepth() - 1
                : (short) 0];

            // If previous paragraph doesn't have bullet
            if (previousParagraphFormat.getBullet().getType() == -1)
            {
                // Example: bullet 36 pt and reference margin 10 give indent -36 and margin 46.
                this.paragraphFormat.setIndent(-bulletSize);
                this.paragraphFormat.setMarginLeft(previousParagraphFormat.getMarginLeft() + bulletSize);
            }
            // If previous and current bullet styles are compatible
            else if (this.areStylesCompatible(previousParagraphFormat.getBullet().getType(), this.paragraphFormat.getBullet().getType()))
            {
                // For compatible styles (see areStylesCompatible) indent and margin are reset to
                // NaN instead of being computed.
                this.paragraphFormat.setIndent(Float.NaN);
                this.paragraphFormat.setMarginLeft(Float.NaN);
            }
            else // Previous paragraph has bullet
            {
                // If previous paragraph indent is less than or equal to zero
                if (previousParagraphFormat.getIndent() <= 0f)
                {
                    // The reference indent is added in: bullet 36, reference margin 50 and indent
                    // -20 give margin 50 + (-20) + 36 = 66 and indent -36.
                    this.paragraphFormat.setIndent(-bulletSize);
                    this.paragraphFormat.setMarginLeft(previousParagraphFormat.getMarginLeft() + previousParagraphFormat.getIndent() + bulletSize);
                }
                else // Previous paragraph indent greater than zero
                {
                    // A positive reference indent is left out: reference margin 50 with indent 12
                    // and bullet 36 gives margin 86 and indent -36.
                    this.paragraphFormat.setIndent(-bulletSize);
                    this.paragraphFormat.setMarginLeft(previousParagraphFormat.getMarginLeft() + bulletSize);
                }
            }
        }
    }

    @Override
    public final IBulletFormatEffectiveData getEffective()
    {
        // Always throws; effective values are not computed for this class.
        throw new InvalidOperationException("Impl classes don't need GetEffective() method.");
    }

    final BulletStyleHolder getFontStore()
    {
        return this.fontStore;
    }

    final BulletCharFormat getText()
    {
        return this.text;
    }

    @Override
    public final boolean isNumbered()
    {
        // Returns true for every type except 0 and -1.
        return this.getType() != 0 && this.getType() != -1;
    }

    final boolean hasText()
    {
        // -1 is the no-character marker for the stored short.
        return this.getText().getBulletChar() != -1;
    }

    @Override
    public final IPresentationComponent getParent_IPresentationComponent()
    {
        // The ancestor search runs whenever the cache is null; once a component is found it is
        // reused.
        if (this.parentComponent == null)
        {
            // A one-element array serves as an out parameter for findAncestor.
            IPresentationComponent[] outParentComponent = new IPresentationComponent[]{this.parentComponent};
            ComponentFactory.findAncestor(IPresentationComponent.class, this.parent, outParentComponent);
            this.parentComponent = outParentComponent[0];
        }
        return this.parentComponent;
    }

    /**
     * Copies every setting from the argument, unset markers included, so this becomes a copy of
     * it; the argument must be a BulletFormat and its font a FontData, or a cast throws
     * ClassCastException.
     */
    final void replaceWith(IBulletFormat bulletFormat)
    {
        this.bulletHardColor = bulletFormat.isBulletHardColor();
        this.bulletHardFont = bulletFormat.isBulletHardFont();

        this.getText().setBulletChar(((BulletFormat) bulletFormat).getSymbolFormat().getBulletChar());
        this.getText().setBulletFont(((BulletFormat) bulletFormat).getSymbolFormat().getBulletFont());
        this.color.assignFormat(bulletFormat.getColor());
        // setFont bumps the version too, so one replace moves it by two.
        this.setFont((FontData) bulletFormat.getFont());
        this.height = bulletFormat.getHeight();
        // The picture keeps its identity and takes over the other picture's content.
        this.picture.setFrom((Picture) ((BulletFormat) bulletFormat).getPicture());
        this.bulletType = bulletFormat.getType();
        this.numberedBulletStartWith = bulletFormat.getNumberedBulletStartWith();
        this.numberedBulletStyle = bulletFormat.getNumberedBulletStyle();

        this.markModified();
    }

    /**
     * Overlays only the settings the argument has set; a -1 byte or short, a NaN height, a null
     * font, an empty color and a bullet-font string equal to StringHelper.EMPTY all leave this
     * format's own value in place.
     */
    final void mergeWith(IBulletFormat bulletFormat)
    {
        if (bulletFormat.getType() != -1)
        {
            this.bulletType = bulletFormat.getType();
        }

        if (bulletFormat.getFont() != null)
        {
            this.setFont(bulletFormat.getFont());
        }

        if (!((ColorFormat) bulletFormat.getColor()).isEmptyColor())
        {
            this.color.assignFormat(bulletFormat.getColor());
        }

        if (!PptHelper.floatEquals(bulletFormat.getHeight(), Float.NaN))
        {
            this.height = bulletFormat.getHeight();
        }

        // Byte and short values are widened to float and compared with -1.0F through
        // PptHelper.floatEquals.
        if (!PptHelper.floatEquals(bulletFormat.isBulletHardColor(), -1.0F))
        {
            this.bulletHardColor = bulletFormat.isBulletHardColor();
        }
        if (!PptHelper.floatEquals(bulletFormat.isBulletHardFont(), -1.0F))
        {
            this.bulletHardFont = bulletFormat.isBulletHardFont();
        }
        if (!PptHelper.floatEquals(bulletFormat.getNumberedBulletStartWith(), -1.0F))
        {
            this.numberedBulletStartWith = bulletFormat.getNumberedBulletStartWith();
        }
        if (!PptHelper.floatEquals(bulletFormat.getNumberedBulletStyle(), -1.0F))
        {
            this.numberedBulletStyle = bulletFormat.getNumberedBulletStyle();
        }

        // Unlike the other settings, the picture is copied with no set check.
        this.picture.setFrom((Picture) ((BulletFormat) bulletFormat).getPicture());

        if (!PptHelper.floatEquals(((BulletFormat) bulletFormat).getSymbolFormat().getBulletChar(), -1.0F))
        {
            this.getText().setBulletChar(((BulletFormat) bulletFormat).getSymbolFormat().getBulletChar());
        }
        if (!PptHelper.objectEquals(((BulletFormat) bulletFormat).getSymbolFormat().getBulletFont(), StringHelper.EMPTY))
        {
            this.getText().setBulletFont(((BulletFormat) bulletFormat).getSymbolFormat().getBulletFont());
        }

        this.markModified();
    }

    /**
     * Converts a legacy bullet description; its boolean hard flags become 1 or 0, so after this
     * call neither flag is -1.
     */
    final void copyFromLegacy(final LegacyBulletFormat ILLegacy)
    {
        // Only fill types 1 and 4 are read: type 1 supplies a color value and type 4 a picture,
        // and any other fill type leaves color and picture as they were.
        if (ILLegacy.getFillFormat().getFillType() == 1)
        {
            this.color.setColorValueDeep(((EffectiveFillFormat) ILLegacy.getFillFormat()).hasFontSchemeChanged().getColorValue());
        }

        if (ILLegacy.getFillFormat().getFillType() == 4)
        {
            this.picture.setFrom(ILLegacy.getFillFormat().getPictureFillFormat().getPicture());
        }

        this.bulletHardColor = ILLegacy.isBulletHardColor() ? (byte) 1 : (byte) 0;
        this.bulletHardFont = ILLegacy.isBulletHardFont() ? (byte) 1 : (byte) 0;

        this.getText().setBulletChar((short) ILLegacy.getChar());
        this.getText().setBulletFont(ILLegacy.getBulletString());
        this.setFont((FontData) ILLegacy.getFont());
        // height and bulletType are read as fields of the legacy object, not through accessors.
        this.height = ILLegacy.height;
        this.bulletType = ILLegacy.bulletType;
        this.numberedBulletStartWith = ILLegacy.getNumberedBulletStartWith();
        this.numberedBulletStyle = ILLegacy.getNumberedBulletStyle();

        this.markModified();
    }

    /**
     * Field-by-field equality against a BulletFormat's symbol format; fonts and colors match when
     * both are null or equals holds, and heights are compared with PptHelper.floatEquals.
     */
    final boolean isSameAs(IBulletFormat bulletFormat)
    {
        if (bulletType == bulletFormat.getType() && bulletHardFont == bulletFormat.isBulletHardFont()
            && bulletHardColor == bulletFormat.isBulletHardColor() &&
            getText().getBulletChar() == ((BulletFormat) bulletFormat).getSymbolFormat().getBulletChar() &&
            StringHelper.equals(getText().getBulletFont(), ((BulletFormat) bulletFormat).getSymbolFormat().getBulletFont()) &&
            ((getFont() != null) &&
                getFont().equals(bulletFormat.getFont()) || getFont() == null && bulletFormat.getFont() == null) &&
            PptHelper.floatEquals(height, bulletFormat.getHeight()) &&
            ((color != null) &&
                color.equals(bulletFormat.getColor()) || color == null && bulletFormat.getColor() == null) &&
            numberedBulletStartWith == bulletFormat.getNumberedBulletStartWith() &&
            numberedBulletStyle == bulletFormat.getNumberedBulletStyle())
        {
            return true;
        }

        return false;
    }

    /**
     * Pushes this format's set values onto the target through its setters, so the target counts
     * changes only where a value differs; unset values leave the target untouched, and the target
     * must be a BulletFormat.
     */
    final void applyTo(IBulletFormat bulletFormat)
    {
        if (this.bulletType != -1)
        {
            bulletFormat.setType(this.bulletType);
        }

        if (this.bulletHardFont != -1)
        {
            bulletFormat.setBulletHardFont(this.bulletHardFont);
        }

        if (this.bulletHardColor != -1)
        {
            bulletFormat.setBulletHardColor(this.bulletHardColor);
        }

        if (getText().getBulletChar() != -1)
        {
            ((BulletFormat) bulletFormat).getSymbolFormat().setBulletChar(getText().getBulletChar());
        }

        // A null or empty bullet-font string counts as unset here.
        if (!StringHelper.isNullOrEmpty(this.getText().getBulletFont()))
        {
            ((BulletFormat) bulletFormat).getSymbolFormat().setBulletFont(this.getText().getBulletFont());
        }

        if (this.getFont() != null)
        {
            bulletFormat.setFont(this.getFont());
        }

        if (!SingleUtils.isNaN(this.height))
        {
            bulletFormat.setHeight(this.height);
        }

        // A color type of -1 marks an unset color.
        if (this.color.getColorType() != -1)
        {
            ((ColorFormat) bulletFormat.getColor()).assignFormat((IColorFormat) this.color);
        }

        if (this.numberedBulletStartWith != -1)
        {
            bulletFormat.setNumberedBulletStartWith(this.numberedBulletStartWith);
        }

        if (this.numberedBulletStyle != -1)
        {
            bulletFormat.setNumberedBulletStyle(this.numberedBulletStyle);
        }

        // The picture is copied only when it has an image, into the target's raw picture object.
        if (this.picture.getImage() != null)
        {
            ((BulletFormat) bulletFormat).getPictureRaw().setFrom(this.picture);
        }
    }

    /**
     * Works the other way from applyTo: fills only this format's unset values from the argument
     * and keeps the set ones; the version moves only when setFont runs.
     */
    final void fillDefaultsFrom(IBulletFormat bulletFormat)
    {
        if (this.bulletType == -1)
        {
            this.bulletType = bulletFormat.getType();
        }
        if (this.bulletHardFont == -1)
        {
            this.bulletHardFont = bulletFormat.isBulletHardFont();
        }
        if (this.bulletHardColor == -1)
        {
            this.bulletHardColor = bulletFormat.isBulletHardColor();
        }
        // The bullet-font string is read before the character is filled, so the font decision
        // rests on the value this format had on entry.
        String oldBulletCode = this.getText().getBulletFont();
        if (getText().getBulletChar() == -1)
        {
            getText().setBulletChar(((BulletFormat) bulletFormat).getSymbolFormat().getBulletChar());
        }
        if (StringHelper.isNullOrEmpty(oldBulletCode))
        {
            getText().setBulletFont(((BulletFormat) bulletFormat).getSymbolFormat().getBulletFont());
        }
        if (this.getFont() == null)
        {
            // If the source has no font either, setFont(null) empties the index and still counts a
            // change.
            this.setFont((FontData) bulletFormat.getFont());
        }
        if (SingleUtils.isNaN(this.height))
        {
            this.height = bulletFormat.getHeight();
        }
        if (this.color.getColorType() == -1)
        {
            this.color.assignFormat(bulletFormat.getColor());
        }
        if (this.numberedBulletStartWith == -1)
        {
            this.numberedBulletStartWith = bulletFormat.getNumberedBulletStartWith();
        }
        if (this.numberedBulletStyle == -1)
        {
            this.numberedBulletStyle = bulletFormat.getNumberedBulletStyle();
        }
        // A picture without an image counts as unset and takes the source picture's content.
        if (this.picture.getImage() == null)
        {
            this.picture.setFrom((Picture) ((BulletFormat) bulletFormat).getPicture());
        }
    }

    /**
     * Returns the first portion of the owning paragraph, or the portion cached before when no
     * paragraph with portions is found.
     */
    final Portion getPortion()
    {
        // The first portion is cached and looked up again only when it left the cached paragraph

        if (!this.portionLoaded || (this.portion != null && (this.portion.getParagraph() == null || !this.portion.getParagraph().equals(this.paragraph))))
        {
            final Paragraph[] para = new Paragraph[]{this.paragraph};
            // The short-circuit keeps para[0] from being dereferenced when no Paragraph ancestor
            // is found.
            final boolean paragraphExist = ComponentFactory.findAncestor(Paragraph.class, this.parent, para) &&
                para[0].getPortions().getCount() > 0;

            // The paragraph cache is updated even when that paragraph has no portions, and the
            // portion cache is then left as it was.
            this.paragraph = para[0];

            if (paragraphExist)
            {
                // Picks the portion at index 0, the first one.
                this.portion = (Portion) this.paragraph.getPortions().get_Item(0);
            }

            // Marked only after a search, so a first call with no paragraph leaves portion null
            // and later calls return that null.
            this.portionLoaded = true;
        }
        return this.portion;
    }

    /**
     * Adds the local counter and the versions of color, picture, first portion format and its
     * paragraph list, each masked to 32 bits, and wraps the sum to 32 unsigned bits; example:
     * local 0xFFFFFFFF plus color version 2 and zeros elsewhere gives 1.
     */
    @Override
    public final long getVersion()
    {
        long version = this.version;
        version = (version & 0xffffffffL) + (this.color.getVersion() & 0xffffffffL) & 0xffffffffL;
        version = (version & 0xffffffffL) + (this.picture.getVersion() & 0xffffffffL) & 0xffffffffL;

        // With no portion, both the portion-format and paragraph-list terms contribute 0; calling
        // getPortion here may run its ancestor search.
        version = (version & 0xffffffffL) + (this.getPortion() != null
            ? ((this.getPortion().getPortionFormat().getVersion() & 0xffffffffL) +
            ((this.getPortion() != null && this.getPortion().getParagraph() != null
                ? this.getPortion().getParagraph().getTextContainer().getParagraphList().getVersion()
                : 0L) & 0xffffffffL)) &
            0xffffffffL
            : 0L) & 0xffffffffL;
        version = version & 0xffffffffL;

        return version;
    }

    /**
     * Each call adds one; getVersion folds the count into 32 bits.
     */
    private void markModified()
    {
        this.version++;
    }

    /**
     * Two type-2 bullets are compatible, as is any pair drawn from types 1 and 3 (1 with 3, say);
     * 2 with 1 is not, and type 0 or -1 never matches anything.
     */
    private boolean areStylesCompatible(final byte previousParagraphBulletStyle, final byte bulletStyle)
    {
        // If bullet styles are numbered, they are compatible
        if (previousParagraphBulletStyle == 2 && bulletStyle == 2)
        {
            return true;
        }

        // If one charachter bullet is picture or symbol the another is the same- these bullets are compatible
        if (((previousParagraphBulletStyle == 3) || (previousParagraphBulletStyle == 1)) &&
            ((bulletStyle == 3) || (bulletStyle == 1)))
        {
            return true;
        }

        return false;
    }

    /**
     * Picks a ratio from bullet type and font size, then scales it to points; example: type 3 at
     * 18 pt gives ratio 0.79, and 0.79 × 360000 / 12700 is about 22.39 points.
     */
    private float measureBulletSize(final Paragraph paragraph)
    {
        // If bullet isn't specified
        if (this.getType() == 0 || this.getType() == -1)
        {
            return 0f;
        }

        double fontSize;
        // if paragraph has portions
        if (paragraph.getPortions().getCount() > 0)
        // Get font of first portion
        {
            // The size of the complex-script font of the first portion is used.
            fontSize = ((Portion) paragraph.getPortions().get_Item(0)).getPortionFormat().getComplexScriptFont().getSize();
        }
        else // If there are no portion we use default text style
        {
            // With no portions, the size comes from the effective default portion format, which
            // must cast to EffectivePortionFormat2.
            fontSize = ((EffectivePortionFormat2) paragraph.getParagraphFormat().getEffective().getDefaultPortionFormat()).getFontSize();
        }

        // Calculating bullet size ratio depend on bullet number style
        double ratio = 0;
        // A type other than 1, 2 and 3 leaves ratio at 0, so the measured size is 0.
        if (this.getType() == 2)
        {
            // Calculating size ratio for numbered list bullet
            ratio = this.getNumberedSizeRatio(fontSize);
        }
        else if (this.getType() == 1 || this.getType() == 3)
        {
            // Calculating size ratio for picture/symbol list bullet
            ratio = this.getPictureSizeRatio(fontSize);
        }

        // Convert size from centimeters to points
        return (float) (ratio * 360000 / 12700);
    }

    /**
     * Maps font size to a ratio through one of two tables chosen by numbered style: styles 0 to 3
     * and 8 to 13 use the lower table, and 6, 7 and any other defined style the higher one;
     * example: style 3 at 20 pt falls in the 18 to 25 band, gives 1.27, and measureBulletSize
     * turns that into 1.27 × 360000 / 12700 = 36 points.
     */
    private double getNumberedSizeRatio(final double fontSize)
    {
        // If style isn't defined
        if (this.getNumberedBulletStyle() == -1)
        {
            return 0;
        }

        double ratio = 0f;

        if (this.getNumberedBulletStyle() == 3 || this.getNumberedBulletStyle() == 2 ||
            this.getNumberedBulletStyle() == 1 || this.getNumberedBulletStyle() == 9 ||
            this.getNumberedBulletStyle() == 0)
        {
            // Each band includes its upper bound: exactly 12 gives 0.64 and 12.5 gives 0.95; a NaN
            // size fails every test and leaves 0.
            if (fontSize <= 12)
            {
                ratio = 0.64;
            }
            else if (fontSize > 12 && fontSize <= 18)
            {
                ratio = 0.95;
            }
            else if (fontSize > 18 && fontSize <= 25)
            {
                ratio = 1.27;
            }
            else if (fontSize > 25 && fontSize <= 35)
            {
                ratio = 1.43;
            }
            else if (fontSize > 35 && fontSize <= 44)
            {
                ratio = 2.06;
            }
            else if (fontSize > 44 && fontSize <= 56)
            {
                ratio = 2.54;
            }
            else if (fontSize > 56 && fontSize <= 72)
            {
                ratio = 3.18;
            }
            else if (fontSize > 72)
            {
                ratio = 3.81;
            }
        }
        else if (this.getNumberedBulletStyle() == 7 ||
            this.getNumberedBulletStyle() == 6)
        {
            // Same bands as the first group with higher ratios up to 56 pt; above that both tables
            // agree.
            if (fontSize <= 12)
            {
                ratio = 0.79;
            }
            else if (fontSize > 12 && fontSize <= 18)
            {
                ratio = 1.11;
            }
            else if (fontSize > 18 && fontSize <= 25)
            {
                ratio = 1.43;
            }
            else if (fontSize > 25 && fontSize <= 35)
            {
                ratio = 1.59;
            }
            else if (fontSize > 35 && fontSize <= 44)
            {
                ratio = 2.38;
            }
            else if (fontSize > 44 && fontSize <= 56)
            {
                ratio = 2.86;
            }
            else if (fontSize > 56 && fontSize <= 72)
            {
                ratio = 3.18;
            }
            else if (fontSize > 72)
            {
                ratio = 3.81;
            }
        }
        else if (this.getNumberedBulletStyle() == 12 ||
            this.getNumberedBulletStyle() == 13 ||
            this.getNumberedBulletStyle() == 8 ||
            this.getNumberedBulletStyle() == 10 ||
            this.getNumberedBulletStyle() == 11)
        {
            // Same values as the first group.
            if (fontSize <= 12)
            {
                ratio = 0.64;
            }
            else if (fontSize > 12 && fontSize <= 18)
            {
                ratio = 0.95;
            }
            else if (fontSize > 18 && fontSize <= 25)
            {
                ratio = 1.27;
            }
            else if ((fontSize > 25) && (fontSize <= 35))
            {
                ratio = 1.43;
            }
            else if (fontSize > 35 && fontSize <= 44)
            {
                ratio = 2.06;
            }
            else if (fontSize > 44 && fontSize <= 56)
            {
                ratio = 2.54;
            }
            else if (fontSize > 56 && fontSize <= 72)
            {
                ratio = 3.18;
            }
            else if (fontSize > 72)
            {
                ratio = 3.81;
            }
        }
        else
        {
            // Reached by any defined style not listed above; same values as the 6 and 7 group.
            if (fontSize <= 12)
            {
                ratio = 0.79;
            }
            else if (fontSize > 12 && fontSize <= 18)
            {
                ratio = 1.11;
            }
            else if (fontSize > 18 && fontSize <= 25)
            {
                ratio = 1.43;
            }
            else if (fontSize > 25 && fontSize <= 35)
            {
                ratio = 1.59;
            }
            else if (fontSize > 35 && fontSize <= 44)
            {
                ratio = 2.38;
            }
            else if (fontSize > 44 && fontSize <= 56)
            {
                ratio = 2.86;
            }
            else if (fontSize > 56 && fontSize <= 72)
            {
                ratio = 3.18;
            }
            else if (fontSize > 72)
            {
                ratio = 3.81;
            }
        }
        return ratio;
    }

    /**
     * One table for picture and symbol bullets; example: 40 pt falls in the 35 to 44 band, giving
     * 1.59 and about 45.07 points.
     */
    private double getPictureSizeRatio(final double fontSize)
    {
        // Checks that only types 1 and 3 reach here, which measureBulletSize's dispatch provides.
        Debug2.assertTrue(this.getType() == 1 || this.getType() == 3);

        double ratio = 0;
        if (fontSize <= 12)
        {
            ratio = 0.48;
        }
        else if (fontSize > 12 && fontSize <= 18)
        {
            ratio = 0.79;
        }
        else if (fontSize > 18 && fontSize <= 25)
        {
            ratio = 0.95;
        }
        else if (fontSize > 25 && fontSize <= 35)
        {
            ratio = 1.27;
        }
        else if (fontSize > 35 && fontSize <= 44)
        {
            ratio = 1.59;
        }
        else if (fontSize > 44 && fontSize <= 56)
        {
            ratio = 1.91;
        }
        else if (fontSize > 56 && fontSize <= 72)
        {
            ratio = 2.38;
        }
        else if (fontSize > 72)
        {
            // Above 72 pt the ratio stays at 3.18.
            ratio = 3.18;
        }
        return ratio;
    }

    @Override
    public final IParentElement getParent_Immediate()
    {
        return this.parent;
    }

    @Override
    public String toString()
    {
        // Gives "BulletFormat: " followed by the BulletType name formatted from bulletType.
        return StringHelper.concat(new String[]{"BulletFormat: ", EnumFormatter.format(BulletType.class, this.bulletType)});
    }

    /**
     * Accepts any IBulletFormat; for this class or BulletFormat it first checks the font-store
     * flags (a BulletFormat's numbering flags), the bullet char and the bullet-font string, then
     * for every IBulletFormat it compares type, hard flags, height, numbering fields, font and
     * color.
     */
    @Override
    public boolean equals(Object obj)
    {
        final IBulletFormat otherFormat = TypeHelper.cast(obj, IBulletFormat.class);
        if (otherFormat == null)
        {
            return false;
        }

        // An IBulletFormat of another class skips the flag, char and font-string checks and goes
        // straight to the shared comparison.
        if (TypeHelper.isInstance(otherFormat, BulletFormatImpl.class))
        {
            if (Nullable.nullableNotEquals(this.getFontStore().getFlags(), ((BulletFormatImpl) otherFormat).getFontStore().getFlags()) ||
                this.getText().getBulletChar() != ((BulletFormatImpl) otherFormat).getText().getBulletChar())
            {
                return false;
            }
        }
        else if (TypeHelper.isInstance(otherFormat, BulletFormat.class))
        {
            if (Nullable.nullableNotEquals(this.getFontStore().getFlags(), ((BulletFormat) otherFormat).getNumbering().getFlags()) ||
                this.getText().getBulletChar() != ((BulletFormat) otherFormat).getSymbolFormat().getBulletChar())
            {
                return false;
            }
        }

        if (TypeHelper.isInstance(otherFormat, BulletFormatImpl.class))
        {
            if (Nullable.nullableNotEquals(this.getFontStore().getFlags(), ((BulletFormatImpl) otherFormat).getFontStore().getFlags()) ||
                !StringHelper.equals(this.getText().getBulletFont(), ((BulletFormatImpl) otherFormat).getText().getBulletFont()))
            {
                return false;
            }
        }
        else if (TypeHelper.isInstance(otherFormat, BulletFormat.class))
        {
            if (Nullable.nullableNotEquals(this.getFontStore().getFlags(), ((BulletFormat) otherFormat).getNumbering().getFlags()) ||
                !StringHelper.equals(this.getText().getBulletFont(), ((BulletFormat) otherFormat).getSymbolFormat().getBulletFont()))
            {
                return false;
            }
        }

        // Byte and short fields are compared as floats through floatEquals, font and color through
        // objectEquals.
        return (PptHelper.floatEquals((float) this.getType(), (float) otherFormat.getType())) && (PptHelper.floatEquals((float) this.isBulletHardColor(), (float) otherFormat.isBulletHardColor())) &&
            (PptHelper.floatEquals((float) this.isBulletHardFont(), (float) otherFormat.isBulletHardFont())) && (PptHelper.floatEquals(this.getHeight(), otherFormat.getHeight())) &&
            (PptHelper.floatEquals((float) this.getNumberedBulletStartWith(), (float) otherFormat.getNumberedBulletStartWith())) &&
            (PptHelper.floatEquals((float) this.getNumberedBulletStyle(), (float) otherFormat.getNumberedBulletStyle())) && (PptHelper.objectEquals(this.getFont(),
            otherFormat.getFont())) &&
            (PptHelper.objectEquals(this.getColor(), otherFormat.getColor()));
    }

    /**
     * Returns Object's identity-based hash.
     */
    @Override
    public int hashCode()
    {
        return super.hashCode();
    }
}
