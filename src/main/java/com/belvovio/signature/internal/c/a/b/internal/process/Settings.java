/*
 * Mutable settings record. String fields start as empty strings, most flags start false with
 * editable true, and the window state starts as Normal. Getters and setters read and write fields
 * directly; only setTarget normalizes its input, turning null into an empty string. The attribute
 * dictionary is built lazily from the process environment on first access, and hasAttributes
 * reports whether that has happened without triggering it.
 */
package com.belvovio.signature.internal.c.a.b.internal.process;

import com.belvovio.signature.internal.arrayutil.Environment2;
import com.belvovio.signature.internal.arrayutil.Handle;
import com.belvovio.signature.internal.collections.StringDictionary2;
import com.belvovio.signature.internal.collections4.KeyValuePair2;
import com.belvovio.signature.internal.c.a.b.internal.io.PathHelper;
import com.belvovio.signature.internal.c.a.b.internal.ms.System.Text.CharsetHolder;

import java.util.Iterator;

public class Settings {
    private String title = "";
    /**
     * Starts at Handle.ZERO rather than null, so getScale returns a non-null value unless setScale
     * is given null.
     */
    private Handle scale = Handle.ZERO;
    private String name = "";
    private String source = "";
    private String target = "";
    /**
     * Stays null until getAttributes first runs; hasAttributes tests exactly this.
     */
    private StringAttributes attributes;
    private boolean fixed = false;
    private boolean hidden = false;
    private boolean locked = false;
    private boolean selectable = false;
    private boolean printable = false;
    private boolean editable = true;
    private WindowState windowState = WindowState.Normal;
    /**
     * Foreground, background, caption, tooltip and format have no default and start null.
     */
    private CharsetHolder foreground;
    private CharsetHolder background;
    private String caption;
    private String tooltip;
    private Pen2 format;
    private boolean saved = false;
    /**
     * Zero-length array returned by getNames, so no new array is allocated per call.
     */
    private static final String[] EMPTY_NAMES = new String[0];

    public Settings() {
    }

    public Settings(String name) {
        this.name = name;
    }

    /**
     * Fields not passed keep their declared defaults; for example, source and target stay "".
     */
    public Settings(String name, String title) {
        this.name = name;
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Unlike setTarget, null is stored as given here and in the other string setters, so getTitle
     * can return null.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isFixed() {
        return fixed;
    }

    public void setFixed(boolean fixed) {
        this.fixed = fixed;
    }

    // Lazily filled with a copy of the process environment variables.
    public StringDictionary2 getAttributes() {
        // The copy is made on the first call only. Later calls return the same dictionary,
        // including any entries callers added or removed.
        if (attributes == null) {
            attributes = new StringAttributes();
            Iterator iterator = Environment2.getEnvironmentVariables().getEnumerator();
            while (iterator.hasNext()) {
                // Each entry is cast to KeyValuePair2 with a String key and value; a non-string
                // entry would throw ClassCastException.
                KeyValuePair2 kvp = (KeyValuePair2) iterator.next();
                attributes.add((String) kvp.getKey(), (String) kvp.getValue());
            }
        }

        return attributes;
    }

    /**
     * Lets callers check for attributes without forcing the environment copy that getAttributes
     * performs.
     */
    public boolean hasAttributes() {
        return attributes != null;
    }

    public boolean isPrintable() {
        return hidden;
    }

    public void setPrintable(boolean hidden) {
        this.hidden = hidden;
    }

    public Handle getScale() {
        return scale;
    }

    public void setScale(Handle scale) {
        this.scale = scale;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isHidden() {
        return locked;
    }

    public void setHidden(boolean locked) {
        this.locked = locked;
    }

    public boolean isLocked() {
        return selectable;
    }

    public void setLocked(boolean selectable) {
        this.selectable = selectable;
    }

    public boolean isSelectable() {
        return printable;
    }

    public void setSelectable(boolean printable) {
        this.printable = printable;
    }

    public CharsetHolder getForeground() {
        return foreground;
    }

    public void setForeground(CharsetHolder foreground) {
        this.foreground = foreground;
    }

    public CharsetHolder getBackground() {
        return background;
    }

    public void setBackground(CharsetHolder background) {
        this.background = background;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    // Always yields an empty array; the extension lookup result is not used.
    public String[] getNames() {
        // PathHelper.getExtension is called only for a non-empty name; a null or empty name skips
        // the call.
        if ((name == null || name.length() == 0
                ? null
                : PathHelper.getExtension(name)) == null) {
            return EMPTY_NAMES;
        }

        return EMPTY_NAMES;
    }

    public WindowState getWindowState() {
        return windowState;
    }

    public void setWindowState(WindowState windowState) {
        this.windowState = windowState;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        // Null becomes "", so getTarget never returns null: setTarget(null) followed by
        // getTarget() gives "".
        this.target = target == null ? "" : target;
    }

    public boolean isSaved() {
        return saved;
    }

    public void setSaved(boolean saved) {
        // Only this setter changes saved; no other member of the class writes it.
        this.saved = saved;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public String getTooltip() {
        return tooltip;
    }

    public void setTooltip(String tooltip) {
        this.tooltip = tooltip;
    }

    public Pen2 getFormat() {
        return format;
    }

    public void setFormat(Pen2 format) {
        this.format = format;
    }
}
