/*
 * Holds an ordered list of pages and walks them for three jobs: giving levels to headings that
 * lack one, building a plain-text dump, and handing every page element to a visitor. Each Page2
 * records its own headings and whether any heading arrived without a level, and
 * assignHeadingLevels reads that record to decide whether there is work to do. Level assignment
 * collects distinct font sizes in a set ordered by a static comparator that every instance shares,
 * then lets HeadingLevels map each size to a level. Every loop releases its iterator in a finally
 * block when the iterator is Disposable.
 */
package com.belvovio.signature.internal.c.a.pd.internal.model;

import com.belvovio.signature.internal.c.a.pd.internal.geometry.ComparatorHelper;
import com.belvovio.signature.internal.c.a.pd.internal.visitor.DocumentVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.markdownoptions.HeadingLevels;

import java.util.Comparator;
import java.util.Iterator;
import java.util.SortedSet;
import java.util.TreeSet;

public class Document2 {
    /**
     * getPages hands out this same list, so changes made through it are seen by every method here;
     * page order is insertion order.
     */
    private GenericList<Page2> pages = new GenericList();
    /**
     * One comparator shared by every document, used to order the font-size set in
     * assignHeadingLevels.
     */
    private static Comparator<Double> doubleComparator = ComparatorHelper.wrap(new Document2.DoubleComparator());

    public final GenericList<Page2> getPages() {
        return this.pages;
    }

    public final void addPage(Page2 page) {
        this.getPages().addItem(page);
    }

    // Headings without a level get one estimated from their font size.
    public final void assignHeadingLevels() {
        // This first pass reads only each page's flag, so a document whose headings all have
        // levels skips the collecting and assigning passes.
        boolean hasUnlevelledHeadings = false;
        Iterator pageIterator = this.getPages().iterator();

        Page2 page;
        try {
            while (pageIterator.hasNext()) {
                page = (Page2) pageIterator.next();
                if (page.isUnlevelled()) {
                    hasUnlevelledHeadings = true;
                }
            }
        } finally {
            // Runs even if the loop throws, releasing the iterator when it supports disposal; the
            // same guard wraps every loop below.
            if (TypeConverter.isInstance(pageIterator, Disposable.class)) {
                ((Disposable) pageIterator).dispose();
            }
        }

        if (hasUnlevelledHeadings) {
            // The sorted set keeps each distinct size once, so unlevelled headings of sizes 18, 14
            // and 18 give the set {14, 18}.
            SortedSet<Double> fontSizes = new TreeSet(doubleComparator);
            pageIterator = this.getPages().iterator();

            try {
                while (pageIterator.hasNext()) {
                    page = (Page2) pageIterator.next();
                    Iterator headingIterator = page.getHeadings().iterator();

                    try {
                        while (headingIterator.hasNext()) {
                            Heading2 header = (Heading2) headingIterator.next();
                            // Only headings with a level below 1 contribute, so the sizes of
                            // headings that already have a level never enter the set.
                            if (header.getLevel() < 1) {
                                fontSizes.add(header.getFontSize());
                            }
                        }
                    } finally {
                        if (TypeConverter.isInstance(headingIterator, Disposable.class)) {
                            ((Disposable) headingIterator).dispose();
                        }
                    }
                }
            } finally {
                if (TypeConverter.isInstance(pageIterator, Disposable.class)) {
                    ((Disposable) pageIterator).dispose();
                }
            }

            // HeadingLevels is built from the whole set before any heading changes, so every
            // estimate works from the same list of sizes.
            HeadingLevels headingLevels = new HeadingLevels();
            headingLevels.addLevels(fontSizes);
            pageIterator = this.getPages().iterator();

            try {
                while (pageIterator.hasNext()) {
                    page = (Page2) pageIterator.next();
                    Iterator headingIterator = page.getHeadings().iterator();

                    try {
                        while (headingIterator.hasNext()) {
                            Heading2 header = (Heading2) headingIterator.next();
                            // This uses the same filter as the collecting pass, so exactly the
                            // headings whose sizes were collected receive a level; Page2's flag is
                            // not cleared here, so a later call runs these passes again.
                            if (header.getLevel() < 1) {
                                header.setLevel(headingLevels.estimateLevel(header.getFontSize()));
                            }
                        }
                    } finally {
                        if (TypeConverter.isInstance(headingIterator, Disposable.class)) {
                            ((Disposable) headingIterator).dispose();
                        }
                    }
                }
            } finally {
                if (TypeConverter.isInstance(pageIterator, Disposable.class)) {
                    ((Disposable) pageIterator).dispose();
                }
            }

        }
    }

    @Override
    public String toString() {
        TextBuilder2 stringBuilder = new TextBuilder2();
        // Pages are numbered from 1 in the dump.
        int pageIndex = 1;
        Iterator pageIterator = this.getPages().iterator();

        try {
            while (pageIterator.hasNext()) {
                Page2 page = (Page2) pageIterator.next();
                stringBuilder.append("\n ====================== \n").append(StringHelper.concat(new String[]{"Page ", IntParser.intToString(pageIndex++)})).append("\n ======================");
                Iterator elementIterator = page.getElements().iterator();

                try {
                    while (elementIterator.hasNext()) {
                        Element node = (Element) elementIterator.next();
                        stringBuilder.append("\n <---------> \n");
                        // Each element adds its own toString text after a separator line.
                        stringBuilder.append(node);
                    }
                } finally {
                    if (TypeConverter.isInstance(elementIterator, Disposable.class)) {
                        ((Disposable) elementIterator).dispose();
                    }
                }
            }
        } finally {
            if (TypeConverter.isInstance(pageIterator, Disposable.class)) {
                ((Disposable) pageIterator).dispose();
            }
        }

        return stringBuilder.toString();
    }

    /**
     * Visits pages in order and the elements of each page in insertion order; each element's
     * accept picks the visit overload, and this method does not walk into an element's content
     * itself.
     */
    public final void applyVisitor(DocumentVisitor visitor) {
        Iterator pageIterator = this.getPages().iterator();

        try {
            while (pageIterator.hasNext()) {
                Page2 page = (Page2) pageIterator.next();
                Iterator elementIterator = page.getElements().iterator();

                try {
                    while (elementIterator.hasNext()) {
                        Element element = (Element) elementIterator.next();
                        element.accept(visitor);
                    }
                } finally {
                    if (TypeConverter.isInstance(elementIterator, Disposable.class)) {
                        ((Disposable) elementIterator).dispose();
                    }
                }
            }
        } finally {
            if (TypeConverter.isInstance(pageIterator, Disposable.class)) {
                ((Disposable) pageIterator).dispose();
            }
        }

    }

    /**
     * Compares by value; when either side is NaN both tests are false, so NaN compares equal to
     * any value.
     */
    static class DoubleComparator implements Comparator {
        public final int compareDoubles(double x, double y) {
            return x > y ? 1 : (x < y ? -1 : 0);
        }

        public int compareBoxed(Double x, Double y) {
            return this.compareDoubles(x.doubleValue(), y.doubleValue());
        }

        @Override
        public int compare(Object x, Object y) {
            // The raw Comparator passes Objects, and each one must be a Double or the cast throws
            // ClassCastException.
            return this.compareBoxed((Double) x, (Double) y);
        }
    }
}
