package com.belvovio.signature.internal.c.a.s.internal.jpeg;

import com.belvovio.signature.internal.pixels2.OptionsSource;
import com.belvovio.signature.internal.pixels2.SubStream;
import com.belvovio.signature.internal.encodingstate.JpegLoader;
import com.belvovio.signature.internal.pathcallbacks.Matcher2;
import com.belvovio.signature.internal.pathcallbacks.ResultFactory;

/**
 * Recognizes JPEG data by its first two bytes and by finding an SOS marker after them.
 */
public class JpegMatcher implements Matcher2
	{
        /** 
	 Determines whether a stream has a match for this format.

         @param imageStream The image stream.
         @param options The options.
         @return true if the stream is supported by this matcher.
        */
        @Override
        public final boolean matches(SubStream imageStream, OptionsSource options)
        {
            // Both checks read from the current position; findStartOfImage continues right after
            // the two bytes isJpeg consumed.
            return JpegImageLoader.isJpeg(imageStream) &&
                JpegImageLoader.findStartOfImage(imageStream);
        }

        /** 
	 Gets the result factory.

         @return The loader of the image result.
        */
        @Override
        public final ResultFactory getFactory()
        {
            return new JpegLoader();
        }
	}
