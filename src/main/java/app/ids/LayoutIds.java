package app.ids;

/**
 * Values are 0x7F0C0000 (2131492864) plus the entry. For example, 0x9E gives 2131493022.
 */
public abstract class LayoutIds
{
    /**
     * This field is listed first even though 0x37 below is smaller. Declaration order changes no
     * value.
     */
    public static int id7f0c009e = 2131493022;
    public static int id7f0c0037 = 2131492919;
    public static int id7f0c003a = 2131492922;
    public static int id7f0c003b = 2131492923;
    public static int id7f0c003c = 2131492924;
    public static int id7f0c003d = 2131492925;
    public static int id7f0c003e = 2131492926;
    public static int id7f0c003f = 2131492927;
    public static int id7f0c0040 = 2131492928;
    public static int id7f0c0041 = 2131492929;
    public static int id7f0c0044 = 2131492932;
    public static int id7f0c0045 = 2131492933;
    public static int id7f0c0047 = 2131492935;
    public static int id7f0c0048 = 2131492936;
    public static int id7f0c0049 = 2131492937;
    public static int id7f0c004a = 2131492938;
    public static int id7f0c004b = 2131492939;
    public static int id7f0c004c = 2131492940;
    public static int id7f0c004d = 2131492941;
    public static int id7f0c004e = 2131492942;
    public static int id7f0c004f = 2131492943;
    public static int id7f0c0095 = 2131493013;
    public static int id7f0c0096 = 2131493014;
    public static int id7f0c0099 = 2131493017;
    public static int id7f0c009b = 2131493019;
    public static int id7f0c009c = 2131493020;
    public static int id7f0c009d = 2131493021;

    /**
     * Named layouts, read from the generated R. File names are lower case, so camelCase
     * names point at the matching snake_case file.
     */
    public static int buttonBar = com.zallalio.risik.R.layout.button_bar;
    public static int buttonList = com.zallalio.risik.R.layout.button_list;
    public static int checkableItem = com.zallalio.risik.R.layout.checkable_item;
    public static int close_button = com.zallalio.risik.R.layout.close_button;
    public static int CONTROL_PANEL = com.zallalio.risik.R.layout.control_panel;
    public static int cropImage = com.zallalio.risik.R.layout.crop_image;
    public static int detail_card = com.zallalio.risik.R.layout.detail_card;
    public static int deviceListItem = com.zallalio.risik.R.layout.device_list_item;
    public static int dialogButtons = com.zallalio.risik.R.layout.dialog_buttons;
    public static int dialogFooter = com.zallalio.risik.R.layout.dialog_footer;
    public static int formScroll = com.zallalio.risik.R.layout.form_scroll;
    public static int gameScreen = com.zallalio.risik.R.layout.game_screen;
    public static int icon_text_row = com.zallalio.risik.R.layout.icon_text_row;
    public static int list_item = com.zallalio.risik.R.layout.list_item;
    public static int listItemIcon = com.zallalio.risik.R.layout.list_item_icon;
    public static int listPanel = com.zallalio.risik.R.layout.list_panel;
    public static int login = com.zallalio.risik.R.layout.login;
    public static int main_activity = com.zallalio.risik.R.layout.main_activity;
    public static int mainScreen = com.zallalio.risik.R.layout.main_screen;
    public static int playerSetup = com.zallalio.risik.R.layout.player_setup;
    public static int profile = com.zallalio.risik.R.layout.profile;
    public static int progress_dialog = com.zallalio.risik.R.layout.progress_dialog;
    public static int scoreItem = com.zallalio.risik.R.layout.score_item;
    public static int scrollContent = com.zallalio.risik.R.layout.scroll_content;
    public static int settings = com.zallalio.risik.R.layout.settings;
    public static int STATUS_HEADER = com.zallalio.risik.R.layout.status_header;
    public static int summary = com.zallalio.risik.R.layout.summary;
    public static int table = com.zallalio.risik.R.layout.table;
    public static int tableRow = com.zallalio.risik.R.layout.table_row;
    public static int twoList = com.zallalio.risik.R.layout.two_list;
    public static int wheelItem = com.zallalio.risik.R.layout.wheel_item;

    /**
     * Row layouts handed to ArrayAdapter constructors whose adapters inflate their rows through a
     * binding: each names the layout of that binding.
     */
    public static int listRow = com.zallalio.risik.R.layout.detail_card;
    public static int profileRow = com.zallalio.risik.R.layout.list_item;
    public static int rankingItem = com.zallalio.risik.R.layout.profile;
    public static int sku_item = com.zallalio.risik.R.layout.dialog_footer;
}
