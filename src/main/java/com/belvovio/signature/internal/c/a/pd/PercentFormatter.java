/*
 * Formats a numeric string as a percentage. The parsed value is scaled by 100, rounded with nDec
 * decimals and printed in the current culture. It is then finished by the inherited separator and
 * symbol helpers, with "%" as the symbol and percentStyle choosing its position.
 */
package com.belvovio.signature.internal.c.a.pd;

import com.belvovio.signature.internal.calendar.CultureInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;

class PercentFormatter extends EventNameSet {
    final String formatPercent(int nDec, int sepStyle, boolean percentStyle, String value) {
        if (value == null || value.length() == 0)
            return StringHelper.EMPTY;
        // Example: "0,1234" reads as 0.1234 and becomes 12.34, which nDec 1 prints as 12.3 before
        // separators and the sign are applied.
        double val = ValueConverter.parseDouble(StringHelper.replace(value, ",", "."), CultureInfo2.getInvariantCulture().getNumberFormat()) * 100;

        String format = StringHelper.concat("{0:F", IntParser.toText(nDec), "}");
        String result = StringHelper.format(CultureInfo2.getCurrent().getNumberFormat(), format, MathHelper.round(val, nDec));
        TextBuilder2 sb = new TextBuilder2(result);
        applySeparatorStyle(sb, sepStyle);
        addSymbol(sb, "%", percentStyle);
        return sb.toString();
    }


}
