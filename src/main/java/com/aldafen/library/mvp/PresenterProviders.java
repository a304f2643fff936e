/*
 * Builds a page's presenters from its CreatePresenter annotation and injects them into fields
 * marked PresenterVariable. The constructor does all of this. Each listed class is created through
 * its no-argument constructor, then the page's class and its superclasses are scanned for marked
 * fields. The kept list is what PresenterDispatch iterates and getPresenter indexes.
 */
package com.aldafen.library.mvp;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 根据@CreatePresenter创建Presenter，并注入到@PresenterVariable字段
 */
public class PresenterProviders {

    private final List<BasePresenter> presenters = new ArrayList<>();

    public static PresenterProviders of(Object owner) {
        return new PresenterProviders(owner);
    }

    private PresenterProviders(Object owner) {
        CreatePresenter annotation = owner.getClass().getAnnotation(CreatePresenter.class);
        if (annotation == null) {
            // A page without the annotation gets an empty list: dispatch does nothing and
            // getPresenter returns null.
            return;
        }
        try {
            for (Class<? extends BasePresenter> clazz : annotation.presenter()) {
                presenters.add(clazz.newInstance());
            }
            // Stops before Object so fields declared in base pages are injected too.
            for (Class<?> c = owner.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (field.getAnnotation(PresenterVariable.class) == null) {
                        continue;
                    }
                    // Each presenter that fits the field's type is assigned in turn, so when
                    // several fit, the last one in the annotation wins.
                    for (BasePresenter presenter : presenters) {
                        if (field.getType().isInstance(presenter)) {
                            field.setAccessible(true);
                            field.set(owner, presenter);
                        }
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            // Reflection failures, such as no accessible no-argument constructor, surface as an
            // unchecked exception while the page is built.
            throw new IllegalStateException("Presenter创建失败", e);
        }
    }

    @SuppressWarnings("unchecked")
    public <P extends BasePresenter> P getPresenter(int index) {
        // Index follows annotation order; an index past the end gives null, a negative one throws.
        return index < presenters.size() ? (P) presenters.get(index) : null;
    }

    List<BasePresenter> getPresenters() {
        return presenters;
    }
}
