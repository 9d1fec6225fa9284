/*
 * Builds a document tree while a reader walks source markup, keeping an open-container cursor in
 * currentNode that enterCompositeNode and leaveNode move down and up, with leaveNode checking the
 * node type. insertNode adds leaf content at that cursor; what the container rejects waits in
 * pendingNodes, pendingInserts, storyNodes or pendingParagraphs until a flush method moves it into
 * a suitable paragraph, story or cell. Shapes are recorded by name, text-box id, link group and
 * z-order list, and after parsing linkShapeAttributes, fillMissingShapes, resolveShapeLinks and
 * flushShapes turn names into ids and set z-orders. Structured document tags go through
 * tagRangeBuilder, which decides where displaced nodes land. Finishing passes fill in undefined
 * lists, table row defaults, style attribute states and the page range, and subclasses supply the
 * node writer, name resolution, flush and position queries.
 */
package com.belvovio.signature.internal.layout5;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Base document builder.
 */

abstract class DocumentBuilderBase implements DocumentHost, ValueComparer {
	/**
	 * Initializes a new instance of the DocumentBuilderBase class.
	 *
	 */
	protected DocumentBuilderBase(DocumentBase document, LoadOptions options, int word,
								  ComplianceSettings complianceSettings, ElementHandler elementHandler, SectionPropertiesReader sectionReader) {
		// The cursor starts at the document itself, so the first enterCompositeNode appends to the
		// root. The tag range builder and the warning sink both take the word value, and the sink
		// is built around the options' warning callback.
		this.document = document;
		currentNode = document;
		tagRangeBuilder = new TagRangeBuilder(options, word);
		loadOptions = options;
		fieldOptions = complianceSettings;
		storyHandler = elementHandler;
		listBuilder = sectionReader;
		warningSink = new MoveRangeTracker(options.getWarningCallback(), word);
	}

	/**
	 * Sorts shapes by Z - order.
	 */
	protected final void flushShapes() {
		// The two lists are sorted separately, so ZOrder numbering starts again at 0 in each list.
		sortByZOrder(headerShapes);
		sortByZOrder(footerShapes);
	}

	/**
	 * Sorts by Z - order and sets the ZOrder attribute of each item.
	 *
	 * @param shapes shapes to sort
	 */
	private static void sortByZOrder(ArrayList<ShapeBase> shapes) {
		// An empty list returns before the sorter is called.
		if (shapes.size() == 0)
			return;

		ZOrderComparator.sort(shapes);

		// After sorting, each shape's ZOrder is its index, so three shapes get 0, 1 and 2 in
		// sorted order.
		for (int i = 0; i < shapes.size(); i++) {
			ShapeBase shape;
			(shape = shapes.get(i)).setZOrder(i);
		}
	}

	/**
	 * Resolves linked shape names to shape ids.
	 */
	protected final void linkShapeAttributes() {
		// linkedIds holds every target id already handed out, so a later shape naming the same
		// target is left unchanged; an id is added only when it differs from the linking shape's
		// own id.
		com.belvovio.signature.internal.document.layout.internal.StringSet<Integer> linkedIds = new com.belvovio.signature.internal.document.layout.internal.StringSet<Integer>();
		// allShapes keeps putShape order, so the earliest shape naming a target claims it.
		for (ShapeBase shape : allShapes) {
			String linkName;
			ShapeBase target;
			// Attribute 142 holds the name to link to. A shape is skipped when that name is empty,
			// equals its own name, or is missing from shapesByName.
			if (com.belvovio.signature.internal.document.layout.internal.StringUtil2.isNotNullOrEmpty(linkName = (String) shape
					.getShapeAttrs().get(142)))
				if (!com.belvovio.signature.internal.document.layout.internal.StringUtil.areEqual(shape.getName(), linkName))
					if ((target = com.belvovio.signature.internal.document.layout.words.internal.TypeUtil.getValue(shapesByName, linkName)) != null)
						if (!linkedIds.contains(target.getId())) {
							// The target's id is written into attribute 138 of the linking shape.
							shape.setShapeAttr(138, target.getId());
							if (shape.getId() != target.getId())
								linkedIds.add(target.getId());
						}
		}
	}

	/**
	 * Places linked shape chains whose first text box was not found in the document.
	 */
	protected final void fillMissingShapes() {
		// ShapeLinkManager.linkGroups runs over the id map and the groups before any group is
		// checked here.
		ShapeLinkManager.linkGroups(shapesById, shapesByGroup);

		for (com.belvovio.signature.internal.document.layout.internal.BucketList<ShapeBase> group : shapesByGroup
				.values()) {
			Shape first;
			ShapeBase existing;
			// The group's element at index 0 is cast to Shape, and its linked text box id selects
			// the chain.
			int linkedId = (first = (Shape) group
					.getAt(0)).getLinkedTextBoxId();

			// Groups whose linked id already maps to a shape in shapesById are skipped, and only
			// the rest go to placeGroupShape.
			if ((existing = shapesById.get(linkedId)) == null)
				placeGroupShape(group, linkedId);
		}
	}

	/**
	 * Resolves connector end points to shape ids and stores the connector rules on their shapes.
	 */
	protected final void resolveShapeLinks() {
		// The connector key and both end names carry a one-character prefix that substring(1)
		// strips before the name lookup, so a key "xConn" looks up "Conn".
		for (Map.Entry<String, ConnectorRule> c : pendingLinks.entrySet()) {
			Map.Entry<String, ConnectorRule> dictionaryEntry = c;

			String key = c.getKey();
			ShapeBase connector;
			// A connector not found by name is skipped, and its rule is never stored.
			if ((connector = com.belvovio.signature.internal.document.layout.words.internal.TypeUtil.getValue(shapesByName, key.substring(1))) != null) {
				ConnectorRule rule = dictionaryEntry.getValue();
				ShapeBase startShape;
				// A start or end shape that is not found leaves that id on the rule as it was, and
				// the rule is still stored.
				if ((startShape = com.belvovio.signature.internal.document.layout.words.internal.TypeUtil.getValue(shapesByName, rule.startShapeName
						.substring(1))) != null)
					rule.startShapeId = startShape.getId();
				ShapeBase endShape;
				if ((endShape = com.belvovio.signature.internal.document.layout.words.internal.TypeUtil.getValue(shapesByName, rule.endShapeName
						.substring(1))) != null)
					rule.endShapeId = endShape.getId();
				// The rule whose ids were just filled in is stored under attribute 4156 of the
				// connector.
				connector.getShapeAttrs().setLocalValue(4156, dictionaryEntry.getValue());
			}
		}
	}

