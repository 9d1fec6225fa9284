/*
 * Defines integer codes that pick which axis a blur runs along, and registers them under display
 * names in the shared Enum registry when the class is first initialized.
 */
package com.belvovio.signature.internal.c.a.i.internal.effects;

public final class BlurDirection extends com.belvovio.signature.internal.core.base.imaging.system.Enum {

    /**
     * BOTH is the default the GaussianBlur constructors pass when no direction is given.
     */
    public static final int BOTH = 0;
    public static final int HORIZONTAL = 1;

    public static final int VERTICAL = 2;

    static {
        register(new BlurDirectionConstants());
    }

    private BlurDirection() {
    }

    private static final class BlurDirectionConstants extends SimpleEnum {

        BlurDirectionConstants() {
            super(BlurDirection.class, Integer.class);

            addConstant("Both", BOTH);
            addConstant("HorizontalOnly", HORIZONTAL);
            addConstant("VerticalOnly", VERTICAL);
        }
    }

}
