/*
 * Resolves the paragraph level for one text frame, picks the matching style levels, and turns a
 * paragraph's bullet and direction settings into list-format records. setLevel resolves the level,
 * loads the slide level list and builds a copied paragraph-level list; selectLevel then picks up
 * to three per-depth style levels, which collectParagraphProps and collectCharacterProps merge
 * into property records. applyBullet builds a list-format record, registers it in the text body's
 * list style table and carries a pending-bullet flag from call to call. Merged levels, frame props
 * and bullet style are built on demand and cached, and flushPending converts the slide text once.
 */
package com.belvovio.signature.internal.slides;

class ParagraphFormatState
{
    /**
     * Level from levelList for the current depth, used when level lists do not apply; set only by
     * selectLevel.
     */
    private com.belvovio.signature.internal.ppt.records.TextMasterStyleLevel ownFormat;
    /**
     * Level from the copied paragraphLevels for the current depth, used when useLevelList holds;
     * set only by selectLevel.
     */
    private com.belvovio.signature.internal.ppt.records.TextMasterStyleLevel inheritedFormat;
    /**
     * Level from the merged placeholder levels; its values go straight into the collected props
     * rather than into their parent record.
     */
    private com.belvovio.signature.internal.ppt.records.TextMasterStyleLevel fallbackFormat;
    /**
     * Shared across applyBullet calls: bullet index -1 is written only when an earlier call has
     * set this flag.
     */
    private boolean bulletPending;
    private boolean inheritsStyle;
    /**
     * Source of the effect format, placeholder, text body and conversion context; nearly every
     * method other than the plain accessors dereferences it.
     */
    private AnimatedShapeBase renderContext;

    private TextFrame textFrame;
    /**
     * Created by getFrameProps with its flag set; flushPending appends it to the timeline only if
     * it was created.
     */
    private com.belvovio.signature.internal.ppt.records.ImageData2 frameProps;

    /**
     * Holds the resolved level rather than the value passed to setLevel; it indexes both the slide
     * records and the owner context's levels.
     */
    private int level;
    /**
     * Slide record picked by level; supplies ownFormat when level lists do not apply.
     */
    private com.belvovio.signature.internal.ppt.records.TextMasterStyleAtom levelList;
    /**
     * Copy of the owner context's style atom for the level, rebuilt on every setLevel; stays null
     * when no owner context is found.
     */
    private com.belvovio.signature.internal.ppt.records.TextMasterStyleAtom paragraphLevels;
    /**
     * Cache for getMergedLevels; selectLevel clears it, so each selectLevel rebuilds it from the
     * current styles.
     */
    private com.belvovio.signature.internal.ppt.records.TextMasterStyleAtom mergedLevels;
    /**
     * Cache for getBulletStyle, filled on the first request.
     */
    private com.belvovio.signature.internal.ppt.records.RecordTree bulletStyle = null;

    /**
     * Recomputed at the end of applyLevel and read by useLevelList when the effect depth is 3 or
     * less.
     */
    private boolean numberingEnabled = false;
    private boolean rtl = false;
    /**
     * Makes flushPending run its conversion once.
     */
    private boolean pending = true;

    /**
     * A null text frame only skips the direction read here; setLevel and getTextStyle dereference
     * the frame later, so they need it non-null. rtl is set only when the frame format's value is
     * 1.
     */
    ParagraphFormatState(TextFrame textFrame, AnimatedShapeBase renderContext)
    {
        this.textFrame = textFrame;
        this.renderContext = renderContext;
        if (textFrame != null)
            rtl = textFrame.frameFormat.getRtl() == 1;
    }

    public final int getLevel() { return level; }
    /**
     * Stores the resolved level, not value: with no inherited level, a request of 1 outside a
     * root-level placeholder becomes 4.
     */
    public final void setLevel(int value) { applyLevel(value); }

