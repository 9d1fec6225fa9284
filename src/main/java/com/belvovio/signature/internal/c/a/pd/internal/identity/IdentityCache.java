/*
 * IdentityCache is a process-wide table of Envelopes keyed by the hashCode of a document,
 * renderer, browsing-context or configuration object. One instance is created lazily through the
 * holder class. Writers go through put, which filters keys by type and replaces any existing entry
 * with the same hash. Readers look entries up either by object (get) or by raw integer (find).
 */
package com.belvovio.signature.internal.c.a.pd.internal.identity;

import com.belvovio.signature.internal.c.a.pd.internal.html.Configuration;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Document2;
import com.belvovio.signature.internal.html.rendering.RendererBase;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class IdentityCache {
    private static final Object LOCK = new Object();
    private Dictionary2<Integer, Envelope> table;

    /**
     * The JVM initialises this nested class only on the first getInstance call, and class
     * initialisation runs at most once.
     */
    private static class Holder {
        public static final IdentityCache instance = new IdentityCache();
    }

    private IdentityCache() {
        this.table = new Dictionary2<Integer, Envelope>();
    }

    public static IdentityCache getInstance() {
        return Holder.instance;
    }

    public boolean put(Envelope obj, Object key) {
        if (TypeConverter.isInstance(key, Document2.class)
                || TypeConverter.isInstance(key, RendererBase.class)
                || TypeConverter.isInstance(key, HtmlBrowsingContext.class)
                || TypeConverter.isInstance(key, Configuration.class)) {
            // Only the hash is kept, not the key itself. Two distinct keys with equal hashCode
            // share one slot, and the later put wins.
            int i = key.hashCode();
            // Writes are serialised on LOCK, so the contains-then-set/add pair happens as one
            // step.
            synchronized (LOCK) {
                if (table.containsKey(i)) {
                    table.set_Item(i, obj);
                } else {
                    table.addItem(i, obj);
                }
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Registers a kind 2 envelope whose data is an empty byte array. TokenReader.read never yields
     * a payload for it, because it needs kind 1 and Object-array data.
     */
    public boolean register(Object k) {
        int seed0 = 78077268, seed1 = 127116514, seed2 = 106380833;
        Envelope v = new Envelope();
        v.kind = TypeConverter.toObject(Integer.valueOf(2));
        v.data = new byte[0];
        v.checksum = v.hashCode() ^ seed0 ^ seed1 ^ seed2;
        return this.put(v, k);
    }

    /**
     * Integer keys are accepted because an Integer's hashCode is its value, so
     * get(Integer.valueOf(n)) behaves like find(n). Configuration and browsing-context keys are
     * not accepted here; use find with their hashCode.
     */
    public Envelope get(Object key) {
        if (TypeConverter.isInstance(key, Document2.class)
                || TypeConverter.isInstance(key, RendererBase.class)
                || TypeConverter.isInstance(key, Integer.class)) {
            int i = key.hashCode();
            if (table.containsKey(i)) {
                return table.get_Item(i);
            }
        }
        return null;
    }

    /**
     * Looks up by a precomputed hash and returns null when absent.
     */
    public Envelope find(int key) {
        if (table.containsKey(key)) {
            return table.get_Item(key);
        }
        return null;
    }
}
