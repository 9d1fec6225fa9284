/*
 * Holds at most one sound action, named "stSnd" or "endSnd", and each name is paired with its own
 * element type. Reading sets the action from matching children, initAction creates one in code,
 * and writeElement dispatches on the stored name to write the matching element.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.util2.KeywordTable;

/**
* Complex type representing sound on slide.
*/
public class SoundElement extends ElementBase
{
	/**
	* Dynamic properties of the sound.
	*/
	private NamedValue action;
	
	/**
	* List of possible element tag names.
	*/
	private static final KeywordTable actionKeys = new KeywordTable("stSnd", "endSnd");
	
	public SoundElement(XmlReader reader)
	{
		readChildren(reader, new ChildHandler()
		{
			@Override
			public boolean handle(XmlReader childReader)

			{
				// Each matching child replaces action, so when both kinds appear, the last one
				// read is kept.
				switch (actionKeys.indexOf(reader.getName()))
				{
					case 0:
					{
						action = new NamedValue("stSnd", new PresentationSound(reader));
						return true;
					}
					case 1:
					{
						action = new NamedValue("endSnd", new NoOpElement(reader));
						return true;
					}
				}
				return false;
			}
		});
	}
	
	public SoundElement()
	{
	}
	
	@Override
	public void writeElement(String prefix, XmlWriter xmlWriter, String elementName)

	{
		xmlWriter.writeStartElement(prefix, elementName, null);
		if (action != null)
		{
			// The stored name selects the cast, and the element is written under that same name
			// with prefix "p".
			switch (actionKeys.indexOf(action.getName()))
			{
				case 0:
				{
					((PresentationSound) action.getValue()).writeElement("p", xmlWriter, action.getName());
					break;
				}
				case 1:
				{
					((NoOpElement) action.getValue()).writeElement("p", xmlWriter, action.getName());
					break;
				}
			}
		}
		xmlWriter.writeEndElement();
	}
	
	public final NamedValue initAction(String propertyName)
	{
		// Only one action may be created; a second call throws, even for the same name.
		if (action != null)
		{
			throw new Exception("Action already is initialized.");
		}
		switch (actionKeys.indexOf(propertyName))
		{
			case 0:
			{
				action = new NamedValue("stSnd", new PresentationSound());
				break;
			}
			case 1:
			{
				action = new NamedValue("endSnd", new NoOpElement());
				break;
			}
			// Any name other than "stSnd" or "endSnd" throws, with the name in the message.
			default:
			{
				throw new Exception(StringHelper.concat(new String[] { "Wrong element: ", propertyName }));
			}
		}
		return action;
	}
	
	public final NamedValue getAction()
	{
		return action;
	}
}
