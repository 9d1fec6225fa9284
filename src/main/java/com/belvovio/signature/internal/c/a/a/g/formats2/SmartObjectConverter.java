/*
 * Manages the linked-data records of a PSD document and turns a chosen set of its layers into one
 * smart object layer. The document is held only through a WeakReference, so most operations first
 * check that it is still reachable and otherwise return early, return null or throw. Data sources
 * from the two container records are indexed by unique id in one dictionary, and link contents are
 * read or written either as embedded bytes or as a file resolved next to the document. Conversion
 * follows a fixed order: measure the layers, remove them, render them into new PSD bytes, build
 * the smart layer, register an embedded source for it, insert it and render it.
 */
package com.belvovio.signature.internal.c.a.a.g.formats2;

import com.belvovio.signature.internal.engine.media.core.FileStream;
import com.belvovio.signature.internal.engine.media.core.Point;
import com.belvovio.signature.internal.engine.media.core.Rectangle;
import com.belvovio.signature.internal.engine.media.core.common.errors.ArgumentException;
import com.belvovio.signature.internal.c.a.a.g.adjustment.AdjustmentLayer;
import com.belvovio.signature.internal.engine.media.core.imaging.collections.PclList;
import com.belvovio.signature.internal.engine.media.core.imaging.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.engine.media.core.imaging.exceptions.NotImplementedException;
import com.belvovio.signature.internal.engine.media.core.imaging.exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.a.g.psd2.PsdHeader;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.engine.media.core.imaging.images.Image;
import com.belvovio.signature.internal.engine.media.core.imaging.images.ImageLoader;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ImageLoaderRegistry;
import com.belvovio.signature.internal.engine.media.core.imaging.images.LoadOptions;
import com.belvovio.signature.internal.c.a.a.g.layers2.SmartObjectLayer;
import com.belvovio.signature.internal.c.a.a.g.linkdata.ByteDataItem;
import com.belvovio.signature.internal.c.a.a.g.linkdata.DataSource;
import com.belvovio.signature.internal.c.a.a.g.linkdata.DefaultLinkResource;
import com.belvovio.signature.internal.c.a.a.g.linkdata.DocumentResource;
import com.belvovio.signature.internal.c.a.a.g.linkdata.ExternalFileLink;
import com.belvovio.signature.internal.c.a.a.g.linkdata.IndexedItemGroupRecord;
import com.belvovio.signature.internal.c.a.a.g.linkdata.ItemGroupRecord;
import com.belvovio.signature.internal.c.a.a.g.linkdata.LinkResource;
import com.belvovio.signature.internal.c.a.a.g.linkdata.PropertyRecord;
import com.belvovio.signature.internal.c.a.a.g.linkdata.RenderState;
import com.belvovio.signature.internal.c.a.a.g.linkdata.ResourceContainer;
import com.belvovio.signature.internal.c.a.a.g.linkdata.ShapeContainer;
import com.belvovio.signature.internal.c.a.a.g.layers.WeakLayerSource;
import com.belvovio.signature.internal.engine.media.core.imaging.options.PsdOptions;
import com.belvovio.signature.internal.io.FileOperations;
import com.belvovio.signature.internal.io.PathUtils;
import com.belvovio.signature.internal.c.a.a.g.psd.GroupLayer;
import com.belvovio.signature.internal.c.a.a.g.psd.LayerCache;
import com.belvovio.signature.internal.c.a.a.g.psd.PathRasterizer;
import com.belvovio.signature.internal.c.a.a.g.psd.PsdLayer;
import com.belvovio.signature.internal.c.a.a.g.psd.SignatureRecord;
import com.belvovio.signature.internal.c.a.a.g.textlayer.BrushFactory;
import com.belvovio.signature.internal.c.a.a.g.textlayer.LayerFactory;
import com.belvovio.signature.internal.c.a.a.g.datautil.StreamUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.DescriptorKey;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.engine.media.core.imaging.system.UriPath;
import com.belvovio.signature.internal.engine.media.core.metadata.Metadata;
import com.belvovio.signature.internal.engine.media.core.runtime.collections.generic.ArrayDictionary;
import com.belvovio.signature.internal.engine.media.core.runtime.collections.generic.ItemList;
import com.belvovio.signature.internal.engine.media.core.runtime.io.MemoryStream;
import com.belvovio.signature.internal.engine.media.core.runtime.io.Stream;
import com.belvovio.signature.internal.engine.media.core.sources.StreamSource;

