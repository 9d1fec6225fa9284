/*
 * Turns images into saved PNG files and returns a URL for each, reusing earlier output where it
 * can. renderImage first tries the id cache through tryLoadCached and then renders with
 * renderToStream. It next looks for a byte-identical file of the same size through findCachedEntry
 * and contentEquals, and only then numbers a new file, writes it with saveToFile and records it
 * with addEntry. The two dictionaries and the counter are shared by all calls on an instance, and
 * nothing is ever removed from them.
 */
package com.belvovio.signature.internal.c.a.pd.internal.markdownimages;

import com.belvovio.signature.internal.c.a.pd.ImageType;
import com.belvovio.signature.internal.c.a.pd.InternalHelper;
import com.belvovio.signature.internal.c.a.pd.XImage;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Bitmap2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.ImageFormat2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.markdownoptions.MarkdownSaveOptions;

import java.util.Iterator;

/**
 Caches images rendered during Markdown export.

 Avoids saving duplicate image files: a rendered image is compared byte by byte with the cached files of the same rendered width and height.
 Also maps the original image's id to the URL of its saved file, so an image with a known id (and, unless the HTML image tag is used, the same size) is not rendered again.
*/
public class MarkdownImageCache
{	
	/**
	 * htmlTag holds the resolved URL, not markup; width and height hold the requested size, or the
	 * image's own size when the HTML tag option is on, which matches what tryLoadCached compares
	 * against.
	 */
	private static class CacheEntry
	{
		public int width;
		public int height;
		public String htmlTag;
		public String filePath;
	}
	
	/**
	 * Key type for entriesByKey: equality and hashing use only width and height, so two instances
	 * with the same numbers reach the same list.
	 */
	private static class ImageSize extends com.belvovio.signature.internal.c.a.pd.internal.typeutils.BaseObject implements com.belvovio.signature.internal.c.a.pd.internal.ms.System.Equatable2<ImageSize>
	{
		public int width;
		public int height;
		
		public ImageSize()
		{
			this.width = 0;
			this.height = 0;
		}
		
		public ImageSize(int width, int height)
		{
			this.width = width;
			this.height = height;
		}
		
		@Override
		public boolean equals(Object obj)
		{
			if (com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter.isInstance(obj, ImageSize.class))
			{
				// A copy is compared through the typed overload, which gives the same result as
				// comparing the fields directly.
				return this.equals(com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter.cast(obj, ImageSize.class).copy());
			}
			
			return false;
		}
		
		@Override
		public int hashCode()
		{
			// Both fields feed the hash, so sizes that are equal under equals always hash alike.
			return ((17 * 23 + com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser.getHashCode(this.width)) * 23 + com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser.getHashCode(this.height));
		}
		
		public void copyTo(ImageSize imageSize)
		{
			imageSize.width = this.width;
			imageSize.height = this.height;
		}
		
		public ImageSize copy()
		{
			ImageSize tmp = new ImageSize();
			this.copyTo(tmp);
			return tmp;
		}
		
		@Override
		public Object clone()  
		{
			return this.copy();
		}

		public final boolean equals(ImageSize other)
		{
			return this.width == other.width && this.height == other.height;
		}

    	public static boolean areEqual(ImageSize value1, ImageSize value2)  
    	{
    		return value1.equals(value2);
    	}
		
		@Override
		public Object Clone() {

			return this.copy();
		}
		@Override
		public void CloneTo(Object destination) {
			
			// The destination must be an ImageSize, or the cast fails.
			copyTo((ImageSize)destination);
		}		
	}
	
	private final MarkdownSaveOptions saveOptions;
	private final String outputDirectory;
	private final String urlPrefix;

	//Cache entries by their width and height. As there can be multiple entries with the same width and height in case of content mismatch, map it to a list.
	private final com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2<ImageSize, com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList<CacheEntry>> entriesByKey;
	
	//Cache entries by the id of the original image.
    private final com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2<Integer, CacheEntry> entriesById;
    
    /**
     * Counts saved files; it is incremented before each name is built, so the first file is
     * image_1.png, and it is never reset, so names stay unique within one instance.
     */
    private int imageCounter;

