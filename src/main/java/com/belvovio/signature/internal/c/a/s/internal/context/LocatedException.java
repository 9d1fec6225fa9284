package com.belvovio.signature.internal.c.a.s.internal.context;

import com.belvovio.signature.internal.c.a.s.internal.xmlload.ILineInfo;
import com.belvovio.signature.internal.c.a.s.ms.System.Int32Helper;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/**
 * Stores the location where the exception occurred.
 */
public class LocatedException extends com.belvovio.signature.internal.c.a.s.exceptions.Exception {
    private String sourceName;

    private int lineNumber;

    private int linePosition;

    private String localized;

    /**
     * Creates an instance of the exception with a message.
     */
    public LocatedException(java.lang.String msg) {
        super(msg);
    }

    /**
     * Creates an instance of the exception with a message and location.
     */
    public LocatedException(java.lang.String msg, ILineInfo location) {
        super(msg);
        setLocation(location);
    }

    /**
     * Sets the location information of the parsed entity.
     */
    public final void setLocation(ILineInfo value) {
        // A null location leaves the line number at 0, so hasLocation stays false and the message
        // has no prefix.
        if (value != null) {
            this.sourceName = value.getSourceName();
            this.lineNumber = value.getLineNumber();
            this.linePosition = value.getLinePosition();
        }
    }

    /**
     * Checks if the location is valid.
     */
    public final boolean hasLocation() {
        // Only a positive line number counts as a location. The default 0 means none.
        return this.lineNumber > 0;
    }

    /**
     * Gets the message of the exception.
     */
    @Override
    public java.lang.String getMessage() {
        if (hasLocation()) {
            // Example: source "a.xml", line 3, position 7 and message "bad" give "a.xml:3:7: bad".
            return StringHelper.concat(new String[]{this.sourceName, ":", Int32Helper.format(this.lineNumber), ":",
                    Int32Helper.format(this.linePosition), ": ", super.getMessage()});
        }

        return super.getMessage();
    }

    /**
     * Gets the localized message of the exception.
     */
    @Override
    public final java.lang.String getLocalizedMessage() {
        // The fallback is the plain base message, without the location prefix that getMessage
        // adds.
        if (this.localized != null) {
            return this.localized;
        }

        return super.getMessage();
    }
}