import java.lang.ref.WeakReference;

public class SmartObjectConverter
{
	/**
	 * The single lookup used by the link-content methods, keyed by each data source's unique id.
	 * It is filled from the indexed container first and then from the fallback container, and
	 * conversion adds to it.
	 */
	private final ArrayDictionary<DescriptorKey, DataSource> layerItems;
	private final WeakReference<PsdImage> documentRef;
	/**
	 * Either container may be null until ensureContainers creates whichever is missing.
	 */
	private DefaultLinkResource fallbackContainer;
	private IndexedItemGroupRecord adobeContainer;
	/**
	 * Caches the directory part of the document's file path, filled lazily by resolveDocumentName.
	 */
	private String documentName;

	public SmartObjectConverter(IndexedItemGroupRecord adobeContainer, DefaultLinkResource fallbackContainer, PsdImage psdContainer)
	{
		this.adobeContainer = adobeContainer;
		this.fallbackContainer = fallbackContainer;
		this.documentRef = new WeakReference<PsdImage>(psdContainer);
		this.layerItems = new ArrayDictionary<DescriptorKey, DataSource>();
		if (adobeContainer != null)
		{
			for (DataSource item : adobeContainer.getDataSources())
			{
				this.layerItems.addItem(item.getUniqueId(), item);
			}
		}

		if (fallbackContainer != null)
		{
			for (DataSource item : fallbackContainer.getDataSources())
			{
				this.layerItems.addItem(item.getUniqueId(), item);
			}
		}
	}

	/**
	 * Used when the document has no link records. Both containers stay null until a conversion
	 * calls ensureContainers.
	 */
	private SmartObjectConverter(PsdImage psdContainer)
	{
		this.documentRef = new WeakReference<PsdImage>(psdContainer);
		this.layerItems = new ArrayDictionary<DescriptorKey, DataSource>();
	}

	/**
	 * Returns a directory rather than a file name. When the document is unreachable, nothing is
	 * cached, so the next call retries.
	 */
	public final String getDocumentName()
	{
		return documentName == null ? (resolveDocumentName()) : (documentName);
	}

	/**
	 * True only when both containers exist. ensureContainers relies on this so that it creates
	 * just the missing one.
	 */
	public final boolean hasContainers()
	{
		return adobeContainer != null && fallbackContainer != null;
	}

	/**
	 * Re-renders every smart object layer of the document; other layer types are skipped.
	 */
	public final void commitLayers()
	{
		PsdImage psdContainer = documentRef.get();
		if (psdContainer == null)
		{
			return;
		}

		for (PsdLayer layer : psdContainer.getLayers())
		{
			SmartObjectLayer layerItem = TypeUtils.castTo(layer, SmartObjectLayer.class);
			if (layerItem != null)
			{
				layerItem.render();
			}
		}

	}

	/**
	 * Throws on a null or empty array, returns null if the document is gone, and otherwise
	 * replaces the given layers with one new smart object layer.
	 */
	public final SmartObjectLayer convertToSmartObject(PsdLayer[] psdLayers)
	{
		if ((psdLayers == null) || (!(psdLayers.length != 0)))
		{
			throw new ArgumentException("No layers to convert.");
		}
		PsdImage psdContainer = documentRef.get();
		if (psdContainer == null)
		{
			return null;
		}

		Rectangle psdBounds = null;
		// One-element array used as an out parameter. collectLayerBounds writes into it the
		// highest document index among the selected layers.
		int[] insertIndex = new int[] { 0 };
		// The union of the layer bounds is clipped to the canvas, so the new layer never extends
		// past the document.
		psdBounds = Rectangle.intersect(collectLayerBounds(psdLayers, insertIndex), psdContainer.getBounds());
		// The name is read before removal because insertIndex refers to the original layer array.
		String insertName = psdContainer.getLayers()[insertIndex[0]].getDisplayName();
		boolean isEmptyContainer = psdContainer.getLayers().length == 0;
		// Removal must come before insertion, because the insert position below is computed
		// against the shortened array.
		removeLayers(psdContainer, psdLayers);
		byte[] pixelData = renderLayers(psdLayers, psdBounds, PsdOptions.fromReader(psdContainer));
		// createSmartObjectLayer calls ensureContainers, which guarantees that fallbackContainer
		// is non-null at the next step.
		SmartObjectLayer smartLayer = createSmartObjectLayer(StringUtils.concat(new String[] { insertName, " copy" }), psdBounds);
		DataSource dataSource = createPsdLink(StringUtils.concat(new String[] { insertName, ".psd" }));
		fallbackContainer.addDataSource(dataSource);
		layerItems.addItem(dataSource.getUniqueId(), dataSource);
		smartLayer.addResource(dataSource.getUniqueId());
		// This branch runs when removal left the document with no layers although it had some
		// before. The smart layer then becomes the only layer.
		if (psdContainer.getLayers().length == 0 && !isEmptyContainer)
		{
			psdContainer.setLayers(new PsdLayer[] { smartLayer });
			smartLayer.attachImage(psdContainer);
		}
		else
		{
			// Shifts the topmost index down by the number of other removed layers. For example,
			// from layers A, B, C, D, selecting B and C gives a max index of 2 and leaves A, D, so
			// the layer is inserted at 1, giving A, S, D.
			psdContainer.insertLayer(insertIndex[0] - (psdLayers.length - 1), smartLayer);
		}

		smartLayer.setContents(pixelData);
		smartLayer.render();
		return smartLayer;
	}

