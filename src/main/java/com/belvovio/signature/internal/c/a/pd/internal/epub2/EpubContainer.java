/*
 * Holds an EPUB archive as an ArchiveEntry tree: it reads the tree from a stream, finds the
 * packages through META-INF/container.xml and writes the tree back out. load fills the tree and a
 * URL index, then parses the container file into EpubPackage objects in rootFiles; findEntry
 * answers lookups from that index. writeMimetype and writeContainerXml add generated entries to
 * the tree, and save writes every entry that has a stream.
 */
package com.belvovio.signature.internal.c.a.pd.internal.epub2;

import com.belvovio.signature.internal.c.a.pd.internal.formatting.ContentWriter;
import com.belvovio.signature.internal.c.a.pd.internal.formatting.ObjectReader;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.Url;
import com.belvovio.signature.internal.html.rendering.EpubResourceHandler;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlWriter;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.GraphemeString;
import com.belvovio.signature.internal.c.a.pd.internal.pool.StringKeyedStore;
import com.belvovio.signature.internal.c.a.pd.internal.pool.XmlReader;
import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CssException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.FileStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

import java.util.Iterator;

public class EpubContainer {

    private static final ElementTagIndex CONTAINER_TAGS = new ElementTagIndex("rootfiles", "rootfile", "full-path");
    /**
     * Root of the tree, with an empty name and no parent; every path in this class resolves from
     * here.
     */
    private final ArchiveEntry root = new ArchiveEntry(StringHelper.Empty, null);
    private final GenericList<EpubPackage> rootFiles = new GenericList<EpubPackage>();
    /**
     * Only load fills this map, keyed by each entry's full path resolved against the EPUB base
     * URL. Entries added later by writeMimetype or writeContainerXml are not indexed, so findEntry
     * does not see them.
     */
    private Dictionary2<Url, ArchiveEntry> entriesByUrl = new Dictionary2<Url, ArchiveEntry>();

    public ArchiveEntry getRoot() {
        return this.root;
    }

    public GenericList<EpubPackage> getRootFiles() {
        return this.rootFiles;
    }

    /**
     * The file stream is disposed even if loading fails. Entry contents are copied into separate
     * memory streams during load, so the tree does not depend on the file once it is closed.
     */
    public void loadFile(String filename, HtmlBrowsingContext context) {
        FileStream2 fileStream = new FileStream2(filename, 3, 1);
        try {
            this.load(fileStream, context);
        } finally {
            if (fileStream != null) {
                fileStream.dispose();
            }
        }
    }

    /**
     * Reads two values per entry: the first is the path, and the second decides whether entry data
     * is copied. The container file must be among the entries read; otherwise a CssException is
     * thrown once the whole tree is built.
     */
    public void load(Stream stream, HtmlBrowsingContext context) {
        ObjectReader reader = new ObjectReader(stream);
        while (reader.hasMore()) {
            ArchiveEntry entry = this.getRoot().resolvePath(reader.readValue());
            // The skip also bypasses the second readValue and the writeTo for this pass.
            if (entry == null) {
                continue;
            }

            Url url = new Url(StringHelper.trim(StringHelper.trim(entry.getFullPath(), new char[]{}), new char[]{}), EpubResourceHandler.EPUB_URL.getHref());
            this.entriesByUrl.set_Item(url, entry);

            // An entry whose second value ends in "/" gets no stream, so collectFiles and save
            // leave it out.
            if (!StringHelper.endsWith(StringHelper.trimEnd(reader.readValue(), new char[]{}), "/")) {
                entry.setStream(new MemoryStream2());
                reader.writeTo(entry.getStream());
            }
        }

        // The lookup goes through the URL index, so the container must be among the entries just
        // read.
        ArchiveEntry containerEntry = this.findEntry(new Url("META-INF/container.xml", EpubResourceHandler.EPUB_URL.getHref()));
        if (containerEntry == null) {
            throw new CssException("The META-INF/container.xml can't be found");
        }

        // the handle returned by the registered function is released once the container has been parsed
        Disposable lockedStream = (Disposable) ((GraphemeString) StringKeyedStore.get("Func5<Document, BrowsingContext, Stream, Boolean, IDisposable>.System.Int32")).invoke(context.getActiveDocument(), context, containerEntry.getStream(), true);

        try {
            this.parseContainer(containerEntry, context);
        } finally {
            if (lockedStream != null) {
                lockedStream.dispose();
            }
        }
    }

