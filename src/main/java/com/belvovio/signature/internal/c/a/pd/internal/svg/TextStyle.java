package com.belvovio.signature.internal.c.a.pd.internal.svg;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Color3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

class TextStyle {
    /*
     * Gets and sets the text rendering mode.
     */
    int renderMode;

    /*
     *          Gets and sets the font family.
     */
    String fontFamily = "Times New Roman";


    /*
     *          Gets and sets the value indicating the bold font style.
     */
    boolean bold = false;

    /*
	 * Gets and sets the value indicating the italic font style.
	 */
    boolean italic = false;

    /*
     * Gets and sets the size of font.
     */
    float fontSize = 12.001F;


    /*
     * Gets and sets an underline of font.
     */
    boolean underlined;

    /*
     * Gets and sets the strikethrough of font.
     */
    boolean strikethrough;


    /*
     * Gets or sets the space between characters.
     */
    float letterSpacing = 0.0F;


    /*
     * Gets or sets the space between words.
     */
    float wordSpacing = 0.0F;


    /*
     * Gets and sets the color of text.
     */
    Color3 fillBrush = Color3.getDefault().toReadOnly();


    /*
     * Gets and sets the color of a text outline.
     */
    Color3 strokeBrush = Color3.getDefault().toReadOnly();

    /*
     * Gets and sets whether to hide text.
     */
    boolean hidden;


    /*
     * Gets and sets whether to draw an outline of the text.
     */
    boolean outlined;

    /*
     * Gets and sets whether to draw the shadow of the text.
     */
    boolean shadowed;

    /*
     * Gets and sets the rounding accuracy.
     */
    float tolerance = 0.001F;

    static final class TextRenderMode extends EnumBase {
        public final static int fillStrokeText = 0;
        public final static int fillText = 1;
        public final static int strokeText = 2;


        static {
            EnumBase.register(new EnumDefinition(TextRenderMode.class, Integer.class) {
                {
                    this.addValue("FillStrokeText", 0L);
                    this.addValue("FillText", 1L);
                    this.addValue("StrokeText", 2L);
                }
            });

        }

        private TextRenderMode() {
        }
    }
}
