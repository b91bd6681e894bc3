package com.dalnoria.seba;

public final class R {
  private R() {}

  public static final class anim {
    public static int loading_logo = 2130772001;

    private anim() {}
  }

  public static final class array {
    public static int ac_or_non_string = 2130903040;

    public static int blood_group_string = 2130903041;

    public static int doctor_Specialist_String = 2130903042;

    public static int gender_string = 2130903043;

    public static int houserent_type_string = 2130903044;

    public static int patient_Type_String = 2130903045;

    public static int satkhira_upazila_string = 2130903046;

    public static int student_gender_string = 2130903047;

    public static int teacher_gender_string = 2130903048;

    private array() {}
  }

  public static final class color {
    public static int approved_color = 2131099677;

    public static int black = 2131099687;

    public static int blackColor = 2131099688;

    public static int blue100 = 2131099689;

    public static int blue200 = 2131099690;

    public static int blueColor = 2131099691;

    public static int colorPrimary = 2131099710;

    public static int darkOrange = 2131099722;

    public static int date_color = 2131099723;

    public static int decline_color = 2131099724;

    public static int gray_color = 2131099771;

    public static int green = 2131099772;

    public static int green100 = 2131099773;

    public static int green_1 = 2131099774;

    public static int green_2 = 2131099775;

    public static int ic_launcher_background = 2131099779;

    public static int orange100 = 2131100437;

    public static int orange_1 = 2131100438;

    public static int orange_2 = 2131100439;

    public static int pending_color = 2131100440;

    public static int primaryOrange = 2131100441;

    public static int progressTintBackgroundColor = 2131100450;

    public static int progressTintColor = 2131100451;

    public static int purple100 = 2131100452;

    public static int purpleColor = 2131100453;

    public static int purple_1 = 2131100454;

    public static int purple_2 = 2131100455;

    public static int purple_700 = 2131100456;

    public static int red = 2131100457;

    public static int shimmer_color = 2131100464;

    public static int teal_200 = 2131100471;

    public static int teal_700 = 2131100472;

    public static int unselected = 2131100477;

    public static int unselected_color = 2131100478;

    public static int white = 2131100479;

    public static int white_10 = 2131100480;

    private color() {}
  }

  public static final class drawable {
    public static int aksathe = 2131230843;

    public static int android = 2131230844;

    public static int app_name = 2131230845;

    public static int asthma = 2131230846;

    public static int avatar = 2131230847;

    public static int banner_primary = 2131230860;

    public static int baseline_diversity_2_24 = 2131230861;

    public static int black_bg = 2131230862;

    public static int blood = 2131230863;

    public static int blue_bg = 2131230864;

    public static int bongotube = 2131230865;

    public static int book_bg = 2131230866;

    public static int bottom_selector = 2131230867;

    public static int boxxxx = 2131230868;

    public static int bus = 2131230877;

    public static int bus_ic = 2131230878;

    public static int call_bg = 2131230879;

    public static int camera_bg = 2131230880;

    public static int cancer_oncology = 2131230881;

    public static int car = 2131230882;

    public static int chat_gpt = 2131230883;

    public static int circle_red_bg = 2131230884;

    public static int circle_white_bg = 2131230885;

    public static int color_primary_bg = 2131230886;

    public static int comment_bg = 2131230887;

    public static int cormorog = 2131230907;

    public static int coronavirus = 2131230908;

    public static int cv_icon = 2131230909;

    public static int delivery = 2131230916;

    public static int developer_banner = 2131230922;

    public static int developerbadff = 2131230923;

    public static int devvvvvvvvv = 2131230924;

    public static int diagnostic = 2131230925;

    public static int doctor = 2131230926;

    public static int doctor_animal = 2131230927;

    public static int doctor_dentist = 2131230928;

    public static int doctor_nak = 2131230929;

    public static int dybetis = 2131230930;

    public static int edit_bg = 2131230931;

    public static int education = 2131230932;

    public static int electricity = 2131230933;

    public static int entrepreneur = 2131230934;

    public static int ex_bg = 2131230935;

    public static int eye = 2131230936;

    public static int fb_group = 2131230937;

    public static int fee_bg = 2131230938;

    public static int fhoeee = 2131230939;

    public static int fijio_therapy = 2131230940;

    public static int firebase_icon = 2131230941;

    public static int firesevice = 2131230942;

    public static int flat = 2131230943;

    public static int flutter_ic = 2131230944;

    public static int frtghythy = 2131230945;

    public static int garden = 2131230946;

    public static int gender_spinner_bg = 2131230947;

    public static int gift = 2131230948;

    public static int gift1 = 2131230949;

    public static int gift2 = 2131230950;

    public static int green_bg = 2131230953;

    public static int green_item_bg = 2131230954;

    public static int greenpay_bg = 2131230955;

    public static int gynecology = 2131230956;

    public static int heartattack = 2131230957;

    public static int history = 2131230958;

    public static int home_icon = 2131230959;

    public static int home_img_bg = 2131230960;

    public static int home_pop_img = 2131230961;

    public static int homio = 2131230962;

    public static int hosenlogo = 2131230963;

    public static int hosennnnnteccccbanar = 2131230964;

    public static int hospital = 2131230965;

    public static int hotel = 2131230966;

    public static int houserent = 2131230967;

    public static int ic_ac_car = 2131230968;

    public static int ic_add_image = 2131230969;

    public static int ic_age = 2131230970;

    public static int ic_api = 2131230971;

    public static int ic_arrow_right = 2131230973;

    public static int ic_back = 2131230974;

    public static int ic_bloodbag = 2131230975;

    public static int ic_book = 2131230976;

    public static int ic_bot = 2131230977;

    public static int ic_calendar = 2131230978;

    public static int ic_call = 2131230979;

    public static int ic_call_icon = 2131230986;

    public static int ic_camera = 2131230987;

    public static int ic_car_icon = 2131230988;

    public static int ic_contact = 2131230991;

    public static int ic_continue = 2131230992;

    public static int ic_courier_delivery = 2131230993;

    public static int ic_court_icon = 2131230994;

    public static int ic_cross = 2131230995;

    public static int ic_delete = 2131230996;

    public static int ic_details = 2131230997;

    public static int ic_division = 2131230998;

    public static int ic_edit = 2131230999;

    public static int ic_email = 2131231000;

    public static int ic_email_icon = 2131231001;

    public static int ic_entryfee = 2131231002;

    public static int ic_exit = 2131231003;

    public static int ic_experience = 2131231004;

    public static int ic_facebook = 2131231005;

    public static int ic_fire_truck = 2131231006;

    public static int ic_flat_size = 2131231007;

    public static int ic_fullscreen = 2131231008;

    public static int ic_fullscreen_exit = 2131231009;

    public static int ic_gender = 2131231010;

    public static int ic_home = 2131231011;

    public static int ic_hospital_icon = 2131231012;

    public static int ic_hospital_name = 2131231013;

    public static int ic_howtogo = 2131231014;

    public static int ic_iphone = 2131231015;

    public static int ic_json = 2131231016;

    public static int ic_kiser_mechanic = 2131231018;

    public static int ic_launcher_background = 2131231019;

    public static int ic_launcher_foreground = 2131231020;

    public static int ic_link = 2131231021;

    public static int ic_location = 2131231022;

    public static int ic_menu = 2131231026;

    public static int ic_message = 2131231027;

    public static int ic_money = 2131231028;

    public static int ic_note = 2131231033;

    public static int ic_park = 2131231035;

    public static int ic_password = 2131231036;

    public static int ic_payment = 2131231037;

    public static int ic_person = 2131231038;

    public static int ic_phone = 2131231039;

    public static int ic_php = 2131231040;

    public static int ic_plus = 2131231041;

    public static int ic_privacy = 2131231042;

    public static int ic_profile_icon = 2131231043;

    public static int ic_profile_outline = 2131231044;

    public static int ic_rating = 2131231045;

    public static int ic_restaurant_24 = 2131231046;

    public static int ic_save = 2131231047;

    public static int ic_search = 2131231048;

    public static int ic_see = 2131231050;

    public static int ic_share = 2131231051;

    public static int ic_sit = 2131231052;

    public static int ic_star = 2131231053;

    public static int ic_stat_onesignal_default = 2131231054;

    public static int ic_support = 2131231055;

    public static int ic_time = 2131231056;

    public static int ic_timetable = 2131231057;

    public static int ic_title = 2131231058;

    public static int ic_touristname = 2131231059;

    public static int ic_video = 2131231060;

    public static int ic_wallpaper = 2131231061;

    public static int ic_website = 2131231062;

    public static int ic_work = 2131231063;

    public static int img = 2131231064;

    public static int img_1 = 2131231065;

    public static int img_2 = 2131231066;

    public static int img_3 = 2131231067;

    public static int img_4 = 2131231068;

    public static int img_400 = 2131231069;

    public static int img_5 = 2131231070;

    public static int img_500 = 2131231071;

    public static int img_6 = 2131231072;

    public static int img_7 = 2131231073;

    public static int img_8 = 2131231074;

    public static int img_9 = 2131231075;

    public static int instagram_ic = 2131231077;

    public static int job = 2131231078;

    public static int job_bg = 2131231079;

    public static int kidney = 2131231080;

    public static int laser = 2131231081;

    public static int lawyer = 2131231082;

    public static int like_bg = 2131231083;

    public static int login_bg = 2131231084;

    public static int logo = 2131231085;

    public static int logo_just = 2131231086;

    public static int logo_n = 2131231087;

    public static int map_icon = 2131231099;

