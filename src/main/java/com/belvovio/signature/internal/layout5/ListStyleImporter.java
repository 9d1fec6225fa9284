/*
 * Imports a list style element into a new document list. The steps run in order. First the list
 * element's own attributes are read, which sets the style name and warns on consecutive numbering.
 * Next each level style child is parsed into the list level given by its level attribute, filling
 * number style, start value, number format and the per-level style names. Then the style named for
 * each level is looked up and merged into that level. Finally the result is pushed onto the page
 * style stack. Element and attribute names are matched by their position in a shared keyword
 * table.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.NumberParser;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

/**
 * Reads list styles and their level styles.
 */
final class ListStyleImporter
{
    /**
     * The switch cases below use positions in this table, such as 7 for num-format and 11 for
     * num-suffix, so reordering or inserting entries changes which branch each name takes.
     */
    private static final KeywordTable STYLE_ELEMENTS = new KeywordTable("outline-level-style", "list-level-style-number", "list-level-style-bullet", "list-level-style-image", "list-level-properties", "text-properties", "level", "num-format", "display-levels", "style-name", "start-value", "num-suffix", "num-prefix", "num-letter-sync", "bullet-char", "bullet-relative-size", "binary-data");
    
    /**
	 * Reads a list style element and pushes the resulting style.
	 */
    static NamedItem2 readListStyle(ReaderContext ctx, String currentElement, boolean isMasterStyle) throws Exception
    {
        final StyleState list_style = new StyleState();
        // The style owns a freshly created document list, and the level readers below write into
        // its levels.
        list_style.setList(ctx.getDocument().getLists().createList(1));
        checkConsecutiveNumbering(ctx, currentElement, list_style);
        readListLevels(ctx, currentElement, list_style);
        // This must come after readListLevels, because the style-name attributes read there fill
        // the per-level names it looks up.
        copyLevelStyles(ctx, list_style);
        ctx.getPageStack().pushStyle(list_style, ctx.isInTable(), isMasterStyle);
        return list_style;
    }
    
    /**
	 * Merges the attributes of the style named for each level with that level's attributes.
	 */
	private static void copyLevelStyles(ReaderContext ctx, StyleState list_style) {
		// A list has nine levels, so indices 0 through 8 are visited.
		for (int i = 0; i < (int)9; i++)
        {
            final NamedItem2 level_style_obj;
            
			level_style_obj = ctx.getPageStack().lookup(list_style.getNames().get(i), null, 
					ctx.isInTable());
            if (level_style_obj instanceof TextRunState)
            {
                AttrSet level_style_attrs;
                level_style_attrs = ObjectUtil.<TextRunState>cast(level_style_obj, TextRunState.class).getAttributes();
                // Only a text-run style with at least one attribute is merged. Other kinds,
                // missing names and empty sets leave the level unchanged.
                if (level_style_attrs != null && level_style_attrs.getCount() > 0)
                    list_style.getList().getListLevels().get(i).getAttributes().copyFrom(level_style_attrs);
            }
        }
	}

	/**
	 * Reads the attributes of the list element and warns about consecutive-numbering.
	 */
	private static void checkConsecutiveNumbering(ReaderContext ctx, 
			String currentElement, StyleState list_style) {
        final XmlElementReader reader = ctx.getReader();
        reader.moveNext();
        while (reader.hasMore())
        {
            final boolean style_attr;
            
			// Attributes that readStyleAttributes does not consume are ignored, except
			// consecutive-numbering, which only produces a warning.
			style_attr = ReaderContext.readStyleAttributes(reader, list_style);
            if (!style_attr && "consecutive-numbering".equals(reader.getLocalName()))
            {
                ctx.warnImportTag(0x100, false, StringUtil.format("text:{0}", currentElement));
            }
        }
        if (!StringUtil2.isEmpty(list_style.getName()) && "outline-style".equals(currentElement))
            list_style.setName("Outline");
	}

	/**
	 * Reads the level style elements into the levels of the list.
	 */
	private static void readListLevels(ReaderContext ctx, String currentElement, StyleState list_style) throws Exception {
		final XmlElementReader reader = ctx.getReader();
		reader.moveNext();
		int outline_level_style_count = 0;
		
		// Level 0 defaults to starting at 1 in case the element has no level style for it.
		list_style.getList().getListLevels().get(0).setStartAt(1);
		while (reader.isAt(currentElement))
        {
            if (isLevelStyleElement(reader.getLocalName()))
            {
            	readLevelStyle(ctx, list_style);
                ++outline_level_style_count;
            }
            else
            	reader.skipElement();
        }
        // When exactly one level style was read, the list's start override is set to 0.
        if (outline_level_style_count == 1)
        	list_style.getList().getOverride().setStartOverride(0);
	}