    /**
     Creates a new {@link MarkdownImageCache}.

     @param outputDirectory Directory where the cache items will be saved; it is created if it does not exist.
     @param urlPrefix If there is not an actual URL prefix, provide an empty string.
     @param saveOptions Markdown save options.
     */
    public MarkdownImageCache(String outputDirectory, String urlPrefix, MarkdownSaveOptions saveOptions)
    {
    	this.entriesByKey = new com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2<ImageSize, com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList<CacheEntry>>();
    	this.entriesById = new com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2<Integer, CacheEntry>();
        this.outputDirectory = outputDirectory;
        this.urlPrefix = urlPrefix;
        this.saveOptions = saveOptions;
        if (!com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.FileSystemHelper.exists(outputDirectory))  
        {
            com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.FileSystemHelper.createDirectory(outputDirectory);  
        }
    }

    /**
     Tries rendering the image, saves it to the appropriate place and creates a string with the image URL.

     @param img Image object.
     @param imageWidth Desired image width.
     @param imageHeight Desired image height.
     @return String with the image URL.
     */   
    public final String renderImage(XImage img, int imageWidth, int imageHeight)
    {
    	String result = null;
	    
    	// Return the cached URL if the image id was rendered before with the same size.
    	int[] outOriginalId = new int[] {0};
    	// Single-element arrays act as out parameters for the helper calls.
    	String[] outHtml = new String[] {result};
    	boolean isCached = tryLoadCached(img, imageWidth, imageHeight, outOriginalId, outHtml);
    	int originalId = outOriginalId[0];
    	result = outHtml[0];    	
    	// On a hit the image is neither rendered nor written.
    	if (isCached)
    	{
            return result;
    	}

        // Render the image into a memory stream.
        ImageSize size = new ImageSize(
                saveOptions.getUseImageHtmlTag() ? img.getWidth() : imageWidth,   
                saveOptions.getUseImageHtmlTag() ? img.getHeight() : imageHeight);
        
        com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2 memoryStream = renderToStream(img, size.width, size.height);
        try
        {
	        // Return the URL of a cached file with the same content.
            String[] out = new String[] {result};
	        // A content match returns the matching file's URL without registering this image's id,
	        // so the same id is rendered and compared again on the next call.
	        boolean foundCachedEntry = findCachedEntry(size.copy(), memoryStream, out);
	        result = out[0];
	        if (foundCachedEntry)
	        {
	            return result;
	        }
	
	        // Save the image to a new file and cache its URL.
	        this.imageCounter++;
	        String[] outFileName = new String[] {null};
	        String[] outFilePath = new String[] {null};
	        
	        buildFileName(outFileName, outFilePath);
	        String fileName = outFileName[0];
	        String filePath = outFilePath[0];
	        saveToFile(filePath, memoryStream);
	        // An image without an internal object is stored under id -1, which tryLoadCached never
	        // matches, so such images always go through rendering.
	        result = addEntry(filePath, imageWidth, imageHeight, fileName, originalId, size.copy());
        }
        finally
        {
            // The stream is disposed on every path, including the early return after a content
            // match.
            if (memoryStream != null)
            {
            	memoryStream.dispose();
            }
        }
        
        return result;
    }

    private boolean tryLoadCached(XImage image, int imageWidth, int imageHeight, int[] outOriginalId, String[] outHtml)
    {
        outHtml[0] = "";
        // -1 stands for an image that has no internal object.
        outOriginalId[0] = (com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper.referenceEquals(null, InternalHelper.getInternalObject(image))) ? -1 : InternalHelper.getInternalObject(image).getObjectId();
        CacheEntry[] outEntry = new CacheEntry[] {null};
        // The id test comes after the lookup, so an entry stored under -1 may be found but is
        // never used.
        boolean found = entriesById.tryGetValue(outOriginalId[0], outEntry) && outOriginalId[0] != -1;
        CacheEntry entry = outEntry[0];
        // With the HTML tag option any entry for the id is reused; otherwise the stored size must
        // equal the requested one, e.g. an entry saved at 100x50 misses a 100x60 request.
        if (found && (saveOptions.getUseImageHtmlTag() || (entry.width == imageWidth) && (entry.height == imageHeight)))
        {
            outHtml[0] = entry.htmlTag;
            return true;
        }
	    return false;
    }

    private boolean findCachedEntry(ImageSize sizeKey, com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2 memoryStream, String[] outHtml)
    {
        GenericList[] anOut = new GenericList[] {null};
        outHtml[0] = "";
        boolean result = false;
	    // Only files of exactly the same size are compared, and the first whose bytes match wins;
	    // outHtml stays empty when none matches.
	    if (entriesByKey.tryGetValue(sizeKey.copy(), anOut))
	    {
	    	GenericList imageList = anOut[0];
	    	Iterator iterator = imageList.iterator();
	        try
	        {
	            while (iterator.hasNext())
	            {
	                CacheEntry cacheItem = (CacheEntry) iterator.next();
		            if (contentEquals(cacheItem.filePath, memoryStream))
		            {
		                outHtml[0] = cacheItem.htmlTag;
		                result = true;
		                break;
		            }
	            }
	        }
	        finally
	        {
	            if (TypeConverter.isInstance(iterator, Disposable.class))
	            {
	                ((Disposable) iterator).dispose();
	            }
	        }
	    }

	    return result;
    }