    /**
     * tryGetValue fills the one-element array as an out parameter; the found flag decides between
     * that value and null.
     */
    public ArchiveEntry findEntry(Url url) {
        ArchiveEntry[] result = new ArchiveEntry[1];
        boolean found = this.entriesByUrl.tryGetValue(url, result);

        ArchiveEntry entry = result[0];
        return found ? entry : null;
    }

    public void save(Stream stream) {
        ContentWriter writer = new ContentWriter(stream);

        GenericList<ArchiveEntry> files = new GenericList<ArchiveEntry>();
        root.collectFiles(files);
        Iterator iterator = files.iterator();
        try {
            while (iterator.hasNext()) {
                ArchiveEntry file = (ArchiveEntry) iterator.next();
                // Each stream is rewound before it is handed to the writer, because writing into a
                // stream can leave its position past the data.
                file.getStream().seek(0L, 0);
                writer.addStream(file.getFullPath(), file.getStream());
            }
        } finally {
            if (TypeConverter.isInstance(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }

        }

        // The loop above only adds files; the archive is produced by this final call.
        writer.save();
    }

    /**
     * Creates or replaces the root-level mimetype entry with the UTF-8 bytes of the EPUB media
     * type.
     */
    public void writeMimetype() {
        this.getRoot().resolvePath("mimetype").setStream(new MemoryStream2(EncodingHelper.getUtf8().getBytes("application/epub+zip")));
    }

    /**
     * Builds a container document whose single rootfile points to EPUB/content.opf; any stream the
     * entry already had is replaced.
     */
    public void writeContainerXml() {
        ArchiveEntry containerEntry = this.getRoot().resolvePath("META-INF\\container.xml");
        containerEntry.setStream(new MemoryStream2());

        XmlWriter writer = new XmlWriter(containerEntry.getStream(), EncodingHelper.getEncoding());
        writer.setIndentation(1);
        writer.writeStartDocument();
        writer.writeStartElement("container", "urn:oasis:names:tc:opendocument:xmlns:container");
        writer.writeAttribute("version", "1.0");
        writer.writeStartElement("rootfiles");
        writer.writeStartElement("rootfile");
        writer.writeAttribute("full-path", "EPUB/content.opf");
        writer.writeAttribute("media-type", "application/oebps-package+xml");

        // Closes rootfile, rootfiles and container, in that order.
        writer.writeEndElement();
        writer.writeEndElement();
        writer.writeEndElement();

        writer.endDocument();
        writer.close();
    }

    /**
     * The nested loops follow container, then rootfiles, then rootfile and its full-path
     * attribute, using CONTAINER_TAGS indexes 0, 1 and 2. Other elements at the first two levels
     * are skipped to their end, and other attributes are ignored.
     */
    private void parseContainer(ArchiveEntry containerEntry, HtmlBrowsingContext context) {
        XmlReader packages = new XmlReader(containerEntry.getStream());
        while (packages.findElement("container")) {
            switch (CONTAINER_TAGS.indexOf(packages.getValue())) {
                case 0:
                    while (packages.findElement("rootfiles")) {
                        switch (CONTAINER_TAGS.indexOf(packages.getValue())) {
                            case 1:
                                while (packages.hasNextAttribute()) {
                                    switch (CONTAINER_TAGS.indexOf(packages.getValue())) {
                                        case 2:
                                            ArchiveEntry epubEntry = this.findEntry(new Url(packages.readTextValue(), EpubResourceHandler.EPUB_URL.getHref()));
                                            // A full-path not found among the loaded entries is
                                            // dropped without error. For the document
                                            // writeContainerXml produces, one package is added
                                            // only if EPUB/content.opf was loaded.
                                            if (epubEntry != null) {
                                                this.rootFiles.addItem(new EpubPackage((ArchiveEntry) epubEntry, context));
                                            }
                                            break;
                                        default:
                                            break;
                                    }
                                }
                                break;
                            default:
                                packages.skipToEndOfElement();
                                break;
                        }

                    }
                    break;
                default:
                    packages.skipToEndOfElement();
                    break;
            }
        }
    }
}