	/**
	 * Sets page number range for the document.
	 */
	protected final void applyPageRange() {
		// The page parameters are names of int attributes, not numbers. Each value comes from
		// getIntAttribute with a default of -1, so an unset name or a negative stored value leaves
		// the range alone. For example, with setIntAttribute("s", 3) and startPageParam "s",
		// startPage becomes 3.
		int page;
		if (com.belvovio.signature.internal.document.layout.internal.StringUtil2.isNotNullOrEmpty(startPageParam))
			if ((page = getIntAttribute(startPageParam, -1)) >= 0)
				getDocument().getPageRange().startPage = page;

		if (com.belvovio.signature.internal.document.layout.internal.StringUtil2.isNotNullOrEmpty(endPageParam))
			if ((page = getIntAttribute(endPageParam, -1)) >= 0)
				getDocument().getPageRange().endPage = page;
	}

	/**
	 * Puts group shape into appropriate textbox.
	 *
	 * @param group    linked shapes
	 * @param linkedId index of the text box
	 */
	private void placeGroupShape(
			com.belvovio.signature.internal.document.layout.internal.BucketList<ShapeBase> group, int linkedId) {
		Shape textBox;
		// textBoxes keys run 0, 1, 2 in registration order, so a linkedId at or above its size
		// places nothing.
		if (textBoxes.size() > linkedId) {
			textBox = textBoxes.get(linkedId);
			ShapeLinkManager.applyLinkChain(textBox, group, getDocument());
		}
	}

	/**
	 * The first array seen for a given key is stored as it is, and later calls whose bytes produce
	 * an equal key get that first instance back instead of their own.
	 */
	final byte[] internBytes(byte[] b) {
		com.belvovio.signature.internal.document.layout.internal.CacheKey key;

		byte[] cached;
		if ((cached = com.belvovio.signature.internal.document.layout.words.internal.TypeUtil.getValue(byteCache,
				key = com.belvovio.signature.internal.document.layout.words.internal.TypeUtil.createKey(b))) == null) {
			cached = b;
			com.belvovio.signature.internal.document.layout.words.internal.TypeUtil.putValue(byteCache, key, cached);
		}

		return cached;
	}

	/**
	 * An entry method for containers.
	 *
	 * @param node container to enter
	 */
	final void enterCompositeNode(CompositeNode node) {
		// The node is appended to the current container and then becomes the cursor, so each call
		// must be matched by leaveNode with that node's type.
		currentNode.appendChildFast(node);
		currentNode = node;
	}

	final void leaveNode(int memberId) {
		// A type mismatch throws IllegalStateException. For example, leaveNode(8) while a type-3
		// node is current fails with "Expected 8 but got 3".
		if (currentNode.getNodeType() != memberId) {
			throw new IllegalStateException(com.belvovio.signature.internal.document.layout.internal.StringUtil
					.format("End of node is out of sync. Expected {0} but got {1}.", memberId,
							currentNode.getNodeType()));
		}

		// Before a type-3 node, which is handled as a Body, is closed, leftover pending inserts or
		// nodes get a closing paragraph so they are placed inside it.
		if (currentNode.getNodeType() == 3
				&& (pendingInserts.size() > 0 || pendingNodes.size() > 0))
			closeBodyParagraph((Body) currentNode);

		currentNode = currentNode.getParentNode();
	}

	/**
	 * Completes the mixed content body paragraph.
	 *
	 * @param body body to complete
	 */
	final void closeBodyParagraph(Body body) {
		Node nd;
		// If the body already ends in a Paragraph, nothing happens and the pending items stay
		// queued.
		if ((nd = body.getLastBlockNode()) instanceof Paragraph) {
			return;
		}
		// The new paragraph becomes the cursor, so insertPendingInserts, which needs a Paragraph
		// cursor, and flushPendingNodes both target it. leaveNode(8) then closes it, and type 8
		// does not re-enter the body branch.
		enterCompositeNode(new Paragraph(body.getDocument()));
		insertPendingInserts();
		flushPendingNodes();
		leaveNode(8);
	}

	final void insertNode(Node node) {
		// An accepted node is appended after the current last child. Nodes of kind 6 skip the
		// tag-range flush and the writer notification.
		if (currentNode.canInsert(node)) {
			insertAtCurrent(node);
			if (node.getNodeKind() != 6) {
				handleNodeAdded(node);
				getNodeWriter().onNodeInserted(node);
			}
		} else {
			// A rejected node first tries to join an open tag range, and otherwise it waits in
			// pendingNodes for flushPendingNodes.
			if (!tryInsertDisplacedNode(node)) {
				com.belvovio.signature.internal.document.layout.internal.ListUtil.add(pendingNodes, node);
			}
		}
	}

	final void flushPendingNodes() {
		if (pendingNodes.size() == 0) {
			return;
		}

		// The target is the cursor itself when it has type 8, or else what getChild(8, -1, false)
		// returns on it, which may be null.
		appendPendingNodes(currentNode.getNodeType() == 8
				? (Paragraph) currentNode
				: (Paragraph) currentNode.getChild(8, -1, false));
	}

	private void appendPendingNodes(Paragraph para) {
		// A null target is replaced by a new Paragraph appended to the cursor.
		if (para == null) {
			para = new Paragraph(getDocument());
			currentNode.appendChild(para);
		}

		// Nodes keep their queue order, each is marked before it is appended, and the queue is
		// emptied afterwards.
		for (Node node : pendingNodes) {
			markDisplacedNode(node);
			para.appendChildFast(node);
		}
		pendingNodes.clear();
	}

	private void markDisplacedNode(Node node) {
		DisplaceableNode dn;
		if ((dn = com.belvovio.signature.internal.document.layout.words.internal.TypeUtil.asType(node, DisplaceableNode.class)) == null)
			return;
		
		// A displaceable node is set to state 2 only while the tag range builder has pending tags,
		// and otherwise its state is unchanged.
		if (tagRangeBuilder.hasPending()) {
			dn.setDisplacedByCustomXml(2);
			return;
		}
	}

