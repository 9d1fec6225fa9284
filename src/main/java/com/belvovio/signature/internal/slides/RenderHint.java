package com.belvovio.signature.internal.slides;

// Marker interface.
interface RenderHint {
}
