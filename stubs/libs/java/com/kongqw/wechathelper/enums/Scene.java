// Stand-in for kongqw's WeChat helper (com.kongqw.wechathelper): Scene.
package com.kongqw.wechathelper.enums;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

/** Where a share goes: a chat (Session) or the Moments feed (Timeline). */
public enum Scene {
    Session(SendMessageToWX.Req.WXSceneSession),
    Timeline(SendMessageToWX.Req.WXSceneTimeline);

    private final int type;

    Scene(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
