/*
 * Sends GET and POST requests through OkGo and turns each JSON reply into a BaseApi handed to an
 * OnBaseDataListener. Each request method checks the stored network state before sending and
 * reports error 2 if it is 0. It then builds the URL query or form fields from HashMaps, may show
 * a spinner, and executes with a StringCallback. Replies are parsed for code, msg and data, and
 * parse or transport failures also reach the listener as code 2. All requests share one dialog
 * field, so a spinner opened by one request can be closed by whichever request finishes first.
 */
package com.calrovel.net.base;

import android.app.Activity;
import android.net.Uri;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.calrovel.net.utils.CodeUtils;
import com.calrovel.net.utils.PrefUtils;
import com.calrovel.utils.ImageUtils;
import com.calrovel.utils.LogUtils;
import com.calrovel.wmb.MainApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reached through getInstance, so every caller works on one object and the same dialog field.
 */
public class OkHttpUtils {
    /**
     * Created lazily by getInstance and never reset by this class.
     */
    private static OkHttpUtils okHttpUtils;//OkHttpUtils的实例
    /**
     * Spinner created by showDialog. It is null until one is created and again after dismissDialog
     * closes a showing one.
     */
    private KProgressHUD dialog;//显示加载动画的dialog

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static OkHttpUtils getInstance() {//获取OkHttpUtils的实例
        if (okHttpUtils == null) {
            okHttpUtils = new OkHttpUtils();//创建实例
        }
        return okHttpUtils;
    }

