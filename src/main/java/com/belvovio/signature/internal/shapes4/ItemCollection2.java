/*
 * Declares a collection of PoolEntry items that can be reached by position, key or name, with add,
 * remove, lookup-or-insert, a version counter, capacity and copying.
 */
package com.belvovio.signature.internal.shapes4;

interface ItemCollection2 {
    PoolEntry getItem(int index);

    String getKey(int index);

    void add(PoolEntry poolEntry);

    void remove(PoolEntry poolEntry);

    PoolEntry findByName(String name);

    PoolEntry getOrAdd(PoolEntry poolEntry);

    PoolEntry findByKey(String key);

    void removeItem(PoolEntry poolEntry);

    void removeAt(int index);

    int size();

    long getVersion();

    int getCapacity();

    boolean isEmpty();

    ItemCollection2 copyItems();
}
