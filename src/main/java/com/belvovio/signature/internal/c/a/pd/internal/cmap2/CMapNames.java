/*
 * Answers membership questions against two fixed name lists that are filled once in the
 * constructor. Both lists are maps used as sets: every value is null and only the keys are tested.
 * One shared instance is created when the class loads; resetInstance drops it, and the next
 * getInstance builds a fresh one. The constructor is public, so callers can also make their own
 * instances, each with its own copies of the lists.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cmap2;

import com.belvovio.signature.internal.c.a.pd.internal.collections7.ObjectMap;

public class CMapNames {

    /**
     * Created eagerly, so getInstance only builds a new object after resetInstance has cleared
     * this field.
     */
    private static CMapNames instance = new CMapNames();

    public CMapNames() {
        initNames();
    }

    public static CMapNames getInstance() {
        if (instance == null)
            instance = new CMapNames();

        return instance;
    }

    public static void resetInstance() {
        // Clearing the field only affects later getInstance calls; references already handed out
        // keep their lists.
        instance = null;
    }

    /**
     * Keys are matched as whole strings, so a query must spell the name exactly as added below,
     * including its dash characters.
     */
    private ObjectMap<String, String> nameSet = new ObjectMap<String, String>();
    /**
     * Holds the four names that isVerticalName accepts.
     */
    private ObjectMap<String, String> vertical = new ObjectMap<String, String>();

    private void initNames() {
        nameSet.addItem("GB−EUC−H", null);
        nameSet.addItem("GB−EUC−V", null);
        nameSet.addItem("GBpc−EUC−H", null);
        nameSet.addItem("GBpc−EUC−V", null);
        nameSet.addItem("GBK−EUC−H", null);
        nameSet.addItem("GBK−EUC−V", null);
        nameSet.addItem("GBKp−EUC−H", null);
        nameSet.addItem("GBKp−EUC−V", null);
        nameSet.addItem("GBK2K−H", null);
        nameSet.addItem("GBK2K−V", null);
        nameSet.addItem("UniGB−UCS2−H", null);
        nameSet.addItem("UniGB−UCS2−V", null);
        nameSet.addItem("UniGB−UTF16−H", null);
        nameSet.addItem("UniGB−UTF16−V", null);
        nameSet.addItem("B5pc−H", null);
        nameSet.addItem("B5pc−V", null);
        nameSet.addItem("HKscs−B5−H", null);
        nameSet.addItem("HKscs−B5−V", null);
        nameSet.addItem("ETen−B5−H", null);
        nameSet.addItem("ETen−B5−V", null);
        nameSet.addItem("ETenms−B5−H", null);
        nameSet.addItem("ETenms−B5−V", null);
        nameSet.addItem("CNS−EUC−H", null);
        nameSet.addItem("CNS−EUC−V", null);
        nameSet.addItem("UniCNS−UCS2−H", null);
        nameSet.addItem("UniCNS−UCS2−V", null);
        nameSet.addItem("UniCNS−UTF16−H", null);
        nameSet.addItem("UniCNS−UTF16−V", null);
        nameSet.addItem("83pv−RKSJ−H", null);
        nameSet.addItem("90ms−RKSJ−H", null);
        nameSet.addItem("90ms−RKSJ−V", null);
        nameSet.addItem("90msp−RKSJ−H", null);
        nameSet.addItem("90msp−RKSJ−V", null);
        nameSet.addItem("90pv−RKSJ−H", null);
        nameSet.addItem("Add−RKSJ−H", null);
        nameSet.addItem("Add−RKSJ−V", null);
        nameSet.addItem("EUC−H", null);
        nameSet.addItem("EUC−V", null);
        nameSet.addItem("Ext−RKSJ−H", null);
        nameSet.addItem("Ext−RKSJ−V", null);
        nameSet.addItem("H", null);
        nameSet.addItem("V", null);
        nameSet.addItem("UniJIS−UCS2−H", null);
        nameSet.addItem("UniJIS−UCS2−V", null);
        nameSet.addItem("UniJIS−UCS2−HW−H", null);
        nameSet.addItem("UniJIS−UCS2−HW−V", null);
        nameSet.addItem("UniJIS−UTF16-H", null);
        nameSet.addItem("UniJIS−UTF16-V", null);
        nameSet.addItem("KSC−EUC−H", null);
        nameSet.addItem("KSC−EUC−V", null);
        nameSet.addItem("KSCms−UHC−H", null);
        nameSet.addItem("KSCms−UHC−V", null);
        nameSet.addItem("KSCms−UHC−HW−H", null);
        nameSet.addItem("KSCms−UHC−HW−V", null);
        nameSet.addItem("KSCpc−EUC−H", null);
        nameSet.addItem("UniKS−UCS2−H", null);
        nameSet.addItem("UniKS−UCS2−V", null);
        nameSet.addItem("UniKS−UTF16−H", null);
        nameSet.addItem("UniKS−UTF16−V", null);

        vertical.addItem("Adobe-GB1", null);
        vertical.addItem("Adobe-CNS1", null);
        vertical.addItem("Adobe-Japan1", null);
        vertical.addItem("Adobe-Korea1", null);
    }

    /**
     * Checks only the first list; that list also contains the entries ending in V, so this returns
     * true for them as well.
     */
    public boolean isHorizontalName(String name) {
        return nameSet.containsKey(name);
    }

    /**
     * Checks only the second list, so none of the names in the first list match here.
     */
    public boolean isVerticalName(String name) {
        return vertical.containsKey(name);
    }


}