	private static boolean isLevelStyleElement(String element) {
		return "outline-level-style".equals(element) ||
                 "list-level-style-number".equals(element) ||
                 "list-level-style-bullet".equals(element) ||
                 "list-level-style-image".equals(element);
	}
	
	/**
	 * Reads style for single level
	 */
	private static void readLevelStyle(ReaderContext ctx, StyleState list_style) throws Exception {
		final XmlElementReader reader = ctx.getReader();
		// The level attribute is one-based and defaults to "1". For example, level="3" selects
		// index 2.
		final int lvl = NumberParser.parseInt(reader.getAttribute("level", "1")) - 1;
		reader.moveNext();
		// A level outside the valid range is not read into any list level.
		if (ListLevel.isValidIndex(lvl))
		{
			final ListLevel list_level = list_style.getList().getListLevels().get(lvl);
			// Outline and number levels share one reader, and bullet levels use their own. Both
			// then read the child property elements. Image levels handle their children inside
			// readImageLevelStyle.
			switch (STYLE_ELEMENTS.indexOf(reader.getLocalName()))
			{
				case 0:
					readNumberLevelStyle(ctx, list_style, list_level, "outline-level-style");
					readLevelProperties(ctx, list_style, list_level, "outline-level-style");
					break;
				case 1:
					readNumberLevelStyle(ctx, list_style, list_level, "list-level-style-number");
					readLevelProperties(ctx, list_style, list_level, "list-level-style-number");
					break;
				case 2:
					readBulletLevelStyle(ctx, list_style, list_level);
	                readLevelProperties(ctx, list_style, list_level, "list-level-style-bullet");
					break;
				case 3:
					readImageLevelStyle(ctx, list_level);
					break;
	    		default:
	    			throw new IllegalStateException(
	    				StringUtil.format("Unknown list level style: '{0}'",
	    					reader.getLocalName()));
			}

			// The level's attributes are also copied into the style's own attribute set when it
			// has one.
			if (list_style.getAttributes() != null)
				list_style.getAttributes().copyFrom(list_level.getAttributes());
		}
	}

	/**
	 * Reads list-level-properties and text-properties for specified level
	 */
	private static void readLevelProperties(ReaderContext ctx, 
			StyleState list_style, ListLevel list_level, String currentElement) {
        final XmlElementReader reader = ctx.getReader();
        // Reads child elements until the level style element ends. list-level-properties goes to
        // the font importer, text-properties are merged into the level, and anything else is
        // skipped.
        while (reader.isAt(currentElement))
        {
            switch (STYLE_ELEMENTS.indexOf(reader.getLocalName()))
            {
                case 4:
                    FontImporter.importFont(ctx, list_level);
                    break;
                case 5:
                    final AttrSet local_atts;
					local_atts = TextStyleReader.readTextProperties(ctx, list_style);
					
					// An empty text-properties set leaves the level's attributes untouched.
					if (local_atts.getCount() > 0)
                    	list_level.getAttributes().copyFrom(local_atts);
                break;
            default:
                reader.skipElement();
                break;
            }
        }
	}

	/**
	 * Reads list style for number levels
	 */
	private static void readNumberLevelStyle(ReaderContext ctx, 
			StyleState list_style, ListLevel list_level, String currentElement) {
		int start_at;
		int display_levels;
		String suffix;
		String prefix;
		final XmlElementReader reader = ctx.getReader();
		// These defaults apply when an attribute is absent: start at 1, show one level, number
		// style 255 and no prefix or suffix.
		start_at = 1;
		display_levels = 1;
		list_level.setNumberStyle(255);
		suffix = "";
		prefix = "";
		while (reader.hasMore())
		{
			final String value = reader.getValue();
			switch (STYLE_ELEMENTS.indexOf(reader.getLocalName()))
			{
				case 11:
					suffix = value;
					break;
		    	case 12:
		    		prefix = value;
		    		break;
		    	case 13:
		    		// num-letter-sync is not imported and only triggers a warning.
		    		ctx.warnImportTag(0x100, false, currentElement);
		    		break;
		    	case 7:
		    		list_level.setNumberStyle(NumberFormatMapper.toNumberStyle(value));
		    		break;
		    	case 8:
		    		display_levels = reader.getIntValue();
		    		break;
		    	case 9:
		    		list_style.getNames().set(list_level.getIndex(), TextEscaper.decodeUnderscoreEscapes(value));
		    		break;
		    	case 10:
		    		start_at = reader.getIntValue();
		    		break;
		    	// The level attribute was already consumed by readLevelStyle, so it is ignored
		    	// here.
		    	case 6:
		    		break;
		    	default:
		    		ctx.warnUnexpectedTag(currentElement, reader.getLocalName());
		    		break;
			}
		}
		list_level.setStartAt(start_at);
		// The format is built only after all attributes are read, because prefix, suffix and
		// display-levels can appear in any order.
		list_level.setNumberFormat(buildNumberFormat(prefix, suffix, 
				list_level.getIndex(), display_levels, ctx));
	}

