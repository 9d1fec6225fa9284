package com.belvovio.signature.internal.c.a.pd.internal.cos;

import com.belvovio.signature.internal.c.a.pd.internal.stream.StateStack;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Queue2;

import java.util.Iterator;

/**
 * Utilities for resolving and collecting referenced objects.
 */
public class ResourceTypes {

    /**
     * Resolves a {@link PdfObject} with document into {@link ContentStream}.
     *
     * @param documentObject The {@link PdfObject} to resolve.
     * @return The resolved {@link ContentStream}.
     */
    public static ContentStream resolve(PdfObject documentObject) {
        // A reference resolves to its own target; any other object resolves to the document it
        // belongs to.
        if (documentObject.isDocument()) {
            return documentObject.getDocumentRef();
        }
        return documentObject.getDocument();
    }

    /**
     * Unwraps a {@link PdfObject} containing document into its actual type.
     *
     * @param pdfObject The {@link PdfObject} to unwrap.
     * @return The unwrapped {@link PdfObject}.
     */
    public static PdfObject unwrap(final PdfObject pdfObject) {
        // Only a ContentStream is unwrapped, to the value it refers to, which may be null. Every
        // other object is returned unchanged.
        if (pdfObject instanceof ContentStream) {
            return pdfObject.getDocumentRef().getValue();
        }
        return pdfObject;
    }

    /**
     * Checks whether the stack is recording.
     *
     * @param stack The {@link StateStack}.
     * @return <code>true</code> if the stack is not empty and active.
     */
    public static boolean isRecording(final StateStack stack) {
        // An empty stack counts as not recording, so isActive is only asked of a stack that has an
        // entry.
        if (stack.isEmpty()) {
            return false;
        }

        return stack.isActive();
    }

    /**
     * Collects all the reachable objects.
     *
     * @param main The main object.
     * @return The {@link Queue2} of reachable {@link PdfObject}s.
     */
    public static Queue2<PdfObject> collectReachable(PdfObject main) {
        if (main == null) {
            throw new ArgumentNullException2("main");
        }

        // The queue keeps objects in the order they were found. Duplicates are kept out by linear
        // contains checks, so cost grows with the square of the result size.
        final Queue2<PdfObject> result = new Queue2<PdfObject>();
        ResourceTypes.collect(main, result);
        return result;
    }

    /**
     * Goes through the {@link PdfObject} hierachy collecting objects.
     *
     * @param main   The main {@link PdfObject}.
     * @param result The {@link PdfObject} container.
     */
    private static void collect(PdfObject main, Queue2<PdfObject> result) {
        if (main == null) {
            throw new ArgumentNullException2("main");
        }

        final PdfObject actual = ResourceTypes.unwrap(main);
        // The starting object is queued only if it is a reference. A direct root is walked, but it
        // does not appear in the result.
        if (main.isDocument() && !result.contains(main)) {
            result.enqueue(main);
        }
        // A reference whose target is null is queued, but nothing below it is visited.
        if (actual != null) {
            // PdfStream reports isNumeric, so a stream is walked through its dictionary keys, the
            // same way as an array.
            if (actual.isArray() || actual.isNumeric()) {
                final PdfDictionary2 dictionary = actual.asHexString();
                Iterator iterator = dictionary.getKeys().iterator();
                while (iterator.hasNext()) {
                    ResourceTypes.collectStream(dictionary.getDirect((String) iterator.next()), result);
                }
            } else if (actual.isStream()) {
                for (final PdfObject object : actual.asStream()) {
                    ResourceTypes.collectStream(object, result);
                }
            }
        }
    }

    /**
     * Collects the object referenced by the given object, if not collected yet.
     *
     * @param streamObject The {@link PdfObject}.
     * @param result       The result container.
     */
    private static void collectStream(PdfObject streamObject, Queue2<PdfObject> result) {
        // Only values that are references are followed. Direct nested containers are not descended
        // into.
        if (streamObject.isDocument()) {
            final ContentStream key = streamObject.getDocumentRef();
            // A reference already in the result is skipped. This, together with the enqueue in
            // collect, stops cyclic references from recursing forever. Recursion depth equals the
            // length of the longest reference chain.
            if (!result.contains(key)) {
                ResourceTypes.collect(key, result);
            }
        }
    }
}
