/*
 * Pull-parses content-type schema XML into a ContentTypePropertyCollection. The schema whose
 * target namespace is the metadata properties namespace yields a set of imported namespaces. Later
 * schemas whose target namespace is in that set have their element declarations turned into
 * properties, with attributes, restrictions and enumeration values read by the nested parse
 * methods. The partner-controls schema is kept as raw element content. The highest property index
 * seen is copied into the collection once parsing ends.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.components.office.cells.system.text.lookup.ElementName;
import com.belvovio.signature.internal.components.office.cells.system.util.collections.ListUtil;

import java.util.ArrayList;
import java.util.HashMap;

class SchemaPropertyParser
{
    private ContentTypePropertyCollection collection = null;
    /**
     * Running maximum of property index attributes; it starts at 0, so negative indices leave it
     * at 0.
     */
    private int maxIndex = 0;

    /**
     * The position of a name in this list selects the case in parseProperty's switch.
     */
    private static final ElementName PROPERTY_NAMES = new ElementName("name", "index", "displayName", "internalName",
        "format", "default", "nillable");

    SchemaPropertyParser(ContentTypePropertyCollection collection)
    {
        this.collection = collection;
    }

    void parseSchema(XmlPullReader xml)
        throws Exception
    {
        HashMap mainNS = null;
        xml.enterElement();

        while (ElementCursor.advance(xml))
        {
            if ("schema".equals(xml.getName()))
            {
                String ns = xml.getAttribute("targetNamespace", null);

                // The continue bypasses the skip at the end of the loop for this schema.
                if ("http://schemas.microsoft.com/office/2006/metadata/properties".equals(ns))
                {
                    mainNS = readImportNamespaces(xml);
                    continue;
                }

                // A schema is matched only if the properties schema came earlier in the document;
                // before that, mainNS is null and the schema is skipped.
                if ((mainNS != null) && (mainNS.get(ns) != null))
                {
                    parseElements(xml, ns);
                    continue;
                }

                // The partner-controls list is created on first use and gains one entry per
                // matching schema.
                if ("http://schemas.microsoft.com/office/infopath/2007/PartnerControls".equals(ns))
                {
                    if (collection.partnerControls == null)
                        collection.partnerControls = new ArrayList();

                    collection.partnerControls.add(xml.readElement());
                }
            }

            xml.skip();
        }

        // Published once, after every schema has been read.
        collection.maxIndex = maxIndex;
    }

    /**
     * Returns a map whose keys and values are the same namespace strings, used as a set by
     * parseSchema.
     */
    private HashMap readImportNamespaces(XmlPullReader xml)
        throws Exception
    {
        HashMap data = new HashMap();
        xml.enterElement();

        while (ElementCursor.advance(xml))
        {
            if ("import".equals(xml.getName()))
            {
                String curNS = xml.getAttribute("namespace", null);
                data.put(curNS, curNS);
                // With several imports, the collection keeps the namespace of the last one.
                collection.importNamespace = curNS;
            }

            xml.skip();
        }

        return data;
    }

    void parseRestriction(XmlPullReader xml, ContentTypeProperty prop)
        throws Exception
    {
        if (xml.isEmptyElement())
        {
            xml.skip();
            return;
        }

        xml.enterElement();

        while (ElementCursor.advance(xml))
        {
            // The restriction's children are read by parseEnumeration, so the enumeration values
            // found inside it are added to the property.
            if ("restriction".equals(xml.getName()))
            {
                prop.baseType = xml.getAttribute("base", null);
                parseEnumeration(xml, prop);
            }
            else
            {
                xml.skip();
            }
        }
    }

    void parseEnumeration(XmlPullReader xml, ContentTypeProperty prop)
        throws Exception
    {
        if (xml.isEmptyElement())
        {
            xml.skip();
            return;
        }

        xml.enterElement();

        while (ElementCursor.advance(xml))
        {
            // Values are appended in document order; other child elements are skipped.
            if ("enumeration".equals(xml.getName()))
            {
                String value = xml.getAttribute("value", null);
                ListUtil.add(prop.enumValues, value);
                xml.skip();
            }
            else
            {
                xml.skip();
            }
        }
    }

    void parseProperty(XmlPullReader xml, ContentTypeProperty prop)
        throws Exception
    {
        // Attribute names are looked up in PROPERTY_NAMES. Any name not in the list is stored in
        // the property's extras under its raw name.
        if (xml.hasAttributes())
        {
            while (xml.hasNextAttribute())
            {
                switch (PROPERTY_NAMES.indexOf(xml.getName()))
                {
                    default:
                    {
                        prop.getExtras().put(xml.getAttributeNameRaw(), xml.getAttributeName());
                        break;
                    }

                    case 0:
                    {
                        prop.setName(xml.getAttributeName());
                        break;
                    }

                    // Each index also raises maxIndex; for example, indices 3, 7 and 5 leave
                    // maxIndex at 7.
                    case 1:
                    {
                        prop.index = xml.getIntAttribute(1);

                        if (prop.index > maxIndex)
                            maxIndex = prop.index;
                        break;
                    }

                    case 2:
                    {
                        prop.displayName = xml.getAttributeName();
                        break;
                    }

                    case 3:
                    {
                        prop.internalName = xml.getAttributeName();
                        break;
                    }

                    case 4:
                    {
                        prop.format = xml.getAttributeName();
                        break;
                    }

                    case 5:
                    {
                        prop.defaultValue = xml.getAttributeName();
                        break;
                    }

                    case 6:
                    {
                        prop.nillable = xml.getBooleanAttribute(false);
                        break;
                    }
                }
            }
        }

        // An element without content stops after its attributes.
        if (xml.isEmptyElement())
        {
            xml.skip();
            return;
        }

        xml.enterElement();

        while (ElementCursor.advance(xml))
        {
            // A simpleType contributes base type and enumeration values; a complexType is kept
            // whole as read text.
            if ("simpleType".equals(xml.getName()))
            {
                parseRestriction(xml, prop);
            }
            else if ("complexType".equals(xml.getName()))
            {
                prop.complexType = xml.readValue();
            }
            else
            {
                xml.skip();
            }
        }
    }

    void parseElements(XmlPullReader xml, String ns)
        throws Exception
    {
        if (xml.isEmptyElement())
        {
            xml.skip();
            return;
        }

        xml.enterElement();

        while (ElementCursor.advance(xml))
        {
            if ("element".equals(xml.getName()))
            {
                String name = xml.getAttribute("name", null);
                // The collection assigns the index for the new name, and the property is then
                // fetched back by that index.
                int index = collection.add(name, null);
                ContentTypeProperty prop = collection.get(index);

                // When no property comes back, the element is skipped unread; otherwise the
                // namespace is set before its attributes are parsed.
                if (prop != null)
                {
                    prop.namespace = ns;
                    parseProperty(xml, prop);
                }
                else
                {
                    xml.skip();
                }
            }
            else
            {
                xml.skip();
            }
        }
    }
}
