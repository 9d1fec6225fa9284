// Stand-in for the embedded presentation engine's PortionFormat (internal.slides): the run properties
// (a:rPr) of Apache POI's XSLFTextRun.
package com.belvovio.signature.internal.slides;

import org.apache.poi.common.usermodel.fonts.FontGroup;
import org.apache.poi.xslf.usermodel.XSLFTextRun;
import org.openxmlformats.schemas.drawingml.x2006.main.CTTextCharacterProperties;
import org.openxmlformats.schemas.drawingml.x2006.main.STTextStrikeType;
import org.openxmlformats.schemas.drawingml.x2006.main.STTextUnderlineType;

/** The format of a portion of text. */
public class PortionFormat implements IPortionFormat {
    private static final STTextUnderlineType.Enum[] UNDERLINES = {
        STTextUnderlineType.NONE, STTextUnderlineType.WORDS, STTextUnderlineType.SNG, STTextUnderlineType.DBL,
        STTextUnderlineType.HEAVY, STTextUnderlineType.DOTTED};
    private static final STTextStrikeType.Enum[] STRIKES = {
        STTextStrikeType.NO_STRIKE, STTextStrikeType.SNG_STRIKE, STTextStrikeType.DBL_STRIKE};

    private final XSLFTextRun run;

    PortionFormat(XSLFTextRun run) {
        this.run = run;
    }

    private CTTextCharacterProperties rPr() {
        return run.getRPr(true);
    }

    @Override
    public IFillFormat getFillFormat() {
        return new FillFormat(rPr(), null);
    }

    @Override
    public void setFontBold(byte value) {
        CTTextCharacterProperties rPr = rPr();
        if (value < 0) {
            if (rPr.isSetB()) {
                rPr.unsetB();
            }
        } else {
            rPr.setB(value != 0);
        }
    }

    @Override
    public void setFontItalic(byte value) {
        CTTextCharacterProperties rPr = rPr();
        if (value < 0) {
            if (rPr.isSetI()) {
                rPr.unsetI();
            }
        } else {
            rPr.setI(value != 0);
        }
    }

    @Override
    public void setFontUnderline(byte value) {
        CTTextCharacterProperties rPr = rPr();
        if (value < 0 || value >= UNDERLINES.length) {
            if (rPr.isSetU()) {
                rPr.unsetU();
            }
        } else {
            rPr.setU(UNDERLINES[value]);
        }
    }

    @Override
    public void setStrikethroughType(byte value) {
        CTTextCharacterProperties rPr = rPr();
        if (value < 0 || value >= STRIKES.length) {
            if (rPr.isSetStrike()) {
                rPr.unsetStrike();
            }
        } else {
            rPr.setStrike(STRIKES[value]);
        }
    }

    @Override
    public void setFontHeight(float value) {
        run.setFontSize(value > 0 ? Double.valueOf(value) : null);
    }

    @Override
    public void setLatinFont(FontData value) {
        run.setFontFamily(value != null ? value.getFontName() : null, FontGroup.LATIN);
    }

    @Override
    public void setEastAsianFont(FontData value) {
        run.setFontFamily(value != null ? value.getFontName() : null, FontGroup.EAST_ASIAN);
    }

    @Override
    public void setComplexScriptFont(FontData value) {
        run.setFontFamily(value != null ? value.getFontName() : null, FontGroup.COMPLEX_SCRIPT);
    }

    @Override
    public EffectFormat getEffectFormat() {
        return new EffectFormat(rPr());
    }
}
