/*
 * Holds an embedded font's flags, raw bytes and packed version and mode. It also keeps, for each
 * font reference, TrueType data, EOT data and a base64 CSS string derived from the TrueType bytes.
 * Name lookups are delegated to a FontData created from the font name. addFont fills the three
 * maps together, while copyFrom adds only CSS entries.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.IGenericDictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.slides.internal.fonts.Strings;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.slides.ms.System.Base64Util;
import com.belvovio.signature.internal.slides.ms.System.IDisposable;

import java.util.Iterator;

class EmbeddedFont implements IFontData {
    private final byte flags;
    private final byte[] rawData;
    private final int packed;
    private final IFontData baseFont;
    /**
     * The three maps are keyed by font reference. The getters return these live maps, not copies.
     */
    private final IGenericDictionary<Integer, byte[]> trueTypeByKey = new Dictionary<Integer, byte[]>();
    private final IGenericDictionary<Integer, byte[]> eotByKey = new Dictionary<Integer, byte[]>();
    private final IGenericDictionary<Integer, String> cssByKey = new Dictionary<Integer, String>();
    private final boolean embeddable;

    public EmbeddedFont(String fontName, byte flags, byte[] rawData, int packed, boolean embeddable) {
        this.baseFont = new FontData(fontName);
        this.flags = flags;
        this.rawData = rawData;
        this.packed = packed;
        this.embeddable = embeddable;
    }

    public final byte getFlags() {
        return this.flags;
    }

    // upper bits of the packed value; values above 5 are treated as 0
    public final int getVersion() {
        // The shift keeps the sign, so a negative packed value gives a negative version that
        // passes the check unchanged. Example: packed 33 gives version 2.
        int version = this.packed >> 4;
        if (version > 5) {
            version = 0;
        }

        return version;
    }

    // lower four bits of the packed value; 8 maps to 1, other values above 2 map to 0
    public final int getEmbedMode() {
        // Examples: 33 gives mode 1; 88 gives 8, which becomes 1; 35 gives 3, which becomes 0.
        int mode = this.packed & 15;
        if (mode > 2) {
            mode = mode == 8 ? 1 : 0;
        }

        return mode;
    }

    @Override
    public final String getFontName() {
        return this.baseFont.getFontName();
    }

    @Override
    public final String getFontName(IThemeEffectiveData themeData) {
        return this.baseFont.getFontName(themeData);
    }

    public final void addFont(int fontRef, byte[] trueTypeData, byte[] eotData) {
        if (trueTypeData == null) {
            throw new ArgumentNullException("trueTypeData");
        } else if (eotData == null) {
            throw new ArgumentNullException("eotData");
        } else {
            // The first data stored for a reference is kept; later calls with the same reference
            // are ignored without error.
            if (!this.trueTypeByKey.containsKey(fontRef)) {
                this.trueTypeByKey.addItem(fontRef, trueTypeData);
                this.eotByKey.addItem(fontRef, eotData);
                this.cssByKey.addItem(fontRef, this.toBase64(trueTypeData));
            }
        }
    }

    private String toBase64(byte[] trueTypeData) {
        Strings converter = new Strings();
        try {
            // The TrueType bytes are converted before base64 encoding. The converter is disposed
            // even when conversion or encoding throws.
            return Base64Util.encode(converter.convert(trueTypeData));
        } finally {
            if (converter != null) {
                converter.dispose();
            }
        }
    }

    public final byte[] getRawData() {
        return this.rawData;
    }

    public final int getPacked() {
        return this.packed;
    }

    public final IGenericDictionary<Integer, byte[]> getTrueTypeByKey() {
        return this.trueTypeByKey;
    }

    public final IGenericDictionary<Integer, byte[]> getEotByKey() {
        return this.eotByKey;
    }

    public final boolean isEmbeddable() {
        return this.embeddable;
    }

    public final String getCss(int fontRef) {
        // An unknown reference yields an empty string rather than null. The presence check is made
        // against the TrueType map.
        return this.trueTypeByKey.containsKey(fontRef) ? this.cssByKey.get_Item(fontRef) : "";
    }

    final void copyFrom(EmbeddedFont embeddedFont) {
        // Copies only the other font's CSS map into this one; its TrueType and EOT data are not
        // copied.
        Iterator iterator = embeddedFont.cssByKey.iterator();

        try {
            while (iterator.hasNext()) {
                KeyValuePair<Integer, String> kvp = (KeyValuePair) iterator.next();
                ((IGenericDictionary) this.cssByKey).addItem(kvp.getKey(), kvp.getValue());
            }
        } finally {
            if (TypeHelper.implementsInterface(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }

        }

    }
}
