/*
 * Translates text formatting in both directions between the binary text records
 * (ParagraphFormatting, ParagraphBulletInfo, TextCharacterFormat, PropertySet and
 * TextMasterStyleAtom) and the ParagraphFormat and PortionFormat objects. Read methods take a
 * record and fill a format, resolving font references through the presentation's font data source.
 * Write methods do the reverse: they register each font first and store the index that
 * registration returns. Spacing, tab and indent values are kept in the records in eighths of a
 * point, and both directions share the unit helpers, the IndentState scratch object and the paired
 * alignment mappings. List styles are built by running the paragraph and portion write methods on
 * up to five levels of a text style.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.SortedList;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.ppt.records.ParagraphAlignment2;
import com.belvovio.signature.internal.c.a.s.internal.records.ParagraphBulletInfo;
import com.belvovio.signature.internal.ppt.records.ParagraphFormatting;
import com.belvovio.signature.internal.ppt.records.PropertySet;
import com.belvovio.signature.internal.ppt.records.TabStopCollection;
import com.belvovio.signature.internal.ppt.records.TabStopPosition;
import com.belvovio.signature.internal.ppt.records.TextCharacterFormat;
import com.belvovio.signature.internal.ppt.records.TextMasterStyleAtom;
import com.belvovio.signature.internal.ppt.records.TextMasterStyleLevel;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.DoubleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.EnumFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.Nullable;
import com.belvovio.signature.internal.c.a.s.ms.System.SingleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

import java.util.Iterator;

/**
 * Converts paragraph and portion formatting between the binary text records and the format objects.
 */
class FormatConversion {
    /**
     * The fallback table holds one entry and is used in both directions, by key in
     * lcidToLanguageTag and by value in languageTagToLcid, and only after CultureInfo2 rejects the
     * input.
     */
    private static final SortedList<Integer, String> lcidToLanguage;
    static {
        lcidToLanguage = new SortedList<Integer, String>();
        lcidToLanguage.addItem(30724, "zh");
    }

    /// <summary>
    /// Reads the paragraph properties from the record and stores them into <see cref="ParagraphFormat"/>.
    /// </summary>
    static void readParagraphProperties(ParagraphFormatting paf, ParagraphBulletInfo bullet, ParagraphFormat format, PresentationContext2 context)
    {

        // Either null argument returns before anything is touched, so the format keeps its
        // previous values; context is dereferenced right after, so it must be non-null whenever
        // both of these exist.
        if (paf == null)
            return;

        if (format == null)
            return;


        FontDataSource fontDatas = context.getPresentation().getFontsManager().getFontDataSource();

        // All bullet settings below write into this internal bullet object; the later
        // ParagraphBulletInfo block can override the type set here.
        BulletFormat bullet_f = format.getBulletFormatInternal();

        // A flag of -1 stays -1 (unspecified); 1 gives bullet type 1 and every other value gives
        // 0, so 2 becomes 0.
        byte pafType = paf.getBulletFlag();
        if (pafType == -1)
        {
            bullet_f.setType((byte)-1);
        }
        else
        {
            bullet_f.setType((byte)((pafType == 1) ? (byte)(1) : (byte)(0)));
        }

        bullet_f.setBulletHardColor(paf.getBulletHardColor());
        bullet_f.setBulletHardFont(paf.getBulletHardFont());

        if (paf.getBulletChar().getHasValue())
        {
            if (paf.getBulletChar().getValue() == 0)
            {
                // bullet code 0 is stored as a space
                bullet_f.getSymbolFormat().setCharCode((short) 32);
            }
            else
            {
                bullet_f.getSymbolFormat().setCharCode(paf.getBulletChar().getValue());
            }
        }

        // The reference is masked to its low 16 bits so it is compared as unsigned; 65535 means no
        // font and leaves the bullet font unchanged.
        if ((paf.getBulletFontRef().getHasValue()) && (paf.getBulletFontRef().getValue() & 0xffff) != 65535)
            bullet_f.setFont((FontData) fontDatas.getEntry(paf.getBulletFontRef().getValue() & 0xffff).getFontData());

        // Only sizes from 25 through 400 are copied; 24, 401 or an absent value leave the current
        // height.
        if (paf.getBulletSize().getHasValue() && paf.getBulletSize().getValue() > 24 &&
                paf.getBulletSize().getValue() < 401)
        {
            bullet_f.setHeight(paf.getBulletSize().getValue());
        }

        if (paf.getBulletColor() != null)
            ColorSerializer.readColor(bullet_f.getColor(), paf.getBulletColor());

        // The checks run in order, so a later one overrides an earlier one: kind 1 sets numbered
        // type 2 with style 3 starting at 1, then an auto-numbering entry replaces style and start
        // with its own scheme and start value.
        if (bullet != null)
        {
            if (bullet.getKind() == 1)
            {
                format.getBulletFormatInternal().setType((byte)(2));
                format.getBulletFormatInternal().setNumberedBulletStyle((byte)(3));
                format.getBulletFormatInternal().setNumberedBulletStartWith((short)1);
            }

            if (bullet.getAutoNumbering() != null)
            {
                format.getBulletFormatInternal().setNumberedBulletStyle((byte)(bullet.getAutoNumbering().getScheme()));
                format.getBulletFormatInternal().setNumberedBulletStartWith(bullet.getAutoNumbering().getStartAt());
                format.getBulletFormatInternal().setType((byte)(2));
            }

            // A picture bullet needs kind 0 and a picture index other than 65535 after masking;
            // the index selects an ImageContext from the context's images, whose image becomes the
            // bullet picture with type 3.
            if (bullet.getKind() == 0 && bullet.getPictureIndex().getHasValue() &&
                    (bullet.getPictureIndex().getValue() & 0xffff) != 65535)
            {
                format.getBulletFormatInternal().setType((byte)(3));
                format.getBulletFormatInternal().getPicture().setImage(((ImageContext)context.getImages().get_Item(bullet.getPictureIndex().getValue().intValue())).getPPImage());
            }
        }


        // An absent alignment is stored as -1 rather than left unchanged; a present one goes
        // through ToAlignmentOut, which throws for values outside -1..6.
        if (paf.getAlignment().getHasValue())
            format.setAlignment(ToAlignmentOut(paf.getAlignment().getValue()));
        else
            format.setAlignment(-1);


        // Line spacing and both paragraph spacings use the signed conversion: a raw -96 becomes
        // -12 points, while a raw 100 stays 100.
        if (paf.getLineSpacing().getHasValue())
            format.setSpaceWithin(signedTwipsToPoints(paf.getLineSpacing().getValue()));

        if (paf.getSpaceBefore().getHasValue())
            format.setSpaceBefore(signedTwipsToPoints((short) (paf.getSpaceBefore().getValue())));

        if (paf.getSpaceAfter().getHasValue())
            format.setSpaceAfter(signedTwipsToPoints((short) (paf.getSpaceAfter().getValue())));


        // The block runs only when at least one raw value is present, so computeIndents never
        // reaches its NaN case from here; with neither value the format keeps its margin and
        // indent.
        if (paf.getIndentPosition().getHasValue() || paf.getLeftMargin().getHasValue())
        {
            IndentState indent = new IndentState();
            // copyTo fills the Nullable fields that IndentState already holds, which is why those
            // fields are created in their initializers.
            paf.getLeftMargin().copyTo(indent.startTwips);
            paf.getIndentPosition().copyTo(indent.endTwips);

            computeIndents(indent);
            format.setMarginLeft(indent.marginLeft);
            format.setIndent(indent.indent);
        }

        if (paf.getDefaultTabSize().getHasValue())
            format.setDefaultTabSize(twipsToPoints(paf.getDefaultTabSize().getValue()));

        // Existing tabs are cleared first, so a record without tab stops leaves the format with
        // none, and repeated reads do not accumulate.
        format.getTabs().clear();
        if (paf.getTabStops() != null)
        {
            Iterator iterator = paf.getTabStops().iterator();
            try
            {
                while (iterator.hasNext())
                {
                    TabStopPosition tsp = (TabStopPosition) iterator.next();
                    // Tab positions are stored in eighths of a point, so a raw 576 gives a tab at
                    // 72.0 points; an alignment outside 0..3 aborts the read with
                    // ArgumentOutOfRangeException.
                    double position = tsp.getPosition() / 8.0;
                    int alignment = checkTabAlignment(tsp.getAlignment());
                    format.getTabs().add(position, alignment);
                }
            }
            finally
            {
                // The iterator is disposed only when it implements IDisposable, and the finally
                // block runs this even when an alignment check throws.
                if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
                    ((IDisposable) iterator).dispose();
            }
        }


        if (paf.getFontAlignment().getHasValue()) {
            format.setFontAlignment(readFontAlignment(paf.getFontAlignment().getValue()));
        }

        // Right-to-left 1 gives 1 and any other present value gives 0; an absent value leaves the
        // format's setting.
        if (paf.getRightToLeft().getHasValue())
            format.setRightToLeft((paf.getRightToLeft().getValue() == 1) ? (byte)(1) : (byte)(0));

        format.setEastAsianLineBreak(paf.getEastAsianLineBreak());
        format.setHangingPunctuation(paf.getHangingPunctuation());

        // An indent flag of -1 marks the indent format as unspecified; only 1 enables it, so 0
        // gives specified but disabled.
        format.getIndentFormat().setSpecified(paf.getIndentFlag() != -1);
        format.getIndentFormat().setEnabled(paf.getIndentFlag() == 1);

    }

