/*
 * Maps an integer font type code to a new reader that turns a content command into a FontBase.
 */
package com.belvovio.signature.internal.rendering;

import com.belvovio.signature.internal.core.common.impl.graphics.commands.ContentCommand;
import com.belvovio.signature.internal.common.engine.core.graphics.errors.NotSupportedException3;
import com.belvovio.signature.internal.c.a.a.g.fontsubset.FontLoader;
import com.belvovio.signature.internal.fontprogram.Type1FontReader;
import com.belvovio.signature.internal.io.signing.CffFontReader;

public abstract class FontReaderFactory {
    /**
     * Each subclass parses the given operation into its own kind of font object.
     */
    public abstract FontBase read(ContentCommand operation);
    
    /**
     * Codes match FontType: 1 gives Type1FontReader, 0 gives FontLoader and 2 gives CffFontReader.
     * Any other value, such as 3 or -1, throws NotSupportedException3. Each call builds a new
     * reader.
     */
    public static FontReaderFactory create(int type)
    {
        // 0 = TTF, 1 = Type1, 2 = CFF
        if (type == 1)
            return new Type1FontReader();
        else if (type == 0)
            return new FontLoader();
        else if (type == 2)
            return new CffFontReader();
        else
            throw new NotSupportedException3();
    }
}
