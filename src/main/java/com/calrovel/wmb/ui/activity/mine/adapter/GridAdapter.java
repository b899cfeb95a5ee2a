/*
 * Holds only the tap listener shared by the picture grids. The class itself has no instances.
 */
package com.calrovel.wmb.ui.activity.mine.adapter;

/**
 * The picture grids of the review and refund screens (drawn by RefundGridAdapter) report their
 * taps through this listener.
 */
public final class GridAdapter {
    /** addClick: the "add" cell was tapped; delClick: the picture at position is to be removed. */
    public interface GridViewClickListener {
        void addClick();

        void delClick(int position);
    }

    /**
     * The private constructor means the class is only a holder for GridViewClickListener.
     */
    private GridAdapter() {
    }
}