    private void applyLevel(int targetLevel)
    {
        // resolveLevel runs before level, paragraphLevels and numberingEnabled are updated, so the
        // useLevelList check inside it sees values from the previous call (level 0, numbering off
        // and no paragraph levels on the first call).
        level = resolveLevel(targetLevel);
        // The masked cast leaves any int unchanged, so a negative or too large level throws
        // ArrayIndexOutOfBoundsException on this array access.
        levelList = renderContext.getEffectFormat()
                                 .getContext()
                                 .getSlideRecords()[(int) (level & 0xFFFFFFFFL)];

        // Cleared first so that, when no owner context is found, no copy from an earlier level
        // remains.
        paragraphLevels = null;
        // Levels come from this effect format when its depth is below 3 and it is not the root;
        // otherwise they come from parent context 0, which may be null.
        EffectFormatContext levelOwner = (renderContext.getEffectFormat().getDepth() < 3 && !renderContext.getEffectFormat().isRoot())
                ? renderContext.getEffectFormat()
                : renderContext.getEffectFormat().getParentContext(0);

        if (levelOwner != null)
        {
            com.belvovio.signature.internal.ppt.records.TextMasterStyleAtom atom =
                    levelOwner.getLevels()[(int) (level & 0xFFFFFFFFL)].getStyle();

            // Values are copied into new level objects rather than sharing the owner's ones.
            paragraphLevels = new com.belvovio.signature.internal.ppt.records.TextMasterStyleAtom();
            paragraphLevels.setLevelIndex(atom.getLevelIndex());

            int count = atom.getLevels().size();
            for (int i = 0; i < count; i++)
            {
                com.belvovio.signature.internal.ppt.records.TextMasterStyleLevel level = new com.belvovio.signature.internal.ppt.records.TextMasterStyleLevel();
                paragraphLevels.getLevels().addItem(level);
                // Each level first copies its matching owner level; from index 1 onward it then
                // copies again from the level built just before it, and that second copy runs
                // last.
                level.copyFromLevel((com.belvovio.signature.internal.ppt.records.TextMasterStyleLevel) atom.getLevels().get_Item(i));
                if (i > 0) level.copyFromLevel((com.belvovio.signature.internal.ppt.records.TextMasterStyleLevel) paragraphLevels.getLevels().get_Item(i - 1));
            }
        }

        // Example: level 2 at depth 5 fails the first test because the depth exceeds 3 but passes
        // the second; level 4 at depth 2 gives false.
        numberingEnabled = level != 4 && renderContext.getEffectFormat().getDepth() <= 3;
        numberingEnabled |= level == 2 && renderContext.getEffectFormat().getDepth() == 5;
    }

    /**
     * Prefers a level stored in the default style's effective data, then one from the parent
     * format's levels. Without either, any level other than 4 becomes 4 unless the shape is a
     * root-level placeholder. The result is written back into the default style, and paragraph
     * properties are written from the paragraph levels when level lists apply.
     */
    private int resolveLevel(int currentLevel)
    {
        int resultLevel = currentLevel;
        // Filled as an out parameter by the getLevel calls; it stays without a value when neither
        // source holds a level.
        com.belvovio.signature.internal.slides.ms.System.Nullable<Integer> inheritedLevel = new com.belvovio.signature.internal.slides.ms.System.Nullable<>();
        TextStyle currentStyle = textFrame.frameFormat.getDefaultStyle();

        if (currentStyle != null)
            textFrame.frameFormat.getDefaultStyle().getEffectiveData().getLevel(inheritedLevel);

        if (!inheritedLevel.getHasValue())
            textFrame.frameFormat.getParent().getLevels().getLevel(inheritedLevel);

        if (inheritedLevel.getHasValue())
            resultLevel = (Integer) inheritedLevel.getValue();
        else if (resultLevel != 4 && !isRootLevel())
            resultLevel = 4;

        if (textFrame.frameFormat.getDefaultStyle() != null)
            textFrame.frameFormat.getDefaultStyle().setLevel(new com.belvovio.signature.internal.slides.ms.System.Nullable<Integer>(Integer.valueOf(resultLevel)));

        // Uses the style captured before the write-back; getParagraphLevels here still returns the
        // list built by the previous setLevel call.
        if (currentStyle != null && useLevelList())
        {
            ColorWriter colorWriter = renderContext.getEffectFormat().getContext();
            FormatConversion.writeParagraphProperties(getParagraphLevels(), currentStyle, colorWriter);
        }

        return resultLevel;
    }

