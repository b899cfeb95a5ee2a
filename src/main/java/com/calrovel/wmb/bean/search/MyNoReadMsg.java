package com.calrovel.wmb.bean.search;

import com.calrovel.wmb.bean.BaseBean;

//未读消息
public class MyNoReadMsg extends BaseBean {
}
