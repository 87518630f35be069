/*
 * Styles a horizontal RecyclerView as a card carousel. attachToRecyclerView pads both sides so
 * that neighbouring cards show at the edges, attaches mSnapHelper and listens for scrolls. On
 * scrolling it jumps once to a saved position, then scales each visible card by its distance from
 * the centre and records the nearest card's adapter position in mCurrentItemPos. setCurrentItemPos
 * must be called before the first scroll event for the saved position to take effect, and the
 * layout manager must be a LinearLayoutManager.
 */
package com.lanraria.dimi.view.libary;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 横向卡片列表：当前卡片居中，两侧卡片缩小露出边缘
 */
public class CardScaleHelper {

    /**
     * Height scale of a card that is one full card width or more from the centre.
     */
    private static final float SIDE_SCALE = 0.9f;
    private static final int SIDE_WIDTH_DP = 40;

    private int mCurrentItemPos;
    /**
     * Set after the one-time jump to mCurrentItemPos, so later scrolls do not jump back.
     */
    private boolean mPositioned;
    private CardLinearSnapHelper mSnapHelper = new CardLinearSnapHelper();

    public void attachToRecyclerView(RecyclerView recyclerView) {
        // 40 dp of side padding, truncated to pixels; at density 2.75 this is 110 px.
        int side = (int) (SIDE_WIDTH_DP * recyclerView.getResources().getDisplayMetrics().density);
        recyclerView.setPadding(side, recyclerView.getPaddingTop(), side, recyclerView.getPaddingBottom());
        // Without this the padding would clip the cards, and the neighbours would not show.
        recyclerView.setClipToPadding(false);
        mSnapHelper.attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                LinearLayoutManager manager = (LinearLayoutManager) rv.getLayoutManager();
                // Waits until the adapter holds enough items for the saved position, then scrolls
                // there with zero offset.
                if (!mPositioned && manager.getItemCount() > mCurrentItemPos) {
                    mPositioned = true;
                    manager.scrollToPositionWithOffset(mCurrentItemPos, 0);
                }
                scaleCards(rv);
            }
        });
    }

    private void scaleCards(RecyclerView rv) {
        int center = rv.getWidth() / 2;
        int closest = Integer.MAX_VALUE;
        for (int i = 0; i < rv.getChildCount(); i++) {
            View child = rv.getChildAt(i);
            // Distance in pixels between the card's centre and the list's centre.
            int distance = Math.abs((child.getLeft() + child.getRight()) / 2 - center);
            // Distance as a fraction of the card width, capped at 1. A width of 300 and a distance
            // of 150 give 0.5, so scaleY becomes 1 - 0.1 * 0.5 = 0.95; zero-width children count
            // as centred.
            float fraction = child.getWidth() > 0 ? Math.min(1f, distance / (float) child.getWidth()) : 0;
            // Only the height is scaled, so the gaps between cards stay the same.
            child.setScaleY(1 - (1 - SIDE_SCALE) * fraction);
            if (distance < closest) {
                closest = distance;
                // The card nearest the centre after the pass becomes the position that
                // getCurrentItemPos returns.
                mCurrentItemPos = rv.getChildAdapterPosition(child);
            }
        }
    }

    public void setCurrentItemPos(int currentItemPos) {
        this.mCurrentItemPos = currentItemPos;
    }

    public int getCurrentItemPos() {
        return mCurrentItemPos;
    }
}
