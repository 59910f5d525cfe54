/*
 * Holds the server endpoint URLs used by the app's requests. A static initializer picks the base
 * URL from the "fixbox.base_url" system property, falling back to BASE_URL_ONLINE. Each endpoint
 * constant then appends a controller/action path to that base. Because the constants are computed
 * once when the class loads, the property must be set before FixBoxApi is first touched, and
 * changing BASE_URL afterwards does not change any endpoint.
 */
package com.zenberel.fixboxmaster.service;

public class FixBoxApi {
    public static final String BASE_URL_TEST = "https://apimaster.vendor.example/fixbox_app_server/appmaster_index.php/";
    public static final String BASE_URL_ONLINE = "https://product.apiclient.vendor.example/appmaster_index.php/";
    /**
     * Starts as null and is assigned by the static block below, before any endpoint constant is
     * built.
     */
    public static  String BASE_URL = null;

    static {
        // Static initializers run in source order, so this block must stay above the endpoint
        // constants. If it moved below them, every endpoint would begin with the text "null".
        BASE_URL = System.getProperty("fixbox.base_url", BASE_URL_ONLINE);
    }

    /**
     *  获取验证码
     */
    public static final String GET_VERIFY_CODE = FixBoxApi.BASE_URL + "Master/sendVerify";

    /**
     *  登录接口
     */
    public static final String USER_LOGIN = FixBoxApi.BASE_URL + "Master/login";

    /**
     *  获取用户信息
      */
    public static final String USER_INFO = FixBoxApi.BASE_URL + "Master/getMasterInfo" ;

    /**
     *  获取用户的订单接口
      */
    public static final String USER_ORDER = FixBoxApi.BASE_URL + "Order/getMyOrders";

    /**
     *  获取未接的订单
     */
    public static final String UNTAKE_ORDERS = FixBoxApi.BASE_URL + "Order/getUnTakeOrders";

    /**
     * 获取订单详情
     */
    public static final String ORDER_DETAIL = FixBoxApi.BASE_URL + "Order/getOrderDetail";

    /**
     *  抢单
     */
    public static final String ORDER_TAKE_ORDER = FixBoxApi.BASE_URL + "Order/takeOrder";

    /**
     *  确认维修完成
     */
    public static final String ORDER_CONFIRM_ORDER = FixBoxApi.BASE_URL + "Order/confirmOrderFixFinished";

    /**
     *  退出登录
     */
    public static final String USER_LOGOUT = FixBoxApi.BASE_URL + "Master/logout";

    /**
     *  上传channelId
     */
    public static final String UPLOAD_CHANNEL_ID = FixBoxApi.BASE_URL + "Master/uploadUserDeviceToken";

    /**
     * 获取提现信息
     */
    public static final String CASH_REQUEST = FixBoxApi.BASE_URL + "Master/withdrawCash";

    /**
     *  获取品牌表
     */
    public static final String GET_BRAND = FixBoxApi.BASE_URL + "Order/getBrandList";

    /**
     *  获取机型表
     */
    public static final String GET_SPECIFICATION = FixBoxApi.BASE_URL + "Order/getSpecificationList";

    /**
     *  获取配件表
     */
    public static final String GET_PART = FixBoxApi.BASE_URL + "Order/getPartList";

    /**
     *  获取诊断费 、上门费 、发票费
     */
    public static final String GET_DIAGNOSIS_FREE = FixBoxApi.BASE_URL + "CostItem/getFixFee";

    /**
     * 维修金额确认
     */
    public static final String ORDER_FIX_FINISH = FixBoxApi.BASE_URL + "Order/orderPriceComfirm";

    /**
     *  获取清洁服务费
     */
    public static final String GET_CLEAN_SERVICE_FREE = FixBoxApi.BASE_URL + "Order/getCleanServiceFee";

    /**
     *  在线/下线 接单
     */
    public static final String GET_ONLINE_OFFLINE = FixBoxApi.BASE_URL + "Master/workStateSwitch";

    /**
     *  获取提现收益记录
     */
    public static final String GET_CASH_INCOME_HISTORY = FixBoxApi.BASE_URL + "Master/finishedOrders";

    /**
     *  获取提现记录
     */
    public static final String GET_CASH_REQUEST_HISTORY = FixBoxApi.BASE_URL + "Master/withdrawOrders";

    /**
     *  手机端获取到地址后，调用API传入数据
     */
    public static final String GET_UPLOAD_LOCATION = FixBoxApi.BASE_URL + "Master/uploadLatitude";

    /**
     *  查询当前技师支持的技能
     */
    public static final String GET_MASTER_SKILL = FixBoxApi.BASE_URL + "Master/getMasterSkills";

    /**
     *  获取消息列表接口
     */
    public static final String GET_MY_MESSAGE = BASE_URL + "Advert/getMyMsgs";

    /**
     *  阅读单条消息接口
     */
    public static final String READ_ONE_MESSAGE = BASE_URL + "Advert/readMsg" ;

    /**
     * 获取广告轮播图列表
     */
    public static final String ADVERT = BASE_URL + "Advert/getHomePageAdverts";
}
