package com.belvovio.signature.internal.c.a.b.internal.font;

/** 
 Scales glyph outlines from the font's units per em to 1024 units per em.
*/
public class FontScaler 
{    
      private PathPoint currentSource;    
	private static final int UNITS_PER_EM = 1024;    
      private final GlyphPathBuilder scale;  
      
    public FontScaler(int unitsPerEm)
    {     
        scale = new GlyphPathBuilder((float) UNITS_PER_EM / unitsPerEm);        
    } 
	/** 
	 Gets the current scale operator.
	*/
	public final GlyphPathBuilder getScale()
	{
		return scale;
	}
	
    private PathPoint swapSource(PathPoint nextSource)
    {
        PathPoint previousSource = currentSource;
        if (nextSource != null)
        {
            currentSource = nextSource;
            currentSource.setActive(true);
        }
        return previousSource;
    }
}
