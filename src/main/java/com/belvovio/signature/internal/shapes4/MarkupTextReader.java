package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.runtime.system.StringUtil;
import com.belvovio.signature.internal.shapes4.runtime.system.io.BinaryStream;
import com.belvovio.signature.internal.shapes4.runtime.text.matching.ElementName;

class MarkupTextReader extends XmlPullReader {
    private static final ElementName lineBreakMatcher = new ElementName("br");

    public MarkupTextReader(BinaryStream stream) throws Exception {
        super(stream);
    }

    public MarkupTextReader(String text, boolean fragment) throws Exception {
        super(text, fragment);
    }

    @Override
    public boolean skipElement() throws Exception {
        if (this.nodeStack[0].getNodeType() == 1 && !this.nodeStack[0].isEmptyElement()) {
            int searching = 1;
            char[] name = this.nodeStack[0].getName().toCharArray();

            while (searching != 0) {
                ++this.position;
                switch (this.buffer[this.position]) {
                    case '\u0000':
                        this.readMore();
                        --this.position;
                        break;
                    case '<':
                        int inTag;
                        int matches;
                        int matched;
                        ++this.position;
                        if (this.position >= this.bufferLength) {
                            this.readMore();
                        }

                        switch (this.buffer[this.position]) {
                            case '!':
                                this.skipDeclaration();
                                break;
                            case '/':
                                // closing tag: check whether it closes the element being skipped
                                inTag = 1;
                                matched = 0;
                                matches = 1;

                                while (inTag != 0) {
                                    ++this.position;
                                    switch (this.buffer[this.position]) {
                                        case '\u0000':
                                            this.readMore();
                                            --this.position;
                                            break;
                                        case '\t':
                                        case '\n':
                                        case '\r':
                                        case ' ':
                                            if (matched < name.length) {
                                                matches = 0;
                                            }
                                            break;
                                        case '>':
                                            inTag = 0;
                                            break;
                                        default:
                                            if (matches != 0 && (matched >= name.length || name[matched++] != this.buffer[this.position])) {
                                                matches = 0;
                                            }
                                    }
                                }

                                if (matches != 0) {
                                    --searching;
                                }
                                break;
                            case '?':
                                this.skipProcessingInstruction();
                                break;
                            default:
                                inTag = 1;
                                matched = 1;
                                matches = name.length > 0 && name[0] == this.buffer[this.position] ? 1 : 0;
                                boolean nameEnded = false;
                                char last = this.buffer[this.position];

                                while (inTag != 0) {
                                    ++this.position;
                                    switch (this.buffer[this.position]) {
                                        case '\u0000':
                                            this.readMore();
                                            --this.position;
                                            break;
                                        case '"':
                                        case '\'':
                                            char quote = this.buffer[this.position];

                                            do {
                                                ++this.position;
                                                if (this.position >= this.bufferLength) {
                                                    this.readMore();
                                                }
                                            } while (this.buffer[this.position] != quote);
                                            last = quote;
                                            break;
                                        case '>':
                                            inTag = 0;
                                            if (matches != 0 && matched == name.length && last != '/') {
                                                ++searching;
                                            }
                                            break;
                                        default:
                                            char c = this.buffer[this.position];
                                            if (!nameEnded) {
                                                if (c == '/' || c == ' ' || c == '\t' || c == '\n' || c == '\r') {
                                                    nameEnded = true;
                                                } else if (matches != 0 && (matched >= name.length || name[matched++] != c)) {
                                                    matches = 0;
                                                }
                                            }
                                            last = c;
                                            break;
                                    }
                                }
                        }
                        break;
                    default:
                        break;
                }
            }
        }

        return this.read();
    }

