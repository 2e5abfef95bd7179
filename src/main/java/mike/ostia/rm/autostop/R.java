package mike.ostia.rm.autostop;

public final class R {
    public static final class array {
        public static final int announceLifetime=0x7f0a0006;
        public static final int announceLifetimeValues=0x7f0a0007;
        public static final int arrivalRadius=0x7f0a0004;
        public static final int arrivalRadiusValues=0x7f0a0005;
        public static final int destinationRadius=0x7f0a0002;
        public static final int destinationRadiusValues=0x7f0a0003;
        public static final int searchRadius=0x7f0a0000;
        public static final int searchRadiusValues=0x7f0a0001;
    }
    public static final class attr {
/**  For a full map, this attribute sets the initial bearing of the camera.
       The bearing is the direction that is "up", measured in degrees clockwise from north.
       For example, if the bearing is 90, the top of the screen will face east. If the map
       is not a full map, this attribute has no effect.
       Must be a floating point value, such as "90".
        */
        public static final int cameraBearing=0x7f010001;
        /** For a full map, this attribute sets the initial center of the camera
       and must be a latitude value.
       If the map is not a full map, this attribute has no effect.
       Must be a floating point value, such as "39.4".
        */
        public static final int cameraTargetLat=0x7f010002;
        /** For a full map, this attribute sets the initial center of the camera
       and must be a longitude value.
       If the map is not a full map, this attribute has no effect.
       Must be a floating point value, such as "-76.9".
        */
        public static final int cameraTargetLng=0x7f010003;
        /** For a full map, this attribute sets the initial tilt of the camera,
       which appears as an angle measured in degrees.
       If the map is not a full map, this attribute has no effect.
       Must be a floating point value, such as "15".
        */
        public static final int cameraTilt=0x7f010004;
        /** For a full map, this attribute sets the initial zoom level of the camera.
       If the map is not a full map, this attribute has no effect.
       Must be a floating point value, such as "5".
        */
        public static final int cameraZoom=0x7f010005;
        /** Determines whether a compass is displayed on the map.
        */
        public static final int uiCompass=0x7f010006;
        /** Determines whether rotation gestures are enabled on the map.
        */
        public static final int uiRotateGestures=0x7f010007;
        /** Determines whether scroll gestures are enabled on the map.
        */
        public static final int uiScrollGestures=0x7f010008;
        /** Determines whether tilt gestures are enabled on the map.
        */
        public static final int uiTiltGestures=0x7f010009;
        /** Determines whether zoom controls are displayed on the map.
        */
        public static final int uiZoomControls=0x7f01000a;
        /** Determines whether zoom gestures are enabled on the map.
        */
        public static final int uiZoomGestures=0x7f01000b;
        public static final int useViewLifecycle=0x7f01000c;
        public static final int zOrderOnTop=0x7f01000d;
        /**  The map type. Can be one of normal (1), none (0), satellite (2),
              terrain (3), or hybrid (4). 
        */
        public static final int mapType=0x7f010000;
        public static final int show_pictures=0x7f01000e;
        public static final int extra_fields=0x7f01000f;
        public static final int show_title_bar=0x7f010010;
        /**  The string to show in the title for the fragment
        */
        public static final int title_text=0x7f010011;
        public static final int done_button_text=0x7f010012;
        public static final int title_bar_background=0x7f010013;
        public static final int done_button_background=0x7f010014;
        /**  a boolean indicating whether to allow multiple selection for the friend picker.
        */
        public static final int multi_select=0x7f010015;
        public static final int radius_in_meters=0x7f010016;
        public static final int results_limit=0x7f010017;
        /**  The search text to restrict the results for the place picker.
        */
        public static final int search_text=0x7f010018;
        /**  A boolean indicating whether to show a search box.
        */
        public static final int show_search_box=0x7f010019;
        public static final int confirm_logout=0x7f01001a;
        /**  Whether we should fetch the user info or not
        */
        public static final int fetch_user_info=0x7f01001b;
        /**  The text that will be displayed in the login button
        */
        public static final int login_text=0x7f01001c;
        /**  The text that will be displayed in the logout button 
        */
        public static final int logout_text=0x7f01001d;
        public static final int is_cropped=0x7f01001f;
        public static final int preset_size=0x7f01001e;
    }
    public static final class color {
        public static final int com_facebook_blue=0x7f070000;
        public static final int com_facebook_loginview_text_color=0x7f070004;
        public static final int com_facebook_usersettingsfragment_connected_shadow_color=0x7f070002;
        public static final int com_facebook_usersettingsfragment_connected_text_color=0x7f070001;
        public static final int com_facebook_usersettingsfragment_not_connected_text_color=0x7f070003;
    }
    public static final class dimen {
        public static final int com_facebook_loginview_height=0x7f080007;
        public static final int com_facebook_loginview_padding_bottom=0x7f080005;
        public static final int com_facebook_loginview_padding_left=0x7f080002;
        public static final int com_facebook_loginview_padding_right=0x7f080003;
        public static final int com_facebook_loginview_padding_top=0x7f080004;
        public static final int com_facebook_loginview_text_size=0x7f080008;
        public static final int com_facebook_loginview_width=0x7f080006;
        public static final int com_facebook_profilepictureview_preset_size_large=0x7f08000b;
        public static final int com_facebook_profilepictureview_preset_size_normal=0x7f08000a;
        public static final int com_facebook_profilepictureview_preset_size_small=0x7f080009;
        public static final int com_facebook_usersettingsfragment_profile_picture_height=0x7f080001;
        public static final int com_facebook_usersettingsfragment_profile_picture_width=0x7f080000;
        public static final int padding_large=0x7f08000e;
        public static final int padding_medium=0x7f08000d;
        public static final int padding_small=0x7f08000c;
    }
    public static final class drawable {
        public static final int active=0x7f020000;
        public static final int add=0x7f020001;
        public static final int add1=0x7f020002;
        public static final int add2=0x7f020003;
        public static final int add3=0x7f020004;
        public static final int anim1=0x7f020005;
        public static final int anim2=0x7f020006;
        public static final int announcestate=0x7f020007;
        public static final int app_icon=0x7f020008;
        public static final int bill_l_d=0x7f020009;
        public static final int bill_l_p=0x7f02000a;
        public static final int bill_o_d=0x7f02000b;
        public static final int bill_o_p=0x7f02000c;
        public static final int car=0x7f02000d;
        public static final int car3=0x7f02000e;
        public static final int car4=0x7f02000f;
        public static final int car_gauge_1=0x7f020010;
        public static final int car_gauge_2=0x7f020011;
        public static final int car_m_s=0x7f020012;
        public static final int car_m_u=0x7f020013;
        public static final int car_n_s=0x7f020014;
        public static final int car_n_u=0x7f020015;
        public static final int cars=0x7f020016;
        public static final int cloud=0x7f020017;
        public static final int com_facebook_button_check=0x7f020018;
        public static final int com_facebook_button_check_off=0x7f020019;
        public static final int com_facebook_button_check_on=0x7f02001a;
        public static final int com_facebook_button_grey_focused=0x7f02001b;
        public static final int com_facebook_button_grey_normal=0x7f02001c;
        public static final int com_facebook_button_grey_pressed=0x7f02001d;
        public static final int com_facebook_close=0x7f02001e;
        public static final int com_facebook_icon=0x7f02001f;
        public static final int com_facebook_list_divider=0x7f020020;
        public static final int com_facebook_list_section_header_background=0x7f020021;
        public static final int com_facebook_loginbutton_blue=0x7f020022;
        public static final int com_facebook_loginbutton_blue_focused=0x7f020023;
        public static final int com_facebook_loginbutton_blue_normal=0x7f020024;
        public static final int com_facebook_loginbutton_blue_pressed=0x7f020025;
        public static final int com_facebook_loginbutton_silver=0x7f020026;
        public static final int com_facebook_logo=0x7f020027;
        public static final int com_facebook_picker_item_background=0x7f020028;
        public static final int com_facebook_picker_list_focused=0x7f020029;
        public static final int com_facebook_picker_list_longpressed=0x7f02002a;
        public static final int com_facebook_picker_list_pressed=0x7f02002b;
        public static final int com_facebook_picker_list_selector=0x7f02002c;
        public static final int com_facebook_picker_list_selector_background_transition=0x7f02002d;
        public static final int com_facebook_picker_list_selector_disabled=0x7f02002e;
        public static final int com_facebook_picker_top_button=0x7f02002f;
        public static final int com_facebook_place_default_icon=0x7f020030;
        public static final int com_facebook_profile_default_icon=0x7f020031;
        public static final int com_facebook_profile_picture_blank_portrait=0x7f020032;
        public static final int com_facebook_profile_picture_blank_square=0x7f020033;
        public static final int com_facebook_top_background=0x7f020034;
        public static final int com_facebook_top_button=0x7f020035;
        public static final int com_facebook_usersettingsfragment_background_gradient=0x7f020036;
        public static final int grass_shape=0x7f020037;
        public static final int home1=0x7f020038;
        public static final int home2=0x7f020039;
        public static final int home3=0x7f02003a;
        public static final int home4=0x7f02003b;
        public static final int ic_action_name=0x7f02003c;
        public static final int ic_action_search=0x7f02003d;
        public static final int ic_launcher=0x7f02003e;
        public static final int inactive=0x7f02003f;
        public static final int info=0x7f020040;
        public static final int info1=0x7f020041;
        public static final int info2=0x7f020042;
        public static final int leftg=0x7f020043;
        public static final int leftg2=0x7f020044;
        public static final int leftg3=0x7f020045;
        public static final int line=0x7f020046;
        public static final int list=0x7f020047;
        public static final int list1=0x7f020048;
        public static final int list2=0x7f020049;
        public static final int list3=0x7f02004a;
        public static final int login=0x7f02004b;
        public static final int login1=0x7f02004c;
        public static final int login2=0x7f02004d;
        public static final int man=0x7f02004e;
        public static final int man1=0x7f02004f;
        public static final int man2=0x7f020050;
        public static final int map=0x7f020051;
        public static final int map1=0x7f020052;
        public static final int map2=0x7f020053;
        public static final int map3=0x7f020054;
        public static final int match=0x7f020055;
        public static final int me=0x7f020056;
        public static final int me2=0x7f020057;
        public static final int men=0x7f020058;
        public static final int mess=0x7f020059;
        public static final int mess1=0x7f02005a;
        public static final int mess2=0x7f02005b;
        public static final int near=0x7f02005c;
        public static final int open_live=0x7f02005d;
        public static final int open_live1=0x7f02005e;
        public static final int open_live2=0x7f02005f;
        public static final int open_off=0x7f020060;
        public static final int open_off1=0x7f020061;
        public static final int open_off2=0x7f020062;
        public static final int pass_m_s=0x7f020063;
        public static final int pass_m_u=0x7f020064;
        public static final int pass_n_s=0x7f020065;
        public static final int pass_n_u=0x7f020066;
        public static final int recover=0x7f020067;
        public static final int recover1=0x7f020068;
        public static final int recover2=0x7f020069;
        public static final int register=0x7f02006a;
        public static final int register1=0x7f02006b;
        public static final int register2=0x7f02006c;
        public static final int register_fb=0x7f02006d;
        public static final int registerfb1=0x7f02006e;
        public static final int registerfb2=0x7f02006f;
        public static final int remove=0x7f020070;
        public static final int remove1=0x7f020071;
        public static final int remove2=0x7f020072;
        public static final int remove3=0x7f020073;
        public static final int rightg=0x7f020074;
        public static final int rightg2=0x7f020075;
        public static final int rightg3=0x7f020076;
        public static final int rising=0x7f020077;
        public static final int road=0x7f020078;
        public static final int rounded_shape=0x7f020079;
        public static final int sand_shape=0x7f02007a;
        public static final int search=0x7f02007b;
        public static final int shape_dark_item_bg=0x7f02007c;
        public static final int shape_light_item_bg=0x7f02007d;
        public static final int sky_night_shape=0x7f02007e;
        public static final int sky_shape=0x7f02007f;
        public static final int sky_shape_light=0x7f020080;
        public static final int splash=0x7f020081;
        public static final int start1=0x7f020082;
        public static final int start2=0x7f020083;
        public static final int stop1=0x7f020084;
        public static final int stop2=0x7f020085;
        public static final int sun=0x7f020086;
        public static final int sun1=0x7f020087;
        public static final int sun2=0x7f020088;
        public static final int sun3=0x7f020089;
        public static final int texture1=0x7f02008a;
        public static final int texture_1=0x7f02008b;
        public static final int tut1=0x7f02008c;
        public static final int tut2=0x7f02008d;
        public static final int tut3=0x7f02008e;
        public static final int tut4=0x7f02008f;
        public static final int tut5=0x7f020090;
        public static final int tut6=0x7f020091;
        public static final int tut7=0x7f020092;
        public static final int tut8=0x7f020093;
        public static final int tut9=0x7f020094;
    }
    public static final class id {
        public static final int TextView02=0x7f050032;
        public static final int bAdd=0x7f05003a;
        public static final int bAddAnnounce=0x7f050020;
        public static final int bAnimate=0x7f050046;
        public static final int bBuyPrice=0x7f050077;
        public static final int bCall=0x7f050074;
        public static final int bCancel=0x7f05006d;
        public static final int bCancelSending=0x7f050090;
        public static final int bCheckDestinationLocation=0x7f05009b;
        public static final int bCheckStartLocation=0x7f050099;
        public static final int bDialogCancel=0x7f05002c;
        public static final int bInfo=0x7f05004a;
        public static final int bLegalNotices=0x7f050019;
        public static final int bLive=0x7f050042;
        public static final int bLogin=0x7f05004c;
        public static final int bMaps=0x7f05003c;
        public static final int bMessage=0x7f050073;
        public static final int bMyMessages=0x7f050041;
        public static final int bOffline=0x7f050043;
        public static final int bOpenLiveAnnounce=0x7f050037;
        public static final int bOpenLiveList=0x7f050035;
        public static final int bOpenLiveMap=0x7f050034;
        public static final int bPhoneNumber=0x7f050094;
        public static final int bRemoveLiveAnnounce=0x7f050036;
        public static final int bResetPassword=0x7f05004e;
        public static final int bSend=0x7f05006c;
        public static final int bSendMessage=0x7f050092;
        public static final int bSetDate=0x7f05009d;
        public static final int bSetTime=0x7f05009e;
        public static final int bShowMap=0x7f050038;
        public static final int bSignup=0x7f050051;
        public static final int bSignupDialog=0x7f05002d;
        public static final int bSignupWithFacebook=0x7f050050;
        public static final int bSkip=0x7f0500a3;
        public static final int bWall=0x7f05003b;
        public static final int com_facebook_login_activity_progress_bar=0x7f050054;
        public static final int com_facebook_picker_activity_circle=0x7f050053;
        public static final int com_facebook_picker_checkbox=0x7f050056;
        public static final int com_facebook_picker_checkbox_stub=0x7f05005a;
        public static final int com_facebook_picker_divider=0x7f05005e;
        public static final int com_facebook_picker_done_button=0x7f05005d;
        public static final int com_facebook_picker_image=0x7f050057;
        public static final int com_facebook_picker_list_section_header=0x7f05005b;
        public static final int com_facebook_picker_list_view=0x7f050052;
        public static final int com_facebook_picker_profile_pic_stub=0x7f050058;
        public static final int com_facebook_picker_row_activity_circle=0x7f050055;
        public static final int com_facebook_picker_title=0x7f050059;
        public static final int com_facebook_picker_title_bar=0x7f050060;
        public static final int com_facebook_picker_title_bar_stub=0x7f05005f;
        public static final int com_facebook_placepickerfragment_search_box_stub=0x7f050061;
        public static final int com_facebook_usersettingsfragment_login_button=0x7f050066;
        public static final int com_facebook_usersettingsfragment_logo_image=0x7f050064;
        public static final int com_facebook_usersettingsfragment_profile_name=0x7f050065;
        public static final int customdialog=0x7f05002b;
        public static final int cview=0x7f050023;
        public static final int etDestination=0x7f05001d;
        public static final int etEmailSignup=0x7f05002e;
        public static final int etLocation=0x7f05009a;
        public static final int etMessageBody=0x7f05006b;
        public static final int etPassReset=0x7f05006f;
        public static final int etPassSignup=0x7f050031;
        public static final int etPassword=0x7f050024;
        public static final int etPhoneNumber=0x7f0500a0;
        public static final int etSendMessage=0x7f05008e;
        public static final int etStartLocation=0x7f050098;
        public static final int etState=0x7f050021;
        public static final int etTel=0x7f05001e;
        public static final int etTransit=0x7f05001f;
        public static final int etUserSignup=0x7f05002f;
        public static final int etUsername=0x7f050026;
        public static final int flSelectedAnnounces=0x7f050029;
        public static final int gaugeView=0x7f050044;
        public static final int grass=0x7f050045;
        public static final int hybrid=0x7f050004;
        public static final int iClearMessages=0x7f0500aa;
        public static final int iLinkAccount=0x7f0500a8;
        public static final int iLogOut=0x7f0500a7;
        public static final int iMarket=0x7f0500a9;
        public static final int imageView1=0x7f050033;
        public static final int image_description=0x7f0500a5;
        public static final int image_view=0x7f0500a4;
        public static final int ivBillboard=0x7f050048;
        public static final int ivCar=0x7f050069;
        public static final int ivLine=0x7f05006a;
        public static final int ivPassenger=0x7f050068;
        public static final int large=0x7f050006;
        public static final int linLayout=0x7f05004b;
        public static final int linearLayout1=0x7f050067;
        public static final int llContainer=0x7f05000a;
        public static final int lvBuyerItems=0x7f050008;
        public static final int lvLiveAnnounces=0x7f050039;
        public static final int lvMessages=0x7f05001c;
        public static final int lvSelectedAnnounces=0x7f05002a;
        public static final int lvWall=0x7f05003d;
        public static final int map=0x7f050028;
        public static final int menu_settings=0x7f0500a6;
        public static final int none=0x7f050000;
        public static final int normal=0x7f050001;
        public static final int picker_subtitle=0x7f050063;
        public static final int recLayout=0x7f05004d;
        public static final int regFBLayout=0x7f05004f;
        public static final int regLayout=0x7f050049;
        public static final int rlContainer=0x7f050022;
        public static final int rlContainerOffline=0x7f05003e;
        public static final int satellite=0x7f050002;
        public static final int screen_navigation_button=0x7f0500a2;
        public static final int scrollView1=0x7f050009;
        public static final int search_box=0x7f050062;
        public static final int sky=0x7f05003f;
        public static final int small=0x7f050005;
        public static final int sun=0x7f050047;
        public static final int sun2=0x7f050040;
        public static final int tableLayout1=0x7f05001a;
        public static final int tableRow1=0x7f050095;
        public static final int tb1=0x7f050083;
        public static final int tb2=0x7f050086;
        public static final int tb3=0x7f050089;
        public static final int tb4=0x7f05008b;
        public static final int tb5=0x7f050091;
        public static final int tb7=0x7f050093;
        public static final int tbCancelMessage=0x7f05008f;
        public static final int tbEditMessage=0x7f05008d;
        public static final int terrain=0x7f050003;
        public static final int textView=0x7f05007d;
        public static final int textView1=0x7f05001b;
        public static final int textView2=0x7f05007c;
        public static final int textView3=0x7f050078;
        public static final int textView5=0x7f050079;
        public static final int textViewX=0x7f05007e;
        public static final int tlDetails=0x7f050082;
        public static final int tvArtDesigner=0x7f050013;
        public static final int tvBackendProviderTitle=0x7f05000b;
        public static final int tvBevel=0x7f05000e;
        public static final int tvBuyerTitle=0x7f050007;
        public static final int tvCarmenG=0x7f050016;
        public static final int tvCurrentLocation=0x7f05007a;
        public static final int tvDate=0x7f050071;
        public static final int tvDestination=0x7f05007b;
        public static final int tvDevcom=0x7f050011;
        public static final int tvEnterMail=0x7f05006e;
        public static final int tvFasticon=0x7f050010;
        public static final int tvFrom=0x7f050085;
        public static final int tvGeonames=0x7f050018;
        public static final int tvIconJam=0x7f050014;
        public static final int tvLocations=0x7f050070;
        public static final int tvMapsProvider=0x7f050017;
        public static final int tvMessage=0x7f050081;
        public static final int tvNumber=0x7f050076;
        public static final int tvOptionals=0x7f05007f;
        public static final int tvOxygen=0x7f05000f;
        public static final int tvParse=0x7f05000c;
        public static final int tvPassword=0x7f050025;
        public static final int tvPhoneNumber=0x7f05009f;
        public static final int tvPicturesProvider=0x7f05000d;
        public static final int tvSemlabs=0x7f050015;
        public static final int tvSender=0x7f050080;
        public static final int tvSetTime=0x7f05009c;
        public static final int tvStartLocation=0x7f050097;
        public static final int tvTitle=0x7f050075;
        public static final int tvTitleDate=0x7f05008a;
        public static final int tvTitleFrom=0x7f050084;
        public static final int tvTitleTo=0x7f050087;
        public static final int tvTitleUser=0x7f05008c;
        public static final int tvTo=0x7f050088;
        public static final int tvTransit=0x7f050030;
        public static final int tvUser=0x7f050072;
        public static final int tvUsername=0x7f050027;
        public static final int tvVisualFarm=0x7f050012;
        public static final int tvWho=0x7f050096;
        public static final int view_pager=0x7f0500a1;
    }
    public static final class integer {
        public static final int LIVE_ANNOUNCES_MATCHING_FOUND=0x7f0b0006;
        public static final int LIVE_ANNOUNCES_NEARBY_FOUND=0x7f0b0005;
        public static final int LIVE_ANNOUNCES_NOT_FOUND=0x7f0b0007;
        public static final int MY_ANNOUNCE_ADDED=0x7f0b0001;
        public static final int MY_ANNOUNCE_EMPTY=0x7f0b0003;
        public static final int MY_ANNOUNCE_ERROR=0x7f0b0000;
        public static final int MY_ANNOUNCE_REFRESHING=0x7f0b0004;
        public static final int MY_ANNOUNCE_UPDATED=0x7f0b0002;
        public static final int default_arrival_radius=0x7f0b000a;
        public static final int default_destination_radius=0x7f0b0009;
        public static final int default_search_radius=0x7f0b0008;
    }
    public static final class layout {
        public static final int activity_buyer=0x7f030000;
        public static final int activity_credits=0x7f030001;
        public static final int activity_dashboard=0x7f030002;
        public static final int activity_list_live_announces=0x7f030003;
        public static final int activity_list_messages=0x7f030004;
        public static final int activity_list_offline_announces=0x7f030005;
        public static final int activity_live_add=0x7f030006;
        public static final int activity_live_dash_cont=0x7f030007;
        public static final int activity_login=0x7f030008;
        public static final int activity_login_bg=0x7f030009;
        public static final int activity_map_live_announce=0x7f03000a;
        public static final int activity_offline_dash_cont=0x7f03000b;
        public static final int activity_offline_map=0x7f03000c;
        public static final int activity_signup=0x7f03000d;
        public static final int activity_splash=0x7f03000e;
        public static final int bg_btns_live_dashboard=0x7f03000f;
        public static final int bg_btns_live_list=0x7f030010;
        public static final int bg_btns_offline_dashboard=0x7f030011;
        public static final int bg_btns_offline_list=0x7f030012;
        public static final int bg_dashboard=0x7f030013;
        public static final int bg_holder_gps=0x7f030014;
        public static final int bg_live_dash=0x7f030015;
        public static final int bg_offline_dash=0x7f030016;
        public static final int bg_simple=0x7f030017;
        public static final int bg_simple_light=0x7f030018;
        public static final int btn_info=0x7f030019;
        public static final int btn_login=0x7f03001a;
        public static final int btn_recover=0x7f03001b;
        public static final int btn_register_fb=0x7f03001c;
        public static final int btn_register_simple=0x7f03001d;
        public static final int com_facebook_friendpickerfragment=0x7f03001e;
        public static final int com_facebook_login_activity_layout=0x7f03001f;
        public static final int com_facebook_picker_activity_circle_row=0x7f030020;
        public static final int com_facebook_picker_checkbox=0x7f030021;
        public static final int com_facebook_picker_image=0x7f030022;
        public static final int com_facebook_picker_list_row=0x7f030023;
        public static final int com_facebook_picker_list_section_header=0x7f030024;
        public static final int com_facebook_picker_search_box=0x7f030025;
        public static final int com_facebook_picker_title_bar=0x7f030026;
        public static final int com_facebook_picker_title_bar_stub=0x7f030027;
        public static final int com_facebook_placepickerfragment=0x7f030028;
        public static final int com_facebook_placepickerfragment_list_row=0x7f030029;
        public static final int com_facebook_usersettingsfragment=0x7f03002a;
        public static final int custom_gauge=0x7f03002b;
        public static final int dialog_message_sender=0x7f03002c;
        public static final int dialog_reset_email=0x7f03002d;
        public static final int item_announce_on_map=0x7f03002e;
        public static final int item_bai_available=0x7f03002f;
        public static final int item_live_announce=0x7f030030;
        public static final int item_live_announce_on_map=0x7f030031;
        public static final int item_message=0x7f030032;
        public static final int item_offline_an_dialog=0x7f030033;
        public static final int item_offline_an_list=0x7f030034;
        public static final int offline_announce_add=0x7f030035;
        public static final int tutorial_activity=0x7f030036;
        public static final int tutorial_single_view=0x7f030037;
    }
    public static final class menu {
        public static final int activity_login=0x7f0c0000;
        public static final int dashboard_menu=0x7f0c0001;
        public static final int message_activity_menu=0x7f0c0002;
    }
    public static final class string {
        public static final int FIVE_HOURS=0x7f060035;
        public static final int FOUR_HOURS=0x7f060034;
        public static final int ONE_HOUR=0x7f060031;
        public static final int THREE_HOURS=0x7f060033;
        public static final int TWO_HOURS=0x7f060032;
        public static final int app_name=0x7f06002b;
        public static final int auth_client_availability_notification_title=0x7f06000e;
        public static final int auth_client_play_services_err_notification_msg=0x7f06000f;
        public static final int auth_client_requested_by_msg=0x7f060010;
        public static final int button_buy_la=0x7f0600e6;
        public static final int button_buy_m=0x7f0600e8;
        public static final int button_buy_oa=0x7f0600e7;
        public static final int button_call=0x7f060046;
        public static final int button_cancel=0x7f06004a;
        public static final int button_delete=0x7f060062;
        public static final int button_message=0x7f060045;
        public static final int button_no=0x7f06005f;
        public static final int button_not_send=0x7f0600c9;
        public static final int button_reply=0x7f060063;
        public static final int button_send=0x7f0600c8;
        public static final int button_send_message=0x7f06004c;
        public static final int button_show_map=0x7f060039;
        public static final int button_skip=0x7f0600c7;
        public static final int button_write_message=0x7f06004b;
        public static final int button_yes=0x7f06005e;
        public static final int buyer_info=0x7f0600b8;
        public static final int buyer_title=0x7f060038;
        public static final int com_facebook_choose_friends=0x7f060020;
        public static final int com_facebook_dialogloginactivity_ok_button=0x7f060011;
        public static final int com_facebook_internet_permission_error_message=0x7f060024;
        public static final int com_facebook_internet_permission_error_title=0x7f060023;
        public static final int com_facebook_loading=0x7f060022;
        public static final int com_facebook_loginview_cancel_action=0x7f060017;
        public static final int com_facebook_loginview_log_in_button=0x7f060013;
        public static final int com_facebook_loginview_log_out_action=0x7f060016;
        public static final int com_facebook_loginview_log_out_button=0x7f060012;
        public static final int com_facebook_loginview_logged_in_as=0x7f060014;
        public static final int com_facebook_loginview_logged_in_using_facebook=0x7f060015;
        public static final int com_facebook_logo_content_description=0x7f060018;
        public static final int com_facebook_nearby=0x7f060021;
        public static final int com_facebook_picker_done_button_text=0x7f06001f;
        public static final int com_facebook_placepicker_subtitle_catetory_only_format=0x7f06001d;
        public static final int com_facebook_placepicker_subtitle_format=0x7f06001c;
        public static final int com_facebook_placepicker_subtitle_were_here_only_format=0x7f06001e;
        public static final int com_facebook_requesterror_password_changed=0x7f060027;
        public static final int com_facebook_requesterror_permissions=0x7f060029;
        public static final int com_facebook_requesterror_reconnect=0x7f060028;
        public static final int com_facebook_requesterror_relogin=0x7f060026;
        public static final int com_facebook_requesterror_web_login=0x7f060025;
        public static final int com_facebook_usersettingsfragment_log_in_button=0x7f060019;
        public static final int com_facebook_usersettingsfragment_logged_in=0x7f06001a;
        public static final int com_facebook_usersettingsfragment_not_logged_in=0x7f06001b;
        public static final int common_google_play_services_enable_button=0x7f060006;
        public static final int common_google_play_services_enable_text=0x7f060005;
        public static final int common_google_play_services_enable_title=0x7f060004;
        public static final int common_google_play_services_install_button=0x7f060003;
        public static final int common_google_play_services_install_text_phone=0x7f060001;
        public static final int common_google_play_services_install_text_tablet=0x7f060002;
        public static final int common_google_play_services_install_title=0x7f060000;
        public static final int common_google_play_services_unknown_issue=0x7f060009;
        public static final int common_google_play_services_unsupported_text=0x7f06000b;
        public static final int common_google_play_services_unsupported_title=0x7f06000a;
        public static final int common_google_play_services_update_button=0x7f06000c;
        public static final int common_google_play_services_update_text=0x7f060008;
        public static final int common_google_play_services_update_title=0x7f060007;
        public static final int common_signin_button_text_long=0x7f06000d;
        public static final int country=0x7f06002a;
        public static final int credentials_email_label=0x7f060048;
        public static final int credentials_login_button=0x7f06003e;
        public static final int credentials_password_label=0x7f06003d;
        public static final int credentials_recover_password_label=0x7f06003f;
        public static final int credentials_register_fb_account_label=0x7f060041;
        public static final int credentials_register_simple_account_label=0x7f060040;
        public static final int credentials_reset_email_title=0x7f06004d;
        public static final int credentials_signup_button=0x7f060049;
        public static final int credentials_username_label=0x7f06003c;
        public static final int credits_title=0x7f0600cb;
        public static final int dashboardName=0x7f06002f;
        public static final int dashboard_offline_button=0x7f060037;
        public static final int dashboard_online_button=0x7f060036;
        public static final int dialog_button_gsp_settings=0x7f060078;
        public static final int dialog_mes_ask_buy_live_announces=0x7f060071;
        public static final int dialog_mes_ask_buy_messages=0x7f060075;
        public static final int dialog_mes_ask_buy_offline_announces=0x7f060073;
        public static final int dialog_mes_ask_gps_enable=0x7f060077;
        public static final int dialog_mes_autologin=0x7f06006e;
        public static final int dialog_mes_checking_location=0x7f06007e;
        public static final int dialog_mes_facebook_override_account=0x7f06007a;
        public static final int dialog_mes_found_live_an=0x7f06007c;
        public static final int dialog_mes_login=0x7f06006a;
        public static final int dialog_mes_logout=0x7f060081;
        public static final int dialog_mes_message_deleting=0x7f060080;
        public static final int dialog_mes_retrieve_offline_announces=0x7f06006c;
        public static final int dialog_mes_signup=0x7f06006b;
        public static final int dialog_message_send_title=0x7f06005d;
        public static final int dialog_title_add_announce=0x7f06007f;
        public static final int dialog_title_facebook_generic=0x7f060079;
        public static final int dialog_title_found_live_an=0x7f06007b;
        public static final int dialog_title_generic_working=0x7f060069;
        public static final int dialog_title_gsp_not_set=0x7f060076;
        public static final int dialog_title_location_picker=0x7f06006d;
        public static final int dialog_title_message_actions=0x7f060082;
        public static final int dialog_title_message_editor=0x7f06007d;
        public static final int dialog_title_no_live_announces=0x7f060070;
        public static final int dialog_title_no_messages=0x7f060074;
        public static final int dialog_title_no_offline_announces=0x7f060072;
        public static final int dialog_title_recover_password=0x7f06006f;
        public static final int email_filtering_chars=0x7f060030;
        public static final int fb_app_id=0x7f0600e9;
        public static final int generic_hint_optional=0x7f06005c;
        public static final int generic_user_label=0x7f06004e;
        public static final int grass=0x7f0600ae;
        public static final int item_live_announce_current_location_label=0x7f06004f;
        public static final int item_live_announce_destination_label=0x7f060050;
        public static final int item_live_announce_transit_label=0x7f060051;
        public static final int item_offline_announce_from_label=0x7f060052;
        public static final int item_offline_announce_hint_edit_message=0x7f060059;
        public static final int item_offline_announce_to=0x7f060053;
        public static final int item_offline_announce_when_label=0x7f060054;
        public static final int item_offline_announce_who_label=0x7f060055;
        public static final int label_added_announce=0x7f060085;
        public static final int label_adding_announce=0x7f060084;
        public static final int label_generic_loading=0x7f060086;
        public static final int label_i_am_driver=0x7f060087;
        public static final int label_i_am_passenger=0x7f060088;
        public static final int label_live_map_activity=0x7f0600ba;
        public static final int label_matching_activity=0x7f0600b9;
        public static final int label_message_activity=0x7f0600b6;
        public static final int label_need_driver=0x7f060061;
        public static final int label_need_passenger=0x7f060060;
        public static final int label_no_announce=0x7f060083;
        public static final int label_off_map_activity=0x7f0600bb;
        public static final int label_offline_an_activity=0x7f0600bc;
        public static final int label_placeholder=0x7f0600b7;
        public static final int legal_notices=0x7f0600e5;
        public static final int list_messages_label=0x7f06003a;
        public static final int list_offline_ann_empty_placeholder=0x7f06003b;
        public static final int loginName=0x7f06002e;
        public static final int map_live_current_location=0x7f060043;
        public static final int map_live_heading_to_label=0x7f060042;
        public static final int map_live_transit_label=0x7f060044;
        public static final int map_overlay_snippet=0x7f060068;
        public static final int map_overlay_title=0x7f060067;
        public static final int menu_item_link_fb=0x7f0600e0;
        public static final int menu_item_logout=0x7f0600df;
        public static final int menu_item_market=0x7f0600e1;
        public static final int menu_settings=0x7f06002c;
        public static final int offline_announce_add_add_button=0x7f060058;
        public static final int offline_announce_add_check_location_button=0x7f060056;
        public static final int offline_announce_add_hint_destination=0x7f06005a;
        public static final int offline_announce_add_hint_start_location=0x7f06005b;
        public static final int offline_announce_add_phone_number_label=0x7f060057;
        public static final int offline_dashboard_show_wall_label=0x7f060047;
        public static final int prefs_announce_lifetime_summary=0x7f0600d4;
        public static final int prefs_announce_lifetime_title=0x7f0600d3;
        public static final int prefs_arrival_radius_summary=0x7f0600d2;
        public static final int prefs_arrival_radius_title=0x7f0600d1;
        public static final int prefs_category_about=0x7f0600da;
        public static final int prefs_category_time_distance=0x7f0600ce;
        public static final int prefs_category_we_care=0x7f0600d5;
        public static final int prefs_credits_summary=0x7f0600dd;
        public static final int prefs_credits_title=0x7f0600de;
        public static final int prefs_destination_radius_summary=0x7f0600d0;
        public static final int prefs_destination_radius_title=0x7f0600cf;
        public static final int prefs_email_summary=0x7f0600d6;
        public static final int prefs_email_title=0x7f0600d7;
        public static final int prefs_rate_summary=0x7f0600d9;
        public static final int prefs_rate_title=0x7f0600d8;
        public static final int prefs_search_radius_summary=0x7f0600cc;
        public static final int prefs_search_radius_title=0x7f0600cd;
        public static final int prefs_tutorial_summary=0x7f0600dc;
        public static final int prefs_tutorial_title=0x7f0600db;
        public static final int sky=0x7f0600af;
        public static final int sun=0x7f0600ad;
        public static final int text_Pictures=0x7f0600e3;
        public static final int text_backend=0x7f0600e4;
        public static final int text_credits=0x7f0600ca;
        public static final int text_email_body_cannot_update_data=0x7f060065;
        public static final int text_email_body_ending=0x7f060064;
        public static final int text_email_title=0x7f060066;
        public static final int text_maps=0x7f0600e2;
        public static final int title_activity_login=0x7f06002d;
        public static final int title_add_driver=0x7f0600b2;
        public static final int title_add_passenger=0x7f0600b3;
        public static final int title_offline_driver=0x7f0600b0;
        public static final int title_offline_passenger=0x7f0600b1;
        public static final int title_signup=0x7f0600b4;
        public static final int title_signup_fb=0x7f0600b5;
        public static final int toast_add_ann_err=0x7f0600a7;
        public static final int toast_add_ann_err_not_valid_date=0x7f0600a9;
        public static final int toast_add_ann_err_provide_location=0x7f0600a8;
        public static final int toast_add_ann_success=0x7f0600a6;
        public static final int toast_auth_alert_link_facebook=0x7f06008f;
        public static final int toast_auth_er_account_taken=0x7f06009a;
        public static final int toast_auth_er_email_taken=0x7f060096;
        public static final int toast_auth_er_no_pass=0x7f060097;
        public static final int toast_auth_er_no_username=0x7f060098;
        public static final int toast_auth_er_username_taken=0x7f06009b;
        public static final int toast_auth_existing_user_authenticated=0x7f060090;
        public static final int toast_auth_failed=0x7f060092;
        public static final int toast_bai_cannot_handle_request=0x7f06009d;
        public static final int toast_bai_item_already_owned=0x7f06009e;
        public static final int toast_bai_no_live_ann_left=0x7f0600a4;
        public static final int toast_call_number_wrong=0x7f06008a;
        public static final int toast_date_changed=0x7f060089;
        public static final int toast_err_app_setup=0x7f06008b;
        public static final int toast_err_cannot_rate=0x7f060095;
        public static final int toast_err_data_not_complete=0x7f06008e;
        public static final int toast_err_network_error=0x7f06008d;
        public static final int toast_err_tel_wrong_number=0x7f0600aa;
        public static final int toast_fb_account_already_linked=0x7f06009f;
        public static final int toast_fb_account_linked_success=0x7f0600ac;
        public static final int toast_generic_crash_ex=0x7f060091;
        public static final int toast_generic_err_try_again=0x7f0600a5;
        public static final int toast_location_no_destination_found=0x7f0600ab;
        public static final int toast_message_invalid=0x7f060094;
        public static final int toast_message_sent=0x7f060093;
        public static final int toast_parse_er_connection_failed=0x7f06009c;
        public static final int toast_parse_er_timeout=0x7f060099;
        public static final int toast_part_email=0x7f0600a0;
        public static final int toast_part_not_valid=0x7f0600a3;
        public static final int toast_part_pass=0x7f0600a2;
        public static final int toast_part_username=0x7f0600a1;
        public static final int toast_reset_pass_response=0x7f06008c;
        public static final int tut_dashboard=0x7f0600be;
        public static final int tut_learn=0x7f0600c6;
        public static final int tut_live_add=0x7f0600c3;
        public static final int tut_live_announces=0x7f0600bf;
        public static final int tut_live_map=0x7f0600c5;
        public static final int tut_login=0x7f0600bd;
        public static final int tut_map=0x7f0600c1;
        public static final int tut_message=0x7f0600c4;
        public static final int tut_offline_add=0x7f0600c2;
        public static final int tut_offline_announces=0x7f0600c0;
    }
    public static final class style {
        public static final int AppTheme=0x7f090002;
        public static final int com_facebook_loginview_default_style=0x7f090000;
        public static final int com_facebook_loginview_silver_style=0x7f090001;
    }
    public static final class styleable {
        public static final int[] MapAttrs={
        0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
        0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007,
        0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b,
        0x7f01000c, 0x7f01000d
        };
        public static final int MapAttrs_cameraBearing=1;
        public static final int MapAttrs_cameraTargetLat=2;
        public static final int MapAttrs_cameraTargetLng=3;
        public static final int MapAttrs_cameraTilt=4;
        public static final int MapAttrs_cameraZoom=5;
        public static final int MapAttrs_uiCompass=6;
        public static final int MapAttrs_uiRotateGestures=7;
        public static final int MapAttrs_uiScrollGestures=8;
        public static final int MapAttrs_uiTiltGestures=9;
        public static final int MapAttrs_uiZoomControls=10;
        public static final int MapAttrs_uiZoomGestures=11;
        public static final int MapAttrs_useViewLifecycle=12;
        public static final int MapAttrs_zOrderOnTop=13;
        public static final int MapAttrs_mapType=0;
        public static final int[] com_facebook_friend_picker_fragment={
        0x7f010015
        };
        public static final int com_facebook_friend_picker_fragment_multi_select=0;
        public static final int[] com_facebook_login_view={
        0x7f01001a, 0x7f01001b, 0x7f01001c, 0x7f01001d
        };
        public static final int com_facebook_login_view_confirm_logout=0;
        public static final int com_facebook_login_view_fetch_user_info=1;
        public static final int com_facebook_login_view_login_text=2;
        public static final int com_facebook_login_view_logout_text=3;
        public static final int[] com_facebook_picker_fragment={
        0x7f01000e, 0x7f01000f, 0x7f010010, 0x7f010011,
        0x7f010012, 0x7f010013, 0x7f010014
        };
        public static final int com_facebook_picker_fragment_done_button_background=6;
        public static final int com_facebook_picker_fragment_done_button_text=4;
        public static final int com_facebook_picker_fragment_extra_fields=1;
        public static final int com_facebook_picker_fragment_show_pictures=0;
        public static final int com_facebook_picker_fragment_show_title_bar=2;
        public static final int com_facebook_picker_fragment_title_bar_background=5;
        public static final int com_facebook_picker_fragment_title_text=3;
        public static final int[] com_facebook_place_picker_fragment={
        0x7f010016, 0x7f010017, 0x7f010018, 0x7f010019
        };
        public static final int com_facebook_place_picker_fragment_radius_in_meters=0;
        public static final int com_facebook_place_picker_fragment_results_limit=1;
        public static final int com_facebook_place_picker_fragment_search_text=2;
        public static final int com_facebook_place_picker_fragment_show_search_box=3;
        public static final int[] com_facebook_profile_picture_view={
        0x7f01001e, 0x7f01001f
        };
        public static final int com_facebook_profile_picture_view_is_cropped=1;
        public static final int com_facebook_profile_picture_view_preset_size=0;
    }
    public static final class xml {
        public static final int settings=0x7f040000;
    }
}
