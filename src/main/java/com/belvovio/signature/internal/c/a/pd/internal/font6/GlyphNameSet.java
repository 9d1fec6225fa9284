/*
 * Keeps a set of glyph names for a Type1Font and converts between that set and a single name
 * object made of slash-prefixed names. Names enter from a name object resolved through the font's
 * CMap, from glyph ids, from plain strings, or from a slash-separated string in the constructor.
 * Glyph ids contribute only when TypeConverter turns them into a GlyphName. The map stores each
 * name as both key and value, and only its keys are read. toEncoding writes the set back out,
 * while isSubsetOf and containsAllGlyphs compare it against other names.
 */
package com.belvovio.signature.internal.c.a.pd.internal.font6;

import com.belvovio.signature.internal.c.a.pd.internal.cos.NameObject;
import com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.GlyphId;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.GlyphName;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

import java.util.Iterator;

public class GlyphNameSet 
{
    private com.belvovio.signature.internal.c.a.pd.internal.collections7.ObjectMap<String, String> glyphNames;
    private Type1Font fontSource;

    public GlyphNameSet(Type1Font font)
    {
        this.glyphNames = new com.belvovio.signature.internal.c.a.pd.internal.collections7.ObjectMap<String, String>();
        this.fontSource = font;
    }

    public GlyphNameSet(Type1Font font, NameObject glyphNames2)
    {
        this.fontSource = font;
        this.setGlyphNames(glyphNames2);
    }

    /**
     * Returns false at the first resolved glyph name missing from this set; ids that do not
     * convert to a GlyphName are ignored, so an empty lookup result gives true.
     */
    public boolean containsAllGlyphs(NameObject encodingNames)
    {
		GlyphId[] ids = this.fontSource.getCMap().getGlyphs(encodingNames);
		for (GlyphId id : ids) 
		{
            GlyphName glyph = com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter.castTo(id, GlyphName.class);

            if (glyph != null && !this.glyphNames.containsKey(glyph.getName()))
            	return false;
		}
		return true;
    }

    public void registerGlyphs(NameObject glyphNames2)
    {
		GlyphId[] ids = this.fontSource.getCMap().getGlyphs(glyphNames2);
		for (GlyphId id : ids) 
		{
            GlyphName glyph = com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter.castTo(id, GlyphName.class);

			if (glyph != null && !this.glyphNames.containsKey(glyph.getName()))
            {
                this.glyphNames.addItem(glyph.getName(), glyph.getName());
            }
		}
        // Besides adding the missing names as collectGlyphNames does, this hands the set to the
        // font descriptor's registerGlyphSet once the loop ends.
        this.fontSource.getFontDescriptor().registerGlyphSet(this);
    }

    public void collectGlyphNames(NameObject encodingNames)
    {
		GlyphId[] glyphIds = this.fontSource.getCMap().getGlyphs(encodingNames);
		for (GlyphId glyphIde : glyphIds) {

            GlyphName glyphId = (GlyphName)com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter.castTo(glyphIde, GlyphName.class);

            if (glyphId != null && !this.glyphNames.containsKey(glyphId.getName()))
                this.glyphNames.addItem(glyphId.getName(), glyphId.getName());
		}
    }

    public void addGlyph(GlyphId glyphId)
    {
        this.fontSource.getCMap();
        GlyphName glyph = (GlyphName)com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter.castTo(glyphId, GlyphName.class);

        if (glyph != null)
        {
            if (!this.glyphNames.containsKey(glyph.getName()))
                this.glyphNames.addItem(glyph.getName(), glyph.getName());
        }
    }

    public NameObject toEncoding()
    {
    	StringBuilder str = new StringBuilder();

    	Iterator<String> iter = this.glyphNames.getKeys().iterator();
        while (iter.hasNext())
        {
        	String key = iter.next();
            // Each key becomes /name, so keys A and b give /A/b; any /.notdef piece is then
            // removed, so keys .notdef and a give /a.
            str.append(StringHelper.format("/{0}", new Object[]{key}));
        }
        return PdfObjectFactory.createName(StringHelper.replace(str.toString(), "/.notdef", StringHelper.EMPTY), this.fontSource);
    }

    /**
     * Returns true when every name of the given set, other than .notdef, is present in this set;
     * the check runs from the argument's names into this one.
     */
    public boolean isSubsetOf(GlyphNameSet glyphNames2)
    {
    	Iterator<String> iter = glyphNames2.glyphNames.getKeys().iterator();
        while (iter.hasNext())
        {
        	String name = iter.next();
            if (!".notdef".equals(name))
            {
                if (!this.glyphNames.containsKey(name))
                    return false;
            }
        }
        return true;
    }

	public final boolean containsGlyph(String glyphName)
	{
		return this.glyphNames.containsKey(glyphName);
	}

	public final void addGlyphs(GlyphId[] glyphs) 
	{
		for (GlyphId glyphId : glyphs) 
		{
            GlyphName glyph = (GlyphName)com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter.castTo(glyphId, GlyphName.class);
            // Unlike addGlyph, this makes no duplicate check before adding; ids that convert to null are skipped.
            if (glyph != null)
                this.glyphNames.addItem(glyph.getName(), glyph.getName());
		}
	}

	/**
	 * Names are added as given, with no check for duplicates or empty strings.
	 */
	public final void addGlyphNames(String[] glyphNames) 
	{
		for (String glyphName : glyphNames) {
			this.glyphNames.addItem(glyphName, glyphName);
		}
	}

	private void setGlyphNames(NameObject glyphNames)
	{
		// Splitting /A/B on '/' yields an empty first piece, then A and B; empty pieces and
		// repeats are skipped, so the stored set is A and B.
		String[] names = StringHelper.split(glyphNames.getName(), new char[]{'/'});
		this.glyphNames = new com.belvovio.signature.internal.c.a.pd.internal.collections7.ObjectMap<String, String>();
		for (String key : names) 
		{
			if (!StringHelper.equals(key, StringHelper.EMPTY) && !this.glyphNames.containsKey(key))
			{
				this.glyphNames.addItem(key, key);
			}
		}
	}
}