    @Override
    public String readElementText() throws Exception {
        switch (this.currentNode.getNodeType()) {
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                this.read();
                return "";
            default:
                if (this.nodeStack[0].isEmptyElement()) {
                    this.read();
                    return "";
                }

                this.currentNode = this.nodeStack[0];
                this.currentNode.setNodeType(4);
                this.textStart = this.position + 1;
                int searching = 1;
                char[] name = this.nodeStack[0].getName().toCharArray();
                int endTagLength = 0;

                while (searching != 0) {
                    ++this.position;
                    switch (this.buffer[this.position]) {
                        case '\u0000':
                            this.readMoreKeepingText();
                            --this.position;
                            break;
                        case '<':
                            int inTag;
                            int matched;
                            int matches;
                            ++this.position;
                            if (this.position >= this.bufferLength) {
                                this.readMoreKeepingText();
                            }

                            switch (this.buffer[this.position]) {
                                case '!':
                                    if (this.position == 0) {
                                        this.textBuilder.remove(this.textBuilder.length() - 1, 1);
                                    } else {
                                        this.textBuilder.append(this.buffer, this.textStart, this.position - this.textStart - 1);
                                    }

                                    this.skipDeclaration();
                                    this.textStart = this.position + 1;
                                    break;
                                case '/':
                                    // counts the characters of the closing tag so they can be cut from the text
                                    endTagLength = 2;
                                    inTag = 1;
                                    matched = 0;
                                    matches = 1;

                                    while (inTag != 0) {
                                        ++endTagLength;
                                        ++this.position;
                                        switch (this.buffer[this.position]) {
                                            case '\u0000':
                                                this.readMoreKeepingText();
                                                --this.position;
                                                break;
                                            case '\t':
                                            case '\n':
                                            case '\r':
                                            case ' ':
                                                if (matched < name.length) {
                                                    matches = 0;
                                                }
                                                break;
                                            case '>':
                                                inTag = 0;
                                                break;
                                            default:
                                                if (matches != 0 && (matched >= name.length || name[matched++] != this.buffer[this.position])) {
                                                    matches = 0;
                                                }
                                        }
                                    }

                                    if (matches != 0) {
                                        --searching;
                                    }
                                    break;
                                case '?':
                                    if (this.position == 0) {
                                        this.textBuilder.remove(this.textBuilder.length() - 1, 1);
                                    } else {
                                        this.textBuilder.append(this.buffer, this.textStart, this.position - this.textStart - 1);
                                    }

                                    this.skipProcessingInstruction();
                                    this.textStart = this.position + 1;
                                    break;
                                default:
                                    inTag = 1;
                                    matched = 1;
                                    matches = name.length > 0 && name[0] == this.buffer[this.position] ? 1 : 0;
                                    boolean nameEnded = false;
                                    char last = this.buffer[this.position];

                                    while (inTag != 0) {
                                        ++this.position;
                                        switch (this.buffer[this.position]) {
                                            case '\u0000':
                                                this.readMoreKeepingText();
                                                --this.position;
                                                break;
                                            case '"':
                                            case '\'':
                                                char quote = this.buffer[this.position];

                                                do {
                                                    ++this.position;
                                                    if (this.position >= this.bufferLength) {
                                                        this.readMoreKeepingText();
                                                    }
                                                } while (this.buffer[this.position] != quote);
                                                last = quote;
                                                break;
                                            case '>':
                                                inTag = 0;
                                                if (matches != 0 && matched == name.length && last != '/') {
                                                    ++searching;
                                                }
                                                break;
                                            default:
                                                char c = this.buffer[this.position];
                                                if (!nameEnded) {
                                                    if (c == '/' || c == ' ' || c == '\t' || c == '\n' || c == '\r') {
                                                        nameEnded = true;
                                                    } else if (matches != 0 && (matched >= name.length || name[matched++] != c)) {
                                                        matches = 0;
                                                    }
                                                }
                                                last = c;
                                                break;
                                        }
                                    }
                            }
                            break;
                        default:
                            break;
                    }
                }

                this.read();
                if (this.textBuilder.length() != 0) {
                    this.textBuilder.append(this.buffer, this.textStart, this.position - this.textStart);
                    return this.textBuilder.substring(0, this.textBuilder.length() - endTagLength);
                } else {
                    return new String(this.buffer, this.textStart, this.position - this.textStart - endTagLength);
                }
        }
    }

