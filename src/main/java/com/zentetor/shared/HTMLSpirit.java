package com.zentetor.shared;

/** 去掉文本中的 HTML 标签（连同 script、style 的内容）。 */
public class HTMLSpirit {

    public static String stripHtml(String html) {
        if (html == null) return "";
        return html.replaceAll("(?is)<(script|style)[^>]*>.*?</\\1>", "")
                .replaceAll("<[^>]+>", "")
                .trim();
    }
}
