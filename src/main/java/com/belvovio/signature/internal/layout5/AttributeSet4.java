/*
 * Holds named settings keyed by each setting's own name, so a second setting with the same name
 * goes to the same key, and renders the collection as one line of text.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ExtensionList;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

final class AttributeSet4
{
    private ExtensionList<NamedSetting> attributes = new ExtensionList<NamedSetting>();

    AttributeSet4(NamedSetting ... properties)
    {
    }

    final void add(NamedSetting value)
    {
        attributes.set(value.getName(), value);
    }

    final NamedSetting find(String name)
    {
        return attributes.get(name);
    }

    @Override
    public final String toString()
    {
        StringBuilder writer = new StringBuilder();
        for (NamedSetting item : attributes.values())
        {
            // The separator is written only between items, so two settings give "a; b" with no
            // trailing separator.
            if (writer.length() > 0)
                ObjectUtil.appendString(writer, "; ");

            ObjectUtil.appendValue(writer, item);
        }

        return writer.toString();
    }
}
