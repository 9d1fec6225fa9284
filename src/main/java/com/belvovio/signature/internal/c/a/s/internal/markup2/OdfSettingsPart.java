/*
 * Holds an office document settings element: an optional office version string and at most one
 * settings child parsed as a ConfigItemSet. The reading constructor takes attributes first and
 * then children. writeXml always emits the office namespace and two related namespace
 * declarations, then the version and the settings if they are present. addSettings creates the
 * child only once, while setSettings replaces it without that check.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ConfigItemSet;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ElementBase;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class OdfSettingsPart extends ElementBase
{
	private String version;
	private ConfigItemSet settings;

    /**
     * Index 0 is matched against attribute names and index 1 against child element names.
     */
    private static final KeywordTable ATTRIBUTE_NAMES = new KeywordTable("office:version", "settings");

	public OdfSettingsPart(final XmlReader reader)
	{
		parseContent(reader, new AttributeHandler() { @Override public boolean handle(String localName, String value)
        {
            switch (ATTRIBUTE_NAMES.indexOf(localName))
            {
                case 0:
                    version = value;
                    return true;
                default:
                    return false;
            }
        }});

        parseContent(reader, new ChildHandler() { @Override public boolean handle(XmlReader childReader)
        {
            switch (ATTRIBUTE_NAMES.indexOf(reader.getLocalName()))
            {
                case 1:
                    settings = new ConfigItemSet(reader);
                    return true;
                default:
                    return false;
            }
        }});
	}

	public OdfSettingsPart()
	{
	}

    @Override
    public void writeXml(String prefix, XmlWriter writer, String name)
    {
        // The prefix argument is ignored; the element is always written with the office prefix in
        // the office namespace.
        writer.writeStartElement("office", name, "urn:oasis:names:tc:opendocument:xmlns:office:1.0");
        writer.writeAttribute("xmlns", "ooo", null, "http://openoffice.org/2004/office");
        writer.writeAttribute("xmlns", "officeooo", null, "http://openoffice.org/2009/office");

        // The config namespace is declared here only when no enclosing element has already bound a
        // prefix to it, so it is not declared twice.
        if (writer.lookupPrefix("urn:oasis:names:tc:opendocument:xmlns:config:1.0") == null)
            writer.writeAttribute("xmlns", "config", null, "urn:oasis:names:tc:opendocument:xmlns:config:1.0");

        if (version != null)
        {
            writer.writeAttributeString("office:version", version);
        }

        if (settings != null)
        {
            settings.writeXml("office", writer, "settings");
        }

        writer.writeEndElement();
    }

    public final ConfigItemSet addSettings()
    {
        if (settings != null)
        {
            // A second call throws instead of replacing the existing child; setSettings is the way
            // to replace it.
            throw new Exception("Only one <settings> element can be added.");
        }
        settings = new ConfigItemSet();
        return settings;
    }

    public final void setSettings(ConfigItemSet value)
    {
        settings = value;
    }

    public final ConfigItemSet getSettings()
    {
        return settings;
    }

}
