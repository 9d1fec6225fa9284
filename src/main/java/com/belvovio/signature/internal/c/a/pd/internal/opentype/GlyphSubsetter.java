/*
 * Selects the glyphs a font subset needs and gives them new consecutive ids. The constructor reads
 * cmap data, then picks one of two strategy sets. With no requested ids, lookups, counts and id
 * mapping pass straight through to the font and its cmap table. Otherwise it intersects the
 * request with the font's code points, collects those glyphs plus every component of composite
 * glyphs, renumbers them from 1 while keeping glyph 0, rewrites component references, and answers
 * later calls from idMap and glyphMap.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.ValueMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

//Extracts a subset of glyphs from the font, together with the components of composite glyphs, and re-indexes them.
class GlyphSubsetter {
    TrueTypeFontProgram font;
    /**
     * The outline program glyphs are read from: the font itself for TrueType outlines, otherwise
     * its CFF font.
     */
    FontProgram glyphs;
    /**
     * Maps a requested code point to its new glyph id; both maps are filled only when a non-empty
     * id collection was given.
     */
    ValueMap<Long, Long> idMap;
    ValueMap<Long, GraphicsElement> glyphMap;
    boolean compositeFlag;
    int maxPoints;
    int maxContours;

    /**
     * Cmap data used to list the font's code points and to turn a code point into an original
     * glyph index.
     */
    CmapSubtable locations;

    /**
     * Counts collected glyphs, including glyph 0, for a subset; otherwise returns the font's full
     * glyph count.
     */
    public int getGlyphCount() {
        return this.countSource.getCount();
    }

    public boolean hasComposite()
    {
        return this.compositeFlag;
    }

    public int getMaxPoints() {
        return this.maxPoints;
    }

    public int getMaxContours() {
        return this.maxContours;
    }

    private IdListSource idSource;
    private IdMapper idMapper;
    private GlyphResolver glyphResolver;
    private CountSource countSource;

    GlyphSubsetter(TrueTypeFontProgram font) {
        this(font, null);
    }

    GlyphSubsetter(TrueTypeFontProgram font, Collection<Integer> idCollection) {
        this.font = font;

        //querying the corresponding outline font
        if (this.font.getOutlineType() == FontFormat.TrueType) {
            this.glyphs = this.font;
        } else {
            this.glyphs = this.font.getCffFont();
        }

        //Scanning cmap for useful information
        CmapContext cc = this.font.getContext().getCmapContext();
        // TableFactory returns its extra results through one-element arrays, which are copied back
        // into the fields afterwards.
        boolean[] compositeFlag = {this.compositeFlag};
        int[] maxPoints = {this.maxPoints};
        int[] maxContours = {this.maxContours};

        this.locations = TableFactory.create(cc, compositeFlag, maxPoints, maxContours);
        this.compositeFlag = compositeFlag[0];
        this.maxPoints = maxPoints[0];
        this.maxContours = maxContours[0];

        // A null or empty collection means no subsetting, so the strategies below delegate
        // directly to the font and its cmap.
        if ((idCollection == null) || (idCollection.size() == 0)) {
            this.idSource = new IdListSource() {
                @Override
                public List<Long> getIds() {
                    return GlyphSubsetter.this.locations.getCharCodes();
                }
            };
            
            this.glyphResolver = new GlyphResolver() {
                @Override
                public GraphicsElement resolve(GlyphId id) {
                    return GlyphSubsetter.this.glyphs.getGlyph(id);
                }
            };

            this.idMapper = new IdMapper() {
                @Override
                public long mapId(long id)
                {
                    return GlyphSubsetter.this.locations.getGlyphIndex(id);
                }
            };
            this.countSource = new CountSource() {
                @Override
                public int getCount() {
                    return GlyphSubsetter.this.getFontGlyphCount();
                }
            };
        } else {
            idSource = new KeyListSource();
            this.glyphResolver = new TableGlyphResolver();
            this.idMapper = new TableIdMapper();
            this.countSource = new TableCountSource();
            // Both maps must exist before collectGlyphs runs, since it writes into them.
            this.idMap = new ValueMap<Long, Long>();
            this.glyphMap = new ValueMap<Long, GraphicsElement>();
            //building the subset from the requested ids that the font has
            this.collectGlyphs(intersectIds(locations.getCharCodes(), idCollection));
        }
    }

    public List<Long> getGlyphIds() {
        return this.idSource.getIds();
    }

    public GraphicsElement resolveGlyph(GlyphId id) {
        return this.glyphResolver.resolve(id);
    }

    public long mapId(long cid) {
        return this.idMapper.mapId(cid);
    }

    private void collectGlyphs(List<Long> slice) {
        // The local glyphMap shadows the field and holds glyphs by original index; localIdMap
        // turns an original index into its new id.
        ValueMap<Long, Long> localIdMap = new ValueMap<Long, Long>();
        ValueMap<Long, GraphicsElement> glyphMap = new ValueMap<Long, GraphicsElement>();
        for (long codePoint : slice) {
            long gid = this.locations.getGlyphIndex(codePoint);
            addGlyph(gid, glyphMap);
        }

        //adding glyph 0
        this.glyphMap.set_Item(0L, this.font.getGlyphByIndex(0L));

        //reassigning glyph ids sequentially
        long nextGid = 1;
        // New ids start at 1 and follow the order in which the map yields its keys; original index
        // 0 is skipped so it never gets a second id. For example, three collected glyphs besides
        // glyph 0 get ids 1, 2 and 3. A glyph whose state is not DEFAULT also has its pen set to
        // the new id.
        for (long glyphIndex : glyphMap.keys()) {
            if (glyphIndex == 0) {
                continue;
            }

            this.glyphMap.set_Item(nextGid, glyphMap.get_Item(glyphIndex));
            if (this.glyphMap.get_Item(nextGid).getState() != GraphicsElement.RenderState.DEFAULT) {
                this.glyphMap.get_Item(nextGid).getState().setPen(new LongObject(nextGid));
            }
            localIdMap.set_Item(glyphIndex, nextGid);
            ++nextGid;
        }

        //reassigning all components in composite glyphs
        for (GraphicsElement e : this.glyphMap.values()) {
            if (e instanceof CompositeGlyph) {
                remapComposite(TypeConverter.<CompositeGlyph>cast(e, CompositeGlyph.class), localIdMap);
            }
        }

        //finally, mapping the requested codes to the new glyph ids
        for (long codePoint : slice) {
            long gid = this.locations.getGlyphIndex(codePoint);
            this.idMap.set_Item(codePoint, localIdMap.get_Item(gid));
        }
    }

    private List<Long> intersectIds(List<Long> codePoints, Collection<Integer> newCodePoints) {
        List<Long> result = new ArrayList<Long>();
        //large requests are checked against a map instead of the list
        if (newCodePoints.size() > 500) {
            ValueMap<Long, Long> uniqueCodePoints = new ValueMap<Long, Long>();
            for (long codePoint : codePoints) {
                uniqueCodePoints.set_Item(codePoint, codePoint);
            }
            for (int newCodePoint : newCodePoints) {
                if (uniqueCodePoints.containsKey((long) newCodePoint) == true) {
                    result.add((long) newCodePoint);
                }
            }
        } else {
            for (int newCodePoint : newCodePoints) {
                if (codePoints.contains((long) newCodePoint) == true) {
                    result.add((long) newCodePoint);
                }
            }
        }
        return result;
    }

    private void addGlyph(long glyphIndex, ValueMap<Long, GraphicsElement> glyphMap) {
        // Stops at glyphs already collected, which prevents duplicate entries and repeated descent
        // into components shared by several composites.
        if (glyphMap.containsKey(glyphIndex)) {
            return;
        }

        LongObject pointerId = new LongObject(glyphIndex);
        GraphicsElement original = this.glyphs.getGlyph(pointerId);
        glyphMap.set_Item(glyphIndex, original);

        //recursively adding the components of composite glyphs
        if (original instanceof CompositeGlyph) {
            for (CompositeComponent component : TypeConverter.<CompositeGlyph>cast(original, CompositeGlyph.class).getComponents()) {
                // A component's original index is read from its glyph state's pen, which must be a
                // LongObject.
                addGlyph(((LongObject) component.getGlyph().getState().getPen()).getValue(), glyphMap);
            }
        }
    }

    private void remapComposite(CompositeGlyph parent, ValueMap<Long, Long> localIdMap) {
        for (CompositeComponent component : parent.getComponents()) {
            GraphicsElement element = component.getGlyph();
            // Every component index must already be in localIdMap, which holds because addGlyph
            // collected all components; the recursion covers composites nested inside components.
            long newPen = localIdMap.get_Item(((LongObject) element.getState().getPen()).getValue());
            element.getState().setPen(new LongObject(newPen));
            //remapping composites (if any)
            if (element instanceof CompositeGlyph) {
                remapComposite((CompositeGlyph) element, localIdMap);
            }
        }
    }

    private int getFontGlyphCount() {
        return font.getGlyphCount();
    }

    class TableCountSource implements CountSource {
        @Override
        public int getCount() {
            // Returns 0 while glyphMap is still null.
            return (GlyphSubsetter.this.glyphMap != null? GlyphSubsetter.this.glyphMap.size():0);
        }
    }
    
    interface GlyphResolver {
        GraphicsElement resolve(GlyphId id);
    }
    class TableGlyphResolver implements GlyphResolver {
        @Override
        public GraphicsElement resolve(GlyphId gid) {
            long key = ((LongObject)gid).getValue();
            // The id must be a LongObject; ids not in the subset resolve to null.
            return GlyphSubsetter.this.glyphMap.containsKey(key) ? GlyphSubsetter.this.glyphMap.get_Item(key) : null;
        }
    }
    
    interface IdMapper {
        long mapId(long cid);
    }
    
    class TableIdMapper implements IdMapper {
        @Override
        public long mapId(long cid) {
            // Code points outside the subset map to 0, the id of glyph 0.
            return GlyphSubsetter.this.idMap.containsKey(cid) ? GlyphSubsetter.this.idMap.get_Item(cid) : 0L;
        }
    }
    interface IdListSource {
        public List<Long> getIds();
    }
    class KeyListSource implements IdListSource {
        @Override
        public List<Long> getIds() {
            // Builds a fresh list on each call, holding the requested code points that the font
            // has.
            List<Long> ids = new ArrayList<Long>();
            for (long key : GlyphSubsetter.this.idMap.keys()) {
                ids.add(key);
            }
            return ids;
        }
    }
    
    interface CountSource {
        public int getCount();
        
    }
    
    
}
