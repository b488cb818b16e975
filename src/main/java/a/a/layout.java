/*
 * Holds public int identifiers keyed by field name, in the same two-group shape as the drawable
 * table: the first group is compile-time constants copied into callers, and the second is blank
 * finals set once by the static block at class initialization. Every value here has the upper half
 * 0x7f0c, and no two fields share a value.
 */
package a.a;

public final class layout
{

    /**
     * Inline constants here rise from 0x7f0c0001 to 0x7f0c0043; editing one requires rebuilding
     * every class that reads it, since each caller holds its own copy of the literal.
     */
    public static final int abc_action_bar_up_container = 0x7f0c0001;
    public static final int abc_action_mode_bar = 0x7f0c0004;
    public static final int abc_activity_chooser_view = 0x7f0c0006;
    public static final int abc_activity_chooser_view_list_item = 0x7f0c0007;
    public static final int abc_alert_dialog_button_bar_material = 0x7f0c0008;
    public static final int abc_alert_dialog_material = 0x7f0c0009;
    public static final int abc_alert_dialog_title_material = 0x7f0c000a;
    public static final int abc_screen_content_include = 0x7f0c0014;
    public static final int abc_select_dialog_material = 0x7f0c001a;
    public static final int custom_dialog = 0x7f0c001f;
    public static final int notification_action = 0x7f0c003a;
    public static final int notification_action_tombstone = 0x7f0c003b;
    public static final int notification_template_custom_big = 0x7f0c003c;
    public static final int notification_template_icon_group = 0x7f0c003d;
    public static final int notification_template_part_chronometer = 0x7f0c003e;
    public static final int notification_template_part_time = 0x7f0c003f;
    public static final int select_dialog_item_material = 0x7f0c0041;
    public static final int select_dialog_multichoice_material = 0x7f0c0042;
    public static final int select_dialog_singlechoice_material = 0x7f0c0043;
    /**
     * Blank finals from here down need exactly one assignment each in the static block; reads go
     * through this class at run time, so they cannot serve as case labels, and the first read
     * triggers the static block.
     */
    public static final int abc_action_bar_title_item;
    public static final int abc_action_menu_item_layout;
    public static final int abc_action_menu_layout;
    public static final int abc_action_mode_close_item_material;
    public static final int abc_cascading_menu_item_layout;
    public static final int abc_dialog_title_material;
    public static final int abc_expanded_menu_layout;
    public static final int abc_list_menu_item_checkbox;
    public static final int abc_list_menu_item_icon;
    public static final int abc_list_menu_item_layout;
    public static final int abc_list_menu_item_radio;
    public static final int abc_popup_menu_header_item_layout;
    public static final int abc_popup_menu_item_layout;
    public static final int abc_screen_simple;
    public static final int abc_screen_simple_overlay_action_mode;
    public static final int abc_screen_toolbar;
    public static final int abc_search_dropdown_item_icons_2line;
    public static final int abc_search_view;
    public static final int abc_tooltip;
    public static final int support_simple_spinner_dropdown_item;

    // Assigned at class initialization, so these are not compile-time constants
    static {
        // Values here fill the low halves left between the inline group's values, for example
        // 0x7f0c0000 just below abc_action_bar_up_container at 0x7f0c0001 and 0x7f0c0002 just
        // above it, so check both groups before choosing a new value.
        abc_action_bar_title_item = 0x7f0c0000;
        abc_action_menu_item_layout = 0x7f0c0002;
        abc_action_menu_layout = 0x7f0c0003;
        abc_action_mode_close_item_material = 0x7f0c0005;
        abc_cascading_menu_item_layout = 0x7f0c000b;
        abc_dialog_title_material = 0x7f0c000c;
        abc_expanded_menu_layout = 0x7f0c000d;
        abc_list_menu_item_checkbox = 0x7f0c000e;
        abc_list_menu_item_icon = 0x7f0c000f;
        abc_list_menu_item_layout = 0x7f0c0010;
        abc_list_menu_item_radio = 0x7f0c0011;
        abc_popup_menu_header_item_layout = 0x7f0c0012;
        abc_popup_menu_item_layout = 0x7f0c0013;
        abc_screen_simple = 0x7f0c0015;
        abc_screen_simple_overlay_action_mode = 0x7f0c0016;
        abc_screen_toolbar = 0x7f0c0017;
        abc_search_dropdown_item_icons_2line = 0x7f0c0018;
        abc_search_view = 0x7f0c0019;
        abc_tooltip = 0x7f0c001b;
        // support_simple_spinner_dropdown_item takes 0x7f0c0044, the highest value in this class,
        // one above select_dialog_singlechoice_material at 0x7f0c0043.
        support_simple_spinner_dropdown_item = 0x7f0c0044;
    }
}
