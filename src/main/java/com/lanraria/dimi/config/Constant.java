/*
 * Holds app-wide constants and a few mutable statics: keys, a broadcast action, an image folder
 * path and the HTTPS endpoints the client calls. Endpoints are written in two ways, either as full
 * literals or as URL plus a relative path, so both forms must be updated if the host changes.
 * displayWidth, displayHeight and loginState are plain static fields with no synchronization,
 * written and read by whatever code uses them during the process lifetime.
 */
package com.lanraria.dimi.config;

import android.os.Environment;

public class Constant {

    /**
     * The literal is the key text itself; renaming the constant is harmless, but code that writes
     * and reads with this key only agrees while the literal stays the same.
     */
    public static final String ACCOUNT = "account_pohone";
    //进入欢迎页面的start_flag
    public static final String IS_FIRSTSTART = "isFirstStart";

    //手机屏幕的宽高
    public static int displayWidth;
    /**
     * Both dimensions default to 0 until code elsewhere assigns them, so any read before that
     * assignment sees 0.
     */
    public static int displayHeight;

    //用于标识登录的参数
    public static Boolean loginState = false;


    //公共角标
    public final static int SUCCESS = 0;
    /**
     * Base address ending in a slash; every URL-derived constant below appends a path with no
     * leading slash, e.g. URL + "app/update_user.do" gives the host followed directly by
     * app/update_user.do.
     */
    public final static String URL = "https://www.shop.example/";

    public static final int TIME_DELAY_WELCOME = 2000;

    //图片保存路径
    public final static String CNADMART_IMAGES = Environment
            .getExternalStorageDirectory() + "/Dimi/Images";

    //ACTION
    public static final String ACTION_TO_MAIN_CREDIT_AND_REFRESH = "com.lanraria.dimi.action.to.main.credit.and.refresh";

    //迪米君接口
    public static final String FIND="https://www.shop.example/applyOffline/find.do";//获取收银台条级列表
    /**
     * From FIND through GETUSEREDIMI the addresses are full literals rather than built from URL,
     * so changing URL leaves them untouched and each one must be edited by hand.
     */
    public static final String INSERT= "https://www.shop.example/applyOffline/insert.do";//提交入网申请
    public static final String OFFLINEFIND= "https://www.shop.example/offLine/offLineFind.do";//微商查看线下分润记录
    public static final String MATCHUSER = "https://www.shop.example/app/matchUser.do";//用户匹配
    public static final String PUSHAPP = "https://www.shop.example/app/card/pushApp.do";//推送信息接口
    public static final String DEFAULTCODE = "https://www.shop.example/app/card/defaultCode.do";//获取收银台默认码率
    public static final String CASHIERRSUM = "https://www.shop.example/app/card/cashierrSum.do";//收银台消费总额
    public static final String WITHDRAWALSUM = "https://www.shop.example/app/edimi/withdrawalSum.do";//提现列表 合计
    public static final String WITHDRAWALLIST = "https://www.shop.example/app/edimi/withdrawalList.do";//提现列表
    public static final String FINDCARDS = "https://www.shop.example/app/findCards.do";//收银台查找卡片列表
    public static final String FINDPASSWAY = "https://www.shop.example/app/card/findPassWay.do";//收银台查找快捷通道的名称
    public static final String FINDBYUSERBANK = "https://www.shop.example/app/card/findByUserBank.do";//收银台查找银行列表
    public static final String SMSTJ = "https://www.shop.example/app/smsTj.do";//手机短信统计
    public static final String REMOVECREDITCARD= "https://www.shop.example/app/card/removecreditcard.do";//移除信用卡
    public static final String ADDBANDINGCARD= "https://www.shop.example/app/card/addBindingCard.do";//绑定快捷通道
    public static final String FINDBYUSERIDANDTYPE = "https://www.shop.example/app/card/findByUserIdAndType.do";//查找所有信用卡/更新信用卡
    public static final String ADDCREDITCARD = "https://www.shop.example/app/card/addcreditcard.do";//添加信用卡
    public static final String CASHIERRECORDLIST = "https://www.shop.example/app/card/cashierrecordList.do";//收银台消费列表
    public static final String TIXIAN = "https://www.shop.example/app/edimi/withdrawal.do";//提现
    public static final String GETUSERBIGEDIMI = "https://www.shop.example/app/edimi/getuserbigedimi.do";//消费码头列表
    public static final String GETUSEREDIMI="https://www.shop.example/app/edimi/getuseredimi.do";//迪米收益列表


