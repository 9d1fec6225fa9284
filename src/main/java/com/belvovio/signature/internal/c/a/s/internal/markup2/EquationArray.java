package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.util2.KeywordTable;

import java.util.Iterator;

/**
 * Equation array element: an optional eqArrPr properties child followed by any number of "e"
 * items, kept in document order.
 */
public class EquationArray extends ElementBase
{
	private MathProperties arrayProperties;
	private List<BarItem> elements;

	// Elements
	private static final KeywordTable attributeNames = new KeywordTable(
	"eqArrPr",
	"e");

	/**
     * Initializes a new instance of <see cref="EquationArray" /> class.
     * @param reader <see cref="XmlReader" /> to read from.
     */
    public EquationArray ( final XmlReader reader )
	{
        initDefaults ();

        parseChildren ( reader , new ChildHandler () {
			@Override
			public boolean handle(XmlReader child) {
				// Child names are looked up in the table: 0 is eqArrPr and 1 is e. Unknown
				// children return false as not handled.
				switch ( attributeNames.indexOf ( reader.getLocalName () ) )
                {
                    case 0 :
                        // If eqArrPr appears more than once, the last one read replaces the
                        // earlier ones.
                        arrayProperties = new MathProperties ( reader );
                        break;
                    case 1 :

                        // Each "e" child is appended in reading order. Duplicates are kept, and
                        // that order is the order they are written.
                        BarItem item = new BarItem ( reader );
                        elements.addItem ( item );
                        break;
                    default :

                        return false;

                }

                return true;
			}
		});
	}

    public EquationArray ()
	{
		initDefaults();
	}

	private void initDefaults()
	{
		// Both constructors create the list, so addElement and writeElement always have a list to
		// work on. With no items the output has only eqArrPr, if set.
		elements = new List<BarItem>();
	}

	/**
     * Writes <see cref="EquationArray" /> as the specified XML element to the <see cref="XmlWriter" />.
     * @param prefix Element namespace prefix.
     * @param writer <see cref="XmlWriter" /> to write to.
     * @param name Element name.
     */
	@Override
	public void writeElement(String prefix, XmlWriter writer, String name)
	{
		writer.writeStartElement(prefix, name, null);

		//Optional nested <see cref="MathProperties" /> eqArrPr.
		if (arrayProperties != null)
		{
			// Properties are written before the items, matching the order they are read in.
			arrayProperties.writeElement("m", writer, "eqArrPr");
		}

		//Optional list of nested <see cref="BarItem" /> e elements.
		Iterator iterator = elements.iterator();
		// The finally block disposes the iterator when it is IDisposable, even if writing an item
		// throws.
		try
		{
			while (iterator.hasNext())
			{
				((BarItem) iterator.next()).writeElement("m", writer, "e");
			}
		}
		finally
		{
			if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
			{
				((IDisposable) iterator).dispose();
			}
		}

		writer.writeEndElement();
	}


	/**
     * Sets optional <see cref="MathProperties" /> eqArrPr.
     * @param value <see cref="MathProperties" /> eqArrPr to set.
     */
	public final void setArrayProperties(MathProperties value)
	{
		// Setting null makes writeElement omit eqArrPr.
		arrayProperties = value;
	}

	/**
     * Adds <see cref="BarItem" /> e to the list of elements.
     * @param e Element to add.
     */
    public final void addElement ( BarItem e )
	{
		elements.addItem(e);
	}

    /**
	* Gets <see cref="MathProperties" /> eqArrPr.
	 */
    public final MathProperties getArrayProperties(){
		return arrayProperties;
	}

    /**
	* Gets list of <see cref="BarItem" /> e nested elements.
     * @return Returns the list of <see cref="BarItem" /> e elements.
	 */
    public final BarItem[] getElements ()
	{
        return elements.toArray( new BarItem [ 0 ] );
	}
}
