/*
 * Declares an enumeration of fifteen arrow end kinds, numbered 0 through 14. It registers each
 * name and number with the shared Enum registry instead of using Java enum constants.
 */
package com.belvovio.signature.internal.c.a.s;

import com.belvovio.signature.internal.c.a.s.ms.System.Enum;

final class ArrowEndType extends Enum
{
    static {
        // Registration runs once, at class initialization. The info object records Integer as the
        // value type and adds every name with its number.
        Enum.register(new Enum.PlainEnumInfo(ArrowEndType.class, Integer.class) {
            {
                this.addConstant("Any", (long)0);
                this.addConstant("NoFit", (long)1);
                this.addConstant("Cove", (long)2);
                this.addConstant("ObtuseCove", (long)3);
                this.addConstant("SquareCove", (long)4);
                this.addConstant("ObtuseSquareCove", (long)5);
                this.addConstant("SquareThin", (long)6);
                this.addConstant("Bone", (long)7);
                this.addConstant("Exaggerated", (long)8);
                this.addConstant("Triangle", (long)9);
                this.addConstant("NormalSans", (long)10);
                this.addConstant("ObtuseSans", (long)11);
                this.addConstant("PerpSans", (long)12);
                this.addConstant("Flared", (long)13);
                this.addConstant("Rounded", (long)14);
            }
        });
    }
    
    /**
     * The private constructor prevents instances, so only the registered names and numbers
     * describe the type.
     */
    private ArrowEndType() {
    }
}
