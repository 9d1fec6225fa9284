/*
 * Reads one space-separated entry three ways and builds an entity from it. Each pass splits the
 * same string on its own: tokens starting with "$" become flags, tokens from the second on that
 * parse as numbers become floats, and the other tokens from the second on become names. buildEntry
 * then asks EntityRegistry for an entity keyed on the raw text and loads all three into it. The
 * passes share no state, so their order does not matter.
 */
package com.belvovio.signature.internal.acis;

import com.belvovio.signature.internal.core.engine.imaging.internal.array.MemberPair;
import com.belvovio.signature.internal.array.SingleHelper;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.acis.PathSegment;
import com.belvovio.signature.internal.core.platform.runtime.internal.globalization.NumberFormatInfo;
import com.belvovio.signature.internal.core.engine.imaging.internal.lists.FillStyle;
import com.belvovio.signature.internal.core.engine.imaging.internal.lists.SortedFloatList;
import com.belvovio.signature.internal.core.engine.imaging.system.collections.Generic.List;

/**
 * Base class for ACIS parsers.
 */
public abstract class ParserBase
{
    protected static PathSegment parseEntry(String entry)
    {
        FillStyle parserFlags = parseFlags(entry);
        SortedFloatList floats = parseFloats(entry);
        List<String> names = parseNames(entry);

        return buildEntry(entry, parserFlags, floats, names);
    }

    protected static PathSegment buildEntry(String originalEntry, FillStyle parserFlags, SortedFloatList floats,
                                            List<String> names)
    {
        // When the registry gives null, nothing is loaded and null goes back to the caller.
        PathSegment entry = EntityRegistry.createEntity(originalEntry, null);

        if (entry != null)
        {
            entry.load(originalEntry, parserFlags, floats, names);
        }

        return entry;
    }

    protected static FillStyle parseFlags(String entry)
    {
        String[] pairs = StringFormatter.split(entry, ' ');
        FillStyle flags = new FillStyle();
        int value;

        for (int i = 0; i < pairs.length; i++)
        {
            if (!StringFormatter.startsWith(pairs[i], "$"))
            {
                continue;
            }

            pairs[i] = StringFormatter.remove(pairs[i], 0, 1);
            // The "$" is cut before parsing, so "$12" is parsed as "12". Only a positive result is
            // kept as a flag.
            value = MemberPair.parse(pairs[i]);

            if (value > 0)
            {
                flags.add(value);
            }
        }

        return flags;
    }

    protected static SortedFloatList parseFloats(String entry)
    {
        String[] pairs = StringFormatter.split(entry, ' ');
        SortedFloatList floats = new SortedFloatList();
        float floatValue;
        NumberFormatInfo numberFormatInfo = new NumberFormatInfo();
        // The separator is fixed to ".", so a token such as "2.5" is read with a point as its
        // decimal mark.
        numberFormatInfo.setNumberDecimalSeparator(".");


        // Starting at 1 skips the first token, so it never becomes a float or a name. It also
        // keeps the read of pairs[i - 1] below in range.
        for (int i = 1; i < pairs.length; i++)
        {
            float[] parsed = {0f};
            // 167: leading/trailing white space, leading sign, decimal point and exponent are allowed.
            boolean isError = !SingleHelper.tryParse(pairs[i], 167, numberFormatInfo, parsed);
            floatValue = parsed[0];

            // A "-1" or "0" is skipped as part of the flags when it follows a "$" token and is
            // either last or followed by another "$" token. In "a $3 -1 $4" the -1 is dropped,
            // while in "a 1 -1 2" it is kept.
            if (isError
                    || (("-1".equals(SingleHelper.format(floatValue))
                    || "0".equals(SingleHelper.format(floatValue))
            ) && StringFormatter.startsWith(pairs[i - 1], "$") && (i + 1 == pairs.length || StringFormatter.startsWith(pairs[i + 1], "$")))
                    )
            {
                continue;
            }

            floats.add(floatValue);
        }

        return floats;
    }

    protected static List<String> parseNames(String entry)
    {
        String[] pairs = StringFormatter.split(entry, ' ');
        List<String> names = new List<String>();
        NumberFormatInfo numberFormatInfo = new NumberFormatInfo();
        numberFormatInfo.setNumberDecimalSeparator(".");

        for (int i = 1; i < pairs.length; i++)
        {
            float[] parsed = {0f};
            boolean isError = !SingleHelper.tryParse(pairs[i], 167, numberFormatInfo, parsed);

            // Only tokens that fail to parse become names, kept in their order and with
            // duplicates.
            if (isError)
            {
                names.addItem(pairs[i]);
            }
        }

        return names;
    }
}
