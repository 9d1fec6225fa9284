package com.belvovio.signature.internal.c.a.a.g.clut;

import com.belvovio.signature.internal.c.a.a.g.common.DocumentInfoContext;

/// <summary>
/// Represents time span end.
/// </summary>
public class TimeSpanEnd extends DocumentInfoContext {
}
