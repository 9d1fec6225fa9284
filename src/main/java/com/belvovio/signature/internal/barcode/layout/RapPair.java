/*
 * Holds a cluster type, two indices, up to three ClusterGroup references and a bounds quad, which
 * it exposes to QuadProvider users through getBounds.
 */
package com.belvovio.signature.internal.barcode.layout;

import com.belvovio.signature.internal.binarization.Quad;
import com.belvovio.signature.internal.binarization.QuadProvider;

public class RapPair implements QuadProvider {
    public ClusterType type = ClusterType.ISO_24728_Main;
    public int firstIndex;
    public int secondIndex;

    public ClusterGroup firstGroup = null;
    public ClusterGroup secondGroup = null;
    public ClusterGroup thirdGroup = null;

    public Quad bounds = null;

    public RapPair(ClusterType arg0, int arg1, int arg2) {
        this.type = arg0;
        this.firstIndex = arg1;
        this.secondIndex = arg2;
    }

    /**
     * The copy makes new ClusterGroup objects from all three groups, so each must be set first; a
     * pair from the first constructor still has them null.
     */
    public RapPair(RapPair arg0) {
        this.type = arg0.type;
        this.firstIndex = arg0.firstIndex;
        this.secondIndex = arg0.secondIndex;
        this.bounds = new Quad(arg0.bounds);

        this.firstGroup = new ClusterGroup(arg0.firstGroup);
        this.secondGroup = new ClusterGroup(arg0.secondGroup);
        this.thirdGroup = new ClusterGroup(arg0.thirdGroup);
    }

    @Override
    public Quad getBounds() {
        return bounds;
    }
}
