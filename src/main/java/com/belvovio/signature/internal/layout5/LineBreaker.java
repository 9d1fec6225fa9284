/*
 * Contract for breaking an array of BevelElement runs into lines from a start position and
 * settings, and for counting lines in runs.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BevelElement;
import com.belvovio.signature.internal.document.layout.internal.Drawable;
import com.belvovio.signature.internal.document.layout.internal.StrokeStyle;

interface LineBreaker
{
    BevelElement[] breakLines(BevelElement[] runs, float start, StrokeStyle width, Drawable style, int split);

    int countLines(BevelElement[] runs);
}