    public static int mechanic = 2131231110;

    public static int medicine = 2131231111;

    public static int menu_icon = 2131231112;

    public static int mysql = 2131231150;

    public static int name_bg = 2131231151;

    public static int natorehead = 2131231152;

    public static int neuro_surgery = 2131231154;

    public static int neurologist = 2131231155;

    public static int neuromedicine = 2131231156;

    public static int neurosurgery = 2131231157;

    public static int newspaper = 2131231158;

    public static int notification_icon = 2131231166;

    public static int nutrition = 2131231173;

    public static int offer_icon = 2131231174;

    public static int orange_bg = 2131231177;

    public static int orthopedics = 2131231178;

    public static int otp = 2131231179;

    public static int pain_medicine = 2131231180;

    public static int parlar = 2131231181;

    public static int password_img = 2131231182;

    public static int physical_medicine = 2131231183;

    public static int piles = 2131231184;

    public static int plastic_surgery = 2131231185;

    public static int police = 2131231186;

    public static int price_bg = 2131231187;

    public static int profile_bg = 2131231188;

    public static int profile_icon = 2131231189;

    public static int psychiatrist = 2131231190;

    public static int purple_bg = 2131231191;

    public static int restaurant = 2131231192;

    public static int ripple_effect = 2131231193;

    public static int roktonali = 2131231194;

    public static int roktorog = 2131231195;

    public static int search_bg = 2131231196;

    public static int selected_bg = 2131231197;

    public static int shimmer_bg = 2131231198;

    public static int shopping = 2131231199;

    public static int signup_bg = 2131231200;

    public static int skill_bg = 2131231201;

    public static int skin_problem = 2131231202;

    public static int spinner_bg = 2131231203;

    public static int stomach = 2131231204;

    public static int support = 2131231205;

    public static int surgery = 2131231206;

    public static int teacher = 2131231207;

    public static int tourist = 2131231211;

    public static int train = 2131231212;

    public static int urology = 2131231213;

    public static int user_ic = 2131231214;

    public static int value_bg = 2131231215;

    public static int video = 2131231216;

    public static int website = 2131231217;

    public static int whatsapp_ic = 2131231218;

    public static int white_bg = 2131231219;

    public static int white_color_bg = 2131231220;

    public static int write_comment_bg = 2131231221;

    public static int youtube_ic = 2131231222;

    private drawable() {}
  }

  public static final class font {
    public static int alinur = 2131296256;

    public static int kalpurush = 2131296257;

    public static int kavoon = 2131296258;

    private font() {}
  }

  public static final class id {
    public static int UserEmailET = 2131361806;

    public static int aMinusNeedBloodTV = 2131361807;

    public static int aPlusBlood = 2131361808;

    public static int aPlusNeedBloodTV = 2131361809;

    public static int abMinusNeedBloodTV = 2131361810;

    public static int abPlusNeedBloodTV = 2131361811;

    public static int aboutText = 2131361812;

    public static int aboutTv = 2131361813;

    public static int aboutappMenu = 2131361814;

    public static int adBannerCV = 2131361872;

    public static int adBannerIV = 2131361873;

    public static int adBannerImageView = 2131361874;

    public static int adPopupIV = 2131361875;

    public static int adProfile = 2131361876;

    public static int addBannerFAB = 2131361878;

    public static int addButton = 2131361879;

    public static int addImageCV = 2131361880;

    public static int addressET = 2131361881;

    public static int addressTV = 2131361882;

    public static int adminAmountTV = 2131361885;

    public static int adminCV = 2131361886;

    public static int adminProfileLay = 2131361887;

    public static int adminTV = 2131361888;

    public static int allNeedBloodTV = 2131361892;

    public static int allinone = 2131361894;

    public static int ambulanceAcET = 2131361896;

    public static int ambulanceAcSpinner = 2131361897;

    public static int ambulanceAcTV = 2131361898;

    public static int ambulanceAddButton = 2131361899;

    public static int ambulanceCV = 2131361900;

    public static int ambulanceCallNowTV = 2131361901;

    public static int ambulanceDriverET = 2131361902;

    public static int ambulanceDriverTV = 2131361903;

    public static int ambulanceLogoUploadCV = 2131361904;

    public static int ambulanceNameET = 2131361905;

    public static int ambulanceNameTV = 2131361906;

    public static int ambulanceNumberET = 2131361907;

    public static int ambulancePhotoIV = 2131361908;

    public static int ambulanceRecyclerView = 2131361909;

    public static int ambulanceSearchView = 2131361910;

    public static int ambulanceShimmer = 2131361911;

    public static int ambulanceUpazilaET = 2131361912;

    public static int ambulanceUpazilaSpinner = 2131361913;

    public static int ambulanceUpazilaTV = 2131361914;

    public static int appBar = 2131361919;

    public static int appDeveloper = 2131361920;

    public static int appView = 2131361921;

    public static int applicantCVupload = 2131361922;

    public static int applicantCancelBtn = 2131361923;

    public static int applicantPhotoIV = 2131361924;

    public static int applicantSubmitBtn = 2131361925;

    public static int applicantUploadCV = 2131361926;

    public static int approve = 2131361927;

    public static int authorityMenu = 2131361931;

    public static int bMinusNeedBloodTV = 2131361938;

    public static int bPlusNeedBloodTV = 2131361939;

    public static int backToHomeSuccess = 2131361940;

    public static int backToHomeSuccessAppointment = 2131361941;

    public static int bannerIV = 2131361942;

    public static int bannerShimmerIS = 2131361943;

    public static int bdautopay = 2131361946;

    public static int blogDrawer = 2131361952;

    public static int blogMenu = 2131361953;

    public static int botAnswerTV = 2131361954;

    public static int bottomAppBar = 2131361956;

    public static int bottomLL = 2131361957;

    public static int bottomLay = 2131361958;

    public static int bottomLayout = 2131361959;

    public static int bottomLayoutLL = 2131361960;

    public static int bottomLayoutTourist = 2131361961;

    public static int bottomNavigationView = 2131361962;

    public static int breakingCV = 2131361968;

    public static int breakingMarquee = 2131361969;

    public static int callDrawer = 2131361977;

    public static int callNow = 2131361979;

    public static int callNowTV = 2131361980;

    public static int callTV = 2131361981;

    public static int call_dev = 2131361982;

    public static int cancelAmbulance = 2131361983;

    public static int cancelBTN = 2131361984;

    public static int cancelSchool = 2131361985;

    public static int carCV = 2131361987;

    public static int carTabLayout = 2131361988;

    public static int carViewPager = 2131361989;

    public static int chamberLL1 = 2131361999;

    public static int chamberLL2 = 2131362000;

    public static int chamberLL3 = 2131362001;

    public static int chamberLL4 = 2131362002;

    public static int chamberLL5 = 2131362003;

    public static int coachingAddButton = 2131362013;

    public static int coachingRecyclerView = 2131362014;

    public static int coachingSearchView = 2131362015;

    public static int coachingShimmer = 2131362016;

    public static int collegeAddButton = 2131362018;

    public static int collegeRecyclerView = 2131362019;

    public static int collegeSearchView = 2131362020;

    public static int collegeShimmer = 2131362021;

    public static int courierAddButton = 2131362034;

    public static int courierAddressET = 2131362035;

    public static int courierAddressTV = 2131362036;

    public static int courierCallNowTV = 2131362037;

    public static int courierItemCV = 2131362038;

    public static int courierLogoUploadCV = 2131362039;

    public static int courierMapTV = 2131362040;

    public static int courierNameET = 2131362041;

    public static int courierNameTV = 2131362042;

    public static int courierNumberET = 2131362043;

    public static int courierPhotoIV = 2131362044;

    public static int courierRecyclerView = 2131362045;

    public static int courierSearchView = 2131362046;

    public static int courierShimmer = 2131362047;

    public static int courierSubmit = 2131362048;

    public static int courierUpazilaET = 2131362049;

    public static int courierUpazilaSpinner = 2131362050;

    public static int courierUpazilaTV = 2131362051;

    public static int createNeedBloodButton = 2131362053;

    public static int createPostText = 2131362054;

    public static int customToastLayout = 2131362058;

    public static int day15ET = 2131362064;

    public static int day15TV = 2131362065;

    public static int day30ET = 2131362066;

    public static int day30TV = 2131362067;

    public static int day7ET = 2131362068;

    public static int day7TV = 2131362069;

    public static int decline = 2131362072;

    public static int delete = 2131362075;

    public static int deleteBannerCV = 2131362076;

    public static int deleteBannerFAB = 2131362077;

    public static int deletePostOption = 2131362078;

    public static int deleteUserOption = 2131362079;

    public static int desET = 2131362082;

    public static int desTV = 2131362083;

    public static int developerMenu = 2131362089;

    public static int developerName = 2131362090;

    public static int developerProfile = 2131362091;

    public static int diagnosticAddButton = 2131362092;

    public static int diagnosticAddressET = 2131362093;

    public static int diagnosticAddressTV = 2131362094;

    public static int diagnosticCallNowTV = 2131362095;

    public static int diagnosticImageSlider = 2131362096;

    public static int diagnosticItemCV = 2131362097;

    public static int diagnosticLogoUploadCV = 2131362098;

    public static int diagnosticMapTV = 2131362099;

    public static int diagnosticNameET = 2131362100;

    public static int diagnosticNameTV = 2131362101;

    public static int diagnosticNumberET = 2131362102;

    public static int diagnosticPhotoIV = 2131362103;

    public static int diagnosticRecyclerView = 2131362104;

