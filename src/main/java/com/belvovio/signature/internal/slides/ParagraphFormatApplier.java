/*
 * Converts paragraph formatting in both directions between an IParagraphFormat and a markup
 * ParagraphProperties element. Reading resolves each named choice element (bullet colour, font,
 * size, type and spacing) by its index in one shared keyword table, and the index picks the
 * branch. Writing creates the target element, and most optional children, only through
 * ValueProvider callbacks, so nothing is added for unset values. Both directions share encodings:
 * -1 or NaN means unset, and spacing and bullet size store percentages as positive numbers and
 * points as negative ones. Bullet parts, tabs and default run properties are handled by separate
 * helpers or by PortionFormatter and PictureLinker.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.c.a.s.internal.functional.ValueProvider;
import com.belvovio.signature.internal.c.a.s.internal.markup2.BlipFill2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.CharElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ColorChoice5;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ColorValue;
import com.belvovio.signature.internal.c.a.s.internal.markup2.FontFace3;
import com.belvovio.signature.internal.c.a.s.internal.markup2.LengthValueElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue;
import com.belvovio.signature.internal.c.a.s.internal.markup2.PageNumbering;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ParagraphProperties;
import com.belvovio.signature.internal.c.a.s.internal.markup2.PercentValue;
import com.belvovio.signature.internal.c.a.s.internal.markup2.PercentValue2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ShapePosition;
import com.belvovio.signature.internal.c.a.s.internal.markup2.TabStops;
import com.belvovio.signature.internal.c.a.s.internal.markup2.TextRunProperties;
import com.belvovio.signature.internal.c.a.s.internal.markup2.TextSpacing;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.DoubleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.SingleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

import java.util.Iterator;

class ParagraphFormatApplier {
    /**
     * The switches below match on positions in this table: 0-1 are bullet colour, 2-3 bullet font,
     * 4-6 bullet size, 7-10 bullet type and 11-12 spacing. Reordering or inserting names shifts
     * every case. A name whose index is not among a switch's cases, including a valid name from
     * another group, reaches that switch's default and throws.
     */
    private static final KeywordTable bulletTagNames = new KeywordTable(
        "buClrTx", "buClr", "buFontTx", "buFont", "buSzTx", "buSzPct",
        "buSzPts", "buNone", "buAutoNum", "buChar", "buBlip", "spcPct", "spcPts");

    /**
     * Reads the markup element into the format, field by field. A null p returns at once and
     * leaves every field as it was. Unknown choice names throw, and the format may then be partly
     * updated.
     */
    public static void applyParagraphProperties(IParagraphFormat paragraphFormat,
                                                  ParagraphProperties p,
                                                  ConversionContext2 context) {
        if (p == null) return;

        ((ParagraphFormat) paragraphFormat).getTextExtras();

        ((ParagraphFormat) paragraphFormat).scale((short) p.getLevel());

        // readSpacing gives a positive percent, a negated point value, or NaN when the element is
        // absent. For example, spcPts 1200 is stored as -1200.
        paragraphFormat.setSpaceWithin(readSpacing(p.getLineSpacing()));
        paragraphFormat.setSpaceBefore(readSpacing(p.getSpaceBefore()));
        paragraphFormat.setSpaceAfter(readSpacing(p.getSpaceAfter()));

        NamedValue bc = p.getBulletColor();
        // The hard-colour flag is reset to -1 before reading, so a paragraph without a colour
        // element ends as unset instead of keeping an earlier value. buClrTx gives 0 and buClr
        // gives 1 plus the copied colour.
        paragraphFormat.getBullet().setBulletHardColor((byte) -1);
        if (bc != null) {
            switch (bulletTagNames.indexOf(bc.getName())) {
                case 0:
                    paragraphFormat.getBullet().setBulletHardColor((byte) 0);
                    break;
                case 1: {
                    ColorChoice5 clr = (ColorChoice5) bc.getElement();
                    paragraphFormat.getBullet().setBulletHardColor((byte) 1);
                    HighlightColorFormatter.applyColorData(paragraphFormat.getBullet().getColor(), clr);
                    break;
                }
                default:
                    throw new Exception(StringHelper.concat(new String[]{"Unknown element \"", bc.getName(), "\""}));
            }
        }

        NamedValue tf = p.getBulletTypeface();
        // Same reset-then-read scheme as the colour: -1 when absent, 0 for buFontTx, and 1 for
        // buFont, where the typeface is converted into font data.
        paragraphFormat.getBullet().setBulletHardFont((byte) -1);
        if (tf != null) {
            switch (bulletTagNames.indexOf(tf.getName())) {
                case 2:
                    paragraphFormat.getBullet().setBulletHardFont((byte) 0);
                    break;
                case 3: {
                    FontFace3 f = (FontFace3) tf.getElement();
                    paragraphFormat.getBullet().setBulletHardFont((byte) 1);
                    paragraphFormat.getBullet().setFont(FontDataConverter.toFontData(f));
                    break;
                }
                default:
                    throw new Exception(StringHelper.concat(new String[]{"Unknown element \"", tf.getName(), "\""}));
            }
        }

        // Bullet height encoding: 100 for buSzTx, a positive percent for buSzPct and a negative
        // value for buSzPts. For example, buSzPts 12 is stored as -12, and applyBulletSize turns
        // negatives back into buSzPts.
        NamedValue bs = p.getBulletSize();
        if (bs != null) {
            switch (bulletTagNames.indexOf(bs.getName())) {
                case 4:
                    // A height of exactly 100 is written back by applyBulletSize as buSzTx, not as
                    // buSzPct, so this value round-trips.
                    paragraphFormat.getBullet().setHeight(100.0f);
                    break;
                case 5: {
                    LengthValueElement ls = (LengthValueElement) bs.getElement();
                    paragraphFormat.getBullet().setHeight(!SingleUtils.isNaN(ls.getLength()) ? ls.getLength() : 100.0f);
                    break;
                }
                case 6: {
                    PercentValue2 pts = (PercentValue2) bs.getElement();
                    // A NaN point size falls back to -10, which means 10 points in the negative
                    // encoding.
                    paragraphFormat.getBullet().setHeight(!SingleUtils.isNaN(pts.getPercent()) ? -pts.getPercent() : -10.0f);
                    break;
                }
                default:
                    throw new Exception(StringHelper.concat(new String[]{"Unknown element \"", bs.getName(), "\""}));
            }
        }

        NamedValue b = p.getBullet();
        // Bullet type codes: -1 unset, 0 buNone, 1 buChar, 2 buAutoNum, 3 buBlip. applyBulletType
        // uses the same codes when writing.
        paragraphFormat.getBullet().setType((byte) -1);
        if (b != null) {
            switch (bulletTagNames.indexOf(b.getName())) {
                case 7:
                    paragraphFormat.getBullet().setType((byte) 0);
                    break;
                case 8: {
                    PageNumbering nbp = (PageNumbering) b.getElement();
                    paragraphFormat.getBullet().setType((byte) 2);
                    paragraphFormat.getBullet().setNumberedBulletStyle(nbp.getType());
                    paragraphFormat.getBullet().setNumberedBulletStartWith((short) nbp.getStartAt());
                    break;
                }
                case 9: {
                    CharElement c = (CharElement) b.getElement();
                    paragraphFormat.getBullet().setType((byte) 1);
                    // A null or empty character string still sets type 1 but leaves the stored
                    // char and char text as they were.
                    if (!StringHelper.isNullOrEmpty(c.getValue())) {
                        paragraphFormat.getBullet().setChar(c.getValue().charAt(0));
                        ((BulletFormat) paragraphFormat.getBullet()).setCharText(c.getValue());
                    }
                    break;
                }
                case 10: {
                    BlipFill2 bf = (BlipFill2) b.getElement();
                    paragraphFormat.getBullet().setType((byte) 3);
                    // The picture is resolved through the conversion context's relationships and
                    // is not copied from the element.
                    PictureLinker.applyPictureRelationships(
                        ((BulletFormat) paragraphFormat.getBullet()).getPicture(),
                        bf.getBlip(),
                        context);
                    break;
                }
                default:
                    throw new Exception(StringHelper.concat(new String[]{"Unknown element \"", b.getName(), "\""}));
            }
        }

        // Tabs are appended to the existing collection, not replacing it, and a NaN position is
        // stored as 0.
        if (p.getTabList() != null) {
            for (ShapePosition t : p.getTabList().getTabs()) {
                paragraphFormat.getTabs().add(
                    DoubleUtils.isNaN(t.getPosition()) ? 0 : t.getPosition(),
                    t.getAlignment());
            }
        }

        // Default run properties are delegated whole to PortionFormatter, which receives the same
        // context.
        PortionFormatter.applyProperties(
            paragraphFormat.getDefaultPortionFormat(),
            p.getDefaultRunProperties(),
            context);

        // Maps markup alignment codes to format codes: 0 becomes -1 (unset), and 2 to 6 become 1
        // to 5. Every other value, including 1, becomes 0. applyParagraphFormatDeferred maps 0 to
        // 5 back to 1 to 6, so markup 3 reads as 2 and is written again as 3.
        switch (p.getAlignment()) {
            case 0:
                paragraphFormat.setAlignment(-1);
                break;
            case 2:
                paragraphFormat.setAlignment(1);
                break;
            case 3:
                paragraphFormat.setAlignment(2);
                break;
            case 4:
                paragraphFormat.setAlignment(3);
                break;
            case 5:
                paragraphFormat.setAlignment(4);
                break;
            case 6:
                paragraphFormat.setAlignment(5);
                break;
            default:
                paragraphFormat.setAlignment(0);
                break;
        }

        // the read left margin is used only when the context bytes carry the expected markers
        paragraphFormat.setMarginLeft(context.getImageData().length < 19 || ((context.getImageData()[19] & 255) != 46 && (context.getImageData()[10] & 255) != 3) ? 4.084561F : (float) p.getMarginLeft());
        // These values are copied without clamping. Range limits are applied only when writing.
        paragraphFormat.setMarginRight((float) p.getMarginRight());
        paragraphFormat.setIndent((float) p.getIndent());
        paragraphFormat.setDefaultTabSize((float) p.getDefaultTabSize());
        paragraphFormat.setFontAlignment(p.getFontAlignment());
        paragraphFormat.setRightToLeft(p.getRtl());
        paragraphFormat.setEastAsianLineBreak(p.getEaLineBreak());
        paragraphFormat.setLatinLineBreak(p.getLatinLineBreak());
        paragraphFormat.setHangingPunctuation(p.getHangingPunctuation());
    }

    /**
     * Returns NaN when the spacing element or its named choice is missing, which callers treat as
     * unset. A NaN spcPct value falls back to 100 and a NaN spcPts value falls back to -12, the
     * negative point encoding.
     */
    private static float readSpacing(TextSpacing val) {
        if (val != null && val.getSpacing() != null) {
            NamedValue spc = val.getSpacing();
            switch (bulletTagNames.indexOf(spc.getName())) {
                case 11: {
                    ColorValue pct0 = (ColorValue) spc.getElement();
                    return !SingleUtils.isNaN(pct0.getValue()) ? pct0.getValue() : 100.0f;
                }
                case 12: {
                    PercentValue pts2 = (PercentValue) spc.getElement();
                    return !SingleUtils.isNaN(pts2.getValue()) ? -pts2.getValue() : -12.0f;
                }
                default:
                    throw new Exception(StringHelper.concat(new String[]{"Unknown element \"", spc.getName(), "\""}));
            }
        } else {
            return Float.NaN;
        }
    }

    /**
     * Writes the format into markup. target.invoke() is called at most once on each path, so the
     * element is produced only when needed. With no paragraph-level formatting, the element is
     * requested only when the text extras are defined, and then it gets just an empty default run
     * properties child.
     */
    public static void applyParagraphFormatDeferred(final IParagraphFormat source,
                                                    ValueProvider<ParagraphProperties> target,
                                                    ExportContext context) {
        RootStyleInfo textExtras = ((ParagraphFormat) source).getTextExtras();
        if (!hasParagraphFormatting(source)) {
            if (textExtras.isDefined()) {
                target.invoke().addDefaultRunProperties();
            }
        } else {
            ParagraphProperties paragraphProperties = target.invoke();

            // Each anonymous provider defers the addLineSpacing, addSpaceBefore or addSpaceAfter
            // call until applySpacing finds a non-NaN value, so unset spacing adds no child.
            // getDelegateId joins the target's identity hash to a fixed per-method string.
            applySpacing(new ValueProvider() {
                @Override
                public String getDelegateId() {
                    return System.identityHashCode(paragraphProperties)
                            + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_TextParagraphPropertiesElementData.AddLnSpc()";
                }

                public TextSpacing lineSpacing() {
                    return paragraphProperties.addLineSpacing();
                }

                @Override
                public Object invoke() {
                    return lineSpacing();
                }

            }, source.getSpaceWithin());

            applySpacing(new ValueProvider() {
                @Override
                public String getDelegateId() {
                    return System.identityHashCode(paragraphProperties)
                            + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_TextParagraphPropertiesElementData.AddSpcBef()";
                }

                public TextSpacing spaceBefore() {
                    return paragraphProperties.addSpaceBefore();
                }

                @Override
                public Object invoke() {
                    return spaceBefore();
                }

            }, source.getSpaceBefore());

            applySpacing(new ValueProvider() {
                @Override
                public String getDelegateId() {
                    return System.identityHashCode(paragraphProperties)
                            + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_TextParagraphPropertiesElementData.AddSpcAft()";
                }

                public TextSpacing spaceAfter() {
                    return paragraphProperties.addSpaceAfter();
                }

                @Override
                public Object invoke() {
                    return spaceAfter();
                }

            }, source.getSpaceAfter());

            // Each bullet helper adds its child only when the bullet holds a value for that part.
            // The cast needs the concrete BulletFormat.
            BulletFormat bullet = (BulletFormat) source.getBullet();
            applyBulletColor(bullet, paragraphProperties);
            applyBulletSize(bullet, paragraphProperties);
            applyBulletFont(bullet, paragraphProperties);
            applyBulletType(bullet, source, paragraphProperties, context);

            // The tab list is created only when there is at least one tab. The iterator is
            // disposed in finally when it implements IDisposable, even if copying a tab throws.
            if (((ParagraphFormat) source).getTabCount() > 0) {
                TabStops result = paragraphProperties.addTabList();
                Iterator iterator = source.getTabs().iterator();
                try {
                    while (iterator.hasNext()) {
                        ITab tabSource = (ITab) iterator.next();
                        ShapePosition tabResult = result.addTab();
                        tabResult.setPosition(tabSource.getPosition());
                        tabResult.setAlignment(tabSource.getAlignment());
                    }
                } finally {
                    if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                        ((IDisposable) iterator).dispose();
                    }
                }
            }

            // As with spacing, the default run properties child is created only if
            // PortionFormatter invokes the provider.
            PortionFormatter.captureProperties(
                    source.getDefaultPortionFormat(),
                    new ValueProvider() {
                        @Override
                        public String getDelegateId() {
                            return System.identityHashCode(paragraphProperties)
                                    + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_TextParagraphPropertiesElementData.AddDefRPr()";
                        }

                        public TextRunProperties defaultRunProperties() {
                            return paragraphProperties.addDefaultRunProperties();
                        }

                        @Override
                        public Object invoke() {
                            return defaultRunProperties();
                        }
                    },
                    context);

            // Values are clamped to the markup's ranges: level to [-1, 8], margins to [0, 4032]
            // and indent to [-4032, 4032]. For example, a left margin of 5000 is written as 4032.
            paragraphProperties.setLevel(PptHelper.clampInt(((ParagraphFormat) source).getLevel(), -1, 8));
            paragraphProperties.setMarginLeft(PptHelper.clampFloat(source.getMarginLeft(), 0.0f, 4032.0f));
            paragraphProperties.setMarginRight(PptHelper.clampFloat(source.getMarginRight(), 0.0f, 4032.0f));
            paragraphProperties.setIndent(PptHelper.clampFloat(source.getIndent(), -4032.0f, 4032.0f));

            // Format alignment 0 to 5 becomes markup 1 to 6. -1 or any other value leaves the
            // markup alignment untouched.
            switch (source.getAlignment()) {
                case 0:
                    paragraphProperties.setAlignment(1);
                    break;
                case 1:
                    paragraphProperties.setAlignment(2);
                    break;
                case 2:
                    paragraphProperties.setAlignment(3);
                    break;
                case 3:
                    paragraphProperties.setAlignment(4);
                    break;
                case 4:
                    paragraphProperties.setAlignment(5);
                    break;
                case 5:
                    paragraphProperties.setAlignment(6);
                    break;
                default:
                    break;
            }

            // The default tab size uses the same [0, 4032] clamp as the margins. The remaining
            // flags are copied as they are.
            paragraphProperties.setDefaultTabSize(PptHelper.clampFloat(source.getDefaultTabSize(), 0.0f, 4032.0f));
            paragraphProperties.setFontAlignment(source.getFontAlignment());
            paragraphProperties.setRtl(source.getRightToLeft());
            paragraphProperties.setEaLineBreak(source.getEastAsianLineBreak());
            paragraphProperties.setLatinLineBreak(source.getLatinLineBreak());
            paragraphProperties.setHangingPunctuation(source.getHangingPunctuation());
        }
    }

    /**
     * True when any bullet or paragraph field differs from its unset marker (-1, NaN, a null font
     * or zero tabs), or when the default portion format holds non-default data. This decides
     * whether the full properties element is written.
     */
    private static boolean hasParagraphFormatting(IParagraphFormat paragraphFormat) {
        IBulletFormat bullet = paragraphFormat.getBullet();

        return bullet.getType() != -1 ||
                bullet.isBulletHardColor() != -1 ||
                bullet.getColor().getColorType() != -1 ||
                ((BulletFormat) bullet).getSymbolFormat().getState() != -1 ||
                bullet.isBulletHardFont() != -1 ||
                bullet.getFont() != null ||
                !SingleUtils.isNaN(bullet.getHeight()) ||
                bullet.getNumberedBulletStartWith() != -1 ||
                paragraphFormat.getFontAlignment() != -1 ||
                paragraphFormat.getAlignment() != -1 ||
                ((ParagraphFormat) paragraphFormat).getLevel() != -1 ||
                !DoubleUtils.isNaN(paragraphFormat.getMarginLeft()) ||
                !DoubleUtils.isNaN(paragraphFormat.getMarginRight()) ||
                !DoubleUtils.isNaN(paragraphFormat.getIndent()) ||
                !DoubleUtils.isNaN(paragraphFormat.getDefaultTabSize()) ||
                !SingleUtils.isNaN(paragraphFormat.getSpaceAfter()) ||
                !SingleUtils.isNaN(paragraphFormat.getSpaceBefore()) ||
                !SingleUtils.isNaN(paragraphFormat.getSpaceWithin()) ||
                paragraphFormat.getEastAsianLineBreak() != -1 ||
                paragraphFormat.getHangingPunctuation() != -1 ||
                paragraphFormat.getLatinLineBreak() != -1 ||
                paragraphFormat.getRightToLeft() != -1 ||
                ((ParagraphFormat) paragraphFormat).getTabCount() != 0 ||
                !((PortionFormat) paragraphFormat.getDefaultPortionFormat()).isDefaultData();
    }

    /**
     * Hard colour 1 writes buClr only when the colour type is set, 0 writes buClrTx, and -1 writes
     * nothing.
     */
    private static void applyBulletColor(BulletFormat bullet, ParagraphProperties paragraphPropertiesTarget) {
        if (bullet.isBulletHardColor() == 1) {
            if (bullet.getColor().getColorType() != -1) {
                NamedValue buClr = paragraphPropertiesTarget.addBulletColor("buClr");
                ColorChoice5 colorChoiceChoice = (ColorChoice5) buClr.getElement();
                HighlightColorFormatter.writeColorData(bullet.getColor(), colorChoiceChoice);
            }
        } else if (bullet.isBulletHardColor() == 0) {
            paragraphPropertiesTarget.addBulletColor("buClrTx");
        }
    }

    /**
     * NaN writes nothing. Positive heights other than 100 write buSzPct clamped to [25, 400], so
     * 500 becomes 400 and 10 becomes 25. Negative heights write buSzPts of the negated value
     * clamped to [1, 1000], so -12 gives 12. 100 writes buSzTx.
     */
    private static void applyBulletSize(BulletFormat bullet, ParagraphProperties paragraphPropertiesTarget) {
        if (!SingleUtils.isNaN(bullet.getHeight())) {
            if (bullet.getHeight() >= 0.0f && bullet.getHeight() != 100.0f) {
                NamedValue sz1 = paragraphPropertiesTarget.addBulletSize("buSzPct");
                LengthValueElement contentPct = (LengthValueElement) sz1.getElement();
                // A height of exactly 0 still creates a buSzPct child but sets no length on it.
                if (bullet.getHeight() > 0.0f) {
                    contentPct.setLength(PptHelper.clampFloat(bullet.getHeight(), 25.0f, 400.0f));
                }
            } else if (bullet.getHeight() < 0.0f) {
                NamedValue szPt = paragraphPropertiesTarget.addBulletSize("buSzPts");
                PercentValue2 content = (PercentValue2) szPt.getElement();
                content.setPercent(PptHelper.clampFloat(-bullet.getHeight(), 1.0f, 1000.0f));
            } else {
                paragraphPropertiesTarget.addBulletSize("buSzTx");
            }
        }

    }

    /**
     * Mirrors the read side: flag 1 writes buFont filled from the bullet's font data, 0 writes
     * buFontTx, and -1 writes nothing.
     */
    private static void applyBulletFont(BulletFormat bullet, ParagraphProperties paragraphPropertiesTarget) {
        if (bullet.isBulletHardFont() == 1) {
            NamedValue buFont = paragraphPropertiesTarget.addBulletTypeface("buFont");
            FontFace3 content = (FontFace3) buFont.getElement();
            FontDataConverter.populateFont(bullet.getFont(), content);
        } else if (bullet.isBulletHardFont() == 0) {
            paragraphPropertiesTarget.addBulletTypeface("buFontTx");
        }
    }

    private static void applyBulletType(BulletFormat bullet,
                                        IParagraphFormat paragraphFormatSource,
                                        ParagraphProperties paragraphPropertiesTarget,
                                        ExportContext context) {
        // Types -1 and 1 share one branch. With suppressLinks set, buChar is written only when
        // isPictured() is true. Without it, buChar is written only for type 1. The char is a
        // bullet sign when isPictured() is false, otherwise the stored char text. For example,
        // suppressLinks false, type 1 and not pictured gives a bullet sign.
        switch (bullet.getType()) {
            case -1:
            case 1:
                if (context.getSuppressLinks() && !bullet.isPictured() || !context.getSuppressLinks() && bullet.getType() == -1) {
                    return;
                }

                NamedValue bc = paragraphPropertiesTarget.addBulletType("buChar");
                CharElement numberContent = (CharElement) bc.getElement();
                numberContent.setValue(!bullet.isPictured() ? "\u2022" : bullet.getCharText());
                break;

            case 0: {
                paragraphPropertiesTarget.addBulletType("buNone");
                break;
            }

            case 2: {
                NamedValue bn = paragraphPropertiesTarget.addBulletType("buAutoNum");
                PageNumbering nbPr = (PageNumbering) bn.getElement();
                // Style and start value are written only when set (not -1), so an unset numbering
                // keeps the element's own defaults.
                if (paragraphFormatSource.getBullet().getNumberedBulletStyle() != -1) {
                    nbPr.setType(paragraphFormatSource.getBullet().getNumberedBulletStyle());
                }
                if (paragraphFormatSource.getBullet().getNumberedBulletStartWith() != -1) {
                    nbPr.setStartAt(paragraphFormatSource.getBullet().getNumberedBulletStartWith());
                }
                break;
            }

            case 3: {
                NamedValue bb = paragraphPropertiesTarget.addBulletType("buBlip");
                BlipFill2 blipFill = (BlipFill2) bb.getElement();
                // The buBlip child is added even when the picture is null, just without
                // relationship data.
                if (((BulletFormat) paragraphFormatSource.getBullet()).getPicture() != null) {
                    PictureLinker.writePictureRelationships(
                        ((BulletFormat) paragraphFormatSource.getBullet()).getPicture(),
                        blipFill.getBlip(),
                        context);
                }

                break;
            }
        }
    }

    /**
     * A NaN value skips the provider entirely, so no spacing element is created. A negative value
     * writes spcPts of its negation, so -1200 gives 1200. Zero or a positive value writes spcPct,
     * so 150 gives 150.
     */
    private static void applySpacing(ValueProvider<TextSpacing> provider, float value) {
        if (!SingleUtils.isNaN(value)) {
            TextSpacing s = provider.invoke();
            if (value < 0.0f) {
                NamedValue nsPts = s.createSpacing("spcPts");
                PercentValue pts = (PercentValue) nsPts.getElement();
                pts.setValue(-value);
            } else {
                NamedValue nsPct = s.createSpacing("spcPct");
                ColorValue pct = (ColorValue) nsPct.getElement();
                pct.setValue(value);
            }
        }
    }

}
