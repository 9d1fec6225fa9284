/*
 * Models a mail-merge field: it splits its first argument into a prefix, a name and a kind, then
 * at merge time turns a looked-up value into text, an image, a shape or nothing. The kind is kept
 * in index. update runs loadFromArgs, which calls parseInfo to split names such as "image:Photo"
 * at the first ':' or '_' and to test the prefix against the mail merge's region tags and the
 * image pattern. getResult then looks up this field's IndexSource through the context resolver and
 * dispatches by kind to textResult or imageResult, which both let the source fill an args object
 * before reading it. Fields built by create take their name from a MergeFieldSource and skip
 * argument parsing.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.model.ref.Ref;

import java.math.BigDecimal;
import java.util.Date;
import com.belvovio.signature.internal.document.layout.internal.PatternMatcher;
import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.XmlInput;
import com.belvovio.signature.internal.document.layout.internal.MemoryStream2;
import com.belvovio.signature.internal.document.layout.internal.BitmapReader;
import com.belvovio.signature.internal.document.layout.internal.Match2;
import com.belvovio.signature.internal.document.layout.internal.IndexFinder;
import com.belvovio.signature.internal.document.layout.internal.RevisionDate;

public class FieldMergeField extends Field implements SwitchAware
{
    
    FieldMergeField()
    {
        this(false);
    }
    
    /**
     * fromSource must be set here, before init runs, because init calls update, which reads this
     * flag to decide whether to reparse the arguments.
     */
    private FieldMergeField(boolean z)
    {
        this.fromSource = z;
    }
    
    /**
     * init sets up the start, separator and end nodes, but fromSource is true, so update leaves
     * prefix null and index 0 and the name comes from the source instead. A field whose code is
     * 6302 gets index 2, so its text result is never wrapped with the \b and \f texts.
     */
    static FieldMergeField create(MergeFieldSource source) throws Exception 
    {
        FieldMergeField field = new FieldMergeField(true);
        field.init(source.getStart(), source.getSeparator(), source.getEnd());
        String name = source.getMergeFieldName();
        FieldMergeField field2 = field;
        field.fieldName = name;
        if (field.getFieldCode() == 6302)
        {
            field.index = 2;
        }
        return field;
    }
    
    /**
     * Returns the field as a MergeFieldSource only when it implements that type and reports that
     * it can work as a merge field; otherwise returns null.
     */
    static MergeFieldSource asMergeFieldSource(Field field) throws Exception 
    {
        MergeFieldSource v;
        if ((v = ObjectUtil.cast(field, MergeFieldSource.class)) != null && v.canWorkAsMergeField())
        {
            return v;
        }
        return null;
    }
    
    @Override
    final void init(FieldStart start, FieldSeparator separator, FieldEnd end) 
    {
        super.init(start, separator, end);
        // Reparsing right after the base setup keeps prefix, fieldName, index and the image sizes
        // in step with the new arguments.
        update();
    }
    
    @Override
    final void update()
    {
        super.update();
        if (!fromSource)
        {
            loadFromArgs(getArgs());
        }
    }
    
    private void loadFromArgs(FieldArgs args)
    {
        FieldMergeField field = this;
        MergeFieldData v;
        if ((v = parseInfo(args, getStart().getOwnerDocument().getMailMerge())) != null)
        {
            String prefix = v.getPrefix();
            FieldMergeField field2 = this;
            this.prefix = prefix;
            String fieldName = v.getFieldName();
            FieldMergeField field3 = this;
            this.fieldName = fieldName;
            index = v.getIndex();
            imageWidth = v.getImageWidth();
            imageHeight = v.getImageHeight();
        }
    }
    
    /**
     * Returns null when there is no first argument. Otherwise the default is a plain field (index
     * 0, empty prefix, whole name, no image sizes), and only a recognised prefix before the first
     * ':' or '_' changes it. Example: in "Field_Name" the prefix "Field" is neither a region tag
     * nor image syntax, so the result stays a plain field named "Field_Name"; "image:Photo"
     * becomes index 1 with prefix "image" and name "Photo".
     */
    private static MergeFieldData parseInfo(FieldArgs args, MailMerge mm)
    {
        String s;
        if ((s = args.nameAt(0)) == null)
        {
            return null;
        }
        MergeFieldData v;
        (v = new MergeFieldData()).setPrefix("");
        v.setFieldName(s);
        v.setIndex(0);
        v.setImageWidth((MergeFieldImageDimension)null);
        v.setImageHeight((MergeFieldImageDimension)null);
        int sepIndex;
        if ((sepIndex = StringUtil.indexOfAny(s, separators)) == -1)
        {
            return v;
        }
        String s1;
        // The start tag is tested first, so a prefix that matches both region tags is treated as a
        // region start.
        if (StringUtil2.matchesTag(s1 = s.substring(0, sepIndex + 0), mm.getRegionStartTag()))
        {
            v.setIndex(3);
        }
        else if (StringUtil2.matchesTag(s1, mm.getRegionEndTag()))
        {
            v.setIndex(4);
        }
        else
        {
            // An unknown prefix returns v unchanged, so the separator and everything before it
            // stay part of the field name.
            if (!parseImageSize(s1, v))
            {
                return v;
            }
            v.setIndex(1);
        }
        v.setPrefix(s1);
        v.setFieldName(s.substring(sepIndex + 1));
        return v;
    }
    
    /**
     * Parses a raw field code string by wrapping it in FieldArgs owned by a new, unattached
     * FieldMergeField.
     */
    static MergeFieldData parseInfo(String s, MailMerge mm)
    {
        return parseInfo(new FieldArgs(s, new FieldMergeField()), mm);
    }
    
    /**
     * Returns whether s is image syntax; sizes are stored only when both halves of a "w;h" pair
     * can be created. Example: "image(100pt;50%)" gives group 4 "100" with unit "pt" and group 6
     * "50" with unit "%", so both width and height are set; "image" or "image(big)" match with
     * group 3 empty and leave both sizes null.
     */
    private static boolean parseImageSize(String s, MergeFieldData v)
    {
        Match2 match;
        if (!(match = imagePattern.match(s)).success())
        {
            return false;
        }
        if (!StringUtil2.hasText(match.getGroups().getGroup(3).getValue()))
        {
            return true;
        }
        MergeFieldImageDimension dimension;
        if ((dimension = MergeFieldImageDimension.create(match.getGroups().getGroup(4).getValue(), match.getGroups().getGroup(5).getValue())) == null)
        {
            return true;
        }
        MergeFieldImageDimension dimension2;
        // If either dimension cannot be created, neither one is stored, yet the prefix still
        // counts as image syntax.
        if ((dimension2 = MergeFieldImageDimension.create(match.getGroups().getGroup(6).getValue(), match.getGroups().getGroup(7).getValue())) == null)
        {
            return true;
        }
        v.setImageWidth(dimension);
        v.setImageHeight(dimension2);
        return true;
    }
    
    @Override
    public int getType()
    {
        return 59;
    }
    
    @Override
    final FieldTask getResult() throws Exception 
    {
        IndexSource v;
        if ((v = findRule()) == null)
        {
            FieldMergeField field = this;
            // With no rule in unconditional mode, the field shows its full raw name in guillemets
            // between the \b and \f texts, e.g. \b "Dear " and name "First" give "Dear «First»".
            // This check comes before the kind switch, so region markers also show this text in
            // that mode.
            if (getStart().getOwnerDocument().getMailMerge().isUnconditional())
            {
                String s = StringUtil.format("{0}\u00ab{1}\u00bb{2}", getTextBefore(), getArgs().nameAt(0), getTextAfter());
                return new CalendarData(this, s, false);
            }
        }
        switch (index)
        {
            case 0:
            case 1:
            case 2:
                return resolveResult(v);
            // Region start and end markers produce no result of their own.
            case 3:
            case 4:
                return null;
            default:
                throw new IllegalStateException();
        }
    }
    
    @Override
    final void finish() throws Exception 
    {
        // The barcode display is applied before the base finish runs.
        if (getFieldCode() == 6302)
        {
            BarcodeFieldBuilder.applyDisplayBarcode(this);
        }
        super.finish();
    }
    
    /**
     * Whatever the resolver returns for this field must be an IndexSource or null, or the cast
     * throws.
     */
    private IndexSource findRule()
    {
        return (IndexSource)getContext().getResolver().lookup(this);
    }
    
    /**
     * Order matters: a missing rule gives an empty result with optional cleanup, a suppressed rule
     * gives null with no cleanup and no merged mark, and only then does the kind choose text or
     * image.
     */
    private FieldTask resolveResult(IndexSource v) throws Exception 
    {
        FieldMergeField field = this;
        MailMerge mailMerge = getStart().getOwnerDocument().getMailMerge();
        if (v == null)
        {
            return emptyResult(mailMerge);
        }
        if (v.isSuppressed())
        {
            return null;
        }
        switch (index)
        {
            case 0:
            case 2:
                return textResult(v, mailMerge);
            case 1:
                return imageResult(v, mailMerge);
            default:
                throw new IllegalStateException();
        }
    }
    
    private FieldTask textResult(IndexSource v, MailMerge mm) throws Exception 
    {
        // evaluate is expected to put a FieldMergingArgs into ref, which is read right away; its
        // boolean result later decides whether a value without handler text leads to an empty
        // result.
        Ref<FieldMergingArgs> ref = new Ref<FieldMergingArgs>((FieldMergingArgs)null);
        boolean evaluate = v.evaluate(this, ref);
        FieldMergingArgs args;
        Object fieldValue = (args = ref.get()).getFieldValue();
        if (isCancelled())
        {
            return null;
        }
        boolean b = false;
        FieldValue value;
        // Text set on the args takes priority over the field value and skips both the evaluate
        // check and the \b/\f wrapping.
        if (args.getText() != null)
        {
            value = new MarkerElement(args.getText());
        }
        else
        {
            if (!evaluate)
            {
                return emptyResult(mm);
            }
            // A null or missing value still counts as merged, but it yields an empty string and b
            // stays false.
            if (fieldValue == null || ObjectUtil.isMissing(fieldValue))
            {
                value = new MarkerElement("");
            }
            else
            {
                b = true;
                value = toFieldValue(fieldValue);
                String s;
                // Wrapping applies only to kinds other than 2 and only to non-empty strings, e.g.
                // \b "Dear ", value "Ann" and \f "," give "Dear Ann,"; a wrapped number or date
                // becomes a plain text value built from getValueString.
                if (index != 2 && hasTextAround() && !StringUtil.isEmpty(s = value.getValueString()))
                {
                    value = new MarkerElement(StringUtil.format("{0}{1}{2}", getTextBefore(), s, getTextAfter()));
                }
            }
        }
        // Reached only when there is a result to insert; the cancellation and empty-result paths
        // return before this point.
        MergeUtil.mergeFieldHasBeenMerged(this, mm);
        return new CalendarData(this, value, b);
    }
    
    private boolean hasTextAround()
    {
        if (StringUtil.isEmpty(getTextBefore()) && StringUtil.isEmpty(getTextAfter()))
        {
            return false;
        }
        return true;
    }
    
    /**
     * Boxed numbers and BigDecimal (through doubleValue) become NumericValue, dates become
     * DateFieldValue, and byte arrays become text decoded with the platform default charset. Any
     * other object falls back to toString, and only in that case are spaces and tabs passed to
     * trimChars when the mail merge asks for trimming.
     */
    private FieldValue toFieldValue(Object obj) 
    {
        if (obj instanceof Byte)
        {
            return new NumericValue(((Byte)obj).byteValue());
        }
        if (obj instanceof Short)
        {
            return new NumericValue(((Short)obj).shortValue());
        }
        if (obj instanceof Integer)
        {
            return new NumericValue(((Integer)obj).intValue());
        }
        if (obj instanceof Long)
        {
            return new NumericValue(((Long)obj).longValue());
        }
        if (obj instanceof Float)
        {
            return new NumericValue(((Float)obj).floatValue());
        }
        if (obj instanceof Double)
        {
            return new NumericValue((Double)obj);
        }
        if (obj instanceof RevisionDate) 
        {
            return new DateFieldValue((RevisionDate)obj);
        }
        if (obj instanceof Date) 
        {
            return new DateFieldValue(RevisionDate.create((Date)obj));
        }
        if (obj instanceof BigDecimal) 
        {
            return new NumericValue(((BigDecimal)obj).doubleValue());
        }
        if (obj instanceof byte[]) 
        {
            return new MarkerElement(new String((byte[])obj));
        }
        String s = obj.toString();
        FieldMergeField field = this;
        if (getStart().getOwnerDocument().getMailMerge().getTrimWhitespaces())
        {
            s = StringUtil.trimChars(s, new char[] { ' ', '\t' });
        }
        return new MarkerElement(s);
    }
    
    private FieldTask imageResult(IndexSource v, MailMerge mm) throws Exception 
    {
        // Works like textResult: evaluateImage is expected to fill ref with an
        // ImageFieldMergingArgs, which is read at once.
        Ref<ImageFieldMergingArgs> ref = new Ref<ImageFieldMergingArgs>((ImageFieldMergingArgs)null);
        boolean evaluateImage = v.evaluateImage(this, ref);
        ImageFieldMergingArgs args;
        Object fieldValue = (args = ref.get()).getFieldValue();
        if (isCancelled())
        {
            return null;
        }
        // A shape supplied on the args replaces the whole image lookup and is inserted as it is.
        if (args.getShape() != null)
        {
            MergeUtil.mergeFieldHasBeenMerged(this, mm);
            return new FieldContentInserter(this, args.getShape());
        }
        XmlInput image = null;
        // Sources are tried in this order: file name, stream, in-memory image, then the field
        // value; break findImage jumps straight to insertion once one is chosen. A non-blank file
        // name is used even if a stream or image is also set.
        findImage: {
            if (StringUtil2.hasText(args.getImageFileName()))
            {
                String imageFileName = args.getImageFileName();
                FieldMergeField field = this;
                image = MergeUtil.loadImageFile(imageFileName, getStart().getDocument());
            }
            else {
                if (args.getImageStream() != null)
                {
                    image = args.getImageStream();
                    break findImage;
                }
                if (args.getImage() != null)
                {
                    image = new MemoryStream2();
                    BitmapReader.write(args.getImage(), image);
                    break findImage;
                }
                if (!evaluateImage)
                {
                    return emptyResult(mm);
                }
                // A null or missing value breaks out with image still null, so the inserter is
                // built without image data.
                if (fieldValue == null || ObjectUtil.isMissing(fieldValue))
                {
                    break findImage;
                }
                // Any failure, including the type error thrown by loadImage, is rethrown as
                // IllegalStateException naming the document field.
                try
                {
                    image = loadImage(fieldValue, args);
                }
                catch (Exception e)
                {
                    throw new IllegalStateException(StringUtil.format("Cannot load image from field '{0}'. The field contains data in unsupported format. {1}", args.getDocumentFieldName(), e.getMessage()));
                }
                // loadImage returns null for a blank string value.
                if (image == null)
                {
                    return emptyResult(mm);
                }
            }
        }
        MergeUtil.mergeFieldHasBeenMerged(this, mm);
        return new MergeFieldImageInserter(this, image, args.getImageWidth(), args.getImageHeight());
    }
    
    /**
     * Accepts a byte array as in-memory data or a non-blank string as a file name resolved against
     * the args' document; a blank string gives null and any other type throws.
     */
    private static XmlInput loadImage(Object o, ImageFieldMergingArgs args) throws Exception 
    {
        byte[] bytes;
        if ((bytes = ObjectUtil.cast(o, byte[].class)) != null)
        {
            return new MemoryStream2(bytes);
        }
        String fileName;
        if ((fileName = ObjectUtil.cast(o, String.class)) != null)
        {
            if (StringUtil2.hasText(fileName))
            {
                return MergeUtil.loadImageFile(fileName, args.getDocument());
            }
            return null;
        }
        else
        {
            throw new IllegalStateException(StringUtil.format("The data field {0} is expected to be byte[] or string, but it was {1}.", args.getDocumentFieldName(), o.getClass()));
        }
    }
    
    /**
     * Always returns null; cleanup runs only when the mail merge requires it.
     */
    private FieldTask emptyResult(MailMerge mm)
    {
        if (mm.isCleanupRequired())
        {
            MergeUtil.cleanup(this, mm);
        }
        return null;
    }
    
    /**
     * The base finder is kept when there is no rule or when any argument name is a date kind;
     * otherwise a FallbackIndexResolver built from the rule and the base finder is returned. Each
     * argument item must be a ScopedName, or the cast throws.
     */
    @Override
    final IndexFinder getIndexFinder()
    {
        IndexFinder w = super.getIndexFinder();
        IndexSource v;
        if ((v = findRule()) == null)
        {
            return w;
        }
        for (Object o : getArgs().getItems())
        {
            ScopedName item = (ScopedName)o;
            ScopedName item2 = item;
            if (FieldTypes.isDateKind(item2.getName()))
            {
                return w;
            }
        }
        return new FallbackIndexResolver(v, w);
    }
    
    /**
     * The flag switches \m and \v, read with containsName, map to 1; \b and \f, read as string
     * values, map to 2; any other name maps to 0.
     */
    @Override
    @ReservedForInternalUse
    @Deprecated
    public int getSwitchType(String name)
    {
        switch (keywords.indexOf(name))
        {
            case 0:
            case 1:
                return 1;
            case 2:
            case 3:
                return 2;
            default:
                return 0;
        }
    }
    
    final MergeFieldImageDimension getImageWidthDimension()
    {
        return copyOrEmpty(imageWidth);
    }
    
    final MergeFieldImageDimension getImageHeightDimension()
    {
        return copyOrEmpty(imageHeight);
    }
    
    /**
     * A null dimension becomes a new default one, so callers never receive null.
     */
    private static MergeFieldImageDimension copyOrEmpty(MergeFieldImageDimension dimension)
    {
        if (dimension == null)
        {
            return new MergeFieldImageDimension();
        }
        return dimension.copy();
    }
    
    static boolean hasSeparator(String s)
    {
        if (StringUtil.indexOfAny(s, separators) != -1)
        {
            return true;
        }
        return false;
    }
    
    final boolean isRegionStart()
    {
        if (index == 3)
        {
            return true;
        }
        return false;
    }
    
    final boolean isRegionEnd()
    {
        if (index == 4)
        {
            return true;
        }
        return false;
    }
    
    final String getPrefix()
    {
        return prefix;
    }
    
    /**
     * Holds the part after the separator when a prefix was recognised, otherwise the whole name;
     * for fields built by create it holds the source's merge field name.
     */
    public String getFieldNameNoPrefix()
    {
        return fieldName;
    }
    
    /**
     * Unlike getFieldNameNoPrefix, this reads the raw first argument with the prefix included.
     */
    public String getFieldName()
    {
        return getArgs().nameAt(0);
    }
    
    public void setFieldName(String fieldName) throws Exception
    {
        getArgs().setValue(0, fieldName);
    }
    
    public String getTextBefore()
    {
        FieldArgs args = getArgs();
        String s = "\\b";
        FieldArgs args2 = args;
        return args.getStringValue(s, false);
    }
    
    public void setTextBefore(String fieldText) throws Exception
    {
        getArgs().setSwitch("\\b", fieldText);
    }
    
    public String getTextAfter()
    {
        FieldArgs args = getArgs();
        String s = "\\f";
        FieldArgs args2 = args;
        return args.getStringValue(s, false);
    }
    
    public void setTextAfter(String fieldText) throws Exception
    {
        getArgs().setSwitch("\\f", fieldText);
    }
    
    public boolean isMapped()
    {
        return getArgs().containsName("\\m");
    }
    
    public void isMapped(boolean isMapped) throws Exception
    {
        getArgs().removeSwitch("\\m", isMapped);
    }
    
    public boolean isVerticalFormatting()
    {
        return getArgs().containsName("\\v");
    }
    
    public void isVerticalFormatting(boolean isVertical) throws Exception
    {
        getArgs().removeSwitch("\\v", isVertical);
    }
    
    static {
        // Groups 4 and 6 hold the width and height numbers, and groups 5 and 7 their units (pt, %
        // or none); group 3 is empty when the parentheses hold no "w;h" pair.
        imagePattern = new PatternMatcher("\\Aimage(\\s*\\(\\s*(((.+?)\\s*(pt|%|)\\s*;\\s*(.+?)\\s*(pt|%|))|.*?)\\s*\\)\\s*)??\\z", 66);
        // Only the first occurrence of either character in a name separates the prefix from the
        // field name.
        separators = new char[] { ':', '_' };
        keywords = new KeywordTable("\\m", "\\v", "\\b", "\\f");
    }
    
    private static final KeywordTable keywords;
    private static PatternMatcher imagePattern;
    /**
     * True for fields built by create; it stops update from reparsing the arguments.
     */
    private boolean fromSource;
    /**
     * Stays null for fields built by create, and is empty for names without a recognised prefix.
     */
    private String prefix;
    private String fieldName;
    // 0 and 2: plain value, 1: image, 3: region start, 4: region end
    private int index;
    /**
     * Null when the name gives no size; getImageWidthDimension then returns a default dimension.
     */
    private MergeFieldImageDimension imageWidth;
    private MergeFieldImageDimension imageHeight;
    private static char[] separators;
}
