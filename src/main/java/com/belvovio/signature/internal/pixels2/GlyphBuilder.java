package com.belvovio.signature.internal.pixels2;

import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.formatting.FormattingElementList;

public class GlyphBuilder {
    /// <summary>
    /// Clones the specified object.
    /// </summary>
    /// <param name="cloningObject">The cloning object.</param>
    /// <returns>The clone of object passed as a parameter.</returns>
    public static Object deepClone(Object cloningObject) {
        // Throws on null before any serialization takes place.
        CffFdSelect.checkNotNull(cloningObject, "cloningObject");
        FormattingElementList converter = new FormattingElementList();
        MemoryStream2 memoryStream = new MemoryStream2();
        try {
        	converter.serialize(memoryStream, cloningObject);
            // Rewinds to the start so deserialize reads the bytes just written.
            memoryStream.seek(0L, 0);
            return converter.deserialize(memoryStream);
        } finally {
            // The memory stream is disposed even if serialization fails.
            if (memoryStream != null) {
                memoryStream.dispose();
            }
        }
    }
}
