package com.belvovio.signature.internal.vendor.shared.library.core.text;

/**
 * Render node.
 */
public interface RenderNode {
}
