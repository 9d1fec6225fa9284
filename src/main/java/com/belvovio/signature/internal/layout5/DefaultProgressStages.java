package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

/// Contains default stages of the progress tracking sequence.
final class DefaultProgressStages extends ProgressStages {
    
    /**
     * Creates instance of the object.
     */
    DefaultProgressStages(){
        // Two stages weighted 30 and 70; they total 100, so each weight reads as a percentage.
        // Each id here needs a weight entry below.
        stageIds = new int[] { 1024 ,
                               262144};
        
        ObjectUtil.put(stageWeights, 1024, 30.0);
        ObjectUtil.put(stageWeights, 262144, 70.0);
    }
}
