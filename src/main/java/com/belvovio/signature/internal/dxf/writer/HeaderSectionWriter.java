/*
 * Writes the HEADER section: SECTION and HEADER, then one $name record per header variable
 * followed by its values, then ENDSEC. Variables come from withDefaults, which puts ACADVER,
 * DWGCODEPAGE and LASTSAVEDBY first and forces the code page value. Any key listed in skippedKeys
 * is left out. The drawing's string table is emitted as custom property pairs straight after
 * DWGCODEPAGE's values. A default $HANDSEED is appended when the records carry none. skippedKeys
 * is filled once in the constructor and only read afterwards.
 */
package com.belvovio.signature.internal.dxf.writer;

import com.belvovio.signature.internal.shaded.vendor.core.output.dxf.ascii.tags.sinks.DxfTagSink;
import com.belvovio.signature.internal.c.a.a.e.c.property.Drawing;
import com.belvovio.signature.internal.cad.entities.HeaderVariables;
import com.belvovio.signature.internal.cad.dwg.DwgHeaderVariable;
import com.belvovio.signature.internal.c.a.a.e.c.c.properties.PropertyBase;
import com.belvovio.signature.internal.c.a.a.e.c.c.properties.StringProperty;
import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.AnnotationFilter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Writes the HEADER section with the $ header variables to the output
 */
public class HeaderSectionWriter implements SectionWriter {
    /**
     * Filled in the constructor; writeSection drops any variable equal to an item here.
     */
    private final ItemList2<DwgHeaderVariable> skippedKeys = new ItemList2<DwgHeaderVariable>();

    @Override
    public final void writeSection(Drawing drawing, DxfTagSink writer) {
        HeaderVariables headerVars = drawing.getDocSettings();
        // Without header settings nothing is written, not even an empty SECTION.
        if (headerVars == null) {
            return;
        }

        writer.writeString(0, "SECTION");
        writer.writeString(2, "HEADER");
        // hasHandseed decides whether a default HANDSEED is added at the end; needFlush marks that
        // the custom properties are due after the current variable.
        boolean hasHandseed = false;
        boolean needFlush = false;
        Iterator<Map.Entry<DwgHeaderVariable, List<PropertyBase>>> entryIterator = withDefaults(headerVars.getRecords())
                .entrySet().iterator();
        try {
            while (entryIterator.hasNext()) {
                final Map.Entry<DwgHeaderVariable, List<PropertyBase>> entry = entryIterator.next();
                // filter returns the listed items equal to the current key, with a null item
                // matching only a null key; a non-empty result drops the variable and all its
                // values.
                if (skippedKeys.filter(new AnnotationFilter<DwgHeaderVariable>() {
                    @Override
                    public boolean matches(DwgHeaderVariable item) {
                        return (item == null) ? entry.getKey() == null : item.equals(entry.getKey());
                    }
                }).size() > 0) {
                    continue;
                }
                String key = entry.getKey().toString();
                // Seeing HANDSEED suppresses the default written after the loop, and DWGCODEPAGE
                // sets needFlush so the custom properties follow its value.
                if ("HANDSEED".equals(key)) {
                    hasHandseed = true;
                } else if ("DWGCODEPAGE".equals(key)) {
                    needFlush = true;
                }
                // the variable is written as $3DDWFPREC
                if ("WFPREC3DD".equals(key)) {
                    key = "3DDWFPREC";
                }
                // The name record goes under group 9 with a "$" prefix, for example "$ACADVER".
                writer.writeString(9, StringUtils.concat(new String[]{"$", key}));
                Iterator<PropertyBase> localIterator = entry.getValue().iterator();
                try {
                    while (localIterator.hasNext()) {
                        PropertyBase headerRecord = localIterator.next();
                        // Each value is written with its own type as the group code and with quote
                        // set to true.
                        writer.writeValue(headerRecord.getType(), headerRecord, true);
                    }
                } finally {
                    // The iterator is disposed even if writing throws, but only when it implements
                    // Disposable.
                    if (TypeUtils.isInstance(localIterator, Disposable.class)) {
                        ((Disposable) localIterator).dispose();
                    }
                }
                // Runs after the code page's values, so the custom properties sit right after
                // them; resetting needFlush keeps any later variable from repeating them.
                if (needFlush) {
                    writeCustomProperties(headerVars.getStringTable(), writer);
                    needFlush = false;
                }
            }
        } finally {
            if (TypeUtils.isInstance(entryIterator, Disposable.class)) {
                ((Disposable) entryIterator).dispose();
            }
        }
        // When the records have no HANDSEED, group 5 gets the value "2800000".
        if (!hasHandseed) {
            writer.writeString(9, "$HANDSEED");
            writer.writeString(5, "2800000");
        }
        writer.writeString(0, "ENDSEC");
    }

