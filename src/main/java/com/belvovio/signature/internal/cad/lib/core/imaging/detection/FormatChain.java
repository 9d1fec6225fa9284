/*
 * Runs a linked chain of Verification probes, starting from the root probe given to the
 * constructor and stopping when a probe names no successor. It reports whether the last probe run
 * produced a version.
 */
package com.belvovio.signature.internal.cad.lib.core.imaging.detection;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.imaging.engine.core.codec.api.PackageVersion;
import com.belvovio.signature.internal.imaging.engine.core.codec.api.PackageVersionSelector;
import com.belvovio.signature.internal.cad.lib.core.imaging.versioning.Verification;

public class FormatChain implements PackageVersionSelector
{
    public FormatChain(Verification rootProbe)
    {
        this.current=rootProbe;
    }

    /**
     * Each trySelect advances this field and leaves it null when the chain ends. An instance
     * therefore walks its chain once, and a second call runs no probe and returns false.
     */
    private Verification current;

    @Override
    public final boolean trySelect(StreamSlice stream, PackageVersion[] packageVersion)
    {
        packageVersion[0]=null;

        // Each verify clears packageVersion[0] first, so only the last probe's result survives.
        while (current!=null)
        {
            current.verify(stream, packageVersion);

            current=current.getNext();

        }

        return packageVersion[0]!=null;
    }

}
