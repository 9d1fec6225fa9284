/*
 * Holds an exception message together with an optional source location (file name, line and
 * column), set through a constructor, a Locator or setLocation. getMessage prefixes the location
 * only when hasLocation is true, so an unset location leaves the base message unchanged.
 * getLocalizedMessage returns an explicitly set localized text, or otherwise the base message
 * without the location prefix.
 */
package com.belvovio.signature.internal.c.a.pd.internal.render;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CssException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.xml.Locator;

/**
 * Extends CssException to add a possibility to capture file URIs, line, and column.
 */
public class LocatedException extends CssException {

    private String fileName;

    /**
     * Zero, the default, means no location: hasLocation tests only this field, not fileName or
     * column.
     */
    private int line;

    private int column;

    private String localizedMessage;

    public LocatedException(String msg) {
        super(msg);
    }

    public LocatedException(String msg, String fileName, int line, int column) {
        super(msg);
        this.fileName = fileName;
        this.line = line;
        this.column = column;
    }

    public LocatedException(String msg, Locator loc) {
        super(msg);
        setLocator(loc);
    }

    public void setLocator(Locator loc) {
        // A null locator leaves any previously stored location untouched.
        if (loc != null) {
            this.fileName = loc.getFileName();
            this.line = loc.getLine();
            this.column = loc.getColumn();
        }
    }

    public void setLocation(String systemId, int line, int column) {
        this.fileName = systemId;
        this.line = line;
        this.column = column;
    }

    public boolean hasLocation() {
        return (line > 0);
    }

    @Override
    public String getMessage() {
        if (hasLocation()) {
            return StringHelper.concat(new String[]{  // common string concatenation
                fileName, ":", IntParser.format(line), ":", IntParser.format(column), ": ", super.getMessage()
            });
        } else {
            return super.getMessage();
        }
    }

    public void setLocalizedMessage(String localizedMessage) {
        this.localizedMessage = localizedMessage;
    }

    @Override
    public String getLocalizedMessage() {
        if (localizedMessage != null) {
            return localizedMessage;
        } else {
            // Calls the base getMessage, so the location prefix is left out here.
            return super.getMessage();
        }
    }
}
