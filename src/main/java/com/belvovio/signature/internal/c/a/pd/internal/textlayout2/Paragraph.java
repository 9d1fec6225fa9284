/*
 * Holds a paragraph's items, together with a text format and properties that are both created on
 * first access. setHost links the format, the format's paragraph properties and the paragraph's
 * own properties to the host's borders. Values they do not set themselves are then resolved
 * through the border set entry for the format's level.
 */
package com.belvovio.signature.internal.c.a.pd.internal.textlayout2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

public class Paragraph {
    private GenericList<ParagraphItem> items;
    private TextFormat textFormat;
    private ParagraphProperties properties;
    private Paragraph2 host;

    public Paragraph() {
        items = new GenericList<>();
    }

    public void add(ParagraphItem item) {
        // The item's parent is set before the item joins the list.
        item.setParent(this);
        this.items.addItem(item);
    }

    public void setHost(Paragraph2 host) {
        // The field is assigned before host.getBorders() runs, so a null host is stored and then a
        // NullPointerException is thrown.
        this.host = host;
        // These getters create the format and the properties if they do not exist yet.
        this.getTextFormat().setValueProvider(host.getBorders());
        this.getTextFormat().getParagraphProps().setValueProvider(this, host.getBorders());
        this.getProperties().setValueProvider(this, host.getBorders());
    }

    public GenericList<ParagraphItem> getItems() {
        return this.items;
    }

    public TextFormat getTextFormat() {
        if (textFormat == null) {
            textFormat = new TextFormat();
        }
        return this.textFormat;
    }

    public ParagraphProperties getProperties() {
        if (properties == null) {
            properties = new ParagraphProperties();
        }
        return this.properties;
    }

    public Paragraph2 getHost() {
        return this.host;
    }
}
