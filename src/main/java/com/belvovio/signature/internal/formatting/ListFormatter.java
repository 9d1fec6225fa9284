/*
 * Joins the element's font family names into a comma-separated list. Any name containing
 * whitespace is wrapped in single quotes, and an empty list yields an empty string.
 */
package com.belvovio.signature.internal.formatting;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.c.a.s.internal.htmldom.HtmlElement;
import com.belvovio.signature.internal.c.a.s.internal.styles.ElementContext;
import com.belvovio.signature.internal.c.a.s.ms.System.CharHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class ListFormatter extends BaseFormatter
{
    public ListFormatter(HtmlElement element)
    {
        super(element);
    }

    public String format()
    {
        TextBuilder2 ret = new TextBuilder2();
        ElementContext doc = getDocument();
        IGenericList<String> names = doc.getFontSpec().getFamilyNames();
        if (names.size() == 0)
            return StringHelper.Empty;

        // The first name is written without a separator so the loop can put ", " before each later
        // one. For example, Arial and Times New Roman give: Arial, 'Times New Roman'.
        String text = names.get_Item(0);

        if (!needsQuotes(text))
            ret.append(text);
        else
            ret.append('\'').append(text).append('\'');

        for (int i = 1; i < names.size(); i++)
        {
            ret.append(", ");
            text = names.get_Item(i);
            if (!needsQuotes(text))
                ret.append(text);
            else
                ret.append('\'').append(text).append('\'');
        }
        return ret.toString();
    }

    /**
     * Returns true at the first whitespace character; quotes already inside the name are not
     * escaped.
     */
    private static boolean needsQuotes(String text)
    {
        for (int i = 0; i < text.length(); i++)
        {
            char c = text.charAt(i);
            if (CharHelper.isWhiteSpace(c))
                return true;
        }
        return false;
    }
}
