/*
 * Parses image bytes into icon details. ImageFormatUtil splits the bytes into string fields and
 * detects a kind, and only kinds 2 and 3 go on; each is reshaped into one common field layout. The
 * object becomes valid only when the first field of that layout is IconOnly, and the name is then
 * the second field if there is one.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ImageFormatUtil;
import com.belvovio.signature.internal.document.layout.internal.NumberParser;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import java.util.ArrayList;

final class IconInfo
{
    private boolean valid = false;
    private String name;

    IconInfo(byte[] imageData) throws Exception
    {
        // Null data leaves the object invalid with a null name.
        if (imageData == null)
        {
            return;
        }

        ArrayList<String> fields = ImageFormatUtil.readFields(imageData);
        switch (ImageFormatUtil.detectKind(imageData))
        {
            case 2:
                //Replace the fourth field by the code of its first character. 
                if (fields.size() > 4)
                {
                    char marker = fields.get(3).charAt(0);
                    fields.set(3, StringUtil.format("{0}", Integer.valueOf(marker)));
                    fields.remove(4);
                }
                else
                {
                    return;
                }
                break;
            case 3:
                //Join the second and third fields. 
                if (fields.size() == 5 || fields.size() == 3)
                {
                    fields.set(1, fields.get(1) + fields.get(2));
                    fields.remove(2);
                }
                break;
            default:
                return;
        }

        // The first field must be IconOnly; the second one holds the name.
        if (!"IconOnly".equals(fields.get(0)))
        {
            return;
        }

        if (fields.size() > 1)
        {
            name = fields.get(1);
        }

        if (fields.size() > 2)
        {
            String text = fields.get(2);
        }

        if (fields.size() > 3)
        {
            int mark = NumberParser.parse(fields.get(3));
        }

        // Reached only after the IconOnly check. With a single field the name is still null.
        valid = true;
    }

    final boolean isValid()
    {
        return valid;
    }

    final String getName()
    {
        return name;
    }
}