    /**
     * Fills the fallback slot from the merged levels, then either the inherited slot from
     * paragraphLevels (when useLevelList holds) or the own slot from levelList, never both. All
     * three are cleared first, so a depth beyond a list's size leaves that slot null rather than
     * keeping an older value.
     */
    final void selectLevel(int depth)
    {
        setFallbackFormat(null);
        setOwnFormat((com.belvovio.signature.internal.ppt.records.TextMasterStyleLevel) null);
        setInheritedFormat(null);
        // Clearing the cache makes getMergedLevels rebuild from the current frame and placeholder
        // styles on every call.
        mergedLevels = null;

        // Depth is masked to its low 16 bits, so -1 becomes 65535 and fails the size check instead
        // of throwing.
        if (getMergedLevels() != null && (depth & 0xFFFF) < getMergedLevels().getLevels().size())
            setFallbackFormat((com.belvovio.signature.internal.ppt.records.TextMasterStyleLevel) getMergedLevels().getLevels().get_Item(depth & 0xFFFF));

        if (useLevelList())
        {
            if (getParagraphLevels() != null && (depth & 0xFFFF) < getParagraphLevels().getLevels().size())
                setInheritedFormat((com.belvovio.signature.internal.ppt.records.TextMasterStyleLevel) getParagraphLevels().getLevels().get_Item(depth & 0xFFFF));
        }
        else if (getLevelList() != null && (depth & 0xFFFF) < getLevelList().getLevels().size())
        {
            setOwnFormat((com.belvovio.signature.internal.ppt.records.TextMasterStyleLevel) getLevelList().getLevels().get_Item(depth & 0xFFFF));
        }
    }

    /**
     * Fallback values merge directly into props; inherited and own values merge, own after
     * inherited, into a separate record that becomes the parent of props. Reads the slots chosen
     * by the latest selectLevel.
     */
    public final void collectParagraphProps(com.belvovio.signature.internal.slides.internal.records.ParagraphProps props)
    {
        com.belvovio.signature.internal.slides.internal.records.ParagraphProps inherited = new com.belvovio.signature.internal.slides.internal.records.ParagraphProps();
        if (getFallbackFormat() != null)
            props.mergeFrom(getFallbackFormat().getParagraphProps());
        if (getInheritedFormat() != null)
            inherited.mergeFrom(getInheritedFormat().getParagraphProps());
        if (getOwnFormat() != null)
            inherited.mergeFrom(getOwnFormat().getParagraphProps());
        props.setParent(inherited);
    }

    /**
     * Same split as collectParagraphProps, applied to character properties.
     */
    public final void collectCharacterProps(com.belvovio.signature.internal.slides.internal.records.CharacterProps props)
    {
        com.belvovio.signature.internal.slides.internal.records.CharacterProps inherited = new com.belvovio.signature.internal.slides.internal.records.CharacterProps();
        if (getFallbackFormat() != null)
            props.mergeFrom(getFallbackFormat().getCharacterProps());
        if (getInheritedFormat() != null)
            inherited.mergeFrom(getInheritedFormat().getCharacterProps());
        if (getOwnFormat() != null)
            inherited.mergeFrom(getOwnFormat().getCharacterProps());
        props.setParent((com.belvovio.signature.internal.slides.internal.records.CharacterPropsBase) inherited);
    }