	final void addPendingInsert(Node source, Node anchor) {
		Node anchorNode;
		if (anchor == null)
			anchorNode = currentNode;
		else
			anchorNode = anchor;

		// The target is the anchor itself when FormatUtil.canBeAnchor accepts it, or else its
		// getAncestor(0) result. insertPendingInserts later matches this target by identity.
		Node target = (FormatUtil.canBeAnchor(anchorNode)) ? anchorNode : anchorNode.getAncestor(0);

		com.belvovio.signature.internal.document.layout.internal.ListUtil.add(pendingInserts, new PendingInsert(source, target));
	}

	final void addStoryNode(Node node) {
		com.belvovio.signature.internal.document.layout.internal.ListUtil.add(storyNodes, node);
	}

	final void addPendingParagraph(Paragraph paragraph) {
		com.belvovio.signature.internal.document.layout.internal.ListUtil.add(pendingParagraphs, (Object) paragraph);
	}

	/**
	 * Moves pending paragraphs into the given cell or into a new cell of the given row.
	 *
	 * @param parent cell or row
	 */
	final void flushPendingParagraphs(CompositeNode parent) {
		// Parents of any type other than 7 or 6 are ignored, as are a null parent and an empty
		// queue. A type-7 parent is used as the cell, and a type-6 parent gets a new Cell.
		if (parent == null || pendingParagraphs.size() == 0
				|| (parent.getNodeType() != 7 && parent.getNodeType() != 6)) {
			return;
		}

		final Cell cell = (parent.getNodeType() == 7) ? (Cell) parent : new Cell(parent.getDocument());
		// prependChild in list order reverses the paragraphs ahead of any existing children, so a
		// queue of A then B leaves the cell starting B, A.
		for (Paragraph paragraph : pendingParagraphs)
			cell.prependChild(paragraph);

		// Only a newly created cell, which has no parent yet, is appended to the parent.
		if (cell.getParentNode() == null)
			parent.appendChild(cell);

		pendingParagraphs.clear();
	}

	final void insertPendingInserts() {
		Paragraph paragraph;
		// This does nothing unless the cursor is a Paragraph with a non-null getAncestor(0).
		if ((paragraph = com.belvovio.signature.internal.document.layout.words.internal.TypeUtil.asType(currentNode, Paragraph.class)) == null)
			return;

		Node anchor;
		if ((anchor = paragraph.getAncestor(0)) == null) {
			return;
		}

		// After a removal the index stays put, because the next entry has shifted into slot i.
		// Entries whose target differs, or whose source the paragraph rejects, stay queued.
		int i = 0;
		while (i < pendingInserts.size()) {
			Node source = pendingInserts.get(i).getSourceNode();

			if (pendingInserts.get(i).getTargetNode() == anchor && paragraph.canInsert(source)) {
				paragraph.appendChild(source);
				pendingInserts.remove(i);
				continue;
			}
			i++;
		}

	}

	final void flushStoryNodes() {
		if (storyNodes.size() == 0)
			return;

		Story story;
		if ((story = com.belvovio.signature.internal.document.layout.words.internal.TypeUtil.asType(currentNode, Story.class)) == null)
			return;

		// When the first queued node has type 8 and the story already ends in a paragraph, the two
		// are merged. The children move over, paragraph and mark-run attributes are copied onto
		// the existing paragraph, and the emptied first node is dropped.
		final Paragraph lastParagraph = story.getLastParagraph();
		final Node firstNode = storyNodes.get(0);
		if (lastParagraph != null && firstNode.getNodeType() == 8) {
			final Paragraph firstParagraph = (Paragraph) firstNode;
			while (firstParagraph.hasChildNodes())
				lastParagraph.appendChild(firstParagraph.getFirstChild());

			firstParagraph.getParaAttrs().copyTo(lastParagraph.getParaAttrs());
			firstParagraph.getParaMarkRunAttrs().copyTo(lastParagraph.getParaMarkRunAttrs());

			storyNodes.remove(0);
		}

		// The remaining nodes are appended in queue order.
		for (Node node : storyNodes)
			story.appendChild(node);

		storyNodes.clear();
	}

	final void mergeHeaderFooter(Section section, HeaderFooter headerFooter) {
		// A section without a header or footer of this type gets the new one inserted before its
		// body, and otherwise the contents are merged into the existing one.
		if (section.getHeadersFooters().getByHeaderFooterType(headerFooter.getHeaderFooterType()) == null) {
			insertBefore(section, headerFooter, section.getBody());
			return;
		}

		HeaderFooter existing = section.getHeadersFooters().getByHeaderFooterType(headerFooter.getHeaderFooterType());

		// The separator paragraph's attribute 1000 is set to the index of the style returned by
		// getStyleByIdentifier(0, true).
		Paragraph separator;
		(separator = new Paragraph(existing.getDocument())).getParaAttrs()
				.set(1000,
						section.getDocument().getStyles().getStyleByIdentifier(0, true).getIndex());
		existing.insertBefore(separator, existing.getFirstChild());

		// Children are taken from the end and each is put at the front, so they keep their order
		// ahead of the separator. For example, an existing [S, X] and a new [A, B] give [A, B, S,
		// X].
		while (headerFooter.hasChildNodes())
			existing.insertBefore(headerFooter.getLastChild(), existing.getFirstChild());
	}

	final void insertAtCurrent(Node newChild) {
		// With an empty container, the last child and refChild are both null, so insertAt takes
		// the fast append path.
		insertAfter(this.currentNode, newChild, this.currentNode.getLastChild());
	}

	final void insertBefore(CompositeNode container, Node newNode, Node refNode) {
		insertAt(container, newNode, refNode, false);
	}

	final void insertAfter(CompositeNode parent, Node childNode, Node refChild) {
		insertAt(parent, childNode, refChild, true);
	}

	private void insertAt(CompositeNode parent, Node childNode, Node refChild, boolean appendCommand) {
		// Inserting after the current last child uses appendChildFast, and any other position uses
		// positional insertion.
		if (appendCommand)
			if (refChild == parent.getLastChild())
				parent.appendChildFast(childNode);
			else
				parent.insertAfter(childNode, refChild);
		else
			parent.insertBefore(childNode, refChild);

		InlineRunHolder addedNode;
		// Every route through here hands an inserted node that exposes inline run properties,
		// together with those properties, to warningSink.applyTo.
		if ((addedNode = com.belvovio.signature.internal.document.layout.words.internal.TypeUtil.asType(childNode, InlineRunHolder.class)) != null) {
			RunPropertySet runProps = addedNode.getRunPr_IInline();
			warningSink.applyTo(runProps, childNode);
		}
	}

