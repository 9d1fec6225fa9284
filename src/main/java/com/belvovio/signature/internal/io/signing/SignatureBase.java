/*
 * Holds one parsed font, with its glyph sets, character map data and metrics, and turns glyph keys
 * into glyph outlines. lookupGlyph sends integer keys straight to getGlyphByIndex, and name keys
 * through findGlyphIndex, which maps a name to a string ID via StandardCharset and that ID to a
 * glyph index via its getKey. getGlyphByIndex picks a glyph set, locates the glyph's charstring
 * bytes in the char map and runs them through a HintAwareParser and Type2CharStringInterpreter
 * into a new GlyphLayout. The parser must have filled the char map and set the default glyph set
 * before any glyph is read.
 */
package com.belvovio.signature.internal.io.signing;

import com.belvovio.signature.internal.c.a.a.g.cff.HintAwareParser;
import com.belvovio.signature.internal.c.a.a.g.cff.Type2CharStringInterpreter;
import com.belvovio.signature.internal.imaging.codec.collections.ItemList;
import com.belvovio.signature.internal.core.common.impl.graphics.commands.ContentCommand;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.imaging.codec.engine.core.diagnostics.ErrorDetailException;
import com.belvovio.signature.internal.io.model.ContainerState;
import com.belvovio.signature.internal.io.model.ModelState;
import com.belvovio.signature.internal.rendering.CharMapping;
import com.belvovio.signature.internal.rendering.FontBase;
import com.belvovio.signature.internal.rendering.GlyphKey;
import com.belvovio.signature.internal.rendering.GlyphLayout;
import com.belvovio.signature.internal.rendering.GlyphRenderContext;
import com.belvovio.signature.internal.rendering.IntKey;
import com.belvovio.signature.internal.rendering.IntMap;
import com.belvovio.signature.internal.rendering.MetricsProvider;
import com.belvovio.signature.internal.rendering.NameKey;
import com.belvovio.signature.internal.engine.core.shared.graphics.bytes.ByteSource;

public class SignatureBase extends FontBase {
    private String name;
    private ContainerState defaultGlyphSet;
    /**
     * Optional per-glyph sets; when non-empty, getGlyphByIndex chooses among them through the
     * selector table in the char map.
     */
    private ContainerState[] glyphSets;
    private int flags;
    /**
     * Both helpers are created with this instance and keep a reference to it, so they read
     * whatever the parser later stores here.
     */
    private FontMetricsProvider metricsProvider = new FontMetricsProvider(this);
    private ModelState charMap = new ModelState();
    private StandardCharset nameLookup = new StandardCharset(this);
    private ContentCommand source;
    private ItemList cache;
    private Object loadLock = new Object();
    private Object cacheLock = new Object();

    SignatureBase(ContentCommand source) {
        this.source = source;
        this.flags = 0;
        this.cache = new ItemList();
    }

    public final ModelState getCharMap() {
        return this.charMap;
    }

    public final ContainerState[] getGlyphSets() {
        return this.glyphSets;
    }

    public final void setGlyphSets(ContainerState[] value) {
        this.glyphSets = value;
    }

    public final ContainerState getDefaultGlyphSet() {
        return this.defaultGlyphSet;
    }

    public final void setDefaultGlyphSet(ContainerState value) {
        this.defaultGlyphSet = value;
    }

    public final ItemList getCache() {
        return this.cache;
    }

    @Override
    public String getName() {
        return this.name;
    }

    /**
     * Reads a flag from the default glyph set's options, so it throws NullPointerException if
     * called before a default glyph set is set.
     */
    public final boolean isSymbolic() {
        return getDefaultGlyphSet().getOptions().ready;
    }

    /**
     * Counts entries in the char map's charstring buffer, the same buffer getGlyphByIndex reads
     * glyph bytes from.
     */
    public int getGlyphCount() {
        return getCharMap().getBufferE().count();
    }

    @Override
    public MetricsProvider getMetricsProvider() {
        return this.metricsProvider;
    }

    public CharMapping getNameLookup() {
        return this.nameLookup;
    }

    @Override
    public ContentCommand getDefinition() {
        return this.source;
    }

    public GlyphLayout lookupGlyph(GlyphKey glyphId, GlyphRenderContext context) {
        IntKey cid = TypeUtils.tryCast(glyphId, IntKey.class);
        if (cid != null) {
            return getGlyphByIndex(cid.getValue());
        }
        NameKey strid = TypeUtils.tryCast(glyphId, NameKey.class);
        if (strid != null) {
            return getGlyphByName(strid.getName());
        }
        // Keys that are neither IntKey nor NameKey are rejected.
        throw new ErrorDetailException("string name Glyph ID is not supported for this font type.");
    }

    public final GlyphLayout getGlyphByName(String name) {
        // -1 from findGlyphIndex means the name is unknown, and the caller gets null instead of an
        // exception.
        int glyphIndex = findGlyphIndex(name);
        if (glyphIndex != -1) {
            return getGlyphByIndex(glyphIndex);
        }
        return null;
    }

    final int findGlyphIndex(String name) {
        // getNameLookup returns the nameLookup field, which is created as a StandardCharset, so
        // this cast succeeds here.
        StandardCharset charset = TypeUtils.tryCast(getNameLookup(), StandardCharset.class);
        if (charset != null) {
            IntMap nameMap = charset.getNameMap();
            // The name's string ID is cast to char, keeping its low 16 bits, and passed to getKey,
            // which reads the charset table to give the glyph index.
            if (nameMap.hasKey(name)) {
                return ((IntKey) getNameLookup().getKey((char) nameMap.getValue(name))).getValue();
            }
        }
        return -1;
    }

    public final GlyphLayout getGlyphByIndex(int glyphIndex) {
        int[] offset = {0};
        int[] length = {0};
        ContainerState glyphSet = this.defaultGlyphSet;
        // CID-keyed fonts select a per-glyph set through the selector table.
        if (!(this.glyphSets == null || this.glyphSets.length == 0)) {
            // The selector byte is read as 0 to 255; a value past the end of glyphSets keeps the
            // default set, so selector 3 with two sets falls back to the default.
            int index = this.charMap.getStats().lookup(glyphIndex) & 0xff;
            if (index < this.glyphSets.length) {
                glyphSet = this.glyphSets[index];
            }
        }
        double svm = glyphSet.getLimits().scale;
        // Fills offset and length with the position of this glyph's charstring inside the buffer's
        // data.
        this.charMap.getBufferE().locate(glyphIndex, offset, length);
        // The parser's ordering option comes from the default glyph set even when another set was
        // selected; only the interpreter receives the selected set.
        HintAwareParser txt = new HintAwareParser(this.defaultGlyphSet.getOptions().order);
        GlyphLayout glyph = new GlyphLayout();
        Type2CharStringInterpreter cb = new Type2CharStringInterpreter(txt, this, glyphSet, glyph);
        // Parser and interpreter refer to each other, so this link must exist before any token is
        // processed.
        txt.setInterpreter(cb);
        // Seeds minX with the selected set's limits scale before the charstring runs.
        cb.getGlyph().setMinX(svm);
        txt.processToken(new ByteSource(this.charMap.getBufferE().data(), offset[0], length[0]));
        return glyph;
    }
}
