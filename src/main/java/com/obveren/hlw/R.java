package com.obveren.hlw;

/*
 * 存放所有的资源信息  数据 布局 文字 颜色
 */

public final class R {
	
	public static final class attr {
		
		
	}
	
	public static final class anim {
	    public static final int h_fragment_enter=0x7f040000;

	    public static final int h_fragment_exit=0x7f040001;

	    public static final int h_fragment_fade_in=0x7f040002;

	    public static final int h_fragment_fade_out=0x7f040003;

	    public static final int h_fragment_pop_enter=0x7f040004;

	    public static final int h_fragment_pop_exit=0x7f040005;

	    public static final int h_movein_fragment_enter_left=0x7f040006;

	    public static final int h_movein_fragment_enter_right=0x7f040007;

	    public static final int h_movein_fragment_exit_left=0x7f040008;

	    public static final int h_movein_fragment_exit_right=0x7f040009;

	    public static final int loading_animation=0x7f04000a;

	    public static final int no_anim=0x7f04000b;

	    public static final int pop_exit_no_anim=0x7f04000c;

	    public static final int slide_in_bottom=0x7f04000d;

	    public static final int slide_in_center=0x7f04000e;

	    public static final int slide_in_left=0x7f04000f;

	    public static final int slide_in_right=0x7f040010;

	    public static final int slide_in_top=0x7f040011;

	    public static final int slide_out_bottom=0x7f040012;

	    public static final int slide_out_center=0x7f040013;

	    public static final int slide_out_left=0x7f040014;

	    public static final int slide_out_right=0x7f040015;

	    public static final int slide_out_top=0x7f040016;

	    public static final int v_fragment_enter=0x7f040017;

	    public static final int v_fragment_exit=0x7f040018;

	    public static final int v_fragment_pop_enter=0x7f040019;

	    public static final int v_fragment_pop_exit=0x7f04001a;
	}
	
	public static final class layout {
	    public static final int main=0x7f030000;

	    /**
	     *  调用相机后所打开页面
	     */
	    public static final int plugin_camera_album=0x7f030001;

	    public static final int plugin_camera_gallery=0x7f030002;

	    public static final int plugin_camera_image_file=0x7f030003;

	    public static final int plugin_camera_no_image_file=0x7f030004;

	    public static final int plugin_camera_select_folder=0x7f030005;

	    public static final int plugin_camera_select_imageview=0x7f030006;

	    public static final int plugin_camera_show_all_photo=0x7f030007;

	    public static final int progress_dialog=0x7f030008;

	    public static final int pull_header=0x7f030009;

	    /**
	     * 定义图片选择器内部实现布局
	     */
	    public static final int summer_image_select=0x7f03000a;

	    public static final int um_alert_dialog = 0x7f03000b;
	}
	
	public static final class drawable {
		/** APP图标 **/
	    public static final int app=0x7f020000;
	    
	    public static final int huz_bg_blue=0x7f020001;

	    public static final int huz_bg_white=0x7f020002;

	    public static final int huz_btn_bg=0x7f020003;

	    public static final int huz_popup_bottom=0x7f020004;

	    public static final int huz_popup_center=0x7f020005;

	    public static final int huz_popup_full=0x7f020006;

	    public static final int huz_popup_top=0x7f020007;

	    /** 白色加载圈 **/
	    public static final int ic_loading_white_01=0x7f020008;

	    public static final int ic_loading_white_02=0x7f020009;

	    public static final int ic_loading_white_03=0x7f02000a;

	    public static final int ic_loading_white_04=0x7f02000b;

	    public static final int ic_loading_white_05=0x7f02000c;

	    public static final int ic_loading_white_06=0x7f02000d;

	    public static final int ic_loading_white_07=0x7f02000e;

	    public static final int ic_loading_white_08=0x7f02000f;

	    public static final int ic_loading_white_09=0x7f020010;

	    public static final int ic_loading_white_10=0x7f020011;

	    public static final int ic_loading_white_11=0x7f020012;

	    public static final int ic_loading_white_12=0x7f020013;

	    /** 欢迎图片 **/
	    public static final int launch=0x7f020014;

	    public static final int plubin_camera_del_focused=0x7f020015;

	    public static final int plugin_camera_album_back=0x7f020016;

	    public static final int plugin_camera_albumbackground=0x7f020017;

