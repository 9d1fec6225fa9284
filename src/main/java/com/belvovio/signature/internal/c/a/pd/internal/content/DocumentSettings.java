/*
 * Holds mutable renderer settings: text properties, a flag value, a listener, a page size, a
 * title, a subject and an output stream. Each is read and replaced through a getter and setter,
 * except properties, which is fixed when the object is built.
 */
package com.belvovio.signature.internal.c.a.pd.internal.content;

import com.belvovio.signature.internal.foundation.rendering.RenderListener;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;

/**
 * Represents a set of renderer settings
 */
public class DocumentSettings {
    private final TextProperties properties;
    /**
     * Plain int with no range check; it starts at 0.
     */
    private int flags;
    private RenderListener frame;
    private int width;
    private int height;
    private String title;
    private String subject;
    private Stream stream;

    public TextProperties getProperties() { return this.properties; }

    public int getFlags() { return this.flags; }

    public void setFlags(int value) { this.flags = value; }

    public RenderListener getFrame() { return this.frame; }

    public void setFrame(RenderListener value) { this.frame = value; }

    public int getWidth() { return this.width; }

    public void setWidth(int value) { this.width = value; }

    public int getHeight() { return this.height; }

    public void setHeight(int value) { this.height = value; }

    public String getTitle() { return this.title; }

    public void setTitle(String value) { this.title = value; }

    public String getSubject() { return this.subject; }

    public void setSubject(String value) { this.subject = value; }

    public Stream getStream() { return this.stream; }

    public void setStream(Stream value) { this.stream = value; }

    /**
     * Defaults are flags 0, a 192 by 192 size, and no title, subject, stream or listener. Only
     * properties is created up front, so getProperties never returns null.
     */
    public DocumentSettings() {
        properties = new TextProperties();
        flags = 0;
        width = 192;
        height = 192;
        title = null;
        subject = null;
        stream = null;
    }
}
