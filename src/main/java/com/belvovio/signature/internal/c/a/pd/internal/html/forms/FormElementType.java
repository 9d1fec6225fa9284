/*
 * Defines integer codes 0 through 6 for the kinds of form field and registers each name with its
 * value in EnumBase.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.forms;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

public final class FormElementType extends EnumBase
{
    public   static final int Unknown = 0;

    public   static final int Input = 1;

    public   static final int Select = 2;

    public   static final int TextArea = 3;

    public   static final int Option = 4;

    public   static final int Button = 5;

    public   static final int DataList = 6;

    static {
        // The names and values registered here must stay in step with the constants above.
        EnumBase.register(new EnumBase.SimpleEnum(FormElementType.class, Integer.class) {
            {
                addConstant("Unknown", 0L);
                addConstant("Input", 1L);
                addConstant("Select", 2L);
                addConstant("TextArea", 3L);
                addConstant("Option", 4L);
                addConstant("Button", 5L);
                addConstant("DataList", 6L);
            }
        });
    }

    /**
     * The private constructor prevents instances; the class only holds constants.
     */
    private FormElementType() {}
}
