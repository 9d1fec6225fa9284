/*
 * Base of the XMP color structures. It keeps the color mode, swatch name and color type as entries
 * in the inherited fields map under the xmpG prefix, and toXml writes each entry as an element.
 * Subclasses pass a fixed mode to the constructor and append their channel elements after this
 * class's output.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xmpcolor;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.xmpkeys.ColorXmpKeys;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.encoding2.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.types.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.common.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.generic.KeyValuePair2;
import com.belvovio.signature.internal.c.a.pd.internal.structures.XmpStructure;

import java.util.Iterator;

public abstract class ColorBase extends XmpStructure
{
    private String swatchName;
    private int colorType;

    protected ColorBase(int colorMode)
    {
        super("xmpG", "http://ns.adobe.com/xap/1.0/g/");
        setColorMode(colorMode);
        // Seeds the swatch-name and type entries with the field defaults, null and 0, right after
        // the mode is stored.
        this.setField(ColorXmpKeys.SWATCH_NAME, swatchName);
        this.setField(ColorXmpKeys.TYPE, colorType);
    }

    public int getColorMode()
    {
        return (Integer)this.fields.get_Item(ColorXmpKeys.MODE);
    }

    /**
     * This setter is private and called only from the constructor, so the mode stays fixed for the
     * life of an instance.
     */
    private void setColorMode(int value)
    {
        this.fields.set_Item(ColorXmpKeys.MODE, value);
    }

    public String getSwatchName()
    {
        return swatchName;
    }

    public void setSwatchName(String value)
    {
        swatchName = value;
        // Each setter updates both the Java field and the map entry. toXml reads only the map, so
        // writing just the field would leave the output stale.
        this.setField(ColorXmpKeys.SWATCH_NAME, value);
    }

    public int getColorType()
    {
        return colorType;
    }

    public void setColorType(int value)
    {
        colorType = value;
        this.setField(ColorXmpKeys.TYPE, value);
    }

    @Override
    public String toXml()
    {
        TextBuilder2 sb = new TextBuilder2();
        // Elements come out in the map's iteration order, one <key>value</key> line per entry.
        Iterator it = this.fields.iterator();
        try
        {
            while (it.hasNext())
            {
                KeyValuePair2 pair = (KeyValuePair2) it.next();
                sb.appendFormat("<{0}>{1}</{0}>{2}", new Object[]{pair.getKey(), pair.getValue(), '\n'});
            }
        }
        finally
        {
            // the iterator may hold resources that must be released
            if (TypeHelper.isInstanceOf(it, Disposable.class))
            {
                ((Disposable)it).dispose();
            }
        }
        return sb.toString();
    }
}
