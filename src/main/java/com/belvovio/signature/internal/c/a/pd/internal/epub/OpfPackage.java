/*
 * Reads and writes an OPF package document held in an ArchiveFile's stream. The constructor scans
 * the package element and hands each known section to a parser that fills metadata, manifest,
 * spine or guides; elements it does not know are skipped. All parsers share one XmlReader and the
 * ELEMENT_NAMES index, whose positions are their switch labels. getSpineItems joins spine idrefs
 * to manifest items, and writePackage replaces the file's stream with a newly written OPF 3.0
 * document built from the same lists.
 */
package com.belvovio.signature.internal.c.a.pd.internal.epub;

import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlWriter;
import com.belvovio.signature.internal.c.a.pd.internal.encoding2.XmlReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;

import java.util.LinkedList;
import java.util.List;

public class OpfPackage
{
    /**
     * Manifest items stay in document order, and duplicates are not removed.
     */
    private final List<ManifestItem> manifest = new LinkedList<ManifestItem>();

    public List<ManifestItem> getManifest()
    {
        return manifest;
    }

    /**
     * Holds idref strings only; getSpineItems turns them into ManifestItem objects.
     */
    private final List<String> spine = new LinkedList<String>();

    public List<String> getSpine()
    {
        return spine;
    }

    private final List<Guide> guides = new LinkedList<Guide>();

    public List<Guide> getGuides()
    {
        return guides;
    }

    /**
     * Not final, because parseMetadata replaces it, so a package with two metadata elements keeps
     * only the values of the last one.
     */
    private DublinCoreMetadata metadata = new DublinCoreMetadata();

    public DublinCoreMetadata getMetadata()
    {
        return metadata;
    }

    /**
     * May be null, in which case the constructor parses nothing; writePackage calls
     * getFile().setStream, so it needs a non-null file.
     */
    private ArchiveFile file;

    public ArchiveFile getFile()
    {
        return file;
    }

    public void setFile(ArchiveFile value)
    {
        file = value;
    }

    /**
     * One manifest entry. Parsing fills id, href and media type; properties is only ever set
     * through its setter, and writePackage writes it only when it is set.
     */
    public static class ManifestItem
    {
        private String id;

        public String getId()
        {
            return id;
        }

        public void setId(String value)
        {
            id = value;
        }

        private String href;

        public String getHref()
        {
            return href;
        }

        public void setHref(String value)
        {
            href = value;
        }

        private String mediaType;

        public String getMediaType()
        {
            return mediaType;
        }

        public void setMediaType(String value)
        {
            mediaType = value;
        }

        private String properties;

        public String getProperties()
        {
            return properties;
        }

        public void setProperties(String value)
        {
            properties = value;
        }
    }

    /**
     * One guide reference; writePackage writes each one as a reference element with type, title
     * and href attributes.
     */
    public static class Guide
    {

        private String type;

        public String getType()
        {
            return type;
        }

        public void setType(String value)
        {
            type = value;
        }

        private String title;

        public String getTitle()
        {
            return title;
        }

        public void setTitle(String value)
        {
            title = value;
        }

        private String href;

        public String getHref()
        {
            return href;
        }

        public void setHref(String value)
        {
            href = value;
        }
    }

    // the index of each name is the case label used by the parsers below
    private static final ElementTagIndex ELEMENT_NAMES = new ElementTagIndex("item", "id", "href", "media-type", "title",
            "creator", "subject", "description", "publisher", "contributor", "date", "type", "format", "identifier",
            "language", "relation", "coverage", "rights", "role", "file-as", "itemref", "idref", "reference",
            "metadata", "manifest", "spine", "guide"
    );

