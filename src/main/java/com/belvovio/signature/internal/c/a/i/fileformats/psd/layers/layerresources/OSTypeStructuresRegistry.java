/*
 * Picks a reader for a typed structure by probing a fixed list of loaders against the input
 * stream, then lets the chosen one parse it. findLoader and read each wrap the stream in their own
 * container and close it when done. Both rewind to the start, so each loader sees the data from
 * its first byte. The list is filled once in the static initializer and is not changed afterwards
 * by the code here.
 */
package com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.layerresources;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.internal.ostypeloaders.EighthStructureLoader;
import com.belvovio.signature.internal.c.a.i.internal.ostypeloaders.FifthStructureLoader;
import com.belvovio.signature.internal.c.a.i.internal.ostypeloaders.FirstStructureLoader;
import com.belvovio.signature.internal.c.a.i.internal.ostypeloaders.FourthStructureLoader;
import com.belvovio.signature.internal.c.a.i.internal.ostypeloaders.NinthStructureLoader;
import com.belvovio.signature.internal.c.a.i.internal.ostypeloaders.SecondStructureLoader;
import com.belvovio.signature.internal.c.a.i.internal.ostypeloaders.SeventhStructureLoader;
import com.belvovio.signature.internal.c.a.i.internal.ostypeloaders.SixthStructureLoader;
import com.belvovio.signature.internal.c.a.i.internal.ostypeloaders.ThirdStructureLoader;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

public final class OSTypeStructuresRegistry
{
    private static final List<IOSTypeStructureLoader> loaders = new List<>();

    public static IOSTypeStructureLoader findLoader(Stream input)
    {
        // Stays null when no loader accepts the data, in which case read returns null without
        // reading.
        IOSTypeStructureLoader result = null;
        StreamContainer streamContainer = new StreamContainer(input);
        try
        {
            // Later registrations take precedence.
            for (int i = loaders.size() - 1; i >= 0; --i)
            {
                IOSTypeStructureLoader iOSTypeStructureLoader = loaders.getItem(i);
                // A probe may move the position, so the stream is rewound before every canLoad.
                streamContainer.seekBegin();
                if (iOSTypeStructureLoader.canLoad(streamContainer))
                {
                    result = iOSTypeStructureLoader;
                    break;
                }
            }

            // Rewinds again so the matching loader parses from the start when read calls it.
            streamContainer.seekBegin();
            return result;
        }
        finally
        {
            streamContainer.close();
        }
    }

    public static OSTypeStructure read(Stream input)
    {
        OSTypeStructure result = null;
        IOSTypeStructureLoader iOSTypeStructureLoader = findLoader(input);
        if (iOSTypeStructureLoader != null)
        {
            StreamContainer streamContainer = new StreamContainer(input);
            try
            {
                result = iOSTypeStructureLoader.load(streamContainer);
            }
            finally
            {
                streamContainer.close();
            }
        }

        return result;
    }

    static
    {
        loaders.addItem(new FirstStructureLoader());
        loaders.addItem(new SecondStructureLoader());
        loaders.addItem(new ThirdStructureLoader());
        loaders.addItem(new FourthStructureLoader());
        loaders.addItem(new FifthStructureLoader());
        loaders.addItem(new SixthStructureLoader());
        loaders.addItem(new SeventhStructureLoader());
        loaders.addItem(new EighthStructureLoader());
        loaders.addItem(new NinthStructureLoader());
    }
}
