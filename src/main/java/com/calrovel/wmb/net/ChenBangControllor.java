/*
 * Each server endpoint the app calls gets one method here. The method sends the caller's HashMap
 * through the shared OkHttpUtils instance and reports the BaseApi reply back through a
 * String-typed listener. Callers get the single instance from getInstance, fill the map, and pass
 * an Activity and an OnBaseDataListener<String>. No method returns a value, so results arrive only
 * through that listener. An anonymous adapter listener reads the parsed BaseApi. Code 0 forwards
 * getData to the caller. Any other code becomes onError with category 1, or category 3 for code
 * 999 in the methods that test for it. Failures that OkHttpUtils reports itself become category 2.
 */
package com.calrovel.wmb.net;

import android.app.Activity;

import com.calrovel.net.base.BaseApi;
import com.calrovel.net.base.OkHttpUtils;
import com.calrovel.net.base.OnBaseDataListener;
import com.calrovel.utils.LogUtils;

import java.util.HashMap;

/**
 * Every public method follows one template: hand the map to an OkHttpUtils transport, then adapt
 * the BaseApi reply. Adding an endpoint means copying a method and changing only three things: the
 * transport call, the ChenBangHttp constant, and whether code 999 gets its own category. The class
 * has no instance fields, so the methods depend only on their arguments.
 */
public class ChenBangControllor {
    /**
     * Holds the one shared instance. It stays null until the first getInstance call and nothing in
     * this class resets it afterwards.
     */
    private static ChenBangControllor controller;

    /**
     * Returns the shared instance and creates it on the first call. Later calls return the same
     * object. The class holds no per-request state, so every caller sees the same behaviour
     * whichever call created it.
     */
    public static ChenBangControllor getInstance(){
        // The object is created only while the field is still null. The constructor is the
        // implicit default one, so creating it does nothing but allocate.
        if(controller==null){
            ChenBangControllor.controller= new ChenBangControllor();
        }
        return ChenBangControllor.controller;
    }
    /***
     *登录
     * @param map
     * @param activity
     * @param onBaseDataListener
     */
    public void login(HashMap<String,String> map, Activity activity, final OnBaseDataListener<String> onBaseDataListener){
        // Sends the caller's map through postOther to LOGIN. The anonymous BaseApi listener is the
        // only code that sees the raw envelope. The caller receives either the data string or an
        // error category with a message, never the BaseApi itself.
        OkHttpUtils.getInstance().postOther(ChenBangHttp.LOGIN, map, activity, new OnBaseDataListener<BaseApi>() {
            @Override
            public void onNewData(BaseApi data) {
                // Only code 0 counts as success, and getData is passed through unparsed. For
                // example, code 0 delivers its data string, while code 3 with msg "bad" becomes
                // onError(1, "bad"). Login has no separate 999 branch, so 999 also lands in
                // category 1.
                if (data.getCode()==0){
                    onBaseDataListener.onNewData(data.getData());
                }else{
                    onBaseDataListener.onError(1,data.getMsg());
                }
            }

            @Override
            public void onError(int code, String errorMsg) {
                // Failures that OkHttpUtils reports itself become category 2. The code argument it
                // supplies is discarded and only its message survives, so callers can tell
                // transport failures (2) from server rejections (1) but never see the original
                // number.
                onBaseDataListener.onError(2,errorMsg);
            }
        });
    }

    /***
     * 注册
     * @param map
     * @param activity
     * @param onBaseDataListener
     */
    public void register(HashMap<String,String> map, Activity activity, final OnBaseDataListener<String> onBaseDataListener){
        // Same postOther transport and two-way mapping as login, aimed at REGISTER. The map is
        // forwarded exactly as the caller built it; this class neither validates nor adds fields.
        OkHttpUtils.getInstance().postOther(ChenBangHttp.REGISTER, map, activity,new OnBaseDataListener<BaseApi>() {
            @Override
            public void onNewData(BaseApi data) {
                if (data.getCode()==0){
                    // The success payload is forwarded without parsing, so what the string holds
                    // depends entirely on the REGISTER reply.
                    onBaseDataListener.onNewData(data.getData());
                }else{
                    onBaseDataListener.onError(1,data.getMsg());
                }
            }

            @Override
            public void onError(int code, String errorMsg) {
                onBaseDataListener.onError(2,errorMsg);
            }
        });
    }
    /***
     * 获取注册验证码
     * @param map
     * @param activity
     * @param onBaseDataListener
     */
    public void sendRegisterCode(HashMap<String,String> map, Activity activity, final OnBaseDataListener<String> onBaseDataListener){
        // Posts to REGISTERCode with the two-way template. The success path still forwards
        // getData, so a caller that only needs the success signal can ignore the argument.
        OkHttpUtils.getInstance().postOther(ChenBangHttp.REGISTERCode, map, activity,new OnBaseDataListener<BaseApi>() {
            @Override
            public void onNewData(BaseApi data) {
                if (data.getCode()==0){
                    onBaseDataListener.onNewData(data.getData());
                }else{
                    // A non-zero reply passes the server's own msg text to the caller as category
                    // 1.
                    onBaseDataListener.onError(1,data.getMsg());
                }
            }

            @Override
            public void onError(int code, String errorMsg) {
                onBaseDataListener.onError(2,errorMsg);
            }
        });
    }
    /***
     * 获取短信验证码
     * @param map
     * @param activity
     * @param onBaseDataListener
     */
    public void sendSmsCode(HashMap<String,String> map, Activity activity, final OnBaseDataListener<String> onBaseDataListener){
        // Targets SENDSMSCODE. This constant differs from sendLgSmsCode's SendLgSmsCode and
        // sendLoginCode's LOGINCode, so choose the method by the endpoint constant, not by the
        // description.
        OkHttpUtils.getInstance().postOther(ChenBangHttp.SENDSMSCODE, map, activity, new OnBaseDataListener<BaseApi>() {
            @Override
            public void onNewData(BaseApi data) {
                if (data.getCode()==0){
                    onBaseDataListener.onNewData(data.getData());
                }else{
                    // Every non-zero code, 999 included, becomes category 1 here.
                    onBaseDataListener.onError(1,data.getMsg());
                }
            }

            @Override
            public void onError(int code, String errorMsg) {
                onBaseDataListener.onError(2,errorMsg);
            }
        });
    }

    /***
     * 获取验证码
     * @param map
     * @param activity
     * @param onBaseDataListener
     */
    public void sendLoginCode(HashMap<String,String> map, Activity activity, final OnBaseDataListener<String> onBaseDataListener){
        // Posts to LOGINCode with the same postOther call and two-way mapping as the other
        // code-request methods.
        OkHttpUtils.getInstance().postOther(ChenBangHttp.LOGINCode, map, activity, new OnBaseDataListener<BaseApi>() {
            @Override
            public void onNewData(BaseApi data) {
                if (data.getCode()==0){
                    onBaseDataListener.onNewData(data.getData());
                }else{
                    onBaseDataListener.onError(1,data.getMsg());
                }
            }

            @Override
            public void onError(int code, String errorMsg) {
                // Category 2 covers whatever OkHttpUtils reports through its own onError, as
                // opposed to a reply that arrived with a non-zero code.
                onBaseDataListener.onError(2,errorMsg);
            }
        });
    }
    /***
     * 获取短信验证码(登录)
     * @param map
     * @param activity
     * @param onBaseDataListener
     */
    public void sendLgSmsCode(HashMap<String,String> map, Activity activity, final OnBaseDataListener<String> onBaseDataListener){
        // Posts to SendLgSmsCode. Apart from the endpoint constant, it matches sendSmsCode line
        // for line.
        OkHttpUtils.getInstance().postOther(ChenBangHttp.SendLgSmsCode, map, activity, new OnBaseDataListener<BaseApi>() {
            @Override
            public void onNewData(BaseApi data) {
                if (data.getCode()==0){
                    onBaseDataListener.onNewData(data.getData());
                }else{
                    // A server rejection comes back as category 1 with the reply's message.
                    onBaseDataListener.onError(1,data.getMsg());
                }
            }

            @Override
            public void onError(int code, String errorMsg) {
                onBaseDataListener.onError(2,errorMsg);
            }
        });
    }
    /***
     * 根据code找回密码
     * @param map
     * @param activity
     * @param onBaseDataListener
     */
    public void findPwd(HashMap<String,String> map, Activity activity, final OnBaseDataListener<String> onBaseDataListener){
        // Sends the map to FINDPWD via postOther. The map is handed over as is, so every field the
        // endpoint needs must already be in it when this is called.
        OkHttpUtils.getInstance().postOther(ChenBangHttp.FINDPWD, map, activity, new OnBaseDataListener<BaseApi>() {
            @Override
            public void onNewData(BaseApi data) {
                if (data.getCode()==0){
                    // On code 0 the data string is the only result; nothing is stored in this
                    // class.
                    onBaseDataListener.onNewData(data.getData());
                }else{
                    onBaseDataListener.onError(1,data.getMsg());
                }
            }

            @Override
            public void onError(int code, String errorMsg) {
                onBaseDataListener.onError(2,errorMsg);
            }
        });
    }
    /***
     * 找回密码获取验证码
     * @param map
     * @param activity
     * @param onBaseDataListener
     */
    public void sendFindPwdCode(HashMap<String,String> map, Activity activity, final OnBaseDataListener<String> onBaseDataListener){
        // Posts to FINDPWDCode with the two-way template. The server can produce two outcomes
        // (success, category 1) and the transport one (category 2).
        OkHttpUtils.getInstance().postOther(ChenBangHttp.FINDPWDCode, map, activity, new OnBaseDataListener<BaseApi>() {
            @Override
            public void onNewData(BaseApi data) {
                if (data.getCode()==0){
                    onBaseDataListener.onNewData(data.getData());
                }else{
                    onBaseDataListener.onError(1,data.getMsg());
                }
            }

            @Override
            public void onError(int code, String errorMsg) {
                onBaseDataListener.onError(2,errorMsg);
            }
        });
    }
    /**
     * 首页轮播
     * @param map
     * @param activity
     * @param onBaseDataListener
     */
    public void banner(HashMap<String,String> map, Activity activity, final OnBaseDataListener<String> onBaseDataListener){
        // Reads banner data through postOther, the same call the account operations use, rather
        // than getTemp. Which transport an endpoint uses is fixed per method here, so moving an
        // endpoint to another transport means editing this call.
        OkHttpUtils.getInstance().postOther(ChenBangHttp.Banner, map, activity, new OnBaseDataListener<BaseApi>() {
            @Override
            public void onNewData(BaseApi data) {
                if (data.getCode()==0){
                    // The data reaches the caller as a raw string; turning it into banner items is
                    // the caller's job.
                    onBaseDataListener.onNewData(data.getData());
                }else{
                    onBaseDataListener.onError(1,data.getMsg());
                }
            }

            @Override
            public void onError(int code, String errorMsg) {
                onBaseDataListener.onError(2,errorMsg);
            }
        });
    }
    /***
     * 首页九宫格
     * @param map
     * @param activity
     * @param onBaseDataListener
     */
    public void gvList(HashMap<String,String> map, Activity activity, final OnBaseDataListener<String> onBaseDataListener){
        // Posts to GvList and forwards the success payload unparsed.
        OkHttpUtils.getInstance().postOther(ChenBangHttp.GvList, map, activity, new OnBaseDataListener<BaseApi>() {
            @Override
            public void onNewData(BaseApi data) {
                if (data.getCode()==0){
                    onBaseDataListener.onNewData(data.getData());
                }else{
                    // Non-zero codes become category 1 carrying getMsg.
                    onBaseDataListener.onError(1,data.getMsg());
                }
            }

            @Override
            public void onError(int code, String errorMsg) {
                onBaseDataListener.onError(2,errorMsg);
            }
        });
    }