    public static int diagnosticSearchView = 2131362105;

    public static int diagnosticUpazilaSpinner = 2131362106;

    public static int diagnosticUpazilaTV = 2131362107;

    public static int discardFD = 2131362115;

    public static int disclaimerET = 2131362116;

    public static int doctor1ChamberNumberET = 2131362118;

    public static int doctor1stChamberET = 2131362119;

    public static int doctor1stChamberInfoET = 2131362120;

    public static int doctor1stChamberNumberIV = 2131362121;

    public static int doctor2ChamberNumberET = 2131362122;

    public static int doctor2ndChamberET = 2131362123;

    public static int doctor2ndChamberInfoET = 2131362124;

    public static int doctor2ndChamberNumberIV = 2131362125;

    public static int doctor3ChamberNumberET = 2131362126;

    public static int doctor3rdChamberET = 2131362127;

    public static int doctor3rdChamberInfoET = 2131362128;

    public static int doctor3rdChamberNumberIV = 2131362129;

    public static int doctor4ChamberNumberET = 2131362130;

    public static int doctor4thChamberET = 2131362131;

    public static int doctor4thChamberInfoET = 2131362132;

    public static int doctor4thChamberNumberIV = 2131362133;

    public static int doctor5ChamberNumberET = 2131362134;

    public static int doctor5thChamberET = 2131362135;

    public static int doctor5thChamberInfoET = 2131362136;

    public static int doctor5thChamberNumberIV = 2131362137;

    public static int doctorAddButton = 2131362138;

    public static int doctorBookAppointmentTV = 2131362139;

    public static int doctorCancelBTN = 2131362140;

    public static int doctorChamberCancel = 2131362141;

    public static int doctorChamberDayET = 2131362142;

    public static int doctorChamberNameET = 2131362143;

    public static int doctorChamberNumberET = 2131362144;

    public static int doctorChamberSubmit = 2131362145;

    public static int doctorChamberTimeET = 2131362146;

    public static int doctorDetailsBack = 2131362147;

    public static int doctorDetailsChamberTV1 = 2131362148;

    public static int doctorDetailsChamberTV2 = 2131362149;

    public static int doctorDetailsChamberTV3 = 2131362150;

    public static int doctorDetailsChamberTV4 = 2131362151;

    public static int doctorDetailsChamberTV5 = 2131362152;

    public static int doctorDetailsEmploymentTV = 2131362153;

    public static int doctorDetailsLL = 2131362154;

    public static int doctorDetailsNameTV = 2131362155;

    public static int doctorDetailsQualificationTV = 2131362156;

    public static int doctorDetailsSpecialistTV = 2131362157;

    public static int doctorDiseaseET = 2131362158;

    public static int doctorDiseaseRules = 2131362159;

    public static int doctorEmploymentET = 2131362160;

    public static int doctorEmploymentTV = 2131362161;

    public static int doctorItemCV = 2131362162;

    public static int doctorNameET = 2131362163;

    public static int doctorNameTV = 2131362164;

    public static int doctorPhotoIV = 2131362165;

    public static int doctorPhotoImageView = 2131362166;

    public static int doctorPhotoUploadCV = 2131362167;

    public static int doctorQualificationET = 2131362168;

    public static int doctorQualificationTV = 2131362169;

    public static int doctorRL = 2131362170;

    public static int doctorRecyclerView = 2131362171;

    public static int doctorSearchView = 2131362172;

    public static int doctorServiceDetailsTV = 2131362173;

    public static int doctorServiceTV = 2131362174;

    public static int doctorShimmer = 2131362175;

    public static int doctorSpecialistET = 2131362176;

    public static int doctorSpecialistSpinner = 2131362177;

    public static int doctorSpecialistTV = 2131362178;

    public static int doctorSubmitBTN = 2131362179;

    public static int donorAddButton = 2131362180;

    public static int donorAddress = 2131362181;

    public static int donorBloodGroup = 2131362182;

    public static int donorCV = 2131362183;

    public static int donorCall = 2131362184;

    public static int donorCancelBTN = 2131362185;

    public static int donorCountTV = 2131362186;

    public static int donorDetails = 2131362187;

    public static int donorDialogAddressET = 2131362188;

    public static int donorDialogBloodGroupET = 2131362189;

    public static int donorDialogDetailsET = 2131362190;

    public static int donorDialogDonorNameET = 2131362191;

    public static int donorDialogLastDateET = 2131362192;

    public static int donorDialogNumberET = 2131362193;

    public static int donorGroupSpinner = 2131362194;

    public static int donorImageView = 2131362195;

    public static int donorLL = 2131362196;

    public static int donorLastDate = 2131362197;

    public static int donorMessage = 2131362198;

    public static int donorName = 2131362199;

    public static int donorRecyclerView = 2131362200;

    public static int donorSearchView = 2131362201;

    public static int donorShimmer = 2131362202;

    public static int donorSubmitBTN = 2131362203;

    public static int donorTV = 2131362204;

    public static int donorUpazilaTV = 2131362205;

    public static int drawer_layout = 2131362214;

    public static int editDialogDateTV = 2131362223;

    public static int editDialogNameTV = 2131362224;

    public static int editDialogUpdateTV = 2131362225;

    public static int editDialogWriteET = 2131362226;

    public static int editUserProfileLay = 2131362227;

    public static int educationalAddButton = 2131362230;

    public static int educationalRecyclerView = 2131362231;

    public static int educationalSearchView = 2131362232;

    public static int educationalShimmer = 2131362233;

    public static int emailDrawer = 2131362235;

    public static int emailProfile = 2131362236;

    public static int email_dev = 2131362237;

    public static int emergencyCallNowTV = 2131362239;

    public static int emergencyItemCV = 2131362240;

    public static int emergencyLogoUploadCV = 2131362241;

    public static int emergencyNameET = 2131362242;

    public static int emergencyNameTV = 2131362243;

    public static int emergencyNumberET = 2131362244;

    public static int emergencyNumberTV = 2131362245;

    public static int emergencyPhotoIV = 2131362246;

    public static int emergencySubmit = 2131362247;

    public static int emserviceCV = 2131362248;

    public static int emserviceName = 2131362249;

    public static int emserviceNumber = 2131362250;

    public static int entrepreneurUpazilaSpinner = 2131362255;

    public static int exitDrawer = 2131362257;

    public static int experience = 2131362261;

    public static int failedLL = 2131362264;

    public static int fbGroupDrawer = 2131362265;

    public static int fbPageDrawer = 2131362266;

    public static int fb_dev = 2131362267;

    public static int fbgroupProfile = 2131362268;

    public static int fbpageProfile = 2131362269;

    public static int filmAddButton = 2131362274;

    public static int filmRecyclerView = 2131362275;

    public static int filmSearchView = 2131362276;

    public static int filmShimmer = 2131362277;

    public static int fireserviceAddButton = 2131362278;

    public static int fireserviceCV = 2131362279;

    public static int fireserviceCallNowTV = 2131362280;

    public static int fireserviceLogoUploadCV = 2131362281;

    public static int fireserviceNameET = 2131362282;

    public static int fireserviceNameTV = 2131362283;

    public static int fireserviceNumberET = 2131362284;

    public static int fireserviceNumberTV = 2131362285;

    public static int fireservicePhotoIV = 2131362286;

    public static int fireserviceRecyclerView = 2131362287;

    public static int fireserviceSearchView = 2131362288;

    public static int fireserviceShimmer = 2131362289;

    public static int fireserviceSubmit = 2131362290;

    public static int fireserviceUpazilaSpinner = 2131362291;

    public static int fireserviceUpazilaTV = 2131362292;

    public static int fragmentId = 2131362302;

    public static int fullscreenIV = 2131362305;

    public static int funnyvideoAddButton = 2131362308;

    public static int funnyvideoRecyclerView = 2131362309;

    public static int funnyvideoSearchView = 2131362310;

    public static int funnyvideoShimmer = 2131362311;

    public static int genderET = 2131362312;

    public static int ghazalAddButton = 2131362313;

    public static int ghazalRecyclerView = 2131362314;

    public static int ghazalSearchView = 2131362315;

    public static int ghazalShimmer = 2131362316;

    public static int govAddButton = 2131362321;

    public static int govAddressET = 2131362322;

    public static int govAddressTV = 2131362323;

    public static int govCallNowTV = 2131362324;

    public static int govCancelBTN = 2131362325;

    public static int govCountTV = 2131362326;

    public static int govItemCV = 2131362327;

    public static int govMapTV = 2131362328;

    public static int govNameET = 2131362329;

    public static int govNameTV = 2131362330;

    public static int govNumberET = 2131362331;

    public static int govPhotoIV = 2131362332;

    public static int govPhotoUploadCV = 2131362333;

    public static int govRecyclerView = 2131362334;

    public static int govSearchView = 2131362335;

    public static int govShimmer = 2131362336;

    public static int govSubmitBTN = 2131362337;

    public static int govUpazilaSpinner = 2131362338;

    public static int govUpazilaTV = 2131362339;

    public static int hSV = 2131362345;

    public static int header_logo1 = 2131362347;

    public static int home1AdPhotoIV = 2131362352;

    public static int home1AdUploadCV = 2131362353;

    public static int homeAdCV = 2131362354;

    public static int homeAdIV = 2131362355;

    public static int homeAdIVClose = 2131362356;

    public static int homeAdIVUpload = 2131362357;

    public static int homeDrawer = 2131362359;

    public static int homeFailedBTN = 2131362360;

