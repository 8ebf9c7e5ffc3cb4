/*
 * Holds the signed-in customer in one lazily created shared instance. signIn stores whatever the
 * backend returns, signOut drops it, and isLoggedIn reads a null customer as signed out.
 */
package managers;

import com.ixravel.solosdk.SoloBackend;
import com.ixravel.solosdk.api.models.objects.Customer;

/** The signed-in customer, if any. */
public class SessionManager {
    private static SessionManager instance;
    private Customer customer;

    public static synchronized SessionManager getInstance() {
        if (instance == null) instance = new SessionManager();
        return instance;
    }

    public Customer getCustomer() { return customer; }

    public boolean isLoggedIn() { return customer != null; }

    public void signIn(String email, String password) {
        customer = SoloBackend.getInstance().signIn(email, password);
    }

    public void signOut() { customer = null; }
}
