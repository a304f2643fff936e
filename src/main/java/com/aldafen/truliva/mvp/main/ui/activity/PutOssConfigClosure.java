/*
 * Lets PrefsAspect proceed into MainActivity.putOssConfigBody. The state holds the activity, the
 * OssBean and the join point at indexes 0 to 2, and run ignores its own args.
 */
package com.aldafen.truliva.mvp.main.ui.activity;

import com.aldafen.library.entity.OssBean;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PutOssConfigClosure extends AroundClosure {
    public PutOssConfigClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        MainActivity mainActivity = (MainActivity) state[0];
        OssBean ossBean = (OssBean) state[1];
        // The body's result is discarded and the captured ossBean is returned instead; these are
        // the same object, because the body returns its argument.
        MainActivity.putOssConfigBody(mainActivity, ossBean, (JoinPoint) state[2]);
        return ossBean;
    }
}
