/*
 * Formats a numeric string as currency. The value is parsed with commas read as decimal points and
 * printed in the current culture with nDec decimals. It then goes through the inherited separator
 * and symbol helpers and, when negative, is marked by the chosen style.
 */
package com.belvovio.signature.internal.c.a.pd;

import com.belvovio.signature.internal.calendar.CultureInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;

class CurrencyFormatter  extends EventNameSet {
    private static final int MODE_PARENTHESES = 2;

    /**
     * Null or empty input yields an empty string; nDec 2 builds the format {0:F2}.
     */
    final String formatNumber(int nDec, int sepStyle, int negStyle,
                              String currStyle, boolean position, String value) {
        if (value == null || value.length() == 0)
            return StringHelper.EMPTY;

        double val = ValueConverter.parseDouble(StringHelper.replace(value, ",", "."), CultureInfo2.getInvariantCulture().getNumberFormat());
        final boolean isNegative = (val < 0);
        String format = StringHelper.concat("{0:F", IntParser.toText(nDec), "}");
        String result = StringHelper.format(CultureInfo2.getCurrent().getNumberFormat(), format, val);
        TextBuilder2 sb;
        if (isNegative) {
            // skip the leading minus sign; the negative style adds its own marker
            int length = result.length() + currStyle.length() + 2 + (result.length() - nDec) / 3;
            sb = new TextBuilder2(result, 1, result.length() - 1, length);
        } else {
            sb = new TextBuilder2(result);
        }

        applySeparatorStyle(sb, sepStyle);

        if (!StringHelper.isEqualString(currStyle, StringHelper.EMPTY))
            addSymbol(sb, currStyle, position);

        // Styles 0, 2 and 3 add a marker; any other style, 1 included, leaves a negative value
        // without a sign, since its minus was dropped above.
        if (isNegative)
            switch (negStyle) {
                case 0:
                    prefixMinus(sb);
                    break;
                case MODE_PARENTHESES:
                    parenthesize(sb);
                    break;
                case 3:
                    parenthesizeAlt(sb);
                    break;
            }
        return sb.toString();
    }

    private void prefixMinus(TextBuilder2 sb) {
        sb.insert(0, '-');
    }

    private void parenthesize(TextBuilder2 sb) {
        sb.insert(0, '(');
        sb.append(')');
    }

    private void parenthesizeAlt(TextBuilder2 sb) {
        sb.insert(0, '(');
        sb.append(')');
    }
}
