package app.ids;

/**
 * Every field here shares the prefix 0x7F09, so values start at 2131296256 and grow with the entry
 * number. A name always spells its value in hex, so changing either one alone breaks that match.
 * The fields are static but not final, which means they are not compile-time constants. They
 * cannot be used as switch case labels, so compare them with if/else chains.
 */
public abstract class ViewIds
{
    /**
     * 0x7F09007F is 2131296256 + 127 = 2131296383. If findViewById gets an id with no matching
     * view in the inflated hierarchy, it returns null rather than throwing.
     */
    public static int id7f09007f = 2131296383;
    public static int id7f090142 = 2131296578;
    public static int id7f0901bf = 2131296703;
    public static int id7f0902a7 = 2131296935;

    /**
     * Within each group of four, values rise from left to right by column rather than by adjacent
     * entries. This group is 0x80, 0x143, 0x1C0, 0x2A8, each exactly one past the matching id in
     * the group above.
     */
    public static int id7f090080 = 2131296384;
    public static int id7f090143 = 2131296579;
    public static int id7f0901c0 = 2131296704;
    public static int id7f0902a8 = 2131296936;

    public static int id7f090081 = 2131296385;
    public static int id7f090145 = 2131296581;
    public static int id7f0901c1 = 2131296705;
    public static int id7f0902a9 = 2131296937;

    public static int id7f090082 = 2131296386;
    public static int id7f090146 = 2131296582;
    public static int id7f0901d2 = 2131296722;
    public static int id7f0902aa = 2131296938;

    public static int id7f090083 = 2131296387;
    public static int id7f090147 = 2131296583;
    public static int id7f0901e8 = 2131296744;
    public static int id7f0902ab = 2131296939;

    public static int id7f090084 = 2131296388;
    public static int id7f090149 = 2131296585;
    public static int id7f0901f6 = 2131296758;
    public static int id7f0902ac = 2131296940;

    public static int id7f090085 = 2131296389;
    public static int id7f09014a = 2131296586;
    public static int id7f0901f7 = 2131296759;
    public static int id7f0902ad = 2131296941;

    public static int id7f090086 = 2131296390;
    public static int id7f09014b = 2131296587;
    public static int id7f0901fc = 2131296764;
    public static int id7f0902ae = 2131296942;

    public static int id7f090087 = 2131296391;
    public static int id7f09014c = 2131296588;
    public static int id7f0901fe = 2131296766;
    public static int id7f0902af = 2131296943;

    public static int id7f090088 = 2131296392;
    public static int id7f09014d = 2131296589;
    public static int id7f090202 = 2131296770;
    public static int id7f0902b0 = 2131296944;

    public static int id7f090089 = 2131296393;
    public static int id7f09014e = 2131296590;
    public static int id7f090203 = 2131296771;
    public static int id7f0902b1 = 2131296945;

    public static int id7f09008a = 2131296394;
    public static int id7f09014f = 2131296591;
    public static int id7f090209 = 2131296777;
    public static int id7f0902b2 = 2131296946;

    public static int id7f09008b = 2131296395;
    public static int id7f090150 = 2131296592;
    public static int id7f090216 = 2131296790;
    public static int id7f0902b3 = 2131296947;

    public static int id7f09008c = 2131296396;
    public static int id7f090151 = 2131296593;
    public static int id7f090262 = 2131296866;
    public static int id7f0902b4 = 2131296948;

    public static int id7f09008d = 2131296397;
    public static int id7f090152 = 2131296594;
    public static int id7f090272 = 2131296882;
    public static int id7f0902b5 = 2131296949;

    public static int id7f09008e = 2131296398;
    public static int id7f090153 = 2131296595;
    public static int id7f090273 = 2131296883;
    public static int id7f0902bc = 2131296956;

    public static int id7f09008f = 2131296399;
    public static int id7f090154 = 2131296596;
    public static int id7f090274 = 2131296884;
    public static int id7f0902bd = 2131296957;

    public static int id7f090090 = 2131296400;
    public static int id7f090155 = 2131296597;
    public static int id7f090275 = 2131296885;
    public static int id7f0902be = 2131296958;

    public static int id7f090091 = 2131296401;
    public static int id7f090156 = 2131296598;
    public static int id7f090276 = 2131296886;
    public static int id7f0902c7 = 2131296967;

    public static int id7f09009a = 2131296410;
    public static int id7f090157 = 2131296599;
    public static int id7f090277 = 2131296887;
    public static int id7f0902c8 = 2131296968;

    public static int id7f0900a2 = 2131296418;
    public static int id7f090158 = 2131296600;
    public static int id7f090278 = 2131296888;
    public static int id7f0902c9 = 2131296969;

    public static int id7f0900a3 = 2131296419;
    public static int id7f090159 = 2131296601;
    public static int id7f090279 = 2131296889;
    public static int id7f0902ca = 2131296970;

    public static int id7f0900a6 = 2131296422;
    public static int id7f09015a = 2131296602;
    public static int id7f09027a = 2131296890;
    public static int id7f0902cb = 2131296971;

    public static int id7f0900a7 = 2131296423;
    public static int id7f09015b = 2131296603;
    public static int id7f09027b = 2131296891;
    public static int id7f0902cc = 2131296972;

    public static int id7f0900a8 = 2131296424;
    public static int id7f09015c = 2131296604;
    public static int id7f09027c = 2131296892;
    /**
     * 0x2D1, which is 2131296977, is the highest view id in this class.
     */
    public static int id7f0902d1 = 2131296977;