    /***
     * 首页数据
     * @param map
     * @param activity
     * @param onBaseDataListener
     */
    public void homeData(HashMap<String,String> map, Activity activity, final OnBaseDataListener<String> onBaseDataListener){
        // Posts to HomeData through postOther. Like the other home-page loaders here, it never
        // reports category 3.
        OkHttpUtils.getInstance().postOther(ChenBangHttp.HomeData, map, activity, new OnBaseDataListener<BaseApi>() {
            @Override
            public void onNewData(BaseApi data) {
                if (data.getCode()==0){
                    onBaseDataListener.onNewData(data.getData());
                }else{
                    // A 999 reply is not singled out here; it shares category 1 with every other
                    // failure code.
                    onBaseDataListener.onError(1,data.getMsg());
                }
            }

            @Override
            public void onError(int code, String errorMsg) {
                onBaseDataListener.onError(2,errorMsg);
            }
        });
    }
    /***
     * 文章列表
     * @param map
     * @param activity
     * @param onBaseDataListener
     */
    public void articleList(HashMap<String,String> map, Activity activity, final OnBaseDataListener<String> onBaseDataListener){
        // Posts to ArticleList. Any paging or filter fields must already be in the map, since
        // nothing is added on the way.
        OkHttpUtils.getInstance().postOther(ChenBangHttp.ArticleList, map, activity, new OnBaseDataListener<BaseApi>() {
            @Override
            public void onNewData(BaseApi data) {
                if (data.getCode()==0){
                    onBaseDataListener.onNewData(data.getData());
                }else{
                    onBaseDataListener.onError(1,data.getMsg());
                }
            }

            @Override
            public void onError(int code, String errorMsg) {
                onBaseDataListener.onError(2,errorMsg);
            }
        });
    }
    /***
     * 商品详情
     * @param map
     * @param activity
     * @param onBaseDataListener
     */
    public void goodDetail(HashMap<String,String> map, Activity activity, final OnBaseDataListener<String> onBaseDataListener){
        // Posts to GOODDETAIL. goodBody hits the separate GoodBody constant with identical
        // handling, so the two differ only in endpoint.
        OkHttpUtils.getInstance().postOther(ChenBangHttp.GOODDETAIL, map, activity,new OnBaseDataListener<BaseApi>() {
            @Override
            public void onNewData(BaseApi data) {
                if (data.getCode()==0){
                    onBaseDataListener.onNewData(data.getData());
                }else{
                    onBaseDataListener.onError(1,data.getMsg());
                }
            }

            @Override
            public void onError(int code, String errorMsg) {
                onBaseDataListener.onError(2,errorMsg);
            }
        });
    }
    /***
     * 商品评论
     * @param map
     * @param activity
     * @param onBaseDataListener
     */
    public void comment(HashMap<String,String> map, Activity activity, final OnBaseDataListener<String> onBaseDataListener){
        // Posts to Comment and forwards the reply's data string untouched on code 0.
        OkHttpUtils.getInstance().postOther(ChenBangHttp.Comment, map, activity, new OnBaseDataListener<BaseApi>() {
            @Override
            public void onNewData(BaseApi data) {
                if (data.getCode()==0){
                    onBaseDataListener.onNewData(data.getData());
                }else{
                    onBaseDataListener.onError(1,data.getMsg());
                }
            }

            @Override
            public void onError(int code, String errorMsg) {
                onBaseDataListener.onError(2,errorMsg);
            }
        });
    }
    /***
     * 商品详情(商品id)
     * @param map
     * @param activity
     * @param onBaseDataListener
     */
    public void goodBody(HashMap<String,String> map, Activity activity, final OnBaseDataListener<String> onBaseDataListener){
        // Posts to GoodBody with the two-way mapping used by the other catalogue reads.
        OkHttpUtils.getInstance().postOther(ChenBangHttp.GoodBody, map, activity, new OnBaseDataListener<BaseApi>() {
            @Override
            public void onNewData(BaseApi data) {
                if (data.getCode()==0){
                    onBaseDataListener.onNewData(data.getData());
                }else{
                    onBaseDataListener.onError(1,data.getMsg());
                }
            }

            @Override
            public void onError(int code, String errorMsg) {
                onBaseDataListener.onError(2,errorMsg);
            }
        });
    }
    /***
     * 确认库存
     * @param map
     * @param activity
     * @param onBaseDataListener
     */
    public void verifyStock(HashMap<String,String> map, Activity activity, final OnBaseDataListener<String> onBaseDataListener){
        // Posts to VerifyStock. Only code 0 counts as passing; every other code, 999 included, is
        // reported as category 1 with the server's message.
        OkHttpUtils.getInstance().postOther(ChenBangHttp.VerifyStock, map, activity,new OnBaseDataListener<BaseApi>() {
            @Override
            public void onNewData(BaseApi data) {
                if (data.getCode()==0){
                    onBaseDataListener.onNewData(data.getData());
                }else{
                    onBaseDataListener.onError(1,data.getMsg());
                }
            }

            @Override
            public void onError(int code, String errorMsg) {
                onBaseDataListener.onError(2,errorMsg);
            }
        });
    }

    /***
     * 加入购物车
     * @param map
     * @param activity
     * @param onBaseDataListener
     */
    public void addCart(HashMap<String,String> map, Activity activity, final OnBaseDataListener<String> onBaseDataListener){
        // Posts to AddCart. Unlike the catalogue calls above, this method and most of those after
        // it give code 999 a category of its own.
        OkHttpUtils.getInstance().postOther(ChenBangHttp.AddCart, map, activity, new OnBaseDataListener<BaseApi>() {
            @Override
            public void onNewData(BaseApi data) {
                // Three server outcomes. Code 0 forwards the data; 999 becomes onError(3, msg);
                // anything else becomes onError(1, msg). For example, code 999 with msg "m" yields
                // onError(3, "m"), and code 2 with the same msg yields onError(1, "m").
                if (data.getCode()==0){
                    onBaseDataListener.onNewData(data.getData());
                }else if (data.getCode()==999){
                    onBaseDataListener.onError(3,data.getMsg());
                }else{
                    onBaseDataListener.onError(1,data.getMsg());
                }
            }

            @Override
            public void onError(int code, String errorMsg) {
                // Category 2 is still reserved for transport-level failures, so a caller handling
                // this method sees three distinct error categories.
                onBaseDataListener.onError(2,errorMsg);
            }
        });
    }
    /***
     * 立即下单
     * @param map
     * @param activity
     * @param onBaseDataListener
     */
    public void addOrder(HashMap<String,String> map, Activity activity, final OnBaseDataListener<String> onBaseDataListener){
        // Posts to AddOrder with addCart's three-way mapping. Callers need a branch for category 3
        // as well as 1 and 2.
        OkHttpUtils.getInstance().postOther(ChenBangHttp.AddOrder, map, activity, new OnBaseDataListener<BaseApi>() {
            @Override
            public void onNewData(BaseApi data) {
                // Code 0 is tested first. Because 0 and 999 are distinct values, reordering the
                // two checks would not change any result.
                if (data.getCode()==0){
                    onBaseDataListener.onNewData(data.getData());
                }else if (data.getCode()==999){
                    onBaseDataListener.onError(3,data.getMsg());
                }else{
                    onBaseDataListener.onError(1,data.getMsg());
                }
            }

            @Override
            public void onError(int code, String errorMsg) {
                onBaseDataListener.onError(2,errorMsg);
            }
        });
    }
    /***
     * 商品搜索
     * @param map
     * @param activity
     * @param onBaseDataListener
     */
    public void search(HashMap<String,String> map, Activity activity, final OnBaseDataListener<String> onBaseDataListener){
        // Posts to SEARCH through postOther; hotSearch below reaches its endpoint through
        // postOther2 instead.
        OkHttpUtils.getInstance().postOther(ChenBangHttp.SEARCH, map, activity,new OnBaseDataListener<BaseApi>() {
            @Override
            public void onNewData(BaseApi data) {
                if (data.getCode()==0){
                    onBaseDataListener.onNewData(data.getData());
                }else{
                    onBaseDataListener.onError(1,data.getMsg());
                }
            }

            @Override
            public void onError(int code, String errorMsg) {
                onBaseDataListener.onError(2,errorMsg);
            }
        });
    }
    /***
     * 热门搜索
     * @param map
     * @param activity
     * @param onBaseDataListener
     */
    public void hotSearch(HashMap<String,String> map, Activity activity, final OnBaseDataListener<String> onBaseDataListener){
        // Routed through postOther2 rather than postOther. Whatever distinguishes the two
        // transports lives in OkHttpUtils; the reply mapping below is the same two-way one.
        OkHttpUtils.getInstance().postOther2(ChenBangHttp.HOTSEARCH, map, activity,new OnBaseDataListener<BaseApi>() {
            @Override
            public void onNewData(BaseApi data) {
                if (data.getCode()==0){
                    onBaseDataListener.onNewData(data.getData());
                }else{
                    onBaseDataListener.onError(1,data.getMsg());
                }
            }

            @Override
            public void onError(int code, String errorMsg) {
                onBaseDataListener.onError(2,errorMsg);
            }
        });
    }
    /***
     * 小分类标题
     * @param map
     * @param activity
     * @param onBaseDataListener
     */
    public void classifyData(HashMap<String,String> map, Activity activity, final OnBaseDataListener<String> onBaseDataListener){
        // Posts to Classify with two server outcomes only.
        OkHttpUtils.getInstance().postOther(ChenBangHttp.Classify, map, activity, new OnBaseDataListener<BaseApi>() {
            @Override
            public void onNewData(BaseApi data) {
                if (data.getCode()==0){
                    onBaseDataListener.onNewData(data.getData());
                }else{
                    onBaseDataListener.onError(1,data.getMsg());
                }
            }

            @Override
            public void onError(int code, String errorMsg) {
                onBaseDataListener.onError(2,errorMsg);
            }
        });
    }
    /***
     * 修改手机号
     * @param map
     * @param activity
     * @param onBaseDataListener
     */
    public void updatePhone(HashMap<String,String> map, Activity activity, final OnBaseDataListener<String> onBaseDataListener){
        // Posts to UpdatePhone with the three-way mapping, so a 999 reply reaches the caller as
        // category 3, not 1.
        OkHttpUtils.getInstance().postOther(ChenBangHttp.UpdatePhone, map,activity,new OnBaseDataListener<BaseApi>() {
            @Override
            public void onNewData(BaseApi data) {
                if (data.getCode()==0){
                    onBaseDataListener.onNewData(data.getData());
                }else if (data.getCode()==999){
                    onBaseDataListener.onError(3,data.getMsg());
                }else{
                    onBaseDataListener.onError(1,data.getMsg());
                }
            }

            @Override
            public void onError(int code, String errorMsg) {
                onBaseDataListener.onError(2,errorMsg);
            }
        });
    }

