/*
 * A mutable holder of ten text fields and three DateHelper styles. The strings start null and
 * change only through their setters. Each style is a separate instance from
 * DateHelper.DEFAULT.create(), made when the object is constructed. The get methods return those
 * instances themselves, while each apply method passes one to target.assign.
 */
package com.belvovio.signature.internal.c.a.pd.internal.encoding2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DateHelper;

public class TextFormatSettings {

    /**
     * All ten strings stay null until set; no setter checks its argument, so null and empty
     * strings are stored as given.
     */
    private String header;
    private String footer;
    private String subtitle;
    private String caption;
    private String body;

    private String note;
    private String legend;
    private String summary;
    private String remarks;

    private String title;

    public TextFormatSettings() {
    }

    /**
     * Field initializers run before the empty constructor body, so every instance gets its own
     * three style objects.
     */
    private DateHelper primaryStyle = DateHelper.DEFAULT.create();
    private DateHelper secondaryStyle = DateHelper.DEFAULT.create();
    private DateHelper tertiaryStyle = DateHelper.DEFAULT.create();

    public String getHeader() {
        return header;
    }

    public void setHeader(String value) {
        header = value;
    }

    public String getFooter() {
        return footer;
    }

    public void setFooter(String value) {
        footer = value;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String value) {
        caption = value;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String value) {
        subtitle = value;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String value) {
        body = value;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String value) {
        note = value;
    }

    public String getLegend() {
        return legend;
    }

    public void setLegend(String value) {
        legend = value;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String value) {
        summary = value;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String value) {
        remarks = value;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String value) {
        title = value;
    }

    /**
     * Returns the held object, not a copy made here, so changes made through it affect this
     * settings object.
     */
    public DateHelper getPrimaryStyle() {
        return primaryStyle;
    }

    /**
     * target must be non-null; it receives primaryStyle through its own assign method.
     */
    public void applyPrimaryStyle(DateHelper target) {
        target.assign(primaryStyle);
    }

    public DateHelper getSecondaryStyle() {
        return secondaryStyle;
    }

    public void applySecondaryStyle(DateHelper target) {
        target.assign(secondaryStyle);
    }

    public DateHelper getTertiaryStyle() {
        return tertiaryStyle;
    }

    public void applyTertiaryStyle(DateHelper target) {
        target.assign(tertiaryStyle);
    }

}
