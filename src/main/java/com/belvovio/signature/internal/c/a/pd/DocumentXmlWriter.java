/*
 * Serializes the document's object graph to an XML tree and saves it to the given stream. save
 * first writes a root element carrying the PDF version, then an objects element filled from the
 * cross-reference table, then the trailer dictionary. Each object goes through writeObject, which
 * calls the type-dispatching write(XmlNode, PdfObject). That dispatch recurses through arrays,
 * dictionaries and streams, and element names come from PdfXmlNames. The XML reaches the stream
 * only after the whole tree has been built.
 */
package com.belvovio.signature.internal.c.a.pd;

import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlAttribute2;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlElement;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNode;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlReader;
import com.belvovio.signature.internal.calendar.NumberFormatInfo;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CssException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DoubleParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;
import com.belvovio.signature.internal.c.a.pd.internal.cos.CMapTable;
import com.belvovio.signature.internal.c.a.pd.internal.cos.ContentStream;
import com.belvovio.signature.internal.c.a.pd.internal.cos.NameObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfBoolean;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDictionary;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfName2;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfNumber;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.primitives.TrailerEntry;
import com.belvovio.signature.internal.c.a.pd.internal.xref.XRefEntry;
import com.belvovio.signature.internal.c.a.pd.internal.xref.XRefTable;

import java.util.Iterator;

class DocumentXmlWriter {
    private ADocument document;
    private Stream stream;

    public DocumentXmlWriter(ADocument aDocument, Stream stream) {
        this.document = aDocument;
        this.stream = stream;
    }

    // Object streams (Type /ObjStm) are not written out.
    private boolean isObjectStream(ContentStream contentStream) {
        // Each test guards the next one, so a missing dictionary, a missing Type key or a Type
        // that is not a name yields false rather than a null dereference.
        return contentStream.getDictionary() != null && contentStream.getDictionary().containsKey("Type") &&
                contentStream.getDictionary().get_Item("Type").asName() != null && "ObjStm".equals(contentStream.getDictionary().get_Item("Type").asName().getValue());

    }

    public final void save() {
        XmlReader xmlReader = new XmlReader();
        xmlReader.appendChild((XmlNode) xmlReader.createDeclaration("1.0", "utf-8", null));
        XmlElement createElement = xmlReader.createElement("document");
        xmlReader.appendChild(createElement);
        XmlAttribute2 createAttribute = xmlReader.createAttribute(PdfXmlNames.VERSION);
        createAttribute.setValue(this.document.getVersion());
        createElement.getAttributes().addItem(createAttribute);
        XmlElement createElement2 = xmlReader.createElement("objects");
        createElement.appendChild(createElement2);
        XRefTable xRefTable = com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter.convert(this.document.pdfDocument.getStorage().getXRef(), XRefTable.class);
        // The loop runs up to and including getCount(). Indices that have no entry, or whose entry
        // resolves to no object, are skipped.
        for (int i = 0; i <= xRefTable.getCount(); i++) {

            XRefEntry entry = xRefTable.getEntry(i, 0);
            if (entry != null) {
                ContentStream object = xRefTable.getObject(entry);
                if (object != null && !isObjectStream(object)) {
                    writeObject(createElement2, object);
                }
            }
        }
        XmlElement createElement3 = xmlReader.createElement("trailer");
        createElement.appendChild(createElement3);
        // Only the dictionary of the first trailer in the list is written.
        writeDictionary(createElement3, ((TrailerEntry) this.document.pdfDocument.getFile().getTrailer().getList().get_Item(0)).getDictionary().asDictionary());
        xmlReader.save(this.stream);
    }

    public final void writeObject(XmlNode xmlNode, ContentStream contentStream) {
        XmlElement createElement = xmlNode.getOwnerDocument().createElement("object");
        XmlAttribute2 createAttribute = xmlNode.getOwnerDocument().createAttribute("id");
        // Records the object number and generation so that ref elements elsewhere in the output
        // can be matched back to this object.
        createAttribute.setValue(IntParser.toString(contentStream.getObjectId()));
        XmlAttribute2 createAttribute2 = xmlNode.getOwnerDocument().createAttribute("gen");
        createAttribute2.setValue(IntParser.toString(contentStream.getGeneration()));
        createElement.getAttributes().addItem(createAttribute);
        createElement.getAttributes().addItem(createAttribute2);
        xmlNode.appendChild(createElement);
        // The object's value is nested inside the object element rather than placed beside it.
        write(createElement, contentStream.getValue());
    }

    private void write(XmlNode xmlNode, PdfObject pdfObject) {
        // References are tested before any other type, so indirect objects are emitted as id/gen
        // pointers and never inlined. This keeps the recursion finite even when objects point at
        // each other. The remaining checks run in a fixed order and the first non-null conversion
        // wins; a value that matches none of them raises CssException.
        if (pdfObject.asReference() != null) {
            writeReference(xmlNode, pdfObject.asReference());
        } else if (pdfObject.asContentStream() != null) {
            write(xmlNode, pdfObject.asContentStream());
        } else if (pdfObject.asArray() != null) {
            write(xmlNode, pdfObject.asArray());
        } else if (pdfObject.asName() != null) {
            write(xmlNode, pdfObject.asName());
        } else if (pdfObject.asNull() != null) {
            write(xmlNode, pdfObject.asNull());
        } else if (pdfObject.asNumber() != null) {
            write(xmlNode, pdfObject.asNumber());
        } else if (pdfObject.asString() != null) {
            write(xmlNode, pdfObject.asString());
        } else if (pdfObject.asDictionary() != null) {
            writeDictionary(xmlNode, pdfObject.asDictionary());
        } else if (pdfObject.asStream() != null) {
            write(xmlNode, pdfObject.asStream());
        } else {
            throw new CssException("Unknown");
        }
    }