    /***
     * 修改旧手机获取验证码
     * @param map
     * @param activity
     * @param onBaseDataListener
     */
    public void sendUpdateCode(HashMap<String,String> map, Activity activity, final OnBaseDataListener<String> onBaseDataListener){
        // Posts to UpdateCode. Unlike the other code-request methods above, this one separates 999
        // into category 3.
        OkHttpUtils.getInstance().postOther(ChenBangHttp.UpdateCode, map, activity,new OnBaseDataListener<BaseApi>() {
            @Override
            public void onNewData(BaseApi data) {
                if (data.getCode()==0){
                    onBaseDataListener.onNewData(data.getData());
                }else if (data.getCode()==999){
                    onBaseDataListener.onError(3,data.getMsg());
                }else{
                    onBaseDataListener.onError(1,data.getMsg());
                }
            }

            @Override
            public void onError(int code, String errorMsg) {
                onBaseDataListener.onError(2,errorMsg);
            }
        });
    }
    /***
     * 修改密码
     * @param map
     * @param activity
     * @param onBaseDataListener
     */
    public void updatePwd(HashMap<String,String> map, Activity activity, final OnBaseDataListener<String> onBaseDataListener){
        // Posts to UpdatePwd with the three-way mapping used by the account-changing calls.
        OkHttpUtils.getInstance().postOther(ChenBangHttp.UpdatePwd, map, activity, new OnBaseDataListener<BaseApi>() {
            @Override
            public void onNewData(BaseApi data) {
                if (data.getCode()==0){
                    onBaseDataListener.onNewData(data.getData());
                }else if (data.getCode()==999){
                    onBaseDataListener.onError(3,data.getMsg());
                }else{
                    onBaseDataListener.onError(1,data.getMsg());
                }
            }

            @Override
            public void onError(int code, String errorMsg) {
                onBaseDataListener.onError(2,errorMsg);
            }
        });
    }
    /***
     * 修改用户信息
     * @param m
     * @param images
     * @param activity
     * @param onBaseDataListener
     */
    public void updateUserInfo(HashMap<String,String> m, HashMap<String,String> images, Activity activity, final OnBaseDataListener<String> onBaseDataListener){
        // Multipart variant: post3 takes the images map alongside the form map, and both go to
        // UpdateMember. The overload below sends to the same endpoint without images, through
        // postOther.
        OkHttpUtils.getInstance().post3(ChenBangHttp.UpdateMember, m, images,activity, new OnBaseDataListener<BaseApi>() {
            @Override
            public void onNewData(BaseApi data) {
                // Logs the reply code before branching, so every parsed reply, success or not,
                // leaves one log line.
                LogUtils.logE("data.getCode()=="+data.getCode());
                if (data.getCode()==0) {
                    onBaseDataListener.onNewData(data.getData());
                } else if (data.getCode()==999){
                    onBaseDataListener.onError(3,data.getMsg());
                }else {
                    onBaseDataListener.onError(1,data.getMsg());
                }
            }

            @Override
            public void onError(int code, String errorMsg) {
                onBaseDataListener.onError(2,errorMsg);
            }
        });
    }
    /**
     * Overload without images, keeping the same UpdateMember endpoint and three-way mapping but
     * sent through postOther. Choosing between the two overloads selects the transport, not the
     * endpoint.
     */
    public void updateUserInfo(HashMap<String,String> m, Activity activity, final OnBaseDataListener<String> onBaseDataListener){
        OkHttpUtils.getInstance().postOther(ChenBangHttp.UpdateMember, m, activity, new OnBaseDataListener<BaseApi>() {
            @Override
            public void onNewData(BaseApi data) {
                // Logs the code just like the multipart overload, so log lines from the two
                // overloads cannot be told apart.
                LogUtils.logE("data.getCode()=="+data.getCode());
                if (data.getCode()==0) {
                    onBaseDataListener.onNewData(data.getData());
                } else if (data.getCode()==999){
                    onBaseDataListener.onError(3,data.getMsg());
                }else {
                    onBaseDataListener.onError(1,data.getMsg());
                }
            }

            @Override
            public void onError(int code, String errorMsg) {
                onBaseDataListener.onError(2,errorMsg);
            }
        });
    }
    /***
     * 添加地址
     * @param m
     * @param activity
     * @param onBaseDataListener
     */
    public void addAddress(HashMap<String,String> m,Activity activity,final OnBaseDataListener<String> onBaseDataListener){
        // Posts to AddAddress. Code 999 is reported as category 3; other non-zero codes as 1.
        OkHttpUtils.getInstance().postOther(ChenBangHttp.AddAddress, m, activity, new OnBaseDataListener<BaseApi>() {
            @Override
            public void onNewData(BaseApi data) {
                if (data.getCode()==0) {
                    onBaseDataListener.onNewData(data.getData());
                } else if (data.getCode()==999){
                    onBaseDataListener.onError(3,data.getMsg());
                }else {
                    onBaseDataListener.onError(1,data.getMsg());
                }
            }

            @Override
            public void onError(int code, String errorMsg) {
                onBaseDataListener.onError(2,errorMsg);
            }
        });
    }
    /***
     * 退出登录
     * @param m
     * @param activity
     * @param onBaseDataListener
     */
    public void exitLogin(HashMap<String,String> m,Activity activity,final OnBaseDataListener<String> onBaseDataListener){
        // Posts to exitLogin with the two-way mapping, so a 999 reply is ordinary category 1.
        // Nothing in this method clears any locally held session data; that is left to the caller.
        OkHttpUtils.getInstance().postOther(ChenBangHttp.exitLogin, m, activity, new OnBaseDataListener<BaseApi>() {
            @Override
            public void onNewData(BaseApi data) {
                if (data.getCode()==0) {
                    onBaseDataListener.onNewData(data.getData());
                }  else {
                    onBaseDataListener.onError(1,data.getMsg());
                }
            }

            @Override
            public void onError(int code, String errorMsg) {
                onBaseDataListener.onError(2,errorMsg);
            }
        });
    }
    /***
     * 获取区域
     * @param m
     * @param activity
     * @param onBaseDataListener
     */
    public void getArea(HashMap<String,String> m,Activity activity,final OnBaseDataListener<String> onBaseDataListener){
        // Reads through getTemp rather than postOther, aimed at Area. Only the transport differs
        // from the post-based reads; the mapping is the two-way one.
        OkHttpUtils.getInstance().getTemp(ChenBangHttp.Area, m, activity, new OnBaseDataListener<BaseApi>() {
            @Override
            public void onNewData(BaseApi data) {
                if (data.getCode()==0) {
                    onBaseDataListener.onNewData(data.getData());
                }  else {
                    onBaseDataListener.onError(1,data.getMsg());
                }
            }

            @Override
            public void onError(int code, String errorMsg) {
                onBaseDataListener.onError(2,errorMsg);
            }
        });
    }
    /***
     * 地址列表
     * @param m
     * @param activity
     * @param onBaseDataListener
     */
    public void getAddress(HashMap<String,String> m,Activity activity,final OnBaseDataListener<String> onBaseDataListener){
        // Reads Address via getTemp with the three-way mapping.
        OkHttpUtils.getInstance().getTemp(ChenBangHttp.Address, m, activity, new OnBaseDataListener<BaseApi>() {
            @Override
            public void onNewData(BaseApi data) {
                if (data.getCode()==0) {
                    onBaseDataListener.onNewData(data.getData());
                }  else if (data.getCode()==999){
                    onBaseDataListener.onError(3,data.getMsg());
                }else {
                    onBaseDataListener.onError(1,data.getMsg());
                }
            }

            @Override
            public void onError(int code, String errorMsg) {
                onBaseDataListener.onError(2,errorMsg);
            }
        });
    }
    /***
     * 删除地址
     * @param m
     * @param activity
     * @param onBaseDataListener
     */
    public void delAddress(HashMap<String,String> m,Activity activity,final OnBaseDataListener<String> onBaseDataListener){
        // Posts to DelAddress. Which record is deleted depends solely on the fields in the
        // caller's map.
        OkHttpUtils.getInstance().postOther(ChenBangHttp.DelAddress, m, activity, new OnBaseDataListener<BaseApi>() {
            @Override
            public void onNewData(BaseApi data) {
                if (data.getCode()==0) {
                    onBaseDataListener.onNewData(data.getData());
                }  else if (data.getCode()==999){
                    onBaseDataListener.onError(3,data.getMsg());
                }else {
                    onBaseDataListener.onError(1,data.getMsg());
                }
            }

            @Override
            public void onError(int code, String errorMsg) {
                onBaseDataListener.onError(2,errorMsg);
            }
        });
    }

    /***
     * 修改地址
     * @param m
     * @param activity
     * @param onBaseDataListener
     */
    public void updateAddress(HashMap<String,String> m,Activity activity,final OnBaseDataListener<String> onBaseDataListener){
        // Posts to UpdateAddress with the same three-way mapping as addAddress and delAddress.
        OkHttpUtils.getInstance().postOther(ChenBangHttp.UpdateAddress, m, activity, new OnBaseDataListener<BaseApi>() {
            @Override
            public void onNewData(BaseApi data) {
                if (data.getCode()==0) {
                    onBaseDataListener.onNewData(data.getData());
                }  else if (data.getCode()==999){
                    onBaseDataListener.onError(3,data.getMsg());
                }else {
                    onBaseDataListener.onError(1,data.getMsg());
                }
            }

            @Override
            public void onError(int code, String errorMsg) {
                onBaseDataListener.onError(2,errorMsg);
            }
        });
    }
    /***
     * 优惠卷列表
     * @param m
     * @param activity
     * @param onBaseDataListener
     */
    public void getCoupons(HashMap<String,String> m,Activity activity,final OnBaseDataListener<String> onBaseDataListener){
        // Reads Coupons via getTemp. 999 becomes category 3.
        OkHttpUtils.getInstance().getTemp(ChenBangHttp.Coupons, m, activity, new OnBaseDataListener<BaseApi>() {
            @Override
            public void onNewData(BaseApi data) {
                if (data.getCode()==0) {
                    onBaseDataListener.onNewData(data.getData());
                }  else if (data.getCode()==999){
                    onBaseDataListener.onError(3,data.getMsg());
                }else {
                    onBaseDataListener.onError(1,data.getMsg());
                }
            }

            @Override
            public void onError(int code, String errorMsg) {
                onBaseDataListener.onError(2,errorMsg);
            }
        });
    }
    /***
     * 购物车列表
     * @param m
     * @param activity
     * @param onBaseDataListener
     */
    public void getCartList(HashMap<String,String> m,Activity activity,final OnBaseDataListener<String> onBaseDataListener){
        // One of only two reads routed through getTemp2 instead of getTemp; getNoReadMsg is the
        // other. The mapping is still three-way.
        OkHttpUtils.getInstance().getTemp2(ChenBangHttp.CartList, m, activity, new OnBaseDataListener<BaseApi>() {
            @Override
            public void onNewData(BaseApi data) {
                if (data.getCode()==0) {
                    onBaseDataListener.onNewData(data.getData());
                }  else if (data.getCode()==999){
                    onBaseDataListener.onError(3,data.getMsg());
                }else {
                    onBaseDataListener.onError(1,data.getMsg());
                }
            }

            @Override
            public void onError(int code, String errorMsg) {
                onBaseDataListener.onError(2,errorMsg);
            }
        });
    }
    /***
     * 配送费
     * @param m
     * @param activity
     * @param onBaseDataListener
     */
    public void getFreight(HashMap<String,String> m,Activity activity,final OnBaseDataListener<String> onBaseDataListener){
        // Reads Freight via getTemp with only two server outcomes. getOrderFreight below uses a
        // different constant and also separates 999.
        OkHttpUtils.getInstance().getTemp(ChenBangHttp.Freight, m, activity, new OnBaseDataListener<BaseApi>() {
            @Override
            public void onNewData(BaseApi data) {
                if (data.getCode()==0) {
                    onBaseDataListener.onNewData(data.getData());
                }  else {
                    onBaseDataListener.onError(1,data.getMsg());
                }
            }

            @Override
            public void onError(int code, String errorMsg) {
                onBaseDataListener.onError(2,errorMsg);
            }
        });
    }
    /***
     *获取订单配送费
     * @param m
     * @param activity
     * @param onBaseDataListener
     */
    public void getOrderFreight(HashMap<String,String> m,Activity activity,final OnBaseDataListener<String> onBaseDataListener){
        // Reads OrderFreight via getTemp with the three-way mapping.
        OkHttpUtils.getInstance().getTemp(ChenBangHttp.OrderFreight, m, activity, new OnBaseDataListener<BaseApi>() {
            @Override
            public void onNewData(BaseApi data) {
                if (data.getCode()==0) {
                    onBaseDataListener.onNewData(data.getData());
                }  else if (data.getCode()==999){
                    onBaseDataListener.onError(3,data.getMsg());
                }else {
                    onBaseDataListener.onError(1,data.getMsg());
                }
            }

            @Override
            public void onError(int code, String errorMsg) {
                onBaseDataListener.onError(2,errorMsg);
            }
        });
    }
    /***
     * 获取商品可用优惠卷列表
     * @param m
     * @param activity
     * @param onBaseDataListener
     */
    public void getOrderCoupon(HashMap<String,String> m,Activity activity,final OnBaseDataListener<String> onBaseDataListener){
        // Reads OrderCoupon via getTemp.
        OkHttpUtils.getInstance().getTemp(ChenBangHttp.OrderCoupon, m, activity, new OnBaseDataListener<BaseApi>() {
            @Override
            public void onNewData(BaseApi data) {
                // Logs the code under the label getOrderCoupon before branching, to trace this
                // particular reply.
                LogUtils.logE("getOrderCoupon="+data.getCode());
                if (data.getCode()==0) {
                    onBaseDataListener.onNewData(data.getData());
                }  else if (data.getCode()==999){
                    onBaseDataListener.onError(3,data.getMsg());
                }else {
                    onBaseDataListener.onError(1,data.getMsg());
                }
            }

            @Override
            public void onError(int code, String errorMsg) {
                onBaseDataListener.onError(2,errorMsg);
            }
        });
    }
    /***
     * 修改购物车商品数量
     * @param m
     * @param activity
     * @param onBaseDataListener
     */
    public void updateCart(HashMap<String,String> m,Activity activity,final OnBaseDataListener<String> onBaseDataListener){
        // Posts to UpdateCart through postOther2, one of the cart-changing calls that use this
        // transport, together with updateCartState and deleteCart.
        OkHttpUtils.getInstance().postOther2(ChenBangHttp.UpdateCart, m, activity, new OnBaseDataListener<BaseApi>() {
            @Override
            public void onNewData(BaseApi data) {
                if (data.getCode()==0) {
                    onBaseDataListener.onNewData(data.getData());
                }  else if (data.getCode()==999){
                    onBaseDataListener.onError(3,data.getMsg());
                }else {
                    onBaseDataListener.onError(1,data.getMsg());
                }
            }

            @Override
            public void onError(int code, String errorMsg) {
                onBaseDataListener.onError(2,errorMsg);
            }
        });
    }
    /**
     * Posts to UpdateCartState through postOther2 with the three-way mapping. The method has no
     * description; its behaviour follows entirely from the endpoint constant and the fields in the
     * map.
     */
    public void updateCartState(HashMap<String,String> m,Activity activity,final OnBaseDataListener<String> onBaseDataListener){
        OkHttpUtils.getInstance().postOther2(ChenBangHttp.UpdateCartState, m, activity, new OnBaseDataListener<BaseApi>() {
            @Override
            public void onNewData(BaseApi data) {
                if (data.getCode()==0) {
                    onBaseDataListener.onNewData(data.getData());
                }  else if (data.getCode()==999){
                    onBaseDataListener.onError(3,data.getMsg());
                }else {
                    onBaseDataListener.onError(1,data.getMsg());
                }
            }

            @Override
            public void onError(int code, String errorMsg) {
                onBaseDataListener.onError(2,errorMsg);
            }
        });
    }
    /***
     * 分类商品列表
     * @param m
     * @param activity
     * @param onBaseDataListener
     */
    public void filtrateGoodByClassId(HashMap<String,String> m,Activity activity,final OnBaseDataListener<String> onBaseDataListener){
        // Sends the map to the RecommendGood constant, not to a constant named after the method.
        // Changing this endpoint affects only this method's callers.
        OkHttpUtils.getInstance().postOther(ChenBangHttp.RecommendGood, m, activity, new OnBaseDataListener<BaseApi>() {
            @Override
            public void onNewData(BaseApi data) {
                if (data.getCode()==0) {
                    onBaseDataListener.onNewData(data.getData());
                }  else {
                    onBaseDataListener.onError(1,data.getMsg());
                }
            }

            @Override
            public void onError(int code, String errorMsg) {
                onBaseDataListener.onError(2,errorMsg);
            }
        });
    }

