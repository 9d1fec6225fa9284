/*
 * Loads a portfolio description, meaning its files, root, identifier, version, name and creation
 * date, from an XML stream. openPortfolio finds the resource through PdfUtils.findResource and
 * passes its content stream to readStream, which loads the XML and hands the first top-level
 * DocVersion element to fromElement. fromElement reads the FileList and DocRoot children first,
 * then the attributes. Each step returns null when there is nothing to read, so callers must check
 * for null at both the resource and the document level.
 */
package com.belvovio.signature.internal.c.a.pd.internal.portfolio;

import com.belvovio.signature.internal.c.a.pd.internal.compression.ContentStream;
import com.belvovio.signature.internal.c.a.pd.internal.compression.DocumentSource;
import com.belvovio.signature.internal.c.a.pd.internal.compression.DocumentLocation;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlAttribute2;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlReader;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNode;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.geometry6.PdfUtils;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DateHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;

import java.util.Iterator;

class Portfolio
{
    /**
     * Stays null when there is no FileList child, and is an empty array when FileList has no
     * children.
     */
    private PortfolioFile[] files;
    private String docRoot;
    private String identifier;
    private String version;
    private String name;
    // One-element holder; the slot stays null until a creation date is parsed
    private DateHelper[] creationDate = new DateHelper[1];

    final PortfolioFile[] getFiles()
    {
        return files;
    }

    final void setFiles(PortfolioFile[] value)
    {
        files = value;
    }

    final String getDocRoot()
    {
        return docRoot;
    }

    final void setDocRoot(String value)
    {
        docRoot = value;
    }

    final String getIdentifier()
    {
        return identifier;
    }

    final void setIdentifier(String value)
    {
        identifier = value;
    }

    final String getVersion()
    {
        return version;
    }

    final void setVersion(String value)
    {
        version = value;
    }

    final String getName()
    {
        return name;
    }

    final void setName(String value)
    {
        name = value;
    }

    /**
     * Returns the holder itself, so a caller keeping it sees later updates from setCreationDate.
     */
    final DateHelper[] getCreationDate()
    {
        return creationDate;
    }

    /**
     * Writes the first slot of the existing holder; an empty argument throws
     * ArrayIndexOutOfBoundsException.
     */
    final void setCreationDate(DateHelper[] value)
    {
        creationDate[0] = value[0];
    }

    /**
     * Returns null both when the resource cannot be found and when its XML has no DocVersion
     * element.
     */
    static Portfolio openPortfolio(DocumentLocation location, String documentPart1, String... documentPart2)
    {
        DocumentSource source = PdfUtils.findResource(location, documentPart1, documentPart2);
        if (source == null)
        {
            return null;
        }

        // getContentStream may return null, which is why the finally block checks before
        // disposing; the stream is released even if readStream throws.
        ContentStream stream = source.getContentStream();
        try
        {
            return readStream(stream);
        }
        finally
        {
            if (stream != null)
            {
                stream.dispose();
            }
        }
    }

    static Portfolio readStream(Stream stream)
    {
        XmlReader reader = new XmlReader();
        // The whole stream is loaded before scanning, so malformed XML fails here, before any
        // portfolio is built.
        reader.load(stream);
        Iterator iterator__child = reader.getChildNodes().iterator();
        try
        {
            while (iterator__child.hasNext())
            {
                XmlNode child = (XmlNode) iterator__child.next();
                if (StringHelper.equals(child.getName(), "DocVersion", (short) 5))
                {
                    // Returning from inside try still runs the finally block, so the iterator is
                    // released; any later DocVersion elements are ignored.
                    return fromElement(child);
                }
            }
        }
        finally
        {
            if (TypeConverter.isInstance(iterator__child, Disposable.class))
            {
                ((Disposable) iterator__child).dispose();
            }
        }

        // Reached only when no top-level child is named DocVersion.
        return null;
    }

    /**
     * Never returns null. Child elements are read before attributes, but each step sets different
     * fields, so the order does not change the result.
     */
    static Portfolio fromElement(XmlNode element)
    {
        Portfolio doc = new Portfolio();
        readFileListAndRoot(element, doc);
        readProperties(element, doc);
        return doc;
    }

    private static void readFileListAndRoot(XmlNode element, Portfolio doc)
    {
        Iterator iterator__child = element.getChildNodes().iterator();
        try
        {
            while (iterator__child.hasNext())
            {
                XmlNode child = (XmlNode) iterator__child.next();
                // A second FileList replaces the first, since each builds its own list and sets
                // the array again.
                if (StringHelper.equals(child.getName(), "FileList", (short) 5))
                {
                    GenericList<PortfolioFile> files = new GenericList<PortfolioFile>();

                    Iterator iterator__fileNode = child.getChildNodes().iterator();
                    try
                    {
                        while (iterator__fileNode.hasNext())
                        {
                            XmlNode fileNode = (XmlNode) iterator__fileNode.next();
                            // Every child of FileList becomes a file, whatever its name, and the
                            // document order is kept.
                            files.addItem(PortfolioFile.fromElement(fileNode));
                        }
                    }
                    finally
                    {
                        if (TypeConverter.isInstance(iterator__fileNode, Disposable.class))
                        {
                            ((Disposable) iterator__fileNode).dispose();
                        }
                    }

                    doc.setFiles(files.toArray(new PortfolioFile[0]));
                }
                else if (StringHelper.equals(child.getName(), "DocRoot", (short) 5))
                {
                    // Takes the element's text; a repeated DocRoot overwrites the earlier one.
                    doc.setDocRoot(child.getText());
                }
            }
        }
        finally
        {
            if (TypeConverter.isInstance(iterator__child, Disposable.class))
            {
                ((Disposable) iterator__child).dispose();
            }
        }
    }

    private static void readProperties(XmlNode element, Portfolio doc)
    {
        Iterator iterator__property = element.getAttributes().iterator();
        try
        {
            while (iterator__property.hasNext())
            {
                XmlAttribute2 property = (XmlAttribute2) iterator__property.next();
                // ID, Version and Name are stored as raw strings, and the last occurrence of each
                // wins.
                if (StringHelper.equals(property.getName(), "ID", (short) 5))
                {
                    doc.setIdentifier(property.getValue());
                }
                else if (StringHelper.equals(property.getName(), "Version", (short) 5))
                {
                    doc.setVersion(property.getValue());
                }
                else if (StringHelper.equals(property.getName(), "Name", (short) 5))
                {
                    doc.setName(property.getValue());
                }
                else if (StringHelper.equals(property.getName(), "CreationDate", (short) 5))
                {
                    // dt is a placeholder that tryParse can replace through the one-element array;
                    // it is read back before the check, but it is used only on success.
                    DateHelper dt = new DateHelper();
                    DateHelper[] dt3 = new DateHelper[]{dt};
                    boolean result = DateHelper.tryParse(property.getValue(), dt3);
                    dt = dt3[0];
                    if (result)
                    {
                        // On a failed parse the creation-date slot keeps its old value, null by
                        // default.
                        doc.setCreationDate(new DateHelper[]{dt});
                    }
                }
            }
        }
        finally
        {
            // Releases the attribute iterator in finally, and only when it implements Disposable.
            if (TypeConverter.isInstance(iterator__property, Disposable.class))
            {
                ((Disposable) iterator__property).dispose();
            }
        }
    }
}
