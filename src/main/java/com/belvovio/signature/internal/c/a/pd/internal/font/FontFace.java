/*
 * Describes a requested font face from resolved attribute values and turns it into lookup results.
 * create() reads family names, flags, ascent, style, stretch, weight, program and encoding from
 * fixed property ids and returns the interned face from a shared cache, so equal descriptions can
 * share one instance. matchFaces() then converts the style and weight enums into a style name and
 * numeric weight and asks a Factory for matching GlyphKey entries. equals and a lazily cached
 * hashCode cover all eight fields, which lets the cache compare faces by content.
 */
package com.belvovio.signature.internal.c.a.pd.internal.font;

import com.belvovio.signature.internal.c.a.pd.internal.attributes.AttributeSet2;
import com.belvovio.signature.internal.c.a.pd.internal.descriptors.ContentModel;
import com.belvovio.signature.internal.c.a.pd.internal.descriptors.Dimension2;
import com.belvovio.signature.internal.c.a.pd.internal.encoding.Factory;
import com.belvovio.signature.internal.c.a.pd.internal.encoding.GlyphKey;
import com.belvovio.signature.internal.c.a.pd.internal.helpers.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class FontFace {
    private static ValueCache cache = new ValueCache();
    /**
     * -1 marks the hash as not yet computed; see hashCode.
     */
    private int hashValue = -1;
    private TwoEraCalendar familyNames;
    private EnumValue flags;
    private EnumValue ascent;
    private EnumValue style;
    private EnumValue stretch;
    private EnumValue weight;
    /**
     * program and encoding are public and take part in equals and hashCode, so reassigning them
     * after the face is hashed or placed in the cache leaves the stored hash out of step.
     */
    public Dimension2 program;
    public ContentModel encoding;

    private FontFace(TwoEraCalendar familyNames, EnumValue flags, EnumValue ascent, EnumValue style, EnumValue stretch, EnumValue weight, Dimension2 program, ContentModel encoding) {
        this.familyNames = familyNames;
        this.flags = flags;
        this.ascent = ascent;
        this.style = style;
        this.stretch = stretch;
        this.weight = weight;
        this.program = program;
        this.encoding = encoding;
    }

    public static FontFace create(AttributeSet2 attributes) {
        TwoEraCalendar familyNames = (TwoEraCalendar)attributes.getProperty(101);
        EnumValue flags = (EnumValue)attributes.getProperty(102);
        EnumValue ascent = (EnumValue)attributes.getProperty(105);
        EnumValue style = (EnumValue)attributes.getProperty(106);
        EnumValue stretch = (EnumValue)attributes.getProperty(107);
        EnumValue weight = (EnumValue)attributes.getProperty(108);
        // Properties 104 and 103 are converted through getContentModel and getDimension rather
        // than cast, unlike the six values above.
        ContentModel encoding = attributes.getProperty(104).getContentModel();
        Dimension2 program = attributes.getProperty(103).getDimension();
        FontFace face = new FontFace(familyNames, flags, ascent, style, stretch, weight, program, encoding);
        // The freshly built face is only a probe; the returned instance may be an earlier equal
        // one.
        face = (FontFace)cache.intern(face);
        return face;
    }

    private String[] getFamilyNames() {
        // Each list item is read as a CssValue's string, keeping the list order, for the Factory
        // lookup in matchFaces.
        GenericList list = this.familyNames.toList();
        String[] names = new String[list.size()];
        int count = list.size();

        for(int index = 0; index < count; ++index) {
            names[index] = ((CssValue)list.get_Item(index)).getString();
        }

        return names;
    }

    public String getPrimaryFamily() {
        // Reads the first entry directly, so it needs at least one family name.
        return this.familyNames.items.get_Item(0).getString();
    }

    public int getFlags() {
        return this.flags.getEnum();
    }

    public int getAscent() {
        return this.ascent.getEnum();
    }

    public int getStyle() {
        return this.style.getEnum();
    }

    public int getStretch() {
        return this.stretch.getEnum();
    }

    public int getWeight() {
        return this.weight.getEnum();
    }

    public Dimension2 getProgram() {
        return this.program;
    }

    public ContentModel getEncoding() {
        return this.encoding;
    }

    public GlyphKey[] matchFaces(Factory factory) {
        String styleName = "normal";
        int weightValue;
        // Enums 169 to 177 map in steps of 100 to weights 100 to 900, for example 175 gives 700;
        // any other value falls back to 400.
        switch(this.weight.getEnum()) {
            case 169:
                weightValue = 100;
                break;
            case 170:
                weightValue = 200;
                break;
            case 171:
                weightValue = 300;
                break;
            case 172:
                weightValue = 400;
                break;
            case 173:
                weightValue = 500;
                break;
            case 174:
                weightValue = 600;
                break;
            case 175:
                weightValue = 700;
                break;
            case 176:
                weightValue = 800;
                break;
            case 177:
                weightValue = 900;
                break;
            default:
                weightValue = 400;
        }

        // Only 164, 165 and 166 replace the default "normal"; there is no break after the last
        // case because nothing follows it.
        switch(this.style.getEnum()) {
            case 164:
                styleName = "italic";
                break;
            case 165:
                styleName = "oblique";
                break;
            case 166:
                styleName = "backslant";
        }

        // Stretch is passed on as the raw enum number, without the conversion used for weight.
        int stretchValue = this.stretch.getEnum();
        return factory.findFaces(this.getFamilyNames(), styleName, weightValue, stretchValue);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else {
            FontFace face = TypeConverter.safeCast(other, FontFace.class);
            if (face == null) {
                return false;
            } else {
                return ObjectHelper.areEqual(this.familyNames, face.familyNames) && ObjectHelper.areEqual(this.flags, face.flags) && ObjectHelper.areEqual(this.program, face.program) && ObjectHelper.areEqual(this.encoding, face.encoding) && ObjectHelper.areEqual(this.ascent, face.ascent) && ObjectHelper.areEqual(this.style, face.style) && ObjectHelper.areEqual(this.stretch, face.stretch) && ObjectHelper.areEqual(this.weight, face.weight);
            }
        }
    }

    @Override
    public int hashCode() {
        // Computed once and cached; a real hash of -1 would simply be recomputed on each call.
        if (this.hashValue == -1) {
            int hash = 17;
            hash = 37 * hash + ObjectHelper.hash(this.program);
            hash = 37 * hash + ObjectHelper.hash(this.encoding);
            hash = 37 * hash + ObjectHelper.hash(this.familyNames);
            hash = 37 * hash + ObjectHelper.hash(this.flags);
            hash = 37 * hash + ObjectHelper.hash(this.ascent);
            hash = 37 * hash + ObjectHelper.hash(this.style);
            hash = 37 * hash + ObjectHelper.hash(this.stretch);
            hash = 37 * hash + ObjectHelper.hash(this.weight);
            this.hashValue = hash;
        }

        return this.hashValue;
    }
}
