/*
 * Holds the non-visual properties of a picture: a preferRelativeResize flag that defaults to true,
 * and optional picLocks and extLst children. The reading constructor applies defaults, reads the
 * flag from the attributes, then builds the children by name. writeTo emits the flag only when it
 * differs from the default, followed by any children that are present. addPicLocks and setExtLst
 * fill the children from code.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

public class NonVisualPictureProperties extends ElementBase {
	private boolean preferRelativeResize;
	private ShapeLocks picLocks;
	private ExtensionList4 extLst;
	/**
	 * One table serves both the attribute (index 0) and the child elements (1 and 2), so the case
	 * numbers in both handlers depend on this order.
	 */
	private static final KeywordTable attributeNames = new KeywordTable("preferRelativeResize", "picLocks", "extLst");

	/**
	 * Constructor from reader.
	 * 
	 * @param xmlReader Xml reader.
	 */
	public NonVisualPictureProperties(XmlReader xmlReader) {
		super();

		// Runs before the attributes, so an absent preferRelativeResize stays true.
		this.reset();
		this.readAttributes(xmlReader, new AttributeHandler() {

			@Override
			public boolean handle(String name, String value) {
				switch (NonVisualPictureProperties.attributeNames.indexOf(name)) {
				case 0:
					preferRelativeResize = LongFormatter.parseBoolean(value);
					return true;
				default:
					return false;
				}
			}
		});

		this.readChildren(xmlReader, new ChildHandler() {

			@Override
			public boolean handle(XmlReader childReader) {
				// Matches on getName, not the local name, so a child only matches when the name
				// the reader reports equals the table entry exactly.
				switch (NonVisualPictureProperties.attributeNames.indexOf(xmlReader.getName())) {
				case 1:
					picLocks = new ShapeLocks(xmlReader);
					break;
				case 2:
					extLst = new ExtensionList4(xmlReader);
					break;
				default:
					return false;
				}

				return true;
			}
		});
	}

	/**
	 * Constructor.
	 */
	public NonVisualPictureProperties() {
		super();

		this.reset();
	}

	private void reset() {
		this.preferRelativeResize = true;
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

		// Written only when false, so the emitted value here is always "0"; true is the default
		// and is left out.
		if (this.preferRelativeResize == false)
			writer.writeAttributeString("preferRelativeResize", this.preferRelativeResize ? "1" : "0");
		if (this.picLocks != null)
			this.picLocks.writeTo("a", writer, "picLocks");
		if (this.extLst != null)
			this.extLst.writeTo("a", writer, "extLst");

		writer.writeEndElement();
	}

	/**
	 * Add element.
	 * 
	 * @return Added element.
	 */
	public final ShapeLocks addPicLocks() {
		// Throws when picLocks already exists, whether it came from reading or from an earlier
		// call.
		if (this.picLocks != null) {
			throw new Exception("Only one <picLocks> element can be added.");
		}
		this.picLocks = new ShapeLocks();
		return this.picLocks;
	}

	/**
	 * Set extLst element.
	 * 
	 * @param value Value.
	 */
	public final void setExtLst(CopyableElement value) {
		// The value must be an ExtensionList4, or the cast throws ClassCastException; passing null
		// clears the child, so writeTo omits extLst.
		this.extLst = (ExtensionList4) value;
	}

	/**
	 * Get preferRelativeResize attribute.
	 * 
	 * @return preferRelativeResize.
	 */
	public final boolean isPreferRelativeResize() {
		return this.preferRelativeResize;
	}

	/**
	 * Set preferRelativeResize attribute.
	 * 
	 * @param value preferRelativeResize.
	 */
	public final void setPreferRelativeResize(boolean value) {
		this.preferRelativeResize = value;
	}

	/**
	 * Get picLocks element.
	 * 
	 * @return picLocks.
	 */
	public final ShapeLocks getPicLocks() {
		return this.picLocks;
	}

	/**
	 * Get extLst element.
	 * 
	 * @return extLst.
	 */
	public final CopyableElement getExtLst() {
		return this.extLst;
	}
}
