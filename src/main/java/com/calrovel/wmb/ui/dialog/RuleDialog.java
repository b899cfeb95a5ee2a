/*
 * Bottom-sheet dialog where the user picks spec values, an optional combo pack and a quantity for
 * one goods item, then adds it to the cart or opens an order screen. The spec groups from
 * goodsInfo.getSpec() are kept in rules, and their checked and enabled flags are changed in place
 * before ssv_rules redraws them; saveSpecItems holds the current pick for each group. A spec tap
 * runs onSelected → getSpecGoods → getSaveSpecItems → refreshStock, which matches the picked id
 * set against each spec good's gsId to fill buySpecId, the prices and storage, then calls
 * verifyStock to ask the server about stock. Pack taps go through onPackSelected, and addCart or
 * the two order screens read the buy* fields, choosePackId or packId, and the quantity text.
 */
package com.calrovel.wmb.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.calrovel.base.RefreshListener;
import com.calrovel.net.base.OnBaseDataListener;
import com.calrovel.utils.HashMapUtils;
import com.calrovel.utils.LogUtils;
import com.calrovel.utils.ToastUtil;
import com.calrovel.widget.dialog.BaseDialog;
import com.calrovel.widget.selectview.OnPackSelectedListener;
import com.calrovel.widget.selectview.OnSelectedListener;
import com.calrovel.widget.selectview.PackSelectView;
import com.calrovel.widget.selectview.ShoppingSelectView;
import com.calrovel.wmb.R;
import com.calrovel.wmb.bean.PriceBean;
import com.calrovel.wmb.bean.good.GoodsInfoBean;
import com.calrovel.wmb.bean.good.PackBean;
import com.calrovel.wmb.bean.good.PackViewBean;
import com.calrovel.wmb.bean.good.SpecBean;
import com.calrovel.wmb.bean.good.SpecItemBean;
import com.calrovel.wmb.net.ChenBangControllor;
import com.calrovel.wmb.ui.activity.goods.GoodOrderActivity;
import com.calrovel.wmb.ui.activity.goods.ServeOrderActivty;
import com.calrovel.wmb.ui.activity.login.AccountLoginActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Registers itself with both select views, so spec value taps arrive in onSelected and pack taps
 * arrive in onPackSelected.
 */
public class RuleDialog extends BaseDialog implements OnSelectedListener, OnPackSelectedListener {
    @BindView(R.id.ssv_rules)
    ShoppingSelectView ssv_rules;

    @BindView(R.id.psv_packs)
    PackSelectView psv_packs;

    @BindView(R.id.tv_good_num)
    TextView tv_good_num;

    @BindView(R.id.tv_good_money)
    TextView tv_good_money;

    @BindView(R.id.tv_good_none)
    TextView tv_good_none;

    @BindView(R.id.tv_rule_text)
    TextView tv_rule_text;

    //立即购买
    @BindView(R.id.tv_buying)
    TextView tv_buying;

    @BindView(R.id.riv_rule_img)
    RoundedImageView riv_rule_img;

    @BindView(R.id.ll_rule_choose)
    LinearLayout ll_rule_choose;

    @BindView(R.id.tv_add_cart)
    TextView tv_add_cart;

    @BindView(R.id.tv_rule_confim)
    TextView tv_rule_confim;

    /**
     * One SpecItemBean per spec id of the default combination, added in group order by
     * initSaveSpecItems. getSpecGoods indexes this list by spec group position, so it relies on
     * exactly one entry per group. A deselected entry is replaced by a bean whose specId is -1.
     */
    List<SpecItemBean> saveSpecItems = new ArrayList<>();

    /**
     * Set to goodsInfo.getSpecGoods() by getSpecGoods; it is only read there.
     */
    List<GoodsInfoBean.SpecGood> specGoods = new ArrayList<>();

    //购买的规则id
    long buySpecId = -1;
    /**
     * Text of the matched spec good. It is shown in tv_rule_text and sent as specInfo by addCart.
     */
    String buySpecInfo = "";
    /**
     * The three buy prices come from the matched spec good or the chosen pack. addCart sends them
     * in place of the base goods prices once buySpecId is not -1.
     */
    double buyStorePrice = 0.00;
    double buyPlatPrice = 0.00;
    double buyToshopPrice = 0.00;

    /**
     * Stock of the current pick. 0 makes the add, buy and confirm handlers refuse with a message.
     * It is set from a spec value in initSaveSpecItems and from the matched spec good in
     * refreshStock.
     */
    int storage = 0;

    private GoodsInfoBean goodsInfo;

    private List<SpecBean> rules;
    private List<PackViewBean> packs;
    /**
     * Pack list shown in psv_packs. Index 0 is the sentinel "官方套餐" entry added by initPack, and
     * the goods packs follow it.
     */
    List<PackBean> packBeans = new ArrayList<>();

