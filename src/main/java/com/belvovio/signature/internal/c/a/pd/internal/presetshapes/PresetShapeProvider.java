/*
 * Looks up preset shape definitions by name in a static map shared by all instances and filled
 * from a bundled resource. The first getDefinition call loads the map under a lock with a second
 * null check inside it, and later calls read the cached map. An unknown name returns null. Any
 * exception from loading or lookup is rethrown wrapped in a RuntimeException.
 */
package com.belvovio.signature.internal.c.a.pd.internal.presetshapes;

import com.belvovio.signature.internal.c.a.pd.internal.fonts2.FontEnvironment;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.StreamReader2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

import java.util.HashMap;
import java.util.Map;

public class PresetShapeProvider implements ShapeDefinitionSource {
    private static final Object lock = new Object();
    private static Map<String, String> definitions;

    @Override
    public String getDefinition(String shapeName) {
        try {
            return getDefinitions().get(shapeName);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    // After the two header lines, each line holds one shape definition keyed by its tag name.
    private static Map<String, String> loadDefinitions() {
        String name = "/com/belvovio/signature/internal/c/a/pd/internal/foundation/PresetShapeDefinitions.xml";
        Stream sr = FontEnvironment.openResource(name);
        try {
            StreamReader2 file = new StreamReader2(sr);
            try {
                // 190 only sets the initial map capacity; more entries still fit.
                HashMap hashMap = new HashMap(190);
                skipHeader(file);
                while (true) {
                    String line = file.readLine();
                    if (line != null) {
                        // Reading stops at the closing-tag line or at the end of the stream,
                        // whichever comes first; the closing line itself is not stored.
                        if (StringHelper.equals(line, "</presetShapeDefinitons>")) {
                            return hashMap;
                        }
                        // A later line with the same key replaces the earlier one.
                        hashMap.put(extractTagName(line), line);
                    } else {
                        return hashMap;
                    }
                }
            } finally {
                // The reader and then the stream are disposed in finally blocks, so both are
                // released even when reading throws.
                if (file != null) {
                    file.dispose();
                }
            }
        } finally {
            if (sr != null) {
                sr.dispose();
            }
        }
    }

    private static String extractTagName(String s) {
        // The key is the text between the first '<' and the first '>'. A line starting "<star5>"
        // gives "star5", and any attributes before the '>' would become part of the key.
        int start = StringHelper.indexOf(s, "<");
        return StringHelper.substring(s, start + 1, StringHelper.indexOf(s, ">") - start - 1);
    }

    private static void skipHeader(StreamReader2 file) {
        // The two header lines are discarded whatever they contain.
        file.readLine();
        file.readLine();
    }

    private static Map<String, String> getDefinitions() {
        if (definitions == null) {
            synchronized (lock) {
                if (definitions == null) {
                    definitions = loadDefinitions();
                }
            }
        }
        return definitions;
    }
}
