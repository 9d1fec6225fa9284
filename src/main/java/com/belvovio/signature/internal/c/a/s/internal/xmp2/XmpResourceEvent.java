/*
 * Holds the fields of one XMP resource event in the stEvt namespace and renders them as XML
 * elements, one element per field, each on its own line. The element names come from the constants
 * in XmpEventNames. This class has no setters, so until another class assigns the fields, the
 * strings are null and the identifier and date are default-constructed objects.
 */
package com.belvovio.signature.internal.c.a.s.internal.xmp2;

import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.c.a.s.internal.xmlnodes.XmlElementContainer;
import com.belvovio.signature.internal.c.a.s.internal.values.DateValue;
import com.belvovio.signature.internal.c.a.s.ms.System.ClassType;
import com.belvovio.signature.internal.c.a.s.ms.System.DateTime2;

/**
 * Resource event container.
 */
public final class XmpResourceEvent extends XmlElementContainer
/**
 * Resource event container.
 */
{
    private String action;
    private String changed;
    /**
     * The identifier and the date are handed out only as copies through their getters, so callers
     * cannot change the stored objects.
     */
    private ClassType instanceId = new ClassType();
    private String parameters;
    private String softwareAgent;
    private DateTime2 when = new DateTime2();

    /**
     * Initializes a new instance of the {@link XmpResourceEvent} class.
     */
    public XmpResourceEvent()
    /**
     * Initializes a new instance of the {@link XmpResourceEvent} class.
     */
    {
        // Sets the stEvt prefix and namespace URI. The element names that toXml writes carry this
        // same prefix.
        super("stEvt", "http://ns.adobe.com/xap/1.0/sType/ResourceEvent#");
    }

    public final String getAction() {
        return action;
    }

    public final String getChanged() {
        return changed;
    }

    ClassType getInstanceId() {return instanceId.copy();}

    public final String getParameters() {
        return parameters;
    }

    public final String getSoftwareAgent() {
        return softwareAgent;
    }

    DateTime2 getWhen(){ return when.copy(); }

    @Override
    public String toXml()
    {
        TextBuilder2 sb = new TextBuilder2();
        // The date is wrapped in a DateValue, so its text in the output comes from that class
        // rather than directly from DateTime2.
        DateValue dt = new DateValue(getWhen().copy());
        // Each pattern puts the qualified name in both the opening and closing tags and the value
        // between them. For example, an action of created gives
        // <stEvt:action>created</stEvt:action> followed by a newline.
        sb.appendFormat("<{0}>{1}</{0}>{2}", new Object[]{XmpEventNames.ACTION, getAction(), '\n'});
        sb.appendFormat("<{0}>{1}</{0}>{2}", new Object[]{XmpEventNames.CHANGED, getChanged(), '\n'});
        sb.appendFormat("<{0}>{1}</{0}>{2}", new Object[]{XmpEventNames.INSTANCE_ID, getInstanceId().copy(), '\n'});
        sb.appendFormat("<{0}>{1}</{0}>{2}", new Object[]{XmpEventNames.PARAMETERS, getParameters(), '\n'});
        sb.appendFormat("<{0}>{1}</{0}>{2}", new Object[]{XmpEventNames.SOFTWARE_AGENT, getSoftwareAgent(), '\n'});
        sb.appendFormat("<{0}>{1}</{0}>{2}", new Object[]{XmpEventNames.WHEN, dt, '\n'});
        return sb.toString();
    }
}
