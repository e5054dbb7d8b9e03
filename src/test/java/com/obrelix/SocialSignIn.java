package com.obrelix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Parcelable;

import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphRequestBatch;
import com.facebook.GraphResponse;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.GooglePlayServicesUtilLight;
import com.google.android.gms.common.api.Scope;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Executor;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * What the sign-in tests give a host that has neither Play services nor Facebook's servers:
 * Play services installed as on a device that has them, and the answers Google's and Facebook's
 * sign-in activities and the Graph API hand back to the SDKs. It declares no Robolectric shadow,
 * so these tests share the sandbox, and so the shop server, of all the others.
 */
class SocialSignIn {

    /** Installs Play services and the Play Store, signed with the key the library checks them against. */
    static void installPlayServices(Application application) throws Exception {
        Object[] googleKeys = ReflectionHelpers.getStaticField(Class.forName("com.google.android.gms.common.zzd"), "zzbg");
        Signature google = new Signature((byte[]) ReflectionHelpers.callInstanceMethod(googleKeys[0], "getBytes"));
        for (String name : new String[] {GooglePlayServicesUtilLight.GOOGLE_PLAY_SERVICES_PACKAGE,
                GooglePlayServicesUtilLight.GOOGLE_PLAY_STORE_PACKAGE}) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            info.versionCode = GooglePlayServicesUtilLight.GOOGLE_PLAY_SERVICES_VERSION_CODE;
            info.signatures = new Signature[] {google};
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = name;
            info.applicationInfo.enabled = true;
            shadowOf(application.getPackageManager()).installPackage(info);
        }
    }

    /** The result Google's sign-in activity returns for a signed-in account. */
    static Intent googleAccount(String id, String email, String displayName) {
        return new Intent().putExtra("googleSignInAccount", GoogleSignInAccount.create(id, null, email, displayName,
                null, Long.MAX_VALUE, id, new HashSet<Scope>()));
    }

    private static Executor facebookExecutor;
    private static List<Runnable> graphRequests;

    /**
     * Answers the login Facebook's button started, as Facebook's login activity does when the user
     * allows it. Facebook's servers can't be reached, so the SDK's background work then waits in a
     * queue, the app's Graph request among it.
     */
    static void allowFacebookLogin(Activity activity, String userId) throws Exception {
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).getNextStartedActivity();
        Parcelable request = started.intent.getBundleExtra("com.facebook.LoginFragment:Request").getParcelable("request");
        AccessToken token = new AccessToken("token-" + userId, "app", userId,
                Arrays.asList("user_friends", "email", "public_profile"), null, null, null, null);
        Parcelable result = ReflectionHelpers.callStaticMethod(Class.forName("com.facebook.login.LoginClient$Result"),
                "createTokenResult", ClassParameter.from(Class.forName("com.facebook.login.LoginClient$Request"), request),
                ClassParameter.from(AccessToken.class, token));
        final List<Runnable> queue = new ArrayList<Runnable>();
        facebookExecutor = FacebookSdk.getExecutor();
        graphRequests = queue;
        FacebookSdk.setExecutor(new Executor() {
            @Override
            public void execute(Runnable task) {
                queue.add(task);
            }
        });
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK,
                new Intent().putExtra("com.facebook.LoginFragment:Result", result));
    }

    /** Answers the app's Graph request, the last one sent, with the user's profile; returns it. */
    static GraphRequest answerGraph(JSONObject me) {
        FacebookSdk.setExecutor(facebookExecutor);
        Object task = ReflectionHelpers.getField(graphRequests.get(graphRequests.size() - 1), "this$0");
        GraphRequest request = ((GraphRequestBatch) ReflectionHelpers.getField(task, "requests")).get(0);
        request.getCallback().onCompleted((GraphResponse) ReflectionHelpers.callConstructor(GraphResponse.class,
                ClassParameter.from(GraphRequest.class, request), ClassParameter.from(HttpURLConnection.class, null),
                ClassParameter.from(String.class, String.valueOf(me)), ClassParameter.from(JSONObject.class, me)));
        return request;
    }
}
