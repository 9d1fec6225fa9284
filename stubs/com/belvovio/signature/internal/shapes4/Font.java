// Stand-in for the spreadsheet engine's Font (internal.shapes4): the font of the text of a shape
// (name, size in points, colour, bold, italic, underline, strikeout), written into every text run
// of the shape in the Apache POI drawing.
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.c.a.c.Color;

/** The font of a shape's text. Underline: 0 none, any other value single. */
public class Font {
    final Shape owner;
    private String name;
    private Integer argb;
    private Integer size;
    private Boolean bold;
    private Boolean italic;
    private Integer underline;
    private Boolean strikeout;

    Font(Shape owner) {
        this.owner = owner;
    }

    public void setName(String value) {
        name = value;
        owner.applyText();
    }

    public void setColor(Color value) {
        argb = value == null ? null : value.toArgb();
        owner.applyText();
    }

    /** Sets the size in points. */
    public void setSize(int value) {
        size = value;
        owner.applyText();
    }

    public void setBold(boolean value) {
        bold = value;
        owner.applyText();
    }

    public void setItalic(boolean value) {
        italic = value;
        owner.applyText();
    }

    public void setUnderline(int value) {
        underline = value;
        owner.applyText();
    }

    public void setStrikeout(boolean value) {
        strikeout = value;
        owner.applyText();
    }

    String getName() {
        return name;
    }

    Integer getArgb() {
        return argb;
    }

    Integer getSize() {
        return size;
    }

    Boolean getBold() {
        return bold;
    }

    Boolean getItalic() {
        return italic;
    }

    Integer getUnderline() {
        return underline;
    }

    Boolean getStrikeout() {
        return strikeout;
    }

    /** Whether any property was set. */
    boolean isSet() {
        return name != null || argb != null || size != null || bold != null || italic != null
                || underline != null || strikeout != null;
    }

    void setQuietly(String name, Integer size, Boolean bold, Boolean italic) {
        this.name = name;
        this.size = size;
        this.bold = bold;
        this.italic = italic;
    }
}
