package com.belvovio.signature.internal.shared.engine.core.common.watermark;

import com.belvovio.signature.internal.drawing.text.FileFormatHandler;

/// <summary>
/// Represents a task for drawing watermark for layer which is a sequence of steps.
/// </summary>
public interface DrawingTask<T extends FileFormatHandler> {
    /// <summary>
    /// Runs this instance of current task
    /// </summary>
    void run();
}
