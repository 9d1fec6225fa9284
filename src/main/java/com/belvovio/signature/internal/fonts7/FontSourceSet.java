/*
 * Maps family names to fonts across a set of sources. Name records from every source are indexed
 * by their value, ignoring case, and a record set is built lazily for each family from them and
 * cached. addSource adds records and drops cached sets it may affect. findMatch looks up a
 * family's record set and, if that fails, retries under a fallback name.
 */
package com.belvovio.signature.internal.fonts7;

import com.belvovio.signature.internal.slides.Collections.DictionaryEntry;
import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.IDictionary;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringComparer;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.internal.textutil.DictionaryFactory;
import com.belvovio.signature.internal.c.a.s.internal.textutil.StringEqualityHelper;
import com.belvovio.signature.internal.c.a.s.internal.textutil.StringUtils;
import com.belvovio.signature.internal.drawing8.FontFamily;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.HashSet;
import java.util.Iterator;

public class FontSourceSet {
    /**
     * Guards creation of record sets, so that only one thread builds and stores the set for a
     * given name.
     */
    private final Object lock = new Object();
    private final Dictionary<String, NameRecord> nameRecords;
    /**
     * Cache of RecordSet by family name, filled by getRecordSet and pruned by addSource.
     */
    private final IDictionary recordSets = DictionaryFactory.createDictionary();
    private static final KeywordTable FALLBACK_FAMILIES;

    public FontSourceSet(FontSource2[] source) {
        this.nameRecords = buildNameRecords(source);
    }
    
    /**
     * A primary record replaces any existing entry with the same value, while a non-primary record
     * is added only if its value is new. A source that throws is skipped so that the rest still
     * load, and a source that yields null adds nothing.
     */
    private static Dictionary<String, NameRecord> buildNameRecords(FontSource2[] source) {
        final Dictionary<String, NameRecord> records = new Dictionary<String, NameRecord>(StringComparer.getOrdinalIgnoreCase());
        final FontNameReader fontNameReader = new FontNameReader();
        for (FontSource2 fontSource : source) {
            try {
                NameRecord[] sourceRecords = fontNameReader.readNames(fontSource);
                if (sourceRecords == null) {
                    continue;
                }
                for (NameRecord record : sourceRecords) {
                    NameRecord[] currentNameRecord = new NameRecord[] { null };
                    records.tryGetValue(record.getValue(), currentNameRecord);
                    if (currentNameRecord[0] == null || record.isPrimary()) {
                        records.set_Item(record.getValue(), record);
                    }
                }
            }
            catch (RuntimeException ignored) {
            }
        }
        return records;
    }
    
    /**
     * Merges a source's records using the same primary rule as the constructor, and collects the
     * names of the records actually stored.
     */
    void addSource(FontSource2 source) {
        HashSet<String> sourceNames = new HashSet<String>();
        HashSet<String> duplicateNames = new HashSet<String>();
        final FontNameReader fontNameReader = new FontNameReader();
        try {
            NameRecord[] sourceRecords = fontNameReader.readNames(source);
            if (sourceRecords != null) {
                for (NameRecord record : sourceRecords) {
                    NameRecord[] currentRecord = new NameRecord[] { null };
                    nameRecords.tryGetValue(record.getValue(), currentRecord);
                    if (currentRecord[0] == null || record.isPrimary()) {
                        nameRecords.set_Item(record.getValue(), record);
                        sourceNames.add(record.getName());
                    }
                }
            }
            // Marks each cached set whose key equals a stored name. For any other pairing, it also
            // marks the key of a non-empty set when that set's style-0 record lists the key among
            // its names.
            Iterator iterator = recordSets.iterator();
            while (iterator.hasNext()) {
                DictionaryEntry recordEntry = (DictionaryEntry) iterator.next();
                for (String name : sourceNames) {
                    String recordName = (String) recordEntry.getKey();
                    if (StringHelper.equals(recordName, name)) {
                        duplicateNames.add(name);
                    }
                    else {
                        final RecordSet recordSet = (RecordSet) recordEntry.getValue();
                        if (recordSet.getCount() == 0) {
                            continue;
                        }
                        final FontMatch record2 = recordSet.findRecord(0, false);
                        if (record2 == null) {
                            continue;
                        }
                        for (String str : record2.getNames()) {
                            if (StringHelper.equals(recordName, str)) {
                                duplicateNames.add(str);
                            }
                        }
                    }
                }
            }
            // Removal waits until iteration ends, so recordSets is not changed while its iterator
            // is in use.
            for (String key : duplicateNames) {
                this.recordSets.removeItem(key);
            }
        } catch (RuntimeException ignored) {
        }
    }
    
