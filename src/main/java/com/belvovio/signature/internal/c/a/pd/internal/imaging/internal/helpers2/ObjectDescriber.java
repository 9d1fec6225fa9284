package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers2;

import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.metadata.PropertyInfo;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.reflection.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.sequences.Enumerable;

/**
 * This class provides helper functions to describe the state of objects.
 */
public final class ObjectDescriber {
    /**
     * Shows field which is not a collection and not an array.
     *
     * @param objectInstance Instance of an object.
     * @return String which describes named field with value.
     */
    public static String describeFields(Object objectInstance) {
        // objectInstance must not be null, because its class is read.
        ObjectList fieldsList = new ObjectList();
        for (PropertyInfo field : TypeHelper.getType(objectInstance.getClass()).getProperties()) {
            // String properties are accepted explicitly before arrays and Enumerable types are
            // excluded.
            if (field.canRead() && (field.getPropertyType() == TypeHelper.getType(String.class) || (!field.getPropertyType().isArray() && !TypeHelper.getType(Enumerable.class).isAssignableFrom(field.getPropertyType())))) {
                fieldsList.addItem(StringUtils.format("{0}: {1}", new Object[]{field.getName(), field.getValue(objectInstance, new Object[0])}));
            }
        }

        // Produces output such as "[Name: a, Size: 3]". An object with no matching properties
        // gives "[]".
        return StringUtils.format("[{0}]", new Object[]{StringUtils.join(", ", (String[]) fieldsList.toArray(new String[0]))});
    }

    /**
     * Prevents a default instance of the <see cref="ObjectDescriber" /> class from being created.
     */
    private ObjectDescriber() {
    }
}
