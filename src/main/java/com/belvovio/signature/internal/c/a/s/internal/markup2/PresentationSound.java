/*
 * Holds a loop flag and one sound reference. The reading constructor starts with loop false, reads
 * the loop attribute, and takes the snd child as an EmbeddedPictureRef. The empty constructor
 * creates a blank reference instead, which gives writeElement a reference to write, since it
 * writes the sound without a null check.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.compat.dotnet.runtime.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.compat.dotnet.runtime.ms.System.Xml.XmlReader;

public class PresentationSound extends ElementBase
{
	private boolean loop;
	private EmbeddedPictureRef sound;

	private static final KeywordTable attributeNames = new KeywordTable("loop", "snd");

	public PresentationSound(XmlReader reader)
	{
		resetLoop();

        readAttributes(reader, new AttributeHandler()
        {
            @Override
            public boolean handleAttribute(String name, String value) {
                switch (PresentationSound.attributeNames.indexOf(name)) {
                    default:
                        return false;
                    case 0:
                            PresentationSound.this.loop = LongFormatter.parse(value);
                }
                return true;
            }
        });
        readChildren(reader, new ElementBase.ChildHandler()
        {
            @Override
            public boolean handleChild(XmlReader childReader) {
                // Only the snd child (index 1) is taken; any other name, including loop, returns
                // false.
                switch (PresentationSound.attributeNames.indexOf(reader.getName())) {
                    default:
                        return false;
                    case 1:
                            PresentationSound.this.sound = new EmbeddedPictureRef(reader);
                }
                return true;
            }
        });
	}

	public PresentationSound()
	{
		resetLoop();
		this.sound = new EmbeddedPictureRef();
	}

	/**
	 * Sets the default that holds when no loop attribute is present.
	 */
	private void resetLoop()
{
		this.loop = false;
	}

	@Override
	public void writeElement(String prefix, XmlWriter writer, String localName)
	{
		writer.writeStartElement(prefix, localName, null);
		// The attribute is emitted only when the flag is true, so the output is either loop="1" or
		// no loop attribute at all.
		if (this.loop)
			writer.writeAttribute("loop", this.loop?"1":"0");
		// The sound is always written as p:snd, whatever prefix this element was given.
		this.sound.writeElement("p", writer, "snd");

		writer.writeEndElement();
	}

	public final boolean isLoop()
{
		return this.loop;
	}
	public final void setLoop(boolean value) {
		this.loop = value;
	}
	public final EmbeddedPictureRef getSound() {
		return this.sound;
	}
}
