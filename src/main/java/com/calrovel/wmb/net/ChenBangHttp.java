/*
 * Collects the server endpoint URLs the app calls as static strings, each built by appending a
 * path to ROOT when the class is initialised. ROOT can be replaced at launch through the
 * chenbang.root system property. Because the endpoints are concatenated once during class
 * initialisation, changing the property afterwards has no effect on them. Most endpoints are
 * public and non-final, so they can be reassigned at run time, while ROOT, HOST2 and the last
 * three are final.
 */
package com.calrovel.wmb.net;

public class ChenBangHttp {

    /**
     * Read once from the system property, falling back to the built-in default when the property
     * is unset. It must end with a slash, since paths such as goods/findHome are appended without
     * a separator.
     */
    public final static String ROOT = System.getProperty("chenbang.root", "http://203.0.113.1/cowboy-api/api/");

    /** The second host: the VIP calls, the web pages and the share links. */
    public final static String HOST2 = System.getProperty("chenbang.host2", "http://203.0.113.10/");

    /**
     * Paths in this group carry a module segment such as goods/, advertising/ or class/ before the
     * action name.
     */
    public static String HomeData = ROOT + "goods/findHome";

    public static String Banner = ROOT + "advertising/findAdvertising";

    public static String Classify = ROOT + "class/findClassList";

    public static String ArticleList = ROOT + "article/findList";

    public static String GOODDETAIL = ROOT+"goods/findGoodsInfo";

    /**
     * SENDSMSCODE, REGISTERCode, FINDPWDCode, UpdateCode and SendLgSmsCode are separate paths,
     * while LOGINCode and REGISTERCode build the identical string.
     */
    public static String SENDSMSCODE = ROOT+"login/sendSmsCode";

    public static String REGISTER = ROOT+"login/register";

    public static String REGISTERCode = ROOT+"login/sendRegisterSmsCode";

    /**
     * LOGIN is the bare login segment with no trailing slash, while the other login calls append
     * an action after login/.
     */
    public static String LOGIN = ROOT+"login";

    public static String LOGINCode = ROOT+"login/sendRegisterSmsCode";

    public static String HOTSEARCH = ROOT+"goods/getPopularSearch";

    public static String SEARCH = ROOT+"goods/getSearchResult";

    public static String FINDPWD = ROOT+"login/updatePassword";

    public static String FINDPWDCode = ROOT+"login/sendForgetSmsCode";

    /**
     * This path adds its own api/ segment after ROOT, so the result is ROOT followed by
     * api/updateMsgRead.
     */
    public static String updateMsgRead = ROOT+"api/updateMsgRead";

    public static String exitLogin = ROOT+"login/logout";

    /**
     * From here many paths sit directly under ROOT with no module segment, so moving them into a
     * module means editing each string.
     */
    public static String UpdatePhone = ROOT+"updateMemberMobile";

    public static String GvList = ROOT+"class/findTwoList";

    public static String ActGoodsList = ROOT+"goods/getActGoodsList";

    public static String UpdatePwd = ROOT+"updateMemberPwd";

    public static String Area = ROOT+"area/findAreaList";

    public static String Address = ROOT+"findAddressList";

    public static String AddAddress = ROOT+"addAddress";

    public static String DelAddress = ROOT+"deleteAddress";

    public static String UpdateAddress = ROOT+"updateAddress";

    public static String UpdateCode = ROOT+"sendUpMobileSmsCode";

    public static String RecommendGood = ROOT+"goods/findGoodsRecommend";

    public static String GoodsCollect = ROOT+"findGoodsCollect";

    public static String DelGoodsCollect = ROOT+"deleteGoodsCollects";

    public static String MemberBrowse = ROOT+"getMemberBrowse";

    public static String DelMemberBrowse = ROOT+"deleteMemberBrowse";

    public static String AddGoodsCollect = ROOT+"addGoodsCollect";

    /**
     * The cart calls from AddCart through UpdateCart are all direct ROOT paths; updateCartIsSel is
     * the path behind UpdateCartState.
     */
    public static String AddCart = ROOT+"addCart";

    public static String CartList = ROOT+"findCartList";

    public static String UpdateCartState = ROOT+"updateCartIsSel";

    public static String DeleteCart = ROOT+"deleteCart";

    public static String UpdateCart = ROOT+"updateCart";

    public static String MemberPointsList = ROOT+"getMemberPointsList";

    public static String MemberWallet = ROOT+"getMemberWallet";

    /**
     * Order placement and payment paths follow here: AddOrder, the coupon lookup, the balance and
     * pay-password checks, and BalancePay.
     */
    public static String AddOrder = ROOT+"addOrder";

    public static String OrderCoupon = ROOT+"getOrderUseCoupon";

    public static String MemberBalance = ROOT+"getMemberBalance";

