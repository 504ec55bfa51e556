// Stand-in for the push service's message, carried to the app's receiver in an intent.
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

public class MiPushMessage implements Serializable {
    private String content, topic, alias, userAccount;
    private boolean notified;

    public String getContent() { return content; }

    public void setContent(String content) { this.content = content; }

    public String getTopic() { return topic; }

    public String getAlias() { return alias; }

    public String getUserAccount() { return userAccount; }

    public boolean isNotified() { return notified; }

    public void setNotified(boolean notified) { this.notified = notified; }
}
