package com.belvovio.signature.internal.c.a.a.g.interpreters;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.imaging.core.common.codec.streams.Stream2;
import com.belvovio.signature.internal.imaging.core.common.codec.streams.StreamOpener;
import com.belvovio.signature.internal.imaging.core.common.codec.streams.StreamProvider;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.io.Directory2;
import com.belvovio.signature.internal.io.PathUtils;

import java.util.Iterator;

/**
 * The Class InterpreterLoader.
 */
public class InterpreterLoader implements StreamOpener {

    /**
     * The finder.
     */
    private StreamProvider finder;

    /**
     * Instantiates a new interpreter loader.
     *
     * @param finder the finder
     */
    public InterpreterLoader(StreamProvider finder) {
        setFinder(finder);
    }

    /**
     * Gets the finder.
     *
     * @return the finder
     */
    final StreamProvider getFinder() {
        return this.finder;
    }

    /**
     * Sets the finder.
     *
     * @param value the new finder
     */
    final void setFinder(StreamProvider value) {
        this.finder = value;
    }

    /**
     * Gets the search pattern.
     *
     * @return the search pattern
     */
    final String getSearchPattern() {
        return "StlLoader.*.dll";
    }

    /**
     * Gets the folder name.
     *
     * @return the folder name
     */
    final String getFolderName() {
        return "Interpreters";
    }

    /**
     * Open stream.
     *
     * @param type the type
     * @return the first interpreter whose score for the type equals its count, or null
     */
    @Override
    public final Stream2 openStream(String type) {
        {
            // Plug-ins are files matching StlLoader.*.dll in the Interpreters folder under the
            // current directory. The finder returns them highest count first, so the candidate
            // with the most checks is tried first.
            Iterator<Stream2> interpreter = getFinder().createStream(PathUtils.combine(Directory2.currentDirectory(), getFolderName()), getSearchPattern()).getIterator();
            try {
                while (interpreter.hasNext()) {
                    Stream2 candidate = interpreter.next();
                    // A candidate is taken only when it passes every check it has, so its score
                    // must equal its count. FileHeaderParser, for example, must pass both of its
                    // two checks.
                    if (candidate.getCount() == candidate.indexOf(type)) {
                        return candidate;
                    }
                }
            } finally {
                // This runs on the early return and on an exception alike, so a disposable
                // iterator is always released.
                if (TypeUtils.isInstanceOf(interpreter, Disposable.class)) {
                    ((Disposable) interpreter).dispose();
                }
            }
        }
        // Null when no candidate scores fully, including when there are no candidates at all.
        return null;
    }
}
