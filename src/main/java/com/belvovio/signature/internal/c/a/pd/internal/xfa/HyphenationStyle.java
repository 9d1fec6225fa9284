/*
 * Describes XFA hyphenation settings as named attributes with defaults, off for the three flags
 * and 3, 7 and 3 for the push, word and remain character counts. Typed getters look each attribute
 * up by name and convert it with TypeConverter. Only "use" is registered here, not "usehref".
 */
package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

class HyphenationStyle extends TemplateElement {
    public HyphenationStyle() {
        PropertyFactory.createBoolean(this, "excludeAllCaps", false);
        PropertyFactory.createBoolean(this, "excludeInitialCap", false);
        PropertyFactory.createBoolean(this, "hyphenate", false);
        PropertyFactory.createInt(this, "pushCharacterCount", 3);
        PropertyFactory.createInt(this, "wordCharacterCount", 7);
        PropertyFactory.createInt(this, "remainCharacterCount", 3);
        PropertyFactory.createString(this, "use", StringHelper.EMPTY);
    }

    /**
     * Each getter converts on read, so a value stored as text or as a boxed number comes back as
     * the primitive type.
     */
    public boolean isExcludeAllCaps() {
        return TypeConverter.convertTo(findAttribute("excludeAllCaps").getValue(), boolean.class);
    }

    public boolean isExcludeInitialCap() {
        return TypeConverter.convertTo(findAttribute("excludeInitialCap").getValue(), boolean.class);
    }

    public boolean isHyphenate() {
        return TypeConverter.convertTo(findAttribute("hyphenate").getValue(), boolean.class);
    }

    public int getPushCharacterCount() {
        return TypeConverter.convertTo(findAttribute("pushCharacterCount").getValue(), int.class);
    }

    public int getWordCharacterCount() {
        return TypeConverter.convertTo(findAttribute("wordCharacterCount").getValue(), int.class);
    }

    public int getRemainCharacterCount() {
        return TypeConverter.convertTo(findAttribute("remainCharacterCount").getValue(), int.class);
    }

    @Override
    public TemplateElement createCopy() {
        // The copy gets constructor defaults, not this instance's current attribute values.
        return new HyphenationStyle();
    }

    static String tagName() {
        return "hyphenation";
    }

    @Override
    protected String getTagName() {
        return tagName();
    }
}
