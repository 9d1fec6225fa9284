/*
 * Writes a content node as the four values of its ContainerRef holder, each as an int in order one
 * to four; a node of any other type fails the cast.
 */
package com.belvovio.signature.internal.c.a.b.internal.serialization;

import com.belvovio.signature.internal.c.a.b.internal.io.BinaryWriter;
import com.belvovio.signature.internal.c.a.b.internal.layout2.ContainerRef;
import com.belvovio.signature.internal.c.a.b.internal.layout2.Node2;

public class RectSerializer {
    public static void writeRect(Node2 content, BinaryWriter bw) {
        ContainerRef cRef = (ContainerRef) content;
        bw.writeInt(cRef.getHolder().getValue1());
        bw.writeInt(cRef.getHolder().getValue2());
        bw.writeInt(cRef.getHolder().getValue3());
        bw.writeInt(cRef.getHolder().getValue4());
    }
}
