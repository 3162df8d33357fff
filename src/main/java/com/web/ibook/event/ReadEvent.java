package com.web.ibook.event;

/**
 * 阅读页订阅的事件
 */
public class ReadEvent {
}
