package com.belvovio.signature.internal.graphics.internal.bitwise;

import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;

/// <summary>
/// Base class implements render methods for wmf records.
/// </summary>
public abstract class WmfRecordHandler {
    /// <summary>
    /// Wmf record render method
    /// </summary>
    public abstract void render(RecordBase record, GraphicsContext graphics, WmfDeviceContext context);

}
