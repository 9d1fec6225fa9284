/*
 * An exception that can carry a source name, line and column, filled either directly or from a
 * Locator, and prefixes them to its message. The prefix appears only when the line is above zero,
 * so a position that was never set leaves the message unchanged.
 */
package com.belvovio.signature.internal.c.a.pd.internal.fop;

import com.belvovio.signature.internal.c.a.pd.internal.parsing2.Locator;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CssException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class LocatedException extends CssException {

    private String source;
    private int line;
    private int column;
    private String label;

    /**
     * Leaves line at 0, so hasLine is false and getMessage returns the plain message.
     */
    public LocatedException(String message) {
        super(message);
    }

    public LocatedException(String message, String source, int line, int column) {
        super(message);
        this.source = source;
        this.line = line;
        this.column = column;
    }

    public LocatedException(String message, Locator location) {
        super(message);
        setLocation(location);
    }

    /**
     * A null locator is ignored and the earlier position stays in place.
     */
    public void setLocation(Locator location) {
        if (null != location) {
            source = location.getSource();
            line = location.getLine();
            column = location.getColumn();
        }
    }

    public void setLocation(String st, int ln, int cl) {
        this.source = st;
        this.line = ln;
        this.column = cl;

    }

    public boolean hasLine() {
        return line > 0;
    }

    @Override
    public String getMessage() {
        // prefixes the message with "source:line:column: " when a line is known
        if (hasLine()) {
            return StringHelper.concat(new String[]{source, ":", IntParser.toString(line), ":", IntParser.toString(column), ": ", super.getMessage()});
        } else {
            return super.getMessage();
        }

    }
}
