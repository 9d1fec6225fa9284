/*
 * Reads the optional content configuration from a document dictionary's OCProperties entry once,
 * during construction, and keeps the result as maps keyed by group name or object number. The OCGs
 * array supplies the master set of groups. The default configuration D then decides which of those
 * instances go into the off-state map (named visibleGroups), which are locked, and which Order
 * label applies to each group number. The off-state and locked maps store the instances from
 * allGroups, looked up by name, so entries naming an unknown group are dropped. Conversions that
 * give null are skipped rather than reported.
 */
package com.belvovio.signature.internal.c.a.pd.internal.optionalcontent;

import com.belvovio.signature.internal.c.a.pd.internal.collections7.ObjectMap;
import com.belvovio.signature.internal.c.a.pd.internal.cos.NameObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Strings;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class OptionalContentProperties {

    /**
     * Guards the one-time build in initialize, together with the volatile check on allGroups.
     */
    private final Object lock = new Object();
    /**
     * Becomes true as soon as an OCProperties entry exists, even if it does not resolve to a
     * dictionary. VisibilityStack enables itself only when this is set.
     */
    private boolean initialized = false;

    private PdfDictionary2 propertiesDict;
    private PdfDictionary2 ocPropertiesDict;
    private PdfObjectList ocgArray;
    private PdfDictionary2 defaultConfigDict;
    private PdfObjectList orderArray;

    /**
     * The null check on this volatile field is what lets initialize run its body only once.
     */
    private volatile ObjectMap<String, OptionalContentGroup> allGroups;
    private ObjectMap<String, OptionalContentGroup> lockedGroups;
    /**
     * Holds the groups the default configuration switches off, keyed by name. BaseState OFF adds
     * all of them, the OFF array adds, the ON array removes, and VisibilityStack treats membership
     * here as hidden.
     */
    private ObjectMap<String, OptionalContentGroup> visibleGroups;
    /**
     * Maps a group's object number to the label of the Order subarray it appears in.
     */
    private ObjectMap<Integer, String> orderLabels;

    private static final ElementTagIndex STATE_KEYS;

    static {
        // The switch in initialize relies on ON sitting at index 0 and OFF at index 1 in this key
        // list.
        STATE_KEYS = new ElementTagIndex("ON", "OFF");
    }

    /**
     * Builds everything eagerly, so the getters return filled maps right after construction. A
     * properties dictionary without OCProperties leaves allGroups empty and initialized false.
     */
    public OptionalContentProperties(PdfDictionary2 properties) {
        allGroups = null;
        lockedGroups = new ObjectMap<String, OptionalContentGroup>();
        visibleGroups = new ObjectMap<String, OptionalContentGroup>();
        orderLabels = new ObjectMap<Integer, String>();

        this.propertiesDict = properties;

        initialize();
    }

    /**
     * Returns the stored map itself, not a copy.
     */
    public ObjectMap<String, OptionalContentGroup> getVisibleGroups() {
        return visibleGroups;
    }

    public final ObjectMap<String, OptionalContentGroup> getLockedGroups() {
        return lockedGroups;
    }

    /**
     * Keys are object numbers, not names; PageContentTracker uses this map to open and close an
     * extra marked-content section named by the label.
     */
    ObjectMap<Integer, String> getOrderLabels() {
        return orderLabels;
    }

    public ObjectMap<String, OptionalContentGroup> getAllGroups() {
        return allGroups;
    }

    public boolean isInitialized() {
        return initialized;
    }

    // Группы:        разобраны и созданы (в том числе последовательность - Order)
    // Включение\отключение
    public void initialize() {
        // Double-checked locking: the unsynchronized null test skips the lock once allGroups is
        // published, and the second test inside the lock stops a thread that waited from building
        // the maps again.
        if (allGroups == null) {
            synchronized (lock) {
                if (allGroups == null) {
                    // Groups are collected in a local map and published only at the end, so
                    // readers never see a partly built allGroups.
                    ObjectMap<String, OptionalContentGroup> groups = new ObjectMap<String, OptionalContentGroup>();
                    if (propertiesDict.containsKey("OCProperties")) {
                        PdfDictionary2 ocPropsDict;

                        // Map the basic structures of the reference lists.
                        PdfObject obj = propertiesDict.get("OCProperties");
                        // OCProperties may be stored inline or as an indirect reference. Both
                        // forms are reduced to a dictionary here, as are the arrays and the D
                        // dictionary read below.
                        ocPropsDict = obj.isReference() ? obj.toReference().resolve().toDictionary() : obj.toDictionary();
                        initialized = true;
                        ocPropertiesDict = ocPropsDict;
                        if ((ocPropsDict != null) && ocPropsDict.containsKey("OCGs")) {
                            PdfObject ocpo = ocPropsDict.get("OCGs");
                            ocgArray = ocpo.isReference() ? ocpo.toReference().resolve().toArray() : ocpo.toArray();
                            if (ocgArray != null) {
                                for (int i = 0; i < ocgArray.getCount(); i++) {
                                    PdfObject e = ocgArray.get(i);
                                    PdfDictionary2 ocgDict = e.isReference() ? e.toReference().resolve().toDictionary() : e.toDictionary();
                                    // Entries that parse to another item kind give null from
                                    // tryCast and are skipped.
                                    OptionalContentGroup ocg = TypeConverter.tryCast(
                                            OptionalContentItem.parse(ocgDict),
                                            OptionalContentGroup.class
                                    );
                                    if (ocg != null) {
                                        // When two OCGs entries share a name, the first one wins
                                        // and later ones are dropped, because groups are keyed by
                                        // name.
                                        if (!groups.containsKey(ocg.getName())) {
                                            groups.addItem(ocg.getName(), ocg);
                                        }
                                    }
                                }
                            }
                            if (ocPropsDict.containsKey("D")) {
                                PdfObject dpo = ocPropsDict.get("D");
                                defaultConfigDict = dpo.isReference() ? dpo.toReference().resolve().toDictionary() : dpo.toDictionary();
                                if (defaultConfigDict != null) {
                                    if (defaultConfigDict.containsKey("BaseState")) {
                                        PdfObject o = defaultConfigDict.get("BaseState");
                                        NameObject baseState = o.toName();
                                        if (baseState != null) {
                                            String value = baseState.getValue();
                                            // BaseState acts on every group before the OFF and ON
                                            // arrays apply. ON clears each group from the
                                            // off-state map, OFF puts each one in, and a value
                                            // matching neither case changes nothing.
                                            for (String key : groups.getKeys()) {
                                                OptionalContentGroup ocg = groups.getValue(key);
                                                switch (STATE_KEYS.indexOf(value)) {
                                                    case 0: {
                                                        if (visibleGroups.containsKey(ocg.getName())) {
                                                            visibleGroups.removeItemByKey(ocg.getName());
                                                        }
                                                        break;
                                                    }
                                                    case 1: {
                                                        if (!visibleGroups.containsKey(ocg.getName())) {
                                                            visibleGroups.addItem(ocg.getName(), ocg);
                                                        }
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    if (defaultConfigDict.containsKey("OFF")) {
                                        PdfObject opo = defaultConfigDict.get("OFF");
                                        PdfObjectList offArray = opo.isReference() ? opo.toReference().resolve().toArray() : opo.toArray();
                                        if (offArray != null) {
                                            for (int i = 0; i < offArray.getCount(); i++) {
                                                PdfObject obj0 = offArray.get(i);
                                                PdfDictionary2 groupEntry = obj0.toDictionary();
                                                if (groupEntry != null) {
                                                    OptionalContentGroup ocg = TypeConverter.tryCast(
                                                            OptionalContentItem.parse(groupEntry),
                                                            OptionalContentGroup.class
                                                    );
                                                    // Each entry is parsed only to get its name. The
                                                    // instance stored is the one from OCGs, so a group
                                                    // not listed in OCGs is ignored.
                                                    OptionalContentGroup cached =
                                                            ocg != null ?
                                                                    groups.getValue(ocg.getName()) :
                                                                    null;
                                                    // Adding only when absent keeps a group that is
                                                    // listed twice, or already added by BaseState OFF,
                                                    // from being inserted again.
                                                    if ((cached != null) && (!visibleGroups.containsKey(cached.getName()))) {
                                                        visibleGroups.addItem(cached.getName(), cached);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    if (defaultConfigDict.containsKey("Locked")) {
                                        PdfObject lockPo = defaultConfigDict.get("Locked");
                                        PdfObjectList lockedArray = lockPo.isReference() ? lockPo.toReference().resolve().toArray() : lockPo.toArray();
                                        if (lockedArray != null) {
                                            for (int i = 0; i < lockedArray.getCount(); i++) {
                                                PdfObject obj0 = lockedArray.get(i);
                                                PdfDictionary2 groupEntry = obj0.toDictionary();
                                                if (groupEntry != null) {
                                                    OptionalContentGroup ocg = TypeConverter.tryCast(
                                                            OptionalContentItem.parse(groupEntry),
                                                            OptionalContentGroup.class
                                                    );
                                                    // Locked entries go through the same name lookup but
                                                    // into lockedGroups, independent of their on or off
                                                    // state.
                                                    OptionalContentGroup cached =
                                                            ocg != null ?
                                                                    groups.getValue(ocg.getName()) :
                                                                    null;
                                                    if ((cached != null) && (!lockedGroups.containsKey(cached.getName()))) {
                                                        lockedGroups.addItem(cached.getName(), cached);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    // ON is applied after OFF, so a group listed in both ends up
                                    // removed from the off-state map. For example, with BaseState
                                    // OFF, groups A and B, and ON [A], only B remains.
                                    if (defaultConfigDict.containsKey("ON")) {
                                        PdfObject opo = defaultConfigDict.get("ON");
                                        PdfObjectList onArray = opo.isReference() ? opo.toReference().resolve().toArray() : opo.toArray();
                                        if (onArray != null) {
                                            for (int i = 0; i < onArray.getCount(); i++) {
                                                PdfObject obj0 = onArray.get(i);
                                                PdfDictionary2 groupEntry = obj0.toDictionary();
                                                if (groupEntry != null) {
                                                    OptionalContentGroup ocg = TypeConverter.tryCast(
                                                            OptionalContentItem.parse(groupEntry),
                                                            OptionalContentGroup.class
                                                    );
                                                    OptionalContentGroup cached =
                                                            ocg != null ?
                                                                    groups.getValue(ocg.getName()) :
                                                                    null;
                                                    if ((cached != null) && (visibleGroups.containsKey(cached.getName()))) {
                                                        visibleGroups.removeItemByKey(cached.getName());
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    // Each Order element that is itself an array is treated as a
                                    // labelled subgroup. Group entries placed directly at the top
                                    // level are not arrays, so they get no label.
                                    if (defaultConfigDict.containsKey("Order")) {
                                        PdfObject defaultOrderPo = defaultConfigDict.get("Order");
                                        PdfObjectList defaultOrderArray = defaultOrderPo.isReference() ? defaultOrderPo.toReference().resolve().toArray() : defaultOrderPo.toArray();
                                        orderArray = defaultOrderArray;
                                        if (defaultOrderArray != null) {
                                            for (int i = 0; i < defaultOrderArray.getCount(); i++) {
                                                PdfObjectList subgroup = defaultOrderArray.get(i).toArray();
                                                if (subgroup != null) {
                                                    String label = null;
                                                    // The label is the first name object anywhere in the
                                                    // subarray, not necessarily its first element.
                                                    for (int j = 0; j < subgroup.getCount(); j++) {
                                                        NameObject name = subgroup.get(j).toName();
                                                        if (name != null) {
                                                            label = name.getValue();
                                                            break;
                                                        }
                                                    }
                                                    // A subarray with no name, or an empty one, labels
                                                    // nothing.
                                                    if (!Strings.isNullOrEmpty(label)) {
                                                        for (int j = 0; j < subgroup.getCount(); j++) {
                                                            // Numbers come from the freshly parsed group, not
                                                            // the OCGs instance. For example, a subarray holding
                                                            // the name Layers followed by dictionaries for
                                                            // groups A and B maps both their numbers to Layers.
                                                            PdfDictionary2 groupEntry = subgroup.get(j).toDictionary();
                                                            if (groupEntry != null) {
                                                                OptionalContentGroup ocg = TypeConverter.tryCast(
                                                                        OptionalContentItem.parse(groupEntry),
                                                                        OptionalContentGroup.class);
                                                                if (ocg != null) {
                                                                    orderLabels.setValue(ocg.getNumber(), label);
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Assigned last and through a volatile field, which publishes the maps filled
                    // above to other threads. This runs even when OCProperties is missing, so
                    // allGroups is never null after construction.
                    allGroups = groups;
                }
            }
        }
    }

    /**
     * Returns null for a name not found in OCGs. Lookup uses the name each group took from its own
     * dictionary.
     */
    public OptionalContentItem getGroup(String name) {
        if (allGroups.containsKey(name)) {
            return allGroups.getValue(name);
        } else {
            return null;
        }
    }

    /**
     * These accessors expose the structures resolved during initialize. Each one stays null if its
     * entry was absent.
     */
    public final PdfDictionary2 getOcPropertiesDict() {
        return ocPropertiesDict;
    }

    public final PdfObjectList getOcgArray() {
        return ocgArray;
    }

    public final PdfDictionary2 getDefaultConfigDict() {
        return defaultConfigDict;
    }

    public final PdfObjectList getOrderArray() {
        return orderArray;
    }
}