    /**
     * GET without a spinner. Query values go into the URL and the reply is parsed into a BaseApi.
     * Offline, transport errors and malformed JSON all end in onError with code 2.
     */
    public void getTemp(String url, HashMap<String, String> map, final OnBaseDataListener<BaseApi> onBaseDataListener) {
        // A stored state of 0 means no connection. 0 is also the default passed, so an unset state
        // counts as offline and nothing is sent.
        int connectState = PrefUtils.getNetState(MainApplication.Companion.getInstance().getApplicationContext(), 0);
        if (connectState == 0) {
            // Code 2 is used for every failure in this class, so callers can tell offline from
            // server or parse errors only by the message.
            onBaseDataListener.onError(2, "网络无法连接");
            return;
        }
        // Values are URL-encoded and appended in HashMap order. For {a=1,b=2} this builds
        // "?a=1&b=2&" before trimming.
        String s = "?";
        for (String key : map.keySet()) {
            s += key + "=" + Uri.encode(map.get(key)) + "&";
        }
        // Drops the last character: "?a=1&b=2&" becomes "?a=1&b=2", and for an empty map "?"
        // becomes "", leaving the URL unchanged.
        s = s.substring(0, s.length() - 1);
        GetRequest request = OkGo.get(url + s);
        // The key is built from url without the query string, so calls to one URL with different
        // parameters share a cache entry.
        request.cacheKey(url + "uid")//url拼接uid作为缓存key
                .cacheMode(CacheMode.FIRST_CACHE_THEN_REQUEST)//设置获取数据的方式
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.logD(CodeUtils.convertUnicode(s));
                        JSONObject object = null;
                        try {
                            // A missing code, msg or data key, or a code that can't be read as an
                            // int, makes getInt or getString throw JSONException, which goes to
                            // onError instead of onNewData.
                            object = new JSONObject(s);
                            BaseApi baseApi = new BaseApi();
                            baseApi.setCode(object.getInt("code"));
                            String msg = object.getString("msg");
                            baseApi.setMsg(msg != null ? msg : "服务器异常");
                            String result = object.getString("data");
                            baseApi.setData(result != null ? result : "");
                            onBaseDataListener.onNewData(baseApi);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            onBaseDataListener.onError(2, e.toString());
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        onBaseDataListener.onError(2, e.toString());
                    }
                });
    }

    /**
     * get请求，请求时显示加载框
     *
     * @param url
     * @param map
     * @param activity
     * @param onBaseDataListener
     */
    public void getTemp(String url, HashMap<String, String> map, Activity activity, final OnBaseDataListener<BaseApi> onBaseDataListener) {
        // Same GET as above, but it shows the spinner and logs the full URL. The offline return
        // comes before showDialog, so no spinner is left open when offline.
        int connectState = PrefUtils.getNetState(MainApplication.Companion.getInstance().getApplicationContext(), 0);
        if (connectState == 0) {
            onBaseDataListener.onError(2, "网络无法连接");
            return;
        }
        showDialog(activity);
        GetRequest request;
        String s = "?";
        for (String key : map.keySet()) {
            s += key + "=" + Uri.encode(map.get(key)) + "&";
        }
        s = s.substring(0, s.length() - 1);
        request = OkGo.get(url + s);
        LogUtils.logE("get---request--" + url + s);
        request.cacheKey(url + "uid")//url拼接uid作为缓存key
                .cacheMode(CacheMode.FIRST_CACHE_THEN_REQUEST)//设置获取数据的方式
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // Dismissed before parsing so the spinner closes even when the body is not
                        // valid JSON.
                        dismissDialog();
                        LogUtils.logD(CodeUtils.convertUnicode(s));
                        JSONObject object = null;
                        try {
                            object = new JSONObject(s);
                            BaseApi baseApi = new BaseApi();
                            baseApi.setCode(object.getInt("code"));
                            String msg = object.getString("msg");
                            baseApi.setMsg(msg != null ? msg : "服务器异常");
                            String result = object.getString("data");
                            baseApi.setData(result != null ? result : "");
                            onBaseDataListener.onNewData(baseApi);
                        } catch (JSONException e) {
                            LogUtils.logE("eror=" + e);
                            e.printStackTrace();
                            onBaseDataListener.onError(2, e.toString());
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        onBaseDataListener.onError(2, e.toString());
                        dismissDialog();
                    }
                });
    }

    /**
     * 获取时不出现 loading...
     *
     * @param url
     * @param map
     * @param activity
     * @param onBaseDataListener
     */
    public void getTemp2(String url, HashMap<String, String> map, Activity activity, final OnBaseDataListener<BaseApi> onBaseDataListener) {
        // Same URL building, cache key and parsing as the spinner GET, but showDialog is never
        // called.
        int connectState = PrefUtils.getNetState(MainApplication.Companion.getInstance().getApplicationContext(), 0);
        if (connectState == 0) {
            onBaseDataListener.onError(2, "网络无法连接");
            return;
        }
        GetRequest request;
        String s = "?";
        for (String key : map.keySet()) {
            s += key + "=" + Uri.encode(map.get(key)) + "&";
        }
        s = s.substring(0, s.length() - 1);
        request = OkGo.get(url + s);
        LogUtils.logE("get---request--" + url + s);
        request.cacheKey(url + "uid")//url拼接uid作为缓存key
                .cacheMode(CacheMode.FIRST_CACHE_THEN_REQUEST)//设置获取数据的方式
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.logD(CodeUtils.convertUnicode(s));
                        JSONObject object = null;
                        try {
                            object = new JSONObject(s);
                            BaseApi baseApi = new BaseApi();
                            baseApi.setCode(object.getInt("code"));
                            String msg = object.getString("msg");
                            baseApi.setMsg(msg != null ? msg : "服务器异常");
                            String result = object.getString("data");
                            baseApi.setData(result != null ? result : "");
                            onBaseDataListener.onNewData(baseApi);
                        } catch (JSONException e) {
                            LogUtils.logE("eror=" + e);
                            e.printStackTrace();
                            onBaseDataListener.onError(2, e.toString());
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        onBaseDataListener.onError(2, e.toString());
                        dismissDialog();
                    }
                });
    }

    /**
     * 参数拼接到url上的post请求，请求时显示加载框
     *
     * @param url
     * @param map
     * @param activity
     * @param onBaseDataListener
     */
    public void postOther(String url, HashMap<String, String> map, Activity activity, final OnBaseDataListener<BaseApi> onBaseDataListener) {
        // POST whose parameters are URL-encoded into the query string instead of the body. The
        // spinner is shown only after the offline check passes.
        int connectState = PrefUtils.getNetState(MainApplication.Companion.getInstance().getApplicationContext(), 0);
        if (connectState == 0) {
            onBaseDataListener.onError(2, "网络无法连接");
            return;
        }
        showDialog(activity);
        String s = "?";
        for (String key : map.keySet()) {
            s += key + "=" + Uri.encode(map.get(key)) + "&";
        }

        // Appended only when there are parameters, and the trailing "&" stays, so {id=5} posts to
        // url + "?id=5&".
        if (map.size() > 0) {
            url += s;
        }
        LogUtils.logE("post=" + url);

        PostRequest request = OkGo.post(url);
        for (String key : map.keySet()) {
            request.params("", "");
        }
        if (map.size() == 0) {
            request.params("", "");
        }
        s = s.substring(0, s.length() - 1);
        LogUtils.logD("post---request--" + url);
        ImageUtils.i("luowimg", url);

        // Multipart with NO_CACHE. The cache key includes the query string here because url
        // already has it appended.
        request.isMultipart(true)
                .cacheKey(url + "uid")//url拼接uid作为缓存key
                .cacheMode(CacheMode.NO_CACHE)//设置获取数据的方式
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(BaseRequest request) {
                    }

                    @Override
                    public void onAfter(String s, Exception e) {
                    }

                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        dismissDialog();
                        LogUtils.logD(CodeUtils.convertUnicode(s));
                        JSONObject object = null;
                        try {
                            object = new JSONObject(s);
                            BaseApi baseApi = new BaseApi();
                            baseApi.setCode(object.getInt("code"));
                            String msg = object.getString("msg");
                            baseApi.setMsg(msg != null ? msg : "服务器异常");
                            String result = object.getString("data");
                            baseApi.setData(result != null ? result : "");
                            onBaseDataListener.onNewData(baseApi);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            onBaseDataListener.onError(2, e.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                            onBaseDataListener.onError(2, e.toString());
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        dismissDialog();
                        onBaseDataListener.onError(2, e.toString());
                    }

                    @Override
                    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {

                    }
                });
    }

    /**
     * 参数拼接到url上的post请求，不显示加载框
     *
     * @param url
     * @param map
     * @param activity
     * @param onBaseDataListener
     */
    public void postOther2(String url, HashMap<String, String> map, Activity activity, final OnBaseDataListener<BaseApi> onBaseDataListener) {
        // Same URL-query POST as postOther without the spinner. Its error callback does not touch
        // the dialog.
        int connectState = PrefUtils.getNetState(MainApplication.Companion.getInstance().getApplicationContext(), 0);
        if (connectState == 0) {
            onBaseDataListener.onError(2, "网络无法连接");
            return;
        }
        String s = "?";
        for (String key : map.keySet()) {
            s += key + "=" + Uri.encode(map.get(key)) + "&";
        }

        if (map.size() > 0) {
            url += s;
        }
        LogUtils.logE("post=" + url);
        PostRequest request = OkGo.post(url);
        for (String key : map.keySet()) {
            request.params("", "");
        }
        if (map.size() == 0) {
            request.params("", "");
        }
        s = s.substring(0, s.length() - 1);
        LogUtils.logD("post---request--" + url);
        request.isMultipart(true)
                .cacheKey(url + "uid")//url拼接uid作为缓存key
                .cacheMode(CacheMode.NO_CACHE)//设置获取数据的方式
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(BaseRequest request) {
                    }

                    @Override
                    public void onAfter(String s, Exception e) {
                    }

                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        JSONObject object = null;
                        try {
                            object = new JSONObject(s);
                            BaseApi baseApi = new BaseApi();
                            baseApi.setCode(object.getInt("code"));
                            String msg = object.getString("msg");
                            baseApi.setMsg(msg != null ? msg : "服务器异常");
                            String result = object.getString("data");
                            baseApi.setData(result != null ? result : "");
                            onBaseDataListener.onNewData(baseApi);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            onBaseDataListener.onError(2, e.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                            onBaseDataListener.onError(2, e.toString());
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        onBaseDataListener.onError(2, e.toString());
                    }

                    @Override
                    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {

                    }
                });
    }

    /**
     * query拼接到url上，body作为表单参数提交
     *
     * @param url
     * @param query
     * @param body
     * @param activity
     * @param onBaseDataListener
     */
    public void post3(String url, HashMap<String, String> query, HashMap<String, String> body, Activity activity, final OnBaseDataListener<BaseApi> onBaseDataListener) {
        // Combines both styles: query values are URL-encoded into the URL, while body entries are
        // sent as multipart form fields. An empty query leaves the URL as passed.
        int connectState = PrefUtils.getNetState(MainApplication.Companion.getInstance().getApplicationContext(), 0);
        if (connectState == 0) {
            onBaseDataListener.onError(2, "网络无法连接");
            return;
        }
        showDialog(activity);
        LogUtils.logE("HttpHeaders:" + OkGo.getInstance().getCommonHeaders());
        // s collects the encoded query. b only builds a log line, and its body values are not
        // encoded.
        String s = "?", b = "?";
        for (String key : query.keySet()) {
            s += key + "=" + Uri.encode(query.get(key)) + "&";
        }

        if (query.size() > 0) {
            url += s;
        }
        LogUtils.logE("post=" + url);
        PostRequest request = OkGo.post(url);
        // Each body entry becomes one form field with the same key and value.
        for (String key : body.keySet()) {
            request.params(key, body.get(key));
            b += key + "=" + body.get(key) + "&";
        }
        // For an empty body, b is "?" and trims to "", so only the URL is logged.
        LogUtils.logE("post---request--" + url + b.substring(0, b.length() - 1));
        request.isMultipart(true)
                .cacheKey(url + "uid")//url拼接uid作为缓存key
                .cacheMode(CacheMode.NO_CACHE)//设置获取数据的方式
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(BaseRequest request) {
                    }

                    @Override
                    public void onAfter(String s, Exception e) {
                    }

                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        dismissDialog();
                        LogUtils.logD(CodeUtils.convertUnicode(s));
                        JSONObject object = null;
                        try {
                            object = new JSONObject(s);
                            BaseApi baseApi = new BaseApi();
                            baseApi.setCode(object.getInt("code"));
                            String msg = object.getString("msg");
                            baseApi.setMsg(msg != null ? msg : "服务器异常");
                            String result = object.getString("data");
                            baseApi.setData(result != null ? result : "");
                            onBaseDataListener.onNewData(baseApi);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            onBaseDataListener.onError(2, e.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                            onBaseDataListener.onError(2, e.toString());
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        dismissDialog();
                        onBaseDataListener.onError(2, e.toString());
                    }

                    @Override
                    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {

                    }
                });
    }

    /**
     * Form POST with spinner: map entries are sent as multipart fields, not in the URL, and
     * CacheMode.NO_CACHE is used.
     */
    public void post(String url, HashMap<String, String> map, Activity activity, final OnBaseDataListener<BaseApi> onBaseDataListener) {
        int connectState = PrefUtils.getNetState(MainApplication.Companion.getInstance().getApplicationContext(), 0);
        if (connectState == 0) {
            onBaseDataListener.onError(2, "网络无法连接");
            return;
        }
        showDialog(activity);
        // Logs the common headers held by the OkGo instance, which OkGo adds to this request as
        // well.
        LogUtils.logE("HttpHeaders:" + OkGo.getInstance().getCommonHeaders());
        PostRequest request = OkGo.post(url);
        String s = "?";
        for (String key : map.keySet()) {
            request.params(key, map.get(key)); //添加参数
            // Only feeds the log line. Values here are not encoded, unlike the query-string paths.
            s += key + "=" + map.get(key) + "&";
        }
        LogUtils.logD("post---request--" + url + s.substring(0, s.length() - 1));
        request.isMultipart(true)
                .cacheKey(url + "uid")//url拼接uid作为缓存key
                .cacheMode(CacheMode.NO_CACHE)//设置获取数据的方式
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(BaseRequest request) {
                    }

                    @Override
                    public void onAfter(String s, Exception e) {
                    }

                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        dismissDialog();
                        LogUtils.logD(CodeUtils.convertUnicode(s));
                        JSONObject object = null;
                        try {
                            object = new JSONObject(s);
                            BaseApi baseApi = new BaseApi();
                            baseApi.setCode(object.getInt("code"));
                            String msg = object.getString("msg");
                            baseApi.setMsg(msg != null ? msg : "服务器异常");
                            String result = object.getString("data");
                            baseApi.setData(result != null ? result : "");
                            onBaseDataListener.onNewData(baseApi);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            onBaseDataListener.onError(2, e.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                            onBaseDataListener.onError(2, e.toString());
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        dismissDialog();
                        onBaseDataListener.onError(2, e.toString());
                    }

                    @Override
                    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {

                    }
                });
    }

    /**
     * Form POST without spinner. Unlike the spinner version it uses FIRST_CACHE_THEN_REQUEST keyed
     * by url alone, so posts to one URL with different fields share a cache entry.
     */
    public void post(String url, HashMap<String, String> map, final OnBaseDataListener<BaseApi> onBaseDataListener) {
        int connectState = PrefUtils.getNetState(MainApplication.Companion.getInstance().getApplicationContext(), 0);
        if (connectState == 0) {
            onBaseDataListener.onError(2, "网络无法连接");
            return;
        }
        PostRequest request = OkGo.post(url);
        String s = "?";
        for (String key : map.keySet()) {
            request.params(key, map.get(key)); //添加参数
            s += key + "=" + map.get(key) + "&";
        }
        LogUtils.logD("post---request--" + url + s.substring(0, s.length() - 1));
        request.isMultipart(true)
                .cacheKey(url + "uid")//url拼接uid作为缓存key
                .cacheMode(CacheMode.FIRST_CACHE_THEN_REQUEST)//设置获取数据的方式
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.logD(CodeUtils.convertUnicode(s));
                        JSONObject object = null;
                        try {
                            object = new JSONObject(s);
                            BaseApi baseApi = new BaseApi();
                            baseApi.setCode(object.getInt("code"));
                            String msg = object.getString("msg");
                            baseApi.setMsg(msg != null ? msg : "服务器异常");
                            String result = object.getString("data");
                            baseApi.setData(result != null ? result : "");
                            onBaseDataListener.onNewData(baseApi);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            onBaseDataListener.onError(2, e.toString());
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        onBaseDataListener.onError(2, e.toString());
                    }

                    @Override
                    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {

                    }
                });
    }

    /**
     * 上传文件
     */
    public void postFileIm(String fileParameterKey, String url, HashMap<String, String> map, List<File> files, Activity activity, final OnBaseDataListener<BaseApi> onBaseDataListener) {
        // Uploads map entries as form fields plus each file as its own multipart part.
        // files.size() is read before the network check, so files must not be null even when
        // offline.
        LogUtils.logD("-------------files----------" + files.size());
        int connectState = PrefUtils.getNetState(MainApplication.Companion.getInstance().getApplicationContext(), 0);
        if (connectState == 0) {
            onBaseDataListener.onError(2, "网络无法连接");
            return;
        }
        showDialog(activity);
        PostRequest request = OkGo.post(url);
        String s = "?";
        for (String key : map.keySet()) {
            request.params(key, map.get(key)); //添加参数
            s += key + "=" + map.get(key) + "&";
        }
        for (int i = 0; i < files.size(); i++) {
            // Each file gets an indexed name: with key "img" and two files the parts are img[0]
            // and img[1]. An empty list sends only the form fields.
            request.params(fileParameterKey + "[" + i + "]", files.get(i)); //多文件上传
        }
        LogUtils.logD("post---request--" + url + s.substring(0, s.length() - 1));
        // The cache key is url alone, so it is shared by uploads with different fields or files.
        request.cacheKey(url + "uid")//url拼接uid作为缓存key
                .isMultipart(true)
                .cacheMode(CacheMode.FIRST_CACHE_THEN_REQUEST)//设置获取数据的方式
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        dismissDialog();
                        JSONObject object = null;
                        try {
                            object = new JSONObject(s);
                            BaseApi baseApi = new BaseApi();
                            baseApi.setCode(object.getInt("code"));
                            String msg = object.getString("msg");
                            baseApi.setMsg(msg != null ? msg : "服务器异常");
                            String result = object.getString("data");
                            baseApi.setData(result != null ? result : "");
                            onBaseDataListener.onNewData(baseApi);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            onBaseDataListener.onError(2, e.toString());
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        dismissDialog();
                        onBaseDataListener.onError(2, e.toString());
                    }
                });
    }

    /**
     * 上传文件
     */
    public void postFileIm(String fileParameterKey, String url, HashMap<String, String> map, ArrayList<File> files, Activity activity, final OnBaseDataListener<BaseApi> onBaseDataListener) {
        // Java picks this overload for ArrayList arguments. It matches the List version except
        // that it also logs the decoded reply.
        LogUtils.logD("-------------files----------" + files.size());
        int connectState = PrefUtils.getNetState(MainApplication.Companion.getInstance().getApplicationContext(), 0);
        if (connectState == 0) {
            onBaseDataListener.onError(2, "网络无法连接");
            return;
        }
        showDialog(activity);
        PostRequest request = OkGo.post(url);
        String s = "?";
        for (String key : map.keySet()) {
            request.params(key, map.get(key)); //添加参数
            s += key + "=" + map.get(key) + "&";
        }
        for (int i = 0; i < files.size(); i++) {
            request.params(fileParameterKey + "[" + i + "]", files.get(i)); //多文件上传
        }
        LogUtils.logD("post---request--" + url + s.substring(0, s.length() - 1));
        request.cacheKey(url + "uid")//url拼接uid作为缓存key
                .isMultipart(true)
                .cacheMode(CacheMode.FIRST_CACHE_THEN_REQUEST)//设置获取数据的方式
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.logD(CodeUtils.convertUnicode(s));
                        dismissDialog();
                        JSONObject object = null;
                        try {
                            object = new JSONObject(s);
                            BaseApi baseApi = new BaseApi();
                            baseApi.setCode(object.getInt("code"));
                            String msg = object.getString("msg");
                            baseApi.setMsg(msg != null ? msg : "服务器异常");
                            String result = object.getString("data");
                            baseApi.setData(result != null ? result : "");
                            onBaseDataListener.onNewData(baseApi);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            onBaseDataListener.onError(2, e.toString());
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        dismissDialog();
                        onBaseDataListener.onError(2, e.toString());
                    }
                });
    }

    /**
     * Creates and shows a cancellable spinner only when none is showing, so overlapping requests
     * reuse the open one. Any exception from creating or showing it is printed and swallowed, and
     * the request goes ahead without a spinner.
     */
    public void showDialog(Activity activity) {
        try {
            // A dialog that exists but is no longer showing, for example after the user cancels
            // it, is replaced by a new one for the given activity.
            if (dialog == null || !dialog.isShowing()) {
                dialog = KProgressHUD.create(activity)
                        .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                        .setLabel("正在加载...")
                        .setCancellable(true)
                        .setAnimationSpeed(2)
                        .setDimAmount(0.5f)
                        .show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes and clears the shared spinner. A dialog that is no longer showing stays in the field
     * until showDialog replaces it.
     */
    public void dismissDialog() {
        try {
            if (dialog != null) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    dialog = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
