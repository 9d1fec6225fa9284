/*
 * Specializes the value resolver. It passes every constructor argument to the base unchanged,
 * converts units through LabelLayout2.convert, and reads font values from the FontEntry either by
 * numeric index or by name.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.c.a.c.a.css.FontEntry;

class LayoutMetrics extends AbstractValueResolver
{
    LayoutMetrics(final boolean enabled, final boolean[] flags, final float firstSize, final float secondSize, final LayoutContext layoutContext, final float sizeFactor, final double[] values) {
        super(enabled, flags, firstSize, secondSize, layoutContext, sizeFactor, values);
    }
    
    @Override
    protected float convertUnits(final double value, final float size) {
        return LabelLayout2.convert(value, size);
    }
    
    @Override
    protected float readFloatByIndex(final FontEntry fontEntry, final int index, final float size) throws Exception {
        return fontEntry.getFloat(index, size);
    }
    
    @Override
    protected float readFloatByName(final FontEntry fontEntry, final String text, final float size) throws Exception {
        return fontEntry.getFloat(text, size);
    }
    
    @Override
    protected float readFloatProperty(final FontEntry fontEntry, final TextRun textRun) throws Exception {
        final float lookup = FontSizeLookup.lookup(textRun.font.getName(), textRun.font.getDoubleSize());
        // A result above -1 from the font-name-and-size lookup is used directly. Any other result
        // leaves the value to the base class's own reading of the font entry and text run.
        if (lookup > -1.0f) {
            return lookup;
        }
        return super.readFloatProperty(fontEntry, textRun);
    }
}