	/**
	 * Gets the specified integer attribute.
	 */
	@Override
	@ReservedForInternalUse
	@Deprecated
	public final int getIntAttribute(Object attrName, int defaultValue) {
		// An attribute that was never set yields defaultValue.
		return com.belvovio.signature.internal.document.layout.words.internal.TypeUtil.getValueOrDefault(intAttributes, attrName, Integer.valueOf(defaultValue)).intValue();
	}

	/**
	 * Sets the specified integer attribute.
	 */
	@ReservedForInternalUse
	@Deprecated
	public final void setIntAttribute(Object attrName, int value) {
		intAttributes.put(attrName, value);
	}

	/**
	 * Gets the document upon which this builder is going to operate.
	 */
	@Override
	@ReservedForInternalUse
	@Deprecated
	public DocumentBase getDocument() {
		return document;
	}

	/**
	 * Gets the writer which is notified about inserted nodes.
	 */
	@Override
	@ReservedForInternalUse
	@Deprecated
	public abstract NodeWriter getNodeWriter();

	/**
	 * Resolves provided name against name table.
	 */
	@Override
	@ReservedForInternalUse
	@Deprecated
	public abstract String resolveName(String name);

	/**
	 * Adds shape into a list.
	 *
	 */
	@Override
	@ReservedForInternalUse
	@Deprecated
	public final void addShape(ShapeBase shape) {
		// inShapeContext picks headerShapes when true and footerShapes when false, and flushShapes
		// later orders each list on its own.
		if (inShapeContext)
			com.belvovio.signature.internal.document.layout.internal.ListUtil.add(headerShapes, (Object) shape);
		else
			com.belvovio.signature.internal.document.layout.internal.ListUtil.add(footerShapes, (Object) shape);
	}

	/**
	 * Adds a shape by name.
	 *
	 * @param key   shape name
	 * @param value shape
	 */
	@Override
	public final void putShape(String key, ShapeBase value) {
		// A repeated name replaces the map entry, but the shape is still appended to allShapes, so
		// that list can hold both shapes.
		shapesByName.put(key, value);
		com.belvovio.signature.internal.document.layout.internal.ListUtil.add(allShapes, (Object) value);
	}

	final void registerShapeLink(ShapeBase value) {
		// Null values and shapes whose kind is not 8 are ignored, and the cast to Shape happens
		// only after this check.
		if (value == null)
			return;

		if (value.getShapeProperties().getKind() != 8)
			return;

		Shape shape;
		// A shape with a text box and a linked id of 0 becomes the next textBoxes entry, keyed 0,
		// 1, 2 and so on, which placeGroupShape indexes.
		if ((shape = (Shape)value).getTextBox() != null) {
			if (value.getLinkedTextBoxId() == 0)
				textBoxes.put(textBoxes.size(), shape);
		}

		// A positive text box id maps the shape in shapesById, where fillMissingShapes looks up
		// the heads of chains.
		if (value.getTextBoxId() > 0)
			shapesById.set(value.getTextBoxId(), value);

		// A positive linked id puts the shape into that id's group at its text box sequence
		// position, and the group is created on first use.
		if (value.getLinkedTextBoxId() > 0) {
			if (!shapesByGroup.containsKey(value.getLinkedTextBoxId())) {
				shapesByGroup.put(value.getLinkedTextBoxId(),
						new com.belvovio.signature.internal.document.layout.internal.BucketList<ShapeBase>());
			}

			com.belvovio.signature.internal.document.layout.internal.BucketList<ShapeBase> group;
			(group = com.belvovio.signature.internal.document.layout.words.internal.TypeUtil.getValue(shapesByGroup, value.getLinkedTextBoxId()))
					.set(value.getTextBoxSequence(), value);
		}
	}

	/**
	 * Gets a shape by name
	 *
	 * @param name shape name
	 * @return the shape or {@code null}
	 */
	@Override
	public final ShapeBase getShape(String name) {
		return com.belvovio.signature.internal.document.layout.words.internal.TypeUtil.getValue(shapesByName, name);
	}

	/**
	 * Adds a resource by id.
	 *
	 * @param key   resource id
	 * @param value resource
	 */
	@Override
	public final void putResource(String key, DefaultStyle value) {
		// Null or empty keys are ignored, and a repeated key replaces the earlier style.
		if (com.belvovio.signature.internal.document.layout.internal.StringUtil2.isNotNullOrEmpty(key))
			styleRefs.put(key, value);
	}

	/**
	 * Gets a resource by id.
	 *
	 * @param id resource id, optionally prefixed with '#'
	 * @return {@link DefaultStyle}
	 */
	@Override
	public final DefaultStyle getResource(String id) {
		// A leading '#' is stripped, so "#s1" looks up "s1". A null, empty or unknown id returns
		// null.
		if (com.belvovio.signature.internal.document.layout.internal.StringUtil.startsWith(id, "#",
				com.belvovio.signature.internal.document.layout.internal.StringComparison.ORDINAL))
			id = id.substring(1);

		if (com.belvovio.signature.internal.document.layout.internal.StringUtil2.isNotNullOrEmpty(id))
			if (styleRefs.containsKey(id))
				return styleRefs.get(id);

		return null;
	}

	/**
	 * Flushes pending data to the document model.
	 */
	@Override
	@ReservedForInternalUse
	@Deprecated
	public abstract void flush() throws Exception;

	/**
	 * A value indicating whether builder current position is within header.
	 *
	 * @return {@code true} if so.
	 */
	abstract boolean isInHeader();

	/**
	 * A value indicating whether builder current position is within footer.
	 *
	 * @return {@code true} if so.
	 */
	abstract boolean isInFooter();

	/**
	 * Creates footnote with specified reference mark start and length.
	 */
	abstract Footnote createFootnote(int start, int paraStart);

	/**
	 * Adds comment into collection.
	 *
	 * @param value comment to add
	 */
	abstract void addComment(Comment value);

	/**
	 * Retrieves comment by specified index.
	 *
	 * @param index comment index
	 * @return the comment
	 */
	abstract Comment getComment(int index);

