/*
 * Base for writers that emit the XML parts of an EPUB package. It opens a PackagePart at the given
 * path and hands that part's stream to the WmlWriter superclass, together with shared writer
 * settings and the pretty-format flag from the save options. Subclasses use the element helpers to
 * write metadata, and read the document, base name and HTML options from the stored save context.
 * Static helpers build the OPF, HTML and NCX file names from a base name.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;
import com.belvovio.signature.internal.document.layout.internal.TextEncoding;
import com.belvovio.signature.internal.document.layout.internal.WriterOptions;

abstract class EpubPackageWriter extends WmlWriter
{
    private PackagePart source;
    private String baseName;
    private SaveContext saveContext;
    /**
     * Shared by all instances and built once in the static initializer, so it exists before any
     * constructor passes it to the superclass.
     */
    private static TextEncoding settings;

    /**
     * Wraps the path in a new PackagePart and delegates to the private constructor, so the
     * superclass writes into that part's stream.
     */
    protected EpubPackageWriter(final String path, final String baseName, final SaveContext saveContext) throws Exception {
        this(new PackagePart(path), baseName, saveContext);
    }

    private EpubPackageWriter(final PackagePart source, final String baseName, final SaveContext saveContext) throws Exception {
        // The part's stream is fetched for the superclass before the part itself is stored in the
        // fields.
        super(source.getStream(), EpubPackageWriter.settings, saveContext.saveOptions.getPrettyFormat(), true);
        this.source = source;
        this.baseName = baseName;
        this.saveContext = saveContext;
    }

    /**
     * Writes nothing when s has no text, so an optional value never produces an empty element;
     * otherwise it emits the tag with one attribute and s as its content.
     */
    protected final void writeAttributedElement(final String tag, final String name, final String value, final String s) {
        if (StringUtil2.hasText(s)) {
            this.writeStartElement(tag);
            this.writeAttribute(name, value);
            this.writeString(s);
            this.writeEndElement();
        }
    }

    protected final void writeMeta(final String name, final String value) {
        this.writeStartElement("meta");
        this.writeAttribute("name", name);
        this.writeAttribute("content", value);
        this.writeEndElement();
    }

    /**
     * Falls back to "Untitled" when the given title has no text.
     */
    protected static String titleOrDefault(final String s) {
        return StringUtil2.hasText(s) ? s : "Untitled";
    }

    /**
     * Takes the locale of the font of the first document style; keeps "en-US" when that style is
     * null or its locale id maps to no name with text.
     */
    protected final String getDocumentLanguage() {
        String s = "en-US";
        final Style style;
        if ((style = this.saveContext.document.getStyles().get(0)) != null) {
            final String localeName;
            if (StringUtil2.hasText(localeName = LocaleCodes.localeNameFor(style.getFont().getLocaleId()))) {
                s = localeName;
            }
        }
        return s;
    }

    final PackagePart getSource() {
        return this.source;
    }

    final String getBaseName() {
        return this.baseName;
    }

    final HtmlSaveOptions getHtmlOptions() {
        // The cast is unchecked, so this only works when the save context holds HtmlSaveOptions.
        return (HtmlSaveOptions)this.saveContext.saveOptions;
    }

    final Document getDocument() {
        return this.saveContext.document;
    }

    final String getOpfPath() {
        return getOpfFileName(this.baseName);
    }

    /**
     * For the base name "book" this yields "OEBPS/book.opf".
     */
    static String getOpfFileName(final String s) {
        return StringUtil.format("OEBPS/{0}.opf", s);
    }

    static String getHtmlFileName(final String s, final boolean b) {
        return b ? StringUtil.format("{0}.html", s) : StringUtil.format("{0}.html", s);
    }

    /**
     * The flag chooses a bare name or one under OEBPS/: for "book", true gives "book.ncx" and
     * false gives "OEBPS/book.ncx".
     */
    static String getNcxFileName(final String s, final boolean b) {
        return b ? StringUtil.format("{0}.ncx", s) : StringUtil.format("OEBPS/{0}.ncx", s);
    }

    static {
        EpubPackageWriter.settings = new WriterOptions(false);
    }
}