    /***
     * 根据类id获取商品价格区间
     * @param m
     * @param activity
     * @param onBaseDataListener
     */
    public void getGoodsPriceRange(HashMap<String,String> m,Activity activity,final OnBaseDataListener<String> onBaseDataListener){
        // Posts to GoodsPriceRange with the two-way mapping; the payload is forwarded unparsed.
        OkHttpUtils.getInstance().postOther(ChenBangHttp.GoodsPriceRange, m, activity, new OnBaseDataListener<BaseApi>() {
            @Override
            public void onNewData(BaseApi data) {
                if (data.getCode()==0) {
                    onBaseDataListener.onNewData(data.getData());
                }  else {
                    onBaseDataListener.onError(1,data.getMsg());
                }
            }

            @Override
            public void onError(int code, String errorMsg) {
                onBaseDataListener.onError(2,errorMsg);
            }
        });
    }
    /***
     * 删除购物车商品
     * @param m
     * @param activity
     * @param onBaseDataListener
     */
    public void deleteCart(HashMap<String,String> m,Activity activity,final OnBaseDataListener<String> onBaseDataListener){
        // Posts to DeleteCart through postOther2, the same transport as the other cart-changing
        // calls.
        OkHttpUtils.getInstance().postOther2(ChenBangHttp.DeleteCart, m, activity, new OnBaseDataListener<BaseApi>() {
            @Override
            public void onNewData(BaseApi data) {
                if (data.getCode()==0) {
                    onBaseDataListener.onNewData(data.getData());
                } else if (data.getCode()==999){
                    onBaseDataListener.onError(3,data.getMsg());
                } else {
                    onBaseDataListener.onError(1,data.getMsg());
                }
            }

            @Override
            public void onError(int code, String errorMsg) {
                onBaseDataListener.onError(2,errorMsg);
            }
        });
    }
    /***
     * 结算订单金额
     * @param m
     * @param activity
     * @param onBaseDataListener
     */
    public void getOrderAmount(HashMap<String,String> m,Activity activity,final OnBaseDataListener<String> onBaseDataListener){
        // Reads OrderAmount via getTemp.
        OkHttpUtils.getInstance().getTemp(ChenBangHttp.OrderAmount, m, activity, new OnBaseDataListener<BaseApi>() {
            @Override
            public void onNewData(BaseApi data) {
                // Logs the reply code under the getOrderAmount label before the three-way branch.
                LogUtils.logE("getOrderAmount="+data.getCode());
                if (data.getCode()==0) {
                    onBaseDataListener.onNewData(data.getData());
                } else if (data.getCode()==999){
                    onBaseDataListener.onError(3,data.getMsg());
                } else {
                    onBaseDataListener.onError(1,data.getMsg());
                }
            }

            @Override
            public void onError(int code, String errorMsg) {
                onBaseDataListener.onError(2,errorMsg);
            }
        });
    }
    /***
     * 订单支付接口
     * @param m
     * @param activity
     * @param onBaseDataListener
     */
    public void orderPay(HashMap<String,String> m,Activity activity,final OnBaseDataListener<String> onBaseDataListener){
        // Posts to OrderPay. On success the data string is the caller's only result, so any
        // follow-up step has to come from that string.
        OkHttpUtils.getInstance().postOther(ChenBangHttp.OrderPay, m, activity, new OnBaseDataListener<BaseApi>() {
            @Override
            public void onNewData(BaseApi data) {
                if (data.getCode()==0) {
                    onBaseDataListener.onNewData(data.getData());
                }  else if (data.getCode()==999){
                    onBaseDataListener.onError(3,data.getMsg());
                } else {
                    onBaseDataListener.onError(1,data.getMsg());
                }
            }
            @Override
            public void onError(int code, String errorMsg) {
                onBaseDataListener.onError(2,errorMsg);
            }
        });
    }
    /***
     * 余额支付
     * @param m
     * @param activity
     * @param onBaseDataListener
     */
    public void balancePay(HashMap<String,String> m,Activity activity,final OnBaseDataListener<String> onBaseDataListener){
        // Posts to BalancePay with the three-way mapping. Code 999 is kept apart from other
        // failures as category 3.
        OkHttpUtils.getInstance().postOther(ChenBangHttp.BalancePay, m, activity, new OnBaseDataListener<BaseApi>() {
            @Override
            public void onNewData(BaseApi data) {
                if (data.getCode()==0) {
                    onBaseDataListener.onNewData(data.getData());
                }  else if (data.getCode()==999){
                    onBaseDataListener.onError(3,data.getMsg());
                } else {
                    onBaseDataListener.onError(1,data.getMsg());
                }
            }

            @Override
            public void onError(int code, String errorMsg) {
                onBaseDataListener.onError(2,errorMsg);
            }
        });
    }
    /****
     * 订单列表
     * @param m
     * @param activity
     * @param onBaseDataListener
     */
    public void myOrderList(HashMap<String,String> m,Activity activity,final OnBaseDataListener<String> onBaseDataListener){
        // Reads OrderList via getTemp. Any paging fields come from the caller's map.
        OkHttpUtils.getInstance().getTemp(ChenBangHttp.OrderList, m, activity, new OnBaseDataListener<BaseApi>() {
            @Override
            public void onNewData(BaseApi data) {
                if (data.getCode()==0) {
                    onBaseDataListener.onNewData(data.getData());
                }  else if (data.getCode()==999){
                    onBaseDataListener.onError(3,data.getMsg());
                } else {
                    onBaseDataListener.onError(1,data.getMsg());
                }
            }

            @Override
            public void onError(int code, String errorMsg) {
                onBaseDataListener.onError(2,errorMsg);
            }
        });
    }
    /***
     * 订单详情
     * @param m
     * @param activity
     * @param onBaseDataListener
     */
    public void getOrderInfo(HashMap<String,String> m,Activity activity,final OnBaseDataListener<String> onBaseDataListener){
        // Reads OrderInfo via getTemp with the three-way mapping.
        OkHttpUtils.getInstance().getTemp(ChenBangHttp.OrderInfo, m, activity, new OnBaseDataListener<BaseApi>() {
            @Override
            public void onNewData(BaseApi data) {
                if (data.getCode()==0) {
                    onBaseDataListener.onNewData(data.getData());
                }  else if (data.getCode()==999){
                    onBaseDataListener.onError(3,data.getMsg());
                } else {
                    onBaseDataListener.onError(1,data.getMsg());
                }
            }

            @Override
            public void onError(int code, String errorMsg) {
                onBaseDataListener.onError(2,errorMsg);
            }
        });
    }
    /***
     * 添加家庭档案
     * @param m
     * @param activity
     * @param onBaseDataListener
     */
    public void addMemberFamily(HashMap<String,String> m,Activity activity,final OnBaseDataListener<String> onBaseDataListener){
        // Posts to AddMemberFamily through postOther without files. addMemberFamily2 sends the
        // same endpoint through post3 with an images map.
        OkHttpUtils.getInstance().postOther(ChenBangHttp.AddMemberFamily, m, activity, new OnBaseDataListener<BaseApi>() {
            @Override
            public void onNewData(BaseApi data) {
                if (data.getCode()==0) {
                    onBaseDataListener.onNewData(data.getData());
                }  else if (data.getCode()==999){
                    onBaseDataListener.onError(3,data.getMsg());
                } else {
                    onBaseDataListener.onError(1,data.getMsg());
                }
            }

            @Override
            public void onError(int code, String errorMsg) {
                onBaseDataListener.onError(2,errorMsg);
            }
        });
    }
    /***
     * 添加家庭档案
     * @param m
     * @param images
     * @param activity
     * @param onBaseDataListener
     */
    public void addMemberFamily2(HashMap<String,String> m,HashMap<String,String> images,Activity activity,final OnBaseDataListener<String> onBaseDataListener){
        // Multipart counterpart of addMemberFamily: the same endpoint, with the images map passed
        // to post3 alongside the form fields.
        OkHttpUtils.getInstance().post3(ChenBangHttp.AddMemberFamily, m,images,activity, new OnBaseDataListener<BaseApi>() {
            @Override
            public void onNewData(BaseApi data) {
                if (data.getCode()==0) {
                    onBaseDataListener.onNewData(data.getData());
                }  else if (data.getCode()==999){
                    onBaseDataListener.onError(3,data.getMsg());
                } else {
                    onBaseDataListener.onError(1,data.getMsg());
                }
            }

            @Override
            public void onError(int code, String errorMsg) {
                onBaseDataListener.onError(2,errorMsg);
            }
        });
    }
    /***
     * 获取家庭档案
     * @param m
     * @param activity
     * @param onBaseDataListener
     */
    public void getMemberFamily(HashMap<String,String> m,Activity activity,final OnBaseDataListener<String> onBaseDataListener){
        // Reads MemberFamily via getTemp with the three-way mapping.
        OkHttpUtils.getInstance().getTemp(ChenBangHttp.MemberFamily, m, activity, new OnBaseDataListener<BaseApi>() {
            @Override
            public void onNewData(BaseApi data) {
                if (data.getCode()==0) {
                    onBaseDataListener.onNewData(data.getData());
                }  else if (data.getCode()==999){
                    onBaseDataListener.onError(3,data.getMsg());
                } else {
                    onBaseDataListener.onError(1,data.getMsg());
                }
            }
            @Override
            public void onError(int code, String errorMsg) {
                onBaseDataListener.onError(2,errorMsg);
            }
        });
    }
    /***
     * 删除家庭成员档案
     * @param m
     * @param activity
     * @param onBaseDataListener
     */
    public void delMemberFamily(HashMap<String,String> m,Activity activity,final OnBaseDataListener<String> onBaseDataListener){
        // Posts to DelMemberFamily. Which record is removed is defined entirely by the map.
        OkHttpUtils.getInstance().postOther(ChenBangHttp.DelMemberFamily, m, activity, new OnBaseDataListener<BaseApi>() {
            @Override
            public void onNewData(BaseApi data) {
                if (data.getCode()==0) {
                    onBaseDataListener.onNewData(data.getData());
                }  else if (data.getCode()==999){
                    onBaseDataListener.onError(3,data.getMsg());
                } else {
                    onBaseDataListener.onError(1,data.getMsg());
                }
            }

            @Override
            public void onError(int code, String errorMsg) {
                onBaseDataListener.onError(2,errorMsg);
            }
        });
    }

