// A plain stand-in of the Google Play services Tasks API (com.google.android.gms.tasks): the
// finished result of a call, or the failure it ended with.
package com.google.android.gms.tasks;

public abstract class Task<TResult> {

    /** 成功时返回结果；失败且失败类型是 exceptionType 时抛出它 */
    public abstract <X extends Throwable> TResult getResult(Class<X> exceptionType) throws X;
}
