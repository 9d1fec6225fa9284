/*
 * Holds int codes for kinds of document loss and registers the same codes under display names with
 * EnumBase, so the fields and the registered names describe one set of values.
 */
package com.belvovio.signature.internal.c.a.pd.internal.encoding2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

/**
 * 文档属性丢失类型
 */
public final class LossKind extends EnumBase {
    /**
     * The private constructor leaves the class with no instances; callers use the static codes.
     */
    private LossKind() {
    }

    /**
     * 文档数据丢失
     */
    public static final int dataLoss = 1;


    /**
     * 文档格式属性严重丢失
     */
    public static final int majorFormattingLoss = 2;


    /**
     * 文档样式属性丢失
     */
    public static final int minorFormattingLoss = 3;


    /**
     * 意外的内容
     */
    public static final int unexpectedContent = 99;

    static {
        // Each registered number must equal its field, such as DataLoss with 1 and
        // UnexpectedContent with 99, so that a name and its constant carry the same value.
        EnumBase.register(new EnumBase.EnumDefinition(LossKind.class, Integer.class) {
                              {
                                  addConstant("DataLoss", 1L);
                                  addConstant("MajorFormattingLoss", 2L);
                                  addConstant("MinorFormattingLoss", 3L);
                                  addConstant("UnexpectedContent", 99L);
                              }
                          }

        );
    }
    ;
}
