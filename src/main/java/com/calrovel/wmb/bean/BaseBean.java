/*
 * Serializable root type whose subclasses inherit one mutable int position.
 */
package com.calrovel.wmb.bean;

import java.io.Serializable;

public class BaseBean implements Serializable {
    int pos;

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }
}
