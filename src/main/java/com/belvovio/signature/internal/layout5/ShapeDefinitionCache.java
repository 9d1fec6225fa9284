/*
 * Loads the preset shape definitions from an XML resource found through the Document class into a
 * map from element name to the whole definition line. resolve then looks keys up in that map. The
 * map is built on first use with double-checked locking on a volatile field, so concurrent first
 * callers load it only once and later calls skip the lock.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.LineReader;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.ResourceLoader;
import com.belvovio.signature.internal.document.layout.internal.StringComparison;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.XmlInput;

import java.util.HashMap;
import java.util.Map;

final class ShapeDefinitionCache implements StringResolver {
    private static Object cacheLock = new Object();

    /**
     * Stays null until the first getPresetMap call. Because it is volatile, a thread that sees it
     * non-null also sees the fully filled map.
     */
    private static volatile HashMap<String, String> presetCache;

    @Override
    public final String resolve(String key) {
        try {
            // Loading can throw checked exceptions, which are rethrown unchecked because resolve
            // declares none.
            return ObjectUtil.getValue(ShapeDefinitionCache.getPresetMap(), key);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static HashMap<String, String> loadPresetDefinitions() throws Exception {
        String str = "Aspose.Words.Resources.PresetShapeDefinitions.xml";
        XmlInput input;

        input = ResourceLoader.openResource("Aspose.Words.Resources.PresetShapeDefinitions.xml", Document.class);
        try {
            LineReader reader;

            reader = new LineReader(input);
            try {
                HashMap<String, String> data;

                data = new HashMap<String, String>(190);
                // The first two lines are dropped unread, so definitions must start on the third
                // line.
                ShapeDefinitionCache.skipHeaderLines(reader);
                String value;
                // Each line up to the closing root tag is one definition, keyed by its element name.
                for (value = reader.readLine(); value != null && !StringUtil.startsWith(value, "</presetShapeDefinitons>", StringComparison.ORDINAL); value = reader.readLine()) {
                    // The whole line, tags included, is stored as the value. Reading also stops at
                    // end of input if the closing tag never appears.
                    ObjectUtil.add(data, ShapeDefinitionCache.extractKey(value), value);
                }
                return data;
            } finally {
                // The nested finally blocks close the reader and then the input even when reading
                // throws.
                reader.close();
            }
        } finally {
            if (input != null) {
                input.close();
            }
        }
    }

    // Returns the text between the first '<' and the first '>'.
    private static String extractKey(String s) {
        // The end index works out to the position of the first '>'. For example, "<rect>..." has
        // start 0 and '>' at 5, so substring(1, 5) gives "rect". Any attributes before '>' become
        // part of the key.
        int start = StringUtil.indexOf(s, "<", StringComparison.ORDINAL);
        return s.substring(start + 1, start + 1 + (StringUtil.indexOf(s, ">", StringComparison.ORDINAL) - start - 1));
    }

    private static void skipHeaderLines(LineReader reader) throws Exception {
        reader.readLine();
        reader.readLine();
    }

    private static Map<String, String> getPresetMap() throws Exception {
        if (ShapeDefinitionCache.presetCache == null) {
            synchronized (ShapeDefinitionCache.cacheLock) {
                // The second check makes callers that waited on the lock reuse the map the first
                // caller built instead of loading it again.
                if (ShapeDefinitionCache.presetCache == null) {
                    ShapeDefinitionCache.presetCache = ShapeDefinitionCache.loadPresetDefinitions();
                }
            }
        }
        return ShapeDefinitionCache.presetCache;
    }
}