    /**
     * Builds a list-format record from the paragraph's direction and bullet settings and registers
     * it in the text body's list style table. The returned index is stored on characterProps only
     * when it is above 0. Returns false, with nothing registered, when there is neither a bullet
     * nor a direction flag; otherwise it returns whether a record was built.
     */
    final boolean applyBullet(IParagraphFormat format, com.belvovio.signature.internal.slides.internal.records.ParagraphProps paragraphProps,
            com.belvovio.signature.internal.slides.internal.records.CharacterProps characterProps, IPortionFormat portionFormat, ParagraphFormatState otherState)
    {
        com.belvovio.signature.internal.slides.internal.records.ListFormatRecord listFormat = null;
        // Right-to-left when the format's value is 1, the paragraph props hold 1, or the format's
        // value is -1 and otherState's fallback level holds 1.
        if (format.getRightToLeft() == 1
                || com.belvovio.signature.internal.slides.ms.System.Nullable.areEqual(paragraphProps.getRightToLeft(),
                        new com.belvovio.signature.internal.slides.ms.System.Nullable(Integer.valueOf(1)))
                || format.getRightToLeft() == -1 && otherState.getFallbackFormat() != null
                        && com.belvovio.signature.internal.slides.ms.System.Nullable.areEqual(otherState.getFallbackFormat().getParagraphProps().getRightToLeft(),
                        new com.belvovio.signature.internal.slides.ms.System.Nullable(Integer.valueOf(1))))
        {
            listFormat = new com.belvovio.signature.internal.slides.internal.records.ListFormatRecord();
            // With a language id, the direction flag is set only for right-to-left languages; with
            // no language id, the flag is always set.
            if (!com.belvovio.signature.internal.slides.ms.System.StringHelper.isNullOrEmpty(portionFormat.getLanguageId()))
            {
                if (com.belvovio.signature.internal.slides.internal.common.LanguageHelper.isRtlLanguage(portionFormat.getLanguageId()))
                    listFormat.getDirectionProps().setFlag((byte) 1);
            }
            else
            {
                listFormat.getDirectionProps().setFlag((byte) 1);
            }
        }

        boolean hasBullet = format.getBullet() != null;
        // True when no record was built or its direction flag stayed empty, as happens with a
        // left-to-right language id.
        boolean directionUnset = listFormat == null || listFormat.getDirectionProps().isEmpty();
        if (directionUnset && !hasBullet)
            return false;

        if (hasBullet)
        {
            IBulletFormat bullet = format.getBullet();
            switch (bullet.getType())
            {
                // Type -1 acts only with numbered style -1 and a direction flag set, which also
                // ensures the record exists. The first such call only sets the pending flag; a
                // later one writes bullet index -1.
                case -1:
                    if (bullet.getNumberedBulletStyle() == -1 && !directionUnset)
                    {
                        if (isBulletPending())
                        {
                            listFormat.getBulletProps().setBulletIndex(new com.belvovio.signature.internal.slides.ms.System.Nullable<Short>(Short.valueOf((short) -1)));
                            break;
                        }
                        setBulletPending(true);
                    }
                    break;
                case 0:
                    // Type 0 with numbered style -1 writes index -1 and clears the pending flag,
                    // but only if an earlier call set it.
                    if (bullet.getNumberedBulletStyle() == -1)
                    {
                        if (isBulletPending())
                        {
                            if (listFormat == null)
                                listFormat = new com.belvovio.signature.internal.slides.internal.records.ListFormatRecord();
                            listFormat.getBulletProps().setBulletIndex(new com.belvovio.signature.internal.slides.ms.System.Nullable<Short>(Short.valueOf((short) -1)));
                            setBulletPending(false);
                        }
                        break;
                    }
                    if (listFormat == null)
                        listFormat = new com.belvovio.signature.internal.slides.internal.records.ListFormatRecord();
                    // Type 0 with a numbered style sets bullet flag 1 and marks a bullet as
                    // pending.
                    listFormat.getBulletProps().setBulletFlag((byte) 1);
                    setBulletPending(true);
                    // Style 3 starting at 1 adds no numbering scheme; any other pair, such as
                    // style 3 starting at 5, adds one.
                    if (bullet.getNumberedBulletStartWith() == 1 && bullet.getNumberedBulletStyle() == 3)
                        break;
                    listFormat.getBulletProps().setNumbering(new com.belvovio.signature.internal.slides.internal.records.AutoNumberScheme((int) bullet.getNumberedBulletStyle(),
                            bullet.getNumberedBulletStartWith()));
                    break;
                case 1:
                    // Type 1 sets bullet flag 0 and bullet index -1.
                    if (listFormat == null)
                        listFormat = new com.belvovio.signature.internal.slides.internal.records.ListFormatRecord();
                    listFormat.getBulletProps().setBulletIndex(new com.belvovio.signature.internal.slides.ms.System.Nullable<Short>(Short.valueOf((short) -1)));
                    listFormat.getBulletProps().setBulletFlag((byte) 0);
                    setBulletPending(true);
                    break;
                case 2:
                {
                    if (listFormat == null)
                        listFormat = new com.belvovio.signature.internal.slides.internal.records.ListFormatRecord();
                    listFormat.getBulletProps().setBulletFlag((byte) 1);
                    setBulletPending(true);
                    short startWith = bullet.getNumberedBulletStartWith();
                    // A negative start defaults to 1 and style -1 to 3. Start -1 with style -1
                    // gives style 3 from 1, which adds no scheme; start 5 with style -1 gives a
                    // style 3 scheme starting at 5.
                    if (startWith < 0)
                        startWith = 1;
                    byte numberedStyle = bullet.getNumberedBulletStyle();
                    if (numberedStyle == -1)
                        numberedStyle = 3;
                    if (startWith == 1 && numberedStyle == 3)
                        break;
                    listFormat.getBulletProps().setNumbering(new com.belvovio.signature.internal.slides.internal.records.AutoNumberScheme(numberedStyle, startWith));
                    break;
                }
                case 3:
                    if (listFormat == null)
                        listFormat = new com.belvovio.signature.internal.slides.internal.records.ListFormatRecord();
                    listFormat.getBulletProps().setBulletFlag((byte) 0);
                    // Type 3 takes the index from the bullet picture's entry in the conversion
                    // picture list, narrowed to short; the cast requires the bullet to be a
                    // BulletFormat.
                    listFormat.getBulletProps().setBulletIndex(new com.belvovio.signature.internal.slides.ms.System.Nullable<Short>(Short.valueOf((short) renderContext.getConversionContext()
                            .getPictureList().getEntry(((BulletFormat) bullet).getPicture().getImage()).getIndex())));
                    setBulletPending(true);
                    break;
                default:
                    break;
            }
        }

        if (listFormat != null)
        {
            com.belvovio.signature.internal.slides.internal.records.TextBodyRecord textBody = renderContext.getTextBody();
            // The list style container is created on first use, and the table is marked modified
            // for each registered record.
            if (textBody.getListStyles() == null)
                textBody.setListStyles(new com.belvovio.signature.internal.slides.internal.records.ListStyleContainer());
            com.belvovio.signature.internal.slides.internal.records.ListStyleTable styleTable = textBody.getListStyles().getListStyleTable();
            styleTable.setModified(true);
            // Only an index above 0 is stored, narrowed to a byte, so an index of 200 would be
            // stored as -56.
            int styleIndex = styleTable.getEntries().register(listFormat);
            if (styleIndex > 0)
                characterProps.setListStyleIndex(new com.belvovio.signature.internal.slides.ms.System.Nullable<Byte>(Byte.valueOf((byte) styleIndex)));
        }
        // True even when the registered index was 0 and nothing was stored on characterProps.
        return listFormat != null;
    }

