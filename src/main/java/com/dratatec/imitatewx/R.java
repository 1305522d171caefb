package com.dratatec.imitatewx;

/*
 * 存放所有的资源信息  数据 布局 文字 颜色
 */

public final class R {
	
	
	public static final class string {
        public static int action_settings=0x7f070020;

        public static int app_name=0x7f070021;

        public static int hello_world=0x7f070027;

        public static int str_recorder_normal=0x7f070032;

        public static int str_recorder_recording=0x7f070033;

        public static int str_recorder_want_cancel=0x7f070034;

	}
	
	public static final class style {
        public static int AppBaseTheme=0x7f09000b;

        public static int AppTheme=0x7f090092;

        public static int AudioDialog=0x7f090093;

        public static int common_progress_dialog=0x7f090154;

        public static int loading_dialog=0x7f090155;

	}
	
	public static final class menu {
        public static int main=0x7f0e0000;

	}
	
	public static final class layout {

		public static int dialog_recorder=0x7f03001a;

	    public static int item_recoder=0x7f03001b;

	    public static int main_recorder=0x7f03001c;

	    public static int progress_dialog=0x7f030025;

	}
	
	public static final class id {

		public static int action_settings=0x7f0c0084;

	    public static int hua=0x7f0c0069;

	    public static int icon=0x7f0c0041;

	    public static int id_cancel=0x7f0c006c;

	    public static int id_listview=0x7f0c0071;

	    public static int id_recoder_anim=0x7f0c006f;

	    public static int id_recoder_lenght=0x7f0c006e;

	    public static int id_recoder_time=0x7f0c0070;

	    public static int id_recorder_button=0x7f0c0074;

	    public static int id_recorder_dialog_icon=0x7f0c006a;

	    public static int id_recorder_dialog_label=0x7f0c006d;

	    public static int id_recorder_dialog_voice=0x7f0c006b;

	    public static int loadingmsg_tv=0x7f0c0083;

	    public static int seepch_icon=0x7f0c0072;

	    public static int seepch_text=0x7f0c0073;

	    public static int send_text=0x7f0c0075;

	}
	
	public static final class drawable {
		     public static int adj=0x7f02004d;

		    public static int btn_recorder_normal=0x7f02004e;

		    public static int btn_recorder_recording=0x7f02004f;

		    public static int btn_recorder_send=0x7f020050;

		    public static int cancel=0x7f020051;

		    public static int chatto_bg_focused=0x7f020052;

		    public static int dialog_loading_bg=0x7f020053;

		    public static int find_pwd_getcode_input=0x7f020055;

		    public static int ht=0x7f020056;

		    public static int ic_launcher=0x7f020057;

		    public static int ic_loading_white_01=0x7f020058;

		    public static int ic_loading_white_02=0x7f020059;

		    public static int ic_loading_white_03=0x7f02005a;

		    public static int ic_loading_white_04=0x7f02005b;

		    public static int ic_loading_white_05=0x7f02005c;

		    public static int ic_loading_white_06=0x7f02005d;

		    public static int ic_loading_white_07=0x7f02005e;

		    public static int ic_loading_white_08=0x7f02005f;

		    public static int ic_loading_white_09=0x7f020060;

		    public static int ic_loading_white_10=0x7f020061;

		    public static int ic_loading_white_11=0x7f020062;

		    public static int ic_loading_white_12=0x7f020063;

		    public static int icon=0x7f020064;

		    public static int keyborder=0x7f020065;

		    public static int play_anim=0x7f02006e;

		    public static int progress_drawable_white=0x7f02006f;

		    public static int recorder=0x7f020070;

		    public static int speech=0x7f020071;

		    public static int v1=0x7f020072;

		    public static int v2=0x7f020073;

		    public static int v3=0x7f020074;

		    public static int v4=0x7f020075;

		    public static int v5=0x7f020076;

		    public static int v6=0x7f020077;

		    public static int v7=0x7f020078;

		    public static int v_anim1=0x7f020079;

		    public static int v_anim2=0x7f02007a;

		    public static int v_anim3=0x7f02007b;

		    public static int voice_to_short=0x7f02007c;

		    public static int xfile_mgr_back=0x7f02007d;

		    public static int xfile_mgr_file=0x7f02007e;

		    public static int xfile_mgr_folder=0x7f02007f;

		    public static int xfile_mgr_open=0x7f020080;

		    public static int xfile_mgr_root=0x7f020081;

		    public static int yyploading_dialog_bg=0x7f020082;

	}
	
	public static final class dimen {
        public static int activity_horizontal_margin=0x7f080010;

        public static int activity_vertical_margin=0x7f08004c;

	}
	
	public static final class color {
		public static int albumback=0x7f0b000c;

	    public static int black=0x7f0b0011;

	    public static int colorAccent=0x7f0b001a;

	    public static int colorPrimary=0x7f0b001b;

	    public static int colorPrimaryDark=0x7f0b001c;

	    public static int none_color=0x7f0b0040;

	    public static int plugin_camera_black=0x7f0b0041;

	    public static int white=0x7f0b0058;

	}
}
