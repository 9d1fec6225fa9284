package com.belvovio.signature.options.verify;

import com.belvovio.signature.SignatureSettings;
import com.belvovio.signature.domain.enums.SignatureType;
import com.belvovio.signature.exception.ExceptionHelper;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.IGenericEnumerator;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.ms.System.ICloneable;
import com.belvovio.signature.internal.c.a.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.utils.common.Public;

import java.util.Iterator;

/// <summary>
/// Represents Collection of <see cref="VerifyOptions"/> group for particular document.
/// </summary>
public class VerifyOptionsCollection implements IGenericEnumerable<VerifyOptions>, ICloneable
{
    // the maximum requested document page number
    private int maxPageNumber;
    /// <summary>
    /// Gets the maximum document page.
    /// </summary>
    /// <returns> The maximum document page.</returns>
    public int getMaxPageNumber()
    {
        // Zero when the collection is empty or no option has a page number; every rebuildIndexes
        // call recomputes it.
        return maxPageNumber;
    }

    /// <summary>
    /// Sets the maximum document page.
    /// </summary>
    private void setMaxPageNumber(int value)
    {
        maxPageNumber = value;
    }

    /// <summary>
    /// Gets the type one (text) options.
    /// </summary>
    /// <returns> The type one options.</returns>
    public List<VerifyOptions> getTextOptions()
    {
        // Like the other typed getters, this never returns null: a missing entry is created empty
        // and stored, so the caller gets the live index list.
        return getOptionsOfType(SignatureType.Text);
    }

    /// <summary>
    /// Gets the type two options.
    /// </summary>
    /// <returns> The type two options.</returns>
    public List<VerifyOptions> getTypeTwoOptions()
    {
        return getOptionsOfType(SignatureType.Image);
    }

    /// <summary>
    /// Gets the type three options.
    /// </summary>
    /// <returns> The type three options.</returns>
    public List<VerifyOptions> getBarcodeOptions()
    {
        return getOptionsOfType(SignatureType.Barcode);
    }

    /// <summary>
    /// Gets the type four options.
    /// </summary>
    /// <returns> The type four options.</returns>
    public List<VerifyOptions> getQrCodeOptions()
    {
        return getOptionsOfType(SignatureType.QrCode);
    }

    /// <summary>
    /// Gets the type eight options.
    /// </summary>
    public List<VerifyOptions> getDigitalOptions()
    {
        return getOptionsOfType(SignatureType.Digital);
    }

    // dictionary collection of options grouped by signature type
    private Dictionary<Integer, List<VerifyOptions>> optionsByType;

    /// <summary>
    /// Gets the dictionary collection of options grouped by signature type.
    /// </summary>
    /// <returns> The dictionary collection of options grouped by signature type.</returns>
    public Dictionary<Integer, List<VerifyOptions>> getOptionsByType()
    {
        // Returned directly, so callers share the live index; rebuildIndexes clears and refills
        // the lists for every SignatureType value.
        return optionsByType;
    }

    /// <summary>
    /// the dictionary collection of options grouped by signature type.
    /// </summary>
    /// <param name="value">The dictionary collection of options grouped by signature type..</param>
    void setOptionsByType(Dictionary<Integer, List<VerifyOptions>> value)
    {
        optionsByType = value;
    }

    // collection of all indexed options
    private List<Object> sortedItems;

    /// <summary>
    /// Gets the collection of all indexed options
    /// </summary>
    public List<Object> getSortedItems()
    {
        // Holds the options in inner list order. rebuildIndexes replaces this list with a new one,
        // so a reference taken earlier stops tracking later changes.
        return sortedItems;
    }

    void setSortedItems(List<Object> sortedItems)
    {
        this.sortedItems = sortedItems;
    }

    // signature settings to use for options in collection (if options doesn't contain them)
    private SignatureSettings signatureSettings;

    /// <summary>
    /// Applies signature settings to all options in collection, where they are not explicitly set.
    /// </summary>
    /// <param name="signatureSettings"><see cref="SignatureSettings"/>.</param>
    public void applySettings(SignatureSettings signatureSettings)
    {
        // The config is only stored and pushed to the options present now; add and the
        // constructors do not apply it to options added later.
        this.signatureSettings = signatureSettings;
        Iterator<VerifyOptions> iterator = getInnerList().iterator();
        try
        {
            while (iterator.hasNext())
            {
                VerifyOptions options = iterator.next();
                // Options that already have their own config keep it.
                if (options.getSignatureSettings() == null)
                {
                    options.setSignatureSettings(this.signatureSettings);
                }
            }
        }
        finally
        {
            // Disposes the iterator when it implements IDisposable, also when the loop throws;
            // every loop over the inner list closes its iterator this way.
            if (Operators.is(iterator, IDisposable.class))
            {
                ((IDisposable) iterator).dispose();
            }
        }
    }

