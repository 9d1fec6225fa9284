/*
 * Holds one media child element plus a narration flag, read from XML attributes and children and
 * written back out. The reading constructor fills both through callbacks passed to the inherited
 * attribute and child readers. The no-argument constructor instead starts with a new
 * default-constructed media element, so writing has a child to emit.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.util2.KeywordTable;

public class MediaNodeHolder extends ElementBase
{
	private boolean narration;
	private AudioMediaElement mediaNode;
	/**
	 * Index 0 is matched only against attribute names and index 1 only against child element
	 * names, so this order must match the switch cases below.
	 */
	private final static KeywordTable names = new KeywordTable("isNarration", "cMediaNode");

	public MediaNodeHolder(final XmlReader reader)
	{
		super();
		this.reset();
		this.readAttributes(reader, new AttributeHandler()
		{
			@Override
			public boolean handle(String attrName, String attr_val) {
		            switch (MediaNodeHolder.names.indexOf(attrName)) {
		                case 0: {
		                    MediaNodeHolder.this.narration = LongFormatter.toBoolean(attr_val);
		                    return true;
		                }
		            }
		            return false;
			}
		});
		this.readChildren(reader, new ChildHandler()
		{
			@Override
			public boolean handle(final XmlReader child)
			{
				switch (MediaNodeHolder.names.indexOf(reader.getName()))
				{
				case 1:
					MediaNodeHolder.this.mediaNode = new AudioMediaElement(reader);
					return true;
				}
				return false;
			}
		});
	}

	private void reset()
	{
		this.narration = false;
	}

	public MediaNodeHolder()
	{
		super();
		this.reset();
		this.mediaNode = new AudioMediaElement();
	}

	@Override
	public void writeContent(String prefix, XmlWriter writer, String name)
	{
		writer.writeStartElement(prefix, name, null);

		// The flag is written only when true, so its value is always "1"; when the attribute is
		// absent, reset leaves the flag false on reading.
		if (this.narration)
			writer.writeAttribute("isNarration", (this.narration ? "1" : "0"));
		mediaNode.writeContent("p", writer, "cMediaNode");
		writer.writeEndElement();
	}

	public final boolean getNarration()
	{
		return this.narration;
	}

	public final void setNarration(boolean narration)
	{
		this.narration = narration;
	}

	public final AudioMediaElement getMediaNode()
	{
		return this.mediaNode;
	}
}
