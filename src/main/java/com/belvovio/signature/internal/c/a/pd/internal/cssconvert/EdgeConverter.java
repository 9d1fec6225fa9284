/*
 * Computes an edge value for one side by folding the parent's inherited value with that side's
 * margin, padding and border through ValueCombiner, with the side picked from the type of property
 * 208. setMarginIds, setPaddingIds and setBorderIds must all run before resolveEdges or
 * convertSize, because both paths index the three id arrays. resolveEdges and convertSize fall
 * back to the superclass whenever the combined value is null. resolveCachedEdges skips the edge
 * sum: it converts the default value through the superclass against the parent context, stores the
 * result in cachedValue only while cacheable is false, and returns any stored value on later
 * calls.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssconvert;

import com.belvovio.signature.internal.c.a.pd.internal.css4.AbstractValueConverter;
import com.belvovio.signature.internal.c.a.pd.internal.resolvers.PropertyResolver;
import com.belvovio.signature.internal.c.a.pd.internal.delegating.ContentHandlerBase;
import com.belvovio.signature.internal.c.a.pd.internal.fontinfo.NumberValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.ids.PropertyException;
import com.belvovio.signature.internal.c.a.pd.internal.ids.ValueCombiner;
import com.belvovio.signature.internal.c.a.pd.internal.layout.length.Length2;
import com.belvovio.signature.internal.c.a.pd.internal.layout.length.Value;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException;

public class EdgeConverter extends AbstractValueConverter {
    /**
     * Four property ids, one per side, in the order selectSideIndex maps them; null until
     * setPaddingIds runs.
     */
    private int[] paddingIds;
    /**
     * Four border ids in the same side order; null until setBorderIds runs.
     */
    private int[] borderIds;
    /**
     * Four margin ids in the same side order; null until setMarginIds runs.
     */
    private int[] marginIds;

    public EdgeConverter(int i) {
        super(i);
    }

    /**
     * Accepts only a non-null array of exactly four ids, and stores that array itself rather than
     * a copy; anything else throws ArgumentException and keeps the previous array.
     */
    public void setMarginIds(int[] iArr) {
        if (iArr == null || iArr.length != 4) {
            throw new ArgumentException();
        }
        this.marginIds = iArr;
    }

    public void setPaddingIds(int[] iArr) {
        if (iArr == null || iArr.length != 4) {
            throw new ArgumentException();
        }
        this.paddingIds = iArr;
    }

    public void setBorderIds(int[] iArr) {
        if (iArr == null || iArr.length != 4) {
            throw new ArgumentException();
        }
        this.borderIds = iArr;
    }

    @Override
    public Value resolveEdges(int i, PropertyResolver propertyResolver, boolean z, boolean z2) {
        Value combineEdges = combineEdges(propertyResolver);
        if (combineEdges == null) {
            return super.resolveEdges(i, propertyResolver, z, z2);
        }
        return combineEdges;
    }

    @Override
    public Value resolveCachedEdges(PropertyResolver propertyResolver) {
        if (this.cachedValue != null) {
            return this.cachedValue;
        }
        // Calls super.convertSize directly, so the cached default never gets this class's edge
        // sum.
        Value convertSize = super.convertSize(propertyResolver, this.defaultValue, propertyResolver.getParentContext());
        if (!this.cacheable) {
            this.cachedValue = convertSize;
        }
        return convertSize;
    }

    @Override
    public Value convertSize(PropertyResolver propertyResolver, CSSValue cSSValue, ContentHandlerBase contentHandlerBase) {
        // Each call resolves property 208 again, and when its type matches no case all three
        // indices are -1.
        int selectSideIndex = selectSideIndex(this.paddingIds[0], this.paddingIds[1], this.paddingIds[2], this.paddingIds[3], propertyResolver);
        int selectSideIndex2 = selectSideIndex(this.borderIds[0], this.borderIds[1], this.borderIds[2], this.borderIds[3], propertyResolver);
        int selectSideIndex3 = selectSideIndex(this.marginIds[0], this.marginIds[1], this.marginIds[2], this.marginIds[3], propertyResolver);
        // Without the element's own margin on the selected side, the plain superclass conversion
        // runs, so padding or border alone never triggers the sum.
        if (propertyResolver.resolveOwn(selectSideIndex3) == null) {
            return super.convertSize(propertyResolver, cSSValue, contentHandlerBase);
        }
        if (propertyResolver.resolveOwn(selectSideIndex) == null && propertyResolver.resolveOwn(selectSideIndex2) == null && propertyResolver.resolveOwn(selectSideIndex3) == null) {
            return super.convertSize(propertyResolver, cSSValue, contentHandlerBase);
        }
        // The combine path ignores cSSValue and contentHandlerBase; they reach only the superclass
        // fallbacks.
        Value combineEdges = combineEdges(propertyResolver);
        if (combineEdges == null) {
            return super.convertSize(propertyResolver, cSSValue, contentHandlerBase);
        }
        return combineEdges;
    }

    private Value combineEdges(PropertyResolver propertyResolver) {
        NumberValue asNumber = lookupEdges(this.paddingIds, propertyResolver).asNumber();
        NumberValue asNumber2 = lookupEdges(this.borderIds, propertyResolver).asNumber();
        NumberValue asNumber3 = lookupEdges(this.marginIds, propertyResolver).asNumber();
        // Folds from Length2.ZERO in a fixed order: parent's inherited value, then margin, then
        // padding, then border.
        return (Value) ValueCombiner.combine(ValueCombiner.combine(ValueCombiner.combine(ValueCombiner.combine(Length2.ZERO, propertyResolver.resolveInherited(this.parent).asNumber()), asNumber3), asNumber), asNumber2);
    }

    private Value lookupEdges(int[] iArr, PropertyResolver propertyResolver) {
        return propertyResolver.resolveValue(selectSideIndex(iArr[0], iArr[1], iArr[2], iArr[3], propertyResolver));
    }

    // Picks one of four side ids by the type of property 208; -1 if none applies.
    public int selectSideIndex(int i, int i2, int i3, int i4, PropertyResolver propertyResolver) {
        // A PropertyException while resolving 208 gives -1, the same as an unmatched type, so
        // callers see no exception.
        try {
            switch (propertyResolver.resolveValue(208).getType()) {
                case 79:
                    return i;
                case 121:
                    return i2;
                case 140:
                    return i3;
                case 205:
                    return i4;
                default:
                    return -1;
            }
        } catch (PropertyException e) {
            return -1;
        }
    }
}
