/*
 * Maps six text-rendering hint names to the integers 0 to 5. A static initializer registers them
 * with the shared Enum registry so that parse can look values up by name. The public constants
 * repeat the registered values, so the two lists must be kept in step.
 */
package com.belvovio.signature.internal.c.a.i.internal.text3;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.system.Enum;

public final class TextRenderingHint extends Enum
{
    static
    {
        Enum.register(new SimpleEnum(TextRenderingHint.class, Integer.class) {
            {
                addConstant("SystemDefault", 0L);
                addConstant("SingleBitPerPixelGridFit", 1L);
                addConstant("SingleBitPerPixel", 2L);
                addConstant("AntiAliasGridFit", 3L);
                addConstant("AntiAlias", 4L);
                addConstant("ClearTypeGridFit", 5L);
            }
        });
    }
    
    /**
     * Looks the name up in the registry and casts the result to int. For example, "AntiAlias"
     * returns 4.
     */
    public static int parse(String value) {
        try {
            return (int) Enum.getValue(TextRenderingHint.class, value);
        } catch (ArgumentException e) {
            // An unknown name is reported with the rejected value quoted. Any other failure keeps
            // only its message.
            throw new IllegalArgumentException("Passed incorrect value \""+ value + "\"");
        } catch (Exception e) {
            throw new IllegalArgumentException(e.getMessage());
        }
    }

    public static final int SystemDefault = 0;
    public static final int SingleBitPerPixelGridFit = 1;
    public static final int SingleBitPerPixel = 2;
    public static final int AntiAliasGridFit = 3;
    public static final int AntiAlias = 4;
    public static final int ClearTypeGridFit = 5;
}
