package com.galvivo.views.widgets.guide;

/**
 * The view of one guide tip, shown by GuideManager.
 */
public interface IGuideView {

    interface ICallbackListener {
        /**
         * The tip's action was tapped; true when the tap was handled and the tip is not to close.
         */
        boolean onGuideAction(GuideManager manager);

        void onDismiss();
    }

    void setType(int type);

    void setText(CharSequence text);

    void setConfirmText(CharSequence text);

    void setICallbackListener(ICallbackListener listener);
}
