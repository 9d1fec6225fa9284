/*
 * Joins IDisposable and FloatCallback into one type, adding no members.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;

interface ResourceHandle extends IDisposable, FloatCallback {}
