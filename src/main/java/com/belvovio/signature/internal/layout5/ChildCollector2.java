/*
 * Builds a list of format settings that holds the given format first, followed by whatever the
 * inherited convertAs(3, format) yields.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import java.util.ArrayList;

final class ChildCollector2 extends AttributeConverter
{
    public ChildCollector2(
        DataModelNavigator owner, boolean foreign)
    {
        super(owner, foreign);
    }

    @Override
    public final ArrayList<FormatSettings>convert(
        FormatSettings format)
    {
        ArrayList<FormatSettings> children;
        ListUtil.append(
            children = new ArrayList<FormatSettings>(), format);
        // Appended after the input format, so that format always leads the returned list.
        ListUtil.append(children,
            convertAs(3, format));
        return children;
    }
}
