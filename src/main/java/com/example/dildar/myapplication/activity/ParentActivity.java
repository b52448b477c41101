package com.example.dildar.myapplication.activity;

import android.content.res.Resources;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDialogFragment;

/**
 * Base of the host activity: screen units and the fragment back stack.
 */
public abstract class ParentActivity extends AppCompatActivity {

    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /** Pops every entry of the fragment back stack. */
    public void clearBackStack() {
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    public abstract void startFragment(AppCompatDialogFragment fragAr, String frag_tag);
}
