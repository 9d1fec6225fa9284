/*
 * Lets a producer hand back its detection results as a list of Candidate objects.
 */
package com.belvovio.signature.internal.c.a.b.internal.linedetect;

import java.util.List;

public interface CandidateSource {
    List<Candidate> getCandidates();
}
