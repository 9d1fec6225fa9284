/*
 * Entity2 holding an array of Node2 members, kept by the caller's reference.
 */
package com.belvovio.signature.internal.c.a.a.g.records4;

public final class Group2 extends Entity2 {
    private Node2[] members;

    public Node2[] getMembers() {
        return members;
    }

    public void setMembers(Node2[] value) {
        members = value;
    }
}
