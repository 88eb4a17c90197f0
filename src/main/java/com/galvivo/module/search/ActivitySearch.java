/*
 * Hosts the search screen around a FragmentSearchHost found in its layout. The static start
 * helpers put an optional "searchKey" or "suggestKey" extra and use a fade-in transition. On
 * create, each non-empty extra is posted as a SearchEvent, code 0 for a search key and 1 for a
 * suggest key, carrying the keyword. The back key is offered to the fragment first. finish fades
 * out, and each resume may show an interstitial ad.
 */
package com.galvivo.module.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.galvivo.adv.views.AdvInterstitialDialog;
import com.galvivo.base.BaseFragmentActivity;
import com.galvivo.bird.R;
import com.galvivo.event.SearchEvent;
import com.galvivo.utils.GlobalApp;

import org.greenrobot.eventbus.EventBus;

public class ActivitySearch extends BaseFragmentActivity {

  private FragmentSearchHost mFragmentSearch;

  private String mOutorSearchKey;
  private String mOutorSuggestKey;

  public static void start(Context context) {
    Intent intent = new Intent(context, ActivitySearch.class);
    context.startActivity(intent);
    // The transition is applied only when started from an Activity; other contexts open the screen
    // without it.
    if (context instanceof Activity) {
      ((Activity) context).overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_hold);
    }
  }

  public static void start(Context context, String searchKey) {
    Intent intent = new Intent(context, ActivitySearch.class);
    intent.putExtra("searchKey", searchKey);
    context.startActivity(intent);
    if (context instanceof Activity) {
      ((Activity) context).overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_hold);
    }
  }

  public static void startWithSuggest(Context context, String suggestKey) {
    Intent intent = new Intent(context, ActivitySearch.class);
    intent.putExtra("suggestKey", suggestKey);
    context.startActivity(intent);
    if (context instanceof Activity) {
      ((Activity) context).overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_hold);
    }
  }

  @Override
  protected void doOnCreate(Bundle savedInstanceState) {
    // Later used in onBackPressed without a null check, so the layout must contain fragment_search
    // as a FragmentSearchHost.
    mFragmentSearch = (FragmentSearchHost) getSupportFragmentManager()
        .findFragmentById(R.id.fragment_search);

    if (getIntent() != null) {
      mOutorSearchKey = getIntent().getStringExtra("searchKey");
      mOutorSuggestKey = getIntent().getStringExtra("suggestKey");

      // Both events are posted when both extras are present, the search key first.
      if (!TextUtils.isEmpty(mOutorSearchKey)) {
        SearchEvent event = new SearchEvent(0);
        event.keyword = mOutorSearchKey;
        EventBus.getDefault().post(event);
      }

      if (!TextUtils.isEmpty(mOutorSuggestKey)) {
        SearchEvent event = new SearchEvent(1);
        event.keyword = mOutorSuggestKey;
        EventBus.getDefault().post(event);
      }
    }
  }

  @Override
  public void finish() {
    super.finish();

    // Called after super.finish so the closing uses the hold and fade-out pair.
    this.overridePendingTransition(R.anim.anim_hold, R.anim.anim_fade_out);

  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_search;
  }

  @Override
  public void onBackPressed() {
    // A true result means the fragment consumed the back press and the activity stays open.
    if (mFragmentSearch.onBackPressed()) {
      return;
    }

    super.onBackPressed();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Runs on every resume; the ad slot value comes from the ad_interstitial_search integer
    // resource.
    AdvInterstitialDialog.showDialog(this, GlobalApp.getInteger2(R.integer.ad_interstitial_search));
  }
}
