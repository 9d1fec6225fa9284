/*
 * Validation node holding a private list of child nodes, created empty at construction.
 */
package com.belvovio.signature.internal.c.a.s.internal.validation;

import com.belvovio.signature.internal.slides.Collections.Generic.List;

public class NodeCollection2 implements ValidationNode {
    private List<ValidationNode> children = new List<>();
}
