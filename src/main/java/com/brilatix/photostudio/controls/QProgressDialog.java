/*
 * Shows a loading dialog with a message line and a cancel icon. It always uses the
 * R.style.dialog_router theme. show and dismiss post the animation start and stop through a
 * Handler after the base dialog has changed state. Tapping the cancel icon goes to the cancel
 * listener, which the dialog keeps its own copy of.
 */
package com.brilatix.photostudio.controls;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilatix.photostudio.R;

public class QProgressDialog extends Dialog implements View.OnClickListener {

    private TextView tv_message;
    private ImageView iv_cancle;
    private AnimationDrawable drawable;
    private DialogInterface.OnCancelListener onCancelListener;
    /**
     * A Handler made with no Looper argument is bound to the thread that builds the dialog, so the
     * posted animation runnables run on that thread.
     */
    private Handler handler = new Handler();

    public QProgressDialog(Context context) {
        super(context, R.style.dialog_router);
    }

    // the theme argument is ignored; the dialog always uses R.style.dialog_router
    public QProgressDialog(Context context, int theme) {
        super(context, R.style.dialog_router);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);
        View view = findViewById(R.id.rl_dialog_loading);
        // The alpha range is 0 to 255, so 190 makes the background about 75 percent opaque.
        view.getBackground().setAlpha(190);
        tv_message = (TextView) findViewById(R.id.tv_message);
        iv_cancle = (ImageView) findViewById(R.id.iv_cancle);
        iv_cancle.setOnClickListener(this);
    }

    @Override
    public void show() {
        super.show();
        handler.post(startRunnable);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        handler.post(stopRunnable);
    }

    private Runnable startRunnable = new Runnable() {
        @Override
        public void run() {
            startAnimation(drawable);
        }
    };

    private Runnable stopRunnable = new Runnable() {
        @Override
        public void run() {
            stopAnimation(drawable);
        }
    };

    /**
     * Before the first show, onCreate has not yet run and tv_message is null, so a message set
     * then is dropped.
     */
    public void setMessage(CharSequence message) {
        if (tv_message != null) {
            tv_message.setText(message);
        }
    }

    @Override
    public void onClick(View v) {
        // The icon calls the listener directly and does not cancel the dialog itself, so the
        // dialog stays open unless the listener dismisses it.
        if (v.getId() == R.id.iv_cancle) {
            if (onCancelListener != null) {
                onCancelListener.onCancel(this);
            }
        }
    }

    @Override
    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        super.setOnCancelListener(listener);
        // The listener is stored here because Dialog gives no way to read back the listener it
        // holds. The cancel icon uses this copy, while a back-key cancel goes through the base
        // class.
        this.onCancelListener = listener;
    }

    protected void startAnimation(AnimationDrawable animation) {
        // The running-state checks keep a repeated show or dismiss from starting or stopping the
        // animation twice.
        if (animation != null && !animation.isRunning()) {
            animation.run();
        }
    }

    protected void stopAnimation(AnimationDrawable animation) {
        if (animation != null && animation.isRunning()) {
            animation.stop();
        }
    }
}
