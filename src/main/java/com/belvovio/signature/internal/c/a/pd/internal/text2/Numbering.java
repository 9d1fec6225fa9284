/*
 * Parses the leading digit-and-dot number of a text line into a Numbering run, which is a Font2
 * that also carries the number, a nesting level and a label. parse splits the digits itself and
 * uses the static regex only to test the input and to remove what it matches.
 */
package com.belvovio.signature.internal.c.a.pd.internal.text2;

import com.belvovio.signature.internal.c.a.pd.internal.model.ContentVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.regex.Match2;
import com.belvovio.signature.internal.c.a.pd.internal.regex.Regex2;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;

public class Numbering extends Font2
{
    private static Regex2 parser = new Regex2("", 78);

    public int getNumber()
    {
        return number;
    }

    public void setNumber(int value)
    {
        number = value;
    }

    public short getLevel()
    {
        return level;
    }

    public void setLevel(short value)
    {
        level = value;
    }

    public String getLabel()
    {
        return label;
    }

    public void setLabel(String value)
    {
        label = value;
    }

    private int number;

    private short level;
    private String label;

    public static Match2 tryMatch(String input)
    {
        return parser.match(input);
    }

    /**
     * input works as an in-out holder: input[0] is read and then replaced by the text with the
     * regex matches removed. Returns null when the regex fails or when the chosen segment does not
     * parse as an int.
     */
    public static Numbering parse(String[] input)
    {
        Match2 m = tryMatch(input[0]);
        if (!m.isSuccess())
            return null;

        String start = "";
        GenericList<String> proxy = new GenericList<String>();
        StringBuilder text = new StringBuilder();
        // Splits the leading digits into segments, each closed by a dot. The first segment goes to
        // start and later ones to proxy, and the scan stops at the first other character. For
        // "1.2.3 x" this gives start "1." and proxy ["2.", "3"].
        for (char chr : input[0].toCharArray())
        {
            if (chr == '\0' && !java.lang.Character.isDigit(chr))
                break;
            if (java.lang.Character.isDigit(chr))
            {
                text.append(chr);
                continue;
            }
            if (chr == '.')
            {
                if (StringHelper.isNullOrEmpty(start))
                    start = text.append('.').toString();
                else
                    proxy.add(text.append('.').toString());

                text.setLength(0);
                continue;
            }
            if (text.length() <= 0)
                break;

            if (StringHelper.isNullOrEmpty(start))
            {
                start = text.toString();
                break;
            }

            proxy.addItem(text.toString());
            break;
        }

        Numbering retVal = new Numbering();
        // With one segment, as in "12 x" where start is "12", the number is that segment and the
        // label is empty. Otherwise the last segment is the number, and the label is the earlier
        // segments followed by a char 0 marking where the number goes, plus a dot if the last
        // segment had one. So "1.2.3 x" gives number 3 and label "1.2." followed by char 0.
        if (proxy.size() == 0)
        {
            int[] parsed = {0};
            if (!IntParser.tryParse(StringHelper.trim(start, new char[]{}), parsed))
                return null;

            retVal.setNumber(parsed[0]);
            retVal.setLabel("");
        }
        else
        {
            int[] parsed = {0};
            if (!IntParser.tryParse(StringHelper.trim(proxy.get_Item(proxy.size() - 1), new char[]{}), parsed))
                return null;

            retVal.setNumber(parsed[0]);
            TextBuilder2 sb = new TextBuilder2();
            sb.append(start);
            for (int i = 0; i < proxy.size() - 1; i++)
                sb.append(proxy.get_Item(i));

            sb.append((char) 0);
            if (StringHelper.indexOf(proxy.get_Item(proxy.size() - 1), ".") != -1)
                sb.append('.');

            retVal.setLabel(sb.toString());
        }

        input[0] = parser.replace(input[0], "");
        retVal.setText(retVal.getLabel().replace("", Integer.toString(retVal.getNumber())));

        return retVal;
    }

    /**
     * Overridden so that overload resolution passes this to the visitor as a Numbering rather than
     * as a Font2.
     */
    @Override
    public void accept(ContentVisitor visitor)
    {
        visitor.visit(this);
    }
}
