/*
 * Loads resource bytes for a URI. A data URI is decoded in place. Otherwise the URI is resolved
 * against the base path, and an optional callback may redirect it, supply the bytes itself, or
 * return a code that the public methods act on. When the code is 0, bytes come from resources
 * added through addResource, then from a per-href cache, then from a download. updateMode 0 is
 * used for images, 1 for text and 2 for raw bytes, and it decides which hrefs get downloaded and
 * whether the bytes are normalized.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ArrayUtil;
import com.belvovio.signature.internal.document.layout.internal.HrefBuilder;
import com.belvovio.signature.internal.document.layout.internal.ImageFormatUtil;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.ResourceLoader;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;
import com.belvovio.signature.internal.document.layout.internal.TextEncoding;
import com.belvovio.signature.internal.document.layout.internal.XmlInput;
import com.belvovio.signature.internal.document.layout.internal.ImageInfo;

import java.util.HashMap;
import java.util.Map;

final class ResourceLoader2
{
	private IWarningCallback warningCallback;	
	private IResourceLoadingCallback resourceCallback;	
	/**
	 * Keyed by the resolved href; failed loads are cached as null, so the same href is not
	 * downloaded again.
	 */
	private HashMap<String, byte[]> loadedCache;	
	private HashMap<String, byte[]> injectedResources;
	private int webRequestTimeout;

	ResourceLoader2()
	{
		loadedCache = new HashMap<String, byte[]>();
		injectedResources = new HashMap<String, byte[]>();
		webRequestTimeout = 100000;
	}

	ResourceLoader2(IResourceLoadingCallback resourceCallback, IWarningCallback warningCallback)
	{
		this();
		this.resourceCallback = resourceCallback;
		this.warningCallback = warningCallback;
	}

	final byte[] loadResourceData(String basePath, String resourceUri) throws Exception
	{
		return loadResourceOrDefault(basePath, resourceUri, true);
	}

	/**
	 * A code of 1 gives null right away. Any loaded content wins, and with code 0 an injected
	 * resource is tried next. Otherwise the default image bytes are returned when defaultIfNull is
	 * set, and null when it is not.
	 */
	final byte[] loadResourceOrDefault(String basePath, String resourceUri, boolean defaultIfNull) throws Exception
	{
		ByteSlice value;
		if ((value = loadResourceRecord(basePath, resourceUri, 0)).getOffset() == 1)
		{
			return null;
		}
		if (TableUtil.hasContent(value.getBytes()))
		{
			return value.getBytes();
		}
		byte[] injected;
		if (value.getOffset() == 0 && TableUtil.hasContent(injected = loadInjectedResource(basePath, resourceUri)))
		{
			return injected;
		}
		if (defaultIfNull)
		{
			return ImageFormatUtil.defaultImageBytes();
		}
		return null;
	}

	final byte[] loadResourceBytes(String basePath, String resourceUri) throws Exception
	{
		ByteSlice value;
		return (value = loadResourceRecord(basePath, resourceUri, 2)).getBytes();
	}

	final String loadResourceText(String basePath, String resourceUri) throws Exception
	{
		ByteSlice value;
		if ((value = loadResourceRecord(basePath, resourceUri, 1)).getBytes() == null)
		{
			return null;
		}
		return TextEncoding.getDefault().decode(value.getBytes());
	}

	final void addResource(String name, byte[] data)
	{
		injectedResources.put(name, data);
	}

	final void resolveLinkedImage(Shape drawingShape) throws Exception
	{
		ImageInfo imageInfo;
		if (!drawingShape.getImageData().isLinkOnly())
		{
			return;
		}
		ByteSlice value;
		// Only link-only images with non-empty data reach the switch. With code 2 the bytes are
		// stored on the shape, with 0 they are only measured, and 1 or any other code leaves the
		// shape untouched.
		if (ArrayUtil.isEmpty((value = loadResourceRecord("", drawingShape.getImageData().getSourceFullName(), 0)).getBytes()))
		{
			return;
		}
		switch (value.getOffset())
		{
		case 0:
			break;
		case 1:
			return;
		case 2:
			drawingShape.getImageData().setImageBytes(value.getBytes());
			break;
		default:
			return;
		}
		imageInfo = ImageFormatUtil.getImageInfo(value.getBytes());
		// The image's pixel width and height are converted to points using their own horizontal
		// and vertical resolutions.
		drawingShape.setLocation(ConvertUtil.pixelToPoint(imageInfo.getWidth(), imageInfo.getHorizontalResolution()), ConvertUtil.pixelToPoint(imageInfo.getHeight(), imageInfo.getVerticalResolution()));
	}

	final int getWebRequestTimeout()
	{
		return webRequestTimeout;
	}

	final void setWebRequestTimeout(int value)
	{
		webRequestTimeout = value;
	}

	private byte[] loadInjectedResource(String basePath, String resourceUri) throws Exception
	{
		// The entry is removed before loading again, so loadCachedResource does not return it and
		// the bytes come from the href cache or a download instead.
		if (injectedResources.containsKey(resourceUri))
		{
			ObjectUtil.remove((Map)injectedResources, resourceUri);
			ByteSlice value;
			return (value = loadResourceRecord(basePath, resourceUri, 0)).getBytes();
		}
		return null;
	}

	private ByteSlice loadResourceRecord(String basePath, String sourceUri, int updateMode) throws Exception
	{
		if (!StringUtil2.isResourceUri(sourceUri))
		{
			// A URI that is not a resource URI yields no bytes and code 0.
			return new ByteSlice(null, 0);
		}
		ByteSlice dataUri = null;
		if ((dataUri = loadEmbeddedResource(sourceUri, updateMode)) != null)
		{
			return dataUri;
		}
		String imageHref = HrefBuilder.build(basePath, sourceUri);
		byte[] bytes = null;
		int offset = 0;
		if (resourceCallback != null)
		{
			ResourceLoadingArgs args = new ResourceLoadingArgs(imageHref, sourceUri, updateMode);
			offset = resourceCallback.resourceLoading(args);
			// When the callback changes the URI, it is used from then on. With code 0, a new data
			// URI is decoded immediately.
			if (!StringUtil.equals(args.getUri(), imageHref))
			{
				imageHref = args.getUri();
				if (offset == 0 && (dataUri = loadEmbeddedResource(args.getUri(), updateMode)) != null)
				{
					return dataUri;
				}
			}
			if (offset == 2)
			{
				bytes = args.getData();
			}
		}
		if (offset == 0)
		{
			bytes = loadCachedResource(sourceUri, imageHref, updateMode);
		}
		// Only image mode normalizes the bytes, including bytes supplied by the callback.
		if (updateMode == 0)
		{
			bytes = ValueConverter.normalize(bytes);
		}
		return new ByteSlice(bytes, offset);
	}

	private ByteSlice loadEmbeddedResource(String sourceUri, int updateMode) throws Exception
	{
		DataUri dataUri;
		if ((dataUri = DataUri.parse(sourceUri)) != null)
		{
			// Empty data is warned about and still returns code 2, so no further source is tried.
			if (dataUri.getData().length == 0)
			{
				warnLoadFailure(sourceUri);
				return new ByteSlice(null, 2);
			}
			byte[] rawData = dataUri.decodeData();
			byte[] payload;
			// In image mode, the decoded bytes are kept only when they look like an image;
			// otherwise the undecoded data is returned.
			if (updateMode != 0 || ImageFormatUtil.isImage(rawData))
			{
				payload = rawData;
			}
			else
			{
				payload = dataUri.getData();
			}
			return new ByteSlice(payload, 2);
		}
		return null;
	}

	private byte[] loadCachedResource(String sourceUri, String imageHref, int updateMode) throws Exception
	{
		// Resources added with addResource are looked up by the original URI and are not copied
		// into loadedCache.
		if (injectedResources.containsKey(sourceUri))
		{
			return injectedResources.get(sourceUri);
		}
		if (loadedCache.containsKey(imageHref))
		{
			return loadedCache.get(imageHref);
		}
		byte[] bytes = fetchResource(imageHref, updateMode);
		loadedCache.put(imageHref, bytes);
		return bytes;
	}

	private byte[] fetchResource(String imageHref, int updateMode) throws Exception
	{
		byte[] data = null;
		switch (updateMode)
		{
		case 0:
			// In image mode, only hrefs that HrefBuilder does not treat as absolute are
			// downloaded; the other modes always download, and unknown modes return null.
			if (!HrefBuilder.isAbsolute(imageHref))
			{
				data = downloadBytes(imageHref);
			}
			break;
		case 1:
		case 2:
			data = downloadBytes(imageHref);
			break;
		}
		return data;
	}

	private byte[] downloadBytes(String imageHref) throws Exception
	{
		byte[] buffer = null;
		try
		{
			XmlInput input;
			XmlInput stream = null;
			try
			{
				stream = input = ResourceLoader.open(imageHref, webRequestTimeout);
				// A stream reporting length 0 or less is not read, so it counts as a failure and
				// triggers the warning.
				if (input.getLength() > 0L)
				{
					buffer = ObjectUtil.readBytes(stream);
				}
			}
			finally
			{
				if (stream != null)
				{
					stream.close();
				}
			}
		}
		catch (Exception ex)
		{
		}
		// Any exception from opening or reading also leaves buffer null, which surfaces as the
		// warning below rather than propagating.
		if (buffer == null)
		{
			warnLoadFailure(imageHref);
		}
		return buffer;
	}

	private void warnLoadFailure(String imageHref)
	{
		if (warningCallback != null)
		{
			// Hrefs longer than 256 characters are cut to 256 characters plus "..."; a
			// 300-character href gives 259 characters in the message.
			if (imageHref.length() > 256)
			{
				imageHref = imageHref.substring(0, 256) + "...";
			}
			warningCallback.warning(new WarningInfo(1, 16, (new StringBuilder("Couldn't load a resource from '").append(imageHref).append("'.")).toString()));
		}
	}

}
