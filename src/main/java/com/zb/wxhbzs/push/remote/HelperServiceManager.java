/*
 * Binds once to a remote helper service and runs package queries against it. queryAsync wraps each
 * query in a QueryTask, and runOrQueue either runs it at once or parks it in pendingTasks until
 * HelperConnection reports the bind and onBound drains the queue. The service and connected fields
 * are shared with HelperConnection and QueryTask, and results reach callers through mainHandler.
 */
package com.zb.wxhbzs.push.remote;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.Looper;

import com.zb.wxhbzs.AppContext;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class HelperServiceManager
{
    ZhushouHelperService service;
    Handler mainHandler;

    private static final byte[] LOCK_OBJECT = new byte[0];
    private static HelperServiceManager instance;

    private final ServiceConnection connection;

    private final Queue pendingTasks;
    /**
     * True once the bind completes or when it could not start; a disconnect does not clear it, so
     * later queries then run at once.
     */
    private boolean connected;


    /**
     * The unlocked check skips locking once the instance is built; the check inside the lock stops
     * two racing first calls from both constructing and binding.
     */
    public static HelperServiceManager getInstance()
    {
        if (instance == null)
        {
            synchronized (LOCK_OBJECT)
            {
                if (instance == null)
                {
                    instance = new HelperServiceManager();
                }
            }
        }
        return instance;
    }

    public HelperServiceManager()
    {
        this.connected = false;
        this.pendingTasks = new ConcurrentLinkedQueue();
        this.connection = new HelperConnection(this);
        this.mainHandler = new Handler(Looper.getMainLooper());
        // Binds to the 360 Mobile Assistant; without it, queries run at once and answer false.
        Intent intent = new Intent("com.qihoo.appstore.zhushouhelper.IZhushouHelperService").setPackage("com.qihoo.appstore");
        // The result is inverted: a bind that fails to start marks the manager connected at once,
        // so runOrQueue never queues.
        this.connected = !AppContext.getInstance().bindService(intent, this.connection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Runs the queries that waited for the binding; later ones run at once.
     */
    void onBound()
    {
        // Because this holds the same lock that runOrQueue uses, no task can be queued after this
        // drain and then be left waiting.
        synchronized (this.pendingTasks)
        {
            this.connected = true;
            Runnable task;
            while ((task = (Runnable) this.pendingTasks.poll()) != null)
            {
                task.run();
            }
        }
    }


    /**
     * Example: before the bind, service is null and connected is false, so the task is queued;
     * after onBound, service is set and the task runs on the caller's thread.
     */
    private void runOrQueue(Runnable task)
    {
        if (this.service != null)
        {
            task.run();
            return;
        }
        else
        {
            synchronized (this.pendingTasks)
            {
                if (this.service != null)
                {
                    task.run();
                    return;
                }
                else if (this.connected)
                {
                    task.run();
                    return;
                }
                else
                {
                    this.pendingTasks.add(task);
                    return;
                }
            }
        }
    }

    public void queryAsync(String pkgName, ResultCallback cb)
    {
        runOrQueue(new QueryTask(this, pkgName, cb));
    }

}