	    public static final int plugin_camera_back_btn=0x7f020018;

	    public static final int plugin_camera_back_btn_pressed=0x7f020019;

	    public static final int plugin_camera_bottom_bar=0x7f02001a;

	    public static final int plugin_camera_cancel=0x7f02001b;

	    public static final int plugin_camera_cancel_pressed=0x7f02001c;

	    public static final int plugin_camera_choose_back=0x7f02001d;

	    public static final int plugin_camera_choosed=0x7f02001e;

	    public static final int plugin_camera_del_state=0x7f02001f;

	    public static final int plugin_camera_del_unfocused=0x7f020020;

	    public static final int plugin_camera_filenum=0x7f020021;

	    public static final int plugin_camera_no_pictures=0x7f020022;

	    public static final int plugin_camera_ok_btn_state=0x7f020023;

	    public static final int plugin_camera_pic_choose_selector=0x7f020024;

	    public static final int plugin_camera_preview_focused=0x7f020025;

	    public static final int plugin_camera_preview_pressed=0x7f020026;

	    public static final int plugin_camera_preview_unselected=0x7f020027;

	    public static final int plugin_camera_send_focused=0x7f020028;

	    public static final int plugin_camera_send_pressed=0x7f020029;

	    public static final int plugin_camera_send_unselected=0x7f02002a;

	    public static final int plugin_camera_title_bar=0x7f02002b;

	    public static final int plugin_camera_title_btn_back=0x7f02002c;

	    public static final int plugin_camera_title_btn_cancel=0x7f02002d;

	    public static final int plugin_camera_title_btn_preview=0x7f02002e;

	    public static final int progress_drawable_white=0x7f02002f;

	    public static final int publicloading=0x7f020030;

	    public static final int pulltorefresh_down_arrow=0x7f020031;

	    public static final int pulltorefresh_up_arrow=0x7f020032;

	    public static final int yyploading_dialog_bg=0x7f020033;

	}
	
	public static final class id {
	    public static final int alertTitle=0x7f0a0032;

	    public static final int back=0x7f0a0004;

	    public static final int bottom_layout=0x7f0a0006;

	    public static final int button1=0x7f0a003b;

	    public static final int button2=0x7f0a003d;

	    public static final int button3=0x7f0a003c;

	    public static final int buttonPanel=0x7f0a0039;

	    public static final int cancel=0x7f0a0005;

	    public static final int choose_back=0x7f0a0015;

	    public static final int choosedbt=0x7f0a001b;

	    public static final int contentPanel=0x7f0a0034;

	    public static final int custom=0x7f0a0038;

	    public static final int customPanel=0x7f0a0037;

	    public static final int file=0x7f0a0012;

	    public static final int fileGridView=0x7f0a0010;

	    public static final int file_back=0x7f0a0013;

	    public static final int file_image=0x7f0a0014;

	    public static final int filenum=0x7f0a0016;

	    public static final int frame=0x7f0a0000;

	    public static final int gallery01=0x7f0a000e;

	    public static final int gallery_back=0x7f0a000b;

	    public static final int gallery_del=0x7f0a000c;

	    public static final int headerTitle=0x7f0a000f;

	    public static final int headview=0x7f0a0003;

	    public static final int icon=0x7f0a0031;

	    public static final int image_select_body=0x7f0a002b;

	    public static final int image_select_bottom=0x7f0a002c;

	    public static final int image_select_header=0x7f0a002a;

	    public static final int image_view=0x7f0a0018;

	    public static final int leftSpacer=0x7f0a003a;

	    public static final int loadingmsg_tv=0x7f0a0025;

	    public static final int message=0x7f0a0036;

	    public static final int myGrid=0x7f0a0009;

	    public static final int myText=0x7f0a000a;

	    public static final int name=0x7f0a0017;

	    public static final int no_picture_confirm=0x7f0a0011;

	    public static final int ok_button=0x7f0a0008;

	    public static final int parentPanel=0x7f0a002d;

	    public static final int pcenterPanel=0x7f0a002e;

	    public static final int preview=0x7f0a0007;

	    public static final int pull_to_refresh_image=0x7f0a0029;

	    public static final int pull_to_refresh_progress=0x7f0a0028;

	    public static final int pull_to_refresh_text=0x7f0a0026;

