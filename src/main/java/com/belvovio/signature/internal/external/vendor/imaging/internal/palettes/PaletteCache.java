/*
 * Loads palette byte arrays from resources by name and keeps them in a map of weak references, so
 * repeat requests return the same array while it is still reachable and reload it once it has been
 * collected. Each public getter passes one fixed name to loadPalette. The first load starts a
 * daemon Timer that runs CacheCleaner every five minutes to drop entries whose arrays were
 * collected. Once the map is empty the cleaner cancels the timer and sets it to null, and the next
 * load starts a new one.
 */
package com.belvovio.signature.internal.external.vendor.imaging.internal.palettes;

import com.belvovio.signature.internal.c.a.i.internal.utils.ArrayHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public final class PaletteCache {

    /**
     * loadPalette and CacheCleaner both lock this map's own monitor, so a lookup, load and store
     * cannot interleave with a cleanup scan.
     */
    private static final Map<String, WeakReference<byte[]>> cache = Collections.synchronizedMap(new HashMap<String, WeakReference<byte[]>>(95));
    /**
     * Null while no cleaner is scheduled; it is read and written only while holding the map's
     * lock, in loadPalette and in CacheCleaner.run.
     */
    private static Timer cleanupTimer = null;

    /**
     * All members are static, so no instance is needed.
     */
    private PaletteCache() {
    }

    /**
     * Each getter returns the cached array itself, so a caller that changes its bytes changes what
     * later callers get while the entry is still reachable.
     */
    public static byte[] getPalette1903C() {
        return loadPalette("Palette1903C");
    }

    public static byte[] getPalette1903K() {
        return loadPalette("Palette1903K");
    }

    public static byte[] getPalette1903M() {
        return loadPalette("Palette1903M");
    }

    public static byte[] getPalette1903Y() {
        return loadPalette("Palette1903Y");
    }

    public static byte[] getPalette1908C() {
        return loadPalette("Palette1908C");
    }

    public static byte[] getPalette1908K() {
        return loadPalette("Palette1908K");
    }

    public static byte[] getPalette1908M() {
        return loadPalette("Palette1908M");
    }

    public static byte[] getPalette1908Y() {
        return loadPalette("Palette1908Y");
    }

    public static byte[] getPalette1909A() {
        return loadPalette("Palette1909A");
    }

    public static byte[] getPalette1909B() {
        return loadPalette("Palette1909B");
    }

    public static byte[] getPalette1909L() {
        return loadPalette("Palette1909L");
    }

    public static byte[] getPalette190AC() {
        return loadPalette("Palette190AC");
    }

    public static byte[] getPalette190AK() {
        return loadPalette("Palette190AK");
    }

    public static byte[] getPalette190AM() {
        return loadPalette("Palette190AM");
    }

    public static byte[] getPalette190AY() {
        return loadPalette("Palette190AY");
    }

    public static byte[] getPalette190BC() {
        return loadPalette("Palette190BC");
    }

    public static byte[] getPalette190BK() {
        return loadPalette("Palette190BK");
    }

    public static byte[] getPalette190BM() {
        return loadPalette("Palette190BM");
    }

    public static byte[] getPalette190BY() {
        return loadPalette("Palette190BY");
    }

    public static byte[] getPalette1911C() {
        return loadPalette("Palette1911C");
    }

    public static byte[] getPalette1911K() {
        return loadPalette("Palette1911K");
    }

    public static byte[] getPalette1911M() {
        return loadPalette("Palette1911M");
    }

    public static byte[] getPalette1911Y() {
        return loadPalette("Palette1911Y");
    }

    public static byte[] getPalette1912C() {
        return loadPalette("Palette1912C");
    }

    public static byte[] getPalette1912K() {
        return loadPalette("Palette1912K");
    }

    public static byte[] getPalette1912M() {
        return loadPalette("Palette1912M");
    }

    public static byte[] getPalette1912Y() {
        return loadPalette("Palette1912Y");
    }

    public static byte[] getPalette1914C() {
        return loadPalette("Palette1914C");
    }

    public static byte[] getPalette1914K() {
        return loadPalette("Palette1914K");
    }

    public static byte[] getPalette1914M() {
        return loadPalette("Palette1914M");
    }

    public static byte[] getPalette1914Y() {
        return loadPalette("Palette1914Y");
    }

    public static byte[] getPalette1915C() {
        return loadPalette("Palette1915C");
    }

    public static byte[] getPalette1915K() {
        return loadPalette("Palette1915K");
    }

    public static byte[] getPalette1915M() {
        return loadPalette("Palette1915M");
    }

    public static byte[] getPalette1915Y() {
        return loadPalette("Palette1915Y");
    }

    public static byte[] getPalette1916C() {
        return loadPalette("Palette1916C");
    }

    public static byte[] getPalette1916K() {
        return loadPalette("Palette1916K");
    }

    public static byte[] getPalette1916M() {
        return loadPalette("Palette1916M");
    }

    public static byte[] getPalette1916Y() {
        return loadPalette("Palette1916Y");
    }

    public static byte[] getPalette1917C() {
        return loadPalette("Palette1917C");
    }

    public static byte[] getPalette1917K() {
        return loadPalette("Palette1917K");
    }

    public static byte[] getPalette1917M() {
        return loadPalette("Palette1917M");
    }

    public static byte[] getPalette1917Y() {
        return loadPalette("Palette1917Y");
    }

    public static byte[] getPalette191AC() {
        return loadPalette("Palette191AC");
    }

    public static byte[] getPalette191AK() {
        return loadPalette("Palette191AK");
    }

    public static byte[] getPalette191AM() {
        return loadPalette("Palette191AM");
    }

    public static byte[] getPalette191AY() {
        return loadPalette("Palette191AY");
    }

    public static byte[] getPalette191BC() {
        return loadPalette("Palette191BC");
    }

    public static byte[] getPalette191BK() {
        return loadPalette("Palette191BK");
    }

    public static byte[] getPalette191BM() {
        return loadPalette("Palette191BM");
    }

    public static byte[] getPalette191BY() {
        return loadPalette("Palette191BY");
    }

    public static byte[] getPalette191CC() {
        return loadPalette("Palette191CC");
    }

    public static byte[] getPalette191CK() {
        return loadPalette("Palette191CK");
    }

    public static byte[] getPalette191CM() {
        return loadPalette("Palette191CM");
    }

    public static byte[] getPalette191CY() {
        return loadPalette("Palette191CY");
    }

    public static byte[] getPalette191DC() {
        return loadPalette("Palette191DC");
    }

    public static byte[] getPalette191DK() {
        return loadPalette("Palette191DK");
    }

    public static byte[] getPalette191DM() {
        return loadPalette("Palette191DM");
    }

    public static byte[] getPalette191DY() {
        return loadPalette("Palette191DY");
    }

    public static byte[] getPalette191EB() {
        return loadPalette("Palette191EB");
    }

    public static byte[] getPalette191EG() {
        return loadPalette("Palette191EG");
    }

    public static byte[] getPalette191ER() {
        return loadPalette("Palette191ER");
    }

    public static byte[] getPalette191FB() {
        return loadPalette("Palette191FB");
    }

    public static byte[] getPalette191FG() {
        return loadPalette("Palette191FG");
    }

    public static byte[] getPalette191FR() {
        return loadPalette("Palette191FR");
    }

    public static byte[] getPalette1920B() {
        return loadPalette("Palette1920B");
    }

    public static byte[] getPalette1920G() {
        return loadPalette("Palette1920G");
    }

    public static byte[] getPalette1920R() {
        return loadPalette("Palette1920R");
    }

    public static byte[] getPalette1923C() {
        return loadPalette("Palette1923C");
    }

    public static byte[] getPalette1923K() {
        return loadPalette("Palette1923K");
    }

    public static byte[] getPalette1923M() {
        return loadPalette("Palette1923M");
    }

    public static byte[] getPalette1923Y() {
        return loadPalette("Palette1923Y");
    }

    public static byte[] getPalette1924C() {
        return loadPalette("Palette1924C");
    }

    public static byte[] getPalette1924K() {
        return loadPalette("Palette1924K");
    }

    public static byte[] getPalette1924M() {
        return loadPalette("Palette1924M");
    }

    public static byte[] getPalette1924Y() {
        return loadPalette("Palette1924Y");
    }

    public static byte[] getPalette1925C() {
        return loadPalette("Palette1925C");
    }

    public static byte[] getPalette1925K() {
        return loadPalette("Palette1925K");
    }

    public static byte[] getPalette1925M() {
        return loadPalette("Palette1925M");
    }

    public static byte[] getPalette1925Y() {
        return loadPalette("Palette1925Y");
    }

    public static byte[] getPalette0E0CA() {
        return loadPalette("Palette0E0CA");
    }

    public static byte[] getPalette0E0CB() {
        return loadPalette("Palette0E0CB");
    }

    public static byte[] getPalette0E0CL() {
        return loadPalette("Palette0E0CL");
    }

    public static byte[] getPalette0E18A() {
        return loadPalette("Palette0E18A");
    }

    public static byte[] getPalette0E18B() {
        return loadPalette("Palette0E18B");
    }

    public static byte[] getPalette0E18L() {
        return loadPalette("Palette0E18L");
    }

    public static byte[] getPalette0E21A() {
        return loadPalette("Palette0E21A");
    }

    public static byte[] getPalette0E21B() {
        return loadPalette("Palette0E21B");
    }

    public static byte[] getPalette0E21L() {
        return loadPalette("Palette0E21L");
    }

    public static byte[] getPalette0E22A() {
        return loadPalette("Palette0E22A");
    }

    public static byte[] getPalette0E22B() {
        return loadPalette("Palette0E22B");
    }

    public static byte[] getPalette0E22L() {
        return loadPalette("Palette0E22L");
    }

    public static byte[] getPalette240C() {
        return loadPalette("Palette240C");
    }

    public static byte[] getWaldoColorType0B() {
        return loadPalette("WaldoColorType0B");
    }

    public static byte[] getWaldoColorType0G() {
        return loadPalette("WaldoColorType0G");
    }

    public static byte[] getWaldoColorType0R() {
        return loadPalette("WaldoColorType0R");
    }

    /**
     * Returns the cached array if its weak reference still holds one, and otherwise reads the
     * resource and stores a new weak reference under the same name.
     */
    private static byte[] loadPalette(String name) {
        synchronized (cache) {
            WeakReference<byte[]> ref = cache.get(name);
            byte[] res = null;
            // ref is null when the name was never loaded or was removed; ref.get() is null when
            // the array has been collected.
            if (ref != null) {
                res = ref.get();
            }

            if (res != null) {
                return res;
            }

            // The resource name is built from the palette name, e.g. "Palette1903C" gives
            // "CdrColorPalettes.Palette1903C.dat". If this returns null, the stored reference
            // holds nothing, so the next call reads the resource again.
            byte[] data = ArrayHelper.readResourceBytes("CdrColorPalettes." + name + ".dat");
            // put replaces any stale entry for the same name.
            cache.put(name, new WeakReference<byte[]>(data));

            // periodically drops entries whose data has been collected
            if (cleanupTimer == null) {
                // The daemon flag means the timer thread does not keep the JVM alive. 300000 ms is
                // five minutes, both for the first run and between runs.
                cleanupTimer = new Timer(true);
                cleanupTimer.scheduleAtFixedRate(new CacheCleaner(cache), 300000L, 300000L);
            }

            return data;
        }
    }

    /**
     * Removes every entry under the map's own lock. Arrays callers still hold stay usable, and the
     * next getter reads the resource again. The timer is left running, and its next run finds the
     * map empty and cancels itself.
     */
    public static void clearCache() {
        cache.clear();
    }

    /**
     * Receives the same map as the cache, so locking entries takes the same lock that loadPalette
     * uses.
     */
    private static class CacheCleaner extends TimerTask {
        private final Map<String, WeakReference<byte[]>> entries;

        CacheCleaner(Map<String, WeakReference<byte[]>> entries) {
            this.entries = entries;
        }

        @Override
        public void run() {
            try {
                // Iterating a synchronized map's entry set needs this explicit lock; the map's own
                // methods lock only for single calls.
                synchronized (this.entries) {
                    // Keys are collected first and removed afterwards, because removing entries
                    // while looping over entrySet would throw ConcurrentModificationException.
                    List<String> list = new ArrayList<String>(this.entries.size());
                    for (Map.Entry<String, WeakReference<byte[]>> entry : this.entries.entrySet()) {
                        if (entry.getValue().get() == null) {
                            list.add(entry.getKey());
                        }
                    }
                    for (String key : list) {
                        this.entries.remove(key);
                    }
                    // Example: if every cached array has been collected, every key is in list, the
                    // map ends up empty, and the timer is cancelled and set to null so the next
                    // loadPalette creates a new one.
                    if (this.entries.isEmpty()) {
                        cleanupTimer.cancel();
                        Thread.currentThread().interrupt();
                        cleanupTimer = null;
                    }
                }
            }
            catch (ConcurrentModificationException ignored) {
            }
        }
    }
}
