/*
 * Last-in, first-out stack of Task records kept as a singly linked list, with top pointing at the
 * newest node. push ignores null, and pop returns null on an empty stack, so null never stands for
 * a stored task.
 */
package com.web.ibook.util;

import java.io.File;
import java.util.List;

public class TaskStack {
    public static class Task {
        public String name;
        public int count;
        public List<File> files;
    }

    public class Node {
        Task task;
        Node next;
    }

    private Node top = null; //栈的头指针
    private int size = 0; //栈中有多少元素

    //把一个对象压入栈顶
    public void push(Task task) {
        if (task == null) {
            return;
        }
        Node n = new Node();
        n.task = task;
        n.next = top;
        top = n;
        size += 1;
    }

    //如果堆栈是非空的，则返回“头部”的元素。
    public Task pop() {
        if (top == null) {
            return null;
        }
        Task ret = top.task;
        top = top.next;
        size -= 1;

        return ret;
    }
}