    /// <summary>
    /// Gets the options of requested signature type.
    /// </summary>
    /// <param name="optionType">Type of the option.</param>
    /// <returns>The dictionary item.</returns>
    public List<VerifyOptions> getOptionsOfType(int optionType)
    {
        List<VerifyOptions> list = null;
        if (getOptionsByType().containsKey(optionType))
        {
            list = getOptionsByType().get_Item(optionType);
        }

        // An absent key or a stored null both yield a fresh empty list stored under the type, so
        // reading through here changes the dictionary.
        if (list == null)
        {
            list = new List<VerifyOptions>();
            getOptionsByType().addItem(optionType, list);
        }

        return list;
    }

    /// <summary>
    /// Checks if collection has signature options for the given signature type.
    /// </summary>
    /// <param name="optionType">Type of the option.</param>
    /// <returns><c>true</c> if collection has signature options for the given signature type. <c>false</c> is not.</returns>
    public boolean hasOptionsOfType(int optionType)
    {
        List<VerifyOptions> list = getOptionsOfType(optionType);
        // getOptionsOfType never returns null, so only the size decides; calling this also leaves
        // an empty entry for a type not seen before.
        return (list != null && list.size() > 0);
    }

    // Collection item objects
    private List<VerifyOptions> innerList;
    /// <summary>
    /// Gets the actual list of options contained in collection.
    /// </summary>
    /// <returns> The actual list of options contained in collection.</returns>
    @Public
    public List<VerifyOptions> getItems()
    {
        return getInnerList();
    }

    List<VerifyOptions> getInnerList()
    {
        return innerList;
    }

    /// <summary>
    /// the actual list of options contained in collection.
    /// </summary>
    /// <param name="value">The list of options contained in collection.</param>
    private void setInnerList(List<VerifyOptions> value)
    {
        innerList = value;
    }

    /// <summary>
    /// Validates the collection.
    /// </summary>
    /// <returns><c>true</c> if all sign options are valid; <c>false</c> otherwise.</returns>
    @Public
    public boolean isValid()
    {
        // An empty collection counts as valid; the loop stops at the first invalid option.
        boolean result = true;
        Iterator<VerifyOptions> iterator = getInnerList().iterator();
        try
        {
            while (iterator.hasNext())
            {
                VerifyOptions item = iterator.next();
                if (!item.isValid())
                {
                    result = false;
                    break;
                }
            }
        }
        finally
        {
            if (Operators.is(iterator, IDisposable.class))
            {
                ((IDisposable) iterator).dispose();
            }
        }

        return result;
    }

    /// <summary>
    /// Adds the options to collection.
    /// </summary>
    /// <param name="item">The item of options.</param>
    @Public
    public void add(VerifyOptions item)
    {
        getInnerList().addItem(item);
        // Every add rebuilds all indexes, so adding n options one at a time walks the list n
        // times; the list constructor adds them with a single rebuild.
        rebuildIndexes();
    }

    /// <summary>
    /// Removes the options from the collection.
    /// </summary>
    /// <param name="item">The item of options.</param>
    /// <returns><c>true</c> if item removed from collection by options.; <c>false</c> otherwise.</returns>
    @Public
    public boolean remove(VerifyOptions item)
    {
        boolean result = false;
        // Indexes are rebuilt only when the item was present; otherwise false is returned and
        // nothing changes.
        if (getInnerList().containsItem(item))
        {
            result = getInnerList().removeItem(item);
            rebuildIndexes();
        }

        return result;
    }

    /// <summary>
    /// Initializes new instance of <see cref="VerifyOptionsCollection"/> class.
    /// </summary>
    @Public
    public VerifyOptionsCollection()
    {
        // The dictionary and both lists must exist before any rebuildIndexes call, which the other
        // constructors reach through this one.
        setOptionsByType(new Dictionary<Integer, List<VerifyOptions>>());
        setInnerList(new List<VerifyOptions>());
        setSortedItems(new List<Object>());
        setMaxPageNumber(0);
    }

    /// <summary>
    /// Initializes new instance of <see cref="VerifyOptionsCollection"/> class.
    /// </summary>
    /// <param name="item">
    /// The item to add to collection.
    /// </param>
    @Public
    public VerifyOptionsCollection(VerifyOptions item)
    {
        this();
        getInnerList().addItem(item);
        rebuildIndexes();
    }

    /// <summary>
    /// Initializes a new instance of the <see cref="VerifyOptionsCollection"/> class.
    /// </summary>
    /// <param name="items">
    /// The options items to add to collection.
    /// </param>
    @Public
    public VerifyOptionsCollection(java.util.List<VerifyOptions> items)
    {
        // Converts the Java list and delegates, so all items are added before a single index
        // rebuild.
        this(List.fromJava(items));
    }

    VerifyOptionsCollection(List<VerifyOptions> items)
    {
        this();
        getInnerList().addRange(items);
        rebuildIndexes();
    }

