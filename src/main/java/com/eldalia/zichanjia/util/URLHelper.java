/*
 * Builds every server address from one base string when the class is initialized. BASE comes from
 * the system property zichanjia.server and falls back to a local address. Each constant is BASE
 * plus a fixed path, under api/ for requests and page/ for HTML pages. BASE is read at runtime, so
 * none of these fields is a compile-time constant. Callers therefore read them from this class
 * instead of having them inlined, and the property must be set before the class is first used.
 */
package com.eldalia.zichanjia.util;

/**
 * Every address of the platform's server. One base, read from the setting "zichanjia.server"
 * (a system property), points at the server; by default it is this machine.
 */
public class URLHelper {
    public static final String BASE = System.getProperty("zichanjia.server", "http://127.0.0.1:8080/");

    /**
     * Static fields are initialized in textual order, so BASE must stay declared above every field
     * that uses it. Placed below them, it would still be null here, and each address would start
     * with "null".
     */
    public static final String ACCUMULATEEARNINGS = BASE + "api/accumulateearnings";
    public static final String ASSET = BASE + "api/asset";
    public static final String ASSET_DETAILS = BASE + "api/asset_details";
    public static final String BALANCE_MONEY = BASE + "api/balance_money";
    public static final String BUY = BASE + "api/buy";
    public static final String CHA_KAN_JIAO_YI = BASE + "api/cha_kan_jiao_yi";
    public static final String CHOICENESS = BASE + "api/choiceness";
    public static final String CHONGZHI = BASE + "api/chongzhi";
    public static final String EXPECTEARNINGS = BASE + "api/expectearnings";
    public static final String H5_GO_ANDROID = BASE + "api/h5_go_android";
    public static final String HOME_INFO_URL3 = BASE + "api/home_info_url3";
    public static final String HOME_LUN_BO_URL = BASE + "api/home_lun_bo_url";
    public static final String HONG_BAO_FEN_XIANG_ = BASE + "api/hong_bao_fen_xiang_";
    public static final String HONG_BAO_GE_SHU = BASE + "api/hong_bao_ge_shu";
    public static final String INTRODUC = BASE + "api/introduc";
    public static final String INVITATION = BASE + "api/invitation";
    public static final String INVITATION_CODE = BASE + "api/invitation_code";
    public static final String JIA_XI = BASE + "api/jia_xi";
    public static final String JILU = BASE + "api/jilu";
    public static final String MENU_CHECK_VERSION = BASE + "api/menu_check_version";
    public static final String MENU_FEEDBACK = BASE + "api/menu_feedback";
    public static final String MOTOU_COMMIT = BASE + "api/motou_commit";
    public static final String MOTOU_HOME = BASE + "api/motou_home";
    public static final String MOTOU_YUEQU = BASE + "api/motou_yuequ";
    public static final String MT_VOUCHER = BASE + "api/mt_voucher";
    public static final String MY_ASSET_ITEM_END = BASE + "api/my_asset_item_end";
    public static final String MY_ASSET_ITEM_ING = BASE + "api/my_asset_item_ing";
    public static final String MY_ASSET_ITEM_START = BASE + "api/my_asset_item_start";
    public static final String MY_MOTOU_ITEM_END = BASE + "api/my_motou_item_end";
    public static final String MY_MOTOU_ITEM_ING = BASE + "api/my_motou_item_ing";
    public static final String MY_MOTOU_ITEM_START = BASE + "api/my_motou_item_start";
    public static final String MY_WITHDRAW = BASE + "api/my_withdraw";
    public static final String MY_WITHDRAW_SURE = BASE + "api/my_withdraw_sure";
    public static final String MY_WITHDRAW＿CODE = BASE + "api/my_withdraw_code";
    public static final String REWARD = BASE + "api/reward";
    public static final String SETTING_BANK_CARD_BIND = BASE + "api/setting_bank_card_bind";
    public static final String SETTING_BANK_CARD_CITY = BASE + "api/setting_bank_card_city";
    public static final String SETTING_BANK_CARD_FIND_BANK = BASE + "api/setting_bank_card_find_bank";
    public static final String SETTING_BANK_CARD_FIND_BANK_NAME = BASE + "api/setting_bank_card_find_bank_name";
    public static final String SETTING_BANK_CARD_IS_BINDED = BASE + "api/setting_bank_card_is_binded";
    public static final String SETTING_BANK_CARD_PROVINCE = BASE + "api/setting_bank_card_province";
    public static final String SETTING_CHECKE_PAY_PWD = BASE + "api/setting_checke_pay_pwd";
    public static final String SETTING_RENZHEN = BASE + "api/setting_renzhen";
    public static final String SETTING_RENZHEN_IS_OK = BASE + "api/setting_renzhen_is_ok";
    public static final String SETTING_SET_PAY_PWD = BASE + "api/setting_set_pay_pwd";
    public static final String SETTING_UPDATE_PAY_PWD = BASE + "api/setting_update_pay_pwd";
    public static final String TOTALASSET = BASE + "api/totalasset";
    /**
     * Sends the SMS code for both sign-up and password reset, because RegistActivity_one posts
     * here in both cases.
     */
    public static final String USER_GET_MSM_CODE = BASE + "api/user_get_msm_code";
    /**
     * A separate SMS-code endpoint used for bank-card binding, apart from USER_GET_MSM_CODE.
     */
    public static final String USER_GET_MSM_CODE_for_bind_bank = BASE + "api/user_get_msm_code_for_bind_bank";
    public static final String USER_LOGO_OUT = BASE + "api/user_logo_out";
    public static final String USER_LOG_IN = BASE + "api/user_log_in";
    public static final String USER_MONEY = BASE + "api/user_money";
    /**
     * USER_REGIST and USER_RESET_PASSWORD take the same loginName, code and passWord form;
     * RegistActivity_one picks one of them through getSubmitUrl.
     */
    public static final String USER_REGIST = BASE + "api/user_regist";
    public static final String USER_RESET_PASSWORD = BASE + "api/user_reset_password";
    public static final String USER_UPDATE_PASSWORD = BASE + "api/user_update_password";
    public static final String ZHE_BIAO_XI_SHU = BASE + "api/zhe_biao_xi_shu";
    /**
     * OrderActivity posts productId, money and phone here.
     */
    public static final String YU_YUE = BASE + "api/yu_yue";
    public static final String ZCJ_JINGXUAN = BASE + "api/zcj_jingxuan";
    public static final String ZiChanJia_TouZiJiLu = BASE + "api/zichanjia_touzijilu";

    /**
     * The page/ addresses are HTML pages under the same base, so they move with zichanjia.server
     * too.
     */
    public static final String GUANYUWOMEN = BASE + "page/guanyuwomen.html";
    public static final String HELP = BASE + "page/help.html";
    public static final String HUO_DONG_ZHUAN_QU = BASE + "page/huo_dong_zhuan_qu.html";
    public static final String MY_YOUHUIJUAN = BASE + "page/my_youhuijuan.html";
    public static final String PINGTAIJIESHAO = BASE + "page/pingtaijieshao.html";
    public static final String XIEYI_XINTUO = BASE + "page/xieyi_xintuo.html";
    public static final String XIEYI_YUECHENG = BASE + "page/xieyi_yuecheng.html";
}