	/**
	 * A value indicating whether builder current position is within comment.
	 *
	 * @return {@code true} if so.
	 */
	abstract boolean isInComment();

	/**
	 * @return {@link #currentNode}
	 */
	final CompositeNode getCurrentNode() {
		return currentNode;
	}

	/**
	 * @param currentNode {@link #currentNode}
	 */
	final void setCurrentNode(CompositeNode currentNode) {
		this.currentNode = currentNode;
	}

	/**
	 * @param inShapeContext {@link #inShapeContext}
	 */
	final void setInShapeContext(boolean inShapeContext) {
		this.inShapeContext = inShapeContext;
	}

	/**
	 * @return {@link #stringMap}
	 */
	final Map<Integer, String> getStringMap() {
		return stringMap;
	}

	/**
	 * @return {@link #listLevelMap}
	 */
	final Map<Integer, ListTemplate> getListLevelMap() {
		return listLevelMap;
	}

	/**
	 * @return {@link #ready}
	 */
	@Override
	public final boolean isReady() {
		return ready;
	}

	/**
	 * @param ready {@link #ready}
	 */
	@Override
	public final void setReady(boolean ready) {
		this.ready = ready;
	}

	/**
	 * Processes warning callback.
	 *
	 * @param warningType warning type
	 * @param source      warning source
	 * @param message     warning text
	 */
	final void emitWarning(int warningType, int source, String message) {
		// The warning is dropped when no callback is configured.
		if (loadOptions.getWarningCallback() != null) {
			loadOptions.getWarningCallback().warning(new WarningInfo(warningType, source, message));
		}
	}

	/**
	 * Processes a warning with the default type and source.
	 *
	 * @param message warning text
	 */
	final void emitWarningDefault(String message) {
		// The type and source are fixed values, so only the message varies.
		emitWarning(16777216, 0x0000000E, message);
	}

	/**
	 * Starts processing of a structured document tag.
	 *
	 * @param tag the tag
	 */
	final void enterStructuredTag(StructuredDocumentTag tag) {
		// Only level-1 tags become the cursor, while tags of every level are registered with
		// tagRangeBuilder.
		if (tag.getLevel() == 1)
			enterCompositeNode(tag);

		tagRangeBuilder.addTag(tag);
	}

	final void handleNodeAdded(Node node) {
		tagRangeBuilder.flushPending(node);
	}

	/**
	 * Ends processing of a structured document tag.
	 *
	 * @param tag  the tag
	 * @param node node passed on to the tag range builder
	 */
	final void leaveStructuredTag(StructuredDocumentTag tag, Node node) {
		// A level-1 tag is closed through leaveNode before pushTag. For other levels, pushTag runs
		// first and then the waiting nodes are relocated.
		if (tag.getLevel() == 1)
			leaveNode(tag.getNodeType());

		tagRangeBuilder.pushTag(tag, node);

		if (tag.getLevel() != 1)
			moveDisplacedNodes(tag);
	}

	private void moveDisplacedNodes(StructuredDocumentTag tag) {
		Node pending;
		// Candidates are gathered into a separate list first, so pendingNodes is not changed
		// during the indexed scan.
		ArrayList<Node> toMove = new ArrayList<Node>();
		for (int i = 0; i < pendingNodes.size(); i++) {
			DisplaceableNode dn;
			if ((dn = com.belvovio.signature.internal.document.layout.words.internal.TypeUtil.asType(pending = pendingNodes
					.get(i),
					DisplaceableNode.class)) == null)
				continue;

			// Only displaceable nodes still in state 0 are moved, and they stay pending if no
			// container is found.
			if (dn.getDisplacedByCustomXml() == 0)
				com.belvovio.signature.internal.document.layout.internal.ListUtil.add(toMove, pending);
		}

		if (toMove.size() == 0)
			return;

		CompositeNode container;
		if ((container = findListContainer(tag)) != null)
			for (Node node : toMove) {
				container.appendChild(node);
				pendingNodes.remove(node);
			}
	}

	private CompositeNode findListContainer(MarkupLevelProvider provider) {
		// The tag's collected range is scanned from the end for its last composite node, then
		// parents are walked up to the nearest type-8 node, which can be that node itself. The
		// result is null when there is no composite node or no type-8 ancestor.
		ArrayList<Node> range = tagRangeBuilder.collectRange(provider);
		CompositeNode container = null;
		Node node;

		for (int i = range.size() - 1; i >= 0; i--) {
			if (!(node = range.get(i)).isComposite())
				continue;

			container = (CompositeNode) node;
			while (container != null && container.getNodeType() != 8)
				container = container.getParentComposite();
			break;
		}

		return container;
	}

	private boolean tryInsertDisplacedNode(Node node) {
		DisplaceableNode dn;
		// Only displaceable nodes in state 1 qualify, and only while the tag range builder has
		// nothing pending.
		if ((dn = com.belvovio.signature.internal.document.layout.words.internal.TypeUtil.asType(node,
				DisplaceableNode.class)) == null || dn.getDisplacedByCustomXml() != 1 || tagRangeBuilder
				.hasPending()) {
			return false;
		}

		// The cursor's last child must also be the node that the builder reports as pending. On
		// success the node goes into the found container and its state becomes 2.
		if (currentNode.getLastChild() == null || currentNode.getLastChild() != tagRangeBuilder.peekPendingNode())
			return false;

		CompositeNode container;
		if ((container = findListContainer(tagRangeBuilder.peekPending())) != null) {
			container.appendChild(node);
			dn.setDisplacedByCustomXml(2);
			return true;
		}
		return false;
	}

	final void finishCustomXml() throws Exception {
		tagRangeBuilder.processMarkup();
	}

	final void runListBuilder(boolean endOfBody) throws Exception {
		// bodyFlag latches true once a call passes endOfBody, and nothing here resets it.
		listBuilder.readSection(this, nodeStack);
		if (endOfBody)
			bodyFlag = true;
	}

	final void enterNode(CompositeNode node) throws Exception {
		// Pending nodes are flushed at the old position first. The cursor then switches to node
		// while storyHandler runs, and anything queued meanwhile is flushed into node. If
		// onStartElement throws, the saved cursor is not restored.
		flushPendingNodes();

		// save
		CompositeNode saved = currentNode;

		currentNode = node;

		storyHandler.onStartElement(this);

		flushPendingNodes();

		// restore
		currentNode = saved;
	}

