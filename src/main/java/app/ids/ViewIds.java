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

    /**
     * Named view and menu item ids. Each value is read from the generated R, so it is the
     * id in the built resource table.
     */
    public static int action = com.zallalio.risik.R.id.action;
    public static int actionCards = com.zallalio.risik.R.id.actionCards;
    public static int actionChat = com.zallalio.risik.R.id.actionChat;
    public static int actionEndTurn = com.zallalio.risik.R.id.actionEndTurn;
    public static int actionExit = com.zallalio.risik.R.id.actionExit;
    public static int actionHelp = com.zallalio.risik.R.id.actionHelp;
    public static int actionLeave = com.zallalio.risik.R.id.actionLeave;
    public static int actionObjective = com.zallalio.risik.R.id.actionObjective;
    public static int actionRanking = com.zallalio.risik.R.id.actionRanking;
    public static int actionStats = com.zallalio.risik.R.id.actionStats;
    public static int address_layout = com.zallalio.risik.R.id.address_layout;
    public static int animator = com.zallalio.risik.R.id.animator;
    public static int arrowLeft = com.zallalio.risik.R.id.arrowLeft;
    public static int arrowRight = com.zallalio.risik.R.id.arrowRight;
    public static int avatar = com.zallalio.risik.R.id.avatar;
    public static int avatar_image = com.zallalio.risik.R.id.avatar_image;
    public static int avatarImage = com.zallalio.risik.R.id.close_button;
    public static int back_button = com.zallalio.risik.R.id.back_button;
    public static int badge_image = com.zallalio.risik.R.id.badge_image;
    public static int bannerContainer = com.zallalio.risik.R.id.bannerContainer;
    public static int body_container = com.zallalio.risik.R.id.body_container;
    public static int bordersDescription = com.zallalio.risik.R.id.bordersDescription;
    public static int bordersRow = com.zallalio.risik.R.id.bordersRow;
    public static int bordersSwitch = com.zallalio.risik.R.id.bordersSwitch;
    public static int bottom_container = com.zallalio.risik.R.id.bottom_container;
    public static int bottomLayout = com.zallalio.risik.R.id.bottomLayout;
    public static int bottomRow = com.zallalio.risik.R.id.bottomRow;
    public static int button = com.zallalio.risik.R.id.button;
    public static int c = com.zallalio.risik.R.id.c;
    public static int cancel_button = com.zallalio.risik.R.id.cancel_button;
    public static int caption = com.zallalio.risik.R.id.caption;
    public static int cardList = com.zallalio.risik.R.id.cardList;
    public static int cardView = com.zallalio.risik.R.id.cardView;
    public static int CENTER_PANEL = com.zallalio.risik.R.id.CENTER_PANEL;
    public static int check_box = com.zallalio.risik.R.id.check_box;
    public static int checkBox = com.zallalio.risik.R.id.checkBox;
    public static int chooseUsernameButton = com.zallalio.risik.R.id.back_button;
    public static int citiesRow = com.zallalio.risik.R.id.citiesRow;
    public static int citiesSwitch = com.zallalio.risik.R.id.citiesSwitch;
    public static int city_layout = com.zallalio.risik.R.id.city_layout;
    public static int CLEAR_BUTTON = com.zallalio.risik.R.id.CLEAR_BUTTON;
    public static int close_button = com.zallalio.risik.R.id.close_button;
    public static int commandsDescription = com.zallalio.risik.R.id.commandsDescription;
    public static int commandsRow = com.zallalio.risik.R.id.commandsRow;
    public static int commandsSwitch = com.zallalio.risik.R.id.commandsSwitch;
    public static int consentRow = com.zallalio.risik.R.id.consentRow;
    public static int container = com.zallalio.risik.R.id.container;
    public static int content = com.zallalio.risik.R.id.content;
    public static int contentLayout = com.zallalio.risik.R.id.contentLayout;
    public static int count = com.zallalio.risik.R.id.count;
    public static int cover_image = com.zallalio.risik.R.id.cover_image;
    public static int D = com.zallalio.risik.R.id.mainButton5;
    public static int date_text = com.zallalio.risik.R.id.date_text;
    public static int delayWheel = com.zallalio.risik.R.id.delayWheel;
    public static int description_text = com.zallalio.risik.R.id.description_text;
    public static int detail = com.zallalio.risik.R.id.detail;
    public static int details_container = com.zallalio.risik.R.id.details_container;
    public static int deviceSection = com.zallalio.risik.R.id.deviceSection;
    public static int drawer_layout = com.zallalio.risik.R.id.drawer_layout;
    public static int E = com.zallalio.risik.R.id.mainButton6;
    public static int editProfileButton = com.zallalio.risik.R.id.submit_button;
    public static int email_field = com.zallalio.risik.R.id.email_field;
    public static int email_layout = com.zallalio.risik.R.id.email_layout;
    public static int email_text = com.zallalio.risik.R.id.email_text;
    public static int emailLookupButton = com.zallalio.risik.R.id.email_field;
    public static int EMPTY_TEXT = com.zallalio.risik.R.id.EMPTY_TEXT;
    public static int F = com.zallalio.risik.R.id.mainButton7;
    public static int facebook_login_button = com.zallalio.risik.R.id.facebook_login_button;
    public static int facebookLoginButton = com.zallalio.risik.R.id.facebook_login_button;
    public static int facebookLogoutButton = com.zallalio.risik.R.id.twitter_login_button;
    public static int firstButton = com.zallalio.risik.R.id.firstButton;
    public static int firstLabel = com.zallalio.risik.R.id.firstLabel;
    public static int firstList = com.zallalio.risik.R.id.firstList;
    public static int firstWheel = com.zallalio.risik.R.id.firstWheel;
    public static int flag = com.zallalio.risik.R.id.flag;
    public static int footer_container = com.zallalio.risik.R.id.footer_container;
    public static int footerLayout = com.zallalio.risik.R.id.footerLayout;
    public static int footerRow = com.zallalio.risik.R.id.footerRow;
    public static int forgotPasswordButton = com.zallalio.risik.R.id.cancel_button;
    public static int form_container = com.zallalio.risik.R.id.form_container;
    public static int formInputLayout1 = com.zallalio.risik.R.id.formInputLayout1;
    public static int formInputLayout2 = com.zallalio.risik.R.id.formInputLayout2;
    public static int formInputLayout3 = com.zallalio.risik.R.id.formInputLayout3;
    public static int formInputLayout4 = com.zallalio.risik.R.id.formInputLayout4;
    public static int fourthButton = com.zallalio.risik.R.id.fourthButton;
    public static int fragment_container = com.zallalio.risik.R.id.fragment_container;
    public static int frame = com.zallalio.risik.R.id.frame;
    public static int G = com.zallalio.risik.R.id.mainButton8;
    public static int google_sign_in_button = com.zallalio.risik.R.id.google_sign_in_button;
    public static int googleLoginButton = com.zallalio.risik.R.id.google_sign_in_button;
    public static int googleLogoutButton = com.zallalio.risik.R.id.microsoft_sign_in_button;
    public static int grid_view = com.zallalio.risik.R.id.grid_view;
    public static int H = com.zallalio.risik.R.id.mainButton9;
    public static int header_container = com.zallalio.risik.R.id.header_container;
    public static int header_text = com.zallalio.risik.R.id.header_text;
    public static int icon = com.zallalio.risik.R.id.icon;
    public static int icon_image = com.zallalio.risik.R.id.icon_image;
    public static int ICON_VIEW = com.zallalio.risik.R.id.ICON_VIEW;
    public static int image = com.zallalio.risik.R.id.image;
    public static int infoPanel = com.zallalio.risik.R.id.infoPanel;
    public static int inputLayout = com.zallalio.risik.R.id.inputLayout;
    public static int inputLayout1 = com.zallalio.risik.R.id.inputLayout1;
    public static int inputLayout2 = com.zallalio.risik.R.id.inputLayout2;
    public static int intervalWheel = com.zallalio.risik.R.id.intervalWheel;
    public static int L = com.zallalio.risik.R.id.mainButton10;
    public static int l = com.zallalio.risik.R.id.l;
    public static int label = com.zallalio.risik.R.id.label;
    public static int label_text = com.zallalio.risik.R.id.label_text;
    public static int landBonusRow = com.zallalio.risik.R.id.landBonusRow;
    public static int landBonusSwitch = com.zallalio.risik.R.id.landBonusSwitch;
    public static int LEFT_PANEL = com.zallalio.risik.R.id.LEFT_PANEL;
    public static int levelDescription = com.zallalio.risik.R.id.levelDescription;
    public static int levelWheel = com.zallalio.risik.R.id.levelWheel;
    public static int linearList = com.zallalio.risik.R.id.linearList;
    public static int LIST = com.zallalio.risik.R.id.LIST;
    public static int list = com.zallalio.risik.R.id.list;
    public static int listFirst = com.zallalio.risik.R.id.listFirst;
    public static int listSecond = com.zallalio.risik.R.id.listSecond;
    public static int listThird = com.zallalio.risik.R.id.listThird;
    public static int logList = com.zallalio.risik.R.id.logList;
    public static int logo_image = com.zallalio.risik.R.id.logo_image;
    public static int M = com.zallalio.risik.R.id.mainButton11;
    public static int mainButton10 = com.zallalio.risik.R.id.mainButton10;
    public static int mainButton11 = com.zallalio.risik.R.id.mainButton11;
    public static int mainButton12 = com.zallalio.risik.R.id.mainButton12;
    public static int mainButton13 = com.zallalio.risik.R.id.mainButton13;
    public static int mainButton14 = com.zallalio.risik.R.id.mainButton14;
    public static int mainButton3 = com.zallalio.risik.R.id.mainButton3;
    public static int mainButton4 = com.zallalio.risik.R.id.mainButton4;
    public static int mainButton5 = com.zallalio.risik.R.id.mainButton5;
    public static int mainButton6 = com.zallalio.risik.R.id.mainButton6;
    public static int mainButton7 = com.zallalio.risik.R.id.mainButton7;
    public static int mainButton8 = com.zallalio.risik.R.id.mainButton8;
    public static int mainButton9 = com.zallalio.risik.R.id.mainButton9;
    public static int mainLayout = com.zallalio.risik.R.id.mainLayout;
    public static int mapView = com.zallalio.risik.R.id.mapView;
    public static int menuHelp = com.zallalio.risik.R.id.menuHelp;
    public static int menuLogout = com.zallalio.risik.R.id.menuLogout;
    public static int menuMergeAccounts = com.zallalio.risik.R.id.menuMergeAccounts;
    public static int menuMergeProfile = com.zallalio.risik.R.id.menuMergeProfile;
    public static int menuSave = com.zallalio.risik.R.id.menuSave;
    public static int menuScan = com.zallalio.risik.R.id.menuScan;
    public static int menuSendReset = com.zallalio.risik.R.id.menuSendReset;
    public static int message = com.zallalio.risik.R.id.message;
    public static int messageText = com.zallalio.risik.R.id.messageText;
    public static int microsoft_sign_in_button = com.zallalio.risik.R.id.microsoft_sign_in_button;
    public static int modeWheel = com.zallalio.risik.R.id.modeWheel;
    public static int movesDescription = com.zallalio.risik.R.id.movesDescription;
    public static int movesRow = com.zallalio.risik.R.id.movesRow;
    public static int movesSwitch = com.zallalio.risik.R.id.movesSwitch;
    public static int N = com.zallalio.risik.R.id.mainButton12;
    public static int name = com.zallalio.risik.R.id.name;
    public static int name_layout = com.zallalio.risik.R.id.name_layout;
    public static int name_text = com.zallalio.risik.R.id.name_text;
    public static int nav_host_container = com.zallalio.risik.R.id.nav_host_container;
    public static int nav_logout = com.zallalio.risik.R.id.nav_logout;
    public static int nav_profile = com.zallalio.risik.R.id.nav_profile;
    public static int nav_rules = com.zallalio.risik.R.id.nav_rules;
    public static int nav_rules_secondary = com.zallalio.risik.R.id.nav_rules_secondary;
    public static int nav_settings = com.zallalio.risik.R.id.nav_settings;
    public static int navigation_view = com.zallalio.risik.R.id.navigation_view;
    public static int next_button = com.zallalio.risik.R.id.next_button;
    public static int notificationsRow = com.zallalio.risik.R.id.notificationsRow;
    public static int objectiveView = com.zallalio.risik.R.id.objectiveView;
    public static int occupiedRow = com.zallalio.risik.R.id.occupiedRow;
    public static int occupiedSwitch = com.zallalio.risik.R.id.occupiedSwitch;
    public static int optionsLayout = com.zallalio.risik.R.id.optionsLayout;
    public static int PAGER = com.zallalio.risik.R.id.PAGER;
    public static int panel = com.zallalio.risik.R.id.panel;
    public static int password_field = com.zallalio.risik.R.id.password_field;
    public static int password_layout = com.zallalio.risik.R.id.password_layout;
    public static int phone_layout = com.zallalio.risik.R.id.phone_layout;
    public static int phone_text = com.zallalio.risik.R.id.phone_text;
    public static int playButton = com.zallalio.risik.R.id.next_button;
    public static int playerList = com.zallalio.risik.R.id.playerList;
    public static int players = com.zallalio.risik.R.id.players;
    public static int primary_text = com.zallalio.risik.R.id.primary_text;
    public static int progress_message = com.zallalio.risik.R.id.progress_message;
    public static int progressBar = com.zallalio.risik.R.id.progressBar;
    public static int RESET_BUTTON = com.zallalio.risik.R.id.RESET_BUTTON;
    public static int resetEmailLookupButton = com.zallalio.risik.R.id.password_field;
    public static int RIGHT_PANEL = com.zallalio.risik.R.id.RIGHT_PANEL;
    public static int ROLL_BUTTON = com.zallalio.risik.R.id.ROLL_BUTTON;
    public static int s = com.zallalio.risik.R.id.thirdButton;
    public static int score = com.zallalio.risik.R.id.score;
    public static int scoreText = com.zallalio.risik.R.id.scoreText;
    public static int secondary_text = com.zallalio.risik.R.id.secondary_text;
    public static int secondButton = com.zallalio.risik.R.id.secondButton;
    public static int secondList = com.zallalio.risik.R.id.secondList;
    public static int secondWheel = com.zallalio.risik.R.id.secondWheel;
    public static int select = com.zallalio.risik.R.id.select;
    public static int soundDescription = com.zallalio.risik.R.id.soundDescription;
    public static int soundRow = com.zallalio.risik.R.id.soundRow;
    public static int soundSwitch = com.zallalio.risik.R.id.soundSwitch;
    public static int speedDescription = com.zallalio.risik.R.id.speedDescription;
    public static int speedRow = com.zallalio.risik.R.id.speedRow;
    public static int speedSwitch = com.zallalio.risik.R.id.speedSwitch;
    public static int spinnerFirst = com.zallalio.risik.R.id.spinnerFirst;
    public static int spinnerSecond = com.zallalio.risik.R.id.spinnerSecond;
    public static int STATUS_ICON = com.zallalio.risik.R.id.STATUS_ICON;
    public static int STATUS_PROGRESS = com.zallalio.risik.R.id.STATUS_PROGRESS;
    public static int STATUS_SUBTITLE = com.zallalio.risik.R.id.STATUS_SUBTITLE;
    public static int STATUS_TITLE = com.zallalio.risik.R.id.STATUS_TITLE;
    public static int statusText = com.zallalio.risik.R.id.statusText;
    public static int strengthDescription = com.zallalio.risik.R.id.strengthDescription;
    public static int strengthWheel = com.zallalio.risik.R.id.strengthWheel;
    public static int subheader_text = com.zallalio.risik.R.id.subheader_text;
    public static int submit_button = com.zallalio.risik.R.id.submit_button;
    public static int submitButton = com.zallalio.risik.R.id.submitButton;
    public static int subtitle = com.zallalio.risik.R.id.subtitle;
    public static int SUBTITLE_VIEW = com.zallalio.risik.R.id.SUBTITLE_VIEW;
    public static int subtitleText = com.zallalio.risik.R.id.subtitleText;
    public static int summary_subtitle = com.zallalio.risik.R.id.summary_subtitle;
    public static int summary_title = com.zallalio.risik.R.id.summary_title;
    public static int TABS = com.zallalio.risik.R.id.TABS;
    public static int tabScroll = com.zallalio.risik.R.id.tabScroll;
    public static int textView1 = com.zallalio.risik.R.id.textView1;
    public static int textView2 = com.zallalio.risik.R.id.textView2;
    public static int textView3 = com.zallalio.risik.R.id.textView3;
    public static int textView4 = com.zallalio.risik.R.id.textView4;
    public static int textView5 = com.zallalio.risik.R.id.textView5;
    public static int thirdButton = com.zallalio.risik.R.id.thirdButton;
    public static int thirdWheel = com.zallalio.risik.R.id.thirdWheel;
    public static int timerDescription = com.zallalio.risik.R.id.timerDescription;
    public static int timerRow = com.zallalio.risik.R.id.timerRow;
    public static int timerSwitch = com.zallalio.risik.R.id.timerSwitch;
    public static int title = com.zallalio.risik.R.id.title;
    public static int title_text = com.zallalio.risik.R.id.title_text;
    public static int TITLE_VIEW = com.zallalio.risik.R.id.TITLE_VIEW;
    public static int titleText = com.zallalio.risik.R.id.titleText;
    public static int toolbar = com.zallalio.risik.R.id.toolbar;
    public static int toolbar_title = com.zallalio.risik.R.id.toolbar_title;
    public static int top_container = com.zallalio.risik.R.id.top_container;
    public static int topRow = com.zallalio.risik.R.id.topRow;
    public static int twitter_login_button = com.zallalio.risik.R.id.twitter_login_button;
    public static int UNDO_BUTTON = com.zallalio.risik.R.id.UNDO_BUTTON;
    public static int value = com.zallalio.risik.R.id.value;
    public static int w = com.zallalio.risik.R.id.secondButton;
    public static int wheel = com.zallalio.risik.R.id.wheel;
    public static int wheelText = com.zallalio.risik.R.id.wheelText;
    public static int x = com.zallalio.risik.R.id.mainButton3;
    public static int y = com.zallalio.risik.R.id.mainButton4;
    public static int zip_layout = com.zallalio.risik.R.id.zip_layout;

    /**
     * Names under which the code reads a view that its layout holds under another id: the wheel
     * item's text, the activity's fragment container, the game screen's tabs panel and the invite
     * list's button.
     */
    public static int fragmentContainer = com.zallalio.risik.R.id.fragment_container;
    public static int inviteButton = com.zallalio.risik.R.id.button;
    public static int tabsLayout = com.zallalio.risik.R.id.infoPanel;
    public static int wheelItemText = com.zallalio.risik.R.id.wheelText;
}
