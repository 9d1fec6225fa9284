/*
 * Getters and setters for an integer position and a limit.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

interface IPositionState {
    int getPosition();
    void setPosition(int value);

    int getLimit();
    void setLimit(int value);
}