    /***
     * 上传家庭档案文件
     * @param m
     * @param images
     * @param activity
     * @param onBaseDataListener
     */
    public void addFamilyFiles(HashMap<String,String> m, HashMap<String,String> images, Activity activity, final OnBaseDataListener<String> onBaseDataListener){
        // Uploads through post3 to AddFamilyFiles. The images map is the second argument, after
        // the form map.
        OkHttpUtils.getInstance().post3(ChenBangHttp.AddFamilyFiles, m, images,activity, new OnBaseDataListener<BaseApi>() {
            @Override
            public void onNewData(BaseApi data) {
                if (data.getCode()==0) {
                    onBaseDataListener.onNewData(data.getData());
                }  else if (data.getCode()==999){
                    onBaseDataListener.onError(3,data.getMsg());
                } else {
                    onBaseDataListener.onError(1,data.getMsg());
                }
            }

            @Override
            public void onError(int code, String errorMsg) {
                onBaseDataListener.onError(2,errorMsg);
            }
        });
    }
    /***
     *家庭档案文件列表
     * @param m
     * @param activity
     * @param onBaseDataListener
     */
    public void getFamilyFiles(HashMap<String,String> m,Activity activity,final OnBaseDataListener<String> onBaseDataListener){
        // Reads FamilyFiles via getTemp with the three-way mapping.
        OkHttpUtils.getInstance().getTemp(ChenBangHttp.FamilyFiles, m, activity, new OnBaseDataListener<BaseApi>() {
            @Override
            public void onNewData(BaseApi data) {
                if (data.getCode()==0) {
                    onBaseDataListener.onNewData(data.getData());
                }  else if (data.getCode()==999){
                    onBaseDataListener.onError(3,data.getMsg());
                } else {
                    onBaseDataListener.onError(1,data.getMsg());
                }
            }

            @Override
            public void onError(int code, String errorMsg) {
                onBaseDataListener.onError(2,errorMsg);
            }
        });
    }
    /***
     * 删除家庭档案文件
     * @param m
     * @param activity
     * @param onBaseDataListener
     */
    public void delFamilyFiles(HashMap<String,String> m,Activity activity,final OnBaseDataListener<String> onBaseDataListener){
        // Posts to DelFamilyFiles, mapping 999 to category 3.
        OkHttpUtils.getInstance().postOther(ChenBangHttp.DelFamilyFiles, m, activity, new OnBaseDataListener<BaseApi>() {
            @Override
            public void onNewData(BaseApi data) {
                if (data.getCode()==0) {
                    onBaseDataListener.onNewData(data.getData());
                }  else if (data.getCode()==999){
                    onBaseDataListener.onError(3,data.getMsg());
                } else {
                    onBaseDataListener.onError(1,data.getMsg());
                }
            }

            @Override
            public void onError(int code, String errorMsg) {
                onBaseDataListener.onError(2,errorMsg);
            }
        });
    }
    /***
     * 修改订单状态
     * @param m
     * @param activity
     * @param onBaseDataListener
     */
    public void updateOrderState(HashMap<String,String> m,Activity activity,final OnBaseDataListener<String> onBaseDataListener){
        // Posts to UpdateOrderState. The target state is whatever the caller puts in the map; this
        // method adds nothing.
        OkHttpUtils.getInstance().postOther(ChenBangHttp.UpdateOrderState, m, activity, new OnBaseDataListener<BaseApi>() {
            @Override
            public void onNewData(BaseApi data) {
                if (data.getCode()==0) {
                    onBaseDataListener.onNewData(data.getData());
                }  else if (data.getCode()==999){
                    onBaseDataListener.onError(3,data.getMsg());
                } else {
                    onBaseDataListener.onError(1,data.getMsg());
                }
            }

            @Override
            public void onError(int code, String errorMsg) {
                onBaseDataListener.onError(2,errorMsg);
            }
        });
    }
    /***
     * 删除订单
     * @param m
     * @param activity
     * @param onBaseDataListener
     */
    public void delOrder(HashMap<String,String> m,Activity activity,final OnBaseDataListener<String> onBaseDataListener){
        // Posts to the DeleteOrder constant with the three-way mapping.
        OkHttpUtils.getInstance().postOther(ChenBangHttp.DeleteOrder, m, activity, new OnBaseDataListener<BaseApi>() {
            @Override
            public void onNewData(BaseApi data) {
                if (data.getCode()==0) {
                    onBaseDataListener.onNewData(data.getData());
                }  else if (data.getCode()==999){
                    onBaseDataListener.onError(3,data.getMsg());
                } else {
                    onBaseDataListener.onError(1,data.getMsg());
                }
            }

            @Override
            public void onError(int code, String errorMsg) {
                onBaseDataListener.onError(2,errorMsg);
            }
        });
    }
    /***
     * 获取申请退款原因
     * @param m
     * @param activity
     * @param onBaseDataListener
     */
    public void getRefundReason(HashMap<String,String> m,Activity activity,final OnBaseDataListener<String> onBaseDataListener){
        // Reads RefundReason via getTemp.
        OkHttpUtils.getInstance().getTemp(ChenBangHttp.RefundReason, m, activity, new OnBaseDataListener<BaseApi>() {
            @Override
            public void onNewData(BaseApi data) {
                if (data.getCode()==0) {
                    onBaseDataListener.onNewData(data.getData());
                }  else if (data.getCode()==999){
                    onBaseDataListener.onError(3,data.getMsg());
                } else {
                    onBaseDataListener.onError(1,data.getMsg());
                }
            }

            @Override
            public void onError(int code, String errorMsg) {
                onBaseDataListener.onError(2,errorMsg);
            }
        });
    }
    /***
     * 申请退款
     * @param m
     * @param activity
     * @param onBaseDataListener
     */
    public void addRefundApply(HashMap<String,String> m,Activity activity,final OnBaseDataListener<String> onBaseDataListener){
        // Posts to RefundApply through postOther without attachments. The overload below adds an
        // images map and uses post3.
        OkHttpUtils.getInstance().postOther(ChenBangHttp.RefundApply, m, activity, new OnBaseDataListener<BaseApi>() {
            @Override
            public void onNewData(BaseApi data) {
                if (data.getCode()==0) {
                    onBaseDataListener.onNewData(data.getData());
                }  else if (data.getCode()==999){
                    onBaseDataListener.onError(3,data.getMsg());
                } else {
                    onBaseDataListener.onError(1,data.getMsg());
                }
            }

            @Override
            public void onError(int code, String errorMsg) {
                onBaseDataListener.onError(2,errorMsg);
            }
        });
    }
    /***
     * 申请退款
     * @param m
     * @param images
     * @param activity
     * @param onBaseDataListener
     */
    public void addRefundApply(HashMap<String,String> m,HashMap<String,String> images,Activity activity,final OnBaseDataListener<String> onBaseDataListener){
        // Overload with images: the same RefundApply endpoint sent through post3. Both overloads
        // report errors identically.
        OkHttpUtils.getInstance().post3(ChenBangHttp.RefundApply, m, images,activity, new OnBaseDataListener<BaseApi>() {
            @Override
            public void onNewData(BaseApi data) {
                if (data.getCode()==0) {
                    onBaseDataListener.onNewData(data.getData());
                }  else if (data.getCode()==999){
                    onBaseDataListener.onError(3,data.getMsg());
                } else {
                    onBaseDataListener.onError(1,data.getMsg());
                }
            }

            @Override
            public void onError(int code, String errorMsg) {
                onBaseDataListener.onError(2,errorMsg);
            }
        });
    }
    /***
     * 申请退货
     * @param m
     * @param activity
     * @param onBaseDataListener
     */
    public void addRefundReturn(HashMap<String,String> m,Activity activity,final OnBaseDataListener<String> onBaseDataListener){
        // Posts to RefundReturn through postOther without attachments.
        OkHttpUtils.getInstance().postOther(ChenBangHttp.RefundReturn, m, activity, new OnBaseDataListener<BaseApi>() {
            @Override
            public void onNewData(BaseApi data) {
                if (data.getCode()==0) {
                    onBaseDataListener.onNewData(data.getData());
                }  else if (data.getCode()==999){
                    onBaseDataListener.onError(3,data.getMsg());
                } else {
                    onBaseDataListener.onError(1,data.getMsg());
                }
            }

            @Override
            public void onError(int code, String errorMsg) {
                onBaseDataListener.onError(2,errorMsg);
            }
        });
    }
    /***
     * 申请退货
     * @param m
     * @param images
     * @param activity
     * @param onBaseDataListener
     */
    public void addRefundReturn(HashMap<String,String> m,HashMap<String,String> images,Activity activity,final OnBaseDataListener<String> onBaseDataListener){
        // Overload with images for RefundReturn, sent through post3 with the same three-way
        // mapping.
        OkHttpUtils.getInstance().post3(ChenBangHttp.RefundReturn, m, images,activity, new OnBaseDataListener<BaseApi>() {
            @Override
            public void onNewData(BaseApi data) {
                if (data.getCode()==0) {
                    onBaseDataListener.onNewData(data.getData());
                }  else if (data.getCode()==999){
                    onBaseDataListener.onError(3,data.getMsg());
                } else {
                    onBaseDataListener.onError(1,data.getMsg());
                }
            }

            @Override
            public void onError(int code, String errorMsg) {
                onBaseDataListener.onError(2,errorMsg);
            }
        });
    }
    /***
     * 获取售后服务相关信息
     * @param m
     * @param activity
     * @param onBaseDataListener
     */
    public void getAfterSaleInfo(HashMap<String,String> m,Activity activity,final OnBaseDataListener<String> onBaseDataListener){
        // Reads AfterSaleInfo via getTemp.
        OkHttpUtils.getInstance().getTemp(ChenBangHttp.AfterSaleInfo, m, activity, new OnBaseDataListener<BaseApi>() {
            @Override
            public void onNewData(BaseApi data) {
                if (data.getCode()==0) {
                    onBaseDataListener.onNewData(data.getData());
                }  else if (data.getCode()==999){
                    onBaseDataListener.onError(3,data.getMsg());
                } else {
                    onBaseDataListener.onError(1,data.getMsg());
                }
            }

            @Override
            public void onError(int code, String errorMsg) {
                onBaseDataListener.onError(2,errorMsg);
            }
        });
    }
    /***
     * 退货预约时间列表
     * @param m
     * @param activity
     * @param onBaseDataListener
     */
    public void getReserveTime(HashMap<String,String> m,Activity activity,final OnBaseDataListener<String> onBaseDataListener){
        // Reads ReserveTime via getTemp.
        OkHttpUtils.getInstance().getTemp(ChenBangHttp.ReserveTime, m, activity, new OnBaseDataListener<BaseApi>() {
            @Override
            public void onNewData(BaseApi data) {
                // Logs the code under the getReserveTime label before branching.
                LogUtils.logE("getReserveTime="+data.getCode());
                if (data.getCode()==0) {
                    onBaseDataListener.onNewData(data.getData());
                }  else if (data.getCode()==999){
                    onBaseDataListener.onError(3,data.getMsg());
                } else {
                    onBaseDataListener.onError(1,data.getMsg());
                }
            }
            @Override
            public void onError(int code, String errorMsg) {
                onBaseDataListener.onError(2,errorMsg);
            }
        });
    }
    /**
     * Reads AfterSaleList via getTemp with the three-way mapping. The method has no description,
     * so the endpoint constant is the only pointer to what it fetches.
     */
    public void getAfterSaleList(HashMap<String,String> m,Activity activity,final OnBaseDataListener<String> onBaseDataListener){
        OkHttpUtils.getInstance().getTemp(ChenBangHttp.AfterSaleList, m, activity, new OnBaseDataListener<BaseApi>() {
            @Override
            public void onNewData(BaseApi data) {
                if (data.getCode()==0) {
                    onBaseDataListener.onNewData(data.getData());
                }  else if (data.getCode()==999){
                    onBaseDataListener.onError(3,data.getMsg());
                } else {
                    onBaseDataListener.onError(1,data.getMsg());
                }
            }
            @Override
            public void onError(int code, String errorMsg) {
                onBaseDataListener.onError(2,errorMsg);
            }
        });
    }
    /***
     * 修改退货信息
     * @param m
     * @param activity
     * @param onBaseDataListener
     */
    public void updateRefundReturn(HashMap<String,String> m,Activity activity,final OnBaseDataListener<String> onBaseDataListener){
        // Posts to UpdateRefundReturn with the three-way mapping.
        OkHttpUtils.getInstance().postOther(ChenBangHttp.UpdateRefundReturn, m, activity, new OnBaseDataListener<BaseApi>() {
            @Override
            public void onNewData(BaseApi data) {
                if (data.getCode()==0) {
                    onBaseDataListener.onNewData(data.getData());
                }  else if (data.getCode()==999){
                    onBaseDataListener.onError(3,data.getMsg());
                } else {
                    onBaseDataListener.onError(1,data.getMsg());
                }
            }
            @Override
            public void onError(int code, String errorMsg) {
                onBaseDataListener.onError(2,errorMsg);
            }
        });
    }
    /***
     * 浏览记录列表
     * @param m
     * @param activity
     * @param onBaseDataListener
     */
    public void getMemberBrowse(HashMap<String,String> m,Activity activity,final OnBaseDataListener<String> onBaseDataListener){
        // Reads MemberBrowse via getTemp; delMemberBrowse below posts to the matching delete
        // endpoint.
        OkHttpUtils.getInstance().getTemp(ChenBangHttp.MemberBrowse, m, activity, new OnBaseDataListener<BaseApi>() {
            @Override
            public void onNewData(BaseApi data) {
                if (data.getCode()==0) {
                    onBaseDataListener.onNewData(data.getData());
                }  else if (data.getCode()==999){
                    onBaseDataListener.onError(3,data.getMsg());
                } else {
                    onBaseDataListener.onError(1,data.getMsg());
                }
            }
            @Override
            public void onError(int code, String errorMsg) {
                onBaseDataListener.onError(2,errorMsg);
            }
        });
    }
    /***
     * 收藏列表
     * @param m
     * @param activity
     * @param onBaseDataListener
     */
    public void findGoodsCollect(HashMap<String,String> m,Activity activity,final OnBaseDataListener<String> onBaseDataListener){
        // Reads the GoodsCollect constant via getTemp with the three-way mapping.
        OkHttpUtils.getInstance().getTemp(ChenBangHttp.GoodsCollect, m, activity, new OnBaseDataListener<BaseApi>() {
            @Override
            public void onNewData(BaseApi data) {
                if (data.getCode()==0) {
                    onBaseDataListener.onNewData(data.getData());
                }  else if (data.getCode()==999){
                    onBaseDataListener.onError(3,data.getMsg());
                } else {
                    onBaseDataListener.onError(1,data.getMsg());
                }
            }
            @Override
            public void onError(int code, String errorMsg) {
                onBaseDataListener.onError(2,errorMsg);
            }
        });
    }
    /***
     * 删除收藏
     * @param m
     * @param activity
     * @param onBaseDataListener
     */
    public void delGoodsCollect(HashMap<String,String> m,Activity activity,final OnBaseDataListener<String> onBaseDataListener){
        // Posts to DelGoodsCollect; addGoodsCollect further down posts to the matching add
        // endpoint.
        OkHttpUtils.getInstance().postOther(ChenBangHttp.DelGoodsCollect, m, activity, new OnBaseDataListener<BaseApi>() {
            @Override
            public void onNewData(BaseApi data) {
                if (data.getCode()==0) {
                    onBaseDataListener.onNewData(data.getData());
                }  else if (data.getCode()==999){
                    onBaseDataListener.onError(3,data.getMsg());
                } else {
                    onBaseDataListener.onError(1,data.getMsg());
                }
            }

            @Override
            public void onError(int code, String errorMsg) {
                onBaseDataListener.onError(2,errorMsg);
            }
        });
    }
    /**
     * Posts to DelMemberBrowse with the three-way mapping. No description is attached, so the
     * constant is the only pointer to its purpose.
     */
    public void delMemberBrowse(HashMap<String,String> m,Activity activity,final OnBaseDataListener<String> onBaseDataListener){
        OkHttpUtils.getInstance().postOther(ChenBangHttp.DelMemberBrowse, m, activity, new OnBaseDataListener<BaseApi>() {
            @Override
            public void onNewData(BaseApi data) {
                if (data.getCode()==0) {
                    onBaseDataListener.onNewData(data.getData());
                }  else if (data.getCode()==999){
                    onBaseDataListener.onError(3,data.getMsg());
                } else {
                    onBaseDataListener.onError(1,data.getMsg());
                }
            }

            @Override
            public void onError(int code, String errorMsg) {
                onBaseDataListener.onError(2,errorMsg);
            }
        });
    }
    /***
     * 合伙人申请
     * @param m
     * @param activity
     * @param onBaseDataListener
     */
    public void addPartnerApplication(HashMap<String,String> m,Activity activity,final OnBaseDataListener<String> onBaseDataListener){
        // Posts to AddPartnerApplication with only two server outcomes, so 999 here is ordinary
        // category 1.
        OkHttpUtils.getInstance().postOther(ChenBangHttp.AddPartnerApplication, m, activity, new OnBaseDataListener<BaseApi>() {
            @Override
            public void onNewData(BaseApi data) {
                if (data.getCode()==0) {
                    onBaseDataListener.onNewData(data.getData());
                }else {
                    onBaseDataListener.onError(1,data.getMsg());
                }
            }

            @Override
            public void onError(int code, String errorMsg) {
                onBaseDataListener.onError(2,errorMsg);
            }
        });
    }
    /**
     * Multipart update: post3 sends the form and images maps to UpdateMemberFamily.
     * updateMemberFamily2 reaches the same endpoint without images through postOther.
     */
    public void updateMemberFamily(HashMap<String, String> m, HashMap<String, String> images, Activity activity, final OnBaseDataListener<String> onBaseDataListener) {
        OkHttpUtils.getInstance().post3(ChenBangHttp.UpdateMemberFamily, m, images, activity, new OnBaseDataListener<BaseApi>() {
            @Override
            public void onNewData(BaseApi data) {
                if (data.getCode() == 0) {
                    onBaseDataListener.onNewData(data.getData());
                } else if (data.getCode() == 999) {
                    onBaseDataListener.onError(3, data.getMsg());
                } else {
                    onBaseDataListener.onError(1, data.getMsg());
                }
            }

            @Override
            public void onError(int code, String errorMsg) {
                onBaseDataListener.onError(2, errorMsg);
            }
        });
    }
    /**
     * Non-multipart counterpart of updateMemberFamily: the same endpoint and mapping, sent through
     * postOther.
     */
    public void updateMemberFamily2(HashMap<String,String> m,Activity activity,final OnBaseDataListener<String> onBaseDataListener){
        OkHttpUtils.getInstance().postOther(ChenBangHttp.UpdateMemberFamily, m, activity, new OnBaseDataListener<BaseApi>() {
            @Override
            public void onNewData(BaseApi data) {
                if (data.getCode()==0) {
                    onBaseDataListener.onNewData(data.getData());
                } else if (data.getCode()==999){
                    onBaseDataListener.onError(3,data.getMsg());
                } else {
                    onBaseDataListener.onError(1,data.getMsg());
                }
            }

            @Override
            public void onError(int code, String errorMsg) {
                onBaseDataListener.onError(2,errorMsg);
            }
        });
    }

