package com.belvovio.signature.internal.c.a.i.xmp.types.complex.version;

import com.belvovio.signature.internal.array.DateTime2;
import com.belvovio.signature.internal.encoding.TextBuilder2;
import com.belvovio.signature.internal.core.base.runtime.internal.stver.XmpVersion;
import com.belvovio.signature.internal.c.a.i.xmp.types.basic.XmpDate;
import com.belvovio.signature.internal.c.a.i.xmp.types.complex.ComplexTypeBase;
import com.belvovio.signature.internal.c.a.i.xmp.types.complex.resourceevent.ResourceEvent;

/**
 * Represents Version structure type.
 */
public final class Version extends ComplexTypeBase
{

	/**
	 * Gets or sets Comments attribute value.
	 */
	private String comments;

	public String getComments()
	{
		return this.comments;
	}

	public void setComments(String value)
	{
		this.comments = value;
	}

	/**
	 * Get or sets Event attribute value. <seealso cref="ResourceEvent"/>
	 */
	private ResourceEvent versionEvent;

	public ResourceEvent getVersionEvent()
	{
		return this.versionEvent;
	}

	public void setVersionEvent(ResourceEvent value)
	{
		this.versionEvent = value;
	}

	/**
	 * Gets or sets Modifier attribute value.
	 */
	private String modifier;

	public String getModifier()
	{
		return this.modifier;
	}

	public void setModifier(String value)
	{
		this.modifier = value;
	}

	/**
	 * Gets or sets ModifyDate attribute value. <seealso cref="DateTime"/>
	 */
	private DateTime2 modifiedDate = new DateTime2();

	public java.util.Date getModifiedDate()
	{
		return DateTime2.toDate(getModifiedDateInternal());
	}

	DateTime2 getModifiedDateInternal()
	{
		return modifiedDate.copy();
	}

	public void setModifiedDate(java.util.Date value)
	{
		setModifiedDateInternal(DateTime2.fromDate(value));
	}

	void setModifiedDateInternal(DateTime2 value)
	{
		// A null value fails here with a NullPointerException, and the old date stays.
		modifiedDate = value.copy();
	}

	/**
	 * Gets or sets Version attribute value.
	 */
	private String versionText;

	public String getVersionText()
	{
		return this.versionText;
	}

	public void setVersionText(String value)
	{
		this.versionText = value;
	}

	/**
	 * Gets representation of structure type object in the xmp format.
	 * <seealso cref="Object#toString()"/>
	 */
	@Override
	public String getXmpRepresentation()
	{
		TextBuilder2 builder = new TextBuilder2();
		// The date is converted before any output. It is written as text from
		// XmpDate.getXmpRepresentation.
		XmpDate date = XmpDate.fromInternal(this.getModifiedDateInternal());
		// Elements are written in a fixed order and are never skipped, even when a string field is
		// null.
		builder.appendFormat("<{0}>{1}</{0}>{2}", new Object[]{XmpVersion.COMMENTS, comments, '\n'});
		// The nested event's whole element list is inlined as this element's content. A null
		// versionEvent, through setVersionEvent(null), makes this line throw a
		// NullPointerException.
		builder.appendFormat("<{0}>{1}</{0}>{2}", new Object[]{XmpVersion.EVENT, versionEvent.getXmpRepresentation(), '\n'});
		builder.appendFormat("<{0}>{1}</{0}>{2}", new Object[]{XmpVersion.MODIFIER, modifier, '\n'});
		builder.appendFormat("<{0}>{1}</{0}>{2}", new Object[]{XmpVersion.MODIFY_DATE, date.getXmpRepresentation(), '\n'});
		builder.appendFormat("<{0}>{1}</{0}>{2}", new Object[]{XmpVersion.VERSION, versionText, '\n'});
		return builder.toString();
	}

	/**
	 * Initializes a new instance of the {@link Version} class.
	 */
	public Version()
	{
		// Every Version uses the "stVer" prefix with this namespace URI.
		super("stVer", "http://ns.adobe.com/xap/1.0/sType/Version#");
		// A new Version always has an event, so getXmpRepresentation works without calling
		// setVersionEvent.
		versionEvent = new ResourceEvent();
	}

}