    /**
     * Builds an insertion-ordered map: ACADVER if present, DWGCODEPAGE always, LASTSAVEDBY if
     * present, then every remaining record in the order records yields them. Because DWGCODEPAGE
     * is placed before the copy loop, a code page held in records is never copied; the value built
     * here always wins.
     */
    private Map<DwgHeaderVariable, List<PropertyBase>> withDefaults(
            Map<DwgHeaderVariable, List<PropertyBase>> records) {
        LinkedHashMap<DwgHeaderVariable, List<PropertyBase>> map = new LinkedHashMap<DwgHeaderVariable, List<PropertyBase>>();
        // ensure that $ACADVER is in place
        if (records.containsKey(DwgHeaderVariable.ACADVER)) {
            map.put(DwgHeaderVariable.ACADVER, records.get(DwgHeaderVariable.ACADVER));
        }

        // ensure that $DWGCODEPAGE is in place
        ItemList2<PropertyBase> codepage = new ItemList2<PropertyBase>();
        // The forced code page is a single string property under group code 0x03 holding
        // "ANSI_1251".
        StringProperty e = new StringProperty(0x03);
        e.setValue("ANSI_1251");
        codepage.addItem(e);
        map.put(DwgHeaderVariable.DWGCODEPAGE, codepage);

        if (records.containsKey(DwgHeaderVariable.LASTSAVEDBY)) {
            map.put(DwgHeaderVariable.LASTSAVEDBY, records.get(DwgHeaderVariable.LASTSAVEDBY));
        }

        Iterator<Map.Entry<DwgHeaderVariable, List<PropertyBase>>> localIterator = records.entrySet().iterator();
        try {
            while (localIterator.hasNext()) {
                Map.Entry<DwgHeaderVariable, List<PropertyBase>> entry = localIterator.next();
                // Keys that are already placed keep their earlier position and value, so each
                // variable appears once.
                if (!map.containsKey(entry.getKey())) {
                    map.put(entry.getKey(), entry.getValue());
                }
            }
        } finally {
            if (TypeUtils.isInstance(localIterator, Disposable.class)) {
                ((Disposable) localIterator).dispose();
            }
        }

        return map;
    }

    /**
     * Each entry becomes four records: $CUSTOMPROPERTYTAG followed by the key under group 1, then
     * $CUSTOMPROPERTY followed by the value under group 1. An empty map writes nothing.
     */
    private void writeCustomProperties(Map<String, String> customProperties, DxfTagSink writer) {
        Iterator<Map.Entry<String, String>> localIterator = customProperties.entrySet().iterator();
        try {
            while (localIterator.hasNext()) {
                Map.Entry<String, String> property = localIterator.next();
                writer.writeString(9, StringUtils.concat(new String[]{"$", "CUSTOMPROPERTYTAG"}));
                writer.writeString(1, property.getKey());
                writer.writeString(9, StringUtils.concat(new String[]{"$", "CUSTOMPROPERTY"}));
                writer.writeString(1, property.getValue());
            }
        } finally {
            if (TypeUtils.isInstance(localIterator, Disposable.class)) {
                ((Disposable) localIterator).dispose();
            }
        }
    }

