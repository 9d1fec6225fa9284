/*
 * Holds a paragraph's bullet settings and creates its backing state only when needed. While
 * hasValue() is false each getter returns a sentinel, and each setter first calls updateIfChanged
 * with that same sentinel and then writes through to the BulletFormatImpl state once one exists.
 * The picture, numbering and symbol sub-objects are built in onPrepare and handed to the state in
 * createRealObject, and effective data is resolved through a shared factory and cached. The copy
 * and compare helpers do nothing when neither side has state, and getVersion falls back to the
 * first portion's version when this object has none.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.functional.Func2;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;

public class BulletFormat extends PVIObject implements IBulletFormat {

    /**
     * Shared factory that resolveEffective passes to getOrCreate; invoke hands both of its
     * arguments to EffectiveBulletFormat.createBullet.
     */
    final static Func2<BulletFormat, EffectiveBulletFormat, EffectiveBulletFormat> effectiveFactory = new Func2<BulletFormat, EffectiveBulletFormat, EffectiveBulletFormat>() {
        @Override
        public String getDelegateId() {
            return "Aspose.Slides.BulletFormatEffectiveData.CreateEmpty(Aspose.Slides.BulletFormat,Aspose.Slides.BulletFormatEffectiveData)";
        }

        @Override
        public EffectiveBulletFormat invoke(BulletFormat arg1, EffectiveBulletFormat arg2) {
            return EffectiveBulletFormat.createBullet(arg1, arg2);
        }
    };

    /**
     * Set once getFirstPortion has searched for the enclosing paragraph; portion and paragraph
     * cache the result of that search.
     */
    private boolean portionResolved;
    private Portion portion;
    private Paragraph paragraph;

    /**
     * Created together with this object and passed into BulletFormatImpl, so the state and
     * getColor share one instance.
     */
    private final ColorFormat color = new ColorFormat(this);

    private Picture picture;
    private BulletStyleHolder numbering;
    private BulletCharFormat symbolFormat;

    private EffectiveBulletFormat effective;

    BulletFormat(IParentElement parent) {
        super(parent);
    }

    /**
     * createRealObject passes picture, numbering and symbolFormat to BulletFormatImpl, so they are
     * still null there unless this method has run first.
     */
    @Override
    void onPrepare() {
        color.detach();
        picture = new Picture(this);
        numbering = new BulletStyleHolder(this);
        symbolFormat = new BulletCharFormat(this);
    }

    @Override
    Object createRealObject() {
        return new BulletFormatImpl(getParent_Immediate(), color, picture, numbering, symbolFormat);
    }

    /**
     * The cast is only valid once state exists; every caller here either checks hasValue() or
     * calls ensureInitialized() first.
     */
    final BulletFormatImpl getState() {
        return (BulletFormatImpl)getValue();
    }

    @Override
    public final byte getType() {
        {
            if (hasValue()) {
                return getState().getType();
            }

            // NotDefined stands for a format that has no state of its own.
            return BulletType.NotDefined;
        }
    }

    @Override
    public final void setType(byte value) {
        {
            // The cast makes the sentinel a byte, the same type as value.
            updateIfChanged((byte)BulletType.NotDefined, value);

            if (hasValue()) {
                getState().setType(value);
            }
        }
    }

    @Override
    public final char getChar() {
        {
            if (hasValue()) {
                return getState().getChar();
            }

            return '\uFFFF';
        }
    }

    @Override
    public final void setChar(char value) {
        {
            updateIfChanged('\uFFFF', value);

            if (hasValue()) {
                getState().setChar(value);
            }

            // Keeps the bullet text in step with the character: setChar('A') also stores "A" as
            // the text.
            setCharText(StringHelper.newString(new char[]{value}));
        }
    }

    final String getCharText() {
        {
            if (hasValue()) {
                return getState().getBulletText();
            }

            return StringHelper.Empty;
        }
    }

    final void setCharText(String value) {
        {
            updateIfChanged(StringHelper.Empty, value);

            if (hasValue()) {
                getState().setBulletText(value);
            }
        }
    }

    @Override
    public final IFontData getFont() {
        {
            if (hasValue()) {
                return getState().getFont();
            }

            return null;
        }
    }

    @Override
    public final void setFont(IFontData value) {
        {
            updateIfChanged((Object) null, (Object) value);

            if (hasValue()) {
                getState().setFont(value);
            }
        }
    }

    @Override
    public final float getHeight() {
        {
            if (hasValue()) {
                return getState().getHeight();
            }

            // NaN means no height is set. Because NaN never equals itself, callers must test for
            // it with Float.isNaN.
            return Float.NaN;
        }
    }

    @Override
    public final void setHeight(float value) {
        {
            updateIfChanged(Float.NaN, value);

            if (hasValue()) {
                getState().setHeight(value);
            }
        }
    }

    @Override
    public final IColorFormat getColor() {
        // Returned whether or not state exists, because the field is created along with the
        // object.
        return color;
    }

    @Override
    public final short getNumberedBulletStartWith() {
        {
            if (hasValue())
                return getState().getNumberedBulletStartWith();

            // -1 is the unset value for the start number, and the setter passes the same -1 to
            // updateIfChanged.
            return -1;
        }
    }

    @Override
    public final void setNumberedBulletStartWith(short value) {
        {
            updateIfChanged((int) -1, (short) value);

            if (hasValue()) {
                getState().setNumberedBulletStartWith(value);
            }
        }
    }

    @Override
    public final byte getNumberedBulletStyle() {
        {
            if (hasValue()) {
                return getState().getNumberedBulletStyle();
            }

            return -1;
        }
    }

    @Override
    public final void setNumberedBulletStyle(byte value) {
        {
            updateIfChanged((byte) -1, value);

            if (hasValue()) {
                getState().setNumberedBulletStyle(value);
            }
        }
    }

    @Override
    public final byte isBulletHardColor() {
        {
            if (hasValue()) {
                return getState().isBulletHardColor();
            }

            // The hard-color and hard-font flags are bytes, with -1 meaning unset, rather than
            // booleans.
            return -1;
        }
    }

    @Override
    public final void setBulletHardColor(byte value) {
        {
            updateIfChanged((byte) -1, value);

            if (hasValue()) {
                getState().setBulletHardColor(value);
            }
        }
    }

    @Override
    public final byte isBulletHardFont() {
        {
            if (hasValue()) {
                return getState().isBulletHardFont();
            }

            return -1;
        }
    }

    @Override
    public final void setBulletHardFont(byte value) {
        {
            updateIfChanged((byte) -1, value);

            if (hasValue()) {
                getState().setBulletHardFont(value);
            }
        }
    }

    @Override
    public final ISlidesPicture getPicture() {
        // ensurePrepared runs before the field is read; getNumbering, getSymbolFormat and
        // getPictureRaw follow the same order.
        ensurePrepared();
        return picture;
    }

    @Override
    public final void applyDefaultParagraphIndentsShifts() {
        {
            // Unlike the setters, this forces state to exist before applying the indent shifts.
            ensureInitialized();

            getState().applyDefaultParagraphIndentsShifts();
        }
    }

    @Override
    public final IBulletFormatEffectiveData getEffective() {
        {
            return resolveEffective();
        }
    }

    /**
     * Passes the cache as a one-element array so getOrCreate can replace it, stores the possibly
     * new instance back, and asks it to update before returning the result.
     */
    final EffectiveBulletFormat resolveEffective() {
        EffectiveBulletFormat[] _effective = {effective};
        EffectiveBulletFormat result = EffectiveBulletFormat.getOrCreate(EffectiveBulletFormat.class, _effective, this, effectiveFactory);

        effective = _effective[0];

        if (effective != null) {
            effective.update(EffectiveBulletFormat.class);
        }

        return result;
    }

    final BulletStyleHolder getNumbering() {
        ensurePrepared();

        return numbering;
    }

    final BulletCharFormat getSymbolFormat() {
        ensurePrepared();

        return symbolFormat;
    }

    final Picture getPictureRaw() {
        ensurePrepared();

        return picture;
    }

    final boolean isNumbered() {
        {
            if (hasValue()) {
                return getState().isNumbered();
            }

            return false;
        }
    }

    final boolean isPictured() {
        {
            if (hasValue()) {
                return getState().hasText();
            }

            return false;
        }
    }

    /**
     * setFrom, copyFrom, mergeFrom and inheritFrom share this guard. When neither side has state
     * nothing happens; otherwise this object gets state and delegates to replaceWith, mergeWith,
     * applyTo or fillDefaultsFrom respectively. The source is cast to PVIObject only when this
     * side has no state.
     */
    final void setFrom(IBulletFormat srcBulletFormat) {
        {
            if (!hasValue() && !((PVIObject) srcBulletFormat).hasValue()) {
                return;
            }

            ensureInitialized();

            getState().replaceWith(srcBulletFormat);
        }
    }

    final void copyFrom(IBulletFormat srcBulletFormat) {
        {
            if (!hasValue() && !((PVIObject) srcBulletFormat).hasValue()) {
                return;
            }

            ensureInitialized();

            getState().mergeWith(srcBulletFormat);
        }
    }

    /**
     * State is created first so that the legacy effective data has somewhere to be copied.
     */
    final  void setEffective(EffectiveBulletFormat data) {
        ensureInitialized();

        getState().copyFromLegacy(data);
    }

    /**
     * Two formats without state count as equal; otherwise the comparison gives this object state
     * before delegating to isSameAs.
     */
    final boolean isEqualTo(IBulletFormat bulletFormat) {
        {
            if (!hasValue() && !((PVIObject) bulletFormat).hasValue()) {
                return true;
            }

            ensureInitialized();

            return getState().isSameAs(bulletFormat);
        }
    }

    final void mergeFrom(IBulletFormat srcBulletFormat) {
        {
            if (!hasValue() && !((PVIObject) srcBulletFormat).hasValue()) {
                return;
            }

            ensureInitialized();

            getState().applyTo(srcBulletFormat);
        }
    }

    final void inheritFrom(IBulletFormat srcBulletFormat) {
        {
            if (!hasValue() && !((PVIObject) srcBulletFormat).hasValue()) {
                return;
            }

            ensureInitialized();

            getState().fillDefaultsFrom(srcBulletFormat);
        }
    }

    @Override
    public long getVersion() {
        {
            if (!hasValue()) {
                // Without state, the version is one more than the first portion's version, kept to
                // 32 unsigned bits: 5 gives 6, no portion gives 1, and 0xFFFFFFFF wraps to 0.
                return 1 + (((getFirstPortion() != null) ? getFirstPortion().getState().getVersion() : 0L) & 0xFFFFFFFFL) & 0xFFFFFFFFL;
            }

            return getState().getVersion();
        }
    }

    final Portion getFirstPortion() {
        // Searches again on the first call, or when the cached portion's paragraph is gone or
        // differs from the cached paragraph.
        if ((!portionResolved) || ((portion != null) && ((portion.getParagraph() == null) || (!portion.getParagraph().equals(paragraph))))) {
            Paragraph[] _paragraph = {paragraph};

            // A paragraph counts only if one is found among the ancestors and it holds at least
            // one portion.
            boolean haveParagraph = ComponentFactory.findAncestor(Paragraph.class, getParent_Immediate(), _paragraph)
                    && (_paragraph[0].getPortions().getCount() > 0);

            paragraph = _paragraph[0];

            if (haveParagraph) {
                portion = (Portion)paragraph.getPortions().get_Item(0);
            }

            // Set even when nothing was found. If portion is still null, later calls return null
            // without searching again.
            portionResolved = true;
        }

        return portion;
    }
}
