/*
 * Provider contract that adds a flag-selected BoundsRect layout lookup to BaseProvider.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.drawing8.BoundsRect;

interface FormatProvider2 extends BaseProvider {
    BoundsRect getLayout(boolean flag);
}
