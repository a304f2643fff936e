/* Stand-in for the aop-arms library (not served by any registry): only the members this app calls. */
package cn.com.superLei.aoparms.aspect;

import android.content.Context;

import cn.com.superLei.aoparms.AopArms;
import cn.com.superLei.aoparms.annotation.Prefs;
import cn.com.superLei.aoparms.common.utils.ArmsPreference;

import org.aspectj.lang.ProceedingJoinPoint;

/**
 * Around-advice for @Prefs methods (called from code that is already woven): runs the method
 * and stores its non-null return value in ArmsPreference under the annotation's key.
 */
public class PrefsAspect {
    private static final PrefsAspect INSTANCE = new PrefsAspect();

    public static PrefsAspect aspectOf() {
        return INSTANCE;
    }

    public Object a(ProceedingJoinPoint joinPoint, Prefs prefs) throws Throwable {
        Object result = joinPoint.proceed();
        if (result != null) {
            Context context = AopArms.a();
            if (context == null && joinPoint.getThis() instanceof Context) {
                context = (Context) joinPoint.getThis();
            }
            if (context == null) {
                throw new IllegalStateException("AopArms.init(Application) has not been called");
            }
            ArmsPreference.put(context, prefs.key(), result);
        }
        return result;
    }
}
