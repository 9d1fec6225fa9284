/*
 * Models an SVG document in the DOM. Each public constructor except the browsing-context one
 * funnels into a private constructor. That constructor hands a request message, a configuration
 * and a mode byte to the base document's initializer. Accessors expose the root svg element and
 * its title. The save overloads turn paths into URLs resolved against the temporary directory, and
 * all of them converge on one method that writes through a stream provider. Rendering uses a fresh
 * SVG renderer, and override styles are built from the attribute bindings that SVG elements carry.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg;

import com.belvovio.signature.internal.c.a.pd.internal.html.Configuration;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.Url;
import com.belvovio.signature.internal.c.a.pd.internal.html.collections.HTMLCollection;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Document2;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.ICSSStyleDeclaration;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.IDocumentCSS;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.events.EventNameSet;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.events.IDocumentEvent;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.saving.SVGSaveOptions;
import com.belvovio.signature.internal.c.a.pd.internal.html.net.RequestMessage;
import com.belvovio.signature.internal.html.rendering.RenderTarget;
import com.belvovio.signature.internal.html.rendering.SvgDocumentRenderer;
import com.belvovio.signature.internal.html.services.StreamProviderFactory;
import com.belvovio.signature.internal.c.a.pd.internal.requests.RequestFactory;
import com.belvovio.signature.internal.c.a.pd.internal.mhtml2.StreamProvider;
import com.belvovio.signature.internal.c.a.pd.internal.svgproperty.SVGBinding;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.FileSystemHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.PathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

import java.util.Iterator;

@DOMObjectAttribute
@DOMNameAttribute(name = "SVGDocument")
public class SVGDocument extends Document2 implements IDocumentCSS, IDocumentEvent
{
	/**
	 * Markup of an empty svg root in the SVG namespace, used as the source by the two constructors
	 * that take no content.
	 */
	private final static String EmptyDocument = "<svg xmlns=\"http://www.w3.org/2000/svg\"/>";
	
	public SVGDocument()
	{
		// Two strings select the content-and-MIME-type overload, so this markup becomes the
		// content and "about:blank" becomes the second argument.
		this(EmptyDocument, "about:blank");
	}
	
	public SVGDocument(Configuration configuration)
	{
		this(EmptyDocument, "about:blank", configuration);
	}
	
	public SVGDocument(String address)
	{
		// A relative address is resolved against the temporary directory followed by the path
		// separator, so a bare file name ends up inside that directory.
		this(new Url(address, StringHelper.concat(new Object[]{FileSystemHelper.getTempDirectory(), Character.valueOf(PathHelper.SEPARATOR)})));
	}
	
	public SVGDocument(Url address)
	{
		this(address, new Configuration());
	}
	
	public SVGDocument(String address, Configuration configuration)
	{
		this(new Url(address, StringHelper.concat(new Object[]{FileSystemHelper.getTempDirectory(), Character.valueOf(PathHelper.SEPARATOR)})), configuration);
	}
	
	public SVGDocument(Url address, Configuration configuration)
	{
		// URL, stream and string sources all build a request with a MIME type and pass mode 3,
		// while a caller-supplied request message uses mode 1.
		this(RequestFactory.createRequestWithMimeType(address), configuration, (byte)3);
	}
	
	public SVGDocument(Stream content, String mimeType)
	{
		this(content, mimeType, new Configuration());
	}
	
	public SVGDocument(Stream content, String mimeType, Configuration configuration)
	{
		this(RequestFactory.createRequestFromStreamWithMimeType(content, mimeType), configuration, (byte)3);
	}
	
	public SVGDocument(String content, String mimeType)
	{
		this(content, mimeType, new Configuration());
	}
	
	public SVGDocument(String content, String mimeType, Configuration configuration)
	{
		this(RequestFactory.createRequestFromUriWithMimeType(content, mimeType), configuration, (byte)3);
	}
	
	public SVGDocument(final RequestMessage message)
	{
		this(message, new Configuration());
	}
	
	public SVGDocument(RequestMessage message, Configuration configuration)
	{
		this(message, configuration, (byte)1);
	}
	
	/**
	 * The anonymous initializer's instance block registers the default event names, the request
	 * and the mode, so all three are set by the time the base constructor receives it.
	 */
	private SVGDocument(final RequestMessage message, Configuration configuration, final byte mode)
	{
		super(new HtmlBrowsingContext(configuration), new Initializer() {
			{
				addEventNames(EventNameSet.DEFAULT);
				addRequest(message);
				addMode(mode);
			}
		});
	}
	
	/**
	 * Skips the initializer, so no request, mode or event names are registered here and the given
	 * context is used as is.
	 */
	public SVGDocument(HtmlBrowsingContext context)
	{
		super(context);
	}
	
	/**
	 * Returns the text of the first title element in the root's subtree in document order. It
	 * returns an empty string when there is no svg root, no title, or null title text, so it never
	 * returns null.
	 */
	@DOMNameAttribute(name = "title")
	public String getTitle()
	{
		SVGSVGElement root = getRootElement();
		if (root == null)
		{
			return StringHelper.EMPTY;
		}
		HTMLCollection titles = root.getElementsByTagName("title");
		if (titles.getLength() == 0)
		{
			return StringHelper.EMPTY;
		}
		String title = titles.get_Item(0).getTextContent();
		if (title == null)
		{
			title = StringHelper.EMPTY;
		}
		return title;
	}
	
	@DOMNameAttribute(name = "referrer")
	public String getReferrer()
	{
		return referrer;
	}
	
	@SuppressWarnings({"UnusedDeclaration"})
	@DOMNameAttribute(name = "referrer")
	private void setReferrer(String value)
	{
		referrer = value;
	}
	
	@DOMNameAttribute(name = "domain")
	public String getDomain()
	{
		return domain;
	}
	
	@DOMNameAttribute(name = "domain")
	private void setDomain(String value)
	{
		domain = value;
	}
	
	@DOMNameAttribute(name = "URL")
	public String getURL()
	{
		return url;
	}
	
	@DOMNameAttribute(name = "URL")
	private void setURL(String value)
	{
		url = value;
	}
	
	private String referrer;
	private String domain;
	private String url;
	
	/**
	 * Null when the document element is missing or is not an svg root element, which is why
	 * getTitle checks for null.
	 */
	@DOMNameAttribute(name = "rootElement")
	public SVGSVGElement getRootElement()
	{
		return TypeConverter.as(getDocumentElement(), SVGSVGElement.class);
	}
	
	public void save(Url address)
	{
		save(address, 0);
	}
	
	public void save(String path)
	{
		save(new Url(path, StringHelper.concat(new Object[]{FileSystemHelper.getTempDirectory(), Character.valueOf(PathHelper.SEPARATOR)})));
	}
	
	public void save(String path, int options)
	{
		save(new Url(path, StringHelper.concat(new Object[]{FileSystemHelper.getTempDirectory(), Character.valueOf(PathHelper.SEPARATOR)})), options);
	}
	
	public void save(String path, SVGSaveOptions options)
	{
		save(new Url(path, StringHelper.concat(new Object[]{FileSystemHelper.getTempDirectory(), Character.valueOf(PathHelper.SEPARATOR)})), options);
	}
	
	/**
	 * Only option 0 maps to a save with default SVGSaveOptions; any other value returns without
	 * writing anything.
	 */
	public void save(Url address, int options)
	{
		switch (options)
		{
			case 0:
				save(address, new SVGSaveOptions());
				break;
			
			default:
				break;
		}
	}
	
	/**
	 * Gets a stream provider from the context's factory for this browsing context and opens a
	 * writer keyed on the document's current location and the options. It then loads the target
	 * address and saves this document. The writer is disposed in the finally block even when
	 * loading or saving throws.
	 */
	public void save(Url address, SVGSaveOptions options)
	{
		StreamProvider provider = getContext().getService(StreamProviderFactory.class).create(getBrowsingContext());
		
		Disposable writer = provider.create(getLocation(), options);
		try
		{
			provider.getLoader().load(address);
			provider.save(this);
		}
		finally
		{
			if (writer != null)
			{
				writer.dispose();
			}
		}
	}
	
	@Override
	public void renderTo(RenderTarget target)
	{
		// A new renderer is made per call and disposed after rendering whether or not rendering
		// throws.
		SvgDocumentRenderer renderer = new SvgDocumentRenderer();
		try
		{
			renderer.renderDocument(target, this);
		}
		finally
		{
			if (renderer != null)
			{
				renderer.dispose();
			}
		}
	}
	
	/**
	 * Starts from a new declaration from browsing-context storage. For an SVG element, each
	 * attribute binding whose flags have bit 1 set is copied in as a property with a null
	 * priority. Any other element gets the declaration back unfilled. The iterator is disposed
	 * afterwards if it is Disposable.
	 */
	@Override
	public ICSSStyleDeclaration getOverrideStyle(Element element, String pseudoElement)
	{
		ICSSStyleDeclaration style = getBrowsingContext().getStorage().createStyleDeclaration(element, pseudoElement);
		SVGElement svgElement = TypeConverter.as(element, SVGElement.class);
		if (svgElement != null)
		{
			Iterator iterator = svgElement.getSVGAttributeBindings().iterator();
			try
			{
				while (iterator.hasNext())
				{
					SVGBinding binding = (SVGBinding)iterator.next();
					if ((binding.getFlags() & 1) == 1)
						style.setProperty(binding.getPropertyName(), binding.getPropertyValue(), null);
				}
			}
			finally
			{
				if (TypeConverter.is(iterator, Disposable.class))
				{
					((Disposable)iterator).dispose();
				}
			}
		}
		return style;
	}
}
