/* Stand-in for the aop-arms library (not served by any registry): only the members this app calls. */
package cn.com.superLei.aoparms;

import android.app.Application;
import android.content.Context;

/** Holds the Application context that the aspects and utilities work with. */
public class AopArms {
    private static Context context;

    public static void init(Application application) {
        context = application;
    }

    /** The context given to init, or null before init. */
    public static Context a() {
        return context;
    }
}
