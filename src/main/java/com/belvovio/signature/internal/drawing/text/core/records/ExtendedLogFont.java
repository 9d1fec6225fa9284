/*
 * Extends LogFont with full name, style and script strings, and is built from an existing LogFont.
 * The constructor copies every base field through the setters, so a zero source height becomes 12
 * in the copy.
 */
package com.belvovio.signature.internal.drawing.text.core.records;

import com.belvovio.signature.internal.lib.imaging.core.formats.emf.CloneableObject;

public class ExtendedLogFont extends LogFont {

    public ExtendedLogFont(LogFont font) {
        setHeight(font.getHeight());
        setWidth(font.getWidth());
        setEscapement(font.getEscapement());
        setOrientation(font.getOrientation());
        setWeight(font.getWeight());
        setItalic(font.getItalic());
        setUnderline(font.getUnderline());
        setStrikeOut(font.getStrikeOut());
        setCharSet(font.getCharSet());
        setOutPrecision(font.getOutPrecision());
        setClipPrecision(font.getClipPrecision());
        setQuality(font.getQuality());
        // Passes this font's own panose object into the source panose's copyTo rather than
        // replacing the reference.
        copyPanoseTo(font.getPanose());
        setFaceName(font.getFaceName());
    }

    /**
     * These are not taken from the source font; all three stay null until set.
     */
    private String fullName;
    private String style;
    private String script;

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String value) {
        fullName = value;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String value) {
        style = value;
    }

    public String getScript() {
        return script;
    }

    public void setScript(String value) {
        script = value;
    }

    @Override
    public CloneableObject copy() {
        return super.copy();
    }
}