	/**
	 * Scans the layer info records for link resources. IndexedItemGroupRecord instances become the
	 * indexed container and any other link resource becomes the fallback. If several records of
	 * one kind exist, the last one wins.
	 */
	public static SmartObjectConverter create(PsdImage psdContainer)
	{
		IndexedItemGroupRecord adobeContainer = null;
		DefaultLinkResource fallbackContainer = null;
		SignatureRecord[] recordArray = psdContainer.getLayerInfos();
		if (recordArray != null)
		{
			for (SignatureRecord infoRecord : recordArray)
			{
				LinkResource linkRes = TypeUtils.castTo(infoRecord, LinkResource.class);
				if (linkRes != null)
				{
					if (TypeUtils.isOfType(linkRes, IndexedItemGroupRecord.class))
					{
						adobeContainer = (IndexedItemGroupRecord)linkRes;
					}
					else
					{
						fallbackContainer = (DefaultLinkResource)linkRes;
					}
				}
			}
		}

		return (adobeContainer == null) && (fallbackContainer == null) ? new SmartObjectConverter(psdContainer) : new SmartObjectConverter(adobeContainer, fallbackContainer, psdContainer);
	}

	/**
	 * Embedded bytes are returned directly. Any other item is cast to ExternalFileLink: library
	 * links throw NotSupportedException, and other links are read from the resolved file, or give
	 * null when no candidate file exists.
	 */
	public final byte[] getLinkContents(DescriptorKey linkKey)
	{
		DataSource linkItem = layerItems.get_Item(linkKey);
		ByteDataItem byteItem = TypeUtils.castTo(linkItem, ByteDataItem.class);
		if (byteItem != null)
		{
			return byteItem.getData();
		}

		ExternalFileLink linkFile = (ExternalFileLink)linkItem;
		if (linkFile.isLibraryLink())
		{
			throw new NotSupportedException(StringUtils.format("Cannot get contents '{0}' from Adobe\u043f\u0457\u0405 Photoshop\u043f\u0457\u0405 \u043f\u0457\u0405\u043f\u0457\u0405 library because it is not supported.", new Object[] { linkFile.getElementName() }));
		}

		String linkFullPath = resolveLinkPath(linkFile);
		if (linkFullPath != null)
		{
			return StreamUtils.readFileBytes(linkFullPath);
		}

		return null;
	}

	/**
	 * Embedded items are overwritten in memory, while external file links write through to the
	 * resolved file on disk. A missing item or a library link throws NotSupportedException.
	 */
	public final void setLinkContents(DescriptorKey linkKey, byte[] data)
	{
		DataSource linkItem = layerItems.get_Item(linkKey);
		ByteDataItem byteItem = TypeUtils.castTo(linkItem, ByteDataItem.class);
		if (byteItem == null)
		{
			ExternalFileLink linkFile = TypeUtils.castTo(linkItem, ExternalFileLink.class);
			if ((linkFile == null) || linkFile.isLibraryLink())
			{
				throw new NotSupportedException("Cannot update external library link content because it is not supported. You should convert to external link data source first.");
			}

			String linkFullPath = resolveLinkPath(linkFile);
			writeFile(linkFullPath, data);
		}
		else
		{
			byteItem.setData(data);
		}

	}