    /**
     * Runs while the reader yields elements inside manifest. Each item element becomes a
     * ManifestItem whose id, href and media-type (indexes 1, 2 and 3) come from readNextChild and
     * readValue; any other names it reports are ignored.
     */
    private void parseManifest(XmlReader xml)
    {
        while (xml.moveToElement("manifest"))
        {
            switch (ELEMENT_NAMES.indexOf(xml.getName()))
            {
                case 0:
                    ManifestItem item = new ManifestItem();
                    while (xml.readNextChild())
                    {
                        switch (ELEMENT_NAMES.indexOf(xml.getName()))
                        {
                            case 1:
                                item.setId(xml.readValue());
                                continue;
                            case 2:
                                item.setHref(xml.readValue());

                                continue;
                            case 3:
                                item.setMediaType(xml.readValue());
                                continue;
                        }
                    }
                    // The item is added even when none of its names were found, leaving those
                    // fields null.
                    manifest.add(item);
                    continue;
                default:
                    // Any element other than item is skipped, so the loop moves on to the next
                    // one.
                    xml.skip();
                    continue;
            }
        }
    }

    private void parseMetadata(XmlReader xml)
    {
        // A fresh instance per metadata element, so values from an earlier metadata element are
        // dropped and not merged.
        metadata = new DublinCoreMetadata();
        while (xml.moveToElement("metadata"))
        {
            switch (ELEMENT_NAMES.indexOf(xml.getName()))
            {
                case 4:
                    // Simple fields use readContent for the element text, whereas role and file-as
                    // below use readValue.
                    metadata.setTitle(xml.readContent());
                    continue;
                case 5:

                    // role (index 18) and file-as (index 19) are read through readNextChild before
                    // readContent takes the element text for the name.
                    Contributor creator = new Contributor();

                    while (xml.readNextChild())
                    {
                        switch (ELEMENT_NAMES.indexOf(xml.getName()))
                        {
                            case 18:
                                creator.setRole(xml.readValue());
                                continue;
                            case 19:
                                creator.setFileAs(xml.readValue());
                                continue;
                        }
                    }

                    creator.setName(xml.readContent());
                    // setCreator replaces any earlier creator, so the last creator element wins.
                    metadata.setCreator(creator);
                    continue;

                case 6:
                    metadata.setSubject(xml.readContent());
                    continue;
                case 7:
                    metadata.setDescription(xml.readContent());
                    continue;
                case 8:
                    metadata.setPublisher(xml.readContent());
                    continue;
                // Built the same way as the creator, but appended to the contributor list, so
                // every contributor element is kept.
                case 9: {
                    Contributor contributor = new Contributor();

                    while (xml.readNextChild())
                    {
                        switch (ELEMENT_NAMES.indexOf(xml.getName()))
                        {
                            case 18:
                                contributor.setRole(xml.readValue());
                                continue;
                            case 19:
                                contributor.setFileAs(xml.readValue());
                                continue;
                        }
                    }

                    contributor.setName(xml.readContent());
                    metadata.getContributors().add(contributor);
                    continue;
                }
                case 10:
                    metadata.setDate(xml.readContent());
                    continue;
                case 11:
                    metadata.setType(xml.readContent());
                    continue;
                case 12:
                    metadata.setFormat(xml.readContent());
                    continue;
                case 13:
                    metadata.setIdentifier(xml.readContent());
                    continue;
                case 14:
                    metadata.setLanguage(xml.readContent());
                    continue;
                case 15:
                    metadata.setRelation(xml.readContent());
                    continue;
                case 16:
                    metadata.setCoverage(xml.readContent());
                    continue;
                case 17:
                    metadata.setRights(xml.readContent());
                    continue;
                // Names missing from ELEMENT_NAMES, such as meta or source, land here, which
                // leaves modified and source null after parsing.
                default:
                    xml.skip();
                    continue;
            }
        }
    }

    private void parseSpine(XmlReader xml)
    {
        while (xml.moveToElement("spine"))
        {
            switch (ELEMENT_NAMES.indexOf(xml.getName()))
            {
                case 20:

                    String idref = null;

                    // If an itemref reports idref more than once, the last value read wins.
                    while (xml.readNextChild())
                    {
                        switch (ELEMENT_NAMES.indexOf(xml.getName()))
                        {
                            case 21:
                                idref = xml.readValue();
                                continue;
                        }
                    }

                    // An itemref without an idref is dropped, so the spine can be shorter than the
                    // number of itemref elements.
                    if (idref != null)
                    {
                        spine.add(idref);
                    }

                    continue;
                default:
                    xml.skip();
                    continue;
            }
        }
    }