    /// <summary>
    /// Stores paragraph properties from <see cref="ParagraphFormat"/> to <paramref name="paf"/>.
    /// </summary>
    static void writeParagraphProperties(IParagraphFormat paraStyle, ParagraphFormatting paf, PptxSaveContext writer)
    {

        // Only a null format returns early; paf is written unconditionally afterwards, so it must
        // be non-null.
        if (paraStyle == null)
            return;

        IBulletFormat bullet_f = paraStyle.getBullet();
        if (bullet_f.getType() != -1)
        {
            // Any bullet type other than 0 and -1, such as 2 or 3, is written as flag 1; numbering
            // and picture details are not written to this record.
            paf.setBulletFlag((byte)((bullet_f.getType() != 0) ? (byte)(1) : (byte)(0)));
        }
        else
        {
            paf.setBulletFlag((byte)-1);
        }

        paf.setBulletHardFont(paraStyle.getBullet().isBulletHardFont());
        paf.setBulletHardColor(paraStyle.getBullet().isBulletHardColor());
        // A NaN height marks the size as unset, with flag -1 and an empty value; otherwise the
        // height is cast to short, dropping any fraction (100.7 becomes 100).
        if (!SingleUtils.isNaN(paraStyle.getBullet().getHeight())){
            paf.setBulletSizeFlag((byte) 0x01);
            paf.setBulletSize(new Nullable<Short>((short) paraStyle.getBullet().getHeight()));
        }
        else{
            paf.setBulletSizeFlag((byte) -1);
            paf.setBulletSize(new Nullable<Short>());
        }

        // A character that casts to -1 as a short means no character and is written as an empty
        // value.
        if ((short)paraStyle.getBullet().getChar() != -1)
        {
            paf.setBulletChar(new Nullable<Short>((short) paraStyle.getBullet().getChar()));
        }
        else
        {
            paf.setBulletChar(new Nullable<Short>());
        }

        FontDataSource fontDatas = writer.getPresentation().getFontsManager().getFontDataSource();
        if (paraStyle.getBullet().getFont() != null)
        {
            // The font is resolved and registered in slot 0 of the font data source, and the
            // record stores the index returned for the new id rather than the id itself.
            int fontId = fontDatas.addFont(0, writer.resolveFontData(paraStyle.getBullet().getFont(), null));
            paf.setBulletFontRef(new Nullable<Integer>(fontDatas.getFontIndex(fontId)));
        }
        else if(paraStyle.getBullet().isBulletHardFont() == 0)
        {
            // With no font and the hard-font flag 0, the reference becomes 0xffff, which
            // readParagraphProperties skips as no font; in the remaining case paf keeps its
            // previous reference.
            paf.setBulletFontRef(new Nullable<Integer>(0xffff));
        }

        // The bullet color is written only when the hard-color flag is 1; otherwise paf keeps
        // whatever color it had.
        if(paraStyle.getBullet().isBulletHardColor() == 1){
            paf.setBulletColor(ColorSerializer.writeColor(paraStyle.getBullet().getColor()));
        }

        // Each optional property from here on writes an empty Nullable when the format value is
        // unset (-1 or NaN), so stale values in a reused record are cleared.
        if (paraStyle.getAlignment() != -1)
            paf.setAlignment(new Nullable<Integer>(toAlignmentIn(paraStyle.getAlignment())));
        else
            paf.setAlignment(new Nullable<Integer>());


        // pointsToSignedTwips keeps positive points as they are and multiplies negative ones by 8:
        // -12 points becomes -96 and 100 points stays 100, matching the reading side.
        if (!SingleUtils.isNaN(paraStyle.getSpaceWithin()))
            paf.setLineSpacing(new Nullable<Short>(pointsToSignedTwips(paraStyle.getSpaceWithin())));
        else
            paf.setLineSpacing(new Nullable<Short>());

        if (!SingleUtils.isNaN(paraStyle.getSpaceBefore()))
            paf.setSpaceBefore(new Nullable<Short>(pointsToSignedTwips(paraStyle.getSpaceBefore())));
        else
            paf.setSpaceBefore(new Nullable<Short>());

        if (!SingleUtils.isNaN(paraStyle.getSpaceAfter()))
            paf.setSpaceAfter(new Nullable<Short>(pointsToSignedTwips(paraStyle.getSpaceAfter())));
        else
            paf.setSpaceAfter(new Nullable<Short>());


        // storeIndents turns margin and indent in points into the two raw values; margin 36 and
        // indent 36 give a left margin of 288 and an indent position of 576.
        IndentState indent = new IndentState();
        indent.marginLeft = paraStyle.getMarginLeft();
        indent.indent = paraStyle.getIndent();
        storeIndents(indent);
        // copy() keeps paf from sharing the Nullable instances held by the temporary IndentState.
        paf.setLeftMargin(indent.startTwips.copy());
        paf.setIndentPosition(indent.endTwips.copy());

        if (!DoubleUtils.isNaN(paraStyle.getDefaultTabSize()))
            paf.setDefaultTabSize(new Nullable<Short>(pointsToTwips(paraStyle.getDefaultTabSize())));
        else
            paf.setDefaultTabSize(new Nullable<Short>());

        // The cast requires the format to be a ParagraphFormat; with no tabs the tab stop
        // collection is set to null instead of an empty one.
        if (((ParagraphFormat) paraStyle).getTabCount() > 0)
        {
            paf.setTabStops(new TabStopCollection());
            Iterator iterator = paraStyle.getTabs().iterator();
            try
            {
                while (iterator.hasNext())
                {
                    ITab t = (ITab) iterator.next();
                    // A 72.0-point tab becomes position 576; checkAlignment throws for an
                    // alignment outside 0..3 before the stop is added.
                    short position = TypeHelper.toShort(Double.valueOf(t.getPosition() * 8.0), 14);
                    int alignment = checkAlignment(t.getAlignment());
                    paf.getTabStops().addTabStop(new TabStopPosition(position, alignment));
                }
            }
            finally
            {
                if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
                    ((IDisposable) iterator).dispose();
            }
        }
        else
        {
            paf.setTabStops((TabStopCollection) null);
        }


        // Font alignment -1 is written as an empty value; other values go through
        // writeFontAlignment, which throws outside -1..4.
        if (paraStyle.getFontAlignment() != -1)
        {
            paf.setFontAlignment(new Nullable<Integer>(writeFontAlignment(paraStyle.getFontAlignment())));
        }
        else
        {
            paf.setFontAlignment(new Nullable<Integer>());
        }

        if (paraStyle.getRightToLeft() != -1)
        {
            // Any right-to-left value other than -1 and 1 is written as 0.
            paf.setRightToLeft(new Nullable<Integer>(paraStyle.getRightToLeft() == 1 ? 1 : 0));
        }
        else
        {
            paf.setRightToLeft(new Nullable<Integer>());
        }

        paf.setEastAsianLineBreak(paraStyle.getEastAsianLineBreak());
        paf.setHangingPunctuation(paraStyle.getHangingPunctuation());


        // The indent flag is written only for a specified indent format; otherwise paf keeps its
        // current flag.
        if (((ParagraphFormat) paraStyle).getIndentFormat().isSpecified())
            paf.setIndentFlag((((ParagraphFormat) paraStyle).getIndentFormat().isEnabled() ? (byte)(1) : (byte)(0)));
    }

