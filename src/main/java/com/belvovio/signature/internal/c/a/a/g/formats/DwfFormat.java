/*
 * Describes DWF and DWFX packages. The detector is a nested chain built anew on every call:
 * ProbeStart inside FormatChain, inside PackageVersionResolver, inside EntryPresenceChecker.
 * Because Dwf is listed first, the inherited resolve returns Dwf for both kinds.
 */
package com.belvovio.signature.internal.c.a.a.g.formats;

import com.belvovio.signature.internal.drawing.text.ImageFileType;
import com.belvovio.signature.internal.c.a.a.g.bootstrap.ItemMatcher;
import com.belvovio.signature.internal.zip.entries.EntryPresenceChecker;
import com.belvovio.signature.internal.imaging.engine.core.codec.versions.PackageVersionResolver;
import com.belvovio.signature.internal.cad.lib.core.imaging.detection.FormatChain;
import com.belvovio.signature.internal.cad.lib.core.imaging.detection.ProbeStart;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

public class DwfFormat extends FormatBase {
    @Override
    public ItemList2<ImageFileType> getFormats() {
        final ItemList2<ImageFileType> result = new ItemList2<ImageFileType>();
        result.addItem(ImageFileType.Dwf);
        result.addItem(ImageFileType.Dwfx);
        return result;
    }

    @Override
    public ItemMatcher getDetector() {
        return new EntryPresenceChecker(new PackageVersionResolver(new FormatChain(new ProbeStart())));
    }
}
