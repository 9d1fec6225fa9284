/*
 * Produces the source string for a video frame's embedded video.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.slides.ms.System.Base64Util;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;

class VideoEmbedder
{
	public static <T> String buildVideoSource(VideoFrame videoFrame, TemplateContext<T> context)
	{
		if (videoFrame == null)
		{
			throw new InvalidOperationException("Parameter videoFrame can't be null");
		}

		// Requires a Boolean under embedImages in the context's global map. When it is true, the
		// video bytes are inlined as a base64 mp4 data URI. Otherwise, the output's resource path
		// for the video is resolved against the global slidesPath.
		if ((Boolean)context.getGlobal().get("embedImages"))
		{
			return StringHelper.concat( new String[] { "data:video/mp4;base64, ",
					Base64Util.toBase64String(videoFrame.getEmbeddedVideo().getBinaryData()) });
		}
		else
		{
			return ShapeHtmlRenderer2.resolveResourcePath(
					context.getOutput().getResourcePath(videoFrame.getEmbeddedVideo()),
					(String)context.getGlobal().get("slidesPath"));
		}
	}
}
