package com.web.ibook.event;

/**
 * 阅读偏好（sp_sex）改变事件，书城各页和书架收到后重新加载
 */
public class SexChangeEvent {
}
