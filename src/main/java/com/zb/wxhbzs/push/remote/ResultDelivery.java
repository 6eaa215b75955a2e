/*
 * Posted by QueryTask to the main handler, so onResult runs on the main thread with the value the
 * query stored.
 */
package com.zb.wxhbzs.push.remote;

import java.util.concurrent.atomic.AtomicBoolean;

class ResultDelivery implements Runnable
{
    final QueryTask task;
    final AtomicBoolean result;

    ResultDelivery(QueryTask task, AtomicBoolean result)
    {
        this.task = task;
        this.result = result;
    }

    @Override
    public void run()
    {
        task.callback.onResult(result.get());
    }
}