	final void startNewSection() {
		// The open type-3 and type-2 nodes are closed in that order, and leaveNode throws if they
		// are not current. The type-3 close also flushes pending items, after which a new Section
		// and Body are opened.
		leaveNode(3);
		leaveNode(2);
		enterCompositeNode(new Section(getDocument()));
		enterCompositeNode(new Body(getDocument()));
	}

	final void applyTableDefaults(Table table) throws Exception {
		// Nothing is applied when the document styles already hold identifier 105.
		if (getDocument().getStyles().hasStyleIdentifier(105))
			return;

		// For tables with style id 11, each row gets four values only where they are absent: 4020
		// and 4320 become 10, and 4300 and 4310 become 0.
		if (table.getStyleId() == 11) {
			Iterator rows = table.getRows().iterator();
			Row row;
			RowAttributes attrs;
			while (rows.hasNext()) {
				attrs = (row = (Row) rows.next()).getRowAttrs();
				attrs.setIfAbsent(4020, 10);
				attrs.setIfAbsent(4320, 10);
				attrs.setIfAbsent(4300, 0);
				attrs.setIfAbsent(4310, 0);
			}
		}

		Document doc;
		// The legacy step runs only when the document is a Document whose compatibility version is
		// below 15 and the table reports legacy layout.
		if ((doc = com.belvovio.signature.internal.document.layout.words.internal.TypeUtil.asType(getDocument(),
				Document.class)) != null)
			if (doc.getCompatibilityOptions().getMswVersion() < 15
					&& table.hasLegacyLayout())
				applyLegacyTableStyle(table);
	}

	private static void applyLegacyTableStyle(Table table) throws Exception {
		Cell firstCell;
		// A table whose first row has no first cell is left unchanged.
		if ((firstCell = table.getFirstRow().getFirstCell()) == null)
			return;

		RowAttributes attrs = table.getFirstRow().getRowAttrs();
		StyleCollection styles;
		TableStyle tableStyle = com.belvovio.signature.internal.document.layout.words.internal.TypeUtil.asType(
				(styles = table.getDocument().getStyles()).getStyleById(attrs.getTableIndent(), false),
				TableStyle.class);
		boolean hasAttr;
		// The body runs only when attribute 4340 is neither set on the first row nor inherited
		// through a found table style.
		if (!(hasAttr = attrs.get(4340) != null
				|| (tableStyle != null && FormatUtil.hasInheritedAttr(firstCell.getDocument(), attrs, 4340)))) {
			if (styles.hasStyleIdentifier(105))
				return;

			int width;
			// Cell attribute 3090 is unboxed as an Integer, and a positive value divided by 20.0
			// becomes the left indent, so 1440 gives 72.0.
			if ((width = (Integer) firstCell.fetchCellAttr(3090)) > 0) {
				int indent = width;
				table.setLeftIndent(indent / 20.0);
			}

			// With no table style found, an indent value of at most 14 and a style stored under
			// that id, the table's style is removed from the collection.
			if (tableStyle == null && attrs.getTableIndent() <= 14
					&& styles.getStyleById(attrs.getTableIndent(), false) != null)
				styles.removeStyle(table.getStyle());

			if (styles.hasStyleIdentifier(105))
				return;
		}

	}

	/**
	 * Method will assign default values to those lists for which the definition was not provided.
	 */
	protected final void applyListDefaults() {
		// Ids are processed in recorded order, and only ids without a list definition get a
		// default list.
		for (int i = 0; i < listIds.size(); i++) {
			int listId = listIds.get(i);

			if (getDocument().getLists().getListByListId(listId) == null)
				createDefaultList(listId);
		}
	}

	/**
	 * Creates default list with specified LsidDef.
	 *
	 * @param listId list id
	 */
	private void createDefaultList(int listId) {
		List list = new List(getDocument(), listId);

		// The first undefined list creates and registers the shared nine-level template. Each
		// later list reuses it and instead receives nine level overrides with useStartAt set.
		if (defaultListTemplate == null) {
			int templateId = getDocument().getLists().getNextListTemplateId();
			defaultListTemplate = new ListTemplate(getDocument(), templateId, 2, templateId);
			getDocument().getLists().addTemplate(defaultListTemplate);

			// Tab positions rise by 0x24 (36) per level and left indents by 0x2D0 (720) per level,
			// so level 0 has tab 36 and indent 720, and level 8 has tab 324 and indent 6480.
			configureLevel(defaultListTemplate.getLevels().get(0), "\0.", 0x24, 0x2D0, -0x2D0);
			configureLevel(defaultListTemplate.getLevels().get(1), "\1.", 0x48, 0x5A0, -0x2D0);
			configureLevel(defaultListTemplate.getLevels().get(2), "\2.", 0x6C, 0x870, -0x2D0);
			configureLevel(defaultListTemplate.getLevels().get(3), "\3.", 0x90, 0xB40, -0x2D0);
			configureLevel(defaultListTemplate.getLevels().get(4), "\4.", 0xB4, 0xE10, -0x2D0);
			configureLevel(defaultListTemplate.getLevels().get(5), "\5.", 0xD8, 0x10E0, -0x2D0);
			configureLevel(defaultListTemplate.getLevels().get(6), "\6.", 0xFC, 0x13B0, -0x2D0);
			configureLevel(defaultListTemplate.getLevels().get(7), "\7.", 0x120, 0x1680, -0x2D0);
			configureLevel(defaultListTemplate.getLevels().get(8), "\b.", 0x144, 0x1950, -0x2D0);
		} else
			addListLevels(list);

		// The list is bound to the template's id and then registered with the document's lists.
		list.setTemplateId(defaultListTemplate.getListId());
		getDocument().getLists().addList(list);
	}

	private static void configureLevel(ListLevel level, String numberFormat, int tabPosition, int leftIndent, int unusedIndent) {
		level.setNumberStyle(0);
		level.setNumberFormat(numberFormat);
		TabStopCollection tabStops = new TabStopCollection();
		// The stored tab position is tabPosition times 20, so 0x24 (36) becomes 720. The right
		// indent is fixed at -720.
		tabStops.add(
				new TabStop(tabPosition * 20, 6, 0));
		level.getParaAttrs().setTabStops(tabStops);

		level.getParaAttrs().setLeftIndent(leftIndent);
		level.getParaAttrs().setRightIndent(-720);
	}