    /**
     * Converts the slide text and then appends frameProps to the timeline. pending is cleared only
     * after both steps, so if conversion throws, a later call runs it again.
     */
    final void flushPending()
    {
        if (!pending) return;

        TextFrameConverter2.convertSlideText(renderContext);
        if (frameProps != null) renderContext.getTimeline2().addItem(frameProps);

        pending = false;
    }

    /**
     * Creates frameProps once, with its flag set to true.
     */
    private void ensureFrameProps()
    {
        if (frameProps == null)
        {
            frameProps = new com.belvovio.signature.internal.ppt.records.ImageData2();
            frameProps.setFlag(true);
        }
    }

    /**
     * Starts an atom tagged with the current level and, when the frame's default style has a level
     * 0, replaces its levels with the list style built from that style. It then adds the list
     * style of each base placeholder up the chain. With no shape, the atom keeps only the frame's
     * levels, or none when that style lacks a level 0.
     */
    private void buildMergedLevels()
    {
        mergedLevels = new com.belvovio.signature.internal.ppt.records.TextMasterStyleAtom();
        mergedLevels.setLevelIndex((short)getLevel());

        TextStyle paragraphStyle = getTextStyle();
        if (paragraphStyle != null && paragraphStyle.getLevel(0) != null)
        {
            com.belvovio.signature.internal.ppt.records.TextMasterStyleAtom atom =
                    FormatConversion.buildListStyle(paragraphStyle, renderContext.getEffectFormat().getContext());
            mergedLevels.getLevels().clear();
            mergedLevels.getLevels().addRange(atom.getLevels());
        }

        Shape currentShape = renderContext.getShape();
        if (currentShape == null) return;

        AutoShape autoShape = com.belvovio.signature.internal.util2.TypeHelper.cast(currentShape.getBasePlaceholder(), AutoShape.class);
        // The walk runs from the nearest base placeholder outward and stops at a base that does
        // not cast to AutoShape or has no text frame; each style found is added with addEntry in
        // walk order.
        while (autoShape != null && autoShape.getTextFrame() != null)
        {
            TextStyle btStyle = ((TextFrame)autoShape.getTextFrame()).frameFormat.getDefaultStyle();
            if (btStyle != null && btStyle.getLevel(0) != null)
            {
                com.belvovio.signature.internal.ppt.records.TextMasterStyleAtom atom =
                        FormatConversion.buildListStyle(btStyle, renderContext.getEffectFormat().getContext());
                mergedLevels.addEntry(atom,true);
            }
            autoShape = com.belvovio.signature.internal.util2.TypeHelper.cast(autoShape.getBasePlaceholder(), AutoShape.class);
        }
    }