    /// <summary>
    /// Reads the portion properties.
    /// </summary>
    /// <param name="r">The <see cref="TextCharacterFormat"/>.</param>
    /// <param name="p">The <see cref="PortionFormat"/>.</param>
    /// <param name="fontDatas">The font datas.</param>
    /// <param name="textContext">The text context.</param>
    static void readPortionProperties(TextCharacterFormat r, PortionFormat p, FontDataSource fontDatas, ShapeTextContext textContext)
    {
        // There are no null checks here: r and p must be non-null, and fontDatas is used whenever
        // a font reference is present.
        p.setFontBold(r.getBold());
        p.setFontItalic(r.getItalic());
        // A record underline of 1 becomes portion underline 2, any other present value becomes 0,
        // and -1 stays unspecified.
        if (r.getUnderline() != -1)
        {
            p.setFontUnderline((r.getUnderline() == 1) ? (byte)(2) : (byte)(0));
        }
        else
        {
            p.setFontUnderline((byte)-1);
        }

        p.setKumimoji(r.getSubscript());

        // The font id is masked to 16 bits, must not be 65535 and must be below the number of font
        // entries; otherwise the Latin font is left unchanged.
        if (r.getFontId().getHasValue() && Nullable.nullableNotEquals(r.getFontId(),(new Nullable((int) 65535))) &&
                fontDatas.getCount() > (r.getFontId().getValue() & 0xffff))
        {
            p.setLatinFont(fontDatas.getEntry(r.getFontId().getValue()& 0xffff).getFontData());
        }

        if (r.getColorIndex().getHasValue())
            p.getParagraphFormat().getBulletFormatInternal().getNumbering().setValue(r.getColorIndex().copy());

        // The Size18, Spacing and Kerning values serve as font references for the East Asian font,
        // the data holder's font and the symbol font; each is skipped when absent or 65535.
        if (r.getSize18().getHasValue() && Nullable.nullableNotEquals(r.getSize18(), (new Nullable((int) 65535))))
            p.setEastAsianFont(fontDatas.getEntry(r.getSize18().getValue()& 0xffff).getFontData());

        if (r.getSpacing().getHasValue() && Nullable.nullableNotEquals(r.getSpacing(),(new Nullable((int) 65535))))
        {
            ((PortionFormat) p).getDataHolder().setFont(fontDatas.getEntry(r.getSpacing().getValue() & 0xffff).getFontData());
        }

        if (r.getKerning().getHasValue() && Nullable.nullableNotEquals(r.getKerning(),(new Nullable((int) 65535))))
            p.setSymbolFont(fontDatas.getEntry(r.getKerning().getValue() & 0xffff).getFontData());

        // A zero or absent value leaves the font height unchanged.
        if (r.getBaselineOffset().getHasValue() && r.getBaselineOffset().getValue() != 0)
        {
            p.setFontHeight(r.getBaselineOffset().getValue());
        }

        // A color entry with index 255 is skipped; any other entry gives the portion a fill of
        // type 1 whose solid color is read from that entry.
        if (r.getHyperlink() != null && r.getHyperlink().getIndex() != 255)
        {
            p.getFillFormat().setFillType((byte)(1));
            ColorSerializer.readColor(p.getFillFormat().getSolidFillColor(), r.getHyperlink());
        }

        if (r.getCharSpacing().getHasValue())
        {
            p.setEscapement(r.getCharSpacing().getValue());
        }

        // Strikeout 1 or superscript 1 creates an outer shadow with distance 3, blur 3 and
        // direction 45; strikeout 0 without superscript removes shadows, and any other combination
        // leaves the effects untouched.
        boolean superScript = ((r.getSuperscript() == 1));

        if (r.getStrikeout() == 1 || superScript)
        {

            // Superscript also sets the secondary fill's scheme color from index 0.
            if (superScript)
                p.getSecondaryFillFormat().getSolidFillColor().setSchemeColor(PlaceholderTypes.clampedIndexValue(0));

            OuterShadow vs = new OuterShadow(null);
            vs.setDistance(3f);
            vs.setBlurRadius(3f);
            vs.setDirection(45f);
            vs.setRectangleAlign((byte)(0));
            ((ColorFormat) vs.getShadowColor()).setSchemeColor(PlaceholderTypes.clampedIndexValue(2));
            // The brightness rule applies only without superscript, with a solid fill (type 1),
            // and when the owner shape kind is not 5; textContext may be null, as
            // createParagraphFormat passes it. A brightness of 0.8 picks the solid shadow color,
            // and 0.2 picks black with alpha 110.
            if (!superScript && p.getFillFormat().getFillType() == 1 && !(textContext != null && textContext.getOwner() != null && textContext.getOwner().getShapeKind() == 5))
            {
                // the shadow color depends on the brightness of the text fill
                ((ColorFormat) vs.getShadowColor()).setColorValue(((MathUtil.roundToDigits((((ColorFormat) p.getFillFormat().getSolidFillColor()).getColorValue().getBrightness()), 2) >= 0.5)
                        ? ColorValue.getSolidShadowColor() : ColorValue.fromArgb(110, 0,0,0)).toColor());
            }


            p.getEffectFormat().setOuterShadowEffect(vs);
        }
        else if (r.getStrikeout() == 0)
        {
            ((EffectFormat) p.getEffectFormat()).removeShadows();
        }
    }