	private static void addListLevels(List list) {
		for (int i = 0; i < 9; i++) {
			ListOverride levelOverride = new ListOverride(list.getDocument(), i);
			levelOverride.useStartAt = true;
			list.getOverrides().add(levelOverride);
		}
	}

	final void collectRunStyles(Run run) {
		StyleCollection styles;
		Paragraph paragraph;
		Style paraStyle, runStyle;

		// This applies to each id in styleAttrIds that is not set on the run itself but is defined
		// by the paragraph's style. Outside tables, or in tables of style id 11, both styles are
		// recorded only if the run style also defines the id. In other tables the paragraph style
		// is always recorded, and the run style only if it defines the id.
		for (int id : styleAttrIds) {
			styles = run.getDocument().getStyles();

			if (run.getRunAttrs().hasAttr(id))
				continue;
			if ((paragraph = run.getParentParagraph()) == null)
				continue;
			if ((paraStyle = styles.getStyleById(paragraph.getParaAttrs().getStyleId(), false)) == null)
				continue;
			if (paraStyle.getRunAttrValue(id, false) == null)
				continue;

			Table table;
			if ((table = paragraph.getParentTable()) == null || table.getStyleId() == 11) {
				if ((runStyle = styles.getStyleById(run.getRunAttrs().getStyleId(), false)) == null)
					continue;

				if (runStyle.getRunAttrValue(id, false) == null)
					continue;

				pendingStyleIds.add(paraStyle.getIndex());
				pendingStyleIds.add(runStyle.getIndex());
			} else {
				pendingStyleIds.add(paraStyle.getIndex());
				if ((runStyle = styles.getStyleById(run.getRunAttrs().getStyleId(), false)) == null)
					continue;

				if (runStyle.getRunAttrValue(id, false) == null)
					continue;

				pendingStyleIds.add(runStyle.getIndex());
			}
		}
	}

	private com.belvovio.signature.internal.document.layout.internal.StringSet<Integer> pendingStyleIds = new com.belvovio.signature.internal.document.layout.internal.StringSet<Integer>();

	final void applyStyleSlot(AttrSet attrs, int type) {
		int attrKey;
		int skippedIdentifier;

		// Type 1 uses attribute 1000 and skips style identifier 0, type 3 uses 4005 and skips 105,
		// and any other type throws IllegalArgumentException.
		switch (type) {
		case 1:
			attrKey = 1000;
			skippedIdentifier = 0;
			break;
		case 3:
			attrKey = 4005;
			skippedIdentifier = 105;
			break;
		default:
			throw new IllegalArgumentException(new StringBuilder().append((Object) null)
					.append("\r\nParameter name: type").append("\r\nParameter value: ").append(type).toString());
		}

		Style style;
		// The slot style's index is written only when attrs lacks the key, a style is stored for
		// the type, and its identifier is not the skipped one.
		if (!attrs.hasAttr(attrKey))
			if ((style = styleSlots.get(type)) != null)
				if (style.getStyleIdentifier() != skippedIdentifier)
					attrs.setLocalValue(attrKey, style.getIndex());

	}

	protected final void applyCollectedStyles() {
		// Every collected style index is reset for every attribute id, on the style and also on
		// its base style when it has one.
		for (int id : styleAttrIds)
			for (Integer styleId : pendingStyleIds) {
				Style style = getDocument().getStyles().getStyleById(styleId, false);

				resetRunAttr(style, id);

				Style baseStyle;
				if ((baseStyle = style.getBaseStyle()) != null)
					resetRunAttr(baseStyle, id);
			}

	}

	private static void resetRunAttr(Style style, int id) {
		AttributeValue value;

		// Only ON and OFF values are rewritten. A value equal to the inherited one becomes
		// SAME_AS_INHERITED, any other becomes DIFFERS_FROM_INHERITED, and other values stay as
		// they are.
		if ((value = (AttributeValue) style.getRunAttributes().get(id)) == AttributeValue.ON
				|| value == AttributeValue.OFF) {
			AttributeValue inherited = (AttributeValue) style.fetchInheritedRunAttr(id);

			style.getRunAttributes().setLocalValue(id,
					value == inherited ? AttributeValue.SAME_AS_INHERITED : AttributeValue.DIFFERS_FROM_INHERITED);
		}
	}

	/**
	 * A value indicating whether builder current position is within footnote or endnote.
	 *
	 * @return {@code true} if so.
	 */
	final boolean isInFootnote() {
		return inFootnote;
	}

	/**
	 * @param inFootnote {@link #inFootnote}
	 */
	final void setInFootnote(boolean inFootnote) {
		this.inFootnote = inFootnote;
	}

	/**
	 * @return {@link #loadOptions}
	 */
	final LoadOptions getLoadOptions() {
		return loadOptions;
	}

	/**
	 * @return {@link #fieldOptions}
	 */
	final ComplianceSettings getFieldOptions() {
		return fieldOptions;
	}

	final TableSource getTableSource() {
		// The table source is the tag range builder's mapper.
		return tagRangeBuilder.getMapper();
	}

	/**
	 * @return {@link #sourceTable}
	 */
	public final com.belvovio.signature.internal.document.layout.internal.TextEncoding getSourceTable() {
		return sourceTable;
	}

	/**
	 * @param sourceTable {@link #sourceTable}
	 */
	public final void setSourceTable(com.belvovio.signature.internal.document.layout.internal.TextEncoding sourceTable) {
		this.sourceTable = sourceTable;
	}

	/**
	 * @return {@link #sectionContext}
	 */
	final AuthorInfo getSectionContext() {
		return sectionContext;
	}

	/**
	 * @param sectionContext {@link #sectionContext}
	 */
	final void setSectionContext(AuthorInfo sectionContext) {
		this.sectionContext = sectionContext;
	}

	/**
	 * A value indicating whether builder current position is within table.
	 *
	 * @return {@code true} if so.
	 */
	abstract boolean isInTable();

	/**
	 * A value indicating whether document body has been reached.
	 *
	 * @return {@code true} if so.
	 */
	final boolean isBodyFlag() {
		return bodyFlag;
	}

	/**
	 * @return {@link #nodeStack2}
	 */
	final PropertyCollection getNodeStack2() {
		return nodeStack2;
	}

