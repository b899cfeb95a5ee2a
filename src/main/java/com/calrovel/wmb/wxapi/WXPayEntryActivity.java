/*
 * Receives the WeChat SDK's pay result when WeChat opens this activity, both when it is created
 * and when a running instance gets a new intent. Each intent goes to IWXAPI.handleIntent, which
 * calls back onResp. A pay response shows the raw error code in a dialog, then either notifies
 * "PayMoneyActivity" on success or toasts the kind of failure, and finally finishes the activity.
 */
package com.calrovel.wmb.wxapi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.calrovel.base.RefreshListener;
import com.calrovel.utils.LogUtils;
import com.calrovel.wmb.R;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 接收微信支付完成之后返回的结果; 结果会回调到
 * 这个类中的onResp,在该方法中对不同的返回值进行判断
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_pay_result);
        LogUtils.logE("微信支付回调");
        // api must be created here because onNewIntent relies on it later.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest intent before it is handled.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Responses of other types are ignored and leave the activity open.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("提示");
            builder.setMessage("支付结果:" + String.valueOf(resp.errCode));
            builder.show();
            LogUtils.logE("微信支付结果：" + resp.errCode);

            // errCode 0 is the SDK's success code, and only this case notifies the payment screen.
            if (resp.errCode == 0) {
                LogUtils.logE("==============微信支付成功");
                RefreshListener.onNotity("PayMoneyActivity", "微信支付成功");
            } else if (resp.errCode == BaseResp.ErrCode.ERR_COMM) {
                Toast.makeText(this, "签名错误、未注册APPID、项目设置APPID不正确、注册的APPID与设置的不匹配、其他异常等", Toast.LENGTH_SHORT).show();
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                Toast.makeText(this, "取消支付", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
            }
            // Runs after every pay response, whichever branch was taken.
            finish();
        }
    }
}
