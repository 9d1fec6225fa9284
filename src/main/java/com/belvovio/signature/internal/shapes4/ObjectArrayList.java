/*
 * Raw ArrayList subclass with no added members; its elements come back as Object and need casts.
 */
package com.belvovio.signature.internal.shapes4;

import java.util.ArrayList;

class ObjectArrayList extends ArrayList {
}