    public static int homeIcon = 2131362361;

    public static int homeImageSlider = 2131362362;

    public static int homeItemCV = 2131362363;

    public static int homeMenu = 2131362364;

    public static int homePayment = 2131362365;

    public static int homePendingBTN = 2131362366;

    public static int homeProfile = 2131362367;

    public static int homeRecyclerView = 2131362368;

    public static int homeSuccessBTN = 2131362369;

    public static int homeTitle = 2131362370;

    public static int hosentelecom = 2131362374;

    public static int hospitalAddButton = 2131362375;

    public static int hospitalAddressET = 2131362376;

    public static int hospitalAddressTV = 2131362377;

    public static int hospitalCallNowTV = 2131362378;

    public static int hospitalEditAddressET = 2131362379;

    public static int hospitalEditNameET = 2131362380;

    public static int hospitalEditNumberET = 2131362381;

    public static int hospitalEditUpazilaET = 2131362382;

    public static int hospitalImageSlider = 2131362383;

    public static int hospitalItemCV = 2131362384;

    public static int hospitalLogoUploadCV = 2131362385;

    public static int hospitalMapTV = 2131362386;

    public static int hospitalNameET = 2131362387;

    public static int hospitalNameTV = 2131362388;

    public static int hospitalNumberET = 2131362389;

    public static int hospitalPhotoIV = 2131362390;

    public static int hospitalRecyclerView = 2131362391;

    public static int hospitalSearchView = 2131362392;

    public static int hospitalShimmer = 2131362393;

    public static int hospitalSubmit = 2131362394;

    public static int hospitalUpazilaSpinner = 2131362395;

    public static int hospitalUpazilaTV = 2131362396;

    public static int houserentAddButton = 2131362397;

    public static int houserentAddressET = 2131362398;

    public static int houserentAddressTV = 2131362399;

    public static int houserentBathroomNumberET = 2131362400;

    public static int houserentBathroomNumberTV = 2131362401;

    public static int houserentCall = 2131362402;

    public static int houserentCallNow = 2131362403;

    public static int houserentCancelBTN = 2131362404;

    public static int houserentCountTV = 2131362405;

    public static int houserentDetails = 2131362406;

    public static int houserentFacilitiesET = 2131362407;

    public static int houserentFacilitiesTV = 2131362408;

    public static int houserentHouseTypeSpinner = 2131362409;

    public static int houserentHouseTypeSpinnerET = 2131362410;

    public static int houserentHouseTypeTV = 2131362411;

    public static int houserentHouseTypeTextView = 2131362412;

    public static int houserentInfoET = 2131362413;

    public static int houserentInfoTV = 2131362414;

    public static int houserentItemCV = 2131362415;

    public static int houserentMap = 2131362416;

    public static int houserentNumberET = 2131362417;

    public static int houserentPhotoIV = 2131362418;

    public static int houserentPhotoIVItem = 2131362419;

    public static int houserentPhotoImageView = 2131362420;

    public static int houserentPhotoUploadCV = 2131362421;

    public static int houserentRecyclerView = 2131362422;

    public static int houserentRentAmountET = 2131362423;

    public static int houserentRentAmountTV = 2131362424;

    public static int houserentRentAmountTextView = 2131362425;

    public static int houserentRoomNumberET = 2131362426;

    public static int houserentRoomNumberTV = 2131362427;

    public static int houserentSearchView = 2131362428;

    public static int houserentShimmer = 2131362429;

    public static int houserentSizeET = 2131362430;

    public static int houserentSizeTV = 2131362431;

    public static int houserentSubmitBTN = 2131362432;

    public static int houserentUpazilaTV = 2131362433;

    public static int iAgreeBTN = 2131362434;

    public static int idddddd = 2131362438;

    public static int imageCV = 2131362443;

    public static int imageLL = 2131362444;

    public static int imageMenu = 2131362445;

    public static int imageSlider = 2131362446;

    public static int imageSliderCV = 2131362447;

    public static int imageView5 = 2131362448;

    public static int infoTabLayout = 2131362454;

    public static int infoViewPager = 2131362455;

    public static int isCancel = 2131362458;

    public static int isSubmit = 2131362459;

    public static int itemCV = 2131362461;

    public static int jobAddButton = 2131362463;

    public static int jobAddressET = 2131362464;

    public static int jobAddressTV = 2131362465;

    public static int jobApplyTV = 2131362466;

    public static int jobCancelBTN = 2131362467;

    public static int jobCompanyET = 2131362468;

    public static int jobCompanyTV = 2131362469;

    public static int jobCountTV = 2131362470;

    public static int jobDetailsET = 2131362471;

    public static int jobDetailsTV = 2131362472;

    public static int jobEmailET = 2131362473;

    public static int jobExperienceET = 2131362474;

    public static int jobExperienceTV = 2131362475;

    public static int jobLastDateET = 2131362476;

    public static int jobLastDateTV = 2131362477;

    public static int jobMarquee = 2131362478;

    public static int jobNumberET = 2131362479;

    public static int jobNumberTV = 2131362480;

    public static int jobPhotoIV = 2131362481;

    public static int jobPhotoImageView = 2131362482;

    public static int jobPhotoUploadCV = 2131362483;

    public static int jobPostNameET = 2131362484;

    public static int jobPostNameTV = 2131362485;

    public static int jobPostNumberET = 2131362486;

    public static int jobPostNumberTV = 2131362487;

    public static int jobQualificationET = 2131362488;

    public static int jobQualificationTV = 2131362489;

    public static int jobRecyclerView = 2131362490;

    public static int jobSalaryET = 2131362491;

    public static int jobSalaryTV = 2131362492;

    public static int jobSearchView = 2131362493;

    public static int jobShimmer = 2131362494;

    public static int jobSubmitBTN = 2131362495;

    public static int jobTitleET = 2131362496;

    public static int jobTitleTV = 2131362497;

    public static int jobUpazilaTV = 2131362498;

    public static int joinGroup = 2131362499;

    public static int lawyerAddButton = 2131362503;

    public static int lawyerCallNowTV = 2131362504;

    public static int lawyerChamberET = 2131362505;

    public static int lawyerChamberTV = 2131362506;

    public static int lawyerCourtET = 2131362507;

    public static int lawyerCourtTV = 2131362508;

    public static int lawyerItemCV = 2131362509;

    public static int lawyerLogoUploadCV = 2131362510;

    public static int lawyerNameET = 2131362511;

    public static int lawyerNameTV = 2131362512;

    public static int lawyerNumberET = 2131362513;

    public static int lawyerNumberTV = 2131362514;

    public static int lawyerPhotoIV = 2131362515;

    public static int lawyerRecyclerView = 2131362516;

    public static int lawyerSearchView = 2131362517;

    public static int lawyerShimmer = 2131362518;

    public static int lawyerSubmit = 2131362519;

    public static int lawyerUpazilaET = 2131362520;

    public static int lawyerUpazilaTV = 2131362521;

    public static int lay1 = 2131362522;

    public static int layoutTop = 2131362524;

    public static int leftLay = 2131362526;

    public static int linearLayout6 = 2131362534;

    public static int llBottom = 2131362539;

    public static int loadingLogoIV = 2131362540;

    public static int loadingLottie = 2131362541;

    public static int loginForgotPassTV = 2131362542;

    public static int loginNumberET = 2131362543;

    public static int loginPasswordET = 2131362544;

    public static int loginSignupTV = 2131362545;

    public static int loginSubmitTV = 2131362546;

    public static int logoIV = 2131362547;

    public static int logoUploadCV = 2131362548;

    public static int logoutProfile = 2131362549;

    public static int loplay1 = 2131362550;

    public static int lottieAnimationView = 2131362551;

    public static int madrasaAddButton = 2131362554;

    public static int madrasaRecyclerView = 2131362555;

    public static int madrasaSearchView = 2131362556;

    public static int madrasaShimmer = 2131362557;

    public static int mainLay = 2131362558;

    public static int mainLayJobEdit = 2131362559;

    public static int mainLayout = 2131362560;

    public static int mapTV = 2131362561;

    public static int marqueeCV = 2131362563;

    public static int marqueeTV = 2131362564;

    public static int marqueeTextView = 2131362565;

    public static int mechanicAddButton = 2131362590;

    public static int mechanicCallNowTV = 2131362591;

    public static int mechanicExperienceET = 2131362592;

    public static int mechanicExperienceTV = 2131362593;

    public static int mechanicItemCV = 2131362594;

    public static int mechanicLogoUploadCV = 2131362595;

    public static int mechanicNameET = 2131362596;

    public static int mechanicNameTV = 2131362597;

    public static int mechanicNumberET = 2131362598;

    public static int mechanicNumberTV = 2131362599;

    public static int mechanicPhotoIV = 2131362600;

    public static int mechanicRecyclerView = 2131362601;

    public static int mechanicSearchView = 2131362602;

    public static int mechanicShimmer = 2131362603;

    public static int mechanicSubmit = 2131362604;

    public static int mechanicTypeET = 2131362605;

    public static int mechanicTypeTV = 2131362606;

    public static int mechanicUpazilaET = 2131362607;

    public static int mechanicUpazilaTV = 2131362608;

    public static int menuIV = 2131362609;

    public static int messageDrawer = 2131362613;

    public static int microbusAddButton = 2131362614;

    public static int microbusRecyclerView = 2131362615;

    public static int microbusSearchView = 2131362616;

    public static int microbusShimmer = 2131362617;

    public static int moderatorAmountTV = 2131362620;

    public static int moderatorCV = 2131362621;

