/*
 * Turns the value list of one property into a list of TransformEntry objects. It keeps only specs
 * that have an origin or an amount of magnitude at least 1, and maps each spec's alignment id to
 * an index. It returns null when the property is missing or empty, but an empty TabList when every
 * spec was skipped.
 */
package com.belvovio.signature.internal.c.a.pd.internal.font;

import com.belvovio.signature.internal.c.a.pd.internal.attributes.AttributeSet2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.SslException;

import java.util.Iterator;

public class TabList {
    private GenericList<TransformEntry> items;

    public GenericList<TransformEntry> getItems() {
        return items;
    }

    void setItems(GenericList<TransformEntry> value) {
        items = value;
    }

    private TabList(GenericList<TransformEntry> anItems) {
        setItems(anItems);
    }

    public static TabList fromProperties(AttributeSet2 attributes) {
        CssValue tabSetValue = attributes.getProperty(312);
        if((tabSetValue == null) || (tabSetValue.getValues() == null) || (tabSetValue.getValues().size() == 0))
            return null;

        GenericList<TransformEntry> anItems = new GenericList<TransformEntry>();

        Iterator tabSpecsEnum = tabSetValue.getValues().iterator();
        try {
            while (tabSpecsEnum.hasNext()) {
                TabSpec aTabSpec = (TabSpec)TypeConverter.tryCast((CssValue)tabSpecsEnum.next(), TabSpec.class);
                // Without an origin, an amount of -2 or 1.5 is kept but 0.5 is dropped. Values
                // that tryCast does not give back as a TabSpec are skipped.
                if ((aTabSpec != null) && ((aTabSpec.getOrigin() != null) || !(MathHelper.abs(aTabSpec.getAmount() - 0f) < 1)))
                {
                    int index = toIndex(aTabSpec.getAlignment());
                    anItems.addItem(new TransformEntry(index, aTabSpec.getOrigin(), aTabSpec.getAmount()));
                }
            }
        }
        finally {
            // Disposes the iterator when it supports it, even if a cast or toIndex throws partway
            // through the loop.
            if (TypeConverter.isInstance(tabSpecsEnum, Disposable.class))
                ((Disposable)tabSpecsEnum).dispose();
        }

        return new TabList(anItems);
    }

    private static int toIndex(int propertyId) {
        // Ids 315 to 323 map to 0 to 8 but not in order: 318 to 322 take 4 to 8, and 323 takes 3.
        // Any other alignment aborts the whole list with an exception.
        switch (propertyId) {
            case 315:
                return 0;
            case 316:
                return 1;
            case 317:
                return 2;
            case 318:
                return 4;
            case 319:
                return 5;
            case 320:
                return 6;
            case 321:
                return 7;
            case 322:
                return 8;
            case 323:
                return 3;
            default:
                throw new SslException("Invalid property id");
        }
    }
}