    static {
        FALLBACK_FAMILIES = new KeywordTable("Helvetica", "Khmer", "Lao", "Meiryo", "Segoe");
    }
    
    /**
     * When no set matches "Helvetica", for example, FALLBACK_FAMILIES gives index 0 and the
     * fallback is "Arial". Any name outside the table is resolved through FontFamily. The second
     * lookup runs only when the fallback name has content.
     */
    public final FontMatch findMatch(String name, int fontStyle) {
        FontMatch fontMatch = findRecordMatch(name, fontStyle);
        if (fontMatch == null) {
            String fallbackName;
            switch (FALLBACK_FAMILIES.lookup(name)) {
                case 0:
                    fallbackName = "Arial";
                    break;
                case 1:
                    fallbackName = "Khmer UI";
                    break;
                case 2:
                    fallbackName = "Lao UI";
                    break;
                case 3:
                    fallbackName = "Meiryo UI";
                    break;
                case 4:
                    fallbackName = "Segoe UI";
                    break;
                default:
                    String[] s = new String[] { null };
                    resolveFamily(name, s);
                    fallbackName = s[0];
                    break;
            }
            if (StringUtils.hasContent(fallbackName)) {
                fontMatch = findRecordMatch(fallbackName, fontStyle);
            }
        }
        return fontMatch;
    }
    
    /**
     * On any RuntimeException from FontFamily the out slot is set to null, which findMatch then
     * skips.
     */
    private static boolean resolveFamily(String name, String[] family) {
        boolean success;
        try {
            final FontFamily fontFamily = new FontFamily(name);
            family[0] = fontFamily.getName();
            success = true;
        } catch (RuntimeException ex) {
            family[0] = null;
            success = false;
        }
        return success;
    }
    
    private FontMatch findRecordMatch(String name, int fontStyle) {
        final RecordSet recordSet = getRecordSet(name);
        // A style match is searched only when a set exists; getRecordSet returns null when
        // building the set failed.
        return (recordSet == null) ? null : recordSet.findRecord(fontStyle, false);
    }
    
    /**
     * Double-checked lookup: the first read skips the lock when a set is already cached, and the
     * second read under the lock stops two threads from both building the same set. An exception
     * while building leaves nothing cached and returns null, so the next call tries again. An
     * empty set is cached like any other.
     */
    public RecordSet getRecordSet(String name) {
        RecordSet result = (RecordSet)recordSets.get_Item(name);
        if (result == null) {
            synchronized (lock) {
                result = (RecordSet)recordSets.get_Item(name);
                if (result == null) {
                    try {
                        result = createRecordSet(name);
                        recordSets.set_Item(name, result);
                    }
                    catch (RuntimeException ex) {
                    }
                }
            }
        }
        return result;
    }
    
    /**
     * Scans every name record whose name equals the requested one, ignoring case, reads a
     * FontMatch from the record's encoding and value, and keeps it only if hasName confirms the
     * family, so the set may end up empty.
     */
    private RecordSet createRecordSet(String name) {
        final RecordSet recordSet = new RecordSet(name);
        final Iterator iterator = nameRecords.getValues().iterator();
        try {
            while (iterator.hasNext()) {
                final NameRecord nameRecord = (NameRecord) iterator.next();
                if (StringEqualityHelper.equalsIgnoreCase(name, nameRecord.getName())) {
                    final FontNameReader fontNameReader = new FontNameReader();
                    final FontMatch fontMatch = fontNameReader.readMatch(nameRecord.getEncoding(), nameRecord.getValue());
                    if (fontMatch.hasName(name)) {
                        recordSet.addRecord(fontMatch);
                    }
                }
            }
        } finally {
            // Disposes the values iterator only when it implements IDisposable, on both normal and
            // exceptional exit.
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable)iterator).dispose();
            }
        }
        return recordSet;
    }
    
    /**
     * Returns the live dictionary, which addSource keeps changing.
     */
    public Dictionary<String, NameRecord> getNameRecords() {
        return nameRecords;
    }
}