    public static int moderatorTV = 2131362622;

    public static int nameET = 2131362654;

    public static int nameTV = 2131362655;

    public static int natokAddButton = 2131362656;

    public static int natokRecyclerView = 2131362657;

    public static int natokSearchView = 2131362658;

    public static int natokShimmer = 2131362659;

    public static int nav_View = 2131362660;

    public static int needBloodAddress = 2131362668;

    public static int needBloodBag = 2131362669;

    public static int needBloodCV = 2131362670;

    public static int needBloodCall = 2131362671;

    public static int needBloodCancelBTN = 2131362672;

    public static int needBloodCountTV = 2131362673;

    public static int needBloodDateTime = 2131362674;

    public static int needBloodDetails = 2131362675;

    public static int needBloodDialogAddressET = 2131362676;

    public static int needBloodDialogBagET = 2131362677;

    public static int needBloodDialogDateTimeET = 2131362678;

    public static int needBloodDialogDetailsET = 2131362679;

    public static int needBloodDialogNumberET = 2131362680;

    public static int needBloodDialogPrizeET = 2131362681;

    public static int needBloodGroup = 2131362682;

    public static int needBloodGroupET = 2131362683;

    public static int needBloodGroupSpinner = 2131362684;

    public static int needBloodImageView = 2131362685;

    public static int needBloodLL = 2131362686;

    public static int needBloodMap = 2131362687;

    public static int needBloodMessage = 2131362688;

    public static int needBloodName = 2131362689;

    public static int needBloodNameET = 2131362690;

    public static int needBloodRecyclerView = 2131362691;

    public static int needBloodSearchView = 2131362692;

    public static int needBloodSubmitBTN = 2131362693;

    public static int needBloodTV = 2131362694;

    public static int needBloodUpazila = 2131362695;

    public static int needBloodprize = 2131362696;

    public static int needViewId = 2131362697;

    public static int thanaViewId = 2131363169;
    public static int needbloodShimmer = 2131362698;

    public static int newsAddButton = 2131362702;

    public static int newsCancelBTN = 2131362703;

    public static int newsDateTC = 2131362704;

    public static int newsDesET = 2131362705;

    public static int newsLogoUploadCV = 2131362706;

    public static int newsPhotoIV = 2131362707;

    public static int newsRecyclerView = 2131362708;

    public static int newsShimmer = 2131362709;

    public static int newsSubmit = 2131362710;

    public static int newsTitleET = 2131362711;

    public static int newspaperCV = 2131362712;

    public static int newspaperLogoUploadCV = 2131362713;

    public static int newspaperPhotoIV = 2131362714;

    public static int newspaperRecyclerView = 2131362715;

    public static int newspaperShimmer = 2131362716;

    public static int newspaperSubmit = 2131362717;

    public static int newspaperWebsiteLinkET = 2131362718;

    public static int noInternet = 2131362719;

    public static int notiDateTC = 2131362725;

    public static int notiDestailsPhotoIV = 2131362726;

    public static int notiDetailsDateTV = 2131362727;

    public static int notiDetailsDesTV = 2131362728;

    public static int notiDetailsTitleTV = 2131362729;

    public static int noticeCV = 2131362730;

    public static int noticeTV = 2131362731;

    public static int notificationAddButton = 2131362732;

    public static int notificationDateTV = 2131362733;

    public static int notificationDesET = 2131362734;

    public static int notificationDesTV = 2131362735;

    public static int notificationDrawer = 2131362736;

    public static int notificationItemCV = 2131362737;

    public static int notificationLogoUploadCV = 2131362738;

    public static int notificationMenu = 2131362739;

    public static int notificationPhotoIV = 2131362740;

    public static int notificationProfile = 2131362741;

    public static int notificationRecyclerView = 2131362742;

    public static int notificationSubmit = 2131362743;

    public static int notificationTitleET = 2131362744;

    public static int notificationTitleTV = 2131362745;

    public static int numberET = 2131362749;

    public static int numberTV = 2131362750;

    public static int oMinusNeedBloodTV = 2131362751;

    public static int oPlusNeedBloodTV = 2131362752;

    public static int okayFD = 2131362757;

    public static int orderDetails = 2131362774;

    public static int othersGroup = 2131362780;

    public static int otpET = 2131362781;

    public static int package1LL = 2131362785;

    public static int package2LL = 2131362786;

    public static int package3LL = 2131362787;

    public static int packageNameTV = 2131362788;

    public static int packagePriceTV = 2131362789;

    public static int packageStatusSwitch = 2131362790;

    public static int packageTV = 2131362791;

    public static int packageTransactionTV = 2131362792;

    public static int packageValueTV = 2131362793;

    public static int pageLL = 2131362795;

    public static int pageLinkET = 2131362796;

    public static int pageNameET = 2131362797;

    public static int pageTV = 2131362798;

    public static int pallibidyutAddButton = 2131362800;

    public static int pallibidyutRecyclerView = 2131362801;

    public static int pallibidyutSearchView = 2131362802;

    public static int pallibidyutShimmer = 2131362803;

    public static int parlarNameTV = 2131362810;

    public static int parlarOpenTV = 2131362811;

    public static int parlarServiceTV = 2131362812;

    public static int passwordET = 2131362813;

    public static int patientCancelBTN = 2131362817;

    public static int patientChamberSpinner = 2131362818;

    public static int patientNameET = 2131362819;

    public static int patientProblemET = 2131362820;

    public static int patientSubmitBTN = 2131362821;

    public static int patientTypeSpinner = 2131362822;

    public static int payNowCV = 2131362823;

    public static int paymentDue = 2131362824;

    public static int pending = 2131362826;

    public static int pendingLL = 2131362827;

    public static int photoIV = 2131362829;

    public static int photoTV = 2131362830;

    public static int pickupAddButton = 2131362831;

    public static int pickupDialogCancelBTN = 2131362832;

    public static int pickupDialogCapacityET = 2131362833;

    public static int pickupDialogDriverET = 2131362834;

    public static int pickupDialogNameET = 2131362835;

    public static int pickupDialogNumberET = 2131362836;

    public static int pickupDialogPhotoIV = 2131362837;

    public static int pickupDialogSubmitBTN = 2131362838;

    public static int pickupPhotoUploadCV = 2131362839;

    public static int pickupRecyclerView = 2131362840;

    public static int pickupSearchView = 2131362841;

    public static int pickupShimmer = 2131362842;

    public static int policeAddButton = 2131362845;

    public static int policeCallNowTV = 2131362846;

    public static int policeCancelBTN = 2131362847;

    public static int policeCountTV = 2131362848;

    public static int policeItemCV = 2131362849;

    public static int policeLL = 2131362850;

    public static int policeMapTV = 2131362851;

    public static int policeNumberET = 2131362852;

    public static int policePhotoIV = 2131362853;

    public static int policePoliceStationAddressTV = 2131362854;

    public static int policePoliceStationNameTV = 2131362855;

    public static int policePoliceStationUpazilaTV = 2131362856;

    public static int policePositionET = 2131362857;

    public static int policePositionTV = 2131362858;

    public static int policeRecyclerView = 2131362859;

    public static int policeSearchView = 2131362860;

    public static int policeShimmer = 2131362861;

    public static int policeStationAddressET = 2131362862;

    public static int policeStationNameET = 2131362863;

    public static int policeSubmitBTN = 2131362864;

    public static int policeTV = 2131362865;

    public static int policestationAddButton = 2131362866;

    public static int policestationAddressET = 2131362867;

    public static int policestationCancelBTN = 2131362868;

    public static int policestationCountTV = 2131362869;

    public static int policestationLL = 2131362870;

    public static int policestationLogoUploadCV = 2131362871;

    public static int policestationNameET = 2131362872;

    public static int policestationNumberET = 2131362873;

    public static int policestationPhotoIV = 2131362874;

    public static int policestationRecyclerView = 2131362875;

    public static int policestationSearchView = 2131362876;

    public static int policestationShimmer = 2131362877;

    public static int policestationSubmitBTN = 2131362878;

    public static int policestationTV = 2131362879;

    public static int popupMenuIcon = 2131362880;

    public static int postDialogPicIV = 2131362882;

    public static int priceET = 2131362885;

    public static int priceTV = 2131362886;

    public static int privacyDrawer = 2131362887;

    public static int privacyMenu = 2131362888;

    public static int privateAddButton = 2131362889;

    public static int privateCountTV = 2131362890;

    public static int privateRecyclerView = 2131362891;

    public static int privateSearchView = 2131362892;

    public static int privateShimmer = 2131362893;

    public static int privatecarAcET = 2131362894;

    public static int privatecarAcTV = 2131362895;

    public static int privatecarAddButton = 2131362896;

    public static int privatecarCallNowTV = 2131362897;

    public static int privatecarDialogAcSpinner = 2131362898;

    public static int privatecarDialogCancelBTN = 2131362899;

    public static int privatecarDialogDriverET = 2131362900;

    public static int privatecarDialogNameET = 2131362901;

    public static int privatecarDialogNumberET = 2131362902;

    public static int privatecarDialogPhotoIV = 2131362903;

    public static int privatecarDialogSitET = 2131362904;

    public static int privatecarDialogSubmitBTN = 2131362905;

    public static int privatecarDriverTV = 2131362906;

    public static int privatecarNameTV = 2131362907;

    public static int privatecarPhotoIV = 2131362908;

    public static int privatecarPhotoUploadCV = 2131362909;

    public static int privatecarRecyclerView = 2131362910;

    public static int privatecarSearchView = 2131362911;