    final TextFrame getTextFrame() { return textFrame; }

    final com.belvovio.signature.internal.ppt.records.ImageData2 getFrameProps()
    {
        if (frameProps == null) ensureFrameProps();
        return frameProps;
    }

    /**
     * Cached on the first call: the presentation's default text style tree when inheritsStyle is
     * set, otherwise the slide store root of frameProps, which creates frameProps if needed.
     */
    final com.belvovio.signature.internal.ppt.records.RecordTree getBulletStyle()
    {
        if (bulletStyle == null)
        {
            if (isInheritsStyle())
                bulletStyle = renderContext.getEffectFormat().getContext().getPresentation().getDefaultTextStyle().getTree();
            else
                bulletStyle = getFrameProps().getSlideStore().getRoot();
        }
        return bulletStyle;
    }

    /**
     * False when there is no placeholder; true only for a placeholder at depth 0.
     */
    final boolean isRootLevel()
    {
        return renderContext.getPlaceholder() != null && renderContext.getPlaceholder().getDepth() == 0;
    }

    /**
     * For an effect depth of 3 or less the answer is numberingEnabled. For a root-level
     * placeholder it is true only when PlaceholderHelper rejects the placeholder type. Otherwise
     * levels 0, 1, 2, 5, 6 and 7 use level lists, while 3, 4 and any other level do not.
     */
    final boolean useLevelList()
    {
        if (renderContext.getEffectFormat().getDepth() <= 3)
            return isNumberingEnabled();

        if (isRootLevel())
            return !PlaceholderHelper.isPlaceholder(renderContext.getPlaceholder().getPlaceholderType());

        switch (level)
        {
            case 6:
            case 5:
            case 1:
            case 0:
            case 7:
            case 2: return true;
            default: return false;
        }
    }

    final boolean isNumberingEnabled() { return numberingEnabled; }

    final com.belvovio.signature.internal.ppt.records.TextMasterStyleAtom getLevelList() { return levelList; }
    final com.belvovio.signature.internal.ppt.records.TextMasterStyleAtom getParagraphLevels() { return paragraphLevels; }

    /**
     * Built on demand; because selectLevel clears it, it reflects the styles as of the latest
     * selectLevel or of first use.
     */
    final com.belvovio.signature.internal.ppt.records.TextMasterStyleAtom getMergedLevels()
    {
        if (mergedLevels == null) buildMergedLevels();
        return mergedLevels;
    }

    /**
     * Requires a non-null text frame, which the constructor does not check.
     */
    final TextStyle getTextStyle() { return textFrame.frameFormat.getDefaultStyle(); }

    final com.belvovio.signature.internal.ppt.records.TextMasterStyleLevel getOwnFormat() { return ownFormat; }
    final void setOwnFormat(com.belvovio.signature.internal.ppt.records.TextMasterStyleLevel value) { ownFormat = value; }

    final com.belvovio.signature.internal.ppt.records.TextMasterStyleLevel getInheritedFormat() { return inheritedFormat; }
    final void setInheritedFormat(com.belvovio.signature.internal.ppt.records.TextMasterStyleLevel value) { inheritedFormat = value; }

    final com.belvovio.signature.internal.ppt.records.TextMasterStyleLevel getFallbackFormat() { return fallbackFormat; }
    final void setFallbackFormat(com.belvovio.signature.internal.ppt.records.TextMasterStyleLevel value) { fallbackFormat = value; }

    final boolean isBulletPending() { return bulletPending; }
    final void setBulletPending(boolean value) { bulletPending = value; }

    final boolean isInheritsStyle() { return inheritsStyle; }
}