    private void parseGuides(XmlReader xml)
    {
        while (xml.moveToElement("guide"))
        {
            switch (ELEMENT_NAMES.indexOf(xml.getName()))
            {
                case 22:

                    // Each reference element reuses shared indexes: 2 for href, 4 for title and 11
                    // for type, the same positions that the manifest and metadata parsers use.
                    Guide guide = new Guide();

                    while (xml.readNextChild())
                    {
                        switch (ELEMENT_NAMES.indexOf(xml.getName()))
                        {
                            case 2:
                                guide.setHref(xml.readValue());
                                continue;
                            case 4:
                                guide.setTitle(xml.readValue());
                                continue;
                            case 11:
                                guide.setType(xml.readValue());
                                continue;
                        }
                    }

                    // Added whatever fields were found, so a guide entry may hold nulls.
                    guides.add(guide);

                    continue;
                default:
                    xml.skip();
                    continue;
            }
        }
    }

    /**
     * Parses the package right away. A null file or stream leaves every list empty and the
     * metadata at its default instance.
     */
    public OpfPackage(ArchiveFile packageFile)
    {
        file = packageFile;

        if (file == null || file.getStream() == null)
        {
            return;
        }


        XmlReader xml = new XmlReader(file.getStream());
        {
            {
                // Sections can come in any order and can repeat. Manifest, spine and guide entries
                // build up across repeats, while metadata is replaced each time.
                while (xml.moveToElement("package"))
                {
                    switch (ELEMENT_NAMES.indexOf(xml.getName()))
                    {
                        case 23:
                            parseMetadata(xml);
                            continue;
                        case 24:
                            parseManifest(xml);
                            continue;
                        case 25:
                            parseSpine(xml);
                            continue;
                        case 26:
                            parseGuides(xml);
                            continue;
                        default:
                            xml.skip();
                            continue;
                    }
                }
            }
        }
    }

    /**
     * For each spine idref, in order, takes the first manifest item with an equal id. An idref
     * with no match is left out, and a repeated idref yields the item again. For example, spine
     * [a, b, x] with manifest [b, a] gives [item a, item b]. The nested search costs spine size
     * times manifest size.
     */
    public ManifestItem[] getSpineItems()
    {
        List<ManifestItem> items = new LinkedList<ManifestItem>();

        for (String itemRef : spine)
        {
            for (ManifestItem item : manifest)
            {
                if (StringHelper.isEqual(item.getId(), itemRef))
                {
                    items.add(item);
                    break;
                }
            }
        }

        return items.toArray(new ManifestItem[0]);
    }


