/*
 * Compound view showing a privacy-policy link and a user-agreement link, each of which opens a web
 * page when tapped. Every constructor inflates the same layout into this view and wires both
 * texts, and the whole view is hidden unless BuildConfig.IS_ENABLED is true. The link targets are
 * resolved at tap time from ConfigPolicyAgreement.
 */
package com.galvivo.module.personal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvivo.bird.R;
import com.galvivo.config.BuildConfig;
import com.galvivo.net.NetHelper;
import com.galvivo.net.data.ConfigPolicyAgreement;
import com.galvivo.utils.GlobalApp;
import com.galvivo.utils.JumpCenter;

public class PrivacyAgreementView extends RelativeLayout implements View.OnClickListener {
    static class ViewHolder {
        TextView privacyText, agreementText;

        ViewHolder(View view) {
            privacyText = (TextView) view.findViewById(R.id.tv_privacy);
            agreementText = (TextView) view.findViewById(R.id.tv_agreement);
        }
    }

    private View rootView;
    private ViewHolder viewHolder;

    public PrivacyAgreementView(Context context) {
        super(context);
        initView();
    }

    public PrivacyAgreementView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PrivacyAgreementView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Passing this view as the parent attaches the inflated layout as its child, so inflate
        // returns this view itself and rootView refers to it.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.privacy_agreement_view, this);
        viewHolder = new ViewHolder(rootView);
        viewHolder.privacyText.setOnClickListener(this);
        viewHolder.agreementText.setOnClickListener(this);
        this.setVisibility(BuildConfig.IS_ENABLED ? VISIBLE : GONE);
    }

    @Override
    public void onClick(View view) {
        // The config is read on every tap, so a changed config takes effect without recreating the
        // view. Both links get the app label appended as a name query parameter; for example, a
        // privacy path becomes its full URL followed by ?name= and the label.
        ConfigPolicyAgreement data = ConfigPolicyAgreement.getConfig();
        if (view.getId() == R.id.tv_privacy) {
            JumpCenter.openWeb(getContext(), NetHelper.getFullUrl(data.getPrivacyUrl()) + "?name=" + GlobalApp.getResources().getString(R.string.app_label));
        }
        if (view.getId() == R.id.tv_agreement) {
            JumpCenter.openWeb(getContext(), NetHelper.getFullUrl(data.getAgreementUrl()) + "?name=" + GlobalApp.getResources().getString(R.string.app_label));
        }
    }
}
