package com.dormevan.ui.callback;

import com.dormevan.network.entity.CommentEntity;

/**
 * @description : 评论接口回调
 */
public interface CommentCallback {

    /**
     * 提交评论结果回调
     */
    void onComment(CommentEntity entity, int resultStatus);
}
