package com.belvovio.signature.internal.c.a.pd.internal.encoding2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObfuscatedAttribute;

/**
 * Flags selecting kinds of text XML nodes.
 */
@ObfuscatedAttribute
public final class XmlNodeType extends EnumBase {
    /**
     * No text nodes.
     */
    public static final int None = 0;

    /**
     * Text nodes.
     */
    public static final int Text = 1;

    /**
     * Significant whitespace nodes.
     */
    public static final int SignificantWhitespace = 2;

    /**
     * Whitespace nodes.
     */
    public static final int Whitespace = 4;

    /**
     * Text and significant whitespace nodes.
     */
    public static final int TextAndSignificant = 3;

    /**
     * Text, significant whitespace and whitespace nodes.
     */
    public static final int TextAndSignificantAndIgnorable = 7;


    static {
        // The names and values registered here must match the constants above.
        register(new EnumRegistration(com.belvovio.signature.internal.c.a.pd.internal.encoding2.XmlNodeType.class, Integer.class) {
            {
                addValue("None", 0l);
                addValue("Text", 1l);
                addValue("SignificantWhitespace", 2l);
                addValue("Whitespace", 4l);
                // Combined flag: Text | SignificantWhitespace = 1 | 2 = 3.
                addValue("TextAndSignificant", 3l);
                // Combined flag: 1 | 2 | 4 = 7, covering all three kinds.
                addValue("TextAndSignificantAndIgnorable", 7l);
            }
        });
    }


    /**
     * Only the static constants are used, and no instances are created.
     */
    private XmlNodeType() {
    }
}
