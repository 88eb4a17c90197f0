/*
 * Base presenter that picks the ad model for the view's position and pushes it to the view.
 * loadModels falls back to the provider's list when given none, then filters by position, open
 * flags and device. It shows the first item of the first surviving model and reports the show; if
 * nothing survives, the view is hidden. Subclasses name the provider and opt into auto refresh,
 * which a WorkHandler drives by re-posting one message every interval. init must run before
 * loading or refreshing, since it sets the view and creates the handler.
 */
package com.galvivo.adv.presenter;

import android.content.Context;
import android.os.Message;

import com.galvivo.adv.contract.IAdvBaseContract;
import com.galvivo.adv.model.AdvDataModel;
import com.galvivo.adv.model.AdvItemModel;
import com.galvivo.adv.utils.AdStatisticHelper;
import com.galvivo.adv.utils.AdvDataProvider;
import com.galvivo.adv.utils.AdvSchemaCenter;
import com.galvivo.utils.WorkHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告的基类
 */
public abstract class AdvBasePresenter implements WorkHandler.IWorkHandler {
	private WorkHandler workHandler;
	protected Context context;
	protected IAdvBaseContract.IView view;
	private List<AdvDataModel> dataModels;
	private AdvDataModel currentModel = null;
	/**
	 * The what code of the single self-reposting refresh message.
	 */
	private int refreshMessage = 1001;

	/**
	 * Returns true for a null model, null items or an empty list, since the loop then finds no
	 * open item.
	 */
	private boolean allItemsClosed(AdvDataModel model) {
		if (model == null || model.getItems() == null) {
			return true;
		}
		for (int i = 0; i < model.getItems().size(); i++) {
			if (model.getItems().get(i).isAdOpen()) {
				return false;
			}
		}
		return true;
	}

	public void init(Context context_, IAdvBaseContract.IView view_) {
		this.context = context_;
		this.view = view_;
		workHandler = new WorkHandler(this);
	}

	protected int getAdvPosition() {
		return view.getAdvPosition();
	}

	/**
	 * 获取广告数据模型.
	 */
	public AdvDataModel getCurrentModel() {
		return currentModel;
	}

	public void refresh() {
		// An empty list forces loadModels to fetch fresh data from the provider.
		loadModels(new ArrayList<>());
	}

	protected void hideView() {
		if (view != null) {
			view.setVisible(false);
		}
	}

	/**
	 * 广告数据的来源标识.
	 */
	protected abstract String getProviderName();

	/**
	 * 按照配的时间，开始自循环.
	 */
	public void startAutoRefresh() {
		if (!isRefreshEnabled()) return;
		if (currentModel==null||currentModel.getItems() == null || currentModel.getItems().isEmpty()
				|| currentModel.getInterval() <= 0) {
			return;
		}
		// Clearing pending messages first keeps only one refresh cycle queued, and the first
		// refreshAd runs right away rather than after one interval.
		stopAutoRefresh();
		workHandler.sendEmptyMessage(refreshMessage);
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == refreshMessage) {
			refreshAd();
			// Reschedules itself, so refreshAd repeats until stopAutoRefresh; for example, an
			// interval of 30 posts the next message with a delay of 30000.
			workHandler.sendEmptyMessageDelayed(refreshMessage, currentModel.getInterval() * 1000);
		}
	}

	/**
	 * 是否需要广告自己循环，针对需要刷新广告的容器，如banner等 父类会自动调用.
	 */
	protected abstract boolean isRefreshEnabled();

	/**
	 * 自循环时调用.
	 */
	protected abstract void refreshAd();

	public void stopAutoRefresh() {
		if (!isRefreshEnabled()) return;
		workHandler.removeMessages(refreshMessage);
	}

	public void loadModels(List<AdvDataModel> models) {
		if (models == null || models.isEmpty()) {
			models = AdvDataProvider.getAdvDataList(getProviderName());
		}
		if (models == null || models.isEmpty()) {
			hideView();
			return;
		}
		dataModels = models;
		List<AdvDataModel> filteredModel = filterByPosition(dataModels, getAdvPosition());
		// When nothing matches, currentModel keeps whatever an earlier load set, and the checks
		// below act on that model.
		if (!filteredModel.isEmpty()) {
			currentModel = filteredModel.get(0);
			view.setData(filteredModel);
		}

		if (currentModel == null || currentModel.getItems() == null || currentModel.getItems().isEmpty()) {
			hideView();
			return;
		}
		if (allItemsClosed(currentModel)) {
			hideView();
			return;
		}
		showModel(currentModel);
	}

	/**
	 * Mutates the source models. Each model that passes the position and open checks gets the
	 * provider name and a new item list. That list holds only open items whose device value is not
	 * 2, and each kept item receives the position and the model's key.
	 */
	private List<AdvDataModel> filterByPosition(List<AdvDataModel> srcModels, int position) {
		List<AdvDataModel> models = new ArrayList<>();
		for (int i = 0; i < srcModels.size(); i++) {
			if (srcModels.get(i).getPosition() != position) {// 过滤位置不匹配的
				continue;
			}
			if (!srcModels.get(i).isOpen()) {// 过滤关闭的
				continue;
			}
			AdvDataModel model = srcModels.get(i);
			model.setProvider(getProviderName());
			if (model.getItems() == null || model.getItems().isEmpty()) {
				continue;
			}

			List<AdvItemModel> items = new ArrayList<>();
			for (int j = 0; j < model.getItems().size(); j++) {
				// 过滤关闭的
				if (!model.getItems().get(j).isAdOpen()) {
					continue;
				}
				if (model.getItems().get(j).getAdDevice() == 2) {// 过滤设备不匹配的
					continue;
				}
				model.getItems().get(j).setAdPosition(position);// 把位置传给广告项
				model.getItems().get(j).setAdKey(model.getKey());
				items.add(model.getItems().get(j));
			}

			model.setItems(items);
			if (!items.isEmpty()) {
				models.add(model);
			}
		}
		return models;
	}

	public void openAdItem(AdvItemModel itemModel) {
		AdvSchemaCenter.openSchema(context, itemModel);
	}

	/**
	 * 设置数据到view.
	 */
	protected void showModel(AdvDataModel model) {
		// Starting refresh is a no-op for presenters that disable it or when the model's interval
		// is not positive.
		startAutoRefresh();
		if (view != null) {
			view.setVisible(true);
			view.setItem(0, model.getItems().get(0));
			AdStatisticHelper.getInstance().reportShow(model);
		}
	}
}