    /**
     * Post-processing after a read, which needs a non-null textContext. When the context has East
     * Asian text, the East Asian font moves to the complex script slot and the East Asian slot is
     * cleared. Separately, a portion with an outer shadow and a solid fill whose brightness,
     * rounded to two digits, is at most 0.5 gets the alternate shadow color, but only when the
     * owner's index is 0 or more.
     */
    public static void fixupPortionFormat(PortionFormat r, ShapeTextContext textContext) {
        if (textContext.hasEastAsianText() && r.getEastAsianFont() != null)
        {
            r.setComplexScriptFont(r.getEastAsianFont());
            r.setEastAsianFont(null);
        }
        if(textContext.getOwner() != null && textContext.getOwner().getIndex() >= 0
                && r.getEffectFormat() != null && r.getEffectFormat().getOuterShadowEffect() != null
                && r.getFillFormat().getFillType() == 1
                && MathUtil.roundToDigits(((ColorFormat)r.getFillFormat().getSolidFillColor()).getColorValue().getBrightness(), 2) <= 0.5)
        {
            ((ColorFormat) r.getEffectFormat().getOuterShadowEffect().getShadowColor()).setColorValue(ColorValue.getAlternateShadowColor().toColor());
        }
    }


    /// <summary>
    /// Stores portion properties from <see cref="PortionFormat"/> to <paramref name="writer"/>.
    /// </summary>
    static void writePortionProperties(IPortionFormat properties, TextCharacterFormat writer, PptxSaveContext owner)
    {
        // A null format returns without touching the record; writer and owner must be non-null
        // otherwise.
        if (properties == null)
            return;

        writer.setBold(properties.getFontBold());
        writer.setItalic(properties.getFontItalic());
        if (properties.getFontUnderline() != -1)
        {
            // Any non-zero underline value, such as 2, is written as 1, and -1 stays unspecified.
            writer.setUnderline((properties.getFontUnderline() != 0) ? (byte)(1) : (byte)(0));
        }
        else
        {
            writer.setUnderline((byte)-1);
        }

        // The strikeout flag holds the shadow state that readPortionProperties reads back: 0 when
        // effects are explicitly off, -1 when there is no inner, outer or preset shadow, and 1
        // when there is one.
        if(((EffectFormat)properties.getEffectFormat()).isNoEffectsSet() && properties.getEffectFormat().isNoEffects()){
            writer.setStrikeout((byte) 0);
        }
        else{
            writer.setStrikeout((byte) ((properties.getEffectFormat().getInnerShadowEffect() == null
                    && properties.getEffectFormat().getOuterShadowEffect() == null
                    && properties.getEffectFormat().getPresetShadowEffect() == null) ? -1 : 1));

            // An outer shadow whose color type is -1 is written as 0, overriding the 1 set just
            // above.
            if ((properties.getEffectFormat().getOuterShadowEffect() != null
                    && properties.getEffectFormat().getOuterShadowEffect().getShadowColor().getColorType() == -1))
                writer.setStrikeout((byte) 0);
        }

        writer.setSubscript(properties.getKumimoji());

        FontDataSource fontDatas = owner.getPresentation().getFontsManager().getFontDataSource();
        // save font data before the serialization
        if (properties.getLatinFont() != null)
        {
            // Each font is registered first and its index is stored; Latin and symbol fonts use
            // slot 0, and the East Asian font uses slot 1 with the portion's language id.
            int fontId = fontDatas.addFont(0, owner.resolveFontData(properties.getLatinFont(), null));
            writer.setFontId(new Nullable<Integer>(fontDatas.getFontIndex(fontId)));
        }

        if (properties.getEastAsianFont() != null)
        {
            int fontId = fontDatas.addFont(1, owner.resolveFontData(properties.getEastAsianFont(), ((IPortionFormat) properties).getLanguageId()));
            writer.setSize(new Nullable<Integer>(fontDatas.getFontIndex(fontId)));
        }

        if (properties.getSymbolFont() != null)
        {
            int fontId = fontDatas.addFont(0, owner.resolveFontData(properties.getSymbolFont(), null));
            writer.setKerning(new Nullable<Integer>(fontDatas.getFontIndex(fontId)));
        }

        // The Spacing reference takes the data holder's font when there is one and otherwise falls
        // back to the Latin font, so a portion with only a Latin font writes the same index to
        // FontId and Spacing.
        if (((PortionFormat) properties).getDataHolder().getFont() != null)
        {
            int fontId = fontDatas.addFont(0, owner.resolveFontData(((PortionFormat) properties).getDataHolder().getFont(), null));
            writer.setSpacing(new Nullable<Integer>(fontDatas.getFontIndex(fontId)));
        }
        else if (properties.getLatinFont() != null) {
            int fontId = fontDatas.addFont(0, owner.resolveFontData(properties.getLatinFont(), null));
            writer.setSpacing(new Nullable<Integer>(fontDatas.getFontIndex(fontId)));
        }

        // The font height is cast to short, dropping any fraction; NaN writes an empty value.
        if (!SingleUtils.isNaN(properties.getFontHeight()))
            writer.setBaselineOffset(new Nullable<Short>((short) properties.getFontHeight()));
        else {
            writer.setBaselineOffset(new Nullable<Short>());
        }

        // A color index is written only for a solid fill (type 1); other fill types leave the
        // record's color index as it was.
        if (properties.getFillFormat().getFillType() == 1)
        {
            writer.setColorIndex(ColorSerializer.writeColor(properties.getFillFormat().getSolidFillColor()));
        }

        // Escapement is written only when it is a number; NaN leaves the record's character
        // spacing unchanged rather than clearing it.
        if (!SingleUtils.isNaN(properties.getEscapement()))
            writer.setCharSpacing(new Nullable<Short>((short) properties.getEscapement()));
    }


