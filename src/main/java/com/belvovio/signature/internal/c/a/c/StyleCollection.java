/*
 * Keeps an indexed list of Style objects bound to one WorksheetCollection, which supplies the
 * default font and the named styles; name lookups go to those named styles, while findByType
 * searches this list first.
 */
package com.belvovio.signature.internal.c.a.c;

import com.belvovio.signature.internal.c.a.c.compat.lang.StringHelper;
import com.belvovio.signature.internal.c.a.c.compat.lang.collections.ListHelper;

import java.util.ArrayList;

public class StyleCollection
	{
	
		private WorksheetCollection worksheets;
		ArrayList styles = new ArrayList();
	
		StyleCollection(WorksheetCollection worksheets)
		{
			this.worksheets = worksheets;
		}
	
		public Style getThemeStyle(int xf, double differ)
		{
			Style s = new Style(worksheets);
			s.getFont().applyName(worksheets.getDefaultFont().getName(), true,
				worksheets.getDefaultFont().getSchemeType());
			s.getFont().setSize(worksheets.getDefaultFont().getSize());
			s.getFont().inheritFrom(worksheets.getDefaultFont());
			s.setFlag(16);
			s.setPattern(1);
			s.setFlag(34);
			s.color.setValue(4, xf);
			s.color.setTint(differ);
			return s;
		}
	
		public Style createBuiltinStyle(int type)
		{
			return BuiltinStyleFactory.create(type, worksheets);
		}
	
		/**
		 * Returns the size before adding: with 3 styles, rt goes from 3 to 4 and 3 is returned.
		 */
		public int add()
		{
			int rt = styles.size();
	
			Style s = new Style(worksheets);
			s.initialize(worksheets, 15);
	
			ListHelper.add(this.styles, s);
	
			rt++;
	
			return (rt - 1);
		}
	
		int addStyle(Style style)
		{
			ListHelper.add(this.styles, style);
			return this.styles.size() - 1;
		}
	
		public Style get(int i)
		{
			return (Style) styles.get(i);
		}
	
		public Style get(String name)
		{
			return this.worksheets.getNamedStyles().find(name);
		}
	
		private static String getBuiltinStyleName(int type)
		{
			switch (type)
			{
				case 8:
					return "Hyperlink";
				default:
					return null;
			}
		}
	
		/**
		 * Scans the list by builtinType first; if nothing matches, only type 8 falls back to a
		 * name lookup of Hyperlink, and any other type gives null.
		 */
		Style findByType(int type)
		{
			for (int i = 0; i < getCount(); i++)
				if (get(i).builtinType == type)
					return get(i);
	
			String name = getBuiltinStyleName(type);
	
			if (name != null)
				return get(name);
			else
				return null;
		}
	
		public int getCount()
		{
			return this.styles.size();
		}
	
		/**
		 * InsertNew appends even when the name already exists; otherwise the first style with an
		 * equal name is replaced, and nothing changes when none matches.
		 */
		void setStyle(Style st, boolean InsertNew)
		{
			if (InsertNew)
			{
				ListHelper.add(this.styles, st);
			}
			else
			{
				for (int i = 0; i < getCount(); i++)
					if (StringHelper.areEqual(get(i).getName(), st.getName()))
					{
						this.styles.set(i, st);
						return;
					}
			}
			return;
		}
	
		void clear()
		{
			styles.clear();
	
		}
	
		/**
		 * Copies each source style into a new Style bound to this collection's worksheets,
		 * carrying the name over only when it is not null.
		 */
		void addAll(StyleCollection c)
		{
			for (int index = 0; index < c.styles.size(); index++)
			{
				Style os = (Style) c.styles.get(index);
				Style s = new Style(worksheets);
				s.copy(os);
				if (os.getName() != null)
				{
					s.assignName(os.getName());
				}
	
				ListHelper.add(this.styles, s);
			}
		}
}
