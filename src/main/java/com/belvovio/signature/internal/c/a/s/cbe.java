package com.belvovio.signature.internal.c.a.s;

import com.belvovio.signature.internal.slides.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.slides.Collections.Generic.SortedList;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.s.exceptions.XmlException;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlDocument;

import java.util.Iterator;

class cbe {
    // Values of the DrawingML "vert" attribute, in text vertical type order.
    private static final com.belvovio.signature.internal.c.a.s.internal.in.ek l0 = new com.belvovio.signature.internal.c.a.s.internal.in.ek("horz",
            "vert", "vert270", "wordArtVert", "eaVert", "mongolianVert", "wordArtVertRtl");

    static void l0(zqk context) {
        if (context.ap()) {
            yx(context);
            return;
        }
        if (context.yx() != null) {
            ql(context);
        }
    }

    static void ql(zqk context) {
        TextFrame frame = context.el();
        r2(context);
        ic(context);
        agb frameData = frame.l0.yx();
        if (context.as() != null) {
            frameData.l0(context.as().toArray(new com.belvovio.signature.internal.c.a.s.internal.ob.w2[0]));
        }
    }

    private static void yx(zqk context) {
        ojp source = context.ql();
        com.belvovio.signature.internal.c.a.s.internal.ob.ti shapeRecord = source.t9();
        TextFrame frame = context.el();
        ic(context);
        ecq.l0(frame.n6().getThreeDFormat(), true, source);
        // remove all paragraphs
        frame.getParagraphs().clear();
        com.belvovio.signature.internal.c.a.s.internal.ob.vh textRecord = com.belvovio.signature.internal.c.a.s.internal.in.r2.l0(shapeRecord.yx()
                .ql().l0(192), com.belvovio.signature.internal.c.a.s.internal.ob.vh.class);
        if (textRecord == null) {
            throw new InvalidOperationException();
        }
        if (shapeRecord.ic().n6() == 136) {
            frame.l0.yw().l0((byte) 1);
        }
        String text = tee.l0(textRecord.ql());
        ParagraphCollection paragraphs = (ParagraphCollection) frame.getParagraphs();
        int position = 0;
        int[] offset = {0};
        Object o = null;
        String line;
        while ((line = kld.l0(text, offset)) != null) {
            position = offset[0];
            Paragraph paragraph = (Paragraph) paragraphs.l0();
            paragraph.getParagraphFormat().setAlignment(1);
            l0((PortionCollection) paragraph.getPortions(), (ParagraphFormat) paragraph.getParagraphFormat(), line, source);
            paragraph.l0(true);
        }
        // the text left after the last recognized line becomes its own paragraph
        if (position < text.length() - 1) {
            String rest = position == 0 ? text : com.belvovio.signature.internal.c.a.s.ms.System.qn.ql(text, position, text.length() - position);
            Paragraph paragraph = (Paragraph) paragraphs.l0();
            paragraph.getParagraphFormat().setAlignment(1);
            l0((PortionCollection) paragraph.getPortions(), (ParagraphFormat) paragraph.getParagraphFormat(), rest, source);
            paragraph.l0(true);
        }
        ek(context);
    }

    private static void ek(zqk context) {
        if (context.ap()) {
            context.el().l0.ek((byte) 1);
        }
        gel.l0(context);
        if (context.ap()) {
            u6.l0(context);
        }
    }

    private static void l0(PortionCollection portions, ParagraphFormat format, String text, ojp source) {
        IPortion portion = portions.l0();
        portion.setText(text);
        sil.l0(portion.getPortionFormat(), source);
    }

    private static void ql(IParagraphFormat format, ParagraphFormat levelFormat, byte listIndex,
            com.belvovio.signature.internal.c.a.s.internal.ob.ua lists, mq0 reader, boolean applyBullet) {
        if (lists != null && format != null) {
            SortedList pictures = reader.e1();
            if ((listIndex & 0xff) < lists.ql().size()) {
                com.belvovio.signature.internal.c.a.s.internal.ob.sh bulletData = ((com.belvovio.signature.internal.c.a.s.internal.ob.ps) lists.ql()
                        .get_Item(listIndex & 0xff)).l0();
                if (!bulletData.og() && applyBullet) {
                    IBulletFormat bullet = format.getBullet();
                    if (bulletData.l0().ql() && (((Short) bulletData.l0().l0()).shortValue() & 0xffff & 0xffff) != 65535
                            && pictures.containsKey((int) ((Short) bulletData.l0().l0()).shortValue())) {
                        ((BulletFormat) format.getBullet()).getPicture()
                                .setImage(((ui) pictures.get_Item(((Short) bulletData.l0().l0()).intValue())).r2());
                        bullet.setType((byte) 3);
                    }
                    if (bulletData.ql() == 0 && levelFormat != null && levelFormat.ql().n6() && bullet.getType() == -1) {
                        bullet.setType((byte) 1);
                        bullet.setNumberedBulletStyle((byte) -1);
                    }
                    if (bulletData.ql() == 1) {
                        bullet.setType((byte) 2);
                        bullet.setNumberedBulletStyle((byte) 3);
                        bullet.setNumberedBulletStartWith((short) 1);
                    }
                    if (bulletData.r2() != null) {
                        bullet.setNumberedBulletStyle((byte) bulletData.r2().l0());
                        bullet.setNumberedBulletStartWith(bulletData.r2().ql());
                        bullet.setType((byte) 2);
                    }
                }
            }
            return;
        }
    }

