/*
 * Stores chart settings in an indexed object list. Each store is linked through a holder to one of
 * two shared defaults instances, which differ only at index 14. The constructor seeds the mutable
 * entries (series list, three shape formats, style map) per instance. copy() clones the object,
 * then replaces every mutable entry it knows about with a copy, so the clone's series and formats
 * are independent of the source. The typed accessors unbox Integer entries by fixed index.
 */
package com.belvovio.signature.internal.layout5;

import java.util.ArrayList;
import com.belvovio.signature.internal.document.layout.internal.ExtensionList;

/**
 * Indexed property store of a chart with shared default values.
 */
final class ChartProperties implements Cloneable
{
    /**
     * Each instance starts with its own store, and the constructor attaches it to the chosen
     * defaults holder.
     */
    private ObjectList properties = new DefaultsBase();
    // Instance of the initially empty property set with default values added.
    private static ChartProperties DEFAULT_PROPERTIES = createDefaults();
    /**
     * Built from createDefaults with index 14 switched to true. It exists once and is shared by
     * every store that selects it.
     */
    private static ChartProperties ALTERNATE_PROPERTIES = createAlternateDefaults();

    ChartProperties()
    {
        this(null);
    }
    
    ChartProperties(DocumentBase doc)
    {
    	final ChartProperties props;
        // During static initialisation the selected static field may still be null
        // (DEFAULT_PROPERTIES is null while createDefaults runs). The holder's null checks cover
        // that case.
        props = ChartCalculator.isAlternateDocument(doc) ? DEFAULT_PROPERTIES : ALTERNATE_PROPERTIES;
        this.properties.setNode(new ChartPropertiesHolder(props));
        // These entries are mutable objects, so each instance gets fresh ones rather than sharing
        // one through the defaults. Index 13 is the series list and 34 is the style map.
        this.properties.set(13, new ArrayList<ChartSeries>());
        this.properties.set(4, new ShapeProperties10());
        this.properties.set(6, new ShapeProperties10());
        this.properties.set(8, new ShapeProperties10());
        this.properties.set(34, new IndexedStyleMap());
    }

    /**
	 * Deep copy of the chart properties.
	 */
    @SuppressWarnings("unchecked")
	final ChartProperties copy()
    {
    	final ChartProperties clone;
        // The shallow clone still points at this object's store and entries, so the field and each
        // mutable entry are replaced below.
        clone = (ChartProperties)memberwiseClone();
        clone.properties = this.properties.getParent();
        final ArrayList<ChartSeries> raw_series;
		// A missing series list (null) skips the whole series copy and linking step.
		raw_series = (ArrayList<ChartSeries>)this.getRawOrNull(13);
        if (raw_series != null)
        {
        	final ArrayList<ChartSeries> clone_series;
            clone_series = new ArrayList<ChartSeries>();
            for (final ChartSeries p0 : raw_series)
            {
                clone_series.add(p0.copy());
            }
            clone.setRaw(13, clone_series);
            
            // Link the copied series the same way as the source series.
            for (int i = 0; i < raw_series.size(); i++)
            {
            	final ChartSeries series;
                series = raw_series.get(i);
                if (series.getLinkedSeries() != null)
                {
                	final int linked_series_index;
                    // The linked series must be in the same list. Otherwise indexOf returns -1 and
                    // the get on the next line throws IndexOutOfBoundsException.
                    linked_series_index = raw_series.indexOf(series.getLinkedSeries());
                    clone_series.get(i).setLinkedSeries(clone_series.get(linked_series_index));
                }
            }
        }
        final ChartDataLabelCollection raw_collection;
        raw_collection = (ChartDataLabelCollection)this.getRawOrNull(3);
        if (raw_collection != null)
            clone.setRaw(3, raw_collection.copy());
        final ShapeProperties10 raw_plot_area_format;
		raw_plot_area_format = (ShapeProperties10)this.getRawOrNull(4);
        if (raw_plot_area_format != null)
            clone.setRaw(4, raw_plot_area_format.copy());
        final ShapeProperties10 raw_wall_format;
        raw_wall_format = (ShapeProperties10)this.getRawOrNull(6);
        if (raw_wall_format != null)
            clone.setRaw(6, raw_wall_format.copy());
        final ShapeProperties10 raw_axes_wall_format;
        raw_axes_wall_format = (ShapeProperties10)this.getRawOrNull(8);
        if (raw_axes_wall_format != null)
            clone.setRaw(8, raw_axes_wall_format.copy());
        final FrameSettings raw_frame_settings;
        raw_frame_settings = (FrameSettings)this.getRawOrNull(26);
        if (raw_frame_settings != null)
            clone.setRaw(26, raw_frame_settings.deepCopy());
        final int[] raw_data_label_objects;
        raw_data_label_objects = (int[])this.getRawOrNull(27);
        // An int array needs only clone() to be independent, because its elements are primitives.
        if (raw_data_label_objects != null)
            clone.setRaw(27, raw_data_label_objects.clone());
        final IndexedStyleMap raw_styles;
        raw_styles = (IndexedStyleMap)this.getRawOrNull(34);
        if (raw_styles != null)
            clone.setRaw(34, raw_styles.copy());
        final ExtensionList extensions;
        extensions = (ExtensionList)this.getRawOrNull(36);
        if (extensions != null)
            clone.setRaw(36, ChartElement.copyExtensions(extensions));
        return clone;
    }

