package com.belvovio.signature.internal.c.a.a.g.clut;

import com.belvovio.signature.internal.c.a.a.g.common.DocumentInfoContext;

/// <summary>
/// Represents time span start.
/// </summary>
public class TimeSpanStart extends DocumentInfoContext {
}
