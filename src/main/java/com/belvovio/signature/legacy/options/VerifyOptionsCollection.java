/*
 * Keeps a list of VerifyOptions together with views derived from it: a map from each option's type
 * number to the options of that type, a flat object list, and the highest document page number
 * seen. Adding an item, a remove that finds its item, and the constructors that take items all
 * call rebuildIndex, which clears the per-type lists for the keys from c.numbers(), refills them
 * and recomputes the maximum page. getOptionsByType creates an empty list the first time a type is
 * asked for, so lookups also grow the map. Iteration goes straight over the item list.
 */
package com.belvovio.signature.legacy.options;

import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.IGenericEnumerator;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.ms.System.Collections.IEnumerator;
import com.belvovio.signature.internal.c.a.ms.System.ICloneable;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.legacy.config.SignatureConfig;
import com.belvovio.signature.legacy.domain.enums.c;
import com.belvovio.signature.utils.common.Public;

import java.util.Iterator;

@SuppressWarnings("deprecation")
public class VerifyOptionsCollection
        implements
        IGenericEnumerable<VerifyOptions>,
        ICloneable {
    private int maxPageNumber;

    public int getMaxPageNumber() {
        return maxPageNumber;
    }

    private void setMaxPageNumber(int value) {
        maxPageNumber = value;
    }

    public List<VerifyOptions> getOptionsType1() {
        return getOptionsByType(1);
    }

    public List<VerifyOptions> getOptionsType2() {
        return getOptionsByType(2);
    }

    public List<VerifyOptions> getOptionsType3() {
        return getOptionsByType(3);
    }

    public List<VerifyOptions> getOptionsType4() {
        return getOptionsByType(4);
    }

    public List<VerifyOptions> getOptionsType8() {
        return getOptionsByType(8);
    }

    private Dictionary<Integer, List<VerifyOptions>> groupedOptions;

    public Dictionary<Integer, List<VerifyOptions>> getGroupedOptions() {
        return this.groupedOptions;
    }

    void setGroupedOptions(Dictionary<Integer, List<VerifyOptions>> value) {
        this.groupedOptions = value;
    }

    private List<Object> optionsList;

    public List<Object> getOptionsList() {
        return this.optionsList;
    }

    void setOptionsList(List<Object> value) {
        this.optionsList = value;
    }

    private SignatureConfig signatureConfig;

    public void setSignatureConfig(SignatureConfig value) {
        signatureConfig = value;

        // Only items with no config of their own receive this one. Items added afterwards are not
        // given it by add or rebuildIndex.
        for (VerifyOptions verifyOptions : getItemsInternal()) {
            if (verifyOptions.getSignatureConfig() == null)
                verifyOptions.setSignatureConfig(signatureConfig);
        }
    }

    /**
     * A missing key or a null value both end with a new empty list stored under the key. For
     * example, getOptionsByType(5) on a fresh collection stores and returns an empty list for 5.
     */
    public List<VerifyOptions> getOptionsByType(int optionsType) {
        List<VerifyOptions> list = null;

        if (getGroupedOptions().containsKey(optionsType)) {
            list = getGroupedOptions().get_Item(optionsType);
        }

        if (list == null) {
            list = new List<VerifyOptions>();
            getGroupedOptions().set_Item(optionsType, list);
        }
        return list;
    }

    public boolean hasOptions(int optionsType) {
        // getOptionsByType never returns null, so this comes down to a size check. Asking about an
        // unseen type still adds an empty entry to the map.
        List<VerifyOptions> list = getOptionsByType(optionsType);
        return (list != null) && (list.size() > 0);
    }

    @Public
    public java.util.List<VerifyOptions> getItems() {
        return List.toJava(getItemsInternal());
    }

    List<VerifyOptions> getItemsInternal() {
        return items;
    }

    private void setItems(List<VerifyOptions> value) {
        items = value;
    }

    private List<VerifyOptions> items;

    /**
     * Gets a Boolean flag that shows whether verification is successful for verify
     * options
     */
    @Public
    public boolean isValid() {
        // An empty collection counts as valid. The first invalid item ends the loop with false.
        for (VerifyOptions options : getItemsInternal()) {
            if (!options.isValid()) {
                return false;
            }
        }
        return true;
    }

    @Public
    public void add(VerifyOptions options) {
        getItemsInternal().addItem(options);
        rebuildIndex();
    }

    @Public
    public boolean remove(VerifyOptions options) {
        // rebuildIndex runs only when containsItem returns true. Otherwise false is returned and the index
        // is left as it was.
        boolean result = false;
        if (getItemsInternal().containsItem(options)) {
            result = getItemsInternal().removeItem(options);
            rebuildIndex();
        }
        return result;
    }

    @Public
    public VerifyOptionsCollection() {
        setGroupedOptions(new Dictionary<Integer, List<VerifyOptions>>());
        setItems(new List<VerifyOptions>());

        setOptionsList(new List<Object>());

        setMaxPageNumber(0);
    }

    @Public
    public VerifyOptionsCollection(VerifyOptions options) {
        this();
        getItemsInternal().addItem(options);
        rebuildIndex();
    }

    @Public
    public VerifyOptionsCollection(java.util.List<VerifyOptions> items) {
        // The java.util.List is converted with List.fromJava and then passed to the package
        // constructor, which adds the items and rebuilds the index.
        this(List.fromJava(items));
    }

    VerifyOptionsCollection(List<VerifyOptions> items) {
        this();
        getItemsInternal().addRange(items);
        rebuildIndex();
    }

    public static int getOptionType(VerifyOptions options) {
        return options.getType();
    }

    /**
     * The per-type lists are cleared in place rather than replaced, so any list handed out earlier
     * by getOptionsByType shows the rebuilt contents.
     */
    void rebuildIndex() {
        setMaxPageNumber(0);

        try {
            for (Integer typeId : c.numbers()) {
                List<VerifyOptions> temp = getOptionsByType(typeId);
                if (temp != null)
                    temp.clear();
            }
        } catch (Exception e) {
            // Any exception thrown while clearing is rethrown wrapped as an unchecked
            // RuntimeException.
            throw new RuntimeException(e);
        }

        setOptionsList(new List<Object>());

        for (VerifyOptions opt : getItemsInternal()) {
            // Only non-null page numbers count, and the maximum starts at 0, so pages of 0 or
            // below never raise it. For page numbers 3, null and 7, the maximum ends as 7.
            if (opt.getDocumentPageNumber() != null) {
                if (opt.getDocumentPageNumber() > getMaxPageNumber()) {
                    setMaxPageNumber(opt.getDocumentPageNumber());
                }
            }

            List<VerifyOptions> temp = getOptionsByType(getOptionType(opt));
            if (temp != null)
                temp.addItem(opt);
            getOptionsList().addItem(opt);
        }
    }

    /**
     * Only types 1, 2 and 8 are mapped. Any other value is passed with its boxed number to a_2.c,
     * and if that call returns, the result is null.
     */
    public List<VerifyOptions> getSupportedOptions(int signatureType) {
        List<VerifyOptions> result = null;
        switch (signatureType) {
            case 1:
                result = getOptionsType1();
                break;
            case 2:
                result = getOptionsType2();
                break;
            case 8:
                result = getOptionsType8();
                break;
            default:
                com.belvovio.signature.legacy.exception.a_2.c(
                        "BELVOVIO.SIGNATURE.OPTIONS.UNSUPPORRTED.SIGNATURETYPE",
                        Operators.boxing(signatureType));
        }
        return result;
    }

    public int countPageNumbers(int pageCount) {
        int result = 0;
        // Each item's list from getPageNumbers is counted by size. For example, items giving lists
        // of sizes 2 and 3 yield 5.
        for (VerifyOptions item : getItemsInternal()) {
            result += item.getPageNumbers(pageCount).size();
        }
        return result;
    }

    public void release() {
        for (VerifyOptions item : getItemsInternal()) {
            item.release();
        }
    }

    @Override
    @Public
    public Object deepClone() {
        // The current item list goes to the package constructor, which fills a fresh collection
        // and rebuilds its index. No VerifyOptions object is cloned in this method.
        return new VerifyOptionsCollection(getItemsInternal());
    }

    /**
     * A and iterator both delegate here, so every kind of enumeration walks the item list itself.
     */
    public IGenericEnumerator<VerifyOptions> z() {
        return getItemsInternal().iterator();
    }

    @Override
    public IEnumerator A() {
        return z();
    }

    @Override
    public Iterator<VerifyOptions> iterator() {
        return z();
    }
}
