/*
 * Holds ruby text settings as child elements: an alignment, three size values, a language id and
 * an optional dirty marker. The reading constructor assigns each recognised child through a name
 * table, and the empty constructor creates every part except dirty. writeElement emits the
 * children in a fixed order with prefix w, and it checks only dirty for null.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.compat.dotnet.runtime.ms.System.Xml.XmlReader;

public class RubyProperties2 extends ElementBase
{
	private WValueElement2 rubyAlign;
	private WValue fontSize;
	private WValue raisedFontSize;
	private WValue baseTextSize;
	private LanguageElement languageId;
	private ValueElement8 dirty;

	/**
	 * All six entries are child element names; this class reads no attributes.
	 */
	private static final KeywordTable attributeNames = new KeywordTable("rubyAlign", "hps", "hpsRaise", "hpsBaseText", "lid", "dirty");

	public RubyProperties2(XmlReader reader)
	{
        readChildren(reader, new ElementBase.ChildHandler()
        {
            @Override
            public boolean handleChild(XmlReader childReader)
            {
                // A recognised child overwrites its field, so when a child is repeated the last
                // one read is kept; unknown names return false.
                switch (RubyProperties2.attributeNames.indexOf(reader.getName())) {
                    default:
                        return false;
                    case 0:
                        RubyProperties2.this.rubyAlign = new WValueElement2(reader);
                        break;
                    case 1:
                        RubyProperties2.this.fontSize = new WValue(reader);
                        break;
                    case 2:
                        RubyProperties2.this.raisedFontSize = new WValue(reader);
                        break;
                    case 3:
                        RubyProperties2.this.baseTextSize = new WValue(reader);
                        break;
                    case 4:
                        RubyProperties2.this.languageId = new LanguageElement(reader);
                        break;
                    case 5:
                        RubyProperties2.this.dirty = new ValueElement8(reader);
                }

                return true;
            }
        });
	}

	/**
	 * dirty stays null here, so an element built this way is written without a dirty child.
	 */
	public RubyProperties2()
	{
		this.rubyAlign = new WValueElement2();
		this.fontSize = new WValue();
		this.raisedFontSize = new WValue();
		this.baseTextSize = new WValue();
		this.languageId = new LanguageElement();
	}

	@Override
	public void writeElement(String prefix, XmlWriter writer, String localName)
	{
		// The output order is fixed as rubyAlign, hps, hpsRaise, hpsBaseText, lid and then dirty,
		// regardless of the order the children were read in.
		writer.writeStartElement(prefix, localName, null);
		this.rubyAlign.writeElement("w", writer, "rubyAlign");
		this.fontSize.writeElement("w", writer, "hps");
		this.raisedFontSize.writeElement("w", writer, "hpsRaise");
		this.baseTextSize.writeElement("w", writer, "hpsBaseText");
		this.languageId.writeElement("w", writer, "lid");
		if (this.dirty != null)
			this.dirty.writeElement("w", writer, "dirty");

		writer.writeEndElement();
	}
}