    /**
     * Writes the complex script font when no font of that slot has been written yet.
     * @param properties
     * @param writer
     * @param owner
     */
    public static void writeComplexScriptFont(IPortionFormat properties, TextCharacterFormat writer, PptxSaveContext owner) {
        // The complex script font is registered in slot 2 with the portion's language id, and only
        // when the record's Size18 value compares equal to null; the returned index is stored with
        // setSize.
        FontDataSource fontDatas = owner.getPresentation().getFontsManager().getFontDataSource();
        if (properties.getComplexScriptFont() != null
                && Nullable.nullableEquals(writer.getSize18(), null)) {
            int fontId = fontDatas.addFont(2,
                    owner.resolveFontData(properties.getComplexScriptFont(), properties.getLanguageId()));
            writer.setSize(new Nullable<Integer>(fontDatas.getFontIndex(fontId)));
        }
    }

    /**
     * Reads <paramref name="properties"/> and stores into paragraph/portion formats.
     */
    static void readLanguage(PropertySet properties, ParagraphFormat paragraphProperties, PortionFormat portionProperties)
    {
        // Only portionProperties receives values; a null one returns early, while properties must
        // be non-null.
        if (portionProperties == null)
            return;

        if (properties.getLanguageId().getHasValue())
        {
            // Both ids go through lcidToLanguageTag, so an id whose low 16 bits are zero becomes
            // "en-US".
            portionProperties.setLanguageId(lcidToLanguageTag(properties.getLanguageId().getValue()));
        }

        if (properties.getAltLanguageId().getHasValue())
        {
            portionProperties.setAlternativeLanguageId(lcidToLanguageTag(properties.getAltLanguageId().getValue()));
        }
    }

