/*
 * Abstract base for signing options: it holds the settings every signature kind shares (target
 * pages, appearance, extensions, z-order, hash algorithm, alignment, settings) and leaves
 * createSignature to subclasses. A caller turns the page settings into a page list or queue, calls
 * addSignature to build and collect signatures, then reads their numbered meta infos. Subclasses
 * may also supply a renderer through createAppearanceRenderer, whose output getRenderedStream
 * caches until release. Spreadsheet row and column are not fields but a SpreadsheetPosition kept
 * in the extensions list, created on first access.
 */
package com.belvovio.signature.options.sign;

import com.belvovio.signature.SignatureSettings;
import com.belvovio.signature.handlers.SignTask;
import com.belvovio.signature.domain.Border;
import com.belvovio.signature.domain.rendering.BaseSignatureRenderer;
import com.belvovio.signature.domain.rendering.PageSelector;
import com.belvovio.signature.domain.BorderDefaults;
import com.belvovio.signature.domain.extensions.signoptions.SignatureExtension;
import com.belvovio.signature.domain.extensions.signoptions.SpreadsheetPosition;
import com.belvovio.signature.domain.PositionLayout;
import com.belvovio.signature.domain.interfaces.IRotation;
import com.belvovio.signature.domain.signatures.BaseSignature;
import com.belvovio.signature.domain.signatures.metainfo.SignatureMetaInfo;
import com.belvovio.signature.exception.ExceptionHelper;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.Queue;
import com.belvovio.signature.internal.c.a.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.ms.System.ObjectExtensions;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.options.PagesSetup;
import com.belvovio.signature.options.appearances.SignatureAppearance;
import com.belvovio.signature.utils.common.Public;

import java.io.InputStream;
import java.util.Iterator;
import java.util.List;

public abstract class SignOptions
{
    private int pageNumber;
    private boolean allPages;
    private SignatureAppearance appearance;
    private List<SignatureExtension> extensions;
    private PagesSetup pagesSetup;
    private int signatureType;
    private int documentType;
    private int zOrder;
    private int hashAlgorithm = 0;
    private boolean interactive;
	private boolean fixed;
    private int alignment;
    private PositionLayout signatureContext;
    private SignatureSettings settings;
    /**
     * Lazily created by getDocumentOptions; null until first requested.
     */
    BorderDefaults documentOptions = null;

    @Public
    public int getPageNumber()
    {
        return pageNumber;
    }

    @Public
    public void setPageNumber(int value)
    {
        pageNumber = value;
    }
 
    @Public
    public boolean getAllPages()
    {
        return allPages;
    }

    @Public
    public void setAllPages(boolean value)
    {
        allPages = value;
    }

    @Public
    public final SignatureAppearance getAppearance()
    {
        return appearance;
    }

    /**
     * Besides storing the value, this calls the overridable createAppearanceRenderer and discards
     * what it returns.
     */
    @Public
    public final void setAppearance(SignatureAppearance value)
    {
        appearance = value;
		createAppearanceRenderer();
    }

    @Public
    public final List<SignatureExtension> getExtensions()
    {
        return extensions;
    }

    @Public
    public void setExtensions(List<SignatureExtension> value)
    {
        extensions = value;
    }

    @Public
    public PagesSetup getPagesSetup()
    {
        return pagesSetup;
    }

    @Public
    public void setPagesSetup(PagesSetup value)
    {
        pagesSetup = value;
    }

    @Public
    public final int getSignatureType()
    {
        return signatureType;
    }

    /**
     * Package-private, so only this package's subclasses fix which signature kind an option set
     * produces.
     */
    final void setSignatureType(int value)
    {
        signatureType = value;
    }

    @Public
    public final int getDocumentType()
    {
        return documentType;
    }

    @Public
    public final void setDocumentType(int value)
    {
        documentType = value;
    }

    @Public
    public final int getZOrder()
    {
        return zOrder;
    }

    @Public
    public final void setZOrder(int value)
    {
        zOrder = value;
    }

    @Public
    public final int getHashAlgorithm()
    {
        return hashAlgorithm;
    }

    @Public
    public final void setHashAlgorithm(int value)
    {
        hashAlgorithm = value;
    }

    /**
     * Defaults: page 1, no appearance, an empty PagesSetup and extension list, not embedded,
     * z-order 0, hash algorithm 0. Because setAppearance runs here, a subclass's
     * createAppearanceRenderer override executes before that subclass's own field initializers and
     * constructor body.
     */
    @Public
    SignOptions(int signatureType)
    {
        setPageNumber(1);
        setAppearance(null);
        setPagesSetup(new PagesSetup());
        setEmbedded(false);
        setExtensions(new com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List<SignatureExtension>());
        setSignatureType(signatureType);
        setZOrder(0);
        setHashAlgorithm(0);
    }

    public final boolean isInteractive()
    {
        return interactive;
    }

    public final void setInteractive(boolean value)
    {
        interactive = value;
    }
	
	public final boolean isFixed()
    {
        return fixed;
    }

