/*
 * Models a sheet properties element: nine scalar attributes plus optional tabColor, outlinePr and
 * pageSetUpPr children. The reading constructor applies defaults and then parses attributes and
 * children into fields. writeXml writes an attribute only when its value differs from its default,
 * so a round trip keeps only the non-default settings. Children are always written in the fixed
 * order tabColor, outlinePr, pageSetUpPr.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ElementBase;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ColorElement2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.OutlineProperties;
import com.belvovio.signature.internal.c.a.s.internal.markup2.PageSetupProperties;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class SheetPr extends ElementBase
{
	private boolean syncHorizontal;
	private boolean syncVertical;
	private String syncRef;
	private boolean transitionEvaluation;
	private boolean transitionEntry;
	private boolean published;
	private String codeName;
	private boolean filterMode;
	private boolean enableFormatConditionsCalculation;
	private ColorElement2 tabColor;
	private OutlineProperties outlinePr;
	private PageSetupProperties pageSetUpPr;

    /**
     * Indexes 0 to 8 are attribute names handled by the attribute pass, and 9 to 11 are child
     * element names handled by the child pass; the case labels depend on this order.
     */
    private static final KeywordTable PROPERTY_NAMES = new KeywordTable("syncHorizontal", "syncVertical", "syncRef",
            "transitionEvaluation", "transitionEntry", "published", "codeName", "filterMode", "enableFormatConditionsCalculation",
            "tabColor", "outlinePr", "pageSetUpPr");

	public SheetPr(final XmlReader reader)
	{
		resetDefaults();
		// Attributes are parsed after resetDefaults, so any attribute that is present overrides
		// its default.
		parseContent(reader, new AttributeHandler() { @Override public boolean handle(String localName, String value)
        {
            switch (PROPERTY_NAMES.indexOf(localName))
            {
                case 0:
                    // Flag values are read through LongFormatter.parseBoolean; the writer emits
                    // them as 1 or 0.
                    syncHorizontal = LongFormatter.parseBoolean(value);
                    return true;
                case 1:
                    syncVertical = LongFormatter.parseBoolean(value);
                    return true;
                case 2:
                    // String attributes are stored as given and have no default, so they stay null
                    // when absent and are then skipped on write.
                    syncRef = value;
                    return true;
                case 3:
                    transitionEvaluation = LongFormatter.parseBoolean(value);
                    return true;
                case 4:
                    transitionEntry = LongFormatter.parseBoolean(value);
                    return true;
                case 5:
                    published = LongFormatter.parseBoolean(value);
                    return true;
                case 6:
                    codeName = value;
                    return true;
                case 7:
                    filterMode = LongFormatter.parseBoolean(value);
                    return true;
                case 8:
                    enableFormatConditionsCalculation = LongFormatter.parseBoolean(value);
                    return true;
                default:
                    return false;
            }
        }});

        parseContent(reader, new ChildHandler() { @Override public boolean handle(XmlReader childReader)
        {
            switch (PROPERTY_NAMES.indexOf(reader.getLocalName()))
            {
                case 9:
                    // A repeated child replaces the earlier one, so only the last occurrence of
                    // each child is kept.
                    tabColor = new ColorElement2(reader);
                    return true;
                case 10:
                    outlinePr = new OutlineProperties(reader);
                    return true;
                case 11:
                    pageSetUpPr = new PageSetupProperties(reader);
                    return true;
                default:
                    return false;
            }
        }});
    }

	public SheetPr()
	{
		resetDefaults();
	}

	/**
	 * Only the flags are reset here: published and enableFormatConditionsCalculation default to
	 * true and the rest to false. writeXml compares against exactly these values.
	 */
	private void resetDefaults()
	{
		syncHorizontal = false;
		syncVertical = false;
		transitionEvaluation = false;
		transitionEntry = false;
		published = true;
		filterMode = false;
		enableFormatConditionsCalculation = true;
	}

    @Override
    public void writeXml(String prefix, XmlWriter writer, String name)
    {
        writer.writeStartElement(prefix, name, null);

        if (syncHorizontal)
        {
            // This branch runs only when the flag is true, so the ternary always yields 1 here;
            // the same holds for the other false-default flags below.
            writer.writeAttributeString("syncHorizontal", syncHorizontal ? "1" : "0");
        }
        if (syncVertical)
        {
            writer.writeAttributeString("syncVertical", syncVertical ? "1" : "0");
        }

        if (syncRef != null)
        {
            writer.writeAttributeString("syncRef", syncRef);
        }

        if (transitionEvaluation)
        {
            writer.writeAttributeString("transitionEvaluation", transitionEvaluation ? "1" : "0");
        }
        if (transitionEntry)
        {
            writer.writeAttributeString("transitionEntry", transitionEntry ? "1" : "0");
        }

        // published defaults to true, so it is written only when false, and then always as 0.
        if (!published)
        {
            writer.writeAttributeString("published", published ? "1" : "0");
        }

        if (codeName != null)
        {
            writer.writeAttributeString("codeName", codeName);
        }

        if (filterMode)
        {
            writer.writeAttributeString("filterMode", filterMode ? "1" : "0");
        }
        // Follows the same inverted rule as published: the attribute is written only when false,
        // and then always as 0.
        if (!enableFormatConditionsCalculation)
        {
            writer.writeAttributeString("enableFormatConditionsCalculation", enableFormatConditionsCalculation ? "1" : "0");
        }

        // Children use the ssml prefix regardless of the prefix passed in for this element.
        if (tabColor != null)
        {
            tabColor.writeXml("ssml", writer, "tabColor");
        }
        if (outlinePr != null)
        {
            outlinePr.writeXml("ssml", writer, "outlinePr");
        }
        if (pageSetUpPr != null)
        {
            pageSetUpPr.writeXml("ssml", writer, "pageSetUpPr");
        }

        writer.writeEndElement();
    }

}
