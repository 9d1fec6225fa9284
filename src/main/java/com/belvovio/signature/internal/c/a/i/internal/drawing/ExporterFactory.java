package com.belvovio.signature.internal.c.a.i.internal.drawing;

import com.belvovio.signature.internal.c.a.i.FileStreamContainer;
import com.belvovio.signature.internal.array.Nullable;
import com.belvovio.signature.internal.external.lib.imaging.internal.descriptors.OneBppIndexedSource;
import com.belvovio.signature.internal.external.lib.imaging.internal.descriptors.PathExecutor;
import com.belvovio.signature.internal.external.lib.imaging.system.collections.Generic.List;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

/// <summary>
/// Internal implementation of exporter factory.
/// </summary>
public final class ExporterFactory {
    /**
     * Returns a new list on each call, so callers may change it without affecting others.
     */
    public static List<Long> createEmptyList() {
        return new List<Long>();
    }

    /**
     * Returns a zero-length array, so no descriptors are offered.
     */
    public static PathExecutor[] createEmptyDescriptors() {
        return new PathExecutor[0];
    }
    
    /// <summary>
    /// Tries to create exporter.
    /// </summary>
    /// <param name="inputStream">The input stream.</param>
    /// <param name="profile">The profile.</param>
    /// <returns>Always null.</returns>
    public static PathExecutor tryCreateExporter(Stream inputStream, RenderState profile) {
        // strict defaults to true. The result is null either way.
        return tryCreateExporterWithOptions(inputStream, profile, true);
    }

    /// <summary>
    /// Tries to create exporter.
    /// </summary>
    /// <param name="inputStream">The input stream.</param>
    /// <param name="profile">The profile.</param>
    /// <returns>Always null.</returns>
    public static PathExecutor tryCreateExporterWithOptions(Stream inputStream, RenderState profile, boolean strict) {
        // Ignores all arguments, reads nothing from the stream and always returns null. Callers
        // must treat null as "no exporter".
        return null;
    }
    
    /// <summary>
    /// Creates loader.
    /// </summary>
    /// <param name="inputStream">The input stream.</param>
    /// <param name="profile">The profile.</param>
    /// <returns>Always null.</returns>
    public static OneBppIndexedSource tryCreateLoader(Stream inputStream, RenderState profile) {
        // strict defaults to true. The result is null either way.
        return tryCreateLoaderWithOptions(inputStream, profile, true);
    }

    /// <summary>
    /// Creates loader.
    /// </summary>
    /// <param name="inputStream">The input stream.</param>
    /// <param name="profile">The profile.</param>
    /// <returns>Always null.</returns>
    public static OneBppIndexedSource tryCreateLoaderWithOptions(Stream inputStream, RenderState profile, boolean strict) {
        // Ignores all arguments, reads nothing from the stream and always returns null. Callers
        // must treat null as "no loader".
        return null;
    }

    /// <summary>
    /// Creates an empty nullable integer.
    /// </summary>
    /// <param name="container">The file stream container.</param>
    /// <returns>Nullable integer without value.</returns>
    public static Nullable<Integer> createIntegerList(FileStreamContainer container) {
        // container is not used. The result is a Nullable with no value.
        return new Nullable<Integer>();
    }

    /// <summary>
    /// Prevents a default instance of the ExporterFactory class from being created.
    /// </summary>
    private ExporterFactory() {
    }
}
