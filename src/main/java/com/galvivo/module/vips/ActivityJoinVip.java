/*
 * Membership purchase screen. On creation it loads the product list from BirdApiService and shows
 * one selectable card per product, with the first card preselected. On submit it asks for
 * confirmation in a dialog, then creates an order for the selected product's id. Only one card is
 * selected at a time, because every card is cleared before the tapped one is marked, and
 * getProductId reads the choice back from the layout's children. A successful order opens
 * ActivitySuccess, and a SuccessCloseEvent on EventBus, registered for the activity's lifetime,
 * finishes the screen.
 */
package com.galvivo.module.vips;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.galvivo.adapter.core.CardItemData;
import com.galvivo.base.SwipeActivity;
import com.galvivo.bird.R;
import com.galvivo.card.VipsItemCardImpl;
import com.galvivo.event.SuccessCloseEvent;
import com.galvivo.exception.BaseException;
import com.galvivo.module.personal.ActivitySuccess;
import com.galvivo.net.BaseResult;
import com.galvivo.net.NetHelper;
import com.galvivo.net.RxTransformer;
import com.galvivo.net.api.BirdApiService;
import com.galvivo.net.data.RespCreateOrder;
import com.galvivo.net.data.RespProduct;
import com.galvivo.user.UserProvider;
import com.galvivo.utils.JumpCenter;
import com.galvivo.utils.OnHttpStateListener;
import com.galvivo.views.SampleDialog;
import com.galvivo.views.StatefulLayout;
import com.galvivo.views.widgets.CommonToast;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 会员页面
 **/