    public static String VerifyPayPwd = ROOT+"verifyPayPwd";

    public static String BalancePay = ROOT+"addBalancePay";

    public static String MyCommCord = ROOT+"getMyCommCord";

    public static String MyOrderCount = ROOT+"getMyOrderCount";

    public static String MessageNumber = ROOT+"getNoReadMsg";

    public static String UpdateMember = ROOT+"updateMember";

    public static String UpdatePayPwd = ROOT+"updatePayPwd";

    public static String AddCommission = ROOT+"addCommission";

    public static String MySubordinate = ROOT+"getMySubordinate";

    public static String MemberDetail = ROOT+"getMemberDetail";

    public static String WithdrawAppli = ROOT+"addWithdrawAppli";

    public static String UpdatePayPassword = ROOT+"updatePayPassword";

    public static String OrderList = ROOT+"getOrderList";

    public static String OrderInfo = ROOT+"findOrderInfo";

    public static String UpdateOrderState = ROOT+"updateOrderState";

    public static String getLogisticsTrack = ROOT+"getLogisticsTrack";

    public static String AfterSaleList = ROOT+"getAfterSaleList";

    public static String MemberPoints = ROOT+"getMemberPoints";

    public static String AfterSaleInfo = ROOT+"getAfterSaleInfo";

    public static String AddMyCoupon = ROOT+"addMyCoupon";

    public static String AddMemberFamily = ROOT+"addMemberFamily";

    public static String DelMemberFamily = ROOT+"deleteMemberFamily";

    public static String MemberFamily = ROOT+"findMemberFamily";

    public static String UpdateMemberFamily = ROOT+"updateMemberFamily";

    public static String FamilyFiles = ROOT+"findFamilyFiles";

    public static String DelFamilyFiles = ROOT+"deleteFamilyFiles";

    public static String AddFamilyFiles = ROOT+"addFamilyFiles";

    /**
     * GoodBody and the goods lookups after it return to the goods/ module prefix, unlike the order
     * and family paths before them.
     */
    public static String GoodBody = ROOT+"goods/findGoodsInfoTwo";

    public static String GoodsAddress = ROOT+"goods/getGoodsAddress";

    public static String GoodsPriceRange = ROOT+"goods/getGoodsPriceRange";

    public static String Freight = ROOT+"goods/findGoodsFreight";

    public static String VerifyStock = ROOT+"goods/verifySpecStorage";

    public static String Coupons = ROOT+"findMyCoupon";

    public static String AddPartnerApplication = ROOT+"login/addPartnerApplication";

    public static String PointsToBalance = ROOT+"addPointsToBalance";

    public static String OrderPay = ROOT+"orderPay";

    /**
     * Store endpoints use the store/ prefix, except StoreCoupons, which uses coupon/.
     */
    public static String StoreInfo= ROOT+"store/findStoreInfo";

    public static String StoreLicense= ROOT+"store/getStoreLicense";

    public static String StoreAddress= ROOT+"store/getStoreAddress";

    public static String StoreCoupons= ROOT+"coupon/findAllCoupon";

    public static String StoreClass= ROOT+"store/getStoreClass";

    public static String StoreGoods= ROOT+"store/getStoreGoods";

    public static String NearbyStore= ROOT+"store/getNearbyStore";

    /**
     * The order freight, amount and delete calls go back to direct ROOT paths.
     */
    public static String OrderFreight= ROOT+"getOrderFreight";

    public static String OrderAmount= ROOT+"getOrderAmount";

    public static String DeleteOrder= ROOT+"deleteOrder";

    public static String Comment= ROOT+"goods/findEvaluateGoods";

    public static String SaveEvaluateImage= ROOT+"saveEvaluateImage";

    public static String AddGoodsEvaluate= ROOT+"addGoodsEvaluate";

    public static String RefundReason= ROOT+"getRefundReason";

    public static String RefundApply= ROOT+"addRefundApply";

    public static String RefundReturn= ROOT+"addRefundReturn";

    public static String UpdateRefundReturn= ROOT+"updateRefundReturn";

    /**
     * SendLgSmsCode sits under login/ like the other code-sending calls.
     */
    public static String SendLgSmsCode= ROOT+"login/sendLoginSmsCode";

    public static String MemberMessage= ROOT+"getMemberMessage";

    public static String ReserveTime= ROOT+"getReserveTime";

    public static String AddFeedback= ROOT+"addFeedBack";

    /**
     * These three are final, so unlike the fields above they cannot be reassigned after class
     * initialisation; they still derive from ROOT, not HOST2.
     */
    public static final String GETVIPGRADE = ROOT + "getVipGrade";

    public static final String PAYMEMBERSHIPBALANCE = ROOT + "payMembershipBalance";

    public static final String PURCHASEMEMBERSHIPCARD = ROOT + "purchaseMembershipCard";
}
