/*
 * Declares an XFA equate element with empty from, to, force and desc strings and a lock flag that
 * defaults to false, plus getters for from and to. FontInfoElement reads these from and to pairs
 * to map one font name, weight and posture to another.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

class EquateElement extends TemplateElement {
    public EquateElement() {
        PropertyFactory.createBoolean(this, "lock", false);
        PropertyFactory.createString(this, "from", StringHelper.Empty);
        PropertyFactory.createString(this, "force", StringHelper.Empty);
        PropertyFactory.createString(this, "desc", StringHelper.Empty);
        PropertyFactory.createString(this, "to", StringHelper.Empty);
    }

    @Override
    public TemplateElement createCopy() {
        return new EquateElement();
    }

    String getFrom() {
        // Casts the stored value, so from must hold a String; it is empty until set.
        return (String) (this.findAttribute("from").getValue());
    }

    String getTo() {
        return (String) (this.findAttribute("to").getValue());
    }

    static String defaultName() {
        return "equate";
    }

    @Override
    public String getTagName() {
        return defaultName();
    }
}
