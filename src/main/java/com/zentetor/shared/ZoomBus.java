package com.zentetor.shared;

/** EventBus 事件：图片放大页收到后关闭。 */
public class ZoomBus {
}