    /**
     * Lists the variables that writeSection never writes; an item added here is dropped from every
     * header this instance writes.
     */
    public HeaderSectionWriter() {
        // header variables that are not written
        skippedKeys.addItem(DwgHeaderVariable.DIMTFILL);
        skippedKeys.addItem(DwgHeaderVariable.PELLIPSE);
        skippedKeys.addItem(DwgHeaderVariable.ISOLINES);
        skippedKeys.addItem(DwgHeaderVariable.TEXTQLTY);
        skippedKeys.addItem(DwgHeaderVariable.FACETRES);
        skippedKeys.addItem(DwgHeaderVariable.MENUNAME);
        skippedKeys.addItem(DwgHeaderVariable.CMATERIAL);

        skippedKeys.addItem(DwgHeaderVariable.DIMALTMZF);
        skippedKeys.addItem(DwgHeaderVariable.DIMALTMZS);
        skippedKeys.addItem(DwgHeaderVariable.DIMMZF);
        skippedKeys.addItem(DwgHeaderVariable.DIMMZS);

        skippedKeys.addItem(DwgHeaderVariable.DIMLTYPE);
        skippedKeys.addItem(DwgHeaderVariable.DIMLTEX1);
        skippedKeys.addItem(DwgHeaderVariable.DIMLTEX2);

        skippedKeys.addItem(DwgHeaderVariable.APPID_CONTROL_OBJECT);
        skippedKeys.addItem(DwgHeaderVariable.DIMSTYLE_CONTROL_OBJECT);
        skippedKeys.addItem(DwgHeaderVariable.ACAD_GROUP);
        skippedKeys.addItem(DwgHeaderVariable.ACAD_MLINESTYLE);
        skippedKeys.addItem(DwgHeaderVariable.NAMED_OBJECTS);
        skippedKeys.addItem(DwgHeaderVariable.DICTIONARY_LAYOUTS);
        skippedKeys.addItem(DwgHeaderVariable.DICTIONARY_PLOTSETTINGS);
        skippedKeys.addItem(DwgHeaderVariable.DICTIONARY_PLOTSTYLES);
        skippedKeys.addItem(DwgHeaderVariable.DICTIONARY_MATERIALS);
        skippedKeys.addItem(DwgHeaderVariable.DICTIONARY_COLORS);
        skippedKeys.addItem(DwgHeaderVariable.DICTIONARY_VISUALSTYLE);
        skippedKeys.addItem(DwgHeaderVariable.LTYPE_BLOCK_RECORD_PAPER_SPACE);
        skippedKeys.addItem(DwgHeaderVariable.LTYPE_BLOCK_RECORD_MODEL_SPACE);
        skippedKeys.addItem(DwgHeaderVariable.LTYPE_BYLAYER);
        skippedKeys.addItem(DwgHeaderVariable.LTYPE_BYBLOCK);
        skippedKeys.addItem(DwgHeaderVariable.LTYPE_CONTINUOUS);
        skippedKeys.addItem(DwgHeaderVariable._3DDWFPREC);
        skippedKeys.addItem(DwgHeaderVariable.BLOCK_CONTROL_OBJECT);
        skippedKeys.addItem(DwgHeaderVariable.LAYER_CONTROL_OBJECT);
        skippedKeys.addItem(DwgHeaderVariable.STYLE_CONTROL_OBJECT);
        skippedKeys.addItem(DwgHeaderVariable.LINETYPE_CONTROL_OBJECT);
        skippedKeys.addItem(DwgHeaderVariable.VIEW_CONTROL_OBJECT);
        skippedKeys.addItem(DwgHeaderVariable.UCS_CONTROL_OBJECT);
        skippedKeys.addItem(DwgHeaderVariable.VPORT_CONTROL_OBJECT);
    }
}
