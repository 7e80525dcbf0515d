package app.ids;

/**
 * Each value is 0x7F120000 (2131886080) plus the last four hex digits of its name. For example,
 * 0x1D4 = 468 gives 2131886548. If an id is not in the built resource table, Resources.getString
 * throws Resources.NotFoundException instead of returning null. The fields are static but not
 * final, so each value is read when it is used and cannot serve as a switch case label.
 */
public abstract class StringIds
{
    /**
     * Lines interleave separate runs of entries instead of following numeric order. Search by
     * name, not by position, before adding an id, so that no value appears twice.
     */
    public static int id7f1201d4 = 2131886548;
    public static int id7f120299 = 2131886745;
    public static int id7f12020e = 2131886606;
    public static int id7f12029a = 2131886746;
    public static int id7f120211 = 2131886609;
    public static int id7f1202fa = 2131886842;
    public static int id7f120212 = 2131886610;
    public static int id7f120301 = 2131886849;
    public static int id7f120213 = 2131886611;
    public static int id7f120305 = 2131886853;
    public static int id7f120214 = 2131886612;
    public static int id7f120316 = 2131886870;
    public static int id7f120215 = 2131886613;
    public static int id7f120319 = 2131886873;
    public static int id7f120216 = 2131886614;
    public static int id7f12031a = 2131886874;
    public static int id7f120217 = 2131886615;
    public static int id7f12031b = 2131886875;
    public static int id7f120219 = 2131886617;
    public static int id7f12031c = 2131886876;
    public static int id7f12021a = 2131886618;
    public static int id7f12031e = 2131886878;
    public static int id7f12021b = 2131886619;
    public static int id7f120320 = 2131886880;
    public static int id7f12021c = 2131886620;
    public static int id7f120321 = 2131886881;
    public static int id7f120221 = 2131886625;
    public static int id7f120323 = 2131886883;
    public static int id7f120224 = 2131886628;
    public static int id7f120327 = 2131886887;
    public static int id7f120225 = 2131886629;
    public static int id7f120328 = 2131886888;

    /**
     * The blank line above does not split the class into parts. Lines on both sides follow the
     * same prefix and the same naming rule.
     */
    public static int id7f120227 = 2131886631;
    public static int id7f120329 = 2131886889;
    public static int id7f120228 = 2131886632;
    public static int id7f12032a = 2131886890;
    public static int id7f120229 = 2131886633;
    public static int id7f12032b = 2131886891;
    public static int id7f12022a = 2131886634;
    public static int id7f12032e = 2131886894;
    public static int id7f12022b = 2131886635;
    public static int id7f12032f = 2131886895;
    public static int id7f12022c = 2131886636;
    public static int id7f120331 = 2131886897;
    public static int id7f12022d = 2131886637;
    public static int id7f120333 = 2131886899;
    public static int id7f12022e = 2131886638;
    public static int id7f120334 = 2131886900;
    public static int id7f12022f = 2131886639;
    public static int id7f120335 = 2131886901;
    public static int id7f120230 = 2131886640;
    public static int id7f120337 = 2131886903;
    /**
     * This is entry zero, so its value is exactly the base 2131886080 and is the lowest string id
     * here.
     */
    public static int id7f120000 = 2131886080;
    public static int id7f120231 = 2131886641;
    public static int id7f120338 = 2131886904;
    public static int id7f120005 = 2131886085;
    public static int id7f120232 = 2131886642;
    public static int id7f120339 = 2131886905;
    public static int id7f12000b = 2131886091;
    public static int id7f120233 = 2131886643;
    public static int id7f12033a = 2131886906;
    public static int id7f12000c = 2131886092;
    public static int id7f120234 = 2131886644;
    public static int id7f12033b = 2131886907;
    public static int id7f120010 = 2131886096;
    public static int id7f120235 = 2131886645;
    public static int id7f12033d = 2131886909;
    public static int id7f120012 = 2131886098;
    public static int id7f120236 = 2131886646;
    public static int id7f12033e = 2131886910;
    public static int id7f120075 = 2131886197;
    public static int id7f120238 = 2131886648;
    public static int id7f12033f = 2131886911;
    public static int id7f12009c = 2131886236;
    public static int id7f120239 = 2131886649;
    public static int id7f120340 = 2131886912;
    public static int id7f12009d = 2131886237;
    public static int id7f12023a = 2131886650;
    public static int id7f12034c = 2131886924;
    public static int id7f12009e = 2131886238;
    public static int id7f12023b = 2131886651;
    public static int id7f12034f = 2131886927;
    public static int id7f12009f = 2131886239;
    public static int id7f12023d = 2131886653;
    public static int id7f120350 = 2131886928;
    public static int id7f1200b8 = 2131886264;
    public static int id7f12023e = 2131886654;
    public static int id7f120351 = 2131886929;
    public static int id7f1200bb = 2131886267;
    public static int id7f12023f = 2131886655;
    public static int id7f12035e = 2131886942;
    public static int id7f1200bc = 2131886268;
    public static int id7f120241 = 2131886657;
    public static int id7f120360 = 2131886944;
    public static int id7f1200c0 = 2131886272;
    public static int id7f120242 = 2131886658;
    public static int id7f12036a = 2131886954;
    public static int id7f1200c3 = 2131886275;
    public static int id7f120245 = 2131886661;
    public static int id7f120382 = 2131886978;
    public static int id7f1200c5 = 2131886277;
    public static int id7f120246 = 2131886662;
    public static int id7f120398 = 2131887000;
    public static int id7f1200cd = 2131886285;
    public static int id7f120247 = 2131886663;
    public static int id7f1203a3 = 2131887011;
    public static int id7f1200ce = 2131886286;
    public static int id7f120248 = 2131886664;
    public static int id7f1203d3 = 2131887059;
    public static int id7f120106 = 2131886342;
    public static int id7f120249 = 2131886665;
    public static int id7f1203d4 = 2131887060;
    public static int id7f120107 = 2131886343;
    public static int id7f120261 = 2131886689;
    public static int id7f1203d6 = 2131887062;
    public static int id7f12010b = 2131886347;
    public static int id7f120262 = 2131886690;
    public static int id7f1203dd = 2131887069;
    public static int id7f12010f = 2131886351;
    public static int id7f120263 = 2131886691;
    /**
     * 0x3DF, which is 2131887071, is the highest string id in the class.
     */
    public static int id7f1203df = 2131887071;
    public static int id7f120110 = 2131886352;
    public static int id7f120266 = 2131886694;
    public static int id7f120111 = 2131886353;
    public static int id7f120269 = 2131886697;
    public static int id7f120116 = 2131886358;
    public static int id7f120284 = 2131886724;
}
