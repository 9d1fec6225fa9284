/*
 * Abstract multicast delegate whose subclasses define the work run by execute.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.ms.System.MulticastDelegate2;

abstract class AbstractAction extends MulticastDelegate2 {

    public abstract void execute();

}