    public static int privatecarShimmer = 2131362912;

    public static int privatecarSitTV = 2131362913;

    public static int privatecarUpazilaTV = 2131362914;

    public static int productsET = 2131362915;

    public static int productsTV = 2131362916;

    public static int professionTV = 2131362917;

    public static int profileDrawer = 2131362918;

    public static int profileMenu = 2131362919;

    public static int profilePhotoIV = 2131362920;

    public static int progressBar = 2131362922;

    public static int promotppp = 2131362925;

    public static int purchasePackageLL = 2131362926;

    public static int rateTV = 2131362929;

    public static int ratingDrawer = 2131362930;

    public static int recyclerView = 2131362933;

    public static int recyclerViewIS = 2131362934;

    public static int reportPostOption = 2131362936;

    public static int resendCodeTV = 2131362938;

    public static int restaurantAddButton = 2131362940;

    public static int restaurantAddressET = 2131362941;

    public static int restaurantAddressTV = 2131362942;

    public static int restaurantCallNow = 2131362943;

    public static int restaurantDetailsTV = 2131362944;

    public static int restaurantDismissDialogTV = 2131362945;

    public static int restaurantImageSlider = 2131362946;

    public static int restaurantLogoUploadCV = 2131362947;

    public static int restaurantMapTV = 2131362948;

    public static int restaurantMenuET = 2131362949;

    public static int restaurantMenuTV = 2131362950;

    public static int restaurantNameET = 2131362951;

    public static int restaurantNameTV = 2131362952;

    public static int restaurantNumberET = 2131362953;

    public static int restaurantOpenET = 2131362954;

    public static int restaurantOpenTV = 2131362955;

    public static int restaurantPhotoIV = 2131362956;

    public static int restaurantRecyclerView = 2131362957;

    public static int restaurantSearchView = 2131362958;

    public static int restaurantServiceET = 2131362959;

    public static int restaurantServiceTV = 2131362960;

    public static int restaurantShimmer = 2131362961;

    public static int restaurantSubmit = 2131362962;

    public static int restaurantUpazilaET = 2131362963;

    public static int restaurantUpazilaSpinner = 2131362964;

    public static int restaurantUpazilaTV = 2131362965;

    public static int rightLay = 2131362969;

    public static int ruleText = 2131362976;

    public static int schoolAddButton = 2131362981;

    public static int schoolAddressET = 2131362982;

    public static int schoolAddressTV = 2131362983;

    public static int schoolCallNowTV = 2131362984;

    public static int schoolItemCV = 2131362985;

    public static int schoolLogoUploadCV = 2131362986;

    public static int schoolMapTV = 2131362987;

    public static int schoolNameET = 2131362988;

    public static int schoolNameTV = 2131362989;

    public static int schoolNumberET = 2131362990;

    public static int schoolPhotoIV = 2131362991;

    public static int schoolRecyclerView = 2131362992;

    public static int schoolSearchView = 2131362993;

    public static int schoolShimmer = 2131362994;

    public static int schoolUpazilaTV = 2131362995;

    public static int schoolYearET = 2131362996;

    public static int schoolYearTV = 2131362997;

    public static int scrollView = 2131363002;

    public static int scrollViewID = 2131363003;

    public static int scrollViewSkill = 2131363004;

    public static int searchLayout = 2131363006;

    public static int searchView = 2131363007;

    public static int selectBloodScrollView = 2131363018;

    public static int serviceET = 2131363022;

    public static int serviceExperienceET = 2131363023;

    public static int serviceNameET = 2131363024;

    public static int serviceNumberET = 2131363025;

    public static int serviceSubmit = 2131363026;

    public static int serviceTypeET = 2131363027;

    public static int serviceUpazilaET = 2131363028;

    public static int serviceUpazilaSpinner = 2131363029;

    public static int shareDrawer = 2131363030;

    public static int shareTV = 2131363031;

    public static int shimmer = 2131363034;

    public static int shimmerFrameLayout = 2131363035;

    public static int shopAddButton = 2131363036;

    public static int shopAddressET = 2131363037;

    public static int shopAddressTV = 2131363038;

    public static int shopCall = 2131363039;

    public static int shopCancelBTN = 2131363040;

    public static int shopDetailsET = 2131363041;

    public static int shopDetailsTV = 2131363042;

    public static int shopImageSlider = 2131363043;

    public static int shopMap = 2131363044;

    public static int shopNameET = 2131363045;

    public static int shopNameTV = 2131363046;

    public static int shopNumberET = 2131363047;

    public static int shopNumberTV = 2131363048;

    public static int shopPhotoIV = 2131363049;

    public static int shopPhotoImageView = 2131363050;

    public static int shopPhotoUploadCV = 2131363051;

    public static int shopPriceET = 2131363052;

    public static int shopPriceTV = 2131363053;

    public static int shopRecyclerView = 2131363054;

    public static int shopSearchView = 2131363055;

    public static int shopShimmer = 2131363056;

    public static int shopSubmitBTN = 2131363057;

    public static int shopTypeET = 2131363058;

    public static int shopTypeTV = 2131363059;

    public static int shopUpazilaET = 2131363060;

    public static int shopUpazilaTV = 2131363061;

    public static int shopVolumeET = 2131363062;

    public static int showBanner = 2131363064;

    public static int signupUserAddressET = 2131363068;

    public static int signupUserGenderSpinner = 2131363069;

    public static int signupUserLoginTV = 2131363070;

    public static int signupUserNameET = 2131363071;

    public static int signupUserNumberET = 2131363072;

    public static int signupUserPasswordET = 2131363073;

    public static int signupUserProfessionET = 2131363074;

    public static int signupUserProfilePic = 2131363075;

    public static int signupUserProfilePicUpload = 2131363076;

    public static int signupUserSignupTV = 2131363077;

    public static int skill = 2131363079;

    public static int sms_dev = 2131363083;

    public static int speech = 2131363092;

    public static int spinnerTV = 2131363093;

    public static int statusRL = 2131363110;

    public static int statusTV = 2131363111;

    public static int submit = 2131363115;

    public static int submitAmbulance = 2131363116;

    public static int submitBTN = 2131363117;

    public static int submitCV = 2131363118;

    public static int submitDiagnostic = 2131363119;

    public static int submitSchool = 2131363120;

    public static int successLL = 2131363122;

    public static int successLottieAnimationView = 2131363123;

    public static int successText = 2131363124;

    public static int successToastLay = 2131363125;

    public static int supportGroup = 2131363126;

    public static int swipeRefreshLayout = 2131363128;

    public static int teacherTabLayout = 2131363143;

    public static int teacherViewPager = 2131363144;

    public static int telegram_img = 2131363145;

    public static int textDriver = 2131363148;

    public static int textInputLayoutt1 = 2131363150;

    public static int textInputLayoutt2 = 2131363151;

    public static int textV = 2131363156;

    public static int textView = 2131363157;

    public static int tgCardLay = 2131363168;

    public static int timeET = 2131363171;

    public static int titleET = 2131363174;

    public static int toastImageView = 2131363176;

    public static int toastTextView = 2131363177;

    public static int toolbar = 2131363179;

    public static int topBarLay = 2131363181;

    public static int topLL = 2131363182;

    public static int topLay = 2131363183;

    public static int topLay2 = 2131363184;

    public static int topTitle = 2131363186;

    public static int touchImageView = 2131363188;

    public static int tourCV = 2131363190;

    public static int tourDetailsTV = 2131363191;

    public static int tourNameTV = 2131363192;

    public static int tourPhotoIV = 2131363193;

    public static int tourUpazilaTV = 2131363194;

    public static int touristAddButton = 2131363195;

    public static int touristDetailsCallNow = 2131363196;

    public static int touristDetailsET = 2131363197;

    public static int touristDetailsTV = 2131363198;

    public static int touristDismissDialogTV = 2131363199;

    public static int touristEntryFeeET = 2131363200;

    public static int touristEntryFeeTV = 2131363201;

    public static int touristHowToGoET = 2131363202;

    public static int touristHowToGoTV = 2131363203;

    public static int touristImageSlider = 2131363204;

    public static int touristLogoUploadCV = 2131363205;

    public static int touristMapTV = 2131363206;

    public static int touristNameET = 2131363207;

    public static int touristNameTV = 2131363208;

    public static int touristNumberET = 2131363209;

    public static int touristPhotoIV = 2131363210;

    public static int touristRecyclerView = 2131363211;

    public static int touristSearchView = 2131363212;

    public static int touristShimmer = 2131363213;

    public static int touristSubmit = 2131363214;

    public static int touristTimeTableTV = 2131363215;

    public static int touristTimetableET = 2131363216;

    public static int touristUpazilaET = 2131363217;

    public static int touristUpazilaSpinner = 2131363218;

    public static int touristVisitingPlaceET = 2131363219;

    public static int touristVisitingPlaceTV = 2131363220;

    public static int touristWarningET = 2131363221;

    public static int touristWarningTV = 2131363222;

    public static int truckAddButton = 2131363234;

    public static int truckRecyclerView = 2131363235;

    public static int truckSearchView = 2131363236;

    public static int truckShimmer = 2131363237;

    public static int tryAgain = 2131363238;

    public static int tutorialAddButton = 2131363239;

    public static int tutorialRecyclerView = 2131363240;

    public static int tutorialSearchView = 2131363241;

    public static int tutorialShimmer = 2131363242;

    public static int tv1 = 2131363243;

    public static int tvLocation = 2131363244;

    public static int upazilaET = 2131363249;

