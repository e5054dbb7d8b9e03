/*
 * Draws a fixed coloured word in place of the library's animated icon, which is styled from XML
 * attributes; here those attributes reach only FrameLayout.
 */
package com.like;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for the LikeButton library's view (com.like.LikeButton), which no registry serves.
 * A plain placeholder: one solid box with a word, red "Wished" when liked and grey "Wishlist" when
 * not. A click toggles the state and then tells the OnLikeListener.
 */
public class LikeButton extends FrameLayout {

    private static final int COLOR_LIKED = 0xFFE53935;
    private static final int COLOR_NOT_LIKED = 0xFFBDBDBD;

    private TextView mark;
    private boolean liked;
    private OnLikeListener onLikeListener;

    public LikeButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LikeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int size = (int) (24 * getResources().getDisplayMetrics().density);
        setMinimumWidth(size);
        setMinimumHeight(size);
        mark = new TextView(context);
        mark.setMinHeight(size);
        mark.setGravity(Gravity.CENTER);
        mark.setPadding(size / 6, 0, size / 6, 0);
        mark.setTextSize(10);
        addView(mark, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setLiked(false);
        setClickable(true);
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setLiked(!liked);
                if (onLikeListener != null) {
                    if (liked) {
                        onLikeListener.liked(LikeButton.this);
                    } else {
                        onLikeListener.unLiked(LikeButton.this);
                    }
                }
            }
        });
    }

    public void setOnLikeListener(OnLikeListener likeListener) {
        this.onLikeListener = likeListener;
    }

    public void setLiked(Boolean status) {
        liked = status;
        mark.setBackgroundColor(liked ? COLOR_LIKED : COLOR_NOT_LIKED);
        mark.setTextColor(liked ? 0xFFFFFFFF : 0xFF212121);
        mark.setText(liked ? "Wished" : "Wishlist");
    }
}
