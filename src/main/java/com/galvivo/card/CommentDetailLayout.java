/*
 * A paged list of the replies to one comment, built on BaseListLayout. bindData takes the comment,
 * hands it to the header view and asks the list helper for page 1. getRequestUrl, getRequestParams
 * and parseData then supply the request and turn the response into card items of type 29.
 * isStartRequest is false, so nothing loads until bindData runs. A type-0 event from a reply card
 * or from the header sets a one-shot flag that adds a timestamp parameter to the next request,
 * then reloads page 1. Tapping the close icon posts CommentDetailEvent(false) on EventBus.
 */
package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvivo.CardFactoryImpl;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.adapter.core.ICardItemFactory;
import com.galvivo.base.BaseListHelper;
import com.galvivo.base.BaseListLayout;
import com.galvivo.bird.R;
import com.galvivo.event.CommentDetailEvent;
import com.galvivo.net.data.DramaCommentBean;
import com.galvivo.net.data.RespDramaComment;
import com.galvivo.utils.CommomListener;
import com.galvivo.utils.utils.GsonHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

///////////////////////////////////////////////////////////////////////////
// 影评回复列表
///////////////////////////////////////////////////////////////////////////

public class CommentDetailLayout extends BaseListLayout implements View.OnClickListener, CommomListener.Callback
{
    /**
     * Holds only the close icon. It is kept apart from the base class's mViewHolder, which this
     * class uses for the error view.
     */
    private ViewHolder
                                 mSubViewHolder;
    private Map<String, String>
                                 mRequestMap;
    /**
     * Created in getHeaderView. That must happen before bindData, which dereferences it.
     */
    private CommentDetailHeaderView
                                 mHeaderView;
    /**
     * The comment whose replies are listed. getRequestUrl reads it, so it must be set by bindData
     * before any request.
     */
    private DramaCommentBean
                                 mCommentBean;
    /**
     * A one-shot flag: set by change events and cleared by getRequestParams after one use.
     */
    private boolean                isRefreshCache = false;
    
    public CommentDetailLayout(Context context)
    {
        super(context);
    }
    
    public CommentDetailLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    
    public CommentDetailLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }
    
    public void bindData(CardItemData cardItem)
    {
        // The item data must be a DramaCommentBean, or the cast throws.
        mCommentBean = (DramaCommentBean) cardItem.getData();
        mHeaderView.bindData(new CardItemData(mCommentBean));
        mListHelper.requestData(1, true);
    }
    
    @Override
    public void doInitialize()
    {
        // The close icon is looked up in this layout's own view tree.
        mSubViewHolder = new ViewHolder((View) this);
        // The whole layout also gets click events, but onClick acts only on the iv_close id.
        setOnClickListener(this);
        mSubViewHolder.closeIcon.setOnClickListener(this);
    }
    
    @Override
    public ICardItemFactory getCardFactory()
    {
        return CardFactoryImpl.getInstance();
    }
    
    @Override
    public View getFooterView()
    {
        return LayoutInflater.from(getContext())
                .inflate(R.layout.comment_footer_view, null);
    }
    
    @Override
    public View getHeaderView()
    {
        // A new header is made on each call and registered as the callback, so its events reach
        // onEvent here.
        mHeaderView = new CommentDetailHeaderView(getContext());
        mHeaderView.setEvenListener(this);
        return mHeaderView;
    }
    
    @Override
    public int getLayoutId()
    {
        return R.layout.comment_detail_card_impl;
    }
    
    @Override
    public RecyclerView.LayoutManager getLayoutManager()
    {
        return new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
    }
    
    @Override
    public Map<String, String> getRequestParams()
    {
        // The map is made once and reused across requests, so keys stay put unless removed
        // explicitly.
        if (mRequestMap == null)
        {
            mRequestMap = new HashMap<>();
        }
        if (isRefreshCache)
        {
            // The current millisecond time makes the parameter differ from any earlier refresh
            // request.
            mRequestMap.put("refreshCache", "" + System.currentTimeMillis());
        }
        else
        {
            // Removed so that page loads after the refreshed one do not carry the old timestamp.
            mRequestMap.remove("refreshCache");
        }
        // Cleared at once, so only the first request after a change asks for a fresh cache.
        isRefreshCache = false;
        return mRequestMap;
    }
    
    @Override
    public String getRequestUrl()
    {
        // Built from the bound comment's comment id, movie id and movie key, with desc=true.
        return "/api/comment/getMovieCommentList.do?desc=true&commentId=" + mCommentBean.getCommentId() + "&movieId="
                + mCommentBean.getMovieId() + "&movieKey=" + mCommentBean.getMovieKey();
    }
    
    @Override
    public void onCardEvent(int eventType, Object target, AbsCardItemView sender)
    {
        super.onCardEvent(eventType, target, sender);
        // Only event type 0 reloads the list. Other types go only to the superclass.
        if (eventType == 0)
        {
            // 只要评论数据发生变化 则刷新列表缓存
            isRefreshCache = true;
            mListHelper.requestData(1, true);
        }
    }
    
    @Override
    public void onClick(View source)
    {
        if (source.getId() == R.id.iv_close)
        {
            EventBus.getDefault()
                    .post(new CommentDetailEvent(false));
        }
    }
    
    @Override
    public void onEvent(int type, Object target)
    {
        // Same handling as onCardEvent, but for events passed up by the header view.
        if (type == 0)
        {
            // 只要评论数据发生变化 则刷新列表缓存
            isRefreshCache = true;
            mListHelper.requestData(1, true);
        }
    }
    
    @Override
    public void onRequestFailed(int reqType, Throwable throwable)
    {
        // A retry handler is set only for a first load or a refresh. Retrying hides the error view and
        // requests page 1 again.
        if (reqType == BaseListHelper.REQUEST_FIRST || reqType == BaseListHelper.REQUEST_REFRESH)
        {
            mViewHolder.errorView.setOnRetryListener(view -> {
                mViewHolder.errorView.hideError();
                mListHelper.requestData(1, true);
            });
        }
    }
    
    @Override
    public List<CardItemData> parseData(String responseJson)
    {
        List<CardItemData> dataList = new ArrayList<>();
        RespDramaComment resp = GsonHelper.getInstance()
                .fromJson(responseJson, RespDramaComment.class);
        // A null response or a missing comments list gives an empty list instead of an exception.
        if (resp != null && resp.getComments() != null)
        {
            for (int i = 0; i < resp.getComments()
                    .size(); i++)
            {
                // Each reply is wrapped as card type 29, in response order.
                dataList.add(new CardItemData(29, resp.getComments()
                        .get(i)));
            }
        }
        return dataList;
    }
    
    @Override
    public boolean isLoadMoreEnable()
    {
        return true;
    }
    
    @Override
    public boolean isRefreshEnable()
    {
        return true;
    }
    
    @Override
    public boolean isStartRequest()
    {
        // No automatic first request. Loading starts from bindData.
        return false;
    }
    
    static class ViewHolder
    {
        ImageView closeIcon;
        
        ViewHolder(View rootView)
        {
            closeIcon = rootView.findViewById(R.id.iv_close);
        }
    }
}
