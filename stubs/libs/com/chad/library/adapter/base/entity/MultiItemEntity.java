// Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served for support-library apps): an item that names its view type.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