    /**
     * This group holds only three ids. The blank lines between groups have no effect on any value.
     */
    public static int id7f0900a9 = 2131296425;
    public static int id7f09015d = 2131296605;
    public static int id7f09027d = 2131296893;

    /**
     * Groups are not sorted by their first value. 0x34, which is 2131296308, is the lowest id in
     * the class, yet it appears after 0xA9.
     */
    public static int id7f090034 = 2131296308;
    public static int id7f0900aa = 2131296426;
    public static int id7f09015f = 2131296607;
    public static int id7f09027e = 2131296894;

    public static int id7f09003c = 2131296316;
    public static int id7f0900ab = 2131296427;
    public static int id7f090160 = 2131296608;
    public static int id7f09027f = 2131296895;

    public static int id7f09003d = 2131296317;
    public static int id7f0900ac = 2131296428;
    public static int id7f090161 = 2131296609;
    public static int id7f090280 = 2131296896;

    public static int id7f090040 = 2131296320;
    public static int id7f0900ad = 2131296429;
    public static int id7f090162 = 2131296610;
    public static int id7f090282 = 2131296898;

    public static int id7f090041 = 2131296321;
    public static int id7f0900ae = 2131296430;
    public static int id7f090163 = 2131296611;
    public static int id7f090286 = 2131296902;

    public static int id7f090043 = 2131296323;
    public static int id7f0900af = 2131296431;
    public static int id7f090164 = 2131296612;
    public static int id7f090292 = 2131296914;

    public static int id7f090044 = 2131296324;
    public static int id7f0900b6 = 2131296438;
    public static int id7f090165 = 2131296613;
    public static int id7f090293 = 2131296915;

    public static int id7f090046 = 2131296326;
    public static int id7f0900b7 = 2131296439;
    public static int id7f090166 = 2131296614;
    public static int id7f090294 = 2131296916;

    public static int id7f090049 = 2131296329;
    public static int id7f0900c7 = 2131296455;
    public static int id7f090167 = 2131296615;
    public static int id7f090295 = 2131296917;

    public static int id7f09004d = 2131296333;
    public static int id7f0900d5 = 2131296469;
    public static int id7f090168 = 2131296616;
    public static int id7f090296 = 2131296918;

    public static int id7f09004e = 2131296334;
    public static int id7f0900dc = 2131296476;
    public static int id7f090170 = 2131296624;
    public static int id7f090297 = 2131296919;

    public static int id7f09004f = 2131296335;
    public static int id7f0900e3 = 2131296483;
    public static int id7f090174 = 2131296628;
    public static int id7f090298 = 2131296920;

    public static int id7f090050 = 2131296336;
    public static int id7f0900e9 = 2131296489;
    public static int id7f090175 = 2131296629;
    public static int id7f090299 = 2131296921;

    public static int id7f090051 = 2131296337;
    public static int id7f0900f2 = 2131296498;
    public static int id7f090176 = 2131296630;
    public static int id7f09029a = 2131296922;

    public static int id7f090052 = 2131296338;
    public static int id7f090113 = 2131296531;
    public static int id7f090177 = 2131296631;
    public static int id7f09029b = 2131296923;

    public static int id7f090053 = 2131296339;
    public static int id7f090114 = 2131296532;
    public static int id7f090178 = 2131296632;
    public static int id7f09029c = 2131296924;

    public static int id7f090075 = 2131296373;
    public static int id7f09011b = 2131296539;
    public static int id7f090179 = 2131296633;
    public static int id7f09029d = 2131296925;

    public static int id7f090076 = 2131296374;
    public static int id7f09011e = 2131296542;
    public static int id7f09017a = 2131296634;
    public static int id7f09029e = 2131296926;

    public static int id7f090077 = 2131296375;
    public static int id7f09012f = 2131296559;
    public static int id7f09017b = 2131296635;
    public static int id7f09029f = 2131296927;

    public static int id7f090078 = 2131296376;
    public static int id7f090130 = 2131296560;
    public static int id7f09017c = 2131296636;
    public static int id7f0902a0 = 2131296928;

    public static int id7f090079 = 2131296377;
    public static int id7f090131 = 2131296561;
    public static int id7f09017e = 2131296638;
    public static int id7f0902a1 = 2131296929;

    public static int id7f09007a = 2131296378;
    public static int id7f090132 = 2131296562;
    public static int id7f090198 = 2131296664;
    public static int id7f0902a2 = 2131296930;

    public static int id7f09007b = 2131296379;
    public static int id7f090133 = 2131296563;
    public static int id7f0901ba = 2131296698;
    public static int id7f0902a3 = 2131296931;

    public static int id7f09007c = 2131296380;
    public static int id7f090134 = 2131296564;
    public static int id7f0901bb = 2131296699;
    public static int id7f0902a4 = 2131296932;

    public static int id7f09007d = 2131296381;
    public static int id7f090135 = 2131296565;
    public static int id7f0901bd = 2131296701;
    public static int id7f0902a5 = 2131296933;

    /**
     * If two fields ever held the same value, a lookup by one would also match whatever the other
     * refers to. Before adding an entry, check every group, not only its neighbours.
     */
    public static int id7f09007e = 2131296382;
    public static int id7f09013d = 2131296573;
    public static int id7f0901be = 2131296702;
    public static int id7f0902a6 = 2131296934;


}
