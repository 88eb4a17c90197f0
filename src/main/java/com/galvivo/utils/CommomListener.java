/*
 * Groups callback interfaces; Callback passes an int result with an arbitrary data object.
 */
package com.galvivo.utils;

public interface CommomListener {
    interface Callback {
        void onEvent(int result, Object data);
    }

    interface Callback2 {
    }
}
