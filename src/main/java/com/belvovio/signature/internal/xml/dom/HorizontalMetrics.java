/*
 * Declares an enum-style type for tokenized XML attribute value types. Its static initializer
 * registers thirteen named constants, from CDATA as 0 through None as 12, and the private
 * constructor keeps code outside the class from creating instances.
 */
package com.belvovio.signature.internal.xml.dom;

import com.belvovio.signature.internal.compat.dotnet.core.lang.EnumBase;

/**
 * Tokenized XML attribute value types.
 */
public final class HorizontalMetrics extends EnumBase {

    private HorizontalMetrics() {
    }

    static {
        // Integer.class is passed as the underlying type, while each value is given as a long; the
        // values run 0 to 12 without gaps or repeats.
        register(new EnumDefinition(HorizontalMetrics.class, Integer.class) {
            {
                addConstant("CDATA", 0L);
                addConstant("ID", 1L);
                addConstant("IDREF", 2L);
                addConstant("IDREFS", 3L);
                addConstant("ENTITY", 4L);
                addConstant("ENTITIES", 5L);
                addConstant("NMTOKEN", 6L);
                addConstant("NMTOKENS", 7L);
                addConstant("NOTATION", 8L);
                addConstant("ENUMERATION", 9L);
                addConstant("QName", 10L);
                addConstant("NCName", 11L);
                addConstant("None", 12L);
            }
        });
    }
}
