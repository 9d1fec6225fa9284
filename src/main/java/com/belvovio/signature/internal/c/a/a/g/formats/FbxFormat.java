/*
 * Describes the FBX format with one shared list that holds only the FBX image type. Its detectors
 * check versions through the reader passed to the constructor.
 */
package com.belvovio.signature.internal.c.a.a.g.formats;

import com.belvovio.signature.internal.drawing.text.ImageFileType;
import com.belvovio.signature.internal.c.a.a.g.bootstrap.ItemMatcher;
import com.belvovio.signature.internal.components.cad.core.impl.fbx.FbxReader;
import com.belvovio.signature.internal.fbx.version.FbxVersionChecker;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

public class FbxFormat extends FormatBase {
    /**
     * Static, so getFormats hands every caller and every instance the same list, and a change to
     * it is seen by all of them.
     */
    private static ItemList2<ImageFileType> supportedTypes = new ItemList2<ImageFileType>(1);
    private final FbxReader reader;

    static {
        FbxFormat.supportedTypes.addItem(ImageFileType.FBX);
    }

    @Override
    public ItemList2<ImageFileType> getFormats() {
        return FbxFormat.supportedTypes;
    }

    public FbxFormat(FbxReader reader) {
        this.reader = reader;
    }

    @Override
    public ItemMatcher getDetector() {
        // Creates a new checker on each call; all of them share this format's reader.
        return new FbxVersionChecker(this.reader);
    }
}
