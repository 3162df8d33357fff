package com.web.ibook.entity;

/**
 * Answer type of a BookService route; nothing reads its fields.
 */
public class AppUpdate {
}
