/*
 * Integer constants for how a behavior's value combines with other values, registered by name with
 * the Enum registry so each name maps to its value. The private constructor prevents instances
 * from being created outside the class.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.ms.System.Enum;

public final class BehaviorAdditiveType extends Enum {
    /**
     * This is the value Behavior.additive holds until it is set.
     */
    public static final int NotDefined                                     = (-1);
    public static final int None                                           = 0;
    public static final int Base                                           = 1;
    public static final int Sum                                            = 2;
    public static final int Replace                                        = 3;
    public static final int Multiply                                       = 4;

    
    static {
        Enum.register(new Enum.PlainEnumInfo(BehaviorAdditiveType.class, Integer.class) { {
            addConstant("NotDefined", BehaviorAdditiveType.NotDefined);
            addConstant("None", BehaviorAdditiveType.None);
            addConstant("Base", BehaviorAdditiveType.Base);
            addConstant("Sum", BehaviorAdditiveType.Sum);
            addConstant("Replace", BehaviorAdditiveType.Replace);
            addConstant("Multiply", BehaviorAdditiveType.Multiply);
        }
        
        });
    }

    private BehaviorAdditiveType() {
        super();
    }
}
