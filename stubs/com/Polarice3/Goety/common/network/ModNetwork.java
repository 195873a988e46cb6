// Stand-in for Goety: Goety's network; a packet sent to all is recorded.
package com.Polarice3.Goety.common.network;

import java.util.ArrayList;
import java.util.List;

public class ModNetwork {
    public static final List<Object> sent = new ArrayList<>();

    public static <MSG> void sendToALL(MSG message) { sent.add(message); }
}
