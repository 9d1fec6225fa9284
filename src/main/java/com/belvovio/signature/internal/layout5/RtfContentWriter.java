/*
 * Writes a run's character formatting as RTF control words through the context's shared writer.
 * When the formatting carries a revision, write first emits the accepted formatting, then the
 * author, the date and the original formatting inside a \*\oldcprops group. writeContent registers
 * any theme font, wraps the attributes in a ShapeProperties7, and lets the font and charset
 * helpers write first. It then writes the font reference and every primary property. range and
 * topLevel are per-call state set by writeContent and read by writeFont and writeProperties, so
 * those two only work after writeContent has set them.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.Color2;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

import java.util.ArrayList;

class RtfContentWriter
{
    private FontTableWriter context;
    private RtfWriter writer;
    private RtfFontWriter styleWriter;
    private RtfCharsetWriter sectionWriter;
    private ShapeProperties7 range;
    /**
     * When false, the character style keyword \cs is left out of the properties.
     */
    private boolean topLevel;
    /**
     * Theme fonts this writer has already added to the document's font list, so each is added only
     * once.
     */
    private ArrayList<FontValue> registeredFonts;

    RtfContentWriter(final FontTableWriter context) {
        this.registeredFonts = new ArrayList<FontValue>();
        ObjectUtil.ensureLoaded(FontTableWriter.class);
        this.context = context;
        this.writer = context.getWriter();
        this.styleWriter = new RtfFontWriter(context);
        this.sectionWriter = new RtfCharsetWriter(context);
        this.registeredFonts.clear();
    }

    final void write(final AttrSet attrSet) throws Exception {
        // Without a format revision the attributes are written as they are.
        if (!attrSet.hasFormatRevision()) {
            this.writeContent(attrSet, true);
        }
        else {
            final AttrSet set;
            (set = (AttrSet)attrSet.deepClone()).acceptRevision();
            this.writeContent(set, true);
            final AttrSet set2;
            (set2 = (AttrSet)attrSet.deepClone()).restoreOriginal(set);
            this.writeRevisionProperties(set2);
        }
    }

    final void writeContent(final AttrSet set, final boolean topLevel) throws Exception {
        this.registerFont(set.getFont());
        this.context.getDocument().getTheme();
        // Replaced on every call, including the nested call from writeRevisionProperties, which
        // runs only after the outer properties are finished.
        this.range = new ShapeProperties7(set);
        this.topLevel = topLevel;
        // In compact mode the charset writer is reset instead of writing, so writeFont reads its
        // state after the reset.
        if (this.context.getSaveOptions().getExportCompactSize()) {
            this.styleWriter.writeRuns(this.range, true);
            this.sectionWriter.reset();
        }
        else {
            this.styleWriter.writeRuns(this.range, false);
            this.sectionWriter.write(this.range);
        }
        // The charset writer's state selects which style from range supplies the font reference.
        this.writeFont(this.sectionWriter.getState());
        this.writeProperties();
    }

    /**
     * The flag picks \af instead of \f, and the font table supplies the number, for example \f3. A
     * null font writes nothing.
     */
    static void writeFontReference(final FontTableWriter fontTableWriter, final boolean b, final FontValue fontValue) throws Exception {
        if (fontValue != null) {
            fontTableWriter.getWriter().writeIntKeyword(b ? "\\af" : "\\f", fontTableWriter.getFontId(fontValue));
        }
    }

    /**
     * Only theme-defined fonts are considered. The name is resolved against the theme, and a
     * FontInfo with a charset derived from the theme is added only when that name is non-empty and
     * not already in the document's font list. A font is remembered only when it was actually
     * added here.
     */
    private void registerFont(final FontValue fontValue) {
        if (fontValue.isThemeDefined() && !this.registeredFonts.contains(fontValue)) {
            final Theme theme = this.context.getDocument().getTheme();
            final String resolveName;
            if (StringUtil2.hasChars(resolveName = FontValue.resolveName(fontValue, theme)) && this.context.getDocument().getFontInfos().get(resolveName) == null) {
                final FontInfo fontInfo;
                (fontInfo = new FontInfo(resolveName)).setCharset(getFontCharset(theme));
                this.context.getDocument().getFontInfos().add(fontInfo);
                ListUtil.addItem(this.registeredFonts, fontValue);
            }
        }
    }

    private static int getFontCharset(final Theme theme) {
        // Only the low byte of the locale is compared: 0x0412 masks to 18 and returns 129. Any
        // unlisted value returns 0.
        switch (theme.getLanguageSettings().eastAsiaLocale & 0xFF) {
            case 17: {
                return 128;
            }
            case 18: {
                return 129;
            }
            case 4: {
                return 134;
            }
            default: {
                return 0;
            }
        }
    }

    private void writeFont(final int n) throws Exception {
        final FontValue style;
        // Nothing is written when range has no style at that index. Otherwise the context's
        // charset is also set from that font.
        if ((style = this.range.getStyle(n)) != null) {
            writeFontReference(this.context, false, style);
            this.context.applyCharset(style);
        }
    }

    private void writeRevisionProperties(final AttrSet set) throws Exception {
        final RevisionProperties revision;
        // The author is added to the context's charset map, and the index it returns is written.
        // The date is packed into a single int.
        this.writer.writeIntKeyword("\\crauth", this.context.getCharsetMap().add((revision = set.getFormatRevision()).getAuthor()));
        this.writer.writeIntKeyword("\\crdate", FieldValueMaps.packDateTime(revision.getDateTime()));
        this.writer.startGroup();
        this.writer.writeDestination("\\*\\oldcprops");
        // The original formatting is written inside the group as a full nested writeContent call.
        this.writeContent(set, true);
        this.writer.endGroup();
    }

    private void writeProperties() throws Exception {
        // Each primary property is mapped by its key to RTF output. Any key without a case throws
        // IllegalStateException, so a new attribute key needs a case here.
        for (final FontAttribute fontAttribute : this.range.getPrimaryProps()) {
            final Object value = fontAttribute.getValue();
            switch (fontAttribute.getKey()) {
            case 10: {
                this.writer.writeKeyword("\\spv");
                continue;
            }
            case 12: {
                this.writeRevision((TypedComplexAttr2)value);
                continue;
            }
            case 13:
            case 15: {
                this.writeMoveRevision((TypedComplexAttr)value);
                continue;
            }
            case 14: {
                this.writeRevision((TypedComplexAttr2)value);
                continue;
            }
            case 20: {
                // Converting to a palette index and back snaps the colour to a palette entry
                // before its table index is looked up.
                final Color2 color = ColorPalette2.fromPaletteIndex(ColorPalette2.toPaletteIndex((Color2)value));
                this.writer.writeIntKeyword("\\highlight", this.context.findFrameIndex(color));
                continue;
            }
            case 30: {
                this.writer.writeIntKeyword("\\charrsid", (int)value);
                continue;
            }
            case 40: {
                this.writer.writeIntKeyword("\\insrsid", (int)value);
                continue;
            }
            case 45: {
                // Skipped when the value equals the default 0.
                this.writer.writeNonDefaultInt("\\lbr", ObjectUtil.toInt(value), 0);
                continue;
            }
            case 50: {
                // The style index is written only for top-level content.
                if (this.topLevel) {
                    this.writer.writeIntKeyword("\\cs", (int)value);
                    continue;
                }
                continue;
            }
            case 80: {
                this.writer.writeToggle("\\strike", ((AttrResolver)value).toBool());
                continue;
            }
            case 90: {
                this.writer.writeToggle("\\outl", ((AttrResolver)value).toBool());
                continue;
            }
            case 100: {
                this.writer.writeToggle("\\shad", ((AttrResolver)value).toBool());
                continue;
            }
            case 110: {
                this.writer.writeToggle("\\scaps", ((AttrResolver)value).toBool());
                continue;
            }
            case 120: {
                this.writer.writeToggle("\\caps", ((AttrResolver)value).toBool());
                continue;
            }
            case 130: {
                this.writer.writeToggle("\\v", ((AttrResolver)value).toBool());
                continue;
            }
            case 132: {
                this.writer.writeFlag("\\webhidden", ((AttrResolver)value).toBool());
                continue;
            }
            case 140: {
                this.writer.writeKeyword(RtfValueConverter.toUnderlineKeyword((int)value));
                continue;
            }
            case 150: {
                final int n2;
                // \chbrdr is written before the border's own keywords.
                this.writer.writeIntKeyword("\\expnd", (int)FieldValueMaps.toQuarterPoints(n2 = (int)value));
                this.writer.writeIntKeyword("\\expndtw", n2);
                continue;
            }
            case 160: {
                this.writer.writeIntKeyword("\\cf", this.context.findFrameIndex((Color2)value));
                continue;
            }
            case 170: {
                this.writer.writeToggle("\\embo", ((AttrResolver)value).toBool());
                continue;
            }
            case 180: {
                this.writer.writeToggle("\\impr", ((AttrResolver)value).toBool());
                continue;
            }
            case 200: {
                final int n;
                if ((n = (int)value) > 0) {
                    this.writer.writeIntKeyword("\\up", n);
                    continue;
                }
                if (n < 0) {
                    this.writer.writeIntKeyword("\\dn", -n);
                    continue;
                }
                continue;
            }
            case 210: {
                this.writeVerticalAlign((int)value);
                continue;
            }
            case 220: {
                this.writer.writeIntKeyword("\\kerning", (int)value);
                continue;
            }
            case 290: {
                this.writer.writeIntKeyword("\\charscalex", (int)value);
                continue;
            }
            case 300: {
                this.writer.writeBoolValue("\\striked", ((AttrResolver)value).toBool());
                continue;
            }
            case 310: {
                this.writer.writeIntKeyword("\\animtext", ObjectUtil.toInt(value));
                continue;
            }
            case 330: {
                // Only a false value is written; true produces no output.
                if (((AttrResolver)value).toBool()) {
                    continue;
                }
                this.writer.writeToggle("\\cgrid", ((AttrResolver)value).toBool());
                continue;
            }
            case 360: {
                this.writer.writeKeyword("\\chbrdr");
                MergeUtil.writeBorder(this.context, (Border)value);
                continue;
            }
            case 370: {
                final Shading shading = (Shading)value;
                MergeUtil.writeShading(this.context, shading, "\\chshdng", "\\chcbpat", "\\chcfpat", RtfValueConverter.toShadingPattern(shading.getTexture()));
                continue;
            }
            case 440: {
                this.writer.writeFlag("\\noproof", ((AttrResolver)value).toBool());
                continue;
            }
            case 450: {
                this.writer.writeIntKeyword("\\ulc", this.context.findFrameIndex((Color2)value));
                continue;
            }
            case 770: {
                this.writer.writeKeyword(RtfValueConverter.toEmphasisMarkKeyword((int)value));
                continue;
            }
            case 780: {
                this.writer.writeKeyword(RtfValueConverter.toEastAsianLayoutKeyword((EastAsianLayout)value));
                continue;
            }
            case 880: {
                // In an embedded context -1 is written instead of the level. A result of 0 writes
                // nothing.
                this.writer.writeNonDefaultInt("\\fittext", this.context.isEmbedded() ? -1 : ((IdPair)value).getLevel(), 0);
                continue;
            }
            default: {
                throw new IllegalStateException("Unexpected attribute is encountered.");
            }
            }
        }
    }

    /**
     * 1 gives \super and 2 gives \sub. Any other value writes nothing.
     */
    private void writeVerticalAlign(final int n) throws Exception {
        switch (n) {
            case 1: {
                this.writer.writeKeyword("\\super");
                break;
            }
            case 2: {
                this.writer.writeKeyword("\\sub");
                break;
            }
        }
    }

    /**
     * Type 0 writes \revised with insertion author and date, and type 1 writes \deleted with
     * deletion author and date. Null or any other type writes nothing.
     */
    private void writeRevision(final TypedComplexAttr2 typedComplexAttr2) throws Exception {
        if (typedComplexAttr2 == null) {
            return;
        }
        switch (typedComplexAttr2.getType()) {
            case 0: {
                this.writer.writeKeyword("\\revised");
                this.writer.writeIntKeyword("\\revauth", this.context.getCharsetMap().add(typedComplexAttr2.getAuthor()));
                this.writer.writeIntKeyword("\\revdttm", FieldValueMaps.packDateTime(typedComplexAttr2.getDateTime()));
                break;
            }
            case 1: {
                this.writer.writeKeyword("\\deleted");
                this.writer.writeIntKeyword("\\revauthdel", this.context.getCharsetMap().add(typedComplexAttr2.getAuthor()));
                this.writer.writeIntKeyword("\\revdttmdel", FieldValueMaps.packDateTime(typedComplexAttr2.getDateTime()));
                break;
            }
        }
    }

    private void writeMoveRevision(final TypedComplexAttr typedComplexAttr) throws Exception {
        if (typedComplexAttr == null) {
            return;
        }
        // The author index and packed date are computed once and reused for both the revision and
        // move keywords. This happens even when the type matches no case, so the author is still
        // added to the map.
        final int add = this.context.getCharsetMap().add(typedComplexAttr.getAuthor());
        final int packDateTime = FieldValueMaps.packDateTime(typedComplexAttr.getDateTime());
        // Type 0 pairs deletion keywords with \mvf, and type 1 pairs insertion keywords with \mvt.
        switch (typedComplexAttr.getType()) {
            case 0: {
                this.writer.writeKeyword("\\deleted");
                this.writer.writeIntKeyword("\\mvauth", add);
                this.writer.writeIntKeyword("\\mvdate", packDateTime);
                this.writer.writeKeyword("\\mvf");
                this.writer.writeIntKeyword("\\revauthdel", add);
                this.writer.writeIntKeyword("\\revdttmdel", packDateTime);
                break;
            }
            case 1: {
                this.writer.writeKeyword("\\revised");
                this.writer.writeIntKeyword("\\revauth", add);
                this.writer.writeIntKeyword("\\revdttm", packDateTime);
                this.writer.writeIntKeyword("\\mvauth", add);
                this.writer.writeIntKeyword("\\mvdate", packDateTime);
                this.writer.writeKeyword("\\mvt");
                break;
            }
        }
    }
}
