/*
 * Holds one VBA module's name, source code and attribute collection behind IVbaModule; only
 * same-package code can create it or set these values.
 */
package com.belvovio.signature.internal.c.a.t;

/**
  Represents a VBAProject module.
*/
public class VbaModule implements IVbaModule {
    private VbaModuleAttributeCollection attributes;
    /**
     * Name and source code stay null until their setters run, since the constructor sets only the
     * attributes.
     */
    private String name;
    private String sourceCode;

    /**
     * Starts with an empty attribute collection, so getAttributes returns non-null unless
     * setAttributes later gets null.
     */
    VbaModule() {
        setAttributes(new VbaModuleAttributeCollection());
    }

    @Override
    public final VbaModuleAttributeCollection getAttributes() {
        return attributes;
    }

    final void setAttributes(VbaModuleAttributeCollection value) {
        attributes = value;
    }

    /**
     Returns the name of the module.
    */
    @Override
    public final String getName() {
        return name;
    }

    final void setName(String value) {
        name = value;
    }

    /**
     Returns source code of the module.
    */
    @Override
    public final String getSourceCode() {
        return sourceCode;
    }

    final void setSourceCode(String value) {
        sourceCode = value;
    }
}
