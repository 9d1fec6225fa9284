/*
 * A type 1 font whose glyphs come from its FontProgram. A glyph is found by name or index in the
 * program's options, and its charstring is run by a TypedPropertyHandler whose Type1Interpreter
 * draws into a new ShapeObject. The path source and the charstring decoder are created lazily,
 * each under its own lock. Every glyph run uses one shared segment stack and holds its lock, so
 * only one glyph is interpreted at a time per font.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.TypeHelper;

public class Type1Font extends Font2 {
    private FontProgram charMap;
    private CharacterMapping charStringDecoder;
    private FontMetrics2 pathSource;
    private FontDescriptor descriptor;
    private ByteSegmentStack segmentStack;
    private List<Double> lengths;
    private Object syncRootA = new Object();
    private Object syncRootB = new Object();
    private Object charStringDecoderLock = new Object();
    private Object pathSourceLock = new Object();

    public Type1Font(FontDescriptor descriptor) {
        this.charMap = new FontProgram();
        this.segmentStack = new ByteSegmentStack();
        this.descriptor = descriptor;
        this.lengths = new List<Double>();
    }

    public FontProgram getCharMap() {
        return this.charMap;
    }

    @Override
    public int getFontType() {
        return 1;
    }

    public final List<Double> getLengths() {
        return this.lengths;
    }

    @Override
    public String getFontName() {
        return getCharMap().getName();
    }

    @Override
    public TableCollection getPathSource() {
        // The recheck inside the lock stops two threads that both saw null from each building a
        // FontMetrics2.
        if (this.pathSource == null) {
            synchronized (this.pathSourceLock) {
                if (this.pathSource == null) {
                    this.pathSource = new FontMetrics2(this);
                }
            }
        }
        return this.pathSource;
    }

    @Override
    public GlyphMap getCharStringDecoder() {
        if (this.charStringDecoder == null) {
            synchronized (this.charStringDecoderLock) {
                if (this.charStringDecoder == null) {
                    this.charStringDecoder = new CharacterMapping(this);
                }
            }
        }
        return this.charStringDecoder;
    }

    public ShapeObject getGlyphByName(String glyphName) {
        ShapeObject glyph = null;
        // Returns null when the name is absent from glyphIndexByName.
        if (getCharMap().getOptions().glyphIndexByName.containsKey(glyphName)) {
            glyph = getGlyphByIndex(TypeHelper.unbox(getCharMap().getOptions().glyphIndexByName.get_Item(glyphName), int.class).intValue());
        }
        return glyph;
    }

    public final ShapeObject getGlyphByIndex(int glyphId) {
        // An index outside glyphEntries raises ArrayIndexOutOfBoundsException before any
        // interpretation starts.
        GlyphEntry glyphEntry = getCharMap().getOptions().glyphEntries[glyphId];
        ShapeObject shapeObject = new ShapeObject();
        TypedPropertyHandler charMachine = new TypedPropertyHandler(getCharMap().getMatrix().getA());
        charMachine.setInterpreter(new Type1Interpreter(charMachine, this, shapeObject));
        synchronized (this.segmentStack) {
            try {
                // The pop in finally restores the stack's depth even when run throws, so a failed
                // glyph leaves no stale charstring for the next call.
                this.segmentStack.push(glyphEntry.getCharString());
                charMachine.run(this.segmentStack);
            } finally {
                this.segmentStack.pop();
            }
        }
        return shapeObject;
    }

    @Override
    public ShapeObject getGlyphById(Token glyphId) {
        // A GlyphName token is tried before a GlyphId, and any other token type raises
        // ProcessingException.
        GlyphName glyphName = TypeHelper.tryCast(glyphId, GlyphName.class);
        if (glyphName != null) {
            return getGlyphByName(glyphName.getName());
        }
        GlyphId glyphIndex = TypeHelper.tryCast(glyphId, GlyphId.class);
        if (glyphIndex != null) {
            return getGlyphByIndex(glyphIndex.getGlyphId());
        }
        throw new ProcessingException("Integer Glyph ID is not supported for this font type.");
    }

    @Override
    public FontDescriptor getFontSource() {
        return this.descriptor;
    }

    @Override
    public FontRendererContext getFontProgram() {
        // MetricFont instances are refused with FontException; every other instance gets a new
        // GlyphRunRenderer on each call.
        if (TypeHelper.isInstanceOf(this, MetricFont.class)) {
            throw new FontException("Requested font type subsetting is not supported.");
        }
        return new GlyphRunRenderer(this);
    }
}
