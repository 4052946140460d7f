/*
 * Collects the server endpoints the app calls as string constants, nearly all formed by appending
 * a path to BaseUrl. Each is a compile-time constant, so the compiler copies its value into every
 * class that uses it; after changing BaseUrl or a path, those classes must be recompiled too.
 * Paths are grouped by server module, such as app/ordinaryuser, app/product, app/order, appcate,
 * appfunny, appculture and appintegralmall. Several names differ only in letter case yet point to
 * different modules, so check the path, not the name, before using one.
 */
package com.renbera.http;

public class UrlConfig {

	/**
	 * Ends with a slash, so suffixes written without a leading slash join into one path; for
	 * example, BaseUrl plus "app/product/addCart" yields the base followed directly by
	 * app/product/addCart.
	 */
	public static final String BaseUrl = "http://203.0.113.10:8090/easy/";
	/**
	 * Login endpoint; LOGIN_URL further down targets the appregister path instead.
	 */
	public static final String APP_LOGIN_URL = BaseUrl
			+ "app/ordinaryuser/applogin";
	/**
	 * Paged product listings and brand lists, all under app/product.
	 */
	public static final String COMMEND_PRODUCT_URL = BaseUrl
			+ "app/product/listLocalCommendProductPage";
	public static final String JINRIHUIHE_URL = BaseUrl
			+ "app/product/listActivityCommendProductPage";
	public static final String OTHER_URL = BaseUrl
			+ "app/product/listOtherAllBrand";
	public static final String PLACE_URL = BaseUrl
			+ "app/product/listLocalAllBrand";
	public static final String REDWINE_URL = BaseUrl
			+ "app/product/listAllBrand";
	public static final String PRODUCT_LIST = BaseUrl
			+ "app/product/listProductPage";
	/**
	 * Cart calls live under app/product, while cancelling orders and confirming receipt live under
	 * app/order.
	 */
	public static final String addCart_URL = BaseUrl + "app/product/addCart";
	public static final String CANCELORDER_URL = BaseUrl
			+ "app/order/cancelOrder";
	public static final String listCart_URL = BaseUrl + "app/product/listCart";
	/**
	 * Address add, delete, edit and list all sit under app/order rather than the user module.
	 */
	public static final String addAddress_URL = BaseUrl
			+ "app/order/addAddress";
	public static final String delAddress_URL = BaseUrl
			+ "app/order/delAddress";
	public static final String editAddress_URL = BaseUrl
			+ "app/order/editAddress";
	public static final String listMyAddress_URL = BaseUrl
			+ "app/order/listMyAddress";
	public static final String queryCartCount_URL = BaseUrl
			+ "app/product/queryCartCount";
	public static final String CONFIRMRECEIVEPRODUCT_URL = BaseUrl
			+ "app/order/confirmReceiveProduct";

	/**
	 * Income, collection and search history are user-scoped calls under app/ordinaryuser.
	 */
	public static final String QUERYINCOMEINFOLIST_URL = BaseUrl
			+ "app/ordinaryuser/queryIncomeInfoList";
	public static final String FINDCOLLECTLIST_URL = BaseUrl
			+ "app/ordinaryuser/findCollectList";
	public static final String DELCOLLECT_URL = BaseUrl
			+ "app/ordinaryuser/delCollect";

