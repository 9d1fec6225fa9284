package com.belvovio.signature.internal.c.a.s.internal.htmlrender;

import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/**
 Class holding a document entity description.
*/
class EntityDeclaration2 {
    private String value;

    /**
     Initializes a new instance of the EntityDeclaration class.
     
     @param name The entity name.
     @param value The entity value.
    */
    public EntityDeclaration2(String name, String value) {
        this.value = value;
        this.name = name;
    }

    public final String getName() {
        return name;
    }

    private String name;

    /**
     Translates this instance into an XML entity declaration string.
     
     @return An XML entity declaration string.
    */
    final String toDeclaration() {
        // The name and value are inserted unescaped, with the value in double quotes. For example,
        // nbsp and &#160; give <!ENTITY nbsp "&#160;">.
        return StringHelper.format("<!ENTITY {0} \"{1}\">", new Object[]{name, value});
    }
}
