/*
 * Captures a level, a destination and a title color read from a property list. `fromReader` reads
 * keys 279, 278 and 280 and builds the item through `create`, which passes the constructor a copy
 * of the title. The constructor then copies that into its own title instance. Equality, the cached
 * hash and `toString` all use these three values.
 */
package com.belvovio.signature.internal.borders;

import com.belvovio.signature.internal.c.a.s.internal.drawing4.FoPropertyList;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.compat.port.core.internal.helpers.ObjectHelper;
import com.belvovio.signature.internal.c.a.s.internal.context.RenderSettings;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.compat.port.core.internal.units.LengthUnit;

public class OutlineItem
{

    private final int level;
    private final LengthUnit destination;
    
    private int cachedHash = -1;
    /**
     * The initializer block runs before the constructor body, so `title` already has an instance
     * for `copyTo` to fill.
     */
    private final ColorValue title;{ title = new ColorValue(); }

    private OutlineItem(int level, LengthUnit destination, ColorValue title)
    {
        this.level = level;
        this.destination = destination;
        title.copyTo(this.title);
    }

    public static OutlineItem fromReader(FoPropertyList properties)
    {
        // `getFoNode` is used without a null check, so the property list must belong to a node.
        // That node's render settings resolve the title color.
        RenderSettings settings = properties.getFoNode().getRenderSettings();
        return create(properties.getByKey(279).getKind(),
            properties.getByKey(278).asLengthUnit(),
            properties.getByKey(280).getColor(settings).copy());
    }

    private static OutlineItem create(int level, LengthUnit destination, ColorValue title)
    {
    	 return new OutlineItem(level, destination, title.copy());
    }

    public final int getLevel() { return level; }

    public final ColorValue getTitle() { return title; }

    public final int getPageNumber()
    {
        // Levels 95 and 57 report page 0 without reading the destination; every other level asks
        // the destination for its int value.
        if ((level == 95) || (level == 57))
            return 0;

        return destination.getIntValue();
    }

    @Override
    public String toString()
    {
        // Builds text of the form "Outline {level, title, destination}", with title and
        // destination written through their own append overloads.
        TextBuilder2 result = new TextBuilder2("Outline");
        result.append(" {");
        result.appendNumber(level);
        result.append(", ");
        result.append(title.copy());
        result.append(", ");
        result.append(destination);
        result.append("}");
        return result.toString();
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj) return true;
        OutlineItem other = TypeHelper.asType(obj, OutlineItem.class);

        if (other == null) return false;
        return ObjectHelper.areEqual(title.copy(), other.title.copy()) &&
            level == other.level &&
            ObjectHelper.areEqual(destination, other.destination);
    }

    @Override
    public int hashCode()
    {
        // An empty title and a null destination each count as 0. For example, level 0 with both
        // gives 37*(37*(37*17)) = 861101, and that value is kept until the object is discarded.
        if (cachedHash == -1)
            cachedHash = 37 * (37 * (37 * 17 + (title.isEmpty() ? 0 : title.hashCode())) + level) + (destination == null ? 0 : destination.hashCode());
        return cachedHash;
    }
}
