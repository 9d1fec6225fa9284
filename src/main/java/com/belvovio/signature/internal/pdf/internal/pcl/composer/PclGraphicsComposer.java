package com.belvovio.signature.internal.pdf.internal.pcl.composer;

import com.belvovio.signature.internal.c.a.pd.internal.graphicsstate.GraphicsState2;
import com.belvovio.signature.internal.pdf.internal.graphicsstate.PenState;

/// <summary>
/// Defines the methods and properties that add/modify graphics element during the composition transformations.
/// </summary>
public interface PclGraphicsComposer extends PclComposer
{
    GraphicsState2 getCurrentState();

    int getStateDepth();

    /**
     * This reads one entry of the state stack whose size getStateDepth reports.
     */
    GraphicsState2 getStateAt(int i);

    void beginPath();

    void endPath();

    void flushPath();

    /// <summary>
    /// Saves the current state.
    /// </summary>
    void saveState();

    /**
     * This matches the signature of PclComposer.handleUnsupported, so it declares the same method
     * and only the parameter name differs.
     */
    void handleUnsupported(int capability);

    void restoreState();

    void setPen(int propertyId, PenState pen);

    void clearPath();

    void drawText(char[] glyphs, int[] offsetsX, int[] offsetsY, boolean dryRun);
}
