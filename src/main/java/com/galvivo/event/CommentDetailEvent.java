package com.galvivo.event;

import com.galvivo.net.data.DramaCommentBean;

/**
 * Opens (show = true, with the comment in data) or closes the comment detail drawer.
 */
public class CommentDetailEvent {
    public boolean show;
    public DramaCommentBean data;

    public CommentDetailEvent(boolean show) {
        this.show = show;
    }

    public CommentDetailEvent(boolean show, DramaCommentBean data) {
        this.show = show;
        this.data = data;
    }
}
