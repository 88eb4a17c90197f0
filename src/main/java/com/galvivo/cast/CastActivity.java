/*
 * Lets the user pick a DLNA renderer on the local network to cast a video to. start packs the URL,
 * name, seek position and source into the Intent; doOnCreate reads them back, starts DlnaManager
 * discovery and hands the media to DlnaControlManager. Device updates arrive through
 * onDeviceChanged, are filtered to MediaRenderer types and posted to a WorkHandler, whose
 * handleMessage rebuilds the list. Refresh unbinds the DLNA service, clears the list, and a second
 * later re-initialises and searches again through the same handler.
 */
package com.galvivo.cast;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvivo.anim.AnimUtils;
import com.galvivo.base.BaseActivity;
import com.galvivo.cast.Utils.Utils;
import com.galvivo.permissions.FloatPermissionAdapter;
import com.galvivo.utils.GlobalApp;
import com.galvivo.utils.WorkHandler;
import com.galvivo.utils.debug.DLog;
import com.galvivo.utils.utils.IntentUtils;
import com.galvivo.views.widgets.CommonToast;
import com.wilbur.clingdemo.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.fourthline.cling.model.meta.Device;

public class CastActivity extends BaseActivity implements View.OnClickListener,
        DevicesRegistryHandler.OnDevicesChangeListener,
        WorkHandler.IWorkHandler {

    /**
     * Opens the picker without media: empty URL and name, seek -1 and source -1.
     */
    public static void start(Context context) {
        start(context, "", "", -1);
    }

    public static void start(Context context, String videoUrl, String videoName) {
        start(context, videoUrl, videoName, -1);
    }

    public static void start(Context context, String videoUrl, String videoName, long videoSeek) {
        start(context, videoUrl, videoName, videoSeek, -1);
    }

    public static void start(Context context,
                             String videoUrl, String videoName,
                             long videoSeek, int from) {
        // These extra keys must match the ones read in handleIntent, which also uses -1 as the
        // default for seek and from.
        Intent intent = new Intent(context, CastActivity.class);
        intent.putExtra("url", videoUrl);
        intent.putExtra("seek", videoSeek);
        intent.putExtra("name", videoName);
        intent.putExtra("from", from);
        DLog.debug("url=" + videoUrl + " name=" + videoName);
        IntentUtils.startActivity(context, intent);
    }

    @Override
    protected int getLayoutId() {
        // Picks the landscape layout from the current orientation; both layouts must contain the
        // ids that ViewHolder looks up.
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ?
                R.layout.cast_activity_horz : R.layout.cast_activity;
    }

    @Override
    protected void doOnCreate() {
        setSystem();
        mViewHolder = new ViewHolder(this);
        mViewHolder.closeButton.setOnClickListener(this);
        mViewHolder.refreshButton.setOnClickListener(this);
        mWorkHandler = new WorkHandler(this);
        // handleIntent must run before initDlna, which passes the parsed URL, seek and name to
        // DlnaControlManager.
        handleIntent();
        initDlna();
    }

    private void setSystem() {
        // Makes the window fill the screen in both directions.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private void handleIntent() {
        mVideoUrl = getIntent().getStringExtra("url");
        mVideoSeek = getIntent().getLongExtra("seek", -1);
        mVideoName = getIntent().getStringExtra("name");
        mFrom = getIntent().getIntExtra("from", -1);

    }

    private void initDlna() {
        DlnaManager.getInstance().init();
        DlnaManager.getInstance().setOnDevicesChangeListener(this);
        // The URL goes through Utils.convertUrl before it reaches the controller, together with
        // the seek and name from the Intent.
        DlnaControlManager.getInstance().setMedia(Utils.convertUrl(mVideoUrl), mVideoSeek, mVideoName, 1);
    }

    private String getWifiName() {
        String name = null;
        try {
            WifiManager wifiMgr = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
            WifiInfo cntWifiInfor = wifiMgr.getConnectionInfo();
            // A null connection info leaves name null, and any exception from the Wi-Fi service is
            // swallowed, so the caller simply hides the Wi-Fi line.
            String wifiId = cntWifiInfor != null ? cntWifiInfor.getSSID() : null;
            if (!TextUtils.isEmpty(wifiId)) {
                // getSSID returns the name wrapped in double quotes, so a quoted Office becomes
                // Office.
                name = wifiId.replace("\"", "");
            }
        } catch (Exception ignore) {
        }
        return name;
    }

    @Override
    public void onDeviceChanged(List<Device> devices) {
        // Builds a new filtered list instead of editing mDeviceList, then swaps the reference; a
        // renderer plus a media server leaves one entry.
        List<Device> deviceList = new ArrayList<>();
        for (Device device : devices) {
            if (device.getType().toString().contains("MediaRenderer")) {
                deviceList.add(device);
            }
        }
        mDeviceList = deviceList;
        // View work is deferred to handleMessage through mWorkHandler instead of touching views on
        // the thread that reported the change.
        mWorkHandler.sendEmptyMessage(MSG_NOTIFY);
    }

    @Override
    public void handleMessage(Message msg) {
        DLog.debug("收到更新！");
        if (msg.what == MSG_NOTIFY) {
            notifyData();
            // The refresh spin started in onClick stops once the next device update has been
            // drawn.
            AnimUtils.stopAnimation(mViewHolder.refreshButton);
        }
        if (msg.what == MSG_RECONNECT) {
            // Marks the DLNA service unbound so initDlna can set it up again after the unbind done
            // in onClick.
            DlnaManager.getInstance().setBound(false);
            initDlna();
            // The control point can still be null right after initDlna, and then no search is
            // started here.
            if (DlnaManager.getInstance().getControlPoint() != null) {
                DlnaManager.getInstance().getControlPoint().search();
            }
        }
    }

    private synchronized void notifyData() {
        // Every row is rebuilt from scratch on each update rather than diffed.
        mViewHolder.deviceContainer.removeAllViews();
        // Orders devices by the first byte of their friendly name only, e.g. "Alpha" vs "Bravo"
        // gives 65 - 66 = -1. Names sharing a first byte keep no defined order, and a missing or
        // empty name sorts last.
        Collections.sort(mDeviceList, new Comparator<Device>() {
            @Override
            public int compare(Device o1, Device o2) {
                return firstNameByte(o1) - firstNameByte(o2);
            }
        });

        for (int i = 0; i < mDeviceList.size(); i++) {
            ItemViewHolder holder = new ItemViewHolder(this);
            if (mDeviceList.size() > i) {
                holder.bind(mDeviceList.get(i));
            }
            mViewHolder.deviceContainer.addView(holder.itemView);
        }

        // With zero devices the plain scanning text is shown; otherwise the count is formatted in,
        // so 3 devices passes 3.
        mViewHolder.titleView.setText(mDeviceList.size() == 0 ? getString(R.string.cast_scaning_device_progress) :
                getString(R.string.cast_scaning_device_progress_2, mDeviceList.size()));
        String wifiName = getWifiName();
        // Hides the Wi-Fi line when the SSID is unavailable.
        if (!TextUtils.isEmpty(wifiName)) {
            mViewHolder.wifiView.setText(getString(R.string.cast_scaning_device_wifi, wifiName));
            mViewHolder.wifiView.setVisibility(View.VISIBLE);
        } else {
            mViewHolder.wifiView.setVisibility(View.GONE);
        }
    }


    private static int firstNameByte(Device device) {
        try {
            // Java bytes are signed, so a name whose first encoded byte is 0x80 or higher gives a
            // negative value and sorts ahead of ASCII names.
            return device.getDetails().getFriendlyName().getBytes()[0];
        } catch (Exception ignore) {
            // 256 is above 127, the largest value a byte can give.
            return 256;
        }
    }

    private WorkHandler mWorkHandler;

    public void clearAllSelection() {
        // Expects each row view's tag to hold its ItemViewHolder.
        for (int i = 0; i < mViewHolder.deviceContainer.getChildCount(); i++) {
            View view = mViewHolder.deviceContainer.getChildAt(i);
            ItemViewHolder viewHolder = (ItemViewHolder) view.getTag();
            viewHolder.setSelected(false);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close) {
            finish();
        }
        if (v.getId() == R.id.iv_refresh) {
            try {
                // DlnaManager is passed as the ServiceConnection to unbind; an exception, such as
                // when it is not bound, is only printed.
                GlobalApp.getContext().unbindService(DlnaManager.getInstance());
            } catch (Exception e) {
                e.printStackTrace();
            }
            mViewHolder.titleView.setText(getString(R.string.cast_scaning_device_progress));
            // The list is emptied and redrawn at once; MSG_RECONNECT then re-initialises discovery
            // 1000 ms later.
            mDeviceList.clear();
            notifyData();
            mWorkHandler.sendEmptyMessageDelayed(MSG_RECONNECT, 1000);
            AnimUtils.rotate(mViewHolder.refreshButton, 1000, true);
        }
    }

    static class ViewHolder {
        ImageView refreshButton, closeButton;
        TextView titleView, wifiView;
        LinearLayout deviceContainer;
        RelativeLayout layoutRoot;
        ViewHolder(BaseActivity activity) {
            refreshButton = (ImageView) activity.findViewById(R.id.iv_refresh);
            closeButton = (ImageView) activity.findViewById(R.id.iv_close);
            titleView = (TextView) activity.findViewById(R.id.tv_title);
            wifiView = (TextView) activity.findViewById(R.id.tv_wifi);
            deviceContainer = (LinearLayout) activity.findViewById(R.id.layout_content);
            layoutRoot = (RelativeLayout) activity.findViewById(R.id.layout_root);
        }
    }

    private List<Device> mDeviceList = new ArrayList<>();
    private ViewHolder mViewHolder;
    private long mVideoSeek = -1;
    private String mVideoUrl;
    private String mVideoName;
    /**
     * Static and public, so one value applies to every instance and is set from outside this
     * class; onPlayCasted reads it.
     */
    public static boolean enableFloat;
    private int mFrom = -1;

    /**
     * Negative codes for the WorkHandler messages; handleMessage tests each one separately.
     */
    private static final int MSG_NOTIFY = -0x1;
    private static final int MSG_RECONNECT = -0x2;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending reconnect so it cannot call initDlna after DlnaManager is destroyed
        // below.
        mWorkHandler.removeMessages(MSG_RECONNECT);
        DlnaManager.getInstance().destroy();
    }

    /**
     * Returns true when the floating-window path handled the cast and false when enableFloat is
     * off and the caller must handle it. If CastFloatView cannot show, a toast appears, float
     * permission is requested and the activity stays open.
     */
    public boolean onPlayCasted() {
        if (enableFloat) {
            if (CastFloatView.instance.show(mVideoUrl)) {
                finish();
            } else {
                CommonToast.getInstance().show(R.string.cast_float_toast_tpis);
                FloatPermissionAdapter.requestPermission(this);
            }
            return true;
        }
        return false;
    }
}
