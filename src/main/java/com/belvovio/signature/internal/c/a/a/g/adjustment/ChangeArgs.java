package com.belvovio.signature.internal.c.a.a.g.adjustment;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Sentinel;

/// <summary>
/// Arguments of the channel value changed event.
/// </summary>
public class ChangeArgs extends Sentinel
{
}
