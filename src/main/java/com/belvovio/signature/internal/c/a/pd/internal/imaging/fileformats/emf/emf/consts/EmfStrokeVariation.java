/*
 * Holds nine byte codes for stroke variation, numbered 0 through 8, and registers a matching
 * name-to-value table with the shared Enum base class from a static initializer that runs once,
 * when the class is initialized.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.consts;

final public class EmfStrokeVariation extends com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Enum {
	
	/**
	 * Private, so the class only holds constants and is never instantiated.
	 */
	private EmfStrokeVariation() {
	}

	public final static byte PAN_ANY = 0;
	public final static byte PAN_NO_FIT = 1;
	public final static byte PAN_STROKE_GRADUAL_DIAG = 2;
	public final static byte PAN_STROKE_GRADUAL_TRAN = 3;
	public final static byte PAN_STROKE_GRADUAL_VERT = 4;
	public final static byte PAN_STROKE_GRADUAL_HORZ = 5;
	public final static byte PAN_STROKE_RAPID_VERT = 6;
	public final static byte PAN_STROKE_RAPID_HORZ = 7;
	public final static byte PAN_STROKE_INSTANT_VERT = 8;

	private static final class StrokeVariationValues extends SimpleEnum {

		public StrokeVariationValues() {
			// Byte is the declared value type, and each long literal below repeats a byte field
			// above by name and value.
			super(EmfStrokeVariation.class, Byte.class);
			addConstant("PAN_ANY", 0x00L);
			addConstant("PAN_NO_FIT", 0x01L);
			addConstant("PAN_STROKE_GRADUAL_DIAG", 0x02L);
			addConstant("PAN_STROKE_GRADUAL_TRAN", 0x03L);
			addConstant("PAN_STROKE_GRADUAL_VERT", 0x04L);
			addConstant("PAN_STROKE_GRADUAL_HORZ", 0x05L);
			addConstant("PAN_STROKE_RAPID_VERT", 0x06L);
			addConstant("PAN_STROKE_RAPID_HORZ", 0x07L);
			addConstant("PAN_STROKE_INSTANT_VERT", 0x08L);
		}
	}

	static {
		com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Enum.register(new StrokeVariationValues());
	}
}
