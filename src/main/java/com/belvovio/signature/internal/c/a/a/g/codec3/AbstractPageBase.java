/*
 * Empty package-private abstract layer over BaseFilter that adds only a no-argument constructor
 * for subclasses.
 */
package com.belvovio.signature.internal.c.a.a.g.codec3;

import com.belvovio.signature.internal.lib.engine.core.system.BaseFilter;

abstract class AbstractPageBase extends BaseFilter {

    AbstractPageBase() {
    }

}