    /// <summary>
    /// Gets the type of option.
    /// </summary>
    /// <param name="option">The option.</param>
    /// <returns>Type of option</returns>
    public static int getOptionType(VerifyOptions option)
    {
        // A null option throws NullPointerException here.
        return option.getType();
    }

    /// <summary>
    /// Rebuilds all indexes.
    /// </summary>
    void rebuildIndexes()
    {
        setMaxPageNumber(0);

        try
        {
            // Each type's list is cleared in place, not replaced, so a list handed out earlier
            // stays the one the index refills.
            for (final int signatureType : SignatureType.getValues())
            {
                List<VerifyOptions> item = getOptionsOfType(signatureType);
                if (item != null)
                {
                    item.clear();
                }
            }
        }
        catch (Exception e)
        {
            // Any exception while clearing is rethrown unchecked, so this method declares none.
            throw new RuntimeException(e);
        }

        this.setSortedItems(new List<Object>());

        Iterator<VerifyOptions> iterator = getInnerList().iterator();
        try
        {
            while (iterator.hasNext())
            {
                VerifyOptions item = iterator.next();
                // Options without a page number leave the maximum alone; pages 2, null and 5 give
                // 5.
                if ((item.getPageNumber() != null) && (item.getPageNumber() > getMaxPageNumber()))
                {
                    setMaxPageNumber(item.getPageNumber());
                }

                // An option whose type has no entry yet gets one created here.
                List<VerifyOptions> options = getOptionsOfType(getOptionType(item));
                if (options != null)
                {
                    options.addItem(item);
                }

                getSortedItems().addItem(item);
            }
        }
        finally
        {
            if (Operators.is(iterator, IDisposable.class))
            {
                ((IDisposable) iterator).dispose();
            }
        }
    }

    /// <summary>
    /// Gets the options for one of the supported signature types; other types are reported as unsupported.
    /// </summary>
    public List<VerifyOptions> getOptionsForType(int signatureType)
    {
        List<VerifyOptions> result = null;
        // Only types 1, 2, 3, 4 and 8 are handled; any other value goes to ExceptionHelper with its
        // boxed number.
        switch (signatureType)
        {
            case SignatureType.Text:
                result = getTextOptions();
                break;
            case SignatureType.Image:
                result = getTypeTwoOptions();
                break;
            case SignatureType.Barcode:
                result = getBarcodeOptions();
                break;
            case SignatureType.QrCode:
                result = getQrCodeOptions();
                break;
            case SignatureType.Digital:
                result = getDigitalOptions();
                break;
            default:
                ExceptionHelper.throwException(
                    "BELVOVIO.SIGNATURE.OPTIONS.UNSUPPORRTED.SIGNATURETYPE", Operators.boxing(signatureType));
                break;
        }

        return result;
    }

    /// <summary>
    /// Returns the total number of pages the options resolve to in a document of the given page count.
    /// </summary>
    public int countEntriesOfType(int pagesCount)
    {
        int count = 0;
        Iterator<VerifyOptions> iterator = getInnerList().iterator();
        try
        {
            while (iterator.hasNext())
            {
                VerifyOptions options = iterator.next();
                // Counts the resolved pages of each option, not the options themselves: two options
                // resolving to 3 and 1 pages give 4.
                count = (count + options.getPageNumbers(pagesCount).size());
            }
        }
        finally
        {
            if (Operators.is(iterator, IDisposable.class))
            {
                ((IDisposable) iterator).dispose();
            }
        }

        return count;
    }

    /// <summary>
    /// Releases all resources used by all contained options.
    /// </summary>
    public void release()
    {
        Iterator<VerifyOptions> iterator = getInnerList().iterator();
        try
        {
            while (iterator.hasNext())
            {
                VerifyOptions option = iterator.next();
                // Options are released but stay in the collection and its indexes.
                option.release();
            }
        }
        finally
        {
            if (Operators.is(iterator, IDisposable.class))
            {
                ((IDisposable) iterator).dispose();
            }
        }
    }

    /// <summary>
    /// Creates a new object that is a copy of the current instance.
    /// </summary>
    /// <returns>
    /// A new object that is a copy of this instance.
    /// </returns>
    @Public
    @Override
    public Object deepClone()
    {
        // The clone gets its own lists and indexes but the same option instances, added as they
        // are; the stored signature settings are not carried over.
        return new VerifyOptionsCollection(getInnerList());
    }

    /// <summary>
    /// Returns an enumerator that iterates through a collection.
    /// </summary>
    /// <returns>
    /// An <see cref="IEnumerator"/> object that can be used to iterate through the collection.
    /// </returns>
    @Override
    public IGenericEnumerator<VerifyOptions> iterator()
    {
        // Returns the inner list's own iterator, so callers walk the live list.
        return getInnerList().iterator();
    }
}
