package com.belvovio.signature.internal.c.a.a.g.values;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Sentinel;

/*
	* Instance of named value.
		*/
public class NamedValue extends Sentinel {
    private String name;

    /**
     Creates named value instance.

     @param name
     Name of this value.
     */
    public NamedValue(String name) {
        // Stored as given, without a null check; no member of this class changes it later.
        this.name = name;
    }

    /**
     Gets name of the value.

     @return Name of the value.
     */
    public String getName() {
        return name;
    }
}
