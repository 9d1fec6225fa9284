package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.c.a.t.private_.ms.System.DateTime2;

import java.util.Date;

/**
 * Represents a collection of CustomProjectProperty objects.
 */
public final class CustomProjectPropertyCollection extends PropertyKeyedCollection<CustomProjectProperty> {

    @Override
    public boolean isReadOnly() {
        return false;
    }

    public final CustomProjectProperty add(String name, String value) {
        return createAndAdd(name, value);
    }

    public final CustomProjectProperty add(String name, boolean value) {
        return createAndAdd(name, value);
    }

    public final CustomProjectProperty add(String name, double value) {
        return createAndAdd(name, value);
    }

    public final CustomProjectProperty add(String name, Date value) {
        return addDateValue(name, DateTime2.fromDate(value));
    }

    final CustomProjectProperty addValue(String name, Object value) {
        return createAndAdd(name, value);
    }

    CustomProjectProperty addDateValue(String name, DateTime2 value) {
        return createAndAdd(name, value.copy());
    }

    private CustomProjectProperty createAndAdd(String name, Object value) {
        CustomProjectProperty property = new CustomProjectProperty(name, value);
        add(property);
        return property;
    }

    /**
     * Removes all the elements from the Project.CustomProperties collection.
     */
    @Override
    public final void clear() {
        checkNotReadOnly();
        clearItems();
    }

    /**
     * Removes a custom property from the Project.CustomProperties collection.
     *
     * @param name Name of the property to remove.
     * @return True if the property has been successfully removed.
     */
    public final boolean remove(String name) {
        checkNotReadOnly();
        return removeByName(name);
    }

}
