/*
 * Reads and writes a package kept as one XML document. Loading walks the children of the package
 * element, turns each part element into a Part whose stream holds the decoded body, and adds it to
 * the inherited part list; relationships are loaded only after that list is full. Saving reverses
 * this, writing one part element per part, with an inline XML body or an encoded binary body
 * chosen by content type. Part streams are rewound after they are filled and before they are
 * written, so reading starts at offset zero.
 */
package com.belvovio.signature.internal.c.a.pd.internal.packaging;

import com.belvovio.signature.internal.c.a.pd.internal.encoding2.XmlReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.FileStream2;
import com.belvovio.signature.internal.c.a.pd.internal.encoding2.HtmlWriter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.StreamReader2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;
import com.belvovio.signature.internal.c.a.pd.internal.regex.Regex;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;

/**
 * Represents the content of a FlatOPC document.
 */
public class FlatPackage extends OpcPackage2 {
    /**
     * readPart switches on the index looked up here for the body element's name, handling cases 0
     * and 1.
     */
    private static final ElementTagIndex elementNames = new ElementTagIndex("xmlData", "binaryData");

    public FlatPackage() {
    }

    public FlatPackage(String path) {
        // The finally block disposes the file stream whether or not parsing throws; the part
        // content has already been copied into each part's own stream by then.
        FileStream2 f = new FileStream2(path, 3, 1);
        try {
            readFrom(f);
        } finally {
            if (f != null) {
                f.dispose();
            }
        }
    }

    public FlatPackage(Stream stream) {
        readFrom(stream);
    }

    private void readFrom(Stream stream) {
        // Relationships are loaded after readParts has filled the parts list.
        readParts(stream);
        loadRelationships();
    }

    private void readParts(Stream stream) {
        XmlReader r = new XmlReader(stream);
        while (r.moveTo("package")) {
            // Any child of package that is not a part element is skipped whole, so unknown
            // siblings do not stop the loop.
            if (!"part".equals(r.getName())) {
                r.skip();
                continue;
            }

            Part part = FlatPackage.readPart(r);
            getParts().add(part);
        }
    }

    private static Part readPart(XmlReader r) {
        // A missing name or contentType attribute becomes an empty string rather than null.
        String name = r.getAttribute("name", "");
        String contentType = r.getAttribute("contentType", "");
        r.getAttribute("compression", "store");

        Part part = new Part(name, contentType);
        r.moveTo("part");
        // A body element that matches neither case leaves the part stream as it was constructed.
        switch (FlatPackage.elementNames.getIndex(r.getName())) {
            case 0:
                // XML text is written through a BinaryWriter and flushed, so the bytes reach the
                // part stream before it is rewound below.
                BinaryWriter w = new BinaryWriter(part.getStream());
                r.moveTo("xmlData");
                w.writeString(r.readText());
                w.flush();
                break;

            case 1:
                // Base64 body text is decoded and appended to the part stream.
                byte[] data = ValueConverter.fromBase64(r.getStream());
                part.getStream().write(data, 0, data.length);
                break;
        }
        part.getStream().setPosition(0);
        return part;
    }

    /**
     * Saves this package
     *
     * @param stream The target stream
     */
    @Override
    public void save(Stream stream) {
        HtmlWriter w = new HtmlWriter(stream, true);
        w.getWriter().setIndent(true);

        w.getWriter().writeProcessingInstruction("mso-application", "progid=\"Word.Document\"");
        w.writeText("pkg:package");
        w.writeAttribute("", "http://schemas.microsoft.com/office/2006/xmlPackage");

        for (Part part : getParts()) {
            // Each part is rewound because earlier reads may have left its position at the end.
            part.getStream().setPosition(0);
            w.writeText("pkg:part");
            w.writeAttribute("pkg:name", part.getPartName());
            w.writeAttribute("pkg:contentType", part.getContentType());

            // A content type that does not end in xml, such as image/png, is written as binaryData
            // with compression store; one like application/xml is written as raw markup inside
            // xmlData.
            if (!StringHelper.endsWith(part.getContentType(), "xml")) {
                w.writeAttribute("pkg:compression", "store");
                w.writeText("pkg:binaryData");
                w.writeBinary(part.getStream());
                w.endElement();
            } else {
                String content = new StreamReader2(part.getStream()).readToEnd();
                content = new Regex("").replace(content, "");
                w.writeText("pkg:xmlData");
                w.writeRawText(content);
                w.endElement();
            }
            // Closes the part element; the inner endElement calls close the body element.
            w.endElement();
        }
        w.endDocument();
    }


}
