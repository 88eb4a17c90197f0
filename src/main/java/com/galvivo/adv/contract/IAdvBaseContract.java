package com.galvivo.adv.contract;

import com.galvivo.adv.model.AdvDataModel;
import com.galvivo.adv.model.AdvItemModel;

import java.util.List;

/**
 * Declares two nested interfaces: IView, which reports an ad position and accepts an item, a data
 * list and visibility, and IViewLifecycle, with one destroy callback.
 */
public interface IAdvBaseContract {


    interface IView {

        int getAdvPosition();

        void setItem(int position, AdvItemModel advItemModel);

        void setData(List<AdvDataModel> list);

        void setVisible(boolean visible);

    }


    interface IViewLifecycle {

        void onDestroy();
    }




}
