package com.dormevan.ui.callback;

import com.dormevan.network.entity.ReplyUserEntity;

/**
 * @description : 评论回复接口回调
 */
public interface ReplyCallback {

    /**
     * 提交回复
     */
    void onReply(String text, ReplyUserEntity to);
}
