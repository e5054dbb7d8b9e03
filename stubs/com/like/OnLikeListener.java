package com.like;

/**
 * Stand-in for the LikeButton library's listener (com.like.OnLikeListener), which no registry
 * serves. Told after a click has turned the button on (liked) or off (unLiked).
 */
public interface OnLikeListener {
    void liked(LikeButton likeButton);

    void unLiked(LikeButton likeButton);
}
