/*
 * Carries a comment's text and whether it is a reply. Both values are set only in the constructor
 * and read through the getters.
 */
package com.dormevan.common.event;

import java.io.Serializable;

public final class CommentEvent implements Serializable {

    private String content;
    private boolean reply;

    public CommentEvent(String content, boolean reply) {
        this.content = content;
        this.reply = reply;
    }

    public final String getContent() {
        return content;
    }

    public final boolean isReply() {
        return reply;
    }

}
