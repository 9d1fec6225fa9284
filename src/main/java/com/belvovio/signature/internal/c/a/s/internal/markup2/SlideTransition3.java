/*
 * Reads and writes an element describing an effect on a shape: shape id, effect, direction, speed,
 * delay, start scale, path id and an optional sound child. Enumerated attributes become ints
 * through their name tables, and reset fills in defaults taken from those same tables.
 * writeElement omits each attribute that still equals its default. As a result, a value read as
 * "none" or "medium" is dropped on output, just like an absent one.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.FileTime;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

/**
 * Presentation effect applied to a shape.
 * 
 */
public class SlideTransition3 extends ElementBase
{
	private String shapeId;
	private int effect;
	private int direction;
	private int speed;
	private FileTime delay = new FileTime();
	private String startScale;
	private String pathId;
	private HyperlinkAction sound;

	/**
	 * The defaults are looked up once when the class loads, so they follow whatever index each
	 * table gives these names.
	 */
	public static final int defaultEffect = TransitionType2.parseTransitionType("none");
	public static final int defaultDirection = PresetDirectionTable.directionIndex("none");
	public static final int defaultSpeed = SpeedCodes.parseSpeed("medium");
	public static final FileTime defaultDelay = FileTime.zero.cloneValue();

	private static final KeywordTable attributeNames = new KeywordTable(
		"draw:shape-id", "presentation:effect",
		"presentation:direction", "presentation:speed", "presentation:delay",
		"presentation:start-scale", "presentation:path-id", "sound");

	public SlideTransition3(XmlReader reader)
	{
		reset();
		parseAttributes(reader, new AttributeHandler()
		{
			@Override
			public boolean handleAttribute(String name, String value)
			{
				switch (attributeNames.lookup(name))
				{
					case 0:
						shapeId = value;
						return true;

					case 1:
						effect = TransitionType2.parseTransitionType(value);
						return true;

					case 2:
						direction = PresetDirectionTable.directionIndex(value);
						return true;

					case 3:
						speed = SpeedCodes.parseSpeed(value);
						return true;

					case 4:
						// The delay is copied into the existing instance, which keeps delay a
						// separate object from defaultDelay.
						parseDuration(value).copyTo(delay);
						return true;

					case 5:
						startScale = value;
						return true;

					case 6:
						pathId = value;
						return true;

					default:
						return false;
				}
			}
		});
		parseChildren(reader, new ChildHandler()
		{
			@Override
			public boolean handleChild(XmlReader child)
			{
				// The same table holds sound at index 7, so sound is matched only as a child,
				// never as an attribute.
				switch (attributeNames.lookup(reader.getLocalName()))
				{
					case 7:
						sound = new HyperlinkAction(reader);
						return true;
						
					default:
						return false;
				}
			}
		});
	}

	public SlideTransition3()
	{
		reset();
	}

	private void reset()
	{
		effect = defaultEffect;
		direction = defaultDirection;
		speed = defaultSpeed;
		defaultDelay.copyTo(delay);
		// startScale is compared as text, so "100%" is omitted but an equivalent spelling such as
		// "100.0%" is written.
		startScale = "100%";
	}

	@Override
	public void writeElement(String prefix, XmlWriter writer, String localName)
	{
		writer.writeStartElement(prefix, localName, null);

		// draw:shape-id is written unconditionally, even when no shape id was parsed.
		writer.writeAttribute("draw:shape-id", shapeId);

		if (effect != defaultEffect)
		{
			writer.writeAttribute("presentation:effect",
				TransitionType2.formatTransitionType(effect));
		}

		if (direction != defaultDirection)
		{
			writer.writeAttribute("presentation:direction",
				PresetDirectionTable.directionName(direction));
		}

		if (speed != defaultSpeed)
		{
			writer.writeAttribute("presentation:speed",
				SpeedCodes.formatSpeed(speed));
		}

		if (FileTime.notEquals(delay, defaultDelay))
		{
			writer.writeAttribute("presentation:delay",
				formatDuration(delay.cloneValue()));
		}

		if (!"100%".equals(startScale))
		{
			writer.writeAttribute("presentation:start-scale", startScale);
		}

		if (pathId != null)
		{
			writer.writeAttribute("presentation:path-id", pathId);
		}

		if (sound != null)
		{
			// The sound child is written with the presentation prefix, not the prefix the caller
			// passed for this element.
			sound.writeElement("presentation", writer, "sound");
		}

		writer.writeEndElement();
	}
}
