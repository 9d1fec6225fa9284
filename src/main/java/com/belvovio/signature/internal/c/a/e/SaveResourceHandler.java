package com.belvovio.signature.internal.c.a.e;

import com.belvovio.signature.internal.c.a.e.system.MulticastDelegate;

/// <summary>
/// Represents handler to save resources when converting from email formats. Obsolete
/// </summary>
@Deprecated
public abstract class SaveResourceHandler extends MulticastDelegate {
    /// <summary>
    /// Handle attachment save
    /// </summary>
    /// <param name="attachment">attachment</param>
    /// <param name="outputFileNames">array of output file names</param>
    public abstract void invoke(AttachmentBase attachment, String[] outputFileNames);
}
