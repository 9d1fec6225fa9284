package com.belvovio.signature.internal.iges.globals;

import com.belvovio.signature.internal.cad.engine.core.runtime.EnumBase;

/// <summary>
/// Types of the IGES standard.
/// </summary>
public final class IgesStandardType extends EnumBase {
    static {
        EnumBase.register(new Definition(IgesStandardType.class ,Integer.class) {{
            addConstant("Unknown", 1000000);
            /// Unknown IGES standard.
            addConstant("None", 0);
            /// No standard written.
            addConstant("ISO", 1);
            /// ISO 
            addConstant("AFNOR", 2);
            /// AFNOR (Association Française de Normalisation) 
            addConstant("ANSI", 3);
            /// ANSI (American National Standards Institute) 
            addConstant("", 4);
            addConstant("", 5);
            addConstant("", 6);
            addConstant("", 7);
        }});
    }

    /// <summary>
    /// Does not allow create instances of this type
    /// </summary>
   private IgesStandardType() {
	   
   }
}
