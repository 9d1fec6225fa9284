package com.belvovio.signature.internal.annotation.export;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.drawing.FontVariant;
import com.belvovio.signature.internal.c.a.a.g.drawing.ImageAlignment;
import com.belvovio.signature.internal.core.lib.model.graphics.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FontStyle2;
import com.belvovio.signature.internal.c.a.a.g.keyword.CapsKeywordConverter;
import com.belvovio.signature.internal.c.a.a.g.keyword.EnumKeywordConverter;
import com.belvovio.signature.internal.c.a.a.g.keyword.JumpKeywordConverter;
import com.belvovio.signature.internal.c.a.a.g.keyword.PositionKeywordConverter;
import com.belvovio.signature.internal.c.a.a.g.nodes.SlideJump;
import com.belvovio.signature.internal.imaging.codec.collections.FontIndex;
import com.belvovio.signature.internal.drawing.geometry.DashStyle;
import com.belvovio.signature.internal.drawing.geometry.FillRule;
import com.belvovio.signature.internal.drawing.geometry.HatchStyle;
import com.belvovio.signature.internal.drawing.geometry.JoinStyle;
import com.belvovio.signature.internal.drawing.geometry.LineCap;
import com.belvovio.signature.internal.drawing.geometry.LineJoin;
import com.belvovio.signature.internal.drawing.geometry.WrapMode;

/**
 * Enum helper implementation.
 */
public abstract class EnumHelper {

    // private fields ------------------------------------------------------------------------------------------------

    private static FontIndex helpers = null;

    // public functions ----------------------------------------------------------------------------------------------

    /**
     * Parses enumeration.
     *
     * @param type Enum type.
     * @param value Enum value name.
     * @return Enum value.
     */
    public static int parseEnum(Class type, String value) {
        // Looks up the converter registered for the type and throws ArgumentException2 for
        // unregistered types. What an unknown name yields depends on the converter.
        return helperFor(type).indexOfName(value);
    }

    /**
     * Formats enumeration.
     *
     * @param type Enum type.
     * @param value Enum value.
     * @return Enum value name.
     */
    public static String formatEnum(Class type, int value) {
        return helperFor(type).nameOfIndex(value);
    }

    // protected functions -------------------------------------------------------------------------------------------

    /**
     * Finds keyword index by its name.
     * @param keywordName The keyword name.
     * @return The keyword index.
     */
    protected abstract int indexOfName(final String keywordName);

    /**
     * Finds keyword name by its index.
     *
     * @param keywordIndex The keyword index.
     * @return The keyword name.
     */
    protected abstract String nameOfIndex(int keywordIndex);

    // private functions ---------------------------------------------------------------------------------------------

    /**
     * Returns an enum helper for the specified type.
     *
     * @param type Enum type.
     * @return Enum helper.
     */
    private static synchronized EnumHelper helperFor(Class type) {
        // The table is built only once, on the first call, because this is the only place the
        // field is assigned. Being synchronized stops concurrent first callers from building it
        // twice or seeing it half-filled. It also serializes every later lookup.
        if (helpers == null) {
            helpers = new FontIndex();

            // Any type passed to parseEnum or formatEnum must be registered here. Plain enums use
            // EnumKeywordConverter, while the last three types use their own converters.
            helpers.addItem(FontStyle2.class,
                    new EnumKeywordConverter(FontStyle2.class));
            helpers.addItem(FillRule.class,
                    new EnumKeywordConverter(FillRule.class));
            helpers.addItem(WrapMode.class,
                    new EnumKeywordConverter(WrapMode.class));
            helpers.addItem(JoinStyle.class,
                    new EnumKeywordConverter(JoinStyle.class));
            helpers.addItem(DashStyle.class,
                    new EnumKeywordConverter(DashStyle.class));
            helpers.addItem(LineCap.class,
                    new EnumKeywordConverter(LineCap.class));
            helpers.addItem(LineJoin.class,
                    new EnumKeywordConverter(LineJoin.class));

            helpers.addItem(HatchStyle.class,
                    new EnumKeywordConverter(HatchStyle.class));
            helpers.addItem(SlideJump.class, new JumpKeywordConverter());

            helpers.addItem(ImageAlignment.class, new PositionKeywordConverter());
            helpers.addItem(FontVariant.class, new CapsKeywordConverter());
        }
        // An unregistered type fails immediately, with the class named in the message through the
        // {0} placeholder.
        if (!helpers.containsKey(type)) {
            throw new ArgumentException2(StringUtils.format("Enum helper for type '{0}' is not found.",
                    new Object[]{type}));
        }

        // Every registered value must be an EnumHelper, or this cast fails.
        return (EnumHelper)helpers.getItem(type);
    }
}
