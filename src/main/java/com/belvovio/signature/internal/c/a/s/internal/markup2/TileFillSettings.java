package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

public class TileFillSettings extends ElementBase {
	private int pattern;
	private int direction;
	/**
	 * Both defaults are parsed from their names once, at class load. reset and writeTo compare
	 * against these codes.
	 */
	public static final int DEFAULT_PATTERN = TileType.parseTileType("strip");
	public static final int DEFAULT_DIRECTION = InOutEnum.parseInOut("in");
	private static final KeywordTable attributeNames = new KeywordTable("pattern", "dir");

	/**
	 * Constructor from reader.
	 * 
	 * @param xmlReader Xml reader.
	 */
	public TileFillSettings(XmlReader xmlReader) {
		super();

		// reset runs first, so a missing attribute keeps the default pattern and direction.
		this.reset();
		this.readAttributes(xmlReader, new AttributeHandler() {

			@Override
			public boolean handle(String name, String value) {
				switch (TileFillSettings.attributeNames.indexOf(name)) {
				case 0:
					pattern = TileType.parseTileType(value);
					return true;
				case 1:
					direction = InOutEnum.parseInOut(value);
					return true;
				default:
					return false;
				}
			}
		});

		this.readContent(xmlReader);
	}

	/**
	 * Constructor.
	 */
	public TileFillSettings() {
		super();

		this.reset();
	}

	private void reset() {
		this.pattern = DEFAULT_PATTERN;
		this.direction = DEFAULT_DIRECTION;
	}

	/**
	 * Write to writer.
	 * 
	 * @param prefix Prefix.
	 * @param writer Xml writer.
	 * @param localName Name.
	 */
	@Override
	public void writeTo(String prefix, XmlWriter writer, String localName) {
		writer.writeStartElement(prefix, localName, null);

		// Values equal to the default are left out. For example, pattern="strip" is read in but
		// not written back.
		if (this.pattern != DEFAULT_PATTERN)
			writer.writeAttributeString("pattern", TileType.tileTypeName(this.pattern));
		if (this.direction != DEFAULT_DIRECTION)
			writer.writeAttributeString("dir", InOutEnum.formatInOut(this.direction));

		writer.writeEndElement();
	}

	/**
	 * Gets the pattern.
	 * 
	 * @return The pattern.
	 */
	public final int getPattern() {
		return this.pattern;
	}

	/**
	 * Sets the pattern.
	 * 
	 * @param value The pattern.
	 */
	public final void setPattern(int value) {
		// Takes an integer code from TileType; writeTo formats it with tileTypeName.
		this.pattern = value;
	}

	/**
	 * Gets the direction.
	 * 
	 * @return The direction.
	 */
	public final int getDirection() {
		return this.direction;
	}

	/**
	 * Sets the direction.
	 * 
	 * @param value The direction.
	 */
	public final void setDirection(int value) {
		this.direction = value;
	}
}
