/*
 * Models a tree: the outer result holds a DataBean, which holds a list of TracksBean, and each
 * track holds its own list of TrackReplysBean. A caller reaches a reply through
 * getData().getTracks().get(i).getTrackReplys().get(j), and any link in that chain can be null
 * because no field is initialised. Every field is read through a getter only.
 */
package com.zentetor.beans;

import java.util.List;

public class DynamicBean {

    private boolean success;
    private String message;
    private DataBean data;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<TracksBean> tracks;

        public List<TracksBean> getTracks() {
            return tracks;
        }

        public static class TracksBean {

            private String trackId;
            /**
             * Primitive boolean, so it reads false when never assigned.
             */
            private boolean alreadyGood;
            private String ownerName;
            private String content;
            private String createTime;
            /**
             * Kept as a String, not a number, so any arithmetic on it needs parsing first.
             */
            private String goodCount;
            /**
             * Null rather than an empty list when never assigned.
             */
            private List<TrackReplysBean> trackReplys;

            public String getTrackId() {
                return trackId;
            }

            public boolean isAlreadyGood() {
                return alreadyGood;
            }

            public String getOwnerName() {
                return ownerName;
            }

            public String getContent() {
                return content;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getGoodCount() {
                return goodCount;
            }

            public List<TrackReplysBean> getTrackReplys() {
                return trackReplys;
            }

            /**
             * Declares its own content field, separate from the content field of the enclosing
             * TracksBean; the two never share a value.
             */
            public static class TrackReplysBean {

                private String toName;
                private String fromName;
                private String content;
                private String fromPhone;
                private String replyId;

                public String getToName() {
                    return toName;
                }

                public String getFromName() {
                    return fromName;
                }

                public String getContent() {
                    return content;
                }

                public String getFromPhone() {
                    return fromPhone;
                }

                public String getReplyId() {
                    return replyId;
                }
            }
        }
    }
}
