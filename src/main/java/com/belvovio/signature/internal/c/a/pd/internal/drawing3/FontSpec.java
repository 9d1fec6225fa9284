/*
 * Holds a font name and seven metric values read from an element stream. read fills a new instance
 * in a fixed order, and the setters allow adjusting every value except the name afterwards.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing3;

import com.belvovio.signature.internal.c.a.pd.internal.core.Element;
import com.belvovio.signature.internal.c.a.pd.internal.core.ElementReader;

public class FontSpec extends Element {
    /**
     * Set only by read; an instance built with the public constructor keeps a null name.
     */
    private String name;
    private float ascent;
    private float descent;
    private float leading;
    private float capHeight;
    private float xHeight;
    private float stemWidth;
    private boolean flag;

    public FontSpec() {
        super(8, 1);
    }

    public String getName() {
        return name;
    }

    public float getAscent() {
        return this.ascent;
    }

    public void setAscent(float value) {
        this.ascent = value;
    }

    public float getDescent() {
        return this.descent;
    }

    public void setDescent(float value) {
        this.descent = value;
    }

    public float getLeading() {
        return this.leading;
    }

    public void setLeading(float value) {
        this.leading = value;
    }

    public float getCapHeight() {
        return this.capHeight;
    }

    public void setCapHeight(float value) {
        this.capHeight = value;
    }

    public float getXHeight() {
        return this.xHeight;
    }

    public void setXHeight(float value) {
        this.xHeight = value;
    }

    public float getStemWidth() {
        return this.stemWidth;
    }

    public void setStemWidth(float value) {
        this.stemWidth = value;
    }

    public boolean isFlag() {
        return this.flag;
    }

    public void setFlag(boolean value) {
        this.flag = value;
    }

    /**
     * Reads fields in strict sequence: an identifier, four reals for ascent, descent, leading and
     * cap height, two coordinates for x-height and stem width, then an enum; reordering these
     * calls would misalign every later value.
     */
    public static FontSpec read(ElementReader reader) {
        FontSpec fontSpec = new FontSpec();
        fontSpec.name = reader.readIdentifier();
        // Each read value is cast to float before being stored.
        fontSpec.setAscent((float) reader.readReal().getValue());
        fontSpec.setDescent((float) reader.readReal().getValue());
        fontSpec.setLeading((float) reader.readReal().getValue());
        fontSpec.setCapHeight((float) reader.readReal().getValue());
        fontSpec.setXHeight((float) reader.readCoordinate().getValue());
        fontSpec.setStemWidth((float) reader.readCoordinate().getValue());
        // Only enum value 1 gives true; 0 and any other value give false.
        fontSpec.setFlag(reader.readEnum().getValue() == 1);
        return fontSpec;
    }
}
