/*
 * Resolves the document's file name for a file-name field. The static resolver wraps the name in a
 * MarkerElement, and buildResult wraps it in a CalendarData result. The name is the first
 * non-empty value among the field-options name, the name the document was loaded from, and the
 * default name. Without the \p switch, only the file-name part of that value is kept. The \p
 * switch is read and written through getArgs, and toSwitchType reports it as type 1.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ExtensionMapper;
import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

public class FieldFileName extends Field implements SwitchTypeProvider
{
    static LayoutFactory resolver = new LayoutFactory()
    {
        @Override
        public final FieldValue createLayout(Document doc, NameIndex args) throws Exception
        {
            return new MarkerElement(resolveFileName(doc, args));
        }
    };

    @Override
    final FieldTask buildResult() throws Exception
    {
        FieldFileName self = this;
        Document document = getStart().getDocument();
        FieldSwitches args = getArgs();
        String fileName = resolveFileName(document, args);
        return new CalendarData(this, fileName);
    }

    private static String resolveFileName(Document document, NameIndex args) throws Exception
    {
        String result;
        // The field-options name wins when it has a value. Otherwise the original file name is
        // used, and the default file name is the last fallback.
        if (!StringUtil2.hasValue(result = document.getFieldOptions().getFileName()))
        {
            result = document.getOriginalFileName();
        }
        if (!StringUtil2.hasValue(result))
        {
            result = document.getDefaultFileName();
        }
        // Without \p, the path is stripped down to the file name alone. An empty or missing result
        // skips this step and is returned as is.
        if (StringUtil2.hasValue(result) && !args.containsName("\\p"))
        {
            result = ExtensionMapper.getFileNameOnly(result);
        }
        return result;
    }

    public boolean getIncludeFullPath()
    {
        return getArgs().containsName("\\p");
    }

    public void setIncludeFullPath(boolean value) throws Exception
    {
        getArgs().removeSwitch("\\p", value);
    }

    @Override
    @ReservedForInternalUse
    @Deprecated
    public int getSwitchType(String switchName)
    {
        return toSwitchType(switchName);
    }

    private static final KeywordTable switches = new KeywordTable("\\p");

    static int toSwitchType(String switchName)
    {
        // "\\p" sits at index 0 of the table and maps to 1. Any other name, including an unknown
        // one, maps to 0.
        switch (switches.indexOf(switchName))
        {
            case 0:
                return 1;
            default:
                return 0;
        }
    }
}