	/**
	 * Returns null when no contents can be found. Otherwise it registers a WeakLayerSource on the
	 * document, if still reachable, before decoding the bytes from memory.
	 */
	public final Image loadLayerImage(DescriptorKey linkKey, LoadOptions baseLoadContext)
	{
		byte[] itemData = getLinkContents(linkKey);
		if (itemData != null)
		{
			if (documentRef != null)
			{
				PsdImage psdImage = documentRef.get();
				if (psdImage != null)
				{
					psdImage.registerLayerSource(new WeakLayerSource(psdImage));
				}

			}

			return loadImageFromStream(new MemoryStream(itemData), baseLoadContext);
		}

		return null;
	}

	/**
	 * Builds the resource records for the new layer in a fixed order: name label, integer setting,
	 * item list, shape container, document resource and default render state. Bounds and type are
	 * set on the resource set before copyDocument and copyResource are called.
	 */
	private static SignatureRecord[] buildLayerResources(String layerName, Rectangle layerBounds)
	{
		ItemList<SignatureRecord> layerResources = new ItemList<SignatureRecord>();
		ResourceContainer resources = new ResourceContainer(false, true);
		resources.getResourceSet().setBounds(layerBounds);
		resources.getResourceSet().setType(2);
		DocumentResource document = resources.copyDocument();
		ShapeContainer rectangle = resources.copyResource();
		layerResources.addItem(BrushFactory.createLabel(layerName));
		layerResources.addItem(BrushFactory.createIntSetting(0));
		layerResources.add(BrushFactory.createItemList(0));
		layerResources.addItem(rectangle);
		layerResources.addItem(document);
		layerResources.addItem(RenderState.createDefault());
		return layerResources.toArray(new SignatureRecord[0]);
	}

	/**
	 * Creates a new PSD the size of bounds and writes it into memory. Group and smart object
	 * layers are rejected with NotImplementedException. Each other layer has its path record
	 * transformed, its bounds moved so that the top-left of bounds becomes the origin, and is
	 * attached to the new image. The image is closed and the stream disposed even when an error
	 * occurs.
	 */
	private static byte[] renderLayers(PsdLayer[] layers, Rectangle bounds, PsdOptions baseOptions)
	{
		MemoryStream imageStream = new MemoryStream();
		try
		{
			baseOptions.setSource(new StreamSource(imageStream));
			baseOptions.setLayerResources((ResourceBlock[]) null);
			baseOptions.setMetadata((Metadata) null);
			PsdImage renderedImage = (PsdImage)Image.create(baseOptions, bounds.getWidth(), bounds.getHeight());
			try
			{
				for (PsdLayer layer : layers)
				{
					if (TypeUtils.isOfType(layer, GroupLayer.class) || TypeUtils.isOfType(layer, SmartObjectLayer.class))
					{
						throw new NotImplementedException("Conversion of layer groups and smart object layers is not implemented yet");
					}
					PropertyRecord pathRecord = (PropertyRecord)layer.findResource(TypeUtils.getTypeKey(PropertyRecord.class));
					if (pathRecord != null)
					{
						Image layerImage = layer.getImage();
						new PathRasterizer(pathRecord, layerImage.getImageWidth(), layerImage.getImageHeight()).transform(bounds);
					}
					// Adjustment layers span the whole new image; others are moved relative to the new origin
					layer.setBounds(TypeUtils.isOfType(layer, AdjustmentLayer.class) ? renderedImage.getBounds() : offsetRect(layer.getLayerBounds(), bounds.toPoint()));
					layer.attachImage(renderedImage);
				}
				renderedImage.setLayers(layers);
				renderedImage.getImageInfo().flush();
				renderedImage.saveTo(imageStream);
				return imageStream.toArray();
			}
			finally
			{
				renderedImage.close();
			}
		}
		finally
		{
			imageStream.dispose();
		}
	}

