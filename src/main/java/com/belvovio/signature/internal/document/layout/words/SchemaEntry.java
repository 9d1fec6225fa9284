/*
 * Holds a named chart schema entry with its label, attributes, values, borders and priorities, and
 * looks up a border by name.
 */
package com.belvovio.signature.internal.document.layout.words;

import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

final class SchemaEntry extends ChartElement {
    private NameValuePair2[] attributes;
    private NameValuePair2[] values;
    private String name;
    private String label;
    private RtfBorderSet[] borders;
    private PriorityEntry[] priorities;

    final String getName() {
        return name;
    }

    final void setName(String value) {
        name = value;
    }

    final String getLabel() {
        return label;
    }

    final void setLabel(String value) {
        label = value;
    }

    final RtfBorderSet[] getBorders() {
        return borders;
    }

    final void setBorders(RtfBorderSet[] value) {
        borders = value;
    }

    final PriorityEntry[] getPriorities() {
        return priorities;
    }

    final void setPriorities(PriorityEntry[] value) {
        priorities = value;
    }

    final NameValuePair2[] getAttributes() {
        return attributes;
    }

    final void setAttributes(NameValuePair2[] value) {
        attributes = value;
    }

    final NameValuePair2[] getValues() {
        return values;
    }

    final void setValues(NameValuePair2[] value) {
        values = value;
    }

    /**
     * Returns the first border whose name equals the given name, or null when the name is not
     * valid or nothing matches.
     */
    public final RtfBorderSet findBorder(String name) {
        if (!StringUtil2.isValid(name))
            return null;

        RtfBorderSet border;
        for (RtfBorderSet candidate : borders) {
            if (StringUtil.equals((border = candidate).getName(), name))
                return border;
        }
        return null;
    }
}
