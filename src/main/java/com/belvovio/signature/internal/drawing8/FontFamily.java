/*
 * Represents a named font family, resolved through a font holder's lookup into an array of AWT
 * fonts indexed by style. Construction follows font aliases until a lookup succeeds and then takes
 * the family name from the first font found. Ascent, descent, em size and line height come from
 * the holder's per-style match when one exists; otherwise they come from AWT font metrics. Matches
 * and metrics are cached per style in instance maps. The static generic serif, sans-serif and
 * monospace families are handed out as clones.
 */
package com.belvovio.signature.internal.drawing8;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.compat.ms.System.StringHelper;
import com.belvovio.signature.internal.compat.internal.globalization.CultureInfo;
import com.belvovio.signature.internal.compat.internal.fontstyles.FontStyleHelper;
import com.belvovio.signature.internal.c.a.s.internal.fonts4.DefaultFontHolder;
import com.belvovio.signature.internal.c.a.s.internal.fonts4.FontHolderBase;
import com.belvovio.signature.internal.fonts7.FontMatch;
import com.belvovio.signature.internal.fonts7.RecordSet;
import com.belvovio.signature.internal.c.a.s.internal.font.FontAliases;
import com.belvovio.signature.internal.c.a.s.internal.font.FontResolver;
import com.belvovio.signature.internal.c.a.s.internal.font.FontUtil;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.awt.Container;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.font.TextAttribute;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class FontFamily implements Cloneable
{
    public FontFamily(String name, FontHolderBase fixture)
    {
    	init(name,fixture);
    }

    public FontFamily(String name)
    {
    	this(name,null);
    }
    private static final DefaultFontHolder defaultFontHolder = new DefaultFontHolder();

    /**
     * Used only as a source of FontMetrics for derived fonts.
     */
    private static final Container container = new Container();

    private String familyName;
    private boolean logical;
    private Font[] fonts;
    private FontHolderBase fontHolder;
    private Map<Integer, FontMetrics> metricsCache = new HashMap<Integer, FontMetrics>();
    private Map<Integer, FontMatch> matchCache = new HashMap<Integer, FontMatch>();

    public static FontFamily[] getFamilies()
    {
    	return defaultFontHolder.getFonts();
    }

    
    /**
     * Resolves the three generic families through FontResolver indices 0 (serif), 1 (sans-serif)
     * and 2 (monospace), which the getters below reuse.
     */
    static
    {
    	Object tag1 = null;
    	Object tag2 = null;
    	Object tag3 = null;
    	FontFamily f2 = FontResolver.getGenericFamily(2);
    	FontFamily f1 = FontResolver.getGenericFamily(1);
    	FontFamily f0 = FontResolver.getGenericFamily(0);
    	genericMonospace = f2;
    	genericSansSerif = f1;
    	genericSerif = f0;
    }
    
    private static FontFamily genericMonospace;
    private static FontFamily genericSansSerif;
    private static FontFamily genericSerif;
    
    /**
     * Re-resolves the family if it is still null, then returns a clone so that callers do not
     * share the cached instance.
     */
    public static FontFamily getGenericMonospace() {
    	if (genericMonospace == null) {
    		genericMonospace = FontResolver.getGenericFamily(2);
    	}
    	
    	return (FontFamily)genericMonospace.copyObject();
    }

    public static FontFamily getGenericSansSerif() {
    	if (genericSansSerif == null) {
    		genericSansSerif = FontResolver.getGenericFamily(1);
    	}
    	
    	return (FontFamily)genericSansSerif.copyObject();
    }

    public static FontFamily getGenericSerif() {
    	if (genericSerif == null) {
    		genericSerif = FontResolver.getGenericFamily(0);
    	}
    	
    	return (FontFamily)genericSerif.copyObject();
    }

    public void release()
    {
    }

    public String getName()
    {
        return familyName;
    }

    
    public boolean equals(Object obj)
    {
        if (obj == this)
            return true;
        if (!(obj instanceof FontFamily))
            return false;
        return StringHelper.compare(getName(), ((FontFamily)obj).getName(), true) == 0;
    }

  
    
    /**
     * Lowercasing keeps names that differ only in letter case on the same hash.
     */
    public int hashCode()
    {
        return getName().toLowerCase().hashCode();
    }

    /**
     * Converts the language id to a Locale through CultureInfo and asks the first font for its
     * localized family name; any exception falls back to the stored name.
     */
    public String getLocalizedName(int language)
    {
        try
        {
        	Locale locale = CultureInfo.toLocale(new CultureInfo(language));
        	return fonts[0].getFamily(locale);
        }
        catch (Exception exception)
        {
            return getName();
        }
    }

   
    
    
    public String toString()
    {
        return StringHelper.format("[{0}: Name={1}]", new Object[] { getClass().getName(), getName() });
    }

    /**
     * A null holder selects the font manager from FontUtil, or the shared default holder when that
     * gives nothing.
     */
    private void init(String familyName, FontHolderBase config)
    {
        if (familyName == null)
            throw new ArgumentNullException("name");

        if (config == null)
            fontHolder = TypeHelper.valueOrDefault(FontUtil.getFontManager(),defaultFontHolder);
        else
            fontHolder = config;

        Font[] select = null;
        String tryFamilyName = familyName;
        // follow the alias chain until fonts are found or the alias no longer changes
        while ((select = fontHolder.getHandle().findFonts(tryFamilyName)) == null) 
        {
        	String res = FontAliases.resolveAlias(tryFamilyName);
        	if (tryFamilyName.equals(res))
        		break;
        	tryFamilyName = res;
        }
        
        // The lookup still failed after the last alias, so the error names that alias rather than
        // the requested name.
        if (select == null)
        	throw new ArgumentException(StringHelper.format("FontFamily '{0}' not found", new Object[] {tryFamilyName}), tryFamilyName);

        if (select[0] == null)
        	throw new ArgumentException(StringHelper.format("FontFamily '{0}' not supported", new Object[] {tryFamilyName}), tryFamilyName);
        
        this.fonts = select;
        // The stored name is the first font's real family, so it can differ from the name passed
        // in.
        this.familyName = this.fonts[0].getFamily();
        String ff = this.familyName.toLowerCase();

        // These are the Java logical font names; isSupported checks them only for a usable font.
        logical = "sansserif".equals(ff)
        	|| "serif".equals(ff)
        	|| "monospaced".equals(ff)
        	|| "dialog".equals(ff)
        	|| "dialoginput".equals(ff);
    }
    
    /**
     * Derives the font at twice the em size and caches the metrics per style. With no match the em
     * size is 2048, so the font is sized at 4096 and the fallback getters halve the result back:
     * an ascent of 3800 becomes 1900.
     */
    private FontMetrics getMetrics(int style)
    {
        FontMetrics fm = metricsCache.get(style);
        if (fm == null)
        {
        	Font awtFont = selectFont(style);
            Map attrs = FontStyleHelper.applyStyleFlags(awtFont.getAttributes(), style, true);
        	attrs.put(TextAttribute.SIZE, (float)(getEmSize(style) << 1));
        	awtFont = awtFont.deriveFont(attrs);
        	fm = container.getFontMetrics(awtFont);
        	metricsCache.put(style, fm);
        }
        
        return fm;
    } 
    public FontMatch getMatch(int style) 
    {
    	FontMatch fm = matchCache.get(style);
        if (fm == null)
        {
        	fm = fontHolder.getHandle().findMatch(getName(),style);
        	matchCache.put(style, fm);
        }
        
        return fm;
    }
    
    private RecordSet getRecords()
	{
		return fontHolder.getHandle().findRecords(getName());
    }
    
    public int getAscent(int style)
    {
        FontMatch match = getMatch(style);
        return (match == null) ? fallbackAscent(style) : match.getAscent();
    }

    public int fallbackAscent(int style)
    {
    	return getMetrics(style).getAscent() >> 1;  
    }

    public int getDescent(int style)
    {
        FontMatch match = getMatch(style);
        return (match == null) ? fallbackDescent(style) : match.getDescent();
    }

    private int fallbackDescent(int style)
    {
    	return getMetrics(style).getDescent() >> 1;  
    }

    public int getEmSize(int style)
    {
        FontMatch match = getMatch(style);
        return (match == null) ? defaultEmSize(style) : match.getEmSize();
    }

    private int defaultEmSize(int style)
    {
        return 2048;
    }

    public int getLineHeight(int style)
    {
        FontMatch match = getMatch(style);
        return (match == null) ? fallbackLineHeight(style) : match.getLineHeight();
    }

    private int fallbackLineHeight(int style)
    {
    	return getMetrics(style).getHeight() >> 1;  
    }

    /**
     * A matched style is supported. With no match, a family without records falls back to hasFont,
     * and records whose flags are 0 count as supported; any other case returns false.
     */
    public boolean isSupported(int style)
    {
    	if (logical)
    		return hasFont(style);
    	
        boolean matched = getMatch(style) != null;
        if (!matched)
        {
			RecordSet records = getRecords();
        	if (records == null || records.getCount() == 0)
        		return hasFont(style);

        	if (records.getFlags() == 0)
        		return true;
        }
         
        return matched;
    }

    public boolean hasFont(int style)
    {
    	return selectFont(style) != null;
    }
    
    /**
     * Style 5 masks to 1, and a null slot at that index falls back to fonts[0], which init checked
     * is not null.
     */
    Font selectFont(int style)
    {
    	// the low two bits of the style pick the font; falls back to the first one

    	int ss = style & 0x3;
    	Font font = fonts[ss];
        if (font == null)
        	font = fonts[0];

        return font;
    }
    
    /**
     * Object.clone makes a shallow copy, so the clone shares the font array and both cache maps.
     */
    protected Object copyObject()
    {
    	try
		{
			return this.clone();
		}
		catch (CloneNotSupportedException cnse)
		{
			throw new IllegalStateException(cnse);
		}
    }
}