	/**
	 * Despite the parameter name, every layer found in allowedItems is removed. The walk runs from
	 * the end so removals do not disturb indices still to visit, and the layer array is replaced
	 * only if something was removed.
	 */
	private static void removeLayers(PsdImage container, PsdLayer... allowedItems)
	{
		PsdLayer[] psdLayers = container.getLayers();
		ItemList<PsdLayer> fullInsert = new ItemList<PsdLayer>(psdLayers);
		for (int i = fullInsert.size() - 1; i >= 0; i--)
		{
			PsdLayer current = fullInsert.get_Item(i);
			if (SystemArray.indexOf(allowedItems, current) >= 0)
			{
				fullInsert.removeItem(current);
			}

		}

		if (psdLayers.length != fullInsert.size())
		{
			container.setLayers(fullInsert.toArray(new PsdLayer[0]));
		}

	}

	/**
	 * For example, a layer at (110,60)-(210,160) offset by (100,50) becomes (10,10)-(110,110).
	 */
	private static Rectangle offsetRect(Rectangle rect, Point offsetBy)
	{
		return Rectangle.fromLTRB(rect.getLeft() - offsetBy.getX(), rect.getTop() - offsetBy.getY(), rect.getRight() - offsetBy.getX(), rect.getBottom() - offsetBy.getY());
	}

	/**
	 * Registers each loader that is not already registered by identity and returns only those new
	 * ones, so releaseResources can later undo exactly this call.
	 */
	private static ImageLoader[] uniqueResources(ImageLoader[] sourceResources)
	{
		PclList<ImageLoader> newHandlers = new PclList<ImageLoader>();
		for (ImageLoader itemToCheck : sourceResources)
		{
			boolean isUnique = true;
			for (ImageLoader item : ImageLoaderRegistry.getLoaders())
			{
				if (ObjectUtil.identityOf(item) == ObjectUtil.identityOf(itemToCheck))
				{
					isUnique = false;
					break;
				}
			}

			if (isUnique)
			{
				ImageLoaderRegistry.register(itemToCheck);
				newHandlers.add(itemToCheck);
			}
		}

		return newHandlers.toArray(new ImageLoader[0]);
	}

	/**
	 * Tolerates null, which happens if uniqueResources threw before returning.
	 */
	private static void releaseResources(ImageLoader[] resources)
	{
		if (resources != null)
		{
			for (ImageLoader resource : resources)
			{
				for (ImageLoader loadedResource : ImageLoaderRegistry.getLoaders())
				{
					if (ObjectUtil.identityOf(loadedResource) == ObjectUtil.identityOf(resource))
					{
						ImageLoaderRegistry.unregister(loadedResource);
						break;
					}

				}

			}

		}

	}

	/**
	 * The finally block unregisters whatever uniqueResources added, even if Image.load throws.
	 */
	private static Image loadImageFromStream(Stream dataStream, LoadOptions loadContext)
	{
		ImageLoader[] foundResources = null;
		ImageLoader[] newResources = new ImageLoader[0];
		try
		{
			foundResources = uniqueResources(newResources);
			return Image.load(dataStream, loadContext);
		}
		finally
		{
			releaseResources(foundResources);
		}
	}

	private static void writeFile(String path, byte[] bytesToWrite)
	{
		FileStream file = FileStream.open(path, false);
		try
		{
			file.write(bytesToWrite);
		}
		finally
		{
			file.close();
		}
	}

	/**
	 * Builds the embedded data item that will hold the rendered PSD bytes, with a freshly created
	 * key so it can be indexed in layerItems.
	 */
	private static ByteDataItem createPsdLink(String elementName)
	{
		return new ByteDataItem(7, DescriptorKey.createKey(), elementName, "PSD", StringUtils.EMPTY);
	}

	/**
	 * Throws ArgumentException for any layer not in the document, and records the highest index
	 * found in maxIndex. Bounds of non-adjustment layers are unioned; for example, (0,0)-(50,50)
	 * and (40,10)-(100,30) give (0,0)-(100,50).
	 */
	private Rectangle collectLayerBounds(PsdLayer[] layers, int[] maxIndex)
	{
		PsdImage psdContainer = documentRef.get();
		if (psdContainer == null)
		{
			return Rectangle.emptyCopy();
		}

		PsdLayer[] allLayers = psdContainer.getLayers();
		Rectangle result = Rectangle.emptyCopy();
		int itemIndex = 0;
		maxIndex[0] = -1;
		for (PsdLayer layer : layers)
		{
			itemIndex = SystemArray.indexOf(allLayers, layer);
			if (itemIndex < 0)
			{
				throw new ArgumentException(StringUtils.concat(new String[] { "Layer `", layer.getDisplayName(), "` not found" }));
			}

			if (maxIndex[0] < itemIndex)
			{
				maxIndex[0] = itemIndex;
			}

			if (!TypeUtils.isOfType(layer, AdjustmentLayer.class))
			{
				(result.isEmpty() ? layer.getLayerBounds() : Rectangle.union(result, layer.getLayerBounds())).copyTo(result);
			}

		}

		// When only adjustment layers were selected the union stays empty, so the whole canvas is
		// used.
		return result.isEmpty() ? psdContainer.getBounds() : (result);
	}

