/*
 * Paragraph formatting built on the lazy PVIObject scheme: each simple property goes through a
 * property descriptor, so reads yield defaults and writes materialize a ParagraphFormatImpl only
 * when a value departs from its default. onPrepare creates the bullet, portion, tab, indent and
 * extras subobjects that are handed to the implementation object when it is created. Copying,
 * comparing and applying materialize this object first, and while empty the version follows the
 * enclosing table. Effective values are cached and refreshed on request.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.functional.Func2;
import com.belvovio.signature.internal.slides.internal.util2.Holder;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.slides.ms.System.MulticastDelegate2;

import java.util.Iterator;

public class ParagraphFormat extends PVIObject implements IChartParagraphFormat, IParagraphFormat {
    private ParagraphFormatBase baseFormat;
    /**
     * Its initializer runs during field setup, so baseFormat is non-null from construction onward.
     */
    final Holder<ParagraphFormatBase> baseHolder = new Holder<ParagraphFormatBase>() {
        {
            ParagraphFormat.this.baseFormat = new ParagraphFormatBase() {
            };
        }
    };
    /**
     * Shared factory handed to getOrCreate to build empty effective data for a given format.
     */
    final static Func2<ParagraphFormat, EffectiveParagraphFormat, EffectiveParagraphFormat> effectiveDataFactory =
        new Func2<ParagraphFormat, EffectiveParagraphFormat, EffectiveParagraphFormat>() {
            @Override
            public String getDelegateId() {
                return "Aspose.Slides.ParagraphFormatEffectiveData.CreateEmpty(Aspose.Slides.ParagraphFormat,Aspose.Slides.ParagraphFormatEffectiveData)";
            }

            @Override
            public EffectiveParagraphFormat invoke(ParagraphFormat instance, EffectiveParagraphFormat data) {
                return EffectiveParagraphFormat.create(instance, data);
            }
        };
    /**
     * Set once the cell lookup has run, so a null result is cached too, unlike the ancestor caches
     * in PVIObject.
     */
    private boolean cellResolved;
    private Cell cell;
    private BulletFormat bulletFormat;
    private PortionFormat portionFormat;
    private TabCollection tabCollection;
    private ParagraphFormatWrapper indentFormat;
    private RootStyleInfo textExtras;
    private EffectiveParagraphFormat effectiveData;

    ParagraphFormat(IParentElement parent) {
        super(parent);
    }

    public ParagraphFormat() {
        super(null);
    }

    ParagraphFormat(IParagraphFormat format, IParentElement parent) {
        super(parent);
        // Must precede setValue: onPrepare creates the subobjects passed to ParagraphFormatImpl,
        // which would otherwise receive nulls.
        super.ensurePrepared();
        super.setValue(new ParagraphFormatImpl(format, parent, bulletFormat, portionFormat, tabCollection, indentFormat,
            textExtras));
    }

    @Override
    void onPrepare() {
        bulletFormat = new BulletFormat(this);
        portionFormat = new PortionFormat(this);
        tabCollection = new TabCollection(this);
        indentFormat = new ParagraphFormatWrapper(this);
        textExtras = new RootStyleInfo(this);
    }

    /**
     * Called from ensureInitialized after ensurePrepared, so the subobjects passed here already
     * exist.
     */
    Object createRealObject() {
        return new ParagraphFormatImpl(getParent_Immediate(), bulletFormat, portionFormat, tabCollection, indentFormat,
            textExtras);
    }

    private ParagraphFormatImpl getFormatData() {
        return (ParagraphFormatImpl) getValue();
    }

    public final IBulletFormat getBullet() {
        return getBulletFormatInternal();
    }

    public final short getDepth() {
        return getProperty(ParagraphPropertyDescriptors.depth);
    }

    public final void setDepth(short value) {
        setProperty(ParagraphPropertyDescriptors.depth, value);
    }

    public final int getAlignment() {
        return getProperty(ParagraphPropertyDescriptors.alignment);
    }

    public final void setAlignment(int value) {
        setProperty(ParagraphPropertyDescriptors.alignment, value);
    }

    public final float getSpaceWithin() {
        return getProperty(ParagraphPropertyDescriptors.spaceWithin);
    }

    public final void setSpaceWithin(float value) {
        setProperty(ParagraphPropertyDescriptors.spaceWithin, value);
    }

    public final float getSpaceBefore() {
        return getProperty(ParagraphPropertyDescriptors.spaceBefore);
    }

    public final void setSpaceBefore(float value) {
        setProperty(ParagraphPropertyDescriptors.spaceBefore, value);
    }

    public final float getSpaceAfter() {
        return getProperty(ParagraphPropertyDescriptors.spaceAfter);
    }

    public final void setSpaceAfter(float value) {
        setProperty(ParagraphPropertyDescriptors.spaceAfter, value);
    }

    public final byte getEastAsianLineBreak() {
        return getProperty(ParagraphPropertyDescriptors.eastAsianLineBreak);
    }

    public final void setEastAsianLineBreak(byte value) {
        setProperty(ParagraphPropertyDescriptors.eastAsianLineBreak, value);
    }

    public final byte getRightToLeft() {
        return getProperty(ParagraphPropertyDescriptors.rightToLeft);
    }

    public final void setRightToLeft(byte value) {
        setProperty(ParagraphPropertyDescriptors.rightToLeft, value);
    }

    public final byte getLatinLineBreak() {
        return getProperty(ParagraphPropertyDescriptors.latinLineBreak);
    }

    public final void setLatinLineBreak(byte value) {
        setProperty(ParagraphPropertyDescriptors.latinLineBreak, value);
    }

    public final byte getHangingPunctuation() {
        return getProperty(ParagraphPropertyDescriptors.hangingPunctuation);
    }

    public final void setHangingPunctuation(byte value) {
        setProperty(ParagraphPropertyDescriptors.hangingPunctuation, value);
    }

    public final float getMarginLeft() {
        return getProperty(ParagraphPropertyDescriptors.marginLeft);
    }

    public final void setMarginLeft(float value) {
        setProperty(ParagraphPropertyDescriptors.marginLeft, value);
    }

    public final float getMarginRight() {
        return getProperty(ParagraphPropertyDescriptors.marginRight);
    }

    public final void setMarginRight(float value) {
        setProperty(ParagraphPropertyDescriptors.marginRight, value);
    }

    public final float getIndent() {
        return getProperty(ParagraphPropertyDescriptors.indent);
    }

    public final void setIndent(float value) {
        setProperty(ParagraphPropertyDescriptors.indent, value);
    }

    public final float getDefaultTabSize() {
        return getProperty(ParagraphPropertyDescriptors.defaultTabSize);
    }

    public final void setDefaultTabSize(float value) {
        setProperty(ParagraphPropertyDescriptors.defaultTabSize, value);
    }

    /**
     * Tabs and the default portion format need only preparation, not materialization.
     */
    public final ITabCollection getTabs() {
        ensurePrepared();
        return tabCollection;
    }

    public final int getFontAlignment() {
        return getProperty(ParagraphPropertyDescriptors.fontAlignment);
    }

    public final void setFontAlignment(int value) {
        setProperty(ParagraphPropertyDescriptors.fontAlignment, value);
    }

    public final IPortionFormat getDefaultPortionFormat() {
        ensurePrepared();
        return portionFormat;
    }

    public final IParagraphFormatEffectiveData getEffective() {
        return getEffectiveData();
    }

    final BulletFormat getBulletFormatInternal() {
        ensurePrepared();
        return bulletFormat;
    }

    final PortionFormat getPortionFormatInternal() {
        ensurePrepared();
        return portionFormat;
    }

    /**
     * Unlike getTabs, this materializes the format and returns the implementation's tabs.
     */
    final TabCollection getTabCollectionInternal() {
        ensureInitialized();
        return getFormatData().getTabsInternal();
    }

    /**
     * Returns -1 when nothing is materialized.
     */
    final short getLevel() {
        if (hasValue()) {
            return getFormatData().getDepthField();
        } else {
            return -1;
        }
    }

    final void setLevel(short value) {
        // With -1 as the old value, setLevel(-1) on an empty format does nothing, while
        // setLevel(2) materializes it before storing the depth.
        updateIfChanged(-1, value);
        if (hasValue()) {
            getFormatData().setDepthField(value);
        }
    }

    final boolean isIndentSet() {
        if (hasValue()) {
            return getFormatData().isBooleanFlagSet();
        } else {
            return false;
        }
    }

    final ParagraphFormatWrapper getIndentFormat() {
        ensurePrepared();
        return indentFormat;
    }

    final RootStyleInfo getTextExtras() {
        ensurePrepared();
        return textExtras;
    }

    /**
     * Skips work only when both this format and a PVIObject source are empty; any other source, or
     * a materialized side, forces materialization and a full copy.
     */
    final void assign(IParagraphFormat format) {
        if (hasValue() || !(TypeHelper.isInstance(format, PVIObject.class)) ||
            TypeHelper.cast(format, PVIObject.class).hasValue()) {
            ensureInitialized();
            getFormatData().copyFrom(format);
        }
    }

    /**
     * Same guard as assign, but the data goes to mergeFrom instead of copyFrom.
     */
    final void assignIfSet(IParagraphFormat format) {
        if (hasValue() || !(TypeHelper.isInstance(format, PVIObject.class)) ||
            TypeHelper.cast(format, PVIObject.class).hasValue()) {
            ensureInitialized();
            getFormatData().mergeFrom(format);
        }
    }

    final void setEffectiveData(EffectiveParagraphFormat value) {
        ensureInitialized();
        getFormatData().copyFromState(value);
    }

    /**
     * format is cast to PVIObject, so it must be one; two empty formats are equal without
     * materializing, otherwise this side is materialized before comparing.
     */
    final boolean isEqualTo(IParagraphFormat format) {
        if (!hasValue() && !(((PVIObject) format).hasValue())) {
            return true;
        } else {
            ensureInitialized();
            return getFormatData().matchesFormat(format);
        }
    }

    /**
     * An empty format counts as default without being materialized.
     */
    final boolean isDefault() {
        if (!hasValue()) {
            return true;
        } else {
            ensureInitialized();
            return getFormatData().isDefault();
        }
    }

    final void applyFormat(IParagraphFormat destinationFormat) {
        ensureInitialized();
        getFormatData().applyTo(destinationFormat);
    }

    final void applyTabs(IParagraphFormat destinationFormat) {
        ensureInitialized();
        getFormatData().fillFrom(destinationFormat);
    }

    public long getVersion() {
        if (!hasValue()) {
            // Empty formats report 1 plus the enclosing table's version, wrapped to 32 bits: no
            // cell gives 1, a table version of 5 gives 6.
            return (1 + ((getCell() != null ? getCell().getRow().getTable().getVersion() : 0) & 0xffffffffL)) &
                0xffffffffL;
        } else {
            return getFormatData().getVersion();
        }
    }

    final int getTabCount() {
        if (hasValue()) {
            return getFormatData().getTabs().size();
        } else {
            return 0;
        }
    }

    /**
     * The new format wraps value with this as parent, then this format's data is applied onto it.
     */
    final ParagraphFormat deepCopy(IParagraphFormat value) {
        ParagraphFormat format = new ParagraphFormat(value, this);
        applyFormat(format);
        return format;
    }

    final Cell getCell() {
        // The ancestor search runs once; later calls return the cached cell without searching
        // again.
        if (!cellResolved) {
            final Cell[] component = {
                cell};
            ComponentFactory.findAncestor(Cell.class, getParent_Immediate(), component);
            cell = component[0];
            cellResolved = true;
        }

        return cell;
    }

    /**
     * Multiplies lengths by value, and each setter may materialize the format if the result
     * departs from its default; for value 0.5 a left margin of 20 becomes 10 and a space before of
     * -12 becomes -6.
     */
    final void scale(float value) {
        getPortionFormatInternal().scale(value);
        setMarginLeft(getMarginLeft() * value);
        setMarginRight(getMarginRight() * value);
        setIndent(getIndent() * value);
        // Only negative spacing is scaled; zero or positive values stay unchanged.
        if (getSpaceBefore() < 0) {
            setSpaceBefore(getSpaceBefore() * value);
        }

        if (getSpaceAfter() < 0) {
            setSpaceAfter(getSpaceAfter() * value);
        }

        setDefaultTabSize(getDefaultTabSize() * value);
        Iterator iterator = getTabs().iterator();
        try {
            while (iterator.hasNext()) {
                ITab tab = (ITab) iterator.next();
                tab.setPosition(tab.getPosition() * value);
            }
        } finally {
            // Disposes the iterator when it supports IDisposable, even if a tab update throws.
            if (TypeHelper.is(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }

    /**
     * Built with no parent, then filled by assign, so an empty source yields an empty copy.
     */
    final ParagraphFormat cloneFormat() {
        ParagraphFormat format = new ParagraphFormat();
        format.assign(this);
        return format;
    }

    /**
     * Keeps only the depth: discarding the real object also clears prepared, so setLevel rebuilds
     * subobjects and a fresh implementation when the level is not -1.
     */
    final void resetLevel() {
        if (!hasValue()) {
            return;
        }

        short level = getLevel();
        super.setValue(null);
        setLevel(level);
    }

    /**
     * getOrCreate reads and may replace the cached data through the one-element array; the cached
     * instance is refreshed before returning.
     */
    final EffectiveParagraphFormat getEffectiveData() {
        final EffectiveParagraphFormat[] data = {
            effectiveData};
        EffectiveParagraphFormat returnData =
            EffectiveParagraphFormat.getOrCreate(EffectiveParagraphFormat.class, data, this, effectiveDataFactory);
        effectiveData = data[0];
        if (effectiveData != null) {
            effectiveData.update(EffectiveParagraphFormat.class);
        }

        return returnData;
    }

    /**
     * Lets the next getEffectiveData call start without cached data.
     */
    final void clearEffectiveData() {
        effectiveData = null;
    }

    static abstract class ParagraphFormatBase extends MulticastDelegate2 {
    }
}
