/*
 * Builds a radio-button group as a form-field signature, and finds such groups again in an
 * existing document. When signing, createField splits the given bounds into one stacked option row
 * per item, draws each item's text beside its row and marks the option matching the selected
 * value. When searching, findSignatures gathers every radio option field on the wanted pages and
 * groups them by full field name. Each group is passed through RadioButtonGroup, which orders the
 * options by annotation index and takes their joint bounding box, page and selected name. The
 * group is then turned back into a signature and filtered by the selected value.
 */
package com.belvovio.signature.domain.signatures.formfield;

import com.belvovio.signature.domain.rendering.ListUtils;
import com.belvovio.signature.impl.text.StampUtils;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.internal.c.a.pd.Document;
import com.belvovio.signature.internal.c.a.pd.Field;
import com.belvovio.signature.internal.c.a.pd.FontRepository;
import com.belvovio.signature.internal.c.a.pd.Form;
import com.belvovio.signature.internal.c.a.pd.Page;
import com.belvovio.signature.internal.c.a.pd.Position;
import com.belvovio.signature.internal.c.a.pd.RadioButtonField;
import com.belvovio.signature.internal.c.a.pd.RadioButtonOptionField;
import com.belvovio.signature.internal.c.a.pd.Rectangle;
import com.belvovio.signature.internal.c.a.pd.TextBuilder;
import com.belvovio.signature.internal.c.a.pd.TextFragment;
import com.belvovio.signature.internal.c.a.pd.TextParagraph;
import com.belvovio.signature.options.search.FormFieldSearchOptions;
import com.belvovio.signature.options.sign.SignOptions;
import com.belvovio.signature.utils.common.Public;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/// <summary>
/// Radio button form field signature
/// </summary>
public final class RadioButtonFormFieldSignature extends FormFieldSignature {

	/// <summary>
	/// Gets or sets selected option value
	/// </summary>
	@Public
	public final String getSelected() {
		return selected;
	}
	@Public
	public final void setSelected(String value) {
		selected = value;
	}
	/**
	 * Holds the chosen option text. It stays null until a constructor, setSelected or
	 * setValueObject gets a non-null value.
	 */
	private String selected;

	/// <summary>
	/// Gets or sets form field options values
	/// </summary>
	@Public
	public final java.util.List<String> getItems() {
		return List.toJava(getItemList());
	}
	List<String> getItemList() {
		return items;
	}
	@Public
	public final void setItems(java.util.List<String> value) {
		setItemList(List.fromJava(value));
	}
	void setItemList(List<String> value) {
		items = value;
	}

	/**
	 * Starts as an empty list, so a signature built without options still has a list to measure
	 * and compare.
	 */
	private List<String> items = new List<String>();

    /**
     * Creates new signature
     */
    @Public
    public RadioButtonFormFieldSignature(String value) {
        // Passes no options and no selection, so items keeps its empty default list and selected
        // stays null.
        this(value, (List<String>) null, null);
    }

    @Public
    public RadioButtonFormFieldSignature(String value, java.util.List<String> formFieldRadioOptions) {
        this(value, List.fromJava(formFieldRadioOptions));
    }


    RadioButtonFormFieldSignature(String value, List<String> formFieldRadioOptions) {
        this(value, formFieldRadioOptions, null);
    }

    @Public
    public RadioButtonFormFieldSignature(String value, java.util.List<String> formFieldRadioOptions, Object selectedValue) {
        this(value, List.fromJava(formFieldRadioOptions), selectedValue);
    }

    RadioButtonFormFieldSignature(String value, List<String> formFieldRadioOptions, Object selectedValue) {
        // Type code 4 marks a radio-button signature; findSignatures checks the same code against
        // the search options.
        super(value, 4);
        if (formFieldRadioOptions != null) {
            setItemList(formFieldRadioOptions);
        }
        if (selectedValue != null) {
            setSelected(selectedValue.toString());
        }
    }

	/// <summary>
	/// Determines whether the specified <see cref="System.Object" />, is equal to this instance.
	/// </summary>
	/// <param name="obj">The <see cref="System.Object" /> to compare with this instance.</param>
	/// <returns>
	///   <c>true</c> if the specified <see cref="System.Object" /> is equal to this instance; otherwise, <c>false</c>.
	/// </returns>
	@Public
	@Override
    public boolean equals(Object obj) {
        // Compares the base fields first, then the value, then the item lists. The selected option
        // is not compared here.
        boolean result = super.equals(obj);
        if (result) {
            RadioButtonFormFieldSignature appearance = Operators.as(obj, RadioButtonFormFieldSignature.class);
            result = appearance != null && java.util.Objects.equals(getValue(), appearance.getValue());
            if (result) {
                // Item lists must also match.
                result = ListUtils.equalLists(getItemList(), appearance.getItemList());
            }
        }
        return result;
    }

