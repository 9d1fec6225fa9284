package com.belvovio.signature.internal.c.a.b.internal.font;

import com.belvovio.signature.internal.c.a.b.internal.cmap.CmapFormat12;
import com.belvovio.signature.internal.c.a.b.internal.cmap.CmapFormat4;
import com.belvovio.signature.internal.c.a.b.internal.fontio.IndexMap;
import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.collections4.Hashtable2;

/**
 Maps characters to glyph indices of a font.
*/

public class GlyphMapper
{
	// region Members

	private final IndexMap charIndexMap = new IndexMap();
	private final IndexMap glyphIndexMap = new IndexMap();
	private final Font2 font;
	private boolean simpleMode;

	// endregion

	// region Constructor

	/**
	 Creates a new instance of the GlyphMapper class.
	 @param font The base font.
	 @param fullMap Indicates whether the glyph map is created in full.
	*/
	public GlyphMapper(Font2 font, boolean fullMap, boolean simpleMode)
	{
		this.font = font;
        this.simpleMode = simpleMode;
        
        if (font.isSimpleFont() == false && fullMap == false)
        {
            getGlyphIndex('\uffff');
        }
        else
        {
            buildCharMap();
        }
	}

    public GlyphMapper(Font2 font, boolean fullMap)
    {
        this(font, fullMap, false);
    }

	// endregion

	// region Public Methods

	/**
	 Gets the index of a glyph based on a specified character.
	 @param ch The character to get the index for.
	 @return The index of the glyph.
	*/
	public final int getGlyphIndex(char ch)
	{
        int index;
		Object cached = charIndexMap.get(ch);
		if (cached != null)
		{
			index = TypeHelper.castTo((cached), int.class);
		}
		else
		{
			Glyph glyph = font.getGlyphMap().getGlyphOrDefault(ch);
			//zero-width characters outside the combining diacritical marks
			//range are not supported
			if (glyph.getWidth() == 0 && (ch < 0x300 || ch > 0x36f))
			{
				return -1;
			}

			Object cachedGlyph = glyphIndexMap.get(glyph.getIndex());
			if (cachedGlyph != null)
			{
				index = TypeHelper.castTo((cachedGlyph), int.class);
				charIndexMap.put(ch, index);
			}
			else
			{
				index = glyphIndexMap.size();
				glyphIndexMap.put(glyph.getIndex(), index);
				charIndexMap.put(ch, index);
			}
		}
        return index;
	}

	/**
	 Renders the font.
	 @param output The stream to write to.
	 @param fontInfo Specifies whether the font info is written in addition to the font data.
	*/
	public final void render(AsyncStream output, boolean fontInfo)
	{
        renderWithFlags(output, fontInfo, false);
	}

	/**
	 Renders the font.
	 @param output The stream to write to.
	 @param fontInfo Specifies whether the font info is written in addition to the font data.
	 @param removeResources Specifies whether the font resources are removed.
	*/
    public final void renderWithFlags(AsyncStream output, boolean fontInfo, boolean removeResources)
    {
        FontFileLoader fontFileLoader = new FontFileLoader();
        if (font.isSimpleFont() && simpleMode)
        {
            fontFileLoader.renderSimple(font, output);
        }
        else
        {
            fontFileLoader.render(font, charIndexMap, glyphIndexMap, output, fontInfo, removeResources);
        }
    }

	/**
	 Creates a document-specific layout.
	 @return The created layout.
	*/
	public final Hashtable2 createLayout()
	{
		FontFileLoader fontFileLoader = new FontFileLoader();
		return fontFileLoader.createLayout(font, glyphIndexMap, font.getLayoutOptions());
	}

	// endregion

	// region Properties

	/**
	 Gets the associated IndexMap.
	*/
	public final IndexMap getCharCache()
	{
		return charIndexMap;
	}

	/**
	 Gets the associated Font.
	*/
	public final Font2 getFont()
	{
		return font;
	}

	// endregion

	// region Private Methods

	private void buildCharMap()
	{
		CmapFormat4 cmapTable = TypeHelper.tryCast(font.getTables().getCmapTable(), CmapFormat4.class);
		if (cmapTable != null)
		{
			int segLength = cmapTable.getGlyphCount();
			for (int j = 0; j < segLength; j++)
			{
				int start = cmapTable.getStartCodes()[j];
				int finish = cmapTable.getEndCodes()[j];
				for (int k = start; k <= finish; k++)
				{
                    char character = (char)k;
                    Glyph glyph = font.getGlyphMap().getGlyphOrDefault(character);
					charIndexMap.put(character, glyph.getIndex());
				}
			}
		}
		else
		{
            CmapFormat12 cmapTableType12 = TypeHelper.tryCast(font.getTables().getCmapTable(), CmapFormat12.class);
            if (cmapTableType12 != null)
            {
                for (char i = 0; i < '\uffff'; i++)
                {
                    int glyphIndex = cmapTableType12.getGlyphIndex(i);
                    charIndexMap.put(i, glyphIndex);
                }
            }
		}
	}

	// endregion
}
