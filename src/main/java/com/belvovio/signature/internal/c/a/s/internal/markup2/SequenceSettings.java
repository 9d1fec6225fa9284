/*
 * Holds a chart data sequence: a type attribute, optional f and nf formula children, and any
 * number of lvl children holding point sets. The reading constructor parses the attribute first
 * and the children after it, using one ATTRIBUTES table where index 0 is the attribute and indexes
 * 1 to 3 are child names. writeTo emits type, then f, nf and every level in list order, all with
 * the cx prefix.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.slides.exceptions.Exception;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.slides.ms.System.Xml.XmlReader;

import java.util.Iterator;

public class SequenceSettings extends ElementBase
	{
		private int type;
		private Direction4 formula;
		private Direction4 numberFormula;
		private List<ChartPointSet> levels;
		public SequenceSettings(XmlReader reader)
		{
			resetDefaults();
			readAttributes(reader, new AttributeHandler()
			{
				@Override
				public boolean handle(String name, String value)
				{
					// Only index 0 is an attribute; an attribute named like a child, such as f,
					// reaches no case and is declined.
					switch (ATTRIBUTES.indexOf(name))
					{
						case 0:
							type = ValueTypes.parse(value);
							return true;
					}
					return false;
				}
			});
			readChildren(reader, new ChildHandler()
			{
				@Override
				public boolean handle(XmlReader childReader)
				{
					switch (ATTRIBUTES.indexOf(reader.getName()))
					{
						case 1:
							// A repeated f or nf child replaces the earlier one, whereas each lvl
							// child is appended, so every level is kept.
							formula = new Direction4(reader);
							break;
						case 2:
							numberFormula = new Direction4(reader);
							break;
						case 3:
							ChartPointSet level = new ChartPointSet(reader);
							levels.addItem(level);
							break;
						default:
							return false;
					}
					return true;
				}
			});
		}
		public SequenceSettings()
		{
			resetDefaults();
		}
		private void resetDefaults()
		{
			type = 0;
			levels = new List<ChartPointSet>();
		}
		@Override
		public void writeTo(String prefix, XmlWriter writer, String localName)
		{
			writer.writeStartElement(prefix, localName, null);
			// type is written even when it is the default 0 set by resetDefaults.
			writer.writeAttributeString("type", ValueTypes.format(type));
			if (formula != null)
			{
				formula.writeTo("cx", writer, "f");
			}
			if (numberFormula != null)
			{
				numberFormula.writeTo("cx", writer, "nf");
			}
			{
				Iterator iterator = levels.iterator();
				try
				{
					while (iterator.hasNext())
					{
						ChartPointSet level = (ChartPointSet)iterator.next();
						level.writeTo("cx", writer, "lvl");
					}
				}
				finally
				{
					if (TypeHelper.isInstance(iterator, IDisposable.class))
					{
						((IDisposable)iterator).dispose();
					}
				}
			}
			writer.writeEndElement();
		}
		/**
		 * Refuses a second formula, but setFormula below replaces or clears it without that check;
		 * a null formula is simply not written.
		 */
		public final Direction4 addFormula()
		{
			if (this.formula != null)
			{
				throw new Exception("Only one <f> element can be added.");
			}
			formula = new Direction4();
			return formula;
		}
		public final void setFormula(Direction4 formula)
		{
			this.formula = formula;
		}
		public final ChartPointSet addLevel()
		{
			ChartPointSet level = new ChartPointSet();
			levels.addItem(level);
			return level;
		}
		public final int getType()
		{
			return type;
		}
		public final void setType(int type)
		{
			this.type = type;
		}
		public final Direction4 getFormula()
		{
			return formula;
		}
		public final ChartPointSet[] getLevels()
		{
			return levels.toArray(new ChartPointSet[0]);
		}
		private static final KeywordTable ATTRIBUTES = new KeywordTable("type", "f", "nf", "lvl");
	}
