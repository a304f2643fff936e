/*
 * Carries the activity and join point as closure state so that PrefsAspect can proceed into
 * MainActivity.initDataBody; run ignores its own args and reads state[0] and state[1].
 */
package com.aldafen.truliva.mvp.main.ui.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class InitDataClosure extends AroundClosure {
    public InitDataClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return MainActivity.initDataBody((MainActivity) state[0], (JoinPoint) state[1]);
    }
}