    //套餐id
    long choosePackId = -1;

    /**
     * String form of the id of the pack entry last tapped. It is passed only to ServeOrderActivty
     * and stays null until a pack is tapped.
     */
    private String packId;

    /**
     * 0 means nothing is preselected, and the first spec good is then the default. A non-zero
     * value comes from the second constructor.
     */
    private long goodsSpecId = 0;
    /**
     * Spec groups kept for the reset branch in onSelected, which reloads ssv_rules from them.
     */
    private List<SpecBean> remarkRules;

    /**
     * 0 shows the add-to-cart and buy row. Any other value shows only the confirm button, which
     * adds to cart for 1 and opens an order screen for 2.
     */
    int flag = 0;

    /**
     * Uses goodsSpecId 0, so the first spec good becomes the default pick. The window is made full
     * width and anchored at the bottom before initDialog() runs.
     */
    public RuleDialog(Context context, GoodsInfoBean goodsInfo, int flag) {
        super(context, R.style.MyAlertDialog);
        this.goodsInfo = goodsInfo;
        this.rules = goodsInfo.getSpec();
        this.flag = flag;
        this.remarkRules = goodsInfo.getSpec();
        initShowStyle(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM,
                R.style.dialog_animation);
        initDialog();
    }

    /**
     * Same as the other constructor but preselects the spec good whose goodsSpecId matches. If
     * none matches, initSaveSpecItems falls back to the first spec good.
     */
    public RuleDialog(Context context, GoodsInfoBean goodsInfo, int flag, long goodsSpecId) {
        super(context, R.style.MyAlertDialog);
        this.goodsInfo = goodsInfo;
        this.rules = goodsInfo.getSpec();
        this.flag = flag;
        this.remarkRules = goodsInfo.getSpec();
        this.goodsSpecId = goodsSpecId;
        initShowStyle(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM,
                R.style.dialog_animation);
        initDialog();
    }

    private void initShowStyle(int width, int height, int gravity, int style) {
        Window window = getWindow();
        // Zero decor padding lets the MATCH_PARENT width reach the screen edges instead of
        // stopping at the window background's inset.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = width;
        lp.height = height;
        lp.gravity = gravity;
        window.setWindowAnimations(style);
        window.setAttributes(lp);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.dialog_good_rule;
    }

