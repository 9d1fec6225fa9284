package com.belvovio.signature.internal.layout5;

import java.awt.Color;
import java.util.Date;
import com.belvovio.signature.internal.document.layout.internal.Color2;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.RevisionDate;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

/**
 * Represents a structured document tag (content control) inside a document.
 */
public class StructuredDocumentTag extends CompositeNode<Node>
    implements IStructuredDocumentTag, MarkupLevelProvider, RevisableNode, RunAttrHolder {
  private int id;
  private String placeholderName;
  private int level;
  private String title;
  
  private CloneableNode contentNode;
  private String tagName;
  private AttrSet attrs;
  private BuildingBlock placeholder;
  private Font contentsFont;
  private Color2 color;
  
  private int extraFlags;
  private int overrideValue;
  private boolean overrideSet;
  
  private int sizeHint;
  private boolean temporary;
  private DocumentCleaner openXmlWriter;

  private int appearance;
  private AttrSet endAttrs;
  private Font endCharFont;
  private boolean lockContentControl;
  private boolean lockContents;
  private boolean placeholderShowing;
  private String xmlPath;
  private String mappingKey;
  private String dataKey;
  private XmlMapping xmlMapping;

  {
    // An id of -1 means none is assigned yet; ensureId and copyCore test for it.
    id = -1;
    title = "";
    tagName = "";
  }

  /**
   * This constructor leaves the content node as a ZeroTypeStyle and assigns no id, so id stays -1.
   * changeMarkupLevel uses it to build a throwaway stub that only answers containment checks.
   */
  StructuredDocumentTag(DocumentBase document, int level)
  {
    super(document);
    this.level = level;

    contentNode = new ZeroTypeStyle();
    attrs = new AttrSet();
    endAttrs = new AttrSet();

    xmlMapping = new XmlMapping(this);
  }

  /**
   * Initializes a new instance of the StructuredDocumentTag class with the specified document, type and markup level.
   *
   * @param document Owner document.
   * @param sdtType  The SDT type.
   * @param level    The markup level.
   */
  public StructuredDocumentTag(final DocumentBase document, final int sdtType, final int level) {
    // Order matters: the content node must be set before applyBuildingBlockDefaults, because
    // getSdtType reads the type from the content node. The id is set raw last because the
    // generator has already produced it.
    this(document, level);

    this.setContentNode(createContent(sdtType, level));
    this.applyBuildingBlockDefaults();
    MergeUtil.refreshContent(this, false);
    this.setIdRaw(document.getIdGenerator().nextUniqueValue(UniqueIdGenerator.generateCandidate()));
  }

  /**
   * Sets checked symbol for the current Checkbox SdtType.
   *
   * @param asciiCode The ascii code.
   * @param fontFamily The font family.
   * @throws Exception the exception
   */
  public void setCheckedSymbol(int asciiCode, String fontFamily) throws Exception {
    setSymbol(asciiCode, fontFamily, true);
  }

  /**
   * Sets unchecked symbol for the current Checkbox SdtType.
   *
   * @param asciiCode The ascii code.
   * @param fontFamily The font family.
   * @throws Exception the exception.
   */
  public void setUncheckedSymbol(int asciiCode, String fontFamily) throws Exception {
    setSymbol(asciiCode, fontFamily, false);
  }

  @Override
  final Node copyCore(boolean isTreeCopy, NodePairHandler pairs) {
    StructuredDocumentTag clone = (StructuredDocumentTag) super.copyCore(isTreeCopy, pairs);
    // The content node is deep-copied so that type-specific settings such as checkbox symbols,
    // list items and date options are not shared between the source and the clone.
    clone.contentNode = contentNode.copyNode();
    // Drop-down and combo box content (types 4 and 5) keep a list-item collection with an owner;
    // the copy's items must be re-attached to the clone or they would still report the source tag
    // as owner.
    if (clone.contentNode instanceof LiteralNode || clone.contentNode instanceof ShapeNode2) {
      ((SdtListContainer) clone.contentNode).getListItems().attachOwner(clone);
    }

    clone.attrs = (AttrSet) this.attrs.cloneAttrs();
    clone.endAttrs = (AttrSet) this.endAttrs.cloneAttrs();

    if (this.placeholder != null) {
      clone.placeholder = this.placeholder;
    }

    if (this.id != -1) {
      // An id of -1 means no id was assigned and is copied as is. Otherwise the source id is
      // offered to the generator as a candidate, and the clone stores the generator's result
      // rather than the source id.
      clone.id = clone.getDocument().getIdGenerator().nextUniqueValue(this.id);
    }

    clone.xmlMapping = this.xmlMapping.copyForTag(clone);

    // The lazily built contents font is created around the tag itself (see getContentsFont), so
    // the clone drops the copied reference and builds its own on first use instead of formatting
    // through the source tag.
    clone.contentsFont = null;
    clone.endCharFont = null;

    return clone;
  }

  /**
   * Removes the current SDT from its parent. All child nodes are retained.
   *
   * @throws Exception the exception.
   */
  public void removeSelfOnly() throws Exception {
    removeSelf(true);
  }

  final void removeSelf(boolean validateMapping) throws Exception {
    // The XML mapping is validated before the node is detached; removeSelfOnly always validates.
    if (validateMapping) {
      this.getXmlMapping().validate();
    }

    MergeUtil.detachNode(this, true);
    this.coreRemoveSelfOnly();
  }

  /**
   * Performs a document visitor on this node to walk further the whole composite node
   *
   * @param visitor document visitor to be walked on.
   */
  @Override
  public boolean accept(DocumentVisitor visitor) throws Exception {
    return this.acceptCore(visitor);
  }

  /**
   * Clears the contents of structured document tag.
   *
   * @throws Exception the exception.
   */
  public void clear() throws Exception {
    final DocumentHandle2 disposable = new DocumentHandle2(getDocument());
    // The document handle is disposed even when clearing throws.
    try {
      MergeUtil.clearContent(this);
    } finally {
      disposable.dispose();
    }
  }

  @Override
  final int acceptStart(DocumentVisitor visitor) throws Exception {
    return visitor.visitStructuredDocumentTagStart(this);
  }

  @Override
  final int acceptEnd(DocumentVisitor visitor) throws Exception {
    return visitor.visitStructuredDocumentTagEnd(this);
  }

  @Override
  final boolean canContain(Node child) {
    return MergeUtil.acceptsChild(this, child);
  }

  /**
   * Ensure the document node has a valid ID.
   */
  final void ensureId() {
    if (this.id == -1) {
      this.id = this.getDocument().getIdGenerator().nextUniqueValue(UniqueIdGenerator.generateCandidate());
    }
  }

  final void setId(int value) {
    // The value is only a candidate; the stored id is whatever the generator returns.
    this.id = this.getDocument().getIdGenerator().nextUniqueValue(value);
  }

  final void setIdRaw(int value) {
    // Stores the value without going through the generator, so uniqueness is the caller's duty.
    this.id = value;
  }

  final void refreshPlaceholder(boolean allowClearContent) {
    // The block is looked up again when allowed, or when none is cached, and only for a valid
    // name. Registration with the glossary happens on every call.
    if (allowClearContent || this.placeholder == null) {
      if (StringUtil2.isValidName(this.getPlaceholderName())) {
        this.placeholder = this.getDocument().getGlossary().findBlock(this, true);
      }
    }

    this.getDocument().getGlossary().register(this);
  }

  final void setPlaceholderNameRaw(String value) {
    if (StringUtil2.isValidName(value)) {
      this.placeholderName = value;
    }
  }

  private void setSymbol(int asciiCode, String fontFamily, boolean checked) throws Exception {
    this.requireType(getSdtType() == 13, checked ? "SetCheckedSymbol is only accessible for Checkbox SDT type." : "SetUncheckedSymbol is only accessible for Checkbox SDT type.");

    ToggleFormat nodeType = ((ToggleFormat) this.contentNode);
    if (checked) {
      nodeType.setStyle(new FontSymbol(fontFamily, asciiCode));
    } else {
      nodeType.setPatternStyle(new FontSymbol(fontFamily, asciiCode));
    }

    syncXmlValue(nodeType.getChecked());
  }

  private void syncXmlValue(boolean checked) throws Exception {
    MergeUtil.syncLinks(this);
    // With no mapping, or with no stored value, the XML is left untouched.
    if (this.getXmlMapping() == null || this.getXmlMapping().isEmpty()) {
      return;
    }

    String prev = this.getXmlMapping().getValue();
    if (prev == null) {
      return;
    }

    // Only "1" and "true" count as checked; any other stored text, such as "0" or "True", counts
    // as unchecked. Example: a stored "1" with checked set to false writes "false", while a stored
    // "1" with checked set to true writes nothing.
    boolean flag = "1".equals(prev) || "true".equals(prev);
    if (flag != checked) {
      this.getXmlMapping().setValue(checked ? "true" : "false");
    }
  }

  private void requireType(boolean allowed, String error) {
    this.ensureContent();
    if (!allowed) {
      throw new IllegalStateException(error);
    }
  }

  final boolean isInlineContentType() {
    switch (this.getSdtType()) {
      case 4:
      case 5:
      case 6:
      case 10:
      case 11:
      case 12:
      case 13:
      case 14:
        return true;
      default:
        return false;
    }
  }

  final boolean isInDocumentBody() {
    // False when there is no ancestor of node type 1 or when the owning document has node type 31.
    Node parent = this.getAncestor(1);
    if (parent == null) {
      return false;
    }

    if (this.getDocument().getNodeType() == 31) {
      return false;
    }

    return true;
  }

  final String readRunText() {
    StringBuilder sb = new StringBuilder();
    for (Run run : this.<Run>getChildNodes(21, true)) {
      // Collects text from descendant runs whose attribute 130 resolves to something other than
      // unset, skipping deleted-revision runs; with no such runs the result is "".
      if (MergeUtil.resolveAttr(run, 130, 0) != AttrResolver.unset && !run.isDeleteRevision()) {
        ObjectUtil.appendText(sb, run.getText());
      }
    }

    return sb.toString();
  }

  final void changeMarkupLevel(int level) {
    StructuredDocumentTag stub = new StructuredDocumentTag(this.getDocument(), level);
    // The stub carries the new level, so the parent is asked whether it could hold the tag at that
    // level before any level is changed.
    if (this.getParentNode() != null && !this.getParentNode().canContain(stub)) {
      throw new IllegalStateException("Cannot change markup level.");
    }

    // Nested tags are checked and relabelled before this tag, each against the same stub.
    NodeCollection<StructuredDocumentTag> children = this.<StructuredDocumentTag>getChildNodes(28, true);
    for (StructuredDocumentTag sdt : children) {
      applyLevel(level, stub, sdt);
    }

    applyLevel(level, stub, this);
  }

  private static void applyLevel(int level, StructuredDocumentTag stub, StructuredDocumentTag sdt) {
    for (Node child = sdt.getFirstChild(); child != null; child = child.getNextSibling()) {
      // Child tags (node type 28) are skipped here because each nested tag is checked in its own
      // pass.
      if (child.getNodeType() != 28 && !MergeUtil.acceptsChild(stub, child)) {
        throw new IllegalStateException("Cannot change markup level.");
      }
    }

    sdt.level = level;
  }

  final void updatePlaceholderContent() {
    // Tags mapped to XML keep their bound content and never show placeholder text from here.
    if (!this.getXmlMapping().isEmpty()) {
      return;
    }

    // The block layout flag passed below applies only at level 2 and only when no content node was
    // found.
    boolean explicitBlock = this.getLevel() == 2;
    CompositeNode contentNode = this.findPlaceholderNode();
    if (contentNode != null) {
      // Proceeds only when the found node is the tag's single content node of node type 8 with
      // nothing after it. With no such node, the tag must have no content left after skippable and
      // ignorable nodes.
      if (contentNode != this.findSdtNode() || contentNode.getNextContentNode() != null || contentNode.getNodeType() != 8) {
        return;
      }
    } else if (this.hasContentAfter()) {
      return;
    }

    this.isShowingPlaceholderText(true);
    // With a placeholder block, or for types 10 and 13, the content is regenerated. The found node
    // is removed after its children go through moveNodes. Other types only get their layout
    // applied with the start and end attributes.
    if (this.getPlaceholder() != null || this.getSdtType() == 10 || this.getSdtType() == 13) {
      if (contentNode != null) {
        moveNodes(contentNode.getFirstChild(), null, contentNode);
        contentNode.remove();
      }

      MergeUtil.refreshContent(this, true);
    } else {
      MergeUtil.layoutContent(contentNode != null ? contentNode : this, this.attrs, explicitBlock && contentNode == null, this.endAttrs);
    }
  }

  static boolean haveParagraphParents(Node lhs, Node rhs) {
    // Both nodes must already have parents; true only when both parents have node type 3.
    if (lhs.getParentNode().getNodeType() != 3) {
      return false;
    }

    if (rhs.getParentNode().getNodeType() != 3) {
      return false;
    }

    return true;
  }

  final StructuredDocumentTagRangeStart wrapInRange(Node referenceNode, boolean block) {
    StructuredDocumentTagRangeStart rangeStart = new StructuredDocumentTagRangeStart(this.getDocument(), this);
    this.getParentNode().insertAfter(rangeStart, this);

    Node tempNode = rangeStart;
    // Each moved child is inserted after the node returned by the previous insert, so children
    // keep their original order after the start marker.
    while (this.getChildNodes(0, false).getCount() > 0) {
      tempNode = tempNode.getParentNode().insertAfter(this.getFirstChild(), tempNode);
    }

    // The tag is removed only once it is empty, so no child leaves the tree while being moved. The
    // tag must have a parent on entry.
    this.remove();

    StructuredDocumentTagRangeEnd rangeEnd = new StructuredDocumentTagRangeEnd(rangeStart.getDocument(), rangeStart.getId());
    referenceNode.getParentNode().insertNode(rangeEnd, referenceNode, true);

    return rangeStart;
  }

  @Override
  @ReservedForInternalUse
  @Deprecated
  public boolean isRanged() {
    return false;
  }

  @Override
  @ReservedForInternalUse
  @Deprecated
  public Node structuredDocumentTagNode() {
    return this;
  }

  private static boolean isCreatableType(int sdtType) {
    switch (sdtType) {
      case 2:
      case 4:
      case 5:
      case 6:
      case 7:
      case 9:
      case 10:
      case 11:
      case 12:
      case 13:
      case 14:
      case 15:
        return true;
      default:
        return false;
    }
  }

  private static boolean isAllowedAtLevel(int sdtType, int level) {
    // Level 1 refuses types 14 and 15. Levels 2 and 4 accept every creatable type. Level 3 accepts
    // only 9, 11, 14 and 15, and any other level throws.
    switch (level) {
      case 1:
        return sdtType != 14 && sdtType != 15;
      case 2:
      case 4:
        return true;
      case 3:
        return sdtType == 11 || sdtType == 14 || sdtType == 15 || sdtType == 9;
    }

    throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: level");
  }

  private void applyBuildingBlockDefaults() {
    // The default block is looked up by SDT type and its name is stored directly, without the name
    // check done by setPlaceholderNameRaw. Level 3 tags take the block but do not start in the
    // showing-placeholder state.
    final BuildingBlock defaultBlock = this.getDocument().getGlossary().findBlockByType(this.getSdtType());
    if (defaultBlock != null) {
      this.placeholder = defaultBlock;
      this.placeholderName = defaultBlock.getName();
      if (this.level != 3) {
        this.isShowingPlaceholderText(true);
      }
    }
  }

  private void ensureContent() {
    if (this.contentNode == null) {
      throw new IllegalStateException("Please report exception.");
    }
  }

  private CloneableNode createContent(int sdtType, int level) {
    if (!isCreatableType(sdtType)) {
      throw new IllegalArgumentException("Creation of such SdtType is not allowed.");
    }

    // Type is checked before level: an uncreatable type gets the creation message even at an
    // invalid level. Example: type 2 at level 9 fails inside isAllowedAtLevel with the
    // out-of-range level message.
    if (!isAllowedAtLevel(sdtType, level)) {
      throw new IllegalArgumentException("Can not create such SdtType at this level.");
    }

    switch (sdtType) {
      case 12:
        return new ListTypeStyle(false);
      case 11:
        return new ListTypeStyle(true);
      case 13:
        return new ToggleFormat();
      case 4:
      case 5:
        final SdtListContainer content = sdtType == 4 ? (SdtListContainer) new LiteralNode() : (SdtListContainer) new ShapeNode2();
        // The new list-item collection is owned by this tag, and copyCore re-attaches it for
        // clones.
        content.getListItems().attachOwner(this);
        return content;
      case 6:
        return new ValueRecord();
      case 10:
        return new ConstantTenNode();
      case 7:
        return new NodeTypeSeven();
      case 2:
        return new ValueNode();
      case 9:
        return new RtfTypeNineNode();
      case 14:
        return new TagBinding();
      case 15:
        return new CommentNode();
    }

    // Reached only if isCreatableType accepts a type that has no case here; the two lists must be
    // kept in step.
    throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: type");
  }

  private static Style toCharacterStyle(Style style) {
    // Returns the style itself when it is type 2, otherwise its linked style when that one is type
    // 2; null means neither is, and setStyle then rejects it.
    if (style.getType() == 2) {
      return style;
    }

    Style baseStyle = style.getStyles().getByIndex(style.getLinkedStyleIndex(), false);
    if (baseStyle != null && baseStyle.getType() == 2) {
      return baseStyle;
    }

    return null;
  }

  /**
   * Gets the node type.
   *
   * @return The node type of a structured document tag.
   */
  @Override
  public int getNodeType() {
    return 28;
  }

  /**
   * Gets the building block related to the Placeholder Text.
   *
   * @return The building block.
   */
  @Override
  public BuildingBlock getPlaceholder() {
    return this.placeholder;
  }

  /**
   * Gets the name of building block related to the Placeholder Text.
   *
   * @return The building block name.
   */
  @Override
  public String getPlaceholderName() {
    return this.placeholderName;
  }

  /**
   * Sets the name of building block related to the Placeholder Text.
   *
   * @param value The building block name.
   * @throws IllegalStateException BuildingBlock with such Name is not attached to the document.
   */
  @Override
  public void setPlaceholderName(String value) {
    ObjectUtil.checkNotNull(value, "value");
    // An invalid name is silently ignored by the raw setter and the previous name is kept. The
    // name is stored before the lookup because findBlock receives this tag rather than the name.
    this.setPlaceholderNameRaw(value);
    final BuildingBlock placeholderBlock = this.getDocument().getGlossary().findBlock(this, false);
    if (placeholderBlock != null) {
      this.placeholder = placeholderBlock;
      // Existing children are discarded and rebuilt from the block only while placeholder text is
      // showing, the tag is unmapped, or the mapped XPath is not a valid name.
      if (this.isShowingPlaceholderText() || this.getXmlMapping().isEmpty() || !StringUtil2.isValidName(this.getXmlMapping().getXPath())) {
        this.removeAllChildren();
        MergeUtil.refreshContent(this, false);
      }
    } else {
      throw new IllegalStateException("BuildingBlock with such Name does not exist in the document glossary.");
    }
  }

  /**
   * Gets the markup level.
   *
   * @return a value indicating this sdt's markup level.
   */
  @Override
  public int getLevel() {
    return this.level;
  }

  /**
   * Gets the SDT type.
   *
   * @return The SDT type.
   */
  @Override
  public int getSdtType() {
    return this.contentNode.getType();
  }

  /**
   * Gets the identifier of this SDT.
   *
   * @return The SDT identifier.
   */
  @Override
  public int getId() {
    return this.id;
  }

  /**
   * Gets a value indicating whether the SDT content control cannot be deleted.
   *
   * @return true to lock; otherwise, false.
   */
  @Override
  public boolean getLockContentControl() {
    return this.lockContentControl;
  }

  /**
   * Sets a value indicating whether the SDT content control cannot be deleted.
   *
   * @param lock true to lock; otherwise, false.
   */
  @Override
  public void setLockContentControl(boolean lock) {
    this.lockContentControl = lock;
  }

  /**
   * Gets a value indicating whether the SDT contents cannot be edited.
   *
   * @return true to lock; otherwise, false.
   */
  @Override
  public boolean getLockContents() {
    return this.lockContents;
  }

  /**
   * Sets a value indicating whether the SDT contents cannot be edited.
   *
   * @param lock true to lock; otherwise, false.
   */
  @Override
  public void setLockContents(boolean lock) {
    this.lockContents = lock;
  }

  /**
   * Gets a value indicating whether this node is showing placeholder text.
   *
   * @return true if showing placeholder text; otherwise, false.
   */
  @Override
  public boolean isShowingPlaceholderText() {
    return this.placeholderShowing;
  }

  /**
   * Sets a value indicating whether this node is showing placeholder text.
   *
   * @param value true, if showing placeholder text, otherwise false.
   */
  @Override
  public void isShowingPlaceholderText(boolean value) {
    this.placeholderShowing = value;
  }

  /**
   * Gets the value identifying the document model element associated with this SDT.
   *
   * @return The document model element associated with this SDT.
   */
  @Override
  public String getTag() {
    return this.tagName;
  }

  /**
   * Sets the value identifying the document model element associated with this SDT.
   *
   * @param value The document model element associated with this SDT.
   */
  @Override
  public void setTag(String value) {
    ObjectUtil.checkNotNull(value, "value");
    this.tagName = value;
  }

  /**
   * Gets the formatting properties for the contents of the structured document tag.
   *
   * @return The formatting.
   */
  public Font getContentsFont() {
    if (this.contentsFont == null) {
      // Built lazily around this tag, so contents formatting reads and writes the tag's own
      // attributes.
      this.contentsFont = new Font(this, this.getDocument());
    }

    return this.contentsFont;
  }

  /**
   * Gets the formatting properties for the end character in a block-level structured document tag.
   *
   * @return The formatting.
   */
  public Font getEndCharacterFont() {
    if (this.endCharFont == null) {
      // Built lazily over the end-of-tag attributes, separate from the contents attributes.
      this.endCharFont = new Font(endAttrs, this.getDocument());
    }

    return this.endCharFont;
  }

  /**
   * Gets a value indicating whether the contents of the SDT should be deleted and the SDT should be removed when the content control is edited.
   *
   * @return true, if temporary; otherwise, false.
   */
  public boolean isTemporary() {
    return this.temporary;
  }

  /**
   * Sets a value indicating whether the contents of the SDT should be deleted and the SDT should be removed when the content control is edited.
   *
   * @param value true, if temporary; otherwise, false.
   */
  public void isTemporary(boolean value) {
    this.temporary = value;
  }

  /**
   * Gets the title for this SDT.
   *
   * @return The title for this SDT.
   */
  @Override
  public String getTitle() {
    return this.title;
  }

  /**
   * Sets the title for this SDT.
   *
   * @param value The title for this SDT.
   */
  @Override
  public void setTitle(String value) {
    ObjectUtil.checkNotNull(value, "value");
    this.title = value;
  }

  /**
   * Gets a collection representing the choices available in this drop-down list or combo box SDT.
   *
   * @return The list items collection.
   * @throws IllegalStateException The items can be accessed only for ComboBox and DropDownList SDT types.
   */
  public SdtListItemCollection getListItems() {
    this.requireType(getSdtType() == 5 || getSdtType() == 4, "ListItems is only accessible for ComboBox or DropDownList SDT types.");
    return ((SdtListContainer) this.contentNode).getListItems();
  }

  /**
   * Gets a value indicating whether the checkbox is checked.
   *
   * @return true, if checked; otherwise, false.
   * @throws IllegalStateException The Checked can be accessed only for Checkbox SDT type.
   */
  public boolean getChecked() {
    this.requireType(getSdtType() == 13, "Checked is only accessible for Checkbox SDT type.");
    return ((ToggleFormat) this.contentNode).getChecked();
  }

  /**
   * Sets a value indicating whether the checkbox is checked.
   *
   * @param value true, if checked; otherwise, false.
   * @throws IllegalStateException The Checked can be accessed only for Checkbox SDT type.
   */
  public void setChecked(boolean value) throws Exception {
    this.requireType(getSdtType() == 13, "Checked is only accessible for Checkbox SDT type.");
    ((ToggleFormat) contentNode).setChecked(value);
    syncXmlValue(value);
  }

  /**
   * Specifies text field appearance.
   *
   * @return The appearance
   */
  public int getAppearance() {
    return this.appearance;
  }

  /**
   * Specifies text field appearance.
   *
   * @param value The value
   */
  public void setAppearance(int value) {
    this.appearance = value;
    MergeUtil.notifyChanged(this);
  }

  /**
   * Same as setAppearance, but without the change notification.
   */
  final void setAppearanceRaw(int value) {
    this.appearance = value;
  }

  final boolean isContentChecked() {
    this.requireType(getSdtType() == 13, "ContentChecked is only accessible for Checkbox SDT type.");

    Run run = ObjectUtil.cast(this.getChild(21, 0, true), Run.class);
    if (run != null) {
      String text = run.getText();
      if (text.length() == 1) {
        ToggleFormat checkbox = (ToggleFormat) this.contentNode;
        char ch = text.charAt(0);
        // Only the first run is inspected, and only when its text is exactly one character; it
        // matches the checked symbol first. Any other text, e.g. "ab" or "", yields false.
        if (ch == checkbox.getStyle().getCodePoint()) {
          return true;
        }

        if (ch == checkbox.getPatternStyle().getCodePoint()) {
          return false;
        }
      }
    }

    return false;
  }

  /**
   * Gets the date display locale.
   *
   * @return The date display locale.
   * @throws IllegalStateException The DateDisplayLocale can be accessed only for Date SDT type.
   */
  public int getDateDisplayLocale() {
    this.requireType(getSdtType() == 6, "DateDisplayLocale is only accessible for Date SDT type.");
    return ((ValueRecord) this.contentNode).getIndex();
  }

  /**
   * Sets the date display locale.
   *
   * @param value The date display locale
   * @throws IllegalStateException The DateDisplayLocale can be accessed only for Date SDT type.
   */
  public void setDateDisplayLocale(int value) {
    this.requireType(getSdtType() == 6, "DateDisplayLocale is only accessible for Date SDT type.");
    ((ValueRecord) this.contentNode).setIndex(value);
    MergeUtil.notifyChanged(this);
  }

  /**
   * Gets the date display format.
   *
   * @return The date display format.
   * @throws IllegalStateException The DateDisplayFormat can be accessed only for Date SDT type.
   */
  public String getDateDisplayFormat() {
    this.requireType(getSdtType() == 6, "DateDisplayFormat is only accessible for Date SDT type.");
    return ((ValueRecord) this.contentNode).getText();
  }

  /**
   * Sets the date display format.
   *
   * @param value The date display format.
   * @throws IllegalStateException The DateDisplayFormat can be accessed only for Date SDT type.
   */
  public void setDateDisplayFormat(String value) {
    ObjectUtil.checkNotNull(value, "value");
    this.requireType(getSdtType() == 6, "DateDisplayFormat is only accessible for Date SDT type.");
    ((ValueRecord) this.contentNode).setText(value);
    MergeUtil.notifyChanged(this);
  }

  final RevisionDate getDateValue() {
    this.requireType(getSdtType() == 6, "FullDate is only accessible for Date SDT type.");
    return ((ValueRecord) this.contentNode).getKind();
  }

  /**
   * Gets the full date.
   *
   * @return The DateTime value
   * @throws IllegalStateException The FullDate can be accessed only for Date SDT type.
   */
  public Date getFullDate() {
    return RevisionDate.toDate(this.getDateValue());
  }

  final void setDateValue(RevisionDate value) {
    this.requireType(getSdtType() == 6, "FullDate is only accessible for Date SDT type.");
    ((ValueRecord) this.contentNode).setKind(value);
    MergeUtil.notifyChanged(this);
  }

  /**
   * Sets the full date.
   *
   * @param value the DateTime value.
   * @throws IllegalStateException The FullDate can be accessed only for Date SDT type.
   */
  public void setFullDate(Date value) {
    this.setDateValue(RevisionDate.fromDate(value));
  }

  /**
   * Gets the date storage format.
   *
   * @return The date storage format.
   * @throws IllegalStateException The DateStorageFormat can be accessed only for Date SDT type.
   */
  public int getDateStorageFormat() {
    this.requireType(getSdtType() == 6, "DateStorageFormat is only accessible for Date SDT type.");
    return ((ValueRecord) this.contentNode).getSpan();
  }

  /**
   * Sets the date storage format.
   *
   * @param value The date storage format.
   * @throws IllegalStateException The DateStorageFormat can be accessed only for Date SDT type.
   */
  public void setDateStorageFormat(int value) {
    this.requireType(getSdtType() == 6, "DateStorageFormat is only accessible for Date SDT type.");
    ((ValueRecord) this.contentNode).setSpan(value);
    MergeUtil.notifyChanged(this);
  }

  /**
   * Gets the type of calendar (Hijri, Hebrew, etc.) to use for displaying and storing dates.
   *
   * @return The CalendarType value.
   * @throws IllegalStateException The CalendarType can be accessed only for Date SDT type.
   */
  public int getCalendarType() {
    this.requireType(getSdtType() == 6, "CalendarType is only accessible for Date SDT type.");
    return ((ValueRecord) this.contentNode).getCalendarType();
  }

  /**
   * Sets the type of calendar (Hijri, Hebrew, etc.) to use for displaying and storing dates.
   *
   * @param value The calendar type.
   * @throws IllegalStateException The CalendarType can be accessed only for Date SDT type.
   */
  public void setCalendarType(int value) {
    this.requireType(getSdtType() == 6, "CalendarType is only accessible for Date SDT type.");
    ((ValueRecord) this.contentNode).setCalendarType(value);
    MergeUtil.notifyChanged(this);
  }

  /**
   * Gets the name of building block which shall be used for the gallery type of SDT .
   *
   * @return The name of building block.
   * @throws IllegalStateException The BuildingBlockType can be accessed only for BuildingBlockGallery SDT type.
   */
  public String getBuildingBlockGallery() {
    this.requireType(isBuildingBlockGallery(), "BuildingBlockType is only accessible for BuildingBlockGallery SDT type.");
    return ((GalleryContent) this.contentNode).getBuildingBlockName();
  }

  /**
   * Sets the name of building block which shall be used for the gallery type of SDT .
   *
   * @param value The name of building block.
   * @throws IllegalStateException The BuildingBlockType can be accessed only for BuildingBlock SDT type.
   */
  public void setBuildingBlockGallery(String value) {
    ObjectUtil.checkNotNull(value, "value");
    this.requireType(getSdtType() == 7, "BuildingBlockType is only accessible for BuildingBlockGallery SDT type.");
    ((GalleryContent) this.contentNode).setBuildingBlockName(value);
  }

  /**
   * Gets the category which shall be used for the gallery type of SDT.
   *
   * @return The category which shall be used for the gallery type of SDT.
   * @throws IllegalStateException The BuildingBlockCategory can be accessed only for BuildingBlockGallery SDT type.
   */
  public String getBuildingBlockCategory() {
    this.requireType(isBuildingBlockGallery(), "BuildingBlockCategory is only accessible for BuildingBlockGallery SDT type.");
    return ((GalleryContent) this.contentNode).getBuildingBlockCategory();
  }

  /**
   * Sets the category which shall be used for the gallery type of SDT.
   *
   * @param value The category which shall be used for the gallery type of SDT.
   * @throws IllegalStateException The BuildingBlockCategory can be accessed only for BuildingBlockGallery SDT type.
   */
  public void setBuildingBlockCategory(String value) {
    ObjectUtil.checkNotNull(value, "value");
    this.requireType(getSdtType() == 7, "BuildingBlockCategory is only accessible for BuildingBlockGallery SDT type.");
    ((GalleryContent) this.contentNode).setBuildingBlockCategory(value);
  }

  /**
   * Gets a boolean value indicating whether this Plaintext or Richtext SDT can contain multiple paragraphs.
   *
   * @return The multiline.
   * @throws IllegalStateException The Multiline can be accessed only for Richtext and Plaintext SDT types.
   */
  public boolean getMultiline() {
    this.requireType(getSdtType() == 11 || getSdtType() == 12, "Multiline is only accessible for Richtext and Plaintext SDT types.");
    return ((ListTypeStyle) this.contentNode).getFlag();
  }

  /**
   * Sets a boolean value indicating whether this Plaintext or Richtext SDT can contain multiple paragraphs.
   *
   * @param value The multiline.
   * @throws IllegalStateException The Multiline can be accessed only for Richtext and Plaintext SDT types.
   */
  public void setMultiline(boolean value) {
    this.requireType(getSdtType() == 11 || getSdtType() == 12, "Multiline is only accessible for Richtext and Plaintext SDT types.");
    ((ListTypeStyle) this.contentNode).setFlag(value);
  }

  /**
   * Gets the document-defined color of this SDT.
   *
   * @return The color.
   */
  @Override
  public Color getColor() {
    // Never returns null; an unset color reads as the default color.
    return this.color != null ? this.color.toColor() : Color2.DEFAULT.toColor();
  }

  /**
   * Sets the document-defined color of this SDT.
   *
   * @param value The color.
   */
  @Override
  public void setColor(Color value) {
    Color2 data = Color2.fromColor(value);
    this.color = data;
  }

  /**
   * Gets the character style applied to the contents of the SDT. Returns null if no style set.
   *
   * @return The character style.
   */
  public Style getStyle() {
    Style direct = this.getDocument().getStyles().getStyleOrDefault(this.attrs.getIndex(), 10);
    if (direct.getIndex() == 10) {
      return direct;
    }

    Style linked = direct.getStyles().getByIndex(direct.getLinkedStyleIndex(), false);
    // For a non-default style, the linked style wins when it has type 1. An unlinked type-2 style
    // is returned itself, and every other case yields null.
    if (linked != null && linked.getType() == 1) {
      return linked;
    }

    if (linked == null && direct.getType() == 2) {
      return direct;
    }

    return null;
  }

  /**
   * Sets the the character style applied to the contents of the SDT.
   *
   * @param value The character style.
   * @throws NullPointerException     value is null.
   * @throws IllegalArgumentException The style belongs to a different document.
   * @throws IllegalStateException    The style is not a character style, nor a linked one with a character style part.
   */
  public void setStyle(Style value) {
    if (value == null) {
      throw new NullPointerException("Value cannot be null.\r\nParameter name: value");
    }

    if (value.getDocument() != this.getDocument()) {
      throw new IllegalArgumentException("This style belongs to a different document.");
    }

    Style characterStyle = toCharacterStyle(value);
    if (characterStyle == null) {
      throw new IllegalStateException("Cannot apply this style to the SDT: Style should be a character or a linked one.");
    }

    int styleIndex = characterStyle.getIndex();
    // A character style with index 10 is stored as 12287 rather than 10; getStyle returns any
    // style whose index is 10 directly.
    if (characterStyle.getIndex() == 10) {
      styleIndex = 12287;
    }

    this.attrs.setIndexSilently(styleIndex);
  }

  /**
   * Gets the name of the character style applied to the contents of the SDT.
   *
   * @return The character style name.
   */
  public String getStyleName() {
    return this.getStyle().getName();
  }

  /**
   * Sets the name of the character style applied to the contents of the SDT.
   *
   * @param value The character style name
   */
  public void setStyleName(String value) {
    this.setStyle(this.getDocument().getStyles().getStyleByName(value));
  }

  final Color2 getColorValue() {
    return this.color;
  }

  final void setColorValue(Color2 value) {
    this.color = value;
  }

  final String getXmlPath() {
    return this.xmlPath;
  }

  final void setXmlPath(String value) {
    this.xmlPath = value;
  }

  final String getMappingKey() {
    return this.mappingKey;
  }

  final void setMappingKey(String value) {
    this.mappingKey = value;
  }

  final String getDataKey() {
    return this.dataKey;
  }

  final void setDataKey(String value) {
    this.dataKey = value;
  }

  final boolean isRepeatingSection() {
    return this.getSdtType() == 14;
  }

  final boolean isCommentType() {
    return this.getSdtType() == 15;
  }

  final int getExtraFlags() {
    return this.extraFlags;
  }

  final void setExtraFlags(int value) {
    this.extraFlags = value;
  }

  final int getOverrideValue() {
    return this.overrideValue;
  }

  final void setOverrideValue(int value) {
    this.overrideValue = value;
    // The flag separates an explicit value, including 0, from never set; nothing here clears it.
    this.overrideSet = true;
  }

  final boolean isOverrideSet() {
    return this.overrideSet;
  }

  final int getSizeHint() {
    return this.sizeHint;
  }

  final void setSizeHint(int value) {
    this.sizeHint = value;
  }

  final AttrSet getAttrs() {
    return this.attrs;
  }

  final void setAttrs(AttrSet value) {
    this.attrs = value;
  }

  final AttrSet getEndAttrs() {
    return this.endAttrs;
  }

  @Override
  public XmlMapping getXmlMapping() {
    return this.xmlMapping;
  }

  /**
   * Gets the Word OpenXML content of this node.
   *
   * @return the Word OpenXML content as a string.
   * @throws Exception the exception.
   */
  @Override
  public String getWordOpenXML() throws Exception {
    // One writer is created on first use and reused by later calls; the minimal form builds a new
    // writer each time.
    openXmlWriter = openXmlWriter == null ? new DocumentCleaner() : openXmlWriter;
    return openXmlWriter.extractText(this);
  }

  /**
   * Gets the minimal Word OpenXML representation of this node.
   *
   * @return the minimal OpenXML representation as a string.
   * @throws Exception the exception.
   */
  public String getWordOpenXMLMinimal() throws Exception{
    DocumentCleaner openXmlWriter = new DocumentCleaner(true);
    return openXmlWriter.extractText(this);
  }

  final CloneableNode getContentNode() {
    return this.contentNode;
  }

  final void setContentNode(CloneableNode value) {
    this.contentNode = value;
  }

  final boolean isDirtyDate() {
    // Only a date tag (type 6) can be dirty; other types return false without casting the content
    // node.
    return this.getSdtType() == 6 && ((ValueRecord) this.contentNode).isDirty();
  }

  final boolean requiresWrapper() {
    // Reads more easily as: a wrapper is required when any one of these holds. The type is 13 or
    // 16, a repeating section or a comment type. Or the appearance or extra flags are nonzero, a
    // color or XML path is set, or the mapping is bindable.
    return !(this.getSdtType() != 13 && this.getSdtType() != 16 && !this.isRepeatingSection() && !this.isCommentType() && this.getAppearance() == 0 && this.extraFlags == 0 && this.color == null && this.xmlPath == null && !this.getXmlMapping().isBindable());
  }

  final void ensureTrailingParagraph() {
    Node parent;
    // An empty paragraph is appended only when the parent table (node type 5) has rows and its
    // last row is a single cell whose cell attributes are flagged.
    if ((parent = this.getParentTable()) != null && parent.getNodeType() == 5) {
      Table table = (Table) parent;
      if (table.getRows().getCount() > 0 && table.getLastRow().getCells().getCount() == 1 && table.getLastRow().getFirstCell().getCellAttrs().isFlagged()) {
        this.appendChild(new Paragraph(this.getDocument()));
      }
    }
  }

  private boolean hasContentAfter() {
    // Walks nodes in pre-order with this tag as the bound, skipping skippable and ignorable ones;
    // true means some other node follows.
    Node node = this.nextPreOrder(this);
    while (node != null) {
      if (!MergeUtil.isSkippable(node) && !MergeUtil.isIgnorableType(node.getNodeType())) {
        break;
      }

      node = node.nextPreOrder(this);
    }

    return node != null;
  }

  @Override
  @ReservedForInternalUse
  @Deprecated
  public int getLevel_IMarkupNode() {
    return getLevel();
  }

  @Override
  @ReservedForInternalUse
  @Deprecated
  public TypedComplexAttr2 getInsertRevision() {
    return this.attrs.getInsertRevision();
  }

  @Override
  @ReservedForInternalUse
  @Deprecated
  public void setInsertRevision(TypedComplexAttr2 value) {
    this.attrs.put(14, value);
  }

  @Override
  @ReservedForInternalUse
  @Deprecated
  public TypedComplexAttr2 getDeleteRevision() {
    return this.attrs.getDeleteRevision();
  }

  @Override
  @ReservedForInternalUse
  @Deprecated
  public void setDeleteRevision(TypedComplexAttr2 value) {
    this.attrs.put(12, value);
  }

  @Override
  @ReservedForInternalUse
  @Deprecated
  public TypedComplexAttr getMoveFromRevision() {
    return this.attrs.getMoveFromRevision();
  }

  @Override
  @ReservedForInternalUse
  @Deprecated
  public void setMoveFromRevision(TypedComplexAttr value) {
    this.attrs.put(13, value);
  }

  @Override
  @ReservedForInternalUse
  @Deprecated
  public TypedComplexAttr getMoveToRevision() {
    return this.attrs.getMoveToRevision();
  }

  @Override
  @ReservedForInternalUse
  @Deprecated
  public void setMoveToRevision(TypedComplexAttr value) {
    this.attrs.put(15, value);
  }

  @Override
  @ReservedForInternalUse
  @Deprecated
  public void removeMoveRevisions() {
    this.attrs.remove(13);
    this.attrs.remove(15);
  }
  
  final boolean isBuildingBlockGallery() {
    // Types 7 and 8 both count as gallery types when reading.
    return this.getSdtType() == 7 || this.getSdtType() == 8;
  }

  @Override
  @ReservedForInternalUse
  @Deprecated
  public Object getDirectRunAttr(int attrKey) {
    return this.attrs.get(attrKey);
  }

  @Override
  @ReservedForInternalUse
  @Deprecated
  public Object getDirectRunAttr(int attrKey, int id) {
    return this.attrs.getDirect(attrKey, id);
  }

  @Override
  @ReservedForInternalUse
  @Deprecated
  public Object fetchInheritedRunAttr(int attrKey) {
    return this.attrs.fetchInherited(attrKey);
  }

  @Override
  @ReservedForInternalUse
  @Deprecated
  public void setRunAttr(int attrKey, Object value) {
    this.attrs.put(attrKey, value);
    // Checkbox SDTs mirror the attribute onto their symbol run.
    if (this.getSdtType() == 13) {
      this.syncCheckboxRun(attrKey, value);
    }
  }

  @Override
  @ReservedForInternalUse
  @Deprecated
  public void removeRunAttr(int attrKey) {
    this.attrs.remove(attrKey);
  }

  @Override
  @ReservedForInternalUse
  @Deprecated
  public void clearRunAttrs() {
    this.attrs.clear();
  }

  private void syncCheckboxRun(int attrKey, Object value) {
    Run run = (Run) this.getChild(21, 0, true);
    // When no run (node type 21) exists yet, content is regenerated once and the lookup repeated
    // before the attribute is copied onto the run.
    if (run == null) {
      MergeUtil.refreshContent(this, false);
      run = (Run) this.getChild(21, 0, true);
    }

    run.getRunAttrs().put(attrKey, value);

    ToggleFormat checkbox = (ToggleFormat) contentNode;
    // The font name is set after the attribute, so the run's font follows the symbol for the
    // current checked or unchecked state.
    run.getRunAttrs().setName(checkbox.getChecked() ? checkbox.getStyle().getFontName() : checkbox.getPatternStyle().getFontName());
  }
}
