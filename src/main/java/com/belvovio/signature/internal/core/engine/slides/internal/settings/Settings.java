/*
 * Package-private ValueCache subclass that adds no members of its own.
 */
package com.belvovio.signature.internal.core.engine.slides.internal.settings;

import com.belvovio.signature.internal.c.a.s.internal.cache.ValueCache;

class Settings extends ValueCache
{}
