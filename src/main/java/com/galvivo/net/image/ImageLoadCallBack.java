package com.galvivo.net.image;

import android.graphics.Bitmap;

public interface ImageLoadCallBack {
    void onLoaded(Bitmap bitmap);
}
