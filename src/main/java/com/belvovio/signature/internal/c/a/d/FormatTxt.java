package com.belvovio.signature.internal.c.a.d;

import com.belvovio.signature.internal.engine.format.diagram.runtime.system.StringHelper;

/// <summary>
/// Abstract class which must be used via its heirs and specifies only general format properties.
/// </summary>
public abstract class FormatTxt {
    public abstract String getValue();

    void applyTo(TextWriter writer) throws Exception {
    }

    String escapeText(String text) {
        if (text == null) {
            return "";
        }
        text = StringHelper.replace(text, "&", "&amp;");
        text = StringHelper.replace(text, "<", "&lt;");
        text = StringHelper.replace(text, ">", "&gt;");
        return text;
    }
}
