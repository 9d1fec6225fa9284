package com.belvovio.signature.internal.c.a.s.internal.htmlrender;

import com.belvovio.signature.internal.buffer3.Encoding2;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlWriterSettings;

/**
 The set of options that specify the output and formatting of the writer to
 the underlying stream.
*/
public class WriterOptions {
    /**
     * A plain instance uses Encoding2.getDefault(). createDefault replaces it with a
     * CompactFormatter.
     */
    private Encoding2 encoding = Encoding2.getDefault();

    /**
     Gets or sets the encoding of the output stream.
     
     @return The encoding of the output string or stream.
    */
    public final Encoding2 getFormatter() {
        return encoding;
    }

    public final void setFormatter(Encoding2 value) {
        encoding = value;
    }

    /**
     Gets or sets a value indicating whether to indent the elements.
     
     @return {@code true} if the elements should be indented for the lines;
     otherwise, {@code false}. The default is {@code false}.
    */
    public final boolean isIndentElements() {
        return indentElements;
    }

    public final void setIndentElements(boolean value) {
        indentElements = value;
    }

    private boolean indentElements;

    /**
     Gets or sets a value indicating which string should be used for indenting.
     
     @return A string that should be used to visualize the depth of a node.
     The default is "{@code \t}".
    */
    public final String getIndentString() {
        return indentString;
    }

    public final void setIndentString(String value) {
        indentString = value;
    }

    /**
     * A new instance has a tab here, but indentation stays off until setIndentElements(true).
     */
    private String indentString = "\t";

    /**
     Gets or sets a value indicating whether to close empty elements.
     
     @return {@code true} if the elements  could be closed; otherwise, {@code false}.
     The default is {@code false}.
    */
    public final boolean isCloseEmptyElements() {
        return closeEmptyElements;
    }

    public final void setCloseEmptyElements(boolean value) {
        closeEmptyElements = value;
    }

    private boolean closeEmptyElements;

    /**
     Creates a writer options object with default values.
     
     @return The writer options.
    */
    public static WriterOptions createDefault() {
        // These defaults differ from the plain constructor. Indentation and closing empty elements
        // are turned on, and the encoding becomes a CompactFormatter.
        WriterOptions writerOptions = new WriterOptions();
        writerOptions.setIndentElements(true);
        writerOptions.setIndentString("\t");
        writerOptions.setCloseEmptyElements(true);
        writerOptions.setFormatter(new com.belvovio.signature.internal.buffer3.CompactFormatter(false));
        return writerOptions;
    }

    /**
     Copy control properties to {@link XmlWriterSettings} instance.
     
     @return The writer settings.
    */
    final XmlWriterSettings toXmlWriterSettings() {
        // Each call builds new settings from the current values. Reassigning an option afterwards
        // does not alter settings already built.
        XmlWriterSettings writerSettings = new XmlWriterSettings();
        writerSettings.setIndent(this.isIndentElements());
        writerSettings.setIndentChars(this.getIndentString());
        writerSettings.setCloseEmptyElements(this.isCloseEmptyElements());
        // The formatter property is the output encoding. getFormatter and setFormatter read and
        // write the encoding field.
        writerSettings.setEncoding(this.getFormatter());
        return writerSettings;
    }
}
