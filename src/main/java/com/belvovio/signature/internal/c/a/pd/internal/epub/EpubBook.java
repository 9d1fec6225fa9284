/*
 * Builds an EPUB archive as a tree of ArchiveFile entries under one unnamed root and streams that
 * tree out. createMimetype and createContainer place fixed entries in the tree through resolve.
 * writeTo collects every entry holding a stream and hands each path and stream to a
 * StreamObjectWriter before saving. getFile looks paths up in a separate map rather than walking
 * the tree.
 */
package com.belvovio.signature.internal.c.a.pd.internal.epub;

import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlWriter;
import com.belvovio.signature.internal.c.a.pd.internal.fonts2.StreamObjectWriter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class EpubBook
{
    /**
     * The empty name keeps the root out of every path, so the mimetype entry is written as
     * "mimetype".
     */
    private final ArchiveFile root = new ArchiveFile("", null);
    private final List<OpfPackage> documents = new LinkedList<OpfPackage>();
    private Map<String, ArchiveFile> filesByPath = new HashMap<String, ArchiveFile>();


    public ArchiveFile getRoot()
    {
        return root;
    }

    public List<OpfPackage> getDocuments()
    {
        return documents;
    }

    public ArchiveFile getFile(String path)
    {
        return filesByPath.get(path);
    }

    public void writeTo(Stream stream)
    {
        StreamObjectWriter writer = new StreamObjectWriter(stream);

        LinkedList<ArchiveFile> files = new LinkedList<ArchiveFile>();
        // Entries come out depth-first in the order their children were added, so mimetype is
        // written first when it is created before any other entry.
        root.collectFiles(files);
        for (ArchiveFile f : files)
        {
            // rewind each entry before it is written under its path
            f.getStream().seek(TypeConverter.offsetOf(0, 9), 0);
            writer.addStream(f.getPath(), f.getStream());
        }
        // Saved once, after every stream has been added.
        writer.save();
    }


    public void createMimetype()
    {

        // resolve reuses an existing mimetype entry, so calling this again replaces that entry's
        // stream rather than adding a second entry.
        getRoot().resolve("mimetype").setStream(new MemoryStream(EncodingHelper.getEncoding().getBytes("application/epub+zip")));
    }

    public void createContainer()
    {
        // resolve splits on the backslash too, so this entry's path comes out as
        // META-INF/container.xml.
        ArchiveFile mimetypeFile = getRoot().resolve("META-INF\\container.xml");
        mimetypeFile.setStream(new MemoryStream());

        XmlWriter writer = new XmlWriter(mimetypeFile.getStream(), EncodingHelper.getXmlEncoding());

        writer.setIndentation(1);
        writer.writeStartDocument();

        writer.writeStartElement("container", "urn:oasis:names:tc:opendocument:xmlns:container");
        writer.writeAttribute("version", "1.0");

        writer.writeStartElement("rootfiles");

        writer.writeStartElement("rootfile");
        // Points readers at EPUB/content.opf, so the package written to match must sit at that
        // path in the tree.
        writer.writeAttribute("full-path", "EPUB/content.opf");
        writer.writeAttribute("media-type", "application/oebps-package+xml");
        writer.writeEndElement();

        writer.writeEndElement();

        writer.writeEndElement();

        writer.endDocument();
        writer.close();
    }
}
