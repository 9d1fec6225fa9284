/*
 * Maps integer keys to weakly held objects, so a handle can be turned back into its object without
 * keeping that object alive. Every public method takes the shared lock, and the private helpers
 * are called only from inside it. Dead references are purged on lookup, and in batches once the
 * map grows past 100 entries.
 */
package com.belvovio.signature.internal.c.a.pd.internal.handle;

import java.lang.ref.WeakReference;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

class HandleRegistry {
    private static final HashMap<Integer, WeakReference<Object>> entries = new HashMap<Integer, WeakReference<Object>>();
    private static final Object lock = new Object();
    private static int nextId = 0;
    private static BigInteger addCount = BigInteger.ZERO;
    private static long lastCleanup = 0;

    private static boolean needsCleanup(){
        // A batch purge runs only when more than 100 entries exist and more than 100 ms have
        // passed since the last one, which bounds how often the full scan happens.
        return entries.size() > 100 && ((System.currentTimeMillis() - lastCleanup) > 100);
    }

    private static void cleanup(){
        java.util.ArrayList<Integer> toRemove = new java.util.ArrayList<Integer>();
        for(Map.Entry<Integer, WeakReference<Object>> pair: entries.entrySet()){
            if(null == pair.getValue().get()){
                toRemove.add(pair.getKey());
            }
        }
        // Keys are collected first and removed afterwards, because removing from the HashMap while
        // iterating its entrySet would throw ConcurrentModificationException.
        for(int key: toRemove){
            entries.remove(key);
        }
        lastCleanup = System.currentTimeMillis();
    }

    private static Integer registerRef(WeakReference<Object> reference){
        Integer key;
        synchronized (lock){
            if(needsCleanup()){
                cleanup();
            }
            // Skips keys that are still held, which matters once the counter has wrapped around.
            do{
                key = nextKey();
            }while(entries.containsKey(key));
            entries.put(key, reference);
            // Counts every registration ever made; removals never decrease it.
            addCount = addCount.add(BigInteger.ONE);
        }
        return key;
    }

    private static int nextKey(){
        // Keys run 1, 2, and so on up to Integer.MAX_VALUE, then wrap to 0, so they are never
        // negative.
        if(Integer.MAX_VALUE == nextId){
            nextId = 0;
        }else{
            nextId += 1;
        }
        return nextId;
    }

    public static int register(Object data) {
        if (null == data) {
            throw new com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2("data");
        }
        WeakReference<Object> reference = new WeakReference<Object>(data);
        return registerRef(reference);
    }

    public static Object get(int key) {
        synchronized (lock) {
            WeakReference<Object> reference = entries.get(key);
            if (null == reference) {
                return null;
            }

            Object res = reference.get();
            if (null == res) {
                // A collected referent frees its key at once instead of waiting for the next batch
                // purge.
                entries.remove(key);
            }

            return res;
        }
    }

    public static BigInteger getAddCount(){
        synchronized (lock){
            return addCount;
        }
    }

    public static int size(){
        synchronized (lock){
            if(needsCleanup()){
                cleanup();
            }
            return entries.size();
        }
    }

    public static void remove(Integer key) {
        synchronized (lock) {
            entries.remove(key);
        }
    }
}
