package com.example.dildar.myapplication;

import android.support.v7.app.AppCompatDialogFragment;
import android.view.View;

import com.example.dildar.myapplication.Files.ViewById;

import java.lang.reflect.Field;

/**
 * Base of the app's fragments: mFragView is the fragment's inflated view, and initAnnotation
 * fills the @ViewById fields from it.
 */
public class ParentFragment extends AppCompatDialogFragment {
    public View mFragView;

    /**
     * Sets each field of target marked @ViewById to the view in mFragView whose id has the field's
     * name.
     */
    public void initAnnotation(Object target) {
        for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (field.isAnnotationPresent(ViewById.class)) {
                    int id = getResources().getIdentifier(field.getName(), "id",
                            getActivity().getPackageName());
                    try {
                        field.setAccessible(true);
                        field.set(target, mFragView.findViewById(id));
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }
}
