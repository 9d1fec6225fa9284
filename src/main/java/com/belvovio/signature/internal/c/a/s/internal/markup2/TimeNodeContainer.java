/*
 * Keeps an ordered list of timing and animation child nodes, each tagged with its element name.
 * The reader constructor parses known children into their node classes, the addChild overloads
 * create or append nodes, and writeTo emits them again under the p prefix in list order. The same
 * thirteen-entry name table drives parsing, writing and creation, so the case numbers in all three
 * switches must match its positions. getChildren hands out the internal list itself, so changes
 * made through it show up in later writes.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.bundled.office.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.bundled.office.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.bundled.office.slides.ms.System.StringHelper;
import com.belvovio.signature.internal.bundled.office.slides.ms.System.Xml.XmlReader;

import java.util.Iterator;

public class TimeNodeContainer extends ElementBase
{
    /**
     * Child nodes in document or insertion order; the name in each entry decides the cast used
     * when writing.
     */
    private List<NamedValue> children;

    /**
     * Indices 0–12 are shared by the constructor, writeTo and addChild(String); reordering or
     * inserting a name means renumbering every switch.
     */
    private static final KeywordTable elementNames = new KeywordTable("par", "seq", "excl", "anim", "animClr", "animEffect",
            "animMotion", "animRot", "animScale", "cmd", "set", "audio", "video");

    public TimeNodeContainer(XmlReader reader)
    {
        // The list must exist before readElements starts appending to it.
        initialize();

        readElements(reader, new ChildHandler()
                     {
                         @Override
                         public boolean handle(XmlReader childReader)
                         {
                             // Each recognised local name is parsed by its own node class and
                             // stored under that same name, so a seq child is kept as "seq"
                             // holding a TimeNodeSequence.
                             switch (elementNames.indexOf(reader.getLocalName()))
                             {
                                 case 0: // par
                                     TimingCommonNodeHolder node = new TimingCommonNodeHolder(reader);
                                     children.addItem(new NamedValue("par", node));
                                     break;
                                 case 1: // seq
                                     TimeNodeSequence sequence = new TimeNodeSequence(reader);
                                     children.addItem(new NamedValue("seq", sequence));
                                     break;
                                 case 2: // excl
                                     TimingContainer container = new TimingContainer(reader);
                                     children.addItem(new NamedValue("excl", container));
                                     break;
                                 case 3: // anim
                                     AnimateElement3 animate = new AnimateElement3(reader);
                                     children.addItem(new NamedValue("anim", animate));
                                     break;
                                 case 4: // animClr
                                     AnimateColor color = new AnimateColor(reader);
                                     children.addItem(new NamedValue("animClr", color));
                                     break;
                                 case 5: // animEffect
                                     TransitionEffect effect = new TransitionEffect(reader);
                                     children.addItem(new NamedValue("animEffect", effect));
                                     break;
                                 case 6: // animMotion
                                     MotionBehavior motion = new MotionBehavior(reader);
                                     children.addItem(new NamedValue("animMotion", motion));
                                     break;
                                 case 7: // animRot
                                     AnimationValues values = new AnimationValues(reader);
                                     children.addItem(new NamedValue("animRot", values));
                                     break;
                                 case 8: // animScale
                                     ScaleAnimation scale = new ScaleAnimation(reader);
                                     children.addItem(new NamedValue("animScale", scale));
                                     break;
                                 case 9: // cmd
                                     AnimationEffect commandEffect = new AnimationEffect(reader);
                                     children.addItem(new NamedValue("cmd", commandEffect));
                                     break;
                                 case 10: // set
                                     TimingTarget target = new TimingTarget(reader);
                                     children.addItem(new NamedValue("set", target));
                                     break;
                                 case 11: // audio
                                     MediaNodeHolder media = new MediaNodeHolder(reader);
                                     children.addItem(new NamedValue("audio", media));
                                     break;
                                 case 12: // video
                                     ShowMediaSettings showMedia = new ShowMediaSettings(reader);
                                     children.addItem(new NamedValue("video", showMedia));
                                     break;

                                 default:
                                     // Unknown child elements are reported as unhandled and
                                     // nothing is added.
                                     return false;
                             }

                             return true;
                         }
                     }
        );
    }

    private void initialize()
    {
        children = new List<NamedValue>();
    }

    /**
     * Builds an empty container for children added through addChild.
     */
    public TimeNodeContainer()
    {
        initialize();
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String localName)
    {
        // Children are written between the start and end tags, in list order.
        writer.writeStartElement(prefix, localName, (String) null);

        {
            Iterator<NamedValue> currentItem = children.iterator();
            try
            {
                while (currentItem.hasNext())
                {
                    NamedValue item = currentItem.next();
                    // Every child is written with the p prefix and its stored name as local name;
                    // an entry whose name is outside the table matches no case and is skipped
                    // without output.
                    switch (elementNames.indexOf(item.getName()))
                    {
                        case 0:
                            ((TimingCommonNodeHolder) item.getValue()).writeTo("p", writer, item.getName());
                            break;
                        case 1:
                            ((TimeNodeSequence) item.getValue()).writeTo("p", writer, item.getName());
                            break;
                        case 2:
                            ((TimingContainer) item.getValue()).writeTo("p", writer, item.getName());
                            break;
                        case 3:
                            ((AnimateElement3) item.getValue()).writeTo("p", writer, item.getName());
                            break;
                        case 4:
                            ((AnimateColor) item.getValue()).writeTo("p", writer, item.getName());
                            break;
                        case 5:
                            ((TransitionEffect) item.getValue()).writeTo("p", writer, item.getName());
                            break;
                        case 6:
                            ((MotionBehavior) item.getValue()).writeTo("p", writer, item.getName());
                            break;
                        case 7:
                            ((AnimationValues) item.getValue()).writeTo("p", writer, item.getName());
                            break;
                        case 8:
                            ((ScaleAnimation) item.getValue()).writeTo("p", writer, item.getName());
                            break;
                        case 9:
                            ((AnimationEffect) item.getValue()).writeTo("p", writer, item.getName());
                            break;
                        case 10:
                            ((TimingTarget) item.getValue()).writeTo("p", writer, item.getName());
                            break;
                        case 11:
                            ((MediaNodeHolder) item.getValue()).writeTo("p", writer, item.getName());
                            break;
                        case 12:
                            ((ShowMediaSettings) item.getValue()).writeTo("p", writer, item.getName());
                            break;
                    }
                }
            }
            finally
            {
                // Disposes the iterator if it implements IDisposable, even when a child's writeTo
                // throws.
                if (TypeHelper.isInstanceOf(currentItem, IDisposable.class))
                {
                    ((IDisposable) currentItem).dispose();
                }
            }
        }

        writer.writeEndElement();
    }

    /**
     * Creates an empty node of the class matching name, appends it and returns the entry so the
     * caller can fill the node through getValue; for example, addChild("seq") appends and returns
     * an entry holding a new TimeNodeSequence.
     */
    public final NamedValue addChild(String name)
    {
        NamedValue item;

        switch (elementNames.indexOf(name))
        {
            case 0:
                item = new NamedValue("par", new TimingCommonNodeHolder());
                break;
            case 1:
                item = new NamedValue("seq", new TimeNodeSequence());
                break;
            case 2:
                item = new NamedValue("excl", new TimingContainer());
                break;
            case 3:
                item = new NamedValue("anim", new AnimateElement3());
                break;
            case 4:
                item = new NamedValue("animClr", new AnimateColor());
                break;
            case 5:
                item = new NamedValue("animEffect", new TransitionEffect());
                break;
            case 6:
                item = new NamedValue("animMotion", new MotionBehavior());
                break;
            case 7:
                item = new NamedValue("animRot", new AnimationValues());
                break;
            case 8:
                item = new NamedValue("animScale", new ScaleAnimation());
                break;
            case 9:
                item = new NamedValue("cmd", new AnimationEffect());
                break;
            case 10:
                item = new NamedValue("set", new TimingTarget());
                break;
            case 11:
                item = new NamedValue("audio", new MediaNodeHolder());
                break;
            case 12:
                item = new NamedValue("video", new ShowMediaSettings());
                break;

            default:
                // A name outside the table throws with the message "Wrong element: " followed by
                // the name, and the list is left unchanged.
                throw new com.belvovio.signature.internal.bundled.office.slides.exceptions.Exception(
                        StringHelper.concat(new String[]{"Wrong element: ", name}));
        }

        children.addItem(item);

        return item;
    }

    /**
     * Appends without checking; writeTo casts the value by its name, so callers must pair each
     * table name with that name's node class, and an entry named outside the table is never
     * written.
     */
    public final void addChild(NamedValue item)
    {
        children.addItem(item);
    }

    /**
     * Returns the internal list itself rather than a copy, so additions or removals through it
     * change what writeTo emits.
     */
    public final List<NamedValue> getChildren()
    {
        return children;
    }
}
