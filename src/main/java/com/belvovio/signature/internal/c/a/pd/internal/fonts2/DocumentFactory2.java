/*
 * Static helpers that build XML writers, token readers and readers over streams or strings, and
 * run XPath queries that return node lists. Every reader built here gets a null resolver, so
 * external resources are not resolved. The string reader seeds its reader context with
 * caller-supplied attributes, and queryAll likewise turns an optional map into an attribute set
 * for its selection. The class has no fields, so each call builds fresh objects and hands them
 * back.
 */
package com.belvovio.signature.internal.c.a.pd.internal.fonts2;

import com.belvovio.signature.internal.c.a.pd.internal.dom3.NameTable;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.TokenReader;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlAttributes;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlElement;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNode;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlReader;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlReaderContext;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlResolver;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlWriter;
import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;

import java.util.Map;

public class DocumentFactory2 {
    /**
     * Private, so the class is used only through its static methods.
     */
    private DocumentFactory2() {
    }
    
    public static XmlWriter createWriter(Stream output, EncodingHelper encoding) {
        BinaryWriter ret = new BinaryWriter(output, encoding);
        // A CRLF goes through the encoding before the XmlWriter is attached, so the output begins
        // with a line break ahead of any XML.
        ret.writeString("\r\n");
        XmlWriter writer = new XmlWriter(ret);
        return writer;
    }
    
    public static TokenReader createReader(Stream stream) {
        TokenReader reader = new TokenReader(stream);
        reader.setResolver((XmlResolver) null);
        return reader;
    }
    
    /**
     * Creates xml token reader with root element
     * 
     * @param input input xml string
     * @param rootElementAttributes root element attributes
     * @return the created reader
     */
    public static TokenReader createStringReader(String input, Map<String, String> rootElementAttributes) {
        // One NameTable is shared by the attribute set and the reader context.
        NameTable nt = new NameTable();
        XmlAttributes attributes = new XmlAttributes(nt);
        // A null map gives a context with no extra attributes; entries are added in the map's
        // iteration order.
        if(rootElementAttributes != null) {
            for (Map.Entry<String, String> entry : rootElementAttributes.entrySet()) {
                attributes.add(entry.getKey(), entry.getValue());
            }
        }
        XmlReaderContext xmlReaderContext = new XmlReaderContext(nt, attributes, null, 1);
        TokenReader reader = new TokenReader(input, 9, xmlReaderContext);
        reader.setResolver((XmlResolver) null);
        return reader;
    }
    
    /**
     * Strict mode and the null resolver are set before loadXml, so both apply while the given
     * string is loaded.
     */
    public static XmlReader createNamedObject(String path, boolean strict) {
        XmlReader result = new XmlReader();
        result.setStrict(strict);
        // external resources are not resolved
        result.setResolver((XmlResolver) null);
        result.loadXml(path);
        return result;
    }
    
    public static XmlReader createObjectFromStream(Stream inputStream) {
        XmlReader result = new XmlReader();
        // Unlike createNamedObject, stream loading is always strict.
        result.setStrict(true);
        // external resources are not resolved
        result.setResolver((XmlResolver) null);
        result.load(inputStream);
        return result;
    }
    
    public static void writeFile(String path) {
        XmlReader xr = new XmlReader();
        xr.setResolver((XmlResolver) null);
        xr.open(path);
    }
    
    public static void assignStream(XmlReader reader, Stream source) {
        reader.setSource(source);
    }
    
    public static String getText(XmlReader xmlReader) {
        return xmlReader.readText();
    }

    /**
     * Runs the XPath against the element and copies each matched node into a new list, in the
     * order selectNodes yields them.
     */
    public static IGenericList<XmlNode> queryAll(XmlElement xmlElement, String xpath, Map<String, String> attributes) {
        GenericList<XmlNode> result = new GenericList<XmlNode>();
        Iterable<XmlNode> nodes;
        // A non-null map, even an empty one, takes the overload with an attribute set on its own
        // NameTable; null uses the plain overload.
        if(attributes != null) {
            XmlAttributes attrs = new XmlAttributes(new NameTable());
            for (Map.Entry<String, String> entry : attributes.entrySet()) {
                attrs.add(entry.getKey(), entry.getValue());
            }
            nodes = xmlElement.selectNodes(xpath, attrs);
        } else {
            nodes = xmlElement.selectNodes(xpath);
        }
        for (XmlNode node : nodes) {
            result.addItem(node);
        }
        return result;
    }
}
