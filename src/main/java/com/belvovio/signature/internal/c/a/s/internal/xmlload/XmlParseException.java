/*
 * Describes a failed parse and is handed to IErrorHandler. The source name, position and message
 * all start as empty strings, and getMessage returns only the text set through setMessage.
 */
package com.belvovio.signature.internal.c.a.s.internal.xmlload;

import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class XmlParseException extends Exception {
    private String sourceName = StringHelper.Empty;
    private String position = StringHelper.Empty;
    private String message = StringHelper.Empty;

    @Override
    public final String getMessage() {
        return this.message;
    }

    public final void setSourceName(String value) {
        this.sourceName = value;
    }

    public final void setPosition(String value) {
        this.position = value;
    }

    public final void setMessage(String value) {
        this.message = value;
    }
}
