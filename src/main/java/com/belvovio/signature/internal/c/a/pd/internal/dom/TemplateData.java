/*
 * Holds template data as text, together with a numeric content type and a format name derived from
 * that type. The setters are private, so the constructor fixes all three values.
 */
package com.belvovio.signature.internal.c.a.pd.internal.dom;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.PropertyName;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public final class TemplateData {
    private String dataContent;
    @PropertyName("DataContent")
    public final String getDataContent() {
        return dataContent;
    }
    @PropertyName("DataContent")
    private void setDataContent( String value) {
        dataContent = value;
    }

    private int contentType;
    @PropertyName("ContentType")
    public final int getContentType() {
        return contentType;
    }
    @PropertyName("ContentType")
    private void setContentType( int value) {
        contentType = value;
    }

    private String format;
    @PropertyName("Format")
    public final String getFormat() {
        return format;
    }
    @PropertyName("Format")
    private void setFormat( String value) {
        format = value;
    }

    public TemplateData( String dataContent,  int contentType) {
        setDataContent(dataContent);
        setContentType(contentType);
        // Type 1 maps to xml and type 2 to json. Any other value, including 0, gives an empty
        // format, and TemplateRenderer rejects type 0 before loading.
        if (contentType == 1) {
            setFormat("xml");
        } else if (contentType == 2) {
            setFormat("json");
        } else {
            setFormat(StringHelper.EMPTY);
        }
    }
}
