package com.belvovio.signature.internal.c.a.a.g.values;

/**
	* Described item whose name can be set. 
   */
public interface NamedTarget extends Described {
    /**
     * The name is set separately from the title that Described exposes.
     */
    void setName(String value);
}
