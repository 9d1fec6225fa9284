/*
 * Wraps an ArrayList of strings and forwards indexing, search, counting, copying and enumeration
 * to it, casting elements back to String on get.
 */
package com.belvovio.signature.internal.platform.dotnet.runtime.private_.Collections.Specialized;

import com.belvovio.signature.internal.platform.dotnet.runtime.private_.Collections.ArrayList;
import com.belvovio.signature.internal.platform.dotnet.runtime.private_.Collections.ICollection;
import com.belvovio.signature.internal.platform.dotnet.runtime.private_.Collections.IEnumerable;
import com.belvovio.signature.internal.platform.dotnet.runtime.private_.Collections.IEnumerator;
import com.belvovio.signature.internal.platform.dotnet.runtime.private_.ms.System.Array;

public class StringCollection implements ICollection<String>, IEnumerable<String> {
    private ArrayList items;

    public StringCollection() {
        this.items = new ArrayList();
    }

    public String get(int index) {
        return (String) this.items.get(index);
    }

    @Override
    public int size() {
        return this.items.size();
    }

    public int indexOf(String value) {
        return this.items.indexOf(value);
    }

    public boolean contains(String value) {
        return this.items.contains(value);
    }

    @Override
    public Object getSyncRoot() {
        return this;
    }

    @Override
    public void copyTo(Array array, int index) {
        // An empty collection returns before delegating, so no argument checks run, even for a
        // null array or an out-of-range index.
        if (this.items.size() == 0) {
            return;
        }
        this.items.copyTo(array, index);
    }

    @Override
    public IEnumerator iterator() {
        // Hands out the backing list's enumerator directly, yielding strings in list order.
        return this.items.iterator();
    }
}
