/*
 * Serves a named stream from a list of entries. initStream looks up the options' default path by
 * name suffix and stores the match, or null if there is none, in options.stream. closeStream does
 * nothing, so the streams stay open until closeStreams closes every non-null one. Entries must be
 * set before either lookup or closing.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.platform.system.io.BinaryStream;
import java.util.ArrayList;

class PackageStreamProvider implements IStreamProvider {
    private ArrayList entries;

    @Override
    public void initStream(StreamProviderOptions options) throws Exception {
        options.stream = this.findStream(options.getDefaultPath());
    }

    @Override
    public void closeStream(StreamProviderOptions options) {
    }

    public ArrayList getEntries() {
        return this.entries;
    }

    public void setEntries(ArrayList entries) {
        this.entries = entries;
    }

    // Returns the stream of the first entry whose name ends with the path, rewound to its start.
    private BinaryStream findStream(String path) throws Exception {
        for (NamedReference entry : (ArrayList<NamedReference>) this.entries) {
            // Entries with a null name are skipped, and the first suffix match wins, so a path
            // like "a.xml" also matches an entry named "data.xml".
            if (entry.name == null || !entry.name.endsWith(path)) {
                continue;
            }
            entry.value.seek(0L, 0);
            return entry.value;
        }

        return null;
    }

    void closeStreams() throws Exception {
        for (NamedReference entry : (ArrayList<NamedReference>) this.entries) {
            if (entry.value != null) {
                entry.value.close();
            }
        }

    }
}
