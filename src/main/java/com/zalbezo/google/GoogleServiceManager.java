/*
 * Wraps Google services as a lazily created singleton: it reads and saves the advertising id on a
 * background thread, runs Google sign-in and sign-out, and returns the Firebase messaging token.
 * Sign-in is split across two calls. login builds the client, stores the listener and starts the
 * sign-in activity with RC_SIGN_IN; the host then forwards the result to onActivityResult, which
 * reports to that listener. signOut uses the client kept by the last login, so it does nothing
 * before the first login.
 */
package com.zalbezo.google;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.zalbezo.gp.listener.OnGooglePLoginLinistener;
import com.zalbezo.tool.SharedPreferencesUtils;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;

public class GoogleServiceManager {

    private static GoogleServiceManager instance = null;
    /**
     * Request code shared by login and onActivityResult to match the sign-in result.
     */
    public static final int RC_SIGN_IN = 9001;
    /**
     * Replaced on each login, so only the most recent caller hears about a result.
     */
    private OnGooglePLoginLinistener onGooglePLoginLinistener;
    GoogleSignInClient mGoogleSignInClient;

    public static GoogleServiceManager getInstance() {
        // Double-checked: the outer test avoids locking once the instance exists, and the inner
        // test stops two threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (GoogleServiceManager.class) {
                if (instance == null) {
                    instance = new GoogleServiceManager();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        getAdvertId(context);
    }

    /** 获取广告ID 并保存 */
    public  void getAdvertId(final Context context) {
        // getAdvertisingIdInfo blocks and must not run on the main thread, so each call starts a
        // new thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                AdvertisingIdClient.Info adInfo = null;
                try {
                    // The application context is used so the thread holds no reference to an
                    // activity.
                    adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context.getApplicationContext());
                } catch (GooglePlayServicesNotAvailableException e) {
                    e.printStackTrace();
                } catch (GooglePlayServicesRepairableException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // On any failure adInfo stays null and nothing is written, so a value saved
                    // earlier is kept.
                    if (adInfo != null) {
                        // Concatenating with an empty string stores a null id as the text "null".
                        SharedPreferencesUtils.setParam(context.getApplicationContext(), "advertId", adInfo.getId() + "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }

    public void signOut() {
        // Null until login has run once.
        if (mGoogleSignInClient != null) {
            // The completion listener is empty, so the result of signing out is not checked.
            mGoogleSignInClient.signOut().addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(@NonNull Task<Void> task) {
                }
            });
        }

    }

    public void login(Activity activity, OnGooglePLoginLinistener onGooglePLoginLinistener) {
        this.onGooglePLoginLinistener = onGooglePLoginLinistener;
        // Game sign-in defaults plus the account id and email, both of which onActivityResult
        // hands to the listener.
        GoogleSignInOptions mSignInOptions =
                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).requestId()
                        .requestEmail() // 一定要有这个设置，不然拿不到用户的邮箱
                        .build();

        mGoogleSignInClient = GoogleSignIn.getClient(activity, mSignInOptions);
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        activity.startActivityForResult(signInIntent, RC_SIGN_IN);

    }

    /**
     * The host activity must forward its results here; other request codes are ignored, and
     * exceptions are printed and passed on to the listener's onError.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {

            if (requestCode == RC_SIGN_IN) {
                GoogleSignInResult googleSignInResult = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
                if (googleSignInResult.isSuccess()) {
                    //登陆成功
                    GoogleSignInAccount signInAccount = googleSignInResult.getSignInAccount();
                    if (onGooglePLoginLinistener != null) {
                        // Reports the Google account id and email of the signed-in account.
                        onGooglePLoginLinistener.onSuccess(signInAccount.getId(), signInAccount.getEmail());
                    }
                } else {
                    //登陆失败
                    if (onGooglePLoginLinistener != null) {
                        onGooglePLoginLinistener.onError("google faile");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (onGooglePLoginLinistener != null) {
                onGooglePLoginLinistener.onError(e.toString());
            }
        }

    }

    public String getFcmToken() {

        // FirebaseInstanceId.getToken returns null until a token has been generated, so callers
        // can get null, for example on first launch.
        return FirebaseInstanceId.getInstance().getToken();
    }


}
