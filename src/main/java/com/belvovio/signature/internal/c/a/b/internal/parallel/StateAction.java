/*
 * Action run with a StateHolder that is shared by every action of one invokeAll call.
 */
package com.belvovio.signature.internal.c.a.b.internal.parallel;

public interface StateAction {

    void run(StateHolder state);

}