    public static int upazilaSpinner = 2131363250;

    public static int upazilaTV = 2131363251;

    public static int updateNow = 2131363252;

    public static int updateNowTV = 2131363253;

    public static int updatePostOption = 2131363254;

    public static int updateUserAddressET = 2131363255;

    public static int updateUserEmailET = 2131363256;

    public static int updateUserGenderET = 2131363257;

    public static int updateUserNameET = 2131363258;

    public static int updateUserNumberET = 2131363259;

    public static int updateUserOption = 2131363260;

    public static int updateUserPasswordET = 2131363261;

    public static int updateUserProfessionET = 2131363262;

    public static int updateUserUpdateNow = 2131363263;

    public static int updateUserUpdateNowTeacher = 2131363264;

    public static int userAddressTV = 2131363266;

    public static int userAmountTV = 2131363267;

    public static int userCV = 2131363268;

    public static int userCancelLay = 2131363269;

    public static int userCountTV = 2131363270;

    public static int userEmailTV = 2131363271;

    public static int userGenderTV = 2131363272;

    public static int userItemCV = 2131363273;

    public static int userNameET = 2131363274;

    public static int userNameTV = 2131363275;

    public static int userNumberTV = 2131363276;

    public static int userPasswordTV = 2131363277;

    public static int userPhotoCIV = 2131363278;

    public static int userPhotoIV = 2131363279;

    public static int userPhotoImageView = 2131363280;

    public static int userPostTimeTV = 2131363281;

    public static int userProfessionET = 2131363282;

    public static int userProfessionTV = 2131363283;

    public static int userRecyclerView = 2131363284;

    public static int userSaveLay = 2131363285;

    public static int userSearchView = 2131363286;

    public static int userShimmer = 2131363287;

    public static int userTV = 2131363288;

    public static int valueLL = 2131363289;

    public static int videoCancel = 2131363292;

    public static int videoIdET = 2131363293;

    public static int videoItemCV = 2131363294;

    public static int videoSubmit = 2131363295;

    public static int videoTabLayout = 2131363296;

    public static int videoThumIV = 2131363297;

    public static int videoTitleET = 2131363298;

    public static int videoTitleTV = 2131363299;

    public static int videoViewPager = 2131363300;

    public static int viewCreatePost = 2131363302;

    public static int viewId = 2131363303;

    public static int viewItem1 = 2131363304;

    public static int viewItem2 = 2131363305;

    public static int viewItem3 = 2131363306;

    public static int viewItem4 = 2131363307;

    public static int wantteachAddButton = 2131363317;

    public static int wantteachAddressTV = 2131363318;

    public static int wantteachCancelBTN = 2131363319;

    public static int wantteachClassET = 2131363320;

    public static int wantteachCountTV = 2131363321;

    public static int wantteachDayET = 2131363322;

    public static int wantteachGenderSpinner = 2131363323;

    public static int wantteachNumberTV = 2131363324;

    public static int wantteachRecyclerView = 2131363325;

    public static int wantteachSalaryET = 2131363326;

    public static int wantteachSearchView = 2131363327;

    public static int wantteachShimmer = 2131363328;

    public static int wantteachSubjectET = 2131363329;

    public static int wantteachSubmitBTN = 2131363330;

    public static int wantteachTitleET = 2131363331;

    public static int wantteacheUpazilaTV = 2131363332;

    public static int wantteacherAddButton = 2131363333;

    public static int wantteacherAddressET = 2131363334;

    public static int wantteacherAddressTV = 2131363335;

    public static int wantteacherCV = 2131363336;

    public static int wantteacherCall = 2131363337;

    public static int wantteacherCancelBTN = 2131363338;

    public static int wantteacherClassET = 2131363339;

    public static int wantteacherClassTV = 2131363340;

    public static int wantteacherCountTV = 2131363341;

    public static int wantteacherDayET = 2131363342;

    public static int wantteacherDayTV = 2131363343;

    public static int wantteacherGenderET = 2131363344;

    public static int wantteacherGenderSpinner = 2131363345;

    public static int wantteacherGenderTV = 2131363346;

    public static int wantteacherMap = 2131363347;

    public static int wantteacherNumberET = 2131363348;

    public static int wantteacherNumberTV = 2131363349;

    public static int wantteacherRecyclerView = 2131363350;

    public static int wantteacherSalaryET = 2131363351;

    public static int wantteacherSalaryTV = 2131363352;

    public static int wantteacherSearchView = 2131363353;

    public static int wantteacherShimmer = 2131363354;

    public static int wantteacherSubjectET = 2131363355;

    public static int wantteacherSubjectTV = 2131363356;

    public static int wantteacherSubmitBTN = 2131363357;

    public static int wantteacherTitleET = 2131363358;

    public static int wantteacherTitleTV = 2131363359;

    public static int webLoading = 2131363360;

    public static int webView = 2131363361;

    public static int webdev = 2131363362;

    public static int webhost = 2131363363;

    public static int websitep = 2131363364;

    public static int whatsApp_dev = 2131363366;

    public static int whatsapp_img = 2131363367;

    public static int wpCardLay = 2131363372;

    public static int yesTV = 2131363378;

    public static int youTubePlayerView2 = 2131363379;

    public static int youtubeDrawer = 2131363380;

    public static int youtubePlayerViews = 2131363381;

    private id() {}
  }

  public static final class layout {
    public static int activity_admin = 2131558428;

    public static int activity_adminpanel = 2131558429;

    public static int activity_appabout = 2131558430;

    public static int activity_appointment = 2131558431;

    public static int activity_authority = 2131558432;

    public static int activity_blood = 2131558433;

    public static int activity_browser = 2131558434;

    public static int activity_bus_timetable = 2131558435;

    public static int activity_car = 2131558436;

    public static int activity_courier = 2131558437;

    public static int activity_courier_update = 2131558438;

    public static int activity_developer = 2131558439;

    public static int activity_diagnostic = 2131558440;

    public static int activity_diagnosticadmin = 2131558441;

    public static int activity_disease = 2131558442;

    public static int activity_doctor = 2131558443;

    public static int activity_doctor_update = 2131558444;

    public static int activity_education = 2131558445;

    public static int activity_emergencyservice = 2131558446;

    public static int activity_entrepreneur = 2131558447;

    public static int activity_fireservice = 2131558448;

    public static int activity_fireservice_update = 2131558449;

    public static int activity_flat = 2131558450;

    public static int activity_forget = 2131558451;

    public static int activity_history = 2131558452;

    public static int activity_hospital = 2131558453;

    public static int activity_hospital_update = 2131558454;

    public static int activity_hospitaladmin = 2131558455;

    public static int activity_hotel = 2131558456;

    public static int activity_hoteladmin = 2131558457;

    public static int activity_houserent = 2131558458;

    public static int activity_houserentdetails = 2131558459;

    public static int activity_information = 2131558460;

    public static int activity_job = 2131558461;

    public static int activity_jobapply = 2131558462;

    public static int activity_lawyer = 2131558463;

    public static int activity_login = 2131558464;

    public static int activity_main = 2131558465;

    public static int activity_mechanic = 2131558466;

    public static int activity_moderator = 2131558467;

    public static int activity_notidatails = 2131558468;

    public static int activity_nursery = 2131558469;

    public static int activity_nurseryadmin = 2131558470;

    public static int activity_pallibidyut = 2131558471;

    public static int activity_parlar = 2131558472;

    public static int activity_passotp = 2131558473;

    public static int activity_pay = 2131558474;

    public static int activity_payhistory = 2131558475;

    public static int activity_paysuccess = 2131558476;

    public static int activity_photo = 2131558477;

    public static int activity_police = 2131558478;

    public static int activity_pricing = 2131558479;

    public static int activity_promotttt = 2131558480;

    public static int activity_restaurant = 2131558481;

    public static int activity_shopdetails = 2131558482;

    public static int activity_shopping = 2131558483;

    public static int activity_shopping_update = 2131558484;

    public static int activity_shoppingadmin = 2131558485;

    public static int activity_shoppingoldadmin = 2131558486;

    public static int activity_signin = 2131558487;

    public static int activity_signup = 2131558488;

    public static int activity_splash = 2131558489;

    public static int activity_teacher = 2131558490;

    public static int activity_today = 2131558491;

    public static int activity_tourist = 2131558492;

    public static int activity_tourist_update = 2131558493;

    public static int activity_touristdeatails = 2131558494;

    public static int activity_user = 2131558495;

    public static int activity_userdetails = 2131558496;

    public static int activity_video = 2131558497;

    public static int activity_webdev = 2131558498;

    public static int ad_banner_item = 2131558499;

    public static int add_alert_dialog = 2131558500;

    public static int add_history = 2131558501;

    public static int admin_courier = 2131558502;

    public static int admin_dialog = 2131558503;

    public static int admin_entrepreneur = 2131558504;

    public static int admin_fireservice = 2131558505;

    public static int admin_item = 2131558506;

    public static int admin_lawyer = 2131558507;

    public static int admin_mechanic = 2131558508;

    public static int admin_newspaper = 2131558509;

    public static int admin_notification = 2131558510;

    public static int admin_pallibidyut = 2131558511;

    public static int admin_parlar = 2131558512;

    public static int admin_restaurant = 2131558513;

    public static int admin_service = 2131558514;

    public static int admin_today = 2131558515;

    public static int admin_tourist = 2131558516;

    public static int ambulance_dialog = 2131558518;

    public static int ambulance_edit_dialog = 2131558519;

    public static int ambulance_item = 2131558520;

