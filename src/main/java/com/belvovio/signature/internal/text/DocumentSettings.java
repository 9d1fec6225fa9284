/*
 * Groups a DocumentLines child under Lines and a PhotoshopSettings child under Cookie, and passes
 * change notices from both up through one ChangeHandler bound to this object. The dictionary
 * constructor builds the children from the nested dictionaries already stored, while the
 * no-argument constructor creates new children and stores their entries.
 */
package com.belvovio.signature.internal.text;

import com.belvovio.signature.internal.pdf.serialization.PdfObject;
import com.belvovio.signature.internal.pdf.serialization.ChangeHandler;
import com.belvovio.signature.internal.core.lib.imaging.system.collections.Generic.Dictionary;

public class DocumentSettings extends PdfObject {
    public DocumentSettings(Dictionary<String, Object> entries) {
        super(entries);
        lines = new DocumentLines(getValue(Dictionary.class, "Lines"));
        cookie = new PhotoshopSettings(getValue(Dictionary.class, "Cookie"));
        attachListener();
    }

    public DocumentSettings() {
        // Version and revision live only in fields, never in the entries, so an instance built
        // from a dictionary reports 0 for both.
        version = 1;
        revision = 0;
        lines = new DocumentLines();
        setValue("Lines", lines.getEntries());
        cookie = new PhotoshopSettings();
        setValue("Cookie", cookie.getEntries());
        attachListener();
    }
    private int version;

    public final int getVersion() {
        return version;
    }
    private int revision;

    public final int getRevision() {
        return revision;
    }
    private final DocumentLines lines;

    public final DocumentLines getLines() {
        return lines;
    }
    private final PhotoshopSettings cookie;

    public final PhotoshopSettings getCookie() {
        return cookie;
    }

    /**
     * Runs last in both constructors because it registers on both children, so both must already
     * exist; one handler instance is shared by the two.
     */
    private void attachListener() {
        final ChangeHandler changeHandler = new ChangeHandler(this);
        lines.changeEvents.add(changeHandler);
        cookie.changeEvents.add(changeHandler);
    }
}
