/*
 * Holds a preset geometry element: a preset code parsed from the prst attribute through
 * TextWarpPresets, and an optional avLst child held as a GuideList2. Both constructors set the
 * preset to -1 first, so an element read without prst keeps that value. writeXml always writes
 * prst, even when it was never set, and then writes the adjust list if one is present.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ElementBase;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class PresetGeometry3 extends ElementBase
{
	private byte preset;
	private GuideList2 adjustValues;

    private static final KeywordTable ATTRIBUTE_NAMES = new KeywordTable("prst", "avLst");

	public PresetGeometry3(final XmlReader reader)
	{
		resetPreset();

		parseContent(reader, new AttributeHandler() { @Override public boolean handle(String localName, String value)
        {
            switch (ATTRIBUTE_NAMES.indexOf(localName))
            {
                case 0:
                    preset = TextWarpPresets.parseTextWarp(value);
                    return true;
                default:
                    return false;
            }
        }});

        parseContent(reader, new ChildHandler() { @Override public boolean handle(XmlReader childReader)
        {
            // Only avLst, at index 1, is taken as a child here; any other child name returns false
            // and is not handled by this class.
            switch (ATTRIBUTE_NAMES.indexOf(reader.getLocalName()))
            {
                case 1:
                    adjustValues = new GuideList2(reader);
                    return true;
                default:
                    return false;
            }
        }});
    }

	public PresetGeometry3()
	{
		resetPreset();
	}

	private void resetPreset()
	{
		preset = -1;
	}

    @Override
    public void writeXml(String prefix, XmlWriter writer, String name)
    {
        writer.writeStartElement(prefix, name, null);

        // There is no default check here, so the attribute appears on every write, including when
        // the preset is still the -1 value from resetPreset.
        writer.writeAttributeString("prst", TextWarpPresets.formatTextWarp(preset));

        if (adjustValues != null)
        {
            adjustValues.writeXml("a", writer, "avLst");
        }

        writer.writeEndElement();
    }

    public final GuideList2 addAdjustValues()
    {
        if (adjustValues != null)
        {
            // Only one adjust list is allowed; a second call throws rather than discarding the
            // existing list.
            throw new Exception("Only one <avLst> element can be added.");
        }
        adjustValues = new GuideList2();
        return adjustValues;
    }

    public final byte getPreset()
    {
        return preset;
    }

    public final void setPreset(byte value)
    {
        preset = value;
    }

    public final GuideList2 getAdjustValues()
    {
        return adjustValues;
    }

}
