/*
 * Models an XFA color element whose "value" attribute holds comma-separated red, green and blue
 * components, converting it to a DrColor and reporting whether its color space is SRGB. The
 * constructor registers the attributes that the accessors later look up by name.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.core.internal.foundation.drawing.DrColor;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DebugLog;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

import java.util.logging.Level;
import java.util.logging.Logger;

class ColorValue extends XfaElement {
    private static final Logger logger;

    @Override
    public String[] getAttributeNames() {
        return new String[]{
                ExtrasStyle.tagName()
        };
    }

    @Override
    public TemplateElement createCopy() {
        // Returns a new element with default attributes, not one carrying this element's values.
        return new ColorValue();
    }

    static String tagName() {
        return "color";
    }

    String getValue() {
        return (String)this.findAttribute("value").getValue();
    }

    void setValue(final String value) {
        this.findAttribute("value").setValue(value);
    }

    // Parses an "r,g,b" value; falls back to black when it is malformed.
    DrColor parseColor() {
        try {
            final String[] rgb = StringHelper.split(this.getValue(), new char[]{','}, (short)1);
            // For "255,0,128" this builds DrColor(255, 0, 128); parts after the third are ignored,
            // and fewer than three parts make the indexing throw, which the catch turns into
            // black.
            return new DrColor(IntParser.parseInt(rgb[0]), IntParser.parseInt(rgb[1]), IntParser.parseInt(rgb[2]));
        }
        catch (RuntimeException ex) {
            ColorValue.logger.log(Level.INFO, "Exception occur", ex);
            return DrColor.BLACK;
        }
    }

    public ColorValue() {
        // Registers the attributes with their defaults; getValue, setValue and isSRGB find them by
        // name, so they depend on these entries existing.
        PropertyFactory.createString(this, "cSpace", "SRGB");
        PropertyFactory.createString(this, "value", StringHelper.EMPTY_STRING);
        PropertyFactory.createString(this, "use", StringHelper.EMPTY_STRING);
        PropertyFactory.createString(this, "usehref", StringHelper.EMPTY_STRING);
    }

    @Override
    public String getTagName() {
        return tagName();
    }

    boolean isSRGB() {
        // Compares the normalized cSpace text, which defaults to "SRGB", against "SRGB".
        return "SRGB".equals(StringHelper.normalize((String)this.findAttribute("cSpace").getValue()));
    }

    static {
        logger = DebugLog.getLogger(ColorValue.class.getName());
    }
}
