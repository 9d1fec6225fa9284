/*
 * Fills in the dimension-style write hooks of ShapeRecord from the DimStyle source: geometry
 * values padded through writeShortValue, on/off flags as bits, text and tolerance settings as
 * doubles, ints and bits, and two line weights. The hooks run in the order isValid calls them, so
 * field order within each method is the serialized order. processReferences extends the base
 * references with four fiveByte handles for the leader block, the main block and two arrow blocks.
 * writeCounters is split out so OffsetShapeRecord can replace that block.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.cad.engine.core.runtime.objectdata.HandleRef;
import com.belvovio.signature.internal.c.a.a.g.bootstrap.NullCoalescer;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ValueConverter;
import com.belvovio.signature.internal.cad.engine.core.formats.drawing.property.sizes.ByteWidths;
import com.belvovio.signature.internal.c.a.a.e.c.d.blockinfo.DimStyle;

public class ExtendedShapeRecord extends ShapeRecord {
	public ExtendedShapeRecord(BitBuffer buffer, DimStyle style, Document2 drawing) {
		super(buffer, style, drawing);
	}

	/**
	 * Eleven values, each taking a short plus three padding bytes written by writeShortValue.
	 */
	@Override
	protected void writeGeometry() {
		writeShortValue(getSource().getDimpost());
		writeShortValue(getSource().getDimapost());
		writeShortValue(getSource().getDimscale());
		writeShortValue(getSource().getDimasz());
		writeShortValue(getSource().getDimexo());
		writeShortValue(getSource().getDimdli());
		writeShortValue(getSource().getDimexe());
		writeShortValue(getSource().getDimrnd());
		writeShortValue(getSource().getDimdle());
		writeShortValue(getSource().getDimtp());
		writeShortValue(getSource().getDimtm());
	}

	@Override
	protected void writeFlags() {
		// The tolerance and limits flags are true only for values above zero.
		writeBit(getSource().getDimtol() > 0);
		writeBit(getSource().getDimlim() > 0);
		// A null DIMTIH or DIMTOH writes false, as does any value of zero or below.
		writeBit(getSource().getDimtih() != null
				&& NullCoalescer.coalesce(getSource().getDimtih(), Short.valueOf((short) 0)).shortValue() > 0);
		writeBit(getSource().getDimtoh() != null
				&& NullCoalescer.coalesce(getSource().getDimtoh(), Short.valueOf((short) 0)).shortValue() > 0);
		writeBit(getSource().getDimse1() > 0);
		writeBit(getSource().getDimse2() > 0);
		writeBit(getSource().getDimtad());
		writeBit(getSource().getDimtix());
		writeBit(getSource().getDimazin());
	}

	@Override
	protected void writeAdjustments() {
		// Nine doubles, then six bits where any nonzero value writes true; for example a DIMTZIN
		// of 8 writes true.
		writeDouble(getSource().getDimtxt());
		writeDouble(getSource().getDimcen());
		writeDouble(getSource().getDimtsz());
		writeDouble(getSource().getDimaltf());
		writeDouble(getSource().getDimlfac());
		writeDouble(getSource().getDimtvp());
		writeDouble(getSource().getDimtfac());
		writeDouble(getSource().getDimgap());
		writeDouble(getSource().getDimaltu());
		writeBit(getSource().getDimtzin() != 0);
		writeBit(getSource().getDimaltz());
		writeBit(getSource().getDimtofl() != 0);
		writeBit(getSource().getDimsah() != 0);
		writeBit(getSource().getDimalt() != 0);
		writeBit(getSource().getDimsoxd() != 0);
		// Sits between the bits and the ints; its layout depends on the subclass.
		writeCounters();
		// Ten ints follow in fixed order, then eight more bits.
		writeInt(getSource().getDimtdec());
		writeInt(getSource().getDimdec());
		writeInt(getSource().getDimaltd());
		writeInt(getSource().getDimalttd());
		writeInt(getSource().getDimaunit());
		writeInt(getSource().getDimfxlon());
		writeInt(getSource().getDimtmove());
		writeInt(getSource().getDimtolj());
		writeInt(getSource().getDimjust());
		writeInt(getSource().getDimzin());
		writeBit(getSource().getDimaltrnd() != 0);
		writeBit(getSource().getDimalttz() != 0);
		writeBit(getSource().getDimupt());
		writeBit(getSource().getDimfit());
		writeBit(getSource().getDimsd1());
		writeBit(getSource().getDimsd2());
		writeBit(getSource().getDimfrac() != 0);
		writeBit(getSource().getDimtxtdirection());
	}

	@Override
	protected void writeExtras() {
		writeInt(getSource().getDimlwd());
		writeInt(getSource().getDimlwe());
	}

	/**
	 * The colors are cast to int before writeCount, dropping any fraction, and are followed by the
	 * DIMADEC int.
	 */
	protected void writeCounters() {
		writeCount((int) getSource().getDimclrt());
		writeCount((int) getSource().getDimclre());
		writeCount((int) getSource().getDimclrd());
		writeInt(getSource().getDimadec());
	}

	@Override
	public void processReferences(DwgObjectCollection handleTable) {
		// Base references come first, so the line style, reactors, zero placeholder and text style
		// precede the four block handles.
		super.processReferences(handleTable);
		// A null or empty block handle string becomes handle 0 but is still added, so exactly four
		// references are appended per call; "1F" gives 31.
		long leaderHandle = !StringUtils.isNullOrEmpty(getSource().getDimldrblk()) ? ValueConverter.parseInt64(getSource().getDimldrblk(), 16) : 0L;
		HandleRef leaderRef = new HandleRef();
		leaderRef.setTypeCode(ByteWidths.fiveByte);
		leaderRef.setOwnerIndex(countSignificantBytes(leaderHandle));
		leaderRef.setHandle(leaderHandle);
		getItems().addItem(leaderRef);
		long blockHandle = !StringUtils.isNullOrEmpty(getSource().getDimblkHandle()) ? ValueConverter.parseInt64(getSource().getDimblkHandle(), 16) : 0L;
		HandleRef blockRef = new HandleRef();
		blockRef.setTypeCode(ByteWidths.fiveByte);
		blockRef.setOwnerIndex(countSignificantBytes(blockHandle));
		blockRef.setHandle(blockHandle);
		getItems().addItem(blockRef);
		long arrowHandle1 = !StringUtils.isNullOrEmpty(getSource().getDimblk1Handle()) ? ValueConverter.parseInt64(getSource().getDimblk1Handle(), 16) : 0L;
		HandleRef arrowRef1 = new HandleRef();
		arrowRef1.setTypeCode(ByteWidths.fiveByte);
		arrowRef1.setOwnerIndex(countSignificantBytes(arrowHandle1));
		arrowRef1.setHandle(arrowHandle1);
		getItems().addItem(arrowRef1);
		long arrowHandle2 = !StringUtils.isNullOrEmpty(getSource().getDimblk2Handle()) ? ValueConverter.parseInt64(getSource().getDimblk2Handle(), 16) : 0L;
		HandleRef arrowRef2 = new HandleRef();
		arrowRef2.setTypeCode(ByteWidths.fiveByte);
		arrowRef2.setOwnerIndex(countSignificantBytes(arrowHandle2));
		arrowRef2.setHandle(arrowHandle2);
		getItems().addItem(arrowRef2);
	}
}
