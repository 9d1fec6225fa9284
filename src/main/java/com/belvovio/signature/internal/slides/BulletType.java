/*
 * Byte constants for the kind of bullet a paragraph shows, registered with the enum helper when
 * the class loads.
 */
package com.belvovio.signature.internal.slides;

public final class BulletType extends com.belvovio.signature.internal.slides.ms.System.Enum {
    /**
     * -1 is what BulletFormat.getType returns when the format holds no state.
     */
    public static final byte NotDefined = -1;
    public static final byte None = 0;

    /**

     Symbolic bullet, see {@link IBulletFormat#getChar()}.

     */
    public static final byte Symbol = 1;
    public static final byte Numbered = 2;
    public static final byte Picture = 3;

    private BulletType() {
    }

    static {
        // The registered names and values mirror the fields above, with Byte as the underlying
        // type.
        com.belvovio.signature.internal.slides.ms.System.Enum.register(new com.belvovio.signature.internal.slides.ms.System.Enum.PlainEnumInfo(BulletType.class, java.lang.Byte.class) {{
            addConstant("NotDefined", -1L);
            addConstant("None", 0L);
            addConstant("Symbol", 1L);
            addConstant("Numbered", 2L);
            addConstant("Picture", 3L);
        }});
    }
}
