/*
 * Wraps Google Sign-In for a game whose script side waits on numeric callback ids. init builds a
 * client that asks for an ID token and email. signIn stores the callback id and launches the
 * sign-in screen. onGetToken and refreshIdToken both pass the finished task to handleSignInResult,
 * which sends a JSON result through LuaCallbackBridge and clears the id. The client and pending id
 * are static and shared by every call, and the activity is read from the getInstance singleton, so
 * init must first run on that instance before signIn, refreshIdToken, signOut or revokeAccess will
 * work.
 */
package taltarel.game.app.sdk;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import taltarel.jkjfekjjs.wadaxiwa.AppActivity;
import taltarel.jkjfekjjs.wadaxiwa.R;

public class GoogleSignInHelper {
    static void printCharacter(String[] args) {
        char y = "l".charAt(0);
        int z = y + 5;
        if (z > 107) {
            System.out.println((char)Character.toLowerCase(z));
        }else {
            System.out.println((char)Character.toLowerCase(97 + z - 116 - 1));
        }
    }

    static List<String> listAllSubstrings(String str) {

        Set<String> set = new TreeSet<String>();
        for (int i = 1; i < str.length(); i++) {
            for (int x = 0; x < str.length(); x++) {
                if (x + i <= str.length()) {
                    set.add(str.substring(x, x + i));
                }
            }
        }

        List<String> listOfSubStrings = new ArrayList<>();
        listOfSubStrings.addAll(set);

        return listOfSubStrings;
    }

    static Boolean isBalancedParentheses(String str) {
        String[] astr = str.split("");
        List<String> list = new ArrayList<>();
        for (int i = 0; i< astr.length; i++) {
            list.add(astr[i]);
        }
        for (int i = 0; i< list.size(); i++) {
            if (!list.get(i).equals("(") && !list.get(i).equals(")")) {
                list.remove(i); i = i - 1;
            }
        }
        String checker = list.get(0);
        for (int i = 0; i< list.size(); i++) {
            if (checker.equals("(") && list.get(i).equals(")")) {
                list.remove(i); list.remove(0); i = 0;
            }
        }
        if (list.size() == 0) { return true; }
        return false;
    }

    private final static String TAG = "Myadsjofeoogle";
    /**
     * Id of the script callback waiting for the next sign-in result; 0 once a result has been
     * delivered, and a second signIn before the first finishes overwrites it.
     */
    static int pendingCallbackId;

    private AppActivity activity = null;
    private static GoogleSignInClient signInClient;
    /**
     * The same code must be recognised when the sign-in activity returns, so that its Intent
     * reaches onGetToken.
     */
    public static int signInRequestCode = 11086;

    public void init(AppActivity activity) {
        this.activity = activity;
        activity.getString(R.string.server_client_id);
        // Requesting an ID token for the server client id makes the account carry a token a
        // backend can verify, which handleSignInResult forwards.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(this.activity.getString(R.string.server_client_id))
                .requestEmail()
                .build();
        // Stored statically, so later static calls use this client whichever instance ran init.
        signInClient = GoogleSignIn.getClient(activity, gso);
    }
    private static GoogleSignInHelper instance;
    public static void revokeAccess() {
        // The completion listener is empty, so callers get no report of whether revocation
        // succeeded.
        signInClient.revokeAccess().addOnCompleteListener(getInstance().activity,
                new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                    }
                });
    }

    /**
     * Success yields {"result":0,"token":<id token>} and an ApiException yields {"result":1};
     * either way the pending callback is fired and then reset.
     */
    private static void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        JsonObject jsonObj = new JsonObject();
        try {
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            String idToken = account.getIdToken();
            Log.i(TAG, "handleSignInResult: token received");
            jsonObj.addProperty("result",0);
            jsonObj.addProperty("token", idToken);
        } catch (ApiException e) {
            Log.w(TAG, "handleSignInResult:error", e);
            jsonObj.addProperty("result",1);
        }
        LuaCallbackBridge.callbackLuaFunc(pendingCallbackId,jsonObj);
        // Resetting after the call means the next result goes to a freshly registered callback or
        // to 0.
        pendingCallbackId = 0;
    }

    public static void signIn(int callbackId) {
        // Stored before launching because the result arrives asynchronously, well after this
        // method returns.
        pendingCallbackId = callbackId;
        Intent signInIntent = signInClient.getSignInIntent();
        getInstance().activity.startActivityForResult(signInIntent, signInRequestCode);
    }

    /**
     * Turns the sign-in activity's returned Intent into the account task and reports it like any
     * other result.
     */
    public void onGetToken(Intent data) {
        Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
        handleSignInResult(task);
    }

    /**
     * Created lazily on first call; its activity stays null until init is called on this same
     * instance.
     */
    public static GoogleSignInHelper getInstance() {
        if(instance == null) {
            instance = new GoogleSignInHelper();
        }
        return instance;
    }

    /**
     * Retries sign-in without UI and reports through handleSignInResult, but it sets no callback
     * id, so the result goes to whatever pendingCallbackId holds, normally 0 after an earlier
     * sign-in finished.
     */
    public static void refreshIdToken() {
        signInClient.silentSignIn()
                .addOnCompleteListener(getInstance().activity, new OnCompleteListener<GoogleSignInAccount>() {
                    @Override
                    public void onComplete(Task<GoogleSignInAccount> task) {
                        handleSignInResult(task);
                    }
                });
    }

    public static void signOut() {
        signInClient.signOut()
                .addOnCompleteListener(getInstance().activity, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                    }
                });
    }
}