	/**
	 * Ensures both containers exist before building the layer, and throws ArgumentNullException if
	 * the document is no longer reachable.
	 */
	private SmartObjectLayer createSmartObjectLayer(String layerName, Rectangle layerBounds)
	{
		SmartObjectLayer newLayer = null;
		ensureContainers();
		PsdImage psdContainer = documentRef.get();
		if (psdContainer == null)
		{
			throw new ArgumentNullException("psdContainer");
		}

		LayerCache layerCache = psdContainer.getLayerAndMaskInfo().getLayerCache();
		PsdHeader psdHeader = psdContainer.getHeader().copy();
		PaletteData imagePalette = PaletteData.createCompact(psdContainer.getPalette());
		SignatureRecord[] signatureRecords = buildLayerResources(layerName, layerBounds);
		newLayer = new SmartObjectLayer(psdHeader, imagePalette, layerCache, signatureRecords);
		LayerFactory.configureLayer(newLayer, layerName, layerBounds);
		newLayer.setVisible(true);
		return newLayer;
	}

	/**
	 * Creates only the missing containers, appends them to the document's layer info records and
	 * writes the list back, so they persist with the document.
	 */
	private void ensureContainers()
	{
		if (!hasContainers())
		{
			PsdImage psdContainer = documentRef.get();
			if (psdContainer == null)
			{
				return;
			}

			SignatureRecord[] recordList = psdContainer.getLayerInfos();
			ItemList<SignatureRecord> processList = (recordList != null) ? (new ItemList<SignatureRecord>(recordList)) : (new ItemList<SignatureRecord>());
			if (adobeContainer == null)
			{
				adobeContainer = new IndexedItemGroupRecord();
				processList.addItem(adobeContainer);
			}

			if (fallbackContainer == null)
			{
				// Documents deeper than 8 bits per channel use the other container record
				boolean shouldProcess = psdContainer.getHeader().getBitDepth() > 8;
				fallbackContainer = shouldProcess ? (new ItemGroupRecord()) : new DefaultLinkResource();
				processList.addItem(fallbackContainer);
			}

			psdContainer.setLayerInfos(processList.toArray(new SignatureRecord[0]));
		}

	}

	private String resolveDocumentName()
	{
		if (documentRef == null)
		{
			return null;
		}

		PsdImage container = documentRef.get();
		if (container == null)
		{
			return null;
		}

		documentName = PathUtils.getDirectoryName(container.getFilePath());
		return documentName;
	}

	/**
	 * Tries three candidates and returns the first that exists: the document directory joined with
	 * the relative path, the normalised full path, and the document directory joined with the bare
	 * file name. The directory-based candidates are skipped when the document directory is
	 * unknown, and null is returned if none exists.
	 */
	private String resolveLinkPath(ExternalFileLink linkFile)
	{
		String searchPath = getDocumentName();
		boolean linkFullPathFound = false;
		String linkFullPath = StringUtils.EMPTY;
		if (searchPath != null)
		{
			linkFullPath = PathUtils.combine(searchPath, linkFile.getRelativePath());
			linkFullPathFound = FileOperations.isExistingFile(linkFullPath);
		}

		if (!linkFullPathFound)
		{
			linkFullPath = new UriPath(linkFile.getFullPath()).normalize();
			linkFullPathFound = FileOperations.isExistingFile(linkFullPath);
			if (!linkFullPathFound && searchPath != null)
			{
				linkFullPath = PathUtils.combine(searchPath, linkFile.getFileName());
				linkFullPathFound = FileOperations.isExistingFile(linkFullPath);
			}

		}

		return linkFullPathFound ? (linkFullPath) : null;
	}
}