    public static int bus_item = 2131558527;

    public static int bus_timetable_add = 2131558528;

    public static int bus_timetable_update_activity = 2131558529;

    public static int car_dialog = 2131558530;

    public static int car_edit_dialog = 2131558531;

    public static int car_item = 2131558532;

    public static int chamber_dialog = 2131558533;

    public static int courier_item = 2131558534;

    public static int diagnostic_item = 2131558551;

    public static int disease_alert_dialog = 2131558552;

    public static int doctor_details_item = 2131558553;

    public static int doctor_dialog = 2131558554;

    public static int doctor_edit = 2131558555;

    public static int doctor_item = 2131558556;

    public static int doctor_service_item = 2131558557;

    public static int donor_dialog = 2131558558;

    public static int donor_edit_dialog = 2131558559;

    public static int donor_item = 2131558560;

    public static int drawar_head_layout = 2131558561;

    public static int edit_dialog = 2131558562;

    public static int emergency_edit = 2131558563;

    public static int emergency_item = 2131558564;

    public static int emservice_dialog = 2131558565;

    public static int emservice_edit_dialog = 2131558566;

    public static int entrepreneur_edit = 2131558567;

    public static int entrepreneur_item = 2131558568;

    public static int exit_dialog = 2131558569;

    public static int fireservice_item = 2131558570;

    public static int fragment_admin = 2131558571;

    public static int fragment_ambulance = 2131558572;

    public static int fragment_coaching = 2131558573;

    public static int fragment_college = 2131558574;

    public static int fragment_contactus = 2131558575;

    public static int fragment_donor = 2131558576;

    public static int fragment_educational = 2131558577;

    public static int fragment_film = 2131558578;

    public static int fragment_funnyvideo = 2131558579;

    public static int fragment_ghazal = 2131558580;

    public static int fragment_government = 2131558581;

    public static int fragment_home = 2131558582;

    public static int fragment_madrasa = 2131558583;

    public static int fragment_microbus = 2131558584;

    public static int fragment_natok = 2131558585;

    public static int fragment_needblood = 2131558586;

    public static int fragment_news = 2131558587;

    public static int fragment_newspaper = 2131558588;

    public static int fragment_notification = 2131558589;

    public static int fragment_pickup = 2131558590;

    public static int fragment_police = 2131558591;

    public static int fragment_policestation = 2131558592;

    public static int fragment_private = 2131558593;

    public static int fragment_privatecar = 2131558594;

    public static int fragment_productnew = 2131558595;

    public static int fragment_productold = 2131558596;

    public static int fragment_profile = 2131558597;

    public static int fragment_school = 2131558598;

    public static int fragment_truck = 2131558599;

    public static int fragment_tutorial = 2131558600;

    public static int fragment_userlist = 2131558601;

    public static int fragment_wantteach = 2131558602;

    public static int fragment_wantteacher = 2131558603;

    public static int fragment_websitep = 2131558604;

    public static int gender_item = 2131558605;

    public static int gov_dialog = 2131558606;

    public static int gov_edit = 2131558607;

    public static int gov_item = 2131558608;

    public static int home_ad_add = 2131558609;

    public static int home_ad_dialog = 2131558610;

    public static int home_item = 2131558611;

    public static int hospital_edit_dialog = 2131558612;

    public static int hospital_item = 2131558613;

    public static int hospital_shimmer = 2131558614;

    public static int hotel_edit_dialog = 2131558615;

    public static int hotel_item = 2131558616;

    public static int houserent_dialog = 2131558617;

    public static int houserent_edit = 2131558618;

    public static int houserent_item = 2131558619;

    public static int imageslider_dialog = 2131558621;

    public static int job_dialog = 2131558624;

    public static int job_edit = 2131558625;

    public static int job_item = 2131558626;

    public static int lawyer_edit = 2131558627;

    public static int lawyer_item = 2131558628;

    public static int mechanic_edit = 2131558648;

    public static int mechanic_item = 2131558649;

    public static int need_blood_edit_dialog = 2131558682;

    public static int need_blood_item = 2131558683;

    public static int needblood_shimmer = 2131558684;

    public static int needbloog_dialog = 2131558685;

    public static int newspaper_item = 2131558686;

    public static int notice_update = 2131558687;

    public static int notification_edit = 2131558690;

    public static int notification_item = 2131558691;

    public static int nursery_item = 2131558696;

    public static int parlar_details_item = 2131558700;

    public static int parlar_edit = 2131558701;

    public static int parlor_item = 2131558702;

    public static int payhistory_item = 2131558703;

    public static int pickup_dialog = 2131558704;

    public static int pickup_edit_dialog = 2131558705;

    public static int police_dialog = 2131558706;

    public static int police_edit = 2131558707;

    public static int police_item = 2131558708;

    public static int policestation_edit = 2131558709;

    public static int policestatoin_dialog = 2131558710;

    public static int popup_dialog = 2131558711;

    public static int restaurant_details_item = 2131558712;

    public static int restaurant_edit = 2131558713;

    public static int restaurant_item = 2131558714;

    public static int school_dialog = 2131558715;

    public static int school_edit = 2131558716;

    public static int school_item = 2131558717;

    public static int service_edit = 2131558721;

    public static int service_item = 2131558722;

    public static int shop_dialog = 2131558723;

    public static int shop_edit = 2131558724;

    public static int shopping_item = 2131558725;

    public static int slider_dialog = 2131558726;

    public static int slider_item = 2131558727;

    public static int spinner_item = 2131558728;

    public static int success_appointment = 2131558729;

    public static int success_dialog = 2131558730;

    public static int teacher_edit_dialog = 2131558732;

    public static int toast_layout = 2131558733;

    public static int tour_item = 2131558734;

    public static int tour_shimmer = 2131558735;

    public static int upload_success_dialog = 2131558736;

    public static int uploading_dialog = 2131558737;

    public static int user_edit_dialog = 2131558738;

    public static int user_item = 2131558739;

    public static int video_dialog = 2131558740;

    public static int video_edit = 2131558741;

    public static int video_item = 2131558742;

    public static int video_item_shimmer = 2131558743;

    public static int video_player = 2131558744;

    public static int wantteach_dialog = 2131558745;

    public static int wantteacher_dialog = 2131558746;

    public static int wantteacher_item = 2131558747;

    public static int youtube_player = 2131558748;

    private layout() {}
  }

  public static final class menu {
    public static int ban_option_menu = 2131689472;

    public static int bottom_menu = 2131689473;

    public static int navigation_menu = 2131689474;

    public static int option_menu = 2131689475;

    public static int post_menu = 2131689476;

    public static int post_option_menu = 2131689477;

    public static int user_option_menu = 2131689478;

    private menu() {}
  }

  public static final class mipmap {
    public static int ic_launcher = 2131755008;

    public static int ic_launcher_foreground = 2131755009;

    public static int ic_launcher_round = 2131755010;

    private mipmap() {}
  }

  public static final class raw {
    public static int admin = 2131886080;

    public static int bookmark = 2131886082;

    public static int cancel = 2131886083;

    public static int failed = 2131886085;

    public static int loading_heroes = 2131886087;

    public static int nointernet = 2131886088;

    public static int pending = 2131886089;

    public static int pricing = 2131886090;

    public static int success = 2131886091;

    public static int web_loading = 2131886092;

    private raw() {}
  }

  public static final class string {
    public static int ADMIN_CHECK = 2131951616;

    public static int AD_STATUS = 2131951617;

    public static int BANNER_LIST = 2131951618;

    public static int BANNER_UPLOAD = 2131951619;

    public static int BASE_URL = 2131951620;

    public static int DELETE_API = 2131951621;

    public static int USER_INFO = 2131951622;

    public static int about_app = 2131951650;

    public static int about_authority = 2131951651;

    public static int ad_text = 2131951652;

    public static int add_alert_string = 2131951653;

    public static int already_account = 2131951654;

    public static int app_name = 2131951656;

    public static int app_name_logo = 2131951657;

    public static int authority = 2131951659;

    public static int close = 2131951684;

    public static int disease_rule_text = 2131951704;

    public static int forgot_pass = 2131951714;

    public static int gcm_defaultSenderId = 2131951715;

    public static int google_api_key = 2131951716;

    public static int google_app_id = 2131951717;

    public static int google_crash_reporting_api_key = 2131951718;

    public static int google_storage_bucket = 2131951719;

    public static int group_link = 2131951720;

    public static int hello_blank_fragment = 2131951721;

    public static int history = 2131951723;

    public static int no_account = 2131951834;

    public static int notice_text = 2131951835;

    public static int open = 2131951849;

    public static int owner_email = 2131951850;

    public static int owner_fbId = 2131951851;

    public static int owner_phone = 2131951852;

    public static int pageInboxLink = 2131951853;

    public static int page_link = 2131951854;

    public static int post_privacy_policy = 2131951863;

    public static int privacyPolicyLink = 2131951864;

    public static int project_id = 2131951865;

    public static int tagline = 2131951880;

    public static int today_news = 2131951881;

    public static int website_link = 2131951883;

    public static int website_linki = 2131951884;

    public static int youtube_link = 2131951885;

    private string() {}
  }

  public static final class style {
    public static int Base_Theme_App = 2132017227;

    public static int CardStyle = 2132017440;

    public static int ImageViewStyle = 2132017444;

    public static int popupMenuStyle = 2132018283;

    private style() {}
  }

  public static final class xml {
    public static int backup_rules = 2132148224;

    public static int data_extraction_rules = 2132148225;

    private xml() {}
  }
}
