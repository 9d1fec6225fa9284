package com.belvovio.signature.internal.barcode.decoders;

/**
 * A lightweight value capture of a segment's core fields, constructed from
 * another snapshot, a {@link Candidate.Segment} or a {@link Candidate}.
 * The {@code fromSegment} flag is set only when built from a {@link Candidate}.
 */
public class SegmentSnapshot {
    /**
     * These defaults only matter where a constructor leaves a field unset, which here is
     * fromSegment alone.
     */
    public int index = 0;
    public float score = 0.0f;
    public int count = 0;
    public boolean fromSegment = false;

    /**
     * Constructs a snapshot by copying the fields of an existing snapshot.
     *
     * @param other source snapshot; must not be null
     */
    public SegmentSnapshot(SegmentSnapshot other) {
        // fromSegment is not copied, so a snapshot of a candidate-built snapshot reads false.
        this.index = other.index;
        this.score = other.score;
        this.count = other.count;
    }

    /**
     * Constructs a snapshot from a {@link Candidate.Segment}.
     *
     * @param source source segment; must not be null
     */
    public SegmentSnapshot(Candidate.Segment source) {
        this.index = source.index;
        this.score = source.score;
        this.count = source.count;
    }

    /**
     * Constructs a snapshot from a {@link Candidate}, taking the number of its
     * segments as the count and setting {@code fromSegment = true}.
     *
     * @param source source candidate; must not be null
     */
    public SegmentSnapshot(Candidate source) {
        this.index = source.index;
        this.score = source.score;
        // The count is the number of segments in the candidate; for example, three segments give
        // 3.
        this.count = source.segments.size();
        this.fromSegment = true;
    }
}