    public void writePackage()
    {
        // A new MemoryStream replaces the file's current stream, so content parsed from it earlier
        // is overwritten; this call needs getFile() to be non-null.
        getFile().setStream(new MemoryStream());
        XmlWriter writer = new XmlWriter(getFile().getStream(), EncodingHelper.getXmlEncoding());
        writer.setIndentation(1);
        writer.writeStartDocument();

        // Declares the dc and dcterms prefixes on the root, and writes unique-identifier "uid" to
        // match the id that the identifier element receives below.
        writer.writeStartElement("package", "http://www.idpf.org/2007/opf");
        writer.writeAttributeString("xmlns", "dc", null, "http://purl.org/dc/elements/1.1/");
        writer.writeAttributeString("xmlns", "dcterms", null, "http://purl.org/dc/terms/");
        writer.writeAttribute("version", "3.0");
        writer.writeAttribute("xml:lang", "en");
        writer.writeAttribute("unique-identifier", "uid");

        writer.writeStartElement("metadata");

        // Each optional element is written only when its value is not null, always in this order:
        // title, language, identifier, subject, description, date, modified, creator, then
        // contributors.
        if (metadata.getTitle() != null)
        {
            writer.writeElementString("dc", "title", "http://purl.org/dc/elements/1.1/", metadata.getTitle());
        }

        if (metadata.getLanguage() != null)
        {
            writer.writeStartElement("dc", "language", "http://purl.org/dc/elements/1.1/");
            writer.writeString(metadata.getLanguage());
            writer.writeEndElement();
        }

        if (metadata.getIdentifier() != null)
        {
            writer.writeStartElement("dc", "identifier", "http://purl.org/dc/elements/1.1/");
            // This id is the target of the package's unique-identifier attribute; when identifier
            // is null, no element carries "uid".
            writer.writeAttribute("id", "uid");
            writer.writeString(metadata.getIdentifier());
            writer.writeEndElement();
        }

        if (metadata.getSubject() != null)
        {
            writer.writeStartElement("dc", "subject", "http://purl.org/dc/elements/1.1/");
            writer.writeString(metadata.getSubject());
            writer.writeEndElement();
        }

        if (metadata.getDescription() != null)
        {
            writer.writeStartElement("dc", "description", "http://purl.org/dc/elements/1.1/");
            writer.writeString(metadata.getDescription());
            writer.writeEndElement();
        }

        if (metadata.getDate() != null)
        {
            writer.writeStartElement("dc", "date", "http://purl.org/dc/elements/1.1/");
            writer.writeString(metadata.getDate());
            writer.writeEndElement();
        }

        if (metadata.getModified() != null)
        {
            // Written without a prefix, so this element is in the package's default OPF namespace.
            writer.writeStartElement("meta");
            writer.writeAttribute("property", "dcterms:modified");
            writer.writeString(metadata.getModified());
            writer.writeEndElement();
        }

        if (metadata.getCreator() != null)
        {
            writer.writeStartElement("dc", "creator", "http://purl.org/dc/elements/1.1/");
            // The role and file-as attributes use a p6 prefix bound to the OPF namespace, taking
            // their values from the creator record.
            writer.writeAttributeString("p6", "role", "http://www.idpf.org/2007/opf", metadata.getCreator().getRole());
            writer.writeAttributeString("p6", "file-as", "http://www.idpf.org/2007/opf", metadata.getCreator().getFileAs());
            writer.writeString(metadata.getCreator().getName());
            writer.writeEndElement();
        }

        // Contributors are written in list order with the same attribute layout as the creator.
        for (Contributor c : metadata.getContributors())
        {
            writer.writeStartElement("dc", "contributor", "http://purl.org/dc/elements/1.1/");
            writer.writeAttributeString("p6", "role", "http://www.idpf.org/2007/opf", c.getRole());
            writer.writeAttributeString("p6", "file-as", "http://www.idpf.org/2007/opf", c.getFileAs());
            writer.writeString(c.getName());
            writer.writeEndElement();
        }

        // Closes metadata; manifest, spine and guide follow in that fixed order.
        writer.writeEndElement();

        writer.writeStartElement("manifest");
        for (ManifestItem item : getManifest())
        {
            writer.writeStartElement("item");
            // id, href and media-type are written for every item whether or not they are set, and
            // properties is added only when present.
            writer.writeAttribute("id", item.getId());
            writer.writeAttribute("href", item.getHref());
            writer.writeAttribute("media-type", item.getMediaType());
            if (item.getProperties() != null)
            {
                writer.writeAttribute("properties", item.getProperties());
            }
            writer.writeEndElement();
        }
        writer.writeEndElement();

        writer.writeStartElement("spine");
        // The spine always names ncx as its toc, whatever the manifest holds.
        writer.writeAttribute("toc", "ncx");
        for (String idref : getSpine())
        {
            writer.writeStartElement("itemref");
            writer.writeAttribute("idref", idref);
            writer.writeEndElement();
        }
        writer.writeEndElement();

        // The guide element is always written, even when there are no guides, in which case it is
        // empty.
        writer.writeStartElement("guide");
        for (Guide guide : getGuides())
        {
            writer.writeStartElement("reference");
            writer.writeAttribute("type", guide.getType());
            writer.writeAttribute("title", guide.getTitle());
            writer.writeAttribute("href", guide.getHref());
            writer.writeEndElement();
        }
        writer.writeEndElement();


        // Closes the package element before the document is ended and the writer is closed.
        writer.writeEndElement();
        writer.endDocument();
        writer.close();
    }
}
