/*
 * Shows the search history card within the search screen. initView binds the card once with null
 * data, and updateRecord reloads its history on request.
 */
package com.galvivo.module.search;

import android.view.View;
import android.widget.ScrollView;

import com.galvivo.adapter.core.CardItemData;
import com.galvivo.base.BaseFragment;
import com.galvivo.bird.R;
import com.galvivo.card.SearchHistoryCardImpl;
import com.galvivo.card.SearchRecommendCardImpl;

public class FragmentSearchHistory extends BaseFragment implements View.OnClickListener {

  private ViewHolder mViewHolder;

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_search_history;
  }

  @Override
  protected void initView() {
    mViewHolder = new ViewHolder(getCurrentView());

    // Registering a listener makes the root view clickable, so taps on empty space are consumed
    // here.
    getCurrentView().setOnClickListener(this);

    // The cast selects the CardItemData overload of bindData.
    mViewHolder.historyCard.bindData((CardItemData) null);
  }

  @Override
  public void onClick(View v) {

  }

  /**
   * Requires initView to have run, since it uses the view holder.
   */
  public void updateRecord() {
    mViewHolder.historyCard.loadHistory();
  }

  class ViewHolder {

    SearchHistoryCardImpl historyCard;

    ViewHolder(View view) {

      SearchRecommendCardImpl recommendCard = view.findViewById(R.id.search_recommend_card);
      historyCard = view.findViewById(R.id.search_history_card);
      ScrollView mRootLayout = view.findViewById(R.id.layout_root);
    }
  }

}