    //微商相关
    public static final String GETREMAINING="https://www.shop.example/wholesaling/getRemaining.do";//用户微商中心信息
    /**
     * Like the block above, this wholesale group hard-codes the host instead of concatenating URL.
     */
    public static final String AppWholesaTotal = "https://www.shop.example/wholesaling/getComboOrder.do";//获取微商列表
    public static final String GETDEMAND="https://www.shop.example/wholesaling/getDemand.do";//红包和拼团明细
    public static final String APPLY="https://www.shop.example/wholesaling/apply.do";//获取用户申请微商状态
    public static final String GETDIRECTFANS="https://www.shop.example/wholesaling/getdirectfans.do";//获取用户直属粉丝列表
    public static final String GETACHIEVEMENT="https://www.shop.example/wholesaling/getAchievement.do";//获取用户拼团战绩
    //联合登陆相关
    public static final String LOGOUT = "https://www.shop.example/app/logOut.do";     //用户退出


    /**
     * The image-code endpoint sits at the host root rather than under app/, unlike the other
     * account endpoints here.
     */
    public static final String AppPhoneCode = "https://www.shop.example/app/sms.do";  //手机验证码
    public static final String AppImgVerity  = "https://www.shop.example/getValidCode.do"; //图片验证码

    public static final String AppLogin = "https://www.shop.example/app/login.do";   //登录
    public static final String AppRegister = "https://www.shop.example/app/register.do";   //注册
    public static final String AppForgetPass  = "https://www.shop.example/app/forget_pwd.do";//忘记密码
    public static final String AppCheckAccount = "https://www.shop.example/app/findUserByPhone.do"; //核对手机号码是否已存在
    public static final String AppUploadImg = "https://www.shop.example/app/uploadImage.do";  //上传的图片

    public static final String CENTER="https://www.shop.example/app/getuser.do"; //个人中心

    public static final String AppAuthentication = "https://www.shop.example/app/authenticatenew.do"; //信息认证
    public static final String AppCreditCenter = "https://www.shop.example/wholesaling/getcreditinfo.do";//个人授信

    public static final String AppBankList = "https://www.shop.example/app/bank.do";   //银联银行卡列表
    /**
     * Order and return endpoints live under user/app/ rather than app/, a different prefix from
     * the account endpoints above.
     */
    public static final String SIGNORDER = "https://www.shop.example/user/app/order/signorder.do"; //确认收货
    public static final String CANCELORDER = "https://www.shop.example/user/app/order/cancelorder.do"; //取消订单
    public static final String MYORDERDETAIL= "https://www.shop.example/user/app/order/myorderdetail.do"; //订单详情
    public static final String GETORDERNUM = "https://www.shop.example/user/app/order/getordernum.do"; //获取所有状态订单数量
    public static final String MYORDERRETURNLIST = "https://www.shop.example/user/app/thorderreturn/myorderreturnlist.do";//获取所有退单列表
    public static final String GETAPPALLEXPRESSCOMPANYLIST = "https://www.shop.example/user/app/thorderreturn/getappallexpresscompanylist.do";/// 物流公司列表
    public static final String MYORDERLIST= "https://www.shop.example/user/app/order/myorderlist.do";//订单列表
    public static final String MYORDERRETRUNDETAIL= "https://www.shop.example/user/app/thorderreturn/myorderretrundetail.do";//退货单详情
    public static final String RETURNSENDGOODS= "https://www.shop.example/user/app/thorderreturn/returnsendgoods.do";//退单物流信息
    public static final String APPLYRETURNORDER= "https://www.shop.example/user/app/thorderreturn/applyreturnorder.do";//申请退货或者退款




    public static final String UPDATE_PWD = "https://www.shop.example/app/update_pwd.do";//修改密码
    public static final String PAYPWD = "https://www.shop.example/app/paypwd.do"; //设置支付密码
    /**
     * REGISTER and AppRegister are distinct endpoints on different paths; only the naming style
     * differs.
     */
    public static final String REGISTER = "https://www.shop.example/yeepay/register.do"; //开通易宝
    //类的地址或详情链接地址
    public final static String HOME=URL+"app/adver/queryadvbyadcode.do";
    public final static String UPDATEUSER=URL+"app/update_user.do";
   //文件批量上传利用
    public final static String GETATTACHROOTHID=URL+"app/attachmgr/getattachroothid.do";
    public final static String AJAXADDATTACH=URL+"app/attachmgr/ajaxaddattach.do";
    public final static String REMOVEFILE=URL+"app/attachmgr/removefile.do";