	/// <summary>
	/// Returns a hash code for this instance.
	/// </summary>
	/// <returns> Hash code.</returns>
	@Public
	@Override
    public int hashCode() {
        return super.hashCode();
    }

	/// <summary>
	/// Deep cloning
	/// </summary>
	/// <returns> New object.</returns>
	@Public
	@Override
    public Object deepClone() {
        // Copies the item list so the clone and this instance do not share one list. The remaining
        // base fields are then copied over by copyFields.
        List<String> itemsClone = ListUtils.cloneList(getItemList(), String.class);
        RadioButtonFormFieldSignature clone = new RadioButtonFormFieldSignature(getName(), itemsClone, getSelected());
        copyFields(this, clone);
        return clone;
    }

    @Override
    protected Object getValueObject() {
        return getSelected();
    }

    @Override
    protected void setValueObject(Object value) {
        // A null value is ignored and keeps the previous selection, unlike the text signature,
        // which clears its text.
        if (value != null) {
            setSelected(value.toString());
        }
    }

    @Override
    public Field createField(SignOptions signOptions, Page page, Rectangle bounds, int index) {
        // Lays out each option as a horizontal strip inside bounds, from top to bottom, and writes
        // the option's text on the page next to its strip.
        RadioButtonField field = new RadioButtonField(page);
        
        field.setRect(bounds);
        field.setName(buildName(page.getNumber(), index));
        
        // Stays 0 when there are no items or no item equals the selected value; otherwise it holds
        // a 1-based position.
        int selectedIndex = 0;
        if (getItemList() != null && getItemList().size() > 0) {
            // The gap takes a tenth of the height, shared across the spaces between rows. With
            // height 100 and 3 items, margin is (int)(100/10/2) = 5. A single item gets no gap.
            int margin = getItemList().size() > 1 ? (int)(bounds.getHeight() / 10.0 / (getItemList().size() - 1)) : 0;
            // Each row gets an equal share of what the gaps leave. In the same example, (int)((100
            // - 2*5)/3) = 30, so 10 + 90 of the 100 units are used and any rounding remainder is
            // left at the bottom.
            int height = (int)((bounds.getHeight() - (getItemList().size() - 1) * margin) / getItemList().size());
            TextBuilder builder = new TextBuilder(page);
            
            for (int i = 0; i < getItemList().size(); i++) {
                String option = getItemList().get_Item(i);
                
                // Rows are counted down from the top edge. With URY 100, height 30 and margin 5,
                // row 0 spans 70–100, row 1 spans 35–65 and row 2 spans 0–30.
                Rectangle rect = new Rectangle(
                        bounds.getLLX(),
                        bounds.getURY() - height * (i + 1) - margin * i,
                        bounds.getURX(),
                        bounds.getURY() - height * i - margin * i);
                field.addOption(option, rect);

                TextFragment fragment = new TextFragment(option);
                fragment.getTextState().setFont(FontRepository.findFont("Arial"));
                // The label font is half the row height, so it is 15 for a 30-unit row.
                float size = (float)rect.getHeight() / 2;
                fragment.getTextState().setFontSize(size);
                
                TextParagraph par = new TextParagraph();
                // The text starts one row-height plus 10 to the right of the strip's left edge. It
                // sits a quarter of the row height above the strip's bottom, which roughly centres
                // a half-height font.
                double x = rect.getLLX() + rect.getHeight() + 10;
                double y = rect.getLLY() + rect.getHeight() / 4.0;
                par.setPosition(new Position(x, y));
                par.getFormattingOptions().setWrapMode(2);

                par.appendLine(fragment);
                builder.appendParagraph(par);
                
                // If several items equal the selected value, the last one wins.
                if (StringExtensions.equals(option, getSelected())) {
                    selectedIndex = (i + 1);
                }
            }
        }
        
        field.setSelected(selectedIndex);
        
        return field;
    }

    @SuppressWarnings("unchecked")
	public static List<FormFieldSignature> findSignatures(FormFieldSearchOptions searchOptions, Document doc,
        List<Integer> pages) {
        List<FormFieldSignature> result = new List<FormFieldSignature>();
        
        // Returns an empty list when the type code 4 is not searched for, or when there is no
        // document or form.
        if (searchOptions.matchesType(4) && doc != null && doc.getForm() != null) {
            // Results follow HashMap iteration order, not the order of groups in the document.
            Map<String, List<RadioButtonOption>> options = groupOptionsByName(doc.getForm(), pages);
            
            for (Map.Entry<String, List<RadioButtonOption>> entry : options.entrySet()) {
                // Groups are built only for names that actually received options, so
                // RadioButtonGroup never sees an empty list here.
                if (entry.getValue() != null && entry.getValue().size() != 0) {
                    RadioButtonFormFieldSignature signature = buildSignature(entry, doc);
                    
                    // The filter uses the group's selected option name. That name is an empty
                    // string when no option in the group is active.
                    if (searchOptions.matchesStringValue(signature.getSelected())) {
                        result.addItem(signature);
                    }
                }
            }
        }
        
        return result;
    }
    
