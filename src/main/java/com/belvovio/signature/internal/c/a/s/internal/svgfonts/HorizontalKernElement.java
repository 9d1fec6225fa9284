/*
 * Horizontal kerning pair element, tagged hkern; attribute access comes from KernElement.
 */
package com.belvovio.signature.internal.c.a.s.internal.svgfonts;

public class HorizontalKernElement extends KernElement {
    public HorizontalKernElement() {
        this.tagName = "hkern";
    }
}