    /***
     * 店铺信息
     * @param m
     * @param activity
     * @param onBaseDataListener
     */
    public void getStoreInfo(HashMap<String,String> m,Activity activity,final OnBaseDataListener<String> onBaseDataListener){
        // Reads StoreInfo via getTemp with the two-way mapping used by the store-page reads.
        OkHttpUtils.getInstance().getTemp(ChenBangHttp.StoreInfo, m, activity, new OnBaseDataListener<BaseApi>() {
            @Override
            public void onNewData(BaseApi data) {
                if (data.getCode()==0) {
                    onBaseDataListener.onNewData(data.getData());
                }else {
                    onBaseDataListener.onError(1,data.getMsg());
                }
            }
            @Override
            public void onError(int code, String errorMsg) {
                onBaseDataListener.onError(2,errorMsg);
            }
        });
    }
    /***
     * 店铺商品分类
     * @param m
     * @param activity
     * @param onBaseDataListener
     */
    public void getGoodClassify(HashMap<String,String> m,Activity activity,final OnBaseDataListener<String> onBaseDataListener){
        // Reads the StoreClass constant via getTemp; the method name and the constant name differ,
        // so search by constant when tracing requests.
        OkHttpUtils.getInstance().getTemp(ChenBangHttp.StoreClass, m, activity, new OnBaseDataListener<BaseApi>() {
            @Override
            public void onNewData(BaseApi data) {
                if (data.getCode()==0) {
                    onBaseDataListener.onNewData(data.getData());
                }else {
                    onBaseDataListener.onError(1,data.getMsg());
                }
            }
            @Override
            public void onError(int code, String errorMsg) {
                onBaseDataListener.onError(2,errorMsg);
            }
        });
    }
    /***
     * 店铺资质
     * @param m
     * @param activity
     * @param onBaseDataListener
     */
    public void getStoreLicense(HashMap<String,String> m,Activity activity,final OnBaseDataListener<String> onBaseDataListener){
        // Reads StoreLicense via getTemp with two server outcomes.
        OkHttpUtils.getInstance().getTemp(ChenBangHttp.StoreLicense, m, activity, new OnBaseDataListener<BaseApi>() {
            @Override
            public void onNewData(BaseApi data) {
                if (data.getCode()==0) {
                    onBaseDataListener.onNewData(data.getData());
                }else {
                    onBaseDataListener.onError(1,data.getMsg());
                }
            }
            @Override
            public void onError(int code, String errorMsg) {
                onBaseDataListener.onError(2,errorMsg);
            }
        });
    }
    /***
     * 店铺商品列表
     * @param m
     * @param activity
     * @param onBaseDataListener
     */
    public void getStoreGoods(HashMap<String,String> m,Activity activity,final OnBaseDataListener<String> onBaseDataListener){
        // Reads StoreGoods via getTemp. Like the other store reads, it never reports category 3.
        OkHttpUtils.getInstance().getTemp(ChenBangHttp.StoreGoods, m, activity, new OnBaseDataListener<BaseApi>() {
            @Override
            public void onNewData(BaseApi data) {
                if (data.getCode()==0) {
                    onBaseDataListener.onNewData(data.getData());
                }else {
                    onBaseDataListener.onError(1,data.getMsg());
                }
            }
            @Override
            public void onError(int code, String errorMsg) {
                onBaseDataListener.onError(2,errorMsg);
            }
        });
    }
    /**
     * Reads MemberDetail via getTemp with the three-way mapping. The method has no description.
     */
    public void getMemberDetail(HashMap<String,String> m,Activity activity,final OnBaseDataListener<String> onBaseDataListener){
        OkHttpUtils.getInstance().getTemp(ChenBangHttp.MemberDetail, m, activity, new OnBaseDataListener<BaseApi>() {
            @Override
            public void onNewData(BaseApi data) {
                if (data.getCode()==0) {
                    onBaseDataListener.onNewData(data.getData());
                } else if (data.getCode()==999){
                    onBaseDataListener.onError(3,data.getMsg());
                } else {
                    onBaseDataListener.onError(1,data.getMsg());
                }
            }
            @Override
            public void onError(int code, String errorMsg) {
                onBaseDataListener.onError(2,errorMsg);
            }
        });
    }
    /**
     * Uses postOther, not getTemp, for MyCommCord, despite the get prefix. A 999 reply is category
     * 3.
     */
    public void getMyCommCord(HashMap<String,String> m,Activity activity,final OnBaseDataListener<String> onBaseDataListener){
        OkHttpUtils.getInstance().postOther(ChenBangHttp.MyCommCord, m, activity, new OnBaseDataListener<BaseApi>() {
            @Override
            public void onNewData(BaseApi data) {
                if (data.getCode()==0) {
                    onBaseDataListener.onNewData(data.getData());
                }else if (data.getCode()==999){
                    onBaseDataListener.onError(3,data.getMsg());
                }else {
                    onBaseDataListener.onError(1,data.getMsg());
                }
            }
            @Override
            public void onError(int code, String errorMsg) {
                onBaseDataListener.onError(2,errorMsg);
            }
        });
    }
    /**
     * 下级用户
     * @param m
     * @param activity
     * @param onBaseDataListener
     */
    public void getMySubordinate(HashMap<String,String> m,Activity activity,final OnBaseDataListener<String> onBaseDataListener){
        // Reads MySubordinate via getTemp with the three-way mapping.
        OkHttpUtils.getInstance().getTemp(ChenBangHttp.MySubordinate, m, activity, new OnBaseDataListener<BaseApi>() {
            @Override
            public void onNewData(BaseApi data) {
                if (data.getCode()==0) {
                    onBaseDataListener.onNewData(data.getData());
                }else if (data.getCode()==999){
                    onBaseDataListener.onError(3,data.getMsg());
                }else {
                    onBaseDataListener.onError(1,data.getMsg());
                }
            }
            @Override
            public void onError(int code, String errorMsg) {
                onBaseDataListener.onError(2,errorMsg);
            }
        });
    }
    /**
     * Posts to AddMyCoupon with the three-way mapping.
     */
    public void addMyCoupon(HashMap<String,String> m,Activity activity,final OnBaseDataListener<String> onBaseDataListener){
        OkHttpUtils.getInstance().postOther(ChenBangHttp.AddMyCoupon, m, activity, new OnBaseDataListener<BaseApi>() {
            @Override
            public void onNewData(BaseApi data) {
                if (data.getCode()==0) {
                    onBaseDataListener.onNewData(data.getData());
                }else if (data.getCode()==999){
                    onBaseDataListener.onError(3,data.getMsg());
                }else {
                    onBaseDataListener.onError(1,data.getMsg());
                }
            }
            @Override
            public void onError(int code, String errorMsg) {
                onBaseDataListener.onError(2,errorMsg);
            }
        });
    }
    /***
     * 消息列表
     * @param m
     * @param activity
     * @param onBaseDataListener
     */
    public void getMemberMessage(HashMap<String,String> m,Activity activity,final OnBaseDataListener<String> onBaseDataListener){
        // Reads MemberMessage via getTemp. UpdateMsgRead further down posts to a separate
        // constant.
        OkHttpUtils.getInstance().getTemp(ChenBangHttp.MemberMessage, m, activity, new OnBaseDataListener<BaseApi>() {
            @Override
            public void onNewData(BaseApi data) {
                if (data.getCode()==0) {
                    onBaseDataListener.onNewData(data.getData());
                }else if (data.getCode()==999){
                    onBaseDataListener.onError(3,data.getMsg());
                }else {
                    onBaseDataListener.onError(1,data.getMsg());
                }
            }
            @Override
            public void onError(int code, String errorMsg) {
                onBaseDataListener.onError(2,errorMsg);
            }
        });
    }
    /***
     * 商品收藏
     * @param m
     * @param activity
     * @param onBaseDataListener
     */
    public void addGoodsCollect(HashMap<String,String> m,Activity activity,final OnBaseDataListener<String> onBaseDataListener){
        // Posts to AddGoodsCollect, the add counterpart of delGoodsCollect, with the same
        // three-way mapping.
        OkHttpUtils.getInstance().postOther(ChenBangHttp.AddGoodsCollect, m, activity, new OnBaseDataListener<BaseApi>() {
            @Override
            public void onNewData(BaseApi data) {
                if (data.getCode()==0) {
                    onBaseDataListener.onNewData(data.getData());
                }else if (data.getCode()==999){
                    onBaseDataListener.onError(3,data.getMsg());
                }else {
                    onBaseDataListener.onError(1,data.getMsg());
                }
            }
            @Override
            public void onError(int code, String errorMsg) {
                onBaseDataListener.onError(2,errorMsg);
            }
        });
    }
    /**
     * Posts to AddCommission with the three-way mapping. The method has no description, so the
     * constant is the only pointer to its purpose.
     */
    public void addCommission(HashMap<String,String> m,Activity activity,final OnBaseDataListener<String> onBaseDataListener){
        OkHttpUtils.getInstance().postOther(ChenBangHttp.AddCommission, m, activity, new OnBaseDataListener<BaseApi>() {
            @Override
            public void onNewData(BaseApi data) {
                if (data.getCode()==0) {
                    onBaseDataListener.onNewData(data.getData());
                }else if (data.getCode()==999){
                    onBaseDataListener.onError(3,data.getMsg());
                }else {
                    onBaseDataListener.onError(1,data.getMsg());
                }
            }
            @Override
            public void onError(int code, String errorMsg) {
                onBaseDataListener.onError(2,errorMsg);
            }
        });
    }
    /**
     * Reads MemberWallet via getTemp with the three-way mapping.
     */
    public void getMemberWallet(HashMap<String,String> m,Activity activity,final OnBaseDataListener<String> onBaseDataListener){
        OkHttpUtils.getInstance().getTemp(ChenBangHttp.MemberWallet, m, activity, new OnBaseDataListener<BaseApi>() {
            @Override
            public void onNewData(BaseApi data) {
                if (data.getCode()==0) {
                    onBaseDataListener.onNewData(data.getData());
                }else if (data.getCode()==999){
                    onBaseDataListener.onError(3,data.getMsg());
                }else {
                    onBaseDataListener.onError(1,data.getMsg());
                }
            }
            @Override
            public void onError(int code, String errorMsg) {
                onBaseDataListener.onError(2,errorMsg);
            }
        });
    }
    /***
     * 提现申请
     * @param m
     * @param activity
     * @param onBaseDataListener
     */
    public void addWithdrawAppli(HashMap<String,String> m,Activity activity,final OnBaseDataListener<String> onBaseDataListener){
        // Posts to the WithdrawAppli constant with the three-way mapping.
        OkHttpUtils.getInstance().postOther(ChenBangHttp.WithdrawAppli, m, activity, new OnBaseDataListener<BaseApi>() {
            @Override
            public void onNewData(BaseApi data) {
                if (data.getCode()==0) {
                    onBaseDataListener.onNewData(data.getData());
                }else if (data.getCode()==999){
                    onBaseDataListener.onError(3,data.getMsg());
                }else {
                    onBaseDataListener.onError(1,data.getMsg());
                }
            }
            @Override
            public void onError(int code, String errorMsg) {
                onBaseDataListener.onError(2,errorMsg);
            }
        });
    }
    /**
     * Reads MemberBalance via getTemp, with 999 separated as category 3.
     */
    public void getMemberBalance(HashMap<String,String> m,Activity activity,final OnBaseDataListener<String> onBaseDataListener){
        OkHttpUtils.getInstance().getTemp(ChenBangHttp.MemberBalance, m, activity, new OnBaseDataListener<BaseApi>() {
            @Override
            public void onNewData(BaseApi data) {
                if (data.getCode()==0) {
                    onBaseDataListener.onNewData(data.getData());
                }else if (data.getCode()==999){
                    onBaseDataListener.onError(3,data.getMsg());
                }else {
                    onBaseDataListener.onError(1,data.getMsg());
                }
            }
            @Override
            public void onError(int code, String errorMsg) {
                onBaseDataListener.onError(2,errorMsg);
            }
        });
    }
    /***
     * 积分流水
     * @param m
     * @param activity
     * @param onBaseDataListener
     */
    public void getMemberPointsList(HashMap<String,String> m,Activity activity,final OnBaseDataListener<String> onBaseDataListener){
        // Reads MemberPointsList via getTemp.
        OkHttpUtils.getInstance().getTemp(ChenBangHttp.MemberPointsList, m, activity, new OnBaseDataListener<BaseApi>() {
            @Override
            public void onNewData(BaseApi data) {
                // Logs the code with the getMemberPointsList: prefix. getMemberPoints and
                // addPointsToBalance below use the same prefix, so log lines alone cannot show
                // which of the three produced them.
                LogUtils.logE("getMemberPointsList:"+data.getCode());
                if (data.getCode()==0) {
                    onBaseDataListener.onNewData(data.getData());
                }else if (data.getCode()==999){
                    onBaseDataListener.onError(3,data.getMsg());
                }else {
                    onBaseDataListener.onError(1,data.getMsg());
                }
            }
            @Override
            public void onError(int code, String errorMsg) {
                onBaseDataListener.onError(2,errorMsg);
            }
        });
    }
    /***
     * 意见反馈
     * @param m
     * @param activity
     * @param onBaseDataListener
     */
    public void addFeedback(HashMap<String,String> m,Activity activity,final OnBaseDataListener<String> onBaseDataListener){
        // Posts to AddFeedback with the three-way mapping.
        OkHttpUtils.getInstance().postOther(ChenBangHttp.AddFeedback, m, activity, new OnBaseDataListener<BaseApi>() {
            @Override
            public void onNewData(BaseApi data) {
                if (data.getCode()==0) {
                    onBaseDataListener.onNewData(data.getData());
                }else if (data.getCode()==999){
                    onBaseDataListener.onError(3,data.getMsg());
                }else {
                    onBaseDataListener.onError(1,data.getMsg());
                }
            }
            @Override
            public void onError(int code, String errorMsg) {
                onBaseDataListener.onError(2,errorMsg);
            }
        });
    }
    /**
     * Posts to UpdatePayPwd. updatePayPassword below posts to a different constant,
     * UpdatePayPassword, with the same handling, so pick the method by endpoint.
     */
    public void updatePayPwd(HashMap<String,String> m,Activity activity,final OnBaseDataListener<String> onBaseDataListener){
        OkHttpUtils.getInstance().postOther(ChenBangHttp.UpdatePayPwd, m, activity, new OnBaseDataListener<BaseApi>() {
            @Override
            public void onNewData(BaseApi data) {
                if (data.getCode()==0) {
                    onBaseDataListener.onNewData(data.getData());
                }else if (data.getCode()==999){
                    onBaseDataListener.onError(3,data.getMsg());
                }else {
                    onBaseDataListener.onError(1,data.getMsg());
                }
            }
            @Override
            public void onError(int code, String errorMsg) {
                onBaseDataListener.onError(2,errorMsg);
            }
        });
    }
    /***
     * 修改支付密码
     * @param m
     * @param activity
     * @param onBaseDataListener
     */
    public void updatePayPassword(HashMap<String,String> m,Activity activity,final OnBaseDataListener<String> onBaseDataListener){
        // Posts to UpdatePayPassword with the three-way mapping.
        OkHttpUtils.getInstance().postOther(ChenBangHttp.UpdatePayPassword, m, activity, new OnBaseDataListener<BaseApi>() {
            @Override
            public void onNewData(BaseApi data) {
                if (data.getCode()==0) {
                    onBaseDataListener.onNewData(data.getData());
                }else if (data.getCode()==999){
                    onBaseDataListener.onError(3,data.getMsg());
                }else {
                    onBaseDataListener.onError(1,data.getMsg());
                }
            }
            @Override
            public void onError(int code, String errorMsg) {
                onBaseDataListener.onError(2,errorMsg);
            }
        });
    }
    /***
     * 效验支付密码
     * @param m
     * @param activity
     * @param onBaseDataListener
     */
    public void verifyPayPwd(HashMap<String,String> m,Activity activity,final OnBaseDataListener<String> onBaseDataListener){
        // Posts to VerifyPayPwd. Only code 0 counts as verified, 999 becomes category 3, and any
        // other code becomes category 1.
        OkHttpUtils.getInstance().postOther(ChenBangHttp.VerifyPayPwd, m, activity, new OnBaseDataListener<BaseApi>() {
            @Override
            public void onNewData(BaseApi data) {
                if (data.getCode()==0) {
                    onBaseDataListener.onNewData(data.getData());
                }else if (data.getCode()==999){
                    onBaseDataListener.onError(3,data.getMsg());
                }else {
                    onBaseDataListener.onError(1,data.getMsg());
                }
            }
            @Override
            public void onError(int code, String errorMsg) {
                onBaseDataListener.onError(2,errorMsg);
            }
        });
    }
    /***
     * 发表商品评论
     * @param m
     * @param activity
     * @param onBaseDataListener
     */
    public void addGoodsEvaluate(HashMap<String,String> m,Activity activity,final OnBaseDataListener<String> onBaseDataListener){
        // Posts the evaluation fields to AddGoodsEvaluate through postOther with no attachments;
        // saveEvaluateImage below is the separate multipart call.
        OkHttpUtils.getInstance().postOther(ChenBangHttp.AddGoodsEvaluate, m, activity, new OnBaseDataListener<BaseApi>() {
            @Override
            public void onNewData(BaseApi data) {
                if (data.getCode()==0) {
                    onBaseDataListener.onNewData(data.getData());
                }else if (data.getCode()==999){
                    onBaseDataListener.onError(3,data.getMsg());
                }else {
                    onBaseDataListener.onError(1,data.getMsg());
                }
            }
            @Override
            public void onError(int code, String errorMsg) {
                onBaseDataListener.onError(2,errorMsg);
            }
        });
    }
    /**
     * Sends images through post3 to SaveEvaluateImage. It uses its own endpoint constant, not
     * AddGoodsEvaluate, so text and images go out in two calls.
     */
    public void saveEvaluateImage(HashMap<String,String> m,HashMap<String,String>images,Activity activity,final OnBaseDataListener<String> onBaseDataListener){
        OkHttpUtils.getInstance().post3(ChenBangHttp.SaveEvaluateImage, m,images, activity, new OnBaseDataListener<BaseApi>() {
            @Override
            public void onNewData(BaseApi data) {
                if (data.getCode()==0) {
                    onBaseDataListener.onNewData(data.getData());
                }else if (data.getCode()==999){
                    onBaseDataListener.onError(3,data.getMsg());
                }else {
                    onBaseDataListener.onError(1,data.getMsg());
                }
            }
            @Override
            public void onError(int code, String errorMsg) {
                onBaseDataListener.onError(2,errorMsg);
            }
        });
    }
    /***
     * 获取个人订单数量
     * @param m
     * @param activity
     * @param onBaseDataListener
     */
    public void getMyOrderCount(HashMap<String,String> m,Activity activity,final OnBaseDataListener<String> onBaseDataListener){
        // Reads MyOrderCount via getTemp with the three-way mapping.
        OkHttpUtils.getInstance().getTemp(ChenBangHttp.MyOrderCount, m, activity, new OnBaseDataListener<BaseApi>() {
            @Override
            public void onNewData(BaseApi data) {
                if (data.getCode()==0) {
                    onBaseDataListener.onNewData(data.getData());
                }else if (data.getCode()==999){
                    onBaseDataListener.onError(3,data.getMsg());
                }else {
                    onBaseDataListener.onError(1,data.getMsg());
                }
            }
            @Override
            public void onError(int code, String errorMsg) {
                onBaseDataListener.onError(2,errorMsg);
            }
        });
    }
    /**
     * Reads ActGoodsList via getTemp with only two server outcomes.
     */
    public void getActGoodsList(HashMap<String,String> m,Activity activity,final OnBaseDataListener<String> onBaseDataListener){
        OkHttpUtils.getInstance().getTemp(ChenBangHttp.ActGoodsList, m, activity, new OnBaseDataListener<BaseApi>() {
            @Override
            public void onNewData(BaseApi data) {
                if (data.getCode()==0) {
                    onBaseDataListener.onNewData(data.getData());
                }else {
                    onBaseDataListener.onError(1,data.getMsg());
                }
            }
            @Override
            public void onError(int code, String errorMsg) {
                onBaseDataListener.onError(2,errorMsg);
            }
        });
    }
    /**
     * Reads the MemberPoints constant via getTemp.
     */
    public void getMemberPoints(HashMap<String,String> m,Activity activity,final OnBaseDataListener<String> onBaseDataListener){
        OkHttpUtils.getInstance().getTemp(ChenBangHttp.MemberPoints, m, activity, new OnBaseDataListener<BaseApi>() {
            @Override
            public void onNewData(BaseApi data) {
                // Logs under the getMemberPointsList: prefix, the same prefix the points-list read
                // uses.
                LogUtils.logE("getMemberPointsList:"+data.getCode());
                if (data.getCode()==0) {
                    onBaseDataListener.onNewData(data.getData());
                }else if (data.getCode()==999){
                    onBaseDataListener.onError(3,data.getMsg());
                }else {
                    onBaseDataListener.onError(1,data.getMsg());
                }
            }
            @Override
            public void onError(int code, String errorMsg) {
                onBaseDataListener.onError(2,errorMsg);
            }
        });
    }
    /***
     * 积分兑换到余额
     * @param m
     * @param activity
     * @param onBaseDataListener
     */
    public void addPointsToBalance(HashMap<String,String> m,Activity activity,final OnBaseDataListener<String> onBaseDataListener){
        // Posts to the PointsToBalance constant.
        OkHttpUtils.getInstance().postOther(ChenBangHttp.PointsToBalance, m, activity, new OnBaseDataListener<BaseApi>() {
            @Override
            public void onNewData(BaseApi data) {
                // Logs with the same getMemberPointsList: prefix as the two points reads above,
                // before the three-way branch.
                LogUtils.logE("getMemberPointsList:"+data.getCode());
                if (data.getCode()==0) {
                    onBaseDataListener.onNewData(data.getData());
                }else if (data.getCode()==999){
                    onBaseDataListener.onError(3,data.getMsg());
                }else {
                    onBaseDataListener.onError(1,data.getMsg());
                }
            }
            @Override
            public void onError(int code, String errorMsg) {
                onBaseDataListener.onError(2,errorMsg);
            }
        });
    }
    /**
     * Reads StoreAddress via getTemp with two server outcomes.
     */
    public void getStoreAddress(HashMap<String,String> m,Activity activity,final OnBaseDataListener<String> onBaseDataListener){
        OkHttpUtils.getInstance().getTemp(ChenBangHttp.StoreAddress, m, activity, new OnBaseDataListener<BaseApi>() {
            @Override
            public void onNewData(BaseApi data) {
                if (data.getCode()==0) {
                    onBaseDataListener.onNewData(data.getData());
                }else {
                    onBaseDataListener.onError(1,data.getMsg());
                }
            }
            @Override
            public void onError(int code, String errorMsg) {
                onBaseDataListener.onError(2,errorMsg);
            }
        });
    }
    /**
     * Reads GoodsAddress via getTemp with the two-way mapping.
     */
    public void getGoodsAddress(HashMap<String,String> m,Activity activity,final OnBaseDataListener<String> onBaseDataListener){
        OkHttpUtils.getInstance().getTemp(ChenBangHttp.GoodsAddress, m, activity, new OnBaseDataListener<BaseApi>() {
            @Override
            public void onNewData(BaseApi data) {
                if (data.getCode()==0) {
                    onBaseDataListener.onNewData(data.getData());
                }else {
                    onBaseDataListener.onError(1,data.getMsg());
                }
            }
            @Override
            public void onError(int code, String errorMsg) {
                onBaseDataListener.onError(2,errorMsg);
            }
        });
    }
    /**
     * Uses postOther for StoreCoupons, despite the get prefix, with two server outcomes.
     */
    public void getStoreCoupons(HashMap<String,String> m,Activity activity,final OnBaseDataListener<String> onBaseDataListener){
        OkHttpUtils.getInstance().postOther(ChenBangHttp.StoreCoupons, m, activity, new OnBaseDataListener<BaseApi>() {
            @Override
            public void onNewData(BaseApi data) {
                if (data.getCode()==0) {
                    onBaseDataListener.onNewData(data.getData());
                }else {
                    onBaseDataListener.onError(1,data.getMsg());
                }
            }
            @Override
            public void onError(int code, String errorMsg) {
                onBaseDataListener.onError(2,errorMsg);
            }
        });
    }
    /***
     * 获取未读取消息数量
     * @param m
     * @param activity
     * @param onBaseDataListener
     */
    public void getNoReadMsg(HashMap<String,String> m,Activity activity,final OnBaseDataListener<String> onBaseDataListener){
        // Reads MessageNumber through getTemp2, the same transport as getCartList. The count
        // arrives as the raw data string for the caller to parse.
        OkHttpUtils.getInstance().getTemp2(ChenBangHttp.MessageNumber, m, activity, new OnBaseDataListener<BaseApi>() {
            @Override
            public void onNewData(BaseApi data) {
                if (data.getCode()==0) {
                    onBaseDataListener.onNewData(data.getData());
                }else {
                    onBaseDataListener.onError(1,data.getMsg());
                }
            }
            @Override
            public void onError(int code, String errorMsg) {
                onBaseDataListener.onError(2,errorMsg);
            }
        });
    }