    @Override
    protected void initViewsAndEvents() {
        ButterKnife.bind(this);
        // Shows the stored price remark until a spec match or pack tap replaces it.
        tv_good_money.setText("¥" + goodsInfo.getGoodsStorePriceRemark());
        Glide.with(mContext).load(goodsInfo.getGoodsImage()).into(riv_rule_img);
        ssv_rules.setOnSelectedListener(this);
        psv_packs.setOnPackSelectedListener(this);
        // Order matters: initRules clears every check mark, then initSaveSpecItems checks the
        // default combination. initPack also runs only here, so goods without spec groups never
        // show packs.
        if (rules != null) {
            initRules();
            initSaveSpecItems();
            initPack();
        }
        // flag 0 is the normal detail view. flags 1 and 2 reuse the dialog as a single-action
        // picker behind tv_rule_confim.
        if (flag == 0) {
            ll_rule_choose.setVisibility(View.VISIBLE);
            tv_rule_confim.setVisibility(View.GONE);
        } else {
            ll_rule_choose.setVisibility(View.GONE);
            tv_rule_confim.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.iv_close_rule)
    public void onCloseClicked() {
        dismiss();
    }

    /**
     * 加入购物车
     */
    @OnClick(R.id.tv_add_cart)
    public void OnAddCart() {
        // The stock check applies only to goods with spec groups. Goods whose rules are null skip
        // it and go straight to addCart.
        if (storage == 0 && rules != null) {
            showMessage("库存不足，加入失败");
            return;
        }
        addCart();
    }

    /**
     * 立即购买
     */
    @OnClick(R.id.tv_buying)
    public void OnBuying() {
        if (storage == 0 && rules != null) {
            showMessage("库存不足");
            return;
        }
        // Dismissing first is fine, because mContext is still used below to start the next
        // activity.
        dismiss();
        // Goods type "1" goes to GoodOrderActivity, which gets the spec id and info only when spec
        // groups exist. Every other type goes to ServeOrderActivty, which always gets the store
        // price, packId and buySpecId.
        if ("1".equals(goodsInfo.getGoodsType())) {
            Intent intent = new Intent();
            intent.setClass(mContext, GoodOrderActivity.class);
            Bundle bundle = new Bundle();
            if (rules != null) {
                bundle.putString("buySpecId", "" + buySpecId);
                bundle.putString("buySpecInfo", "" + buySpecInfo);
            }
            // The quantity is read back from the counter text, which OnSubGood and OnAddGood keep
            // as a number of 1 or more.
            bundle.putInt("buyNum", Integer.parseInt(tv_good_num.getText().toString()));
            if (choosePackId != -1) {
                bundle.putString("packId", "" + choosePackId);
            }
            bundle.putSerializable("goodInfo", goodsInfo);
            intent.putExtras(bundle);
            mContext.startActivity(intent);

        } else {
            Intent intent = new Intent();
            intent.setClass(mContext, ServeOrderActivty.class);
            Bundle bundle = new Bundle();
            bundle.putString("buyStorePrice", "" + buyStorePrice);
            // "" + packId makes the string "null" when no pack has been tapped.
            bundle.putString("packId", "" + packId);
            bundle.putString("buySpecId", "" + buySpecId);
            bundle.putInt("buyNum", Integer.parseInt(tv_good_num.getText().toString()));
            bundle.putSerializable("goodInfo", goodsInfo);

            intent.putExtras(bundle);
            mContext.startActivity(intent);
        }
    }

    /**
     * 规则商品确定
     */
    @OnClick(R.id.tv_rule_confim)
    public void OnConfirm() {
        // Here storage 0 blocks the action even when rules is null, unlike OnAddCart and OnBuying.
        // flag 0 does nothing, and its button is hidden anyway.
        if (flag == 1) {
            if (storage == 0) {
                showMessage("库存不足，加入失败");
                return;
            }
            addCart();
        } else if (flag == 2) {
            if (storage == 0) {
                showMessage("库存不足");
                return;
            }
            dismiss();
            LogUtils.logE("购买数量===" + tv_good_num.getText().toString());
            if ("1".equals(goodsInfo.getGoodsType())) {
                Intent intent = new Intent();
                intent.setClass(mContext, GoodOrderActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("buySpecId", "" + buySpecId);
                bundle.putString("buySpecInfo", "" + buySpecInfo);
                bundle.putInt("buyNum", Integer.parseInt(tv_good_num.getText().toString()));
                if (choosePackId != -1) {
                    bundle.putString("packId", "" + choosePackId);
                }
                bundle.putSerializable("goodInfo", goodsInfo);
                intent.putExtras(bundle);
                mContext.startActivity(intent);

            } else {
                Intent intent = new Intent();
                intent.setClass(mContext, ServeOrderActivty.class);
                Bundle bundle = new Bundle();
                bundle.putString("buyStorePrice", "" + buyStorePrice);
                bundle.putString("packId", "" + packId);
                bundle.putString("buySpecId", "" + buySpecId);
                bundle.putInt("buyNum", Integer.parseInt(tv_good_num.getText().toString()));
                bundle.putSerializable("goodInfo", goodsInfo);

                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        }

    }


    @OnClick(R.id.tv_sub_good)
    public void OnSubGood() {
        // Keeps the quantity at 1 or more. For example, "1" stays "1", while "3" becomes "2".
        if (Integer.parseInt(tv_good_num.getText().toString()) < 2) {
            return;
        }
        int num = Integer.parseInt(tv_good_num.getText().toString()) - 1;
        tv_good_num.setText("" + num);
    }

    @OnClick(R.id.tv_add_good)
    public void OnAddGood() {
        // No upper bound is applied here. Stock is checked only as storage 0 when adding or
        // buying.
        int num = Integer.parseInt(tv_good_num.getText().toString()) + 1;
        tv_good_num.setText("" + num);
    }


    //商品规则点击回调
    @Override
    public void onSelected(String specName, String value) {
        LogUtils.logE("点击了：" + specName + "--" + value);
        // Both stay -1 if the tapped value is not found or its specGoodsStorage is 0, because
        // out-of-stock values are never matched.
        long specId = -1;
        int specT = -1;
        for (int i = 0; i < rules.size(); i++) {
            if (specName.equals(rules.get(i).getName())) {
                for (int j = 0; j < rules.get(i).getSpecList().size(); j++) {
                    // The last matching value in the list wins. specT records the index of its
                    // spec group.
                    if (value.equals(rules.get(i).getSpecList().get(j).getSpecName()) && rules.get(i).getSpecList().get(j).getSpecGoodsStorage() > 0) {
                        specT = i;
                        specId = rules.get(i).getSpecList().get(j).getSpecId();
                    }
                }
            }
        }
        LogUtils.logE("点击了ID==" + specId);
        // This local flag shadows the dialog's flag field. It marks that the tapped id is already
        // picked, so the tap deselects it.
        boolean flag = false;
        for (int i = 0; i < saveSpecItems.size(); i++) {
            if (saveSpecItems.get(i).getSpecId() == specId) {
                LogUtils.logE("存在");
                flag = true;
                SpecItemBean bean=new SpecItemBean();
                bean.setSpecId(-1);
                // The entry becomes -1 instead of being removed, so each group keeps its position
                // in saveSpecItems.
                saveSpecItems.set(i,bean);
            }
        }
        // saveSpecItems always has entries when flag is true, so the redraw goes through
        // getSaveSpecItems. The id set now holds -1, so refreshStock finds no spec good for it.
        if (flag) {
            if (saveSpecItems.size() >0){
                getSaveSpecItems();
            }else {
                rules=null;
                rules = remarkRules;
                ssv_rules.removeAllViews();
                ssv_rules.setData(rules);
            }



        } else {
            // A new pick. When specId is -1, getSpecGoods searches for ",-1," and, when no gsId
            // has it, shows "库存不足".
            getSpecGoods(specT, specId);
        }

    }

    //套餐点击回调
    @Override
    public void onPackSelected(String packName, String packValue) {
        LogUtils.logE("pack:" + packName + ";" + packValue);
        // gcName is the match key, and the last pack with that name sets packId.
        for (int i = 0; i < packBeans.size(); i++) {
            if (packBeans.get(i).getGcName().equals(packValue)) {
                packId = packBeans.get(i).getId() + "";
            }
        }
        // Type 2 re-resolves the spec selection without the server stock check. The branches below
        // decide button visibility themselves.
        refreshStock(2);
        // The sentinel entry means no pack: the spec picker returns and stock is rechecked for the
        // resolved spec good.
        if ("官方套餐".equals(packValue)) {
            choosePackId = -1;
            ssv_rules.setVisibility(View.VISIBLE);
            if (buySpecId != -1) {
                verifyStock(buySpecId, "");
            }
        } else {
            // Hides the spec picker, because a pack fixes its own spec good through goodsSpecId.
            // The break below stops at the first pack with this name.
            ssv_rules.setVisibility(View.GONE);
            for (PackBean bean : packBeans) {
                if (bean.getGcName().equals(packValue)) {
                    choosePackId = bean.getId();
                    long goodsSpecId = bean.getGoodsSpecId();
                    LogUtils.logE("选中的套餐ID=" + bean.getId() + ";规格ID=" + goodsSpecId);

                    // Logs every spec good id for comparison with the pack's goodsSpecId.
                    for (int i = 0; i < goodsInfo.getSpecGoods().size(); i++) {
                        LogUtils.logE("规则ID：" + goodsInfo.getSpecGoods().get(i).getGoodsSpecId());
                    }
                    // Buttons show only when the pick already resolved to the pack's spec good.
                    // Otherwise the none state shows and buySpecId is switched to the pack's spec
                    // good, with no stock check.
                    if (buySpecId != -1 && buySpecId == bean.getGoodsSpecId()) {
                        tv_good_none.setVisibility(View.GONE);
                        tv_add_cart.setVisibility(View.VISIBLE);
                        tv_buying.setVisibility(View.VISIBLE);
                    } else {
                        tv_good_none.setVisibility(View.VISIBLE);
                        tv_add_cart.setVisibility(View.GONE);
                        tv_buying.setVisibility(View.GONE);
                        buySpecId = bean.getGoodsSpecId();
                    }
                    // Pack prices replace the spec prices and are also written into goodsInfo,
                    // which is the object passed on to the order screens.
                    buyStorePrice = bean.getGcPrice();
                    buyPlatPrice = bean.getGcPlatPrice();
                    buyToshopPrice = bean.getGcToshopPrice();
                    goodsInfo.setGoodsPlatPrice(buyPlatPrice);
                    goodsInfo.setGoodsToshopPrice(buyToshopPrice);
                    tv_good_money.setText("¥" + bean.getGcPrice());
                    goodsInfo.setGoodsStorePriceRemark(bean.getGcPrice());

                    break;
                }
            }
        }
    }


    /**
     * 初始化规则复选框
     */
    public void initRules() {
        // Resets every value's checked flag, so only the default combination checked next appears
        // selected.
        for (int i = 0; i < rules.size(); i++) {
            for (int j = 0; j < rules.get(i).getSpecList().size(); j++) {
                rules.get(i).getSpecList().get(j).setCkecked(false);
            }
        }
    }

    /**
     * 初始化组合套餐
     */
    public void initPack() {
        // Nothing is shown in psv_packs when the goods has no packs.
        if (goodsInfo.getPack().size()>0) {
            packs = new ArrayList<>();
            PackViewBean bean1 = new PackViewBean();
            bean1.setPackName("组合套餐");
            // The sentinel entry "官方套餐" with goodsId -1 is added first, and the real packs are
            // inserted at index 1 after it. For packs A and B the list becomes [官方套餐, A, B].
            // onPackSelected recognises the sentinel by that name.
            PackBean packBean = new PackBean();
            packBean.setGcName("官方套餐");
            packBean.setGoodsId(-1);
            packBeans.add(packBean);
            packBeans.addAll(1, goodsInfo.getPack());
            bean1.setPackBeanList(packBeans);
            packs.add(bean1);
            psv_packs.setData(packs);
        }
    }

    /**
     * 获取默认选择的规则商品
     */
    public void initSaveSpecItems() {
        // Spec goods are combinations. Each gsId is a comma list of spec value ids, one per group,
        // such as "12,34".
        if (goodsInfo.getSpecGoods().size() > 0) {
            String json = "";
            // With a preselected goodsSpecId, its gsId is used. If no spec good has that id, json
            // stays "" and the first spec good is the fallback.
            if (goodsSpecId != 0) {
                for (int i = 0; i < goodsInfo.getSpecGoods().size(); i++) {
                    if (goodsSpecId != 0 && goodsSpecId == goodsInfo.getSpecGoods().get(i).getGoodsSpecId()) {
                        json = goodsInfo.getSpecGoods().get(i).getGsId();
                        break;
                    }
                }
                if (json.equals("")) {
                    json = goodsInfo.getSpecGoods().get(0).getGsId();
                }
            } else {
                json = goodsInfo.getSpecGoods().get(0).getGsId();
            }

            // The ids are parsed with Long.parseLong below, so every part of gsId must be a
            // number.
            List<String> ids = new ArrayList<>();
            String[] s = json.split(",");
            for (int i = 0; i < s.length; i++) {
                LogUtils.logE("id::::" + s[i]);
                ids.add(s[i]);
            }
            // The loops walk groups, then values, then ids, so matches are added to saveSpecItems
            // in group order. buffer collects the matched ids.
            StringBuffer buffer = new StringBuffer();
            for (int j = 0; j < rules.size(); j++) {
                for (int k = 0; k < rules.get(j).getSpecList().size(); k++) {
                    for (int l = 0; l < ids.size(); l++) {
                        LogUtils.logE("ids.get(k)==" + ids.get(l));
                        if (Long.parseLong(ids.get(l)) == rules.get(j).getSpecList().get(k).getSpecId()) {
                            SpecItemBean bean1 = new SpecItemBean();
                            bean1.setSpecId(rules.get(j).getSpecList().get(k).getSpecId());
                            bean1.setSpecGoodsStorage(rules.get(j).getSpecList().get(k).getSpecGoodsStorage());
                            bean1.setSpecName(rules.get(j).getSpecList().get(k).getSpecName());

                            bean1.setEnable(true);
                            bean1.setCkecked(true);
                            saveSpecItems.add(bean1);
                            LogUtils.logE("默认选中ID：" + rules.get(j).getSpecList().get(k).getSpecId());
                            // storage ends up as the stock of the last matched value. For gsId
                            // "12,34", where value 12 has 5 and value 34 has 2, it is 2.
                            storage = rules.get(j).getSpecList().get(k).getSpecGoodsStorage();
                            rules.get(j).getSpecList().get(k).setCkecked(true);
                            buffer.append(rules.get(j).getSpecList().get(k).getSpecId()).append(",");
                        }
                    }
                }
            }

            // Strips the trailing comma. For example, "12,34," becomes "12,34" before the split
            // into a set.
            buffer.deleteCharAt(buffer.length() - 1);
            Set<String> defaultIds = new HashSet<>(Arrays.asList(buffer.toString().split(",")));
            for (int i = 0; i < goodsInfo.getSpecGoods().size(); i++) {
                // Without a preselection, the spec good is found by its id set, so order in gsId
                // does not matter: "34,12" matches the picked "12,34". With a preselection it is
                // found by goodsSpecId.
                if (goodsSpecId == 0) {
                    // A spec good matches when its ids are exactly the ids of the selection.
                    if (defaultIds.equals(new HashSet<>(Arrays.asList(goodsInfo.getSpecGoods().get(i).getGsId().split(","))))) {
                        buySpecId = goodsInfo.getSpecGoods().get(i).getGoodsSpecId();
                        buySpecInfo = goodsInfo.getSpecGoods().get(i).getSpecInfo();
                        buyStorePrice = goodsInfo.getSpecGoods().get(i).getSpecGoodsPrice();
                        buyPlatPrice = goodsInfo.getSpecGoods().get(i).getGoodsPlatPrice();
                        buyToshopPrice = goodsInfo.getSpecGoods().get(i).getGoodsToshopPrice();
                        tv_rule_text.setText(buySpecInfo);
                        tv_good_money.setText("¥" + goodsInfo.getSpecGoods().get(i).getSpecGoodsPrice());
                        goodsInfo.setGoodsStorePriceRemark(goodsInfo.getSpecGoods().get(i).getSpecGoodsPrice());
                    }
                } else {
                    if (goodsSpecId == goodsInfo.getSpecGoods().get(i).getGoodsSpecId()) {
                        buySpecId = goodsInfo.getSpecGoods().get(i).getGoodsSpecId();
                        buySpecInfo = goodsInfo.getSpecGoods().get(i).getSpecInfo();
                        buyStorePrice = goodsInfo.getSpecGoods().get(i).getSpecGoodsPrice();
                        buyPlatPrice = goodsInfo.getSpecGoods().get(i).getGoodsPlatPrice();
                        buyToshopPrice = goodsInfo.getSpecGoods().get(i).getGoodsToshopPrice();
                        tv_rule_text.setText(buySpecInfo);
                        tv_good_money.setText("¥" + goodsInfo.getSpecGoods().get(i).getSpecGoodsPrice());
                        goodsInfo.setGoodsStorePriceRemark(goodsInfo.getSpecGoods().get(i).getSpecGoodsPrice());
                    }
                }
            }
            // Copies the resolved prices into goodsInfo, so later readers of goodsInfo see the
            // spec prices. When no spec good matched, the prices stay 0.00.
            goodsInfo.setGoodsPlatPrice(buyPlatPrice);
            goodsInfo.setGoodsToshopPrice(buyToshopPrice);

        }
        // Runs even when there are no spec goods, so the picker always shows the groups with their
        // cleared flags.
        ssv_rules.setData(rules);
    }

    /**
     * Redraws ssv_rules from saveSpecItems. Every value is unchecked, then rechecked only if its
     * id is in saveSpecItems; -1 entries match nothing. It ends with refreshStock(1), which
     * resolves the spec good and checks stock.
     */
    public void getSaveSpecItems() {
        LogUtils.logE("saveSpecItems.size=" + saveSpecItems.size());
        if (saveSpecItems.size() > 0) {
            for (int i = 0; i < rules.size(); i++) {
                for (int j = 0; j < rules.get(i).getSpecList().size(); j++) {
                    rules.get(i).getSpecList().get(j).setCkecked(false);
                    for (int k = 0; k < saveSpecItems.size(); k++) {
                        if (saveSpecItems.get(k).getSpecId() == rules.get(i).getSpecList().get(j).getSpecId()) {
                            rules.get(i).getSpecList().get(j).setCkecked(true);
                            LogUtils.logE("选中ID：" + rules.get(i).getSpecList().get(j).getSpecId());
                        }
                    }
                }
            }
        }
        // The old option views are removed before setData, so the groups are not drawn twice.
        ssv_rules.removeAllViews();
        ssv_rules.setData(rules);
        refreshStock(1);
    }

    /**
     * 获取选中的商品
     */
    public void getSpecGoods(int specT, long specId) {
        // id collects the gsId of every spec good that contains the tapped specId.
        List<String> id = new ArrayList<>();
        if (goodsInfo.getSpecGoods().size() > 0) {
            specGoods = goodsInfo.getSpecGoods();
            for (int i = 0; i < specGoods.size(); i++) {
                StringBuffer sb = new StringBuffer();
                sb.append(",").append(specGoods.get(i).getGsId()).append(",");
                // Commas are added around both sides of the test. With gsId "12,34", the check
                // becomes ",12,34,".contains(",34,").
                if (sb.toString().contains("," + specId + ",")) {
                    id.add(specGoods.get(i).getGsId());
                    LogUtils.logE("包含id" + specId + "的商品id集合：" + specGoods.get(i).getGsId());
                }
            }
        }
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < id.size(); i++) {
            buffer.append(id.get(i)).append(",");
        }
        // An empty buffer means no combination holds the tapped value, so the pick is left
        // unchanged.
        if (buffer.length() == 0) {
            showMessage("库存不足");
            return;
        }
        buffer.deleteCharAt(buffer.length() - 1);


        // Flattens the matching combinations into one deduplicated id list. For gsIds "1,3", "1,4"
        // and "2,3", a tap on 1 gives "1,3,1,4" and then [1,3,4].
        String[] s = buffer.toString().split(",");
        List<String> list = new ArrayList<>();
        for (int i = 0; i < s.length; i++) {
            list.add(s[i]);
        }
        List<String> strings = removeDuplicateWithOrder(list);
        // Values in other groups are enabled only if they appear with the tapped value in some
        // combination. In the example above, 3 and 4 stay usable while any other value there is
        // disabled.
        for (int i = 0; i < rules.size(); i++) {
            for (int j = 0; j < rules.get(i).getSpecList().size(); j++) {
                // A tap does not disable the values of its own spec group.
                if (i != specT) {
                    rules.get(i).getSpecList().get(j).setEnable(false);
                }
                for (int k = 0; k < strings.size(); k++) {
                    if (rules.get(i).getSpecList().get(j).getSpecId() == Long.valueOf(strings.get(k))) {
                        rules.get(i).getSpecList().get(j).setEnable(true);
                        LogUtils.logE("可选id==" + rules.get(i).getSpecList().get(j).getSpecId());
                    }
                }
                // Keeps the group's previous pick enabled. This reads saveSpecItems before its
                // specT entry is overwritten below.
                if (rules.get(i).getSpecList().get(j).getSpecId() == saveSpecItems.get(specT).getSpecId()) {
                    rules.get(i).getSpecList().get(j).setEnable(true);
                    LogUtils.logE("可选*********id==" + rules.get(i).getSpecList().get(j).getSpecId());
                }
            }
        }
        // Stores the new pick at its group's position. getSaveSpecItems then rechecks the values
        // and resolves the spec good.
        saveSpecItems.get(specT).setSpecId(specId);
        saveSpecItems.get(specT).setEnable(true);
        getSaveSpecItems();
    }

    /**
     * 刷新库存规则信息
     *
     * @param type 1：规则商品点击刷新
     *             2：套餐点击刷新
     */
    public void refreshStock(int type) {
        // Only goods with spec goods are resolved. For the others, buySpecId and the prices keep
        // their values.
        if (goodsInfo.getSpecGoods().size() > 0) {
            StringBuffer buffer = new StringBuffer();
            if (saveSpecItems.size() > 0) {
                for (int i = 0; i < saveSpecItems.size(); i++) {
                    buffer.append(saveSpecItems.get(i).getSpecId()).append(",");
                }
            }
            buffer.deleteCharAt(buffer.length() - 1);
            // The picked ids are compared as a set with each gsId. For example, picks 34 and 12
            // match gsId "12,34".
            Set<String> selectedIds = new HashSet<>(Arrays.asList(buffer.toString().split(",")));
            for (int i = 0; i < goodsInfo.getSpecGoods().size(); i++) {
                // On a match, the dialog fields, the price views and goodsInfo are updated, and
                // GoodDetailActivity is notified through RefreshListener with the keys ruleText,
                // misActivity, point, specId and price.
                if (selectedIds.equals(new HashSet<>(Arrays.asList(goodsInfo.getSpecGoods().get(i).getGsId().split(","))))) {
                    buySpecId = goodsInfo.getSpecGoods().get(i).getGoodsSpecId();
                    buySpecInfo = goodsInfo.getSpecGoods().get(i).getSpecInfo();
                    tv_rule_text.setText(buySpecInfo);
                    RefreshListener.onNotity("GoodDetailActivity", "ruleText", buySpecInfo);
                    RefreshListener.onNotity("GoodDetailActivity", "misActivity", goodsInfo.getSpecGoods().get(i).getIsActivity());
                    RefreshListener.onNotity("GoodDetailActivity", "point", goodsInfo.getSpecGoods().get(i).getGoodsPoints());
                    RefreshListener.onNotity("GoodDetailActivity", "specId", buySpecId);
                    storage = goodsInfo.getSpecGoods().get(i).getSpecGoodsStorage();
                    PriceBean bean = new PriceBean();
                    bean.setGoodsPrice(goodsInfo.getSpecGoods().get(i).getSpecGoodsPrice());
                    goodsInfo.setGoodsStorePriceRemark(goodsInfo.getSpecGoods().get(i).getSpecGoodsPrice());
                    // Both branches take the same store price. Only goods whose type is not "1"
                    // also put the platform and to-shop prices into the PriceBean.
                    if ("1".equals(goodsInfo.getGoodsType())) {
                        buyStorePrice = goodsInfo.getSpecGoods().get(i).getSpecGoodsPrice();
                    } else {
                        buyStorePrice = goodsInfo.getSpecGoods().get(i).getSpecGoodsPrice();
                        bean.setGoodsPlatPrice(goodsInfo.getSpecGoods().get(i).getGoodsPlatPrice());
                        bean.setGoodsToShopPrice(goodsInfo.getSpecGoods().get(i).getGoodsToshopPrice());
                    }
                    tv_good_money.setText("¥" + buyStorePrice);
                    goodsInfo.setGoodsStorePriceRemark(buyStorePrice);
                    RefreshListener.onNotity("GoodDetailActivity", "price", bean);
                    buyPlatPrice = goodsInfo.getSpecGoods().get(i).getGoodsPlatPrice();
                    buyToshopPrice = goodsInfo.getSpecGoods().get(i).getGoodsToshopPrice();
                }
            }
            // buySpecId is not reset before the loop, so when nothing matches, it keeps its
            // previous value. This branch runs only if no match has ever set it.
            if (buySpecId == -1) {
                LogUtils.logE("没有此商品");
                tv_good_none.setVisibility(View.VISIBLE);
                tv_add_cart.setVisibility(View.GONE);
                tv_buying.setVisibility(View.GONE);
            } else {
                LogUtils.logE("加入购物车id:" + buySpecId);
                // Only spec taps (type 1) check stock with the server here. Pack taps (type 2)
                // handle visibility in onPackSelected.
                if (type == 1) {
                    verifyStock(buySpecId, "");
                }

            }
        }
    }

    /**
     * 获取库存信息
     */
    public void verifyStock(long buySpecId, String packId) {
        // The buySpecId parameter shadows the field, so the id checked is the one passed in.
        HashMap hashMap = new HashMap();
        hashMap.put("goodsSpecId", buySpecId + "");//商品规格id
        // All calls in this class pass "", so packId is never sent from here.
        if (!packId.isEmpty()) {
            hashMap.put("packId", packId);//套餐id
        }
        ChenBangControllor.getInstance().verifyStock(hashMap, mContext, new OnBaseDataListener<String>() {
            @Override
            public void onNewData(String data) {
                // Any success response means the item can be bought, so the add and buy buttons
                // are shown.
                LogUtils.logE("库存data=" + data);
                tv_good_none.setVisibility(View.GONE);
                tv_add_cart.setVisibility(View.VISIBLE);
                tv_buying.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(int code, String message) {
                // Code 1 is treated as out of stock and shows the none state. Any other error code
                // only shows a toast and leaves the buttons as they are.
                if (code == 1) {
                    tv_good_none.setVisibility(View.VISIBLE);
                    tv_add_cart.setVisibility(View.GONE);
                    tv_buying.setVisibility(View.GONE);
                } else {
                    ToastUtil.getInstance(mContext).shortToast("服务器数据异常");

                }

            }
        });
    }

    public void addCart() {
        // The prices sent depend on whether a spec good was resolved. Platform and to-shop prices
        // are added only for goods type "2".
        HashMap params = new HashMap<>();
        params.put("goodsId", goodsInfo.getGoodsId() + "");
        params.put("goodsType", goodsInfo.getGoodsType() + "");
        LogUtils.logE("goodsBean?.getGoodsStorePrice()==" + goodsInfo.getGoodsStorePrice());
        // buySpecId -1 means no spec good, so the goods' own prices are used and no spec id is
        // sent.
        if (buySpecId == -1) {
            params.put("goodsStorePrice", goodsInfo.getGoodsStorePrice() + "");
            if ("2".equals(goodsInfo.getGoodsType())) {
                params.put("goodsPlatPrice", goodsInfo.getGoodsPlatPrice() + "");
                params.put("goodsToshopPrice", goodsInfo.getGoodsToshopPrice() + "");
            }
        } else {
            params.put("goodsSpecId", buySpecId + "");
            params.put("specInfo", buySpecInfo);
            params.put("goodsStorePrice", buyStorePrice + "");
            LogUtils.logE("buyStorePrice=" + buyStorePrice);
            if ("2".equals(goodsInfo.getGoodsType())) {
                params.put("goodsPlatPrice", buyPlatPrice + "");
                params.put("goodsToshopPrice", buyToshopPrice + "");
            }
        }

        // goodsNum is the counter text as shown, so it is sent as a string.
        params.put("goodsNum", tv_good_num.getText() + "");

        // The sentinel entry and no pack both leave choosePackId at -1, and then packageId is left
        // out.
        if (choosePackId != -1) {
            params.put("packageId", choosePackId + "");
            LogUtils.logE("choosePackId==" + choosePackId);
        }

        // The dialog closes only after the server confirms the add. On failure it stays open.
        ChenBangControllor.getInstance().addCart(HashMapUtils.getHashMap(params), mContext, new OnBaseDataListener<String>() {
            @Override
            public void onNewData(String data) {
                LogUtils.logE("addCart--data=" + data);
                ToastUtil.getInstance(mContext).shortToast("加入购物车成功");
                // Notifies the cart screen so it can refresh.
                RefreshListener.onNotity("CartFragment_");
                dismiss();
            }

            @Override
            public void onError(int code, String message) {
                // Code 1 shows the server's message, and code 3 opens AccountLoginActivity. Any
                // other code shows a generic toast.
                if (code == 1) {
                    ToastUtil.getInstance(mContext).shortToast(message);
                } else if (code == 3) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, AccountLoginActivity.class);
                    mContext.startActivity(intent);
                } else {
                    ToastUtil.getInstance(mContext).shortToast("服务器数据异常");
                }
            }
        });
    }

    /**
     * Keeps the first copy of each element in its original order. For example, ["1","3","1","4"]
     * becomes ["1","3","4"].
     */
    public List<String> removeDuplicateWithOrder(List<String> list) {
        Set set = new HashSet();
        List newList = new ArrayList();
        for (Iterator iter = list.iterator(); iter.hasNext(); ) {
            Object element = iter.next();
            if (set.add(element))
                newList.add(element);
        }
        // The passed list is cleared and refilled, so the caller's list itself is changed and
        // returned.
        list.clear();
        list.addAll(newList);
        return list;
    }


}
