/*
 * Reads ValueItem records from a DataReader and gives list access typed to them. read takes a kind
 * number, then a value, then a number that sets flagged when it equals 4. get routes through
 * getItem, so an element that isn't a ValueItem throws ClassCastException.
 */
package com.belvovio.signature.internal.shapes4;

import java.util.ArrayList;

class ValueList extends ArrayList
{
    static ValueItem read(final DataReader dr) throws Exception {
        final ValueItem item = new ValueItem();
        item.setKind(dr.readNumber());
        item.setValue(dr.readValue());
        item.flagged = (dr.readNumber() == 4);
        return item;
    }
    
    public ValueItem getItem(final int index) {
        return (ValueItem)super.get(index);
    }
    
    @Override
    public Object get(final int index) {
        return this.getItem(index);
    }
}
