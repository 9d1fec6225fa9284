/*
 * Creates configured XmlReader instances over a TextReader and removes characters that XML cannot
 * hold. loadDocumentValidated builds a fresh name table and namespace manager, preloads the
 * caller's prefix-to-URI pairs, wraps the manager in a parser context and, when a schema is given,
 * adds it to the reader settings together with a shared handler that sends validation events to
 * onSchemaValidationEvent.
 */
package com.belvovio.signature.internal.c.a.s.internal.cssparse;

import com.belvovio.signature.internal.slides.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.slides.Collections.Generic.SortedList;
import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.xmlschema.Schema;
import com.belvovio.signature.internal.slides.internal.xmlschema.SchemaEventHandler;
import com.belvovio.signature.internal.slides.internal.xmlschema.ValueBase;
import com.belvovio.signature.internal.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.slides.ms.System.Xml.XmlNamespaceManager;
import com.belvovio.signature.internal.slides.ms.System.Xml.XmlParserContext;
import com.belvovio.signature.internal.slides.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.slides.ms.System.Xml.XmlReaderSettings;

import java.util.Iterator;

/// <summary>
/// Provides utility methods for the XML document manipulation.
/// </summary>
public class XmlUtil
{
    /**
     * One handler shared by all readers; it only forwards each event to onSchemaValidationEvent.
     */
    private static final SchemaEventHandler schemaEventHandler = new SchemaEventHandler() {
        @Override
        public String getDelegateId() {
            return "Aspose.Slides.Util.XmlUtil.SchemaEventHandler(System.Object,System.Xml.Schema.ValidationEventArgs)";
        }

        @Override
        public void onSchemaValidationEvent(Object sender, ValueBase e) {
            XmlUtil.onSchemaValidationEvent(sender, e);
        }
    };

    /// <summary>
    /// Opens XML document with <see cref="XmlReader"/>
    /// </summary>
    /// <param name="txtreader">XML input <see cref="TextReader" /></param>
    /// <param name="schema">Schema to validate the document</param>
    /// <returns>Returns <see cref="XmlReader"/> for reading the XML document.</returns>
    public static XmlReader loadDocument(com.belvovio.signature.internal.io4.TextReader txtreader, Schema schema, SortedList<String, String> namespaces, String basePath, boolean overrideXmns)
    {
        // Same as loadDocumentValidated with validation switched on.
        return loadDocumentValidated(txtreader, schema, namespaces, basePath, overrideXmns, true);
    }

    /// <summary>
    /// Opens XML document with <see cref="XmlReader"/>
    /// </summary>
    /// <param name="txtreader">XML input <see cref="TextReader" /></param>
    /// <param name="schema">Schema to validate the document</param>
    /// <param name="validate">Defines whether schema validation will be performed</param>
    /// <returns>Returns <see cref="XmlReader"/> for reading the XML document.</returns>
    public static XmlReader loadDocumentValidated(com.belvovio.signature.internal.io4.TextReader txtreader, Schema schema, SortedList<String, String> namespaces, String basePath, boolean overrideXmns, boolean validate)
    {
        com.belvovio.signature.internal.slides.ms.System.Xml.NameTable nameTable = new com.belvovio.signature.internal.slides.ms.System.Xml.NameTable();
        // overrideXmns selects a NamespaceWriter built with basePath; otherwise a plain manager is
        // used and basePath plays no part.
        XmlNamespaceManager nsMgr = overrideXmns ? new NamespaceWriter(nameTable, basePath) :
            new XmlNamespaceManager(nameTable);

        if (namespaces != null)
        {
            // A null map adds no prefixes. Pairs are added in iteration order, each binding its
            // key as prefix to its value as URI.
            Iterator<KeyValuePair<String, String>> iterator = namespaces.iterator();
            try
            {
                while (iterator.hasNext())
                {
                    KeyValuePair<String, String> ns = iterator.next();
                    nsMgr.addNamespace(ns.getKey(), ns.getValue());
                }
            }
            finally
            {
                // Release the iterator when it holds disposable resources.
                if (com.belvovio.signature.internal.slides.internal.lang.TypeCheck.isInstance(iterator, IDisposable.class))
                {
                    ((IDisposable) iterator).dispose();
                }
            }
        }
        // The context carries the preloaded manager so the reader can resolve those prefixes even
        // where the document does not declare them.
        XmlParserContext context = new XmlParserContext(null, nsMgr, null, 0);

        XmlReaderSettings settings = new XmlReaderSettings();
        // Schema, validation type and handler are set only when a schema is given, while
        // setValidateSchema applies the validate flag either way.
        if (schema != null)
        {
            settings.setValidationType(4);
            settings.getSchemas().add(schema);
            settings.eventHandlers.add(schemaEventHandler);
        }
        settings.setValidateSchema(validate);
        return XmlReader.create(txtreader, settings, context);
    }

    /**
     * Receives every schema validation event from schemaEventHandler and does nothing with it.
     */
    public static void onSchemaValidationEvent(Object sender, ValueBase e)
    {
    }

    /**
     * Copies the characters that pass isValidXmlChar, keeping their order; the builder is sized to
     * the input because the result can only be the same length or shorter. For example a, U+0001,
     * b becomes ab.
     */
    public static String stripInvalidChars(String str)
    {
        TextBuilder2 sb = new TextBuilder2(str.length());
        for (int i = 0; i < str.length(); i++)
        {
            char ch = str.charAt(i);
            if (isValidXmlChar(ch))
            {
                sb.append(ch);
            }
        }
        return sb.toString();
    }

    private static boolean isValidXmlChar(final char ch)
    {
        // Accepts tab, line feed, carriage return and the ranges listed; surrogate code units from
        // 0xD800 to 0xDFFF fall in none of them, so they are dropped.
        return (
            ch == 0x9 ||
            ch == 0xA ||
            ch == 0xD ||
            (ch >= 0x20 && ch <= 0xD7FF) ||
            (ch >= 0xE000 && ch <= 0xFFFD) ||
            (ch >= 0x10000 && ch <= 0x10FFFF));
    }
}
