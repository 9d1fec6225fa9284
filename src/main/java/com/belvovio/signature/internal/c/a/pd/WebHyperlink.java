/*
 * A hyperlink to a web address, written out as a single URL attribute and read back from a
 * reader's attributes.
 */
package com.belvovio.signature.internal.c.a.pd;

import com.belvovio.signature.internal.c.a.pd.internal.dom3.DictReader;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlWriter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;

public final class WebHyperlink extends Hyperlink {
    private String url;

    public WebHyperlink() {
    }

    public WebHyperlink(String url) {
        this.url = url;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String value) {
        this.url = value;
    }

    @Override
    void saveTo(XmlWriter writer) {
        writer.writeAttribute("URL", this.getUrl());
    }

    @Override
    void readFrom(DictReader reader) {
        // Every attribute's value is taken as the URL whatever its name, so with several
        // attributes the last one wins; the variable name holds the value, not the attribute name.
        for (int i = 0, ln = reader.getAttributeCount(); i < ln; i++) {
            reader.moveToAttribute(i);
            String name = reader.getValue();
            this.setUrl(ValueConverter.toStringValue(name));
        }
    }
}
