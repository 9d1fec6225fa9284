/*
 * Reads a number through the shared number reader and turns it into one of three numeric tokens,
 * depending on what follows. It makes a dimension when an identifier can start, a percentage on %,
 * and a plain number otherwise. Each token receives the Decimal value, and dimensions and numbers
 * also receive the type code from the number reader.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tokenstates;

import com.belvovio.signature.internal.c.a.pd.internal.chars.CharUtils;
import com.belvovio.signature.internal.c.a.pd.internal.css2.CssComponentParser;
import com.belvovio.signature.internal.c.a.pd.internal.css2.CssToken;
import com.belvovio.signature.internal.c.a.pd.internal.tokens3.HashToken;
import com.belvovio.signature.internal.c.a.pd.internal.tokens3.ScannerState;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Decimal;
import com.belvovio.signature.internal.c.a.pd.internal.pool.Triple;
import com.belvovio.signature.internal.c.a.pd.internal.scanner.TokenParser;

/**
 * State-pattern to read only numeric tokens: dimensions, percentages and numbers.
 *
 */
public class ReferenceParser extends TokenParser
{
    public HashToken readReference(CssComponentParser cssparser)
    {
        ScannerState scanner = cssparser.getScanner();
        int start = scanner.getIndex() + 1;
        int line = scanner.getLine();
        int column = scanner.getColumn();
        Triple<Decimal, String, Byte> data = CssComponentParser.numberState.readNumber(cssparser);
        // For 3em the number reader stops before e, and isNameStart then decides whether the
        // following characters start a unit.
        if (CharUtils.isNameStart(scanner.peek(1), scanner.peek(2), scanner.peek(3)))
        {
            // The dimension is created with the number text and the index before the unit. Once
            // readName returns the unit, the representation and stop index are rewritten to cover
            // both number and unit, as in 12px.
            CssToken.DimensionToken dimension = CssToken.dimensionToken(data.getSecond(), line, column, start, scanner.getIndex());
            dimension.setValue(data.getFirst().copy());
            dimension.setNumberType(data.getThird());
            dimension.setUnit(CssComponentParser.nameState.readName(cssparser));
            dimension.setRepresentation(scanner.substring(start, scanner.getIndex()));
            dimension.setStopIndex(scanner.getIndex());
            return dimension;
        }
        else if ('%' == scanner.peek())
        {
            scanner.read();
            CssToken.NumericToken percentage = CssToken.percentageToken(scanner.substring(start, scanner.getIndex()), line, column, start, scanner.getIndex());
            percentage.setValue(data.getFirst().copy());
            return percentage;
        }
        else
        {
            // Any other following character stays unread, and the token text is the number exactly
            // as written.
            CssToken.NumericToken number = CssToken.numberToken(data.getSecond(), line, column, start, scanner.getIndex());
            number.setValue(data.getFirst().copy());
            number.setNumberType(data.getThird());
            return number;
        }
    }

    @Override
    public Object parse(CssComponentParser cssparser)
    {
        return readReference(cssparser);
    }
}
