/*
 * Holds one static PropertyBinding per ParagraphFormatImpl property, each built from a default, an
 * AsyncFunction reader and a ValueAssigner writer. Reading goes through invoke, which casts its
 * Object argument and calls the typed read, which returns the format's getter value boxed. Writing
 * calls the matching setter with the boxed value. Float properties default to NaN, Integer and
 * Byte properties to -1, and depth to 0. The fields are created once at class initialization and
 * share no other state.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.functional.AsyncFunction;

// Each binding pairs a default value with the getter and setter of one paragraph property.
class ParagraphPropertyDescriptors {
	/**
	 * Alignment uses the Integer default -1; its reader returns getAlignment boxed and its writer
	 * passes the Integer straight to setAlignment.
	 */
	public static final PropertyBinding<Integer, ParagraphFormatImpl> alignment = new PropertyBinding<>(-1,
			new AsyncFunction() {
				public Integer read(ParagraphFormatImpl paragraphFormat) {
					return paragraphFormat.getAlignment();
				}

				// invoke is the entry point the AsyncFunction type exposes; it casts to
				// ParagraphFormatImpl, so any other argument throws ClassCastException, and read
				// is reached only through it.
				@Override
				public Object invoke(Object o) {
					return read((ParagraphFormatImpl) o);
				}
			}, new PropertyBinding.ValueAssigner<Integer, ParagraphFormatImpl>() {
				// The assigner does not consult the default; it writes whatever value it is
				// handed.
				@Override
				public void assign(Integer value, ParagraphFormatImpl paragraphFormat) {
					paragraphFormat.setAlignment(value);
				}
			});
	/**
	 * spaceWithin defaults to Float.NaN; since NaN never equals itself under ==, telling the
	 * default apart requires Float.isNaN.
	 */
	public static final PropertyBinding<Float, ParagraphFormatImpl> spaceWithin = new PropertyBinding<>(Float.NaN,
			new AsyncFunction() {
				public Float read(ParagraphFormatImpl paragraphFormat) {
					return paragraphFormat.getSpaceWithin();
				}

				@Override
				public Object invoke(Object o) {
					return read((ParagraphFormatImpl) o);
				}
			}, new PropertyBinding.ValueAssigner<Float, ParagraphFormatImpl>() {
				@Override
				public void assign(Float value, ParagraphFormatImpl paragraphFormat) {
					paragraphFormat.setSpaceWithin(value);
				}
			});
	/**
	 * spaceBefore follows the same NaN-default Float pattern as spaceWithin, reading
	 * getSpaceBefore and writing setSpaceBefore.
	 */
	public static final PropertyBinding<Float, ParagraphFormatImpl> spaceBefore = new PropertyBinding<>(Float.NaN,
			new AsyncFunction() {
				public Float read(ParagraphFormatImpl paragraphFormat) {
					return paragraphFormat.getSpaceBefore();
				}

				@Override
				public Object invoke(Object o) {
					return read((ParagraphFormatImpl) o);
				}
			}, new PropertyBinding.ValueAssigner<Float, ParagraphFormatImpl>() {
				@Override
				public void assign(Float value, ParagraphFormatImpl paragraphFormat) {
					paragraphFormat.setSpaceBefore(value);
				}
			});
	/**
	 * spaceAfter mirrors spaceBefore, with the value taken from and written to the after-spacing
	 * accessors.
	 */
	public static final PropertyBinding<Float, ParagraphFormatImpl> spaceAfter = new PropertyBinding<>(Float.NaN,
			new AsyncFunction() {
				public Float read(ParagraphFormatImpl paragraphFormat) {
					return paragraphFormat.getSpaceAfter();
				}

				@Override
				public Object invoke(Object o) {
					return read((ParagraphFormatImpl) o);
				}
			}, new PropertyBinding.ValueAssigner<Float, ParagraphFormatImpl>() {
				@Override
				public void assign(Float value, ParagraphFormatImpl paragraphFormat) {
					paragraphFormat.setSpaceAfter(value);
				}
			});
	/**
	 * The Byte bindings use (byte) -1 as default; the cast is needed so the literal boxes to Byte
	 * and matches the binding's type parameter.
	 */
	public static final PropertyBinding<Byte, ParagraphFormatImpl> eastAsianLineBreak = new PropertyBinding<>((byte) -1,
			new AsyncFunction() {
				public Byte read(ParagraphFormatImpl paragraphFormat) {
					return paragraphFormat.getEastAsianLineBreak();
				}

				@Override
				public Object invoke(Object o) {
					return read((ParagraphFormatImpl) o);
				}
			}, new PropertyBinding.ValueAssigner<Byte, ParagraphFormatImpl>() {
				@Override
				public void assign(Byte value, ParagraphFormatImpl paragraphFormat) {
					paragraphFormat.setEastAsianLineBreak(value);
				}
			});
	/**
	 * rightToLeft is another Byte binding with the -1 default, bound to getRightToLeft and
	 * setRightToLeft.
	 */
	public static final PropertyBinding<Byte, ParagraphFormatImpl> rightToLeft = new PropertyBinding<>((byte) -1,
			new AsyncFunction() {
				public Byte read(ParagraphFormatImpl paragraphFormat) {
					return paragraphFormat.getRightToLeft();
				}

				@Override
				public Object invoke(Object o) {
					return read((ParagraphFormatImpl) o);
				}
			}, new PropertyBinding.ValueAssigner<Byte, ParagraphFormatImpl>() {
				@Override
				public void assign(Byte value, ParagraphFormatImpl paragraphFormat) {
					paragraphFormat.setRightToLeft(value);
				}
			});
	/**
	 * latinLineBreak pairs with eastAsianLineBreak: same Byte type and -1 default, different
	 * accessors.
	 */
	public static final PropertyBinding<Byte, ParagraphFormatImpl> latinLineBreak = new PropertyBinding<>((byte) -1,
			new AsyncFunction() {
				public Byte read(ParagraphFormatImpl paragraphFormat) {
					return paragraphFormat.getLatinLineBreak();
				}

				@Override
				public Object invoke(Object o) {
					return read((ParagraphFormatImpl) o);
				}
			}, new PropertyBinding.ValueAssigner<Byte, ParagraphFormatImpl>() {
				@Override
				public void assign(Byte value, ParagraphFormatImpl paragraphFormat) {
					paragraphFormat.setLatinLineBreak(value);
				}
			});
	/**
	 * hangingPunctuation completes the four Byte bindings, all defaulting to -1.
	 */
	public static final PropertyBinding<Byte, ParagraphFormatImpl> hangingPunctuation = new PropertyBinding<>((byte) -1,
			new AsyncFunction() {
				public Byte read(ParagraphFormatImpl paragraphFormat) {
					return paragraphFormat.getHangingPunctuation();
				}

				@Override
				public Object invoke(Object o) {
					return read((ParagraphFormatImpl) o);
				}
			}, new PropertyBinding.ValueAssigner<Byte, ParagraphFormatImpl>() {
				@Override
				public void assign(Byte value, ParagraphFormatImpl paragraphFormat) {
					paragraphFormat.setHangingPunctuation(value);
				}
			});
	/**
	 * The margin, indent and tab-size bindings are Float with a NaN default, like the spacing
	 * ones.
	 */
	public static final PropertyBinding<Float, ParagraphFormatImpl> marginLeft = new PropertyBinding<>(Float.NaN,
			new AsyncFunction() {
				public Float read(ParagraphFormatImpl paragraphFormat) {
					return paragraphFormat.getMarginLeft();
				}

				@Override
				public Object invoke(Object o) {
					return read((ParagraphFormatImpl) o);
				}
			}, new PropertyBinding.ValueAssigner<Float, ParagraphFormatImpl>() {
				@Override
				public void assign(Float value, ParagraphFormatImpl paragraphFormat) {
					paragraphFormat.setMarginLeft(value);
				}
			});
	/**
	 * marginRight reads and writes through its own getter and setter, independent of marginLeft.
	 */
	public static final PropertyBinding<Float, ParagraphFormatImpl> marginRight = new PropertyBinding<>(Float.NaN,
			new AsyncFunction() {
				public Float read(ParagraphFormatImpl paragraphFormat) {
					return paragraphFormat.getMarginRight();
				}

				@Override
				public Object invoke(Object o) {
					return read((ParagraphFormatImpl) o);
				}
			}, new PropertyBinding.ValueAssigner<Float, ParagraphFormatImpl>() {
				@Override
				public void assign(Float value, ParagraphFormatImpl paragraphFormat) {
					paragraphFormat.setMarginRight(value);
				}
			});
	/**
	 * indent uses getIndent and setIndent with the shared NaN default.
	 */
	public static final PropertyBinding<Float, ParagraphFormatImpl> indent = new PropertyBinding<>(Float.NaN,
			new AsyncFunction() {
				public Float read(ParagraphFormatImpl paragraphFormat) {
					return paragraphFormat.getIndent();
				}

				@Override
				public Object invoke(Object o) {
					return read((ParagraphFormatImpl) o);
				}
			}, new PropertyBinding.ValueAssigner<Float, ParagraphFormatImpl>() {
				@Override
				public void assign(Float value, ParagraphFormatImpl paragraphFormat) {
					paragraphFormat.setIndent(value);
				}
			});
	/**
	 * defaultTabSize is the last of the seven Float bindings, again NaN by default.
	 */
	public static final PropertyBinding<Float, ParagraphFormatImpl> defaultTabSize = new PropertyBinding<>(Float.NaN,
			new AsyncFunction() {
				public Float read(ParagraphFormatImpl paragraphFormat) {
					return paragraphFormat.getDefaultTabSize();
				}

				@Override
				public Object invoke(Object o) {
					return read((ParagraphFormatImpl) o);
				}
			}, new PropertyBinding.ValueAssigner<Float, ParagraphFormatImpl>() {
				@Override
				public void assign(Float value, ParagraphFormatImpl paragraphFormat) {
					paragraphFormat.setDefaultTabSize(value);
				}
			});
	/**
	 * fontAlignment is the second Integer binding and, like alignment, defaults to -1.
	 */
	public static final PropertyBinding<Integer, ParagraphFormatImpl> fontAlignment = new PropertyBinding<>(-1,
			new AsyncFunction() {
				public Integer read(ParagraphFormatImpl paragraphFormat) {
					return paragraphFormat.getFontAlignment();
				}

				@Override
				public Object invoke(Object o) {
					return read((ParagraphFormatImpl) o);
				}
			}, new PropertyBinding.ValueAssigner<Integer, ParagraphFormatImpl>() {
				@Override
				public void assign(Integer value, ParagraphFormatImpl paragraphFormat) {
					paragraphFormat.setFontAlignment(value);
				}
			});
	/**
	 * depth alone is Short and alone defaults to 0 rather than -1 or NaN; the (short) cast lets
	 * the literal box to Short.
	 */
	public static final PropertyBinding<Short, ParagraphFormatImpl> depth = new PropertyBinding<>((short) 0,
			new AsyncFunction() {
				public Short read(ParagraphFormatImpl paragraphFormat) {
					return paragraphFormat.getDepth();
				}

				@Override
				public Object invoke(Object o) {
					return read((ParagraphFormatImpl) o);
				}
			}, new PropertyBinding.ValueAssigner<Short, ParagraphFormatImpl>() {
				@Override
				public void assign(Short value, ParagraphFormatImpl paragraphFormat) {
					paragraphFormat.setDepth(value);
				}
			});
}