    /// <summary>
    /// Writes language from <paramref name="portionProperties"/> to <paramref name="properties"/>.
    /// </summary>
    static void writeLanguage(PropertySet properties, IParagraphFormat paragraphProperties, IPortionFormat portionProperties)
    {
        // An empty tag is skipped and the record keeps its id; a null tag is passed on and becomes
        // an empty Nullable, because languageTagToLcid returns one for null.
        if (!("").equals(portionProperties.getLanguageId()))
            properties.setLanguageId(languageTagToLcid(portionProperties.getLanguageId()).copy());
        if (!("").equals(portionProperties.getAlternativeLanguageId()))
            properties.setAltLanguageId(languageTagToLcid(portionProperties.getAlternativeLanguageId()).copy());
    }

    /// <summary>
    /// Converts language from LCID to a language tag.
    /// </summary>
    static String lcidToLanguageTag(int langId)
    {
        // Only the low 16 bits are used for the culture lookup; when they are zero, or the lookup
        // throws and the fallback table has no entry, the result is "en-US".
        if ((langId & 0xffff) != 0)
        {
            try {
                return new CultureInfo2(langId & 0xffff).getName();
            } catch (RuntimeException ignore) {
                // The fallback lookup uses the unmasked langId as its key.
                if (lcidToLanguage.containsKey(langId))
                    return lcidToLanguage.get_Item(langId);
            }
        }
        return "en-US";
    }

    static Nullable<Integer> languageTagToLcid(String language)
    {
        // Null gives an empty value; a tag that CultureInfo2 cannot parse is looked up by value in
        // the fallback table and mapped to its key; otherwise the culture's LCID is returned.
        if (language == null)
            return new Nullable<Integer>();
        CultureInfo2 culture;
        try {
            culture = new CultureInfo2(language);
        } catch (RuntimeException ignore) {
            if (lcidToLanguage.containsValue(language))
                return new Nullable<Integer>(lcidToLanguage.getKeys().get_Item(lcidToLanguage.indexOfValue(language)));
            return new Nullable<Integer>();
        }
        // LCIDs below 1024 are not written
        if (culture.getLCID() < 1024)
            return new Nullable<Integer>();
        return new Nullable<Integer>(culture.getLCID());
    }


    /// <summary>
    /// Builds the list style.
    /// </summary>
    /// <param name="baseStyle">The base style.</param>
    /// <param name="writer">The writer.</param>
    /// <returns>New style atom object, or null</returns>
    static TextMasterStyleAtom buildListStyle(ITextStyle baseStyle, PptxSaveContext writer)
    {
        if (baseStyle == null)
            return null;

        TextMasterStyleAtom textmaster = new TextMasterStyleAtom();

        // The text style's level index, when present, becomes the atom's current level as a short.
        if (((TextStyle) baseStyle).getLevelIndexes().getHasValue())
            textmaster.getCurrentLevel().setValue((short) ((TextStyle) baseStyle).getLevelIndexes().getValue().intValue());

        // At most five levels are written, and the loop stops at the first null level, so no level
        // after a gap is written.
        for (int _i = 0; _i < 5; _i++)
        {
            IParagraphFormat pf = baseStyle.getLevel(_i);
            if (pf == null)
                break;

            // Each level gets its own paragraph and character style records, filled by the two
            // write methods from the level's paragraph format and its default portion format.
            TextMasterStyleLevel tmls = new TextMasterStyleLevel(_i & 0xffff);
            textmaster.getLevels().addItem(tmls);
            writeParagraphProperties(pf, tmls.getParagraphStyle(), writer);
            writePortionProperties(pf.getDefaultPortionFormat(), tmls.getCharacterStyle(), writer);
        }
        // A style with no levels yields null rather than an empty atom, and refreshListStyle then
        // copies nothing.
        if (textmaster.getLevels().size() < 1)
            return null;

        return textmaster;
    }

    /// <summary>
    /// Validates the list style.
    /// </summary>
    /// <param name="element">The element.</param>
    static void validateListStyle(TextMasterStyleAtom element)
    {
        if (element == null)
            return;
    }

    /// <summary>
    /// Refreshes the list style modifying the passed list style record automatically
    /// </summary>
    /// <param name="textmaster">The list style record.</param>
    /// <param name="baseStyle">The base style used to update list style information.</param>
    /// <param name="writer">The serialization context.</param>
    static void refreshListStyle(TextMasterStyleAtom textmaster, ITextStyle baseStyle, PptxSaveContext writer)
    {
        // Only atoms flagged to use defaults are refreshed; once levels are copied the flag is
        // cleared, so later calls on the same atom return at this check.
        if (textmaster == null)
            return;

        if (!textmaster.isUseDefaults())
            return;

        TextMasterStyleAtom tmsAtom = buildListStyle(baseStyle, writer);
        if (tmsAtom != null)
        {
            // The existing levels are replaced wholesale by the newly built ones rather than
            // merged.
            textmaster.getLevels().clear();
            textmaster.getLevels().addRange(tmsAtom.getLevels());
            textmaster.setUseDefaults(false);
        }
        // Whether or not new levels were copied, the first level's character style is enabled when
        // levels exist and the style level is below 5.
        if (textmaster.getLevels().size() > 0 && textmaster.getStyleLevel() < 5)
        {
            ((TextMasterStyleLevel) textmaster.getLevels().get_Item( 0)).getCharacterStyle().setEnabled(
                    true);
        }
    }

