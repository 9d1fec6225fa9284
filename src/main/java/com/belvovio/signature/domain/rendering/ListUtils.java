/*
 * Copies and compares the project's List type. cloneList returns null for null and a new empty
 * list for empty input. When clazz passes the ICloneable check, it copies each item with
 * deepClone; otherwise it takes a range copy of all items, whose elements stay shared with the
 * source. equalLists compares two lists element by element, in order.
 */
package com.belvovio.signature.domain.rendering;

import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.ms.System.ICloneable;
import com.belvovio.signature.internal.c.a.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;

import java.util.Iterator;

public class ListUtils {
    public static <T> List<T> cloneList(List<T> list, Class<T> clazz) {
        if (list == null) return null;
        
        if (list.size() == 0) return new List<T>();
        
        List<T> clone = new List<T>();
        
        if (Operators.is(Operators.typeOf(clazz), ICloneable.class)) {
	        Iterator<T> iterator = list.iterator();
	        try {
	            while (iterator.hasNext()) {
	                ICloneable item = (ICloneable)iterator.next();
	                Object itemCopy = item.deepClone();
	                clone.addItem((T)itemCopy);
	            }
	        } finally {
	            // Disposing in finally releases the iterator even if a deepClone call throws
	            // partway through.
	            if (Operators.is(iterator, IDisposable.class)) {
	                ((IDisposable) iterator).dispose();
	            }
	        }
        } else {
        	clone = list.getRange(0, list.size());
        }
        
        return clone;
    }

    public static <T> boolean equalLists(List<T> list1, List<T> list2) {
        // Two nulls count as equal and one null as unequal. Lists of different sizes differ
        // without any element being compared; otherwise each pair is compared with equals in index
        // order, stopping at the first mismatch.
        if (list1 == null && list2 == null) return true;
        if (list1 == null && list2 != null) return false;
        if (list1 != null && list2 == null) return false;
        if (list1.size() != list2.size()) return false;

        boolean result = true;
        for (int i=0;i<list1.size();i++) {
            result = list1.get_Item(i).equals(list2.get_Item(i));
            if (!result) return false;
        }

        return result;
    }
}
