/*
 * Converts media in both directions between plugin elements in drawing frames and audio or video
 * frames on a slide. addMediaShape places the frame from the drawing shape's SVG position and
 * size. It then picks an embedded video, embedded audio, linked audio or empty audio frame from
 * the plugin's href and show value, and applies its Loop and Mute parameters. writeAudioFrame and
 * writeVideoFrame write the transform, add a plugin child with an empty href, set the href from
 * the embedded or linked media, and append Loop, Mute and VolumeDB parameters.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper;
import com.belvovio.signature.internal.c.a.s.internal.markup2.DrawPropertyElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.DrawingShape3;
import com.belvovio.signature.internal.c.a.s.internal.markup2.PluginObject;
import com.belvovio.signature.internal.c.a.s.internal.openxml.ZipPart;
import com.belvovio.signature.internal.c.a.s.ms.System.Boolean;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.drawing8.Bitmap2;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.util2.KeywordTable;

/**
 * Helper class for adding media to {@link ShapeCollection}.
 */
class MediaFrameSerializer
{
	/**
	 * Index 0 is Loop and index 1 is Mute; the switch cases in both content methods depend on this
	 * order.
	 */
	private static final KeywordTable KEYWORDS = new KeywordTable("Loop", "Mute");
	
	// Creates a new audio or video frame on the slide.
	public static IShape addMediaShape(ShapeCollection shapes, DrawingShape3 drawingShape, PluginObject pluginElement, PresentationMediaLoader mediaLoader)
	{
		if (shapes == null)
			throw new ArgumentNullException("shapes");
		if (pluginElement == null)
			throw new ArgumentNullException("pluginElement");
		ZipPart mediaPropertySet;
		IAudio audio = null;
		// One-element arrays serve as out parameters that loadMedia fills; the audio slot stays
		// null unless loadMedia sets it.
		IVideo[] videoArray = {null};
		IAudio[] voiceAudioArray = {audio};
		RectangleF2 rectangleF2;
		{
			// Every branch below uses this rectangle, including the fallback empty audio frame.
			rectangleF2 = ColorValueConverter.parseRectangle(drawingShape.getSvgX(), drawingShape.getSvgY(), drawingShape.getSvgWidth(), drawingShape.getSvgHeight()).toRectangle();
		}
		
		IAudioFrame audioFrame = null;
		IVideoFrame videoFrame = null;
		// An empty href creates nothing here, so the fallback below adds an audio frame with no
		// audio. A show value of 1 means embedded media found through the loader, and any other
		// value gives a linked audio frame pointing at the href.
		if (!ColorValueConverter.hasText(pluginElement.getHref()))
			;
		else if (pluginElement.getShow() == 1)
		{
			mediaPropertySet = mediaLoader.findMediaKey(pluginElement.getHref());
			// If the href is not among the loader's media, no frame is created here and the
			// fallback applies.
			if (mediaPropertySet != null)
			{
				mediaLoader.loadMedia(mediaPropertySet, videoArray, voiceAudioArray);
				IVideo video = videoArray[0];
				IAudio voiceAudio = voiceAudioArray[0];
				// Video wins when present; otherwise an embedded audio frame is made from whatever
				// loadMedia put in the audio slot.
				if (video != null)
				{
					videoFrame = shapes.addVideoFrame(rectangleF2.getX(), rectangleF2.getY(), rectangleF2.getWidth(), rectangleF2.getHeight(), video);
				}
				else
				{
					audioFrame = shapes.addAudioFrameEmbedded(rectangleF2.getX(), rectangleF2.getY(), rectangleF2.getWidth(), rectangleF2.getHeight(), voiceAudio);
				}
			}
		}
		else
			audioFrame = shapes.addAudioFrameLinked(rectangleF2.getX(), rectangleF2.getY(), rectangleF2.getWidth(), rectangleF2.getHeight(), pluginElement.getHref());
		// Video frames return early, so they get the placeholder picture and video settings rather
		// than the audio content step.
		if (videoFrame != null)
		{
			addVideoFrameContent(videoFrame, pluginElement, mediaLoader);
			return videoFrame;
		}
		if (audioFrame == null)
		{
			// The fallback frame's bounds are set from the rectangle, and the remaining ShapeFrame
			// arguments are zero.
			audioFrame = shapes.createAudioFrame((IAudio) null);
			audioFrame.setFrame(new ShapeFrame(rectangleF2.getX(), rectangleF2.getY(), rectangleF2.getWidth(), rectangleF2.getHeight(), (byte) 0, (byte) 0, 0.0f));
		}
		addAudioFrameContent(audioFrame, pluginElement);
		return audioFrame;
	}

	private static void addVideoFrameContent(IVideoFrame videoFrame, PluginObject pluginElement, PresentationMediaLoader mediaLoader)
	{
		// Image.
		Bitmap2 bitmap = new Bitmap2(1, 1);
		// A 1x1 white bitmap is added to the presentation's images as the video's picture before
		// the outer finally disposes the bitmap.
		try
		{
			GraphicsContext graphics = GraphicsContext.forBitmap(bitmap);
			try
			{
				graphics.clear(ColorValue.white().toArgb());
			}
			finally
			{
				if (graphics != null)
					graphics.dispose();
			}
			videoFrame.getPictureFormat().getPicture().setImage(((ImageCollection) mediaLoader.getPresentation().getImages()).addBitmap(bitmap));
		}
		finally
		{
			bitmap.dispose();
		}

		// Video.
		videoFrame.setVolume(2);
		// Volume starts at 2, and only a Mute parameter whose flag parses to 1 lowers it to 0.
		// Parameters whose keyword index is neither 0 nor 1 are ignored.
		for (DrawPropertyElement property : pluginElement.getParams())
		{
			switch (KEYWORDS.indexOf(property.getDrawName()))
			{
				case 0:
					// Loop is turned on only when the value parses to 1, and is explicitly turned
					// off otherwise.
					videoFrame.setPlayLoopMode(ColorValueConverter.parseBooleanFlag(property.getDrawValue()) == 1);
					break;
				case 1:
					if (ColorValueConverter.parseBooleanFlag(property.getDrawValue()) == 1)
						videoFrame.setVolume(0);
					break;
			}
		}
	}

