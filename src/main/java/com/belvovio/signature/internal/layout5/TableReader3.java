/*
 * Reads table formatting modifiers from a DOC-format stream into table properties or a table
 * style. accept is the callback that handles each modifier of kind 5. It offers the modifier to
 * the row-property applier first and otherwise decodes it by code into an attribute on the current
 * target. applyStyle fills a TableStyle this way. For a table, attachProperties must come before
 * the modifiers are read and finishTable after them. The current target, this.attributes, can be
 * replaced mid-table by a base-style copy and is restored by finishTable.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BaseReader;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;

final class TableReader3 extends TableStyleReader implements NodeFilter3 {

	/**
	 * This is the TableProperties given to attachProperties. It is kept because readCellStyle can
	 * replace this.attributes with a copy.
	 */
	private TableProperties savedCellProps;
	/**
	 * Reset by attachProperties and set by code 38401. adjustCellWidths only adds padding when it
	 * is positive.
	 */
	private int tableIndent;
	/**
	 * Constructed with this reader as an argument and used only by applyStyle.
	 */
	private SprmReader sprmBuffer;
	/**
	 * Null until attachProperties creates it, so accept skips it when no table has been attached.
	 */
	private TableSprmApplier rowPropertyStack;

	TableReader3(RenderContext2 context) throws Exception {
		super(context);
		this.sprmBuffer = new SprmReader(this, context.sourceCache, context.renderFlags);
	}

	final void applyStyle(byte[] data, TableStyle style) throws Exception {
		this.tableStyle = style;
		this.attributes = style.getBorderAttrs();
		// The modifiers must be read before the extraction below, because the extraction depends
		// on what the modifiers set on the border attributes.
		this.sprmBuffer.readSprms(data);
		style.getBorderAttrs().remove(4005);
		// Copies attribute 4360, when present, from the border attributes into row attributes.
		// Conditional styles take key 4040 from their cell attributes instead.
		style.setRowAttrs(getOrCreate(style.getBorderAttrs(), style.getRowAttrs(), 4360));

		for (ConditionalStyle conditionalStyle : style.getConditionalStyles().items()) {
			conditionalStyle.setRowAttrs(getOrCreate(conditionalStyle.getCellAttrs(), conditionalStyle.getRowAttrs(), 4040));
		}
	}

	final void attachProperties(TableProperties props) {
		this.attributes = props;
		this.savedCellProps = props;
		this.tableIndent = 0;
		this.rowPropertyStack = new TableSprmApplier(this.getContext().renderFlags);
		((TableProperties) this.attributes).setAttribute(4140, 1536);
	}

	final void finishTable() {
		// The saved props are restored first, so the check and the width adjustment act on the
		// table's own properties rather than on a base-style copy.
		this.attributes = this.savedCellProps;
		if (((TableProperties) this.attributes).getCellOptions() != null && ((TableProperties) this.attributes).getCellOptions().getCount() != 0) {
			this.adjustCellWidths();
		} else {
			this.logError("Cell properties is missing.");
		}
	}

	@Override
	public final boolean accept(int code, int kind, int length, BaseReader source) throws Exception {
		// Only kind 5 is decoded. Any other kind is reported as handled without reading from
		// source.
		if (kind != 5) {
			return true;
		} else {
			boolean flag;
			// The source is stored so that the private readers below, which read through
			// this.reader, consume the same stream.
			this.reader = source;
			if (this.getContext().isLoadOptionsEnabled() && !this.isSupportedOpcode(code)) {
				return true;
			} else if (this.rowPropertyStack == null || !this.rowPropertyStack.accept(code, kind, length, source)) {
				short shortValue;
				int intValue;
				switch (code) {
					case 197:
						this.applyBorderSet(1);
						break;
					case 13315:
						flag = !source.readBoolean();
						// The inverted flag is stored only when renderFlags is below 257, while
						// code 13414 stores the same attribute unconditionally.
						if (this.getContext().renderFlags < 257) {
							this.attributes.setAttribute(4360, flag);
						}
						break;
					case 13316:
						this.attributes.setAttribute(4040, source.readByte() == 1);
						break;
					case 13413:
						this.attributes.setAttribute(4350, source.readByte() == 0);
						break;
					case 13414:
						flag = !source.readBoolean();
						this.attributes.setAttribute(4360, flag);
						break;
					case 13436:
						// The mask yields an unsigned value from 0 to 255, so a raw byte of -1
						// becomes 255.
						intValue = source.readByte() & 255;
						this.attributes.setAttribute(3060, intValue);
						break;
					case 13448:
						intValue = source.readByte() & 255;
						this.attributes.setAttribute(4500, intValue);
						break;
					case 13449:
						intValue = source.readByte() & 255;
						this.attributes.setAttribute(4510, intValue);
						break;
					case 13837:
						this.readAlignmentFlags(4150, 4160);
						break;
					case 13845:
						this.attributes.setAttribute(4240, source.readByte() == 1);
						break;
					case 13928:
						this.readCellStyle();
						break;
					case 21504:
						this.attributes.setAttribute(5101, source.readShort());
						break;
					case 21642:
						if (this.attributes instanceof TableProperties) {
							((TableProperties) this.attributes).setAlignment(source.readShort());
						}
						break;
					case 22027:
						this.attributes.setAttribute(4380, source.readShort() != 0);
						break;
					case 22074:
						intValue = source.readUnsignedShort() & '\uffff';
						((TableProperties) this.attributes).setTableIndent(intValue);
						break;
					case 22116:
						this.attributes.setAttribute(5111, source.readShort() != 0);
						break;
					case 29706:
						source.readShort();
						// The first short is read only to advance the stream, and the second is
						// passed through TableProperties.toggleFlags.
						shortValue = source.readShort();
						this.attributes.setAttribute(4140, TableProperties.toggleFlags(shortValue));
						break;
					case 29801:
						this.attributes.setAttribute(5015, this.reader.readInt());
						break;
					case 29817:
						this.attributes.setAttribute(4400, source.readInt());
						break;
					case 30241:
						this.ensureTablePrefs();
						break;
					case 37895:
						shortValue = source.readShort();
						int mode;
						// The sign of the short picks the mode and its magnitude is the value. For
						// example, -720 gives mode 1 with 720, and 0 gives mode 2 with 0.
						if (shortValue == 0) {
							mode = 2;
						} else if (shortValue > 0) {
							mode = 0;
						} else {
							mode = 1;
						}

						this.attributes.setAttribute(4120, new PairAttribute(mode, Math.abs(shortValue)));
						break;
					case 37902:
						this.readWidthPair(4170, 4180, true);
						break;
					case 37903:
						this.readUnitPair(4190, 4200, true);
						break;
					case 37904:
						this.attributes.setAttribute(4210, source.readShort());
						break;
					case 37905:
						this.attributes.setAttribute(4220, source.readShort());
						break;
					case 37918:
						this.attributes.setAttribute(4270, source.readShort());
						break;
					case 37919:
						this.attributes.setAttribute(4280, source.readShort());
						break;
					case 38401:
						this.tableIndent = source.readShort();
						this.attributes.setAttribute(5108, this.tableIndent);
						break;
					case 38402:
						shortValue = source.readShort();
						this.attributes.setAttribute(5109, shortValue);
						// At renderFlags 193 or below, the same value also becomes the indent and
						// left cell margin.
						if (this.getContext().renderFlags <= 193) {
							((TableProperties) this.attributes).setIndent(shortValue);
							((TableProperties) this.attributes).setCellMarginLeft(shortValue);
						}
						break;
					case 54399:
					case 54912:
					case 54913:
					case 54914:
					case 54915:
					case 54916:
					case 54917:
					case 54918:
						// Each of these eight border codes must carry exactly 8 bytes. Any other
						// length is logged and reported as handled without calling readBorder.
						if (length != 8) {
							this.logError("Invalid table formatting modifier 0x{0:x4}, ignored.", code);
							return true;
						}

						// The code is mapped to an attribute key by mapCellFormatCode, and
						// readBorder is called with kind 3.
						this.readBorder(mapCellFormatCode(code), 3);
						break;
					case 54789:
						this.applyBorderSet(2);
						break;
					case 54792:
						this.applyTableBorders(length);
						break;
					case 54803:
						this.applyBorderSet(3);
						break;
					case 54835:
						this.readRowWidth();
						break;
					case 54836:
						this.readCellSpacing();
						break;
					case 54880:
						this.readBackgroundShading(4330);
						break;
					case 54887:
						this.readNestedProperty(new TableProperties(), false);
						break;
					case 54890:
						this.readStyleBlock(this, source, length, 2);
						break;
					case 54919:
						this.readShading();
						break;
					case 62996:
						this.attributes.setAttribute(4230, this.readPreferredWidth());
						break;
					case 62999:
						int width;
						// Key 4251 is set only for a non-zero width, so a specified width of 0
						// leaves it unset.
						if (0 != (width = this.readWidthProp(4250))) {
							this.attributes.setAttribute(4251, width);
						}
						break;
					case 63000:
						this.readWidthProp(4260);
						break;
					case 63073:
						this.readWidthProp(4340);
						break;
					default:
						// Code 0 is rejected silently, and every other unknown code is logged.
						// Both return false, which marks the modifier as not handled.
						if (code != 0) {
							this.logError(StringUtil.format("Unknown formatting modifier 0x{0:x4} occurred while reading DOC file.", Integer.valueOf(code)));
						}

						return false;
				}

				return true;
			} else {
				return true;
			}
		}
	}

	private static TableProperties getOrCreate(WordAttrCollection collection, TableProperties props, int key) {
		// The props are returned unchanged when the collection is null or lacks the key. Only when
		// the key is present is a TableProperties created (if props was null) and the key's value
		// applied to it.
		if (collection == null) {
			return props;
		} else if (!collection.contains(key)) {
			return props;
		} else {
			if (props == null) {
				props = new TableProperties();
			}

			collection.applyTo(props, key);
			return props;
		}
	}

	private void applyTableBorders(int length) throws Exception {
		// A fresh row list replaces any earlier one at 5100 and becomes the applier's target, so
		// the applier fills the list the table holds.
		AttributeList rows = new AttributeList();
		((TableProperties) this.attributes).setAttribute(5100, rows);
		this.rowPropertyStack.setRows(rows);
		int boundaries = this.rowPropertyStack.readCellBoundaries(length);
		((TableProperties) this.attributes).setAttribute(5102, boundaries);
		// Keys 4020 and 4320 are set by readCellSpacing for side bits 2 and 8 outside style mode.
		// Without either, the indent and left margin fall back to 0.
		if (!(((TableProperties) this.attributes).contains(4020) || ((TableProperties) this.attributes).contains(4320))) {
			((TableProperties) this.attributes).setIndent(0);
			((TableProperties) this.attributes).setCellMarginLeft(0);
		}

	}

	private void ensureTablePrefs() throws Exception {
		// A row list is created only when none exists yet, so rows from earlier modifiers are
		// kept.
		if (this.rowPropertyStack.getRows() == null) {
			AttributeList rows = new AttributeList();
			((TableProperties) this.attributes).setAttribute(5100, rows);
			this.rowPropertyStack.setRows(rows);
		}

		this.rowPropertyStack.readUniformCells();
	}

	private void readShading() throws Exception {
		Shading shading = DataReference.parseShading(this.reader, null);
		// In style mode the shading goes on the current attributes. Otherwise it goes to the table
		// style's cell attributes, and is logged when there is no table style.
		if (this.isApplyingStyle()) {
			this.attributes.setAttribute(3170, shading);
		} else if (this.tableStyle == null) {
			this.logError("Unexpected shading information occurred outside table style definition while reading DOC file.");
		} else {
			this.tableStyle.getCellAttrs().setAttribute(3170, shading);
		}
	}

	private void applyBorderSet(int kind) throws Exception {
		// The six border keys, from 4050 to 4100, are read in this fixed order for the given kind.
		this.readBorder(4050, kind);
		this.readBorder(4060, kind);
		this.readBorder(4070, kind);
		this.readBorder(4080, kind);
		this.readBorder(4090, kind);
		this.readBorder(4100, kind);
	}

	private void readCellStyle() throws Exception {
		boolean useBaseCopy = this.reader.readBoolean();
		if (useBaseCopy) {
			TableProperties copy;
			// The copy gets a row list only if its base style has none. The list is sized to the
			// current table's cell-option count, one CellAttributes each.
			if (!(copy = (TableProperties) ((TableProperties) this.attributes).getBaseStyle().copy()).contains(5100)) {
				AttributeList rows = new AttributeList();
				copy.setAttribute(5100, rows);

				for (int i = 0; i < ((TableProperties) this.attributes).getCellOptions().getCount(); ++i) {
					rows.addItem(new CellAttributes());
				}

				this.rowPropertyStack.setRows(rows);
			}

			// From here on, modifiers land on the copy until finishTable restores savedCellProps.
			this.attributes = copy;
		}

	}

	private void readRowWidth() throws Exception {
		// The first two bytes are skipped, and the third is the side mask.
		this.reader.readByte();
		this.reader.readByte();
		int sides = this.reader.readByte() & 255;
		PreferredWidth width = this.readPreferredWidth();
		// A width is kept only when the mask has all four side bits set (15) and the width is
		// valid.
		if (sides == 15 && width.isValid()) {
			this.attributes.setAttribute(4290, width);
		}

	}

	private void readCellSpacing() throws Exception {
		this.reader.readByte();
		this.reader.readByte();
		int sides = this.reader.readByte() & 255;
		int value;
		PreferredWidth width;
		if ((width = this.readPreferredWidth()).isSpecified()) {
			value = width.getIntValue();
		} else {
			// An unspecified width falls back to 0 and keeps only side bits 2 and 8. For example,
			// mask 15 becomes 10, setting two sides to 0.
			this.logError("Invalid table padding spacing read, replaced with defaults.");
			value = 0;
			sides &= 10;
		}

		// Each bit of the side mask selects one side to receive the value.
		if ((sides & 2) != 0) {
			// Style mode writes the cell-level keys from 3070 to 3100. Table mode writes the
			// table-level keys, from 4020 to 4320.
			this.attributes.setAttribute(this.isApplyingStyle() ? 3090 : 4020, value);
		}

		if ((sides & 1) != 0) {
			this.attributes.setAttribute(this.isApplyingStyle() ? 3070 : 4300, value);
		}

		if ((sides & 4) != 0) {
			this.attributes.setAttribute(this.isApplyingStyle() ? 3080 : 4310, value);
		}

		if ((sides & 8) != 0) {
			this.attributes.setAttribute(this.isApplyingStyle() ? 3100 : 4320, value);
		}

	}

	private static int mapCellFormatCode(int code) {
		switch (code) {
			case 54399:
				return 3110;
			case 54912:
				return 3130;
			case 54913:
				return 3120;
			case 54914:
				return 3140;
			case 54915:
				return 3200;
			case 54916:
				return 3210;
			case 54917:
				return 3150;
			case 54918:
				return 3160;
			default:
				// Only the eight border codes from accept reach this method, and each maps to its
				// own key.
				return 0;
		}
	}

	private PreferredWidth readPreferredWidth() throws Exception {
		int unit;
		// Unit 19 is read as unit 3.
		if ((unit = this.reader.readByte() & 255) == 19) {
			unit = 3;
		}

		// The unit byte comes before the short value, so three bytes are consumed in all.
		return PreferredWidth.create(unit, this.reader.readShort());
	}

	private int readWidthProp(int key) throws Exception {
		PreferredWidth width;
		if ((width = this.readPreferredWidth()).isSpecified()) {
			this.attributes.setAttribute(key, width.getIntValue());
		}

		// Returns 0 for an unspecified width, so the caller cannot tell that case from a specified
		// width of 0.
		return width.isSpecified() ? width.getIntValue() : 0;
	}

	private void adjustCellWidths() {
		if (!((TableProperties) this.attributes).isEmpty()) {
			if (((TableProperties) this.attributes).getPreferredWidth().isSpecified()) {
				// The total starts from the left and bottom padding and adds each cell's width.
				// With padding 100 and 0 and cells of 2000 and 3000, the total is 5100. A
				// preferred width of 6000 with an indent above 0 then sets left padding to 900.
				int total = ((TableProperties) this.attributes).getCellPaddingLeft() + ((TableProperties) this.attributes).getCellPaddingBottom();

				for (int i = 0; i < ((TableProperties) this.attributes).getCellOptions().getCount(); ++i) {
					total += ((TableProperties) this.attributes).getCellOptions().getItem(i).getWidthValue();
				}

				// Stores the part of the preferred width not covered by the summed widths.
				if (((TableProperties) this.attributes).getPreferredWidth().getIntValue() > total && this.tableIndent > 0) {
					((TableProperties) this.attributes).setCellPaddingLeft(((TableProperties) this.attributes).getPreferredWidth().getIntValue() - total);
				}

			}
		}
	}

}