    @Override
    public ElementList2 readTree(NodeFilter filter, boolean includeRoot) throws Exception {
        if (this.preserveSpaceStack == null) {
            this.preserveSpaceStack = new boolean[384];
        }

        this.prepareTree();
        ElementList2 root = this.getRootNode();
        this.getRootNode().lastChild = null;
        root.nextSibling = null;
        boolean savedLiteralMode = this.literalMode;
        boolean savedPreserveSpace = this.preserveSpace;
        int depth = 0;
        ElementList2 container = this.getRootNode();
        // element whose content is kept literally until its end tag
        ElementList2 literalElement = null;

        while (true) {
            switch (this.currentNode.getNodeType()) {
                case 1: {
                    ElementList2 node = null;
                    if (literalElement != null) {
                        switch (lineBreakMatcher.match(this.nodeStack[0].getLocalName())) {
                            case 0:
                                node = new TextNode(container);
                                node.value = "\r\n";
                                break;
                            default:
                                break;
                        }
                    }

                    if (node == null) {
                        ElementNode element = new ElementNode(container);
                        element.load(this.nodeStack[0]);
                        node = element;
                        if (this.attributeCount > 0) {
                            element.attributes = new AttributeCollection(element, this.attributeCount);

                            for (int index = 1; index <= this.attributeCount; ++index) {
                                AttributeNode attribute = new AttributeNode(element);
                                attribute.load(this.nodeStack[index]);
                                element.attributes.add(attribute);
                            }
                        }
                    }

                    if (container.lastChild != null) {
                        node.nextSibling = container.lastChild.nextSibling;
                        container.lastChild.nextSibling = node;
                        container.lastChild = node;
                    } else {
                        node.nextSibling = node;
                        container.lastChild = node;
                    }

                    if (node.nodeType == 1 && !this.currentIsEmpty()) {
                        container = node;
                        NodeFilterResult result = filter.filter((ElementNode) node);
                        if (result.literal) {
                            literalElement = node;
                            this.literalMode = true;
                        }

                        if (literalElement != null) {
                            this.preserveSpace = true;
                        } else {
                            this.preserveSpace = result.preserveSpace;
                        }

                        this.preserveSpaceStack[depth++] = this.preserveSpace;
                    }
                    break;
                }
                case 3: {
                    ElementList2 text = new TextNode(container);
                    text.value = this.nodeStack[0].getValue();
                    if (container.lastChild != null) {
                        text.nextSibling = container.lastChild.nextSibling;
                        container.lastChild.nextSibling = text;
                        container.lastChild = text;
                    } else {
                        text.nextSibling = text;
                        container.lastChild = text;
                    }
                    break;
                }
                case 4: {
                    int closesContainer = 1;
                    if (literalElement != null) {
                        switch (lineBreakMatcher.match(this.nodeStack[0].getLocalName())) {
                            case 0:
                                closesContainer = 0;
                                break;
                            default:
                                if (StringUtil.areEqual(this.nodeStack[0].getLocalName(), literalElement.localName) && StringUtil.areEqual(this.nodeStack[0].getNamespaceUri(), literalElement.namespaceUri)) {
                                    literalElement = null;
                                    this.literalMode = savedLiteralMode;
                                }
                                break;
                        }
                    }

                    if (closesContainer != 0) {
                        container = container.parent;
                        --depth;
                        this.preserveSpace = depth > 0 ? this.preserveSpaceStack[depth - 1] : savedPreserveSpace;
                    }
                    break;
                }
                default:
                    break;
            }

            if (depth == 0) {
                this.preserveSpace = savedPreserveSpace;
                this.literalMode = savedLiteralMode;
                this.read();
                if (includeRoot) {
                    return this.getRootNode();
                }

                return this.getRootNode().lastChild;
            }

            this.read();
        }
    }
}