	/**
	 * Reads list style for bullet levels
	 */
	private static void readBulletLevelStyle(ReaderContext ctx, 
			StyleState list_style, ListLevel list_level) {
		final XmlElementReader reader = ctx.getReader();
        // Bullet levels use number style 23, and the bullet-char value becomes the number format
        // as is. Without bullet-char the format stays empty.
        list_level.setNumberStyle(23);
        String number_format = "";
        while (reader.hasMore())
        {
            switch (STYLE_ELEMENTS.indexOf(reader.getLocalName()))
            {
	            case 11:
	            case 12:
	            case 15:
	                // These bullet attributes are not imported and only produce a warning.
	                ctx.warnImportTag(0x100, false, "text:list-level-style-bullet");
	                break;
	            case 14:
	                number_format = reader.getValue();
	                break;
	            case 9:
	                list_style.getNames().set(list_level.getIndex(), TextEscaper.decodeUnderscoreEscapes(reader.getValue()));
	                break;
	            case 6:
	                break;
            default:
                ctx.warnUnexpectedTag("list-level-style-bullet", reader.getLocalName());
                break;
            }
        }
        
        list_level.setNumberFormat(number_format);
	}

	/**
	 * Reads list style for image levels
	 */
	private static void readImageLevelStyle(ReaderContext ctx, ListLevel list_level) throws Exception {
		final XmlElementReader reader = ctx.getReader();
		list_level.setNumberStyle(23);
		final Shape shape;
		// The bullet picture is read as a shape of kind 0x4b into the document's list pictures,
		// and the level refers to it by the returned id.
		shape = new Shape(ctx.getDocument(), 0x4b);
		shape.setShapeAttr(4097, 0x0);
		DrawObjectReader.readShapeContent(ctx, shape, "list-level-style-image");
		
		// Image levels get a one-character number format in addition to the picture id.
		list_level.setNumberFormat(StringUtil.repeat('\uf0b7', 1));
		list_level.setPictureId(ctx.getDocument().getLists().addPicture(shape));
		while (reader.isAt("list-level-style-image"))
        {
            switch (STYLE_ELEMENTS.indexOf(reader.getLocalName()))
            {
            case 4:
                FontImporter.importFont(ctx, list_level);
                break;
            case 16:
                ctx.warnImportTag(0x100, true, "text:list-level-style-image");
                break;
            default:
            	reader.skipElement();
                break;
            }
        }
	}

	/**
	 * Builds the number format from the prefix, the placeholders of the displayed
	 * levels and the suffix, truncated to 31 characters.
	 */
	private static String buildNumberFormat(String prefix, String suffix, 
			int this_index, int displayLevels, ReaderContext ctx) {
        String number_format = "";
        String builder = StringUtil.concat("", prefix);
        // Emits one placeholder per displayed level, ending at this level. For this_index 2 and
        // displayLevels 2, the loop writes (char)1, '.', (char)2.
        for (int level_index = this_index + 1 - displayLevels; level_index <= this_index; level_index++)
        {
        	// The placeholder is the character whose code equals the zero-based level index, not a
        	// digit.
        	builder = StringUtil.append(builder, (char)level_index);
            if (level_index != this_index)
            	builder = StringUtil.append(builder, '.');
        }
        builder = StringUtil.concat(builder, suffix);
        number_format = builder;
        // A format longer than 31 characters produces a warning and is cut to its first 31
        // characters. The result is never longer than that.
        if (number_format.length() > 31)
        {
        	ctx.emitWarning(65536, "Aspose.Word model only support 30 symbols " 
        		+ "or less in NumberFormat. Excessive symbols will be truncated.");
        	number_format = StringUtil.truncate(number_format, 31);
        }
        return number_format;
	}

}
