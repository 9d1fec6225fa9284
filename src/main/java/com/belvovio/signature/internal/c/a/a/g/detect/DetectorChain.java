/*
 * Holds an ordered array of ByteSink stages: by default three new stage objects in first, second,
 * third order, or else the single sink the caller supplies.
 */
package com.belvovio.signature.internal.c.a.a.g.detect;

public class DetectorChain {
    private final ByteSink[] stages;
    private final ThirdStage thirdStage = new ThirdStage();
    private final SecondStage secondStage = new SecondStage();
    private final FirstStage firstStage = new FirstStage();

    public DetectorChain() {
        // Field initializers run before this body, so all three stage fields are already set when
        // the array is built.
        this.stages = new ByteSink[] { this.firstStage, this.secondStage, this.thirdStage };
    }

    public DetectorChain(ByteSink stream) {
        this.stages = new ByteSink[] { stream };
    }

    /**
     * Returns the internal array itself, so callers that change its elements change this chain.
     */
    public ByteSink[] getStages() {
        return this.stages;
    }
}