    public final void setFixed(boolean value)
    {
        fixed = value;
    }

    public final int getAlignment()
    {
        return alignment;
    }

    public final void setAlignment(int value)
    {
        alignment = value;
    }

    private PositionLayout getSignatureContext()
    {
        return signatureContext;
    }

    private void setSignatureContext(PositionLayout value)
    {
        signatureContext = value;
    }

    /**
     * Builds the PositionLayout once, bound to this instance, and reuses it; release clears it so
     * the next call builds a fresh one.
     */
    public final PositionLayout getOrCreateSignatureContext()
    {
        if (getSignatureContext() == null)
        {
            setSignatureContext(new PositionLayout(this));
        }
        return getSignatureContext();
    }

    public final SignatureSettings getSettings()
    {
        return settings;
    }

    public final void setSettings(SignatureSettings value)
    {
        settings = value;
    }

    /**
     * Drops the layout, disposes the cached rendered stream and releases each extension, but keeps
     * the extension list itself, so a later getRenderedStream renders again.
     */
    public void release()
    {
        setSignatureContext(null);
        if (imageStream != null)
        {
            imageStream.dispose();
            imageStream = null;
        }
		if (getExtensions() != null)
		{
			Iterator iterator = getExtensions().iterator();
			while (iterator.hasNext())
			{
				SignatureExtension objExtension = (SignatureExtension)iterator.next();
				objExtension.release();
			}
		}
    }

    /**
     * Delegates to ExceptionHelper; callers pass a message key plus format arguments.
     */
    final void throwError(String message, String... args) throws Exception
    {
        ExceptionHelper.throwException(message, args);
    }

    /**
     * Base options accept anything; subclasses override to reject incomplete settings.
     */
    public void validate() throws Exception
    {

    }

    /**
     * Delegates to PageSelector with the all-pages flag, the PagesSetup, the single page number
     * and the document's page count.
     */
    public com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List<Integer> getPageNumbers(int pageCount)
    {
        return PageSelector.collectPages(getAllPages(), getPagesSetup(), getPageNumber(), pageCount);
    }

    /**
     * Returns an empty queue when no pages are selected, never null; otherwise the queue follows
     * the list's order.
     */
    public final Queue<Integer> getPageQueue(int pageCount)
    {
        Queue<Integer> result = new Queue();
        com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List<Integer> pageNumbers = getPageNumbers(pageCount);
        if (pageNumbers != null && pageNumbers.size() > 0)
        {
            result = new Queue(pageNumbers);
        }
        return result;
    }

    public BorderDefaults getDocumentOptions()
    {
		if (documentOptions == null)
		{
			documentOptions = new BorderDefaults();
		}
        return documentOptions;
    }

    /**
     * 72 points per inch divided by 25.4 mm per inch gives about 2.8346 points per millimetre.
     */
    public final double getPointsPerMm()
    {
        return 2.834645748f;
    }

    <T> boolean isReferenceType(T item)
    {
        // True for a non-null object whose type is not a value type.
        boolean result = ((Object)item) != null && !Operators.typeOf(((Object)item).getClass()).isValueType();
        if (result == false)
        {
            // Null also counts as a reference type, so this returns false only for a non-null
            // value type.
            if (((Object)item) == null)
            {
                result = true;
            }
        }
        return result;
    }

    // Takes documentValue only when it is a value type that differs from defaultValue.
    public final <T> T selectValue(T clientValue, T documentValue, T defaultValue)
    {
        // With documentValue 5 and defaultValue 0 the result is 5; with documentValue 0, or null,
        // clientValue is returned.
        Object result = clientValue;
        if (!isReferenceType(documentValue) && !ObjectExtensions.equals(documentValue, defaultValue))
        {
            result = documentValue;
        }
        return (T) result;
    }

    /**
     * Note the argument order: the false value comes first, so choose(true, a, b) returns b.
     */
    public final <T> T choose(boolean check, T falseValue, T trueValue)
    {
        return ((check) ? (trueValue) : (falseValue));
    }

    public final boolean isEmbedded()
    {
        return embedded;
    }

    final void setEmbedded(boolean value)
    {
        embedded = value;
    }

    public void applySettings(SignatureSettings sigSettings)
    {
        setSettings(sigSettings);
    }

    /**
     * Zero unless the concrete options class implements IRotation, in which case its rotation
     * angle is used.
     */
    public final int getRotation()
    {
        int rotation = 0;
        IRotation rotOptions = Operators.as(this, IRotation.class);
        if (rotOptions != null)
        {
            rotation = rotOptions.getRotationAngle();
        }
        return rotation;
    }

    @Override
    @Public
    public String toString()
    {
        return StringExtensions.format("Page-{0}", Integer.valueOf(getPageNumber()));
    }

    Border getBorder()
    {
        return null;
    }

