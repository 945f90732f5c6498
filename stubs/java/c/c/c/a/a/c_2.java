/*
 * Stand-in for the games sign-in helper, which no registry serves under this name. There is no
 * sign-in service here: a sign-in that is asked for succeeds at once and is reported to the
 * listener; on start the helper reconnects only a player who signed in and has not signed out.
 */
package c.c.c.a.a;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import c.c.b.a.e.a.e_2;

public class c_2 {

    public interface Listener {
        void onSignInSucceeded();

        void onSignInFailed();
    }

    public static final int CLIENT_GAMES = 1;
    public static final int RC_RESOLVE = 9001;

    /** The API client. */
    public final e_2 i = new e_2();
    /** The requested clients, a bit each. */
    public int j;
    /** A connection is under way. */
    public boolean k;
    /** The player asked to be signed in and has not signed out, so start connects. */
    public boolean b;
    public Listener listener;

    public c_2(int clients) {
        j = clients;
    }

    public void setup(Listener listener) {
        this.listener = listener;
    }

    /** Signed in. */
    public boolean f() {
        return i.h();
    }

    /** The API client. */
    public e_2 d() {
        return i;
    }

    /** The sign-in that the player asks for. */
    public void a() {
        b = true;
        connect();
    }

    public void onStart(Activity activity) {
        if (b) {
            connect();
        } else {
            listener.onSignInFailed();
        }
    }

    public void onStop() {
        if (i.h()) {
            i.d();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != RC_RESOLVE) {
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            connect();
        } else {
            b = false;
            listener.onSignInFailed();
        }
    }

    public void connect() {
        k = true;
        b("Connecting client.");
        i.connect();
        k = false;
        listener.onSignInSucceeded();
    }

    /** Debug log. */
    public void b(String message) {
        Log.d("GameHelper", message);
    }
}
