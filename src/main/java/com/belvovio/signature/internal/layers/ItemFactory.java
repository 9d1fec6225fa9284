/*
 * Small factories for the per-layer resource items that every layer builder in this package
 * shares. Most methods wrap one constructor and supply fixed default arguments. buildDefaultList
 * puts eight of them together in a fixed order, and the other factories append that list after
 * their own leading items. hashLatin1 and HASH_SEED supply the two ints passed to
 * RawResourceRecord by TextLayerFactory.
 */
package com.belvovio.signature.internal.layers;

import com.belvovio.signature.internal.c.a.i.internal.conversion.BitConverter;
import com.belvovio.signature.internal.c.a.i.internal.layerresources.BooleanResource;
import com.belvovio.signature.internal.c.a.i.internal.curves.DoubleRectResource;
import com.belvovio.signature.internal.c.a.i.internal.layerresources.FlagResource;
import com.belvovio.signature.internal.c.a.i.internal.curves.LayerIdResource;
import com.belvovio.signature.internal.c.a.i.internal.curves.LayerSectionResource;
import com.belvovio.signature.internal.c.a.i.internal.curves.LockSettingsResource;
import com.belvovio.signature.internal.c.a.i.internal.curves.NameResource;
import com.belvovio.signature.internal.c.a.i.internal.curves.ResourceCollection;
import com.belvovio.signature.internal.c.a.i.internal.curves.ShortResource;
import com.belvovio.signature.internal.c.a.i.internal.layerresources.ToggleResource;
import com.belvovio.signature.internal.c.a.i.internal.psdlayers.LayerResource;
import com.belvovio.signature.internal.c.a.i.internal.text.Encoding;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

public final class ItemFactory {
    /**
     * Returned by TextLayerFactory.magicNumber and passed as the first argument of each
     * RawResourceRecord it creates.
     */
    static final int HASH_SEED = 943868237;

    private ItemFactory() {
    }

    /**
     * Reads the first four Latin-1 bytes of the value as an int key.
     */
    public static int hashLatin1(String value) {
        // Callers pass four-character tags such as "Patt" and "FMsk", so the encoded array holds
        // exactly the four bytes read here.
        return BitConverter.toInt32(Encoding.getEncoding("Latin1").getBytes(value), 0);
    }

    public static NameResource createNamedItem(String value) {
        NameResource item = new NameResource();
        item.setName(value);
        return item;
    }

    public static LayerSectionResource createIntItem(int value) {
        return new LayerSectionResource(value);
    }

    public static LayerIdResource createCountItem(int value) {
        return new LayerIdResource(value);
    }

    /**
     * The default boolean item is true, unlike the flag and toggle defaults below, which are
     * false.
     */
    public static BooleanResource createDefaultItem() {
        return createBooleanItem(true);
    }

    public static BooleanResource createBooleanItem(boolean value) {
        return new BooleanResource(value);
    }

    public static FlagResource createFlagItem() {
        return createFlagItemOf(false);
    }

    public static FlagResource createFlagItemOf(boolean value) {
        return new FlagResource(value);
    }

    public static ToggleResource createToggleItem() {
        return createToggleItemOf(false);
    }

    /**
     * All three lock settings (transparency, composite, position) are off.
     */
    public static LockSettingsResource createEmptyFlags() {
        return createFlagsItem(false, false, false);
    }

    public static LockSettingsResource createFlagsItem(boolean transparency, boolean composite, boolean position) {
        return new LockSettingsResource(transparency, composite, position);
    }

    public static ToggleResource createToggleItemOf(boolean value) {
        return new ToggleResource(value);
    }

    public static ShortResource createZeroShortItem() {
        return createShortItem((short) 0);
    }

    public static ShortResource createShortItem(short value) {
        return new ShortResource(value);
    }

    public static ResourceCollection createEmptyItem() {
        return new ResourceCollection();
    }

    /**
     * Every call builds new instances, so two layers never share an item object. The order is
     * fixed at eight items, and layerId reaches only the first one. For example,
     * buildDefaultList(7) yields the id item 7, boolean true, flag false, toggle false, empty
     * locks, short 0, an empty collection and the point (0, 0).
     */
    public static List<LayerResource> buildDefaultList(int layerId) {
        List<LayerResource> items = new List<LayerResource>();

        items.addItem(createCountItem(layerId));
        items.addItem(createDefaultItem());
        items.addItem(createFlagItem());
        items.addItem(createToggleItem());
        items.addItem(createEmptyFlags());
        items.addItem(createZeroShortItem());
        items.addItem(createEmptyItem());
        items.addItem(createZeroPoint());
        return items;
    }

    /**
     * Supplies the eighth and last item of the default list.
     */
    public static DoubleRectResource createZeroPoint() {
        return createPoint(0, 0);
    }

    public static DoubleRectResource createPoint(double x, double y) {
        return new DoubleRectResource(x, y);
    }
}