	private void buildFileName(String[] outImageFileName, String[] outFilePath)
	{
		// With imageCounter at 3 this yields image_3.png inside outputDirectory.
		outImageFileName[0] = com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper.concat(new String[] {"image", "_", com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser.toString(imageCounter), ".png"});
		outFilePath[0] = com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.PathHelper.combine(outputDirectory, outImageFileName[0]);
    }
       
	private String addEntry(String path, int imageWidth, int imageHeight, String imageFileName, int originalId, ImageSize size)
	{
		String url = resolveUrl(imageFileName);
		
        CacheEntry entry = new CacheEntry();
        entry.htmlTag = url;
        entry.filePath = path;

        entry.width = saveOptions.getUseImageHtmlTag() ? size.width : imageWidth;
        entry.height = saveOptions.getUseImageHtmlTag() ? size.height : imageHeight;
        // A later render of the same id replaces the earlier entry here, while the size list keeps
        // both.
        entriesById.set_Item(originalId, entry);

        // Copies serve as keys, so no stored key is the instance the caller holds.
        if (!entriesByKey.containsKey(size.copy())) 
        {
    		entriesByKey.set_Item(size.copy(), new com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList<CacheEntry>());
        }
        entriesByKey .get_Item(size.copy()) .addItem(entry);
        
        return url;
    }

	private String resolveUrl(String imageFileName) 
	{
		// A null or empty prefix gives the bare file name; otherwise prefix and name are joined
		// with a slash, e.g. img and image_1.png give img/image_1.png.
		String url = com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper.isNullOrEmpty(this.urlPrefix) ? imageFileName : com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper.concat(new String[] {this.urlPrefix, "/", imageFileName});
		return url;
	}

	private void saveToFile(String filePath, com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2 memoryStream)
	{
        // The stream is rewound so that copying starts from its first byte, whatever position
        // earlier writes left it at.
        memoryStream.setPosition(0);
        com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.FileStream2 file = new com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.FileStream2(filePath, 2, 2);
        try
        {
        	memoryStream.copyTo(file);
        }
        finally
        {
            if (file != null)
            {
            	file.dispose();
            }
        }
    }

    private boolean contentEquals(String filePath, com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2 memoryStream)
    {
        com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.FileStream2 file = new com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.FileStream2(filePath, 3, 1);
        try
        {
            // Rewinding on each call lets the same stream be compared with several files in turn.
            memoryStream.setPosition(0);
            // Differing lengths reject at once; with equal lengths both streams reach end of data
            // (-1) together, which ends the loop as a match.
            if (file.getLength() != memoryStream.getLength())
            {
                return false;
            }

            do
            {
                int a = file.readByte();
                int b = memoryStream.readByte();
                if (a != b)
                {
                    return false;
                }

                if (a == -1)
                {
                    break;
                }

            }
            while (true);				
        }
        finally
        {
            if (file != null)
            {
            	file.dispose();
            }
        }

        return true;
    }

    private com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2 renderToStream(XImage image, int width, int height)
    {
        com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2 imageStream = new com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2();
        Bitmap2 bitmap = null;
        try
        {
            // The image is first written as PNG into a temporary stream and read back as a bitmap.
            // It is then scaled to the given size unless the HTML tag option is on, in which case
            // width and height go unused.
            image.saveInternal(imageStream, ImageType.getPng());
            Bitmap2 loadedImage = (Bitmap2) Bitmap2.fromStream(imageStream);
            bitmap = saveOptions.getUseImageHtmlTag() ? loadedImage : new Bitmap2(loadedImage, width, height);
        }
        finally
        {
            // The temporary stream is disposed as soon as the bitmap has been built from it.
            if (imageStream != null)
            {
            	imageStream.dispose();
            }
        }

        // The returned stream belongs to the caller, which disposes it, and every reader of it
        // sets its position back to 0 first.
        com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2 memoryStream = new com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2();
        bitmap.save(memoryStream, ImageFormat2.getPng());
        return memoryStream;
    }
}
