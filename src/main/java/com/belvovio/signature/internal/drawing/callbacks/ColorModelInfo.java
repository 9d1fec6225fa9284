/*
 * Read-only view exposing a Size2, a Rect2 and an integer width and height, with no setters
 * declared.
 */
package com.belvovio.signature.internal.drawing.callbacks;

import com.belvovio.signature.internal.drawing4.Rect2;
import com.belvovio.signature.internal.drawing4.Size2;

public interface ColorModelInfo {
    Size2 getSpace();

    Rect2 getPalette();

    int getWidth();

    int getHeight();
}
