/*
 * Vertical kerning pair element, tagged vkern; attribute access comes from KernElement.
 */
package com.belvovio.signature.internal.c.a.s.internal.svgfonts;

public class VerticalKernElement extends KernElement {
    public VerticalKernElement() {
        this.tagName = "vkern";
    }
}
