/*
 * Adapts the ChartElement interface to this package's document model. It casts the Object
 * arguments to Node, Shape, Cell or Table and carries out the request: inserting text, HTML,
 * hyperlinks, bookmarks and whole documents; setting images with orientation and size fitting;
 * editing lists and content controls; moving and removing ranges; and querying or merging table
 * cells. Much of the work is passed to TableUtil, the node movers and a DocumentBuilder. Shared
 * state is the builder for the owning document, the host mapper, the flags stored by setOptions,
 * and the current chart shape and its formatters. beginChart sets that chart state, later chart
 * calls use it, and resetChart clears it.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ChartElement;
import com.belvovio.signature.internal.layout5.internal.DocumentExtension;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

final class WordDocumentAdapter implements ChartElement
{
	/**
	 * Bound to the document given to the constructor; getBuilderFor returns it only for nodes of
	 * that same document.
	 */
	private com.belvovio.signature.internal.layout5.DocumentBuilder builder;
	/**
	 * Supplies the builder for nodes of any other document, and removes or detaches nodes when a
	 * chart ends.
	 */
	private com.belvovio.signature.internal.layout5.NodeMapper2 host;
	/**
	 * Set by setOptions, handed to the reporting engine when a document is imported with a data
	 * source, and returned by isKeepSourceFormatting.
	 */
	private boolean keepSourceFormatting;
	/**
	 * When false, getImageOrientation always reports 1, so images are never rotated, flipped or
	 * have their sides swapped.
	 */
	private boolean autoOrientImages;
	/**
	 * Null until beginChart; endChart, removeChart and updateChart all act on this shape, so they
	 * need beginChart to have run first.
	 */
	private com.belvovio.signature.internal.layout5.Shape currentShape;
	/**
	 * One formatter per chart part, indexed by partInd in setPointValues and setSeriesColor;
	 * entries may be null and are skipped by beginChart and endChart.
	 */
	private com.belvovio.signature.internal.layout5.SeriesPointFormatter[] chartParts;
	
	WordDocumentAdapter(com.belvovio.signature.internal.layout5.Document document, com.belvovio.signature.internal.layout5.NodeMapper2 host)
	{
		this.builder = new com.belvovio.signature.internal.layout5.DocumentBuilder(document);
		this.host = host;
	}
	
	@Override
	public final void setOptions(boolean keepSourceFormatting, boolean autoOrientImages)
	{
		this.keepSourceFormatting = keepSourceFormatting;
		this.autoOrientImages = autoOrientImages;
	}
	
	/**
	 * Returns an error message when resolveMergeKind yields 0 for the range's ends and mode, and
	 * null when the range can be handled.
	 */
	@Override
	public final String checkRange(com.belvovio.signature.internal.document.layout.internal.Pair2 range)
	{
		if (com.belvovio.signature.internal.layout5.NodeMergeHandler.resolveMergeKind((com.belvovio.signature.internal.layout5.Node)range.getStart(), (com.belvovio.signature.internal.layout5.Node)range.getEnd(), range.getMode(), true) == 0)
		{
			return "Can not copy or remove document contents between different stories or cells of different tables.";
		}
		return null;
	}

	/**
	 * The mapping and the host are passed unchanged to NodeRangeMover along with the range's mode.
	 */
	@Override
	public final void copyRange(com.belvovio.signature.internal.document.layout.internal.Pair2 range, java.util.Map mapping) throws Exception
	{
		com.belvovio.signature.internal.layout5.NodeRangeMover.moveRange((com.belvovio.signature.internal.layout5.Node)range.getStart(), (com.belvovio.signature.internal.layout5.Node)range.getEnd(), mapping, this.host, range.getMode());
	}

        @Override
	public final void insertText(Object elementObj, Object contentObj, boolean isHtml, boolean preserveFormat) throws Exception
	{
		// Strings pass through, other objects use toString and null becomes the empty string, so
		// the builder never gets null content.
		String content = (contentObj instanceof String) ? (String)contentObj : (((contentObj == null) ? "" : contentObj.toString()));

		com.belvovio.signature.internal.layout5.Node node = (com.belvovio.signature.internal.layout5.Node)elementObj;
		node.getNodeType();
		com.belvovio.signature.internal.layout5.DocumentBuilder builder = this.getBuilderFor(node);
		// For HTML, prepareParagraph first opens a new paragraph before the node, carrying the
		// node's run formatting. The HTML goes there, with the flag inverted from preserveFormat.
		// mergeWithPreviousParagraph then folds the paragraph just before the node's paragraph
		// into it, without copying character format.
		if (isHtml)
		{
			this.prepareParagraph(node, builder);
            builder.insertHtml(content, !preserveFormat);
            mergeWithPreviousParagraph(node, false, false);
		}
		else
		{
			// Plain text is written at the node's position with the builder's current font.
			builder.moveTo(node);
			builder.write(content);
		}
	}

        /**
         * Byte arrays take the same path as loadImage once loading has succeeded.
         */
        @Override
        public final void setImage(Object obj, int convertMode, byte[] imageBytes) throws Exception
	{
            applyImageBytes(obj, convertMode, imageBytes);
	}

        /**
         * The stream is read fully and then closed in the finally block, even if reading throws; a
         * null stream goes to zzW7s instead.
         */
        @Override
        public final void setImage(Object obj, int convertMode, com.belvovio.signature.internal.document.layout.internal.XmlInput imageStream) throws Exception
        {
            com.belvovio.signature.internal.layout5.Shape shape = (com.belvovio.signature.internal.layout5.Shape)obj;
            if (imageStream != null)
            {
                try
                {
                    shape.getImageData().setImage(com.belvovio.signature.internal.document.layout.internal.ObjectUtil.readImage(imageStream));
                }
                finally
                {
                    if (imageStream != null)
                        imageStream.close();
                }
            }
            else
                shape.getImageData().zzW7s((com.belvovio.signature.internal.document.layout.internal.XmlInput)null);

            // Orientation and fitting come after the image is set because adjustImage reads the
            // image bytes now held by the shape.
            adjustImage(shape, convertMode);
        }

        @Override
        public final void setImage(Object obj, int convertMode, java.awt.image.BufferedImage img) throws Exception
	{
            com.belvovio.signature.internal.layout5.Shape shape = (com.belvovio.signature.internal.layout5.Shape)obj;
            shape.getImageData().setImage(img);

            adjustImage(shape, convertMode);
	}

        /**
         * Returns true when bytes were loaded and applied. Returns false when no bytes came back,
         * unless the document's callback returned non-zero on its last call, for example because
         * it took care of the resource itself.
         */
        @Override
        public final boolean loadImage(Object obj, int convertMode, String resourceUri) throws Exception
        {
            com.belvovio.signature.internal.layout5.IResourceLoadingCallback callback = builder.getDocument().getResourceLoadingCallback();
            com.belvovio.signature.internal.layout5.WordDocumentAdapter.ResourceLoadingWrapper adapter = null;
            // Stays 0 when the document has no callback or the callback is never invoked, so a
            // null load then yields false.
            int lastResult = 0;
            // Wrap the user's callback to find out whether it handled the resource itself
            if (callback != null) {
                adapter = new com.belvovio.signature.internal.layout5.WordDocumentAdapter.ResourceLoadingWrapper(callback);
                builder.getDocument().setResourceLoadingCallback(adapter);
            }
            byte[] imageBytes;
            try {
                imageBytes = com.belvovio.signature.internal.layout5.TableUtil.loadResourceBytes(resourceUri, builder.getDocument());
            } finally {
                // The original callback is put back even when loading throws, so the wrapper never
                // stays installed on the document.
                if (callback != null) {
                    builder.getDocument().setResourceLoadingCallback(callback);
                    lastResult = adapter.getLastResult();
                }
            }
            if (imageBytes == null) {
                return lastResult != 0;
            }
            this.applyImageBytes(obj, convertMode, imageBytes);
            return true;
        }

        private void applyImageBytes(Object obj, int convertMode, byte[] imageBytes) throws Exception {
            com.belvovio.signature.internal.layout5.Shape shape = (com.belvovio.signature.internal.layout5.Shape)obj;
            shape.getImageData().setImageBytes(imageBytes);
            adjustImage(shape, convertMode);
        }

        /**
         * Orientation 1 means no change. For any other value the rotation and flip are applied.
         * Values 5 to 8 also swap width and height and exchange fit modes 1 and 2, because the
         * image's axes are swapped. Example: a 100 by 50 shape with orientation 6 and mode 1
         * becomes 50 by 100 and is fitted with mode 2.
         */
        private void adjustImage(com.belvovio.signature.internal.layout5.Shape shape, int convertMode) throws Exception {
            int orientation;
            if ((orientation = getImageOrientation(shape.getImageData().getImageBytes())) != 1)
            {
                applyRotation(shape, orientation);

                if (isRotatedOrientation(orientation))
                {
                    double temp = shape.getWidth();
                    shape.setWidth(shape.getHeight());
                    shape.setHeight(temp);

                    switch (convertMode)
                    {
                    case 1:
                        convertMode = 2;
                        break;
                    case 2:
                        convertMode = 1;
                        break;
                    }
                }
            }

            fitShapeToImage(shape, convertMode);
        }

        private static void applyRotation(com.belvovio.signature.internal.layout5.Shape shape, int orientation)
        {
            // Adds the orientation's angle to the current rotation and wraps once at 360: for
            // example 270 plus 180 gives 450, stored as 90.
            double newAngle = com.belvovio.signature.internal.layout5.TableUtil.getRotationAngle(orientation) + shape.getRotation();
            if (newAngle >= 360.0)
                newAngle -= 360.0;

            int currentFlip;
            // Flip is treated as two bits. For a rotated orientation, a single-axis flip (1 or 2)
            // has both bits toggled, turning 1 into 2 and 2 into 1, because the axes swap; 0 and 3
            // are unaffected. The orientation's own flip is then XORed in.
            if ((currentFlip = shape.getFlipOrientation()) != 0 && currentFlip != 3)
            {
                if (isRotatedOrientation(orientation))
                    currentFlip = (currentFlip ^ 3);
            }

            int newFlip = (currentFlip ^ com.belvovio.signature.internal.layout5.TableUtil.getFlipOrientation(orientation));

            shape.setRotation(newAngle);
            shape.setFlipOrientation(newFlip);
        }

        /**
         * Reads orientation from the bytes only when auto-orientation is on and ImageFormatUtil
         * finds orientation data; otherwise returns 1.
         */
        private int getImageOrientation(byte[] imageBytes) throws Exception {
            if (!this.autoOrientImages)
                return 1;

            return com.belvovio.signature.internal.document.layout.internal.ImageFormatUtil.hasOrientation(imageBytes) ? com.belvovio.signature.internal.document.layout.internal.ImageFormatUtil.getOrientation(imageBytes) : 1;
        }

        private static boolean isRotatedOrientation(int orientation)
        {
            switch (orientation)
            {
            case 8:
            case 6:
            case 7:
            case 5:
                return true;
            default:
                return false;
            }
        }

        /**
         * Mode 0, or a shape without an image, leaves the size unchanged. Mode 1 keeps the width
         * and derives the height from the image's aspect ratio. Mode 2 keeps the height and
         * derives the width. Mode 3 hands the image's own point size to zzZhr. Mode 5 uses
         * TableUtil.resizeToFit. Mode 4 is resolved by pickFitMode first. Any other mode throws
         * IllegalStateException.
         */
        private static void fitShapeToImage(com.belvovio.signature.internal.layout5.Shape shape, int convertMode) throws Exception {
            if (convertMode != 0 && shape.getImageData().hasImage()) {
                com.belvovio.signature.internal.layout5.ImageSize currentSize = shape.getImageData().getImageSize();
                switch (pickFitMode(convertMode, shape, currentSize)) {
                    case 1:
                        // Example: a shape 100 wide over a 200 by 300 point image gets height 100
                        // / 200 * 300 = 150.
                        shape.setHeight((shape.getWidth() / currentSize.getWidthPoints()) * currentSize.getHeightPoints());
                        break;
                    case 2:
                        shape.setWidth((shape.getHeight() / currentSize.getHeightPoints()) * currentSize.getWidthPoints());
                        break;
                    case 3:
                        shape.zzZhr(currentSize.getWidthPoints(), currentSize.getHeightPoints());
                        break;
                    case 5:
                        com.belvovio.signature.internal.layout5.TableUtil.resizeToFit(shape);
                        break;
                    default:
                        throw new IllegalStateException();
                }
            }
        }

        /**
         * Only mode 4 is resolved here; every other mode comes back unchanged. For mode 4, an
         * image larger than the shape on both sides is scaled along the side it overflows most.
         * Example: a 200 by 300 image in a 100 by 100 shape has height ratio 3 and width ratio 2,
         * so mode 2 keeps height 100 and sets width 66.67. Equal ratios give mode 1. An image that
         * overflows on one side only is scaled along that side. An image that fits on both sides
         * gives mode 3.
         */
        private static int pickFitMode(int originalMode, com.belvovio.signature.internal.layout5.Shape shape, com.belvovio.signature.internal.layout5.ImageSize imageSize) {
            if (originalMode != 4) {
                return originalMode;
            }

            if (imageSize.getHeightPoints() > shape.getHeight()) {
                if (imageSize.getWidthPoints() > shape.getWidth()) {
                    if (imageSize.getHeightPoints() / shape.getHeight() > imageSize.getWidthPoints() / shape.getWidth()) {
                        return 2;
                    }
                    return 1;
                }
                return 2;
            }

            if (imageSize.getWidthPoints() > shape.getWidth()) {
                return 1;
            }
            return 3;
        }

	/**
	 * Run attributes 160 and 140 are cleared and style identifier 85 is set on the builder font
	 * before the link is written at the node's position.
	 */
	@Override
	public final void insertHyperlink(Object elementObj, String url, String description)
	{
		com.belvovio.signature.internal.layout5.Node node = (com.belvovio.signature.internal.layout5.Node)elementObj;
		node.getNodeType();
		com.belvovio.signature.internal.layout5.DocumentBuilder builder = this.getBuilderFor(node);
		builder.moveTo(node);
		builder.removeRunAttr(160);
		builder.removeRunAttr(140);
		node.getDocument();
		
		// Bookmark targets are sanitized with the same rule as insertBookmark, so a link can name
		// a bookmark created there and still match after both are altered.
		boolean isBookmark = isBookmarkName(url);
		if (isBookmark)
		{
			url = sanitizeName(url);
		}
		
		builder.getFont().setStyleIdentifier(85);
		builder.insertHyperlink(description, url, isBookmark);
	}

	/**
	 * The tag is found through NodeMapper2.findSdtNode and must be a StructuredDocumentTag. The
	 * new item is appended with the display text first and then the value.
	 */
	@Override
	public final void addListItem(Object elementObj, String value, String displayText)
	{
		com.belvovio.signature.internal.layout5.Node node = (com.belvovio.signature.internal.layout5.Node)elementObj;
		node.getNodeType();
		com.belvovio.signature.internal.layout5.StructuredDocumentTag tag = (com.belvovio.signature.internal.layout5.StructuredDocumentTag)com.belvovio.signature.internal.layout5.NodeMapper2.findSdtNode(node);
		if (tag.getSdtType() != 5)
		{
			tag.getSdtType();
		}
		tag.getListItems().add(new com.belvovio.signature.internal.layout5.SdtListItem(displayText, value));
	}
	
	/**
	 * Replaces each character that StringUtil2.isSpecialChar flags with '_', so the result has the
	 * same length as the input; an empty name stays empty.
	 */
	private static String sanitizeName(String original)
	{
		StringBuilder builder = new StringBuilder(original);
		for (int ind = 0; ind < builder.length(); ++ind)
		{
			if (StringUtil2.isSpecialChar(builder.charAt(ind)))
			{
				builder.setCharAt(ind, '_');
			}
		}
		
		return builder.toString();
	}
	
	// A target without path or extension characters is treated as a bookmark name
	private static boolean isBookmarkName(String val)
	{
		// For example "a.b" contains '.' and counts as a URL, while "Top" counts as a bookmark
		// name.
		return StringUtil.indexOfAny(val, new char[] { '/', '\\', ':', '.' }) < 0;
	}
	
	/**
	 * BookmarkStart goes directly before the start node and BookmarkEnd directly after the end
	 * node, so both end nodes lie inside the bookmark. Both nodes must have a parent.
	 */
	@Override
	public final void insertBookmark(com.belvovio.signature.internal.document.layout.internal.Pair2 range, String bookmarkName)
	{
		String adjustedName = sanitizeName(bookmarkName);
		
		com.belvovio.signature.internal.layout5.Node startNode = (com.belvovio.signature.internal.layout5.Node)range.getStart();
		com.belvovio.signature.internal.layout5.Node endNode = (com.belvovio.signature.internal.layout5.Node)range.getEnd();
		startNode.getNodeType();
		endNode.getNodeType();
		com.belvovio.signature.internal.layout5.BookmarkStart bookmarkStart = new com.belvovio.signature.internal.layout5.BookmarkStart(startNode.getDocument(), adjustedName);
		startNode.getParentNode().insertBefore(bookmarkStart, startNode);
		com.belvovio.signature.internal.layout5.BookmarkEnd bookmarkEnd = new com.belvovio.signature.internal.layout5.BookmarkEnd(endNode.getDocument(), adjustedName);
		endNode.getParentNode().insertAfter(bookmarkEnd, endNode);
	}

	/**
	 * Each element's list formatting is cleared first. For numbered lists, ListFormatVisitor then
	 * runs once over the whole document, after every element has been handled.
	 */
	@Override
	public final void removeListFormatting(Iterable elements, boolean isNumbered) throws Exception
	{
		for (com.belvovio.signature.internal.layout5.Node node : (Iterable<com.belvovio.signature.internal.layout5.Node>)elements)
		{
			removeListItemFormat(node);
		}
		
		if (isNumbered)
		{
			ListFormatVisitor.process(builder.getDocument());
		}
	}

	/**
	 * The element's parent must be a Paragraph or null. A null parent or a paragraph that is not a
	 * list item is left alone; otherwise attribute 1643 is set to BorderFactory.EMPTY on its
	 * properties.
	 */
	private static void removeListItemFormat(com.belvovio.signature.internal.layout5.Node elem)
	{
		elem.getNodeType();
		com.belvovio.signature.internal.layout5.Paragraph para;
		if ((para = (com.belvovio.signature.internal.layout5.Paragraph)elem.getParentNode()) != null && para.getListFormat().isListItem())
		{
			para.zzWQN().setAttr(1643, com.belvovio.signature.internal.document.layout.internal.BorderFactory.EMPTY);
		}
	}
	
	/**
	 * The node itself, not an ancestor, must be the StructuredDocumentTag.
	 */
	@Override
	public final void setChecked(Object elementObj, boolean value) throws Exception
	{
		com.belvovio.signature.internal.layout5.Node node = (com.belvovio.signature.internal.layout5.Node)elementObj;
		node.getNodeType();

		com.belvovio.signature.internal.layout5.StructuredDocumentTag checkbox = (com.belvovio.signature.internal.layout5.StructuredDocumentTag)node;
		checkbox.getSdtType();
		
		checkbox.setChecked(value);
	}

	/**
	 * Stores the shape, builds the formatters for the given part counts, and applies formatting on
	 * each non-null formatter before any values are set.
	 */
	@Override
	public final void beginChart(Object chartElement, int[] partCounts)
	{
		this.currentShape = (com.belvovio.signature.internal.layout5.Shape)chartElement;
		this.currentShape.hasChart();

		this.chartParts = com.belvovio.signature.internal.layout5.SeriesPointFormatter.createForShape(this.currentShape, partCounts);
		
		for (com.belvovio.signature.internal.layout5.SeriesPointFormatter part : this.chartParts)
		{
			if (part != null)
			{
				part.applyFormatting();
			}
		}
	}

	@Override
	public final void setPointValues(int partInd, Object xColVal, Object yColVal, Object zColVal, java.awt.Color color)
	{
		// partInd must be a valid index of chartParts with a non-null entry.
		this.chartParts[partInd].applyValues(xColVal, yColVal, zColVal, color);
	}

	@Override
	public final void setSeriesColor(int partInd, java.awt.Color color)
	{
		this.chartParts[partInd].setSeriesColor(color);
	}

	/**
	 * Each non-null formatter is restored before the host removes the shape together with its
	 * content.
	 */
	@Override
	public final void endChart()
	{
		for (com.belvovio.signature.internal.layout5.SeriesPointFormatter part : this.chartParts)
		{
			if (part != null)
			{
				part.restore();
			}
		}

		this.host.removeNodeAndContent(this.currentShape);
	}
	
	@Override
	public final void updateChart(int index)
	{
		com.belvovio.signature.internal.layout5.TableUtil.updateChart(this.currentShape, index);
	}

	/**
	 * Unlike endChart, this detaches the shape from the host and removes only the shape node,
	 * without restoring the formatters.
	 */
	@Override
	public final void removeChart()
	{
		this.host.detachNode(this.currentShape);
		this.currentShape.remove();
	}
	
	@Override
	public final void resetChart()
	{
		this.currentShape = null;
		this.chartParts = null;
	}
	
	@Override
	public final Object createNode(int nodeType, Object basedOn)
	{
		return com.belvovio.signature.internal.layout5.TableUtil.createNode(nodeType, (com.belvovio.signature.internal.layout5.Node)basedOn);
	}
	
	/**
	 * Always moves with mode 0, whereas moveRange passes the range's own mode.
	 */
	@Override
	public final void moveNodes(Object firstNodeObj, Object secondNodeObj) throws Exception
	{
		com.belvovio.signature.internal.layout5.Node firstNode = (com.belvovio.signature.internal.layout5.Node)firstNodeObj;
		com.belvovio.signature.internal.layout5.Node secondNode = (com.belvovio.signature.internal.layout5.Node)secondNodeObj;
		com.belvovio.signature.internal.layout5.NodeSpanMover.moveNodes(firstNode, secondNode, 0);
	}
	
	@Override
	public final void moveRange(com.belvovio.signature.internal.document.layout.internal.Pair2 range) throws Exception
	{
		com.belvovio.signature.internal.layout5.NodeSpanMover.moveNodes((com.belvovio.signature.internal.layout5.Node)range.getStart(), (com.belvovio.signature.internal.layout5.Node)range.getEnd(), range.getMode());
	}
	
	/**
	 * Only the two end nodes are removed here. last may be null, and when it is the same node as
	 * first it is not removed a second time.
	 */
	@Override
	public final void removeRange(com.belvovio.signature.internal.document.layout.internal.Pair2 range)
	{
		com.belvovio.signature.internal.layout5.Node first = (com.belvovio.signature.internal.layout5.Node)range.getStart();
		com.belvovio.signature.internal.layout5.Node last = (com.belvovio.signature.internal.layout5.Node)range.getEnd();
		first.getNodeType();
		if (last != null)
		{
			last.getNodeType();
		}
		
		first.remove();
		if (last != null && last != first)
		{
			last.remove();
		}
	}
	
	@Override
	public final void setShading(com.belvovio.signature.internal.document.layout.internal.Pair2 range, java.awt.Color color)
	{
		com.belvovio.signature.internal.layout5.RangeShadingApplier.applyShadingRange((com.belvovio.signature.internal.layout5.Node)range.getStart(), (com.belvovio.signature.internal.layout5.Node)range.getEnd(), com.belvovio.signature.internal.document.layout.internal.Color2.fromColor(color));
	}

	@Override
	public final void setBorderColor(com.belvovio.signature.internal.document.layout.internal.Pair2 range, java.awt.Color color)
	{
		com.belvovio.signature.internal.layout5.StyleBorderApplier.link((com.belvovio.signature.internal.layout5.Node)range.getStart(), (com.belvovio.signature.internal.layout5.Node)range.getEnd(), com.belvovio.signature.internal.document.layout.internal.Color2.fromColor(color));
	}

	@Override
	public final void removeEmptyWrappers()
	{
		this.host.removeEmptyWrappers();
	}
	
	/**
	 * The bytes are wrapped in a memory stream and go through importFromStream, which closes the
	 * stream once loading finishes.
	 */
	@Override
	public final boolean insertDocument(Object elementObj, byte[] documentBytes, int importFormatMode, boolean isPartialDocument, Object dataSource) throws Exception
	{
		com.belvovio.signature.internal.document.layout.internal.ObjectUtil.checkNotNull(documentBytes, "documentBytes");
		com.belvovio.signature.internal.document.layout.internal.MemoryStream2 ms = new com.belvovio.signature.internal.document.layout.internal.MemoryStream2(documentBytes);
		return this.importFromStream(elementObj, ms, importFormatMode, isPartialDocument, dataSource);
	}
	
	@Override
	public final boolean insertDocument(Object elementObj, com.belvovio.signature.internal.document.layout.internal.XmlInput documentStream, int importFormatMode, boolean isPartialDocument, Object dataSource) throws Exception
	{
		com.belvovio.signature.internal.document.layout.internal.ObjectUtil.checkNotNull(documentStream, "documentStream");
		return this.importFromStream(elementObj, documentStream, importFormatMode, isPartialDocument, dataSource);
	}
	
	/**
	 * An already loaded document skips parsing and goes straight to importDocument.
	 */
	@Override
	public final boolean insertDocument(Object elementObj, Object document, int importFormatMode, boolean isPartialDocument, Object dataSource) throws Exception
	{
		com.belvovio.signature.internal.document.layout.internal.ObjectUtil.checkNotNull(document, "document");
		return this.importDocument(elementObj, (com.belvovio.signature.internal.layout5.Document)document, importFormatMode, isPartialDocument, dataSource);
	}
	
	/**
	 * Returns -1 when opening the URI throws, 1 when no stream is returned, and otherwise 1 or 0
	 * depending on the import's result.
	 */
	@Override
	public final byte insertDocumentFromUri(Object elementObj, String documentUri, int importType, boolean isPartialDocument, Object dataSource) throws Exception
	{
		byte status;
		com.belvovio.signature.internal.document.layout.internal.ObjectUtil.checkNotEmpty(documentUri, "documentUri");

		com.belvovio.signature.internal.document.layout.internal.XmlInput stream;
		try
		{
			stream = com.belvovio.signature.internal.layout5.Document.zzX54(documentUri, this.builder.getDocument().getResourceLoadingCallback(), false);
		}
		catch (Exception exc)
		{
			return (byte)-1;
		}

		if (stream == null)
		{
			status = 1;
		}
		else
		{
			boolean loaded = this.importFromStream(elementObj, stream, importType, isPartialDocument, dataSource);
			status = loaded ? (byte)1 : 0;
		}

		return status;
	}

	/**
	 * The stream is closed in the finally block even when parsing throws, before any of the
	 * document's content is inserted.
	 */
	private boolean importFromStream(Object elementObj, com.belvovio.signature.internal.document.layout.internal.XmlInput stream, int importFormatMode, boolean isPartialDocument, Object dataSource) throws Exception
	{
		com.belvovio.signature.internal.layout5.Document document = null;
		try
		{
			document = new com.belvovio.signature.internal.layout5.Document(stream, this.createLoadOptions(), false);
		}
		finally
		{
			if (stream != null)
			{
				stream.close();
			}
		}

		return this.importDocument(elementObj, document, importFormatMode, isPartialDocument, dataSource);
	}

	/**
	 * With a data source, the reporting engine first runs over the imported document using this
	 * adapter's two flags, and its result becomes the return value; without one, the result is
	 * true. Insertion follows in either case: a new paragraph is prepared at the node, the
	 * document goes in with sentence and word spacing adjustment, and the surrounding paragraphs
	 * are merged with character format copied, taking the partial-document branch when
	 * isPartialDocument is set.
	 */
	private boolean importDocument(Object elementObj, com.belvovio.signature.internal.layout5.Document document, int importFormatMode, boolean isPartialDocument, Object dataSource) throws Exception
	{
		com.belvovio.signature.internal.layout5.Node node = (com.belvovio.signature.internal.layout5.Node)elementObj;
		node.getNodeType();
		
		boolean status = true;
		if (dataSource != null)
		{
			com.belvovio.signature.internal.layout5.ReportingEngine engine = new com.belvovio.signature.internal.layout5.ReportingEngine();
			status = engine.zzX54(document, dataSource, this.keepSourceFormatting, this.autoOrientImages);
		}
		
		com.belvovio.signature.internal.layout5.DocumentBuilder nodeBuilder = this.getBuilderFor(node);
		this.prepareParagraph(node, nodeBuilder);
		com.belvovio.signature.internal.layout5.ImportFormatOptions options = new com.belvovio.signature.internal.layout5.ImportFormatOptions();
		options.setAdjustSentenceAndWordSpacing(true);
		nodeBuilder.insertDocument(document, toImportFormat(importFormatMode), options);
		mergeWithPreviousParagraph(node, true, isPartialDocument);
		return status;
	}
	
	/**
	 * Modes 0, 1 and 2 map to themselves; anything else throws IllegalStateException, which
	 * rejects unknown modes before insertion.
	 */
	private static int toImportFormat(int importFormatMode)
	{
		switch (importFormatMode)
		{
		case 0:
			return 0;
		case 1:
			return 1;
		case 2:
			return 2;
		default:
			throw new IllegalStateException("Wrong import format mode.");
		}
	}
	
	/**
	 * The node's document is compared by reference with the builder's document; on any mismatch
	 * the host's builder is used.
	 */
	private com.belvovio.signature.internal.layout5.DocumentBuilder getBuilderFor(com.belvovio.signature.internal.layout5.Node node)
	{
		com.belvovio.signature.internal.layout5.DocumentBase nodeDoc = node.getDocument();
		if (nodeDoc == this.builder.getDocument())
		{
			return this.builder;
		}
		this.host.getBuilder().getDocument();
		return this.host.getBuilder();
	}

	/**
	 * The node must be a Run. TableUtil.insertParagraph creates a paragraph beside the node in its
	 * parent. That paragraph gets a deep clone of the run's property collection, and the builder
	 * is moved into it so the next insert lands there.
	 */
	private void prepareParagraph(com.belvovio.signature.internal.layout5.Node node, com.belvovio.signature.internal.layout5.DocumentBuilder builder)
	{
		node.getNodeType();
		com.belvovio.signature.internal.layout5.Paragraph insParagraph = (com.belvovio.signature.internal.layout5.Paragraph)TableUtil.insertParagraph(node.getParentNode(), node, this.host, (com.belvovio.signature.internal.layout5.NodeRangeMover)null);
		com.belvovio.signature.internal.layout5.PropertyCollection3 nodeStyle = ((com.belvovio.signature.internal.layout5.Run)node).zzYWC();
		insParagraph.zzWtd((com.belvovio.signature.internal.layout5.PropertyCollection3)nodeStyle.deepClone());
		builder.moveTo(insParagraph);
	}

	/**
	 * Does nothing when the node's paragraph has no preceding Paragraph sibling. Otherwise the
	 * previous paragraph is merged into the node's paragraph and then removed. With
	 * useFirstSection, the node returned by zzd5 is also merged in and removed when its type is 8.
	 * Without it, a deep clone of the previous paragraph's properties is copied over, and with
	 * copyStyle its character format too.
	 */
	private static void mergeWithPreviousParagraph(com.belvovio.signature.internal.layout5.Node node, boolean copyStyle, boolean useFirstSection)
	{
		node.getNodeType();
		com.belvovio.signature.internal.layout5.Paragraph node_Paragraph = (com.belvovio.signature.internal.layout5.Paragraph)node.getParentNode();
		com.belvovio.signature.internal.layout5.Paragraph prevParagraph = ObjectUtil.asType(node_Paragraph.getPreviousSibling(), com.belvovio.signature.internal.layout5.Paragraph.class);
		if (prevParagraph != null)
		{
			TableUtil.mergeParagraphs(prevParagraph, node_Paragraph);
			if (useFirstSection)
			{
				com.belvovio.signature.internal.layout5.Node sectionStartParagraph;
				if ((sectionStartParagraph = prevParagraph.zzd5()).getNodeType() == 8)
				{
					TableUtil.mergeParagraphs((com.belvovio.signature.internal.layout5.Paragraph)sectionStartParagraph, node_Paragraph);
					sectionStartParagraph.remove();
				}
			}
			else
			{
				com.belvovio.signature.internal.layout5.ParagraphProperties prevProps = prevParagraph.zzWQN();
				node_Paragraph.zzX54((com.belvovio.signature.internal.layout5.ParagraphProperties)prevProps.deepClone());
				if (copyStyle)
				{
					com.belvovio.signature.internal.layout5.PropertyCollection3 prevCharFormat = prevParagraph.zzXlE();
					node_Paragraph.zzWtd((com.belvovio.signature.internal.layout5.PropertyCollection3)prevCharFormat.deepClone());
				}
			}

			prevParagraph.remove();
		}
	}
	
	/**
	 * Carries this document's zzVQp setting and resource-loading callback into the options, so an
	 * imported document loads its resources through the same callback.
	 */
	private com.belvovio.signature.internal.layout5.LoadOptions createLoadOptions()
	{
		com.belvovio.signature.internal.layout5.LoadOptions options = new com.belvovio.signature.internal.layout5.LoadOptions();
		options.zzX54(this.builder.getDocument().zzVQp());
		options.setResourceLoadingCallback(this.builder.getDocument().getResourceLoadingCallback());
		return options;
	}
	
	@Override
	public final Object getContainer(Object elementObj)
	{
		return TableUtil.getContainer((com.belvovio.signature.internal.layout5.Node)elementObj);
	}
	
	@Override
	public final Object getOuterContainer(Object elementObj)
	{
		return TableUtil.getOuterContainer((com.belvovio.signature.internal.layout5.Node)elementObj);
	}

	/**
	 * Walks up through enclosing cells (ancestors of type 7) until one belongs to the given table,
	 * compared by reference; returns null if none does.
	 */
	@Override
	public final Object findCellInTable(Object cellObj, Object tableObj)
	{
		com.belvovio.signature.internal.layout5.Cell cell = (com.belvovio.signature.internal.layout5.Cell)cellObj;
		while (cell != null && cell.getParentRow().getParentTable() != tableObj)
		{
			cell = (com.belvovio.signature.internal.layout5.Cell)cell.getAncestor(7);
		}
		
		return cell;
	}
	
	@Override
	public final Object insertCell(Object cellObj, boolean insertAfter)
	{
		com.belvovio.signature.internal.layout5.Cell cell = (com.belvovio.signature.internal.layout5.Cell)cellObj;
		return TableUtil.insertCell(cell, insertAfter);
	}

	@Override
	public final Object getCell(Object tableObj, int rowCount, int columnCount)
	{
		return TableUtil.getCell((com.belvovio.signature.internal.layout5.Table)tableObj, rowCount, columnCount);
	}

	/**
	 * The paragraph is removed only when zzVTe, isRequiredParagraph and isReferencedParagraph are
	 * all false.
	 */
	@Override
	public final void removeParagraphIfUnused(Object paragraphObj)
	{
		com.belvovio.signature.internal.layout5.Paragraph paragraph = (com.belvovio.signature.internal.layout5.Paragraph)paragraphObj;
		if (!paragraph.zzVTe() && !TableUtil.isRequiredParagraph(paragraph) && !TableUtil.isReferencedParagraph(paragraph))
		{
			paragraph.remove();
		}
	}

	/**
	 * The conversion runs only when TableUtil reports that the table has merged cells.
	 */
	@Override
	public final void normalizeMergedCells(Object tableObj)
	{
		com.belvovio.signature.internal.layout5.Table table = (com.belvovio.signature.internal.layout5.Table)tableObj;
		if (TableUtil.hasMergedCells(table))
		{
			table.convertToHorizontallyMergedCells();
		}
	}

	@Override
	public final void mergeCells(Object firstCellObj, Object lastCellObj, boolean merge)
	{
		com.belvovio.signature.internal.layout5.Cell first = (com.belvovio.signature.internal.layout5.Cell)firstCellObj;
		com.belvovio.signature.internal.layout5.Cell last = (com.belvovio.signature.internal.layout5.Cell)lastCellObj;
		TableUtil.mergeCells(first, last, merge);
	}

	/**
	 * zzXKF appends the cell's text, which ends with the cell mark, into the builder.
	 */
	@Override
	public final String getCellText(Object cellObj)
	{
		String cellMarkText;
		int cellMarkLen;
		StringBuilder bldCellText = new StringBuilder();
		cellMarkLen = (cellMarkText = com.belvovio.signature.internal.layout5.ControlChar.CELL).length();
		((com.belvovio.signature.internal.layout5.Cell)cellObj).zzXKF(bldCellText);
		// Drop the trailing cell mark
		com.belvovio.signature.internal.document.layout.internal.ObjectUtil.replace(bldCellText, cellMarkText, "", bldCellText.length() - cellMarkLen, cellMarkLen);
		return bldCellText.toString();
	}
	
	@Override
	public final int getCellIndex(Object cellObj)
	{
		return ((com.belvovio.signature.internal.layout5.Cell)cellObj).zzYVY();
	}
	
	@Override
	public final int getRowIndex(Object cellObj)
	{
		return TableUtil.getRowIndex((com.belvovio.signature.internal.layout5.Cell)cellObj);
	}
	
	@Override
	public final boolean isMergedCell(Object cellObj)
	{
		return TableUtil.isMergedCell((com.belvovio.signature.internal.layout5.Cell)cellObj);
	}
	
	@Override
	public final boolean isLastCell(Object cellObj)
	{
		return TableUtil.isLastCell((com.belvovio.signature.internal.layout5.Cell)cellObj);
	}
	
	@Override
	public final int getVerticalSpan(Object cellObj)
	{
		return TableUtil.getVerticalSpan((com.belvovio.signature.internal.layout5.Cell)cellObj);
	}
	
	@Override
	public final int getHorizontalSpan(Object cellObj)
	{
		return TableUtil.getHorizontalSpan((com.belvovio.signature.internal.layout5.Cell)cellObj);
	}
	
	@Override
	public final Object getParentTable(Object cellObj)
	{
		com.belvovio.signature.internal.layout5.Cell cell = (com.belvovio.signature.internal.layout5.Cell)cellObj;
        return cell.getParentRow().getParentTable();
	}
	
	/**
	 * Returns the table's nearest ancestor of node type 5.
	 */
	@Override
	public final Object getOuterTable(Object tableObj)
	{
		com.belvovio.signature.internal.layout5.Table table = (com.belvovio.signature.internal.layout5.Table)tableObj;
		return table.getAncestor(5);
	}
	
	/**
	 * Moves to the element, writes the caption with the builder font set to bold, and then asks
	 * NodeMapper2 to refresh the element's ancestor.
	 */
	@Override
	public final void insertBoldText(Object badgeElementObj, String caption)
	{
		com.belvovio.signature.internal.layout5.Node elem = (com.belvovio.signature.internal.layout5.Node)badgeElementObj;
		com.belvovio.signature.internal.layout5.DocumentBuilder builder = this.getBuilderFor(elem);
		builder.moveTo(elem);
		com.belvovio.signature.internal.layout5.Font inserterFont = builder.getFont();
		inserterFont.setBold(true);
		builder.write(caption);

		com.belvovio.signature.internal.layout5.NodeMapper2.refreshAncestor(elem);
	}
	
	@Override
	public final DocumentExtension getExtension()
	{
		return null;
	}
	
	@Override
	public final Class getDocumentClass()
	{
		return com.belvovio.signature.internal.layout5.Document.class;
	}

	@Override
	public final boolean isKeepSourceFormatting()
	{
		return this.keepSourceFormatting;
	}
	
	@Override
	public final Object getDocument()
	{
		return this.builder.getDocument();
	}

        // Forwards to the wrapped callback and remembers its last result
        static final class ResourceLoadingWrapper implements IResourceLoadingCallback
        {
            /**
             * lastResult stays 0 until the first forwarded call and then holds only the most
             * recent return value.
             */
            private IResourceLoadingCallback inner;
            private int lastResult;

            ResourceLoadingWrapper(IResourceLoadingCallback inner)
            {
                this.inner = inner;
            }

            @Override
            public final int resourceLoading(ResourceLoadingArgs args) throws Exception
            {
                // Forwards each call unchanged and records its result so loadImage can read it
                // after loading.
                lastResult = this.inner.resourceLoading(args);
                return lastResult;
            }

            final int getLastResult()
            {
                return lastResult;
            }
        }
}
