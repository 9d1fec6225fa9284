/*
 * Reports the size of the file the document was loaded from as an integer field value. The static
 * resolver and buildResult both go through computeFileSize. The \m and \k switches scale the byte
 * count to decimal megabytes or kilobytes, and \m is checked first when both are present. The
 * accessor pairs read and write those switches on the field's arguments, and toSwitchType reports
 * either one as type 1.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.core.docs.words.internal.FileInfo;
import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;

public class FieldFileSize extends Field implements SwitchTypeProvider
{
    static LayoutFactory resolver = new LayoutFactory()
    {
        @Override
        public final FieldValue createLayout(Document doc, NameIndex args)
        {
            return computeFileSize(doc, args);
        }
    };

    @Override
    final FieldTask buildResult()
    {
        FieldFileSize self = this;
        Document document = getStart().getDocument();
        NameIndex args = getArgs();
        IntFieldValue value = computeFileSize(document, args);
        return new CalendarData(this, value);
    }

    private static IntFieldValue computeFileSize(Document document, NameIndex args)
    {
        // Stays 0 when the document has no original file name, or when reading the file length
        // throws.
        int size = 0;
        String fileName = document.getOriginalFileName();
        if (fileName != null)
        {
            // Any exception from FileInfo or the scaling is swallowed, so the field shows 0
            // instead of failing.
            try
            {
                FileInfo info = new FileInfo(fileName);
                size = (int)info.getLength();
                // The divisors are decimal. For example, 1,234,567 bytes become 1.234567 before
                // rounding with \m, or 1234.567 with \k.
                if (args.containsName("\\m"))
                {
                    size = MathUtils.round(size / 1000000.0);
                }
                else if (args.containsName("\\k"))
                {
                    size = MathUtils.round(size / 1000.0);
                }
            }
            catch (Exception e)
            {
            }
        }
        return new IntFieldValue(size);
    }

    public boolean isInKilobytes()
    {
        return getArgs().containsName("\\k");
    }

    public void isInKilobytes(boolean value) throws Exception
    {
        getArgs().removeSwitch("\\k", value);
    }

    public boolean isInMegabytes()
    {
        return getArgs().containsName("\\m");
    }

    public void isInMegabytes(boolean value) throws Exception
    {
        getArgs().removeSwitch("\\m", value);
    }

    @Override
    @ReservedForInternalUse
    @Deprecated
    public int getSwitchType(String switchName)
    {
        return toSwitchType(switchName);
    }

    private static final KeywordTable switches = new KeywordTable("\\k", "\\m");

    static int toSwitchType(String switchName)
    {
        // Both switch names map to type 1. Names not in the table map to 0.
        switch (switches.indexOf(switchName))
        {
            case 0:
            case 1:
                return 1;
            default:
                return 0;
        }
    }
}
