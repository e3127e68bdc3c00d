/*
 * Keeps the host passed to the constructor and returns it from a(); the two static a factories
 * choose the concrete subclass, and each subclass implements the abstract a(int, String...) taking
 * a request code and permission names.
 */
package pub.devrel.easypermissions.a;

import android.app.Activity;
import android.os.Build;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

/**
 * Requests runtime permissions on behalf of a host. The implementation is
 * chosen by API level and host type.
 */
public abstract class e<T> {

    private T a;

    public e(T host) {
        this.a = host;
    }

    public static e<? extends Activity> a(Activity host) {
        // The API-level check runs first, so below Android M even an AppCompatActivity gets d.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return new d<>(host);
        } else if (host instanceof AppCompatActivity) {
            return new b((AppCompatActivity) host);
        } else {
            return new a(host);
        }
    }

    public static e<Fragment> a(Fragment host) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return new d<>(host);
        } else {
            return new f(host);
        }
    }

    public T a() {
        return a;
    }

    public abstract void a(int rc, String... perms);
}
