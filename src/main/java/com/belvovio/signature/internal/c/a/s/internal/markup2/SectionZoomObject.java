package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.ClassType;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

/**
 * Represents a section zoom object.
 */
public class SectionZoomObject extends XmlElementBase
{
    /**
     * Never null. The setter copies into this same instance instead of replacing it, so the object
     * returned by getSectionId stays tied to this element.
     */
    private ClassType sectionId = new ClassType();
    private PictureElement pictureElement;
    private ExtensionListNode extensionList;

    /**
     * Initializes a new instance of the {@link SectionZoomObject} class.
     *
     * @param reader the data reader to read the element from.
     */
    public SectionZoomObject(XmlReader reader)
    {
        this.initDefaults();
        this.readAttributes(reader, new AttributeHandler()
        {
            /**
             * @param k attribute key
             * @param v attribute value
             * @return true, if key-value was recognized
             */
            @Override
            public boolean handle(String k, String v)
            {
                switch (KNOWN_KEYS.indexOf(k))
                {
                    case 0:
                        sectionId = new ClassType(v);
                        return true;

                    default:
                        return false;
                }
            }
        });

        this.readChildren(reader, new ChildHandler()
        {
            /**
             * @param element encoded XML element
             * @return true, if element was recognized
             */
            @Override
            public boolean handle(XmlReader element)
            {
                // Index 0 of KNOWN_KEYS is the attribute. Only indexes 1 and 2 are child names.
                switch (KNOWN_KEYS.indexOf(reader.getLocalName()))
                {
                    case 1:
                        pictureElement = new PictureElement(reader);
                        break;

                    case 2:
                        extensionList = new ExtensionListNode(reader);
                        break;

                    default:
                        return false;
                }
                return true;
            }
        });
    }

    /**
     * Initializes a new instance of the {@link SectionZoomObject} class.
     */
    public SectionZoomObject()
    {
        this.initDefaults();

        // writeTo writes pictureElement when present. This constructor creates an empty one, while
        // the reading constructor sets it only when a zmPr child is present.
        this.pictureElement = new PictureElement();
    }

    private static final KeywordTable KNOWN_KEYS = new KeywordTable(
            "sectionId",
            "zmPr",
            "extLst");

    private void initDefaults()
    {
        ClassType.DEFAULT.copyTo(this.sectionId);
    }

    @Override
    public void writeTo(String elementName, XmlWriter writer, String namespaceUri)
    {
        writer.writeStartElement(elementName, namespaceUri, null);

        // The id is always written, trimmed and wrapped in braces. For example, a formatted value
        // of "1234" is written as "{1234}".
        writer.writeAttribute("sectionId", StringHelper.concat(new String[]{"{", StringHelper.trim(LongFormatter.format(this.sectionId.getValue())), "}"}));
        if (null != this.pictureElement)
        {
            this.pictureElement.writeTo("psez", writer, "zmPr");
        }
        if (null != this.extensionList)
        {
            this.extensionList.writeTo("psez", writer, "extLst");
        }

        writer.writeEndElement();
    }

    /**
     * Gets the section zoom GUID.
     */
    public final ClassType getSectionId()
    {
        return this.sectionId;
    }

    /**
     * Sets the section zoom GUID.
     */
    public final void setSectionId(ClassType value)
    {
        // value must not be null, because copyTo is called on it.
        value.copyTo(this.sectionId);
    }

    /**
     * Gets the zoom properties element.
     */
    public final PictureElement getPictureElement()
    {
        return this.pictureElement;
    }
}
