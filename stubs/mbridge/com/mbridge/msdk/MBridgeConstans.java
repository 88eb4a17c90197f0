// Stand-in for com.mbridge.msdk.MBridgeConstans (Mintegral SDK): the key of the placement id in
// request maps.
package com.mbridge.msdk;

public class MBridgeConstans {

    public static final String PLACEMENT_ID = "placement_id";
}
