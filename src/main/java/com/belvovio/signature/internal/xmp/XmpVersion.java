/*
 * Models one XMP version entry under the stVer prefix: comments, the resource event, the modifier,
 * the modification date and the version string. The date is kept as a DateTimeValue and converted
 * to and from Date in the public accessors, and name() serializes all five properties as tagged
 * lines.
 */
package com.belvovio.signature.internal.xmp;

import com.belvovio.signature.internal.arrayutil.DateTimeValue;
import com.belvovio.signature.internal.c.a.b.internal.xml.XmlElement;
import com.belvovio.signature.internal.c.a.b.internal.xmpevent.ResourceEventSchema;
import com.belvovio.signature.internal.lib.shared.core.internal.values.DateValue;
import com.belvovio.signature.internal.core.imaging.common.internal.ms.System.Text.StringBuilderHelper;

import java.util.Date;

public final class XmpVersion extends XmlElement {
    private String comments;
    private ResourceEventSchema event;
    private String modifier;
    /**
     * Starts as a fresh DateTimeValue, so reading the date never meets a null field.
     */
    private DateTimeValue modifyDate = new DateTimeValue();
    private String version;

    public XmpVersion() {
        super("stVer", "http://ns.adobe.com/xap/1.0/sType/Version#");
        // An event object exists from construction on, which name() relies on; after
        // setEvent(null), name() would throw NullPointerException.
        setEvent(new ResourceEventSchema());
    }

    public final String getComments() {
        return comments;
    }

    public final void setComments(String value) {
        comments = value;
    }

    public final ResourceEventSchema getEvent() {
        return event;
    }

    public final void setEvent(ResourceEventSchema value) {
        event = value;
    }

    public final String getModifier() {
        return modifier;
    }

    public final void setModifier(String value) {
        modifier = value;
    }

    public final Date getModifyDate() {
        return DateTimeValue.toDate(getModifyDateRaw());
    }

    DateTimeValue getModifyDateRaw() {
        return modifyDate.copy();
    }

    public final void setModifyDate(Date value) {
        setModifyDateRaw(DateTimeValue.fromDate(value));
    }

    /**
     * value must not be null, because copy() is called on it.
     */
    void setModifyDateRaw(DateTimeValue value) {
        modifyDate = value.copy();
    }

    public final String getVersion() {
        return version;
    }

    public final void setVersion(String value) {
        version = value;
    }

    @Override
    public String name() {
        StringBuilderHelper sb = new StringBuilderHelper();
        DateValue modifyDateValue = new DateValue(getModifyDateRaw().copy());
        // Each call passes the tag, its value and a newline as the three pattern arguments, so the
        // properties come out in the fixed order comments, event, modifier, modifyDate, version.
        sb.appendFormat("<{0}>{1}</{0}>{2}", new Object[]{VersionPropertyNames.COMMENTS, getComments(), Character.valueOf('\n')});
        sb.appendFormat("<{0}>{1}</{0}>{2}", new Object[]{VersionPropertyNames.EVENT, getEvent().name(), Character.valueOf('\n')});
        sb.appendFormat("<{0}>{1}</{0}>{2}", new Object[]{VersionPropertyNames.MODIFIER, getModifier(), Character.valueOf('\n')});
        sb.appendFormat("<{0}>{1}</{0}>{2}", new Object[]{VersionPropertyNames.MODIFY_DATE, modifyDateValue.formatValue(), Character.valueOf('\n')});
        sb.appendFormat("<{0}>{1}</{0}>{2}", new Object[]{VersionPropertyNames.VERSION, getVersion(), Character.valueOf('\n')});
        return sb.toString();
    }
}
