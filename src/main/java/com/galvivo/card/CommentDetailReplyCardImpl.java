/*
 * The card for one reply in the comment detail list. It hides its own nested reply area. A tap
 * opens a reply dialog prefilled with "@nickname ". Any event it receives is posted on as card
 * event 0, which CommentDetailLayout takes as a signal to reload its list.
 */
package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.galvivo.net.data.DramaCommentBean;
import com.galvivo.views.CommentInputDialog;

public class CommentDetailReplyCardImpl extends CommentCardImpl
{
    public CommentDetailReplyCardImpl(Context context)
    {
        super(context);
    }
    
    @Override
    protected void initViews(View rootView)
    {
        super.initViews(rootView);
        // Replies to a reply are not shown inside this card.
        viewHolder.replayLayout.setVisibility(View.GONE);
    }
    
    @Override
    public void onClick(View v)
    {
        // The bound comment must be a DramaCommentBean, and its user must be non-null for the
        // nickname lookup.
        DramaCommentBean replyBean = (DramaCommentBean) comment;
        
        replyBean.setExpanded(replyBean.isExpanded());
        String name = "@" + replyBean.getUser()
                .getNickname() + " ";
        // This card is passed as the dialog's listener. The dialog opens in TYPE_REPLY mode with
        // the "@nickname " prefix.
        CommentInputDialog.show(getContext(), CommentInputDialog.TYPE_REPLY, replyBean, name, this);
    }
    
    @Override
    public void onEvent(int type, Object target)
    {
        // Every incoming type is turned into 0, so any dialog or card event makes the list
        // refresh.
        postEvent(0, target);
    }
    
    public CommentDetailReplyCardImpl(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    
    public CommentDetailReplyCardImpl(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }
}
