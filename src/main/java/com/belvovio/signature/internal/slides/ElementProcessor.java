/*
 * A multicast delegate whose implementations act on one SVG element per process call.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.svg.dom.SvgElement;
import com.belvovio.signature.internal.c.a.s.ms.System.MulticastDelegate2;

abstract class ElementProcessor extends MulticastDelegate2 {
    public abstract void process(SvgElement svgElement);
}
