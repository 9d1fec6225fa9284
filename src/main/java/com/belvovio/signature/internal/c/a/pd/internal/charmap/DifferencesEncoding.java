/*
 * Builds an encoding by copying a base encoding's code-to-name and name-to-code tables and then
 * applying a differences array. In that array each number sets the current code, and each name
 * after it replaces the entry at that code and moves the code up by one.
 */
package com.belvovio.signature.internal.c.a.pd.internal.charmap;

import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObjectList;

/**
 * DifferencesEncoding class represents an encoding, which is somehow different from a base encoding.
 */
public class DifferencesEncoding extends BaseEncoding
{
    public DifferencesEncoding(BaseEncoding baseEncoding, PdfObjectList differences)
    {
        super(baseEncoding);
        copyFrom(baseEncoding);

        if (differences != null)
        {
            int code = 0;
            for (int i = 0; i < differences.size(); i++)
            {
                PdfObject obj = differences.get(i);
                // Example: [39 /quotesingle /grave 65 /A] sets 39 and 40, then 65. Names before
                // any number start at code 0, and entries that are neither numbers nor names are
                // skipped.
                if (obj.isNumber()) code = obj.getNumber().intValue();
                if (obj.isName())
                {
                    replaceEntry(code, obj.getName().getValue());
                    code += 1;
                }
            }
        }
    }
}
