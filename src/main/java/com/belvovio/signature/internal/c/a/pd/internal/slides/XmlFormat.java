/*
 * Turns numbers and colours into attribute strings for the slide XML written by SlideWriter.
 * Numbers are formatted with the invariant culture, so the text does not change with the machine's
 * locale.
 */
package com.belvovio.signature.internal.c.a.pd.internal.slides;

import com.belvovio.signature.internal.calendar.CultureInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Color3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

class XmlFormat {
    // value scaled by 100
    static String toHundredths(float f) {
        return IntParser.format(TypeConverter.convertTo(Float.valueOf(f * 100.0f), 13), CultureInfo2.getInvariantCulture());
    }

    // points to EMUs (12700 per point)
    static String toEmu(float f) {
        // For example, 1.5 points becomes 19050.
        return IntParser.format(TypeConverter.convertTo(Float.valueOf(f * 12700.0f), 13), CultureInfo2.getInvariantCulture());
    }

    /**
     * Each channel becomes two lowercase hex digits, so R=16, G=32, B=10 gives 10200a.
     */
    static String toHexColor(Color3 color) {
        return StringHelper.format("{0:x2}{1:x2}{2:x2}", new Object[]{TypeConverter.box(Byte.valueOf(color.getR())), TypeConverter.box(Byte.valueOf(color.getG())), TypeConverter.box(Byte.valueOf(color.getB()))});
    }
}
