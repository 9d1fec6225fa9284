package com.belvovio.signature.internal.c.a.t;

/// <summary>
/// Interface of the render task text modification callback handler
/// </summary>
public interface ITextStyleModificationCallback {
    /// <summary>
    /// Called before a task text style is applied
    /// </summary>
    /// <param name="args">Arguments for modifying text</param>
    void beforeTaskTextStyleApplied(TaskTextStyleEventArgs args);
}