	    public static final int rightSpacer=0x7f0a003e;

	    public static final int scroll=0x7f0a0001;

	    public static final int scrollView=0x7f0a0035;

	    public static final int send_button=0x7f0a000d;

	    public static final int showallphoto_back=0x7f0a001d;

	    public static final int showallphoto_bottom_layout=0x7f0a0020;

	    public static final int showallphoto_cancel=0x7f0a001f;

	    public static final int showallphoto_headtitle=0x7f0a001e;

	    public static final int showallphoto_headview=0x7f0a001c;

	    public static final int showallphoto_myGrid=0x7f0a0023;

	    public static final int showallphoto_ok_button=0x7f0a0022;

	    public static final int showallphoto_preview=0x7f0a0021;

	    public static final int showallphoto_progressbar=0x7f0a0024;

	    public static final int time=0x7f0a0027;

	    public static final int titleDivider=0x7f0a0033;

	    public static final int title_template=0x7f0a0030;

	    public static final int toggle=0x7f0a0019;

	    public static final int toggle_button=0x7f0a001a;

	    public static final int topPanel=0x7f0a002f;

	    public static final int web=0x7f0a0002;
		
	}
	
	public static final class string {
	    public static final int album=0x7f080027;

	    public static final int appname=0x7f080000;

	    public static final int camera_cancel=0x7f08002a;

	    public static final int cancel=0x7f08000b;

	    public static final int confirm=0x7f08000a;

	    public static final int day=0x7f08001f;

	    public static final int errorNumber=0x7f080006;

	    public static final int finish=0x7f080024;

	    public static final int friday=0x7f08001a;

	    public static final int hour=0x7f080020;

	    public static final int invalidSD=0x7f080025;

	    public static final int latitude=0x7f080004;

	    public static final int loadingData=0x7f080001;

	    public static final int locationing=0x7f080002;

	    public static final int longitude=0x7f080005;

	    public static final int message=0x7f08000c;

	    public static final int minute=0x7f080021;

	    public static final int monday=0x7f080016;

	    public static final int month=0x7f08001e;

	    public static final int no_photo=0x7f08002b;

	    public static final int only_choose_num=0x7f080023;

	    public static final int photo=0x7f080026;

	    public static final int preview=0x7f080028;

	    public static final int saturday=0x7f08001b;

	    public static final int second=0x7f080022;

	    public static final int selectDatetime=0x7f080009;

	    public static final int sorryformap1=0x7f080007;

	    public static final int sorryformap2=0x7f080008;

	    public static final int sunday=0x7f08001c;

	    public static final int textDo=0x7f08000f;

	    public static final int textDown=0x7f08000d;

	    public static final int textUp=0x7f08000e;

	    public static final int thursday=0x7f080019;

	    public static final int tuesday=0x7f080017;

	    public static final int unfinished=0x7f080029;

	    public static final int wednesday=0x7f080018;

	    public static final int withoutMapKey=0x7f080003;

	    public static final int xlistview_footer_hint_normal=0x7f080014;

	    public static final int xlistview_footer_hint_ready=0x7f080015;

	    public static final int xlistview_header_hint_loading=0x7f080012;

	    public static final int xlistview_header_hint_normal=0x7f080010;

	    public static final int xlistview_header_hint_ready=0x7f080011;

	    public static final int xlistview_header_last_time=0x7f080013;

	    public static final int year=0x7f08001d;

	}

	public static final class style {

	    public static final int SummerAppTheme=0x7f090002;

	    public static final int common_progress_dialog=0x7f090001;

	    public static final int loading_dialog=0x7f090000;

	}

	public static final class dimen {
	    public static final int activity_horizontal_margin=0x7f070000;

	    public static final int activity_vertical_margin=0x7f070001;

	    public static final int ui_10_dip=0x7f070002;

	}

	public static final class color {
	    public static final int albumback=0x7f060005;

	    public static final int black=0x7f060006;

	    public static final int colorAccent=0x7f060002;

	    public static final int colorPrimary=0x7f060000;

	    public static final int colorPrimaryDark=0x7f060001;

	    public static final int none_color=0x7f060003;

	    public static final int plugin_camera_black=0x7f060004;

	    public static final int white=0x7f060007;

	}

	public static final class xml {
		
	    public static final int config=0x7f050000;

	}
}
