// Stand-in for the 101XP platform SDK's push message (the SDK can't be had here).
package com.platform101xp.sdk;

public class Platform101XPMessage {

    private final String messageId;
    private final String messageBody;
    private final String messageSentTime;

    public Platform101XPMessage(String messageId, String messageBody, String messageSentTime) {
        this.messageId = messageId;
        this.messageBody = messageBody;
        this.messageSentTime = messageSentTime;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getMessageBody() {
        return messageBody;
    }

    public String getMessageSentTime() {
        return messageSentTime;
    }
}
