/*
 * Plain message record with twelve protected fields, filled by the nested MessageBuilder.
 * Subclasses such as SyncMessage supply a builder that creates the instance and calls applyTo on
 * it. The getters expose a subset of the fields, and some of them only to subclasses and the
 * package. toString joins every field with label pieces from TO_STRING_PARTS, which the private
 * decode helper produces once, when the class loads.
 */
package app.message.sync;

import java.util.List;

/**
 * 消息类，包含消息的基本属性和方法。
 */
public class Message {
    private static final String RESERVED_TEXT = decode("");
    /**
     * toString uses all twelve indexes, 0 through 11, out of order. Moving an entry therefore
     * changes which field it labels.
     */
    private static final String[] TO_STRING_PARTS = {
            decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode("")
    };

    /**
     * Every field keeps the Java default, 0 or null, until a builder copies values in.
     */
    protected long msgId;
    protected long timestamp;
    protected long expireTime;
    protected long sendTime;
    protected long serverTime;

    protected int flag;

    protected int status;
    protected String sender;
    protected String receiver;

    protected List<Long> mentionIds;
    protected String extra;

    protected int unreadCount;

    public long getTimestamp() {
        return timestamp;
    }

    protected int getStatus() {
        return status;
    }

    protected int getFlag() {
        return flag;
    }

    protected long getServerTime() {
        return serverTime;
    }

    public String getSender() {
        return sender;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public String getReceiver() {
        return receiver;
    }

    @Override
    public String toString() {
        // A quote character follows sender, receiver, expireTime and extra, and a closing brace
        // ends the text. StringBuilder.append writes a null sender, receiver, mentionIds or extra
        // as the word null.
        return new StringBuilder(TO_STRING_PARTS[1]).append(msgId)
                .append(TO_STRING_PARTS[10]).append(timestamp)
                .append(TO_STRING_PARTS[7]).append(status)
                .append(TO_STRING_PARTS[5]).append(sender)
                .append('\'').append(TO_STRING_PARTS[0]).append(receiver)
                .append('\'').append(TO_STRING_PARTS[9]).append(expireTime)
                .append('\'').append(TO_STRING_PARTS[11]).append(sendTime)
                .append(TO_STRING_PARTS[3]).append(serverTime)
                .append(TO_STRING_PARTS[6]).append(mentionIds)
                .append(TO_STRING_PARTS[2]).append(extra)
                .append('\'').append(TO_STRING_PARTS[8]).append(flag)
                .append(TO_STRING_PARTS[4]).append(unreadCount)
                .append('}').toString();
    }

    // 还原按位异或混淆的字符串常量
    private static String decode(String text) {
        // Each character is XORed with a key chosen by its index modulo 5; the result keeps the
        // input's length and is interned.
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 12;
                    break;
                case 1:
                    key = 79;
                    break;
                case 2:
                    key = 125;
                    break;
                case 3:
                    key = 35;
                    break;
                default:
                    key = 18;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Mutable builder whose setters each store one value and return this, so calls can be chained.
     * It never creates a Message itself; subclass builders construct the instance and pass it to
     * applyTo.
     */
    public static class MessageBuilder {
        private long msgId;
        private String extra;
        private long expireTime;
        private long timestamp;
        private int status;
        private int flag;
        private String sender;
        private String receiver;
        private List<Long> mentionIds;
        private long sendTime;
        private long serverTime;
        private int unreadCount;

        /**
         * Copies all twelve fields onto the given bean and returns that same bean. Fields that
         * were never set copy over as 0 or null. mentionIds is assigned by reference, so later
         * changes to that list also show in the bean.
         */
        protected Message applyTo(Message bean) {
            bean.msgId = this.msgId;
            bean.extra = this.extra;
            bean.timestamp = this.timestamp;
            bean.status = this.status;
            bean.flag = this.flag;
            bean.sender = this.sender;
            bean.receiver = this.receiver;
            bean.sendTime = this.sendTime;
            bean.serverTime = this.serverTime;
            bean.unreadCount = this.unreadCount;
            bean.expireTime = this.expireTime;
            bean.mentionIds = this.mentionIds;
            return bean;
        }

        public MessageBuilder setMsgId(long msgId) {
            this.msgId = msgId;
            return this;
        }

        public MessageBuilder setTimestamp(long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public MessageBuilder setExpireTime(long expireTime) {
            this.expireTime = expireTime;
            return this;
        }

        public MessageBuilder setSendTime(long sendTime) {
            this.sendTime = sendTime;
            return this;
        }

        public MessageBuilder setServerTime(long serverTime) {
            this.serverTime = serverTime;
            return this;
        }

        public MessageBuilder setFlag(int flag) {
            this.flag = flag;
            return this;
        }

        public MessageBuilder setSender(String sender) {
            this.sender = sender;
            return this;
        }

        public MessageBuilder setReceiver(String receiver) {
            this.receiver = receiver;
            return this;
        }

        public MessageBuilder setStatus(int status) {
            this.status = status;
            return this;
        }

        public MessageBuilder setUnreadCount(int unreadCount) {
            this.unreadCount = unreadCount;
            return this;
        }

        public MessageBuilder setMentionIds(List<Long> mentionIds) {
            this.mentionIds = mentionIds;
            return this;
        }

        public MessageBuilder setExtra(String extra) {
            this.extra = extra;
            return this;
        }

    }

}