	/**
	 * @return {@link #styleSlots}
	 */
	final com.belvovio.signature.internal.document.layout.internal.DashPatternMap<Style> getStyleSlots() {
		return styleSlots;
	}

	/**
	 * {@link Document Document model} which is filled during
	 * document parsing.
	 */
	private DocumentBase document;

	/**
	 * Reference to current composite {@link Node Node} in the {@link #document Document}.
	 */
	private CompositeNode currentNode;

	/**
	 * A value indicating whether builder current position is within shape.
	 */
	private boolean inShapeContext;

	/**
	 * Nodes which could not be inserted at the current position yet.
	 */
	private ArrayList<Node> pendingNodes = new ArrayList<Node>();

	/**
	 * Nodes waiting to be appended to the paragraph of their target node.
	 *
	 * @see #pendingNodes
	 */
	private ArrayList<PendingInsert> pendingInserts = new ArrayList<PendingInsert>();

	/**
	 * Filled by addStoryNode and emptied into the current Story by flushStoryNodes.
	 */
	private ArrayList<Node> storyNodes = new ArrayList<Node>();

	/**
	 * Filled by addPendingParagraph and moved into a cell by flushPendingParagraphs.
	 */
	private ArrayList<Paragraph> pendingParagraphs = new ArrayList<Paragraph>();

	/**
	 * Receives shapes added while inShapeContext is true, and is z-ordered by flushShapes.
	 */
	private ArrayList<ShapeBase> headerShapes = new ArrayList<ShapeBase>();

	/**
	 * Receives shapes added while inShapeContext is false, and is z-ordered by flushShapes.
	 */
	private ArrayList<ShapeBase> footerShapes = new ArrayList<ShapeBase>();

	/**
	 * Name lookup used for shape links, connector ends and getShape.
	 */
	private HashMap<String, ShapeBase> shapesByName = new HashMap<String, ShapeBase>();

	/**
	 * Every shape passed to putShape, in call order and including repeated names.
	 */
	private ArrayList<ShapeBase> allShapes = new ArrayList<ShapeBase>();

	/**
	 * Shapes keyed by positive text box id.
	 */
	private com.belvovio.signature.internal.document.layout.internal.DashPatternMap<ShapeBase> shapesById = new com.belvovio.signature.internal.document.layout.internal.DashPatternMap<ShapeBase>();

	/**
	 * Link groups keyed by linked text box id, each holding its shapes at their sequence
	 * positions.
	 */
	private HashMap<Integer, com.belvovio.signature.internal.document.layout.internal.BucketList<ShapeBase>> shapesByGroup = new HashMap<Integer, com.belvovio.signature.internal.document.layout.internal.BucketList<ShapeBase>>();

	/**
	 * Text box shapes without a linked id, keyed by registration count from 0.
	 */
	private HashMap<Integer, Shape> textBoxes = new HashMap<Integer, Shape>();

	/**
	 * Holds pending shape links.
	 */
	HashMap<String, ConnectorRule> pendingLinks = new HashMap<String, ConnectorRule>();

	/**
	 * Integer attributes keyed by any object, including the page range parameter names.
	 */
	private HashMap<Object, Integer> intAttributes = new HashMap<Object, Integer>();

	private HashMap<Integer, String> stringMap = new HashMap<Integer, String>();

	private HashMap<Integer, ListTemplate> listLevelMap = new HashMap<Integer, ListTemplate>();

	/**
	 * Byte arrays interned by internBytes, keyed by the key that TypeUtil.createKey derives from
	 * their bytes.
	 */
	private HashMap<com.belvovio.signature.internal.document.layout.internal.CacheKey, byte[]> byteCache = new HashMap<com.belvovio.signature.internal.document.layout.internal.CacheKey, byte[]>();

	private TagRangeBuilder tagRangeBuilder;

	/**
	 * Handed to the list builder on every runListBuilder call.
	 */
	PropertyCollection nodeStack = new PropertyCollection();

	ReaderState readerState = new ReaderState();

	RowAttributes rowAttributes = new RowAttributes();

	RunPropertySet runProperties = new RunPropertySet();

	String startPageParam;

	String endPageParam;

	/**
	 * Receives the run properties of each inserted inline node from insertAt.
	 */
	MoveRangeTracker warningSink;

	private LoadOptions loadOptions;

	/**
	 * A value indicating whether builder current position is within footnote or endnote.
	 */
	private boolean inFootnote;

	private boolean ready;

	/**
	 * Styles registered by putResource and read by getResource, with non-empty keys only.
	 */
	private HashMap<String, DefaultStyle> styleRefs = new HashMap<String, DefaultStyle>();

	private ComplianceSettings fieldOptions;

	private ElementHandler storyHandler;

	private SectionPropertiesReader listBuilder;

	private com.belvovio.signature.internal.document.layout.internal.TextEncoding sourceTable;

	/**
	 * {@link ListTemplate List template} to which undefined lists will be bound.
	 *
	 * @see #createDefaultList(int)
	 */
	private ListTemplate defaultListTemplate;

	private AuthorInfo sectionContext;

	private PropertyCollection nodeStack2 = new PropertyCollection();

	/**
	 * List of LsidDef-s for which undefined template have to created.
	 */
	ArrayList<Integer> listIds = new ArrayList<Integer>();

	ArrayList<Table> tables = new ArrayList<Table>();

	/**
	 * A value indicating whether document body has been reached.
	 */
	private boolean bodyFlag;

	/**
	 * Pairs a queued node with its target. insertPendingInserts matches the target by identity
	 * against a paragraph's getAncestor(0) result.
	 */
	final static class PendingInsert {
		private Node sourceNode;
		private Node targetNode;

		PendingInsert(Node sourceNode, Node targetNode) {
			this.sourceNode = sourceNode;
			this.targetNode = targetNode;
		}

		final Node getSourceNode() {
			return sourceNode;
		}

		final Node getTargetNode() {
			return targetNode;
		}
	}

	/**
	 * Run attribute keys checked when collecting run styles.
	 */
	private static int[] styleAttrIds = new int[]{60, 120, 80, 130, 70, 260};

	/**
	 * Centralized implied style storage.
	 *
	 * @see Style Style
	 */
	private com.belvovio.signature.internal.document.layout.internal.DashPatternMap<Style> styleSlots = new com.belvovio.signature.internal.document.layout.internal.DashPatternMap<Style>(4);
}
