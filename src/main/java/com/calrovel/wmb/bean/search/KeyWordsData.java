/*
 * Wraps a list of KeyWordsBean entries on top of BaseBean, and the list stays null until setNames
 * is called.
 */
package com.calrovel.wmb.bean.search;

import com.calrovel.wmb.bean.BaseBean;

import java.util.List;

public class KeyWordsData extends BaseBean {
    private List<KeyWordsBean> names;

    public List<KeyWordsBean> getNames() {
        return names;
    }

    public void setNames(List<KeyWordsBean> names) {
        this.names = names;
    }
}