	private static void addAudioFrameContent(IAudioFrame audioFrame, PluginObject pluginElement)
	{
		// Same parameter handling as the video path, without the placeholder picture.
		audioFrame.setVolume(2);
		for (DrawPropertyElement property : pluginElement.getParams())
		{
			switch (KEYWORDS.indexOf(property.getDrawName()))
			{
				case 0:
					audioFrame.setPlayLoopMode(ColorValueConverter.parseBooleanFlag(property.getDrawValue()) == 1);
					break;
				case 1:
					if (ColorValueConverter.parseBooleanFlag(property.getDrawValue()) == 1)
						audioFrame.setVolume(0);
					break;
			}
		}
	}

	/**
	 * Writes the audio frame to the drawing frame element.
	 *
	 * @param audioFrame The audio frame.
	 * @param frameElement The drawing frame.
	 * @param context The serialization context.
	 */
	public static void writeAudioFrame(IAudioFrame audioFrame, DrawingShape3 frameElement, OdpSerializationContext context)
	{
		if (audioFrame == null)
			throw new ArgumentNullException("audioFrame");
		if (frameElement == null)
			throw new ArgumentNullException("frameElement");
		ShapeTransformWriter2.writeTransform(audioFrame, frameElement);
		PluginObject pluginObject = createPluginElement(frameElement);
		if (audioFrame.getEmbeddedAudio() != null)
		{
			// Embedded audio is written only when canEmbed returns false. The href then comes from
			// context.embed, and show is set to 1, which addMediaShape reads back as embedded;
			// otherwise the href stays empty.
			if (!context.canEmbed())
			{
				pluginObject.setHref(context.embed(audioFrame.getEmbeddedAudio()));
				pluginObject.setShow(1);
			}
		}
		else
			pluginObject.setHref(StringHelper.isNullOrEmpty(audioFrame.getLinkPathLong()) ? StringHelper.EMPTY : PptHelper.toFileUri(audioFrame.getLinkPathLong()));
		writePlaybackSettings(audioFrame.getPlayLoopMode(), audioFrame.getVolume(), pluginObject);
	}

	/**
	 * Writes the video frame to the drawing frame element.
	 *
	 * @param videoFrame The video frame.
	 * @param frameElement The drawing frame.
	 * @param context The serialization context.
	 */
	public static void writeVideoFrame(IVideoFrame videoFrame, DrawingShape3 frameElement, OdpSerializationContext context)
	{
		if (videoFrame == null)
			throw new ArgumentNullException("videoFrame");
		if (frameElement == null)
			throw new ArgumentNullException("frameElement");
		ShapeTransformWriter2.writeTransform(videoFrame, frameElement);
		PluginObject pluginObject = createPluginElement(frameElement);
		if (videoFrame.getEmbeddedVideo() != null)
		{
			// Mirrors the audio case: the href and show are set only when canEmbed returns false.
			if (!context.canEmbed())
			{
				pluginObject.setHref(context.embed(videoFrame.getEmbeddedVideo()));
				pluginObject.setShow(1);
			}
		}
		else
			pluginObject.setHref(StringHelper.isNullOrEmpty(videoFrame.getLinkPathLong()) ? StringHelper.EMPTY : PptHelper.toFileUri(videoFrame.getLinkPathLong()));
		writePlaybackSettings(videoFrame.getPlayLoopMode(), videoFrame.getVolume(), pluginObject);
	}

	private static PluginObject createPluginElement(DrawingShape3 frameElement)
	{
		// Each call adds a new plugin child marked with the media MIME type. Its href starts empty
		// so the writers can leave it unset.
		PluginObject pluginObject = (PluginObject) frameElement.addShape("plugin").getContent();
		pluginObject.setMimeType("application/vnd.sun.star.media");
		pluginObject.setType(1);
		pluginObject.setActuate(1);
		pluginObject.setHref(StringHelper.EMPTY);
		return pluginObject;
	}

	/**
	 * retWarning supplies the Loop value. Mute is true exactly when outVal is 0, matching how
	 * reading sets volume 0 for Mute. VolumeDB is always written as 0.
	 */
	private static void writePlaybackSettings(boolean retWarning, int outVal, PluginObject pluginObject)
	{
		DrawPropertyElement drawPropertyElement1 = pluginObject.addParam();
		drawPropertyElement1.setDrawName("Loop");
		drawPropertyElement1.setDrawValue(StringHelper.lowerCase(Boolean.boolToString(retWarning)));
		DrawPropertyElement drawPropertyElement2 = pluginObject.addParam();
		drawPropertyElement2.setDrawName("Mute");
		drawPropertyElement2.setDrawValue(StringHelper.lowerCase(Boolean.boolToString(outVal == 0)));
		DrawPropertyElement drawPropertyElement3 = pluginObject.addParam();
		drawPropertyElement3.setDrawName("VolumeDB");
		drawPropertyElement3.setDrawValue("0");
	}
}