public class ActivityJoinVip extends SwipeActivity implements View.OnClickListener {
    /**
     * Cached views, built in doOnCreate before any other method here uses them.
     */
    private ViewHolder mViewHolder;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_join_vip;
    }

    @Override
    protected void doOnCreate() {
        mViewHolder = new ViewHolder(this);
        mViewHolder.layoutBack.setOnClickListener(this);
        mViewHolder.btnSubmit.setOnClickListener(this);
        getProducts();
        // Paired with the unregister in onDestroy so the bus stops delivering close events after
        // the activity is destroyed.
        EventBus.getDefault().register(this);
    }

    /**
     * Shows the loading state and fetches products through handleResult. It then either fills the
     * card list or shows an error view whose reload calls this method again, so a retry repeats
     * the whole request.
     */
    private void getProducts() {
        mViewHolder.layoutState.showLoading();
        BirdApiService.getInstance().getProductList()
                .compose(RxTransformer.handleResult())
                .subscribe(new OnHttpStateListener<List<RespProduct>>() {

                    @Override
                    public void onSuccess(List<RespProduct> respProducts) throws Throwable {
                        // Content is shown before the null check, so a null list still leaves the
                        // loading state and then throws instead of building cards.
                        mViewHolder.layoutState.showContent();
                        if (respProducts == null) {
                            throw new BaseException("加载失败！");
                        }
                        updateProducts(respProducts);
                    }

                    @Override
                    public boolean onFailure(Throwable throwable) {
                        CommonToast.show(throwable.getMessage());
                        mViewHolder.layoutState.showError(new StatefulLayout.OnLoadingListener() {
                            @Override
                            public void onReload(View view) {
                                getProducts();
                            }
                        });
                        // Returns true after showing its own toast and error view, whereas the
                        // order handler in submitData returns false.
                        return true;
                    }
                });
    }

    /**
     * Appends one card per product in list order and selects only index 0. For three products,
     * cards 0, 1 and 2 are added and only card 0 is selected. An empty list adds nothing, so no
     * card is selected and getProductId returns -1.
     */
    private void updateProducts(List<RespProduct> respProducts) {
        for (int i = 0; i < respProducts.size(); i++) {
            RespProduct respProduct = respProducts.get(i);
            final VipsItemCardImpl cardItemView = createProductItem(respProduct);
            cardItemView.setSelected(i == 0 ? true : false);
            mViewHolder.layoutContent.addView(cardItemView);
        }

    }

    private VipsItemCardImpl createProductItem(RespProduct product) {
        final VipsItemCardImpl cardItemView = new VipsItemCardImpl(this);
        cardItemView.bindData(new CardItemData(product));
        // A tap deselects every card first, so at most one card stays selected.
        cardItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearSelection();
                cardItemView.setSelected(true);
            }
        });
        return cardItemView;
    }

    /**
     * Only VipsItemCardImpl children are changed; other views in the content layout keep their
     * selected state.
     */
    private void clearSelection() {
        for (int i = 0; i < mViewHolder.layoutContent.getChildCount(); i++) {
            if (mViewHolder.layoutContent.getChildAt(i) instanceof VipsItemCardImpl) {
                mViewHolder.layoutContent.getChildAt(i).setSelected(false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout_back) {
            finish();
        }

        if (v.getId() == R.id.btn_submit) {
            final SampleDialog dialog = new SampleDialog(this);
            dialog.setTitleText("支付中");
            dialog.setContentText("若无法完成，请手动重启助手后提交");
            dialog.show();
            // Only a positive answer calls submitData, and the dialog is dismissed for either
            // answer.
            dialog.setListener(new SampleDialog.OnDialogListener() {
                @Override
                public void onResult(boolean isYes) {
                    if (isYes) {
                        dialog.dismiss();
                        submitData();
                    } else {
                        dialog.dismiss();
                    }
                }
            });
        }
    }

    /**
     * Creates an order for the selected product. A negative id from getProductId stops here with a
     * toast before any request is sent.
     */
    private void submitData() {
        mViewHolder.layoutState.showLoading();
        long productId = getProductId();
        if (productId < 0) {
            CommonToast.show("请选择后再试！");
            return;
        }
        // The id is sent as its decimal string under the key productId, so id 12 becomes "12".
        BirdApiService.getInstance().createOrder(NetHelper.buildParams("productId", String.valueOf(productId)))
                .compose(RxTransformer.DEFAULT)
                .subscribe(new OnHttpStateListener<BaseResult<RespCreateOrder>>() {
                    @Override
                    public void onSuccess(BaseResult<RespCreateOrder> respCreateOrderBaseResult) throws Throwable {
                        // The handler receives the whole BaseResult, so the code (which must be
                        // 200) and the data are checked here. Any other case throws a
                        // BaseException with a retry message.
                        if (respCreateOrderBaseResult == null || respCreateOrderBaseResult.getCode() != 200
                                || respCreateOrderBaseResult.getData() == null) {
                            throw new BaseException("充值出错，请重试");
                        }
                        CommonToast.show("创建订单成功,正在跳转支付页面…");
                        startPay(respCreateOrderBaseResult.getData());
                    }

                    @Override
                    public boolean onFailure(Throwable throwable) {
                        // Restores the content view so a card can be chosen and submitted again.
                        mViewHolder.layoutState.showContent();
                        return false;
                    }
                });
    }

    private void startPay(RespCreateOrder respCreateOrder) {
        ActivitySuccess.start(this, 2);
    }

    /**
     * Scans cards in layout order and stops at the first selected one. It returns that card's
     * product id, or -1 when the card has no product model or when no card is selected.
     */
    private long getProductId() {
        for (int i = 0; i < mViewHolder.layoutContent.getChildCount(); i++) {
            if (mViewHolder.layoutContent.getChildAt(i) instanceof VipsItemCardImpl) {
                VipsItemCardImpl mVipsItemCard = (VipsItemCardImpl) mViewHolder.layoutContent.getChildAt(i);
                if (mVipsItemCard.isSelected()) {
                    if (mVipsItemCard.getProductModel() != null) {
                        return mVipsItemCard.getProductModel().getId();
                    }
                    return -1;
                }
            }
        }
        return -1;
    }

    static class ViewHolder {
        LinearLayout layoutBack;
        LinearLayout layoutContent;
        Button btnSubmit;
        StatefulLayout layoutState;

        ViewHolder(Activity rootView) {
            layoutBack = (LinearLayout) rootView.findViewById(R.id.layout_back);
            layoutContent = (LinearLayout) rootView.findViewById(R.id.layout_content);
            btnSubmit = (Button) rootView.findViewById(R.id.btn_submit);
            layoutState = (StatefulLayout) rootView.findViewById(R.id.layout_state);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so finish runs there whichever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSuccessCloseEvent(SuccessCloseEvent event) {
        finish();
    }

    /**
     * Sends users who are not logged in to the login screen instead of opening this page.
     */
    public static void start(Context context) {
        if (!UserProvider.getInstance().isLogin()) {
            JumpCenter.startLogin(context);
        } else {
            Intent intent = new Intent(context, ActivityJoinVip.class);
            context.startActivity(intent);
        }
    }

}
