/*
 * Reads a video frame from slide markup and writes one back. Loading prefers an embedded media
 * part named by a media extension element. It then falls back to the relationship path, which that
 * element's link attribute may replace, and finally applies trim values. Saving writes picture
 * properties, a videoFile relationship, embed and link references in the media extension and
 * optional trim; for frames on a slide it also adds or updates a media timing node. getVideoPart
 * supplies the extension that both the media writers and the trim writer edit.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper;
import com.belvovio.signature.internal.io4.FileUtils;
import com.belvovio.signature.internal.c.a.s.internal.markup2.AbstractContainer;
import com.belvovio.signature.internal.c.a.s.internal.markup2.CopyableElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ExtensionListNode;
import com.belvovio.signature.internal.c.a.s.internal.markup2.LinkReference;
import com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue;
import com.belvovio.signature.internal.c.a.s.internal.markup2.PictureShape3;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ShowMediaSettings;
import com.belvovio.signature.internal.c.a.s.internal.markup2.TimeNodeContainer;
import com.belvovio.signature.internal.c.a.s.internal.markup2.TimingNodeContainer;
import com.belvovio.signature.internal.c.a.s.internal.markup2.XmlContentWrapper;
import com.belvovio.signature.internal.c.a.s.internal.markup2.XmlPartUtil;
import com.belvovio.signature.internal.c.a.s.internal.openxml.AbstractVideoPart;
import com.belvovio.signature.internal.c.a.s.internal.openxml.PackageRelationship;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.slides.ms.System.SingleUtils;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;
import com.belvovio.signature.internal.slides.ms.System.UriParser;
import com.belvovio.signature.internal.slides.ms.System.Xml.XmlElement;
import com.belvovio.signature.internal.slides.ms.System.Xml.XmlNode;

class VideoFrameHelper
{
	/**
	 * Returns null when neither the embed reference nor the path produces a frame.
	 */
	static IVideoFrame loadVideoFrame(ShapeCollection parent, AbstractContainer frame, LinkReference rel, ConversionContext2 context)
	{
		VideoFrame result = null;
		// Starts from the shape's relationship id; a link attribute on the media element overrides
		// it.
		String path = rel.getLinkId();

		XmlElement mediaElement = AudioFrameHelper.findMediaElement(frame.getPrimary().getApplicationProperties().getExtensionList());
		if (mediaElement != null)
		{
			if (mediaElement.hasAttributeNS("embed", "http://schemas.openxmlformats.org/officeDocument/2006/relationships"))
			{
				String relName = mediaElement.getAttributeNS("embed", "http://schemas.openxmlformats.org/officeDocument/2006/relationships");
				// An empty embed attribute is skipped, which leaves the path-based lookup to run.
				if (!StringHelper.isNullOrEmpty(relName))
				{
					result = parent.createVideoFrame(context.getVideoForPart(context.getRelationships().getRelationship(relName).getPart()));
				}
			}

			if (mediaElement.hasAttributeNS("link", "http://schemas.openxmlformats.org/officeDocument/2006/relationships"))
			{
				path = mediaElement.getAttributeNS("link", "http://schemas.openxmlformats.org/officeDocument/2006/relationships");
			}
		}

		// Runs only when no embedded frame was made, so an embed reference wins over any link.
		if (result == null && !StringHelper.isNullOrEmpty(path))
		{
			PackageRelationship packageRel = context.getRelationships().getRelationship(path);
			// Target mode 1 gives an empty frame that holds only a link path and no video data.
			if (packageRel.getTargetMode() == 1)
			{
				String targetPath;
				try
				{
					UriParser uri = new UriParser(packageRel.getTargetUri());
					// http and https targets keep the full absolute URI; other schemes use the
					// parser's local path.
					targetPath = "http".equals(uri.getScheme()) || "https".equals(uri.getScheme())
						? uri.getAbsoluteUri()
						: uri.getLocalPath();
				}
				catch (RuntimeException e)
				{
					// A target that cannot be parsed is kept as the raw string.
					targetPath = packageRel.getTargetUri();
					PptHelper.ignore(e);
				}

				result = parent.createEmptyVideoFrame();
				result.setLinkPathLong(targetPath);
			}
			else if (packageRel.getPart() != null)
			{
				// Other modes need a part; without one, no frame is made and null is returned.
				result = parent.createVideoFrame(context.getVideoForPart(packageRel.getPart()));
			}
		}

		if (result == null)
		{
			return null;
		}

		if (mediaElement != null)
		{
			XmlElement trimElement = mediaElement.get_Item("trim", "http://schemas.microsoft.com/office/powerpoint/2010/main");
			if (trimElement != null)
			{
				{
					float[] startPosOut = new float[1];
					// Trim values come from whatever tryParse leaves in the out slot, which starts
					// at 0f.
					SingleUtils.tryParse(trimElement.getAttribute("st"), 511, CultureInfo2.getInvariantCulture(), startPosOut);
					result.setTrimFromStart(startPosOut[0]);
				}

				{
					float[] endPosOut = new float[1];
					SingleUtils.tryParse(trimElement.getAttribute("end"), 511, CultureInfo2.getInvariantCulture(), endPosOut);
					result.setTrimFromEnd(endPosOut[0]);
				}
			}
		}

		return result;
	}

	static void saveVideoFrame(VideoFrame frame, PictureShape3 pictureShape, ExportContext context)
	{
		PictureFrameApplier.applyPictureWithContext(frame, pictureShape, context);
		boolean hasLink = !StringHelper.isNullOrEmpty(frame.getLinkPathLong());
		// Frames with neither a link nor an embedded video skip all media references but still go
		// through trim and timing handling.
		if (hasLink || frame.getEmbeddedVideo() != null)
		{
			// A linked file that exists on disk is read in and embedded, and the frame is then
			// saved as embedded only.
			if (frame.getEmbeddedVideo() == null)
			{
				if (FileUtils.exists(frame.getLinkPathLong()))
				{
					frame.setEmbeddedVideo(((VideoCollection)context.getPresentation().getVideos()).addVideoFromStream(FileUtils.readFile(frame.getLinkPathLong()), null, null));
					hasLink = false;
				}
			}

			((LinkReference)pictureShape.getNonVisualProperties().getApplicationProperties().addElement("videoFile").getValue()).setLinkId(context.getRelationships().addRelationship(AbstractVideoPart.partType.getRelationshipType(), hasLink ? PptHelper.toFileUri(frame.getLinkPathLong()) : context.getVideoPart(frame.getEmbeddedVideo()).getUri(), (byte)(hasLink ? 1 : -1)).getId());
			// The videoFile reference above points at the file URI with mode 1 when linked,
			// otherwise at the embedded part's URI with mode -1. A frame with both a link and an
			// embedded video keeps the link there and gets both references in writeMediaEmbed.
			XmlContentWrapper mediaPart = getVideoPart(frame);
			if (frame.getEmbeddedVideo() != null)
			{
				writeMediaEmbed(frame, mediaPart, pictureShape, hasLink, context);
			}
			else
			{
				// Reached only for a link whose file was not found on disk.
				writeMediaLink(frame, mediaPart, hasLink, context);
			}
		}

		// Only non-zero trim values are written, and an existing trim element is reused rather
		// than duplicated.
		if (frame.getTrimFromStart() != 0 || frame.getTrimFromEnd() != 0)
		{
			XmlElement mediaElement = (XmlElement)XmlChildLookup.getChildElement((XmlNode)getVideoPart(frame).getDocument().getDocumentElement(), "media", "http://schemas.microsoft.com/office/powerpoint/2010/main");
			XmlElement trimElement = mediaElement.get_Item("trim", "http://schemas.microsoft.com/office/powerpoint/2010/main");
			if (trimElement == null)
			{
				trimElement = mediaElement.getOwnerDocument().createElement("trim", "http://schemas.microsoft.com/office/powerpoint/2010/main");
				mediaElement.appendChild(trimElement);
			}

			if (frame.getTrimFromStart() != 0)
			{
				trimElement.setAttribute("st", SingleUtils.format(frame.getTrimFromStart(), CultureInfo2.getInvariantCulture()));
			}

			if (frame.getTrimFromEnd() != 0)
			{
				trimElement.setAttribute("end", SingleUtils.format(frame.getTrimFromEnd(), CultureInfo2.getInvariantCulture()));
			}
		}

		// Timing is written only for frames on a slide. The new node id is one past the last
		// existing time node id, which is read before any timing container is created.
		if (TypeHelper.isOfType(frame.getSlide(), ISlide.class))
		{
			Slide slide = (Slide)frame.getSlide();
			long nextId = AnimationTimeLineReader.getLastTimeNodeId(slide);
			if (slide.getRenderSettings().getTiming() == null)
			{
				slide.getRenderSettings().setTiming(new TimingNodeContainer());
			}

			TimeNodeContainer videoTimeline = slide.getRenderSettings().getTiming().getRootTimeNode();
			if (videoTimeline == null)
			{
				videoTimeline = slide.getRenderSettings().getTiming().createRootTimeNode();
			}

			ShowMediaSettings settings = null;
			// Reuses the first ShowMediaSettings already tied to this frame; otherwise a new video
			// child is added to the root node.
			for (NamedValue animation : PresentationLoader.findAnimationNodes(videoTimeline, frame))
			{
				if (TypeHelper.isOfType(animation.getValue(), ShowMediaSettings.class))
				{
					settings = (ShowMediaSettings)animation.getValue();
					break;
				}
			}

			if (settings == null)
			{
				settings = (ShowMediaSettings)videoTimeline.addChildNode("video").getValue();
			}

			// The long id is narrowed to int.
			MediaTimingWriter.writeMediaNode(settings, frame, (int)(++nextId), frame.getMediaSettings());
		}
	}

	/**
	 * Adds a fresh media relationship to the embedded part for embed and sets or removes link to
	 * match hasLink. It then copies the media part content into the picture's extension list.
	 */
	private static void writeMediaEmbed(VideoFrame frame, XmlContentWrapper mediaPart, PictureShape3 pictureShape, boolean hasLink, ExportContext context)
	{
		XmlElement mediaElement = (XmlElement)XmlChildLookup.getChildElement((XmlNode)mediaPart.getDocument().getDocumentElement(), "media", "http://schemas.microsoft.com/office/powerpoint/2010/main");
		mediaElement.setAttributeNS("embed", "http://schemas.openxmlformats.org/officeDocument/2006/relationships", context.getRelationships().addRelationship("http://schemas.microsoft.com/office/2007/relationships/media", context.getVideoPart(frame.getEmbeddedVideo()).getUri(), (byte)-1).getId());

		if (hasLink)
		{
			mediaElement.setAttributeNS("link", "http://schemas.openxmlformats.org/officeDocument/2006/relationships", context.getRelationships().addRelationship("http://schemas.microsoft.com/office/2007/relationships/media", PptHelper.toFileUri(frame.getLinkPathLong()), (byte)1).getId());
		}
		else
		{
			mediaElement.removeAttributeNS("link", "http://schemas.openxmlformats.org/officeDocument/2006/relationships");
		}

		CopyableElement result;
		// The picture's extension list is created when it is absent, so the copied content has a
		// target.
		if (pictureShape.getNonVisualProperties().getApplicationProperties().getExtensionList() != null)
		{
			result = pictureShape.getNonVisualProperties().getApplicationProperties().getExtensionList();
		}
		else
		{
			result = pictureShape.getNonVisualProperties().getApplicationProperties().createExtensionList();
		}

		// Use the first existing child, otherwise the element's own copy target.
		(result.getChildren().length > 0 ? result.getChildren()[0] : result.getCopyTarget()).setContent(mediaPart.getContent());
	}

	/**
	 * Updates only the link attribute, and does nothing when the media element is absent.
	 */
	private static void writeMediaLink(VideoFrame frame, XmlContentWrapper mediaPart, boolean hasLink, ExportContext context)
	{
		XmlElement mediaElement = (XmlElement)XmlChildLookup.getChildElement(mediaPart.getDocument().getDocumentElement(), "media", "http://schemas.microsoft.com/office/powerpoint/2010/main");
		if (mediaElement != null)
		{
			if (hasLink)
			{
				mediaElement.setAttributeNS("link", "http://schemas.openxmlformats.org/officeDocument/2006/relationships", context.getRelationships().addRelationship("http://schemas.microsoft.com/office/2007/relationships/media", PptHelper.toFileUri(frame.getLinkPathLong()), (byte)1).getId());
			}
			else
			{
				mediaElement.removeAttributeNS("link", "http://schemas.openxmlformats.org/officeDocument/2006/relationships");
			}
		}
	}

	/**
	 * Gives the frame an extension list if it has none, so the lookup under the fixed key receives
	 * the list just set rather than null.
	 */
	private static XmlContentWrapper getVideoPart(VideoFrame frame)
	{
		IndexHolder designerCtrl = frame.getExtensionHolder();
		if (designerCtrl.getExtensions() == null)
		{
			designerCtrl.setExtensions(new ExtensionListNode());
		}

		return XmlPartUtil.getOrCreateExtension(designerCtrl.getExtensions(), "{DAA4B4D4-6D71-4841-9C94-3DE7FCFB9230}");
	}
}