    /***
     * 会员等级
     * @param m
     * @param activity
     * @param onBaseDataListener
     */
    public void getloadImg(HashMap<String,String> m,Activity activity,final OnBaseDataListener<String> onBaseDataListener){
        // Builds the URL inline by appending a fixed path to ChenBangHttp.HOST2 instead of using a
        // named constant. Changing the host constant therefore also moves this call.
        OkHttpUtils.getInstance().getTemp(ChenBangHttp.HOST2 + "cowboy-api/api/getVipGrade", m, activity, new OnBaseDataListener<BaseApi>() {
            @Override
            public void onNewData(BaseApi data) {
                if (data.getCode()==0) {
                    onBaseDataListener.onNewData(data.getData());
                }else {
                    onBaseDataListener.onError(1,data.getMsg());
                }
            }
            @Override
            public void onError(int code, String errorMsg) {
                onBaseDataListener.onError(2,errorMsg);
            }
        });
    }

    /***
     * 会员卡购买
     * @param m
     * @param activity
     * @param onBaseDataListener
     */
    public void purchaseMembershipCard(HashMap<String, String> m, Activity activity, final OnBaseDataListener<String> onBaseDataListener) {
        // Also builds its URL from HOST2 plus a literal path, and posts through postOther with
        // only two server outcomes.
        OkHttpUtils.getInstance().postOther(ChenBangHttp.HOST2 + "cowboy-api/api/purchaseMembershipCard", m, activity, new OnBaseDataListener<BaseApi>() {
            @Override
            public void onNewData(BaseApi data) {
                if (data.getCode() == 0) {
                    onBaseDataListener.onNewData(data.getData());
                } else {
                    onBaseDataListener.onError(1, data.getMsg());
                }
            }

            @Override
            public void onError(int code, String errorMsg) {
                onBaseDataListener.onError(2, errorMsg);
            }
        });
    }


