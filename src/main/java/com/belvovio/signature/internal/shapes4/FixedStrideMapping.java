/*
 * Maps positions through segments that all share one stride. map rewrites a three-int array in
 * place, holding the segment, the offset within it and, on input, a signed distance to move. A
 * negative distance moves backward and a non-negative one moves forward.
 */
package com.belvovio.signature.internal.shapes4;

/**
 * Mapping which simulates mapping of fixed-size strides.
 */
class FixedStrideMapping implements SegmentMapping
{
    private final int stride;
    
    FixedStrideMapping(int stride)
    {
        this.stride = stride;
    }
    
    @Override
    public int getSegmentLength(int segment)
    {
        return stride;
    }

    @Override
    public int getRangeLength(int startSeg, int endSeg)
    {
        // Both ends are inclusive: segments 2 to 4 with stride 10 give 30.
        return (endSeg - startSeg + 1) * stride;
    }

    @Override
    public void map(int[] mappingStruct)
    {
        int newSeg = mappingStruct[0];
        if (mappingStruct[2] < 0)
        {
            int targetPos = -mappingStruct[2] - mappingStruct[1];
            // A backward move that does not pass the current offset becomes a forward move from
            // offset 0. For example, offset 7 and distance -3 become distance 4 from 0, which ends
            // at offset 4.
            if (targetPos <= 0)
            {
                mappingStruct[2] = -targetPos;
                mappingStruct[1] = 0;
                map(mappingStruct);
                return;
            }
            // A zero stride is handled before the divisions below, which would otherwise throw.
            if (stride == 0)
            {
                mappingStruct[0] = newSeg;
                mappingStruct[1] = 0;
                mappingStruct[2] = stride;
                return;
            }
            int offset = (targetPos - 1) / stride;
            // Moving back past segment 0 clamps to the start of segment 0.
            if (newSeg < offset)
            {
                mappingStruct[0] = 0;
                mappingStruct[1] = 0;
                mappingStruct[2] = stride;
                return;
            }
            int escapes = targetPos - offset * stride;
            mappingStruct[0] = newSeg - offset;
            mappingStruct[1] = stride - escapes;
            mappingStruct[2] = escapes;
        }        
        else
        {
            int positionFr = mappingStruct[1];
            int mappedLen = positionFr + mappingStruct[2];
            if (stride == 0)
            {
                mappingStruct[0] = newSeg - 1;
                mappingStruct[1] = mappedLen;
                mappingStruct[2] = -mappedLen;
                return;
            }
            // Forward example with stride 10: segment 2, offset 3 and distance 15 give mappedLen
            // 18, offset 1 and escapes 8. The result is segment 3, offset 8, with 2 left in that
            // segment. escapes lies in 1..stride, so a move ending exactly on a boundary stays at
            // the end of the earlier segment.
            int offset = (mappedLen - 1) / stride;
            int escapes = mappedLen - offset * stride;
            mappingStruct[0] = newSeg + offset;
            mappingStruct[1] = escapes;
            mappingStruct[2] = stride - escapes;
        }        
    }
}
