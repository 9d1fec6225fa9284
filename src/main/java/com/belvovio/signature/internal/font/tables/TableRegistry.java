/*
 * Hands out five predefined lookup tables through one shared registry created when the class
 * loads. Each getter builds its table on the first call and returns the cached instance
 * afterwards, so a table never asked for is never built.
 */
package com.belvovio.signature.internal.font.tables;

import com.belvovio.signature.internal.core.modules.lib.engine.charsets.AltCharset;
import com.belvovio.signature.internal.core.modules.lib.engine.charsets.ExtraCharset;
import com.belvovio.signature.internal.core.modules.lib.engine.charsets.MainCharset;
import com.belvovio.signature.internal.core.modules.lib.engine.encodings.AuxEncoding;
import com.belvovio.signature.internal.core.modules.lib.engine.encodings.FallbackEncoding;

public class TableRegistry {

    /**
     * Created eagerly, so getInstance never returns null.
     */
    private static TableRegistry instance = new TableRegistry();
    private MainCharset mainTable;
    private AltCharset altTable;
    private ExtraCharset extraTable;
    private AuxEncoding auxTable;
    private FallbackEncoding fallbackTable;

    public static TableRegistry getInstance() {
        return instance;
    }
    
    /**
     * GlyphIndexDecoder uses this table for charset offset 1 and the alt and extra tables for
     * offsets 2 and 0; CmapDecoder uses the aux and fallback tables for encoding offsets 1 and 0.
     */
    public final MainCharset getMainTable() {
        if (mainTable == null) {
            mainTable = new MainCharset();
        }

        return mainTable;
    }

    
    public final AltCharset getAltTable() {
        if (altTable == null) {
            altTable = new AltCharset();
        }

        return altTable;
    }

    
    public final ExtraCharset getExtraTable() {
        if (extraTable == null) {
            extraTable = new ExtraCharset();
        }

        return extraTable;
    }

    
    public final AuxEncoding getAuxTable() {
        if (auxTable == null) {
            auxTable = new AuxEncoding();
        }

        return auxTable;
    }

    
    public final FallbackEncoding getFallbackTable() {
        if (fallbackTable == null) {
            fallbackTable = new FallbackEncoding();
        }

        return fallbackTable;
    }
}