    /***
     * 支付会员费
     * @param m
     * @param activity
     * @param onBaseDataListener
     */
    public void payMembershipBalance(HashMap<String, String> m, Activity activity, final OnBaseDataListener<String> onBaseDataListener) {
        // Posts to HOST2 plus a literal path with the two-way mapping, so any non-zero code, 999
        // included, is category 1.
        OkHttpUtils.getInstance().postOther(ChenBangHttp.HOST2 + "cowboy-api/api/payMembershipBalance", m, activity, new OnBaseDataListener<BaseApi>() {
            @Override
            public void onNewData(BaseApi data) {
                if (data.getCode() == 0) {
                    onBaseDataListener.onNewData(data.getData());
                } else {
                    onBaseDataListener.onError(1, data.getMsg());
                }
            }

            @Override
            public void onError(int code, String errorMsg) {
                onBaseDataListener.onError(2, errorMsg);
            }
        });
    }

    /***
     * 消息设置已读
     * @param m
     * @param activity
     * @param onBaseDataListener
     */
    public void UpdateMsgRead(HashMap<String,String> m,Activity activity,final OnBaseDataListener<String> onBaseDataListener){
        // Posts to the updateMsgRead constant. Note the capitalised method name against the
        // lower-case constant when searching.
        OkHttpUtils.getInstance().postOther(ChenBangHttp.updateMsgRead, m, activity, new OnBaseDataListener<BaseApi>() {
            @Override
            public void onNewData(BaseApi data) {
                if (data.getCode()==0) {
                    onBaseDataListener.onNewData(data.getData());
                }else {
                    onBaseDataListener.onError(1,data.getMsg());
                }
            }
            @Override
            public void onError(int code, String errorMsg) {
                onBaseDataListener.onError(2,errorMsg);
            }
        });
    }

    /***
     * 获取附近门店
     * @param m
     * @param activity
     * @param onBaseDataListener
     */
    public void getNearbyStore(HashMap<String,String> m,Activity activity,final OnBaseDataListener<String> onBaseDataListener){
        // Reads NearbyStore via getTemp. Any location fields must already be in the caller's map.
        OkHttpUtils.getInstance().getTemp(ChenBangHttp.NearbyStore, m, activity, new OnBaseDataListener<BaseApi>() {
            @Override
            public void onNewData(BaseApi data) {
                if (data.getCode()==0) {
                    onBaseDataListener.onNewData(data.getData());
                }else {
                    onBaseDataListener.onError(1,data.getMsg());
                }
            }
            @Override
            public void onError(int code, String errorMsg) {
                onBaseDataListener.onError(2,errorMsg);
            }
        });
    }
    /***
     * 获取订单物流轨迹
     * @param m
     * @param activity
     * @param onBaseDataListener
     */
    public void getLogisticsTrack(HashMap<String,String> m,Activity activity,final OnBaseDataListener<String> onBaseDataListener){
        // Reads the getLogisticsTrack constant via getTemp with the two-way mapping, as the last
        // of the store and order reads.
        OkHttpUtils.getInstance().getTemp(ChenBangHttp.getLogisticsTrack, m, activity, new OnBaseDataListener<BaseApi>() {
            @Override
            public void onNewData(BaseApi data) {
                if (data.getCode()==0) {
                    onBaseDataListener.onNewData(data.getData());
                }else {
                    onBaseDataListener.onError(1,data.getMsg());
                }
            }
            @Override
            public void onError(int code, String errorMsg) {
                onBaseDataListener.onError(2,errorMsg);
            }
        });
    }
}
