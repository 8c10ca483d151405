package com.mintegral.msdk.mtgnative;

public final class R {
    private R() {
    }

    public static final class xml {
        private xml() {
        }

        public static final int mtg_provider_paths = 2131689481;
        public static final int network_security_config = 2131689482;
    }

    public static final class style {
        private style() {
        }

        public static final int AppBaseTheme = 2131558405;

        public static final int MintegralAppTheme = 2131558568;
    }

    public static final class layout {
        private layout() {
        }

        public static final int mintegral_cm_alertview = 2131361902;
    }

    public static final class id {
        private id() {
        }

        public static final int mintegral_video_common_alertview_titleview = 2131165683;

        public static final int mintegral_video_common_alertview_contentview = 2131165682;

        public static final int mintegral_video_common_alertview_cancel_button = 2131165680;

        public static final int mintegral_video_common_alertview_confirm_button = 2131165681;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int mintegral_cm_alertview_bg = 2131099906;

        public static final int mintegral_cm_alertview_cancel_bg = 2131099907;

        public static final int mintegral_cm_alertview_cancel_bg_nor = 2131099908;

        public static final int mintegral_cm_alertview_cancel_bg_pressed = 2131099909;

        public static final int mintegral_cm_alertview_confirm_bg = 2131099910;

        public static final int mintegral_cm_alertview_confirm_bg_nor = 2131099911;

        public static final int mintegral_cm_alertview_confirm_bg_pressed = 2131099912;

        public static final int mintegral_cm_backward = 2131099913;

        public static final int mintegral_cm_backward_disabled = 2131099914;

        public static final int mintegral_cm_backward_nor = 2131099915;

        public static final int mintegral_cm_backward_selected = 2131099916;

        public static final int mintegral_cm_end_animation = 2131099917;

        public static final int mintegral_cm_exits = 2131099918;

        public static final int mintegral_cm_exits_nor = 2131099919;

        public static final int mintegral_cm_exits_selected = 2131099920;

        public static final int mintegral_cm_forward = 2131099921;

        public static final int mintegral_cm_forward_disabled = 2131099922;

        public static final int mintegral_cm_forward_nor = 2131099923;

        public static final int mintegral_cm_forward_selected = 2131099924;

        public static final int mintegral_cm_head = 2131099925;

        public static final int mintegral_cm_highlight = 2131099926;

        public static final int mintegral_cm_progress = 2131099927;

        public static final int mintegral_cm_refresh = 2131099928;

        public static final int mintegral_cm_refresh_nor = 2131099929;

        public static final int mintegral_cm_refresh_selected = 2131099930;

        public static final int mintegral_cm_tail = 2131099931;

        public static final int mintegral_native_bg_loading_camera = 2131099937;
    }

    public static final class dimen {
        private dimen() {
        }

        public static final int mintegral_video_common_alertview_bg_padding = 2131034222;

        public static final int mintegral_video_common_alertview_button_height = 2131034223;

        public static final int mintegral_video_common_alertview_button_margintop = 2131034224;

        public static final int mintegral_video_common_alertview_button_radius = 2131034225;

        public static final int mintegral_video_common_alertview_button_textsize = 2131034226;

        public static final int mintegral_video_common_alertview_button_width = 2131034227;

        public static final int mintegral_video_common_alertview_contentview_minwidth = 2131034231;

        public static final int mintegral_video_common_alertview_content_size = 2131034229;

        public static final int mintegral_video_common_alertview_content_margintop = 2131034228;

        public static final int mintegral_video_common_alertview_contentview_maxwidth = 2131034230;

        public static final int mintegral_video_common_alertview_title_size = 2131034232;
    }

    public static final class color {
        private color() {
        }

        public static final int mintegral_video_common_alertview_bg = 2130968692;

        public static final int mintegral_video_common_alertview_cancel_button_bg_default = 2130968693;

        public static final int mintegral_video_common_alertview_cancel_button_bg_pressed = 2130968694;

        public static final int mintegral_video_common_alertview_cancel_button_textcolor = 2130968695;

        public static final int mintegral_video_common_alertview_confirm_button_bg_default = 2130968696;

        public static final int mintegral_video_common_alertview_confirm_button_bg_pressed = 2130968697;

        public static final int mintegral_video_common_alertview_confirm_button_textcolor = 2130968698;

        public static final int mintegral_video_common_alertview_content_textcolor = 2130968699;

        public static final int mintegral_video_common_alertview_title_textcolor = 2130968700;
    }
}
