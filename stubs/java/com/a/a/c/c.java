package com.a.a.c;

import android.os.Handler;
import android.os.Looper;

import com.a.a.b.b;
import com.a.a.c.a.d;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for the HTTP download library's (xUtils 2) HttpHandler: one download of a URL to a
 * file on its own thread, resumed with a Range request when asked and the file is there. a()
 * cancels it. Callbacks go to the main looper; after a cancel only c() comes.
 */
public class c implements Runnable {
    private final String url;
    private final File target;
    private final boolean resume;
    private final d callback;
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile boolean cancelled;
    /** Success or failure has been posted: a cancel comes too late. */
    private volatile boolean finished;

    public c(String url, String target, boolean resume, d callback) {
        this.url = url;
        this.target = new File(target);
        this.resume = resume;
        this.callback = callback;
    }

    /** Cancels the download; the callback hears c() once. */
    public void a() {
        if (!cancelled && !finished) {
            cancelled = true;
            main.post(callback::c);
        }
    }

    @Override
    public void run() {
        post(callback::b);
        HttpURLConnection conn = null;
        try {
            long have = resume && target.isFile() ? target.length() : 0;
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            if (have > 0) {
                conn.setRequestProperty("Range", "bytes=" + have + "-");
            }
            int code = conn.getResponseCode();
            if (code != 200 && code != 206) {
                throw new b(code, conn.getResponseMessage());
            }
            if (code == 200) {
                have = 0;
            }
            long total = have + conn.getContentLengthLong();
            File dir = target.getParentFile();
            if (dir != null) {
                dir.mkdirs();
            }
            try (InputStream in = conn.getInputStream();
                 FileOutputStream out = new FileOutputStream(target, have > 0)) {
                byte[] buf = new byte[8192];
                long current = have;
                long lastPost = 0;
                for (int n; (n = in.read(buf)) != -1 && !cancelled; ) {
                    out.write(buf, 0, n);
                    current += n;
                    long now = System.currentTimeMillis();
                    if (now - lastPost >= 300) {
                        lastPost = now;
                        long done = current;
                        post(() -> callback.a(Math.max(total, done), done, false));
                    }
                }
                if (!cancelled) {
                    long done = current;
                    post(() -> callback.a(Math.max(total, done), done, false));
                }
            }
            if (!cancelled) {
                finished = true;
                post(() -> callback.a(new h(target)));
            }
        } catch (b error) {
            fail(error);
        } catch (IOException | RuntimeException error) {
            fail(new b(0, String.valueOf(error)));
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void fail(b error) {
        if (!cancelled) {
            finished = true;
            post(() -> callback.a(error, error.getMessage()));
        }
    }

    /** Runs r on the main looper unless the download was cancelled by then. */
    private void post(Runnable r) {
        main.post(() -> {
            if (!cancelled) {
                r.run();
            }
        });
    }
}
