/*
 * Builds a simple font's code-to-glyph-name encoding from the font dictionary and resolves glyphs
 * by name. The constructor runs initialize before initFallback, so the fallback setup sees the
 * finished font data. initialize picks a cached base encoding, either by name or a default, and
 * layers any Differences array on top.
 */
package com.belvovio.signature.internal.c.a.pd.internal.encoding3;

import com.belvovio.signature.internal.c.a.pd.internal.charmap.DifferencesEncoding;
import com.belvovio.signature.internal.c.a.pd.internal.charmap.EncodingCache;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.font6.FontObject;
import com.belvovio.signature.internal.c.a.pd.internal.fdf.CharClassifier;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.GlyphId;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.GlyphName;

public class NamedFontEncoding extends EncodingMapper{

    public NamedFontEncoding(FontObject font) {
        super(font);
        initialize();
        initFallback();
    }
    
    @Override
    public void initialize() {
    	super.initialize();
        String baseEncodingName = null;
        PdfObjectList diffData = null;
        // readEncoding returns two results through these one-element arrays, which are read back
        // right after the call.
        final String[] baseEncodingRef = new String[]{baseEncodingName};
        final PdfObjectList[] diffDataRef = new PdfObjectList[]{diffData};
        this.readEncoding(this.getFontDict(), baseEncodingRef, diffDataRef);
        baseEncodingName = baseEncodingRef[0];
        diffData = diffDataRef[0];
        if (baseEncodingName != null) {
            int baseEncodingId = CharClassifier.getEncodingCode(baseEncodingName);
            this.setFontData(EncodingCache.getEncoding(baseEncodingId));
        	this.encodingCode = baseEncodingId;
        }
        else {
            // Without a named base encoding, cmapPreferred is cleared and cached encoding 2 is
            // used.
            this.cmapPreferred = false;
            this.setFontData(EncodingCache.getEncoding(2));
        }
        if (diffData != null) {
            // Differences wrap the current base instead of replacing it, and forceMapping is
            // raised.
            this.setFontData(new DifferencesEncoding(this.getFontData(), diffData));
            this.forceMapping = true;
        }
    }
     
    @Override
    public GlyphId getGlyphForCode(final int i, final boolean symbolic) {
        // The symbolic argument is not used: each code resolves to the glyph named by the current
        // encoding.
        final String name = this.getFontData().getName(i);
        return new GlyphName(name);
    }
}
