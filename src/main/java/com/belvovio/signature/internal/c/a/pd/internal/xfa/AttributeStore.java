/*
 * Holds formatting values in a dictionary keyed by small integers, filled either from a font style
 * or by copying another store. Readers use get, getOrDefault or the typed getX methods. The getX
 * methods write into the first slot of a caller's array and leave it untouched when the key is
 * absent, so callers pre-fill that slot with their default.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList2;

class AttributeStore
{
    /**
     * Non-null once either constructor has run, since both assign it before returning in every
     * branch.
     */
    private Dictionary2<Integer,PropertyValue> attributes;

    void put(int index, PropertyValue value)
    {
        attributes.set_Item(index, value);
    }

    boolean containsIndex(int index)
    {
        return attributes.containsKey(index);
    }

    /**
     * tryGetValue fills the one-element array as an out parameter; the default is returned only
     * when the key is missing, so a key present with a null value returns null.
     */
    public PropertyValue getOrDefault(int index, PropertyValue def)
    {
        PropertyValue[] value = new PropertyValue[]{null};
        boolean result = attributes.tryGetValue(index, value);
        PropertyValue res = value[0];
        return result ? res : def;
    }

    PropertyValue get(int index)
    {
        return attributes.get_Item(index);
    }

    int size()
    {
        return attributes.size();
    }

    /**
     * A missing key is reported by throwing ArgumentException3 rather than being ignored.
     */
    void remove(int index)
    {
        if (containsIndex(index))
            attributes.removeItemByKey(index);
        else
            throw new ArgumentException3("Please report exception.");
    }

    GenericList2<Integer> getKeys()
    {
        return attributes.getKeys();
    }

    /**
     * Example: if key 5 is absent and the caller passes {"x"}, value[0] is still "x" on return; if
     * it is present, it is replaced by the stored value's string form.
     */
    void getString(int index, String[] value)
    {
        if (attributes.containsKey(index))
            value[0] = PropertyValue.getStringValue(attributes.get_Item(index));
    }

    void getFloat(int index, float[] value)
    {
        if (attributes.containsKey(index))
            value[0] = PropertyValue.getFloatValue(attributes.get_Item(index));
    }

    void getInt(int index, int[] value)
    {
        if (attributes.containsKey(index))
            value[0] = PropertyValue.getIntValue(attributes.get_Item(index));
    }

    void getBoolean(int index, boolean[] value)
    {
        if (attributes.containsKey(index))
            value[0] = PropertyValue.getBoolValue(attributes.get_Item(index));
    }

    void getAlignment(int index, FormValueMapper.Alignment[] value)
    {
        if (attributes.containsKey(index))
            value[0] = PropertyValue.getObjectValue(attributes.get_Item(index));
    }

    void getVerticalAlign(int index, FormValueMapper.VerticalAlign[] value)
    {
        if (attributes.containsKey(index))
            value[0] = PropertyValue.getSizeValue(attributes.get_Item(index));
    }

    /**
     * A null style yields an empty store; otherwise key 27 is added only when the style has a fill
     * child that itself has a color child.
     */
    AttributeStore(FontStyle2 style)
    {
        attributes = new Dictionary2<>();
        if (style == null)
            return;
        // Font attributes are stored under fixed numeric keys
        put(0,PropertyValue.of(style.getTypeface()));
        put(1,PropertyValue.of(style.getSize()));
        put(2,PropertyValue.of(style.getPosture()));
        put(22,PropertyValue.of(style.getUnderline()));
        put(23,PropertyValue.of(style.getLineThrough()));
        put(3,PropertyValue.of(style.getWeight()));
        FillElement fill = TypeConverter.castTo(style.getChildren().findByType(FillElement.elementName()), FillElement.class);
        if (fill != null)
        {
            ColorValue color = TypeConverter.castTo(fill.getChildren().findByType(ColorValue.getTagName6()), ColorValue.class);
            if (color != null)
                put(27,PropertyValue.of(color.parseColor()));
        }
    }

    /**
     * A null source gives an empty store; otherwise the new dictionary is constructed from the
     * source store's dictionary.
     */
    AttributeStore(AttributeStore store)
    {
        if (store != null)
            this.attributes = new Dictionary2<>(store.attributes);
        else
            this.attributes = new Dictionary2<>();
    }
}
