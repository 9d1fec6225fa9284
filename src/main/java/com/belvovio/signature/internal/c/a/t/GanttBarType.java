package com.belvovio.signature.internal.c.a.t;

/**
 * Specifies style of the gantt bar drawing.
 */
public final class GanttBarType extends com.belvovio.signature.internal.c.a.t.private_.ms.System.Enum {
    /**
     * The bars will be drawn with dashed rectangles.
     */
    public static final int Dashed = 2;
    /**
     * The bars will be drawn with framed rectangles.
     */
    public static final int Framed = 1;
    /**
     * The bars will be drawn with solid rectangles.
     */
    public static final int Solid = 0;

    private GanttBarType() {
    }

    static {
        com.belvovio.signature.internal.c.a.t.private_.ms.System.Enum.register(new com.belvovio.signature.internal.c.a.t.private_.ms.System.Enum.SimpleEnum(GanttBarType.class, Integer.class) {
            {
                addConstant(StringDecoder.decode(new byte[]{}), 2L);
                addConstant(StringDecoder.decode(new byte[]{}), 1L);
                addConstant(StringDecoder.decode(new byte[]{}), 0L);
            }
        });
    }
}
