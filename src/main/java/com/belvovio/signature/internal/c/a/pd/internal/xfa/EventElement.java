/*
 * Represents an event node. The constructor registers its activity and listen attributes with
 * enumerated defaults and its ref, use and usehref attributes as empty strings. applyAttributes
 * reads matching execute, script, signData and submit children before the base attributes, and the
 * extras tag is the only child reported as allowed.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNode;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class EventElement extends XfaElement {

    EventElement() {
        PropertyFactory.createObject(this, "activity", TypeConverter.convertValue(FormValueMapper.ActionKind.DEFAULT));
        PropertyFactory.createObject(this, "listen", TypeConverter.convertValue(FormValueMapper.TargetKind.DEFAULT));
        PropertyFactory.createString(this, "ref", StringHelper.EMPTY);
        PropertyFactory.createString(this, "use", StringHelper.EMPTY);
        PropertyFactory.createString(this, "usehref", StringHelper.EMPTY);
    }

    @Override
    protected void applyAttributes(RenderContext2 r, XmlNode n) {
        String[] elements = {ExecuteElement.elementName(), ScriptElement.elementName(),
                SignDataElement.elementName(), SubmitElement.elementName()};
        // Child nodes named by these four tags are handled first, then the base class applies the
        // remaining attributes.
        new ElementMatcher(elements, this).applyMatches(r, n, this);
        super.applyAttributes(r, n);
    }

    @Override
    public TemplateElement createCopy() {
        // Returns a node holding only constructor defaults; this method carries none of this
        // instance's attribute values over.
        return new EventElement();
    }

    public static String elementName() {
        return "event";
    }

    @Override
    public String getTagName() {
        return elementName();
    }

    @Override
    public String[] getAllowedChildren() {
        String[] structs = {ExtrasStyle.tagName()};
        return structs;
    }
}
