/*
 * Turns one drawing-effect element under an XmlCursor into an effect object. readEffect looks up
 * the element name and hands the cursor to a small reader for bilevel, color change, grayscale or
 * luminance effects. Every other element is skipped and null is returned. The cursor is kept in a
 * field for the private readers, so each call overwrites it and one instance handles one element
 * at a time. Colors inside a color change are parsed by a ColorParserApi, which is created on
 * first use unless one was set.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing;

import com.belvovio.signature.internal.c.a.pd.internal.colorscheme.GrayscaleEffect;
import com.belvovio.signature.internal.c.a.pd.internal.colorscheme.LuminanceEffect;
import com.belvovio.signature.internal.c.a.pd.internal.colorscheme.PdfDocument;
import com.belvovio.signature.internal.c.a.pd.internal.colorscheme.PdfVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.colorscheme.ShapeContext;
import com.belvovio.signature.internal.c.a.pd.internal.encoding2.XmlCursor;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;
import com.belvovio.signature.internal.c.a.pd.internal.values.Measure;

public class EffectReader implements EffectParser {

    /**
     * Switch cases in this class use positions in this list, so inserting a name shifts every
     * later case; clrFrom and clrTo sit at 17 and 18 only for the children read in readClrChange.
     */
    private static final ElementTagIndex effectNames = new ElementTagIndex(
            "biLevel", "clrChange", "grayscl", "lum", "alphaBiLevel", "alphaCeiling", "alphaFloor", "alphaInv",
            "alphaMod", "alphaModFix", "alphaRepl", "blur", "clrRepl", "duotone",
            "fillOverlay", "hsl", "tint",
            "clrFrom", "clrTo");

    private XmlCursor reader;
    private ColorParserApi effects;

    @Override
    public PdfVisitor readEffect(XmlCursor reader) {
        this.reader = reader;
        // At top level, clrFrom or clrTo gives 17 or 18, which matches no case and is skipped like
        // an unknown name.
        switch (effectNames.indexOf(reader.getName())) {
            case 0:
                return readBiLevel();
            case 1:
                return readClrChange();
            case 2:
                return readGrayscale();
            case 3:
                return readLuminance();
            case 4: // alphaBiLevel
            case 5: // alphaCeiling
            case 6: // alphaFloor
            case 7: // alphaInv
            case 8: // alphaMod
            case 9: // alphaModFix
            case 10: // alphaRepl
            case 11: // blur
            case 12: // clrRepl
            case 13: // duotone
            case 14: // fillOverlay
            case 15: // hsl
            case 16: // tint
                // Skipping consumes the element so the caller can move past it; callers get null
                // for these listed but unread effects and must handle it.
                reader.skip();
                return null;
            default:
                // Unsupported effect, just skip it
                reader.skip();
                return null;
        }
    }

    private ShapeContext readBiLevel() {
        ShapeContext biLevel = new ShapeContext();
        // 0.0 is passed to getDouble as the fallback value for thresh.
        final double thresh = reader.getDouble("thresh", 0.0);
        biLevel.setThreshold(new Measure(thresh));
        return biLevel;
    }

    private PdfDocument readClrChange() {
        PdfDocument clrChange = new PdfDocument();
        final boolean useA = reader.getBoolean("useA", true);
        clrChange.setUseA(useA);

        // The name is captured before the loop because getName then reports each child as the
        // cursor walks into it; the loop runs while the clrChange element is still open.
        final String name = reader.getName();
        while (reader.isOpen(name)) {
            switch (effectNames.indexOf(reader.getName())) {
                case 17:
                    clrChange.setFrom(getEffects().parseColor(reader));
                    break;
                case 18:
                    clrChange.setTo(getEffects().parseColor(reader));
                    break;
                default:
                    // Unknown item, skip it
                    reader.skip();
            }
        }
        return clrChange;
    }

    private static GrayscaleEffect readGrayscale() {
        return new GrayscaleEffect();
    }

    private LuminanceEffect readLuminance() {
        LuminanceEffect luminance = new LuminanceEffect();
        {
            final double bright = reader.getDouble("bright", 0.0);
            luminance.setBright(new Measure(bright));
        }

        final double contrast = reader.getDouble("contrast", 0.0);
        luminance.setContrast(new Measure(contrast));
        return luminance;
    }

    /**
     * Creates a ColorParser on the first call; after setEffects(null), the next call creates a
     * fresh one.
     */
    public ColorParserApi getEffects() {
        if (this.effects == null) {
            this.effects = new ColorParser();
        }
        return this.effects;
    }

    public void setEffects(ColorParserApi effects) {
        this.effects = effects;
    }
}