    /**
     * Returns the first SpreadsheetPosition among the extensions, or null when there is none or
     * the list is empty.
     */
    public final SpreadsheetPosition getSpreadsheetPosition()
    {
        SpreadsheetPosition result = null;
        if (getExtensions() != null && getExtensions().size() > 0)
        {
            Iterator iterator = getExtensions().iterator();
		
            try
            {
                while (iterator.hasNext())
                {
                    SignatureExtension entry = (SignatureExtension)iterator.next();
                    result = Operators.as(entry, SpreadsheetPosition.class);
                    if (result != null)
                    {
                        break;
                    }
                }
            }
            finally
            {
                // The iterator is disposed only if it implements IDisposable.
                if (Operators.is(iterator, IDisposable.class))
                {
                    ((IDisposable)iterator).dispose();
                }
            }
        }
        return result;
    }

    /**
     * Reading has a side effect: when no position exists, a (0, 0) one is appended to the
     * extensions, which must not be null here.
     */
    public int getRow()
    {
        SpreadsheetPosition result = getSpreadsheetPosition();
        if (!(result != null))
        {
            result = new SpreadsheetPosition(0, 0);
            getExtensions().add(result);
        }
        return result.getRow();
    }


    public final void setRow(int value)
    {
        SpreadsheetPosition result = getSpreadsheetPosition();
        if (!(result != null))
        {
            // The new position already carries the row, and the setRow below writes the same value
            // again.
            result = new SpreadsheetPosition(value, 0);
            getExtensions().add(result);
        }
        result.setRow(value);
    }

    public final int getColumnNumber()
    {
        SpreadsheetPosition result = getSpreadsheetPosition();
        if (!(result != null))
        {
            result = new SpreadsheetPosition(0, 0);
            getExtensions().add(result);
        }
        return result.getColumn();
    }

    /**
     * Like setRow, this appends a position when none exists, with row 0 and the given column.
     */
    public final void setColumnNumber(int value)
    {
        SpreadsheetPosition result = getSpreadsheetPosition();
        if (!(result != null))
        {
            result = new SpreadsheetPosition(0, value);
            getExtensions().add(result);
        }
        result.setColumn(value);
    }

    public abstract BaseSignature createSignature() throws Exception;

    public final com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List<BaseSignature> getCreatedSignatures()
    {
        return signatures;
    }

    public final void setCreatedSignatures(com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List<BaseSignature> value)
    {
        signatures = value;
    }

    /**
     * Ensures the created-signature list exists, then asks createSignature; if that yields null,
     * the first argument is used when it is a BaseSignature. Only a non-null result is stored, and
     * it, possibly null, is returned.
     */
    public BaseSignature addSignature(Object... value) throws Exception
    {
        com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List<BaseSignature> signs = getCreatedSignatures();
        if (!(signs != null))
        {
            signs = new com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List<BaseSignature>();
        }
        setCreatedSignatures(signs);
        BaseSignature sign = createSignature();
        if (!(sign != null) && value != null && value.length > 0)
        {
            sign = Operators.as(value[0], BaseSignature.class);
        }
        if (sign != null)
        {
            getCreatedSignatures().addItem(sign);
        }
        return sign;
    }

    /**
     * Returns null, not an empty list, when no signatures were created. Numbers start at 1 and
     * count only signatures whose toMetaInfo is non-null, so with three signatures where the
     * second yields null, the others get numbers 1 and 2.
     */
    public com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List<SignatureMetaInfo> getSignatureMetaInfos(SignTask signatureType) throws Exception
    {
        com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List<SignatureMetaInfo> result = null;
        if (getCreatedSignatures() != null && getCreatedSignatures().size() > 0)
        {
            result = new com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List<SignatureMetaInfo>();
            Iterator iterator = getCreatedSignatures().iterator();
            try
            {
                while (iterator.hasNext())
                {
                    BaseSignature entry = (BaseSignature)iterator.next();
                    SignatureMetaInfo info = entry.toMetaInfo();
                    if (info != null)
                    {
                        info.setNumber(result.size() + 1);
                        result.addItem(info);
                    }
                }
            }
            finally
            {
                if (Operators.is(iterator, IDisposable.class))
                {
                    ((IDisposable)iterator).dispose();
                }
            }
        }
        return result;
    }

    public InputStream getImageStream() throws Exception
    {
        return Stream.toJava(getRenderedStream());
    }

    /**
     * Reuses the cached stream while it is readable; otherwise renders anew. With no renderer, as
     * in this base class, the cached value, possibly null or unreadable, is returned unchanged.
     */
    public Stream getRenderedStream() throws Exception
    {
        if (imageStream == null || !imageStream.canRead())
        {
            BaseSignatureRenderer solver = createAppearanceRenderer();
            if (solver != null)
            {
                imageStream = solver.loadStreamFromOptions(this);
            }
        }
        return imageStream;
    }

    /**
     * Base options have no renderer; subclasses return one to enable rendering.
     */
    BaseSignatureRenderer createAppearanceRenderer()
    {
        return null;
    }

    private Stream imageStream = null;
    private boolean embedded;
    private com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List<BaseSignature> signatures;
}
