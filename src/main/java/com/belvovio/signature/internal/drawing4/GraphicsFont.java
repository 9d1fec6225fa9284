/*
 * Wraps a java.awt.Font together with a family object, a size in a GraphicsUnit2 unit, a charset
 * byte, a vertical flag and an optional hint. The public constructors all end in initialize, which
 * checks the size, unit and style, converts the size to pixels for the Font's SIZE attribute and
 * derives the Font from the family's font for that style. wrap and fromDescriptor work the other
 * way: they build a Font first, then the private constructor reads the family and size back from
 * it. Style bits, heights and equality are all read from the wrapped Font, and after release
 * getFont throws, so every method that reads the Font fails.
 */
package com.belvovio.signature.internal.drawing4;

import com.belvovio.signature.internal.arrayutil.DeepCloneable;
import com.belvovio.signature.internal.arrayutil.EnumBase;
import com.belvovio.signature.internal.core.shared.base.internal.arrayutil.ErrorText;
import com.belvovio.signature.internal.arrayutil.FormatInfoMarker;
import com.belvovio.signature.internal.arrayutil.Releasable;
import com.belvovio.signature.internal.core.shared.base.internal.metafile.records.FontDescriptor;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.core.shared.base.internal.settings.RuntimeSettings;
import com.belvovio.signature.internal.core.shared.base.internal.geometry2.FontStyleHelper;
import com.belvovio.signature.internal.drawing.geometry2.GraphicsHelper;
import com.belvovio.signature.internal.core.shared.base.internal.fonts3.FontUtils;
import com.belvovio.signature.internal.tasks.Enabled;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GraphicsEnvironment;
import java.awt.font.TextAttribute;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Map;

