// Stand-in for Google Sign-In's client (play-services-auth is not served here): signOut() drops
// the local player's account, silentSignIn() signs it in again; both tasks succeed at once.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {
    GoogleSignInClient() {
    }

    public Task<Void> signOut() {
        GoogleSignIn.account = null;
        return Tasks.forResult(null);
    }

    public Task<GoogleSignInAccount> silentSignIn() {
        if (GoogleSignIn.account == null) {
            GoogleSignIn.account = new GoogleSignInAccount();
        }
        return Tasks.forResult(GoogleSignIn.account);
    }
}
