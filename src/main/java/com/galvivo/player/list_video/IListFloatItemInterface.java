package com.galvivo.player.list_video;

import android.net.Uri;
import android.view.View;

/**
 * A list row the list player plays over: the view it covers and what it plays.
 */
public interface IListFloatItemInterface {

    View getFloatAnchorView();

    Uri getFloatPlayUri();
}
