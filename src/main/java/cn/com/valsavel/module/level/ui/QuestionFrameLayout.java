/*
 * Shared FrameLayout base for question views; it adds only a constructor that takes just a
 * context.
 */
package cn.com.valsavel.module.level.ui;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Description:试题基类
 */
public class QuestionFrameLayout extends FrameLayout {
    public QuestionFrameLayout(Context context) {
        super(context);
    }
}
