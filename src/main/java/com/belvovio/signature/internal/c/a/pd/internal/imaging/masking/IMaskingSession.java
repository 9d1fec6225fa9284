/*
 * Describes a disposable masking session. Each operation comes in two forms: a first decomposition
 * and later refinements driven by ImprovementSettings each return a MaskDecomposition directly or
 * an IAsyncTask. Three save overloads accept a Java OutputStream, the library's Stream or a file
 * name.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.masking;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.asynctask.IAsyncTask;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.masking.options.ImprovementSettings;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.masking.results.MaskDecomposition;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.system.IDisposable;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.system.io.Stream;

import java.io.OutputStream;

/**
 * Represents a masking session.
 */
public interface IMaskingSession extends IDisposable {
    MaskDecomposition decompose();

    IAsyncTask decomposeAsync();

    MaskDecomposition improveDecomposition(ImprovementSettings settings);

    IAsyncTask improveDecompositionAsync(ImprovementSettings settings);

    void save(OutputStream stream);

    void save(Stream stream);

    void save(String fileName);
}
