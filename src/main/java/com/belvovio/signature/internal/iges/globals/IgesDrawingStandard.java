package com.belvovio.signature.internal.iges.globals;

import com.belvovio.signature.internal.cad.engine.core.runtime.EnumBase;

/// <summary>
/// Supported drawing standards.
/// </summary>
public final class IgesDrawingStandard extends EnumBase {
    static {
        EnumBase.register(new Definition(IgesDrawingStandard.class, Integer.class) {{
            addConstant("",1);
            addConstant("ANSI_Y14_26M_1981",2);
            /// ANSI Y14.26M 1981, Digital Representation of Initial Graphics Exchange Specification (IGES). ASME, September, 1981.
            addConstant("",3);
            addConstant("",4);
            addConstant("ASME_ANSI_Y14_26M_1987",5);
            /// ASME/ANSI Y14.26M, Digital Representation of Initial Graphics Exchange Specification (IGES), September, 1987.
            addConstant("",6);
            addConstant("ASME_Y14_26M_1989",7);
            /// ASME Y14.26M, Digital Representation of Initial Graphics Exchange Specification (IGES), January 1989.
            addConstant("",8);
            addConstant("",9);
            addConstant("USPRO_IPO100_IGES_5_2",10);
            /// USPRO, IPO-100, Initial Graphics Exchange Specification, IGES 5.2.
            addConstant("",11);
            addConstant("Unknown",1000000);
            /// Unknown standard used.
        }});
    }

    /// <summary>
    /// Does not allow create instances of this type
    /// </summary>
    private IgesDrawingStandard() {
    }
}
