// Stand-in for android-pickers (com.github.addappcn:android-pickers, JitPack only): told which item was picked.
package cn.addapp.pickers.listeners;

public interface OnItemPickListener<T> {
    void onItemPicked(int index, T item);
}
