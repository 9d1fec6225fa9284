/*
 * Holds one cell formatting record and reads it from, or writes it back to, an XML element. The
 * record has five numeric references, two flags, six optional apply switches and up to three child
 * elements. The reading constructor first sets every field to its unset state, then fills
 * attributes, then child elements, so anything absent from the input stays unset. writeElement
 * emits only fields that differ from their unset marker, attributes first and then children. The
 * no-argument constructor gives the all-unset state for records built through the setters.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

public class CellXf extends XmlElementBase {
	private long numFmtId;
	private long fontId;
	private long fillId;
	private long borderId;
	private long xfId;
	private boolean quotePrefix;
	private boolean pivotButton;
	private byte applyNumberFormat;
	private byte applyFont;
	private byte applyFill;
	private byte applyBorder;
	private byte applyAlignment;
	private byte applyProtection;
	private CellAlignment alignment;
	private ShapeLockSettings protection;
	private ExtensionList2 extLst;
	/**
	 * One table serves both passes: indexes 0 to 12 are attribute names and 13 to 15 are child
	 * element names. Because each switch accepts only its own range, an attribute called alignment
	 * or a child called fontId still finds an index but falls to the default branch and is
	 * reported as not handled.
	 */
	private static final KeywordTable ATTRIBUTE_NAMES = new KeywordTable(new String[] { "numFmtId", "fontId", "fillId", "borderId", "xfId", "quotePrefix", "pivotButton",
			"applyNumberFormat", "applyFont", "applyFill", "applyBorder", "applyAlignment", "applyProtection", "alignment", "protection", "extLst"

	});

	public CellXf(final XmlReader reader) {
		// Defaults must be set before reading, because the handlers overwrite only fields whose
		// attribute or child appears; resetting afterwards would wipe the parsed values.
		this.resetDefaults();
		this.readAttributes(reader, new XmlElementBase.AttributeHandler() {
			@Override
			public boolean handle(String name, String value) {
				// Returns true for indexes 0 to 12 after storing the parsed value; any other name,
				// including one missing from the table, returns false and changes nothing.
				switch (CellXf.ATTRIBUTE_NAMES.indexOf(name)) {
				case 0:
					CellXf.this.numFmtId = XmlElementBase.parseUnsignedInt(value);
					return true;
				case 1:
					CellXf.this.fontId = XmlElementBase.parseUnsignedInt(value);
					return true;
				case 2:
					CellXf.this.fillId = XmlElementBase.parseUnsignedInt(value);
					return true;
				case 3:
					CellXf.this.borderId = XmlElementBase.parseUnsignedInt(value);
					return true;
				case 4:
					CellXf.this.xfId = XmlElementBase.parseUnsignedInt(value);
					return true;
				case 5:
					CellXf.this.quotePrefix = LongFormatter.parseBoolean(value);
					return true;
				case 6:
					CellXf.this.pivotButton = LongFormatter.parseBoolean(value);
					return true;
				case 7:
					CellXf.this.applyNumberFormat = XmlElementBase.parseOptionalBoolean(value);
					return true;
				case 8:
					CellXf.this.applyFont = XmlElementBase.parseOptionalBoolean(value);
					return true;
				case 9:
					CellXf.this.applyFill = XmlElementBase.parseOptionalBoolean(value);
					return true;
				case 10:
					CellXf.this.applyBorder = XmlElementBase.parseOptionalBoolean(value);
					return true;
				case 11:
					CellXf.this.applyAlignment = XmlElementBase.parseOptionalBoolean(value);
					return true;
				case 12:
					CellXf.this.applyProtection = XmlElementBase.parseOptionalBoolean(value);
					return true;
				default:
					return false;
				}
			}
		});
		this.readChildren(reader, new XmlElementBase.ChildHandler() {
			@Override
			public boolean handle(XmlReader childReader) {
				// Each recognised child is assigned, not added, so if two alignment children
				// appear only the last one is kept.
				switch(CellXf.ATTRIBUTE_NAMES.indexOf(reader.getLocalName())) {
				case 13:
					CellXf.this.alignment = new CellAlignment(reader);
					break;
				case 14:
					CellXf.this.protection = new ShapeLockSettings(reader);
					break;
				case 15:
					CellXf.this.extLst = new ExtensionList2(reader);
					break;
				default:
					return false;
				}

				return true;
			}
		});
	}

	public CellXf() {
		this.resetDefaults();
	}

	/**
	 * 4294967295, the largest unsigned 32-bit value, marks a numeric reference as unset, and -1
	 * marks an apply switch as unset; quotePrefix and pivotButton have no unset state and start
	 * false.
	 */
	private void resetDefaults() {
		this.numFmtId = 4294967295L;
		this.fontId = 4294967295L;
		this.fillId = 4294967295L;
		this.borderId = 4294967295L;
		this.xfId = 4294967295L;
		this.quotePrefix = false;
		this.pivotButton = false;
		this.applyNumberFormat = -1;
		this.applyFont = -1;
		this.applyFill = -1;
		this.applyBorder = -1;
		this.applyAlignment = -1;
		this.applyProtection = -1;
	}

	@Override
	public void writeElement(String prefix, XmlWriter writer, String localName) {
		writer.writeStartElement(prefix, localName, null);
		// Only the low 32 bits are compared with the marker, so a field set to -1 through a setter
		// also counts as unset: -1 & 4294967295 gives 4294967295 and the attribute is left out.
		// The same test guards the four references below.
		if ((this.numFmtId & 4294967295L) != 4294967295L) {
			writer.writeAttributeString("numFmtId", LongFormatter.format(this.numFmtId));
		}

		if ((this.fontId & 4294967295L) != 4294967295L) {
			writer.writeAttributeString("fontId", LongFormatter.format(this.fontId));
		}

		if ((this.fillId & 4294967295L) != 4294967295L) {
			writer.writeAttributeString("fillId", LongFormatter.format(this.fillId));
		}

		if ((this.borderId & 4294967295L) != 4294967295L) {
			writer.writeAttributeString("borderId", LongFormatter.format(this.borderId));
		}

		if ((this.xfId & 4294967295L) != 4294967295L) {
			writer.writeAttributeString("xfId", LongFormatter.format(this.xfId));
		}

		// These two flags are written only when true, so a false flag, whether read as 0 or never
		// read, produces no attribute.
		if (this.quotePrefix) {
			writer.writeAttributeString("quotePrefix", this.quotePrefix ? "1" : "0");
		}

		if (this.pivotButton) {
			writer.writeAttributeString("pivotButton", this.pivotButton ? "1" : "0");
		}

		// Each apply switch has three states: -1 omits the attribute, 1 writes "1", and any other
		// byte, such as 0 or 5, writes "0".
		if (this.applyNumberFormat != -1) {
			writer.writeAttributeString("applyNumberFormat", this.applyNumberFormat == 1 ? "1" : "0");
		}

		if (this.applyFont != -1) {
			writer.writeAttributeString("applyFont", this.applyFont == 1 ? "1" : "0");
		}

		if (this.applyFill != -1) {
			writer.writeAttributeString("applyFill", this.applyFill == 1 ? "1" : "0");
		}

		if (this.applyBorder != -1) {
			writer.writeAttributeString("applyBorder", this.applyBorder == 1 ? "1" : "0");
		}

		if (this.applyAlignment != -1) {
			writer.writeAttributeString("applyAlignment", this.applyAlignment == 1 ? "1" : "0");
		}

		if (this.applyProtection != -1) {
			writer.writeAttributeString("applyProtection", this.applyProtection == 1 ? "1" : "0");
		}

		// Child elements come after all attributes, because an attribute cannot follow element
		// content; they always use the ssml prefix, not the prefix passed in, and appear in the
		// order alignment, protection, extLst.
		if (this.alignment != null) {
			this.alignment.writeElement("ssml", writer, "alignment");
		}

		if (this.protection != null) {
			this.protection.writeElement("ssml", writer, "protection");
		}

		if (this.extLst != null) {
			this.extLst.writeElement("ssml", writer, "extLst");
		}

		writer.writeEndElement();
	}

	public final void setAlignment(CellAlignment alignment) {
		this.alignment = alignment;
	}

	public final void setProtection(ShapeLockSettings protection) {
		this.protection = protection;
	}

	public final void setExtLst(ExtensionList2 extLst) {
		this.extLst = extLst;
	}

	public final long getNumFmtId() {
		return this.numFmtId;
	}

	public final void setNumFmtId(long numFmtId) {
		this.numFmtId = numFmtId;
	}

	public final long getFontId() {
		return this.fontId;
	}

	public final void setFontId(long fontId) {
		this.fontId = fontId;
	}

	public final long getFillId() {
		return this.fillId;
	}

	public final void setFillId(long fillId) {
		this.fillId = fillId;
	}

	public final long getBorderId() {
		return this.borderId;
	}

	public final void setBorderId(long borderId) {
		this.borderId = borderId;
	}

	public final long getXfId() {
		return this.xfId;
	}

	public final void setXfId(long xfId) {
		this.xfId = xfId;
	}

	public final boolean isQuotePrefix() {
		return this.quotePrefix;
	}

	public final void setQuotePrefix(boolean quotePrefix) {
		this.quotePrefix = quotePrefix;
	}

	public final boolean isPivotButton() {
		return this.pivotButton;
	}

	public final void setPivotButton(boolean pivotButton) {
		this.pivotButton = pivotButton;
	}

	public final byte getApplyNumberFormat() {
		return this.applyNumberFormat;
	}

	public final void setApplyNumberFormat(byte applyNumberFormat) {
		this.applyNumberFormat = applyNumberFormat;
	}

	public final byte getApplyFont() {
		return this.applyFont;
	}

	public final void setApplyFont(byte applyFont) {
		this.applyFont = applyFont;
	}

	public final byte getApplyFill() {
		return this.applyFill;
	}

	public final void setApplyFill(byte applyFill) {
		this.applyFill = applyFill;
	}

	public final byte getApplyBorder() {
		return this.applyBorder;
	}

	public final void setApplyBorder(byte applyBorder) {
		this.applyBorder = applyBorder;
	}

	public final byte getApplyAlignment() {
		return this.applyAlignment;
	}

	public final void setApplyAlignment(byte applyAlignment) {
		this.applyAlignment = applyAlignment;
	}

	public final byte getApplyProtection() {
		return this.applyProtection;
	}

	public final void setApplyProtection(byte applyProtection) {
		this.applyProtection = applyProtection;
	}

	public final CellAlignment getAlignment() {
		return this.alignment;
	}

	public final ShapeLockSettings getProtection() {
		return this.protection;
	}

	public final ExtensionList2 getExtLst() {
		return this.extLst;
	}
}