    //资讯获取列表数据
    public final static String  ADVISORY=URL+"app/news/newslist.do";
    //资讯获取列表详情
    public final static String  ADVISORYDETAIL=URL+"app/news/newsdetail.do";


    //注册协议
    public final static String REGISTAGREE = URL+"static/mi/agreement.html";

    //迪米App
    public final static String AppEvaluateDetail = URL+"app/product/ajaxgetevaluatedetail.do";//商品评论列表
    public final static String AppGetEvaluateCount = URL+"app/product/ajaxgetevaluatecount.do"; //获取商品的评论数量
    public final static String AppProductDetail = URL+"app/product/productdetail.do"; //商品详情
    public final static String AppGetSkuData = URL+"app/product/getproductskuattrlist.do"; //获取商品sku属性详情

    /**
     * Address editing shares the user/app/address/ prefix with the list, default, delete and add
     * address endpoints below.
     */
    public final static String AppModifyAddress = URL +"user/app/address/editgoodsadress.do";//修改收货地址

    public final static String AppOrderPayParam= URL +"user/app/order/getpayorder.do"; //添加订单获取支付参数
    public final static String AppOrderPayDami = URL +"app/bigedimipay/payforbigedimi.do";//帝米支付
    public final static String AppOrderPayAli = URL +"app/zfbpay/getprocessforebusiness.do"; //支付宝支付
    public final static String AppAddressArea= URL +"app/areainfomgr/getareainfo.do";//获取地址区域信息
    public final static String AppAttachrootIds= URL +"app/attachmgr/getlistattachroothid.do"; //图片批量roots
    public final static String AppPayProgress = URL+"app/zfbpay/process.do";//查询支付宝支付
    /**
     * Unlike its neighbours this entry hard-codes the host, so it does not follow changes to URL.
     */
    public final static String appAddress= "https://www.shop.example/app/region.do";//获取省市
   //迪米合署
    public final static String AppMealList = URL+"combo/query.do"; // 获取合署列表
    /**
     * These combo/ paths sit directly under the host, while AppMealDetail uses wholesaling/, the
     * same prefix as the absolute wholesale group above.
     */
    public final static String AppWholesaling = URL+"combo/wholesaling.do"; //合署确认
    public final static String AppWholesalRefund = URL+"combo/refund.do"; //合署退款
    public final static String AppMealDetail = URL+"wholesaling/getWholesalingInfo.do"; //合署详情
    public final static String AppMealBuy = URL+"combo/pay.do"; //合署下单
    /**
     * INDEXPRODUCT and AppProductList are separate endpoints even though both are described as
     * product lists.
     */
    public final static String INDEXPRODUCT = URL+"app/product/indexproduct.do"; //商品列表
    public final static String AppProductList = URL+"app/product/productlist.do"; //商品列表
    /**
     * The confirm, cart, delete, submit, add, quick-buy and quantity endpoints all share
     * user/app/shoppingcart/.
     */
    public final static String AppOrderIntent = URL +"user/app/shoppingcart/getpersonalconfirm.do";  // 个人订单已选商品
    public final static String AppCartList = URL +"user/app/shoppingcart/myshoppingcartlist.do";  //购物车列表
    public final static String AppCartDelete = URL +"user/app/shoppingcart/deleteshoppingcart.do";  //删除商品
    public final static String AppOrderSubmit = URL +"user/app/shoppingcart/personalordersubmit.do";  //个人订单提交

    public final static String AppAddShoppingCart = URL +"user/app/shoppingcart/addshoppingcart.do";  //添加购物车
    public final static String AppQuickBuy = URL +"user/app/shoppingcart/quickbuy.do";  //快速购买
    public final static String AppCartModifyNum = URL +"user/app/shoppingcart/upstocknum.do";  //修改购物车商品库存
    public final static String AppAddressList = URL +"user/app/address/goodsadresslist.do";  //地址列表
    public final static String AppGetDefaultAddress = URL +"user/app/address/getdeafultaddress.do";  //获取默认地址信息
    public final static String AppDeteteAddress = URL +"user/app/address/deletegoodsadress.do";  //删除地址信息
    public final static String AppAddAddress = URL +"user/app/address/addgoodsadress.do";  //添加地址信息
    public final static String AppToEva = URL +"user/app/order/ajaxaddproductevaluate.do";  //提交商品评价
}
