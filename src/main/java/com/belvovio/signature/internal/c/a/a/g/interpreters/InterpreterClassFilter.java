/*
 * Filters package-scan results, accepting a class only when it is not an interface and directly
 * declares Stream2.
 */
package com.belvovio.signature.internal.c.a.a.g.interpreters;

import com.belvovio.signature.internal.imaging.core.common.codec.streams.Stream2;
import com.belvovio.signature.internal.external.library.core.runtime.scanning.PackageScanner;

class InterpreterClassFilter implements PackageScanner.ScanCallback {

    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    public boolean accepts(Class clazz) {
        if (clazz.isInterface()) return false;
        // getInterfaces lists only direct declarations, so Stream2 inherited through a superclass
        // or a subinterface is not matched.
        for (Class anInterface : clazz.getInterfaces()) {
            if (anInterface == Stream2.class) {
                return true;
            }
        }
        return false;
    }
}
