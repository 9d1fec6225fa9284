/*
 * Names each element by appending a running number to the element's own name.
 */
package com.belvovio.signature.internal.c.a.s.internal.naming;

import com.belvovio.signature.internal.c.a.s.internal.nodes.Element2;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class UniqueNameProvider implements NameProvider {

    /**
     * One counter for all calls, so numbers keep rising across elements: naming p and then q gives
     * p_1 and q_2.
     */
    private int counter = 0;

    @Override
    public final String getName(Element2 element2) {
        return StringHelper.format("{0}_{1}", new Object[]{element2.getName(), Integer.valueOf(++counter)});
    }
}