    /// <summary>
    /// Builds <see cref="ParagraphFormat"/> using paragraph properties and portion format as samples.
    /// </summary>
    static ParagraphFormat createParagraphFormat(TextStyle pptStyle, ParagraphFormatting samplePapr, ParagraphBulletInfo sampleSbT, TextCharacterFormat sampleFromStyle, PresentationContext2 context)
    {
        // The format is built from the text style and then filled from the sample records in this
        // order; readPortionProperties gets a null text context, so the shape-kind test in its
        // shadow rule is skipped.
        ParagraphFormat format = new ParagraphFormat(pptStyle);
        PortionFormat PortionStyle = (PortionFormat) format.getDefaultPortionFormat();

        readParagraphProperties(samplePapr, sampleSbT, format, context);
        readPortionProperties(sampleFromStyle, PortionStyle, context.getPresentation().getFontsManager().getFontDataSource(), null);

        return format;
    }

    /// <summary>
    /// Disables the outer shadow of the paragraph's portion format when the level has no shadow.
    /// </summary>
    /// <param name="lvl">The lvl.</param>
    /// <param name="pf">The pf.</param>
    static void applyLevelBulletEffects(TextMasterStyleLevel lvl, ParagraphFormat pf)
    {
        if (lvl == null)
            return;

        if (pf == null)
            return;

        lvl.getParagraphStyle();
        PortionFormat sourceEffects = pf.getPortionFormatInternal();
        if (sourceEffects == null)
            return;

        // Strikeout 0 in the level's character style is the record's form of no shadow (see
        // readPortionProperties), so the outer shadow of the paragraph's internal portion format
        // is disabled to match.
        if (lvl.getCharacterStyle().getStrikeout() == 0)
        {
            sourceEffects.getEffectFormat().disableOuterShadowEffect();
        }
    }


    /// <summary>
    /// Maps a raw font alignment from the record to the <see cref="ParagraphFormat"/> value.
    /// </summary>
    static int readFontAlignment(int codeFromOtherSide)
    {
        // Raw 0 maps to 4 and unknown raw values map to 0; writeFontAlignment maps 4 back to 0, so
        // raw 0 reads as 4 and is written back as 0.
        switch (codeFromOtherSide)
        {
            case 1: return 1;
            case 2: return 2;
            case 3: return 3;
            case 0: return 4;
            default: return 0;
        }
    }

    /// <summary>
    /// Maps a font alignment of <see cref="ParagraphFormat"/> to the raw record value.
    /// </summary>
    static int writeFontAlignment(int bulletAlign)
    {
        // Both -1 (unset) and 4 are written as 0, while 0 is written as 4; values outside -1..4
        // throw.
        switch (bulletAlign)
        {
            case 1: return 1;
            case 2: return 2;
            case 3: return 3;
            case 0: return 4;
            case -1: return 0;
            case 4: return 0;
            default: throw new ArgumentOutOfRangeException();
        }
    }

    /// <summary>
    /// Checks the tab alignment.
    /// </summary>
    static int checkTabAlignment(int value)
    {
        // The value is widened as unsigned, so a negative input counts as large and throws along
        // with anything above 3; only 0..3 pass.
        if ((value & 0xffffffffL) > 3)
            throw new ArgumentOutOfRangeException();
        return value;
    }

    /// <summary>
    /// Checks the tab alignment before writing.
    /// </summary>
    static int checkAlignment(int value)
    {
        if ((value & 0xffffffffl) > 3)
            throw new ArgumentOutOfRangeException();
        return value;
    }

    /// <summary>
    /// Converts space from the record format: negative values are divided by 8, others are taken as they are.
    /// </summary>
    /// <param name="ppSpace">Space in record format</param>
    /// <returns>Space in points</returns>
    static float signedTwipsToPoints(short ppSpace)
    {
        // Only negative values are scaled: -96 gives -12.0, while 120 gives 120.0 unchanged.
        if (ppSpace < 0)
        {
            return ppSpace / 8.0F;
        }
        else
        {
            return ppSpace;
        }
    }

    /// <summary>
    /// Converts space to the record format: negative values are multiplied by 8, others are taken as they are.
    /// </summary>
    /// <param name="belvoVioSpace">Space in points</param>
    /// <returns>Space in record format</returns>
    static short pointsToSignedTwips(float belvoVioSpace)
    {
        // Mirror of signedTwipsToPoints: -12.5 points becomes -100 and 120 stays 120 before the
        // conversion to short.
        if (belvoVioSpace < 0)
        {
            return TypeHelper.toShort(belvoVioSpace * 8, 13);
        }
        else
        {
            return TypeHelper.toShort(belvoVioSpace, 13);
        }
    }

    /// <summary>
    /// Converts a value stored in eighths of a point to points.
    /// </summary>
    /// <param name="ppSpace">Space in eighths of a point</param>
    /// <returns>Space in points</returns>
    static float twipsToPoints(short ppSpace)
    {
        // A raw 288 gives 36.0 points.
        return ppSpace / 8.0F;
    }

