/*
 * Builds the list of transforms for an element from the value resolved for property 242. Each
 * entry that is a ValueExpression carrying an operand, a value or a values array becomes an Item.
 * That Item's index is the TransformType constant mapped from the expression's property id; all
 * other entries are skipped.
 */
package com.belvovio.signature.internal.c.a.pd.internal.transform2;

import com.belvovio.signature.internal.c.a.pd.internal.resolvers.PropertyResolver;
import com.belvovio.signature.internal.c.a.pd.internal.layout.length.Value;
import com.belvovio.signature.internal.c.a.pd.internal.layout.length.ValueExpression;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.SslException;

import java.util.Iterator;

public class PropertyList {
    private GenericList<Item> items;

    private PropertyList(GenericList<Item> items) {
        this.setItems(items);
    }

    public static PropertyList create(PropertyResolver propertyResolver) {
        Value transformValue = propertyResolver.resolveValue(242);
        // Null is returned when the value or its items are null, or when the item count equals the
        // integer default from TypeConverter. A list whose entries are all skipped still yields an
        // empty PropertyList, not null.
        if (transformValue != null && transformValue.getItems() != null && transformValue.getItems().size() != ((Integer) com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter.defaultValue(Integer.TYPE)).intValue()) {
            GenericList genericList = new GenericList();
            Iterator it = transformValue.getItems().iterator();
            try {
                while (it.hasNext()) {
                    ValueExpression expression = com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter.as((Value) it.next(), ValueExpression.class);
                    // Entries without operand, values or a meaningful value carry no transform
                    if (expression == null || expression.getOperand() == null && MathHelper.abs(expression.getValue() - ((Float) com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter.defaultValue(Float.TYPE)).floatValue()) == 0.0f && expression.getValues() == null) {
                        continue;
                    }
                    genericList.addItem(new Item(mapPropertyId(expression.getType()), expression.getOperand(), expression.getValue(), expression.getValues()));
                }
            } finally {
                if (com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter.is(it, Disposable.class)) {
                    ((Disposable) it).dispose();
                }
            }
            return new PropertyList(genericList);
        }
        return null;
    }

    // Maps a transform property id to a TransformType constant
    private static int mapPropertyId(int i) {
        // The mapping is not in numeric order: 246 to 250 map to the skew and translate constants
        // 4 to 8, 251 maps to SCALE_Z (3), and 278 maps to MATRIX (9). Any other id throws, which
        // aborts create after its finally block disposes the iterator.
        switch (i) {
            case 243:
                return 0;
            case 244:
                return 1;
            case 245:
                return 2;
            case 246:
                return 4;
            case 247:
                return 5;
            case 248:
                return 6;
            case 249:
                return 7;
            case 250:
                return 8;
            case 251:
                return 3;
            case 278:
                return 9;
            default:
                throw new SslException("Invalid property id");
        }
    }

    public GenericList<Item> getItems() {
        return this.items;
    }

    private void setItems(GenericList<Item> genericList) {
        this.items = genericList;
    }
}
