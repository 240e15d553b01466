// Stand-in for Google Sign-In's account (play-services-auth is not served here): the one local
// player's account.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    GoogleSignInAccount() {
    }
}