    private static Map<String, List<RadioButtonOption>> groupOptionsByName(Form form, List<Integer> pages) {
    	Map<String, List<RadioButtonOption>> options = new HashMap<String, List<RadioButtonOption>>();
        
        for (Field field : form.getFields()) {
        	
            // A null page list means every page is searched. Otherwise the field's page index must
            // be in the list.
            if (pages == null || pages.contains(field.getPageIndex())) {
                RadioButtonOptionField radioCurrent = Operators.as(field, RadioButtonOptionField.class);
                
                if (radioCurrent != null) {
                    // Options of one group share a full name, so the name is used as the grouping
                    // key.
                    String name = radioCurrent.getFullName();
                    
                    if (!options.containsKey(name)) {
                    	options.put(name, new List<RadioButtonOption>());
                    }

                    RadioButtonOption option = new RadioButtonOption(radioCurrent);

                    options.get(name).addItem(option);
                }
            }
        }
        
        return options;
    }
    
    private static RadioButtonFormFieldSignature buildSignature(Map.Entry<String, List<RadioButtonOption>> entry, Document doc) {
        RadioButtonGroup group = new RadioButtonGroup(entry);
        
        // Rebuilds a signature from the group, with the group name as its value, the option names
        // as its items and the active option as its selection.
        RadioButtonFormFieldSignature signature = new RadioButtonFormFieldSignature(group.getName(), group.getOptionNames(), group.getSelected());
        signature.setPageNumber(group.getPageNumber());

        // The page is looked up by the group's page number, which is the page of the last option
        // in index order.
        Page page = doc.getPages().get_Item(group.getPageNumber());
        
        signature.setBoundsRect(StampUtils.toAwtRectangleOnPage(group.getRect(), page).Clone().Clone());
        
        return signature;
    }
    
    /**
     * Condenses one name's options into a name, an ordered list of option names, the selected
     * name, a joint rectangle and a page number. All of this is computed once in the constructor.
     */
    private static class RadioButtonGroup {