    final Object getRaw(int index) { return this.properties.get(index); }
    
    final void setRaw(int index, Object value) { this.properties.set(index, value); }

    final Object getRawOrNull(int index) { return this.properties.getOrNull(index); }
    
    final boolean hasRaw(int index) { return this.properties.isSet(index); }
    
    private static ChartProperties createDefaults()
    {
        final ChartProperties props;
        props = new ChartProperties();
        // These values fill both shared defaults instances. Index 12 (label spacing) starts at 3,
        // 15 (label count) at 0 and 28 (line width) at 1. Indices 3 and 36 are stored explicitly
        // as null.
        props.setRaw(0, 0);
        props.setRaw(1, 0);
        props.setRaw(2, 0);
        props.setRaw(3, null);
        props.setRaw(5, false);
        props.setRaw(7, false);
        props.setRaw(10, 150);
        props.setRaw(11, 150);
        props.setRaw(12, 3);
        props.setRaw(14, false);
        props.setRaw(15, 0);
        props.setRaw(16, 0);
        props.setRaw(17, 0);
        props.setRaw(18, false);
        props.setRaw(19, 0);
        props.setRaw(20, false);
        props.setRaw(9, false);
        props.setRaw(21, 0);
        props.setRaw(22, 0);
        props.setRaw(23, 10);
        props.setRaw(24, false);
        props.setRaw(25, false);
        props.setRaw(27, new int[0]);
        props.setRaw(28, 1);
        props.setRaw(29, 75);
        props.setRaw(30, Double.NaN);
        props.setRaw(31, 0);
        props.setRaw(32, 2);
        props.setRaw(33, 3);
        props.setRaw(35, false);
        // Extensions.
        props.setRaw(36, null);
        return props;
    }
    
    private static ChartProperties createAlternateDefaults()
    {
        final ChartProperties props;
        props = createDefaults();
        // This is the only entry where the alternate defaults differ from the standard ones.
        props.setRaw(14, true);
        return props;
    }
    
    /**
     * These getters cast to Integer, so storing any other type at these indices makes them throw
     * ClassCastException.
     */
    final int getLabelSpacing() { return ((Integer)this.getRaw(12)).intValue(); }
    final void setLabelSpacing(int value) { this.setRaw(12, Integer.valueOf(value)); }

    final int getLineWidth() { return ((Integer)this.getRaw(28)).intValue(); }
    final void setLineWidth(int value) { this.setRaw(28, Integer.valueOf(value)); }
    final int getLabelCount() { return ((Integer)this.getRaw(15)).intValue(); }

    /**
	 * Clones current object as a shallow copy.
	 */
    private Object memberwiseClone()
    {
        try { return clone(); }
		catch (CloneNotSupportedException e) { throw new IllegalStateException(e); }
    }
    
	/**
	 * Wraps a ChartProperties so its store can be used as a style holder. Copying the holder
	 * deep-copies the wrapped properties.
	 */
	static final class ChartPropertiesHolder implements StyleHolder, Cloneable
	{
		
		private ChartProperties chartProperties;
		
		ChartPropertiesHolder(ChartProperties chartProperties) {
			this.chartProperties = chartProperties;
		}
		
		@Override
		public final ObjectList getPropertyStore() {
			// A holder built with null reports a null store instead of failing.
			return this.chartProperties != null ? this.chartProperties.properties : null;
		}

		@Override
		public final StyleHolder copy() {
			final ChartPropertiesHolder clone;
			clone = (ChartPropertiesHolder)memberwiseClone();
			if (this.chartProperties != null)
				clone.chartProperties = this.chartProperties.copy();
			return clone;
		}
		
	    /**
		 * Clones current object as a shallow copy.
		 */
	    private Object memberwiseClone()
	    {
	        try { return clone(); }
			catch (CloneNotSupportedException e) { throw new IllegalStateException(e); }
	    }
	}
}