    /// <summary>
    /// Converts spacing and tab stops from points to eighths of a point.
    /// </summary>
    /// <param name="belvoVioSpace">Spacing in points</param>
    /// <returns>Spacing in record format</returns>
    static short pointsToTwips(float belvoVioSpace)
    {
        // 36 points gives 288; TypeHelper converts the product to short.
        return TypeHelper.toShort(Float.valueOf(belvoVioSpace * 8.0F), 13);
    }


    /// <summary>
    /// Computes the margin and indentation levels from a given paragraph properties set.
    /// </summary>
    static void computeIndents(IndentState indents)
    {
        // The raw start value gives the margin, and the indent is the raw end value minus that
        // margin, both in points.
        boolean hasLeft = indents.startTwips.getHasValue();
        boolean hasRight = indents.endTwips.getHasValue();


        if (hasLeft != false) //left is existing
        {
            if (hasRight != false) //both left & right stored in raw format
            {
                // Start 288 and end 576 give margin 36 and indent 72 - 36 = 36.
                indents.marginLeft = twipsToPoints((short) (indents.startTwips.getValue()));
                indents.indent = twipsToPoints((short) (indents.endTwips.getValue()))
                        - indents.marginLeft;
            }
            else // only left is stored in raw format
            {
                // With only start 288, the margin is 36 and the indent -36, which places the end
                // at 0.
                indents.marginLeft = twipsToPoints((short) (indents.startTwips.getValue()));
                indents.indent = -indents.marginLeft;
            }
        }
        else if (hasRight != false)
        {
            // only right is in raw format.
            indents.marginLeft = 0;
            // With only end 576, the margin is 0 and the indent is -72.
            indents.indent = -twipsToPoints((short) (indents.endTwips.getValue()));
        }
        else //none are stored
        {
            // NaN marks both as unset, and storeIndents and the write path treat NaN as undefined.
            indents.marginLeft = Float.NaN;
            indents.indent = Float.NaN;
        }
    }

    /// <summary>
    /// Stores indent values to raw format.
    /// Selection of field to be written depends on which value (margin or indent) is defined.
    /// </summary>
    static void storeIndents(IndentState format)
    {
        // Inverse of computeIndents: each raw value is rebuilt from whichever point values are
        // defined, meaning not NaN.
        boolean definedLeftMargin = !SingleUtils.isNaN(format.marginLeft);
        boolean definedIndent = !SingleUtils.isNaN(format.indent);

        if (definedLeftMargin != false)
        {
            if (definedIndent != false)
            {
                // write both Left and Right
                format.startTwips = new Nullable<Short>(pointsToTwips(format.marginLeft));
                // The end is the start plus the indent in raw units: margin 36 and indent 36 give
                // 288 + 288 = 576.
                format.endTwips = new Nullable<Short>(
                        (short) ((format.startTwips.getValue())
                                + pointsToTwips(format.indent)));
            }
            else
            {
                // write Left only
                format.startTwips = new Nullable<Short>(pointsToTwips(format.marginLeft));
                // With no indent, the end copies the start, so computeIndents reads back margin 36
                // and indent 36 - 36 = 0.
                format.startTwips.copyTo(format.endTwips);
            }
        }
        else if (definedIndent != false)
        {
            if (format.indent < 0)
            {
                format.endTwips = new Nullable<Short>(pointsToTwips(-format.indent));
            }
            // With only an indent, the end holds the indent in raw units and the start is 0; an
            // indent of 18 points gives end 144.
            format.endTwips = new Nullable<Short>(pointsToTwips(format.indent));
            format.startTwips = new Nullable<Short>((short) 0);
        }
        else
        {
            // With nothing defined both raw values are cleared, so writeParagraphProperties stores
            // an empty left margin and indent position.
            format.startTwips = new Nullable<Short>();
            format.endTwips = new Nullable<Short>();
        }
        return;
    }

    /// <summary>
    /// Maps a paragraph alignment read from the record to the <see cref="TextAlignment"/> value.
    /// </summary>
    static private int ToAlignmentOut(int alignment) {
        // Record values 0..3 and -1 map to themselves, 4 to 5, 5 to 3 and 6 to 4, so a record 5
        // reads as 3 and toAlignmentIn writes it back as 3; any other value throws with the
        // value's name in the message.
        switch ((int) alignment) {
            case -1:
                return -1;
            case 1:
                return 1;
            case 3:
                return 3;
            case 2:
                return 2;
            case 0:
                return 0;
            case 4:
                return 5;
            case 5:
                return 3;
            case 6:
                return 4;
        }

        throw new ArgumentOutOfRangeException(StringHelper.format("alignment: {0}", new Object[] { EnumFormatter.getName(ParagraphAlignment2.class, (int) alignment) }));
    }
    /// <summary>
    /// Maps a <see cref="TextAlignment"/> value to the paragraph alignment of the record.
    /// </summary>
    static private int toAlignmentIn(int alignment) {
        // Reverse mapping: 4 becomes record 6 and 5 becomes record 4, so records 4 and 6
        // round-trip; values outside -1..5 throw.
        switch (alignment) {
            case -1:
                return -1;
            case 1:
                return 1;
            case 3:
                return 3;
            case 2:
                return 2;
            case 0:
                return 0;
            case 4:
                return 6;
            case 5:
                return 4;
        }
        throw new ArgumentOutOfRangeException(StringHelper.format("alignment: {0}", new Object[] { EnumFormatter.getName(TextAlignment.class, alignment) }));
    }


    /**
     * Scratch holder passed between the paragraph methods and the indent helpers: computeIndents
     * reads the raw pair and fills the point pair, and storeIndents does the reverse; the raw
     * fields start as empty Nullables so copyTo has a target.
     */
    static class IndentState {
        Nullable<Short> startTwips = new Nullable<Short>();
        Nullable<Short> endTwips = new Nullable<Short>();
        /**
         * marginLeft and indent are in points, with NaN meaning unset.
         */
        float marginLeft;
        float indent;
    }
}
