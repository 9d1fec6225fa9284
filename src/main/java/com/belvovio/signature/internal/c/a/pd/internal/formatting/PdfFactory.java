/*
 * Static factory for the XML readers and writers used elsewhere: a writer with CRLF line endings,
 * token readers over streams or named resources, XmlReader instances opened by name or stream, and
 * a helper that evaluates a node-selection expression into a list. The two methods that take
 * dictionaries copy each key/value pair into an XmlAttributes table built on a fresh NameTable,
 * then dispose the iterator if it is Disposable.
 */
package com.belvovio.signature.internal.c.a.pd.internal.formatting;

import com.belvovio.signature.internal.c.a.pd.internal.dom3.NameTable;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.NodeList;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlAttributes;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlElement;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNode;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlReader;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlReaderSettings;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlWriter;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmpNamespaceResolver;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.TokenReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IDictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.KeyValuePair2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.TextStreamWriter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.text.TextEncoding;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

import java.util.Iterator;

public class PdfFactory {
    public static XmlWriter createTextWriter(Stream outputStream, TextEncoding encoding) {
		TextStreamWriter streamWriter = new TextStreamWriter(outputStream, encoding);
        // Lines end with CR LF whatever the platform.
        streamWriter.setNewLine("\r\n");
        return new XmlWriter(streamWriter);
    }

    public static TokenReader createObjectReader(Stream objectStream) {
        TokenReader tokenReader = new TokenReader(objectStream);
        tokenReader.setResolver((XmpNamespaceResolver) null);
        return tokenReader;
    }

    /**
     * Each override entry becomes a binding in the attributes table, which shares its NameTable
     * with the reader settings; a null override skips that step and leaves the table empty.
     */
    public static TokenReader createDocument(String resourceName, IDictionary2<Object, Object> override) {
        NameTable nameTable = new NameTable();
        XmlAttributes attributes = new XmlAttributes(nameTable);
        if (override != null) {
			Iterator iterator = override.iterator();
			try {
				while (iterator.hasNext()) {
					KeyValuePair2<String, String> binding = (KeyValuePair2<String, String>) iterator.next();
					attributes.add(binding.getKey(), binding.getValue());
				}
			} finally {
				if (TypeConverter.isInstanceOf(iterator, Disposable.class)) {
					((Disposable) iterator).dispose();
				}
			}
		}
        XmlReaderSettings readerSettings = new XmlReaderSettings(nameTable, attributes, null, 1);
        // This reader is opened from the resource name rather than a stream, using the settings
        // built above.
        TokenReader tokenReader = new TokenReader(resourceName, 9, readerSettings);
        tokenReader.setResolver((XmpNamespaceResolver) null);
        return tokenReader;
    }

    /**
     * autoclose decides whether the reader closes its input; createStreamObject always sets it to
     * true.
     */
    public static XmlReader createNamedObject(String objectName, boolean autoclose) {
        XmlReader xmlReader = new XmlReader();
        xmlReader.setCloseInput(autoclose);
        xmlReader.open(objectName);
        return xmlReader;
    }

    public static XmlReader createStreamObject(Stream objectStream) {
        XmlReader xmlReader = new XmlReader();
        xmlReader.setCloseInput(true);
        xmlReader.setStream(objectStream);
        return xmlReader;
    }

    /**
     * The named object is loaded into a reader that is then dropped, so nothing is returned to the
     * caller.
     */
    public static void writeNamedObject(String objectName) {
        XmlReader xmlReader = new XmlReader();
        xmlReader.setResolver((XmpNamespaceResolver) null);
        xmlReader.load(objectName);
    }

    public static void saveObject(XmlReader objectReader, Stream outputStream) {
        objectReader.save(outputStream);
    }

    public static String getObjectText(XmlReader objectReader) {
        return objectReader.getText();
    }

    /**
     * With prefixDefinitions the expression is evaluated against a resolver holding those
     * bindings; with null it is evaluated without one. Matches are copied into a new list in
     * iteration order, so no match gives an empty list rather than null.
     */
    public static IGenericList<XmlNode> readObjectList(XmlElement objectProvider, String expression, IDictionary2<String, String> prefixDefinitions) {
        NodeList children;

        if (prefixDefinitions != null) {
            XmlAttributes nsResolver = new XmlAttributes(new NameTable());
			Iterator iterator = prefixDefinitions.iterator();
			try {
				while (iterator.hasNext()) {
					KeyValuePair2<String, String> binding = (KeyValuePair2<String, String>) iterator.next();
					nsResolver.add(binding.getKey(), binding.getValue());
				}
			} finally {
				if (TypeConverter.isInstanceOf(iterator, Disposable.class)) {
					((Disposable) iterator).dispose();
				}
			}
            children = objectProvider.selectNodes(expression, nsResolver);
        } else {
            children = objectProvider.selectNodes(expression);
        }

		IGenericList<XmlNode> result = new GenericList<>();

        // As in the loops above, the iterator is disposed in finally when it implements
        // Disposable.
        Iterator iterator = children.iterator();
        try {
            while (iterator.hasNext()) {
                result.addItem((XmlNode) iterator.next());
            }
        } finally {
            if (TypeConverter.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }

        return result;
    }
}
