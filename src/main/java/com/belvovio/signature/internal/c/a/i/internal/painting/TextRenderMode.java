/*
 * Defines four byte constants for text render modes and registers their names as a flagged enum.
 * So fillStrokeText, value 3, is the fill bit 1 combined with the stroke bit 2.
 */
package com.belvovio.signature.internal.c.a.i.internal.painting;

public class TextRenderMode extends com.belvovio.signature.internal.c.a.i.system.Enum {
    public static final byte undefinedText = 0;
    public static final byte fillText = 1;
    public static final byte strokeText = 2;
    public static final byte fillStrokeText = 3;

    private static final class TextRenderModeValues extends com.belvovio.signature.internal.c.a.i.system.Enum.FlaggedEnum {
        TextRenderModeValues() {
            super(TextRenderMode.class, Byte.class);
            this.addConstant("UndefinedText", 0L);
            this.addConstant("FillText", 1L);
            this.addConstant("StrokeText", 2L);
            this.addConstant("FillStrokeText", 3L);
        }
    }

    /**
     * The private constructor means the class only holds constants and is never instantiated.
     */
    private TextRenderMode() {
    }

    static {
        register(new TextRenderModeValues());
    }
}
