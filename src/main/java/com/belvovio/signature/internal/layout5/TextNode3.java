/*
 * Splits one line into five parts: a blank prefix, a leading marker run, the inner text, a
 * trailing marker run and a blank suffix. It also links nodes into a tree through their container.
 * Subclasses decide which characters are markers, how wide the leading run may grow and whether
 * trailing markers are read, by overriding the protected hooks that parse calls. Each node also
 * has an open flag, and the ancestor helpers walk the container chain upward to find, open, close
 * or flip type-17 ancestors. findPrevious looks backwards through siblings and ancestors' children
 * for an open node of the given types.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

abstract class TextNode3
    {
        private int action;
        /**
         * Parent in the tree; null for a detached or root node. Every upward walk stops there.
         */
        private TextNode container;
        /**
         * Nodes start open. close, open, toggle and the ancestor helpers change this flag.
         */
        private boolean open = true;
        
        /**
         * The parts are read in order, each one starting where the one before it ended. Example
         * with the base hooks and no trailing marker: for "  abc  " at position 0, the prefix and
         * suffix are two blanks each, and the text is "abc", taken from indexes 2 through 4. A
         * null line leaves every part unchanged and returns false.
         */
        protected final boolean parse(String line, int position)
        {
            if (line == null)
                return false;
            prefix = readPrefix(line, position);
            int leadingStart = position + prefix.length();
            leading = readLeading(line, leadingStart);
            int suffixStart = leadingStart + leading.length();
            suffix = readSuffix(line, suffixStart);
            int textEnd = (line.length() - 1 - suffix.length());
            // A subclass that refuses trailing markers still gets them read when its leading run
            // is empty or blank.
            trailing = !StringUtil2.isNullOrWhitespace(leading) && !allowsTrailing() ? "" : readTrailing(line, suffixStart, textEnd);
            textEnd -= trailing.length();

            // When a trailing run is found, the suffix is dropped and the text is read up to the
            // end of the line, so the text then includes the trailing run and any blanks after it.
            if (!StringUtil2.isNullOrWhitespace(trailing))
            {
                suffix = "";
                textEnd = line.length() - 1;
            }

            text = readText(line, suffixStart, textEnd);
            return true;
        }
        
        /**
         * Collects the spaces and tabs that start at start; the result is empty when there are
         * none.
         */
        protected String readPrefix(String line, int start)
        {
            int i = start;
            while ((i < line.length()) && isBlank(line.charAt(i)))
                i++;
            int l = i - start;
            return l > 0 ? line.substring(start, start + l) : "";
        }
        
        /**
         * Scans back from the end of the line but never below end, so blanks already counted as
         * part of the prefix or leading run are not counted again.
         */
        protected String readSuffix(String line, int end)
        {
            if (end >= line.length())
                return "";
            int i = line.length() - 1;
            while ((i >= end) && isBlank(line.charAt(i)))
                i--;
            int l = (line.length() - 1) - i;
            return l > 0 ? line.substring(i + 1, i + 1 + l) : "";
        }
        
        /**
         * Adds up the display width of each marker character. It stops at the first non-marker or
         * once the total equals getMaxWidth exactly; a total that steps past the limit does not
         * stop the scan.
         */
        protected String readLeading(String line, int start)
        {
            int i = start;
            int width = 0;
            while (i < line.length() && isLeadingChar(line.charAt(i)))
            {
                width += MarkdownHelper.getCharWidth(line.charAt(i));
                i++;
                if (width == getMaxWidth())
                    break;
            }

            return width > 0 ? line.substring(start, start + (i - start)) : "";
        }
        
        /**
         * Walks back from end over marker characters. The run counts only when the character just
         * before it passes StringUtil2.isMarkerChar; otherwise the result is empty.
         */
        protected String readTrailing(String line, int start, int end)
        {
            int i = end;
            while ((i >= start) && isLeadingChar(line.charAt(i)))
                i--;
            if (i >= 0 && StringUtil2.isMarkerChar(line.charAt(i)))
            {
                int l = end - i;
                return l > 0 ? line.substring(i + 1, i + 1 + l) : "";
            }
            else
                return "";
        }
        
        /**
         * end is inclusive, so end below start gives an empty string.
         */
        protected String readText(String text, int start, int end)
        {
            int len = end - start + 1;
            return len > 0 ? text.substring(start, start + len) : "";
        }
        
        final void close()
        {
            open = false;
        }
        
        final void open()
        {
            open = true;
        }

        /**
         * Does nothing for a detached node; otherwise the container does the unlinking.
         */
        final void remove()
        {
            if (container != null)
                container.removeChild(this);
        }
                
        final TextNode findFirstOfType(byte type)
        {
            TextNode parent = container;
            while (parent != null)
            {
                if (parent.getType() == type)
                    return parent;
                parent = ((TextNode3)parent).container;
            }

            return null;
        }
                
        /**
         * The first ancestor, going up, whose type is 17 and whose open flag equals open wins.
         */
        final TextNode findByTypeAndOpen(byte type, boolean open)
        {
            TextNode parent = container;
            while (parent != null)
            {
                if ((parent.getType() == 17) && ((TextNode3)parent).open == open)
                    return parent;
                parent = ((TextNode3)parent).container;
            }

            return null;
        }
       
        final TextNode findByTypes(byte ... types)
        {
            TextNode parent = container;
            while (parent != null)
            {
                if (parent.isOneOf(types))
                    return parent;
                parent = ((TextNode3)parent).container;
            }

            return null;
        }
                
        /**
         * Keeps walking after a match, so it returns the outermost matching ancestor rather than
         * the nearest.
         */
        final TextNode findLastByOpen(byte type, boolean open)
        {
            TextNode result = null;
            TextNode parent = container;

            while (parent != null)
            {
                if ((parent.getType() == 17) && ((TextNode3)parent).open == open)
                    result = parent;
                parent = ((TextNode3)parent).container;
            }

            return result;
        }
                
        final void openAllOfType(byte type)
        {
            TextNode parent = container;

            while (parent != null)
            {
                if (parent.getType() == 17)
                    ((TextNode3)parent).open = true;
                parent = ((TextNode3)parent).container;
            }
        }
                
        /**
         * Closes only the unbroken run of type-17 ancestors that starts at the direct container;
         * the first ancestor of another type ends the walk.
         */
        final void closeLeadingOfType(byte type)
        {
            TextNode parent = container;
            while (parent != null && parent.getType() == 17)
            {
                ((TextNode3)parent).open = false;
                parent = ((TextNode3)parent).container;
            }
        }
                
        /**
         * Flips each type-17 ancestor independently, so open ones close and closed ones open.
         */
        final void toggleAllOfType(byte type)
        {
            TextNode parent = container;

            while (parent != null)
            {
                if (parent.getType() == 17)
                {
                    parent.toggle();
                }

                parent = ((TextNode3)parent).container;
            }
        }

        abstract boolean matchesAt(String text, int position);
        abstract boolean accepts(TextNode3 node);
        
        final boolean isOneOf(byte ... types)
        {
            for (byte type : types)
            {
                if (getType() == type)
                {
                    return true;
                }
            }
            
            return false;
        }
        
        /**
         * In the node's own container, it checks only the earlier siblings, from the nearest one
         * back. In each higher ancestor, it checks every child from last to first. The first open
         * node of one of the types wins.
         */
        final TextNode3  findPrevious(boolean open, byte ... types)
        {
            for (TextNode parent = container; parent != null; parent = ((TextNode3)parent).container)
            {
                // A node missing from its container gets index -1, so the loop starts at -2 and
                // that level is skipped.
                int i = parent == container ? getIndex() - 1 : parent.getCount() - 1;
                for (; i >= 0; i--)
                {
                    TextNode3 node = parent.getChild(i);
                    if (node.isOneOf(types) && node.open)
                    {
                        return node;
                    }
                }
            }
            
            return null;
        }

        /**
         * Writes only what getText returns; prefix, markers and suffix are not written unless a
         * subclass's getText includes them.
         */
        void writeTo(MarkdownWordWriter writer) throws Exception
        {
            writer.getBuilder().write(getText());
        }

        protected boolean isBlank(char ch)
        {
            if (ch == ' ' || ch == '\t')
                return true;
            else
                return false;
        }

        protected boolean isLeadingChar(char ch)
        {
            return false;
        }

        /**
         * With the default limit, the leading run is bounded only by isLeadingChar.
         */
        protected int getMaxWidth()
        {
            return Integer.MAX_VALUE;
        }

        protected boolean allowsTrailing()
        {
            return false;
        }

        /**
         * After this call, getLength and the width getters throw NullPointerException until parse
         * fills the parts again.
         */
        protected final void clearFields()
        {
            prefix = null;
            leading = null;
            text = null;
            trailing = null;
            suffix = null;
        }

        protected final void toggle()
        {
            open = !open;
        }

        abstract byte getType();
        abstract int getLevel();
        
        final TextNode getContainer()
        {
            return container;
        }

        final void setContainer(TextNode value)
        {
            container = value;
        }
        
        /**
         * Compares by identity, and is false for a detached node.
         */
        final boolean isFirstChild()
        {
            return (container != null) && container.getChild(0) == this;
        }
        
        /**
         * A detached node gets index -1 and so returns null here.
         */
        final TextNode3 getPrevSibling()
        {
            int index;
            
            if ((index = getIndex() - 1) < 0)
            {
                return null;
            }

            return container.getChild(index);
        }
        
        /**
         * This reads container.getCount directly, so the node must be attached; a detached node
         * throws NullPointerException.
         */
        final TextNode3 getNextSibling()
        {
            int index = getIndex() + 1;
            
            if (index < container.getCount())
            {
                return container.getChild(index);
            }

            return null;
        }
        
        /**
         * Linear search by identity. Returns -1 when the node has no container or is not among its
         * children.
         */
        protected final int getIndex()
        {
            if (container != null)
            {
                for (int i = 0; i < container.getCount(); i++)
                {
                    if (container.getChild(i) == this)
                        return i;
                }
            }
            return -1;
        }
        
        /**
         * True when any ancestor has type 17.
         */
        final boolean hasFence()
        {
            return findFirstOfType((byte)17) != null;
        }
        
        /**
         * True when any ancestor has type 25 or 26.
         */
        final boolean hasSpecialMarkers()
        {
            return findByTypes((byte)25, (byte)26) != null;
        }
        
        final int getAction()
        {
            return action;
        }

        final void setAction(int value)
        {
            action = value;
        }
        
        private String prefix = "";
        
        final boolean isOpen()
        {
            return open;
        }
        
        final String getPrefix()
        {
            return prefix;
        }

        final void setPrefix(String value)
        {
            prefix = value;
        }

        private String leading = "";
        private String text = "";
        private String trailing = "";
        private String suffix = "";
        
        final String getLeading()
        {
            return leading;
        }
        
        final String getTrailing()
        {
            return trailing;
        }
        
        final String getInnerText()
        {
            return text;
        }
        
        final int getLeadingWidth()
        {
            return MarkdownHelper.getStringWidth(leading);
        }
        
        final int getPrefixWidth()
        {
            return MarkdownHelper.getStringWidth(prefix);
        }
        
        /**
         * Measures the text only up to the index StringUtil2.indexOfTrailingSpace returns, or the
         * whole text when it returns -1.
         */
        final int getTextWidth()
        {
            int index = StringUtil2.indexOfTrailingSpace(text);
            return index == -1 ? MarkdownHelper.getStringWidth(text) : MarkdownHelper.getStringWidth(text.substring(0, index + 0));
        }
        
        /**
         * Counts characters, not display width, across all five parts, so it matches the span of
         * the line that parse consumed.
         */
        int getLength()
        {
            return prefix.length() + leading.length() + text.length() + trailing.length() + suffix.length();
        }
        
        String getText()
        {
            return text;
        }
        
        /**
         * Returns the display width from getStringWidth, the same value as getPrefixWidth, not the
         * prefix's character count.
         */
        int getPrefixLength()
        {
            return MarkdownHelper.getStringWidth(prefix);
        }
    }
