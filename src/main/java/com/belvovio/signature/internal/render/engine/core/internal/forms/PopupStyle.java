/*
 * Defines three popup style codes (None 1, Modal 2, DropDown 3) as int constants. When the class
 * loads, it registers each display name with the same numeric value through EnumBase.
 */
package com.belvovio.signature.internal.render.engine.core.internal.forms;

import com.belvovio.signature.internal.arrayutil.EnumBase;

public final class PopupStyle extends EnumBase {

    public static final int DROP_DOWN = 3;

    public static final int MODAL = 2;

    public static final int NONE = 1;

    static {
        EnumBase.register(new ValueEnumInfo(PopupStyle.class, Integer.class) {
            {
                addValue("DropDown", 3L);
                addValue("Modal", 2L);
                addValue("None", 1L);
            }
        });
    }

}
