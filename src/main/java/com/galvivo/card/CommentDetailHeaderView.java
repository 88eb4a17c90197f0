/*
 * A comment card used as the header of a reply list. It reuses the parent comment card's views and
 * adds a "全部回复(n)" reply-count label. It turns off the nested reply preview and passes each event
 * it handles on to an optional callback set from outside.
 */
package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.galvivo.bird.R;
import com.galvivo.utils.CommomListener;
import com.galvivo.utils.utils.StringUtils;

public class CommentDetailHeaderView extends CommentCardImpl
{
    private CommomListener.Callback eventCallback;
    private TextView                countText;
    
    public CommentDetailHeaderView(Context context)
    {
        super(context);
    }
    
    @Override
    protected void initViews(View rootView)
    {
        super.initViews(rootView);
        // Looked up after the superclass has built its views, so refreshView can write to it.
        // refreshView needs initViews to have run first.
        countText = findViewById(R.id.tv_count);
    }
    
    @Override
    protected int getLayoutId()
    {
        return R.layout.comment_detail_header_view;
    }
    
    @Override
    public void refreshView()
    {
        super.refreshView();
        // The count comes from the bound comment's reply count as formatted by
        // StringUtils.formatCount and sits inside the "全部回复(...)" label.
        countText.setText("全部回复(" + StringUtils.formatCount(comment.getReplyCount()) + ")");
    }
    
    @Override
    public void onEvent(int type, Object target)
    {
        super.onEvent(type, target);
        // The callback is optional. Without it, events stop at the superclass handling.
        if (eventCallback != null)
        {
            eventCallback.onEvent(type, target);
        }
    }
    
    public void setEvenListener(CommomListener.Callback commentEventListener)
    {
        this.eventCallback = commentEventListener;
    }
    
    public CommentDetailHeaderView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    
    @Override
    protected boolean canShowReplies()
    {
        // Answers false for every comment. The reply list that CommentDetailLayout shows under
        // this header already carries the replies.
        return false;
    }
}
