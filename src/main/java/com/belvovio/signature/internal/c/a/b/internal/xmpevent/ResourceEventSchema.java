package com.belvovio.signature.internal.c.a.b.internal.xmpevent;

import com.belvovio.signature.internal.arrayutil.DateTimeValue;
import com.belvovio.signature.internal.arrayutil.EncoderParamKey;
import com.belvovio.signature.internal.lib.shared.core.internal.values.DateValue;
import com.belvovio.signature.internal.thirdparty.imaging.core.internal.ms.System.Text.StringBuilderHelper;
import com.belvovio.signature.internal.c.a.b.internal.xml.XmlElement;

import java.util.Date;
import java.util.UUID;

/**
** An ResourceEventSchema class represents Resource Event Schema in the xmp
** template.
**
** <p>stEvt is the prefix for in-line resources that describes actions
** that occurred to a resource.</p>
**
*/
public final class ResourceEventSchema extends XmlElement
{
    private String action;               // Action that occurred.
    private String changed;              // Elements of the resource that were changed.
    /**
     * Both raw fields are only read and written through copy(), on the way in and on the way out.
     */
    private DateTimeValue whenRaw;         // Date of occurrence.
    private EncoderParamKey instanceIdRaw;
    private String parameters;           // Supplementary parameters of the event.
    private String softwareAgent;

    /**
    ** Constructor of the class.
    */
    public ResourceEventSchema() {
        // The prefix must match the "stEvt:" names in ResourceEventFields, and the URI is the XMP
        // ResourceEvent type namespace.
        super("stEvt", "http://ns.adobe.com/xap/1.0/sType/ResourceEvent#");
        // Both raw fields start non-null, so the raw getters and name() have a value to copy
        // before any setter runs.
        instanceIdRaw = new EncoderParamKey();
        whenRaw = new DateTimeValue();
    }

    /**
    ** Returns action that occurred.
    */
    public final String getAction() { return action; }

    /**
    ** Sets action that occurred.
    **
    ** @param action the action value.
    */
    public final void setAction(String action) { this.action = action; }
	
    /**
    ** Returns elements of the resource that were changed.
    */
    public final String getChanged() { return changed; }

    /**
    ** Sets elements of the resource that were changed.
    **
    ** @param changed elements of the resource that were changed.
    */
    public final void setChanged(String changed) { this.changed = changed; }

    /**
    ** Returns the instance id.
    */
    public final UUID getInstanceId() {
    	return EncoderParamKey.toUuid(getInstanceIdRaw());
    }

    EncoderParamKey getInstanceIdRaw() {
        return instanceIdRaw.copy();
    }

    /**
    ** Sets the instance id.
    */
    public final void setInstanceId(UUID instanceId) {
    	setInstanceIdRaw(EncoderParamKey.fromUuid(instanceId));
    }

    /**
     * Passing null throws NullPointerException from copy() and leaves the stored id unchanged.
     */
    void setInstanceIdRaw(EncoderParamKey instanceIdRaw) {
        this.instanceIdRaw = instanceIdRaw.copy();
    }

    /**
    ** Returns supplementary parameters of the event.
    */
    public final String getParameters() { return parameters; }

    /**
    ** Sets supplementary parameters of the event.
    **
    ** @param parameters supplementary parameters of the event.
    */
    public final void setParameters(String parameters) { this.parameters = parameters; }
	
    /**
    ** Returns the software agent.
    */
    public final String getSoftwareAgent() { return softwareAgent; }

    /**
    ** Sets the software agent.
    **
    ** @param softwareAgent the software agent.
    */
    public final void setSoftwareAgent(String softwareAgent) { this.softwareAgent = softwareAgent; }

    /**
    ** Returns date of occurrence.
    */
    public final Date getWhen() {
    	return DateTimeValue.toDate(getWhenRaw());
    }

    DateTimeValue getWhenRaw() {
        return whenRaw.copy();
    }

    /**
    ** Sets date of occurrence.
    */
    public final void setWhen(Date when) {
    	setWhenRaw(DateTimeValue.fromDate(when));
    }

    /**
     * Passing null throws NullPointerException from copy() and leaves the stored date unchanged.
     */
    void setWhenRaw(DateTimeValue whenRaw) {
        this.whenRaw = whenRaw.copy();
    }

    @Override
    public String name() {
        // Emits six lines in fixed order (action, changed, instanceID, parameters, softwareAgent,
        // when), each like "<stEvt:action>value</stEvt:action>" followed by a newline (char 10).
        StringBuilderHelper result = new StringBuilderHelper();
        // The when value is rendered through a DateValue wrapper rather than the raw DateTimeValue
        // or a java.util.Date.
        DateValue dtValue = new DateValue(getWhenRaw().copy());
        result.appendFormat("<{0}>{1}</{0}>{2}", new Object[]{ResourceEventFields.action, getAction(), ((char) 10)});
        result.appendFormat("<{0}>{1}</{0}>{2}", new Object[]{ResourceEventFields.changed, getChanged(), ((char) 10)});
        // The id is written from the raw EncoderParamKey, not from the UUID that getInstanceId()
        // returns.
        result.appendFormat("<{0}>{1}</{0}>{2}", new Object[]{ResourceEventFields.instanceId, getInstanceIdRaw().copy(), ((char) 10)});
        result.appendFormat("<{0}>{1}</{0}>{2}", new Object[]{ResourceEventFields.parameters, getParameters(), ((char) 10)});
        result.appendFormat("<{0}>{1}</{0}>{2}", new Object[]{ResourceEventFields.softwareAgent, getSoftwareAgent(), ((char) 10)});
        result.appendFormat("<{0}>{1}</{0}>{2}", new Object[]{ResourceEventFields.when, dtValue, ((char) 10)});
        return result.toString();
    }
}
