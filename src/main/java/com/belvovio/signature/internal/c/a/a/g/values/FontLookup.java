package com.belvovio.signature.internal.c.a.a.g.values;

import com.belvovio.signature.internal.css.value.CssDeclarations;

/**
	* Defines font resolver for the specified font name. 
   */
public interface FontLookup {
    /**
     Resolves the font with the specified name.

     @param fontName
     Font name to resolve.
     */
    CssDeclarations findFont(String fontName);
}
