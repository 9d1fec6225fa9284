/*
 * Records a font as a comparable key: the family name in text, the style in offset, and the size
 * converted to unit code 3 and rounded into width. It also keeps the resolution, a FlaggedPen and
 * a ShapeFactory reference. The main constructor derives these from a GraphicsFont, and
 * toRectangle rebuilds a GraphicsFont from text, width, offset and decimals. equals and hashCode
 * cover every field except font, and matches makes the same test without the KeyBase part.
 */
package com.belvovio.signature.internal.c.a.b.internal.geometry2;

import com.belvovio.signature.internal.drawing4.GraphicsFont;
import com.belvovio.signature.internal.drawing3.FlaggedPen;
import com.belvovio.signature.internal.arrayutil.Int32;
import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

public class TextStyle extends com.belvovio.signature.internal.c.a.b.internal.geometry2.KeyBase {
    public String text;
    public int width;
    /**
     * Set to 3 by both constructors, the same code passed as requiredUnit to convertUnits;
     * toRectangle hands it to GraphicsFont as the fourth argument.
     */
    public int decimals;
    public int offset;
    /**
     * Resolution used to convert the font size; it also takes part in equality.
     */
    public int resolution;
    public FlaggedPen options;
    /**
     * Not part of equals, hashCode or matches, so styles that differ only here compare equal.
     */
    public com.belvovio.signature.internal.thirdparty.components.barcode.internal.helpers.ShapeFactory font;

    @Override
    public int hashCode() {
        return super.hashCode()
                ^ this.text.hashCode()
                ^ this.width
                ^ Int32.getValue(this.decimals)
                ^ Int32.getValue(this.offset)
                ^ this.resolution
                ^ this.options.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        TextStyle other = TypeHelper.cast(obj, TextStyle.class);
        if (null != other)
            return StringHelper.isEqual(this.text, other.text) && Int32.equals(this.width, other.width) && this.decimals == other.decimals && this.offset == other.offset && Int32.equals(this.resolution, other.resolution) && this.options.equals(other.options) && super.equals(obj);
        else
            return false;
    }

    @Override
    public boolean matches(KeyBase other) {
        // Same field test as equals minus the KeyBase comparison; the font field is not checked.
        TextStyle otherStyle = TypeHelper.cast(other, TextStyle.class);

        if (null == otherStyle)
            return false;

        return StringHelper.isEqual(this.text, otherStyle.text) && Int32.equals(this.width, otherStyle.width) && this.decimals == otherStyle.decimals && this.offset == otherStyle.offset && Int32.equals(this.resolution, otherStyle.resolution) && this.options.equals(otherStyle.options);
    }

    public TextStyle(GraphicsFont font, FlaggedPen options, int resolution, com.belvovio.signature.internal.thirdparty.components.barcode.internal.helpers.ShapeFactory value) {
        this(0, font, options, resolution, value);
    }

    public TextStyle(int index, GraphicsFont font, FlaggedPen options, int resolution, com.belvovio.signature.internal.thirdparty.components.barcode.internal.helpers.ShapeFactory value) {
        // Every field gets a default first, then the arguments override them.
        super(index);
        this.text = "";
        this.width = 0;
        this.decimals = 3;
        this.offset = 0;
        this.resolution = 0x60;
        this.options = new FlaggedPen(true);
        this.font = null;

        // Must be assigned before width is computed, because the conversion reads this.resolution;
        // computing width first would use the 0x60 default.
        this.resolution = resolution;
        // A new FlaggedPen is built from the argument instead of keeping the caller's object.
        this.options = new FlaggedPen(options);
        this.font = value;
        this.text = font.getFamily().getName();
        this.offset = font.getStyle();
        this.decimals = 3;
        // Example: size 0.5 in unit code 4 at resolution 96 becomes 0.5 * 96 = 48 base units, then
        // 48 * 72 / 96 = 36 in code 3. A font already in code 3 passes through unchanged before
        // rounding.
        this.width = TypeHelper.roundToDigits(MathUtil.round(UnitConverter.convertUnits(font.getSize(), this.resolution, font.getUnits(), 3)), 14);
    }

    public TextStyle(TextStyle source) {
        super(source);
        this.text = "";
        this.width = 0;
        this.decimals = 3;
        this.offset = 0;
        this.resolution = 0x60;
        this.options = new FlaggedPen(true);
        this.font = null;

        this.text = source.text;
        this.width = source.width;
        this.decimals = source.decimals;
        this.offset = source.offset;
        this.resolution = source.resolution;
        // Unlike the main constructor, this keeps the source's own FlaggedPen object instead of
        // building a new one.
        this.options = source.options;
        this.font = source.font;
    }

    public TextStyle(int index, TextStyle source) {
        this(source);
        this.index = index;
    }

    /**
     * Rebuilds a font from the stored name, rounded size, style and decimals; any fractional size
     * was already lost when width was rounded.
     */
    public GraphicsFont toRectangle() {
        return new GraphicsFont(this.text, this.width, this.offset, this.decimals);
    }
}
