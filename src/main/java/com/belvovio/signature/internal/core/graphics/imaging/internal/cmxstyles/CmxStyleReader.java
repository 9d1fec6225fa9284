/*
 * Reads the style part of a CMX record. A flag byte says which parts follow: fill and outline
 * sub-records are passed to readObject with a FillStyleReader or OutlineReader, and a container
 * flag adds a 16-bit record index that is returned. StyleFlags holds the bit values and registers
 * them under display names with the flagged-enum support of its Enum base.
 */
package com.belvovio.signature.internal.core.graphics.imaging.internal.cmxstyles;

import com.belvovio.signature.internal.core.graphics.imaging.fileformats.cmx.objectmodel.styles.CmxOutline;
import com.belvovio.signature.internal.array.FlagsAttribute;
import com.belvovio.signature.internal.cmx.codec.PrecisionReader;
import com.belvovio.signature.internal.engine.core.imaging.internal.cmxreading.CmxReaderContext;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

@SuppressWarnings("unused")
public abstract class CmxStyleReader extends com.belvovio.signature.internal.engine.core.imaging.internal.cmxrecords.CmxRecordReader {
	/**
	 * Consumes the stream strictly in this order: flag byte, fill, outline, then container index,
	 * so reordering the steps would misalign every later read. Only the FILL, OUTLINE and
	 * CONTAINER bits are acted on; for example flags 0x11 read a fill and then an index. Returns
	 * -1 when CONTAINER is clear.
	 */
	protected final int readIndex(CmxReaderContext context) {
		Stream stream;
		short recordIndex = -1;
		PrecisionReader reader = context.getReader();
		byte styleFlags = reader.readByte();
		if ((styleFlags & StyleFlags.FILL) != 0) {
			readObject(CmxOutline.class, context, new FillStyleReader(), 0);
		}

		if ((styleFlags & StyleFlags.OUTLINE) != 0) {
			readObject(CmxOutline.class, context, new OutlineReader(), 0);
		}

		if ((styleFlags & StyleFlags.CONTAINER) != 0) {
			stream = context.getStream();
			// With precision type 2 the index comes after 3 skipped bytes; otherwise it comes
			// before 1 skipped byte.
			if (reader.getPrecisionType() == 2) {
				stream.seek(3L, 1);
				recordIndex = reader.readInt16();
			} else {
				recordIndex = reader.readInt16();
				stream.seek((long) 1, 1);
			}
		}

		return recordIndex;
	}

	@FlagsAttribute
	public static final class StyleFlags extends com.belvovio.signature.internal.core.graphics.imaging.system.Enum {
		/**
		 * No style
		 */
		public static final byte NONE = 0;

		/**
		 * The fill style
		 */
		public static final byte FILL = 1;

		/**
		 * The outline style
		 */
		public static final byte OUTLINE = 2;

		/**
		 * The lens style
		 */
		public static final byte LENS = 4;

		/**
		 * The canvas style
		 */
		public static final byte CANVAS = 8;

		/**
		 * The container style
		 */
		public static final byte CONTAINER = 16;

		private StyleFlags() {
		}

		static {
			// Runs once when StyleFlags is first loaded and registers the definition below with
			// the Enum base.
			register(new StyleFlagsDefinition());
		}

		private static final class StyleFlagsDefinition extends com.belvovio.signature.internal.core.graphics.imaging.system.Enum.FlaggedEnum {
			StyleFlagsDefinition() {
				// Declares the flags as backed by Byte values, matching the single byte that
				// readIndex tests.
				super(StyleFlags.class, Byte.class);
				addConstant("None", NONE);
				addConstant("Fill", FILL);
				addConstant("Outline", OUTLINE);
				addConstant("Lens", LENS);
				addConstant("Canvas", CANVAS);
				addConstant("Container", CONTAINER);
			}
		}
	}
}
