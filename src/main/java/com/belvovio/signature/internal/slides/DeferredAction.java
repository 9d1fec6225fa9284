package com.belvovio.signature.internal.slides;

/// <summary>
/// Represents a parameterless action delegate.
/// </summary>
abstract class DeferredAction extends com.belvovio.signature.internal.slides.ms.System.MulticastDelegate2 {
    /// <summary>
    /// Invokes the action.
    /// </summary>
    public abstract void execute();

}
