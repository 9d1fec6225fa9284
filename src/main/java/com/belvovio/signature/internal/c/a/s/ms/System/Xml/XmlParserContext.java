/*
 * Holds parse settings: a name table, a namespace manager, doctype name, public and system ids,
 * internal subset, base URI, xml:lang, an xmlSpace value and an Encoding2. The shorter
 * constructors chain to the ten-argument one, which is the only place fields are assigned. The
 * four-argument form leaves every doctype field empty, and the nine-argument form passes a null
 * Encoding2. Fields are only read afterwards, through getters.
 */
package com.belvovio.signature.internal.c.a.s.ms.System.Xml;

import com.belvovio.signature.internal.c.a.s.exceptions.XmlException;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/**
 * Provides all of the context information required by the XmlParser to parse
 * an XML fragment.
 *
 */
public class XmlParserContext {

    private XmlNameTable nameTable = null;
    private XmlNamespaceManager namespaceManager = null;
    private String docTypeName = StringHelper.EMPTY;
    private String publicId = StringHelper.EMPTY;
    private String systemId = StringHelper.EMPTY;
    private String internalSubset = StringHelper.EMPTY;
    private String xmlLang = StringHelper.EMPTY;
    private int xmlSpace;
    private String baseUri = StringHelper.EMPTY;
    private com.belvovio.signature.internal.buffer3.Encoding2 schemaInfo = null;

    public XmlParserContext(XmlNameTable nt, XmlNamespaceManager nsMgr, String xmlLang0, int xmlSpace0) {
        // Doctype fields are passed as null and end up as empty strings; baseUri is empty.
        this(nt, nsMgr, null, null, null, null, StringHelper.EMPTY, xmlLang0, xmlSpace0);
    }

    public XmlParserContext(XmlNameTable nt, XmlNamespaceManager nsMgr, String docTypeName0, String pubId0, String sysId0, String doctypeSubset0, String baseUri0, String lang, int space) {
        this(nt, nsMgr, docTypeName0, pubId0, sysId0, doctypeSubset0, baseUri0, lang, space, null);
    }

    public XmlParserContext(XmlNameTable nt, XmlNamespaceManager nsMgr, String docTypeName0, String pubId0, String sysId0, String doctypeSubset0, String baseUri0, String lang, int space, com.belvovio.signature.internal.buffer3.Encoding2 schemaInfo0) {
        // With a namespace manager, a null nt adopts the manager's table, the very same instance
        // is accepted, and any other instance, even an equal one, throws XmlException. Without a
        // manager, nt is stored as given, possibly null.
        if (nsMgr != null) {
            if (nt == null) {
                nameTable = nsMgr.getNameTable();
            } else {
                if (nt == nsMgr.getNameTable()) {
                    nameTable = nt;
                } else {
                    throw new XmlException("Not the same name table.", StringHelper.EMPTY);
                }
            }
        } else {
            nameTable = nt;
        }

        namespaceManager = nsMgr;
        // Null strings become StringHelper.EMPTY, so these getters never return null; xmlSpace and
        // the Encoding2 are stored unchanged.
        docTypeName = (null == docTypeName0) ? StringHelper.EMPTY : docTypeName0;
        publicId = (null == pubId0) ? StringHelper.EMPTY : pubId0;
        systemId = (null == sysId0) ? StringHelper.EMPTY : sysId0;
        internalSubset = (null == doctypeSubset0) ? StringHelper.EMPTY : doctypeSubset0;
        baseUri = (null == baseUri0) ? StringHelper.EMPTY : baseUri0;
        xmlLang = (null == lang) ? StringHelper.EMPTY : lang;
        xmlSpace = space;
        schemaInfo = schemaInfo0;
    }

    public final XmlNameTable getNameTable() {
        return nameTable;
    }

    public final XmlNamespaceManager getNamespaceManager() {
        return namespaceManager;
    }

    public final String getDocTypeName() {
        return docTypeName;
    }

    public final String getPublicId() {
        return publicId;
    }

    public final String getSystemId() {
        return systemId;
    }

    public final String getBaseUri() {
        return baseUri;
    }

    public final String getInternalSubset() {
        return internalSubset;
    }

    public final String getXmlLang() {
        return xmlLang;
    }

    public final int getXmlSpace() {
        return xmlSpace;
    }

    public final com.belvovio.signature.internal.buffer3.Encoding2 getSchemaInfo() {
        return schemaInfo;
    }

    public final boolean hasDocTypeInfo() {
        // docTypeName alone does not count: a context with only a doctype name such as "html"
        // reports false, while any non-empty internal subset, public id or system id reports true.
        return !(StringHelper.equals(internalSubset, StringHelper.EMPTY))
                || !(StringHelper.equals(publicId, StringHelper.EMPTY))
                || !(StringHelper.equals(systemId, StringHelper.EMPTY));
    }
}
