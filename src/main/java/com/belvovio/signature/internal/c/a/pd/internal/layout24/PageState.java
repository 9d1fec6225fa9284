package com.belvovio.signature.internal.c.a.pd.internal.layout24;

import com.belvovio.signature.internal.c.a.pd.internal.graphics8.Appearance;
import com.belvovio.signature.internal.c.a.pd.internal.graphics8.Paint2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers2.ObjectDescriber;
import com.belvovio.signature.internal.c.a.pd.internal.records2.Record;

/**
 * Page description.
 */
public class PageState implements LayoutElement {

    /**
     * All three parts start as null and are stored as given, so a page state may carry settings
     * without a style or resources.
     */
    private Appearance settings;
    private Paint2 style;
    private Record resources;

    /**
     * Gets appearance settings.
     *
     * @return Appearance settings.
     */
    public final Appearance getSettings() {
        return settings;
    }

    /**
     * Sets appearance settings.
     *
     * @param value Appearance settings.
     */
    public final void setSettings(Appearance value) {
        settings = value;
    }

    /**
     * Gets page style.
     *
     * @return Page style.
     */
    public final Paint2 getStyle() {
        return style;
    }

    /**
     * Sets page style.
     *
     * @param value Page style.
     */
    public final void setStyle(Paint2 value) {
        style = value;
    }

    /**
     * Gets page resources.
     *
     * @return Page resources.
     */
    public final Record getResources() {
        return resources;
    }

    /**
     * Sets page resources.
     *
     * @param value Page resources
     */
    public final void setResources(Record value) {
        resources = value;
    }

    /**
     * The text comes from ObjectDescriber working over the fields; no field is listed by hand
     * here.
     */
    @Override
    public String toString() {
        return ObjectDescriber.describeFields(this);
    }
}