        /// <summary>
        /// Initializes a new instance of the <see cref="RadioButtonGroup"/> class.
        /// </summary>
        /// <param name="item">The item.</param>
        public RadioButtonGroup(Map.Entry<String, List<RadioButtonOption>> item) {
            setName(item.getKey());
            setOptionNames(new List<String>());
            // Starts as an empty string, so a group with no active option reports "" rather than
            // null.
            setSelected("");
            
            // Sorts the map entry's own list in place by annotation index, so option names come
            // out in annotation order.
            item.getValue().sort(new IndexComparator());

            Iterator iterator = item.getValue().iterator();
            try {
                while (iterator.hasNext()) {
                    RadioButtonOption opt = (RadioButtonOption) iterator.next();
                
                	// The first option seeds the rectangle with a fresh copy. That way the later
                	// widening does not change the option's own rectangle.
                	if (getRect() == null) {
                        setRect(new Rectangle(opt.getRect().getLLX(), opt.getRect().getLLY(), opt.getRect().getURX(), opt.getRect().getURY()));
                    } else if (opt.getRect() != null) {
                        // Widens the box to cover each option's rectangle. For example,
                        // (10,10,20,20) and (10,30,20,40) give (10,10,20,40).
                        getRect().setLLX(getRect().getLLX() < opt.getRect().getLLX() ? getRect().getLLX() : opt.getRect().getLLX());
                        getRect().setLLY(getRect().getLLY() < opt.getRect().getLLY() ? getRect().getLLY() : opt.getRect().getLLY());
                        getRect().setURX(getRect().getURX() > opt.getRect().getURX() ? getRect().getURX() : opt.getRect().getURX());
                        getRect().setURY(getRect().getURY() > opt.getRect().getURY() ? getRect().getURY() : opt.getRect().getURY());
                    }
                
                    // This is overwritten on every pass, so the last option in index order decides
                    // the group's page.
                    setPageNumber(opt.getPageNumber());
                
                    // If more than one option is marked active, the last one in index order is
                    // kept.
                    if (opt.getSelected()) {
                        setSelected(opt.getName());
                    }
                
                    getOptionNames().addItem(opt.getName());
                }
            } finally {
                // Disposes the iterator only when it is an IDisposable, and does so even if the
                // loop throws.
                if (Operators.is(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }
        }
        
        /// <summary>
        /// Gets or sets the name.
        /// </summary>
        /// <value>
        /// The name.
        /// </value>
        public final String getName() {
            return name;
        }

        public final void setName(String value) {
            name = value;
        }
        
		private String name;

        /// <summary>
        /// Gets or sets the option names.
        /// </summary>
        /// <value>
        /// The option names.
        /// </value>
        public final List<String> getOptionNames() {
            return optionNames;
        }
        
        public final void setOptionNames(List<String> value) {
            optionNames = value;
        }
        
        private List<String> optionNames;
        /// <summary>
        /// Gets or sets the selected option name.
        /// </summary>
        /// <value>
        /// The selected option name.
        /// </value>
        public final String getSelected() {
            return selectedName;
        }
        
        public final void setSelected(String value) {
        	selectedName = value;
        }
        
        private String selectedName;
        /// <summary>
        /// Gets or sets the rect.
        /// </summary>
        /// <value>
        /// The rect.
        /// </value>
        public final Rectangle getRect() {
            return rect;
        }
        
        public final void setRect(Rectangle value) {
            rect = value;
        }
        
        private Rectangle rect;
        /// <summary>
        /// Gets or sets the page number.
        /// </summary>
        /// <value>
        /// The page number.
        /// </value>
        public final int getPageNumber() {
            return pageNumber;
        }
        
        public final void setPageNumber(int value) {
            pageNumber = value;
        }
        
        private int pageNumber;
    }
    
    /**
     * Holds the values read from one radio option field that the grouping and sorting need.
     */
    private static class RadioButtonOption {

        /// <summary>
        /// Initializes a new instance of the <see cref="RadioButtonOption"/> class.
        /// </summary>
        /// <param name="radioCurrent">The radio option field.</param>
        public RadioButtonOption(RadioButtonOptionField radioCurrent) {
            setName(radioCurrent.getOptionName_Rename_Namesake());
            // An option counts as selected when its option name equals the field's active state.
            setSelected(radioCurrent.getOptionName_Rename_Namesake().equals(radioCurrent.getActiveState()));
            setPageNumber(radioCurrent.getPageIndex());
            // The annotation index is the sort key that IndexComparator uses.
            setIndex(radioCurrent.getAnnotationIndex());
            setRect(radioCurrent.getRect());
        }
        
        /// <summary>
        /// Gets or sets the name.
        /// </summary>
        /// <value>
        /// The name.
        /// </value>
        public final String getName() {
            return name;
        }
        
        public final void setName(String value) {
            name = value;
        }
        
        private String name;
        /// <summary>
        /// Gets or sets a value indicating whether this <see cref="RadioButtonOption"/> is selected.
        /// </summary>
        /// <value>
        ///   <c>true</c> if selected; otherwise, <c>false</c>.
        /// </value>
        public final boolean getSelected() {
            return selected;
        }
        
        public final void setSelected(boolean value) {
            selected = value;
        }
        
        private boolean selected;
        /// <summary>
        /// Gets or sets the index.
        /// </summary>
        /// <value>
        /// The index.
        /// </value>
        public final int getIndex() {
            return index;
        }
        
        public final void setIndex(int value) {
            index = value;
        }
        
        private int index;
        /// <summary>
        /// Gets or sets the page number.
        /// </summary>
        /// <value>
        /// The page number.
        /// </value>
        public final int getPageNumber() {
            return pageNumber;
        }
        
        public final void setPageNumber(int value) {
            pageNumber = value;
        }
        
        private int pageNumber;
        /// <summary>
        /// Gets or sets the rect.
        /// </summary>
        /// <value>
        /// The rect.
        /// </value>
        public final Rectangle getRect() {
            return rect;
        }
        
        public final void setRect(Rectangle value) {
            rect = value;
        }
        
        private Rectangle rect;
    }

    /**
     * Orders options by ascending annotation index for RadioButtonGroup's sort.
     */
    static class IndexComparator implements Comparator {
        public final int compareByIndex(RadioButtonOption x, RadioButtonOption y) {
            int result = 0;
            // If either argument is null the result is 0, so null options count as equal to
            // anything. Otherwise the result is -1, 0 or 1 by index.
            if ((x != null) && (y != null)) {
                result = (x.getIndex() > y.getIndex()) ? 1 : 0;
                result = (x.getIndex() < y.getIndex()) ? -1 : result;
            }
            return result;
        }

        @Override
        public int compare(Object first, Object second) {
            return compareByIndex((RadioButtonOption)first, (RadioButtonOption)second);
        }
    }
}
