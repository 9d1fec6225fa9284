/*
 * AxisProperties holds one chart axis's settings as numbered entries in an ObjectList, with a
 * PropertyHolder that links to a shared set of defaults. The constructor creates that list and
 * fills the mutable entries: shape and text properties, two length values and the scaling object.
 * It also sets the optional entries to null. deepCopy clones the object and gives the copy its own
 * copies of those entries, so editing the copy does not touch the original's objects. The static
 * initializer builds the two shared default sets, defaultValues and fallbackValues.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ExtensionList;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

final class AxisProperties implements Cloneable
{
	/**
	 * Keyed by small integer ids. Values are either objects owned by this instance (for example
	 * 23, 31 and 22) or boxed scalars set by the default factories.
	 */
	private ObjectList properties;

    /**
     * Shared by every instance whose document passes ChartCalculator.isDefaultDocument; it is
     * reached through the PropertyHolder node.
     */
    private static AxisProperties defaultValues;
    /**
     * Equals defaultValues except entries 16 and 17, which are 0 here instead of 2 and 3.
     */
    private static AxisProperties fallbackValues;


    private AxisProperties()
    {
        // Only the static factories call this constructor, so the instance is built with a null
        // document.
        this(ObjectUtil.as((Object) null, DocumentBase.class));
    }


    AxisProperties(ChartBase chart)
    {
        // A null chart is passed on as a null document instead of raising an exception.
        this(chart == null ? null : chart.getDocument());
    }


    private AxisProperties(DocumentBase base)
    {
        properties = new DefaultsBase();

        // While createDefaultValues runs, both static fields are still null, so the default
        // instances themselves get a holder whose owner is null.
        AxisProperties defaults = ChartCalculator.isDefaultDocument(base)?defaultValues:fallbackValues;

        properties.setNode(new PropertyHolder(defaults));
        properties.set(23, new ShapeProperties10());
        properties.set(31, new TextProperties());
		properties.set(12, LengthValue.of(1.0));
		properties.set(14, LengthValue.of(0.5));
		properties.set(22, new AxisScaling());
        // Ids 18, 19, 27, 29, 30, 9 and 21 start as null. deepCopy reads them with findProperty
        // and copies them only when they have been set.
        properties.set(18, null);
        properties.set(19, null);
        properties.set(27, null);
        properties.set(29, null);
        properties.set(30, null);
        properties.set(9, null);
        properties.set(21, null);
    }


    final AxisProperties deepCopy()
    {
		AxisProperties copy;
		StyleCollection3 collection;
		NumberFormatSettings numberFormat;

		(copy = (AxisProperties) memberwiseClone()).properties = properties.getParent();

        // The mandatory entries are cast and copied without a null check, so each of them must
        // hold an object of the expected type.
        copy.setProperty(23, ((ShapeProperties10)getProperty(23)).copy());
        copy.setProperty(31, ((TextProperties)getProperty(31)).copy());

		copy.setProperty(12, ((LengthValue)getProperty(12)).copy() );
		copy.setProperty(14, ((LengthValue)getProperty(14)).copy() );

		copy.setProperty(22, ((AxisScaling)getProperty(22)).copy() );


        // A style collection is deep-copied only if it is present. An absent entry keeps whatever
        // the clone holds for that id.
        if ( (collection = (StyleCollection3) findProperty(18) ) != null)
			copy.setProperty(18, collection.deepCopy());

        if ( (collection = (StyleCollection3) findProperty(19) ) != null )
			copy.setProperty(19, collection.deepCopy());

        copyProperty(27, copy);
        copyProperty(29, copy);
        copyProperty(30, copy);

		AxisDisplayUnit unit;

		if ( (unit = (AxisDisplayUnit) findProperty(9) ) != null)
			copy.setProperty(9, unit.copy());

		if ( (numberFormat = (NumberFormatSettings) findProperty(21) ) != null )
			copy.setProperty(21, numberFormat.copy());

        return copy;
    }


    /**
     * Copies an extension list, if one is set, into the same id on target through
     * ChartElement.copyExtensions.
     */
    private void copyProperty(int id, AxisProperties target)
    {
		ExtensionList ext;

		if ( (ext = (ExtensionList) findProperty(id) ) != null)
			target.setProperty(id, ChartElement.copyExtensions(ext));
    }


    final Object getProperty(int id)
    {
        return properties.get(id);
    }


	final void setProperty(int id, Object value)
	{
		properties.set(id, value);
	}


    /**
     * Returns null through getOrNull for an absent id, where getProperty goes through get.
     */
    final Object findProperty(int id)
    {
        return properties.getOrNull(id);
    }


    /**
     * defaultValues must be assigned before fallbackValues, because instances built after that
     * point read it in their constructor.
     */
    static
    {
        defaultValues = createDefaultValues();
        fallbackValues = createFallbackValues();
    }


    /**
     * Builds the scalar defaults on top of a bare instance; ids 18, 19, 27, 29, 30, 9 and 21 are
     * left unset.
     */
    private static AxisProperties createDefaultValues()
    {
		AxisProperties values;

		(values = new AxisProperties()).setProperty(0, (int) 0);
        values.setProperty(1, Boolean.FALSE);
        values.setProperty(2, Boolean.FALSE);
        values.setProperty(3, (int) 0);
        values.setProperty(4, (int) 0);
        values.setProperty(5, (int) 0);
        values.setProperty(6, (double) 0);
        values.setProperty(7, (int) 0);
        values.setProperty(8, (int) 0);
        values.setProperty(10, (int) 0);
        values.setProperty(11, (int) 100);
        values.setProperty(13, (int) 0);
        values.setProperty(15, (int) 0);
        values.setProperty(16, (int) 2);
        values.setProperty(17, (int) 3);
        values.setProperty(20, Boolean.FALSE);
        values.setProperty(24, (int) 2);
        values.setProperty(25, (int) 1);
        values.setProperty(26, Boolean.TRUE);
        values.setProperty(28, (int) 1);
        values.setProperty(32, Boolean.FALSE);
        return values;

    }


    /**
     * Starts from a fresh default set and then overrides only ids 16 and 17. Example: entry 16
     * reads 2 in defaultValues but 0 here.
     */
    private static AxisProperties createFallbackValues()
    {
        AxisProperties values = createDefaultValues();

        values.setProperty(16, (int) 0);
        values.setProperty(17, (int) 0);

        return values;
    }


    /**
     * The class implements Cloneable, so clone cannot fail here; the checked exception is turned
     * into an unchecked one.
     */
    private Object memberwiseClone()
    {
        try {
            return clone();
        } catch (CloneNotSupportedException e) {
            // there is no chance to get this exception
            throw new IllegalStateException(e);
        }
    }


    /**
     * Gives the property list access to another AxisProperties' properties, used as the defaults
     * node.
     */
    static final class PropertyHolder implements StyleHolder, Cloneable
    {
        private AxisProperties owner;

        PropertyHolder(AxisProperties owner)
        {
            this.owner = owner;
        }

        @Override
        public final ObjectList getProperties()
        {
            // A holder without an owner has no properties, as happens for the static default
            // instances.
            if (owner != null)
                return owner.properties;
            return null;
        }

        @Override
        public final StyleHolder deepClone()
        {
			// The copy's owner is replaced by a deep copy of the original owner, so the two
			// holders never share an owner.
			PropertyHolder copy;

			(copy = (PropertyHolder) memberwiseClone()).owner =
                owner != null ? owner.deepCopy() : null;

            return copy;
        }


        private Object memberwiseClone() {
            try {
                return clone();
            } catch (CloneNotSupportedException e) {
                // there is no chance to get this exception
                throw new IllegalStateException(e);
            }
        }
    }

}
