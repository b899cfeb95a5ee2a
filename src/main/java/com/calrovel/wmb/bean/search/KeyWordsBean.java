package com.calrovel.wmb.bean.search;

import com.calrovel.wmb.bean.BaseBean;

//搜索关键字
public class KeyWordsBean extends BaseBean {
}
