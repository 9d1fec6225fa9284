/*
 * Moves hyperlink data between markup elements and the hyperlink model in both directions. On
 * read, applyHyperlinks creates a hyperlink for each element present, and applyHyperlink resolves
 * its relationship or slide-jump action, copies attributes and sound, keeps the extension list in
 * the shape context and reads the hlinkClr color value. On export, exportHyperlinks fills provider
 * elements from existing hyperlinks and writes that extension list back, adding hlinkClr when
 * needed. The other helpers convert slide targets, normalize URI text and find the color
 * extension.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper;
import com.belvovio.signature.internal.c.a.s.internal.functional.ValueProvider;
import com.belvovio.signature.internal.c.a.s.internal.markup2.CopyableElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.DefaultElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.DrawingExtensions;
import com.belvovio.signature.internal.c.a.s.internal.markup2.EmbeddedPictureRef;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ExtensionList4;
import com.belvovio.signature.internal.c.a.s.internal.markup2.SoundHyperlinkElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.XmlPartUtil;
import com.belvovio.signature.internal.c.a.s.internal.openxml.PackageRelationship;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Base64Util;
import com.belvovio.signature.internal.c.a.s.ms.System.Int32Helper;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.UriParser;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlDocument;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlDocumentFragment;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlElement;

import java.net.URI;
import java.net.URISyntaxException;

class HyperlinkConverter
{
	/**
	 * getIndex gives "tx" position 0 and "hlink" position 1; exportHyperlink writes the same
	 * strings back, so the color source round-trips.
	 */
	private static final KeywordTable hlinkColorPair = new KeywordTable(
		"tx",
		"hlink"
	);

	/**
	 * A null element leaves the existing hyperlink untouched; a non-null one replaces it with a
	 * fresh Hyperlink, which is then filled from the container's getter.
	 */
	public static void applyHyperlinks(IHyperlinkContainer container, SoundHyperlinkElement clickElement, SoundHyperlinkElement mouseOverElement, PresentationContext4 context)
	{
		if (clickElement != null)
		{
			container.setHyperlinkClick(new Hyperlink(true, null, 1));
			applyHyperlink(container.getHyperlinkClick(), clickElement, context);
		}

		if (mouseOverElement != null)
		{
			container.setHyperlinkMouseOver(new Hyperlink(true, null, 1));
			applyHyperlink(container.getHyperlinkMouseOver(), mouseOverElement, context);
		}
	}

	private static void applyHyperlink(IHyperlink hyperlink, SoundHyperlinkElement element, PresentationContext4 context)
	{
		SlideShapeContext shapeContext = ((Hyperlink) hyperlink).getShapeContext();

		String target = element.getRelationshipId();
		if (!StringHelper.isNullOrEmpty(target))
		{
			// get relationship by id
			PackageRelationship relationship = context.getPackage().findRelationship(target);

			// A relationship id wins over the action text; target mode 1 keeps the URI as a URL, a
			// URI in the slide target map is queued, link target mode 1 resolves it through
			// findSlideByTarget (possibly to null), and anything else becomes a URL.
			if (relationship.getTargetMode() == 1)
			{
				((Hyperlink) hyperlink).setTargetUrl(relationship.getTargetUri());
			}
			else if (context.getPackage().getSlideTargetMap().lookup(relationship.getTargetUri()) != null)
			{
				// Slide-targeted links are grouped per URI in the context instead of resolved
				// here; the list is created on first use so later links to the same URI join it.
				if (!context.getHyperlinksByKey().containsKey(relationship.getTargetUri()))
				{
					context.getHyperlinksByKey().addItem(relationship.getTargetUri(), new List<IHyperlink>());
				}
				context.getHyperlinksByKey().get_Item(relationship.getTargetUri()).addItem(hyperlink);
			}
			else if (context.getLinkTargetMode() == 1)
			{
				((Hyperlink) hyperlink).getShapeContext().setSlide(findSlideByTarget(relationship.getTargetUri(), context.getPresentation().getSlides()));
			}
			else
			{
				((Hyperlink) hyperlink).setTargetUrl(relationship.getTargetUri());
			}
		}
		else
		{
			String slideJumpPrefix = "ppaction://hlinksldjump?num=";

			if (!StringHelper.isNullOrEmpty(element.getAction()) && StringHelper.startsWith(element.getAction(), slideJumpPrefix))
			{
				int[] parsed = {0};
				boolean parsedOk = Int32Helper.tryParse(StringHelper.substring(element.getAction(), slideJumpPrefix.length()), parsed);
				int slideNumber = parsed[0];
				if (parsedOk)
				{
					if (!context.getHyperlinksBySlide().containsKey(slideNumber - 1))
					{
						context.getHyperlinksBySlide().addItem(slideNumber - 1, new List<IHyperlink>());
					}
					context.getHyperlinksBySlide().get_Item(slideNumber - 1).addItem(hyperlink);
				}
			}
		}

		hyperlink.setTargetFrame(element.getTargetFrame());
		hyperlink.setTooltip(element.getTooltip());
		hyperlink.setHistory(element.getHistory());
		hyperlink.setHighlightClick(element.getHighlightClick());
		hyperlink.setStopSoundOnClick(element.getEndSound());

		if (element.getSound() != null)
		{
			// The embed id is resolved as a package relationship whose part becomes audio through
			// the context; the element's sound name then goes onto its media part.
			String soundId = element.getSound().getEmbedId();
			if (!StringHelper.isNullOrEmpty(soundId))
			{
				hyperlink.setSound(context.getAudio(context.getPackage().findRelationship(soundId).getPart()));
				((Audio) hyperlink.getSound()).getMediaPart().setName(element.getSound().getName());
			}
		}
		// Kept so exportHyperlink can write the list back and find the hlinkClr element again.
		shapeContext.setContext(element.getExtLst());

		((Hyperlink) hyperlink).setInvalidUrl(element.getInvalidUrl());
		((Hyperlink) hyperlink).setAction(element.getAction());

		XmlElement colorElement = getHyperlinkColorExtension(element.getExtLst());
		if (colorElement != null)
		{
			// Read only when the namespace check passes and "val" exists; "tx" gives color source
			// 1, "hlink" 0, anything else throws.
			if (colorElement.hasAttributeNs("ahyp", "http://www.w3.org/2000/xmlns/") && colorElement.hasAttribute("val"))
			{
				String val = colorElement.getAttribute("val");
				if (val != null)
				{
					switch (hlinkColorPair.getIndex(val))
					{
						case 0:
							hyperlink.setColorSource(1);
							break;
						case 1:
							hyperlink.setColorSource(0);
							break;
						default:
							throw new PptxReadException("Unknown value of 'val' attribute in hlinkClr extension.");
					}
				}
			}
		}
	}

	public static void exportHyperlinks(IHyperlinkContainer container, ValueProvider<SoundHyperlinkElement> clickProvider, ValueProvider<SoundHyperlinkElement> mouseOverProvider, PptxExportContext context)
	{
		if (container == null)
		{
			return;
		}
		exportHyperlink((Hyperlink) container.getHyperlinkClick(), clickProvider, context);
		exportHyperlink((Hyperlink) container.getHyperlinkMouseOver(), mouseOverProvider, context);
	}

	/**
	 * The provider is invoked only after the null check, so no element is requested for an absent
	 * hyperlink.
	 */
	private static void exportHyperlink(Hyperlink hyperlink, ValueProvider<SoundHyperlinkElement> provider, PptxExportContext context)
	{
		if (hyperlink == null)
		{
			return;
		}

		SoundHyperlinkElement element = provider.invoke();
		SlideShapeContext shapeContext = hyperlink.getShapeContext();

		// A "*" target writes only a no-action and skips every other attribute, the sound and the
		// extension list.
		if ("*".equals(hyperlink.getTargetUrl()))
		{
			element.setAction("ppaction://noaction");
			return;
		}

		if (hyperlink.getTargetFrame() != null)
		{
			element.setTargetFrame(hyperlink.getTargetFrame());
		}

		if (hyperlink.getTooltip() != null)
		{
			element.setTooltip(hyperlink.getTooltip());
		}

		element.setHistory(hyperlink.getHistory());
		element.setHighlightClick(hyperlink.getHighlightClick());
		element.setEndSound(hyperlink.getStopSoundOnClick());

		if (hyperlink.getSound() != null)
		{
			PackageRelationship relationship = context.getRelationshipStore().findRelationship(context.getAudioPart(hyperlink.getSound()));

			EmbeddedPictureRef embedded = element.getOrCreateSound();
			embedded.setEmbedId(relationship.getRelationshipId());
			embedded.setName(((Audio) hyperlink.getSound()).getMediaPart().getName());
		}

		// An address takes precedence over slide jumps and target URLs.
		if (!StringHelper.isNullOrEmpty(hyperlink.getAddress()))
		{
			// Internal link
			if (StringHelper.startsWith(hyperlink.getAddress(), "#"))
			{
				// A "#" address returns early, so the invalid URL, action and color extension are
				// not written for it.
				element.setAction("ppaction://noaction");
				element.setRelationshipId(StringHelper.EMPTY);
				return;
			}

			// Other addresses go through normalizeTarget and become hyperlink relationships with
			// mode byte 1.
			element.setRelationshipId(context.getRelationshipStore().addRelationship("http://schemas.openxmlformats.org/officeDocument/2006/relationships/hyperlink", normalizeTarget(hyperlink.getAddress()), (byte) 1).getRelationshipId());
		}
		else
		{
			if (hyperlink.getActionType() == 8)
			{
				// In export state 0 a missing target slide is recovered from the action: with 5
				// slides, "num=2" becomes the bare jump action and slide item 1; numbers outside 1
				// to 5 change nothing, unparsable text becomes a no-action.
				if (hyperlink.getTargetSlide() == null && context.getExportState() == 0)
				{
					int[] parsed = {0};
					boolean parsedOk = Int32Helper.tryParse(StringHelper.replace(hyperlink.getAction(), "ppaction://hlinksldjump?num=", ""), parsed);
					int slideNumber = parsed[0];
					if (parsedOk)
					{
						if (slideNumber > 0 && slideNumber - 1 < context.getPresentation().getSlides().size())
						{
							hyperlink.setAction("ppaction://hlinksldjump");
							hyperlink.getShapeContext().setSlide(context.getPresentation().getSlides().get_Item(slideNumber - 1));
						}
					}
					else
					{
						hyperlink.setAction("ppaction://noaction");
					}
				}

				if (hyperlink.getTargetSlide() != null)
				{
					// Same-presentation slides get a slide relationship, targeted by
					// getSlideTarget in export state 1 or by the context's slide names otherwise.
					if (hyperlink.getTargetSlide().getPresentation() == context.getPresentation() && context.getExportState() != 2)
					{
						if (context.getExportState() == 1)
						{
							element.setRelationshipId(
								context.getRelationshipStore().addRelationship(
									"http://schemas.openxmlformats.org/officeDocument/2006/relationships/slide",
									getSlideTarget(hyperlink),
									(byte) 0
								).getRelationshipId());
						}
						else
						{
							element.setRelationshipId(
								context.getRelationshipStore().addRelationship(
									"http://schemas.openxmlformats.org/officeDocument/2006/relationships/slide",
									(String) context.getSlideNames().get_Item(hyperlink.getTargetSlide()),
									(byte) 0
								).getRelationshipId());
						}
					}
					else
					{
						// Otherwise no relationship is written and the action carries the
						// one-based number, so index 0 becomes "num=1".
						hyperlink.setAction("ppaction://hlinksldjump?num=" + Int32Helper.format(((Slide) hyperlink.getTargetSlide()).getSlideIndex() + 1));
					}
				}
			}
			else if (!StringHelper.isNullOrEmpty(hyperlink.getTargetUrl()))
			{
				// External link
				element.setRelationshipId(context.getRelationshipStore().addRelationship("http://schemas.openxmlformats.org/officeDocument/2006/relationships/hyperlink", hyperlink.getTargetUrl(), (byte) 0).getRelationshipId());
			}
		}

		if (hyperlink.getInvalidUrl() != null)
		{
			element.setInvalidUrl(hyperlink.getInvalidUrl());
		}

		// In export state 2 custom-show actions become no-actions; otherwise a non-null action,
		// including one rewritten above, is copied.
		if (context.getExportState() == 2 && hyperlink.getAction() != null && StringHelper.startsWith(hyperlink.getAction(), "ppaction://customshow"))
		{
			element.setAction("ppaction://noaction");
		}
		else if (hyperlink.getAction() != null)
		{
			element.setAction(hyperlink.getAction());
		}

		if (hyperlink.getColorSource() == 1)
		{

			if (shapeContext.getContext() == null)
			{
				shapeContext.setContext(new ExtensionList4());
			}

			if (getHyperlinkColorExtension(shapeContext.getContext()) == null)
			{
				DefaultElement extElement = DrawingExtensions.getOrCreateExt(
					shapeContext.getContext(),
					"{A12FA001-AC4F-418D-AE19-62706E023703}"
				);
				// The extension XML is parsed into a fragment, ahyp:hlinkClr appended to its root,
				// and the result serialized back.
				XmlDocumentFragment fragment = new XmlDocument().createDocumentFragment();
				fragment.setInnerXml(extElement.getXml());
				XmlElement colorElement = fragment.getChildNodes().item(0).getOwnerDocument().createElement(
					"ahyp",
					"hlinkClr",
					"http://schemas.microsoft.com/office/drawing/2018/hyperlinkcolor"
				);
				fragment.getChildNodes().item(0).appendChild(colorElement);

				extElement.setXml(fragment.getOuterXml());
			}
		}

		// Looked up again so new and existing elements both get "val": 0 writes "hlink", 1 writes
		// "tx"; other sources throw.
		XmlElement colorElement = getHyperlinkColorExtension(shapeContext.getContext());
		if (colorElement != null && colorElement.hasAttributeNs("ahyp", "http://www.w3.org/2000/xmlns/"))
		{
			switch (hyperlink.getColorSource())
			{
				case 0:
					colorElement.setAttribute("val", "hlink");
					break;
				case 1:
					colorElement.setAttribute("val", "tx");
					break;
				default:
					throw new PptxReadException("Unknown value of 'val' attribute in hlinkClr extension.");
			}
		}

		element.setExtLst(shapeContext.getContext());
	}

	/**
	 * Uses the zero-based index, so index 2 yields "slide2", the form findSlideByTarget parses
	 * back.
	 */
	public static String getSlideTarget(IHyperlink hyperlink)
	{
		return "slide" + Int32Helper.format(((Slide) hyperlink.getTargetSlide()).getSlideIndex());
	}


	/**
	 * The number after the prefix is a zero-based index; a missing prefix, unparsable number or
	 * out-of-range index returns null.
	 */
	public static Slide findSlideByTarget(String target, ISlideCollection collection)
	{
		if (!StringHelper.startsWith(target, "slide"))
		{
			return null;
		}

		String numberPart = StringHelper.substring(
			target,
			"slide".length(),
			target.length() - "slide".length()
		);

		int[] parsed = {0};
		boolean parsedOk = Int32Helper.tryParse(numberPart, parsed);
		int index = parsed[0];
		return (parsedOk && collection.size() > index && index >= 0) ? (Slide) collection.get_Item(index) : null;
	}

	/**
	 * Removes every "slide" occurrence and indexes the slides directly with the number
	 * Base64Util.parseNumber reads from the rest.
	 */
	public static ISlide getSlideByName(String name, PresentationContext4 context)
	{
		return context.getPresentation().getSlides().get_Item(
			Base64Util.parseNumber(StringHelper.replace(name, "slide", ""))
		);
	}

	static String normalizeTarget(String target)
	{
		UriParser[] parsed = {null};
		boolean parsedOk = UriParser.tryParse(target, 1, parsed);
		UriParser uri = parsed[0];
		if (parsedOk)
		{
			if (StringHelper.isNullOrEmpty(uri.getScheme()))
			{
				try
				{
					return UriParser.fromUri(new URI(UriParser.defaultScheme, UriParser.toUri(uri).getSchemeSpecificPart(), UriParser.toUri(uri).getFragment())).getString();
				}
				catch (URISyntaxException ex)
				{
					PptHelper.ignore(ex);
					return uri.getString();
				}
			}

			if (StringHelper.equals("file", uri.getScheme()) && !StringHelper.startsWith(target, "file"))
			{
				return "file:///" + StringHelper.replace(target, " ", "%20");
			}
		}
		return target;
	}

	/**
	 * Null for a null or childless list, no document for the extension identifier, or no root;
	 * otherwise the root's hlinkClr child, which may also be null.
	 */
	static XmlElement getHyperlinkColorExtension(CopyableElement element)
	{
		if (element == null || element.getChildren().length == 0)
		{
			return null;
		}

		XmlDocument document = XmlPartUtil.findDocument(element, "{A12FA001-AC4F-418D-AE19-62706E023703}");
		if (document == null)
		{
			return null;
		}
		XmlElement documentElement = document.getDocumentElement();
		if (documentElement != null)
		{
			return (XmlElement) XmlChildLookup.getChildElement(
				documentElement,
				"hlinkClr",
				"http://schemas.microsoft.com/office/drawing/2018/hyperlinkcolor"
			);
		}
		return null;
	}
}
