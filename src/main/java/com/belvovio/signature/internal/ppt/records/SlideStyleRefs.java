package com.belvovio.signature.internal.ppt.records;

/**
 * Container record of type 0x3EE with a fixed order of child records.
 */
public class SlideStyleRefs extends DocumentContainer {
    /**
     * Type/value pairs in save order. 0x3714 is listed twice.
     */
    private static final int[] childOrder = new int[]{
            0x3EF, Integer.MAX_VALUE, 0x3F9, Integer.MAX_VALUE,
            0xFD9, Integer.MAX_VALUE, 0x3714, Integer.MAX_VALUE,
            0x40C, Integer.MAX_VALUE, 0x7F0, 1,
            0xFBA, 3, 0x1388, Integer.MAX_VALUE,
            0x40E, Integer.MAX_VALUE, 0x40F, Integer.MAX_VALUE,
            0x41D, Integer.MAX_VALUE, 0x3714, Integer.MAX_VALUE,
            0x2B0D, Integer.MAX_VALUE, 0x2B0B, Integer.MAX_VALUE,
            0x422, Integer.MAX_VALUE
    };
    boolean enabled = true;

    public SlideStyleRefs() {
        getHeader().setType(0x3EE);
    }

    /**
     * Child order for this record used to save children.
     *
     * @return int[] values.
     */
    @Override
    protected int[] getChildOrder() {
        return childOrder;
    }

    /**
     * Returns the child record of type 0x3714.
     *
     * @return StyleRecord.
     */
    public final StyleRecord getRecord14100() {
        // getRecord14100Alt does the same lookup, so both return the same child.
        return (StyleRecord) findChild(0x3714);
    }

    /**
     * Returns UserEditRecord.
     *
     * @return UserEditRecord.
     */
    public final UserEditRecord getRecord1058() {

        return (UserEditRecord) findChild(0x422);
    }

    /**
     * @return StyleRecord.
     */
    public final StyleRecord getRecord14100Alt() {
        return (StyleRecord) findChild(0x3714);
    }
}
