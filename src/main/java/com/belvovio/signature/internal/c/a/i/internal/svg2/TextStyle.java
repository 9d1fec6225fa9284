package com.belvovio.signature.internal.c.a.i.internal.svg2;

import com.belvovio.signature.internal.graphics.Color2;

/**
 Text style
*/
class TextStyle {
	/**
	 Font rendering modes.
	*/
	static final class TextRenderMode extends com.belvovio.signature.internal.c.a.i.system.Enum {
		/**
		 Fill and stroke text.
		*/
		public static final int FILL_STROKE_TEXT = 0;

		/**
		 Fill text only.
		*/
		public static final int FILL_TEXT = 1;

		/**
		 Stroke text only.
		*/
		public static final int STROKE_TEXT = 2;

		/**
		 * Maps each constant to its name for the Enum registry. Names and values must stay in step
		 * with the int constants above.
		 */
		private static final class TextRenderModeRegistry extends com.belvovio.signature.internal.c.a.i.system.Enum.SimpleEnum {
			TextRenderModeRegistry() {
				super(TextRenderMode.class, Integer.class);
				addConstant("FillStrokeText", (long) FILL_STROKE_TEXT);
				addConstant("FillText", (long) FILL_TEXT);
				addConstant("StrokeText", (long) STROKE_TEXT);
			}
		}

		static {
			// Runs only when this class is initialised. Reading the int constants alone does not
			// trigger it, because they are compile-time constants.
			com.belvovio.signature.internal.c.a.i.system.Enum.register(new TextRenderModeRegistry());
		}

		/**
		 * Holder of int constants only; it cannot be instantiated.
		 */
		private TextRenderMode() {
		}
	}

	/**
	 The font family.
	*/
	String fontFamily = "Times New Roman";

	/**
	 The bold.
	*/
	boolean bold = false;

	/**
	 The italic.
	*/
	boolean italic = false;

	/**
	 The oblique.
	*/
	boolean italicOblique;

	/**
	 The small caps.
	*/
	boolean smallCaps;

	/**
	 The font weight value.
	*/
	int fontWeightValue;

	/**
	 The font size.
	*/
	float fontSize = 12.001f;

	/**
	 The underlined.
	*/
	boolean underlined;

	/**
	 The strikethrough.
	*/
	boolean strikethrough;

	/**
	 The letter spacing.
	*/
	float letterSpacing = 0;

	/**
	 The word spacing.
	*/
	float wordSpacing = 0;

	/**
	 The fill color.
	*/
	Color2 fill = Color2.getBlack().copy();

	/**
	 The fill opacity.
	*/
	float fillOpacity = 1;

	/**
	 The stroke color.
	*/
	Color2 stroke = Color2.getBlack().copy();

	/**
	 The visibility.
	*/
	boolean visible;

	/**
	 The tolerance.
	*/
	float tolerance = 0.001f;

}