    private static void l0(TextFrame frame, com.belvovio.signature.internal.c.a.s.internal.ob.gt tabData) {
        IParagraphCollection paragraphs = frame.getParagraphs();
        IParagraphFormat[] formats = new ParagraphFormat[5];
        for (int i = 0; i < 5; i++) {
            formats[i] = frame.getTextFrameFormat().getTextStyle().getLevel(i);
        }
        TabCollection tabs = null;
        if (tabData.ql() != null) {
            tabs = new TabCollection(null);
            Iterator iterator = tabData.ql().iterator();
            try {
                while (iterator.hasNext()) {
                    com.belvovio.signature.internal.c.a.s.internal.ob.sp tab = (com.belvovio.signature.internal.c.a.s.internal.ob.sp) iterator.next();
                    collectionAdd(tabs, tab);
                }
            } finally {
                if (com.belvovio.signature.internal.c.a.s.internal.in.r2.l0(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }
        }
        Iterator iterator = paragraphs.iterator();
        try {
            while (iterator.hasNext()) {
                Paragraph paragraph = (Paragraph) iterator.next();
                ParagraphFormat paragraphFormat = (ParagraphFormat) paragraph.getParagraphFormat();
                short depth = paragraph.getParagraphFormat().getDepth();
                if (tabData.l0().ql()) {
                    paragraphFormat.setDefaultTabSize(gkf.ql(((Short) tabData.l0().l0()).shortValue()));
                }
                if (tabs != null) {
                    ((TabCollection) paragraphFormat.getTabs()).l0(tabs);
                }
                com.belvovio.signature.internal.c.a.s.internal.ob.tf indents = tabData.l0(depth);
                if (indents != null) {
                    gkf.l0 indent = new gkf.l0();
                    indents.l0().l0(indent.l0);
                    indents.ql().l0(indent.ql);
                    if ((!indent.l0.ql() || !indent.ql.ql()) && formats[depth] != null) {
                        gkf.l0 levelIndent = new gkf.l0();
                        levelIndent.r2 = formats[depth].getMarginLeft();
                        levelIndent.ic = formats[depth].getIndent();
                        gkf.ql(levelIndent);
                        // restore only the values that are set
                        if (!indent.l0.ql()) {
                            levelIndent.l0.l0(indent.l0);
                        }
                        if (!indent.ql.ql()) {
                            levelIndent.ql.l0(indent.ql);
                        }
                    }
                    if (com.belvovio.signature.internal.c.a.s.ms.System.ax.r2(paragraphFormat.getIndent())
                            && com.belvovio.signature.internal.c.a.s.ms.System.ax.r2(paragraphFormat.getMarginLeft())) {
                        gkf.l0(indent);
                        paragraphFormat.setMarginLeft(indent.r2);
                        paragraphFormat.setIndent(indent.ic);
                    }
                }
            }
        } finally {
            if (com.belvovio.signature.internal.c.a.s.internal.in.r2.l0(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }

    private static void collectionAdd(TabCollection tabs, com.belvovio.signature.internal.c.a.s.internal.ob.sp tab) {
        tabs.add(tab.l0() / 8.0, gkf.ic(tab.r2()));
    }

    static void r2(zqk context) {
        com.belvovio.signature.internal.c.a.s.internal.ob.vw records = context.yx();
        TextFrame frame = context.el();
        List extraRecords = context.e1();
        mq0 reader = context.yw();
        int textType = context.ic();
        ((TextFrameFormat) frame.getTextFrameFormat()).yx()
                .l0(new com.belvovio.signature.internal.c.a.s.ms.System.gv<Integer>(Integer.valueOf(textType)));
        if (records.yx()) {
            if (context.t9()) {
                if (context.n6() != null) {
                    frame.l0.el()
                            .l0(new com.belvovio.signature.internal.c.a.s.ms.System.gv<Integer>(Integer.valueOf(textType)));
                    frame.l0.el().l0(context.n6().el());
                }
            } else if (reader.h7().containsKey(textType) && ((vql) reader.h7().get_Item(textType)).el() != null) {
                if (frame.l0.el() == null) {
                    TextStyle style = new TextStyle(frame.l0);
                    frame.l0.el().l0(style);
                }
                frame.l0.el().r2(((vql) reader.h7().get_Item(textType)).el());
            }
        }
        String text = "";
        if (records.ek()) {
            text = records.h7();
            if (reader.ic && !com.belvovio.signature.internal.c.a.s.ms.System.qn.l0(text)) {
                // strip control characters
                text = com.belvovio.signature.internal.c.a.s.internal.br.yw.l0(text, "[\\u0001-\\u0008\\u000E-\\u001F]", "");
            }
        }
        r2 builder = records.ek() ? new r2(text, (vql) reader.h7().get_Item(Integer.valueOf(textType)))
                : new r2(com.belvovio.signature.internal.c.a.s.ms.System.qn.l0, null);
        if (records.el()) {
            builder.l0(records.o0());
        }
        if (records.ap()) {
            builder.l0(records.u8());
        }
        if (records.e1()) {
            builder.l0(records.im());
        }
        if (records.yw()) {
            builder.l0(records.ef(), context.ql().ap().t9() > 4 ? reader.el().zr() : reader.el().dj());
        }
        if (records.as()) {
            builder.l0(records.n8(), context);
        }
        for (int i = 0; i < extraRecords.size(); i++) {
            switch (((com.belvovio.signature.internal.c.a.s.internal.ob.pa) extraRecords.get_Item(i)).o0().ic()) {
                case 4006:
                    kk1.l0(frame.l0.el(),
                            ((com.belvovio.signature.internal.c.a.s.internal.ob.g1) extraRecords.get_Item(i)).ql());
                    break;
                default:
                    break;
            }
        }
        for (int i = 0; i <= 8; i++) {
            IParagraphFormat level = frame.getTextFrameFormat().getTextStyle().getLevel(i);
            if (level != null && !((ParagraphFormat) level).equals(Presentation.ek)) {
                com.belvovio.signature.internal.c.a.s.internal.ob.v9 textDefaults = reader.el().n6().yw();
                if (level.getDefaultPortionFormat().getLanguageId() == null && textDefaults != null) {
                    com.belvovio.signature.internal.c.a.s.ms.System.gv languageId = textDefaults.ql().l0().r2();
                    if (!languageId.ql()) {
                        languageId = new com.belvovio.signature.internal.c.a.s.ms.System.gv<>(Integer.valueOf(1049));
                    }
                    level.getDefaultPortionFormat().setLanguageId(gkf.l0(((Integer) languageId.l0()).intValue() & 0xffff));
                }
                if (level.getDefaultPortionFormat().getAlternativeLanguageId() == null && textDefaults != null) {
                    com.belvovio.signature.internal.c.a.s.ms.System.gv languageId = textDefaults.ql().ql().r2();
                    if (!languageId.ql()) {
                        languageId = new com.belvovio.signature.internal.c.a.s.ms.System.gv<>(Integer.valueOf(0));
                    }
                    level.getDefaultPortionFormat()
                            .setAlternativeLanguageId(gkf.l0(((Integer) languageId.l0()).intValue() & 0xffff));
                }
            }
        }
        builder.l0(context);
        if (records.t9()) {
            l0(frame, records.b3().ql());
        }
    }

    static void ic(zqk context) {
        TextFrame frame = context.el();
        com.belvovio.signature.internal.c.a.s.internal.ob.ti shapeRecord = context.r2();
        if (shapeRecord == null) {
            return;
        }
        com.belvovio.signature.internal.c.a.s.internal.ob.gd properties = shapeRecord.yx();
        Object o = null;
        IBaseSlide slide;
        if (context.ql() != null) {
            slide = context.ql().ap().ap();
        } else {
            slide = frame.getSlide();
        }
        if (properties == null) {
            return;
        }
        TextFrameFormat frameFormat = frame.l0;
        ese margins = new ese(Double.NaN);
        // margins are stored in EMUs, 12700 per point
        com.belvovio.signature.internal.c.a.s.internal.ob.n9 insetLeft = (com.belvovio.signature.internal.c.a.s.internal.ob.n9) properties.ql()
                .l0(129);
        if (insetLeft != null) {
            margins.ql = (int) insetLeft.og() / 12700.0;
        }
        com.belvovio.signature.internal.c.a.s.internal.ob.n9 insetTop = (com.belvovio.signature.internal.c.a.s.internal.ob.n9) properties.ql()
                .l0(130);
        if (insetTop != null) {
            margins.r2 = (int) insetTop.og() / 12700.0;
        }
        com.belvovio.signature.internal.c.a.s.internal.ob.n9 insetRight = (com.belvovio.signature.internal.c.a.s.internal.ob.n9) properties.ql()
                .l0(131);
        if (insetRight != null) {
            margins.ic = (int) insetRight.og() / 12700.0;
        }
        com.belvovio.signature.internal.c.a.s.internal.ob.n9 insetBottom = (com.belvovio.signature.internal.c.a.s.internal.ob.n9) properties.ql()
                .l0(132);
        if (insetBottom != null) {
            margins.yx = (int) insetBottom.og() / 12700.0;
        }
        frameFormat.l0(margins.ql());
        com.belvovio.signature.internal.c.a.s.internal.ob.n9 wrapProperty = (com.belvovio.signature.internal.c.a.s.internal.ob.n9) properties.ql()
                .l0(133);
        if (wrapProperty != null) {
            frameFormat.setWrapText((wrapProperty.og() & 0xffffffffL) == 2L ? (byte) 0 : (byte) 1);
        } else if (context.ap()) {
            com.belvovio.signature.internal.c.a.s.internal.ob.u0 booleanOptions = com.belvovio.signature.internal.c.a.s.internal.in.r2.l0(properties.ql()
                    .l0(255), com.belvovio.signature.internal.c.a.s.internal.ob.u0.class);
            if (booleanOptions.r2() && booleanOptions.n6()) {
                frameFormat.setWrapText((byte) 0);
            }
        } else {
            frameFormat.setWrapText((byte) -1);
        }
        com.belvovio.signature.internal.c.a.s.internal.ob.n9 anchorProperty = (com.belvovio.signature.internal.c.a.s.internal.ob.n9) properties.ql()
                .l0(135);
        if (anchorProperty != null) {
            frameFormat.setAnchoringType(x4u.yw((int) anchorProperty.og()));
            frameFormat.setCenterText(x4u.n6((int) anchorProperty.og()));
        } else {
            son master = context.ql().z1();
            if (master != null) {
                com.belvovio.signature.internal.c.a.s.internal.ob.n9 masterAnchor = (com.belvovio.signature.internal.c.a.s.internal.ob.n9) ((com.belvovio.signature.internal.c.a.s.internal.ob.ti) master.r2())
                        .yx().ql().l0(135);
                if (masterAnchor != null) {
                    frameFormat.setAnchoringType(x4u.yw((int) masterAnchor.og()));
                    frameFormat.setCenterText(x4u.n6((int) masterAnchor.og()));
                } else {
                    frameFormat.setAnchoringType((byte) -1);
                    frameFormat.setCenterText((byte) -1);
                }
            } else {
                frameFormat.setAnchoringType((byte) -1);
                frameFormat.setCenterText((byte) -1);
            }
        }
        com.belvovio.signature.internal.c.a.s.internal.ob.n9 flowProperty = (com.belvovio.signature.internal.c.a.s.internal.ob.n9) properties.ql()
                .l0(136);
        if (flowProperty != null && (flowProperty.og() & 0xffffffffL) != 0L && !context.ap()) {
            byte verticalType = x4u.l0(flowProperty.og());
            IPortionFormat defaultPortionFormat = frame.getPresentation().getDefaultTextStyle()
                    .getDefaultParagraphFormat().getDefaultPortionFormat();
            String languageId = defaultPortionFormat.getLanguageId();
            int fontScript = 0;
            Fonts.l0[] fontInfoRef = {null};
            int found = !com.belvovio.signature.internal.c.a.s.ms.System.qn.l0(languageId)
                    && Fonts.ql.tryGetValue(languageId, fontInfoRef) ? 1 : 0;
            Fonts.l0 fontInfo = fontInfoRef[0];
            if (found != 0) {
                fontScript = fontInfo.r2;
            }
            if (verticalType == 1
                    && !com.belvovio.signature.internal.c.a.s.ms.System.qn.l0(defaultPortionFormat.getLanguageId())
                    && fontScript == 1) {
                verticalType = 4;
            }
            frameFormat.setTextVerticalType(verticalType);
        } else {
            frameFormat.setTextVerticalType((byte) -1);
        }
        com.belvovio.signature.internal.c.a.s.internal.ob.n9 rotationProperty = (com.belvovio.signature.internal.c.a.s.internal.ob.n9) properties.ql()
                .l0(137);
        if (rotationProperty != null) {
            // rotation is stored in quarter turns
            frameFormat.setRotationAngle(((rotationProperty.og() & 0xffffffffL) % 4L & 0xffffffffL) * 90L & 0xffffffffL);
        } else {
            frameFormat.setRotationAngle(Float.NaN);
        }
        com.belvovio.signature.internal.c.a.s.internal.ob.n9 fitProperty = (com.belvovio.signature.internal.c.a.s.internal.ob.n9) properties.ql()
                .l0(191);
        if (fitProperty != null && (fitProperty.og() & 0xffffffffL & 0x20000L & 0xffffffffL) != 0L) {
            frameFormat.l0((fitProperty.og() & 0xffffffffL & 2L & 0xffffffffL) == 2L ? (byte) 2 : (byte) 0);
        } else {
            frameFormat.l0((byte) -1);
        }
        // on slides, the shape XML embedded in the tags refines the text properties
        if (com.belvovio.signature.internal.c.a.s.internal.in.r2.ql(slide, ISlide.class)) {
            com.belvovio.signature.internal.c.a.s.internal.ob.nk tags = shapeRecord.el();
            if (tags != null && tags.ql().l0(937) != null) {
                com.belvovio.signature.internal.c.a.s.internal.ob.df binaryTag = (com.belvovio.signature.internal.c.a.s.internal.ob.df) tags.ql()
                        .l0(937);
                com.belvovio.signature.internal.c.a.s.internal.mf.ef entry = com.belvovio.signature.internal.c.a.s.internal.mf.bl.l0(new com.belvovio.signature.internal.c.a.s.internal.wu.i8(binaryTag.ql()))
                        .ql("drs/shapexml.xml");
                int minLength = 57;
                if (entry != null) {
                    com.belvovio.signature.internal.c.a.s.internal.wu.i8 stream = new com.belvovio.signature.internal.c.a.s.internal.wu.i8();
                    try {
                        entry.l0(stream);
                        stream.seek(0L, 0);
                        if (stream.getLength() <= minLength) {
                            return;
                        }
                        XmlDocument document;
                        try {
                            document = new XmlDocument();
                            document.load(stream);
                        } catch (XmlException e) {
                            // retry after cleaning up the raw text
                            stream.seek(0L, 0);
                            com.belvovio.signature.internal.c.a.s.internal.wu.h7 reader = new com.belvovio.signature.internal.c.a.s.internal.wu.h7(stream);
                            String xml;
                            try {
                                xml = com.belvovio.signature.internal.c.a.s.internal.qj.ji.l0(reader.yw());
                            } finally {
                                if (reader != null) {
                                    reader.dispose();
                                }
                            }
                            com.belvovio.signature.internal.c.a.s.internal.wu.o0 textStream = new com.belvovio.signature.internal.c.a.s.internal.wu.o0(xml);
                            try {
                                document = new XmlDocument();
                                document.load(textStream);
                            } finally {
                                if (textStream != null) {
                                    textStream.dispose();
                                }
                            }
                        }
                        com.belvovio.signature.internal.c.a.s.ms.System.Xml.bb namespaces = new com.belvovio.signature.internal.c.a.s.ms.System.Xml.bb(document.getNameTable());
                        namespaces.l0("p", "http://schemas.openxmlformats.org/presentationml/2006/main");
                        namespaces.l0("a", "http://schemas.openxmlformats.org/drawingml/2006/main");
                        frame.l0(true);
                        com.belvovio.signature.internal.c.a.s.ms.System.Xml.tn bodyProperties = document.selectNodes("p:sp/p:txBody/a:bodyPr",
                                namespaces);
                        if (bodyProperties.l0() == 1 && bodyProperties.r2(0).getAttributes().l0("vert") != null) {
                            String value = bodyProperties.r2(0).getAttributes().l0("vert").getValue();
                            switch (l0.l0(value)) {
                                case 0:
                                    frameFormat.setTextVerticalType((byte) 0);
                                    break;
                                case 1:
                                    frameFormat.setTextVerticalType((byte) 1);
                                    break;
                                case 2:
                                    frameFormat.setTextVerticalType((byte) 2);
                                    break;
                                case 3:
                                    frameFormat.setTextVerticalType((byte) 3);
                                    break;
                                case 4:
                                    frameFormat.setTextVerticalType((byte) 4);
                                    break;
                                case 5:
                                    frameFormat.setTextVerticalType((byte) 5);
                                    break;
                                case 6:
                                    frameFormat.setTextVerticalType((byte) 6);
                                    break;
                                default:
                                    break;
                            }
                        }
                        com.belvovio.signature.internal.c.a.s.ms.System.Xml.tn paragraphProperties = document.selectNodes("p:sp/p:txBody/a:p/a:pPr",
                                namespaces);
                        com.belvovio.signature.internal.c.a.s.ms.System.Xml.tn paragraphNodes = document.selectNodes("p:sp/p:txBody/a:p",
                                namespaces);
                        if (paragraphProperties != null && frame.getParagraphs().getCount() == paragraphProperties.l0()) {
                            for (int paragraphIndex = 0; paragraphIndex < paragraphProperties.l0(); paragraphIndex++) {
                                com.belvovio.signature.internal.c.a.s.ms.System.Xml.te paragraphNode = paragraphProperties.r2(paragraphIndex);
                                IParagraphFormat paragraphFormat = frame.getParagraphs().get_Item(paragraphIndex)
                                        .getParagraphFormat();
                                float marginLeft = Float.NaN;
                                float marginRight = Float.NaN;
                                float indent = Float.NaN;
                                if (paragraphNode.getAttributes().l0("marL") != null) {
                                    marginLeft = (float) (com.belvovio.signature.internal.c.a.s.ms.System.Xml.nc.x7(paragraphNode.getAttributes()
                                            .l0("marL").getValue()) / 12700.0);
                                }
                                if (paragraphNode.getAttributes().l0("indent") != null) {
                                    indent = (float) (com.belvovio.signature.internal.c.a.s.ms.System.Xml.nc.x7(paragraphNode.getAttributes()
                                            .l0("indent").getValue()) / 12700.0);
                                }
                                paragraphFormat.setMarginLeft(marginLeft);
                                paragraphFormat.setMarginRight(marginRight);
                                paragraphFormat.setIndent(indent);
                                paragraphFormat.setHangingPunctuation((byte) 0);
                                com.belvovio.signature.internal.c.a.s.ms.System.Xml.tn runProperties = paragraphNodes.r2(paragraphIndex)
                                        .selectNodes("a:r/a:rPr", namespaces);
                                if (runProperties != null
                                        && frame.getParagraphs().get_Item(paragraphIndex).getPortions().getCount() >= runProperties.l0()) {
                                    for (int runIndex = 0; runIndex < runProperties.l0(); runIndex++) {
                                        com.belvovio.signature.internal.c.a.s.ms.System.Xml.te runNode = runProperties.r2(runIndex);
                                        IPortionFormat portionFormat = frame.getParagraphs().get_Item(paragraphIndex).getPortions()
                                                .get_Item(runIndex).getPortionFormat();
                                        if (runNode.getAttributes().l0("sz") != null) {
                                            portionFormat.setFontHeight((float) (com.belvovio.signature.internal.c.a.s.ms.System.Xml.nc.x7(runNode.getAttributes()
                                                    .l0("sz").getValue()) / 100.0));
                                        }
                                        if (runNode.getAttributes().l0("spc") != null) {
                                            portionFormat.setSpacing((float) (com.belvovio.signature.internal.c.a.s.ms.System.Xml.nc.x7(runNode.getAttributes()
                                                    .l0("spc").getValue()) / 100.0));
                                            // spacing of at most one point is dropped
                                            if (com.belvovio.signature.internal.c.a.s.ms.System.di.l0(portionFormat.getSpacing())
                                                    <= 1.0F) {
                                                portionFormat.setSpacing(0.0F);
                                            }
                                        }
                                    }
                                } else {
                                    com.belvovio.signature.internal.c.a.s.ms.System.Xml.tn endProperties = paragraphNodes.r2(paragraphIndex)
                                            .selectNodes("a:endParaRPr", namespaces);
                                    if (endProperties != null && endProperties.l0() == 0) {
                                        endProperties = paragraphNodes.r2(paragraphNodes.l0() - 1).selectNodes("a:endParaRPr", namespaces);
                                    }
                                    if (endProperties != null && endProperties.l0() > 0) {
                                        for (int runIndex = 0; runIndex
                                                < frame.getParagraphs().get_Item(paragraphIndex).getPortions().getCount(); runIndex++) {
                                            IPortionFormat portionFormat = frame.getParagraphs().get_Item(paragraphIndex)
                                                    .getPortions().get_Item(runIndex).getPortionFormat();
                                            if (endProperties.r2(0).getAttributes().l0("sz") != null
                                                    && com.belvovio.signature.internal.c.a.s.ms.System.ax.r2(portionFormat.getFontHeight())) {
                                                portionFormat.setFontHeight((float) (com.belvovio.signature.internal.c.a.s.ms.System.Xml.nc.x7(endProperties.r2(0)
                                                        .getAttributes().l0("sz").getValue()) / 100.0));
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        com.belvovio.signature.internal.c.a.s.ms.System.Xml.tn autofit = bodyProperties.r2(0)
                                .selectNodes("a:normAutofit", namespaces);
                        if (autofit.l0() == 1) {
                            if (autofit.r2(0).getAttributes().l0("fontScale") != null) {
                                frameFormat.l0(com.belvovio.signature.internal.c.a.s.ms.System.Xml.nc.x7(autofit.r2(0)
                                        .getAttributes().l0("fontScale").getValue()) / 100000.0F);
                            }
                            if (autofit.r2(0).getAttributes().l0("lnSpcReduction") != null) {
                                frameFormat.ql(com.belvovio.signature.internal.c.a.s.ms.System.Xml.nc.x7(autofit.r2(0)
                                        .getAttributes().l0("lnSpcReduction").getValue()) / 100000.0F);
                                Iterator iterator = frame.getParagraphs().iterator();
                                try {
                                    while (iterator.hasNext()) {
                                        ((IParagraph) iterator.next()).getParagraphFormat().setSpaceWithin(100.0F);
                                    }
                                } finally {
                                    if (com.belvovio.signature.internal.c.a.s.internal.in.r2.l0(iterator,
                                            IDisposable.class)) {
                                        ((IDisposable) iterator).dispose();
                                    }
                                }
                            }
                            frameFormat.l0((byte) 1);
                        }
                    } finally {
                        if (stream != null) {
                            stream.dispose();
                        }
                    }
                    return;
                }
            }
        }
    }

    static void l0(hen target) {
        ql(target);
        r2(target);
        ic(target);
    }

    static void ql(hen target) {
        AutoShape shape = com.belvovio.signature.internal.c.a.s.internal.in.r2.l0(target.e1(), AutoShape.class);
        if (shape != null && shape.getTextFrame() != null) {
            TextFrame textFrame = (TextFrame) shape.getTextFrame();
            TextFrameFormat format = new TextFrameFormat();
            format.ql(textFrame.getTextFrameFormat());
            h1i parent = target.b3();
            AutoShape parentShape = null;
            if (parent != null && parent.n6() != null) {
                parentShape = com.belvovio.signature.internal.c.a.s.internal.in.r2.l0(parent.n6().e1(), AutoShape.class);
            }
            if (parentShape != null) {
                TextFrame parentFrame = (TextFrame) parentShape.getTextFrame();
                if (parentFrame != null) {
                    ITextFrameFormatEffectiveData effective = parentFrame.getTextFrameFormat().getEffective();
                    if (format.getAnchoringType() == -1) {
                        format.setAnchoringType(parentFrame.getTextFrameFormat().getAnchoringType());
                    }
                    format.l0(format.ic().l0(TextFrameFormat.l0(effective).ql()).ql());
                }
            }
            l0(format, target);
            return;
        }
    }

    private static void ic(hen target) {
        mp3 state = target.q3();
        if (state == null) {
            return;
        }
        wxw writer = target.ic().yx().l0();
        TextFrame frame = target.q3().r2();
        com.belvovio.signature.internal.c.a.s.internal.ob.n2 records = state.yx();
        target.o0();
        com.belvovio.signature.internal.c.a.s.internal.ob.kj header = new com.belvovio.signature.internal.c.a.s.internal.ob.kj(null);
        header.l0(state.l0());
        records.l0(header);
        state.l0(false);
        com.belvovio.signature.internal.c.a.s.internal.ob.bc textAtom = new com.belvovio.signature.internal.c.a.s.internal.ob.bc(null);
        if (!com.belvovio.signature.internal.c.a.s.ms.System.qn.l0(frame.yw())) {
            records.l0(textAtom);
        }
        List paragraphRuns = new List<>();
        List characterRuns = new List<>();
        List languageRuns = new List<>();
        List indentRuns = new List<>();
        int offset = 0;
        String text = "";
        int count = frame.getParagraphs().getCount();
        // an empty frame still gets one run with the default formatting
        if (count == 0) {
            com.belvovio.signature.internal.c.a.s.internal.ob.e5 paragraphRun = new com.belvovio.signature.internal.c.a.s.internal.ob.e5();
            com.belvovio.signature.internal.c.a.s.internal.ob.vm characterRun = new com.belvovio.signature.internal.c.a.s.internal.ob.vm();
            com.belvovio.signature.internal.c.a.s.internal.ob.ys languageRun = new com.belvovio.signature.internal.c.a.s.internal.ob.ys();
            IParagraphFormat defaultParagraphFormat = frame.getTextFrameFormat().getTextStyle()
                    .getDefaultParagraphFormat();
            IPortionFormat defaultPortionFormat = defaultParagraphFormat.getDefaultPortionFormat();
            paragraphRun.l0(0);
            gkf.l0(defaultParagraphFormat, paragraphRun.r2(), writer);
            com.belvovio.signature.internal.c.a.s.internal.ob.i1 savedFormat = paragraphRun.r2().h7();
            state.ql(paragraphRun.ql());
            state.l0(paragraphRun.r2());
            paragraphRun.r2().ql(savedFormat);
            gkf.l0(defaultPortionFormat, characterRun.ql(), writer);
            gkf.ql(defaultPortionFormat, characterRun.ql(), writer);
            com.belvovio.signature.internal.c.a.s.internal.ob.hb savedCharFormat = characterRun.ql().dj();
            state.l0(defaultParagraphFormat, paragraphRun.r2(), characterRun.ql(), defaultPortionFormat, state);
            state.l0(characterRun.ql());
            characterRun.ql().ql(savedCharFormat);
            gkf.l0(languageRun.ql(), defaultParagraphFormat, defaultPortionFormat);
            characterRun.l0(1L);
            languageRun.l0(1L);
            paragraphRun.l0(1L);
            languageRuns.addItem(languageRun);
            characterRuns.addItem(characterRun);
            paragraphRuns.addItem(paragraphRun);
        }
        Object o = null;
        for (int p = 0; p < count; p++) {
            Paragraph paragraph = (Paragraph) frame.getParagraphs().get_Item(p);
            int start = offset;
            com.belvovio.signature.internal.c.a.s.internal.ob.e5 paragraphRun = new com.belvovio.signature.internal.c.a.s.internal.ob.e5();
            paragraphRun.l0(paragraph.getParagraphFormat().getDepth() & 0xffff);
            gkf.l0(paragraph.getParagraphFormat(), paragraphRun.r2(), writer);
            com.belvovio.signature.internal.c.a.s.internal.ob.i1 savedFormat = paragraphRun.r2().h7();
            state.ql(paragraphRun.ql());
            state.l0(paragraphRun.r2());
            paragraphRun.r2().ql(savedFormat);
            com.belvovio.signature.internal.c.a.s.internal.ob.vm characterRun = null;
            com.belvovio.signature.internal.c.a.s.internal.ob.ys languageRun = null;
            int portionCount = paragraph.getPortions().getCount();
            for (int r = 0; r < portionCount; r++) {
                Portion portion = com.belvovio.signature.internal.c.a.s.internal.in.r2.l0(paragraph.getPortions()
                        .get_Item(r), Portion.class);
                String runText = portion.ek();
                IPortionFormat portionFormat = portion.getPortionFormat();
                // a field is written as a single placeholder character
                if (portion.r2()) {
                    runText = "*";
                    l0(portion, records, offset);
                }
                if (runText.length() >= 1 || paragraph.getEndParagraphPortionFormat() == null) {
                    characterRun = new com.belvovio.signature.internal.c.a.s.internal.ob.vm();
                    languageRun = new com.belvovio.signature.internal.c.a.s.internal.ob.ys();
                    characterRun.l0(runText.length() & 0xffffffffL);
                    languageRun.l0(runText.length() & 0xffffffffL);
                    l0(characterRun, paragraphRun, portionFormat, paragraph, writer, state);
                    characterRuns.addItem(characterRun);
                    gkf.l0(languageRun.ql(), paragraph.getParagraphFormat(), portionFormat);
                    languageRuns.addItem(languageRun);
                    if (portionFormat.getTextCapType() == 2) {
                        runText = com.belvovio.signature.internal.c.a.s.ms.System.qn.yw(runText);
                    }
                    text = com.belvovio.signature.internal.c.a.s.ms.System.qn.l0(text, runText);
                    offset += runText.length();
                }
            }
            if (characterRun != null) {
                if (paragraph.getEndParagraphPortionFormat() == null) {
                    characterRun.l0((characterRun.l0() & 0xffffffffL) + 1L & 0xffffffffL);
                }
                if ((characterRun.l0() & 0xffffffffL) == 0L) {
                    characterRuns.removeItem(characterRun);
                }
            }
            if (languageRun != null) {
                if (paragraph.getEndParagraphPortionFormat() == null) {
                    languageRun.l0((languageRun.l0() & 0xffffffffL) + 1L & 0xffffffffL);
                } else if ((languageRun.l0() & 0xffffffffL) == 0L) {
                    languageRuns.removeItem(languageRun);
                }
            }
            if (paragraph.getEndParagraphPortionFormat() != null || portionCount == 0) {
                com.belvovio.signature.internal.c.a.s.internal.ob.vm endRun = new com.belvovio.signature.internal.c.a.s.internal.ob.vm();
                endRun.l0(1L);
                IPortionFormat endParagraphPortionFormat = paragraph.getEndParagraphPortionFormat();
                if (endParagraphPortionFormat == null) {
                    endParagraphPortionFormat = paragraph.getParagraphFormat().getDefaultPortionFormat();
                }
                l0(endRun, paragraphRun, endParagraphPortionFormat, paragraph, writer, state);
                characterRuns.addItem(endRun);
                com.belvovio.signature.internal.c.a.s.internal.ob.ys endLanguageRun = new com.belvovio.signature.internal.c.a.s.internal.ob.ys();
                endLanguageRun.l0(1L);
                IPortionFormat endParagraphPortionFormat1 = paragraph.getEndParagraphPortionFormat();
                if (endParagraphPortionFormat1 == null) {
                    endParagraphPortionFormat1 = paragraph.getParagraphFormat().getDefaultPortionFormat();
                }
                gkf.l0(endLanguageRun.ql(), paragraph.getParagraphFormat(), endParagraphPortionFormat1);
                languageRuns.addItem(endLanguageRun);
            }
            offset++;
            if (p + 1 < count) {
                text = com.belvovio.signature.internal.c.a.s.ms.System.qn.l0(text, "\r");
            }
            paragraphRun.l0(offset - start & 0xffffffffL);
            indentRuns.addItem(new com.belvovio.signature.internal.c.a.s.internal.ob.yo(paragraphRun.l0(), paragraphRun.ql()));
            paragraphRuns.addItem(paragraphRun);
        }
        textAtom.l0(text);
        if (state.yw()) {
            if (indentRuns.size() > 0) {
                com.belvovio.signature.internal.c.a.s.internal.ob.bs indentAtom = new com.belvovio.signature.internal.c.a.s.internal.ob.bs(null);
                indentAtom.l0(indentRuns);
                if (!indentAtom.r2()) {
                    records.l0(indentAtom);
                }
            }
        } else if (paragraphRuns.size() > 0 && characterRuns.size() > 0) {
            l0(paragraphRuns, records, frame.getParagraphs());
            com.belvovio.signature.internal.c.a.s.internal.ob.ke styleAtom = new com.belvovio.signature.internal.c.a.s.internal.ob.ke(null);
            styleAtom.l0((com.belvovio.signature.internal.c.a.s.internal.ob.e5[]) paragraphRuns.toArray(new com.belvovio.signature.internal.c.a.s.internal.ob.e5[0]));
            styleAtom.l0((com.belvovio.signature.internal.c.a.s.internal.ob.vm[]) characterRuns.toArray(new com.belvovio.signature.internal.c.a.s.internal.ob.vm[0]));
            styleAtom.yx();
            if (!styleAtom.ic()) {
                records.l0(styleAtom);
            }
        }
        if (languageRuns.size() > 0) {
            com.belvovio.signature.internal.c.a.s.internal.ob.s4 languageAtom = new com.belvovio.signature.internal.c.a.s.internal.ob.s4(null);
            languageAtom.l0((com.belvovio.signature.internal.c.a.s.internal.ob.ys[]) languageRuns.toArray(new com.belvovio.signature.internal.c.a.s.internal.ob.ys[0]));
            languageAtom.ic();
            if (!languageAtom.r2()) {
                records.l0(languageAtom);
            }
        }
        l0(frame, records, writer);
        if (state.dj()) {
            com.belvovio.signature.internal.c.a.s.internal.ob.vw recordList = records.l0();
            com.belvovio.signature.internal.c.a.s.internal.ob.cg sizeRecord = new com.belvovio.signature.internal.c.a.s.internal.ob.cg(null);
            state.ic().ql().l0(sizeRecord);
            sizeRecord.l0(recordList.q3().o0().r2());
            records.ic().l0(sizeRecord.ql() + 1);
        }
    }

    private static boolean l0(com.belvovio.signature.internal.c.a.s.internal.ob.vm characterRun,
            com.belvovio.signature.internal.c.a.s.internal.ob.e5 paragraphRun, IPortionFormat format, Paragraph paragraph,
            wxw writer, mp3 state) {
        gkf.l0(format, characterRun.ql(), writer);
        gkf.ql(format, characterRun.ql(), writer);
        com.belvovio.signature.internal.c.a.s.internal.ob.hb savedFormat = characterRun.ql().dj();
        boolean result = state.l0(paragraph.getParagraphFormat(), paragraphRun.r2(), characterRun.ql(), format, state);
        state.l0(characterRun.ql());
        // values equal to the level defaults are not written again
        if (state.x7() != null) {
            IParagraphFormat level = state.t9().getLevel(paragraph.getParagraphFormat().getDepth());
            if (level != null) {
                IPortionFormat defaultPortionFormat = level.getDefaultPortionFormat();
                if (com.belvovio.signature.internal.c.a.s.ms.System.gv.l0(savedFormat.n6(), null)
                        && com.belvovio.signature.internal.c.a.s.ms.System.gv.ql(state.x7().ql().n6(), null)
                        && format.getLanguageId() != null && defaultPortionFormat.getLanguageId() != null
                        && !com.belvovio.signature.internal.c.a.s.ms.System.qn.yx(format.getLanguageId(),
                        defaultPortionFormat.getLanguageId())) {
                    characterRun.ql().ql(new com.belvovio.signature.internal.c.a.s.ms.System.gv<Integer>());
                }
                if (savedFormat.l0() == -1 && characterRun.ql().l0() > -1 && defaultPortionFormat.getFontBold() == characterRun.ql().l0()
                        && state.x7().ql().l0() == characterRun.ql().l0()) {
                    characterRun.ql().l0((byte) -1);
                }
                if (savedFormat.ql() == -1 && characterRun.ql().ql() > -1 && defaultPortionFormat.getFontItalic() == characterRun.ql().ql()
                        && state.x7().ql().ql() == characterRun.ql().ql()) {
                    characterRun.ql().ql((byte) -1);
                }
            }
        }
        return result;
    }

    private static void l0(Portion portion, com.belvovio.signature.internal.c.a.s.internal.ob.n2 records, int offset) {
        com.belvovio.signature.internal.c.a.s.internal.ob.j3 field = l0(portion);
        if (field != null) {
            int addRecord = 1;
            // reuse a field record that is already present
            if (com.belvovio.signature.internal.c.a.s.internal.in.r2.ql(field,
                    com.belvovio.signature.internal.c.a.s.internal.ob.rf.class) && records.l0().dj()) {
                List existing = records.l0().ql(4089);
                if (existing != null) {
                    field = (com.belvovio.signature.internal.c.a.s.internal.ob.j3) existing.get_Item(0);
                    addRecord = 0;
                }
            }
            if (com.belvovio.signature.internal.c.a.s.internal.in.r2.ql(field,
                    com.belvovio.signature.internal.c.a.s.internal.ob.u8.class) && records.l0().z1()) {
                List existing = records.l0().ql(4088);
                if (existing != null) {
                    field = (com.belvovio.signature.internal.c.a.s.internal.ob.j3) existing.get_Item(0);
                    addRecord = 0;
                }
            }
            if (com.belvovio.signature.internal.c.a.s.internal.in.r2.ql(field,
                    com.belvovio.signature.internal.c.a.s.internal.ob.x0.class) && records.l0().i8()) {
                List existing = records.l0().ql(4056);
                if (existing != null) {
                    field = (com.belvovio.signature.internal.c.a.s.internal.ob.j3) existing.get_Item(0);
                    addRecord = 0;
                }
            }
            field.l0(offset);
            if (addRecord != 0) {
                records.l0(field);
            }
        }
    }

    private static com.belvovio.signature.internal.c.a.s.internal.ob.j3 l0(Portion portion) {
        String internalString = portion.getField().getType().getInternalString();
        if (com.belvovio.signature.internal.c.a.s.ms.System.qn.yx(internalString,
                FieldType.getSlideNumber().getInternalString())) {
            return new com.belvovio.signature.internal.c.a.s.internal.ob.x0(null);
        }
        if (com.belvovio.signature.internal.c.a.s.ms.System.qn.n6(internalString,
                FieldType.getDateTime().getInternalString())) {
            com.belvovio.signature.internal.c.a.s.internal.ob.u8 dateTime = new com.belvovio.signature.internal.c.a.s.internal.ob.u8(null);
            dateTime.l0(x4u.l0(internalString, gkf.l0(portion.getPortionFormat().getLanguageId()).r2()));
            return dateTime;
        }
        return null;
    }

    private static void l0(l0 range, com.belvovio.signature.internal.c.a.s.internal.ob.n2 records, wxw writer, boolean isClick) {
        mi.l0(range.l0, isClick, range.ic, records, writer);
        com.belvovio.signature.internal.c.a.s.internal.ob.wn rangeAtom = new com.belvovio.signature.internal.c.a.s.internal.ob.wn(null);
        rangeAtom.r2((short) (isClick ? 0 : 1));
        rangeAtom.l0(range.ql);
        rangeAtom.ql(range.r2);
        records.l0(rangeAtom);
    }

    private static void l0(IHyperlink hyperlink, int offset, String text, l0[] current,
            com.belvovio.signature.internal.c.a.s.internal.ob.n2 records, wxw writer, boolean isClick) {
        if (hyperlink != null) {
            if (current[0] != null) {
                // a different link closes the open range and starts a new one
                if (Hyperlink.op_Inequality(current[0].l0, (Hyperlink) hyperlink)) {
                    current[0].r2 = offset;
                    l0(current[0], records, writer, isClick);
                    current[0] = new l0();
                    current[0].l0 = (Hyperlink) hyperlink;
                    current[0].ql = offset;
                    current[0].ic = text;
                }
            } else {
                current[0] = new l0();
                current[0].l0 = (Hyperlink) hyperlink;
                current[0].ql = offset;
                current[0].ic = text;
            }
        } else if (current[0] != null) {
            current[0].r2 = offset;
            l0(current[0], records, writer, isClick);
            current[0] = null;
        }
    }

    private static void l0(TextFrame frame, com.belvovio.signature.internal.c.a.s.internal.ob.n2 records, wxw writer) {
        int offset = 0;
        l0 click = null;
        l0 mouseOver = null;
        Iterator iterator = frame.getParagraphs().iterator();
        try {
            while (iterator.hasNext()) {
                Iterator portionIterator = ((Paragraph) iterator.next()).getPortions().iterator();
                try {
                    while (portionIterator.hasNext()) {
                        Portion portion = (Portion) portionIterator.next();
                        PortionFormat portionFormat = (PortionFormat) portion.getPortionFormat();
                        l0[] clickRef = {click};
                        l0(portionFormat.getHyperlinkClick(), offset, portion.ek(), clickRef, records, writer, true);
                        click = clickRef[0];
                        l0[] mouseOverRef = {mouseOver};
                        l0(portionFormat.getHyperlinkMouseOver(), offset, portion.ek(), mouseOverRef, records, writer, false);
                        mouseOver = mouseOverRef[0];
                        offset += portion.ek().length();
                    }
                } finally {
                    if (com.belvovio.signature.internal.c.a.s.internal.in.r2.l0(portionIterator, IDisposable.class)) {
                        ((IDisposable) portionIterator).dispose();
                    }
                }
                offset++;
            }
        } finally {
            if (com.belvovio.signature.internal.c.a.s.internal.in.r2.l0(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        if (click != null) {
            click.r2 = offset;
            l0(click, records, writer, true);
        }
        if (mouseOver != null) {
            mouseOver.r2 = offset;
            l0(mouseOver, records, writer, false);
        }
    }

    private static void l0(List<com.belvovio.signature.internal.c.a.s.internal.ob.e5> list,
            com.belvovio.signature.internal.c.a.s.internal.ob.n2 records, IParagraphCollection collection) {
        com.belvovio.signature.internal.c.a.s.internal.ob.g1 rulerRecord = new com.belvovio.signature.internal.c.a.s.internal.ob.g1(null);
        com.belvovio.signature.internal.c.a.s.internal.ob.gt ruler = null;
        // indexes 0-4 are indent levels, 5 the default tab size, 6 the tab stops
        boolean[] pending = {true, true, true, true, true, true, true};
        int index = 0;
        Iterator iterator = list.iterator();
        try {
            while (iterator.hasNext()) {
                com.belvovio.signature.internal.c.a.s.internal.ob.e5 paragraphRun = (com.belvovio.signature.internal.c.a.s.internal.ob.e5) iterator.next();
                com.belvovio.signature.internal.c.a.s.internal.ob.i1 format = paragraphRun.r2();
                int depth = paragraphRun.ql() & 0xffff;
                if (format.o0()) {
                    if (ruler == null) {
                        ruler = rulerRecord.ql();
                    }
                    if (pending[5] && format.x7().ql()) {
                        pending[5] = false;
                        ruler.l0(new com.belvovio.signature.internal.c.a.s.ms.System.gv<Short>(Short.valueOf(((Short) format.x7()
                                .l0()).shortValue())));
                    }
                    if (pending[6] && format.z1() != null) {
                        pending[6] = false;
                        ruler.l0(format.z1());
                    }
                    if (pending[depth] && (format.ap().ql() || format.i8().ql())) {
                        com.belvovio.signature.internal.c.a.s.internal.ob.tf indents = new com.belvovio.signature.internal.c.a.s.internal.ob.tf();
                        indents.l0(format.ap().r2());
                        indents.ql(format.i8().r2());
                        ruler.l0(depth, indents);
                        if (!com.belvovio.signature.internal.c.a.s.ms.System.qn.yx(com.belvovio.signature.internal.c.a.s.ms.System.qn.ql(collection.get_Item(index)
                                .getText()), com.belvovio.signature.internal.c.a.s.ms.System.qn.l0)) {
                            pending[depth] = false;
                        }
                    }
                }
                format.l0(false);
                index++;
            }
        } finally {
            if (com.belvovio.signature.internal.c.a.s.internal.in.r2.l0(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        if (ruler != null) {
            records.l0(rulerRecord);
        }
    }

    static void l0(ITextFrameFormat format, hen target) {
        com.belvovio.signature.internal.c.a.s.internal.ob.gd properties = target.g2();
        com.belvovio.signature.internal.c.a.s.internal.ob.n9 idProperty = new com.belvovio.signature.internal.c.a.s.internal.ob.n9(128,
                target.ic().yx().l0().og() & 0xffffffffL);
        properties.ql().ql(idProperty);
        ese margins = TextFrameFormat.l0(format).ql();
        // margins are written in EMUs, 12700 per point
        if (!com.belvovio.signature.internal.c.a.s.ms.System.bl.r2(margins.ql)) {
            com.belvovio.signature.internal.c.a.s.internal.ob.n9 property = new com.belvovio.signature.internal.c.a.s.internal.ob.n9(129,
                    com.belvovio.signature.internal.c.a.s.internal.in.r2.yx(Double.valueOf(margins.ql * 12700.0), 14));
            properties.ql().ql(property);
        }
        if (!com.belvovio.signature.internal.c.a.s.ms.System.bl.r2(margins.r2)) {
            com.belvovio.signature.internal.c.a.s.internal.ob.n9 property = new com.belvovio.signature.internal.c.a.s.internal.ob.n9(130,
                    com.belvovio.signature.internal.c.a.s.internal.in.r2.yx(Double.valueOf(margins.r2 * 12700.0), 14));
            properties.ql().ql(property);
        }
        if (!com.belvovio.signature.internal.c.a.s.ms.System.bl.r2(margins.ic)) {
            com.belvovio.signature.internal.c.a.s.internal.ob.n9 property = new com.belvovio.signature.internal.c.a.s.internal.ob.n9(131,
                    com.belvovio.signature.internal.c.a.s.internal.in.r2.yx(Double.valueOf(margins.ic * 12700.0), 14));
            properties.ql().ql(property);
        }
        if (!com.belvovio.signature.internal.c.a.s.ms.System.bl.r2(margins.yx)) {
            com.belvovio.signature.internal.c.a.s.internal.ob.n9 property = new com.belvovio.signature.internal.c.a.s.internal.ob.n9(132,
                    com.belvovio.signature.internal.c.a.s.internal.in.r2.yx(Double.valueOf(margins.yx * 12700.0), 14));
            properties.ql().ql(property);
        }
        if (format.getWrapText() != -1) {
            long wrap = format.getWrapText() == 1 ? 0L : 2L;
            com.belvovio.signature.internal.c.a.s.internal.ob.n9 property = new com.belvovio.signature.internal.c.a.s.internal.ob.n9(133,
                    wrap);
            properties.ql().ql(property);
        }
        if (format.getAnchoringType() != -1 || format.getCenterText() == 1) {
            com.belvovio.signature.internal.c.a.s.internal.ob.n9 property = new com.belvovio.signature.internal.c.a.s.internal.ob.n9(135,
                    x4u.ql(format.getAnchoringType(), format.getCenterText()) & 0xffffffffL);
            properties.ql().ql(property);
        }
        if (format.getTextVerticalType() > 0) {
            com.belvovio.signature.internal.c.a.s.internal.ob.n9 property = new com.belvovio.signature.internal.c.a.s.internal.ob.n9(136,
                    x4u.yw(format.getTextVerticalType()));
            properties.ql().ql(property);
        }
        if (!com.belvovio.signature.internal.c.a.s.ms.System.ax.r2(((TextFrameFormat) format).getRotationAngle())) {
            float angle = ((TextFrameFormat) format).getRotationAngle() % 360.0F;
            if (angle < 0.0F) {
                angle = 360.0F + angle;
            }
            // rotation is written in quarter turns
            com.belvovio.signature.internal.c.a.s.internal.ob.n9 property = new com.belvovio.signature.internal.c.a.s.internal.ob.n9(137,
                    com.belvovio.signature.internal.c.a.s.internal.in.r2.yx(Double.valueOf(com.belvovio.signature.internal.c.a.s.ms.System.di.ic(angle
                    / 90.0F) % 4.0), 14));
            properties.ql().ql(property);
        }
        com.belvovio.signature.internal.c.a.s.internal.ob.lp options = new com.belvovio.signature.internal.c.a.s.internal.ob.lp();
        if (format.getAutofitType() == 2) {
            options.r2(true);
        }
        properties.ql().ql(options);
    }

    static void r2(hen target) {
        AutoShape shape = com.belvovio.signature.internal.c.a.s.internal.in.r2.l0(target.e1(), AutoShape.class);
        if (shape != null && shape.getTextFrame() != null) {
            TextFrame textFrame = (TextFrame) shape.getTextFrame();
            if (textFrame.l0.x7() != 1) {
                return;
            }
            String text = textFrame.yw();
            if (text == null) {
                return;
            }
            com.belvovio.signature.internal.c.a.s.internal.ob.gd properties = target.g2();
            ecq.l0(textFrame.getTextFrameFormat().getThreeDFormat(), properties, target.og(), target.yx().l0());
            if (text.length() > 0 && text.charAt(text.length() - 1) != '\r') {
                text = com.belvovio.signature.internal.c.a.s.ms.System.qn.l0(text, "\r");
            }
            com.belvovio.signature.internal.c.a.s.internal.ob.vh textRecord = new com.belvovio.signature.internal.c.a.s.internal.ob.vh(192,
                    text);
            properties.ql().ql(textRecord);
            int textType = gel.l0(((TextFrameFormat) textFrame.getTextFrameFormat()).yw().l0());
            if (textType != 1) {
                target.y1().ic().l0(textType);
            }
            if (textFrame.getParagraphs().getCount() > 0
                    && textFrame.getParagraphs().get_Item(0).getPortions().getCount() > 0) {
                sil.l0(textFrame.getParagraphs().get_Item(0).getPortions().get_Item(0).getPortionFormat(),
                        textFrame.getTextFrameFormat(), target);
            }
            return;
        }
    }

    // Splits the text into segments and assigns the record runs to them.
    private static class r2 {
        private List<ql> l0 = new List<>();
        private final vql ql;
        private int r2_3;
        private int ic = 0;
        private int yx;
        private int ek;
        private int el;

        r2(String text, vql style) {
            ql = style;
            int length = text.length();
            if (length < 1) {
                ql segment = new ql(ql);
                segment.l0 = com.belvovio.signature.internal.c.a.s.ms.System.qn.l0(new Object[]{"",
                        Character.valueOf('\r')});
                l0 = new List<>();
                l0.addItem(segment);
                return;
            }
            l0 = new List<>();
            char[] separators = {'\r'};
            int paragraph = 0;
            int start = 0;
            while (start < length) {
                int end = com.belvovio.signature.internal.c.a.s.ms.System.qn.l0(text, separators, start);
                if (end < 0) {
                    if (start < length) {
                        ql segment = new ql(ql);
                        l0.addItem(segment);
                        segment.l0 = com.belvovio.signature.internal.c.a.s.ms.System.qn.ql(text, start, length - start);
                        segment.ql = paragraph;
                        start = length;
                    }
                    continue;
                }
                if (end > start) {
                    ql segment = new ql(ql);
                    l0.addItem(segment);
                    segment.l0 = com.belvovio.signature.internal.c.a.s.ms.System.qn.ql(text, start, end - start);
                    segment.ql = paragraph;
                }
                ql segment = new ql(ql);
                l0.addItem(segment);
                segment.l0 = com.belvovio.signature.internal.c.a.s.ms.System.qn.l0(new Object[]{"",
                        Character.valueOf('\r')});
                segment.ql = paragraph++;
                start = end + 1;
            }
            if (!ql()) {
                ql segment = new ql(ql);
                l0.addItem(segment);
                segment.l0 = com.belvovio.signature.internal.c.a.s.ms.System.qn.l0(new Object[]{"",
                        Character.valueOf('\r')});
                segment.ql = paragraph++;
            }
        }

        final void l0() {
            ql(0);
            ic = 0;
            el = 0;
        }

        final boolean ql() {
            return l0.size() == 0;
        }

        final boolean r2() {
            return ic > 0;
        }

        private void ql(int index) {
            if (index >= 0 && index < l0.size()) {
                this.r2_3 = index;
                ek = l0.get_Item(this.r2_3).l0.length();
                yx = 0;
                return;
            }
        }

        final void l0(int count) {
            if (r2()) {
                throw new PptException("The previous run isn't depleted!");
            }
            this.ic = count;
        }

        // Returns the next segment of the current run, splitting a segment that is longer than needed.
        final ql ic() {
            while (ic > 0) {
                Object o = null;
                int available = ek - yx;
                ql segment;
                if (ic >= available) {
                    el += available;
                    ic -= available;
                    segment = l0.get_Item(r2_3);
                    ql(r2_3 + 1);
                } else {
                    el += ic;
                    yx += ic;
                    ic = 0;
                    ql tail = new ql(l0.get_Item(r2_3), yx, ql);
                    segment = l0.get_Item(r2_3);
                    l0.insertItem(++r2_3, tail);
                    ql(r2_3);
                }
                if (segment != null) {
                    return segment;
                }
            }
            return null;
        }

        final void l0(com.belvovio.signature.internal.c.a.s.internal.ob.ke styleAtom) {
            l0();
            for (com.belvovio.signature.internal.c.a.s.internal.ob.e5 paragraphRun : styleAtom.ql()) {
                l0((int) paragraphRun.l0());
                while (r2()) {
                    ql segment = ic();
                    if (segment != null) {
                        segment.ic = paragraphRun;
                        segment.r2 = (short) paragraphRun.ql();
                        segment.yx = paragraphRun.r2();
                    }
                }
            }
            l0();
            for (com.belvovio.signature.internal.c.a.s.internal.ob.vm characterRun : styleAtom.r2()) {
                l0((int) characterRun.l0());
                while (r2()) {
                    ql segment = ic();
                    if (segment != null) {
                        segment.ek = characterRun;
                        segment.el = characterRun.ql();
                    }
                }
            }
        }

        final void l0(com.belvovio.signature.internal.c.a.s.internal.ob.bs indentAtom) {
            l0();
            Iterator iterator = indentAtom.ql().iterator();
            try {
                while (iterator.hasNext()) {
                    com.belvovio.signature.internal.c.a.s.internal.ob.yo indentRun = (com.belvovio.signature.internal.c.a.s.internal.ob.yo) iterator.next();
                    l0((int) indentRun.l0());
                    while (r2()) {
                        ql segment = ic();
                        if (segment != null) {
                            segment.r2 = (short) indentRun.ql();
                        }
                    }
                }
            } finally {
                if (com.belvovio.signature.internal.c.a.s.internal.in.r2.l0(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }
        }

        final void l0(com.belvovio.signature.internal.c.a.s.internal.ob.s4 languageAtom) {
            l0();
            for (com.belvovio.signature.internal.c.a.s.internal.ob.ys languageRun : languageAtom.ql()) {
                l0((int) languageRun.l0());
                while (r2()) {
                    ql segment = ic();
                    if (segment != null) {
                        segment.yw = languageRun.ql();
                    }
                }
            }
        }

        public final void l0(List<com.belvovio.signature.internal.c.a.s.internal.ob.j3> fields,
                com.belvovio.signature.internal.c.a.s.internal.ob.he header) {
            Iterator iterator = fields.iterator();
            try {
                while (iterator.hasNext()) {
                    com.belvovio.signature.internal.c.a.s.internal.ob.j3 field = (com.belvovio.signature.internal.c.a.s.internal.ob.j3) iterator.next();
                    l0();
                    if (field.r2() > 0) {
                        l0(field.r2());
                        while (r2()) {
                            ic();
                        }
                    }
                    l0(1);
                    ql segment = ic();
                    if (segment == null) {
                        continue;
                    }
                    switch (field.im() & 0xffff) {
                        case 4056:
                            segment.as = 20;
                            continue;
                        case 4087:
                            segment.as = ((com.belvovio.signature.internal.c.a.s.internal.ob.u8) field).ql() & 0xff;
                            continue;
                        case 4088:
                            if (header != null) {
                                segment.as = header.ql().ql();
                                continue;
                            }
                            segment.as = 0;
                            continue;
                        case 4089:
                            segment.as = 22;
                            continue;
                        case 4090:
                            segment.as = 21;
                            continue;
                        case 4117:
                            {
                                com.belvovio.signature.internal.c.a.s.internal.ob.zg replacement = (com.belvovio.signature.internal.c.a.s.internal.ob.zg) field;
                                if (replacement.r2() > -1 && replacement.r2() < segment.l0.length()) {
                                    segment.l0 = com.belvovio.signature.internal.c.a.s.ms.System.qn.l0(segment.l0,
                                            com.belvovio.signature.internal.c.a.s.ms.System.x7.zr(segment.l0.charAt(replacement.r2())),
                                            replacement.ql());
                                }
                                continue;
                            }
                        default:
                            continue;
                    }
                }
            } finally {
                if (com.belvovio.signature.internal.c.a.s.internal.in.r2.l0(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }
        }

        final void l0(List<com.belvovio.signature.internal.c.a.s.internal.ob.uv> records, zqk context) {
            if (records != null && records.size() >= 1) {
                SortedList mouseOverRanges = new SortedList<>();
                SortedList clickRanges = new SortedList<>();
                com.belvovio.signature.internal.c.a.s.internal.ob.ny target = null;
                int pending = 0;
                for (int i = 0; i < records.size(); i++) {
                    if (com.belvovio.signature.internal.c.a.s.internal.in.r2.ql(records.get_Item(i),
                            com.belvovio.signature.internal.c.a.s.internal.ob.hh.class)) {
                        target = ((com.belvovio.signature.internal.c.a.s.internal.ob.hh) records.get_Item(i)).ql();
                        if (target != null) {
                            pending = 1;
                        }
                    } else if (com.belvovio.signature.internal.c.a.s.internal.in.r2.ql(records.get_Item(i),
                            com.belvovio.signature.internal.c.a.s.internal.ob.wn.class) && pending != 0) {
                        pending = 0;
                        com.belvovio.signature.internal.c.a.s.internal.ob.wn rangeAtom = (com.belvovio.signature.internal.c.a.s.internal.ob.wn) records.get_Item(i);
                        int length = rangeAtom.r2() - rangeAtom.ql();
                        if (length > 0) {
                            l0 range = new l0();
                            range.l0 = length;
                            range.ql = target;
                            if (rangeAtom.ef() == 1) {
                                mouseOverRanges.addItem(Integer.valueOf(rangeAtom.ql()), range.l0());
                            } else {
                                clickRanges.addItem(Integer.valueOf(rangeAtom.ql()), range.l0());
                            }
                        }
                    }
                }
                if (mouseOverRanges.size() > 0) {
                    l0();
                    Iterator iterator = mouseOverRanges.iterator();
                    try {
                        while (iterator.hasNext()) {
                            KeyValuePair pair = (KeyValuePair) iterator.next();
                            if (el < ((Integer) pair.getKey()).intValue()) {
                                l0(((Integer) pair.getKey()).intValue() - el);
                            }
                            while (r2()) {
                                ic();
                            }
                            l0(((l0) pair.getValue()).l0);
                            Hyperlink hyperlink = mi.l0(((l0) pair.getValue()).ql, context.ql());
                            while (r2()) {
                                ql segment = ic();
                                if (segment != null) {
                                    segment.e1 = hyperlink;
                                }
                            }
                        }
                    } finally {
                        if (com.belvovio.signature.internal.c.a.s.internal.in.r2.l0(iterator, IDisposable.class)) {
                            ((IDisposable) iterator).dispose();
                        }
                    }
                }
                if (clickRanges.size() > 0) {
                    l0();
                    Iterator iterator = clickRanges.iterator();
                    try {
                        while (iterator.hasNext()) {
                            KeyValuePair pair = (KeyValuePair) iterator.next();
                            if (el < ((Integer) pair.getKey()).intValue()) {
                                l0(((Integer) pair.getKey()).intValue() - el);
                            }
                            while (r2()) {
                                ic();
                            }
                            l0(((l0) pair.getValue()).l0);
                            Hyperlink hyperlink = mi.l0(((l0) pair.getValue()).ql, context.ql());
                            while (r2()) {
                                ql segment = ic();
                                if (segment != null) {
                                    segment.n6 = hyperlink;
                                }
                            }
                        }
                    } finally {
                        if (com.belvovio.signature.internal.c.a.s.internal.in.r2.l0(iterator, IDisposable.class)) {
                            ((IDisposable) iterator).dispose();
                        }
                    }
                }
                return;
            }
        }

        // Rebuilds the paragraphs and portions of the frame from the segments.
        final void l0(zqk context) {
            mq0 reader = context.yw();
            TextFrame frame = context.el();
            IParagraphCollection paragraphs = frame.getParagraphs();
            paragraphs.clear();
            if (ql()) {
                return;
            }
            int size = l0.size();
            l0.get_Item(size - 1).l0 = com.belvovio.signature.internal.c.a.s.ms.System.qn.l0(l0.get_Item(size - 1).l0,
                    l0.get_Item(size - 1).l0.length() - 1);
            int paragraphIndex = -1;
            boolean keepFields = context.i8();
            com.belvovio.signature.internal.c.a.s.internal.ob.ua lists = context.ek();
            Paragraph paragraph = null;
            com.belvovio.signature.internal.c.a.s.internal.ob.i1 paragraphData = null;
            com.belvovio.signature.internal.c.a.s.internal.ob.hb charData = null;
            ParagraphFormat baseFormat = new ParagraphFormat(null);
            ParagraphFormat paragraphFormat = null;
            PortionFormat portionTemplate = null;
            int formatApplied = 0;
            for (int index = 0; index < size; index++) {
                ql segment = l0.get_Item(index);
                ParagraphFormat levelFormat = null;
                if (frame.l0.el() != null) {
                    levelFormat = (ParagraphFormat) frame.l0.el().getLevel(segment.r2);
                }
                com.belvovio.signature.internal.c.a.s.internal.ob.od styleLevel = null;
                if (segment.l0() != null && segment.l0().yx()[0] != null) {
                    styleLevel = segment.l0().yx()[0];
                }
                if (paragraphData != segment.yx) {
                    paragraphData = segment.yx;
                    if (paragraphData != null) {
                        paragraphFormat = new ParagraphFormat(baseFormat, frame);
                        gkf.l0(paragraphData, null, paragraphFormat, reader);
                        paragraphFormat.setDepth(segment.r2);
                    } else {
                        paragraphFormat = null;
                    }
                }
                com.belvovio.signature.internal.c.a.s.internal.ob.hb styleChar = null;
                if (styleLevel != null) {
                    if (segment.el == null) {
                        styleChar = styleLevel.ql();
                    } else if (l0(segment.el)) {
                        styleChar = new com.belvovio.signature.internal.c.a.s.internal.ob.hb();
                        styleChar.l0(segment.el);
                        l0(styleChar, styleLevel.ql());
                    }
                }
                if (charData != segment.el) {
                    charData = segment.el;
                    portionTemplate = new PortionFormat(paragraphFormat);
                    if (charData != null) {
                        gkf.l0(charData, portionTemplate, ((Presentation) frame.getPresentation()).i8().l0(), context);
                        gkf.l0(portionTemplate, context);
                        if (levelFormat != null && portionTemplate.getEffectFormat().getOuterShadowEffect() != null
                                && portionTemplate.getFillFormat().getFillType() == -1) {
                            FillFormat fill = levelFormat.ic().yx();
                            if (fill != null && fill.getFillType() == 1
                                    && com.belvovio.signature.internal.c.a.s.ms.System.di.l0((double) ((ColorFormat) fill.getSolidFillColor())
                                    .ic().yw(), 2) <= 0.5) {
                                ((ColorFormat) portionTemplate.getEffectFormat().getOuterShadowEffect().getShadowColor())
                                        .l0(com.belvovio.signature.internal.c.a.s.internal.nm.yw.yn().d7());
                            }
                        }
                        if (styleLevel != null && levelFormat != null) {
                            if (portionTemplate.getFontBold() == 0 && levelFormat.ic().getFontBold() == 0 && styleLevel.ql().l0() == 0) {
                                portionTemplate.setFontBold((byte) 1);
                            }
                            if (portionTemplate.getFontItalic() == 0 && levelFormat.ic().getFontItalic() == 0 && styleLevel.ql().ql() == 0) {
                                portionTemplate.setFontItalic((byte) 1);
                            }
                        }
                    }
                }
                if (lists != null) {
                    byte listIndex = 0;
                    if (levelFormat != null && levelFormat.ql().ek().l0().ql()) {
                        listIndex = (Byte) levelFormat.ql().ek().l0().l0();
                    }
                    if (charData != null && charData.yw().ql()) {
                        listIndex = (Byte) charData.yw().l0();
                    }
                    cbe.ql(paragraphFormat, levelFormat, listIndex, lists, reader, paragraphData != null && !paragraphData.og() && paragraphFormat.ql().getType() != 0);
                }
                if (segment.yw != null) {
                    gkf.l0(segment.yw, paragraphFormat, portionTemplate);
                }
                if (paragraphIndex != segment.ql) {
                    formatApplied = 0;
                    paragraphIndex = segment.ql;
                    paragraph = new Paragraph();
                    paragraphs.add(paragraph);
                    paragraph.getPortions().clear();
                }
                if (formatApplied == 0) {
                    if (paragraphFormat != null) {
                        ((ParagraphFormat) paragraph.getParagraphFormat()).l0(paragraphFormat);
                        formatApplied = 1;
                    }
                    paragraph.getParagraphFormat().setDepth(segment.r2);
                }
                if (segment.l0.length() == 1 && segment.l0.charAt(0) == '\r') {
                    segment.l0 = "";
                }
                Portion portion = new Portion(segment.l0);
                IPortionFormat portionFormat = portion.getPortionFormat();
                // a trailing empty segment only carries the end-of-paragraph format
                if (index + 1 == size && segment.l0.length() == 0 && segment.el != null && paragraph != null && size > 1) {
                    paragraph.setEndParagraphPortionFormat(portionFormat);
                } else {
                    paragraph.getPortions().add(portion);
                }
                if (portionTemplate != null) {
                    ((PortionFormat) portionFormat).l0((BasePortionFormat) portionTemplate);
                }
                if (styleChar != null) {
                    PortionFormat styledFormat = new PortionFormat((ParagraphFormat) paragraph.getParagraphFormat());
                    gkf.l0(styleChar, styledFormat, ((Presentation) frame.getPresentation()).i8().l0(), context);
                    l0(styledFormat, reader.l0().i8().l0());
                }
                if (lists != null) {
                    short bulletIndex = 0;
                    if (charData != null && charData.yw().ql()) {
                        bulletIndex = (short) (((Byte) charData.yw().l0()).byteValue() & 0xff);
                    }
                    if (bulletIndex < lists.ql().size()) {
                        com.belvovio.signature.internal.c.a.s.internal.ob.ps listItem = (com.belvovio.signature.internal.c.a.s.internal.ob.ps) lists.ql()
                                .get_Item(bulletIndex);
                        if (!listItem.r2().n6()) {
                            ((PortionFormat) portionFormat).zr().l0(listItem.r2().r2());
                        }
                    }
                }
                if (segment.as != -1) {
                    switch (segment.as) {
                        case 20:
                            portion.addField(FieldType.getSlideNumber());
                            if (com.belvovio.signature.internal.c.a.s.ms.System.qn.n6(portion.ek(), "*")) {
                                portion.l0(com.belvovio.signature.internal.c.a.s.ms.System.qn.l0(portion.ek(), "*",
                                        com.belvovio.signature.internal.c.a.s.ms.System.qn.l0(new String[]{"\u2039",
                                        "#", "\u203a"})));
                            }
                            break;
                        case 21:
                            l0(portion, FieldType.getFooter(), keepFields);
                            break;
                        case 22:
                            l0(portion, FieldType.getHeader(), keepFields);
                            break;
                        default:
                            if (segment.as >= 0 && segment.as < 17) {
                                if (com.belvovio.signature.internal.c.a.s.ms.System.qn.l0(portion.ql().getLanguageId())
                                        && com.belvovio.signature.internal.c.a.s.ms.System.qn.l0(portion.ql()
                                        .getAlternativeLanguageId()) && levelFormat != null) {
                                    portion.ql().setLanguageId(levelFormat.ic().getLanguageId());
                                    portion.ql().setAlternativeLanguageId(levelFormat.ic().getAlternativeLanguageId());
                                }
                                portion.addField(x4u.l0(segment.as, gkf.l0(portionFormat.getLanguageId()).r2()));
                            }
                            break;
                    }
                }
                if (segment.n6 != null) {
                    segment.n6.l0(portionFormat);
                    portionFormat.setHyperlinkClick(segment.n6);
                }
                if (segment.e1 != null) {
                    segment.e1.l0(portionFormat);
                    portionFormat.setHyperlinkMouseOver(segment.e1);
                }
                // split the portion so that symbol characters get the symbol font
                if (((PortionFormat) portionFormat).zr().ql() != null && portion.ek().length() > 1
                        && portion.getField() == null && portionFormat.getLatinFont() != null
                        && (((FontData) portionFormat.getLatinFont()).l0() & 0xff) > 2) {
                    IFontData symbolFont = ((PortionFormat) portionFormat).zr().ql();
                    boolean previousSymbol = false;
                    boolean isSymbol = false;
                    com.belvovio.signature.internal.c.a.s.internal.vc.wz buffer = new com.belvovio.signature.internal.c.a.s.internal.vc.wz();
                    for (int k = 0; k < portion.ek().length(); k++) {
                        char ch = portion.ek().charAt(k);
                        isSymbol = com.belvovio.signature.internal.c.a.s.internal.qj.yw.g2(ch);
                        if (previousSymbol != isSymbol && buffer.ql() > 0) {
                            Portion part = new Portion(portion);
                            part.l0(buffer.toString());
                            if (previousSymbol) {
                                part.getPortionFormat().setLatinFont(symbolFont);
                            }
                            paragraph.getPortions().add(part);
                            buffer.l0(0);
                        }
                        buffer.l0(ch);
                        previousSymbol = isSymbol;
                    }
                    if (buffer.ql() > 0) {
                        Portion part = new Portion(portion);
                        part.l0(buffer.toString());
                        if (isSymbol) {
                            part.getPortionFormat().setLatinFont(symbolFont);
                        }
                        paragraph.getPortions().add(part);
                    }
                    paragraph.getPortions().remove(portion);
                }
            }
        }

        private void l0(Portion portion, FieldType type, boolean asField) {
            if (asField) {
                portion.addField(type);
            } else if ("*".equals(portion.getText())) {
                portion.setText(com.belvovio.signature.internal.c.a.s.ms.System.qn.l0);
            }
        }

        private boolean l0(com.belvovio.signature.internal.c.a.s.internal.ob.hb format) {
            if (!format.ap().ql() && format.l0() == -1 && format.ql() == -1 && format.r2() == -1) {
                return true;
            }
            return false;
        }

        private void l0(com.belvovio.signature.internal.c.a.s.internal.ob.hb target,
                com.belvovio.signature.internal.c.a.s.internal.ob.hb source) {
            target.ek(source.ap().r2());
            target.l0(source.l0());
            target.ql(source.ql());
            target.r2(source.r2());
        }

        private void l0(IPortionFormat format, y8 fonts) {
            if (format.getLatinFont() == null) {
                format.setLatinFont(fonts.l0(65535).ql());
            }
            if (format.getEastAsianFont() == null) {
                format.setEastAsianFont(fonts.l0(65535).ql());
            }
            if (format.getComplexScriptFont() == null) {
                format.setComplexScriptFont(fonts.l0(65535).ql());
            }
        }

        private static class l0 extends com.belvovio.signature.internal.c.a.s.internal.in.el {
            int l0;
            com.belvovio.signature.internal.c.a.s.internal.ob.ny ql;
            private static final com.belvovio.signature.internal.c.a.s.internal.in.ek r2 = new com.belvovio.signature.internal.c.a.s.internal.in.ek("horz",
                    "vert", "vert270", "wordArtVert", "eaVert", "mongolianVert", "wordArtVertRtl");

            public l0() {}

            public void l0(l0 target) {
                target.l0 = l0;
                target.ql = ql;
            }

            public l0 l0() {
                l0 copy = new l0();
                l0(copy);
                return copy;
            }

            @Override
            public Object clone() {
                return l0();
            }

            private boolean ql(l0 other) {
                return other.l0 == l0 && com.belvovio.signature.internal.c.a.s.ms.System.qu.l0(other.ql, ql);
            }

            @Override
            public int hashCode() {
                return com.belvovio.signature.internal.c.a.s.internal.l1.z1.l0(l0, ql);
            }

            @Override
            public boolean equals(Object o) {
                if (com.belvovio.signature.internal.c.a.s.ms.System.qu.ql(null, o)) {
                    return false;
                }
                if (com.belvovio.signature.internal.c.a.s.ms.System.qu.ql(this, o)) {
                    return true;
                }
                if (!(o instanceof l0)) {
                    return false;
                }
                return ql((l0) o);
            }

            @Override
            public Object Clone() {
                return l0();
            }

            @Override
            public void CloneTo(Object o) {
                l0((l0) o);
            }
        }
    }

    // A piece of text with the records that apply to it.
    private static class ql {
        String l0 = "";
        int ql = 0;
        short r2 = 0;
        com.belvovio.signature.internal.c.a.s.internal.ob.e5 ic = null;
        com.belvovio.signature.internal.c.a.s.internal.ob.i1 yx = null;
        com.belvovio.signature.internal.c.a.s.internal.ob.vm ek = null;
        com.belvovio.signature.internal.c.a.s.internal.ob.hb el = null;
        com.belvovio.signature.internal.c.a.s.internal.ob.zh yw = null;
        Hyperlink n6 = null;
        Hyperlink e1 = null;
        int as = -1;
        private final vql t9;

        ql(vql style) {
            this.t9 = style;
        }

        ql(ql source, int splitIndex, vql style) {
            if (splitIndex < 1) {
                throw new ArgumentOutOfRangeException("textSplitIndex", "Start index for split the text too small!");
            }
            if (splitIndex + 1 > source.l0.length()) {
                throw new ArgumentOutOfRangeException("textSplitIndex",
                        com.belvovio.signature.internal.c.a.s.ms.System.qn.l0(new String[]{"Invalid start index for split the text (",
                        com.belvovio.signature.internal.c.a.s.ms.System.a4.ql(source.l0.length()), " by ",
                        com.belvovio.signature.internal.c.a.s.ms.System.a4.ql(splitIndex), ")!"}));
            }
            this.t9 = style;
            l0 = com.belvovio.signature.internal.c.a.s.ms.System.qn.ic(source.l0, splitIndex);
            source.l0 = com.belvovio.signature.internal.c.a.s.ms.System.qn.ql(source.l0, 0, splitIndex);
            ql = source.ql;
            r2 = source.r2;
            ic = source.ic;
            yx = source.yx;
            ek = source.ek;
            el = source.el;
            yw = source.yw;
            n6 = source.n6;
            e1 = source.e1;
        }

        public final vql l0() {
            return t9;
        }
    }

    // A hyperlink range being written.
    private static class l0 {
        Hyperlink l0;
        int ql;
        int r2;
        String ic;
    }
}
