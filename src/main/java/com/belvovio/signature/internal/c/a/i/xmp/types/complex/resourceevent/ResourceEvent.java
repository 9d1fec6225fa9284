/*
 * Holds the fields of one XMP resource event and writes them out as XMP text. Plain strings are
 * stored as given, while the instance ID and action date are kept as Guid2 and DateTime2 values.
 * Public accessors convert to and from UUID and Date, and package-level accessors hand out or
 * store copies of the internal values. getXmpRepresentation emits six elements in a fixed order:
 * action, changed, instance ID, parameters, software agent and date.
 */
package com.belvovio.signature.internal.c.a.i.xmp.types.complex.resourceevent;

import com.belvovio.signature.internal.array.DateTime2;
import com.belvovio.signature.internal.array.Guid2;
import com.belvovio.signature.internal.encoding.TextBuilder2;
import com.belvovio.signature.internal.core.base.runtime.internal.stevt.XmpResourceEvent;
import com.belvovio.signature.internal.c.a.i.xmp.types.basic.XmpDate;
import com.belvovio.signature.internal.c.a.i.xmp.types.complex.ComplexTypeBase;

/**
 * Represents ResourceEvent structure type.
 */
public final class ResourceEvent extends ComplexTypeBase
{

	/**
	 * Gets or sets Action attribute value.
	 */
	private String action;

	public String getAction()
	{
		return this.action;
	}

	public void setAction(String value)
	{
		this.action = value;
	}

	/**
	 * Gets or sets Changed attribute value.
	 */
	private String changed;

	public String getChanged()
	{
		return this.changed;
	}

	public void setChanged(String value)
	{
		this.changed = value;
	}

	/**
	 * Gets or sets InstanceID attribute value. <seealso cref="Guid"/>
	 */
	private Guid2 instanceId = new Guid2();

	public java.util.UUID getInstanceId()
	{
		// Reads through the package-level getter, so the UUID is built from a copy rather than the
		// stored field.
		return Guid2.toUUID(getInstanceId_internalized());
	}

	Guid2 getInstanceId_internalized()
	{
		return instanceId.copy();
	}

	public void setInstanceId(java.util.UUID value)
	{
		// Converts the UUID first; the internal setter then stores a copy of the converted value.
		setInstanceId_internalized(Guid2.fromUUID(value));
	}

	void setInstanceId_internalized(Guid2 value)
	{
		instanceId = value.copy();
	}

	/**
	 * Gets or sets Parameters attribute value.
	 */
	private String parameters;

	public String getParameters()
	{
		return this.parameters;
	}

	public void setParameters(String value)
	{
		this.parameters = value;
	}

	/**
	 * Gets or sets SofwareAgentName attribute value.
	 */
	private String sofwareAgentName;

	public String getSofwareAgentName()
	{
		return this.sofwareAgentName;
	}

	public void setSofwareAgentName(String value)
	{
		this.sofwareAgentName = value;
	}

	/**
	 * Gets or sets ActionDate attribute value. <seealso cref="DateTime"/>
	 */
	private DateTime2 actionDate = new DateTime2();

	public java.util.Date getActionDate()
	{
		return DateTime2.toDate(getActionDate_internalized());
	}

	DateTime2 getActionDate_internalized()
	{
		return actionDate.copy();
	}

	public void setActionDate(java.util.Date value)
	{
		setActionDate_internalized(DateTime2.fromDate(value));
	}

	void setActionDate_internalized(DateTime2 value)
	{
		actionDate = value.copy();
	}

	/**
	 * Gets representation of structure type object in the xmp format.
	 * <seealso cref="Object#toString()"/>
	 */
	@Override
	public String getXmpRepresentation()
	{
		TextBuilder2 builder = new TextBuilder2();
		// The date is wrapped as an XmpDate once, before any output, and passed whole as the
		// argument of the last element.
		XmpDate date = XmpDate.fromInternal(this.getActionDate_internalized());
		// Index 0 fills both the opening and closing tag, so an action of "saved" yields that tag
		// name around "saved", then a newline.
		builder.appendFormat("<{0}>{1}</{0}>{2}", new Object[]{XmpResourceEvent.ACTION, action, '\n'});
		builder.appendFormat("<{0}>{1}</{0}>{2}", new Object[]{XmpResourceEvent.CHANGED, changed, '\n'});
		// The Guid2 copy itself, not a UUID, is the format argument here.
		builder.appendFormat("<{0}>{1}</{0}>{2}", new Object[]{XmpResourceEvent.INSTANCE_ID, getInstanceId_internalized(), '\n'});
		builder.appendFormat("<{0}>{1}</{0}>{2}", new Object[]{XmpResourceEvent.PARAMETERS, parameters, '\n'});
		builder.appendFormat("<{0}>{1}</{0}>{2}", new Object[]{XmpResourceEvent.SOFTWARE_AGENT, sofwareAgentName, '\n'});
		builder.appendFormat("<{0}>{1}</{0}>{2}", new Object[]{XmpResourceEvent.WHEN, date, '\n'});
		return builder.toString();
	}

	/**
	 * Initializes a new instance of the {@link ResourceEvent} class.
	 */
	public ResourceEvent()
	{
		// Passes the prefix and namespace URI that identify this structure type to the base.
		super("stEvt", "http://ns.adobe.com/xap/1.0/sType/ResourceEvent#");

	}

}
