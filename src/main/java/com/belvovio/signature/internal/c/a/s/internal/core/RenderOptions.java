/*
 * Holds document option values: text fields, boolean flags, a window state, two Encoding2
 * references and a string property map built on demand. Most members are plain getters and setters
 * that do not check one another. getProperties copies the environment entries from SystemInfo into
 * a StringMap on its first call. hasProperties reports whether that copy has been made yet.
 */
package com.belvovio.signature.internal.c.a.s.internal.core;

import com.belvovio.signature.internal.slides.Collections.DictionaryEntry;
import com.belvovio.signature.internal.slides.Collections.Specialized.StringDictionary;
import com.belvovio.signature.internal.buffer3.Encoding2;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemInfo;
import com.belvovio.signature.internal.c.a.s.ms.System.IntPtr;

import java.util.Iterator;

public class RenderOptions {

    private static final String[] s_EmptyArray = {};

    /**
     * Text fields start as empty strings rather than null, though setters other than setCreator
     * accept null as given.
     */
    private String title = "";
    private IntPtr mode = IntPtr.Zero;
    private String subject = "";
    private String keywords = "";
    private String creator = "";
    private StringMap properties;
    /**
     * All flags start false except isVisible, which starts true.
     */
    private boolean isReadOnly = false;
    private boolean isHidden = false;
    private boolean isCompressed = false;
    private boolean isPrinted = false;
    private boolean isLocked = false;
    private boolean isVisible = true;
    /**
     * Starts as Normal until setWindowState replaces it.
     */
    private WindowState windowState = WindowState.Normal;
    private Encoding2 primaryFont;
    private Encoding2 secondaryFont;
    private String version;
    private boolean isDirty = false;

    public String getTitle() {
        return title;
    }

    public void setTitle(String value) {
        title = value;
    }

    public void setReadOnly(boolean value) {
        isReadOnly = value;
    }

    /**
     * Lazily creates the property map, filled from the environment entries.
     */
    public StringDictionary getProperties() {
        // The map is built only once, so environment changes after the first call are not seen.
        // Edits made through the returned dictionary change this same stored map.
        if (properties == null) {
            properties = new StringMap();
            Iterator iterator = SystemInfo.getEnvironment().iterator();
            while (iterator.hasNext()) {
                // Each entry's key and value are cast to String, so an entry of any other type
                // would throw ClassCastException.
                DictionaryEntry entry = (DictionaryEntry) iterator.next();
                properties.add((String)entry.getKey(), (String)entry.getValue());
            }
        }
        return properties;
    }

    /**
     * Lets callers test for the map without setting off the environment copy that getProperties
     * performs.
     */
    public boolean hasProperties() { return properties != null; }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String value) {
        subject = value;
    }

    public boolean isCompressedFlag() {
        return isCompressed;
    }

    public void setCompressed(boolean value) {
        isCompressed = value;
    }

    public boolean isLocked() {
        return isLocked;
    }

    public void setLocked(boolean value) {
        isLocked = value;
    }

    public Encoding2 getPrimaryFont() {
        return primaryFont;
    }

    public Encoding2 getSecondaryFont() {
        return secondaryFont;
    }

    public boolean isVisible() {
        return isVisible;
    }

    public void setVisible(boolean value) {
        isVisible = value;
    }

    public void setWindowState(WindowState value) {
        windowState = value;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String value) {
        // Null is stored as an empty string, so getCreator never returns null.
        creator = value == null ? "" : value;
    }

    public String getVersion() {
        return version;
    }

}
