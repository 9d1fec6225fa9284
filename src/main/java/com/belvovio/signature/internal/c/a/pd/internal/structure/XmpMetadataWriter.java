/*
 * Reads and writes XMP metadata held by an XmpHolder. applyFormat replaces the metadata with a
 * fresh XmpMetadata for a PDF format, and getXmpValue reads one property as text. setTitle stores
 * the title as dc:title, serializes the metadata, strips the wrapping root element and reparses
 * the rest. It then rebuilds dc:title as an rdf:Alt holding one x-default rdf:li with the text,
 * and replaces the holder's metadata with the result. setXmpTitle instead hands the title to
 * PdfObjectFactory.
 */
package com.belvovio.signature.internal.c.a.pd.internal.structure;

import com.belvovio.signature.internal.c.a.pd.IDocument;
import com.belvovio.signature.internal.c.a.pd.InternalHelper;
import com.belvovio.signature.internal.c.a.pd.PdfFormat;
import com.belvovio.signature.internal.c.a.pd.XmpValue;
import com.belvovio.signature.internal.calendar.CultureInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DoubleComparer;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlAttribute2;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNode;
import com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory;
import com.belvovio.signature.internal.c.a.pd.internal.fdf.XmpHolder;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DateHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;
import com.belvovio.signature.internal.c.a.pd.internal.xmp2.XmpMetadata;
import com.belvovio.signature.internal.c.a.pd.internal.xmp2.XmpNamespaceException;

public class XmpMetadataWriter {
  /**
   * Encoding used in setTitle to turn the serialized XMP bytes back into a string.
   */
  public final static EncodingHelper DEFAULT_SCHEMA = EncodingHelper.getDefault();

  public static void applyFormat(XmpHolder doc, PdfFormat format) {
    // The new metadata is built from the current date and the requested format.
    XmpMetadata metadata = new XmpMetadata(DateHelper.now().getDate(), format);
    MemoryStream2 memoryStream = new MemoryStream2();
    metadata.writeTo(memoryStream, 0);
    doc.getXmp().setMetadata(metadata, true);
    memoryStream.dispose();
  }

  /**
   * Returns null when the property is absent. For an array it returns the first element as text,
   * or an empty string if the array is null or empty; any other value is converted whole.
   * Formatting uses the default culture.
   */
  public static String getXmpValue(XmpMetadata metadata, String title) {
    if (metadata.get(title) == null) return null;
    
    if (metadata.get(title).isArray()) {
        XmpValue[] values = metadata.get(title).toArray();
        return (values != null && values.length > 0) ? values[0].toString(CultureInfo2.getDefault()) : StringHelper.EMPTY;
    }
    else {
      return metadata.get(title).toString(CultureInfo2.getDefault());
    }
  }

  public static void setTitle(String value, IDocument document) {
    setTitle(value, document, null);
  }

  /**
   * With no holder given, the document's catalog supplies one, so setTitle(value, document) edits
   * that holder.
   */
  public static void setTitle(String value, IDocument document, XmpHolder doc) {
    if (doc == null)
    {
      doc = document.getEngineDoc().getCatalog().getXmpHolder();
    }
    
    // The rdf namespace is registered when missing and then read back, because rdfns is needed
    // later to create the rdf:Alt and rdf:li nodes.
    String rdfns = doc.getXmp().getMetadata().getNamespaceUri("rdf");
    if (StringHelper.isNullOrEmpty(rdfns)) {
      doc.getXmp().getMetadata().registerNamespaceUri("rdf", "http://www.w3.org/1999/02/22-rdf-syntax-ns#");
      rdfns = doc.getXmp().getMetadata().getNamespaceUri("rdf");
    }
    if (StringHelper.isNullOrEmpty(doc.getXmp().getMetadata().getNamespaceUri("dc")))
    {
      doc.getXmp().getMetadata().registerNamespaceUri("dc", "http://purl.org/dc/elements/1.1/");
      doc.getXmp().getMetadata().getNamespaceUri("dc");
    }
    
    // Removing before adding leaves a single dc:title, which the DOM edits below look up by tag
    // name and replace.
    doc.getXmp().getMetadata().remove("dc:title");
    doc.getXmp().getMetadata().add("dc:title", InternalHelper.createValue(value, true));
    
    MemoryStream2 memoryStream = new MemoryStream2();
    
    try {
      doc.getXmp().getMetadata().save(memoryStream, "root");
      // Rewinds to the start so the bytes are copied from the beginning of the saved metadata.
      memoryStream.setPosition(0);

      byte[] data = DoubleComparer.toByteArray(memoryStream);
      memoryStream.dispose();

      String xmpStr = DEFAULT_SCHEMA.getString(data);

      // drop the surrounding root element, keeping its inner XML
      xmpStr = StringHelper.substringFrom(xmpStr, StringHelper.indexOf(xmpStr, '<', 2));
      // For a serialized "<root><a/></root>", searching from index 2 finds the second '<' at 6,
      // leaving "<a/></root>". The last '<' is then at 4, so cutting there leaves "<a/>".
      int count = StringHelper.lastIndexOf(xmpStr, '<');
      xmpStr = StringHelper.substring(xmpStr, 0, count);

      XmpNamespaceException xmpNamespaceException = new XmpNamespaceException();
      xmpNamespaceException.loadXml(xmpStr);

      XmlNode alt = xmpNamespaceException.createNode(1, StringHelper.concat(new String[] { "rdf", ":", "Alt" }), rdfns);
      XmlNode li = xmpNamespaceException.createNode(1, StringHelper.concat(new String[] { "rdf", ":", "li" }), rdfns);
      XmlAttribute2 xmlAttrLang = xmpNamespaceException.createAttribute(StringHelper.concat(new String[] { "xml", ":", "lang" }));

      xmlAttrLang.setValue("x-default");
      li.getAttributes().append(xmlAttrLang);
      li.setInnerText(value);
      alt.appendChild(li);
      // item(0) relies on dc:title existing, which the add above ensures. Its children are removed
      // so the plain value is replaced by the Alt element.
      xmpNamespaceException.getElementsByTagName("dc:title").item(0).removeAll();
      xmpNamespaceException.getElementsByTagName("dc:title").item(0).appendChild(alt);

      // The edited DOM becomes the holder's new metadata, so the title ends up in the Alt form.
      doc.getXmp().replaceMetadata(new XmpMetadata(xmpNamespaceException));
    } finally {
      // Disposed again in finally so the stream is released even when saving or parsing throws.
      if (memoryStream != null) memoryStream.dispose();
    }
  }
  
  /**
   * Passes the title to the object PdfObjectFactory creates for the holder; none of the namespace
   * or DOM handling in setTitle runs here.
   */
  public static void setXmpTitle(String title, XmpHolder doc) {
      PdfObjectFactory.create(doc).setTitle(title);
  }
}
