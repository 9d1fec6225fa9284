package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

/**
 * This element contains parameters which define properties of the scroll
 * bar, specifically if the scroll bar is hidden.
 */
public class ShowScrollbar extends XmlElementBase {
    private boolean showScrollbar;

    /**
     * Initializes a new instance of the {@link ShowScrollbar} class.
     * @param reader The XML reader.
     */
    public ShowScrollbar(final XmlReader reader) {
        // The default is set before reading so that a showScrollbar attribute in the document
        // overrides it.
        this.initDefaults();
        this.readAttributes(reader, new XmlElementBase.AttributeHandler() {
            /**
             * Does delegate job.
             *
             * @param key   The key.
             * @param value The value.
             * @return a value indicating whether the key was recognized.
             */
            @Override
            public boolean handle(String key, String value) {
                switch (ShowScrollbar.keys.indexOf(key)) {
                    case 0: {
                        ShowScrollbar.this.showScrollbar = LongFormatter.parseBoolean(value);
                        return true;
                    }

                    default: {
                        return false;
                    }

                }
            }

        });
        // No child handler is given, so this class keeps no child content in any field.
        this.readChildren(reader);
    }

    /**
     * Initializes a new instance of the {@link ShowScrollbar} class
     * from scratch.
     */
    public ShowScrollbar() {
        this.initDefaults();
    }

    /**
     * Initializes default members values.
     */
    private void initDefaults() {
        // Defaults to true; writeTo omits the attribute in that case.
        this.showScrollbar = true;
    }

    /**
     * Writes XML content of the current element to the specified
     * {@link XmlWriter} using specified prefix
     * and element name.
     * @param defaultPrefix The namespace prefix to use if current instance
     *               does not contains corresponding prefix.
     * @param writer The XML writer.
     * @param elemName The element name.
     */
    @Override
    public void writeTo(String defaultPrefix, XmlWriter writer, String elemName) {
        writer.writeStartElement(defaultPrefix, elemName, null);
        // Written only when false, so the value written is always "0". This element uses the
        // "1"/"0" form, not "true"/"false".
        if (!this.showScrollbar) {
            writer.writeAttribute("showScrollbar", (this.showScrollbar ? "1" : "0"));
        }

        writer.writeEndElement();
    }

    /**
     * Gets a value indicating whether scrollbar is shown.
     * @return true if scrollbar is shown; false otherwise.
     */
    public final boolean getShowScrollbar() {
        return this.showScrollbar;
    }

    /**
     * Sets a value indicating whether scrollbar is shown.
     * @param value true if scrollbar is shown; false otherwise.
     */
    public final void setShowScrollbar(final boolean value) {
        this.showScrollbar = value;
    }

    /**
     * The keyword list.
     */
    private static final KeywordTable keys = new KeywordTable("showScrollbar");


}
