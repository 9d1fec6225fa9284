/*
 * Models one version-history entry with version, agent, event, timestamp and comments, under the
 * fixed "stVer" prefix. These values live in their own fields rather than in the inherited
 * dictionary, and toXml writes them directly. The timestamp is held as a DateConverter and
 * converted to and from java.util.Date at the public accessors.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xmp.types;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.names.StreamWriter2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.DateConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.encoding2.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.metadata.DocumentInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.values2.DateValue;
import com.belvovio.signature.internal.c.a.pd.internal.structures.XmpStructure;

import java.util.Date;

/**
 * Represents the XMP Version structure (stVer).
 */
public final class XmpVersion extends XmpStructure {
    private String version;
    private DocumentInfo2 agent;
    private String event;
    /**
     * This starts as a default DateConverter, so the timestamp element is written even when
     * setTimestamp was never called.
     */
    private DateConverter timestamp = new DateConverter();
    private String comments;

    public XmpVersion() {
        super("stVer", "http://ns.adobe.com/xap/1.0/sType/Version#");
        // A fresh agent is created here because toXml calls agent.toXml() unconditionally. Passing
        // null to setAgent makes toXml throw NullPointerException.
        this.agent = new DocumentInfo2();
    }

    public String getVersion() {
        return this.version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public DocumentInfo2 getAgent() {
        return this.agent;
    }

    public void setAgent(DocumentInfo2 agent) {
        this.agent = agent;
    }

    public String getEvent() {
        return this.event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public Date getTimestamp() {
        return DateConverter.toDate(this.getTimestampValue());
    }

    DateConverter getTimestampValue() {
        // Reading and storing the timestamp both pass through copy(), rather than sharing the
        // field object directly with callers.
        return this.timestamp.copy();
    }

    public void setTimestamp(Date value) {
        this.setTimestampValue(DateConverter.fromDate(value));
    }

    void setTimestampValue(DateConverter value) {
        // A null argument throws NullPointerException here, because copy() is called on it.
        this.timestamp = value.copy();
    }

    public String getComments() {
        return this.comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    @Override
    public String toXml() {
        TextBuilder2 stringBuilder = new TextBuilder2();
        DateValue dateValue = DateValue.fromDateTime(this.getTimestampValue());
        // Unlike the inherited toXml, no element is skipped. All five elements are written in this
        // fixed order, one per line, whatever their values.
        stringBuilder.appendFormat("<{0}>{1}</{0}>{2}", StreamWriter2.VERSION, this.version, '\n');
        stringBuilder.appendFormat("<{0}>{1}</{0}>{2}", StreamWriter2.AGENT, this.agent.toXml(), '\n');
        stringBuilder.appendFormat("<{0}>{1}</{0}>{2}", StreamWriter2.EVENT, this.event, '\n');
        stringBuilder.appendFormat("<{0}>{1}</{0}>{2}", StreamWriter2.TIMESTAMP, dateValue.toFormattedString(), '\n');
        stringBuilder.appendFormat("<{0}>{1}</{0}>{2}", StreamWriter2.COMMENTS, this.comments, '\n');
        return stringBuilder.toString();
    }
}
