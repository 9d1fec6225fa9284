/*
 * Extends a logical font with full name, style and script strings, and builds itself by copying
 * every base font property from an existing EmfLogFont through the setters.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.objects;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.MetaObject;

 public class EmfLogFontEx extends EmfLogFont {

    // Specifies the full name of the font.
    private String fullName;

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String value) {
        fullName = value;
    }

    // Specifies the style of the font.
    private String style;

    public String getStyle() {
        return style;
    }

    public void setStyle(String value) {
        style = value;
    }

    // Specifies the name of the script of the font.
    private String script;

    public String getScript() {
        return script;
    }

    public void setScript(String value) {
        script = value;
    }

    /**
     * Copying goes through the setters, so the base rules still apply: a source whose height was
     * never set reports 0, and setHeight turns that into the default 12 in the copy. The full
     * name, style and script are not taken from the source and start as null.
     */
    public EmfLogFontEx(EmfLogFont logFont) {
        setHeight(logFont.getHeight());
        setWidth(logFont.getWidth());
        setEscapement(logFont.getEscapement());
        setOrientation(logFont.getOrientation());
        setWeight(logFont.getWeight());
        setItalic(logFont.getItalic());
        setUnderline(logFont.getUnderline());
        setStrikeout(logFont.getStrikeout());
        setCharSet(logFont.getCharSet());
        setOutPrecision(logFont.getOutPrecision());
        setClipPrecision(logFont.getClipPrecision());
        setQuality(logFont.getQuality());
        setPitchAndFamily(logFont.getPitchAndFamily());
        setFacename(logFont.getFacename());
    }

    @Override
    public MetaObject deepClone() {
        return super.deepClone();
    }
}
