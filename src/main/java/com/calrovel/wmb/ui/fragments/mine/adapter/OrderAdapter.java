/*
 * Renders a flat order list in which each order contributes a store header row followed by its
 * goods rows, and the last goods row carries the order total and an action button. convert picks
 * the layout from the view types registered in the constructor, then casts the item to OrderBean
 * or OrderGoodBean to match. Taps are not handled here: they are forwarded through
 * RefreshListener.onNotity with the tag given at construction, an action string, and the order id
 * or goods bean. refreshList appends to the held list and setList replaces its contents, and each
 * then redraws the whole list.
 */
package com.calrovel.wmb.ui.fragments.mine.adapter;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.calrovel.base.RefreshListener;
import com.calrovel.utils.LogUtils;
import com.calrovel.wmb.R;
import com.calrovel.wmb.bean.OrderBean;
import com.calrovel.wmb.bean.OrderGoodBean;

import java.util.ArrayList;
import java.util.List;

public class OrderAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * Holds the list passed to the constructor; refreshList and setList change this same list
     * object in place rather than swapping it for another.
     */
    List<MultiItemEntity> data = new ArrayList<>();
    /**
     * View type ids that must match the addItemType registrations in the constructor, or convert's
     * switch draws nothing for that row.
     */
    public static final int TYPE_STORE = 0;
    public static final int TYPE_GOOD = 1;
    /**
     * Caller-supplied key passed as the first argument of every RefreshListener.onNotity call
     * here, so taps reach whichever receiver uses the same key.
     */
    private String tag;
    private Context mContext;

    public OrderAdapter(List<MultiItemEntity> data, String tag, Context mContext) {
        super(data);
        this.data = data;
        this.tag = tag;
        this.mContext = mContext;
        addItemType(TYPE_STORE, R.layout.adapter_order_store);
        addItemType(TYPE_GOOD, R.layout.adapter_order_good);
    }

    @Override
    protected void convert(BaseViewHolder holder, MultiItemEntity item) {
        // Switching on the holder's view type rather than inspecting the item keeps the casts
        // below in step with the layout inflated for that row.
        switch (holder.getItemViewType()) {
            case TYPE_STORE:
                OrderBean orderBean = (OrderBean) item;
                LogUtils.logE("评价==="+orderBean.getEvaluationStatus());
                holder.setText(R.id.tv_order_store, orderBean.getStoreName());

                // The empty string stays on screen when the order state is null or outside "0" to
                // "5".
                String state = "";
                if ("0".equals(orderBean.getOrderState())) {
                    state = "已关闭";
                } else if ("1".equals(orderBean.getOrderState())) {
                    state = "等待付款";
                } else if ("2".equals(orderBean.getOrderState())) {
                    state = "待发货";
                } else if ("3".equals(orderBean.getOrderState())) {
                    state = "已发货";
                } else if ("4".equals(orderBean.getOrderState())) {
                    state = "待消费";
                } else if ("5".equals(orderBean.getOrderState())) {
                    state = "已完成";

                    // A completed order whose evaluation status is "0" shows as awaiting review
                    // instead; any other evaluation value keeps "已完成".
                    if ("0".equals(orderBean.getEvaluationStatus())) {
                        state = "待评价";
                    }

                }

                //显示过期
                if (orderBean.getWriteoffState() != null) {
                    LogUtils.logE("orderBean.getWriteoffState==" + orderBean.getWriteoffState());
                    // A write-off state of "2" overrides every order state above; for example,
                    // state "5" with evaluation "0" ends as "已过期" rather than "待评价".
                    if ("2".equals(orderBean.getWriteoffState())) {
                        state = "已过期";
                    }
                }

                holder.setText(R.id.tv_order_status, state);//订单状态（0已关闭；1默认新订单；2待发货3，已发货，4待消费，5完成）
                break;
            case TYPE_GOOD:
                // Declared final so the anonymous click listeners below can capture it.
                final OrderGoodBean goodBean = (OrderGoodBean) item;

                holder.setText(R.id.tv_good_title, goodBean.getGoodsName());
                holder.setText(R.id.tv_good_rule, goodBean.getSpecInfo());
                // Appending "" turns the price into text for setText.
                holder.setText(R.id.tv_good_price, goodBean.getGoodsPrice() + "");
                holder.setText(R.id.tv_good_num, "x" + goodBean.getGoodsNum());
                if (goodBean.getGoodsImage() != null) {
                    holder.setImageByUrlRound(R.id.riv_order_goodImg, goodBean.getGoodsImage(), mContext);
                }
                // Only the last goods row of an order shows the bottom bar with the total and
                // action button; earlier goods rows hide it.
                if (goodBean.isLast()) {
                    holder.setViewShow(R.id.ll_order_bottom, View.VISIBLE);

                    // Only states 1, 2, 3 and 5 attach a click listener to the button; for 0 and 4
                    // the button is left without one.
                    holder.getView(R.id.tv_order_states).setOnClickListener(null);
                    // Rows are recycled, so the status view is hidden by default here and shown
                    // again only in state "3", where it becomes the logistics link.
                    holder.setViewShow(R.id.tv_order_status, View.GONE);
                    if ("0".equals(goodBean.getOrderState())) {//已关闭
                        holder.setText(R.id.tv_order_states, "删除订单");
                    } else if ("1".equals(goodBean.getOrderState())) {//等待付款
                        holder.setText(R.id.tv_order_states, "付款");
                        holder.getView(R.id.tv_order_states).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                RefreshListener.onNotity(tag, "waitpay", goodBean.getOrderId());
                            }
                        });
                    } else if ("2".equals(goodBean.getOrderState())) {//待发货
                        holder.setText(R.id.tv_order_states, "确认收货");
                        holder.setOnClickListener(R.id.tv_order_states, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                RefreshListener.onNotity(tag, "btnclick", goodBean.getOrderId());
                            }
                        });
                    } else if ("3".equals(goodBean.getOrderState())) {//已发货
                        holder.setViewShow(R.id.tv_order_status, View.VISIBLE);
                        holder.setText(R.id.tv_order_states, "确认收货");
                        holder.setOnClickListener(R.id.tv_order_states, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                RefreshListener.onNotity(tag, "btnclick", goodBean.getOrderId());   //确认收货
                            }
                        });
                        // Unlike the other actions, this listener passes the whole goods bean
                        // under "trace_onclick" instead of just the order id.
                        holder.setOnClickListener(R.id.tv_order_status, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                RefreshListener.onNotity(tag, "trace_onclick", goodBean);
                            }
                        });
                        holder.setText(R.id.tv_order_status, "查看物流");
                    } else if ("4".equals(goodBean.getOrderState())) {//待消费
                        holder.setText(R.id.tv_order_states, "查看券码");

                    } else if ("5".equals(goodBean.getOrderState())) {//已完成
                        holder.setText(R.id.tv_order_states, "去评价");
                        holder.setOnClickListener(R.id.tv_order_states, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                RefreshListener.onNotity(tag, "mbtnclick", goodBean.getOrderId());
                            }
                        });
                    }

                    // Appending "" converts the order total to text.
                    holder.setText(R.id.tv_order_totle, goodBean.getTotel() + "");
                    // Tapping the goods area of the last row notifies with only the tag and the
                    // order id, with no action string.
                    holder.getView(R.id.ll_order_good).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LogUtils.logE("tag===============" + tag);
                            RefreshListener.onNotity(tag, goodBean.getOrderId());
                        }
                    });
                } else {
                    holder.setViewShow(R.id.ll_order_bottom, View.GONE);
                    // Clears any listener left on a recycled holder that previously showed a last
                    // row, so rows in the middle of an order ignore taps.
                    holder.getView(R.id.ll_order_good).setOnClickListener(null);
                }
                break;


        }
    }

    public void refreshList(List<MultiItemEntity> data) {
        // Appends for paged loading; duplicates are not filtered, and notifyDataSetChanged redraws
        // every row.
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    public void setList(List<MultiItemEntity> data) {
        // Clearing and then adding replaces the contents while keeping the same list object.
        this.data.clear();
        this.data.addAll(data);
        notifyDataSetChanged();
    }
}
