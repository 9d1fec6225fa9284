/*
 * Builds outline entries from resolver properties and interns them through a static pool, so
 * create may return a previously pooled instance. Each item keeps a level, a destination and its
 * own title color object. Equality and hashing use all three, and the hash is cached after first
 * use.
 */
package com.belvovio.signature.internal.c.a.pd.internal.borders;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Color3;
import com.belvovio.signature.internal.c.a.pd.internal.fop.RenderingContext;
import com.belvovio.signature.internal.c.a.pd.internal.ids.InternPool;
import com.belvovio.signature.internal.c.a.pd.internal.fontinfo.FontSizeInfo;
import com.belvovio.signature.internal.c.a.pd.internal.resolvers.PropertyResolver;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.textutil.Equality;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class OutlineItem {
    private static InternPool internPool = new InternPool();
    /**
     * -1 marks the hash as not yet computed, so a real hash of -1 is recomputed on each call.
     */
    private int hashValue = -1;
    private int level;
    private Color3 title = new Color3();
    private FontSizeInfo destination;

    private OutlineItem(int level, FontSizeInfo destination, Color3 title) {
        this.level = level;
        this.destination = destination;
        // The argument is handed to copyTo with this item's own Color3 as the target, and the
        // argument reference itself is never stored.
        title.copyTo(this.title);
    }

    public static OutlineItem create(PropertyResolver owner) {
        RenderingContext context = owner.getContext().getServiceProvider();
        // Property 218 supplies the level through getType, 217 the destination, and 219 the title,
        // which is evaluated against the service provider from the owner's context.
        return intern(owner.resolveValue(218).getType(), owner.resolveValue(217).getNumber(),
                owner.resolveValue(219).evaluate(context).copy());
    }

    private static OutlineItem intern(int level, FontSizeInfo destination, Color3 title) {
        OutlineItem item = new OutlineItem(level, destination, title.copy());
        OutlineItem interned = (OutlineItem) internPool.intern(item);
        // Falls back to the freshly built item when the pool returns null.
        return interned != null ? interned : item;
    }

    public int getLevel() {
        return level;
    }

    public Color3 getTitle() {
        return title;
    }

    public FontSizeInfo getDestination() {
        return destination;
    }

    public int getPage() {
        // For levels 95 and 57 the page is 0 and destination is not read; every other level calls
        // destination.getPage, which throws NullPointerException when destination is null.
        return (level == 95 || level == 57) ? 0 : destination.getPage();
    }

    @Override
    public String toString() {
        TextBuilder2 buf = new TextBuilder2("Outline");
        buf.append(" {");
        buf.append(level);
        buf.append(", ");
        buf.append(title.copy());
        buf.append(", ");
        buf.append(destination);
        buf.append("}");
        return buf.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else {
            OutlineItem that = TypeConverter.cast(o, OutlineItem.class);
            if (that == null) {
                return false;
            } else {
                return Equality.objectsEqual(title.copy(), that.title.copy()) && level == that.level
                        && Equality.objectsEqual(destination, that.destination);
            }
        }
    }

    @Override
    public int hashCode() {
        if (hashValue == -1) {
            int result = 17;
            // An empty title contributes 0 whatever its hashCode is.
            result = 37 * result + (title.isEmpty() ? 0 : title.hashCode());
            result = 37 * result + level;
            result = 37 * result + (destination == null ? 0 : destination.hashCode());
            hashValue = result;
        }

        return hashValue;
    }
}
