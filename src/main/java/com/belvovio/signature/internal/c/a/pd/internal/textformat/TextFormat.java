/*
 * Options for a text extraction operation, named "Text Extraction", carrying an integer mode that
 * the constructor stores without checking. The nested TextFormatMode registers the names Pure, Raw
 * and Plain for 0, 1 and 2 with EnumBase. The no-argument constructor chooses 1, which is
 * registered as Raw.
 */
package com.belvovio.signature.internal.c.a.pd.internal.textformat;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;
import com.belvovio.signature.internal.c.a.pd.internal.operations.OperationOptions;

public final class TextFormat extends OperationOptions {
    private final int mode;
    private static final String name = "Text Extraction";

    public TextFormat(int mode) {
        this.mode = mode;
    }

    public TextFormat() {
        this.mode = 1;
    }

    @Override
    public String getName() {
        return name;
    }

    public int getMode() {
        return mode;
    }

    public static final class TextFormatMode extends EnumBase {
        public static final int PURE = 0;
        public static final int RAW = 1;
        public static final int PLAIN = 2;

        private TextFormatMode() {}

        static {
            EnumBase.register(new EnumBase.EnumDefinition(TextFormatMode.class, Integer.class) {
                {
                    addConstant("Pure", 0L);
                    addConstant("Raw", 1L);
                    addConstant("Plain", 2L);
                }
            });
        }
    }
}
