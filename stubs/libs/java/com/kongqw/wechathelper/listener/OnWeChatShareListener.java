// Stand-in for kongqw's WeChat helper (com.kongqw.wechathelper): OnWeChatShareListener.
package com.kongqw.wechathelper.listener;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

/** Told that a share starts and how it ended. */
public interface OnWeChatShareListener {
    void onWeChatShareStart();

    void onWeChatShareSuccess(SendMessageToWX.Resp resp);

    void onWeChatShareCancel(SendMessageToWX.Resp resp);

    /** Also called with errCode ERR_SENT_FAILED when WeChat is not installed or refuses the request. */
    void onWeChatShareSentFailed(SendMessageToWX.Resp resp);

    void onWeChatShareAuthDenied(SendMessageToWX.Resp resp);

    void onWeChatShareUnsupport(SendMessageToWX.Resp resp);
}
