package com.like;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the LikeButton library's view (com.like.LikeButton), which no registry serves.
 * A plain placeholder: one solid square child, red when liked and grey when not. A click toggles
 * the state and then tells the OnLikeListener.
 */
public class LikeButton extends FrameLayout {

    private static final int COLOR_LIKED = 0xFFE53935;
    private static final int COLOR_NOT_LIKED = 0xFFBDBDBD;

    private View mark;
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
        mark = new View(context);
        addView(mark, new LayoutParams(size, size, Gravity.CENTER));
        mark.setBackgroundColor(COLOR_NOT_LIKED);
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
    }
}
