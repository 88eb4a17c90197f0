// Stand-in for com.mbridge.msdk.out.MBMultiStateEnum (Mintegral SDK): on/off state of an ad part.
package com.mbridge.msdk.out;

public enum MBMultiStateEnum {
    positive, negative
}