@FormatInfoMarker
public final class GraphicsFont
    implements Releasable, DeepCloneable, Cloneable
{
    /**
     * Unit in which size is expressed. It stays at the point default unless initialize, the
     * style-copy constructor or deriveWithSize sets it.
     */
    private int units = GraphicsUnit2.point;
    private final Font2 family;
    private String name = null;
    /**
     * In the value of units, while the wrapped Font carries its size in pixels, as set by
     * initialize and by the private constructor. The two numbers therefore differ unless units is
     * pixel.
     */
    private float size = 0.0f;
    private Font font;
    private byte charset = 1;
    private boolean vertical = false;
    private String hint;
    /**
     * Set by release; once true, getFont throws ArgumentException2.
     */
    private boolean disposed = false;

    /**
     * Looks the family up by the Font's family name and treats the Font's size as pixels,
     * converting it to points at the default DPI, so units keeps its point default. For example,
     * with a default DPI of 96 a 16-pixel Font gives size 12.
     */
    private GraphicsFont(Font font)
    {
        this.font = font;
        this.family = FontUtils.lookupFamily(font.getFamily());
        this.size = (float) GraphicsHelper.convertValueAtDefaultDpi( GraphicsUnit2.pixel, GraphicsUnit2.point,
                font.getSize2D());
        this.name = this.font.getName();
    }

    /**
     * Copies units, family, charset, name, the vertical flag and size from the source. Only the
     * Font is rebuilt, by passing the source Font's attribute map and the new style through
     * FontStyleHelper.applyStyleFlags.
     */
    public GraphicsFont(GraphicsFont font, int style)
    {
        Font clonedFont = font.getFont();
        Map clonedAttrs = clonedFont.getAttributes();
        clonedFont = clonedFont.deriveFont(FontStyleHelper.applyStyleFlags(clonedAttrs, style, true));

        this.font = clonedFont;
        this.units = font.units;
        this.family = font.family;
        this.charset = font.charset;
        this.name = font.getName();
        this.vertical = font.isVertical();
        this.size = font.size;
    }

    public GraphicsFont(Font2 family, float emSize)
    {
        this(family, emSize, 0, GraphicsUnit2.point, (byte)1, false);
    }
    
    /**
     * The String constructors mark the font vertical when the family name starts with '@' (see
     * isHintFamily); the Font2 constructors pass false.
     */
    public GraphicsFont(String family, float emSize)
    {
        this(family, emSize, 0, GraphicsUnit2.point, (byte)1, isHintFamily(family));
    }

    public static GraphicsFont create(Font2 family, float emSize, int style)
    {
    	return new GraphicsFont(family, emSize, style, GraphicsUnit2.point, (byte)1, false);
    }
    
    public GraphicsFont(Font2 family, float emSize, int style)
    {
        this(family, emSize, style, GraphicsUnit2.point, (byte)1, false);
    }
    
    public static GraphicsFont create(String family, float emSize, int style)
    {
    	return new GraphicsFont(family, emSize, style, GraphicsUnit2.point, (byte)1, isHintFamily(family));
    }
    
    public GraphicsFont(String family, float emSize, int style)
    {
        this(family, emSize, style, GraphicsUnit2.point, (byte)1, isHintFamily(family));
    }

    public GraphicsFont(Font2 family, float emSize, int style, int unit)
    {
        this(family, emSize, style, unit, (byte)1, false);
    }

    public GraphicsFont(String family, float emSize, int style, int unit)
    {
        this(family, emSize, style, unit, (byte)1, isHintFamily(family));
    }

    public GraphicsFont(Font2 family, float emSize, int style, int unit, byte charSet)
    {
        this(family, emSize, style, unit, charSet, false);
    }

    public GraphicsFont(String family, float emSize, int style, int unit, byte charSet)
    {
        this(family, emSize, style, unit, charSet, isHintFamily(family));
    }

    /**
     * Rejects a null family before initialize, which in turn throws on a bad size, on the display
     * unit or on a style the family lacks.
     */
    public GraphicsFont(Font2 family, float emSize, int style, int unit, byte charSet, boolean vertical)
    {
        if (family == null)
            throw new ArgumentNullException2("family");
        this.family = (Font2) family;
        initialize((Font2)this.family, emSize, style, unit, charSet, vertical, false);
    }

    /**
     * The family is resolved by name through FontUtils.lookupFamily; a null result is rejected by
     * the constructor this delegates to.
     */
    public GraphicsFont(String family, float emSize, int style, int unit, byte charSet, boolean vertical)
    {
        this(FontUtils.lookupFamily(family), emSize, style, unit, charSet, vertical);
    }

    /**
     * Stores the hint only after the two-argument constructor has built the Font, so the hint has
     * no effect on the Font itself.
     */
    GraphicsFont(String family, float emSize, String hint)
    {
        this( family, emSize);
        this.hint  = hint;
    }

    public boolean isBold3()
    {
        return this.getFont().isBold();
    }

    public Font2 getFamily()
    {
        return this.family;
    }

    public byte getCharset()
    {
        return this.charset;
    }

    public boolean isVertical()
    {
        return this.vertical;
    }

    /**
     * Rounds getDefaultHeight up, e.g. 15.2 becomes 16.
     */
    public int getIntegerHeight()
    {
        return (int) Math.ceil( this.getDefaultHeight());
    }

    @Enabled(enabled=false)
    public boolean hasHint()
    {
        return !ErrorText.isNullOrEmpty(hint);
    }

    public boolean isItalic3()
    {
        return getFont().isItalic();
    }

    public String getName()
    {
        return name;
    }

    public String getFontName()
    {
        return name;
    }

    public float getSize()
    {
        return size;
    }

    /**
     * Returns size directly when units is already points; otherwise converts from units to points
     * at the default DPI.
     */
    public float getSizeInPoints()
    {
        if (this.units == GraphicsUnit2.point)
            return this.getSize();
        return (float) GraphicsHelper.convertValueAtDefaultDpi(
                this.getUnits(), 
                GraphicsUnit2.point, 
                this.getSize()
            );
    }

    /**
     * Compares the STRIKETHROUGH attribute by reference with STRIKETHROUGH_ON. Any exception,
     * including getFont failing after release, is reported as not struck through.
     */
    public boolean isStrikethrough()
    {
    	try{ 
    		Object aux = getFont().getAttributes().get(TextAttribute.STRIKETHROUGH);
    		if (aux == TextAttribute.STRIKETHROUGH_ON){
    			return true;
    		} else { 
    			return false;
    		}
    	}
    	catch ( Exception exc) { 
    	}
    	return false;
    }

    /**
     * Builds the bit mask 1 bold, 2 italic, 4 underline, 8 strikethrough; e.g. a bold, underlined
     * font gives 1|4 = 5. getEmScale and toString use it, and deriveWithAttributes passes it to
     * the style-copy constructor.
     */
    public int getStyle()
    {
        int style = 0;
        if (isBold3())
            style |= 1;
        if (isItalic3())
            style |= 2;
        if (isUnderline())
            style |= 4;
        if (isStrikethrough())
            style |= 8;
        return style;
    }

    @Enabled(enabled=false)
    public String getHint()
    {
        return hint;
    }

    /**
     * Any exception while reading the attribute, including getFont failing after release or a
     * non-Integer value, is swallowed and reported as no underline.
     */
    public boolean isUnderline()
    {
    	
    	try
    	{ 
    		Integer aux = (Integer) getFont().getAttributes().get(TextAttribute.UNDERLINE);
    		if (aux == TextAttribute.UNDERLINE_ON)
    			return true;
    		else
    			return false;
    		
    	}
    	catch ( Exception exc) { 
    	}
    	
    	return false;
    	
    }

    public int getUnits()
    {
        return units;
    }

    @Override
    public Object deepClone()
    {
        // Object.clone makes a field-by-field copy, so the copy shares the same Font and family
        // references.
        return this.cloneObject();
    }

    @Override
    public void release()
    {
        // After this, isBold3, isItalic3, getStyle, equals, hashCode and the height methods throw
        // through getFont. getName and getSize still return their stored values.
        this.font = null;
        this.disposed = true;
    }

    @Override
    public boolean equals(Object obj)
    {
        // Equality and hashCode rest only on the wrapped Font, so units, charset, vertical and
        // hint play no part.
        GraphicsFont sf = obj instanceof GraphicsFont ? (GraphicsFont)obj : null;

    	return sf != null && this.getFont().equals(sf.getFont());
    }

    @Override
    public int hashCode()
    {
        return this.getFont().hashCode();
    }

    public float getDefaultHeight()
    {
        return this.toPixels(GraphicsHelper.getDefaultDpiY() );
    }

    public float measureHeight(RenderContext2 renderer)
    {
        if (renderer == null)
            throw new ArgumentNullException2("graphics");
        // Uses the renderer's getMiterLimit value as the dots-per-inch factor and its getLineJoin
        // value as that factor's unit. The factor is converted from pixel to that unit at the
        // default DPI unless the unit is display or pixel, or this font's units are world or
        // pixel.
        float lineHeight = renderer.getMiterLimit();
        int logicalUnit = renderer.getLineJoin();
        if (logicalUnit!= GraphicsUnit2.display && (logicalUnit != 2 && this.units != GraphicsUnit2.world && this.units != GraphicsUnit2.pixel))
            lineHeight = (float) GraphicsHelper.convertValueAtDefaultDpi( GraphicsUnit2.pixel, renderer.getLineJoin(), (renderer.getMiterLimit()));
        return this.toPixels(lineHeight);
    }

    public float toPixels(float heightAtDpi)
    {
        // Computes em scale × size in inches × dots per inch. For example, 36 points is 0.5 inch,
        // which at 96 DPI with an em scale of 1 gives 48.
        return (float) (this.getEmScale() * GraphicsHelper.convertValueAtDefaultDpi( this.units, GraphicsUnit2.inch, size) * heightAtDpi);
    }

    /**
     * Builds an AWT attribute map from a metafile font record and wraps the resulting Font. A
     * non-empty familyName is used as it is; otherwise the high nibble of familyFlags picks a
     * generic family name, and any other nibble gives an empty name.
     */
    public static GraphicsFont fromDescriptor(FontDescriptor fontDesc)
    {
        float angleMinRadians = fontDesc.angleMin/10.0f;
        float angleDiff = (fontDesc.angleMax-fontDesc.angleMin)/10.0f;

        Map attributes = new HashMap();
        byte charset = fontDesc.charset;

        String family = fontDesc.familyName;
        if (!"".equals(family))
        {
        	attributes.put(TextAttribute.FAMILY, family);
        }
        else
        {
            switch (fontDesc.familyFlags & 0xf0)
            {
                case 0x00: family = ""; break;
                case 0x10: family = "serif"; break;
                case 0x20: family = "sansserif"; break;
                case 0x30: family = "monospaced"; break;
                case 0x40: family = "script"; break;
                case 0x50: family = "decorative"; break;
                default:
                    family = "";
                    break;
            }
            attributes.put(TextAttribute.FAMILY, family);
        }

        // A positive emHeight is divided by 1.2 and a negative one is negated, so 24 gives 20 and
        // -12 gives 12. Zero leaves SIZE unset and also skips the width step below.
        Object sizeTest = null;
        if (fontDesc.emHeight > 0)
            sizeTest = (float)fontDesc.emHeight/1.2f;
        else if (fontDesc.emHeight < 0)
        {
            sizeTest = (float)-fontDesc.emHeight;
        }

        if (sizeTest != null)
        {
        	attributes.put(TextAttribute.SIZE, sizeTest);
        }

        // Weight 0 leaves WEIGHT unset. Other values are grouped by hundreds, e.g. 400 gives
        // WEIGHT_REGULAR and 700 gives WEIGHT_BOLD; negative values and values of 1000 or more
        // fall to WEIGHT_EXTRABOLD.
        if (fontDesc.weight != 0)
        {
            if (fontDesc.weight >= 0 && fontDesc.weight < 300)
                attributes.put(TextAttribute.WEIGHT, TextAttribute.WEIGHT_EXTRA_LIGHT);
            else if (fontDesc.weight >= 300 && fontDesc.weight < 400)
                attributes.put(TextAttribute.WEIGHT, TextAttribute.WEIGHT_DEMILIGHT);
            else if (fontDesc.weight >= 400 && fontDesc.weight < 500)
                attributes.put(TextAttribute.WEIGHT, TextAttribute.WEIGHT_REGULAR);
            else if (fontDesc.weight >= 500 && fontDesc.weight < 600)
                attributes.put(TextAttribute.WEIGHT, TextAttribute.WEIGHT_SEMIBOLD);
            else if (fontDesc.weight >= 600 && fontDesc.weight < 700)
                attributes.put(TextAttribute.WEIGHT, TextAttribute.WEIGHT_MEDIUM);
            else if (fontDesc.weight >= 700 && fontDesc.weight < 800)
                attributes.put(TextAttribute.WEIGHT, TextAttribute.WEIGHT_BOLD);
            else if (fontDesc.weight >= 800 && fontDesc.weight < 900)
                attributes.put(TextAttribute.WEIGHT, TextAttribute.WEIGHT_BOLD);
            else if (fontDesc.weight >= 900 && fontDesc.weight < 1000)
                attributes.put(TextAttribute.WEIGHT, TextAttribute.WEIGHT_HEAVY);
            else
                attributes.put(TextAttribute.WEIGHT, TextAttribute.WEIGHT_EXTRABOLD);
        }

        // Any non-zero italic byte selects POSTURE_OBLIQUE, whereas underline and strikeout switch
        // on only for exactly 1.
        if (fontDesc.italic != 0)
            attributes.put(TextAttribute.POSTURE, TextAttribute.POSTURE_OBLIQUE);
        else
            attributes.put(TextAttribute.POSTURE, TextAttribute.POSTURE_REGULAR);

        if (fontDesc.underline == 1)
            attributes.put(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON);

        if (fontDesc.strikeout == 1)
            attributes.put(TextAttribute.STRIKETHROUGH, TextAttribute.STRIKETHROUGH_ON);

        attributes.put(TextAttribute.KERNING, TextAttribute.KERNING_ON);

        Font font = new Font(attributes);
        // The Font's advance widths for its first 256 characters are measured on a 1×1 image and
        // averaged, and WIDTH is set to width divided by that average; e.g. width 6 over an
        // average of 12 gives 0.5. The Font is then rebuilt with WIDTH added.
        if (fontDesc.width != 0 && sizeTest != null)
        {
        	BufferedImage img = new BufferedImage(1, 1,
  			      BufferedImage.TYPE_INT_ARGB_PRE);
        	
            Graphics g2 = img.getGraphics();
          
            FontMetrics fontMetrics = g2.getFontMetrics(font);
            
            int[] widths = fontMetrics.getWidths();
            
              
            float avg = 0;
            for (int i=0; i<widths.length; i++)
            {
                avg += (float)widths[i];
            }
            avg /= widths.length;

            attributes.put(TextAttribute.WIDTH, new Float(fontDesc.width/avg));

            font = new Font(attributes);
        }

        Font pdfFont = null;
        // angleMax minus angleMin, divided by 10, is used as degrees, so 900 and 0 give a
        // 90-degree rotation. A difference of 0.05 or less keeps the unrotated Font.
        if (Math.abs(angleDiff) > 0.05)
        {
            pdfFont = font.deriveFont(AffineTransform.getRotateInstance(Math.toRadians(angleDiff)));
        }
        else
            pdfFont = font;
        return GraphicsFont.wrap(pdfFont);
    }

    @Override
    public String toString()
    {
        return "[Font: Name=" + getName()  + ", Size=" + getSize() + ", Style=" + getStyle() + ", Units=" + getUnits() + "]";
    }

    /**
     * CloneNotSupportedException is rethrown as IllegalStateException; it cannot arise here
     * because the class implements Cloneable.
     */
    protected Object cloneObject()
    {
        try{
            return super.clone();
        }
        catch(CloneNotSupportedException cle){
            throw new IllegalStateException(cle);
        }
    }

    public Font getFont()
    {
        if (this.disposed)
            throw new ArgumentException2("Parameter is invalid");
        return this.font;
    }

    /**
     * Starts from a style copy of a shallow clone, so units, size, name, family and charset come
     * from the source. The Font is then replaced by the source Font derived with the given
     * attributes, and size and name are not updated from them.
     */
    public static GraphicsFont deriveWithAttributes(GraphicsFont source, Map attributes)
    {
        Font srcFont = unwrapFont(source);
        GraphicsFont result = new GraphicsFont((GraphicsFont)source.deepClone(), source.getStyle());
        result.font = srcFont.deriveFont(attributes);
        return result;
    }

    /**
     * Sets size and units on a shallow clone and resizes the Font to emSize exactly as given,
     * without the unit-to-pixel conversion that initialize applies.
     */
    public static GraphicsFont deriveWithSize(GraphicsFont source, float emSize, int unit)
    {
        GraphicsFont result = (GraphicsFont)source.deepClone();
        result.size = emSize;
        result.units = unit;
        result.font = source.font.deriveFont(emSize);
        return result;
    }

    /**
     * All checks run before any field is set, and the style check is skipped when
     * RuntimeSettings.ignoreStyleSupport is true. Regular posture and weight go in first so
     * applyStyleFlags can override them. The size is converted to pixels unless units is pixel: 12
     * points at 96 DPI become a SIZE of 16, while size keeps 12.
     */
    private void initialize(Font2 family, float emSize, int style, int unit, byte charSet, boolean vertical, boolean hasHint)
    {
        if (Float.isNaN(emSize) || Float.isInfinite(emSize) || (emSize <= 0.0))
            throw new ArgumentException2("Parameter 'emSize' is invalid");
        if (unit == GraphicsUnit2.display)
            throw new ArgumentException2("Parameter 'unit' cannot be Graphics.Display");
        if(!family.isGlyphDefined(style) && !RuntimeSettings.ignoreStyleSupport)
            throw new ArgumentException2("Font '" + family.getName8() + "' does not support style '" + EnumBase.getName(ScanRegion.class, style)
            + "'");
        
        this.units = unit;
        this.charset = charSet;
        this.vertical = vertical;

        Map attributes = new HashMap();
        attributes.put(TextAttribute.POSTURE, TextAttribute.POSTURE_REGULAR);
        attributes.put(TextAttribute.WEIGHT, TextAttribute.WEIGHT_REGULAR);

        size = emSize;
        double size1 = size;
        if (units != GraphicsUnit2.pixel)
            size1 = GraphicsHelper.convertValueAtDefaultDpi(units, GraphicsUnit2.pixel, size);
        attributes.put(TextAttribute.SIZE, new Float(size1));

        attributes = FontStyleHelper.applyStyleFlags(attributes, style, false);

        Font font = family.getStyleFont(style);
        font = font.deriveFont( (Map) attributes);
        this.font = font;
        this.name = font.getName();
    }

    /**
     * True only for a non-null, non-empty name whose first character is '@'; the String
     * constructors pass this result as the vertical flag.
     */
    private static boolean isHintFamily(String family)
    {
        return family!= null && family.length()>0 && family.charAt(0)=='@'; 
    }

    /**
     * Ratio of the family's getUnitsPerEm to getEmUnits for the current style; toPixels multiplies
     * by it.
     */
    private float getEmScale()
    {
        return (float)((double)getFamily().getUnitsPerEm(getStyle())/getFamily().getEmUnits(getStyle()));
    }

    /**
     * Uses the same bit layout as getStyle but reads straight from a Font's attribute map. Bold
     * means a WEIGHT at or above WEIGHT_BOLD, and a missing attribute leaves its bit clear.
     */
    private static int computeStyleFlags(Font font)
    {
        int flags = 0;
        Map attributes = font.getAttributes();

    	Float aux = (Float)(attributes.get(TextAttribute.WEIGHT));
    	if(  aux != null && aux >= TextAttribute.WEIGHT_BOLD )
        {
            flags |= 1;
        }

    	aux = (Float)(attributes.get(TextAttribute.POSTURE));
    	if( aux != null && aux == TextAttribute.POSTURE_OBLIQUE )
        {
        	flags |= 2;
        }

    	Integer int_aux = (Integer)(attributes.get(TextAttribute.UNDERLINE));
    	if( int_aux != null && int_aux == TextAttribute.UNDERLINE_ON )
        {
        	flags |= 4;
        }
    	Boolean _bool_aux = (Boolean)(attributes.get(TextAttribute.STRIKETHROUGH));
    	if( _bool_aux != null && _bool_aux == TextAttribute.STRIKETHROUGH_ON )
        {
            flags |= 8;
        }
        return flags;
    }
    
    /**
     * A null wrapper gives null; otherwise this goes through getFont and so throws after release.
     */
    public static Font unwrapFont(GraphicsFont f)
    {
        if (f == null)
            return null;
        return f.getFont();
    }
    
    /**
     * Null gives null. Otherwise the Font is registered with the local GraphicsEnvironment before
     * wrapping, and registerFont's boolean result is not checked.
     */
    public static GraphicsFont wrap(Font font)
    {
        if (font == null)
        {
            return null;
        }
        GraphicsEnvironment env = GraphicsEnvironment.getLocalGraphicsEnvironment();
        env.registerFont(font);
        
        return new GraphicsFont(font);
    }
}
