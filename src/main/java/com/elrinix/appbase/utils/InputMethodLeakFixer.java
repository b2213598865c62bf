/*
 * Uses reflection to clear View references that the input method service holds in three private
 * fields, so views of a context being torn down stop being reachable through it. Each field is
 * read in turn. A View belonging to the given context is set to null, while a View from any other
 * context stops the loop, leaving later fields unchecked.
 */
package com.elrinix.appbase.utils;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

public class InputMethodLeakFixer
{
    /**
     * 修复 InputMethodManager 内存泄露问题
     */
    public static void fixInputMethodManagerLeak(Context context) {
        // A null context or a null service returns at once with nothing changed.
        if (context == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }

        Field field = null;
        String keys[] = new String[] {
                "mCurRootView",
                "mServedView",
                "mNextServedView",
        };
        for (int i = 0; i < keys.length; i++) {
            String key = keys[i];
            // Reflection errors, such as a field absent on some platform release, are printed and
            // the next field is tried.
            try {
                field = imm.getClass().getDeclaredField(key);
                if (!field.isAccessible()) {
                    field.setAccessible(true);
                }
                Object obj_get = field.get(imm);
                if (obj_get != null && obj_get instanceof View) {
                    View v_get = (View) obj_get;
                    if (v_get.getContext() == context) { // 被InputMethodManager持有引用的context是想要目标销毁的
                        field.set(imm, null); // 置空，破坏掉path to gc节点
                    } else {
                        Log.d("LeakUtils", "fixInputMethodManagerLeak break, context is not suitable, get_context="
                                + v_get.getContext() + " dest_context=" + context);
                        break; // 不是想要目标销毁的，不用继续for循环了
                    }
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }
}