    private void writeReference(XmlNode xmlNode, ContentStream contentStream) {
        // A reference carries only the target's id and gen attributes and none of its content.
        XmlElement createElement = xmlNode.getOwnerDocument().createElement(PdfXmlNames.REF);
        xmlNode.appendChild(createElement);
        XmlAttribute2 createAttribute = xmlNode.getOwnerDocument().createAttribute("id");
        createAttribute.setValue(IntParser.toString(contentStream.getObjectId()));
        XmlAttribute2 createAttribute2 = xmlNode.getOwnerDocument().createAttribute("gen");
        createAttribute2.setValue(IntParser.toString(contentStream.getGeneration()));
        createElement.getAttributes().addItem(createAttribute);
        createElement.getAttributes().addItem(createAttribute2);
    }

    private void write(XmlNode xmlNode, PdfDictionary2 pdfDictionary2) {
        // Each key becomes an entry element with a key attribute, and its value is written
        // recursively inside that entry.
        Iterator iterator = pdfDictionary2.getKeys().iterator();
        try {
            while (iterator.hasNext()) {
                String str = (String) iterator.next();
                XmlElement createElement = xmlNode.getOwnerDocument().createElement(PdfXmlNames.ENTRY);
                xmlNode.appendChild(createElement);
                XmlAttribute2 createAttribute = xmlNode.getOwnerDocument().createAttribute(PdfXmlNames.KEY);
                createAttribute.setValue(str);
                createElement.getAttributes().addItem(createAttribute);
                write(createElement, pdfDictionary2.get_Item(str));
            }
        } finally {
            // The iterator is disposed in finally even when writing a value throws, but only if it
            // implements IDisposable.
            if (com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }

    private void writeDictionary(XmlNode xmlNode, PdfDictionary2 pdfDictionary2) {
        // Wraps the entries in a dict element, so an empty dictionary still produces an empty dict
        // element.
        XmlElement createElement = xmlNode.getOwnerDocument().createElement(PdfXmlNames.DICT);
        xmlNode.appendChild(createElement);
        write(createElement, pdfDictionary2);
    }

    private void write(XmlNode xmlNode, PdfObjectList pdfObjectList) {
        XmlElement createElement = xmlNode.getOwnerDocument().createElement(PdfXmlNames.ARRAY);
        xmlNode.appendChild(createElement);
        // Every item gets an entry element with a zero-based index attribute; for example, a
        // two-item array yields entries with index 0 and 1.
        for (int i = 0; i < pdfObjectList.getCount(); i++) {
            PdfObject pdfObject = pdfObjectList.get_Item(i);
            XmlElement createElement2 = xmlNode.getOwnerDocument().createElement(PdfXmlNames.ENTRY);
            createElement.appendChild(createElement2);
            XmlAttribute2 createAttribute = xmlNode.getOwnerDocument().createAttribute("index");
            createAttribute.setValue(IntParser.toString(i));
            createElement2.getAttributes().addItem(createAttribute);
            write(createElement2, pdfObject);
        }
    }

    private void write(XmlNode xmlNode, CMapTable cMapTable) {
        XmlElement createElement = xmlNode.getOwnerDocument().createElement(PdfXmlNames.STREAM);
        xmlNode.appendChild(createElement);
        // Stream dictionary entries are written directly inside the stream element, ahead of the
        // encoded data.
        write(createElement, cMapTable.getDictionary());
        // The buffer is sized from the data stream's length cast to int, and a single read call is
        // expected to fill it before the bytes are Base64-encoded as the stream element's text.
        byte[] bArr = new byte[(int)cMapTable.getData().getStream().getLength()];
        cMapTable.getData().getStream().read(bArr, 0, bArr.length);
        createElement.appendChild(xmlNode.getOwnerDocument().createTextNode(ValueConverter.toBase64(bArr)));
    }

    private void write(XmlNode xmlNode, NameObject nameObject) {
        XmlElement createElement = xmlNode.getOwnerDocument().createElement(PdfXmlNames.STRING);
        createElement.appendChild(xmlNode.getOwnerDocument().createTextNode(nameObject.getValue()));
        xmlNode.appendChild(createElement);
    }

    private void write(XmlNode xmlNode, PdfName2 pdfName2) {
        XmlElement createElement = xmlNode.getOwnerDocument().createElement(PdfXmlNames.NAME);
        createElement.appendChild(xmlNode.getOwnerDocument().createTextNode(pdfName2.getValue()));
        xmlNode.appendChild(createElement);
    }

    private void write(XmlNode xmlNode, PdfNumber pdfNumber) {
        XmlElement createElement = xmlNode.getOwnerDocument().createElement(PdfXmlNames.NUM);
        // Numbers are printed with the invariant format, so the decimal separator is always a dot.
        createElement.appendChild(xmlNode.getOwnerDocument().createTextNode(DoubleParser.toString(pdfNumber.getValue(), NumberFormatInfo.getInvariant())));
        xmlNode.appendChild(createElement);
    }

    private void write(XmlNode xmlNode, PdfBoolean pdfBoolean) {
        // The argument's value is ignored and an empty null element is emitted.
        xmlNode.appendChild(xmlNode.getOwnerDocument().createElement(PdfXmlNames.NULL));
    }

    private void write(XmlNode xmlNode, PdfDictionary pdfDictionary) {
        XmlElement createElement = xmlNode.getOwnerDocument().createElement(PdfXmlNames.BOOL);
        xmlNode.appendChild(createElement);
        // The value becomes the literal text true or false.
        createElement.appendChild(xmlNode.getOwnerDocument().createTextNode(pdfDictionary.getValue() ? PdfXmlNames.TRUE : PdfXmlNames.FALSE));
    }
}