	/**
	 * The SMS code request sits under app/smscode, apart from the user module that the phone
	 * change calls use.
	 */
	public static final String SMS_URL = BaseUrl
			+ "app/smscode/getIdentifyingCode";
	public static final String CHANGE_PHONE_URL = BaseUrl
			+ "app/ordinaryuser/verifyIdentityPhone";
	public static final String CHANGE_NEW_PHONE_URL = BaseUrl
			+ "app/ordinaryuser/modifyPhone";
	/**
	 * The only constant not built on BaseUrl; it points at an external geocoder host, so changing
	 * BaseUrl leaves it unchanged.
	 */
	public static final String CITY_CODER_URL = "http://api.map.baidu.com/geocoder/v2/";
	/**
	 * Advert list; GET_ADV_DETAIL fetches a single advert from the same appadv module.
	 */
	public static final String LED_URL = BaseUrl + "appadv/getAdvs";
	public static final String HOT_URL = BaseUrl
			+ "app/ordinaryuser/getSearchHotInfo";
	public static final String HISTORY_URL = BaseUrl
			+ "app/ordinaryuser/getMySearch";
	public static final String FUZZY_URL = BaseUrl
			+ "app/ordinaryuser/getSearchList";
	public static final String LISTSCORE_URL = BaseUrl
			+ "app/ordinaryuser/listScore";
	/**
	 * Despite its name, this targets the appregister path; the login paths are APP_LOGIN_URL's
	 * applogin and SHORTUCT_URL's applogincode.
	 */
	public static final String LOGIN_URL = BaseUrl
			+ "app/ordinaryuser/appregister";
	public static final String LISTCOUPON_URL = BaseUrl
			+ "app/ordinaryuser/listCoupon";
	public static final String ADDCOUPON_URL = BaseUrl
			+ "app/ordinaryuser/addCoupon";
	public static final String LISTREDPOCKET_URL = BaseUrl
			+ "app/ordinaryuser/listRedPocket";
	public static final String OPENREDPOCKET_URL = BaseUrl
			+ "app/ordinaryuser/openRedPocket";
	public static final String TEXTING_URL = BaseUrl
			+ "app/ordinaryuser/verifyIdentity";
	public static final String RESCHDEULING_URL = BaseUrl
			+ "app/ordinaryuser/modifyPasswordFound";
	public static final String AGAIN_URL = BaseUrl
			+ "app/ordinaryuser/verifyIdentityFound";
	public static final String LISTORDER_URL = BaseUrl
			+ "app/ordinaryuser/listOrder";
	/**
	 * appcate endpoints begin here; ADDTRAMPLE_URL and ADDPRAISE_URL below also belong to appcate,
	 * unlike addTrample_URL and addPraise_URL, which go to appfunny.
	 */
	public static final String CUTEDETAIL_URL = BaseUrl
			+ "appcate/getCateDetail";
	public static final String LISTLOCALPRODUCTPAGE_URL = BaseUrl
			+ "app/product/listLocalProductPage";
	/**
	 * AS_URL maps to the culture detail path; CULTER_URL further down lists the cultures.
	 */
	public static final String AS_URL = BaseUrl
			+ "appculture/getCultureDetail";
	public static final String QUEST_ACTIVITIES_DATA_URL = BaseUrl
			+ "/app/activity/getActivities";
	public static final String SHORTUCT_URL = BaseUrl
			+ "app/ordinaryuser/applogincode";
	public static final String ADDCOLLECT_URL = BaseUrl
			+ "app/ordinaryuser/addCollect";
	public static final String SETUP_URL = BaseUrl
			+ "app/ordinaryuser/modifyPassword";
	public static final String FUNNYSDETAIL_URL = BaseUrl
			+ "appfunny/getFunnyDetail";
	public static final String RAW_URL = BaseUrl
			+ "app/ordinaryuser/verifyIdentityPassword";
	public static final String CULTER_URL = BaseUrl
			+ "appculture/getCultures";
	public static final String EVALUATE_URL = BaseUrl
			+ "app/ordinaryuser/evaluate";
	public static final String GOEVALUATE_URL = BaseUrl
			+ "app/ordinaryuser/goEvaluate";
	public static final String ADDTRAMPLE_URL = BaseUrl
			+ "appcate/addTrample";
	public static final String ADDPRAISE_URL = BaseUrl + "appcate/addPraise";
	public static final String FUNNYS_URL = BaseUrl + "appfunny/getFunnys";
	/**
	 * Named EXC_URL but maps to the signout path.
	 */
	public static final String EXC_URL = BaseUrl + "app/ordinaryuser/signout";
	public static final String QUERYINCOMEINFOBYID_URL = BaseUrl
			+ "app/ordinaryuser/queryIncomeInfoById";
	public static final String PRODUCTORDERLOG_URL = BaseUrl
			+ "app/ordinaryuser/productOrderLog";
	public static final String CONFORM_PAY_PASS_URL = BaseUrl
			+ "app/ordinaryuser/verifyPayPassword";
	public static final String ADD_HISTORY_URL = BaseUrl
			+ "app/ordinaryuser/addMySearch";
	/**
	 * EMPTY_URL maps to deleteMySearch, the removal counterpart of ADD_HISTORY_URL's addMySearch.
	 */
	public static final String EMPTY_URL = BaseUrl
			+ "app/ordinaryuser/deleteMySearch";
	public static final String ADDFEEDBACK_URL = BaseUrl
			+ "app/ordinaryuser/addFeedBack";
	public static final String SET_PAY_PASSWORD_URL = BaseUrl
			+ "app/ordinaryuser/modifyPayPassword";
	public static final String MODIFYHEADLOGO_URL = BaseUrl
			+ "app/ordinaryuser/modifyHeadLogo";
	public static final String QUERYRESONTAY_URL = BaseUrl
			+ "app/ordinaryuser/queryReasonTag";
	public static final String PRODUCTORDERDETAIL_URL = BaseUrl
			+ "app/ordinaryuser/productOrderDetail";
	/**
	 * Unlike the others, this path carries a .do suffix; it sits under app/deliver together with
	 * deliverCheckVersion_URL.
	 */
	public static final String DELIVERUPLOADPHONEUUID_URL = BaseUrl
			+ "app/deliver/deliverUploadPhoneUUID.do";
	public static final String INTEGRALMALL_URL = BaseUrl
			+ "appintegralmall/getCommodities";
	public static final String MODIFYNICKNAME_URL = BaseUrl
			+ "app/ordinaryuser/modifyNickName";
	public static final String MODIFYBIRTHDAY_URL = BaseUrl
			+ "app/ordinaryuser/modifyBirthday";
	public static final String MODIFYSEX_URL = BaseUrl
			+ "app/ordinaryuser/modifySex";
	public static final String FINDRULELIST_URL = BaseUrl
			+ "app/ordinaryuser/findRuleList";
	public static final String GETRULEDETAIL_URL = BaseUrl
			+ "app/ordinaryuser/getRuleDetail";
	public static final String COMMODITY_URL = BaseUrl
			+ "appintegralmall/getCommodityDetail";
	/**
	 * Credit exchange order and list calls use app/creditsexchange, while the commodity list and
	 * detail use appintegralmall.
	 */
	public static final String COMMODITY_ORDER_URL=BaseUrl+"app/creditsexchange/getExchange";
	public static final String COMMODITY_ORDER_List=BaseUrl+"app/creditsexchange/exchangeList";
	public static final String DO_GET_COUPONS_URL=BaseUrl+"app/ordinaryuser/receiveCoupon";
	public static final String QUEST_COUPON_CAN_GET=BaseUrl+"app/ordinaryuser/listCanReceiveCoupons";
	public static final String GETUSERSSCORE=BaseUrl + "appintegralmall/getUsersScore";
	public static final String GETUSINGHELP_URL=BaseUrl + "app/ordinaryuser/getUsingHelp";
	public static final String GETABOUT_URL=BaseUrl+"app/ordinaryuser/getAbout";
	public static final String GETDESCRIPTION=BaseUrl+"app/ordinaryuser/getDescription";
	public static final String GETTEL=BaseUrl+"app/ordinaryuser/getTel";
	public static final String toSubmitOrder_URL=BaseUrl +"app/order/toSubmitOrder";
	public static final String submitOrder_URL=BaseUrl+"app/order/submitOrder";
	public static final String listOrderCoupons_URL=BaseUrl+"app/order/listOrderCoupons";
	public static final String verifyPayPasswordAndBalancePay_URL=BaseUrl+"/app/pay/verifyPayPasswordAndBalancePay";
	public static final String APPLYREFUNDORDER_URL=BaseUrl+"app/order/applyRefundOrder";
	public static final String ORDERREFUND_URL=BaseUrl+"app/order/orderRefund";
	public static final String ONECLICKTOGETHER_URL=BaseUrl+"appcate/getCates";
	public static final String queryIncomeInfoById_URL=BaseUrl+"/app/ordinaryuser/queryIncomeInfoById";
	/**
	 * Shares its name with the int code in RequestCodeUtil, but this one is the URL string; using
	 * both through static imports would be ambiguous and fail to compile.
	 */
	public static final String GET_USERINFO=BaseUrl+"app/ordinaryuser/getUserInfo";
	public static final String GET_ADV_DETAIL=BaseUrl+"appadv/getAdvDetail";
	public static final String LISTMESSAGEBYTYPE_URL=BaseUrl+"app/ordinaryuser/listMessageByType";
	/**
	 * Same value as LISTCOUPON_URL, so either constant reaches the same endpoint.
	 */
	public static final String listCoupon_URL=BaseUrl+"app/ordinaryuser/listCoupon";
	public static final String toproductdetail_URL=BaseUrl+"app/product/toproductdetail";
	public static final String deleteCart_URL=BaseUrl+"app/product/deleteCart";
	public static final String modifyCart_URL=BaseUrl+"app/product/modifyCart";
	public static final String ordinaryusercancelCollect_URL=BaseUrl+"app/ordinaryuser/cancelCollect";
	public static final String ordinaryusergetAgreement_URL=BaseUrl+"app/ordinaryuser/getAgreement";
	/**
	 * Same value as GETUSINGHELP_URL.
	 */
	public static final String ordinaryusergetUsingHelp_URL=BaseUrl+"app/ordinaryuser/getUsingHelp";
	/**
	 * Comment posting and reading for appfunny, alongside FUNNYS_URL and FUNNYSDETAIL_URL for the
	 * items themselves.
	 */
	public static final String sendFunnyComment_URL=BaseUrl+"appfunny/sendFunnyComment";
	public static final String addPraise_URL=BaseUrl+"appfunny/addPraise";
	public static final String addTrample_URL=BaseUrl+"appfunny/addTrample";
	public static final String getFunnyComments_URL=BaseUrl+"appfunny/getFunnyComments";
	public static final String deliverCheckVersion_URL=BaseUrl+"app/deliver/deliverCheckVersion";
	public static final String deleteAll_URL=BaseUrl+"app/order/deleteAll";
	
}
