/*
 * Defines a closed table of keyword constants, each pairing a public int code with a PdfNameKey
 * instance built from that same code through the private constructor. Codes run from 0 to 299 with
 * twenty values skipped, giving 280 named instances. The static block at the end hands the class
 * to initialize only after every constant field has been assigned. OutlineItem.read uses four of
 * these instances as keys when fetching declarations from a DeclarationBlock.
 */
package com.belvovio.signature.internal.c.a.i.internal.flags;

import com.belvovio.signature.internal.c.a.i.internal.hashing.KeywordValue;

/**
 * Being final, the class cannot be extended, so every instance is built by one of the two
 * constructors at the bottom.
 */
public final class PdfNameKey extends KeywordValue<PdfNameKey> {
    /**
     * Each int is a compile-time constant and can serve as a switch case label; the Item declared
     * after it must be built from the same int so the two stay matched.
     */
    public static final int Code0 = 0;
    /**
     * Static fields initialize in textual order, so this instance exists before the static block
     * at the end of the class runs.
     */
    public static final PdfNameKey Code0Item
            = new PdfNameKey(
            Code0
    );
    public static final int Code1 = 1;
    public static final PdfNameKey Code1Item
            = new PdfNameKey(
            Code1
    );
    public static final int Code2 = 2;
    public static final PdfNameKey Code2Item
            = new PdfNameKey(
            Code2
    );
    public static final int Code3 = 3;
    public static final PdfNameKey Code3Item
            = new PdfNameKey(
            Code3
    );
    public static final int Code4 = 4;
    public static final PdfNameKey Code4Item
            = new PdfNameKey(
            Code4
    );
    public static final int Code5 = 5;
    public static final PdfNameKey Code5Item
            = new PdfNameKey(
            Code5
    );
    /**
     * Code 6 is skipped: there is neither a Code6 int nor a Code6Item, so code walking the range 0
     * to 299 meets a hole here.
     */
    public static final int Code7 = 7;
    public static final PdfNameKey Code7Item
            = new PdfNameKey(
            Code7
    );
    public static final int Code8 = 8;
    public static final PdfNameKey Code8Item
            = new PdfNameKey(
            Code8
    );
    public static final int Code9 = 9;
    public static final PdfNameKey Code9Item
            = new PdfNameKey(
            Code9
    );
    public static final int Code10 = 10;
    public static final PdfNameKey Code10Item
            = new PdfNameKey(
            Code10
    );
    public static final int Code11 = 11;
    public static final PdfNameKey Code11Item
            = new PdfNameKey(
            Code11
    );
    public static final int Code12 = 12;
    public static final PdfNameKey Code12Item
            = new PdfNameKey(
            Code12
    );
    public static final int Code13 = 13;
    public static final PdfNameKey Code13Item
            = new PdfNameKey(
            Code13
    );
    public static final int Code14 = 14;
    public static final PdfNameKey Code14Item
            = new PdfNameKey(
            Code14
    );
    public static final int Code15 = 15;
    public static final PdfNameKey Code15Item
            = new PdfNameKey(
            Code15
    );
    public static final int Code16 = 16;
    public static final PdfNameKey Code16Item
            = new PdfNameKey(
            Code16
    );
    public static final int Code17 = 17;
    public static final PdfNameKey Code17Item
            = new PdfNameKey(
            Code17
    );
    public static final int Code18 = 18;
    public static final PdfNameKey Code18Item
            = new PdfNameKey(
            Code18
    );
    public static final int Code19 = 19;
    public static final PdfNameKey Code19Item
            = new PdfNameKey(
            Code19
    );
    public static final int Code20 = 20;
    public static final PdfNameKey Code20Item
            = new PdfNameKey(
            Code20
    );
    public static final int Code21 = 21;
    public static final PdfNameKey Code21Item
            = new PdfNameKey(
            Code21
    );
    public static final int Code22 = 22;
    public static final PdfNameKey Code22Item
            = new PdfNameKey(
            Code22
    );
    public static final int Code23 = 23;
    public static final PdfNameKey Code23Item
            = new PdfNameKey(
            Code23
    );
    public static final int Code24 = 24;
    public static final PdfNameKey Code24Item
            = new PdfNameKey(
            Code24
    );
    public static final int Code25 = 25;
    public static final PdfNameKey Code25Item
            = new PdfNameKey(
            Code25
    );
    public static final int Code26 = 26;
    public static final PdfNameKey Code26Item
            = new PdfNameKey(
            Code26
    );
    public static final int Code27 = 27;
    public static final PdfNameKey Code27Item
            = new PdfNameKey(
            Code27
    );
    public static final int Code28 = 28;
    public static final PdfNameKey Code28Item
            = new PdfNameKey(
            Code28
    );
    public static final int Code29 = 29;
    public static final PdfNameKey Code29Item
            = new PdfNameKey(
            Code29
    );
    public static final int Code30 = 30;
    public static final PdfNameKey Code30Item
            = new PdfNameKey(
            Code30
    );
    public static final int Code31 = 31;
    public static final PdfNameKey Code31Item
            = new PdfNameKey(
            Code31
    );
    public static final int Code32 = 32;
    public static final PdfNameKey Code32Item
            = new PdfNameKey(
            Code32
    );
    public static final int Code33 = 33;
    public static final PdfNameKey Code33Item
            = new PdfNameKey(
            Code33
    );
    public static final int Code34 = 34;
    public static final PdfNameKey Code34Item
            = new PdfNameKey(
            Code34
    );
    public static final int Code35 = 35;
    public static final PdfNameKey Code35Item
            = new PdfNameKey(
            Code35
    );
    public static final int Code36 = 36;
    public static final PdfNameKey Code36Item
            = new PdfNameKey(
            Code36
    );
    public static final int Code37 = 37;
    public static final PdfNameKey Code37Item
            = new PdfNameKey(
            Code37
    );
    public static final int Code38 = 38;
    public static final PdfNameKey Code38Item
            = new PdfNameKey(
            Code38
    );
    public static final int Code39 = 39;
    public static final PdfNameKey Code39Item
            = new PdfNameKey(
            Code39
    );
    public static final int Code40 = 40;
    public static final PdfNameKey Code40Item
            = new PdfNameKey(
            Code40
    );
    public static final int Code41 = 41;
    public static final PdfNameKey Code41Item
            = new PdfNameKey(
            Code41
    );
    public static final int Code42 = 42;
    public static final PdfNameKey Code42Item
            = new PdfNameKey(
            Code42
    );
    public static final int Code43 = 43;
    public static final PdfNameKey Code43Item
            = new PdfNameKey(
            Code43
    );
    public static final int Code44 = 44;
    public static final PdfNameKey Code44Item
            = new PdfNameKey(
            Code44
    );
    public static final int Code45 = 45;
    public static final PdfNameKey Code45Item
            = new PdfNameKey(
            Code45
    );
    public static final int Code46 = 46;
    public static final PdfNameKey Code46Item
            = new PdfNameKey(
            Code46
    );
    public static final int Code47 = 47;
    public static final PdfNameKey Code47Item
            = new PdfNameKey(
            Code47
    );
    public static final int Code48 = 48;
    public static final PdfNameKey Code48Item
            = new PdfNameKey(
            Code48
    );
    public static final int Code49 = 49;
    public static final PdfNameKey Code49Item
            = new PdfNameKey(
            Code49
    );
    public static final int Code50 = 50;
    public static final PdfNameKey Code50Item
            = new PdfNameKey(
            Code50
    );
    public static final int Code51 = 51;
    public static final PdfNameKey Code51Item
            = new PdfNameKey(
            Code51
    );
    public static final int Code52 = 52;
    public static final PdfNameKey Code52Item
            = new PdfNameKey(
            Code52
    );
    public static final int Code53 = 53;
    public static final PdfNameKey Code53Item
            = new PdfNameKey(
            Code53
    );
    public static final int Code54 = 54;
    public static final PdfNameKey Code54Item
            = new PdfNameKey(
            Code54
    );
    public static final int Code55 = 55;
    public static final PdfNameKey Code55Item
            = new PdfNameKey(
            Code55
    );
    public static final int Code56 = 56;
    public static final PdfNameKey Code56Item
            = new PdfNameKey(
            Code56
    );
    public static final int Code57 = 57;
    public static final PdfNameKey Code57Item
            = new PdfNameKey(
            Code57
    );
    public static final int Code58 = 58;
    public static final PdfNameKey Code58Item
            = new PdfNameKey(
            Code58
    );
    public static final int Code59 = 59;
    public static final PdfNameKey Code59Item
            = new PdfNameKey(
            Code59
    );
    public static final int Code60 = 60;
    public static final PdfNameKey Code60Item
            = new PdfNameKey(
            Code60
    );
    public static final int Code61 = 61;
    public static final PdfNameKey Code61Item
            = new PdfNameKey(
            Code61
    );
    public static final int Code62 = 62;
    public static final PdfNameKey Code62Item
            = new PdfNameKey(
            Code62
    );
    public static final int Code63 = 63;
    public static final PdfNameKey Code63Item
            = new PdfNameKey(
            Code63
    );
    public static final int Code64 = 64;
    public static final PdfNameKey Code64Item
            = new PdfNameKey(
            Code64
    );
    public static final int Code65 = 65;
    public static final PdfNameKey Code65Item
            = new PdfNameKey(
            Code65
    );
    /**
     * Code 66 is skipped, so 65 is followed directly by 67.
     */
    public static final int Code67 = 67;
    public static final PdfNameKey Code67Item
            = new PdfNameKey(
            Code67
    );
    public static final int Code68 = 68;
    public static final PdfNameKey Code68Item
            = new PdfNameKey(
            Code68
    );
    public static final int Code69 = 69;
    public static final PdfNameKey Code69Item
            = new PdfNameKey(
            Code69
    );
    public static final int Code70 = 70;
    public static final PdfNameKey Code70Item
            = new PdfNameKey(
            Code70
    );
    public static final int Code71 = 71;
    public static final PdfNameKey Code71Item
            = new PdfNameKey(
            Code71
    );
    public static final int Code72 = 72;
    public static final PdfNameKey Code72Item
            = new PdfNameKey(
            Code72
    );
    public static final int Code73 = 73;
    public static final PdfNameKey Code73Item
            = new PdfNameKey(
            Code73
    );
    public static final int Code74 = 74;
    public static final PdfNameKey Code74Item
            = new PdfNameKey(
            Code74
    );
    public static final int Code75 = 75;
    public static final PdfNameKey Code75Item
            = new PdfNameKey(
            Code75
    );
    public static final int Code76 = 76;
    public static final PdfNameKey Code76Item
            = new PdfNameKey(
            Code76
    );
    public static final int Code77 = 77;
    public static final PdfNameKey Code77Item
            = new PdfNameKey(
            Code77
    );
    public static final int Code78 = 78;
    public static final PdfNameKey Code78Item
            = new PdfNameKey(
            Code78
    );
    public static final int Code79 = 79;
    public static final PdfNameKey Code79Item
            = new PdfNameKey(
            Code79
    );
    public static final int Code80 = 80;
    public static final PdfNameKey Code80Item
            = new PdfNameKey(
            Code80
    );
    public static final int Code81 = 81;
    public static final PdfNameKey Code81Item
            = new PdfNameKey(
            Code81
    );
    public static final int Code82 = 82;
    public static final PdfNameKey Code82Item
            = new PdfNameKey(
            Code82
    );
    public static final int Code83 = 83;
    public static final PdfNameKey Code83Item
            = new PdfNameKey(
            Code83
    );
    public static final int Code84 = 84;
    public static final PdfNameKey Code84Item
            = new PdfNameKey(
            Code84
    );
    public static final int Code85 = 85;
    public static final PdfNameKey Code85Item
            = new PdfNameKey(
            Code85
    );
    public static final int Code86 = 86;
    public static final PdfNameKey Code86Item
            = new PdfNameKey(
            Code86
    );
    public static final int Code87 = 87;
    public static final PdfNameKey Code87Item
            = new PdfNameKey(
            Code87
    );
    public static final int Code88 = 88;
    public static final PdfNameKey Code88Item
            = new PdfNameKey(
            Code88
    );
    public static final int Code89 = 89;
    public static final PdfNameKey Code89Item
            = new PdfNameKey(
            Code89
    );
    public static final int Code90 = 90;
    public static final PdfNameKey Code90Item
            = new PdfNameKey(
            Code90
    );
    public static final int Code91 = 91;
    public static final PdfNameKey Code91Item
            = new PdfNameKey(
            Code91
    );
    public static final int Code92 = 92;
    public static final PdfNameKey Code92Item
            = new PdfNameKey(
            Code92
    );
    public static final int Code93 = 93;
    public static final PdfNameKey Code93Item
            = new PdfNameKey(
            Code93
    );
    public static final int Code94 = 94;
    public static final PdfNameKey Code94Item
            = new PdfNameKey(
            Code94
    );
    public static final int Code95 = 95;
    public static final PdfNameKey Code95Item
            = new PdfNameKey(
            Code95
    );
    public static final int Code96 = 96;
    public static final PdfNameKey Code96Item
            = new PdfNameKey(
            Code96
    );
    public static final int Code97 = 97;
    public static final PdfNameKey Code97Item
            = new PdfNameKey(
            Code97
    );
    public static final int Code98 = 98;
    public static final PdfNameKey Code98Item
            = new PdfNameKey(
            Code98
    );
    public static final int Code99 = 99;
    public static final PdfNameKey Code99Item
            = new PdfNameKey(
            Code99
    );
    public static final int Code100 = 100;
    public static final PdfNameKey Code100Item
            = new PdfNameKey(
            Code100
    );
    public static final int Code101 = 101;
    public static final PdfNameKey Code101Item
            = new PdfNameKey(
            Code101
    );
    public static final int Code102 = 102;
    public static final PdfNameKey Code102Item
            = new PdfNameKey(
            Code102
    );
    public static final int Code103 = 103;
    public static final PdfNameKey Code103Item
            = new PdfNameKey(
            Code103
    );
    /**
     * Code 104 is skipped, so 103 is followed directly by 105.
     */
    public static final int Code105 = 105;
    public static final PdfNameKey Code105Item
            = new PdfNameKey(
            Code105
    );
    public static final int Code106 = 106;
    public static final PdfNameKey Code106Item
            = new PdfNameKey(
            Code106
    );
    /**
     * Code 107 is skipped, so 106 is followed directly by 108.
     */
    public static final int Code108 = 108;
    public static final PdfNameKey Code108Item
            = new PdfNameKey(
            Code108
    );
    public static final int Code109 = 109;
    public static final PdfNameKey Code109Item
            = new PdfNameKey(
            Code109
    );
    public static final int Code110 = 110;
    public static final PdfNameKey Code110Item
            = new PdfNameKey(
            Code110
    );
    public static final int Code111 = 111;
    public static final PdfNameKey Code111Item
            = new PdfNameKey(
            Code111
    );
    public static final int Code112 = 112;
    public static final PdfNameKey Code112Item
            = new PdfNameKey(
            Code112
    );
    public static final int Code113 = 113;
    public static final PdfNameKey Code113Item
            = new PdfNameKey(
            Code113
    );
    /**
     * Code 114 is the key OutlineItem.read uses for the outline entry's title string.
     */
    public static final int Code114 = 114;
    /**
     * Passed to getDeclaration by OutlineItem.read; renumbering it changes which declaration
     * supplies the title.
     */
    public static final PdfNameKey Code114Item
            = new PdfNameKey(
            Code114
    );
    public static final int Code115 = 115;
    public static final PdfNameKey Code115Item
            = new PdfNameKey(
            Code115
    );
    public static final int Code116 = 116;
    public static final PdfNameKey Code116Item
            = new PdfNameKey(
            Code116
    );
    public static final int Code117 = 117;
    public static final PdfNameKey Code117Item
            = new PdfNameKey(
            Code117
    );
    public static final int Code118 = 118;
    public static final PdfNameKey Code118Item
            = new PdfNameKey(
            Code118
    );
    /**
     * Code 119 is the key OutlineItem.read uses for the style text parsed into an ItemStyle.
     */
    public static final int Code119 = 119;
    /**
     * Passed to getDeclaration by OutlineItem.read; when that lookup returns null the style stays
     * item0.
     */
    public static final PdfNameKey Code119Item
            = new PdfNameKey(
            Code119
    );
    public static final int Code120 = 120;
    public static final PdfNameKey Code120Item
            = new PdfNameKey(
            Code120
    );
    public static final int Code121 = 121;
    public static final PdfNameKey Code121Item
            = new PdfNameKey(
            Code121
    );
    public static final int Code122 = 122;
    public static final PdfNameKey Code122Item
            = new PdfNameKey(
            Code122
    );
    public static final int Code123 = 123;
    public static final PdfNameKey Code123Item
            = new PdfNameKey(
            Code123
    );
    public static final int Code124 = 124;
    public static final PdfNameKey Code124Item
            = new PdfNameKey(
            Code124
    );
    public static final int Code125 = 125;
    public static final PdfNameKey Code125Item
            = new PdfNameKey(
            Code125
    );
    public static final int Code126 = 126;
    public static final PdfNameKey Code126Item
            = new PdfNameKey(
            Code126
    );
    /**
     * Code 127 is the key OutlineItem.read uses for the destination, which is passed through
     * resolveNode before being wrapped.
     */
    public static final int Code127 = 127;
    /**
     * Passed to getDeclaration by OutlineItem.read; a null result gives the destination
     * VALUE_400_0.
     */
    public static final PdfNameKey Code127Item
            = new PdfNameKey(
            Code127
    );
    public static final int Code128 = 128;
    public static final PdfNameKey Code128Item
            = new PdfNameKey(
            Code128
    );
    public static final int Code129 = 129;
    public static final PdfNameKey Code129Item
            = new PdfNameKey(
            Code129
    );
    public static final int Code130 = 130;
    public static final PdfNameKey Code130Item
            = new PdfNameKey(
            Code130
    );
    public static final int Code131 = 131;
    public static final PdfNameKey Code131Item
            = new PdfNameKey(
            Code131
    );
    public static final int Code132 = 132;
    public static final PdfNameKey Code132Item
            = new PdfNameKey(
            Code132
    );
    public static final int Code133 = 133;
    public static final PdfNameKey Code133Item
            = new PdfNameKey(
            Code133
    );
    public static final int Code134 = 134;
    public static final PdfNameKey Code134Item
            = new PdfNameKey(
            Code134
    );
    public static final int Code135 = 135;
    public static final PdfNameKey Code135Item
            = new PdfNameKey(
            Code135
    );
    public static final int Code136 = 136;
    public static final PdfNameKey Code136Item
            = new PdfNameKey(
            Code136
    );
    public static final int Code137 = 137;
    public static final PdfNameKey Code137Item
            = new PdfNameKey(
            Code137
    );
    public static final int Code138 = 138;
    public static final PdfNameKey Code138Item
            = new PdfNameKey(
            Code138
    );
    public static final int Code139 = 139;
    public static final PdfNameKey Code139Item
            = new PdfNameKey(
            Code139
    );
    public static final int Code140 = 140;
    public static final PdfNameKey Code140Item
            = new PdfNameKey(
            Code140
    );
    public static final int Code141 = 141;
    public static final PdfNameKey Code141Item
            = new PdfNameKey(
            Code141
    );
    public static final int Code142 = 142;
    public static final PdfNameKey Code142Item
            = new PdfNameKey(
            Code142
    );
    public static final int Code143 = 143;
    public static final PdfNameKey Code143Item
            = new PdfNameKey(
            Code143
    );
    public static final int Code144 = 144;
    public static final PdfNameKey Code144Item
            = new PdfNameKey(
            Code144
    );
    public static final int Code145 = 145;
    public static final PdfNameKey Code145Item
            = new PdfNameKey(
            Code145
    );
    public static final int Code146 = 146;
    public static final PdfNameKey Code146Item
            = new PdfNameKey(
            Code146
    );
    public static final int Code147 = 147;
    public static final PdfNameKey Code147Item
            = new PdfNameKey(
            Code147
    );
    public static final int Code148 = 148;
    public static final PdfNameKey Code148Item
            = new PdfNameKey(
            Code148
    );
    public static final int Code149 = 149;
    public static final PdfNameKey Code149Item
            = new PdfNameKey(
            Code149
    );
    public static final int Code150 = 150;
    public static final PdfNameKey Code150Item
            = new PdfNameKey(
            Code150
    );
    public static final int Code151 = 151;
    public static final PdfNameKey Code151Item
            = new PdfNameKey(
            Code151
    );
    public static final int Code152 = 152;
    public static final PdfNameKey Code152Item
            = new PdfNameKey(
            Code152
    );
    public static final int Code153 = 153;
    public static final PdfNameKey Code153Item
            = new PdfNameKey(
            Code153
    );
    /**
     * Code 154 is skipped, so 153 is followed directly by 155.
     */
    public static final int Code155 = 155;
    public static final PdfNameKey Code155Item
            = new PdfNameKey(
            Code155
    );
    public static final int Code156 = 156;
    public static final PdfNameKey Code156Item
            = new PdfNameKey(
            Code156
    );
    public static final int Code157 = 157;
    public static final PdfNameKey Code157Item
            = new PdfNameKey(
            Code157
    );
    public static final int Code158 = 158;
    public static final PdfNameKey Code158Item
            = new PdfNameKey(
            Code158
    );
    public static final int Code159 = 159;
    public static final PdfNameKey Code159Item
            = new PdfNameKey(
            Code159
    );
    public static final int Code160 = 160;
    public static final PdfNameKey Code160Item
            = new PdfNameKey(
            Code160
    );
    public static final int Code161 = 161;
    public static final PdfNameKey Code161Item
            = new PdfNameKey(
            Code161
    );
    public static final int Code162 = 162;
    public static final PdfNameKey Code162Item
            = new PdfNameKey(
            Code162
    );
    public static final int Code163 = 163;
    public static final PdfNameKey Code163Item
            = new PdfNameKey(
            Code163
    );
    public static final int Code164 = 164;
    public static final PdfNameKey Code164Item
            = new PdfNameKey(
            Code164
    );
    public static final int Code165 = 165;
    public static final PdfNameKey Code165Item
            = new PdfNameKey(
            Code165
    );
    public static final int Code166 = 166;
    public static final PdfNameKey Code166Item
            = new PdfNameKey(
            Code166
    );
    public static final int Code167 = 167;
    public static final PdfNameKey Code167Item
            = new PdfNameKey(
            Code167
    );
    public static final int Code168 = 168;
    public static final PdfNameKey Code168Item
            = new PdfNameKey(
            Code168
    );
    public static final int Code169 = 169;
    public static final PdfNameKey Code169Item
            = new PdfNameKey(
            Code169
    );
    public static final int Code170 = 170;
    public static final PdfNameKey Code170Item
            = new PdfNameKey(
            Code170
    );
    public static final int Code171 = 171;
    public static final PdfNameKey Code171Item
            = new PdfNameKey(
            Code171
    );
    public static final int Code172 = 172;
    public static final PdfNameKey Code172Item
            = new PdfNameKey(
            Code172
    );
    public static final int Code173 = 173;
    public static final PdfNameKey Code173Item
            = new PdfNameKey(
            Code173
    );
    public static final int Code174 = 174;
    public static final PdfNameKey Code174Item
            = new PdfNameKey(
            Code174
    );
    public static final int Code175 = 175;
    public static final PdfNameKey Code175Item
            = new PdfNameKey(
            Code175
    );
    public static final int Code176 = 176;
    public static final PdfNameKey Code176Item
            = new PdfNameKey(
            Code176
    );
    public static final int Code177 = 177;
    public static final PdfNameKey Code177Item
            = new PdfNameKey(
            Code177
    );
    /**
     * Codes 178 through 182 are skipped, a run of five missing values between 177 and 183.
     */
    public static final int Code183 = 183;
    public static final PdfNameKey Code183Item
            = new PdfNameKey(
            Code183
    );
    public static final int Code184 = 184;
    public static final PdfNameKey Code184Item
            = new PdfNameKey(
            Code184
    );
    public static final int Code185 = 185;
    public static final PdfNameKey Code185Item
            = new PdfNameKey(
            Code185
    );
    public static final int Code186 = 186;
    public static final PdfNameKey Code186Item
            = new PdfNameKey(
            Code186
    );
    public static final int Code187 = 187;
    public static final PdfNameKey Code187Item
            = new PdfNameKey(
            Code187
    );
    public static final int Code188 = 188;
    public static final PdfNameKey Code188Item
            = new PdfNameKey(
            Code188
    );
    public static final int Code189 = 189;
    public static final PdfNameKey Code189Item
            = new PdfNameKey(
            Code189
    );
    public static final int Code190 = 190;
    public static final PdfNameKey Code190Item
            = new PdfNameKey(
            Code190
    );
    public static final int Code191 = 191;
    public static final PdfNameKey Code191Item
            = new PdfNameKey(
            Code191
    );
    public static final int Code192 = 192;
    public static final PdfNameKey Code192Item
            = new PdfNameKey(
            Code192
    );
    public static final int Code193 = 193;
    public static final PdfNameKey Code193Item
            = new PdfNameKey(
            Code193
    );
    /**
     * Code 194 is skipped, so 193 is followed directly by 195.
     */
    public static final int Code195 = 195;
    public static final PdfNameKey Code195Item
            = new PdfNameKey(
            Code195
    );
    public static final int Code196 = 196;
    public static final PdfNameKey Code196Item
            = new PdfNameKey(
            Code196
    );
    public static final int Code197 = 197;
    public static final PdfNameKey Code197Item
            = new PdfNameKey(
            Code197
    );
    public static final int Code198 = 198;
    public static final PdfNameKey Code198Item
            = new PdfNameKey(
            Code198
    );
    public static final int Code199 = 199;
    public static final PdfNameKey Code199Item
            = new PdfNameKey(
            Code199
    );
    public static final int Code200 = 200;
    public static final PdfNameKey Code200Item
            = new PdfNameKey(
            Code200
    );
    public static final int Code201 = 201;
    public static final PdfNameKey Code201Item
            = new PdfNameKey(
            Code201
    );
    public static final int Code202 = 202;
    public static final PdfNameKey Code202Item
            = new PdfNameKey(
            Code202
    );
    public static final int Code203 = 203;
    public static final PdfNameKey Code203Item
            = new PdfNameKey(
            Code203
    );
    public static final int Code204 = 204;
    public static final PdfNameKey Code204Item
            = new PdfNameKey(
            Code204
    );
    public static final int Code205 = 205;
    public static final PdfNameKey Code205Item
            = new PdfNameKey(
            Code205
    );
    public static final int Code206 = 206;
    public static final PdfNameKey Code206Item
            = new PdfNameKey(
            Code206
    );
    public static final int Code207 = 207;
    public static final PdfNameKey Code207Item
            = new PdfNameKey(
            Code207
    );
    public static final int Code208 = 208;
    public static final PdfNameKey Code208Item
            = new PdfNameKey(
            Code208
    );
    public static final int Code209 = 209;
    public static final PdfNameKey Code209Item
            = new PdfNameKey(
            Code209
    );
    /**
     * Code 210 is skipped, so 209 is followed directly by 211.
     */
    public static final int Code211 = 211;
    public static final PdfNameKey Code211Item
            = new PdfNameKey(
            Code211
    );
    public static final int Code212 = 212;
    public static final PdfNameKey Code212Item
            = new PdfNameKey(
            Code212
    );
    public static final int Code213 = 213;
    public static final PdfNameKey Code213Item
            = new PdfNameKey(
            Code213
    );
    public static final int Code214 = 214;
    public static final PdfNameKey Code214Item
            = new PdfNameKey(
            Code214
    );
    public static final int Code215 = 215;
    public static final PdfNameKey Code215Item
            = new PdfNameKey(
            Code215
    );
    public static final int Code216 = 216;
    public static final PdfNameKey Code216Item
            = new PdfNameKey(
            Code216
    );
    public static final int Code217 = 217;
    public static final PdfNameKey Code217Item
            = new PdfNameKey(
            Code217
    );
    public static final int Code218 = 218;
    public static final PdfNameKey Code218Item
            = new PdfNameKey(
            Code218
    );
    public static final int Code219 = 219;
    public static final PdfNameKey Code219Item
            = new PdfNameKey(
            Code219
    );
    public static final int Code220 = 220;
    public static final PdfNameKey Code220Item
            = new PdfNameKey(
            Code220
    );
    public static final int Code221 = 221;
    public static final PdfNameKey Code221Item
            = new PdfNameKey(
            Code221
    );
    public static final int Code222 = 222;
    public static final PdfNameKey Code222Item
            = new PdfNameKey(
            Code222
    );
    public static final int Code223 = 223;
    public static final PdfNameKey Code223Item
            = new PdfNameKey(
            Code223
    );
    public static final int Code224 = 224;
    public static final PdfNameKey Code224Item
            = new PdfNameKey(
            Code224
    );
    public static final int Code225 = 225;
    public static final PdfNameKey Code225Item
            = new PdfNameKey(
            Code225
    );
    public static final int Code226 = 226;
    public static final PdfNameKey Code226Item
            = new PdfNameKey(
            Code226
    );
    public static final int Code227 = 227;
    public static final PdfNameKey Code227Item
            = new PdfNameKey(
            Code227
    );
    /**
     * Code 228 is skipped, so 227 is followed directly by 229.
     */
    public static final int Code229 = 229;
    public static final PdfNameKey Code229Item
            = new PdfNameKey(
            Code229
    );
    public static final int Code230 = 230;
    public static final PdfNameKey Code230Item
            = new PdfNameKey(
            Code230
    );
    public static final int Code231 = 231;
    public static final PdfNameKey Code231Item
            = new PdfNameKey(
            Code231
    );
    public static final int Code232 = 232;
    public static final PdfNameKey Code232Item
            = new PdfNameKey(
            Code232
    );
    public static final int Code233 = 233;
    public static final PdfNameKey Code233Item
            = new PdfNameKey(
            Code233
    );
    public static final int Code234 = 234;
    public static final PdfNameKey Code234Item
            = new PdfNameKey(
            Code234
    );
    public static final int Code235 = 235;
    public static final PdfNameKey Code235Item
            = new PdfNameKey(
            Code235
    );
    public static final int Code236 = 236;
    public static final PdfNameKey Code236Item
            = new PdfNameKey(
            Code236
    );
    public static final int Code237 = 237;
    public static final PdfNameKey Code237Item
            = new PdfNameKey(
            Code237
    );
    public static final int Code238 = 238;
    public static final PdfNameKey Code238Item
            = new PdfNameKey(
            Code238
    );
    public static final int Code239 = 239;
    public static final PdfNameKey Code239Item
            = new PdfNameKey(
            Code239
    );
    public static final int Code240 = 240;
    public static final PdfNameKey Code240Item
            = new PdfNameKey(
            Code240
    );
    public static final int Code241 = 241;
    public static final PdfNameKey Code241Item
            = new PdfNameKey(
            Code241
    );
    public static final int Code242 = 242;
    public static final PdfNameKey Code242Item
            = new PdfNameKey(
            Code242
    );
    /**
     * Code 243 is skipped, so 242 is followed directly by 244.
     */
    public static final int Code244 = 244;
    public static final PdfNameKey Code244Item
            = new PdfNameKey(
            Code244
    );
    public static final int Code245 = 245;
    public static final PdfNameKey Code245Item
            = new PdfNameKey(
            Code245
    );
    public static final int Code246 = 246;
    public static final PdfNameKey Code246Item
            = new PdfNameKey(
            Code246
    );
    public static final int Code247 = 247;
    public static final PdfNameKey Code247Item
            = new PdfNameKey(
            Code247
    );
    public static final int Code248 = 248;
    public static final PdfNameKey Code248Item
            = new PdfNameKey(
            Code248
    );
    public static final int Code249 = 249;
    public static final PdfNameKey Code249Item
            = new PdfNameKey(
            Code249
    );
    public static final int Code250 = 250;
    public static final PdfNameKey Code250Item
            = new PdfNameKey(
            Code250
    );
    public static final int Code251 = 251;
    public static final PdfNameKey Code251Item
            = new PdfNameKey(
            Code251
    );
    public static final int Code252 = 252;
    public static final PdfNameKey Code252Item
            = new PdfNameKey(
            Code252
    );
    public static final int Code253 = 253;
    public static final PdfNameKey Code253Item
            = new PdfNameKey(
            Code253
    );
    public static final int Code254 = 254;
    public static final PdfNameKey Code254Item
            = new PdfNameKey(
            Code254
    );
    public static final int Code255 = 255;
    public static final PdfNameKey Code255Item
            = new PdfNameKey(
            Code255
    );
    public static final int Code256 = 256;
    public static final PdfNameKey Code256Item
            = new PdfNameKey(
            Code256
    );
    public static final int Code257 = 257;
    public static final PdfNameKey Code257Item
            = new PdfNameKey(
            Code257
    );
    public static final int Code258 = 258;
    public static final PdfNameKey Code258Item
            = new PdfNameKey(
            Code258
    );
    public static final int Code259 = 259;
    public static final PdfNameKey Code259Item
            = new PdfNameKey(
            Code259
    );
    public static final int Code260 = 260;
    public static final PdfNameKey Code260Item
            = new PdfNameKey(
            Code260
    );
    public static final int Code261 = 261;
    public static final PdfNameKey Code261Item
            = new PdfNameKey(
            Code261
    );
    public static final int Code262 = 262;
    public static final PdfNameKey Code262Item
            = new PdfNameKey(
            Code262
    );
    public static final int Code263 = 263;
    public static final PdfNameKey Code263Item
            = new PdfNameKey(
            Code263
    );
    public static final int Code264 = 264;
    public static final PdfNameKey Code264Item
            = new PdfNameKey(
            Code264
    );
    public static final int Code265 = 265;
    public static final PdfNameKey Code265Item
            = new PdfNameKey(
            Code265
    );
    /**
     * Code 266 is skipped, so 265 is followed directly by 267.
     */
    public static final int Code267 = 267;
    public static final PdfNameKey Code267Item
            = new PdfNameKey(
            Code267
    );
    public static final int Code268 = 268;
    public static final PdfNameKey Code268Item
            = new PdfNameKey(
            Code268
    );
    public static final int Code269 = 269;
    public static final PdfNameKey Code269Item
            = new PdfNameKey(
            Code269
    );
    public static final int Code270 = 270;
    public static final PdfNameKey Code270Item
            = new PdfNameKey(
            Code270
    );
    public static final int Code271 = 271;
    public static final PdfNameKey Code271Item
            = new PdfNameKey(
            Code271
    );
    public static final int Code272 = 272;
    public static final PdfNameKey Code272Item
            = new PdfNameKey(
            Code272
    );
    public static final int Code273 = 273;
    public static final PdfNameKey Code273Item
            = new PdfNameKey(
            Code273
    );
    public static final int Code274 = 274;
    public static final PdfNameKey Code274Item
            = new PdfNameKey(
            Code274
    );
    public static final int Code275 = 275;
    public static final PdfNameKey Code275Item
            = new PdfNameKey(
            Code275
    );
    public static final int Code276 = 276;
    public static final PdfNameKey Code276Item
            = new PdfNameKey(
            Code276
    );
    /**
     * Codes 277 through 281 are skipped, the second run of five missing values, between 276 and
     * 282.
     */
    public static final int Code282 = 282;
    public static final PdfNameKey Code282Item
            = new PdfNameKey(
            Code282
    );
    public static final int Code283 = 283;
    public static final PdfNameKey Code283Item
            = new PdfNameKey(
            Code283
    );
    public static final int Code284 = 284;
    public static final PdfNameKey Code284Item
            = new PdfNameKey(
            Code284
    );
    public static final int Code285 = 285;
    public static final PdfNameKey Code285Item
            = new PdfNameKey(
            Code285
    );
    public static final int Code286 = 286;
    public static final PdfNameKey Code286Item
            = new PdfNameKey(
            Code286
    );
    public static final int Code287 = 287;
    public static final PdfNameKey Code287Item
            = new PdfNameKey(
            Code287
    );
    public static final int Code288 = 288;
    public static final PdfNameKey Code288Item
            = new PdfNameKey(
            Code288
    );
    public static final int Code289 = 289;
    public static final PdfNameKey Code289Item
            = new PdfNameKey(
            Code289
    );
    public static final int Code290 = 290;
    public static final PdfNameKey Code290Item
            = new PdfNameKey(
            Code290
    );
    public static final int Code291 = 291;
    public static final PdfNameKey Code291Item
            = new PdfNameKey(
            Code291
    );
    public static final int Code292 = 292;
    public static final PdfNameKey Code292Item
            = new PdfNameKey(
            Code292
    );
    public static final int Code293 = 293;
    public static final PdfNameKey Code293Item
            = new PdfNameKey(
            Code293
    );
    public static final int Code294 = 294;
    public static final PdfNameKey Code294Item
            = new PdfNameKey(
            Code294
    );
    public static final int Code295 = 295;
    public static final PdfNameKey Code295Item
            = new PdfNameKey(
            Code295
    );
    public static final int Code296 = 296;
    public static final PdfNameKey Code296Item
            = new PdfNameKey(
            Code296
    );
    public static final int Code297 = 297;
    public static final PdfNameKey Code297Item
            = new PdfNameKey(
            Code297
    );
    /**
     * Code 298 is the key OutlineItem.read uses for the list of child entries, which it casts to
     * CssValueList.
     */
    public static final int Code298 = 298;
    /**
     * Passed to getDeclaration by OutlineItem.read; a null result leaves the child list empty
     * rather than null.
     */
    public static final PdfNameKey Code298Item
            = new PdfNameKey(
            Code298
    );
    /**
     * 299 is the highest code; a new constant, whether in a gap or above 299, must be declared
     * above the static block so it already exists when initialize runs.
     */
    public static final int Code299 = 299;
    public static final PdfNameKey Code299Item
            = new PdfNameKey(
            Code299
    );

    static {
        // Placed after every constant, so initialize sees all 280 fields already assigned; moved
        // above them, it would run while they were still null.
        initialize(PdfNameKey.class);
    }

    /**
     * Takes no code, unlike the private constructor, and is reachable only within this package;
     * instances it creates are not any of the named constants.
     */
    PdfNameKey() {
    }

    /**
     * Private, so no code outside this class can create a new coded instance; every named constant
     * passes its int through here to the superclass.
     */
    private PdfNameKey(int value) {
        super(value);
    }
}
