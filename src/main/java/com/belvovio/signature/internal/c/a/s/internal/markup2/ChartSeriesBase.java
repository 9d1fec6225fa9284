/*
 * Reads and writes an element carrying a ranges-update notification, xlink attributes and at most
 * one embedded child, which is either an office document or a math element. One keyword table
 * serves both passes: indexes 0 to 4 are attribute names, and 5 and 6 are child local names. The
 * same indexes pick the child type again when writing. Coded xlink fields start at their defaults
 * and are written only when they differ from them.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.compat.port.runtime.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

public class ChartSeriesBase extends ElementBase
{
    private String notifyOnUpdate;
    private String href;
    private int type;
    private int show;
    private int actuate;
    /**
     * Keeps the child's local name next to the parsed child, so writeElement can look the name up
     * in the table and cast the value back. A later document or math child replaces an earlier
     * one.
     */
    private NamedValue embeddedObject;
    /**
     * Code of the "simple" link type; it is both the reading default and the value that
     * writeElement leaves out.
     */
    public static final int simpleType = SimpleFieldType.parseSimpleFieldType("simple");

    private static final KeywordTable xlinkAttributes = new KeywordTable(
    	    "draw:notify-on-update-of-ranges",
    	"xlink:href", "xlink:type", "xlink:show", "xlink:actuate", "document", "math"
    );

    public ChartSeriesBase(XmlReader reader)
    {
        initDefaults();
        readAttributes(reader, (name, value) ->
        {
        	int idx = xlinkAttributes.indexOf(name);
        	switch (idx) {
				case 0:
					notifyOnUpdate = value;
					return true;
				case 1:
					href = value;
					return true;
				case 2:
					type = SimpleFieldType.parseSimpleFieldType(value);
					return true;
				case 3:
					show = EmbedType.parseEmbedType(value);
					return true;
				case 4:
					actuate = LinkActuateCodes.parse(value);
					return true;
				default:
						return false;
			}        	
        });

        // Children are matched by local name, so their prefix does not matter; any other child
        // returns false.
        readChildren(reader, reader1 -> {

        	int idx = xlinkAttributes.indexOf(reader.getLocalName());
        	switch (idx) {
				case 5:
	        		embeddedObject = new NamedValue("document", new OfficeDocument(reader));
					break;
				case 6:
	        		embeddedObject = new NamedValue("math", new MixedContentElement(reader));
					break;
				default:
				return false;
			}        	
            return true;
        });
    }

    public ChartSeriesBase()
    {
        initDefaults();
    }

    private void initDefaults()
    {
        type = simpleType;
        show = 0;
        actuate = 0;
    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String elementName)
    {
        writer.writeStartElement(prefix, elementName, null);

        if (notifyOnUpdate != null)
            writer.writeAttributeString("draw:notify-on-update-of-ranges", notifyOnUpdate);

        if (href != null)
            writer.writeAttributeString("xlink:href", href);

        if (type != simpleType)
            writer.writeAttributeString("xlink:type", SimpleFieldType.formatSimpleFieldType(type));

        if (show != 0)
            writer.writeAttributeString("xlink:show", EmbedType.formatEmbedType(show));

        if (actuate != 0)
            writer.writeAttributeString("xlink:actuate", LinkActuateCodes.format(actuate));

        if (embeddedObject != null){
        	
        	// The stored name is "document" or "math", giving index 5 or 6. The document is
        	// written with the office prefix and the math child with the math prefix.
        	int idx = xlinkAttributes.indexOf(embeddedObject.getName());
        	switch (idx) {
				case 5:
	        		((OfficeDocument) embeddedObject.getValue()).writeElement("office", writer, embeddedObject.getName());
					break;
				case 6:
	        		((MixedContentElement) embeddedObject.getValue()).writeElement("math", writer, embeddedObject.getName());
					break;
			}        	
        }

        writer.writeEndElement();
    }

    public final String getHref()
    {
        return href;
    }

    public final int getShow()
    {
        return show;
    }
}
