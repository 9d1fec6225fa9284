/*
 * Declares an XFA connect element with empty connection, ref, usage, use and usehref strings and a
 * TopLeft anchor type, reporting the tag name connect and no allowed children.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class ConnectElement extends XfaElement {
    public ConnectElement() {
        PropertyFactory.createString(this, "connection", StringHelper.Empty);
        PropertyFactory.createObject(this, "anchorType", TypeConverter.box(FormValueMapper.LinkKind.TopLeft));
        PropertyFactory.createString(this, "ref", StringHelper.Empty);
        PropertyFactory.createString(this, "usage", StringHelper.Empty);
        PropertyFactory.createString(this, "use", StringHelper.Empty);
        PropertyFactory.createString(this, "usehref", StringHelper.Empty);
    }

    @Override
    public TemplateElement createCopy() {
        // The copy starts from the constructor defaults, not from this element's current property
        // values.
        return new ConnectElement();
    }

    public static String defaultName() {
        return "connect";
    }

    @Override
    public String getTagName() {
        return defaultName();
    }

    @Override
    public String[] getChildNames() {
        return new String[0];
    }
}
