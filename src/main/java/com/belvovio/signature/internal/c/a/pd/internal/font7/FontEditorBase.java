/*
 * Common base for the font editors. Subclasses must supply tryEdit, while tryEditWithFilter has a
 * default that clears all three outputs and returns false. An editor that does not override it
 * therefore reports no filtered edit and leaves nothing behind in the caller's arrays.
 */
package com.belvovio.signature.internal.c.a.pd.internal.font7;

import com.belvovio.signature.internal.c.a.pd.TextEditOptions;
import com.belvovio.signature.internal.c.a.pd.internal.cos.NameObject;
import com.belvovio.signature.internal.c.a.pd.internal.content3.ResourceDictionary;
import com.belvovio.signature.internal.c.a.pd.internal.font6.FontFilter;
import com.belvovio.signature.internal.c.a.pd.internal.font6.FontObject;

/**
 * Common base class for all font editor types.
 */
abstract class FontEditorBase implements FontEditor {
    @Override
    public abstract boolean tryEdit(String text, ResourceDictionary resources, TextEditOptions.NoCharacterAction noCharacterAction,
            boolean shouldEmbed, boolean shouldSubset, NameObject[] fontRename, FontObject[] outFont, String[] outFontName);

    @Override
    public boolean tryEditWithFilter(String text, ResourceDictionary resources, TextEditOptions.NoCharacterAction noCharacterAction,
            boolean shouldEmbed, boolean shouldSubset, FontFilter filter, NameObject[] fontRename, FontObject[] outFont, String[] outFontName) {
        // Outputs are cleared so a caller never sees values left over from an earlier call.
        fontRename[0] = null;
        outFont[0] = null;
        outFontName[0] = null;

        return false;
    }
}
