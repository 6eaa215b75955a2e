// Stand-in for the 360 account SDK's avatar upload: the stand-in server stores the image in the app's files.
package com.qihoo360.accounts.a.a;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;

import com.qihoo360.accounts.QihooAccount;
import com.qihoo360.accounts.a.a.a.AvatarUploadListener;
import com.qihoo360.accounts.a.a.c.ClientConfig;
import com.qihoo360.accounts.api.AccountBook;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class AvatarUploadRequest {
    private final Context context;
    private final Looper looper;
    private final AvatarUploadListener listener;

    public AvatarUploadRequest(Context context, ClientConfig config, Looper looper, AvatarUploadListener listener) {
        this.context = context;
        this.looper = looper;
        this.listener = listener;
    }

    /**
     * Stores the image as the avatar of the account whose session q and t are, and answers its file
     * URL with a new session. headType is the avatar size the client asks for ("s"); one size is kept.
     */
    public void upload(String q, String t, String headType, DataInputStream image, String imageType) {
        JSONObject account = AccountBook.bySession(context, q, t);
        QihooAccount session = null;
        if (account != null) {
            File file = new File(context.getFilesDir(), "qihoo360_avatars/" + account.optString("qid") + "." + imageType);
            file.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = image.read(buffer)) > 0;) {
                    out.write(buffer, 0, n);
                }
                account.put("avatar", Uri.fromFile(file).toString());
                session = AccountBook.signIn(context, account);
            } catch (IOException | JSONException e) {
                session = null;
            }
        }
        final QihooAccount result = session;
        final boolean signedIn = account != null;
        AccountBook.answer(looper, new Runnable() {
            @Override
            public void run() {
                if (result != null) {
                    listener.onSuccess(result.getAvatarUrl(), result.q, result.t);
                } else {
                    int error = signedIn ? AccountBook.BAD_REQUEST : AccountBook.BAD_SESSION;
                    listener.onError(AccountBook.ERR_SERVER, error, AccountBook.message(error));
                }
            }
        });
    }
}
